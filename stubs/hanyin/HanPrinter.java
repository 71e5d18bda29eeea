/* Stand-in for the HPRT (Hanyin) CPCL printer SDK (hanyin.HanPrinter, a vendor jar no registry serves): only the members the app calls; it writes the CPCL commands it is asked for to the Bluetooth socket. */
package hanyin;

import android.content.Context;
import android.graphics.Bitmap;

import standin.SppLink;

/** A CPCL label printer reached through one shared link (the SDK's API is static). */
public class HanPrinter {
    public static final String TEXT = "TEXT";
    public static final String TEXT_ROTATED = "TEXT270";
    public static final String HORIZONTAL = "BARCODE";
    public static final String VERTICAL = "VBARCODE";
    public static final String BARCODE_TYPE = "128";
    static final SppLink LINK = new SppLink();

    public HanPrinter(Context context, String model) {
    }

    public static int openPort(String address) {
        return LINK.connect(address) ? 0 : -1;
    }

    public static int portOpen(String address) {
        return openPort(address);
    }

    public static void closePort() {
        LINK.close();
    }

    public static void portClose() {
        closePort();
    }

    public static boolean isOpened() {
        return LINK.isConnected();
    }

    private static int send(String command) {
        return LINK.line(command) ? 0 : -1;
    }

    public static int printAreaSize(String offset, String horizontalRes, String verticalRes, String height, String quantity) {
        return send("! " + offset + " " + horizontalRes + " " + verticalRes + " " + height + " " + quantity);
    }

    public static int enableLabelMode() {
        return send("FORM");
    }

    public static int setGap(String gap) {
        return send("GAP-SENSE " + gap);
    }

    public static int setBold(String bold) {
        return send("SETBOLD " + bold);
    }

    public static int setFontScale(String width, String height) {
        return send("SETMAG " + width + " " + height);
    }

    public static int drawText(String command, String font, String size, String x, String y, String text) {
        return send(command + " " + font + " " + size + " " + x + " " + y + " " + text);
    }

    public static int drawLine(String x0, String y0, String x1, String y1, String width) {
        return send("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int drawBox(String x0, String y0, String x1, String y1, String width) {
        return send("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int drawBarcode(String command, String type, String width, String ratio, String height, String x, String y,
                                  boolean showText, String font, String size, String offset, String data) {
        if (showText) {
            send("BARCODE-TEXT " + font + " " + size + " " + offset);
        }
        return send(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
    }

    public static int printQrCode(String command, String x, String y, String model, String unit, String data) {
        return send(command + " QR " + x + " " + y + " M " + model + " U " + unit + "\r\nMA," + data + "\r\nENDQR");
    }

    public static int printImage(String x, String y, Bitmap bitmap, int mode) {
        return LINK.image("EG " + ((bitmap.getWidth() + 7) / 8) + " " + bitmap.getHeight() + " " + x + " " + y, bitmap) ? 0 : -1;
    }

    public static int print() {
        return send("PRINT");
    }
}
