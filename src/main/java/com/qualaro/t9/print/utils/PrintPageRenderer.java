/*
 * Lays out a header, a repeated body row and an optional footer, each a ViewManger layout, and
 * fills them from JSON data. printForward and printBackward send the drawing to a LabelRenderer2
 * printer, calling startLabel after each section or page and endLabel at the end. printPages
 * instead draws each section into a bitmap and hands it to a PrintCallback. Rows of dataArray are
 * grouped into pages of as many body heights as fit in pageHeight, and each row on a page is
 * shifted down by offsetY. dataObject holds the current row while the body is drawn and is set
 * back to the object saved at the start before the footer is drawn. setDataList must be called
 * before printing, plus setPrinter or setCallback for the path used.
 */
package com.qualaro.t9.print.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.ViewManger;

public class PrintPageRenderer extends LabelRenderer {

    /**
     * Receives the draw calls of printForward and printBackward; while it is null, both methods
     * return at once.
     */
    private LabelRenderer2 printer;
    private ViewManger headerView = null;
    private ViewManger bodyView = null;
    private ViewManger footerView = null;
    private JSONArray dataArray = null;
    private JSONObject dataObject = null;
    /**
     * Height budget for one body page in layout units; with a body height of 100, 12 rows fit on a
     * page.
     */
    private int pageHeight = 1200;
    /**
     * Added to each view's StartY and StopY during drawing, so that successive rows stack down the
     * page.
     */
    private int offsetY = 0;
    private PrintCallback callback;

    /**
     * The parent gets the header layout; the print methods then switch viewManager to each section
     * in turn.
     */
    public PrintPageRenderer(ViewManger headerView, ViewManger bodyView,
                             ViewManger footerView) {
        // 调用父类的构造函数，super()代表当前类的父类。
        super(headerView);
        this.headerView = headerView;
        this.bodyView = bodyView;
        this.footerView = footerView;
    }


    public void setCallback(PrintCallback callback) {
        this.callback = callback;
    }

    public void printForward(int startRow) {
        if (this.printer == null) {
            return;
        }
        // Saved so that the footer is filled from this object rather than from the last body row.
        JSONObject tempObject = this.dataObject;
        this.offsetY = 0;
        this.viewManager = this.headerView;
        // Sizes the printer's label to the header before its views are drawn; startLabel then
        // emits it.
        this.printer.setOrigin(this.viewManager.Width, this.viewManager.Height);
        this.drawViewsWithData();
        this.printer.startLabel();

        this.viewManager = this.bodyView;
        // Zero sizes are raised to 1; the height check keeps the page-row division below from
        // dividing by zero.
        if (this.viewManager.Height == 0) {
            this.viewManager.Height = 1;
        }
        if (this.viewManager.Width == 0) {
            this.viewManager.Width = 1;
        }

        // Example: a body height of 100 gives 1200 / 100 = 12 rows per page, while a body at least
        // 1200 high prints one row per page.
        int pageRowCount = this.viewManager.Height >= this.pageHeight ? 1
                : this.pageHeight / this.viewManager.Height;
        int i = 0;
        int printRowCount;
        printRowCount = pageRowCount;
        // Pages start at startRow. With 30 rows starting from row 0, the pages cover rows 0–11,
        // 12–23 and 24–29, and the last page shrinks to the 6 rows left.
        for (i = startRow; i < this.dataArray.size(); i += printRowCount) {

            // 每页打印行数大于总行数
            if ((this.dataArray.size() - i) <= pageRowCount) {
                printRowCount = this.dataArray.size() - i;
            }

            int height = this.viewManager.Height * printRowCount;
            this.printer.setOrigin(this.viewManager.Width, height);
            this.offsetY = 0;
            for (int j = 0; j < printRowCount; j++) {
                JSONObject jo = this.dataArray.getJSONObject(i + j);
                // Writes the 1-based absolute row number into the row object itself, so the
                // caller's array is changed and later renders see the value.
                jo.put("Label_Index", i + j + 1);
                this.setData(jo);
                this.drawViewsWithData();
                this.offsetY += this.viewManager.Height;
            }
            this.printer.startLabel();
        }

        if (this.footerView != null) {
            this.viewManager = this.footerView;
            this.offsetY = 0;
            this.dataObject = tempObject;
            this.printer.setOrigin(this.viewManager.Width,
                    this.viewManager.Height);
            this.drawViewsWithData();

            this.printer.startLabel();
        }
        try {

            // Waits five seconds before endLabel. If the sleep is interrupted, the exception is
            // printed and endLabel is not called.
            Thread.sleep(5000);

            if (this.printer != null) {

                this.printer.endLabel();

            }
        } catch (InterruptedException e) {

            e.printStackTrace();

        }

    }

    /**
     * Emits the same sections in reverse order: footer, then body pages from the last row
     * downward, then header, then endLabel with no wait.
     */
    public void printBackward(int endRow) {
        if (this.printer == null) {
            return;
        }
        JSONObject tempObject = this.dataObject;

        if (this.footerView != null) {
            this.viewManager = this.footerView;
            this.offsetY = 0;
            this.dataObject = tempObject;
            this.printer.setOrigin(this.viewManager.Width,
                    this.viewManager.Height);
            this.drawViewsWithData();

            this.printer.startLabel();
        }

        this.viewManager = this.bodyView;

        int pageRowCount = this.viewManager.Height >= this.pageHeight ? 1
                : this.pageHeight / this.viewManager.Height;
        int i = 0;
        int printRowCount;
        int rowCount = this.dataArray.size(); // 总行数
        i = rowCount;
        printRowCount = pageRowCount;
        // i marks the end of the next page, which covers rows i - printRowCount to i - 1, drawn in
        // ascending order. Example: 30 rows, 12 per page and endRow 0 print rows 18–29, then 6–17,
        // then 0–5 once i ≤ pageRowCount.
        for (; i > endRow; i -= printRowCount) {

            // 每页打印行数大于总行数
            if (i <= pageRowCount) {
                printRowCount = i;
            }

            int height = this.viewManager.Height * printRowCount;
            this.printer.setOrigin(this.viewManager.Width, height);
            this.offsetY = 0;
            for (int j = 0; j < printRowCount; j++) {
                JSONObject jo = this.dataArray.getJSONObject(i - printRowCount
                        + j);
                jo.put("Label_Index", i - printRowCount + j + 1);
                this.setData(jo);
                this.drawViewsWithData();
                this.offsetY += this.viewManager.Height;
            }
            this.printer.startLabel();
        }

        this.offsetY = 0;
        // The body rows replaced dataObject, so the saved object is restored before the header is
        // drawn.
        this.dataObject = tempObject;

        this.viewManager = this.headerView;
        this.printer.setOrigin(this.viewManager.Width, this.viewManager.Height);
        this.drawViewsWithData();
        this.printer.startLabel();

        if (this.printer != null) {

            this.printer.endLabel();

        }
    }


    /**
     * The header is drawn onto the current inherited canvas, so a canvas must already exist when
     * this is called.
     */
    public void printPages(int startRow) {
        JSONObject tempObject = this.dataObject;
        this.offsetY = 0;
        this.viewManager = this.headerView;
        this.drawViewsPlain();

        if (callback != null) {
            callback.onFirstBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }
        this.viewManager = this.bodyView;
        if (this.viewManager.Height == 0) {
            this.viewManager.Height = 1;
        }
        if (this.viewManager.Width == 0) {
            this.viewManager.Width = 1;
        }

        int pageRowCount = this.viewManager.Height >= this.pageHeight ? 1
                : this.pageHeight / this.viewManager.Height;
        int i = 0;
        int printRowCount;
        printRowCount = pageRowCount;
        // Zero-based page number passed to onPageBitmap; it counts pages from startRow, not from
        // row 0.
        int pageIdx = 0;
        for (i = startRow; i < this.dataArray.size(); i += printRowCount) {

            // 每页打印行数大于总行数
            if ((this.dataArray.size() - i) <= pageRowCount) {
                printRowCount = this.dataArray.size() - i;
            }

            int height = this.viewManager.Height * printRowCount;
            // Each page gets a new bitmap sized to its rows. createCanvas recycles the previous
            // bitmap, so a callback must finish with or copy a bitmap before it returns.
            this.createCanvas(this.viewManager.Width, height);
            this.offsetY = 0;
            for (int j = 0; j < printRowCount; j++) {
                JSONObject jo = this.dataArray.getJSONObject(i + j);
                jo.put("Label_Index", i + j + 1);
                this.setData(jo);
                this.drawViewsPlain();
                this.offsetY += this.viewManager.Height;
            }
            if (callback != null) {
                // height is the page's row count times the body height, which matches the bitmap
                // created for this page.
                callback.onPageBitmap(pageIdx, bitmap.getWidth(), height, bitmap);
            }
            pageIdx += 1;
        }

        if (this.footerView != null) {
            this.viewManager = this.footerView;
            this.offsetY = 0;
            this.dataObject = tempObject;
            this.resetCanvas();
            this.drawViewsPlain();


            if (callback != null) {
                callback.onLastBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
        }else {
            // Without a footer, onLastBitmap still fires with zero sizes and a null bitmap, so the
            // callback always sees the end.
            if (callback != null) {
                callback.onLastBitmap(0, 0, null);
            }
        }

    }

    /**
     * Looks the field up in the current row. Label_Index falls back to printIndex only when the
     * row lacks it. Any other missing key, or a failure such as a null dataObject, gives an empty
     * string.
     */
    @Override
    protected String getFieldValue(String value) {
        try {
            if (this.dataObject.containsKey(value)) {
                return this.dataObject.getString(value);
            } else if (value.equals("Label_Index")) {
                return "" + printIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Recycles the previous bitmap before allocating, so any earlier reference to it becomes
     * unusable. The new ARGB_8888 bitmap starts white and gets fresh anti-aliased paints. Always
     * returns true.
     */
    @Override
    public boolean createCanvas(int w, int h) {

        if (bitmap != null) {
            canvas = null;
            bitmap.recycle();
            bitmap = null;
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        return true;
    }

    public void setPrinter(LabelRenderer2 printer) {
        this.printer = printer;

    }

    public void setData(JSONObject jo) {
        this.dataObject = jo;
    }

    public void setDataList(JSONArray array) {
        this.dataArray = array;
    }


    /**
     * Always returns an empty array; drawViewsWithData decodes images from each view's own
     * ImageData instead.
     */
    @Override
    protected byte[] loadImageBytes(String imageId) {
        return new byte[0];
    }

    /**
     * Sends each view of the current layout to the printer, shifted down by offsetY. StartY and
     * StopY are restored afterwards because the same layout objects are reused for every row.
     */
    private void drawViewsWithData() {
        views = this.viewManager.mView;
        for (int index = 0; index < views.size(); ++index) {
            BaseView view = (BaseView) views.get(index);
            System.out.println(view.ID + view.ViewType.name());
            int oldY = view.StartY;
            int oldStopY = view.StopY;
            view.StartY += this.offsetY;
            view.StopY += this.offsetY;
            switch (view.ViewType) {
                case Label:
                    LabelView label = (LabelView) view;
                    // Only labels bound to a data field take their text from the data; other
                    // labels print their stored content.
                    if (label.IsDBField == 1) {
                        this.fillLabelContent(label);
                    }
                    this.printer.drawText(label);
                    break;
                case Circle:
                    this.printer.drawLineStart((LineView) view);
                    break;
                case Line:
                    this.printer.drawLine((LineView) view);
                    break;
                case Rect:
                    this.printer.drawLineEnd((LineView) view);
                    break;
                case ImageView:
                    PictureView picture = (PictureView) view;
                    String oldContent = picture.Content;
                    ImageCodeType ict = picture.Type;
                    if (ict == ImageCodeType.BankCode) {// 条码
                        // A barcode with CreateType 0 takes the Unit field; otherwise
                        // fillPictureContent fills Content from the data.
                        if (picture.CreateType == 0)
                            picture.Content = this.getFieldValue("Unit");
                        else
                            this.fillPictureContent(picture);
                        this.printer.drawBarCode(picture.Content, picture.StartX, picture.StartY, picture.Width,
                                picture.Height, picture.Angle.ordinal());
                    } else if (ict == ImageCodeType.QRCode) {// 二维码
                        this.fillPictureContent(picture);
                        this.printer.drawQrCode(picture.Content, picture.StartX, picture.StartY, picture.Width,
                                picture.Height);
                    } else if (ict == ImageCodeType.Image) {// 图片
                        // Replaces the inherited bitmap field with the decoded image.
                        bitmap = decodeScaledBitmap(picture.ImageData, picture.Width, picture.Height);
                        this.printer.drawImage(bitmap, picture.StartX, picture.StartY, picture.Width, picture.Height,
                                picture.Angle.ordinal());
                    }
                    // Content was overwritten from the data, so it is put back for the next row.
                    picture.Content = oldContent;
                    break;
            }

            view.StartY = oldY;
            view.StopY = oldStopY;
        }
    }

    /**
     * Performs the same offset-and-restore pass as drawViewsWithData, but draws through the
     * inherited methods onto canvas instead of sending calls to the printer.
     */
    private void drawViewsPlain() {

        views = this.viewManager.mView;
        for (int index = 0; index < views.size(); ++index) {
            BaseView view = (BaseView) views.get(index);
            System.out.println(view.ID + view.ViewType.name());
            int oldY = view.StartY;
            int oldStopY = view.StopY;
            view.StartY += this.offsetY;
            view.StopY += this.offsetY;
            switch (view.ViewType) {
                case Label:
                    drawText((LabelView) view);
                    break;
                case Circle:
                    this.drawCircle((LineView) view);
                    break;
                case Line:
                    this.drawLine((LineView) view);
                    break;
                case Rect:
                    this.drawRect((LineView) view);
                    break;
                case ImageView:
                    this.drawPicture((PictureView) view);

                    break;
            }
            view.StartY = oldY;
            view.StopY = oldStopY;
        }

    }

    /**
     * Splits on + - * / and replaces each non-numeric operand. Sum(X) and Avg(X) are computed over
     * dataArray, Count(X) gives the row count, and anything else takes the
     * current row's raw value. Example: "Sum(Amount)*2" with Amounts 3 and 4 becomes "7.0*2", then
     * is evaluated.
     */
    @Override
    protected String getAggregateValue(String content) {
        // The lookaround split keeps each operator as its own token; for example, "Price-1" gives
        // Price, -, 1.
        String[] tmp = content.split("(?<=[-+*/])|(?=[-+*/])");
        StringBuilder sb = new StringBuilder();
        for (String str : tmp) {
            if (str.matches("[-+*/]") || str.matches("[0-9]+(\\.[0-9]+)?")) {
                sb.append(str);
            } else {
                // Functions are matched by substring in the order Sum, Max, Min, Avg, Count. The
                // column name is whatever lies between the four-character prefix and the last
                // character, so a token must look exactly like Sum(Column).
                if (str.contains("Sum")) {
                    String columnName = str.substring("Sum(".length(), str.length() - 1);
                    double sum = 0;
                    for (int i = 0; i < this.dataArray.size(); ++i) {
                        JSONObject jo = this.dataArray.getJSONObject(i);
                        if (jo.containsKey(columnName)) {
                            sum += jo.getDoubleValue(columnName);
                        } else {
                            // The loop stops at the first row that lacks the column, so later rows
                            // are left out; the same holds for Max, Min and Avg.
                            break;
                        }
                    }
                    sb.append(sum);

                } else if (str.contains("Max")) {
                    String columnName = str.substring("Max(".length(), str.length() - 1);
                    double max = 0;
                    for (int i = 0; i < this.dataArray.size(); ++i) {
                        JSONObject jo = this.dataArray.getJSONObject(i);
                        if (jo.containsKey(columnName)) {
                            if (jo.getDoubleValue(columnName) > max)
                                max = jo.getDoubleValue(columnName);
                        } else {
                            break;
                        }
                    }
                    sb.append(max);
                } else if (str.contains("Min")) {
                    String columnName = str.substring("Min(".length(), str.length() - 1);
                    double min = 0;
                    for (int i = 0; i < this.dataArray.size(); ++i) {
                        JSONObject jo = this.dataArray.getJSONObject(i);
                        if (jo.containsKey(columnName)) {
                            // i == 0 seeds the minimum with the first row's value.
                            if (i == 0 || jo.getDoubleValue(columnName) < min)
                                min = jo.getDoubleValue(columnName);
                        } else {
                            break;
                        }
                    }
                    sb.append(min);
                } else if (str.contains("Avg")) {
                    String columnName = str.substring("Avg(".length(), str.length() - 1);
                    double sum = 0;
                    for (int i = 0; i < this.dataArray.size(); ++i) {
                        JSONObject jo = this.dataArray.getJSONObject(i);
                        if (jo.containsKey(columnName)) {
                            sum += jo.getDoubleValue(columnName);
                        } else {
                            break;
                        }
                    }
                    // The divisor is the full row count; with no rows this is 0.0 / 0, so the
                    // result is NaN.
                    sb.append(sum / this.dataArray.size());
                } else if (str.contains("Count(")) {
                    sb.append(this.dataArray.size());
                } else {
                    sb.append(getRawValue(str));
                }
            }
        }
        String temp = sb.toString();
        // The string is evaluated only when an operator remains; a single operand such as "7.0" is
        // returned as it is.
        if (temp.contains("+") || temp.contains("-") || temp.contains("*") || temp.contains("/")) {
            return evaluateExpression(temp);
        } else {
            return temp;
        }

    }

    /**
     * Unlike getFieldValue, Label_Index always means printIndex here. A missing key or a failure
     * gives "0" so that the expression stays numeric.
     */
    @Override
    protected String getRawValue(String value) {
        if (value.equals("Label_Index")) {
            return "" + printIndex;
        }
        try {
            if (this.dataObject.containsKey(value)) {
                return this.dataObject.getString(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


}
