/*
 * Builds a non-cancelable dialog from layout_uidialog2 with a title, a message, a content area and
 * text buttons created in code. Callers may hide the title, align the message, append views to the
 * content area and add buttons. Every button after the first is preceded by a gray separator line.
 * A button click passes the dialog and the button's text to its listener, then dismisses while
 * autoDismiss is true.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

public class UiDialogWithCheckBox extends Dialog {

    private Context context;
    private TextView titleView, messageView;
    private LinearLayout contentLayout, buttonLayout;
    private boolean autoDismiss = true;

    public UiDialogWithCheckBox(Context context) {
        this(context, R.style.DateDialog);
    }

    public UiDialogWithCheckBox(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.layout_uidialog2);
        initViews();
    }

    private void initViews() {
        CheckBox sendMessageCheckBox = (CheckBox) this.findViewById(R.id.sendMessage);
        titleView = (TextView) findViewById(R.id.labTitle);
        messageView = (TextView) findViewById(R.id.labMessage);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        buttonLayout = (LinearLayout) findViewById(R.id.llbottom);
        ScrollView scrollView = (ScrollView) findViewById(R.id.contentSv);

        // With both cancel and outside-touch dismissal off, the dialog closes through a button or
        // an explicit dismiss.
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility){
        // Takes a View visibility constant; View.GONE also removes the title's space from the
        // layout.
        titleView.setVisibility(visibility);
    }

    public void setMessage(String message) {
        messageView.setText(message == null ? "未知的显示..." : message);
    }

    /**
     * 设置中间文本的对齐方式
     *
     * @param align
     */
    public void setMessageGravity(int align) {
        // The message text uses the full gravity, but only its vertical part applies to the
        // content area. For example, Gravity.CENTER centres the text both ways but only centres
        // the content vertically.
        messageView.setGravity(align);
        contentLayout.setVerticalGravity(align);
    }

    @Override
    public void setContentView(View view) {
        // Appends into the content area rather than replacing the layout. It needs contentLayout,
        // so it only works after the constructor's setContentView(int) and initViews.
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void addPlainButton(String text) {
        // A button without a listener just closes the dialog while autoDismiss is true.
        addButton(text, null);
    }

    public void addButton(String text, OnButtonClickListener listener) {
        addButtonWithColor(text, context.getResources().getColor(R.color.default_black_color_1), listener);
    }

    public void addButtonWithColor(final String text, int textColor, final OnButtonClickListener listener) {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.button_padding);
        TextView labButton = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        labButton.setPadding(textSize, textSize, textSize, textSize);
        labButton.setLayoutParams(params);
        labButton.setText(text);
        labButton.setTextSize(AppSettings.mediumTextSize);
        labButton.setGravity(Gravity.CENTER);
        labButton.setTextColor(textColor);
        labButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismissal, so it can still read the dialog's views.
                if (listener != null)
                    listener.onButtonClick(UiDialogWithCheckBox.this, text);
                if (autoDismiss) {
                    dismiss();
                }
            }
        });

        // Every button after the first gets a leading gray separator. Its thickness is
        // screenDensity truncated to int pixels, and its negative margins match the button
        // padding.
        if (buttonLayout.getChildCount() > 0) {
            View view = new View(context);
            if (buttonLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) AppSettings.screenDensity, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = -textSize;
                view.setLayoutParams(lp);
            } else {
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
        public void onButtonClick(UiDialogWithCheckBox dialog, String text);
    }

}
