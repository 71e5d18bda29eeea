package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box with a picture at its right end (its right compound drawable). A tap on the picture
 * goes to the RightPicClickListener instead of moving the cursor.
 */
public class RightPicEditText extends AppCompatEditText {

    public interface RightPicClickListener {
        void rightPicClick(android.view.View view);
    }

    public interface OnRightPicClickListener extends RightPicClickListener {
    }

    private RightPicClickListener listener;

    public RightPicEditText(Context context) {
        super(context);
    }

    public RightPicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRightPicClickListener(RightPicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawable resId at the right end; -1 removes the picture.
     */
    public void setRightPic(int resId) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = resId == -1 ? null : getContext().getResources().getDrawable(resId);
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && listener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            listener.rightPicClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
