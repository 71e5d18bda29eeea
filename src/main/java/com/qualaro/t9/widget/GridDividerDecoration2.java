/*
 * Draws thin gray grid lines over a RecyclerView laid out in columns. A horizontal line goes under
 * each row whose first-column menu item has isHasDivision set, and a vertical line goes at the
 * right edge of each column. The item list is looked up by adapter position, so it must follow the
 * adapter's order.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.SettingMenuItem;

import java.util.ArrayList;

public class GridDividerDecoration2 extends RecyclerView.ItemDecoration {
    private Context context;
    private ArrayList<SettingMenuItem> items=new ArrayList<>();
    private int lastBottom;
    private int spanCount;
    public GridDividerDecoration2(Context context , int _lastBottom, int span, ArrayList<SettingMenuItem> list){
        this.context =context;
        lastBottom =_lastBottom;
        spanCount =span;
        items=list;
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.global_search_line_gray));
        paint.setStrokeWidth(1);
        // 菜单项的数量
        int childCount = items.size();
        // Left inset of 20dp in pixels, with the 0.5 added for rounding. At density 2 this is
        // 40.5, and horizontal lines run from there to the full width.
        float left = (20 * context.getResources().getDisplayMetrics().density + 0.5f);

        // Only the first item of each row is read, and its isHasDivision
        // decides the line under the whole row. Each attached child is mapped to its adapter position.
        for (int i = 0; i < parent.getChildCount(); i++){//获取每个分组的孩子view，来绘制每个view底部的线条。
            View child = parent.getChildAt(i);
            if (child==null)
                continue;
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0 || pos % spanCount != 0 || pos >= childCount || !items.get(pos).isHasDivision){
                continue;
            }
            float y = child.getY();
            c.drawLine(left,  child.getHeight()+y, parent.getWidth(), child.getY()+child.getHeight(), paint);
        }
        View child = parent.getChildAt(parent.getChildCount() - 1);
        if (child==null)
            return;
        // Column width by integer division. With width 1080 and 4 spans, w is 270, so lines fall
        // at 270, 540, 810 and 1080.
        int w = parent.getWidth()/ spanCount;
         // Vertical lines stop at the bottom of the last attached child, not at the bottom of the
         // RecyclerView.
         lastBottom = (int) (child.getHeight()+child.getY());
        for (int i = 1; i <=spanCount; i++) {//绘制每一列右侧的竖直分割线。
            c.drawLine(w * i, 0, w * i, lastBottom, paint);
        }
        super.onDraw(c, parent, state);
    }

}
