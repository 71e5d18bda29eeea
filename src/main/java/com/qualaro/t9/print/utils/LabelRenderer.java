/*
 * Renders a label layout onto an ARGB bitmap. The constructor loads typefaces and builds a white
 * canvas sized from the ViewManger. Each draw method then paints one text, line, rectangle, circle
 * or picture view onto that canvas, and getBitmap returns the result. Text views whose IsDBField
 * is 1 have their Content rebuilt by fillLabelContent, which chooses lookup, enumeration,
 * condition, formula, custom-template or statistics expansion by FunctionType and then applies
 * numeric, amount or date formatting. The subclass supplies values through getFieldValue,
 * getRawValue, getAggregateValue and loadImageBytes, while the canvas, bitmap and both paints are
 * shared by every draw call and replaced whenever createCanvas runs.
 */
package com.qualaro.t9.print.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import bsh.Interpreter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.enums.TextOrientation;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.CryptoUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

// 标签绘制基类：把 ViewManger 中的各视图绘制到位图上，字段取值由子类提供。
public abstract class LabelRenderer {

    // 由子类提供字段取值。
    protected abstract String getFieldValue(String fieldKey);

    /**
     * Unformatted value for a key, used wherever digits must stay parseable: the $-amount formats,
     * the custom numeric formats and the name substitution in calcFormula.
     */
    protected abstract String getRawValue(String key);

    /**
     * Receives the part of a statistics key before its first colon, whenever that key contains an
     * aggregate function name or an arithmetic operator.
     */
    protected abstract String getAggregateValue(String expr);

    // 由子类加载图片字节。
    protected abstract byte[] loadImageBytes(String sourcePath);

    /**
     * Shared by rectangles, circles, solid lines and bitmap draws, so style, colour and stroke
     * width set by one shape remain set for the next; createCanvas replaces it with a fresh Paint.
     */
    protected Paint paint;
    /**
     * Backing store of canvas; createCanvas recycles it before creating a new one.
     */
    protected Bitmap bitmap;
    protected ViewManger viewManager;
    /**
     * Holds the same list object as viewManager.mView, not a copy, so changes through either
     * reference are seen by both.
     */
    protected ArrayList<BaseView> views;

    // 画板
    protected Canvas canvas;
    /**
     * Used only for text, separate from paint, so text size and typeface never leak into shape
     * drawing.
     */
    protected TextPaint textPaint;

    // 自定义的字体
    protected String fontPath = "";

    /**
     * Built once in the constructor from the custom font file if it exists, otherwise from the
     * serif family; drawText picks among these three.
     */
    protected Typeface regularFont = null;
    protected Typeface boldFont = null;
    protected Typeface italicFont = null;

    /**
     * Appended to picture content by CreateType 3, 4 and 5 in fillPictureContent; set per copy
     * through setPrintIndex.
     */
    protected int printIndex = 1; //打印序号

    public LabelRenderer(ViewManger viewManager) {
        this.viewManager = viewManager;
        // Reference assignment, so views and viewManager.mView are one list.
        views = viewManager.mView;
        // 加载自定义字体，如果没有指定自定义字体则使用系统默认字体
        fontPath = AppSettings.storageRoot + "/Font/printFont.ttf";
        Typeface defaultTypeface = Typeface.SERIF;
        // The font file is optional; without it the three styles are derived from Typeface.SERIF.
        if (new File(fontPath).exists()) {
            defaultTypeface = Typeface.createFromFile(fontPath);
        }
        regularFont = Typeface.create(defaultTypeface, Typeface.NORMAL);
        boldFont = Typeface.create(defaultTypeface, Typeface.BOLD);
        italicFont = Typeface.create(defaultTypeface, Typeface.ITALIC);
        // Called last so that a bitmap, canvas and both paints already exist when construction
        // finishes.
        resetCanvas();
    }

    /**
     * 生成条形码
     *
     * @param text   字符串数据
     * @param width  图片宽度
     * @param height 图片高度
     * @return 返回一张条形码图片
     */
    public static Bitmap createCode128Bitmap(String text, int width, int height) {
        // Null or empty text gives null, which drawPicture treats as nothing to draw.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // 把输入的文本转为条形码
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.CODE_128, width, height);
            // The encoded matrix can differ from the requested width and height, so the bitmap is
            // sized from the matrix rather than from the arguments.
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();
            // The new int array is zero-filled and only dark modules are set to black, so every
            // other pixel stays 0, which is fully transparent in ARGB_8888 and lets the canvas
            // underneath show through.
            int[] data = new int[bmpWidth * bmpHeight];
            for (int y = 0; y < bmpHeight; y++) {
                for (int x = 0; x < bmpWidth; x++) {
                    // 黑色色块像素设置
                    if (bitMatrix.get(x, y)) {
                        data[y * bmpWidth + x] = Color.BLACK;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
            return bitmap;
        } catch (Exception e) {
            // Any encoder exception is logged here and the caller receives null.
            AppLog.debug("绘制条形码", "生成条形码出错：" + e.getMessage());
            return null;
        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content 内容
     * @param widthPix 宽度
     * @param heightPix 高度
     */
    public static Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // MARGIN 0 removes the quiet zone, so the modules fill the whole requested area
            // instead of being inset.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //设置二维码边的空度，非负数
            hints.put(EncodeHintType.MARGIN, 0);
            // The GBK bytes are reread as ISO-8859-1, one character per byte, so the writer's
            // default Latin-1 encoding writes those same GBK bytes into the symbol.
            BitMatrix matrix = new MultiFormatWriter().encode(new String(content.getBytes("GBK"), "ISO-8859-1"),
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Filled exactly as in the barcode method: zero entries stay transparent and only set
            // modules become black.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            AppLog.debug("绘制二维码", "生成二维码出错：" + e.getMessage());
        }
        return null;
    }

    /**
     * Rebuilds Content from the DBFieldName template: literal text is copied and each [key] or
     * [key:format] is replaced by its value. For example, "Total [Sum(Qty)] pcs" copies "Total ",
     * sends "Sum(Qty)" to getAggregateValue, and appends " pcs" as the tail.
     */
    private void fillStatContent(LabelView field) {
        field.Content = "";
        int firstIndex = field.DBFieldName.indexOf('[');
        int offset = 0;
        // The prefix is copied only when '[' is not at position 0; with no '[' at all the loop is
        // skipped, offset stays 0, and the tail step copies the whole DBFieldName.
        if (firstIndex > 0) {
            field.Content = field.DBFieldName.substring(0, firstIndex);
            offset = field.DBFieldName.indexOf(']', firstIndex);
        }
        while (firstIndex != -1) {
            // The key is the text between this '[' and the next ']'; offset then points at that
            // ']'.
            offset = field.DBFieldName.indexOf(']', firstIndex);
            String fieldKey = field.DBFieldName.substring(firstIndex + 1, offset);
            String[] fieldItem = fieldKey.split(":");
            String fieldValue = "";
            // Any key containing an aggregate name or one of + - * / takes the aggregate path, so
            // a key that merely contains a hyphen goes there as well; only the text before the
            // first colon is passed on.
            if (fieldKey.contains("Sum(") || fieldKey.contains("Max(")
                    || fieldKey.contains("Min(") || fieldKey.contains("Avg(")
                    || fieldKey.contains("Count(") || fieldKey.contains("+")
                    || fieldKey.contains("-") || fieldKey.contains("*")
                    || fieldKey.contains("/")) {
                fieldValue = this.getAggregateValue(fieldItem[0]);
            } else {
                fieldValue = this.getFieldValue(fieldItem[0]);
            }
            if (fieldItem.length > 1) {
                // The $ characters are stripped from the format part. "#" rounds half-up to an
                // integer, so "12.5" becomes "13"; any other non-empty value goes through
                // DecimalFormat with ";;#" removed.
                String formatParam = fieldItem[1].replace("$", "");
                switch (formatParam) {
                    case ":$$$":
                        field.Content += AmountCapitalizer.capitalize(fieldValue);
                        break;
                    case ":$$":
                        field.Content += ChineseAmountConverter.toChineseAmount(getRawValue(fieldItem[0]));
                        break;
                    default:
                        if (formatParam.equals("#")) {
                            if (!TextUtils.isEmpty(fieldValue)) {
                                BigDecimal decimalNumber = new BigDecimal(fieldValue);
                                decimalNumber = decimalNumber.setScale(0, BigDecimal.ROUND_HALF_UP);
                                fieldValue = decimalNumber.toString();
                            }
                        } else if (!TextUtils.isEmpty(fieldValue)) {
                            try {
                                // For example, pattern "0.00" applied to "3.456" yields "3.46"; a
                                // non-numeric value is logged and left as it was.
                                DecimalFormat df = new DecimalFormat(formatParam.replace(";;#", ""));
                                fieldValue = df.format(Double.parseDouble(fieldValue));
                            } catch (NumberFormatException e) {
                                AppLog.info("绘制", "转换类型失败...");
                            }
                        }
                        // The ";;#" marker blanks zero results: "0.00" parses to 0 and becomes "",
                        // while text that fails to parse is kept.
                        if (fieldItem[1].contains(";;#")) {
                            try {
                                double d = 0.0d;
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    d = Double.parseDouble(fieldValue);
                                }
                                if (d == 0) {
                                    fieldValue = "";
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                        field.Content += fieldValue;
                }
            } else {
                field.Content += fieldValue;
            }
            // Moves past the ']' and finds the next '['; the literal text between them is copied
            // before that key is expanded.
            offset++;
            firstIndex = field.DBFieldName.indexOf('[', offset);
            if (firstIndex != -1 && offset < firstIndex) {
                field.Content += field.DBFieldName.substring(offset, firstIndex);
            }
        }
        // offset now sits just past the last ']', so any trailing literal text is appended.
        if ((field.DBFieldName.length() - offset) > 0) {
            field.Content += field.DBFieldName.substring(offset);
        }
    }

    /**
     * Expects "expression&name1|name2". Each listed name is replaced by its raw value and the
     * result is evaluated, so "A*B&A|B" with A=2 and B=3 gives "2*3", which evaluates to "6".
     * Replacement is plain text in listed order, so every occurrence is replaced, including inside
     * longer names. Input with no '&' part, or any exception, returns "".
     */
    private String calcFormula(String fieldKey) {
        try {
            String[] fieldItem = fieldKey.split("&");
            if (fieldItem != null && fieldItem.length > 1) {
                String temp = fieldItem[0];
                String[] item = fieldItem[1].split("\\|");
                for (String s : item) {
                    temp = temp.replace(s, getRawValue(s));
                }
                return this.evaluateExpression(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("DrawLabel", "ERROR--算数公式错误");
        }
        return "";
    }

    public ViewManger getViewManager() {
        return this.viewManager;
    }

    /**
     * PaintStyle indexes Paint.Style (0 FILL, 1 STROKE, 2 FILL_AND_STROKE); these settings stay on
     * the shared paint for later shapes.
     */
    protected void drawRect(LineView field) {
        paint.setStrokeWidth(field.StrokeWidth);
        paint.setColor(field.Color);
        paint.setStyle(Paint.Style.values()[field.PaintStyle]);
        canvas.drawRect((float) field.StartX, (float) field.StartY,
                (float) field.StopX, (float) field.StopY, paint);
    }

    /**
     * Uses the same bracket-template walk as fillStatContent, but chooses the handling from the
     * key's suffix: none means a plain field lookup, ":$..." means an amount or number format, and
     * any other colon suffix means a date pattern.
     */
    private void fillCustomContent(LabelView field) {
        field.Content = "";
        int firstIndex = field.DBFieldName.indexOf('[');
        int offset = 0;
        AppLog.info("自定义字符串", field.DBFieldName);
        if (firstIndex > 0) {
            field.Content = field.DBFieldName.substring(0, firstIndex);
            offset = field.DBFieldName.indexOf(']', firstIndex);
        }
        while (firstIndex != -1) {
            offset = field.DBFieldName.indexOf(']', firstIndex);
            String fieldKey = field.DBFieldName.substring(firstIndex + 1, offset);
            // Only keys with a colon carry a format; the value comes from the part before the
            // first colon.
            if (fieldKey.contains(":")) {
                String[] fieldItem = fieldKey.split(":");
                if (fieldKey.contains(":$")) {
                    try {
                        // ":$$$" is tested before ":$$" because the longer marker also contains
                        // the shorter one. The raw value is rounded half-up first, so "1234.5" is
                        // capitalized as "1235".
                        if (fieldKey.contains(":$$$")) {
                            String temp = getRawValue(fieldItem[0]);
                            if (!TextUtils.isEmpty(temp)) {
                                BigDecimal decimalNumber = new BigDecimal(temp);
                                decimalNumber = decimalNumber.setScale(0, BigDecimal.ROUND_HALF_UP);
                                temp = decimalNumber.toString();
                            }
                            field.Content += AmountCapitalizer.capitalize(temp);
                            AppLog.debug("数字转中文", field.Content);
                        } else if (fieldKey.contains(":$$")) {
                            field.Content += ChineseAmountConverter.toChineseAmount(getRawValue(fieldItem[0]));
                        } else {
                            // Numeric pattern: for example "[Amt:$0.00;;#]" formats raw "0" as
                            // "0.00", and the ";;#" check below then turns it into "". Any
                            // exception in this $ branch falls back to appending the raw value
                            // unformatted.
                            String formatParam = fieldItem[1].replace("$", "");
                            String fieldValue = getRawValue(fieldItem[0]);
                            if (formatParam.equals("#")) {
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    BigDecimal decimalNumber = new BigDecimal(fieldValue);
                                    decimalNumber = decimalNumber.setScale(0, BigDecimal.ROUND_HALF_UP);
                                    fieldValue = decimalNumber.toString();
                                }
                            } else {
                                try {
                                    if (!TextUtils.isEmpty(fieldValue)) {
                                        //转换为double类型进行格式化
                                        DecimalFormat df = new DecimalFormat(formatParam.replace(";;#", ""));
                                        fieldValue = df.format(Double.parseDouble(fieldValue));
                                    }
                                } catch (NumberFormatException e) {
                                    AppLog.info("绘制", "转换类型失败...");
                                }
                            }
                            //特殊处理，针对字符串，转成数字，数字为0，则返回空字符串
                            if (formatParam.contains(";;#")) {
                                try {
                                    double d = 0.0d;
                                    if (!TextUtils.isEmpty(fieldValue)) {
                                        d = Double.parseDouble(fieldValue);
                                    }
                                    if (d == 0) {
                                        fieldValue = "";
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                            field.Content += fieldValue;
                        }
                    } catch (Exception e) {
                        //不处理，直接输出
                        field.Content += getRawValue(fieldItem[0]);
                    }
                } else {
                    // The pattern is rejoined with colons because split also cut the date pattern:
                    // "[Time:HH:mm]" splits into Time, HH and mm, and is rejoined as "HH:mm".
                    String fieldValue = "";
                    for (int idx = 1; idx < fieldItem.length; idx++) {
                        fieldValue += fieldItem[idx];
                        if (idx != (fieldItem.length - 1)) {
                            fieldValue += ":";
                        }
                    }

                    // The field's value is parsed and reformatted; if it cannot be parsed it is
                    // appended unchanged.
                    String value = formatDate(fieldValue, getFieldValue(fieldItem[0]));
                    field.Content += value;
                }
            } else {
                field.Content += getFieldValue(fieldKey);
            }
            // Advances past ']' and copies the literal text up to the next '[', as in
            // fillStatContent.
            offset++;
            firstIndex = field.DBFieldName.indexOf('[', offset);
            if (firstIndex != -1 && offset < firstIndex) {
                field.Content += field.DBFieldName.substring(offset, firstIndex);
            }
        }
        // Appends trailing text after the last ']', or the whole template when it had no '['.
        if ((field.DBFieldName.length() - offset) > 0) {
            field.Content += field.DBFieldName.substring(offset);
        }
    }

    /*
     * 根据指定的宽度和高度大小,将字节流转换为相应大小图片
     */
    public static Bitmap decodeScaledBitmap(byte[] bmp, int nWid, int nHei) {
        // Null or empty input gives null.
        if (null == bmp || bmp.length <= 0) {
            return null;
        }
        Bitmap source = null;
        try {
            //先产生一张原始的位图
            source = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
            //检查大小是否符合
            if (source.getWidth() == nWid && source.getHeight() == nHei) {
                // An image already at the target size is returned as decoded, without a scaled
                // copy.
                return source;
            }
            // 计算缩放比例
            float scaleWidth = ((float) nWid) / source.getWidth();
            // The x and y factors are independent, so the aspect ratio is not kept: a 200x100
            // source scaled into 100x100 gets 0.5 by 1.0.
            float scaleHeight = ((float) nHei) / source.getHeight();
            //先创建一个 matrix 的对象
            Matrix matrix = new Matrix();
            //设置缩放
            matrix.postScale(scaleWidth, scaleHeight);
            //将 bitmapOrg 按照 Matrix 操作
            try {
                // filter=true smooths the scaling; the source is recycled afterwards because only
                // the new bitmap is returned.
                Bitmap bitmapNew = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                        source.getHeight(), matrix, true);
                source.recycle();
                source = null;
                return bitmapNew;
            } catch (Exception e) {
                AppLog.debug("创建图片失败", e.getMessage());
                // If scaling fails, the unscaled decoded image is returned instead of null.
                return source;
            }
        } catch (Exception e) {
            // When decodeByteArray returns null for unreadable bytes, the getWidth call throws,
            // control lands here, and null is returned.
            AppLog.debug("创建图片失败", e.getMessage());
        }
        return null;
    }

    /**
     * Returns the live bitmap behind the canvas; the next createCanvas or resetCanvas recycles it,
     * so an earlier reference must not be used after that.
     */
    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * Only picture CreateType 3, 4 and 5 read this value.
     */
    public void setPrintIndex(int index) {
        printIndex = index;
    }

    /**
     * PaintStyle 0 (FILL) gives a solid line; any other value gives a dashed one.
     */
    protected void drawLine(LineView field) {
        drawStyledLine(field.PaintStyle, field.Color, field.StrokeWidth,
                field.StartX, field.StartY, field.StopX, field.StopY);
    }

    /**
     * Sets field.Content from DBFieldName according to FunctionType, then post-formats by
     * IsNumber. It returns false for an empty enumeration value or an unknown FunctionType. The
     * enumeration-match, custom and statistics paths return before the IsNumber step.
     */
    protected boolean fillLabelContent(LabelView field) {
        String[] fieldItem = null;
        String fieldValue = "";
        switch (field.FunctionType) {
            case 默认:
                // Plain lookup: DBFieldName is the field key itself.
                field.Content = this.getFieldValue(field.DBFieldName);
                break;
            case 枚举式:
                // 按&分解列表
                fieldItem = field.DBFieldName.split("&");
                // 读取字段内容
                fieldValue = this.getFieldValue(fieldItem[0]);
                // An empty field value clears Content and stops here, before any formatting.
                if (fieldValue.equals("")) {
                    field.Content = "";
                    return false;
                }
                // 循环比较
                for (int i = 1; i < fieldItem.length; i += 1) {
                    // Each entry reads "value,text" split at its first comma. For example,
                    // "Sex&1,Male&2,Female" with value "2" sets Content to "Female" and returns at
                    // once, skipping IsNumber formatting. With no match, Content keeps its
                    // previous text and continues to formatting.
                    int dot = fieldItem[i].indexOf(',');
                    if (fieldValue.equals(fieldItem[i].substring(0, dot))) {
                        field.Content = fieldItem[i].substring(dot + 1);
                        return true;
                    }
                }
                break;
            case 条件式:
                boolean readyOK = false;
                // For the form "ACCNUM==5?[Name]:none", lastDot is the second '=', so the
                // criterion is "5", the branches are "[Name]" and "none", and the field name (cut
                // one character before lastDot) is "ACCNUM".
                int lastDot = field.DBFieldName.lastIndexOf('=');
                int lastQM = field.DBFieldName.lastIndexOf('?');
                String criterion = field.DBFieldName.substring(lastDot + 1, lastQM);
                String[] expAA = field.DBFieldName.substring(lastQM + 1).split(":");
                String fieldName = field.DBFieldName.substring(0, lastDot - 1);
                //处理一下，是判断的字段，但是表达式可能是多个字段结果
                for (int i = 0; i < expAA.length; i++) {
                    // A branch written as [key] is replaced by that field's value before the
                    // comparison, so either branch can print data.
                    String itemKey = expAA[i];
                    //先判断是不是[]
                    if (itemKey.startsWith("[") && itemKey.endsWith("]")) {
                        //说明是字段，
                        String itemKeyValue = itemKey.substring(1, itemKey.length() - 1);
                        String itemValue = this.getFieldValue(itemKeyValue);
                        expAA[i] = itemValue;
                    }
                }
                // 尝试进行数字比较
                String accValue = this.getFieldValue(fieldName);
                //如果字段以ACC开头，并且不是ACCTYPE，则转换成数字比较，数值相等就打印
                if (fieldName.toUpperCase().startsWith("ACC") && !fieldName.toUpperCase().equals("ACCTYPE")) {
                    // Fields starting with ACC, except ACCTYPE, compare as floats, so "5.00"
                    // matches criterion "5"; an empty side counts as 0, and a parse failure falls
                    // through to text comparison.
                    try {
                        float fieldNum = 0.0f;
                        if (!TextUtils.isEmpty(accValue)) {
                            fieldNum = Float.parseFloat(accValue);
                        }
                        float valueNum = 0.0f;
                        if (!TextUtils.isEmpty(criterion)) {
                            valueNum = Float.parseFloat(criterion);
                        }
                        // With only one branch, a mismatch yields an empty string.
                        if (expAA.length > 1) {
                            field.Content = fieldNum == valueNum ? expAA[0] : expAA[1];
                        } else {
                            field.Content =fieldNum == valueNum?expAA[0]:"";
                        }
                        readyOK = true;
                    } catch (NumberFormatException e) {
                        readyOK = false;
                    }
                } else {
                    readyOK = false;
                }
                if (!readyOK) {
                    if (expAA.length > 1) {
                        // Fallback comparison on exact text, used for non-ACC fields or numbers
                        // that failed to parse.
                        field.Content = accValue.equals(criterion) ? expAA[0] : expAA[1];
                    } else {
                        field.Content = accValue.equals(criterion) ? expAA[0] : "";
                    }
                }
                break;
            case 函数:
                // The formula result then goes through the IsNumber formatting below.
                fieldValue = calcFormula(field.DBFieldName);
                field.Content = fieldValue;
                break;
            case 自定义:
                // Returns early: custom templates format their own keys, so IsNumber is not
                // applied.
                fillCustomContent(field);
                return true;
            case 统计内容:
                fillStatContent(field);
                return true;
            default:
                return false;
        }
        // IsNumber 1 rounds to an integer, 2 applies an amount or numeric Format, 3 applies a date
        // Format; other values leave Content as set above.
        switch (field.IsNumber) {
            case 1: {
                if (!TextUtils.isEmpty(field.Content)) {
                    try {
                        // Half-up rounding to zero decimals: "12.5" becomes "13"; text that is not
                        // numeric is logged and kept.
                        BigDecimal decimalNumber = new BigDecimal(field.Content);
                        decimalNumber = decimalNumber.setScale(0, BigDecimal.ROUND_HALF_UP);
                        field.Content = decimalNumber.toString();
                    } catch (Exception e) {
                        AppLog.info("绘制", field.DBFieldName + "->取值出错...");
                    }
                    try {
                        //如果相等，纠正一下显示的内容
                        if (field.Format.contains(";;#")) {
                            double d = 0.0d;
                            if (!TextUtils.isEmpty(field.Content)) {
                                d = Double.parseDouble(field.Content);
                            }
                            if (d == 0) {
                                field.Content = "";
                            }
                        }
                    } catch (NumberFormatException e) {
                        AppLog.info("绘制", field.DBFieldName + "->转换类型失败...");
                    }
                }
                break;
            }
            case 2: {
                if (TextUtils.isEmpty(field.Format)) {
                    AppLog.debug("格式有误", field.DBFieldName + ":" + field.DBFieldName);
                } else {
                    // "$$$" is tested before "$$", since the longer marker also contains the
                    // shorter one.
                    if (field.Format.contains("$$$")) {
                        try {
                            field.Content = AmountCapitalizer.capitalize(field.Content);
                        } catch (Exception e) {
                            AppLog.info("绘制", field.DBFieldName + "->转换数额大写格式出错");
                        }
                    } else if (field.Format.contains("$$")) {
                        try {
                            field.Content = ChineseAmountConverter.toChineseAmount(field.Content);
                        } catch (Exception e) {
                            AppLog.info("绘制", field.DBFieldName + "->转换数额大写格式出错");
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(field.Content)) {
                                //转换为double类型进行格式化
                                DecimalFormat df = new DecimalFormat(field.Format.replace(";;#", ""));
                                // For example, Format "#,##0.00" turns "1234.5" into "1,234.50".
                                field.Content = df.format(Double.parseDouble(field.Content));
                            }
                        } catch (NumberFormatException e) {
                            AppLog.info("绘制", field.DBFieldName + "->转换类型失败...");
                        }
                        // Blanks a zero result such as "0.00"; a grouped value like "1,234.50"
                        // fails to parse, is logged, and stays as formatted.
                        if (field.Format.contains(";;#")) {
                            try {
                                double d = 0.0d;
                                if (!TextUtils.isEmpty(field.Content)) {
                                    d = Double.parseDouble(field.Content);
                                }
                                if (d == 0) {
                                    field.Content = "";
                                }
                            } catch (NumberFormatException e) {
                                AppLog.info("绘制", field.DBFieldName + "->转换类型失败...");
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // Format is the output date pattern; unparseable content comes back unchanged.
                field.Content = formatDate(field.Format, field.Content);
                break;
            }
        }
        return true;
    }

    /**
     * Rebuilds the canvas at the ViewManger's current size, discarding everything drawn so far.
     */
    public boolean resetCanvas() {
        return createCanvas(viewManager.Width, viewManager.Height);
    }

    public boolean createCanvas(int width, int height) {
        // The old bitmap is recycled before its replacement is created, so bitmaps obtained
        // earlier through getBitmap become unusable.
        if (this.bitmap != null) {
            this.canvas = null;
            this.bitmap.recycle();
            this.bitmap = null;
        }
        // The size is written back into the shared ViewManger, so a later resetCanvas reuses it.
        this.viewManager.Width = width;
        this.viewManager.Height = height;
        this.bitmap = Bitmap.createBitmap(this.viewManager.Width, this.viewManager.Height,
                Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        // Starts from opaque white; transparent barcode pixels therefore show as white.
        this.canvas.drawColor(Color.WHITE);
        // Fresh paints discard any colour, style or typeface left by earlier draws.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);//抗锯齿
        this.paint.setFilterBitmap(true);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);//抗锯齿
        this.textPaint.setFilterBitmap(true);
        return true;
    }

    public void fillBackground(int color) {
        if (this.canvas == null) {
            return;
        }
        // Paints the colour over the whole canvas, so an opaque colour covers anything already
        // drawn; call it before drawing views.
        this.canvas.drawColor(color);
    }

    protected void drawStyledLine(int style, int color, float thick,
                                  int x0, int y0, int x1, int y1) {
        // FILL (ordinal 0) draws a solid line with the shared paint.
        if (style == Paint.Style.FILL.ordinal()) {
            this.paint.setStyle(Paint.Style.values()[style]);
            this.paint.setStrokeWidth(thick);
            this.paint.setColor(color);
            this.canvas.drawLine((float) x0, (float) y0, (float) x1, (float) y1, this.paint);
        } else {
            // 定义画笔
            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A separate paint keeps the dash effect off the shared paint; the pattern is 5 pixels
            // on and 5 off, starting 1 pixel into the pattern.
            myPaint.setStyle(Paint.Style.STROKE);
            myPaint.setColor(color);
            myPaint.setStrokeWidth(thick);// 画笔膨胀的大小，定义直线的粗细
			/* 使用 DashPathEffect 类来画虚线，intervalons 参数的意思是，数组中的元素必须为偶数（得2的倍数）
             * 一组为 实线的长度， 一组为空白的长度，多组就交替
			 * 参数 phase 是指虚线的偏移量
			 */
            myPaint.setPathEffect(new DashPathEffect(
                    new float[]{5, 5, 5, 5}, 1));
            this.canvas.drawLine((float) x0, (float) y0, (float) x1, (float) y1, myPaint);
        }
    }

    protected void drawCircle(LineView field) {
        // StartX and StartY are the centre; PaintStyle chooses outline or filled, as in drawRect.
        paint.setStrokeWidth(field.StrokeWidth);
        paint.setStyle(Paint.Style.values()[field.PaintStyle]);
        paint.setColor(field.Color);
        canvas.drawCircle((float) field.StartX, (float) field.StartY,
                (float) field.Radius, paint);
    }

    // 在canvas中绘制字体的方法
    protected void drawText(LabelView field) {
        textPaint.setColor(field.Color);
        textPaint.setTextSize(field.TextSize);
        // Strike-through and underline are reset on each call because textPaint is shared and
        // would otherwise keep them from a previous label.
        textPaint.setStrikeThruText(false);
        textPaint.setUnderlineText(false);
        textPaint.setStyle(Paint.Style.FILL);
        switch (field.TextTypeface) {
            case Regular:
                textPaint.setTypeface(regularFont);
                break;
            case Bold:
                textPaint.setTypeface(boldFont);
                break;
            case Italic:
                textPaint.setTypeface(italicFont);
                break;
            // Strikeout and Underline do not set a typeface, so the one left by the previous text
            // draw stays in effect.
            case Strikeout:
                textPaint.setStrikeThruText(true);
                break;
            case Underline:
                textPaint.setUnderlineText(true);
                break;
            default:
                textPaint.setTypeface(regularFont);
                break;
        }
        if (field.IsDBField == 1) {
            // Only database-bound labels are rebuilt; other labels draw their stored Content. The
            // boolean result is not used.
            fillLabelContent(field);
            if (field.IsToUpper == 1) {
                try {
                    // Runs after all formatting, so it converts whatever text fillLabelContent
                    // produced; failures leave Content as it was.
                    field.Content = ChineseAmountConverter.toChineseAmount(field.Content);
                } catch (Exception e) {
                    System.out.println("转换数额大写格式出错");
                }
            }
        }
        if (field.Angle != 0.0f) {
            // Rotates about the start point and then rotates back by the same angle, so later
            // draws are unaffected; rotated text ignores MaxWidth and draws on one line.
            canvas.rotate(field.Angle, field.StartX, field.StartY);
            canvas.drawText(field.Content, field.StartX, field.StartY, textPaint);
            canvas.rotate(-field.Angle, field.StartX, field.StartY);
        } else {
            if (field.MaxWidth == 0) {
                // Here StartY is the baseline of the text.
                canvas.drawText(field.Content, field.StartX, field.StartY, textPaint);
            } else {
                // Wraps at MaxWidth pixels. StaticLayout draws from its top edge, so in this
                // branch StartY is the top of the block, not a baseline.
                StaticLayout sl = new StaticLayout(field.Content, textPaint, field.MaxWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                // save, translate and restore keep the offset from affecting later draws.
                canvas.save();
                canvas.translate(field.StartX, field.StartY);
                sl.draw(canvas);
                canvas.restore();// 恢复到之前保存的画布状态
            }
        }
    }

    protected boolean fillPictureContent(PictureView field) {
        // Derives the code text from CreateType: 0 from Unit, or a query string for QR codes; 3
        // the Unit number in hex plus the print index; 4 and 5 Unit or Billno plus "-" and the
        // index; 2 a bracket template. Other values keep Content as it is.
        switch (field.CreateType) {
            case 0:
                if (field.Type == ImageCodeType.QRCode) {
                    String billNo = getFieldValue("Unit");
                    String encryptText = "";
                    // The encryption key combines a fixed prefix with the first five characters of
                    // Companyid, or a fixed fallback when Companyid is empty.
                    String codeStr = "examplesoft_" + (TextUtils.isEmpty(viewManager.Companyid) ? "11111" : viewManager.Companyid.substring(0, 5));
                    try {
                        // On encryption failure encryptText stays empty, and the u parameter is
                        // then blank.
                        encryptText = CryptoUtils.encrypt(billNo, codeStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Company id, bill number and its encrypted form are packed into the query
                    // parameters id, billno and u.
                    field.Content = String.format("%s?id=%s&billno=%s&u=%s", "https://billsearch.example/Pub/SearchBill", viewManager.Companyid, billNo,
                            encryptText);
                } else {
                    field.Content = getFieldValue("Unit");
                }
                break;
            case 3:
                try {
                    // For example, Unit "255" with printIndex 2 gives "ff 2"; non-numeric Unit
                    // text is used as is, followed by a space and the index.
                    int hex = Integer.parseInt(getFieldValue("Unit"));
                    field.Content = Integer.toHexString(hex) + " " + printIndex;
                } catch (NumberFormatException e) {
                    field.Content = getFieldValue("Unit") + " " + printIndex;
                }
                break;
            case 4:
                field.Content = getFieldValue("Unit") + "-" + printIndex;
                break;
            case 5:
                field.Content = getFieldValue("Billno") + "-" + printIndex;
                break;
            case 2:
                String fieldKey;
                String fieldValue;
                // The template sits in Content itself; drawPicture restores the original
                // afterwards, so the template survives for the next draw.
                int firstIndex = field.Content.indexOf('[');
                int offset = field.Content.indexOf(']');
                if (firstIndex != -1 && offset != -1) {
                    // Prefix text is copied only when both brackets exist; with no brackets at
                    // all, fieldValue stays empty, offset is -1, and Content is cleared.
                    fieldValue = field.Content.substring(0, firstIndex);
                } else {
                    fieldValue = "";
                }
                while (firstIndex != -1) {
                    offset = field.Content.indexOf(']', firstIndex);
                    // A '[' without a closing ']' ends expansion; offset is then -1, which also
                    // skips the tail step.
                    if (offset == -1) {
                        break;
                    }
                    fieldKey = field.Content.substring(firstIndex + 1, offset);
                    String[] fieldItem = fieldKey.split(":");
                    // The WXSIGNURL token is matched without regard to case and becomes the
                    // configured signing URL followed by the Unit value.
                    if (fieldItem[0].toUpperCase().equals("WXSIGNURL")) {
                        AppSettings.getInstance();
                        String baseUrl = String.format("%s%s",AppSettings.argConfig.getWxsign_url(),getFieldValue("Unit"));
                        fieldValue+=baseUrl;
                    } else {
                        fieldValue += getFieldValue(fieldItem[0]);
                    }
                    offset++;
                    firstIndex = field.Content.indexOf('[', offset);
                    if (firstIndex != -1 && offset < firstIndex) {
                        fieldValue += field.Content.substring(offset, firstIndex);
                    }
                }
                // Appends text after the last ']' when a valid closing bracket was found.
                if (offset != -1 && (field.Content.length() - offset) > 0) {
                    fieldValue += field.Content.substring(offset);
                }
                field.Content = fieldValue;
                return true;
        }
        // Reached by CreateType values with no case, leaving Content untouched.
        return true;
    }

    /**
     * 日期输出格式转换
     *
     * @param format    java的日期输出格式
     * @param formatVal 原始日期字符串
     * @return 格式化后的日期，无法解析时返回原始字符串
     */
    private String formatDate(String format, String formatVal) {
        String dateString = "";
        try {
            // Builds the output formatter first, so an invalid pattern throws and, after the
            // fallback also throws, the input is returned unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Slashes become dashes so slash-separated dates fit the parse pattern; input with
            // seconds is tried first.
            Date date = sdf1.parse(formatVal.replace('/', '-'));
            dateString = sdf.format(date);
        } catch (Exception es) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                // Second attempt for input without seconds.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                Date date = sdf1.parse(formatVal.replace('/', '-'));
                dateString = sdf.format(date);

            } catch (Exception es2) {
                es2.printStackTrace();
                // Date-only input, other layouts, or a null value end here and are returned
                // unchanged.
                dateString = formatVal;
            }
        }
        return dateString;
    }

    public void drawPicture(PictureView field) {
        Bitmap image = null;
        // fillPictureContent overwrites Content; the saved template is restored below so each
        // draw, such as one per print index, expands it afresh.
        String originalContent = field.Content;
        switch (field.Type) {
            case BankCode://条形码
                this.fillPictureContent(field);
                // An empty expansion reaches the encoder as "" and gives null, so nothing is
                // drawn.
                image = createCode128Bitmap(TextUtils.isEmpty(field.Content) ? "" : field.Content,
                        field.Width, field.Height);
                break;
            case QRCode://二维码标签
                this.fillPictureContent(field);
                image = createQrBitmap(TextUtils.isEmpty(field.Content) ? "" : field.Content,
                        field.Width, field.Height);
                break;
            case Image://图片标签
                //默认处理部分字段
                if (!TextUtils.isEmpty(field.Content) && field.Content.toUpperCase().contains("SIGNPIC")) {
                    field.ImageData = loadImageBytes("Signpic");
                }
                // Scaled to exactly Width by Height; null bytes or an undecodable image give null.
                image = decodeScaledBitmap(field.ImageData, field.Width, field.Height);
                break;
            default:
                break;
        }
        // Restored before the null check, so the template is kept even when no image was produced.
        field.Content = originalContent;
        if (image == null) {
            return;
        }
        if (field.Angle == TextOrientation.正常) {
            // StartX and StartY are the image's top-left corner.
            canvas.drawBitmap(image, (float) field.StartX, (float) field.StartY, paint);
        } else {
            int orientation = 0;
            // Maps the orientation enum to clockwise degrees; 90 and 270 swap the image's width
            // and height.
            switch (field.Angle) {
                case 正常:
                default:
                    break;
                case 顺时针旋转90:
                    orientation = 90;
                    break;
                case 顺时针旋转180:
                    orientation = 180;
                    break;
                case 顺时针旋转270:
                    orientation = 270;
                    break;
            }
            //先创建一个 matrix 的对象
            Matrix matrix = new Matrix();
            //设置旋转角度
            matrix.postRotate(orientation);
            //设置缩放,貌似已经在创建时缩放过了
            matrix.postScale(1, 1);
            //将 image 按照 Matrix 操作
            Bitmap bitmapNew = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            // The rotated copy is drawn with its top-left corner at the start point, without
            // recentring.
            if (bitmapNew != null) {
                canvas.drawBitmap(bitmapNew, (float) field.StartX, (float) field.StartY, paint);
            }
        }
    }

    /**
     * 为算术表达式里面的操作数补齐小数位
     *
     * @param mathExp 要处理的表达式
     * @return 返回可处理的表达式
     */
    public String normalizeExpression(String mathExp) {
        // Splits the expression into single-character strings so an operand can be extended in
        // place.
        String[] chars = mathExp.split("");
        int startIndex = 0;
        for (int k = 1; k < chars.length; k++) {
            String oneStr = chars[k];
            // At each character in the operator class, the text since the previous operator is
            // checked; if it is non-blank and has no '.', ".0" is appended to the element just
            // before the operator, which makes Java arithmetic on that operand run in double
            // rather than integer.
            if (oneStr.matches("[+-/()*]") && !oneStr.equals(".")) {
                String itemVal = mathExp.substring(startIndex, k - 1);
                if (itemVal.trim().length() > 0 && itemVal.indexOf(".") < 0) {
                    chars[k - 1] = chars[k - 1] + ".0";
                }
                startIndex = k;
            }
        }
        // Arrays.toString adds brackets, commas and spaces, and all of them are then stripped, so
        // any of these characters in the input is removed as well.
        return Arrays.toString(chars).replaceAll("[\\[\\], ]", "");
    }

    /**
     * 算术公式计算结果
     *
     * @param mathExp 公式
     * @return 返回计算结果
     */
    public String evaluateExpression(String mathExp) {
        Interpreter interpreter = new Interpreter();
        try {
            String normalExpression = normalizeExpression(mathExp);
            // 只允许纯算术表达式交给脚本解释器执行
            if (!normalExpression.matches("[0-9.+\\-*/()]*")) {
                AppLog.debug("DrawLabel", "ERROR--算数公式错误");
                return "";
            }
            // The interpreter's result is cast to Number; a non-numeric result throws and is
            // caught below.
            Number result = (Number) interpreter.eval(normalExpression);
            if (result == null) {
                // A null evaluation returns the normalized expression text itself.
                return normalExpression;
            }
            // The result is always printed as a double, and a trailing ".0" is cut, so 6.0 becomes
            // "6" while 2.5 stays "2.5".
            String strNum = "" + result.doubleValue();
            if (strNum.endsWith(".0")) {
                //将多余的去掉
                strNum = strNum.substring(0, strNum.indexOf(".0"));
            }
            return strNum;
        } catch (Exception e) {
            // Any parse or evaluation error is logged and yields "".
            AppLog.debug("DrawLabel", "ERROR--算数公式错误");
        }
        return "";

    }

}
