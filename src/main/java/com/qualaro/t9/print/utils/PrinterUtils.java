/*
 * Static helpers that connect to several kinds of Bluetooth label printer and draw template views
 * on them. openPrinter picks a driver from substrings of the model name and keeps it in a static
 * field. The print methods use that same field, and closePrinter repeats the model tests to
 * release it. Each page-based print hands a LabelDrawListener to a ReflectPrintRenderer, which
 * calls the draw methods and endLabel, and in rotated mode coordinates are mirrored through the
 * static pageWidth. printArray and printArrayUni load a template, connect through PrinterManager
 * and print on a new thread.
 */
package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnonex.sdk.LPK130;
import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.JPL;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryColKey;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.FormatTitle;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.print.enums.ElementType2;
import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.enums.PaperType;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import printer.qr.QrPrinter;
import hanyin.HanPrinter;

import zpSDK.zpSDK.zpSDK;

public class PrinterUtils {
    /**
     * Model prefix that, in openPrinter and closePrinter, sends a model to the BtPrinter path
     * whatever the Bluetooth mode setting is.
     */
    public static String defaultModel = "XT408";
    private static BtPrinter btPrinter;
    private static QrPrinter qrPrinter;
    /**
     * Created when the class loads, unlike most of the other drivers, so its branch in openPrinter
     * and closePrinter has an instance without any init call.
     */
    private static JQPrinter jqPrinter = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
    /**
     * Built on the first open of a matching model and set back to null when closePrinter closes
     * its port, so the next open builds it again.
     */
    private static HanPrinter hanPrinter = null;
    /**
     * Created only in initLpkPrinter, and openPrinter's LPK branch calls it without a null check,
     * so initLpkPrinter has to run before that branch is reached.
     */
    private static LPK130 lpkPrinter = null;
    /**
     * Page size in dots for the print in progress. Each print method writes these fields and its
     * draw callbacks read pageWidth to mirror coordinates when rotated. All print methods of the
     * class share the two fields.
     */
    private static int pageWidth = 0;
    private static int pageHeight = 0;
    /**
     * Last address given to openPrinter. The port-open branch reads it from here instead of from
     * the parameter.
     */
    private static String printerAddress = "";
    /**
     * Read by the port-open branch of openPrinter, which returns false while it is null. Set
     * through getInstance or setContext.
     */
    private static Context context = null;
    /**
     * Main-looper handler made in initLpkPrinter and given to the LPK130 driver. Its messages with
     * what 1 become connection-state log lines and toasts.
     */
    public static Handler messageHandler;

    //====================中琅=====================
    private static void initZpSdk() {
        // Runs the same calls again by recursion whenever zpSDK.b(6000) gives anything but 0. No
        // attempt count is kept, so the method returns only after that call gives 0.
        zpSDK.e();
        int iRet = zpSDK.b(6000);
        if (iRet == 0) {
            zpSDK.b();
        } else {
            initZpSdk();
        }
    }

    /**
     * The class holds no instance state, because everything lives in static fields, so the
     * singleton matters only as the way getInstance stores the context.
     */
    private PrinterUtils() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        private final static PrinterUtils instance = new PrinterUtils();
    }

    /**
     * Replaces the shared context on every call, although the returned instance is the same each
     * time.
     */
    public static PrinterUtils getInstance(Context context) {
        PrinterUtils.context = context;
        return InstanceHolder.instance;
    }

    /**
     * Opens the driver that matches the model and returns whether it is connected. The order of
     * the tests matters. A model starting with defaultModel, or one containing XT, CS3, CC3 or CMM
     * while zkBluetoothMode is 1, takes the BtPrinter branch first. The same substrings with any
     * other mode reach the zpSDK branch. After that come the QR, JLP, port-open and LPK branches,
     * and every other model gets false.
     */
    public static boolean openPrinter(String btAddress, String Model) {
        if (TextUtils.isEmpty(btAddress) || TextUtils.isEmpty(Model)) {
            return false;
        }

        // Stored before the adapter lookup so that the port-open branch below can read the address
        // from the field.
        printerAddress = btAddress;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        // Android's getRemoteDevice throws IllegalArgumentException for a string that is not a
        // valid Bluetooth address, so such input leaves this method as an exception and does not
        // return false.
        BluetoothDevice mDevice = adapter.getRemoteDevice(btAddress);
        if (mDevice == null) return false;
        if (Model.startsWith(defaultModel) || ((Model.contains("XT") || Model.contains("CS3") || Model.contains("CC3") || Model.contains("CMM")) && AppSettings.zkBluetoothMode == 1)) {
            btPrinter = new BtPrinter();
            return btPrinter.connect(mDevice);
        }
        // Example: a model "CS3-A" with zkBluetoothMode 0 fails the first test and is caught here,
        // so it connects through zpSDK. A driver exception is logged and turned into false.
        if (Model.indexOf("XT") != -1 || Model.indexOf("DP") != -1 || Model.indexOf("HDT334") != -1 || Model.indexOf("CS3") != -1 || Model.indexOf("CC3") != -1 || Model.indexOf("CMM") != -1) {
            try {
                return zpSDK.b(adapter, mDevice);
            } catch (Exception e) {
                AppLog.debug("连接打印机异常", e.getMessage() + "");
                return false;
            }
        } else if (Model.indexOf("QR") != -1 && !Model.equals("QR380A")) {
            qrPrinter = new QrPrinter();
            return qrPrinter.connect(mDevice.getName(), btAddress);
        } else if (Model.indexOf("Feasy") != -1 || Model.indexOf("JLP") != -1) {
            // When open fails, control falls through to the final return false.
            if (jqPrinter.open(btAddress)) return true;
        } else if (Model.indexOf("BMAU") != -1 || Model.indexOf("HM") != -1 || Model.equals("QR380A")) {
            try {
                if (context == null) {
                    AppLog.debug("PrinterUtils", "OpenPrinter 汉印 mContext null");
                    return false;
                }

                // The driver object is built once. On later calls a port that is already open
                // returns true at once without being reopened.
                if (hanPrinter == null) {
                    hanPrinter = new HanPrinter(context, Model);
                    AppLog.debug("PrinterUtils", "OpenPrinter 汉印 PrinterHelper");
                } else {
                    if (HanPrinter.isOpened()) {
                        AppLog.debug("PrinterUtils", "OpenPrinter 汉印 已打开");
                        return true;
                    }
                }
                // Only a result of 0 counts as success. Any other value, or an exception, which is
                // only printed, ends at the final return false.
                int portOpen = HanPrinter.portOpen(printerAddress);
                AppLog.debug("PrinterUtils", "OpenPrinter 汉印 portOpen " + portOpen);
                if (portOpen == 0) {
                    AppLog.debug("PrinterUtils", "OpenPrinter 汉印 打开成功");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Model.indexOf("MY56CLOUD") != -1 || Model.toUpperCase().contains("LPK130")) {
            try {
                // Opens only when not yet connected and then reports the live connection state. An
                // exception from the driver gives false.
                if (!lpkPrinter.isDeviceConnected()) {
                    lpkPrinter.openDevice(mDevice);
                }
            } catch (Exception e) {
                return false;
            }

            return lpkPrinter.isDeviceConnected();
        }

        // Reached for unmatched models and for failed opens in the JLP and port-open branches.
        return false;
    }

    /**
     * Uses the BtPrinter left by openPrinter, so it returns false if no model ever took that
     * branch.
     */
    public static boolean printOnBtPrinter(ReflectPrintRenderer callbacks, int quantity, int NumberOfPrints) {
        return printBtPage(btPrinter, callbacks, quantity, NumberOfPrints);
    }

    /**
     * Prints quantity copies of the template's rendered bitmap through zpSDK. It returns false
     * when no bitmap was rendered, and it stops at the first copy where any step fails.
     */
    public static boolean printZpLabels(int quantity, ViewManger viewManger) {
        if (viewManger.bitmap == null) {
            return false;
        }
        // Direction 1 turns the bitmap once, before the loop, and the flag is reset, so the print
        // call below gets false for both directions.
        boolean Is_Rotate = viewManger.Direction == 1 ? true : false;
        if (Is_Rotate) {
            viewManger.RotateBitmap();
            Is_Rotate = false;
        }
        Bitmap paramBitmap;
        int n = 0;
        while (n < quantity) {
            // These locals hide the static page fields, which stay as they were. The page size is
            // the bitmap size divided by 7.2, so a 576 by 288 image gives 80 by 40.
            int pageWidth = (int) (viewManger.bitmap.getWidth() / 7.2);
            int pageHeight = (int) (viewManger.bitmap.getHeight() / 7.2);
            zpSDK.b = false;
            if (!zpSDK.a(pageWidth, pageHeight)) {
                return false;
            }
            paramBitmap = viewManger.bitmap;
            zpSDK.a(paramBitmap, 0.0, 0.0);
            // A failure here or in the page print returns false at once. Copies already sent stay
            // printed, and the caller cannot tell how many that was.
            if (zpSDK.d()) {
                AppLog.debug("PrinterUtils", "zp_printer_check_error ");
                return false;
            }

            if (!zpSDK.a(Is_Rotate)) {
                AppLog.debug("PrinterUtils", "zp_page_print false ");
                return false;
            }
            AppLog.debug("PrinterUtils", "zp_page_free ");
            // An exception from this call is swallowed so the loop goes on to the next copy.
            try {
                zpSDK.c();
            } catch (Exception e) {
            }
            // For label paper the configured MarkLabelSize is passed after each page.
            if (viewManger.Paper == PaperType.标签纸) {
                AppLog.debug("PrinterUtils", "manger.Paper " + viewManger.MarkLabelSize);
                zpSDK.a(viewManger.MarkLabelSize);
            }
            AppLog.debug("PrinterUtils", "Printer_XT4313A_NEW n " + n);

            n++;
        }
        // Also true when quantity is zero or negative, since the loop then runs no copies.
        return true;
    }

    /**
     * Applies the same model tests, in the same order, as openPrinter, so each close reaches the
     * driver that the open used. Any exception is caught and only printed.
     */
    public static void closePrinter(String btAddress, String Model) {
        try {
            if (Model.startsWith(defaultModel) || ((Model.contains("XT") || Model.contains("CS3") || Model.contains("CC3") || Model.contains("CMM")) && AppSettings.zkBluetoothMode == 1)) {
                if (btPrinter != null) {
                    btPrinter.close();
                }
            } else if (Model.indexOf("XT") != -1 || Model.indexOf("DP") != -1 || Model.indexOf("HDT334") != -1 || Model.indexOf("CS3") != -1 || Model.indexOf("CC3") != -1 || Model.indexOf("CMM") != -1) {

                // A model containing the name tested here goes through initZpSdk, which keeps
                // repeating until its call succeeds. Every other model waits 200 ms and then makes
                // a single call.
                if (Model.contains("DP-330L")) {
                    initZpSdk();
                } else {
                    SystemClock.sleep(200);
                    zpSDK.b();
                }

            } else if (Model.indexOf("Feasy") != -1 || Model.indexOf("JLP") != -1) {
                if (jqPrinter != null && jqPrinter.isOpen) {
                    // Blocks the calling thread, polling getPrinterState with a 4000 argument
                    // until it returns true, and only then closes the printer.
                    while (true) {
                        boolean isUsb = jqPrinter.getPrinterState(4000);
                        if (isUsb) break;
                        AppLog.debug("JLP打印机", "获取打印状态");
                    }
                    jqPrinter.close();
                }
            } else if (Model.indexOf("BMAU") != -1 || Model.indexOf("HM") != -1 || Model.equals("QR380A")) {
                if (hanPrinter != null) {
                    if (HanPrinter.isOpened()) {
                        AppLog.debug("PrinterUtils", "ClosePrinter 关闭打印机");
                        HanPrinter.portClose();
                        // Cleared so that the next openPrinter builds a new driver and opens the
                        // port again.
                        hanPrinter = null;
                    }
                }
            } else if (Model.indexOf("MY56CLOUD") != -1 || Model.toUpperCase().contains("LPK130")) {
                if (lpkPrinter != null && lpkPrinter.isDeviceConnected())
                    lpkPrinter.closeDevice();
            } else {
                // Any model none of the branches above match, including names openPrinter rejects,
                // closes the QrPrinter when it is connected.
                if (qrPrinter != null && qrPrinter.isConnected()) {
                    qrPrinter.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the template bitmap in one image call and returns that call's result. Only after a
     * successful send on label paper does it also feed to the start of the next label.
     */
    public static boolean printJqBitmap(ViewManger viewManger) {
        if (jqPrinter != null && jqPrinter.isOpen) {
            boolean isUsb = jqPrinter.esc.image.printOutFast(0, viewManger.bitmap, 0, 200);
            if (isUsb) {
                JPL jpl = jqPrinter.jpl;
                if (viewManger.Paper == PaperType.标签纸) {
                    jpl.feedNextLabelBegin();
                }
            }
            return isUsb;
        }
        // False when the printer was never opened or is closed.
        return false;
    }

    public static void setContext(Context context) {
        PrinterUtils.context = context;
    }

    /**
     * The boolean from printHanPage is dropped, so the caller cannot tell whether a driver was
     * open or a copy failed.
     */
    public static void printWithHanPrinter(ReflectPrintRenderer callbacks, int quantity, int NumberOfPrints) {
        printHanPage(hanPrinter, callbacks, quantity, NumberOfPrints);
    }

    /**
     * Returns the rows with their encrypted columns replaced by decrypted text. It returns null
     * when no encrypted-column keys are configured or when none of them appear in the first row.
     * Columns are chosen from the first row only, and every row is then read with that same column
     * list.
     */
    static JSONArray decryptRows(JSONArray jsonArray) {
        if (AppSettings.getInstance().encryColKeys == null) return null;
        if (AppSettings.getInstance().encryColKeys.size() <= 0) return null;

        JSONArray array = new JSONArray();
        ArrayList<FormatTitle> formatTitles = new ArrayList<>();
        // Scans the keys of row 0. A key that matches a configured ColName adds one FormatTitle
        // carrying that column's ETYpe, and break stops at the first match.
        for (Map.Entry<String, Object> value : jsonArray.getJSONObject(0).entrySet()) {
            for (EncryColKey encryColKey : AppSettings.getInstance().encryColKeys) {
                if (value == null) continue;
                if (!value.getKey().toString().equals(encryColKey.ColName)) continue;
                formatTitles.add(new FormatTitle(encryColKey.ColName, encryColKey.ETYpe));
                break;
            }
        }

        if (formatTitles.size() == 0) {
            return null;
        }

        // values of several rows are decrypted in one batch
        int R = AppSettings.batchCount / formatTitles.size();
        // R rows go in each batch. With batchCount 100 and 3 encrypted columns R is 33, so 70 rows
        // form batches starting at 0, 33 and 66, and the last one holds 4 rows.
        for (int i = 0; i < jsonArray.size(); i += R) {
            ArrayList<EncryptionValue> list = new ArrayList<>();

            for (int j = 0; j < R; j++) {
                // Stops at the end of the array so that the last, shorter batch is handled without
                // reading past it.
                if ((i + j) == jsonArray.size()) {
                    break;
                }

                JSONObject jsonObject = jsonArray.getJSONObject(i + j);
                for (int k = 0; k < formatTitles.size(); k++) {
                    FormatTitle formatTitle = formatTitles.get(k);
                    // Adding an empty string turns a missing column into the text "null" rather
                    // than a null reference. Entries are added row by row and then column by
                    // column, which is the order the write-back below depends on.
                    EncryptionValue encryptionValue = new EncryptionValue(jsonObject.getString(formatTitle.getTitle()) + "", formatTitle.getColFormat());
                    list.add(encryptionValue);
                }
            }

            // Up to four calls are made. If the fourth call fails too, a report is submitted and
            // the batch's rows are left out of the result.
            int m = 0;
            boolean failed = false;
            // The same list is read after this loop, so the decrypted text is taken from the value
            // fields of its entries.
            while (!EncryptedValueHelper.decryptValues(list)) {
                if (m == 3) {
                    new ApiClient().submitOpinion("安全改造", "表格-脱敏解密失败", null);
                    failed = true;
                    break;
                }

                m++;
            }

            // A failed batch is skipped, so the result can hold fewer rows than the input. If
            // every batch fails the result is empty, and the fallback tasks then print the raw
            // rows.
            if (failed) continue;

            for (int j = 0; j < R; j++) {
                if ((i + j) == jsonArray.size()) {
                    break;
                }

                JSONObject jsonObject = jsonArray.getJSONObject(i + j);
                // P is this row's first entry in the batch list. With 3 columns, row j of the
                // batch owns entries 3j to 3j+2.
                int P = j * formatTitles.size();
                for (int k = 0; k < formatTitles.size(); k++) {
                    FormatTitle formatTitle = formatTitles.get(k);
                    String value = list.get(P + k).value;

                    String LogPrinting = formatTitle.getTitle() + "," + value;
                    // A value equal to the text "null", as produced for a missing column above, is
                    // stored as an empty string.
                    jsonObject.put(formatTitle.getTitle(), TextUtils.equals("null", value) ? "" : value);
                    String LogPrinting2 = jsonObject.toJSONString();
                }

                // Rows are appended batch by batch in input order, so the result keeps the input
                // order apart from rows of failed batches.
                array.add(jsonObject);
            }
        }
        return array;
    }

    /**
     * 打印二维码图片
     *
     * @param quantity     打印数量
     * @param SyncCallback 打印画布回调
     * @return
     */
    public static boolean printQrLabels(int quantity, ReflectPrintRenderer SyncCallback) {
        if (qrPrinter == null || SyncCallback == null) {
            return false;
        }

        TextPaint textPaint = new TextPaint();
        // Direction 1 selects rotation 3 and swaps the page sides. A 400 by 240 template then
        // gives a 240 by 400 page, and the rotated callbacks mirror a y value as pageWidth minus
        // it.
        int Rotation = SyncCallback.getViewManager().Direction == 1 ? 3 : 0;
        if (Rotation == 3) {
            pageWidth = SyncCallback.getViewManager().Height;
            pageHeight = SyncCallback.getViewManager().Width;
        } else {
            pageWidth = SyncCallback.getViewManager().Width;
            pageHeight = SyncCallback.getViewManager().Height;
        }
        LabelDrawListener viewPrinter;
        // Each copy gets a new listener and a new page, and then the renderer calls the draw
        // methods and endLabel for that copy.
        for (int n = 0; n < quantity; ++n) {
            final int finalRotation = Rotation;
            viewPrinter = new LabelDrawListener() {
                @Override
                public void drawText(LabelView labelView) {
                    textPaint.setTextSize(labelView.TextSize);
                    // Maps the view's text size to a driver font number. Sizes of 16 or less keep
                    // 2, size 30 gives 3, and size 50 gives 5.
                    int TextSize = 2;
                    if (labelView.TextSize > 16 && labelView.TextSize <= 20) {
                        TextSize = 8;
                    } else if (labelView.TextSize > 20 && labelView.TextSize < 24) {
                        TextSize = 2;
                    } else if (labelView.TextSize >= 24 && labelView.TextSize < 32) {
                        TextSize = 3;
                    } else if (labelView.TextSize >= 32 && labelView.TextSize < 48) {
                        TextSize = 4;
                    } else if (labelView.TextSize >= 48 && labelView.TextSize < 64) {
                        TextSize = 5;
                    } else if (labelView.TextSize >= 64 && labelView.TextSize < 72) {
                        TextSize = 6;
                    } else if (labelView.TextSize >= 72 && labelView.TextSize < 72) {
                        TextSize = 7;
                    }
                    int labelView_StartY = labelView.StartY;
                    // With no wrap width, the negative ascent moves the y from the baseline up to
                    // the top of the text. StartY 100 with an ascent of -28 gives 72.
                    if (labelView.MaxWidth == 0) {
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        labelView_StartY = (int) ((float) labelView.StartY + fontMetrics.ascent);
                    }

                    int bold = 0;
                    boolean underline = false;
                    switch (labelView.TextTypeface) {
                        case Bold:
                            bold = 1;
                            break;
                        case Underline:
                            underline = true;
                            break;
                    }

                    int labelView_StartX = labelView.StartX;
                    int Rotation = finalRotation;
                    // Rotated text swaps axes: x becomes pageWidth minus y, and y becomes the
                    // original x. With pageWidth 240, y 72 and StartX 30, it is drawn at 168, 30.
                    if (Rotation == 3) {
                        labelView_StartX = pageWidth - labelView_StartY;
                        labelView_StartY = labelView.StartX;
                    }
                    qrPrinter.drawText(labelView_StartX, labelView_StartY, labelView.Content, TextSize, Rotation, bold, underline, false);
                }

                @Override
                public void drawLineEnd(LineView lineView) {
                    // In rotated mode the mirrored y values go into the driver's x slots and the
                    // original x values into its y slots, matching the text mapping.
                    if (finalRotation == 3) {
                        int y1 = pageWidth - lineView.StartY;
                        int y2 = pageWidth - lineView.StopY;
                        int x1 = lineView.StartX;
                        int x2 = lineView.StopX;
                        qrPrinter.drawRect((int) lineView.StrokeWidth, y1, x1, y2, x2);
                    } else {
                        qrPrinter.drawRect((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY);
                    }
                }

                @Override
                public void drawLine(LineView lineView) {
                    if (finalRotation == 3) {
                        int y1 = pageWidth - lineView.StartY;
                        int y2 = pageWidth - lineView.StopY;
                        int x1 = lineView.StartX;
                        int x2 = lineView.StopX;
                        qrPrinter.drawLine((int) lineView.StrokeWidth, y1, x1, y2, x2, lineView.PaintStyle == 0);
                    } else {
                        qrPrinter.drawLine((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY, lineView.PaintStyle == 0);
                    }
                }

                @Override
                public void drawQrCode(String Content, int StartX, int StartY, int Size, int Height) {
                    int nStartX = 0;
                    int nStartY = 0;
                    if (finalRotation == 3) {
                        // Rotated, the left edge is pageWidth minus StartY minus Size, so the code
                        // stays on the page after the turn. The module width is Size / 30, so a
                        // size of 150 gives 5.
                        nStartX = pageWidth - StartY - Size;
                        nStartY = StartX;
                    } else {
                        nStartX = StartX;
                        nStartY = StartY;
                    }
                    int Width = Size / 30;
                    qrPrinter.drawQrCode(nStartX, nStartY, Content, 0, 2, Width);
                }

                @Override
                public void drawBarCode(String Content, int StartX, int StartY, int Width, int Height, int Rotation) {
                    if (finalRotation == 3) {
                        // An unrotated barcode on a rotated page starts at the far end. With
                        // StartX 20 and Width 200 its y is 220, and the driver's rotation argument
                        // is 3.
                        if (Rotation == 0) {
                            int nStartX = pageWidth - StartY - Height;
                            int nStartY = StartX + Width;
                            qrPrinter.drawBarcode(nStartX, nStartY, Content, 1, 3, 3, Height);
                        } else {
                            qrPrinter.drawBarcode(0, 0, Content, 1, 0, 3, Height);
                            qrPrinter.drawBarcode(StartY, StartX, Content, 1, 0, 3, Height);
                        }
                    } else {
                        // On an unrotated page a rotated barcode starts at StartY plus Width, with
                        // rotation argument 3.
                        if (Rotation == 0) {
                            qrPrinter.drawBarcode(StartX, StartY, Content, 1, 0, 3, Height);
                        } else {
                            qrPrinter.drawBarcode(StartX, StartY + Width, Content, 1, 3, 3, Height);
                        }
                    }
                }

                @Override
                public void drawImage(Bitmap bitmap, int bitmapStartX, int bitmapStartY, int ImageWidth, int ImageHeight, int Rotation) {
                    Bitmap printBitmap = null;
                    int nStartX = 0;
                    int nStartY = 0;
                    // On a rotated page, image rotations 0, 1 and 2 turn the bitmap by 90, 180 and
                    // 270 degrees through a filtered createBitmap, and the position is mirrored
                    // like the QR code.
                    if (finalRotation == 3) {
                        nStartX = pageWidth - bitmapStartY - ImageWidth;
                        nStartY = bitmapStartX;
                        int angle = 90;
                        switch (Rotation) {
                            case 1:
                                angle = 180;
                                break;
                            case 2:
                                angle = 270;
                                break;
                            case 3:
                                angle = 0;
                                break;
                        }

                        boolean Planing = true;
                        if (angle > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);
                            matrix.postScale(1, 1);
                            printBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, Planing);
                        }
                    } else {
                        printBitmap = bitmap;
                        nStartX = bitmapStartX;
                        nStartY = bitmapStartY;
                    }
                    if (printBitmap == null) return;

                    qrPrinter.drawBitmap(nStartX, nStartY, printBitmap.getWidth(), printBitmap.getHeight(), printBitmap);
                }

                @Override
                public void endLabel() {
                    // Prints the page. On label paper it then sets the label length, if one is
                    // configured, and feeds to the next label.
                    qrPrinter.print(0, 0);
                    if (SyncCallback.getViewManager().Paper == PaperType.标签纸) {
                        if (SyncCallback.getViewManager().MarkLabelSize > 0) {
                            qrPrinter.setLabelLength(SyncCallback.getViewManager().MarkLabelSize);
                        }
                        qrPrinter.feedLabel();
                    }
                    AppLog.debug("QR380A打印机", "打印结束");
                }

                @Override
                public void drawLineStart(LineView lineView) {
                }
            };

            SyncCallback.setViewPrinter(viewPrinter);
            // The page is created before printViews so that the draw calls the renderer makes next
            // have a page to land on.
            qrPrinter.createPage(pageWidth, pageHeight);
            AppLog.debug("QR380A打印机", "打印结束1 " + pageWidth + " " + pageHeight);
            SyncCallback.printViews();
            AppLog.debug("QR380A打印机", "打印结束1");
        }
        return true;
    }

    /**
     * Renders one page of the template on the LPK130 device. It returns without output when
     * SyncCallback is null, and shows a toast when the device is missing or not connected.
     */
    public static void printWithLpk(ReflectPrintRenderer SyncCallback, int quantity, int NumberOfPrints) {
        if (SyncCallback == null) {
            return;
        }

        if (lpkPrinter == null || lpkPrinter.isDeviceConnected() == false) {
            showToast("请连接打印机!");
            AppLog.debug("PrinterUtils", "printerByBitmap 请连接打印机");
            return;
        }

        TextPaint textPaint = new TextPaint();
        // Same side swap as printQrLabels: direction 1 means rotation 3 with width and height
        // exchanged.
        int Rotation = SyncCallback.getViewManager().Direction == 1 ? 3 : 0;
        if (Rotation == 3) {
            pageWidth = SyncCallback.getViewManager().Height;
            pageHeight = SyncCallback.getViewManager().Width;
        } else {
            pageWidth = SyncCallback.getViewManager().Width;
            pageHeight = SyncCallback.getViewManager().Height;
        }
        final int finalRotation = Rotation;
        SyncCallback.setViewPrinter(new LabelDrawListener() {
            @Override
            public void drawText(LabelView labelView) {
                // Empty content is skipped before any font work.
                if (TextUtils.isEmpty(labelView.Content)) return;
                textPaint.setTextSize(labelView.TextSize);
                // Maps the text size to a driver font and a row height in dots. 60 gives font 3
                // with 48, 100 gives font 5 with 96, and 144 or more keeps font 7 with 96.
                int TextSize = 7;
                int StrDotMatrix = 96;
                if (labelView.TextSize < 48) {
                    TextSize = 2;
                    StrDotMatrix = 48;
                } else if (labelView.TextSize >= 48 && labelView.TextSize < 72) {
                    TextSize = 3;
                    StrDotMatrix = 48;
                } else if (labelView.TextSize >= 72 && labelView.TextSize < 96) {
                    TextSize = 4;
                    StrDotMatrix = 64;
                } else if (labelView.TextSize >= 96 && labelView.TextSize < 120) {
                    TextSize = 5;
                    StrDotMatrix = 96;
                } else if (labelView.TextSize >= 120 && labelView.TextSize < 144) {
                    TextSize = 6;
                    StrDotMatrix = 96;
                }

                int StartX = labelView.StartX;
                int StartY = labelView.StartY;

                String startPosition = labelView.Content + "x:" + StartX + "y:" + StartY;

                // The ascent is read only for unwrapped text. For wrapped text it stays 0, so the
                // offsets below then use the text size alone.
                int ascent = 0;
                if (labelView.MaxWidth == 0) {
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    ascent = (int) fontMetrics.ascent;
                }

                int labelView_StartX = 0;
                int labelView_StartY = 0;
                // Rotated text starts at pageWidth minus y plus the ascent plus twice the size.
                // With pageWidth 240, StartY 100, ascent -28 and size 20 that is 152. Unrotated
                // text moves 15 dots right, and y minus the ascent size is taken as a positive
                // number.
                if (finalRotation == 3) {
                    labelView_StartX = (int) (pageWidth - StartY + ascent + labelView.TextSize * 2);
                    labelView_StartY = labelView.StartX;
                } else {
                    labelView_StartX = StartX + 15;
                    labelView_StartY = Math.abs(StartY + ascent);
                }

                // Wrapped text first moves x back by twice the text size in both orientations,
                // since the ascent is 0 here. It then prints RowCount characters per row. MaxWidth
                // 300 with rows of 48 gives 6 characters per row, and each next row goes 52 dots
                // down, or 52 dots left when rotated.
                if (labelView.MaxWidth > 0) {
                    labelView_StartX = (int) (labelView_StartX - (ascent + labelView.TextSize * 2));
                    int RowCount = labelView.MaxWidth / StrDotMatrix;
                    RowCount = RowCount == 0 ? 1 : RowCount;
                    int endIndex = 0;
                    for (int startIndex = 0; labelView.Content.length() > startIndex; startIndex += RowCount) {

                        endIndex = startIndex + RowCount;
                        endIndex = labelView.Content.length() < endIndex ? labelView.Content.length() : endIndex;
                        String Content = labelView.Content.substring(startIndex, endIndex);

                        try {
                            String position = Content + "x:" + labelView_StartX + "y:" + labelView_StartY;
                            lpkPrinter.NFCP_Page_setText(labelView_StartX, labelView_StartY, Content, TextSize, finalRotation == 3 ? 1 : 0, 0, false, false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (finalRotation == 0) {
                            labelView_StartY += StrDotMatrix + 4;
                        } else labelView_StartX -= (StrDotMatrix + 4);
                    }
                } else {
                    try {
                        String Content = labelView.Content + "x:" + labelView_StartX + "y:" + labelView_StartY;
                        lpkPrinter.NFCP_Page_setText(labelView_StartX, labelView_StartY, labelView.Content, TextSize, finalRotation == 3 ? 1 : 0, 0, false, false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void drawLine(LineView lineView) {
                boolean isReal = true;
                if (lineView.StrokeWidth < 1) {
                    isReal = false;
                } else if (lineView.StrokeWidth == 1) {
                    isReal = true;
                } else {
                    isReal = true;
                }

                // Each line is drawn as an axis-aligned segment from its smaller end with width 3.
                // Ends whose x values differ by under 5 dots count as one direction, and the rest
                // as the other. Unrotated example: StartX 10, StopX 12, StartY 50, StopY 150 give
                // a vertical segment at x 10 from 44 to 144.
                if (finalRotation == 3) {
                    int y1 = pageWidth - lineView.StartY + 6;
                    int x1 = lineView.StartX - 3;
                    int y2 = pageWidth - lineView.StopY - 3 + 6;
                    int x2 = lineView.StopX - 3;
                    if (Math.abs(x1 - x2) < 5) {
                        String aa = "x" + y1 + "y" + x1 + "x1" + y2 + "y1" + x2;
                        lpkPrinter.NFCP_Page_drawLine(3, Math.min(y1, y2), x2, Math.min(y1, y2) + Math.abs(y1 - y2), x2);
                    } else {
                        String aa = "x" + y1 + "y" + x1 + "x1" + y2 + "y1" + x2;
                        lpkPrinter.NFCP_Page_drawLine(3, y1, Math.min(x1, x2), y1, Math.min(x1, x2) + Math.abs((x2 - x1)));
                    }
                } else {
                    int StartX = lineView.StartX;
                    int StartY = lineView.StartY - 6;
                    int StopX = lineView.StopX;
                    int StopY = lineView.StopY - 6;
                    if (Math.abs(StartX - StopX) < 5) {
                        String aa = "x" + StartX + "y" + StartY + "x1" + StopX + "y1" + StopY;
                        lpkPrinter.NFCP_Page_drawLine(3, StartX, Math.min(StartY, StopY), StartX, Math.min(StartY, StopY) + Math.abs(StopY - StartY));
                    } else {
                        String aa = "x" + StartX + "y" + StartY + "x1" + StopX + "y1" + StopY;
                        lpkPrinter.NFCP_Page_drawLine(3, Math.min(StartX, StopX), StopY, Math.min(StartX, StopX) + Math.abs((StartX - StopX)), StopY);
                    }
                }
            }

            @Override
            public void drawQrCode(String Content, int StartX, int StartY, int Size, int Height) {
                int nStartX = 0;
                int nStartY = 0;
                // Rotated, the code starts at pageWidth minus StartY minus Size and moves a
                // further Height to the right. Unrotated, it moves 15 dots right like the text.
                // The module width is Size / 30 in both cases.
                if (finalRotation == 3) {
                    nStartX = (int) (pageWidth - StartY - Size);
                    nStartY = StartX;
                } else {
                    nStartX = StartX + 15;
                    nStartY = StartY;
                }

                int Width = Size / 30;
                if (finalRotation == 3) {
                    lpkPrinter.NFCP_Page_printQrCode(nStartX + Height, nStartY, finalRotation == 3 ? 1 : 0, Width, 48, Content);
                } else {
                    lpkPrinter.NFCP_Page_printQrCode(nStartX, nStartY, finalRotation == 3 ? 1 : 0, Width, 48, Content);
                }
            }

            @Override
            public void drawBarCode(String Content, int StartX, int StartY, int Width, int Height, int Rotation) {
                // Both orientations add Height to the x start. Rotated, that start is pageWidth
                // minus StartY and y is StartX. Unrotated, it is StartX plus 15 with y unchanged.
                if (finalRotation == 3) {
                    int nStartX = (int) (pageWidth - StartY);
                    try {
                        lpkPrinter.NFCP_Page_drawBar((nStartX + Height), StartX, Content, 0x49, finalRotation == 3 ? 1 : 0, Width, Height);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    int nStartX = (int) (StartX + 15);
                    try {
                        lpkPrinter.NFCP_Page_drawBar(nStartX + Height, StartY, Content, 0x49, finalRotation == 3 ? 1 : 0, Width, Height);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void drawImage(Bitmap bitmap, int StartX, int bitmapStartY, int ImageWidth, int ImageHeight, int Rotation) {
            }

            @Override
            public void endLabel() {
                // Label paper passes 1 as the second argument, and other paper passes 0.
                lpkPrinter.NFCP_printPage(0, SyncCallback.getViewManager().Paper == PaperType.标签纸 ? 1 : 0);
            }

            @Override
            public void drawLineStart(LineView lineView) {
            }

            @Override
            public void drawLineEnd(LineView lineView) {
            }
        });

        // The page is created after the listener is set and before printViews, so the listener's
        // calls draw into it and endLabel prints it.
        lpkPrinter.NFCP_createPage(pageWidth, pageHeight);
        SyncCallback.printViews();
    }

    /**
     * Creates the LPK130 driver and its main-looper status handler. It must run before openPrinter
     * or printWithLpk reach that driver, and BaseActivity.currentActivity must be set because both
     * the driver and the toasts use it.
     */
    public static void initLpkPrinter() {
        messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 1 is handled. arg1 3 shows the connected toast and 2 the connecting
                // toast, while 0 and 1 warn only when the device has no Bluetooth adapter. Every
                // message is reported as handled.
                switch (msg.what) {
                    // 更新连接状态。
                    case 1:
                        AppLog.debug("PrinterUtils", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        switch (msg.arg1) {
                            case 3:
                                Toast.makeText(BaseActivity.currentActivity, "富士通打印机连接成功", Toast.LENGTH_SHORT).show();
                                AppLog.debug("PrinterUtils", "连接成功");
                                break;
                            case 2:
                                // 正在连接中。
                                AppLog.debug("PrinterUtils", "连接中...");
                                Toast.makeText(BaseActivity.currentActivity, "富士通打印机连接中,请稍等", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                            case 1:
                                if (BluetoothAdapter.getDefaultAdapter() == null) {
                                    Toast.makeText(BaseActivity.currentActivity, "本机没有找到蓝牙硬件或驱动存在问题", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        break;
                }

                return true;
            }
        });
        lpkPrinter = new LPK130(BaseActivity.currentActivity, messageHandler);
    }

    /**
     * Posts the toast to the UI thread so it can be called from print threads. An exception, for
     * example when there is no current activity, is caught and printed.
     */
    private static void showToast(final String s) {
        try {
            //在主线程中打开Toast
            BaseActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.currentActivity, s, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints quantity copies numbered from NumberOfPrints. Quantity 2 with NumberOfPrints 3 sets
     * print indexes 3 and 4. Each copy gets its own listener and page, and the method returns
     * false only when no BtPrinter is given.
     */
    public static boolean printBtPage(final BtPrinter printer, ReflectPrintRenderer SyncCallback, int quantity, int NumberOfPrints) {
        if (printer == null) {
            return false;
        }

        TextPaint textPaint = new TextPaint();
        int Rotation = SyncCallback.getViewManager().Direction == 1 ? 3 : 0;
        if (Rotation == 3) {
            pageWidth = SyncCallback.getViewManager().Height;
            pageHeight = SyncCallback.getViewManager().Width;
        } else {
            pageWidth = SyncCallback.getViewManager().Width;
            pageHeight = SyncCallback.getViewManager().Height;
        }
        // quantity becomes the end index, so the loop counts NumberOfPrints up to it.
        quantity = quantity + NumberOfPrints;
        while (NumberOfPrints < quantity) {
            SyncCallback.setPrintIndex(NumberOfPrints);
            final int finalRotation = Rotation;
            LabelDrawListener viewPrinter = new LabelDrawListener() {
                @Override
                public void drawText(LabelView labelView) {
                    textPaint.setTextSize(labelView.TextSize);
                    // Maps the text size to a driver font and a row height in dots for wrapping.
                    // Size 30 gives font 3 with 36, size 36 gives font 4 with 48, and 16 or less
                    // keeps font 2 with 32.
                    int TextSize = 2;
                    int StrDotMatrix = 32;
                    if (labelView.TextSize > 16 && labelView.TextSize <= 20) {
                        TextSize = 8;
                        StrDotMatrix = 20;
                    } else if (labelView.TextSize > 20 && labelView.TextSize < 24) {
                        TextSize = 2;
                        StrDotMatrix = 24;
                    } else if (labelView.TextSize >= 24 && labelView.TextSize < 36) {
                        TextSize = 3;
                        StrDotMatrix = 36;
                    } else if (labelView.TextSize >= 36 && labelView.TextSize < 48) {
                        TextSize = 4;
                        StrDotMatrix = 48;
                    } else if (labelView.TextSize >= 48 && labelView.TextSize < 64) {
                        TextSize = 5;
                        StrDotMatrix = 64;
                    } else if (labelView.TextSize >= 64 && labelView.TextSize < 72) {
                        TextSize = 6;
                        StrDotMatrix = 72;
                    } else if (labelView.TextSize >= 72) {
                        TextSize = 7;
                        StrDotMatrix = 96;
                    }

                    int labelView_StartY = labelView.StartY;
                    // With no wrap width the negative ascent moves the baseline y up to the top of
                    // the text, the same way as in printQrLabels.
                    if (labelView.MaxWidth == 0) {
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        labelView_StartY = (int) ((float) labelView.StartY + fontMetrics.ascent);
                    }

                    int bold = 0;
                    boolean underline = false;
                    switch (labelView.TextTypeface) {
                        case Bold:
                            bold = 1;
                            break;
                        case Underline:
                            underline = true;
                            break;
                    }

                    int StartX = labelView.StartX;
                    int StartY = labelView_StartY;
                    int Rotation = finalRotation;
                    // Rotated text swaps axes: x becomes pageWidth minus the adjusted y, and y
                    // becomes the view's x.
                    if (Rotation == 3) {
                        StartX = pageWidth - labelView_StartY;
                        StartY = labelView.StartX;
                    }

                    // RowCount is characters per row, at least 1: MaxWidth 200 at size 30 gives
                    // 200 / 36 = 5. Rows step by StrDotMatrix + 4, down in Y unrotated and toward
                    // smaller X when rotated.
                    if (labelView.MaxWidth > 0) {
                        int RowCount = labelView.MaxWidth / StrDotMatrix;
                        RowCount = RowCount == 0 ? 1 : RowCount;
                        int endIndex = 0;
                        for (int startIndex = 0; labelView.Content.length() > startIndex; startIndex += RowCount) {

                            endIndex = startIndex + RowCount;
                            endIndex = labelView.Content.length() < endIndex ? labelView.Content.length() : endIndex;

                            String Content = labelView.Content.substring(startIndex, endIndex);
                            printer.drawText(StartX, StartY, Content, TextSize, Rotation, bold, underline, false);

                            if (Rotation == 3) {
                                StartX -= StrDotMatrix + 4;
                            } else {
                                StartY += StrDotMatrix + 4;
                            }
                        }
                    } else {
                        printer.drawText(StartX, StartY, labelView.Content, TextSize, Rotation, bold, underline, false);
                    }
                }

                @Override
                public void drawLineEnd(LineView lineView) {
                    // Rectangles are mirrored like lines: the rotated branch puts pageWidth minus
                    // each y in the x slots and the original x values in the y slots.
                    if (finalRotation == 3) {
                        int y1 = pageWidth - lineView.StartY;
                        int y2 = pageWidth - lineView.StopY;
                        int x1 = lineView.StartX;
                        int x2 = lineView.StopX;
                        printer.drawRect((int) lineView.StrokeWidth, y1, x1, y2, x2);
                    } else {
                        printer.drawRect((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY);
                    }
                }

                @Override
                public void drawLine(LineView lineView) {
                    if (finalRotation == 3) {
                        int y1 = pageWidth - lineView.StartY;
                        int y2 = pageWidth - lineView.StopY;
                        int x1 = lineView.StartX;
                        int x2 = lineView.StopX;
                        printer.drawLine((int) lineView.StrokeWidth, y1, x1, y2, x2, lineView.PaintStyle == 0);
                    } else {
                        printer.drawLine((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY, lineView.PaintStyle == 0);
                    }
                }

                @Override
                public void drawQrCode(String Content, int StartX, int StartY, int Size, int Height) {
                    int nStartX = 0;
                    int nStartY = 0;
                    // Rotated, the code's left edge is pageWidth minus StartY minus Size, so it
                    // stays on the page. The module width is Size / 30.
                    if (finalRotation == 3) {
                        nStartX = pageWidth - StartY - Size;
                        nStartY = StartX;
                    } else {
                        nStartX = StartX;
                        nStartY = StartY;
                    }
                    int Width = Size / 30;
                    printer.drawQrCode(nStartX, nStartY, Content, 0, Width, 10);
                }

                @Override
                public void drawBarCode(String Content, int StartX, int StartY, int Width, int Height, int Rotation) {
                    // A rotated barcode on a rotated page starts at StartY plus Width minus
                    // Height: StartY 50, Width 200 and Height 60 give 190. An unrotated one is
                    // mirrored to pageWidth minus StartY minus Height.
                    if (finalRotation == 3) {
                        if (Rotation == 0) {
                            int nStartX = (int) (pageWidth - StartY - Height);
                            int nStartY = StartX + Width;
                            printer.drawBarcode(nStartX, nStartY, Content, 1, true, 3, Height);
                        } else {
                            printer.drawBarcode(StartY + Width - Height, StartX, Content, 1, false, 3, Height);
                        }
                    } else {
                        if (Rotation == 0) {
                            printer.drawBarcode(StartX, StartY, Content, 1, false, 3, Height);
                        } else {
                            printer.drawBarcode(StartX, StartY + Width, Content, 1, true, 3, Height);
                        }
                    }
                }

                @Override
                public void drawImage(Bitmap bitmap, int bitmapStartX, int bitmapStartY, int ImageWidth, int ImageHeight, int Rotation) {
                    Bitmap printBitmap = null;
                    int nStartX = 0;
                    int nStartY = 0;
                    // Rotated pages mirror the image position and turn the bitmap by the same
                    // angle table as printQrLabels.
                    if (finalRotation == 3) {
                        nStartX = pageWidth - bitmapStartY - ImageWidth;
                        nStartY = bitmapStartX;
                        int angle = 90;
                        switch (Rotation) {
                            case 1:
                                angle = 180;
                                break;
                            case 2:
                                angle = 270;
                                break;
                            case 3:
                                angle = 0;
                                break;
                        }

                        boolean Planing = true;
                        if (angle > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);
                            matrix.postScale(1, 1);
                            printBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, Planing);
                        }
                    } else {
                        printBitmap = bitmap;
                        nStartX = bitmapStartX;
                        nStartY = bitmapStartY;
                    }
                    if (printBitmap == null) return;

                    printer.drawBitmap(nStartX, nStartY, printBitmap.getWidth(), printBitmap.getHeight(), printBitmap);
                }

                @Override
                public void endLabel() {
                    // Label paper passes 1 as the second argument, and other paper passes 0.
                    printer.print(0, SyncCallback.getViewManager().Paper == PaperType.标签纸 ? 1 : 0);
                }

                @Override
                public void drawLineStart(LineView lineView) {
                }
            };
            // The listener is set before the page is created and the renderer is run last, so
            // every copy draws on a page of its own.
            SyncCallback.setViewPrinter(viewPrinter);
            printer.createPage(pageWidth, pageHeight);
            SyncCallback.printViews();
            ++NumberOfPrints;
        }
        return true;
    }

    /**
     * Same copy loop as printBtPage, driven through HanPrinter's static calls. Each draw call
     * catches and logs its own exceptions. An exception anywhere else makes the method return
     * false, while copies already sent stay printed.
     */
    public static boolean printHanPage(final HanPrinter printer, ReflectPrintRenderer SyncCallback, int quantity, int NumberOfPrints) {
        if (printer == null) {
            return false;
        }

        try {
            TextPaint textPaint = new TextPaint();
            int Rotation = SyncCallback.getViewManager().Direction == 1 ? 3 : 0;
            if (Rotation == 3) {
                pageWidth = SyncCallback.getViewManager().Height;
                pageHeight = SyncCallback.getViewManager().Width;
            } else {
                pageWidth = SyncCallback.getViewManager().Width;
                pageHeight = SyncCallback.getViewManager().Height;
            }

            quantity = quantity + NumberOfPrints;
            while (NumberOfPrints < quantity) {
                try {
                    // Before each copy the print area is the page height plus 4 on label paper, or
                    // plus 140 on other paper, so a 400-dot page gets 404 or 540.
                    if (SyncCallback.getViewManager().Paper == PaperType.标签纸) {
                        HanPrinter.printAreaSize("0", "200", "200", (pageHeight + 4) + "", "1");
                    } else {
                        HanPrinter.printAreaSize("0", "200", "200", (pageHeight + 140) + "", "1");
                    }
                } catch (Exception xx) {
                    xx.printStackTrace();
                }

                SyncCallback.setPrintIndex(NumberOfPrints);
                final int finalRotation = Rotation;
                LabelDrawListener viewPrinter = new LabelDrawListener() {
                    @Override
                    public void drawText(LabelView labelView) {
                        try {
                            textPaint.setTextSize(labelView.TextSize);
                            // The size picks a font and a scale: below 30 gives font 24 with no
                            // scale call, and from 48 up the scale is 2, 3 or 4. Size 60 gives
                            // font 24 at scale 2, and size 130 gives font 4 at scale 3.
                            int TextSize = 4;
                            if (labelView.TextSize < 30) {
                                TextSize = 24;
                            } else if (labelView.TextSize >= 30 && labelView.TextSize < 48) {
                                TextSize = 4;
                            } else if (labelView.TextSize >= 48 && labelView.TextSize < 72) {
                                TextSize = 24;
                                HanPrinter.setFontScale("2", "2");
                            } else if (labelView.TextSize >= 72 && labelView.TextSize < 96) {
                                TextSize = 4;
                                HanPrinter.setFontScale("2", "2");
                            } else if (labelView.TextSize >= 96 && labelView.TextSize < 120) {
                                TextSize = 24;
                                HanPrinter.setFontScale("3", "3");
                            } else if (labelView.TextSize >= 120 && labelView.TextSize < 144) {
                                TextSize = 4;
                                HanPrinter.setFontScale("3", "3");
                            } else if (labelView.TextSize >= 144 && labelView.TextSize < 170) {
                                TextSize = 24;
                                HanPrinter.setFontScale("4", "4");
                            } else {
                                HanPrinter.setFontScale("4", "4");
                            }

                            int labelView_StartY = labelView.StartY;
                            if (labelView.MaxWidth == 0) {
                                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                                labelView_StartY = (int) ((float) labelView.StartY + fontMetrics.ascent);
                            }

                            // The underline typeface sets nothing here; only bold is applied.
                            int bold = 0;
                            switch (labelView.TextTypeface) {
                                case Bold:
                                    bold = 1;
                                    break;
                                case Underline:
                                    bold = 0;
                                    break;
                            }

                            int StartX = labelView.StartX;
                            int StartY = labelView_StartY;
                            int Rotation = finalRotation;
                            // Rotated text swaps axes like the other printers: x is pageWidth
                            // minus the adjusted y and y is the view's x, and it is drawn with the
                            // rotated text command.
                            if (Rotation == 3) {
                                StartX = pageWidth - labelView_StartY;
                                StartY = labelView.StartX;

                                int last = -1;
                                try {
                                    if (bold == 1) {
                                        HanPrinter.setBold("1");
                                    }

                                    last = HanPrinter.drawText(HanPrinter.TEXT_ROTATED, TextSize + "", "10", StartX + "", StartY + "", labelView.Content);
                                    // Scale and bold are reset after each string so that the next
                                    // string starts at scale 1 in regular weight.
                                    HanPrinter.setFontScale("1", "1");
                                    if (bold == 1) {
                                        HanPrinter.setBold("0");
                                    }
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印文字返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawString: 汉印打印文字错误" + ex.getMessage());
                                }
                            } else {
                                try {
                                    if (bold == 1) {
                                        HanPrinter.setBold("1");
                                    }

                                    int last = HanPrinter.drawText(HanPrinter.TEXT, TextSize + "", "0", StartX + "", StartY + "", labelView.Content);
                                    HanPrinter.setFontScale("1", "1");
                                    if (bold == 1) {
                                        HanPrinter.setBold("0");
                                    }
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印文字返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawString: 汉印打印文字错误" + ex.getMessage());
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    @Override
                    public void drawLineEnd(LineView lineView) {
                        // Rotated boxes pass pageWidth minus each y in the x slots and the
                        // original x values in the y slots, and the width is the stroke width cut
                        // to an int.
                        if (finalRotation == 3) {
                            int y1 = pageWidth - lineView.StartY;
                            int y2 = pageWidth - lineView.StopY;
                            int x1 = lineView.StartX;
                            int x2 = lineView.StopX;
                            try {
                                int Width = (int) lineView.StrokeWidth;
                                int last = HanPrinter.drawBox(y1 + "", x1 + "", y2 + "", x2 + "", Width + "");
                                AppLog.debug("PrinterUtils", "DrawImage: 打印矩形返回值" + last);
                            } catch (Exception ex) {
                                AppLog.debug("PrinterUtils", "DrawRect: 汉印打印矩形错误" + ex.getMessage());
                            }
                        } else {
                            try {
                                int Width = (int) lineView.StrokeWidth;
                                int last = HanPrinter.drawBox(lineView.StartX + "", lineView.StartY + "", lineView.StopX + "", lineView.StopY + "", Width + "");
                                AppLog.debug("PrinterUtils", "DrawImage: 打印矩形返回值" + last);
                            } catch (Exception ex) {
                                AppLog.debug("PrinterUtils", "DrawRect: 汉印打印矩形错误" + ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void drawLine(LineView lineView) {
                        if (finalRotation == 3) {
                            int y1 = pageWidth - lineView.StartY;
                            int y2 = pageWidth - lineView.StopY;
                            int x1 = lineView.StartX;
                            int x2 = lineView.StopX;
                            try {
                                int Width = (int) lineView.StrokeWidth;
                                int last = HanPrinter.drawLine(y1 + "", x1 + "", y2 + "", x2 + "", Width + "");
                                AppLog.debug("PrinterUtils", "DrawImage: 打印直线返回值" + last);
                            } catch (Exception ex) {
                                AppLog.debug("PrinterUtils", "DrawLine: 汉印打印出错直线" + ex.getMessage());
                            }
                        } else {
                            try {
                                int Width = (int) lineView.StrokeWidth;
                                int last = HanPrinter.drawLine(lineView.StartX + "", lineView.StartY + "", lineView.StopX + "", lineView.StopY + "", Width + "");
                                AppLog.debug("PrinterUtils", "DrawImage: 打印直线返回值" + last);
                            } catch (Exception ex) {
                                AppLog.debug("PrinterUtils", "DrawLine: 汉印打印出错直线" + ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void drawQrCode(String Content, int StartX, int StartY, int Size, int Height) {
                        int nStartX = 0;
                        int nStartY = 0;
                        // Rotated, the code's left edge is pageWidth minus StartY minus Size. It
                        // is drawn with the horizontal command in both orientations, with module
                        // width Size / 30.
                        if (finalRotation == 3) {
                            nStartX = (int) (pageWidth - StartY - Size);
                            nStartY = StartX;
                        } else {
                            nStartX = StartX;
                            nStartY = StartY;
                        }
                        int Width = Size / 30;

                        try {
                            int last = HanPrinter.printQrCode(HanPrinter.HORIZONTAL, nStartX + "", nStartY + "", "2", Width + "", Content);
                            AppLog.debug("PrinterUtils", "DrawImage: 打印二维码码返回值" + last);
                        } catch (Exception ex) {
                            AppLog.debug("PrinterUtils", "DrawRect: 汉印打印二维码错误" + ex.getMessage());
                        }
                    }

                    @Override
                    public void drawBarCode(String Content, int StartX, int StartY, int Width, int Height, int Rotation) {
                        // On a rotated page an unrotated barcode starts at pageWidth minus StartY
                        // minus Height, and at StartX plus Width. With pageWidth 240, StartY 40,
                        // Height 60, StartX 10 and Width 200 that is 140, 210. A rotated barcode
                        // there uses the vertical command.
                        if (finalRotation == 3)
                        {
                            if (Rotation == 0) {
                                int nStartX = (int) (pageWidth - StartY - Height);
                                int nStartY = StartX + Width;
                                try {
                                    int last = HanPrinter.drawBarcode(HanPrinter.HORIZONTAL, HanPrinter.BARCODE_TYPE, "1", "1", Height + "", nStartX + "", nStartY + "", false, "7", "0", "5", Content);
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印条码返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                                }
                            } else {
                                try {
                                    int last = HanPrinter.drawBarcode(HanPrinter.VERTICAL, HanPrinter.BARCODE_TYPE, "1", "1", Height + "", (StartY + Width - Height) + "", StartX + "", false, "7", "0", "5", Content);
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印条码返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                                }
                            }
                        } else {
                            if (Rotation == 0) {
                                try {
                                    int last = HanPrinter.drawBarcode(HanPrinter.HORIZONTAL, HanPrinter.BARCODE_TYPE, "1", "1", Height + "", StartX + "", StartY + "", false, "7", "0", "5", Content);
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印条码返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                                }
                            } else {
                                try {
                                    int last = HanPrinter.drawBarcode(HanPrinter.HORIZONTAL, HanPrinter.BARCODE_TYPE, "1", "1", Height + "", StartX + "", (StartY + Width) + "", false, "7", "0", "5", Content);
                                    AppLog.debug("PrinterUtils", "DrawImage: 打印条码返回值" + last);
                                } catch (Exception ex) {
                                    AppLog.debug("PrinterUtils", "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void drawImage(Bitmap bitmap, int bitmapStartX, int bitmapStartY, int ImageWidth, int ImageHeight, int Rotation) {
                        Bitmap printBitmap = null;
                        int nStartX = 0;
                        int nStartY = 0;
                        // Rotated pages mirror the position and turn the bitmap by the same angle
                        // table as the other printers.
                        if (finalRotation == 3) {
                            nStartX = pageWidth - bitmapStartY - ImageWidth;
                            nStartY = bitmapStartX;
                            int angle = 90;
                            switch (Rotation) {
                                case 1:
                                    angle = 180;
                                    break;
                                case 2:
                                    angle = 270;
                                    break;
                                case 3:
                                    angle = 0;
                                    break;
                            }

                            if (angle > 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(angle);
                                matrix.postScale(1, 1);
                                printBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                        } else {
                            printBitmap = bitmap;
                            nStartX = bitmapStartX;
                            nStartY = bitmapStartY;
                        }
                        if (printBitmap == null) return;
                        try {
                            int last = HanPrinter.printImage(nStartX + "", nStartY + "", printBitmap, 1);
                            AppLog.debug("PrinterUtils", "DrawImage: 打印图片返回值" + last);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void endLabel() {
                        try {
                            // Label paper switches on label mode and sets the gap before printing.
                            // Other paper prints directly.
                            if (SyncCallback.getViewManager().Paper == PaperType.标签纸) {
                                //标记纸
                                String px = "40";
                                HanPrinter.enableLabelMode();
                                HanPrinter.setGap(px);
                                HanPrinter.print();
                            } else {
                                HanPrinter.print();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void drawLineStart(LineView lineView) {
                    }
                };

                // No page is created here. Each copy's area comes from the printAreaSize call at
                // the top of the loop.
                SyncCallback.setViewPrinter(viewPrinter);
                SyncCallback.printViews();

                ++NumberOfPrints;
            }

            // True once every copy has been handed to the renderer, whatever the individual draw
            // calls returned.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the template file, connects synchronously on the calling thread, then prints on a new
     * thread. The return value only says that printing was started. Each failure is reported
     * through messageHelper when one is given.
     */
    public static boolean printArray(String address, String model, String template, JSONArray jsonArray, MessageHelper messageHelper) {
        if (jsonArray == null || jsonArray.size() == 0) {
            if (messageHelper != null) {
                messageHelper.showError("暂无打印数据...");
            }
            return false;
        }

        // The template file is looked up as storageRoot/<template>.tyd. Which views and pages come
        // out depends on LabelDatabaseReader.
        String modelPath = String.format("%s/%s.tyd", AppSettings.storageRoot, template);
        ArrayList<ViewManger> managers = LabelDatabaseReader.loadManagers(modelPath, template);
        // An empty list means no template was found. Exactly one manager is treated as an error
        // whose Name is shown, so at least two are needed and the third is optional.
        if (managers.size() == 0) {
            if (messageHelper != null) {
                messageHelper.showError("暂无打印模板数据...");
            }
            return false;
        }

        if (managers.size() == 1) {
            if (messageHelper != null) {
                messageHelper.showError(String.format("模板有误[Error:%s]...", managers.get(0).Name));
            }
            return false;
        }

        // The connection is made on the calling thread with the current activity. When called from
        // PrintDataCallback's tasks, that is the MessageHelper's handler thread.
        final PrinterManager printerManager = new PrinterManager(address, model, BaseActivity.currentActivity, true);
        if (printerManager.connect() == false) {
            if (messageHelper != null) {
                messageHelper.showError("连接打印机失败...");
            }
            return false;
        }

        //打印方法
        final PrintPageRenderer printPageRenderer = new PrintPageRenderer(managers.get(0), managers.get(1), managers.size() > 2 ? managers.get(2) : null);
        printPageRenderer.setData(jsonArray.getJSONObject(0));
        printPageRenderer.setDataList(jsonArray);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread after this method has returned true, and its result is
                // not reported back.
                printerManager.printBitmaps(printPageRenderer, 1, 0);
            }
        }).start();
        return true;
    }

    /**
     * Same steps as printArray, but each error goes to the UniJSCallback as a code -1 object and
     * the connection uses the given context.
     */
    public static boolean printArrayUni(String address, String model, String template, JSONArray jsonArray, Context context, UniJSCallback contextCallback) {
        if (jsonArray == null || jsonArray.size() == 0) {
            invokeError("暂无打印数据...", contextCallback);
            return false;
        }

        String modelPath = String.format("%s/%s.tyd", AppSettings.storageRoot, template);
        ArrayList<ViewManger> managers = LabelDatabaseReader.loadManagers(modelPath, template);
        if (managers.size() == 0) {
            invokeError("暂无打印模板数据...", contextCallback);
            return false;
        }

        if (managers.size() == 1) {
            invokeError(String.format("模板有误[Error:%s]...", managers.get(0).Name), contextCallback);
            return false;
        }

        PrinterManager printerManager = null;
        try {
            printerManager = new PrinterManager(address, model, context, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (printerManager.connect() == false) {
            invokeError("连接打印机失败", contextCallback);
            return false;
        }

        //打印方法
        final PrintPageRenderer printPageRenderer = new PrintPageRenderer(managers.get(0), managers.get(1), managers.size() > 2 ? managers.get(2) : null);
        printPageRenderer.setData(jsonArray.getJSONObject(0));
        printPageRenderer.setDataList(jsonArray);
        final PrinterManager finalPrinterManager = printerManager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                finalPrinterManager.printBitmaps(printPageRenderer, 1, 0);
            }
        }).start();
        return true;
    }

    /**
     * Returns true only when an adapter exists and is already enabled.
     */
    public static boolean enableBluetooth(Context context, String btAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return false;
        }

        if (adapter.isEnabled()) {
            return true;
        }

        // Asks the user to turn Bluetooth on, with request code 2, and returns false; the answer
        // arrives later in the activity's onActivityResult. context must be a BaseActivity or the
        // cast throws.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((BaseActivity) context).startActivityForResult(intent, 2);
        return false;
    }

    /**
     * Requests a pay link for a waybill and stores its Url, OrderNo and Sxf on the KuaiZhao. It
     * returns false when nothing is due, the HTTP call fails or the reply is not usable.
     * call.execute blocks, so on Android this must run off the main thread.
     */
    public static boolean requestWePayUrl(KuaiZhao kuaiZhao, boolean isLite, boolean 否添加代收) {
        ArrayList<String> payTypes = new ArrayList<>();
        float payout = 0;
        // Only the two account types tested here add to payout. Any other type leaves it 0, and
        // the method returns before a request is built.
        if (kuaiZhao.getAcctype().equals("现付")) {
            // An empty amount counts as 0, but non-numeric text throws NumberFormatException out
            // of this method.
            payout = TextUtils.isEmpty(kuaiZhao.getAccnow()) ? 0.0f : Float.parseFloat(kuaiZhao.getAccnow());
            payTypes.add("现付");
        }

        // For this type the arrived amount and the collection amount are added only when above 0,
        // and each one adds its own pay type.
        if (kuaiZhao.getAcctype().equals("提付")) {
            float f1 = TextUtils.isEmpty(kuaiZhao.getAccarrived()) ? 0.0f : Float.parseFloat(kuaiZhao.getAccarrived());
            float f2 = TextUtils.isEmpty(kuaiZhao.getAccdaishou()) ? 0.0f : Float.parseFloat(kuaiZhao.getAccdaishou());
            if (f1 > 0) {
                payout += f1;
                payTypes.add("提付");
            }

            // When 否添加代收 is true the collection amount is left out: arrived 12.5 with collection
            // 100 gives 12.5 instead of 112.5.
            if (f2 > 0 && !否添加代收) {
                payout += f2;
                payTypes.add("代收货款");
            }
        }

        if (payout == 0.0f) return false;
        String payMsg = "";
        // The request also carries the waybill's unit and all of its account fields as one
        // receivable entry, whatever was added to payout.
        JSONArray receivable = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("unit", kuaiZhao.getUnit());
        object.put("acctype", kuaiZhao.getAcctype());
        object.put("accnow", kuaiZhao.getAccnow());
        object.put("accarrived", kuaiZhao.getAccarrived());
        object.put("accback", kuaiZhao.getAccback());
        object.put("accmonth", kuaiZhao.getAccmonth());
        object.put("outaccback", kuaiZhao.getOutaccback());
        object.put("acchuikou", kuaiZhao.getAcchuikou());
        object.put("accdaishou", kuaiZhao.getAccdaishou());
        object.put("accsrjincang", kuaiZhao.getAccsrjincang());
        receivable.add(object);

        // The total is sent with two decimals, so 12.5 becomes "12.50".
        DecimalFormat format = new DecimalFormat("0.00");
        String ATitle = "付运费(" + kuaiZhao.getUnit() + ")";
        payMsg = PayApiRequests.buildPaymentRequest(format.format(payout), payMsg, ATitle, receivable, "1", payTypes, 2);
        byte[] byteArray = null;
        try {
            byteArray = ("datastr=" + payMsg).getBytes("UTF-8");
        } catch (Exception ex) {
        }

        // The built message is sent as a form body with the field datastr.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), byteArray);
        Request request = new Request.Builder().url(AppSettings.outsideUrl("https://pay.service.example/PayInfo.ashx")).post(body).build();
        Call call = AppSettings.getInstance().getHttpClient().newCall(request);
        try {
            Response response = call.execute();
            // Success needs an HTTP success code, State 1 and a Result that decodes to an object.
            // Reading the body as a string closes the response, and the failure branch closes it
            // directly.
            if (response.isSuccessful()) {
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                JSONObject result = PayApiRequests.parseBase64Object(jsonObject.getString("Result"));
                if (result != null && jsonObject.getIntValue("State") == 1) {
                    kuaiZhao.setWepay_url(result.getString("Url"));
                    kuaiZhao.setWepay_orderno(result.getString("OrderNo"));
                    kuaiZhao.setWepay_sxf(result.getString("Sxf"));
                    return true;
                }
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Ends a label on the Qirui printer with the configured print arguments (the printer's print
     * mode and skip); nothing happens while that printer is not connected.
     */
    public static void finishQiruiLabel(int printParam, int printValue) {
        if (qrPrinter != null && qrPrinter.isConnected()) {
            qrPrinter.print(printParam, printValue);
        }
    }

    /**
     * The print template file must be there before anything is printed; without it the user is
     * told to set the templates up first.
     */
    public static boolean checkTemplate(Context context, String templatePath) {
        if (templatePath != null && new java.io.File(templatePath).exists()) {
            return true;
        }
        Toast.makeText(context, "暂无打印模板，请先设置打印模板...", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Scans every view and returns at the first QR-code picture whose content, in lower case,
     * contains wepay_url. Empty content is skipped.
     */
    public static boolean hasWePayQr(ViewManger viewManger) {
        for (BaseView baseView : viewManger.mView) {
            if (baseView.ViewType == ElementType2.ImageView) {
                PictureView pictureView = (PictureView) baseView;
                if (pictureView.Type == ImageCodeType.QRCode) {
                    if (!TextUtils.isEmpty(pictureView.Content) && pictureView.Content.toLowerCase().contains("wepay_url")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The error object carries code "-1" and the message. With a null callback the error is
     * dropped.
     */
    public static void invokeError(String ErrorStr, UniJSCallback contextCallback) {
        JSONObject object = new JSONObject();
        object.put("code", "-1");
        object.put("msg", ErrorStr);
        if (contextCallback != null)
            contextCallback.invoke(object);
    }

    /**
     * Requests the list rows for a waybill and prints them later from PrintDataCallback, so true
     * only means the request was sent. The type string, not the chosen template, is what
     * PrintDataCallback later loads as the print template.
     */
    public static boolean printOrderSheet(String address, String model, String kuaiDiLeiXin, String KuaiDiDanHao, String XianLu, MessageHelper messageHelper) {
        String template = "";
        // When the type contains none of the three words, the request is built with an empty
        // template name.
        if (kuaiDiLeiXin.contains("短驳")) {
            template = "短驳清单_APP_V3";
        } else if (kuaiDiLeiXin.contains("配载")) {
            template = "配载清单_APP_V3";
        } else if (kuaiDiLeiXin.contains("送货")) {
            template = "送货清单_APP_V3";
        }

        ServiceRequest2 request2 = new ServiceRequest2(template);
        request2.putParam("inoneflag", KuaiDiDanHao);
        request2.putParam("site", XianLu);

        new ApiClient().postRequest(request2, new PrintDataCallback(messageHelper, address, model, kuaiDiLeiXin));
        return true;
    }

    /**
     * Same as printOrderSheet, but the reply, the printing and any error go through
     * UniPrintDataCallback to the UniJSCallback.
     */
    public static boolean printOrderSheetUni(String address, String model, String kuaiDiLeiXin, String KuaiDiDanHao, String XianLu, Context context, MessageHelper messageHelper, UniJSCallback contextCallback) {
        String template = "";
        if (kuaiDiLeiXin.contains("短驳")) {
            template = "短驳清单_APP_V3";
        } else if (kuaiDiLeiXin.contains("配载")) {
            template = "配载清单_APP_V3";
        } else if (kuaiDiLeiXin.contains("送货")) {
            template = "送货清单_APP_V3";
        }

        ServiceRequest2 request2 = new ServiceRequest2(template);
        request2.putParam("inoneflag", KuaiDiDanHao);
        request2.putParam("site", XianLu);

        new ApiClient().postRequest(request2, new UniPrintDataCallback(contextCallback, messageHelper, address, model, kuaiDiLeiXin, context));
        return true;
    }


}
