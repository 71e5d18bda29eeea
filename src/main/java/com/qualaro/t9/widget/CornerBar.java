/*
 * Badge layout that inflates a counter view and shows a message count there. The counter is hidden
 * until the first count is set.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;

public class CornerBar extends RelativeLayout {
    /**显示数字*/
    private int num = 0;
    private TextView tv;

    public CornerBar(Context context) {
        this(context,null);
    }

    public CornerBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CornerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottom_bar_view, this, true);
        tv = contentView.findViewById(R.id.bar_num);
        // Only setCount makes the counter visible, and nothing in this class hides it again.
        tv.setVisibility(View.GONE);
    }
    /**设置显示的消息数量
     * @param number     消息数量，小于0时按0显示
     **/

    public void setCount(int number){
        // A count of 0 still shows the badge, displaying 0.
        if(number<0){
            number = 0;
        }
        tv.setVisibility(View.VISIBLE);
        this.num = number;
        // Counts from 0 through 99 appear as digits, and 100 or more show as 99+.
        if(this.num<100){
            tv.setText(number + "");
        }else {
            tv.setText("99+");
        }
    }
}
