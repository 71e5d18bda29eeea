/* Stand-in for the Zhike zpSDK printer library (a vendor jar no registry serves; its obfuscated names are those the app calls): it writes the page it is asked to print to the Bluetooth socket. */
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import standin.SppLink;

public class zpSDK {
    private static final SppLink LINK = new SppLink();
    /** Set by the caller before a page; kept as given. */
    public static boolean b;

    /** Opens the printer library. */
    public static void e() {
    }

    /** Waits up to the timeout for the printer: 0 when it is linked. */
    public static int b(int timeoutMillis) {
        return LINK.isConnected() ? 0 : -1;
    }

    /** Resets the printer. */
    public static void b() {
        LINK.line("RESET");
    }

    /** Links the printer. */
    public static boolean b(BluetoothAdapter adapter, BluetoothDevice device) {
        return LINK.connect(device);
    }

    /** Starts a page of width x height millimetres. */
    public static boolean a(int width, int height) {
        return LINK.line("PAGE " + width + "," + height);
    }

    /** Draws a bitmap at x, y millimetres. */
    public static void a(Bitmap bitmap, double x, double y) {
        LINK.image("BITMAP " + x + "," + y + "," + ((bitmap.getWidth() + 7) / 8) + "," + bitmap.getHeight(), bitmap);
    }

    /** Checks the printer: true when it is in error (not linked). */
    public static boolean d() {
        return !LINK.isConnected();
    }

    /** Prints the page, turned when asked. */
    public static boolean a(boolean rotate) {
        return LINK.line("PRINT " + (rotate ? 1 : 0));
    }

    /** Frees the page. */
    public static void c() {
    }

    /** Feeds to the next label mark. */
    public static void a(int markSize) {
        LINK.line("FEED " + markSize);
    }

}
