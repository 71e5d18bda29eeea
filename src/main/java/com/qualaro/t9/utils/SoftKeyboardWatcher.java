/*
 * Detects soft keyboard changes by measuring the height of the window's visible display frame on
 * every global layout pass of the activity's decor view. The first measurement only sets the
 * baseline. After that, a change of more than 200 pixels in either direction notifies the listener
 * with the size of the change and becomes the new baseline. Smaller changes are ignored and the
 * old baseline is kept.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private View decorView;
    /**
     * Last visible height that set the baseline; 0 means nothing has been measured yet.
     */
    int previousHeight;
    private OnKeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();

        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                SoftKeyboardWatcher.this.decorView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();
                if (SoftKeyboardWatcher.this.previousHeight == 0) {
                    SoftKeyboardWatcher.this.previousHeight = currentHeight;
                } else {
                    if (SoftKeyboardWatcher.this.previousHeight == currentHeight) {
                        return;
                    }

                    int magicNumber = 200;
                    // The visible height shrank by more than 200 px, e.g. from 1800 to 1000, so
                    // onKeyboardHidden receives 800.
                    if (SoftKeyboardWatcher.this.previousHeight - currentHeight > magicNumber) {
                        if (SoftKeyboardWatcher.this.listener != null) {
                            SoftKeyboardWatcher.this.listener.onKeyboardHidden(SoftKeyboardWatcher.this.previousHeight - currentHeight);
                        }

                        SoftKeyboardWatcher.this.previousHeight = currentHeight;
                    } else if (currentHeight - SoftKeyboardWatcher.this.previousHeight > magicNumber) {
                        if (SoftKeyboardWatcher.this.listener != null) {
                            SoftKeyboardWatcher.this.listener.onKeyboardShown(currentHeight - SoftKeyboardWatcher.this.previousHeight);
                        }

                        SoftKeyboardWatcher.this.previousHeight = currentHeight;
                    }
                }
            }
        });
    }

    private void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor registers for layout passes and the listener is set right afterwards;
     * callers get no reference to the watcher.
     */
    public static void watch(Activity activity, OnKeyboardListener listener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    public interface OnKeyboardListener {
        void onKeyboardShown(int heightDelta);

        void onKeyboardHidden(int heightDelta);
    }
}
