/* Stand-in for the Zhike zpSDK printer library (a vendor jar no registry serves; obfuscated names as the app calls them). */
package zpSDK.zpSDK;

public class zpSDK_2 {
    /** The library's last error text. */
    public static String a = "";
}
