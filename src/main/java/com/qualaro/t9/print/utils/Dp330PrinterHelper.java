/*
 * Sends labels to a Bluetooth printer as ZPL commands through one shared instance. connect opens a
 * BluetoothPipe to the given address and wraps it in a ZPL writer, retrying until that works, and
 * disconnect drops both. printLabel reads the page size and direction from the renderer's view
 * manager and opens a label. It then hands the renderer a LabelDrawListener whose methods turn
 * each text, line, QR code, barcode and image into ZPL calls on the shared writer. The label width
 * and height fields are set by printLabel and read by those listener methods, so connect must
 * succeed before printLabel can print anything.
 */
package com.qualaro.t9.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendario.print.PrintCommands.ZPL;
import com.fendario.print.Transmission.BluetoothPipe;
import com.fendario.print.Transmission.Pipe;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.utils.AppLog;

import java.io.IOException;

public class Dp330PrinterHelper
{
    /**
     * Only used to show Toast messages when connect rejects its input.
     */
    private Context context = null;
    /**
     * Connection to the printer, null while disconnected; the ZPL writer sends through it, and
     * connect and disconnect close it.
     */
    private Pipe pipe;
    private ZPL zpl = null;


    /**
     * Page size for the current printLabel call, with width and height already swapped for rotated
     * printing; the listener methods use labelWidth to mirror coordinates.
     */
    private int  labelWidth=0;
    private int  labelHeight=0;

    private static Dp330PrinterHelper instance;

    private Dp330PrinterHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Lazily creates the single instance; the Context from the first call is kept and later
     * Contexts are ignored.
     */
    public  synchronized static Dp330PrinterHelper getInstance(Context context) {
        if (null == instance) {
            instance = new Dp330PrinterHelper(context);
        }
        return instance;
    }

    /**
     * Returns true once a pipe and ZPL writer exist for the address. Returns false on an empty
     * address, a missing adapter, a null bonded set, 100 failed attempts, or any other exception
     * such as an interrupted sleep.
     */
    public boolean connect(String mPrinterAddress)
    {
        try {
            if (TextUtils.isEmpty(mPrinterAddress) || (mPrinterAddress == null)) {
                Toast.makeText(context, "没有选择打印机", Toast.LENGTH_SHORT).show();
                return false;
            }
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(context, "读取蓝牙设备错误", Toast.LENGTH_SHORT).show();
                return false;
            } else if (mBluetoothAdapter.getBondedDevices() == null) {
                Toast.makeText(context, "没有和打印机蓝牙配对", Toast.LENGTH_SHORT).show();
                return false;
            }

            // An earlier connection is closed first so a reconnect starts from a fresh pipe.
            if (pipe != null) {
                pipe.close();
                pipe = null;
            }

            if (zpl != null) {
                zpl = null;
            }

            // 最多尝试100次连接，每次间隔100毫秒
            int i = 0;
            while(true) {
                i++;
                Thread.sleep(100L);
                try {
                    // An IOException from the BluetoothPipe constructor is swallowed so the loop
                    // retries after the next sleep.
                    if (zpl == null) {
                        pipe = new BluetoothPipe(mPrinterAddress);
                        zpl = new ZPL(pipe);
                    }
                } catch (IOException e) {}
                if (pipe != null && zpl != null) {
                    return true;
                }
                if (i == 100) {
                    return false;
                }
                AppLog.debug("DPPrinterUtils", "i=" + i);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            AppLog.debug("DPPrinterUtils", "DP330L_Connect Exception");
            return false;
        }
    }

    /**
     * Afterwards printLabel returns false until connect succeeds again.
     */
    public void disconnect()
    {
        if (pipe != null) {
            pipe.close();
            pipe = null;
        }
        if (zpl != null) {
            zpl = null;
        }
    }




    /**
     * Returns false when not connected or callbacks is null. An exception while drawing is
     * logged, any opened label is ended, and the method returns false.
     */
    public boolean printLabel(final ReflectPrintRenderer callbacks)
    {
        boolean labelStarted = false;
        try {
            if (zpl == null || callbacks == null) {
                return false;
            }

            AppLog.debug("DPPrinterUtils", "Printer_DP330L start");

            TextPaint textPaint = new TextPaint();

            AppLog.debug("DPPrinterUtils", "Direction=" + callbacks.getViewManager().Direction);

			 // Direction 1 selects rotated printing, coded as 3 here; any other value prints
			 // unrotated, coded as 0.
			 final int orientation = callbacks.getViewManager().Direction == 1 ? 3 : 0;

            AppLog.debug("DPPrinterUtils", "rotate=" + orientation);

            // 旋转打印时宽高互换
            if (orientation == 3) {
                // Example: a 400 by 600 layout with Direction 1 prints with labelWidth 600 and
                // labelHeight 400.
                labelWidth = callbacks.getViewManager().Height;
                labelHeight = callbacks.getViewManager().Width;
            } else {
                labelWidth = callbacks.getViewManager().Width;
                labelHeight = callbacks.getViewManager().Height;
            }
			
			   AppLog.debug("DPPrinterUtils", "width=" + labelWidth);
               AppLog.debug("DPPrinterUtils", "height=" + labelHeight);

            // Added to labelHeight for the label length, so a labelHeight of 400 gives 450.
            int auto=50;

            // The label opened here is closed when the listener's endLabel() sends
            // setLabelEnd, or by the catch below if drawing fails.
            zpl.setLabelStart();
            labelStarted = true;
            // Rotated labels use ZPL direction 1 and others 0; drawBarCode and drawImage change
            // this for one element and set it back.
            zpl.setDirection(orientation == 3 ? 1 : 0);
            zpl.setLabelLength(toCoordinate(labelHeight + auto));

            callbacks.setViewPrinter(new LabelDrawListener() {

                @Override
                public void drawText(LabelView textView) {
				
				   textPaint.setTextSize(textView.TextSize);
				
                    int x = textView.StartX;
                    int y = textView.StartY;

                    if (orientation == 3) {
                        // Rotation maps (StartX, StartY) to (labelWidth - StartY, StartX); with
                        // labelWidth 600, (30, 100) becomes (500, 30).
                        x = labelWidth - y;
                        y = textView.StartX;
                    } else {
                        if (textView.MaxWidth == 0) {
                            // Unwrapped text moves up by the font ascent, which is negative, so
                            // StartY 100 with ascent -22 prints at 78.
                            Paint.FontMetrics fm = textPaint.getFontMetrics();
                            y = (int) (textView.StartY + fm.ascent);
                        } else {
                            y = textView.StartY;
                        }
                    }

                    // Positions at or below zero are clamped to 2.
                    y = (y > 0) ? y : 2;

                    if (textView.MaxWidth == 0) {
                        zpl.printTextTTF(toCoordinate(x), toCoordinate(y), (int) textView.TextSize, (int) textView.TextSize, textView.Content);
                    } else {
                        // Wrapping assumes every character is TextSize wide. For example, MaxWidth
                        // 200 with TextSize 24 gives 8 characters per line, so 20 characters print
                        // as 8, 8 and 4, each line TextSize + 6 below the last. A MaxWidth below
                        // TextSize gives 1 per line.
                        int maxCharacterCountPreLine = Math.max(1, (int) (textView.MaxWidth / textView.TextSize));
                        // Line count is the character count divided by the per-line count, rounded
                        // up.
                        int lines = textView.Content.length() / maxCharacterCountPreLine;
                        lines = textView.Content.length() % maxCharacterCountPreLine > 0 ? lines + 1 : lines;
                        for (int i = 0; i < lines; i++) {
                            int endIndex = (i + 1) * maxCharacterCountPreLine;
                            if(endIndex > textView.Content.length()) {
                                endIndex = textView.Content.length();
                            }
                            String str = textView.Content.substring(i * maxCharacterCountPreLine , endIndex);

                            zpl.printTextTTF(toCoordinate(x), toCoordinate(y), (int) textView.TextSize, (int) textView.TextSize, str);

                            // On a rotated label, wrapped lines step toward smaller x instead of
                            // larger y.
                            if (orientation == 3) {
                                x -= textView.TextSize + 6;
                            } else {
                                y += textView.TextSize + 6;
                            }
                        }
                    }
                }

                @Override
                public void drawLine(LineView lineView) {
                    float width = lineView.StrokeWidth;

                    // Stroke widths under 1, including 0, print as 1.
                    width = width < 1 ? 1 : width;

                    if (orientation == 3) {
                        // Each endpoint is mirrored the same way as text: (x, y) becomes
                        // (labelWidth - y, x).
                        int sx = labelWidth - lineView.StartY;
                        int sy = lineView.StartX;
                        int ex = labelWidth - lineView.StopY;
                        int ey = lineView.StopX;

                        // Mapped endpoints less than 5 apart in y print a horizontal line, and
                        // anything else prints vertical from the smaller y. Example: with
                        // labelWidth 600, (10, 50) to (10, 200) maps to (550, 10) and (400, 10), a
                        // horizontal line from x 400, length 150.
                        if (Math.abs(sy - ey) < 5) {
                            zpl.printHLine(toCoordinate(Math.min(sx, ex)), toCoordinate(ey), toCoordinate(Math.abs(sx - ex)), (int) width);
                        } else {
                            zpl.printVLine(toCoordinate(sx), toCoordinate(Math.min(sy, ey)), toCoordinate(Math.abs(ey - sy)), (int) width);
                        }
                    } else {
                        int sx = lineView.StartX;
                        int sy = lineView.StartY;
                        int ex = lineView.StopX;
                        int ey = lineView.StopY;

                        // An x difference under 5 prints a vertical line from the smaller y; any
                        // other line prints horizontal at the start y, spanning its x range.
                        if (Math.abs(sx - ex) < 5) {
                            zpl.printVLine(toCoordinate(sx), toCoordinate(Math.min(sy, ey)), toCoordinate(Math.abs(ey - sy)), (int) width);
                        } else {
                            zpl.printHLine(toCoordinate(Math.min(sx, ex)), toCoordinate(sy), toCoordinate(Math.abs(ex - sx)), (int) width);
                        }
                    }
                }


                @Override
                public void drawQrCode(String content, int x, int y, int width, int height)
                {
                    AppLog.debug("Printer_DP330L","DrawQRCode()-->content="+content+"x="+x+"y="+y+"w="+width+"h="+height);

                    // Rotated placement is x = labelWidth - y - height, y = x. For example,
                    // labelWidth 400, x 30, y 100 and height 80 give (220, 30). The QR
                    // magnification is width / 30, at least 1, so 120 gives 4.
                    if (orientation == 3) {
                        int t = labelWidth - y - height;
                        y = x;
                        x = t;
                    }
                    // Error correction level 'L' is passed for every QR code.
                    zpl.printQRCode(toCoordinate(x), toCoordinate(y), Math.max(1, width / 30), 'L', content);
                }

                @Override
                public void drawBarCode(String content, int x, int y, int width, int height,int Rotate)
                {
                    AppLog.debug("Printer_DP330L","DrawBankCode()-->content="+content+"x="+x+"y="+y+"w="+width+"h="+height+"Rotate="+Rotate);
                    // Rotate 1 or 3 marks a barcode turned across the label. On a rotated label,
                    // its width rather than its height then sets the mirrored x, and direction 0
                    // is used for this barcode. Example: labelWidth 600, x 30, y 100, width 200
                    // and Rotate 1 give (300, 30).
                    if (orientation == 3) {
                        int t;
                        if (Rotate == 1 || Rotate == 3) {
                            t = labelWidth - y - width;
                            zpl.setDirection(orientation == 3 ? 0 : 1);
                        } else {
                            t = labelWidth - y - height;
                        }
                        y = x;
                        x = t;
                    }
                    else
                    {
                        if (Rotate == 1 || Rotate == 3)
                        {
                            // On an unrotated label a turned barcode gets barcode defaults (2,
                            // 2.0) and direction 1.
                            zpl.setBarcodeDefaults(2, 2.0);

                            zpl.setDirection(orientation == 3 ? 0 : 1);
                        }
                    }


                    zpl.printCode128(toCoordinate(x), toCoordinate(y), toCoordinate(height), 1, 1, false, false, content);


                    // Defaults return to (2, 1.0) after every barcode, and a turned barcode
                    // restores the label direction, so later elements keep the label's settings.
                    zpl.setBarcodeDefaults(2,1.0);

                    if(Rotate == 1 || Rotate == 3)
                    {zpl.setDirection(orientation == 3 ? 1 : 0);}

                }

                @Override
                public void drawImage(Bitmap source, int x, int y, int width, int height,int Rotate)
                {

                    AppLog.debug("Printer_DP330L","DrawImage()-->x="+x+"y="+y+"w="+width+"h="+height+"Rotate="+Rotate);

					Bitmap tBitmap;
					
                    if (orientation == 3) 
					{
						Matrix m = new Matrix(); 
						int t;

                        if (Rotate == 1 || Rotate == 3) {
                            // Rotate 1 turns the bitmap 180 degrees and Rotate 3 a full 360; other
                            // values turn it 90 to match the rotated label.
                            m.postRotate((Rotate + 1) * 90);
                            // Same mirroring as drawBarCode: a turned image uses its width and
                            // others use their height.
                            t = labelWidth - y - width;
                            zpl.setDirection(orientation == 3 ? 0 : 1);
                        }
                        else {
                            m.postRotate(90);
                            t = labelWidth - y - height;
                        }

						float sx=1.0f;
						float sy=1.0f;
						
						m.postScale(sx, sy);

                        // A null bitmap passes through and nothing is printed, but the direction
                        // is still restored below.
                        if(source!=null)
                        tBitmap = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(),m, true); 
						else tBitmap=source;

						y = x;
						x = t;
					}
					else
						tBitmap=source;

                    if(tBitmap!=null)zpl.printBitmap(toCoordinate(x), toCoordinate(y),tBitmap );

                    if (Rotate == 1 || Rotate == 3)
                    {zpl.setDirection(orientation == 3 ? 1 : 0);}
                }

                @Override
                public void endLabel() {
                    zpl.setLabelEnd();
                }

                // Line start and end markers produce no output on this printer.
                @Override
                public void drawLineStart(LineView lineStartView) {}

                @Override
                public void drawLineEnd(LineView lineEndView) {}

            });


            // Any exception escaping printViews, including one thrown by a listener method, goes
            // to the catch below.
            callbacks.printViews();

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("DPPrinterUtils", "Printer_DP330L Exception" + e.getMessage());
            // A failing setLabelEnd is ignored so the method still returns false.
            if (labelStarted && zpl != null) {
                try {
                    zpl.setLabelEnd();
                } catch (Exception ignored) {}
            }
            return false;
        }
        return true;
    }

    /**
     * Identity mapping that every position and length passes through, so a unit conversion here
     * would rescale the whole label.
     */
    public int toCoordinate(int value)
    {
        return value;
    }

}
