/*
 * Draws a horizontal progress bar with a rounded tip box above it; the box shows the percentage
 * and points down at the progress end with a small triangle. The constructor reads the progress
 * colour from XML, converts fixed dp sizes to pixels and builds the paints. onMeasure takes the
 * offered width and, unless the height is exact, the height summed in initDimens. setProgress
 * converts a 0–100 value to pixels using totalWidth, which is set only during measure, so progress
 * set before the first measure places everything at 0.
 */
package com.qualaro.t9.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.qualaro.t9.R;

import java.text.DecimalFormat;

public class HorizontalTipProgressBar extends View {

    public HorizontalTipProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalTipProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTipProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initDimens();
        initPaints();
    }

    /**
     * Only the progress colour comes from attributes; backgroundColor keeps its field default, and
     * with null attrs so does progressColor.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalTipProgressBar);
            progressColor = typedArray.getColor(R.styleable.HorizontalTipProgressBar_horizontalTipProgressBar_00_progressColor, context.getResources().getColor(R.color.updateProgressBg));
            typedArray.recycle();
        }
    }

    @SuppressWarnings("SameParameterValue")
    private int resolveWidth(int widthMeasureMode, int widthSize) {
        switch (widthMeasureMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
            case MeasureSpec.EXACTLY:
                totalWidth = widthSize;
                break;
        }
        return totalWidth;
    }

    private void initDimens() {
        barStrokeWidth = dpToPx(4);         //进度条高度
        barHeight = dpToPx(26);             //小箭头距顶部的距离
        thumbWidth = dpToPx(30);
        arrowStrokeWidth = dpToPx(1);

        arrowHalfWidth = dpToPx(3);
        cornerRadius = dpToPx(2);           //矩形滑块的圆角半径
        textSize = dpToSp(10);              //文字描述的大小
        textGap = dpToPx(11);          //滑块与进度条的距离
        // Sum of the tip box, arrow stroke, arrow depth, bar stroke and gap; at density 2 that is
        // 52 + 2 + 6 + 8 + 22 = 90 px.
        totalHeight = barHeight + arrowStrokeWidth + arrowHalfWidth + barStrokeWidth + textGap;
    }

    private void initPaints() {
        // Round caps make each line extend half a stroke past its end points.
        bgPaint = createPaint(barStrokeWidth, backgroundColor, Paint.Style.STROKE);
        //设置进度条颜色
        progressPaint = createPaint(barStrokeWidth, progressColor, Paint.Style.STROKE);
        // Shares the progress colour and is used filled for both the tip box and the arrow.
        arrowPaint = createPaint(arrowStrokeWidth, progressColor, Paint.Style.FILL);
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //文字浮层的字体大小
        textPaint.setTextSize(textSize);
        //文字浮层的字体颜色
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(resolveWidth(widthMeasureMode, widthSize), resolveHeight(heightMeasureMode, heightSize));
    }

    private int resolveHeight(int heightMeasureMode, int heightSize) {
        switch (heightMeasureMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // wrap_content or unspecified uses the computed totalHeight; an unknown mode keeps
                // the previous value.
                measuredHeight = totalHeight;
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            default:
                break;
        }
        return measuredHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制底线
        canvas.drawLine(getPaddingLeft(), barHeight + textGap, getWidth(), barHeight + textGap, bgPaint);
        //绘制进度条
        canvas.drawLine(getPaddingLeft(), barHeight + textGap, progressX, barHeight + textGap, progressPaint);

        drawBar(canvas);
        drawTipText(canvas, tipText);
    }

    private void drawBar(Canvas canvas) {
        drawTrack(canvas);
        drawArrow(canvas);
    }
    
    private Paint createPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    /**
     * end() jumps the animator to its final value; with no animator nothing happens.
     */
    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.end();
        }
    }

    @SuppressWarnings("SameParameterValue")
    protected int dpToSp(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, displayMetrics);
    }

    private void drawArrow(Canvas canvas) {
        //绘制倒三角
        path.moveTo(thumbWidth / 2 - arrowHalfWidth + thumbX, barHeight);
        // The apex is arrowHalfWidth below the box and centred under it; thumbX 100 with a 60 px
        // box puts it at x 130.
        path.lineTo(thumbWidth / 2 + thumbX, barHeight + arrowHalfWidth);                   //绘制三角形的某条边
        path.lineTo(thumbWidth / 2 + arrowHalfWidth + thumbX, barHeight);                   //绘制三角形的某条边
        canvas.drawPath(path, arrowPaint);
        // The shared path is reset so the next frame does not append to this triangle.
        path.reset();
    }

    private void drawTrack(Canvas canvas) {
        //绘制滑块(圆角矩形)
        rectF.set(thumbX, 0, thumbX + thumbWidth, barHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, arrowPaint);
    }

    public static String formatNumber(int number) {
        // The pattern "0" prints no decimals.
        return new DecimalFormat("0").format(number);
    }

    protected int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @SuppressWarnings("SameParameterValue")
    private void drawTipText(Canvas canvas, String tipText) {
        textRect.left = (int) thumbX;
        textRect.top = 0;
        textRect.right = (int) (thumbX + thumbWidth);
        textRect.bottom = barHeight;
        final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres text vertically: font top is negative, so a box from 0 to 52 with font top -19
        // and bottom 5 gives (52 - 5 + 19) / 2 = 33.
        final int baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;

        canvas.drawText(tipText + "%", textRect.centerX(), baseline, textPaint);
    }

    public static int toInt(double totalWidth) {
        // Truncates toward zero, so 99.9 becomes 99.
        return (int) totalWidth;
    }

    private Paint bgPaint;

    private Path path = new Path();
    private Rect textRect = new Rect();
    private RectF rectF = new RectF();

    private Paint arrowPaint;
    private Paint progressPaint;
    private Paint textPaint;

    private ValueAnimator progressAnimator;
    private String tipText = "0";

    private int totalWidth;
    private int measuredHeight;
    private int backgroundColor = 0xFFE1E5E8;     //背景色--灰色
    private int progressColor = 0xFF3682E5;       //进度条颜色--蓝色
    private int cornerRadius;
    private float progressX;
    private int arrowHalfWidth;
    private int textSize;
    private int textGap;
    private int totalHeight;
    private int barStrokeWidth;
    private int arrowStrokeWidth;
    private int barHeight;
    private float thumbX;
    private int thumbWidth;

    /**
     * set 当前进度
     *
     * @param progress 0-100
     */
    public HorizontalTipProgressBar setProgress(float progress) {
        // With totalWidth 600, progress 42.7 and a 60 px box: progressX is 256.2, the label is
        // "42", and thumbX is max(0, min(226.2, 540)) = 226.2.
        progressX = totalWidth * progress / 100.0f;
        tipText = formatNumber(toInt(progress));

        //滑块距两端不足半个滑块宽度时不再继续滑动
        thumbX = Math.max(0, Math.min(progressX - thumbWidth / 2, totalWidth - thumbWidth));
        invalidate();
        return this;
    }

    public void startAnimation() {
        // Returns without action when no animator exists or when it is already running or started.
        if (progressAnimator == null || progressAnimator.isRunning() || progressAnimator.isStarted()) {
            return;
        }
        progressAnimator.start();
    }

}
