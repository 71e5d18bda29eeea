/* Stand-in for the CPCL printer SDK (cpcl.CpclPrinter, a vendor jar no registry serves): only the members the app calls; the same printer as hanyin.HanPrinter, whose link it writes to. */
package cpcl;

import android.graphics.Bitmap;

import hanyin.HanPrinter;

public class CpclPrinter {
    public static int printAreaSize(String offset, String horizontalRes, String verticalRes, String height, String quantity) {
        return HanPrinter.printAreaSize(offset, horizontalRes, verticalRes, height, quantity);
    }

    public static int printImage(String x, String y, Bitmap bitmap, int mode) {
        return HanPrinter.printImage(x, y, bitmap, mode);
    }

    public static int print() {
        return HanPrinter.print();
    }
}
