/*
 * Drives one Bluetooth label or receipt printer through the vendor SDK chosen from a model string.
 * The constructor maps the model to a PrinterModel value and creates the matching SDK object.
 * connect() opens the link for that type and sets the ready flag, and disconnect() closes it and
 * clears the flag. printPages and printPagesLegacy take a ReflectPrintRenderer and mostly draw
 * each page index through a LabelDrawListener; printBitmaps takes a PrintPageRenderer and installs
 * either a PrintCallback or a LabelRenderer2. These three entry points return false while not
 * ready, and many bitmap and label paths call disconnect() when the job ends, so the next job
 * needs a new connect().
 */
package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendario.print.PrintCommands.ZPL;
import com.fendario.print.SmartPrint;
import com.fendario.print.Transmission.BluetoothPipe;
import com.fendario.print.Transmission.Pipe;
import com.belnonex.sdk.LPK130;
import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.JPL;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.enums.FontStyle;
import com.qualaro.t9.print.enums.PaperType;
import com.qualaro.t9.print.enums.PrinterModel;
import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.device.label.JiaboAltPrinter;
import com.qualaro.t9.device.label.JiaboPrinter;
import com.qualaro.t9.device.label.command.CodePage;
import com.qualaro.t9.device.label.command.FontMagnification;
import com.qualaro.t9.device.label.command.QrErrorLevel;
import com.qualaro.t9.device.label.command.RotationAngle;
import com.qualaro.t9.print.connect.BluetoothPrinterConnector;
import com.qualaro.t9.device.xinye.BluetoothPrinter;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import cpcl.CpclPrinter;
import hanyin.HanPrinter;
import qirui.sdk.QrPrinter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class PrinterManager {
    /**
     * Public status code. Within this class it is only written: connect() sets it to 0 after a
     * successful link.
     */
    public int connectStatus = 0;

    /**
     * Bluetooth address handed to getRemoteDevice and to most SDK connect calls; an empty value
     * makes connect() fail before any Bluetooth work.
     */
    private String address = "";
    /**
     * Model string tested by substring in both selector methods. printJiaboLabels reads it again
     * to pick the label order, and the HanPrinter constructor receives it.
     */
    private String model = "";

    /**
     * One SDK object per printer family. The constructor creates at most one of these fields, the
     * one matching printerType, and the rest stay null. Each print path reads only its own field.
     */
    private QrPrinter qiruiPrinter = null;
    private JQPrinter jqPrinter = null;
    private HanPrinter hanyinPrinter = null;
    private JiaboAltPrinter tsplPrinter = null;
    private JiaboPrinter jiaboPrinter = null;

    /**
     * RFCOMM socket opened by connectDevice for the 商米 type; printSocketBitmap and
     * printSocketBitmaps write encoded raster bytes straight to its output stream.
     */
    private BluetoothSocket socket = null;

    /**
     * Created by the constructor for 得实 and left null when the SDK class cannot link;
     * printSmartPrintPage then returns false at once.
     */
    private SmartPrint smartPrint = null;

    /**
     * pipe and zpl serve the 得实130 type. The constructor never builds them: connectDevice creates
     * both, and disconnect closes the pipe and nulls both.
     */
    private Pipe pipe;
    private ZPL zpl = null;
    private ZhikePrinter zhikePrinter = null;
    private BtPrinter iplPrinter = null;
    private LPK130 fujitsuPrinter = null;
    private BluetoothPrinter xinyePrinter = null;
    private BluetoothPrinterConnector sipuruiPrinter = null;

    /**
     * The starting value is always replaced, because both selector methods end in an else branch
     * that assigns a type.
     */
    private PrinterModel printerType = PrinterModel.芝柯;
    /**
     * Set by connect() and setReady, cleared by disconnect(). printPages, printPagesLegacy and
     * printBitmaps refuse to print while it is false.
     */
    private boolean ready = false;

    /**
     * Page size as the SDK sees it. Page methods copy ViewManger Width and Height here, swapped
     * when Direction is 1, before the listener they create reads them to rotate coordinates.
     * Example: Width 576, Height 400 and Direction 1 give pageWidth 400 and pageHeight 576.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;

    private Context context;
    /**
     * Passed to the SmartPrint and LPK130 constructors. The no-argument Handler binds to the
     * looper of the thread that builds the manager. A message with what 1 shows a fixed toast for
     * arg1 2, 3 or 4 and nothing for other codes; what 6 shows the bundle's "local" string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                {
                    switch (msg.arg1) {
                        case 0:
                            break;
                        case 2:
                            Toast.makeText(BaseActivity.currentActivity, "连接中......", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(BaseActivity.currentActivity, "连接成功准备打印......", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(BaseActivity.currentActivity, "设备丢失,请重新连接.....", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                }
                case 6:
                    // This toast uses the stored context, while the what 1 toasts use
                    // BaseActivity.currentActivity.
                    Toast.makeText(context, msg.getData().getString("local"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Text of the last failure, set by connect(), by connectDevice's catch block and by
     * printSocketBitmap. Success never clears it, so it can still hold an older message.
     */
    public String errorMessage = "";

    /**
     * Uses the current model mapping, selectPrinter.
     */
    public PrinterManager(String model, String address, Context ctx) {
        this(model, address, ctx, false);
    }
	
	/**
	 * For each page index, sets the renderer's print index, clears and redraws the canvas, rotates
	 * the bitmap when Direction is 1, then sends m.bitmap as a fast raster image. Any exception
	 * ends the loop and returns false; pages already sent stay printed.
	 */
	private boolean printJqPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        ViewManger m;
        int angle = 0;
        boolean ret = false;
        try {
            m = callbacks.getViewManager();

            if (m.Direction == 1)
                angle = 1;

            // Page indices run from currentPage up to currentPage + pageCount − 1; currentPage 2
            // with pageCount 3 prints indices 2, 3 and 4. A pageCount of 0 prints nothing and
            // returns true.
            for (int i = currentPage; i < pageCount + currentPage; i++) {

                callbacks.setPrintIndex(i);

                callbacks.resetCanvas();
                callbacks.drawViews();

                if (angle == 1)
                    m.RotateBitmap();

                jqPrinter.esc.image.printOutFast(0,
                        m.bitmap,
                        0,
                        200);

                JPL jpl = jqPrinter.jpl;

                // On label paper feedNextLabelBegin follows each image, so the next page begins on
                // a new label; continuous paper gets no feed.
                if (m.Paper == PaperType.标签纸)
                    jpl.feedNextLabelBegin();

                if (angle == 1)
                    if (callbacks.getBitmap() != null)
                        callbacks.getBitmap().recycle();
            }

            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Prints each page as one bitmap through zhikePrinter, after resizing the shared ViewManger
     * once. The first failed printBitmap stops the job and returns false, and no feed is sent for
     * that page.
     */
    private boolean printZhikePages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        final ViewManger m = callbacks.getViewManager();

        int angle = 0;

        if (m.Direction == 1)
            angle = 1;


        // The size is scaled by 8 / 7.2 before any page is drawn: Direction 0 scales Height only
        // when it is below 576, while Direction 1 always scales Width. Example: 360 becomes 400
        // and 540 becomes 600. The result is written back into the ViewManger, so every page in
        // the loop and the renderer itself use the scaled value.
        if (m.Direction == 0)
        {
            if (m.Height < 576)
                m.Height = (int) (m.Height / 7.2 * 8.0);
        } else {

            m.Width = (int) (m.Width / 7.2 * 8.0);
        }

        for (int i = currentPage; i < pageCount + currentPage; i++) {
            callbacks.setPrintIndex(i);

            callbacks.resetCanvas();

            callbacks.drawViews();

            if (angle == 1)
                m.RotateBitmap();

            if (angle == 1)
                if (callbacks.getBitmap() != null)
                    callbacks.getBitmap().recycle();

            if (!zhikePrinter.printBitmap(m.bitmap, m.bitmap.getWidth(), m.bitmap.getHeight())) return false;

            // On label paper the printer feeds by MarkLabelSize after each page; continuous paper
            // gets no feed.
            if (m.Paper == PaperType.标签纸)
                zhikePrinter.feedLabel(m.MarkLabelSize);
        }

        return true;
    }

    /**
     * All paging for the 芝柯IPL type is delegated to PrinterUtils.printBtPage with the same page
     * range.
     */
    private boolean printIplPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        return PrinterUtils.printBtPage(iplPrinter, callbacks, pageCount, currentPage);
    }

    /**
     * Each page index is set on the renderer, and the xinye printer draws and sends that page
     * itself. An exception stops the remaining pages and makes the result false.
     */
    private boolean printXinyePages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean ret = true;
        try {
            for (int i = currentPage; i < pageCount + currentPage; i++) {
                callbacks.setPrintIndex(i);
                xinyePrinter.printPage(callbacks, 1);
            }
        } catch (Exception ex) {
            ret = false;
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores address, model and context first, because the selectors read model and some SDK
     * constructors take the context and handler. old chooses selectPrinterLegacy, otherwise
     * selectPrinter; the two map some model strings to different types.
     */
    public PrinterManager(String model, String address, Context ctx, boolean old) {
        this.address = address;
        this.model = model;
        this.context = ctx;
        if (!old)
            selectPrinter();
        else
            selectPrinterLegacy();
    }

    /**
     * gPrinterSendMode 1 sends each page as an image: the canvas is redrawn, printImage sends it,
     * then the renderer's bitmap is recycled. Any other mode sends each page through printLabel.
     * An exception in either loop stops the job and returns false.
     */
    private boolean printJiaboPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean isSuc = true;
        try {
            if (AppSettings.gPrinterSendMode == 1) {
                for (int i = currentPage; i < pageCount + currentPage; i++) {
                    callbacks.setPrintIndex(i);
                    callbacks.resetCanvas();
                    callbacks.drawViews();
                    jiaboPrinter.printImage(callbacks, 1);
                    Bitmap temp = callbacks.getBitmap();
                    if (temp != null) {
                        temp.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                }
            } else {
                for (int i = currentPage; i < pageCount + currentPage; i++) {
                    callbacks.setPrintIndex(i);
                    jiaboPrinter.printLabel(callbacks, 1);
                }
            }
        } catch (Exception ex) {
            isSuc = false;
            ex.printStackTrace();
        }
        return isSuc;
    }

    /**
     * The tests run top to bottom and the first match wins, so the order carries meaning.
     * INNERPRINTER is tested before the broad PRINTER test it would also match, and PRINTER001 is
     * tested before it too, so it goes to 芯烨. A model containing XT goes to 芝柯IPL when
     * zkBluetoothMode is 1 and to 芝柯 otherwise. A model that matches nothing falls to 启锐.
     */
    private void selectPrinter() {
        if (model.startsWith(PrinterUtils.defaultModel) ||
                ((model.contains("XT") || model.contains("CS3") || model.contains("CC3") || model.contains("CMM")) && AppSettings.zkBluetoothMode == 1)) {
            this.printerType = PrinterModel.芝柯IPL;
            iplPrinter = new BtPrinter();
        } else if (model.contains("XT") || model.contains("HDT334") || model.contains("CS3") || model.contains("CC3") || model.contains("CMM")) {
            this.printerType = PrinterModel.芝柯;
            zhikePrinter = new ZhikePrinter();
            zhikePrinter.hdt334Mode = model.contains("HDT334");
        } else if (model.contains("DP-330") || model.contains("DP-230")) {
            this.printerType = PrinterModel.得实;
            try {
                smartPrint = new SmartPrint(this.context, handler);
            } catch (LinkageError e) {
                // The printer library's native part is not on this device: the printer is unavailable.
                smartPrint = null;
            }
        } else if (model.contains("DP-130")) {
            this.printerType = PrinterModel.得实130;
        } else if (model.toUpperCase().trim().equals("INNERPRINTER")) {//商米打印机
            this.printerType = PrinterModel.商米;
        } else if (model.toUpperCase().contains("PRINTRT") || model.toUpperCase().contains("PRINTER001")) {
            this.printerType = PrinterModel.芯烨;
            xinyePrinter = new BluetoothPrinter();
        } else if (model.toUpperCase().contains("PRINTER") || model.startsWith("GP-M32") ||  model.toUpperCase().startsWith("GP-3120T") ||
                model.startsWith("ZKCS") || model.toUpperCase().contains("ZH-380A") || model.toUpperCase().contains("ELP333") || model.toUpperCase().contains("MTP-3") || model.toUpperCase().contains("1324D")) {
            this.printerType = PrinterModel.佳博;
            jiaboPrinter = new JiaboPrinter();
        } else if (model.contains("Feasy") || model.contains("JLP")) {
            this.printerType = PrinterModel.济强;
            jqPrinter = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
        } else if (model.contains("BMAU") || model.contains("HM")) {//汉印
            this.printerType = PrinterModel.汉印;
            hanyinPrinter = new HanPrinter(this.context, model);
        } else if (model.toUpperCase().contains("SICHUAN") || model.toUpperCase().contains("XD100")) {
            this.printerType = PrinterModel.汉印tspl;
            tsplPrinter = new JiaboAltPrinter();
        } else if (model.contains("MY56CLOUD") || model.contains("LPK130")) {//富士通
            this.printerType = PrinterModel.富士通;
            fujitsuPrinter = new LPK130(context, handler);
        } else {
            this.printerType = PrinterModel.启锐;
            qiruiPrinter = new QrPrinter();
        }
    }

    /**
     * Older mapping. XT423, HDT334 and CMM always go to 芝柯IPL whatever zkBluetoothMode holds, and
     * other XT, CS3 or CC3 models go to 芝柯. The broad PRINTER test comes before the 芯烨 test, which
     * matches only PRINTRT001, and 佳博 matches fewer strings than in selectPrinter. Unmatched
     * models again fall to 启锐.
     */
    private void selectPrinterLegacy() {
        if (model.startsWith(PrinterUtils.defaultModel) ||
                (model.indexOf("XT423") != -1)
                || model.contains("HDT334") || (model.indexOf("CMM") != -1)) {
            this.printerType = PrinterModel.芝柯IPL;
            iplPrinter = new BtPrinter();
        } else if (model.indexOf("XT") != -1 || model.contains("CS3") || model.contains("CC3")) {
            this.printerType = PrinterModel.芝柯;
            zhikePrinter = new ZhikePrinter();
            zhikePrinter.hdt334Mode = model.contains("HDT334");
        } else if (model.contains("DP-330") || model.contains("DP-230")) {
            this.printerType = PrinterModel.得实;
            try {
                smartPrint = new SmartPrint(this.context, handler);
            } catch (LinkageError e) {
                // The printer library's native part is not on this device: the printer is unavailable.
                smartPrint = null;
            }
        } else if (model.contains("DP-130")) {
            this.printerType = PrinterModel.得实130;
        } else if (model.toUpperCase().trim().equals("INNERPRINTER")) {//商米打印机
            this.printerType = PrinterModel.商米;
        } else if (model.toUpperCase().contains("PRINTER") || model.startsWith("GP-M32") ||  model.toUpperCase().startsWith("GP-3120T") ||
                model.startsWith("ZKCS") || model.toUpperCase().contains("ZH-380A") ) {
            this.printerType = PrinterModel.佳博;
            jiaboPrinter = new JiaboPrinter();
        } else if (model.toUpperCase().contains("PRINTRT001")) {
            this.printerType = PrinterModel.芯烨;
            xinyePrinter = new BluetoothPrinter();
        } else if (model.contains("Feasy") || model.contains("JLP")) {
            this.printerType = PrinterModel.济强;
            jqPrinter = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
        } else if (model.contains("BMAU") || model.contains("HM")) {//汉印
            this.printerType = PrinterModel.汉印;
            hanyinPrinter = new HanPrinter(this.context, model);
        } else if (model.toUpperCase().contains("SICHUAN") || model.toUpperCase().contains("XD100")) {
            this.printerType = PrinterModel.汉印tspl;
            tsplPrinter = new JiaboAltPrinter();
        } else if (model.contains("MY56CLOUD") || model.contains("LPK130")) {//富士通
            this.printerType = PrinterModel.富士通;
            fujitsuPrinter = new LPK130(context, handler);
        } else {
            this.printerType = PrinterModel.启锐;
            qiruiPrinter = new QrPrinter();
        }
    }

    /**
     * For each page, builds a LabelDrawListener that turns the renderer's views into LPK130 page
     * commands, creates a page of pageWidth by pageHeight, and runs printViews, which calls the
     * listener and finally endLabel to print the page. Direction 1 selects angle 3: page sides
     * swap, and each x is measured back from pageWidth using the view's Y. Returns false only when
     * an exception escapes. Encoding errors inside the listener are only logged, and that text is
     * lost.
     */
    private boolean printFujitsuPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        if (callbacks == null) return false;

        try {

            for (int i = currentPage; i < pageCount + currentPage; i++) {
                // The paint is used only to read font metrics for the current TextSize.
                TextPaint paint = new TextPaint();

                ViewManger m;
                m = callbacks.getViewManager();

                final int angle;
                if (m.Direction == 1) {
                    angle = 3;
                } else {
                    angle = 0;

                }
                if (angle == 3) {
                    pageWidth = callbacks.getViewManager().Height;
                    pageHeight = callbacks.getViewManager().Width;
                } else {
                    pageWidth = callbacks.getViewManager().Width;
                    pageHeight = callbacks.getViewManager().Height;

                }

                LabelDrawListener labelDrawlistenr = new LabelDrawListener() {
                    @Override
                    public void drawLineStart(LineView line) {

                    }

                    @Override
                    public void drawLineEnd(LineView line) {

                    }

                    @Override
                    public void drawText(LabelView text) {
                        // Empty text sends no command.
                        if (TextUtils.isEmpty(text.Content))
                            return;
                        // TextSize picks a printer font number and a step w used for wrapping:
                        // below 48 gives font 2 and w 48, 48 to 71 gives font 3 and w 48, 72 to 95
                        // gives font 4 and w 64, and larger sizes give font 5, 6 or 7 with w 96.
                        // Example: TextSize 60 gives font 3 and w 48.
                        int font = 7;
                        int w = 96;
                        paint.setTextSize(text.TextSize);
                        if (text.TextSize < 48) {
                            font = 2;
                            w = 48;
                        } else if (text.TextSize >= 48 && text.TextSize < 72) {
                            font = 3;
                            w = 48;
                        } else if (text.TextSize >= 72 && text.TextSize < 96) {
                            font = 4;
                            w = 64;
                        } else if (text.TextSize >= 96 && text.TextSize < 120) {
                            font = 5;
                            w = 96;
                        } else if (text.TextSize >= 120 && text.TextSize < 144) {
                            font = 6;
                            w = 96;
                        } else if (text.TextSize >= 144 && text.TextSize < 170) {
                            font = 7;
                            w = 96;
                        } else if (text.TextSize >= 170) {
                            font = 7;
                            w = 96;
                        }

                        int x = text.StartX;
                        int y = text.StartY;
                        String log = text.Content + "x:" + x + "y:" + y;
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        // tempy takes the font ascent, which is negative, only for single-line
                        // text where MaxWidth is 0. Wrapped text keeps tempy at 0.
                        int tempy = 0;
                        if (text.MaxWidth == 0) {

                            tempy = (int) fontMetrics.ascent;
                        }

                        // Rotated text: x = pageWidth − StartY + ascent + 2 × TextSize, and y =
                        // StartX. Example: pageWidth 400, StartX 20, StartY 100, TextSize 24 and
                        // an ascent of −22 give x 326 and y 20. Unrotated text shifts 15 to the
                        // right, and y becomes |StartY + ascent|.
                        if (angle == 3) {
                            x = (int) (pageWidth - text.StartY + tempy + text.TextSize * 2);
                            y = text.StartX;
                        } else {
                            x = text.StartX + 15;
                            y = Math.abs(text.StartY + tempy);
                        }
                        // Wrapped text prints in chunks of MaxWidth / w characters, at least 1.
                        // Example: MaxWidth 200 with w 48 gives 4, so 10 characters print as 4, 4
                        // and 2. Each chunk moves y down by w + 4, or moves x left by w + 4 on
                        // rotated pages.
                        if (text.MaxWidth > 0) {
                            int maxW = text.MaxWidth;
                            // tempy is 0 here, so x drops by twice the TextSize. On rotated pages
                            // this cancels the 2 × TextSize added above.
                            x = (int) (x - (tempy + text.TextSize * 2));
                            maxW = maxW / w;
                            if (maxW == 0)
                                maxW = 1;

                            int start = 0, end = 0;
                            while (true) {

                                if (text.Content.length() > start) {

                                    end = start + maxW;

                                    if (text.Content.length() < end)
                                        end = text.Content.length();

                                    String subStr = text.Content.substring(start, end);
                                    String str = subStr + "x:" + x + "y:" + y;
                                    try {
                                        // The rotation argument is 1 for angle 3 and 0 otherwise.
                                        // An encoding failure skips only this chunk, and the loop
                                        // still moves on to the next.
                                        fujitsuPrinter.NFCP_Page_setText(x, y, subStr, font, (angle == 3) ? 1 : 0, 0, false, false);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    if (angle == 0) {
                                        y = y + w + 4;
                                    } else
                                        x = x - (w + 4);
                                    start += maxW;
                                } else
                                    break;
                            }

                        } else {

                            try {
                                String str = text.Content + "x:" + x + "y:" + y;
                                fujitsuPrinter.NFCP_Page_setText(x, y, text.Content, font, (angle == 3) ? 1 : 0, 0, false, false);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void drawImage(Bitmap bitmap, int x, int y, int w, int h, int angle) {

                    }

                    @Override
                    public void drawLine(LineView lineView) {
                        int line = lineView.StrokeWidth < 1 ? -1 : (lineView.StrokeWidth == 1 ? 0 : 1);
                        // Rotated lines map x from pageWidth − Y and y from X, with small fixed
                        // offsets. If the mapped y values differ by less than 5 the line is drawn
                        // horizontally at y1, otherwise vertically at x0, so slanted lines become
                        // straight. Example: pageWidth 400, start (10, 50), stop (200, 50) give x0
                        // 356, y0 7, x1 353, y1 197. The y values differ by 190, so a vertical
                        // line from y 7 to 197 is drawn at x 356.
                        if (angle == 3) {
                            int x0 = pageWidth - lineView.StartY+5+1;
                            int y0 = lineView.StartX-3;
                            int x1 = pageWidth - lineView.StopY-3+6;
                            int y1 = lineView.StopX-3;

                            if (Math.abs(y0 - y1) < 5) {

                                String str = "x" + x0 + "y" + y0 + "x1" + x1 + "y1" + y1 + "";
                                fujitsuPrinter.NFCP_Page_drawLine(3, Math.min(x0, x1), y1, Math.min(x0, x1) + Math.abs(x0 - x1), y1);
                            } else {

                                String str = "x" + x0 + "y" + y0 + "x1" + x1 + "y1" + y1 + "";
                                fujitsuPrinter.NFCP_Page_drawLine(3, x0, Math.min(y0, y1), x0, Math.min(y0, y1) + Math.abs(y1 - y0));
                            }
                        } else {
                            // Unrotated lines move up 6 dots. An x difference under 5 makes a
                            // vertical line at x0; otherwise a horizontal line is drawn at y1
                            // across the x span.
                            int x0 = lineView.StartX;
                            int y0 = lineView.StartY-6;
                            int x1 = lineView.StopX;
                            int y1 = lineView.StopY-6;


                            if (Math.abs(x0 - x1) < 5) {

                                String str = "x" + x0 + "y" + y0 + "x1" + x1 + "y1" + y1 + "";
                                fujitsuPrinter.NFCP_Page_drawLine(3, x0, Math.min(y0, y1), x0, Math.min(y0, y1) + Math.abs(y1 - y0));
                            } else {

                                String str = "x" + x0 + "y" + y0 + "x1" + x1 + "y1" + y1 + "";
                                fujitsuPrinter.NFCP_Page_drawLine(3, Math.min(x0, x1), y1, Math.min(x0, x1) + Math.abs(x0 - x1), y1);
                            }
                        }
                    }

                    @Override
                    public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                        // The QR module size is w / 30, so w 150 gives 5 and w below 30 gives 0.
                        // Rotated codes are placed at pageWidth − y − w + h, using the view's x as
                        // y; unrotated codes shift 15 to the right.
                        int tempx = 0;
                        if (angle == 3) {
                            tempx = pageWidth - y - w;
                        } else {
                            tempx = x + 15;
                        }

                        w = w / 30;

                        if (angle == 3)
                            fujitsuPrinter.NFCP_Page_printQrCode(tempx + h, x, (angle == 3) ? 1 : 0, w, 48, codeContent);
                        else
                            fujitsuPrinter.NFCP_Page_printQrCode(tempx, y, (angle == 3) ? 1 : 0, w, 48, codeContent);

                    }

                    @Override
                    public void drawBarCode(String codeContent, int x, int y, int width, int height, int rotate) {
                        // Both orientations add the barcode height to the x origin. Rotated codes
                        // take x from pageWidth − y and y from the view's x, and unrotated codes
                        // shift 15 to the right first.
                        if (angle == 3) {
                            int tempx = pageWidth - y;

                            try {

                                fujitsuPrinter.NFCP_Page_drawBar(tempx + height, x, codeContent, 73, (angle == 3) ? 1 : 0, width, height);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            int tempx = x + 15;
                            try {
                                fujitsuPrinter.NFCP_Page_drawBar(tempx + height, y, codeContent, 73, (angle == 3) ? 1 : 0, width, height);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void endLabel() {

                        // Prints the page that the draw calls built. The second argument is 1 on
                        // label paper and 0 on continuous paper.
                        fujitsuPrinter.NFCP_printPage(0, (callbacks.getViewManager().Paper == PaperType.标签纸 ? 1 : 0));

                    }
                };


                // The listener is installed and the page created before printViews, which issues
                // every draw call for the page and ends with endLabel.
                callbacks.setViewPrinter(labelDrawlistenr);

                fujitsuPrinter.NFCP_createPage(pageWidth, pageHeight);
                callbacks.printViews();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Needs the smartPrint object from the 得实 type. Each page index is printed through
     * printSmartPrintPage, and the method returns the last page's result.
     */
    private boolean printFendarioPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean ret = true;
        for (int i = currentPage; i < pageCount + currentPage; i++) {
            callbacks.setPrintIndex(i);
            ret = printSmartPrintPage(callbacks);
        }
        return ret;
    }

    /**
     * Needs the zpl object from a 得实130 connect. Each page index is printed through
     * printDp330lPage, and the method returns the last page's result.
     */
    private boolean printZplPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean ret = true;
        for (int i = currentPage; i < pageCount + currentPage; i++) {
            callbacks.setPrintIndex(i);
            ret = printDp330lPage(callbacks);
        }
        return ret;
    }

    /**
     * Paging for this type is left entirely to the connector object.
     */
    private boolean printSipuruiPages(ReflectPrintRenderer callbacks,int pageCount, int currentPage){
        return sipuruiPrinter.printPages(callbacks, pageCount, currentPage);
    }

    /**
     * Paging for the 汉印 type is delegated to PrinterUtils.printHanPage with the same range.
     */
    private boolean printHanyinPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        return PrinterUtils.printHanPage(hanyinPrinter, callbacks, pageCount, currentPage);
    }

    /**
     * Each page index is set on the renderer and printed through the TSPL printer object. An
     * exception stops the remaining pages and returns false.
     */
    private boolean printTsplPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean isSuc = true;
        try {
            for (int i = currentPage; i < pageCount + currentPage; i++) {
                callbacks.setPrintIndex(i);
                tsplPrinter.printPage(callbacks, 1);
            }
        } catch (Exception ex) {
            isSuc = false;
            ex.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Clears ready first, so isReady and the print entry points report not ready even if closing
     * throws; every exception is swallowed. Each case closes only the SDK for the current
     * printerType. Some cases also drop their object, and the others keep it so a later connect()
     * can reuse it.
     */
    public void disconnect() {
        ready = false;
        try {
            switch (printerType) {
                case 得实:
                    if (smartPrint != null) {
                        smartPrint.DSColseBT();
                    }
                    return;
                case 得实130:
                    // Nulling pipe and zpl makes printZplLabels and printDp330lPage return early
                    // until connectDevice builds new ones.
                    if (pipe != null) {
                        pipe.close();
                        pipe = null;
                    }
                    if (zpl != null) {
                        zpl = null;
                    }
                    return;
                case 商米:
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                case 佳博:
                    if (jiaboPrinter != null) {
                        jiaboPrinter.disconnect();
                    }
                    return;
                case 济强:
                    if (jqPrinter != null) {
                        // Before closing, the method loops on getPrinterState(4000), logging each
                        // attempt, until it returns true, so the caller blocks while the check
                        // keeps failing.
                        if (jqPrinter.isOpen) {
                            while (!jqPrinter.getPrinterState(4000)) {
                                AppLog.debug("JLP打印机", "获取打印状态");
                            }
                            jqPrinter.close();
                        }
                    }
                    return;
                case 汉印:
                    if (hanyinPrinter != null) {
                        // Port open and close are static HanPrinter calls. The instance is dropped
                        // only when the port was open.
                        if (HanPrinter.isOpened()) {
                            HanPrinter.closePort();
                            hanyinPrinter = null;
                        }
                    }
                    return;
                case 汉印tspl:
                    if (tsplPrinter != null) {
                        tsplPrinter.disconnect();
                    }
                    return;
                case 芝柯IPL:
                    if (iplPrinter != null) {
                        iplPrinter.disconnect();
                    }
                    return;
                case 启锐:
                    if (qiruiPrinter != null) {
                        // The qirui object is dropped only if it reported a live connection.
                        if (qiruiPrinter.isConnected()) {
                            qiruiPrinter.disconnect();
                            qiruiPrinter = null;
                        }
                    }
                    return;
                case 富士通:
                    fujitsuPrinter.closeDevice();
                    return;
                case 芯烨:
                    if (xinyePrinter != null) {
                        xinyePrinter.disconnect();
                    }
                    return;
                case 芝柯:
                    if (zhikePrinter != null) {
                        zhikePrinter.disconnect();
                    }
                    return;
                case 思普瑞特:
                    if (sipuruiPrinter == null) {
                        return;
                    }
                    sipuruiPrinter.disconnect();
                    break;
                default:
                    return;
            }
        } catch (Exception exx) {
            return;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Like printJiaboPages, but the image-or-label choice comes first from labelGPrinterSendMode.
     * Any non-empty value other than "TSPL" selects images, and "TSPL" selects label commands. An
     * empty value falls back to gPrinterSendMode, where 1 selects images.
     */
    private boolean printJiaboAltPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean isSuc = true;
        try {
            boolean m = false;
            if (!TextUtils.isEmpty(AppSettings.labelGPrinterSendMode)) {
                m = !TextUtils.equals("TSPL", AppSettings.labelGPrinterSendMode);
            }else{
                m = (AppSettings.gPrinterSendMode == 1);
            }
            if (m) {
                for (int i = currentPage; i < pageCount + currentPage; i++) {
                    callbacks.setPrintIndex(i);
                    callbacks.resetCanvas();
                    callbacks.drawViews();
                    jiaboPrinter.printImage(callbacks, 1);
                    Bitmap temp = callbacks.getBitmap();
                    if (temp != null) {
                        temp.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                }
            } else {
                for (int i = currentPage; i < pageCount + currentPage; i++) {
                    callbacks.setPrintIndex(i);
                    jiaboPrinter.printLabel(callbacks, 1);
                }
            }
        } catch (Exception ex) {
            isSuc = false;
            ex.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Installs a PrintCallback and lets printPages(currentPage) drive it. Each bitmap goes out as
     * a fast raster image and is recycled at once. The last callback also disconnects, so the
     * manager is not ready after the job.
     */
    private void printJqBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        PrintCallback pc = new PrintCallback() {
            @Override
            public boolean onFirstBitmap(int margin, int pageIndex, Bitmap b) {
                jqPrinter.esc.image.printOutFast(0, b, 0, 200);

                if (b != null)b.recycle();

                return true;
            }

            @Override
            public boolean onPageBitmap(int jobNum, int pageNum, int pageIndex, Bitmap b) {
                jqPrinter.esc.image.printOutFast(0, b, 0, 200);

                if (b != null)b.recycle();


                return true;
            }

            @Override
            public boolean onLastBitmap(int jobNum, int pageNum, Bitmap b) {
                // The final bitmap can be null; the job then only disconnects.
                if (b != null) {
                    jqPrinter.esc.image.printOutFast(0, b, 0, 200);

                    if (b != null)b.recycle();
                }

                disconnect();

                return true;
            }
        };

        //设置回调
        callBacks.setCallback(pc);

        //开始处理
        callBacks.printPages(currentPage);
    }

    /**
     * Hands each bitmap from the renderer to zhikePrinter.printBitmap, with the callback's integer
     * arguments passed through unchanged. The bitmaps are not recycled here. The last callback
     * disconnects, ending the session.
     */
    private void printZhikeBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        PrintCallback pc = new PrintCallback() {
            @Override
            public boolean onFirstBitmap(int margin, int pageIndex, Bitmap b) {
                zhikePrinter.printBitmap(b, margin, pageIndex);

                return true;
            }

            @Override
            public boolean onPageBitmap(int jobNum, int pageNum, int pageIndex, Bitmap b) {
                zhikePrinter.printBitmap(b, pageNum, pageIndex);

                return false;
            }

            @Override
            public boolean onLastBitmap(int jobNum, int pageNum, Bitmap b) {
                if (b != null) {
                    zhikePrinter.printBitmap(b, jobNum, pageNum);
                }
                disconnect();
                return false;
            }
        };

        //设置回调
        callBacks.setCallback(pc);

        //开始处理
        callBacks.printPages(currentPage);

    }

    /**
     * Needs the zpl object from a 得实130 connect and returns without printing if it or the renderer
     * is null. setOrigin starts a label with direction 0 and a length of y + 10, so y 600 gives
     * 610. startLabel sends setLabelEnd, and endLabel disconnects.
     */
    private void printZplLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        if (zpl == null || callBacks == null)
            return;

        final TextPaint paint = new TextPaint();

        LabelRenderer2 labelRenderer = new LabelRenderer2() {

            @Override
            public void setOrigin(int x, int y) {

                zpl.setLabelStart();
                zpl.setDirection(0);
                zpl.setLabelLength(y + 10);
            }

            @Override
            public void startLabel() {
                zpl.setLabelEnd();
            }

            @Override
            public void drawText(LabelView text) {
                paint.setTextSize(text.TextSize);
                fontScale(text.TextSize);

                int x = text.StartX;
                int y = text.StartY;
                // Single-line text moves up by the ascent, which is negative: an ascent of −22
                // turns StartY 100 into y 78. Wrapped text keeps StartY.
                if (text.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    y = (int) (text.StartY + fontMetrics.ascent);
                }
                AppLog.debug("清单", "DrawString: x" + x + "  y" + y + " Content" + text.Content + " TextSize" + (int) text.TextSize);
                zpl.printTextTTF(x, y, (int)text.TextSize, (int)text.TextSize, text.Content);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLineEnd(LineView line) {

            }

            @Override
            public void drawLine(LineView line) {
                int x0 = line.StartX;
                int y0 = line.StartY;
                int x1 = line.StopX;
                int y1 = line.StopY;

                // Only an exact x match gives a vertical line. Any other line, slanted ones
                // included, prints horizontally at y0 with the x span as its length, and the
                // thickness is fixed at 1.
                if (x0 == x1) {
                    zpl.printVLine(x0, Math.min(y0, y1), Math.abs(y1 - y0), 1);
                } else {
                    zpl.printHLine(Math.min(x0, x1), y0, Math.abs(x1 - x0), 1);
                }
            }

            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                // The QR code shifts 10 to the left and uses w / 30 as its module size: w 120
                // gives 4.
                zpl.printQRCode(x - 10, y, w / 30, 'L', codeContent);
            }

            @Override
            public void drawBarCode(String codeContent,
                                    int x,
                                    int y,
                                    int width,
                                    int height,
                                    int rotate) {

                zpl.printCode128(x, y, height, 1, 1, false, false, codeContent);
                // Barcode defaults are set again after every barcode, so later codes start from
                // the same values.
                zpl.setBarcodeDefaults(2, 1.0);
            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                zpl.printBitmap(x, y, bmp);
            }

            @Override
            public void endLabel() {

                disconnect();

            }
        };

        callBacks.setPrinter(labelRenderer);
        callBacks.printForward(currentPage);
    }

    /**
     * Each bitmap becomes one CPCL page: the print area is sized to the bitmap height, the image
     * is placed at 0,0, then the page prints. Exceptions from the static CpclPrinter calls are
     * ignored, and the job goes on. The last callback disconnects.
     */
    private void printHanyinBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        PrintCallback pc = new PrintCallback() {
            @Override
            public boolean onFirstBitmap(int margin, int pageIndex, Bitmap b) {
                try {
                    CpclPrinter.printAreaSize("0", "0", "0", b.getHeight() + "", "1");
                    CpclPrinter.printImage("0", "0", b, 1);
                    CpclPrinter.print();
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public boolean onPageBitmap(int jobNum, int pageNum, int pageIndex, Bitmap b) {
                try {
                    CpclPrinter.printAreaSize("0", "0", "0", b.getHeight() + "", "1");
                    CpclPrinter.printImage("0", "0", b, 1);
                    CpclPrinter.print();
                } catch (Exception e) {

                }
                return false;
            }

            @Override
            public boolean onLastBitmap(int jobNum, int pageNum, Bitmap b) {
                if (b != null) {
                    try {
                        CpclPrinter.printAreaSize("0", "0", "0", b.getHeight() + "", "1");
                        CpclPrinter.printImage("0", "0", b, 1);
                        CpclPrinter.print();
                    } catch (Exception e) {

                    }
                }
                disconnect();
                return false;
            }
        };

        //设置回调
        callBacks.setCallback(pc);

        //开始处理
        callBacks.printPages(currentPage);
    }

    /**
     * Sends each page as IPL commands. setOrigin sets up the page, startLabel prints, draw calls
     * add text, lines, boxes, codes and images, and endLabel disconnects. The label runs through
     * printForward from currentPage.
     */
    private void printIplLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final TextPaint paint = new TextPaint();
        LabelRenderer2 labelRenderer = new LabelRenderer2() {
            @Override
            public void setOrigin(int x, int y) {
                iplPrinter.pageSetup(x, y);
            }

            @Override
            public void startLabel() {
                iplPrinter.print(0, 0);
            }

            @Override
            public void drawLineEnd(LineView line) {
                iplPrinter.drawBox((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY);
            }

            @Override
            public void drawText(LabelView text) {
                // The font number comes from fontSize with bold false, so 17 to 20 maps to font 1,
                // not 8.
                int font = fontSize(text.TextSize, false);
                int bold = 0;
                boolean under = false;
                paint.setTextSize(text.TextSize);

                int y = text.StartY;
                // Single-line text moves up by the negative ascent; wrapped text keeps StartY as
                // given.
                if (text.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    y = (int) (text.StartY + fontMetrics.ascent);
                }

                // Bold sets only the bold flag and Underline sets only the underline flag. Any
                // other typeface prints plain.
                switch (text.TextTypeface) {
                    case Bold:
                        bold = 1;
                        under = false;
                        break;
                    case Underline:
                        bold = 0;
                        under = true;
                        break;
                    default:
                        bold = 0;
                        under = false;
                        break;
                }
                int x = text.StartX;
                iplPrinter.drawText(x, y, text.Content, font, 0, bold, under, false);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLine(LineView line) {
                iplPrinter.drawLine((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY, line.PaintStyle == 0);
            }

            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                // The QR module size is w / 30, so w 150 gives 5.
                int qr = w / 30;
                iplPrinter.drawQrCode(x, y, codeContent, 0, qr, 10);
            }

            @Override
            public void drawBarCode(String codeContent, int x, int y, int width, int height, int rotate) {
                // Rotated barcodes use the rotate flag and start at y + width, so the code extends
                // back over the view's area.
                if (rotate == 0)
                    iplPrinter.drawBarcode(x, y, codeContent, 1, false, 3, height);
                else
                    iplPrinter.drawBarcode(x, y + width, codeContent, 1, true, 3, height);
            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                iplPrinter.drawGraphic(x, y, bmp.getWidth(), bmp.getHeight(), bmp);
            }

            @Override
            public void endLabel() {
                disconnect();
            }
        };
        callBacks.setPrinter(labelRenderer);
        callBacks.printForward(currentPage);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Fails with a message when address or model is empty or no default adapter exists. Otherwise
     * it runs the type-specific connectDevice, stores its result in ready and resets connectStatus
     * on success. Some connectDevice branches poll for about ten seconds, so the call can block
     * for that long.
     */
    public boolean connect() {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(model)) {
            errorMessage = "没有可用的打印机";
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            errorMessage = "蓝牙系统错误";
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            errorMessage = "读取蓝牙设备错误";
            return false;
        }
        ready = connectDevice(adapter, device);
        if (ready) {
            connectStatus = 0;
        }
        return ready;
    }

    private void printSmartPrintLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final TextPaint paint = new TextPaint();
        LabelRenderer2 labelRenderer = new LabelRenderer2() {

            @Override
            public void setOrigin(int x, int y) {
                smartPrint.DSZPLLabelStart();
                smartPrint.DSZPLSetDirection(0);
                smartPrint.DSZPLSetPageLength(toDots(y + 10));
            }

            @Override
            public void startLabel() {
                smartPrint.DSZPLLabelEnd();
            }

            @Override
            public void drawText(LabelView text) {


                paint.setTextSize(text.TextSize);

                // fontScale maps TextSize to a scale factor: 24 gives 2 and 40 gives 3. Both axes
                // use the same factor.
                double size = fontScale(text.TextSize);
                int x = text.StartX;
                int y = text.StartY;
                if (text.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    y = (int) (text.StartY + fontMetrics.ascent);
                }
                smartPrint.DSZPLPrintText(30, toDots(x), toDots(y), size, size, text.Content);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLineEnd(LineView line) {

            }

            @Override
            public void drawLine(LineView line) {
                int x0 = line.StartX;
                int y0 = line.StartY;
                int x1 = line.StopX;
                int y1 = line.StopY;

                if (x0 == x1) {
                    smartPrint.DSZPLPrintVLine(toDots(x0), toDots(Math.min(y0, y1)), toDots(Math.abs(y1 - y0)), 0.02);
                } else {
                    smartPrint.DSZPLPrintHLine(toDots(Math.min(x0, x1)), toDots(y0), toDots(Math.abs(x1 - x0)), 0.02);
                }
            }


            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                smartPrint.DSZPLPrintQRCode(30, toDots(x - 10), toDots(y), 'L', codeContent);
            }

            @Override
            public void drawBarCode(String codeContent,
                                    int x,
                                    int y,
                                    int width,
                                    int height,
                                    int rotate) {

                smartPrint.DSZPLPrintCode128(30, toDots(x), toDots(y), toDots(height), 1, 1, false, false, codeContent);
            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                // The threshold is set again before each image, so every image uses 230 whatever
                // another path set before.
                smartPrint.DSSetThreshold(230);
                smartPrint.DSZPLPrintImageWhite(toDots(x), toDots(y), bmp, 1.0);
            }

            @Override
            public void endLabel() {

                disconnect();

            }
        };

        callBacks.setPrinter(labelRenderer);
        callBacks.printForward(currentPage);
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Sends each page as Jiabo label commands. Text, shapes, codes and images all shift 15 to the
     * right so they stay aligned with each other. endLabel disconnects after the page.
     */
    private void printJiaboLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final TextPaint paint = new TextPaint();
        LabelRenderer2 labelRenderer = new LabelRenderer2() {

            // setOrigin divides both values by 8 for setupLabel, so 384 by 240 becomes 48 by 30,
            // then clears the buffer.
            @Override
            public void setOrigin(int x, int y) {
                // 打印起始坐标
                jiaboPrinter.setupLabel((int) (x / 8.0), (int) (y / 8.0), 8, 4, 0, 0, 0);
                jiaboPrinter.clearBuffer();
            }

            @Override
            public void startLabel() {
                jiaboPrinter.print(1, 1);
            }

            @Override
            public void drawText(LabelView text) {
                FontMagnification mx = FontMagnification.MUL_1,
                        my = FontMagnification.MUL_1;

                paint.setTextSize(text.TextSize);

                // Magnification follows TextSize: below 48 gives ×1, 48 to 71 gives ×2, and 72 or
                // more gives ×3 on both axes.
                if (text.TextSize < 48) {
                    mx = FontMagnification.MUL_1;
                    my = FontMagnification.MUL_1;
                } else if (text.TextSize >= 48 && text.TextSize < 72) {
                    mx = FontMagnification.MUL_2;
                    my = FontMagnification.MUL_2;
                } else {
                    mx = FontMagnification.MUL_3;
                    my = FontMagnification.MUL_3;
                }

                int x = text.StartX;
                int y = text.StartY;
                if (text.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    y = text.StartY + (int) fontMetrics.ascent;
                }

                x = x + 15; // 为了适配位置
                jiaboPrinter.drawText(x, y, CodePage.SIMPLIFIED_CHINESE, RotationAngle.ROTATION_0, mx, my, text.Content);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLineEnd(LineView line) {
                int x0 = line.StartX;
                int y0 = line.StartY;
                int x1 = line.StopX;
                int y1 = line.StopY;
                // 适配位置
                x0 = x0 + 15;
                x1 = x1 + 15;

                // Width and height are the absolute spans, so the box is the same whichever corner
                // the line starts at. PaintStyle passes through unchanged.
                jiaboPrinter.drawBox(x0, y0, Math.abs(x1 - x0), Math.abs(y1 - y0), line.PaintStyle);

            }

            @Override
            public void drawLine(LineView line) {
                int x0 = line.StartX + 15;
                int y0 = line.StartY;
                int x1 = line.StopX + 15;
                int y1 = line.StopY;
                // In the horizontal branch y0 equals y1, so either choice gives the same y. The
                // bar height is the stroke width.
                if (y0 == y1) {
                    int min = Math.min(x0, x1);
                    jiaboPrinter.drawBar(min, min != line.StartX ? y1 : y0, Math.abs(min - x1), (int) line.StrokeWidth);
                } else {
                    int min = Math.min(y0, y1);
                    jiaboPrinter.drawBar(min != line.StartY ? x1 : x0, min, (int) line.StrokeWidth, Math.abs(min - y1));
                }
            }

            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {

                QrErrorLevel qrErrorLevel = QrErrorLevel.LEVEL_L;
                // The module size is w / 30, so w 120 gives 4. The error level is fixed at L and
                // rotation at 0.
                w = w / 30;

                x = x + 15;

                jiaboPrinter.drawQrCode(x, y, qrErrorLevel, w, RotationAngle.ROTATION_0, codeContent);
            }

            @Override
            public void drawBarCode(String codeContent,
                                    int x,
                                    int y,
                                    int width,
                                    int height,
                                    int rotate) {
                x = x + 15;

                // Barcodes bypass the helper methods and send a raw BARCODE command. Any nonzero
                // rotate becomes 90 degrees. Example: x 20, y 40, height 80, rotate 0 and content
                // 123 give BARCODE 35, 40, "128", 80, 0, 0, 3, 3, "123" plus a newline.
                jiaboPrinter.addCommand(String.format("BARCODE %s, %s, \"128\", %s, 0, %s, 3, 3, \"%s\"\n",
                        x, y, height, rotate != 0 ? 90 : 0,
                        codeContent));

            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                x = x + 15;
                jiaboPrinter.drawBitmap(x, y, bmp.getWidth(), bmp);
            }

            @Override
            public void endLabel() {
                disconnect();
            }
        };

        callBacks.setPrinter(labelRenderer);
        // Models containing PRINTER_LQ, ZH-380A or ZKCS, or starting with GP-M32, run the label
        // through printForward; all other models of this type use printBackward.
        if (model.toUpperCase().contains("PRINTER_LQ")
                || model.toUpperCase().startsWith("GP-M32")
                || model.contains("ZH-380A")
                || model.contains("ZKCS")
                ) {
            callBacks.printForward(currentPage);
        } else {
            callBacks.printBackward(currentPage);
        }
    }

    /**
     * Opens the link for the current printerType and returns whether it is up. Any exception is
     * caught, its message goes into errorMessage, and the method returns false. Most types return
     * from inside the switch; only 思普瑞特 breaks out to the final return.
     */
    private boolean connectDevice(BluetoothAdapter adapter, BluetoothDevice device) {
        try {
            switch (this.printerType) {
                case 启锐:
                    return qiruiPrinter.connect(device.getName(), address);
                case 济强:
                    return jqPrinter.open(address);
                case 商米:
                    try {
                        // An earlier socket is closed first, so a reconnect does not leave the old
                        // one open. Close errors are ignored.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Builds an RFCOMM socket for a fixed service UUID; connect() blocks until
                        // it succeeds or throws.
                        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        socket.connect();
                        return true;
                    } catch (IOException e) {
                        // On failure the half-open socket is closed and dropped, so the print
                        // paths do not write to it.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                            socket = null;
                        }
                        return false;
                    }
                case 佳博:
                    return jiaboPrinter.connect(address);
                case 汉印tspl:
                    return tsplPrinter.connect(address);
                case 汉印:
                    try {
                        // openPort returns 0 on success. Any other code or an exception means no
                        // connection.
                        int iRet = HanPrinter.openPort(this.address);
                        if (iRet == 0) {
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    return false;
                case 得实:
                {
                    // Starts the adapter and the link, then polls DSIsLinkedBT every 100 ms and
                    // returns true as soon as it reports 3. After 100 polls, about ten seconds, it
                    // gives up and returns false.
                    smartPrint.DSOpenBT(context);
                    smartPrint.DSLinkBT(address);
                    int count = 0;
                    while (true) {
                        count++;
                        Thread.sleep(100);
                        if (smartPrint.DSIsLinkedBT() == 3) {
                            return true;
                        }
                        if (count == 100) {
                            break;
                        }
                    }
                    return false;
                }
                case 得实130:
                {
                    // An earlier pipe is closed first. The loop then tries up to 100 times, 100 ms
                    // apart, to build a BluetoothPipe and its ZPL wrapper. An IOException leaves
                    // zpl null, so the next pass tries again.
                    if (pipe != null) {
                        pipe.close();
                        pipe = null;
                    }
                    if (zpl != null) {
                        zpl = null;
                    }

                    int count = 0;
                    while (true) {
                        count++;
                        Thread.sleep(100);
                        try {
                            if (zpl == null)
                            {
                                pipe = new BluetoothPipe(address);
                                zpl = new ZPL(pipe);
                            }
                        } catch (IOException e) {
                        }
                        if (pipe != null && zpl != null) {
                            return true;
                        }
                        if (count == 100) {
                            break;
                        }
                    }
                    return false;
                }
                case 富士通:
                    // Success is read from isDeviceConnected after openDevice, not from openDevice
                    // itself.
                    fujitsuPrinter.openDevice(device);
                    return fujitsuPrinter.isDeviceConnected();
                case 芯烨:
                    return xinyePrinter.connect(address);
                case 芝柯:
                    return zhikePrinter.connect(device);
                case 芝柯IPL:
                    return iplPrinter.connect(device);
                // Connection state is not returned here. The break falls through to the final
                // isConnected check.
                case 思普瑞特:
                    sipuruiPrinter.connect(device);
                    break;
                default:
                    return false;
            }
        } catch (Exception ex) {
            errorMessage = "蓝牙端口错误:" + ex.getMessage();
            return false;
        }
        return sipuruiPrinter.isConnected();
    }

    /**
     * Sends each page as qirui label commands with no rotation. setOrigin sets up the page,
     * startLabel prints, and endLabel finishes the label with the qirui parameters from
     * AppSettings instead of disconnecting.
     */
    private void printQiruiLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final TextPaint paint = new TextPaint();
        LabelRenderer2 labelRenderer = new LabelRenderer2() {
            @Override
            public void setOrigin(int x, int y) {
                qiruiPrinter.pageSetup(x, y);
            }

            @Override
            public void startLabel() {
                qiruiPrinter.print(0, 0);
            }

            @Override
            public void drawLineEnd(LineView line) {
                qiruiPrinter.drawBox((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY);
            }

            @Override
            public void drawText(LabelView text) {
                int font = 1;
                int bold = 0;
                int under = 0;
                // The font number comes from fontSize with bold false; TextSize 30 gives font 3.
                font = fontSize(text.TextSize, false);
                paint.setTextSize(text.TextSize);

                int x = text.StartX;
                int y = text.StartY;
                if (text.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    y = (int) (text.StartY + fontMetrics.ascent);
                }

                switch (text.TextTypeface) {
                    case Bold:
                        bold = 1;
                        break;
                    case Underline:
                        under = 1;
                        break;
                    default:
                        break;
                }
                qiruiPrinter.drawText(x, y, text.Content, font, 0, bold, under != 0, false);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLine(LineView line) {
                // PaintStyle 0 selects the true flag, and any other style false.
                qiruiPrinter.drawLine((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY, line.PaintStyle == 0 ? true : false);
            }

            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                // The module size is w / 30, so w 90 gives 3.
                int qr = w / 30;
                qiruiPrinter.drawQrCode(x, y, codeContent, 0, 2, qr);
            }

            @Override
            public void drawBarCode(String codeContent, int x, int y, int width, int height, int rotate) {
                // Rotated barcodes use rotation value 3 and start at y + width.
                if (rotate == 0)
                    qiruiPrinter.drawBarcode(x, y, codeContent, 1, 0, 3, height);
                else
                    qiruiPrinter.drawBarcode(x, y + width, codeContent, 1, 3, 3, height);
            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                qiruiPrinter.drawGraphic(x, y, bmp.getWidth(), bmp.getHeight(), bmp);
            }

            @Override
            public void endLabel() {
                PrinterUtils.finishQiruiLabel(AppSettings.qiruiPrintParam, AppSettings.qiruiPrintValue);
            }
        };
        callBacks.setPrinter(labelRenderer);
        callBacks.printForward(currentPage);
    }

    /**
     * The same dispatch as printPages, except 佳博 goes through printJiaboAltPages, which can read
     * its mode from labelGPrinterSendMode. A type with no case leaves ret true, so nothing prints
     * and the call reports success.
     */
    public boolean printPagesLegacy(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        if (!ready) return false;
        boolean ret = true;
        switch (printerType) {
            // Here the result comes only from printIplPages; printFujitsuPages's return value is
            // not kept.
            case 富士通:
                printFujitsuPages(callbacks, pageCount, currentPage);
                // 无 break，继续执行芝柯IPL分支
            case 芝柯IPL:
                ret = printIplPages(callbacks, pageCount, currentPage);
                break;
            case 芝柯:
                ret = printZhikePages(callbacks, pageCount, currentPage);
                break;
            case 启锐:
                ret = printQiruiPages(callbacks, pageCount, currentPage);
                break;
            case 商米:
                ret = printSocketBitmap(callbacks, pageCount, currentPage);
                break;
            case 济强:
                ret = printJqPages(callbacks, pageCount, currentPage);
                break;
            case 汉印tspl:
                ret = printTsplPages(callbacks, pageCount, currentPage);
                break;
            case 汉印:
                ret = printHanyinPages(callbacks, pageCount, currentPage);
                break;
            case 得实:
                ret = printFendarioPages(callbacks, pageCount, currentPage);
                break;
            case 得实130:
                ret = printZplPages(callbacks, pageCount, currentPage);
                break;
            case 佳博:
                ret = printJiaboAltPages(callbacks, pageCount, currentPage);
                break;
            case 思普瑞特:
                ret = printSipuruiPages(callbacks, pageCount, currentPage);
                break;
            case 芯烨:
                ret = printXinyePages(callbacks, pageCount, currentPage);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Draws the current page once and sends pageCount stacked copies as one raster over the
     * socket. The print index is not changed, so every copy shows the same page. Example: a 384 ×
     * 400 page with pageCount 3 becomes one 384 × 1200 bitmap. Write errors land in errorMessage
     * and return false.
     */
    private boolean printSocketBitmap(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        final ViewManger m = callbacks.getViewManager();

        int angle = 0;

        if (m.Direction == 1)
            angle = 1;

        boolean ret = false;
        callbacks.resetCanvas();
        callbacks.drawViews();

        if (angle == 1)
            m.RotateBitmap();

        try {
            if (m.bitmap != null) {
                Bitmap bitmap;
                // pageCount 1 or less sends m.bitmap itself; larger counts build a new stacked
                // bitmap.
                if (pageCount > 1)
                    bitmap = repeatBitmap(m.bitmap, pageCount);
                else
                    bitmap = m.bitmap;
                byte[] bytes = BitmapRasterEncoder.encodeBitmap(bitmap);
                socket.getOutputStream().write(bytes);
                socket.getOutputStream().flush();

                Bitmap temp = callbacks.getBitmap();
                if (temp != null) {
                    temp.recycle();
                    AppLog.debug("recycle", "回收");
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    AppLog.debug("recycle", "回收");
                }
            }
            if (angle == 1)
                if (callbacks.getBitmap() != null)
                    callbacks.getBitmap().recycle();

            // A null m.bitmap sends nothing and still returns true.
            ret = true;
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        return ret;
    }

    /**
     * Entry point for ReflectPrintRenderer jobs. It returns false while not ready, otherwise it
     * dispatches on printerType to the family's page method. 佳博 uses printJiaboPages, which reads
     * only gPrinterSendMode. A type with no case returns true without printing.
     */
    public boolean printPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        if (!ready) return false;
        boolean ret = true;
        switch (printerType) {
            // Here the result comes only from printIplPages; printFujitsuPages's return value is
            // not kept.
            case 富士通:
                printFujitsuPages(callbacks, pageCount, currentPage);
                // 无 break，继续执行芝柯IPL分支
            case 芝柯IPL:
                ret = printIplPages(callbacks, pageCount, currentPage);
                break;
            case 芝柯:
                ret = printZhikePages(callbacks, pageCount, currentPage);
                break;
            case 启锐:
                ret = printQiruiPages(callbacks, pageCount, currentPage);
                break;
            case 商米:
                ret = printSocketBitmap(callbacks, pageCount, currentPage);
                break;
            case 济强:
                ret = printJqPages(callbacks, pageCount, currentPage);
                break;
            case 汉印tspl:
                ret = printTsplPages(callbacks, pageCount, currentPage);
                break;
            case 汉印:
                ret = printHanyinPages(callbacks, pageCount, currentPage);
                break;
            case 得实:
                ret = printFendarioPages(callbacks, pageCount, currentPage);
                break;
            case 得实130:
                ret = printZplPages(callbacks, pageCount, currentPage);
                break;
            case 佳博:
                ret = printJiaboPages(callbacks, pageCount, currentPage);
                break;
            case 思普瑞特:
                ret = printSipuruiPages(callbacks, pageCount, currentPage);
                break;
            case 芯烨:
                ret = printXinyePages(callbacks, pageCount, currentPage);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Works out the page size once, then for each page sets the index, installs a new listener,
     * sets up a page of pageWidth by pageHeight and runs printViews. Direction 1 selects angle 3,
     * which rotates every coordinate: x = pageWidth − y and y = x. Any exception ends the job with
     * false.
     */
    private boolean printQiruiPages(ReflectPrintRenderer callbacks, int pageCount, int currentPage) {
        boolean ret = false;
        try {
            TextPaint paint = new TextPaint();

            ViewManger m;
            m = callbacks.getViewManager();
            final int angle;
            if (m.Direction == 1) {
                angle = 3;
            } else
                angle = 0;
            if (angle == 3) {
                pageWidth = callbacks.getViewManager().Height;
                pageHeight = callbacks.getViewManager().Width;
            } else {
                pageWidth = callbacks.getViewManager().Width;
                pageHeight = callbacks.getViewManager().Height;
            }

            for (int i = currentPage; i < pageCount + currentPage; i++) {
                callbacks.setPrintIndex(i);
                LabelDrawListener labelDrawlistenr = new LabelDrawListener() {
                    @Override
                    public void drawLineStart(LineView line) {

                    }

                    @Override
                    public void drawLineEnd(LineView line) {
                        // Rotated boxes map both corners with x = pageWidth − Y and y = X.
                        if (angle == 3) {
                            int x0 = pageWidth - line.StartY;
                            int x1 = pageWidth - line.StopY;
                            int y0 = line.StartX;
                            int y1 = line.StopX;
                            qiruiPrinter.drawBox((int) line.StrokeWidth, x0, y0, x1, y1);
                        } else
                            qiruiPrinter.drawBox((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY);
                    }

                    @Override
                    public void drawText(LabelView text) {
                        int font = 1, bold = 0, under = 0;
                        // fontSize gets true here, so TextSize 17 to 20 maps to font 8. Other
                        // sizes map as in the unrotated paths.
                        font = fontSize(text.TextSize, true);

                        paint.setTextSize(text.TextSize);

                        int x = text.StartX;
                        int y = text.StartY;
                        if (text.MaxWidth == 0) {
                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            y = (int) (text.StartY + fontMetrics.ascent);
                        }

                        switch (text.TextTypeface) {
                            case Bold:
                                bold = 1;
                                break;
                            case Underline:
                                under = 1;
                                break;
                            default:
                                break;
                        }
                        // Rotated text goes to (pageWidth − y, x), with angle 3 as the rotation
                        // argument. Example: pageWidth 400, x 30 and an adjusted y of 78 give
                        // (322, 30).
                        int x1 = x, y1 = y;
                        if (angle == 3) {
                            x1 = pageWidth - y;
                            y1 = x;
                        }
                        qiruiPrinter.drawText(x1, y1, text.Content, font, angle, bold, under != 0, false);
                    }

                    @Override
                    public void drawImage(Bitmap bitmap, int x, int y, int w, int h, int rotate) {
                        int x1, y1;
                        Bitmap bitmap1 = bitmap;
                        if (angle == 3) {
                            int degree = 0;

                            // On rotated pages the image is turned before drawing: rotate 1 gives
                            // 180°, 2 gives 270°, and any value other than 1, 2 or 3 gives 90°.
                            // Rotate 3 gives 0°, which sets bitmap1 to null, so the return below
                            // skips that image.
                            switch (rotate) {
                                case 1:
                                    degree = 180;
                                    break;
                                case 2:
                                    degree = 270;
                                    break;
                                case 3:
                                    degree = 0;
                                    break;
                                default:
                                    degree = 90;
                                    break;
                            }

                            if (degree > 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(degree);
                                matrix.postScale(1f, 1f);

                                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix, true);
                            } else {
                                bitmap1 = null;
                            }
                            // The rotated image is placed at pageWidth − y − w, with the view's x
                            // as y. Unrotated pages keep the view's position and the original
                            // bitmap.
                            x1 = pageWidth - y - w;
                            y1 = x;
                        } else {
                            x1 = x;
                            y1 = y;
                        }
                        if (bitmap1 == null) return;
                        qiruiPrinter.drawGraphic(x1, y1, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
                    }

                    @Override
                    public void drawLine(LineView line) {
                        if (angle == 3) {
                            int x0 = pageWidth - line.StartY;
                            int y0 = line.StartX;
                            int x1 = pageWidth - line.StopY;
                            int y1 = line.StopX;
                            qiruiPrinter.drawLine((int) line.StrokeWidth, x0, y0, x1, y1, line.PaintStyle == 0 ? true : false);
                        } else
                            qiruiPrinter.drawLine((int) line.StrokeWidth, line.StartX, line.StartY, line.StopX, line.StopY, line.PaintStyle == 0 ? true : false);
                    }

                    @Override
                    public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                        int tempx = 0, tempy = 0;
                        if (angle == 3) {
                            // A rotated QR code starts at pageWidth − y − w, so its far edge lines
                            // up with the view's y. The module size is w / 30.
                            tempx = pageWidth - y - w;
                            tempy = x;
                        } else {
                            tempx = x;
                            tempy = y;
                        }
                        int qr = w / 30;
                        qiruiPrinter.drawQrCode(tempx, tempy, codeContent, 0, 2, qr);
                    }

                    @Override
                    public void drawBarCode(String codeContent, int x, int y, int width, int height, int rotate) {
                        if (angle == 3) {
                            if (rotate == 0) {
                                // On a rotated page an unrotated barcode is drawn with rotation
                                // value 3, at x = pageWidth − y − height and y = x + width.
                                // Example: pageWidth 400, x 20, y 50, width 200, height 60 give
                                // (290, 220).
                                int tempx = pageWidth - y - height;
                                qiruiPrinter.drawBarcode(tempx, x + width, codeContent, 1, 3, 3, height);
                            } else {
                                qiruiPrinter.drawBarcode(0, 0, codeContent, 1, 0, 3, height);
                                qiruiPrinter.drawBarcode(y, x, codeContent, 1, 0, 3, height);
                            }
                        } else {

                            if (rotate == 0)
                                qiruiPrinter.drawBarcode(x, y, codeContent, 1, 0, 3, height);
                            else
                                qiruiPrinter.drawBarcode(x, y + width, codeContent, 1, 3, 3, height);
                        }
                    }

                    @Override
                    public void endLabel() {
                        // Prints the page. On label paper it then feeds MarkLabelSize when
                        // positive and moves to the next label.
                        qiruiPrinter.print(0, 0);
                        if (callbacks.getViewManager().Paper == PaperType.标签纸) {

                            if (callbacks.getViewManager().MarkLabelSize > 0)
                                qiruiPrinter.feed(callbacks.getViewManager().MarkLabelSize);

                            qiruiPrinter.nextLabel();
                        }
                    }
                };
                callbacks.setViewPrinter(labelDrawlistenr);

                // pageSetup runs before printViews for every page, so each page's commands start
                // from a fresh page setup.
                qiruiPrinter.pageSetup(pageWidth, pageHeight);
                callbacks.printViews();
            }

            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Each bitmap from the PrintPageRenderer is encoded as raster bytes and written to the socket,
     * then both it and the renderer's bitmap are recycled. Write errors are ignored, and the job
     * goes on. The last callback disconnects, which closes the socket.
     */
    private void printSocketBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final PrintPageRenderer finalCallBacks = callBacks;
        PrintCallback pc = new PrintCallback() {
            @Override
            public boolean onFirstBitmap(int margin, int pageIndex, Bitmap b) {
                try {
                    byte[] bytes = BitmapRasterEncoder.encodeBitmap(b);
                    socket.getOutputStream().write(bytes);
                    socket.getOutputStream().flush();

                    Bitmap temp = finalCallBacks.getBitmap();
                    if (temp != null) {
                        temp.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                    if (b != null) {
                        b.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public boolean onPageBitmap(int jobNum, int pageNum, int pageIndex, Bitmap b) {
                try {
                    byte[] bytes = BitmapRasterEncoder.encodeBitmap(b);
                    socket.getOutputStream().write(bytes);
                    socket.getOutputStream().flush();

                    Bitmap temp = finalCallBacks.getBitmap();
                    if (temp != null) {
                        temp.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                    if (b != null) {
                        b.recycle();
                        AppLog.debug("recycle", "回收");
                    }
                } catch (Exception e) {

                }
                return false;
            }

            @Override
            public boolean onLastBitmap(int jobNum, int pageNum, Bitmap b) {
                if (b != null) {
                    try {
                        byte[] bytes = BitmapRasterEncoder.encodeBitmap(b);
                        socket.getOutputStream().write(bytes);
                        socket.getOutputStream().flush();

                        Bitmap temp = finalCallBacks.getBitmap();
                        if (temp != null) {
                            temp.recycle();
                            AppLog.debug("recycle", "回收");
                        }
                        if (b != null) {
                            b.recycle();
                            AppLog.debug("recycle", "回收");
                        }
                    } catch (Exception e) {

                    }
                }
                disconnect();
                return false;
            }
        };

        //设置回调
        callBacks.setCallback(pc);

        //开始处理
        callBacks.printPages(currentPage);
    }

    /**
     * Each bitmap becomes its own LPK130 page, sized to the bitmap: create, draw at 0,0, print
     * with both arguments 0, then recycle. The last callback disconnects after the final page.
     */
    private void printFujitsuBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        PrintCallback pc = new PrintCallback() {
            @Override
            public boolean onFirstBitmap(int margin, int pageIndex, Bitmap b) {
                fujitsuPrinter.NFCP_createPage(b.getWidth(), b.getHeight());
                fujitsuPrinter.NFCP_Page_printBitmap(0, 0, b);
                fujitsuPrinter.NFCP_printPage(0, 0);
                if (b != null) b.recycle();
                return true;
            }

            @Override
            public boolean onPageBitmap(int jobNum, int pageNum, int pageIndex, Bitmap b) {
                fujitsuPrinter.NFCP_createPage(b.getWidth(), b.getHeight());
                fujitsuPrinter.NFCP_Page_printBitmap(0, 0, b);
                fujitsuPrinter.NFCP_printPage(0, 0);
                if (b != null) b.recycle();
                return false;
            }

            @Override
            public boolean onLastBitmap(int jobNum, int pageNum, Bitmap b) {
                if (b != null) {
                    fujitsuPrinter.NFCP_createPage(b.getWidth(), b.getHeight());
                    fujitsuPrinter.NFCP_Page_printBitmap(0, 0, b);
                    fujitsuPrinter.NFCP_printPage(0, 0);
                    if (b != null) b.recycle();
                }
                disconnect();
                return false;
            }
        };

        //设置回调
        callBacks.setCallback(pc);

        //开始处理
        callBacks.printPages(currentPage);
    }

    /**
     * Entry point for PrintPageRenderer jobs. While ready it always returns true, whatever happens
     * in the chosen path. 思普瑞特 and 芯烨 have no case here and print nothing.
     */
    public boolean printBitmaps(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        if (!ready) return false;
        switch (printerType) {
            case 芝柯:
                printZhikeBitmaps(callBacks, pageCount, currentPage);
                break;
            case 得实:
                printSmartPrintLabels(callBacks, pageCount, currentPage);
                break;
            case 得实130:
                printZplLabels(callBacks, pageCount, currentPage);
                break;
            case 济强:
                printJqBitmaps(callBacks, pageCount, currentPage);
                break;
            case 商米:
                printSocketBitmaps(callBacks, pageCount, currentPage);
                break;
            case 汉印:
                printHanyinBitmaps(callBacks, pageCount, currentPage);
                break;
            case 佳博:
                printJiaboLabels(callBacks, pageCount, currentPage);
                break;
            case 富士通:
                printFujitsuBitmaps(callBacks, pageCount, currentPage);
                break;
            case 启锐:
                printQiruiLabels(callBacks, pageCount, currentPage);
                break;
            case 芝柯IPL:
                printIplLabels(callBacks, pageCount, currentPage);
                break;
            case 汉印tspl:
                printTsplLabels(callBacks, pageCount, currentPage);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Public, with no ready check. Each draw call builds a TSPL command string and sends it at
     * once. Every x shifts 15 to the right, the same as the 佳博 label path.
     */
    public void printTsplLabels(PrintPageRenderer callBacks, int pageCount, int currentPage) {
        final TextPaint paint = new TextPaint();
        LabelRenderer2 labelRenderer = new LabelRenderer2() {

            @Override
            public void setOrigin(int x, int y) {
                // Both values are divided by 8 for setupLabel, so 384 by 240 becomes 48 by 30. A
                // clear command is sent before any drawing.
                tsplPrinter.setupLabel((int) (x / 8.0), (int) (y / 8.0), 8, 4, 0, 0, 0);
                String command = tsplPrinter.clearCommand();
                tsplPrinter.send(command);
            }

            @Override
            public void startLabel() {
                String command = tsplPrinter.printCommand("1", "1");
                tsplPrinter.send(command);
            }

            @Override
            public void drawLineEnd(LineView line) {
                int x0 = line.StartX;
                int y0 = line.StartY;
                int x1 = line.StopX;
                int y1 = line.StopY;
                int left = x0 + 15;
                // The box width is the absolute x span and its height the absolute y span. The
                // thickness is fixed at 4.
                String command = tsplPrinter.boxCommand("" + left, "" + y0, "" + Math.abs(x1 + 15 - left), "" + Math.abs(y0 - y1), "4");
                tsplPrinter.send(command);
            }

            @Override
            public void drawText(LabelView text) {
                FontMagnification mul;
                paint.setTextSize(text.TextSize);
                // Magnification steps every 24 units of TextSize: below 48 gives ×1, 48 to 71
                // gives ×2, up to ×6 for 144 to 169, and ×7 from 170. Example: 100 gives MUL_4.
                if (text.TextSize < 48) {
                    mul = FontMagnification.MUL_1;
                } else if (text.TextSize >= 48 && text.TextSize < 72) {
                    mul = FontMagnification.MUL_2;
                } else if (text.TextSize >= 72 && text.TextSize < 96) {
                    mul = FontMagnification.MUL_3;
                } else if (text.TextSize >= 96 && text.TextSize < 120) {
                    mul = FontMagnification.MUL_4;
                } else if (text.TextSize >= 120 && text.TextSize < 144) {
                    mul = FontMagnification.MUL_5;
                } else {
                    mul = text.TextSize >= 144 && text.TextSize < 170 ? FontMagnification.MUL_6
                            : FontMagnification.MUL_7;
                }

                int x = text.StartX + 15;
                int ascent = text.MaxWidth == 0 ? (int) paint.getFontMetrics().ascent : 0;
                int y = text.StartY + ascent;
                // Adding a negative ascent can push y above the top edge, so y is held at 0 or
                // more.
                if (y < 0) {
                    y = 0;
                }
                // Font "9" and rotation "0" are fixed for every text item; only the magnification
                // varies.
                String command = tsplPrinter.textCommand("" + x, "" + y, "9", "0", mul.getValue(), text.Content);
                tsplPrinter.send(command);
            }

            @Override
            public void drawLineStart(LineView line) {

            }

            @Override
            public void drawLine(LineView line) {
                int x0 = line.StartX + 15;
                int y0 = line.StartY;
                int x1 = line.StopX + 15;
                int y1 = line.StopY;
                if (y0 == y1) {
                    int min = Math.min(x0, x1);
                    String command = tsplPrinter.barCommand("" + min, min == line.StartX ? "" + y0 : "" + y1,
                            "" + Math.abs(min - x1), "" + (int) line.StrokeWidth);
                    tsplPrinter.send(command);
                } else {
                    int min = Math.min(y0, y1);
                    String command = tsplPrinter.barCommand(min == line.StartY ? "" + x0 : "" + x1, "" + min,
                            "" + (int) line.StrokeWidth, "" + Math.abs(min - y1));
                    tsplPrinter.send(command);
                }
            }

            @Override
            public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                int qr = w / 30;
                // QR module size is w / 30, error level L, and the fixed arguments "A" and "0".
                String command = tsplPrinter.qrCodeCommand("" + (x + 15), "" + y, QrErrorLevel.LEVEL_L.getValue(), "" + qr, "A",
                        "0", codeContent);
                tsplPrinter.send(command);
            }

            @Override
            public void drawBarCode(String codeContent, int x, int y, int width, int height, int rotate) {
                // Code 128 barcodes are sent with height as given. Any nonzero rotate becomes
                // "90".
                String command = tsplPrinter.barcodeCommand("" + (x + 15), "" + y, "128", "" + height, "0", rotate == 0 ? "0" : "90", "3", "3",
                        codeContent);
                tsplPrinter.send(command);
            }

            @Override
            public void drawImage(Bitmap bmp, int x, int y, int w, int h, int angle) {
                tsplPrinter.drawBitmap(x + 15, y, bmp.getWidth(), bmp);
            }

            @Override
            public void endLabel() {
                disconnect();
            }
        };
        callBacks.setPrinter(labelRenderer);
        callBacks.printForward(currentPage);
    }


    // 点数转换为英寸（按203DPI计算）
    private double toDots(int size) {
        // Example: 406 gives 2.0, and 101 gives about 0.5.
        return size / 203d;
    }

    /**
     * Maps a text size to a scale factor in ranges: up to 10 gives 1, above 10 to 20 gives 1.6,
     * above 20 to 32 gives 2, above 32 to 48 gives 3, then one more per 8 units up to 10 for sizes
     * above 96. Example: 60 gives 5. NaN matches no range and gives 1.
     */
    private static double fontScale(float size) {

        if (size > 10 && size <= 20)
            return 1.6;
        else if (size > 20 && size <= 32)
            return 2;
        else if (size > 32 && size <= 48)
            return 3;
        else if (size > 48 && size <= 56)
            return 4;
        else if (size > 56 && size <= 64)
            return 5;
        else if (size > 64 && size <= 72)
            return 6;
        else if (size > 72 && size <= 80)
            return 7;
        else if (size > 80 && size <= 88)
            return 8;
        else if (size > 88 && size <= 96)
            return 9;
        else if (size > 96)
            return 10;

        return 1;
    }

    /**
     * Maps a text size to a font number: 16 or less gives 1, above 16 to 20 gives 1 or, with bold,
     * 8, then 2, 3, 4, 5 and 6 for the bands starting at 20, 24, 36, 48 and 64, and 7 from 72.
     * Example: 30 gives 3, and 18 with bold gives 8.
     */
    private static int fontSize(float size, boolean bold) {
        int font = 1;
        if (size > 16 && size <= 20) {
            if (bold)
                font = 8;
            else
                font = 1;
        } else if (size > 20 && size < 24) {
            font = 2;
        } else if (size >= 24 && size < 36) {
            font = 3;
        } else if (size >= 36 && size < 48) {
            font = 4;
        } else if (size >= 48 && size < 64) {
            font = 5;
        } else if (size >= 64 && size < 72) {
            font = 6;
        } else if (size >= 72) {
            font = 7;
        }
        return font;
    }

    // 以SmartPrint指令打印当前页；打印异常时记录日志并返回false
    private boolean printSmartPrintPage(ReflectPrintRenderer callbacks) {
        try {
            if (smartPrint == null || callbacks == null) return false;

            final TextPaint paint = new TextPaint();
            final int angle;

            ViewManger m;
            m = callbacks.getViewManager();

            if (m.Direction == 1) {
                angle = 3;
            } else {
                angle = 0;
            }
            if (angle == 3) {
                pageWidth = callbacks.getViewManager().Height;
                pageHeight = callbacks.getViewManager().Width;
            } else {
                pageWidth = callbacks.getViewManager().Width;
                pageHeight = callbacks.getViewManager().Height;
            }

            smartPrint.DSZPLLabelStart();
            smartPrint.DSZPLSetDirection((angle == 3 ? 1 : 0));
            smartPrint.DSZPLSetPageLength(toDots(pageHeight + 20));
            LabelDrawListener labelDrawlistenr = new LabelDrawListener() {
                @Override
                public void drawLineStart(LineView line) {

                }

                @Override
                public void drawLineEnd(LineView line) {

                }

                @Override
                public void drawText(LabelView text) {
                    if (TextUtils.isEmpty(text.Content))
                        return;
                    paint.setTextSize(text.TextSize);
                    double size = fontScale(text.TextSize);
                    int x = text.StartX;
                    int y = text.StartY;
                    // Rotated text goes to (pageWidth − StartY, StartX) with no ascent adjustment;
                    // only unrotated single-line text moves up by the ascent.
                    if (angle == 3) {
                        x = pageWidth - y;
                        y = text.StartX;
                    } else {
                        if (text.MaxWidth == 0) {
                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            y = (int) (text.StartY + fontMetrics.ascent);
                        }
                    }
                    // A y of 0 or below is raised to 2, so text is never placed at or above the
                    // top edge.
                    if (y <= 0)
                        y = 2;
                    if (text.MaxWidth == 0)
                        smartPrint.DSZPLPrintText(30, toDots(x), toDots(y), size, size, text.Content);
                    else {
                        // W characters fit on each line, where W = MaxWidth / TextSize. MaxWidth
                        // 300 and TextSize 24 give 12, so 30 characters print as lines of 12, 12
                        // and 6, spaced TextSize + 2 apart. A MaxWidth below TextSize gives 1.
                        int W = Math.max(1, (int) (text.MaxWidth / text.TextSize));

                        int nCount = (int) (text.Content.length() / W);
                        if (text.Content.length() % W > 0)
                            nCount++;

                        for (int i = 0; i < nCount; i++) {
                            int x1 = x, y1 = y;
                            int n = (i + 1) * W;
                            if (n > text.Content.length())
                                n = text.Content.length();
                            smartPrint.DSZPLPrintTextLine(toDots(x1), toDots(y1), Typeface.SERIF, text.TextTypeface == FontStyle.Bold, (int) text.TextSize, text.Content.substring(i * W, n));
                            // Rotated pages move each further line left by TextSize + 2, and
                            // unrotated pages move it down by the same amount.
                            if (angle == 3)
                                x = (int) (x1 - (text.TextSize + 2));
                            else
                                y = (int) (y1 + (text.TextSize + 2));
                        }
                    }

                }

                @Override
                public void drawLine(LineView line) {
                    // The thickness scales with the stroke: StrokeWidth 2 gives 0.01, and 0 gives
                    // 0.
                    float a = (float) (line.StrokeWidth * 0.005);
                    if (angle == 3) {
                        int x0 = pageWidth - line.StartY;
                        int y0 = line.StartX;
                        int x1 = pageWidth - line.StopY;
                        int y1 = line.StopX;

                        // A mapped y difference under 5 counts as horizontal, so nearly straight
                        // lines print straight.
                        if (Math.abs(y0 - y1) < 5) {
                            smartPrint.DSZPLPrintHLine(toDots(Math.min(x0, x1)), toDots(y1), toDots(Math.abs(x0 - x1)), a);
                        } else {
                            smartPrint.DSZPLPrintVLine(toDots(x0), toDots(Math.min(y0, y1)), toDots(Math.abs(y1 - y0)), a);
                        }
                    } else {
                        int x0 = line.StartX;
                        int y0 = line.StartY;
                        int x1 = line.StopX;
                        int y1 = line.StopY;
                        if (Math.abs(x0 - x1) < 5) {
                            smartPrint.DSZPLPrintVLine(toDots(x0), toDots(Math.min(y0, y1)), toDots(Math.abs(y1 - y0)), a);
                        } else {
                            smartPrint.DSZPLPrintHLine(toDots(Math.min(x0, x1)), toDots(y0), toDots(Math.abs(x1 - x0)), a);
                        }
                    }
                }

                @Override
                public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                    if (angle == 3) {
                        int tempx = pageWidth - y - h;
                        // A rotated QR code takes x = pageWidth − y − h and uses the view's x as
                        // y. The module size is w / 30, at least 1: w 20 gives 1 and w 150 gives
                        // 5.
                        smartPrint.DSZPLPrintQRCode(30, toDots(tempx), toDots(x), Math.max(1, w / 30), 'L', codeContent);
                    } else {
                        smartPrint.DSZPLPrintQRCode(30, toDots(x), toDots(y), Math.max(1, w / 30), 'L', codeContent);
                    }
                }

                @Override
                public void drawBarCode(String codeContent, int x, int y, int w, int h, int rotate) {
                    int tempx = x, tempy = y;
                    if (angle == 3) {
                        // For rotate 1 or 3 the direction flips before the barcode, and it is set
                        // back after it to the value the label was opened with. On unrotated pages
                        // those barcodes also switch the defaults to (2, 2), and the defaults
                        // return to (2, 1) after every barcode.
                        if (rotate == 1 || rotate == 3) {
                            tempx = pageWidth - y - w;
                            smartPrint.DSSetDirection(angle == 3 ? 0 : 1);
                        } else {
                            tempx = pageWidth - y - h;
                        }
                        tempy = x;
                    } else {
                        if (rotate == 1 || rotate == 3) {
                            smartPrint.DSZPLSetBarcodeDefaults(2, 2);
                            smartPrint.DSSetDirection(angle == 3 ? 0 : 1);
                        }
                    }
                    smartPrint.DSZPLPrintCode128(30, toDots(tempx), toDots(tempy), toDots(h), 1, 1, false, false, codeContent);
                    smartPrint.DSZPLSetBarcodeDefaults(2, 1);
                    if (rotate == 1 || rotate == 3)
                        smartPrint.DSSetDirection(angle == 3 ? 1 : 0);
                }

                @Override
                public void drawImage(Bitmap bitmap, int x, int y, int w, int h, int rotate) {
                    int x1, y1;
                    Bitmap bitmap1 = bitmap;
                    if (angle == 3) {
                        Matrix matrix = new Matrix();
                        if (rotate == 1 || rotate == 3) {
                            // (rotate + 1) × 90 gives 180° for rotate = 1 and 360° for rotate = 3;
                            // other values rotate by 90°.
                            matrix.postRotate((rotate + 1) * 90);
                            // Rotated images are placed from pageWidth − y minus the side that
                            // ends up across the page: w after a 180° or 360° turn, h after 90°.
                            // y1 takes the view's x.
                            x1 = pageWidth - y - w;
                            smartPrint.DSSetDirection(angle == 3 ? 0 : 1);
                        } else {
                            matrix.postRotate(90);
                            x1 = pageWidth - y - h;
                        }
                        y1 = x;
                        matrix.postScale(1f, 1f);
                        if (bitmap != null)
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                    } else {
                        x1 = x;
                        y1 = y;
                    }
                    if (bitmap1 != null)
                        smartPrint.DSZPLPrintImage(toDots(x1), toDots(y1), bitmap1, 1);

                    // The direction returns to the label's own value after any rotate 1 or 3
                    // image, matching the switch made above.
                    if (rotate == 1 || rotate == 3)
                        smartPrint.DSSetDirection(angle == 3 ? 1 : 0);
                }

                @Override
                public void endLabel() {
                    // Closes the label opened before drawing began.
                    smartPrint.DSZPLLabelEnd();
                }
            };

            callbacks.setViewPrinter(labelDrawlistenr);
            callbacks.printViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.debug("得实打印异常", "Exception:" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Stacks repeatPages copies of source vertically into a new ARGB_8888 bitmap, copy i starting
     * at i × height. Example: a 384 × 400 source with 3 copies gives 384 × 1200, with copies at y
     * 0, 400 and 800. The caller owns the result and recycles it.
     */
    private Bitmap repeatBitmap(Bitmap source, int repeatPages) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight() * repeatPages, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < repeatPages; i++) {
            canvas.drawBitmap(source, 0, source.getHeight() * i, null);
        }
        return result;
    }

    // 以ZPL指令打印当前页
    private boolean printDp330lPage(ReflectPrintRenderer callbacks) {
        // Records whether setLabelStart was sent, so the catch block closes the label only when
        // one was opened.
        boolean labelStarted = false;
        try {
            if (zpl == null || callbacks == null) return false;

            final TextPaint paint = new TextPaint();
            final int angle;

            ViewManger m;
            m = callbacks.getViewManager();

            if (m.Direction == 1) {
                angle = 3;
            } else {
                angle = 0;
            }
            if (angle == 3) {
                pageWidth = callbacks.getViewManager().Height;
                pageHeight = callbacks.getViewManager().Width;
            } else {
                pageWidth = callbacks.getViewManager().Width;
                pageHeight = callbacks.getViewManager().Height;
            }
            zpl.setLabelStart();
            labelStarted = true;
            zpl.setDirection((angle == 3 ? 1 : 0));
            zpl.setLabelLength(pageHeight + 50);
            LabelDrawListener labelDrawlistenr = new LabelDrawListener() {
                @Override
                public void drawLineStart(LineView line) {

                }

                @Override
                public void drawLineEnd(LineView line) {

                }

                @Override
                public void drawText(LabelView text) {
                    paint.setTextSize(text.TextSize);
                    int size = 5;
                    float s = text.TextSize;
                    if (s > 10 && s <= 15)
                        size = 5;
                    else if (s > 15 && s <= 32)
                        size = 2;
                    else if (s > 32 && s <= 48)
                        size = 3;
                    else if (s > 48 && s <= 56)
                        size = 4;
                    else if (s > 56 && s <= 64)
                        size = 5;
                    else if (s > 64 && s <= 72)
                        size = 6;
                    else if (s > 72 && s <= 80)
                        size = 7;
                    else if (s > 80 && s <= 88)
                        size = 8;
                    else if (s > 88 && s <= 96)
                        size = 9;
                    else if (s > 96)
                        size = 10;

                    int x = text.StartX;
                    int y = text.StartY;
                    // Rotated text goes to (pageWidth − StartY, StartX); only unrotated
                    // single-line text moves up by the negative ascent.
                    if (angle == 3) {
                        x = pageWidth - y;
                        y = text.StartX;
                    } else {
                        if (text.MaxWidth == 0) {
                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            y = (int) (text.StartY + fontMetrics.ascent);
                        }
                    }
                    if (y <= 0) y = 2;
                    if (text.MaxWidth == 0)
                        zpl.printTextTTF(x, y, (int) text.TextSize, (int) text.TextSize, text.Content);
                    else {
                        if (text.MaxWidth == 0)
                            zpl.printTextTTF(x, y, (int) text.TextSize, (int) text.TextSize, text.Content);
                        else {
                            // W characters fit per line, MaxWidth / TextSize rounded down and at
                            // least 1. Each following line moves down by TextSize + 2, or left by
                            // the same amount on rotated pages.
                            int W = Math.max(1, (int) (text.MaxWidth / text.TextSize));

                            int nCount = (int) (text.Content.length() / W);
                            if (text.Content.length() % W > 0)
                                nCount++;

                            for (int i = 0; i < nCount; i++) {
                                int x1 = x, y1 = y;
                                int n = (i + 1) * W;
                                if (n > text.Content.length())
                                    n = text.Content.length();
                                zpl.printTextTTF(x1, y1, (int) text.TextSize, (int) text.TextSize, text.Content.substring(i * W, n));
                                if (angle == 3)
                                    x = (int) (x1 - (text.TextSize + 2));
                                else
                                    y = (int) (y1 + (text.TextSize + 2));
                            }
                        }
                    }

                }

                @Override
                public void drawLine(LineView line) {
                    float l = line.StrokeWidth;
                    // Strokes below 1 are raised to 1, and the value is truncated when passed, so
                    // 2.5 becomes 2.
                    if (l < 1) l = 1;
                    if (angle == 3) {
                        int x0 = pageWidth - line.StartY;
                        int y0 = line.StartX;
                        int x1 = pageWidth - line.StopY;
                        int y1 = line.StopX;

                        if (Math.abs(y0 - y1) < 5) {
                            zpl.printHLine(Math.min(x0, x1), y1, Math.abs(x0 - x1), (int) l);
                        } else {
                            zpl.printVLine(x0, Math.min(y0, y1), Math.abs(y1 - y0), (int) l);
                        }
                    } else {
                        int x0 = line.StartX;
                        int y0 = line.StartY;
                        int x1 = line.StopX;
                        int y1 = line.StopY;
                        if (Math.abs(x0 - x1) < 5) {
                            zpl.printVLine(x0, Math.min(y0, y1), Math.abs(y1 - y0), (int) l);
                        } else {
                            zpl.printHLine(Math.min(x0, x1), y0, Math.abs(x1 - x0), (int) l);
                        }
                    }
                }

                @Override
                public void drawQrCode(String codeContent, int x, int y, int w, int h) {
                    AppLog.debug("Printer_DP330L", "DrawQRCode()-->content=" + codeContent + "x=" + x + "y=" + y + "w=" + w + "h=" + h);
                    if (angle == 3) {
                        int tempx = pageWidth - y - h;
                        // A rotated QR code takes x = pageWidth − y − h and uses the view's x as
                        // y. The module size is w / 30, at least 1.
                        zpl.printQRCode(tempx, x, Math.max(1, w / 30), 'L', codeContent);
                    } else {
                        zpl.printQRCode(x, y, Math.max(1, w / 30), 'L', codeContent);
                    }
                }

                @Override
                public void drawBarCode(String codeContent, int x, int y, int w, int h, int rotate) {
                    AppLog.debug("Printer_DP330L", "DrawBankCode()-->content=" + codeContent + "x=" + x + "y=" + y + "w=" + w + "h=" + h + "Rotate=" + rotate);
                    int tempx = x, tempy = y;
                    if (angle == 3) {
                        // Rotate 1 or 3 flips the direction around the barcode and restores the
                        // label's direction afterwards. On unrotated pages the defaults become (2,
                        // 2) for those codes and go back to (2, 1) after every barcode.
                        if (rotate == 1 || rotate == 3) {
                            tempx = pageWidth - y - w;
                            zpl.setDirection(angle == 3 ? 0 : 1);
                        } else {
                            tempx = pageWidth - y - h;
                        }
                        tempy = x;
                    } else {
                        if (rotate == 1 || rotate == 3) {
                            zpl.setBarcodeDefaults(2, 2);
                            zpl.setDirection(angle == 3 ? 0 : 1);
                        }
                    }
                    zpl.printCode128(tempx, tempy, h, 1, 1, false, false, codeContent);
                    zpl.setBarcodeDefaults(2, 1);
                    if (rotate == 1 || rotate == 3)
                        zpl.setDirection(angle == 3 ? 1 : 0);
                }

                @Override
                public void drawImage(Bitmap bitmap, int x, int y, int w, int h, int rotate) {
                    AppLog.debug("Printer_DP330L", "DrawImage()-->x=" + x + "y=" + y + "w=" + w + "h=" + h + "Rotate=" + rotate);
                    int x1, y1;
                    Bitmap bitmap1 = bitmap;
                    if (angle == 3) {
                        Matrix matrix = new Matrix();
                        if (rotate == 1 || rotate == 3) {
                            // (rotate + 1) × 90 turns rotate 1 by 180° and rotate 3 by 360°; other
                            // values turn by 90°. The x position subtracts w or h to match.
                            matrix.postRotate((rotate + 1) * 90);
                            x1 = pageWidth - y - w;
                            zpl.setDirection(angle == 3 ? 0 : 1);
                        } else {
                            matrix.postRotate(90);
                            x1 = pageWidth - y - h;
                        }
                        y1 = x;
                        matrix.postScale(1f, 1f);
                        if (bitmap != null)
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                    } else {
                        x1 = x;
                        y1 = y;
                    }
                    if (bitmap1 != null)
                        zpl.printBitmap(x1, y1, bitmap1);
                    // The direction returns to the label's own value after any rotate 1 or 3
                    // image.
                    if (rotate == 1 || rotate == 3)
                        zpl.setDirection(angle == 3 ? 1 : 0);
                }

                @Override
                public void endLabel() {
                    // Closes the label that setLabelStart opened before drawing.
                    zpl.setLabelEnd();
                }
            };
            callbacks.setViewPrinter(labelDrawlistenr);
            callbacks.printViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If drawing fails after the label was opened, setLabelEnd is still sent to close it.
            // Any error from that call is ignored, and the method returns false.
            if (labelStarted && zpl != null) {
                try {
                    zpl.setLabelEnd();
                } catch (Exception ignored) {}
            }
            return false;
        }
        return true;
    }
}
