/*
 * A step slider for font size: it draws a line with one dot and one text label per entry in
 * labels, plus a thumb bitmap on the dot at index progress. onMeasure fixes the height at 50dp and
 * derives stepWidth, the gap between dots, from the width and the label count; onDraw and
 * updateProgress both depend on it. Touches map x to a step and redraw, and on release the chosen
 * index goes to the listener. setLabels must receive at least two labels before the first measure,
 * because labels.size() - 1 is the divisor there.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qualaro.t9.R;

import java.util.ArrayList;

/**
 * 设置字体大小的进度条
 */
public class FontSeekBar extends View {

    public interface OnResponseListener{
        void onProgressChanged2(int progress);
    }

    private OnResponseListener responseListener;
    private Context context;
    private ArrayList<String> labels;
    private Canvas bufferCanvas;
    private Bitmap thumbBitmap, dotBitmap, bufferBitmap;
    private Paint linePaint, textPaint, progressPaint;

    /**
     * progress is the selected label index, reset to 0 in the constructor; padding and textOffset
     * are recomputed there from the thumb bitmap.
     */
    private int width, height, downX = 0, downY = 0, upX = 0, upY = 0, moveX = 0, moveY = 0, stepWidth = 0, progress = 2, padding = 10, textSize, textOffset = 60;

    public FontSeekBar(Context context) {
        this(context, null);
    }

    public FontSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLabels(ArrayList<String> labels){
        if(labels != null)
            this.labels = labels;
    }

    public FontSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        progress = 0;

        bufferBitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas();
        bufferCanvas.setBitmap(bufferBitmap);

        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rbtn_unchecked);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_dot_black);
        // Half the thumb height serves as both the horizontal inset and the vertical offset that
        // centres the thumb on the line; labels sit 22 px higher still.
        padding = thumbBitmap.getHeight() / 2;
        textOffset = padding + 22;

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        linePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);

        textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);

        progressPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = modeWidth;
        Math.max((float) (modeWidth / 1080), (float) (modeHeight / 1920));
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setMeasuredDimension(width, height);
        // The measured width is set first; the internal width is then reduced by padding/2 and
        // used as the right limit for drawing and hit tests.
        width -= padding / 2;
        // With an internal width of 1000, 5 labels, 20 px dots and a 40 px thumb, this gives (1000
        // - 100 - 20) / 4 = 220 px between dots.
        stepWidth = (width - labels.size() * dotBitmap.getWidth() - thumbBitmap.getWidth() / 2) / (labels.size() - 1);
        int halfStep = stepWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        // Alpha 0 makes this rect invisible; alpha goes back to 255 before the line and dots,
        // which share linePaint.
        linePaint.setAlpha(0);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), linePaint);
        canvas.drawBitmap(bufferBitmap, 0, 0, null);
        linePaint.setAlpha(255);
        linePaint.setColor(ContextCompat.getColor(context, R.color.freeze_table_line_bg));
        canvas.drawLine(padding + dotBitmap.getWidth() / 2, height * 2 / 3, width - padding - dotBitmap.getWidth() / 4, height * 2 / 3, linePaint);
        for (int i = 0; i < labels.size(); i++) {
            // The last dot and label are placed from the right end instead of by stepWidth, and
            // labels longer than one character are shifted further left than single-character
            // ones.
            if(i == labels.size() - 1){
                canvas.drawBitmap(dotBitmap, width - padding - dotBitmap.getWidth() / 2, height * 2 / 3 - dotBitmap.getHeight() / 2, linePaint);
                if(labels.get(i).length() > 1)
                    canvas.drawText(labels.get(i), thumbBitmap.getWidth() / 2 + stepWidth * i + dotBitmap.getWidth() * i - dotBitmap.getWidth() * 3, height * 2 / 3 - textOffset, textPaint);
                else
                    canvas.drawText(labels.get(i),width - dotBitmap.getWidth() - padding / 4 - textSize / 2, height * 2 / 3 - textOffset,textPaint);
            }else{
                // Dot i sits at thumbWidth/2 + i * (stepWidth + dotWidth); with the numbers above,
                // dot 2 is at 20 + 2 * 240 = 500.
                canvas.drawBitmap(dotBitmap, thumbBitmap.getWidth() / 2 + stepWidth * i + dotBitmap.getWidth() * i, height * 2 / 3 - dotBitmap.getHeight() / 2, linePaint);
                if(labels.get(i).length() > 1)
                    canvas.drawText(labels.get(i), thumbBitmap.getWidth() / 2 + stepWidth * i + dotBitmap.getWidth() * i - dotBitmap.getWidth(),height * 2 / 3 - textOffset,textPaint);
                else
                    canvas.drawText(labels.get(i), thumbBitmap.getWidth() / 2 + stepWidth * i + dotBitmap.getWidth() * i - dotBitmap.getWidth() / 4,height * 2 / 3 - textOffset,textPaint);
            }
        }
        // The thumb for the last index is pinned to the right end, like the last dot.
        if(progress == labels.size() - 1)
            canvas.drawBitmap(thumbBitmap, width - dotBitmap.getWidth() - padding / 2 - thumbBitmap.getWidth() / 4, height * 2 / 3 - padding, progressPaint);
        else
            canvas.drawBitmap(thumbBitmap, thumbBitmap.getWidth() / 2 + stepWidth * progress + progress * dotBitmap.getWidth() - thumbBitmap.getWidth() / 4, height * 2 / 3 - padding, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so the view receives the whole gesture.
        super.onTouchEvent(event);
        int mode = event.getAction();
        switch (mode) {
            case MotionEvent.ACTION_DOWN:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rbtn_unchecked);
                downX = (int) event.getX();
                downY = (int) event.getY();
                updateProgress(downX,downY);
                break;
            case MotionEvent.ACTION_MOVE:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rbtn_unchecked);
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                updateProgress(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rbtn_unchecked);
                upX = (int) event.getX();
                upY = (int) event.getY();
                updateProgress(upX,upY);
                // setResponseOnTouch must be called before the first release.
                responseListener.onProgressChanged2(progress);
                break;
        }
        return true;
    }

    /**
     * There is no range check; values from 0 to labels.size() - 1 match a dot.
     */
    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    public void setResponseOnTouch(OnResponseListener responseListener){
        this.responseListener = responseListener;
    }

    /**
     * Adding a third of a step before dividing moves the cut-over to two thirds of the way to the
     * next dot. With stepWidth 220, x 140 gives 213/220 = 0 and x 150 gives 223/220 = 1; past the
     * right limit the index snaps to the last label.
     */
    private void updateProgress(int moveX, int moveY) {
        if(moveX <= width - padding / 2)
            progress = Math.max(0, (moveX + stepWidth / 3) / stepWidth);
        else
            progress = labels.size() - 1;
        invalidate();
    }

    /**
     * onDraw uses both bitmaps, so call this only once the view will not draw again.
     */
    public void recycleBitmaps(){
        thumbBitmap.recycle();
        dotBitmap.recycle();
    }

}
