/*
 * Relative layout that paints a row of filled circles centered 5dp below its bottom edge. Radius,
 * gap and color come from attributes, with 4dp defaults for the sizes. onSizeChanged works out how
 * many circles fit across the width and how much space is left over, and onDraw uses both to
 * center the row.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qualaro.t9.R;

public class CrenatureLayout extends RelativeLayout {
    private Paint p;// 设置样式的画笔
    private Paint innerPaint;//内部颜色
    private int h=0, w=0;// 高，宽
    private int uit=0;// 锯齿间距
    private int cr=0;// 半径大小
    private int leftover=0;// 剩余大小
    private int sum=0;// 绘画个数
    private int color=0;
    private int innerColor=0;
    private Context context;

    public CrenatureLayout(Context context) {
        this(context, null);
    }

    public CrenatureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrenatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        innerColor = context.getResources().getColor(R.color.white);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CrenatureLayout, defStyleAttr, 0);
        cr = ta.getDimensionPixelSize(R.styleable.CrenatureLayout_crenatureLayout_02_cr, dpToPx(4f));// 半径大小，默认为4dp
        uit = ta.getDimensionPixelSize(R.styleable.CrenatureLayout_crenatureLayout_01_uit, dpToPx(4f));// 间距大小，默认为4dp
        color = ta.getColor(R.styleable.CrenatureLayout_crenatureLayout_00_color, context.getResources().getColor(R.color.white));// 锯齿颜色
        ta.recycle();
        init();
    }
    private void init(){
        p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);// 防抖动
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setDither(true);// 防抖动
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws sum + 1 circles, one more than the count worked out in onSizeChanged.
        for (int i = 0; i < sum+1; i++) {
            // Each center advances by one diameter plus one gap, and the row starts 1dp plus half
            // the leftover from the left.
            canvas.drawCircle(dpToPx(1)+(leftover/2)+(uit+cr*2)*i, h +dpToPx(5),
                    cr, p);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.h = h;
        this.w = w;
        // Example: width 100, gap 4 and radius 4 give a step of 12, so (100 − 4) / 12 = 8 with
        // leftover 0, and nine circles are drawn.
        leftover = (this.w - uit) % (cr * 2 + uit);// 剩余大小
        sum = (this.w - uit) / (cr * 2 + uit);// 锯齿的个数
    }

    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 4dp at density 2.625 gives 10.5 + 0.5, which truncates to
        // 11.
        return (int) (dp * density + 0.5f);
    }
}
