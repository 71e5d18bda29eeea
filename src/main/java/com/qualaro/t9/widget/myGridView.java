/*
 * GridView that, unless scrolling is turned on, measures itself with an almost unlimited height so
 * that all rows are laid out at full height.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class myGridView extends GridView {

    private boolean haveScrollbar = false;

    public myGridView(Context context,
                      AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public myGridView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public myGridView(Context context) {

        super(context);

    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!haveScrollbar) {

            // Shifting by 2 keeps the size inside the 30 bits that MeasureSpec leaves for size
            // below its mode bits. AT_MOST then lets the grid grow to its content height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);

        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

    }


    public void setHaveScrollbar(boolean b) {

        haveScrollbar = b;

    }

}
