/*
 * Adds a tap-to-clear icon to an edit text, plus a reusable shake animation. The icon sits in the
 * right compound-drawable slot and is shown only while the field has focus and holds text. Focus
 * changes and text edits both recompute that, and the field remembers its focus state for the text
 * watcher. Lifting a touch inside the icon's area empties the text, which in turn hides the icon.
 */
package com.example.zckp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.zckp.R;

public class WGClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Kept in a field because afterTextChanged receives no focus information.
     */
    private boolean hasFocused = false;
    private Drawable mClearDrawable;

    public WGClearEditText(Context context) {
        this(context, null);
    }

    public WGClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WGClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Index 2 is the right-side drawable, so one set in XML takes precedence over the built-in
        // clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
            mClearDrawable = getResources().getDrawable(R.mipmap.search_clear_pressed);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would draw
        // at zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible)
            rightDrawable = mClearDrawable;
        else
            rightDrawable = null;
        // Left, top and bottom drawables are kept, and only the right slot is swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // The hit zone runs from where the right padding area starts to the inner
                    // padding edge. With width 300, paddingRight 10 and totalPaddingRight 50, x
                    // must fall between 250 and 290.
                    boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                    if (touchable) {
                        this.setText("");
                    }
                }
                break;
        }
        // The event always reaches the superclass, so normal cursor and focus handling still
        // happen.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the icon while the field is focused and has text, and hides it otherwise.
        if (!TextUtils.isEmpty(s) && hasFocused) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * @Description 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocused = focused;
        if (hasFocused) {     //聚焦
            if (!TextUtils.isEmpty(getText())) {
                setClearIconVisible(true);
            } else {
                setClearIconVisible(false);
            }
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // The target offset is 10 px to the right. CycleInterpolator swings the position between
        // -10 and 10 px, counts times over the 1000 ms duration, so 5 gives five shakes in one
        // second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
