/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * text, and empties itself when a touch is released over that icon. Icon visibility is
 * recalculated on every text change and focus change, and setNoShowDelIcon can switch the icon off
 * entirely.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.qualaro.t9.R;

/**
 * 带清除图标的文本输入框控件
 */
public class WGClearEditText extends AppCompatEditText implements
        TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    private boolean focused = false;
    private boolean noDelIcon = false;//是否不显示删除按钮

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
        //清除按钮
        clearIcon = getCompoundDrawables()[2];// 获取清除按钮
        if (clearIcon == null) {//没设置则用默认的清除图标
            clearIcon = getResources().getDrawable(R.mipmap.login_input_delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here
        // from its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the icon while the field is focused and has text, and hides it otherwise.
        if (!TextUtils.isEmpty(s) && focused && !noDelIcon) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        // While the icon is disabled the focus flag is left unchanged, and afterTextChanged keeps
        // the icon hidden anyway.
        if (noDelIcon) {
            return;
        }
        this.focused = hasFocus;
        if (focused && !TextUtils.isEmpty(getText())) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * 给控件按下设置, 如果输入框有自带的控件(比如clearEdittext这里的clearIcon),
     * 那么需要在用户手指松开时执行相关的操作,因此这里重写了onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from the left edge of the right drawable's region to the inner
                // edge of the right padding. Example: width 600, paddingRight 20 and
                // totalPaddingRight 80 give x between 520 and 580.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text runs afterTextChanged, which hides the icon because the
                    // text is now empty; the event still goes on to the superclass.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * @param visb 是否不显示删除按钮
     */
    public void setNoShowDelIcon(boolean visb) {
        noDelIcon = visb;
        // Turning the option off does not show the icon at once; it can reappear on the next text
        // or focus change.
        if (noDelIcon) {
            setClearIconVisible(false);
        }
    }

}
