/*
 * Reserves a fixed-thickness gap below each RecyclerView item and paints it. getItemOffsets
 * reserves dividerHeight pixels under every child. onDraw fills that band across the parent's
 * padded width with the theme's listDivider drawable, the colour paint from the four-argument
 * constructor, or both. The first constructor validates orientation and reads the drawable; the
 * second calls it, then sets the thickness and creates the paint.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * The single theme attribute read in the constructor; it is index 0 of the resulting
     * TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private Paint dividerPaint;
    private int orientation;
    /**
     * Thickness in pixels of both the reserved gap and the painted band; it stays 20 unless the
     * four-argument constructor sets it.
     */
    private int dividerHeight = 20;

    public ListDividerDecoration(Context context, int orientation) {
        // Only LinearLayoutManager's two orientation constants are accepted; any other value
        // throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        //获取divider属性信息
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // getDrawable yields null when the theme defines no listDivider, which the draw methods
        // check. The TypedArray must be recycled after reading, but the drawable stays usable.
        divider = a.getDrawable(0);
        a.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);

        this.dividerHeight = dividerHeight;

        //初始化画笔
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔颜色
        dividerPaint.setColor(dividerColor);
        //设置画笔类型
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制水平方向item间的间隔样式:短的分隔线
     *
     * @param c      Canvas画布将间隔绘制到界面上
     * @param parent RecycleView
     */
    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        // The band spans the padded width and starts below the child's bottom margin. A child
        // ending at 300 with margin 0 and thickness 20 gets the band from 300 to 320, which
        // matches the offset reserved in getItemOffsets.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            // When both a drawable and a paint are set, the paint rectangle is drawn over the
            // drawable.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 设置item间竖直方向的分隔线:item分隔线都一般整条RecycleView长
     *
     * @param c      Canvas画布将间隔绘制到界面上
     * @param parent RecycleView
     */
    private void drawVerticalDivider(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of the horizontal case: a band dividerHeight wide to the right of each child,
            // spanning the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }


    /**
     * 设置item的offset即上下左右缩进
     *
     * @param outRect RecycleView的边框范围，使用outRect.set()或outRect.left这样子设置item留出一定距离
     * @param view    当前对应的View
     * @param parent  RecycleView
     * @param state   RecycleView的状态类
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets from the super call are overwritten, so only a bottom gap of dividerHeight
        // is reserved whatever the orientation; this is the space the draw methods paint.
        super.getItemOffsets(outRect, view, parent, state);
        //只为item设置底部间距
        outRect.set(0, 0, 0, dividerHeight);
    }

    /**
     * 绘制item间间隔式样（分隔线式样、矩形、相框等）
     *
     * @param c      画布Canvas
     * @param parent RecycleView
     * @param state  RecycleView状态
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }
}
