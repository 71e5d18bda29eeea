/* Stand-in for part of the belnonex printer SDK (com.belnonex.sdk, a vendor jar no registry serves; the tree holds its other classes): only the members the app calls. */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import standin.SppLink;

/** The LPK130 label printer: page commands sent as text lines over the SDK's link. */
public class LPK130 extends Printer {
    private static final Charset GBK = Charset.forName("GBK");

    public LPK130(Context context, Handler handler) {
        super(context, handler);
    }

    private int line(String command) {
        return sendCommand((command + "\r\n").getBytes(GBK));
    }

    public int NFCP_createPage(int width, int height) {
        return line("PAGE " + width + "," + height);
    }

    public int NFCP_Page_setText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse)
            throws UnsupportedEncodingException {
        return line("TEXT " + x + "," + y + "," + fontSize + "," + rotate + "," + bold + "," + (underline ? 1 : 0) + "," + (reverse ? 1 : 0) + "," + text);
    }

    public int NFCP_Page_drawLine(int width, int x0, int y0, int x1, int y1) {
        return line("LINE " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + width);
    }

    public int NFCP_Page_drawBar(int x, int y, String data, int type, int rotate, int lineWidth, int height)
            throws UnsupportedEncodingException {
        return line("BARCODE " + x + "," + y + "," + type + "," + rotate + "," + lineWidth + "," + height + "," + data);
    }

    public int NFCP_Page_printQrCode(int x, int y, int rotate, int version, int lineWidth, String data) {
        return line("QRCODE " + x + "," + y + "," + rotate + "," + version + "," + lineWidth + "," + data);
    }

    public int NFCP_Page_printBitmap(int x, int y, Bitmap bitmap) {
        int r = line("BITMAP " + x + "," + y + "," + ((bitmap.getWidth() + 7) / 8) + "," + bitmap.getHeight());
        return r != 0 ? r : sendCommand(SppLink.rows(bitmap));
    }

    public int NFCP_printPage(int rotate, int labelMode) {
        return line("PRINT " + rotate + "," + labelMode);
    }
}
