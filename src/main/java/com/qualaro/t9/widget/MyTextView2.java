/*
 * Centres the text together with its left compound drawable, or the right one if there is no left
 * one. Before each draw, drawCentered measures the text and adds the drawable's intrinsic width,
 * the drawable padding and 5 extra pixels. It then sets the right padding to the unused width and
 * shifts the canvas by half of that width.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView2 extends androidx.appcompat.widget.AppCompatTextView {
    public MyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Canvas drawCentered(Canvas canvas){
        //取得所有drawable
        Drawable[] drawables=getCompoundDrawables();
        if(drawables==null){
            return canvas;
        }
        //左边的
        Drawable leftDrawable=drawables[0];//drawbleLeft
        if(leftDrawable==null){
            leftDrawable=drawables[2];//drawbleRight
        }
        if(leftDrawable==null){
            return canvas;
        }
        float textWidth=getPaint().measureText(getText().toString());  //得到文字宽度
        float drawablePadding=getCompoundDrawablePadding();  //得到drawablepadding

        // Example: text 100, drawable 24 and padding 8 give bodyWidth 137; in a 337-wide view the
        // right padding becomes 205 and the canvas moves right by 100.
        float bodyWidth= textWidth+leftDrawable.getIntrinsicWidth()+drawablePadding+5;//5为外加5px的宽度调节

        setPadding(0,0,(int)(getWidth()-bodyWidth)+5,0);//设置paddingright

        canvas.translate((getWidth()-bodyWidth)/2,0);//移动的距离就是（控件的宽度-内容宽度）/2
        return canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //将画布移动一点点位置
        canvas=drawCentered(canvas);
        super.onDraw(canvas);
    }
}
