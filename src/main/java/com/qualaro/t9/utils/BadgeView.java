/*
 * Shows a white-on-red count pill over the target view. On the first show it splices itself into
 * the layout: the target's parent gets a FrameLayout in the target's place, holding the target and
 * the badge anchored top-end. The badge starts out GONE, so nothing appears until show is called.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over the top-right corner of another view.
 */
public class BadgeView extends TextView {
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // The padding is 4 dp converted to pixels; at density 2.0 it is 8 px on each side, with no
        // vertical padding.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 100 px radius is larger than a small badge's half-height, so both ends are fully
        // rounded.
        background.setCornerRadius(100);
        setBackground(background);
        setVisibility(GONE);
    }

    /** Wraps the target in a frame holding the badge (once) and shows the badge. */
    public void show() {
        // A null getParent means the badge is not in the layout yet, and later calls only make it
        // visible. A target without a ViewGroup parent gets no frame, and the badge is only made
        // visible.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The index and layout params are read before removal so the frame takes the target's
            // exact slot and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target);
            frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            parent.addView(frame, index, params);
        }
        setVisibility(VISIBLE);
    }
}
