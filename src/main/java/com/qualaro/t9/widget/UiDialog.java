/*
 * Builds a non-cancelable dialog from layout_uidialog with a title, a message, a content area and
 * a row or column of text buttons created in code. Callers set the text and content, then add
 * buttons one by one. Each add call appends a new button, with a thin separator before every
 * button after the first, so call order fixes button order. A click hands the dialog and the
 * button's text to that button's listener, then dismisses unless autoDismiss is off.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

public class UiDialog extends Dialog {

    private Context context;
    private TextView titleView, messageView;
    private LinearLayout contentLayout, buttonLayout;
    /**
     * Read at click time, so setAutoDismiss also affects buttons added earlier.
     */
    private boolean autoDismiss = true;

    public UiDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    public UiDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.layout_uidialog);
        // initViews must follow setContentView(int), the one overload not redirected below,
        // because the views it looks up live in that layout.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.labTitle);
        messageView = (TextView) findViewById(R.id.labMessage);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        buttonLayout = (LinearLayout) findViewById(R.id.llbottom);

        // Back presses and outside touches cannot close the dialog, so closing is left to the
        // buttons or to dismiss.
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void setMessage(String message) {
        // A null message shows the placeholder text instead.
        messageView.setText(message == null ? "未知的显示..." : message);
    }

    public void setMessageVisible(boolean visible) {
        if (visible) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);

        }

    }

    @Override
    public void setContentView(View view) {
        // Overridden to append into the content area instead of replacing the whole layout, so
        // repeated calls stack views in order.
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void setSpannedMessage(Spanned spanned) {
        messageView.setText(spanned == null ? "未知的显示..." : spanned);
        // Makes the link spans in the message respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAutoDismiss(boolean auto) {
        this.autoDismiss = auto;
    }

    /**
     * A button that only closes the dialog.
     */
    public void setNegativeButton(String text) {
        // Adds black text with no listener; the click still dismisses while autoDismiss is on.
        addPlainButton(text);
    }

    public void setNegativeButton(String text, OnButtonClickListener listener) {
        addButton(text, listener);
    }

    public void setNeutralButton(String text, OnButtonClickListener listener) {
        addButton(text, listener);
    }

    /**
     * Positive buttons use the blue color, while negative and neutral buttons use the default
     * black.
     */
    public void setPositiveButton(String text, OnButtonClickListener listener) {
        addBlueButton(text, listener);
    }

    public void addBlueButton(String text, OnButtonClickListener listener) {
        addButtonWithColor(text, context.getResources().getColor(R.color.default_blue_color), listener);
    }

    public void addPlainButton(String text) {
        addButton(text, null);
    }

    public void addPlainButton(String text, OnButtonClickListener listener) {
        addButton(text, listener);
    }

    public void addCancelButton(String text) {
        addPlainButton(text);
    }

    public void addLeftButton(String text, OnButtonClickListener listener) {
        addButton(text, listener);
    }

    public void addRightButton(String text, OnButtonClickListener listener) {
        addBlueButton(text, listener);
    }

    public void addButton(String text, OnButtonClickListener listener) {
        addButtonWithColor(text, context.getResources().getColor(R.color.default_black_color_1), listener);
    }

    public void addButtonWithColor(final String text, int textColor, final OnButtonClickListener listener) {
        // The button_padding dimension is used as the padding on all four sides and as the
        // separator's negative margin below.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.button_padding);
        TextView labButton = new TextView(context);
        // Each button gets weight 1.0 with the same width setting, so in a horizontal layout the
        // buttons share the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        labButton.setPadding(textSize, textSize, textSize, textSize);
        labButton.setLayoutParams(params);
        labButton.setText(text);
        labButton.setTextSize(AppSettings.mediumTextSize);
        labButton.setGravity(Gravity.CENTER);
        labButton.setTextColor(textColor);
        labButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null)
                    listener.onButtonClick(UiDialog.this, text);
                if (autoDismiss) {
                    dismiss();
                }
            }
        });

        // The first button finds no children and skips this block, so a separator comes before
        // every later button.
        if (buttonLayout.getChildCount() > 0) {
            View view = new View(context);
            if (buttonLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                // The vertical line is as thick as screenDensity truncated to int (2.75 gives 2
                // px). Its top and bottom margins are the negative of the button padding.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) AppSettings.screenDensity, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = -textSize;
                view.setLayoutParams(lp);
            } else {
                // In a vertical button column, the separator becomes a horizontal line with the
                // same thickness rule and negative side margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppSettings.screenDensity);
                lp.leftMargin = lp.rightMargin = -textSize;
                view.setLayoutParams(lp);
            }
            view.setBackgroundResource(R.color.goods_information_text_gray);
            buttonLayout.addView(view);
        }
        buttonLayout.addView(labButton);
    }

    public static interface OnButtonClickListener {
        public void onButtonClick(UiDialog dialog, String text);
    }

}
