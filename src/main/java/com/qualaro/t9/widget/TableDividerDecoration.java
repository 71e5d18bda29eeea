/*
 * Draws table lines in the table_bg color over a RecyclerView laid out in columns. It draws
 * horizontal lines under chosen children, a vertical line at each column's right edge, and a
 * closing line along the bottom of the last attached child.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;

public class TableDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int lastBottom;
    private int spanCount;
    public TableDividerDecoration(Context context , int _lastBottom, int span){
        this.context =context;
        lastBottom =_lastBottom;
        spanCount =span;
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.table_bg));
        paint.setStrokeWidth(1);
        int childCount = parent.getChildCount();
        // With no children nothing is drawn, which also avoids calling getChildAt(-1).
        if (childCount==0)return;
        // Starts at child 1 (child 0 with one span) and steps by spanCount. With 3 spans, lines are
        // drawn under children 1, 4, 7 and so on.
        for (int i = spanCount > 1 ? 1 : 0; i < childCount; i+=spanCount){//获取每个分组的孩子view，来绘制每个view底部的线条。
            View child = parent.getChildAt(i);
            c.drawLine(0, child.getY()+child.getHeight(), parent.getWidth(), child.getY()+child.getHeight(), paint);
        }
        View child = parent.getChildAt(childCount - 1);
        // Integer division. With width 1000 and 3 spans, w is 333 and vertical lines fall at 333,
        // 666 and 999.
        int w = parent.getWidth()/ spanCount;
         lastBottom = (int) (child.getHeight()+child.getY());
        for (int i = 1; i <=spanCount; i++) {//绘制每一列右侧的竖直分割线。
            c.drawLine(w * i, 0, w * i, lastBottom, paint);
        }
        // Bottom border across the full width at the last child's bottom edge.
        c.drawLine(0, lastBottom, parent.getWidth(), lastBottom, paint);
        super.onDraw(c, parent, state);
    }

}
