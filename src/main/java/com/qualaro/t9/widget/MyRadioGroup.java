/*
 * Makes several RadioGroups placed directly inside one LinearLayout act as a single exclusive
 * group. Each RadioGroup added through addView gets the shared internal listener. When a button is
 * checked in one group, the group that held the previous check is cleared, the outside listener is
 * told, and the new group becomes the remembered one.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 嵌套多个子RadioGroup时，让它们之间互斥选中
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * The child group holding the current check; null until the first check arrives.
     */
    private RadioGroup checkedGroup;
    private RadioGroup.OnCheckedChangeListener checkChangeListener;
    /**
     * One instance shared by every child RadioGroup added through addView, so checks from all
     * groups pass through here.
     */
    private RadioGroup.OnCheckedChangeListener internalCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton child = (RadioButton) group.findViewById(checkedId);
            // clearCheck reports id -1, which matches no view, so clearing the other group below
            // returns here at once and does not re-enter this logic.
            if (child == null) {
                return;
            }
            if (checkedGroup != null
                    && checkedGroup != group) {
                checkedGroup.clearCheck();
            }
            if (child.isChecked() && checkChangeListener != null) {
                checkChangeListener
                        .onCheckedChanged(group, checkedId);
            }
            checkedGroup = group;
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only direct RadioGroup children are wired; groups nested deeper keep their own
        // listeners.
        if (child instanceof RadioGroup) {
            ((RadioGroup) child)
                    .setOnCheckedChangeListener(internalCheckListener);
        }
    }

    public RadioGroup.OnCheckedChangeListener getCheckChangeListener() {
        return checkChangeListener;
    }

    public void setCheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.checkChangeListener = listener;
    }
}
