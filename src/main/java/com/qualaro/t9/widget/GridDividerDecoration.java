/*
 * Draws grid lines around the items of a RecyclerView, treating its children as rows three wide.
 * Each onDraw pass draws the horizontal lines first, then the vertical ones. Every line is painted
 * with the theme's list divider drawable. When a colour was given, a solid rectangle of that
 * colour is painted over it.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    // 隔断线的宽度
    private int dividerSize = 1;
    /**
     * Stays null with the one-argument constructor, in which case only the drawable is drawn.
     */
    private Paint dividerPaint;
    // 隔断线的图片
    private Drawable divider;
    // ListView的系统属性
    public final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public GridDividerDecoration(Context context) {
        // 获取listView分割线属性
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        // The divider drawable is read once here from the theme's listDivider attribute, and the
        // TypedArray is recycled right after reading.
        divider = array.getDrawable(0);
        array.recycle();
    }

    public GridDividerDecoration(Context context, int dividerSize, int dividerColor) {
        this(context);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }


    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The line spans from dividerSize left of the child's left margin edge to its right
            // margin edge.
            final int left = child.getLeft() - params.leftMargin - dividerSize;
            final int right = child.getRight() + params.rightMargin;
            int top = 0;
            int bottom = 0;
            /**
             * 画横线, 就是往下偏移一个条目的高
             */
            if (i / 3 == 0) {
                top = child.getTop();
                bottom = top + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                // Every child gets a line just below its bottom margin, e.g. bottom 200, margin 4
                // and size 2 give top 204 and bottom 206.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            /**
             * 画竖线, 就是往右偏移一个条目的宽
             */
            int left = 0;
            int right = 0;
            // Children 0, 3, 6 and so on, taken as the left column, also get a line along their
            // left edge.
            if (i % 3 == 0) {
                left = child.getLeft();
                right = left + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }
            // The right-hand line is pulled back by dividerSize so it ends at the margin edge:
            // right 100, margin 0 and size 2 give left1 98 and right1 100.
            final int left1 = left - dividerSize;
            final int right1 = left1 + dividerSize;
            divider.setBounds(left1, top, right1, bottom);
            divider.draw(canvas);
            if (dividerPaint != null) {
                canvas.drawRect(left1, top, right1, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDraw rather than onDrawOver puts the lines beneath the item views.
        super.onDraw(c, parent, state);
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);

    }
}
