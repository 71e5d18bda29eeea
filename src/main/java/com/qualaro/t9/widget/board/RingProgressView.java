/*
 * Draws a circular progress ring: a full background circle, a progress arc over it and the
 * percentage as text in the middle. Colours, ring width, text size and progress values come from
 * XML attributes, with built-in defaults. onMeasure records the measured width, which onDraw uses
 * as the side of a square drawing area. A single Paint is shared by every drawing step, so each
 * step sets its own style, colour and stroke before drawing.
 */
package com.qualaro.t9.widget.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualaro.t9.R;

public class RingProgressView extends View {


    private Context context;
    private Paint paint;
    private int ringColor = Color.GREEN;// 圆环默认颜色
    private int progressColor = Color.RED;// 进度颜色
    private int ringWidth = 10;// 圆环宽度
    private int textSize = 20;// 字体默认大小
    private int textColor = Color.BLUE;// 字体默认颜色
    private int currentProgress = 60;//当前进度
    private int maxProgress = 100;//最大进度
    /**
     * Taken from the measured width only; drawing assumes a square area of this size.
     */
    private int viewSize;// 自定义View大小

    public RingProgressView(Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        ringColor = typedArray.getColor(R.styleable.RingProgressView_ringProgressView_02_ringColor, ringColor);
        progressColor = typedArray.getColor(R.styleable.RingProgressView_ringProgressView_03_progressColor, progressColor);
        // Only the default is converted here; getDimension already returns pixels for a value
        // given in XML.
        ringWidth = (int) typedArray.getDimension(R.styleable.RingProgressView_ringProgressView_04_ringWidth, dpToPx(ringWidth));
        textSize = (int) typedArray.getDimension(R.styleable.RingProgressView_ringProgressView_06_textSize, dpToPx(textSize));
        textColor = typedArray.getColor(R.styleable.RingProgressView_ringProgressView_05_textColor, textColor);
        currentProgress = typedArray.getInt(R.styleable.RingProgressView_ringProgressView_00_currentProgress, currentProgress);
        maxProgress = typedArray.getColor(R.styleable.RingProgressView_ringProgressView_01_maxProgress, maxProgress);
        typedArray.recycle();

        //创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Only stores the value; the ring shows it at the next draw pass.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制中心圆
        float radius = 0;
        float cx = viewSize / 2;
        float cy = viewSize / 2;

        // Pulling the radius in by half the stroke keeps the ring inside the view: size 200 and
        // width 20 give radius 90, with the stroke covering 80 to 100 from the centre.
        radius = viewSize / 2 - ringWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);

        //创建弧形
        RectF rectF = new RectF(
                ringWidth / 2,
                ringWidth / 2,
                viewSize - ringWidth / 2,
                viewSize - ringWidth / 2);
        paint.setColor(progressColor);
        // The sweep uses integer math: 60 of 100 gives 216 degrees, drawn clockwise from the 3
        // o'clock position.
        canvas.drawArc(rectF, 0, currentProgress * 360 / maxProgress, false, paint);

        paint.setStyle(Paint.Style.FILL);
        //绘制文字
        String percent = (currentProgress * 100 / maxProgress) + "%";
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0);

        //文字居中
        Rect rect = new Rect();
        paint.getTextBounds(percent, 0, percent.length(), rect);
        // Text bounds centre the string: its left edge is half its width left of the centre, and
        // its baseline half its height below it.
        canvas.drawText(percent,
                viewSize / 2 - rect.width() / 2,
                viewSize / 2 + rect.height() / 2,
                paint);

        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();
    }
}
