/* Stand-in for the JQ (JLP351) printer SDK (com.jq.printer, a vendor jar no registry serves): only the members the app calls; it writes what it is asked to print to the Bluetooth socket. */
package com.jq.printer.esc;

import android.graphics.Bitmap;

import standin.SppLink;

/** ESC image printing. */
public class Image {
    private final SppLink link;

    public Image(SppLink link) {
        this.link = link;
    }

    /** Prints the bitmap at x (dots) with the given density; false when it cannot be sent. */
    public boolean printOutFast(int x, Bitmap bitmap, int mode, int density) {
        return link.image("IMAGE " + x + "," + bitmap.getWidth() + "," + bitmap.getHeight() + "," + mode + "," + density, bitmap);
    }
}
