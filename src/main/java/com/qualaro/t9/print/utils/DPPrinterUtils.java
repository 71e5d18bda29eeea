/*
 * Drives a DP330L label printer through the SmartPrint library, held in a lazily created
 * singleton. DP330L_Connect opens Bluetooth, links to an address and polls the link state until it
 * reads connected. Printer_DP330L then starts a ZPL label, sets its direction and page length, and
 * installs a LabelDrawListener on the renderer before printViews runs. Each callback turns a line,
 * text, barcode, QR code or image into SmartPrint calls, converting dots through transFormInch
 * (value / 203). In rotated mode (Direction 1) the page width and height swap, and element
 * positions map as x' = width - y, y' = x, with the shared width and height fields set per job and
 * read by the callbacks. Status messages from the library reach mHandler, which logs them and
 * shows toasts.
 */
package com.qualaro.t9.print.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendario.print.SmartPrint;
import com.qualaro.t9.print.enums.FontStyle;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.utils.AppLog;

import java.util.Set;

public class DPPrinterUtils {
    /**
     * Created once by getInstance, and it keeps the first Context passed in.
     */
    private static DPPrinterUtils mDpPrinterUtils = null;
    private final String TAG = "DPPrinterUtils";
    private Context mContext = null;
    private SmartPrint mSmartPrint = null;
    /**
     * The page size in dots for the current job, swapped in rotated mode. It is set at the start
     * of each Printer_DP330L call and read later by the draw callbacks.
     */
    private int width = 0 , height = 0;

    /**
     * DP330L打印机的连接
     */
    public boolean DP330L_Connect(String mAddress) {
        // Returns true only once the link state reads 3, checked every 100 ms for up to 100 tries
        // (about 10 seconds). An empty address, no adapter, a null paired set, a timeout or a
        // thrown error gives false. The calling thread sleeps throughout.
        int i=0;
        int linkedBT;
        try {
            if (!TextUtils.isEmpty(mAddress) && mAddress != null) {
                // getDefaultAdapter returns null when the device has no Bluetooth support.
                BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBtAdapter == null) {
                    Toast.makeText(mContext, "读取蓝牙设备错误", Toast.LENGTH_SHORT).show();
                    return false;
                }
                //得到配对设备
				Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
				// Only null is rejected: an empty paired set passes, and linking still goes ahead.
				if(pairedDevices == null) {
					Toast.makeText(mContext, "没有和打印机蓝牙配对", Toast.LENGTH_SHORT).show();
					return false;
				}
                // Builds SmartPrint again if the constructor could not. If that throws
                // LinkageError again, the catch below leads to false.
                if (mSmartPrint != null) {
                    mSmartPrint.DSOpenBT(mContext);
                    mSmartPrint.DSLinkBT(mAddress);
                    AppLog.debug(TAG, "mAddress=" + mAddress);
                } else {
                    mSmartPrint = new SmartPrint(mContext, mHandler);
                    mSmartPrint.DSOpenBT(mContext);
                    mSmartPrint.DSLinkBT(mAddress);
                    AppLog.debug(TAG, "重新NEW对象mAddress=" + mAddress);
                }

                // Sleeping before each read gives the link time to come up. Tries 1 to 100 each
                // wait 100 ms before reading the state.
                for (i = 1; ; i++) {
                    Thread.sleep(100);
                    linkedBT = mSmartPrint.DSIsLinkedBT();
                    AppLog.debug(TAG, "linkedBT=" + linkedBT);
                    // State 3 is the same value mHandler reports as connected for arg1 3.
                    if (linkedBT == 3) {
                        /** 已连接 */
                        return true;
                    }
                    if (i == 100) {
                        return false;
                    }
                    AppLog.debug(TAG, "i=" + i);
                }
            } else {
                Toast.makeText(mContext, "没有选择打印机", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            AppLog.debug(TAG, "DP330L_Connect Exception");
        }
        return false;
    }

    /**
     * DP330L打印机的断开
     */
    public void DP330L_DisConnect() {
        // Does nothing if SmartPrint was never built. The object is kept, so a later
        // DP330L_Connect reuses it.
        if (mSmartPrint != null) {
            mSmartPrint.DSColseBT();
            AppLog.debug(TAG, "DP330L_DisConnect");
        }
    }

    /**
     * Creates the instance under the class lock. Later calls ignore their context and return the
     * first instance.
     */
    public static synchronized DPPrinterUtils getInstance(Context context) {
        if (mDpPrinterUtils == null) {
            mDpPrinterUtils = new DPPrinterUtils(context);
        }
        return mDpPrinterUtils;
    }

    /**
     * mHandler is an instance field, so its initialiser has already run and SmartPrint receives a
     * ready Handler.
     */
    private DPPrinterUtils(Context context) {
        mContext = context;
        try {
            mSmartPrint = new SmartPrint(mContext, mHandler);
        } catch (LinkageError e) {
            // The printer library's native part is not on this device: connecting then fails.
            mSmartPrint = null;
        }
    }

    /**
     * DP330L打印方法
     */
    public boolean Printer_DP330L(ReflectPrintRenderer printRenderer) {
        // Returns false without printing if SmartPrint or the renderer is missing. Any Exception
        // caught below also gives false; otherwise the result is true.
        try {
            if (mSmartPrint == null || printRenderer == null) {
                return false;
            }
            AppLog.debug(TAG, "Printer_DP330L start");
            // One TextPaint is shared by every drawText call and reset to each label's text size
            // before its font metrics are read.
            final TextPaint textPaint = new TextPaint();
            final int rotation;
            // Direction 1 selects rotated mode, held as rotation 3 and sent to the printer as
            // direction 1. Every other value prints unrotated.
            if (printRenderer.getViewManager().Direction == 1) {
                rotation = 3;
            } else {
                rotation = 0;
            }
            // In rotated mode the axes swap: a 400 x 240 view gives width 240 and height 400.
            if (rotation == 3) {
                width = printRenderer.getViewManager().Height;
                height = printRenderer.getViewManager().Width;
            } else {
                width = printRenderer.getViewManager().Width;
                height = printRenderer.getViewManager().Height;
            }

            AppLog.debug(TAG, "Direction=" + printRenderer.getViewManager().Direction);
            AppLog.debug(TAG, "rotate=" + rotation);
            AppLog.debug(TAG, "width=" + width);
            AppLog.debug(TAG, "height=" + height);
            // The label is started before the direction, the page length and any drawing. endLabel
            // below closes it.
            mSmartPrint.DSZPLLabelStart();
            mSmartPrint.DSZPLSetDirection(rotation == 3 ? 1 : 0);
            // The page length adds 50 dots to the height: a height of 400 gives 450 / 203, about
            // 2.22.
            mSmartPrint.DSZPLSetPageLength(transFormInch(height + 50));
            // Each callback maps view coordinates to the printer frame and converts dots with
            // transFormInch before calling SmartPrint.
            printRenderer.setViewPrinter(new LabelDrawListener() {

                @Override
                public void drawLine(LineView lineView) {
                    // The stroke width is scaled by 0.005, so a StrokeWidth of 4 gives 0.02.
                    float lineWidth = (float) (lineView.StrokeWidth * 0.005);
                    // In rotated mode, ends mapped to x' = width - y, y' = x with X ends under 5
                    // dots apart become a horizontal printer line.
                    if (rotation == 3) {
                        int x0 = width - lineView.StartY;
                        int y0 = lineView.StartX;
                        int x1 = width - lineView.StopY;
                        int y1 = lineView.StopX;
                        // Example with width 240: StartX 10, StartY 20, StopX 12, StopY 120 gives
                        // x0 220, x1 120 and y1 12. The result is an HLine at x 120, y 12, 100
                        // dots long.
                        if (Math.abs(y0 - y1) < 5) {
                            mSmartPrint.DSZPLPrintHLine(transFormInch(Math.min(x0, x1)), transFormInch(y1),
                                    transFormInch(Math.abs(x0 - x1)), lineWidth);
                        } else {
                            mSmartPrint.DSZPLPrintVLine(transFormInch(x0), transFormInch(Math.min(y0, y1)),
                                    transFormInch(Math.abs(y1 - y0)), lineWidth);
                        }
                    } else {
                        int x0 = lineView.StartX;
                        int y0 = lineView.StartY;
                        int x1 = lineView.StopX;
                        int y1 = lineView.StopY;
                        // Unrotated, ends under 5 dots apart in X draw a vertical line; anything
                        // else draws a horizontal line at StartY, including diagonals.
                        if (Math.abs(x0 - x1) < 5) {
                            mSmartPrint.DSZPLPrintVLine(transFormInch(x0), transFormInch(Math.min(y0, y1)),
                                    transFormInch(Math.abs(y1 - y0)), lineWidth);
                        } else {
                            mSmartPrint.DSZPLPrintHLine(transFormInch(Math.min(x0, x1)), transFormInch(y0),
                                    transFormInch(Math.abs(x1 - x0)), lineWidth);
                        }
                    }

                }

                // Line start and end markers produce no printer output.
                @Override
                public void drawLineStart(LineView lineStartView) {

                }

                @Override
                public void drawLineEnd(LineView lineEndView) {

                }

                @Override
                public void drawText(LabelView textView) {
                    // Text size picks a magnification. Sizes up to 10 keep 1; sizes then step
                    // through 1.6, 2, 3 and 4 up to 56, rise by one per 8 up to 96, and give 10
                    // above 96. For example, TextSize 40 gives 3.
                    double txtSize = 1;
                    textPaint.setTextSize(textView.TextSize);
                    /**
                     * 打印字体的大小
                     */
                    if (textView.TextSize > 10 && textView.TextSize <= 20) {
                        txtSize = 1.6;
                    } else if (textView.TextSize > 20 && textView.TextSize <= 32) {
                        txtSize = 2;
                    } else if (textView.TextSize > 32 && textView.TextSize <= 48) {
                        txtSize = 3;
                    } else if (textView.TextSize > 48 && textView.TextSize <= 56) {
                        txtSize = 4;
                    } else if (textView.TextSize > 56 && textView.TextSize <= 64) {
                        txtSize = 5;
                    } else if (textView.TextSize > 64 && textView.TextSize <= 72) {
                        txtSize = 6;
                    } else if (textView.TextSize > 72 && textView.TextSize <= 80) {
                        txtSize = 7;
                    } else if (textView.TextSize > 80 && textView.TextSize <= 88) {
                        txtSize = 8;
                    } else if (textView.TextSize > 88 && textView.TextSize <= 96) {
                        txtSize = 9;
                    } else if (textView.TextSize > 96) {
                        txtSize = 10;
                    }

                    /** 在DP330L一个点 y */
                    int startX = textView.StartX, startY = textView.StartY;
                    // Rotated text starts at x' = width - StartY, y' = StartX. Unrotated
                    // single-line text adds the font ascent, which is negative, so its start moves
                    // up by about the text height.
                    if (rotation == 3) {
                        startX = width - textView.StartY;
                        startY = textView.StartX;
                    } else {
                        if (textView.MaxWidth == 0) {
                            Paint.FontMetrics fm = textPaint.getFontMetrics();
                            startY += fm.ascent;
                        }
                    }

                    // A start at or above the top edge, for example after the ascent shift, is
                    // clamped to 2 dots.
                    if (startY <= 0) {
                        startY = 2;
                    }

                    // MaxWidth 0 prints one unwrapped line with DSZPLPrintText at the chosen
                    // magnification. A non-zero MaxWidth splits the content into fixed character
                    // chunks, each printed with DSZPLPrintTextLine at the raw text size and bold
                    // flag.
                    if (textView.MaxWidth == 0) {
                        mSmartPrint.DSZPLPrintText(30, transFormInch(startX),
                                transFormInch(startY), txtSize, txtSize, textView.Content);
                    } else {
                        if (textView.MaxWidth == 0) {
                            mSmartPrint.DSZPLPrintText(30, transFormInch(startX),
                                    transFormInch(startY), txtSize, txtSize, textView.Content);
                        } else {
                            String content;
                            float lineHeight = (float) (textView.TextSize + 2);
                            // Characters per line are MaxWidth / TextSize, at least 1, and the
                            // line count rounds up. MaxWidth 200 and TextSize 24 give 8 per line,
                            // so 20 characters print as 8, 8 and 4.
                            int counts = Math.max(1, (int) (textView.MaxWidth / textView.TextSize));
                            int s2 = textView.Content.length() / counts;
                            int s1 = textView.Content.length() % counts > 0 ? 1 : 0;
                            int lineCounts = s2 + s1;

                            for (int i = 0; i < lineCounts; i++) {
                                s1 = (i + 1) * counts;
                                // The last chunk ends at the content length, so substring never
                                // runs past it.
                                int len = s1 > textView.Content.length() ? textView.Content.length() : s1;
                                content = textView.Content.substring(i * counts, len);
                                mSmartPrint.DSZPLPrintTextLine(transFormInch(startX), transFormInch(startY), Typeface.SERIF,
                                        textView.TextTypeface == FontStyle.Bold, (int) textView.TextSize, content);

                                // The compound assignment truncates back to int, so each line sits
                                // TextSize + 2 points lower, or toward smaller X when rotated.
                                if (rotation == 3) {
                                    startX -= lineHeight;
                                } else {
                                    startY += lineHeight;
                                }
                            }

                        }
                    }
                }

                @Override
                public void drawBarCode(String content, int x, int y, int width, int height, int rotate) {
                    AppLog.debug("Printer_DP330L", "DrawBankCode()-->content=" + content + "x=" + x + "y=" + y + "w=" + width + "h="
                            + height + "Rotate=" + rotate);
                    // The width and height parameters shadow the fields, so
                    // DPPrinterUtils.this.width names the page width. Rotated, the code maps to x'
                    // = page width - y - its size across (the barcode width for rotate 1 or 3,
                    // otherwise its height) and y' = x.
                    int printX = x;
                    if (rotation == 3) {
                        if (rotate == 1 || rotate == 3) {
                            printX = DPPrinterUtils.this.width - y - width;
                            mSmartPrint.DSSetDirection(rotation == 3 ? 0 : 1);
                        } else {
                            printX = DPPrinterUtils.this.width - y - height;
                        }
                        y = x;
                    } else {
                        if (rotate == 1 || rotate == 3) {
                            // Unrotated, a barcode with rotate 1 or 3 gets barcode defaults (2,
                            // 2.0) and direction 1 just for this code.
                            mSmartPrint.DSZPLSetBarcodeDefaults(2, 2.0);
                            mSmartPrint.DSSetDirection(rotation == 3 ? 0 : 1);
                        }
                    }

                    // The bar height is the given height in inches. Afterwards the barcode
                    // defaults return to (2, 1.0), and for rotate 1 or 3 the label's own direction
                    // (1 rotated, 0 otherwise) is restored for later elements.
                    mSmartPrint.DSZPLPrintCode128(30, transFormInch(printX), transFormInch(y),
                            transFormInch(height), 1, 1, false, false, content);
                    mSmartPrint.DSZPLSetBarcodeDefaults(2, 1.0);
                    if (rotate == 1 || rotate == 3) {
                        mSmartPrint.DSSetDirection(rotation == 3 ? 1 : 0);
                    }
                }

                @Override
                public void drawQrCode(String content, int x, int y, int w, int h) {
                    AppLog.debug("Printer_DP330L", "DrawQRCode()-->content=" + content + "x=" + x + "y=" + y + "w=" + w + "h="
                            + h);
                    // The rotated QR position is x' = width - y - h, y' = x. With width 240, x 30,
                    // y 50 and h 60, that gives x' 130 and y' 30.
                    if (rotation == 3) {
                        int rotatedX = width - y - h;
                        y = x;
                        x = rotatedX;
                    }
                    // The module size uses integer division: w 150 gives 5, and any w below 60
                    // gives 1. 'L' is the lowest QR error-correction level.
                    mSmartPrint.DSZPLPrintQRCode(30, transFormInch(x), transFormInch(y), Math.max(1, w / 30), 'L',
                            content);
                }

                @Override
                public void drawImage(Bitmap bitmap, int x, int y, int width, int height, int rotate) {
                    AppLog.debug("Printer_DP330L", "DrawImage()-->x=" + x + "y=" + y + "w=" + width + "h=" + height + "Rotate=" + rotate);
                    Bitmap bitmap1 = bitmap;
                    int x1 = x, y1 = y;
                    // In rotated mode the bitmap is turned with the page. For rotate 1 or 3 it
                    // turns (rotate + 1) * 90 degrees, which is 180 or 360; otherwise it turns 90.
                    // Its position maps the same way as a barcode's.
                    if (rotation == 3) {
                        Matrix m = new Matrix();
                        if (rotate == 1 || rotate == 3) {
                            m.postRotate((rotate + 1) * 90);
                            x1 = DPPrinterUtils.this.width - y - width;
                            mSmartPrint.DSSetDirection(rotation == 3 ? 0 : 1);
                        } else {
                            m.postRotate(90);
                            x1 = DPPrinterUtils.this.width - y - height;
                        }
                        y1 = x;
                        m.postScale(1f, 1f);
                        if (bitmap != null) {
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        }
                    }

                    // A null bitmap prints nothing, but a switched direction is still restored
                    // below.
                    if (bitmap1 != null) {
                        mSmartPrint.DSSetThreshold(230);
                        mSmartPrint.DSZPLPrintImageWhite(transFormInch(x1), transFormInch(y1), bitmap1, 1.0);
                    }

                    // Puts back the label direction switched above for a rotate 1 or 3 image.
                    if (rotate == 1 || rotate == 3) {
                        mSmartPrint.DSSetDirection(rotation == 3 ? 1 : 0);
                    }
                }

                @Override
                public void endLabel() {
                    // Closes the label opened by DSZPLLabelStart in Printer_DP330L.
                    mSmartPrint.DSZPLLabelEnd();
                }
            });
            // printViews drives the callbacks above; any exception that reaches here is caught
            // below and gives false.
            printRenderer.printViews();

        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.debug(TAG, "Printer_DP330L Exception" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 将系统的点数 转换为DP330L点数
     *
     * @param value int 值
     */
    public double transFormInch(int value) {
        // Divides dots by 203 without rounding: 203 gives 1.0, and 406 gives 2.0.
        return value / 203d;
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws without one. The first
     * getInstance call therefore has to come from a Looper thread such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries a link state in arg1: 0 disconnected, 2 connecting, 3 connected and 4
            // device lost, as the log texts show. what 6 carries a text under the key "local",
            // which is logged and shown as a toast.
            switch (msg.what) {
                // 连接状态变化, arg1 为状态
                case 1:
                    switch (msg.arg1) {
                        case 0:
                            AppLog.debug(TAG, "连接已断开");
                            break;
                        case 2:
                            AppLog.debug(TAG, "连接中......");
                            Toast.makeText(mContext, "连接中......", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            AppLog.debug(TAG, "连接OK");
                            Toast.makeText(mContext, "连接成功准备打印......", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            AppLog.debug(TAG, "设备丢失,请重新连接......");
                            Toast.makeText(mContext, "设备丢失,请重新连接.....", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    AppLog.debug(TAG, msg.getData().getString("local"));
                    Toast.makeText(mContext, msg.getData().getString("local"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
