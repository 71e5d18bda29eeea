/* Shared part of the printer stand-ins in stubs/ (vendor label printer SDKs no registry serves): page commands written as text lines to the Bluetooth link. */
package standin;

import android.graphics.Bitmap;

/** A page-mode label printer: each drawing call becomes one command line on the link. */
public class PagePrinter {
    protected final SppLink link = new SppLink();

    public boolean connect(String name, String address) {
        return link.connect(address);
    }

    public boolean isConnected() {
        return link.isConnected();
    }

    public void disconnect() {
        link.close();
    }

    public void close() {
        link.close();
    }

    public boolean pageSetup(int width, int height) {
        return link.line("PAGE " + width + "," + height);
    }

    public boolean createPage(int width, int height) {
        return pageSetup(width, height);
    }

    public boolean drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        return link.line("TEXT " + x + "," + y + "," + fontSize + "," + rotate + "," + bold + "," + (underline ? 1 : 0) + "," + (reverse ? 1 : 0) + "," + text);
    }

    public boolean drawLine(int width, int x0, int y0, int x1, int y1, boolean solid) {
        return link.line("LINE " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + width + "," + (solid ? 1 : 0));
    }

    public boolean drawBox(int width, int x0, int y0, int x1, int y1) {
        return link.line("BOX " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + width);
    }

    public boolean drawRect(int width, int x0, int y0, int x1, int y1) {
        return drawBox(width, x0, y0, x1, y1);
    }

    public boolean drawBarcode(int x, int y, String data, int type, int rotate, int lineWidth, int height) {
        return link.line("BARCODE " + x + "," + y + "," + type + "," + rotate + "," + lineWidth + "," + height + "," + data);
    }

    public boolean drawQrCode(int x, int y, String data, int rotate, int version, int lineWidth) {
        return link.line("QRCODE " + x + "," + y + "," + rotate + "," + version + "," + lineWidth + "," + data);
    }

    public boolean drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        return link.image("GRAPHIC " + x + "," + y + "," + ((bitmap.getWidth() + 7) / 8) + "," + bitmap.getHeight(), bitmap);
    }

    public boolean drawBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        return drawGraphic(x, y, width, height, bitmap);
    }

    public boolean print(int rotate, int skip) {
        return link.line("PRINT " + rotate + "," + skip);
    }
}
