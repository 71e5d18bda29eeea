/*
 * Button that moves its text and compound drawable toward the middle by translating the canvas
 * before the normal draw.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButton extends AppCompatButton {


    public MyButton(Context context, AttributeSet attrs) {
                    super(context, attrs);
                    }

    /**
     * Adds the text width, the left drawable's width (or the right one's if there is no left one),
     * the drawable padding and 5 px. It then pads the right and shifts by half the leftover width.
     * Example: a width of 200, text of 60, an icon of 24 and padding of 6 give 95, so the right
     * padding is 110 and the shift is 52.5.
     */
    private Canvas drawCenteredText(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables == null) {
                return canvas;
                }
        Drawable dRight = compoundDrawables[0];
        if (dRight == null) {
        dRight = compoundDrawables[2];
        }
        //button 中文字符串的宽度
        float textWidth = getPaint().measureText(getText().toString());
        //文字宽度 加上 drawleft 宽度和 padding的差
        textWidth = textWidth + dRight.getIntrinsicWidth() + getCompoundDrawablePadding() + 5;
        setPadding(0, 0, (int) (getWidth() - textWidth) + 5, 0);
        canvas.translate((getWidth() - textWidth) / 2, 0);
        return canvas;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        drawCenteredText(canvas);
        super.onDraw(canvas);
    }
}
