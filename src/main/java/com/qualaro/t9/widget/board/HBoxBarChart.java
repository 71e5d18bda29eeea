/*
 * Draws one horizontal stacked bar whose segments are sized by each item's share of the total
 * value. setItems stores the list, writes each item's fraction into it and requests a redraw.
 * onDraw then walks the items left to right, filling a rectangle for each, printing its
 * whole-number percentage inside and adding a small triangle marker with a label and sub-label,
 * alternately above and below the bar. The percent field on each BarItem carries the result from
 * setItems to onDraw.
 */
package com.qualaro.t9.widget.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class HBoxBarChart extends View {

    /**
     * Starts empty so onDraw can run before setItems; setItems may replace it with null, which
     * onDraw treats like an empty list.
     */
    private ArrayList<BarItem> items = new ArrayList<HBoxBarChart.BarItem>();
    private Paint paint;
    /**
     * Bar thickness in pixels; labels sit 60 and 120 pixels beyond the bar's edges, so the view
     * needs about that much room above and below the bar.
     */
    private int barHeight = 90;

    public HBoxBarChart(Context context) {
        super(context);
    }


    public HBoxBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(ArrayList<BarItem> items) {
        this.items = items;
        if (this.items != null) {
            // Two passes are needed because each share depends on the full sum: values 30 and 70
            // sum to 100 and give percents 0.3 and 0.7.
            float allvalue = 0.0f;
            for (BarItem bItem : this.items) {
                allvalue += bItem.value;
            }
            for (BarItem bItem : items) {
                bItem.setPercent(bItem.value / allvalue);
            }
        }
        this.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.size() == 0)
            return;
        int paddingleft = 20;
        // Keeps 20 pixels of margin on each side; a 1000-pixel-wide view leaves 960 pixels, so
        // shares 0.3 and 0.7 become segments of 288 and 672 pixels.
        int width = this.getWidth() - paddingleft * 2;
        int height = this.getHeight();
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        int x = paddingleft;
        // Centres the bar vertically; a height of 400 puts its top at 155.
        int y = (int) ((height - barHeight) / 2);
        for (int i = 0; i < items.size(); i++) {
            BarItem item = items.get(i);
            // Truncated to whole pixels, so the segments together can end a pixel or two short of
            // the full width.
            int itemWid = (int) (width * item.percent);
            paint.setColor(item.color);
            paint.setStyle(Paint.Style.FILL);
            RectF rf = new RectF(x, y, x + itemWid, y + barHeight);
            canvas.drawRect(rf, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(30);
            // The percent is truncated, so 0.296 prints as 29%; the baseline sits 0.618 of the way
            // down the bar, about 55 pixels for a 90-pixel bar.
            canvas.drawText((int) (item.percent * 100) + "%", x + 10, (float) (y + barHeight * 0.618), paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);
            paint.setColor(item.color);
            Path path = new Path();
            // Even-indexed items point up with labels above the bar and odd-indexed ones point
            // down with labels below, which keeps the labels of neighbouring segments on opposite
            // sides.
            if (i % 2 == 0) {
                path.moveTo(x, y - 20);
                path.lineTo(x, y);
                path.lineTo(x + 20, y);
                path.close();
                canvas.drawPath(path, paint);

                paint.setTextSize(40);
                canvas.drawText(item.getLabel(), x + 5, y - 60, paint);
                paint.setColor(Color.GRAY);
                paint.setTextSize(32);
                canvas.drawText(item.getSubLabel(), x + 5, y - 120, paint);

            } else {
                path.moveTo(x, y + barHeight + 20);
                path.lineTo(x, y + barHeight);
                path.lineTo(x + 20, y + barHeight);
                path.close();
                canvas.drawPath(path, paint);

                paint.setTextSize(40);
                canvas.drawText(item.getLabel(), x + 5, y + barHeight + 60, paint);
                paint.setColor(Color.GRAY);
                paint.setTextSize(32);
                canvas.drawText(item.getSubLabel(), x + 5, y + barHeight + 120, paint);
            }
            // The next segment starts where this one ended.
            x = x + itemWid;
        }
    }

    /**
     * Holds one segment's input value, colour and texts, plus the share that setItems computes;
     * percent stays 0 until then.
     */
    public static class BarItem {
        private float value = 0.0f;
        private int color = Color.GREEN;
        private String label = "";
        private String subLabel = "";
        private float percent = 0.0f;

        public BarItem(float value, int color, String label, String subLabel) {
            super();
            this.value = value;
            this.color = color;
            this.label = label;
            this.subLabel = subLabel;
        }

        public float getPercent() {
            return percent;
        }

        public int getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public float getValue() {
            return value;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }


}
