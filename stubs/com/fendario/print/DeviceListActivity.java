/* Stand-in for part of the fendario printer library (a vendor library no registry serves; the tree holds its other classes): only the members the app calls. */
package com.fendario.print;

/** The library's printer picker; the address it last picked (none here). */
public class DeviceListActivity {
    public static String address = "";
}
