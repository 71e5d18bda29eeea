/*
 * Builds a message dialog with a title, a message, an extra content area and a row or column of
 * text buttons. The constructors inflate a fixed layout, and InitUI then looks up its views. After
 * that, the overridden setContentView methods add views into the content area instead of replacing
 * the layout. The AddButton methods create buttons on demand, put dividers between them, and
 * dismiss the dialog after a click unless setCancelismiss(false) was called.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.example.zckp.R;

public class UIDialog extends Dialog {
    private TextView labTitle, labMessage;
    private LinearLayout llContent, llbottom;
    /**
     * Thickness in pixels of the dividers between buttons. It stays 0 unless the three-argument
     * constructor is used, which makes the dividers zero-sized.
     */
    private int density = 0;
    /**
     * Decides only whether a button click dismisses the dialog. Back press and outside touches are
     * turned off in InitUI regardless of this flag.
     */
    private boolean isCancelable = true;
    private Context mContext;

    public UIDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Uses labTitle, so it works only after InitUI has found the views.
        labTitle.setText(title);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Adds to llContent rather than replacing the window content, so several views can stack
        // below the message.
        llContent.addView(view, params);
    }

    public UIDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The int overload is not overridden, so this sets the real layout. InitUI must run after
        // it, because findViewById needs the inflated views.
        setContentView(R.layout.layout_uidialog);
        InitUI();
    }

    public UIDialog(Context context, int theme, int density) {
        super(context, theme);
        mContext = context;
        this.density = density;
        setContentView(R.layout.layout_uidialog);
        InitUI();
    }

    private void InitUI() {
        labTitle = findViewById(R.id.labTitle);
        labMessage = findViewById(R.id.labMessage);
        llContent = findViewById(R.id.llContent);
        llbottom = findViewById(R.id.llbottom);
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    public void setTitleVisibility(int i) {
        labTitle.setVisibility(i);
    }

    public void setTitleGravity() {
        labTitle.setGravity(Gravity.LEFT);
    }

    @Override
    public void setContentView(View view) {
        llContent.addView(view);
    }

    public void setVisibility(View rView, int i) {
        rView.setVisibility(i);

    }

    public void setMessV(boolean visi) {
        if (visi)
            labMessage.setVisibility(View.VISIBLE);
        else
            labMessage.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        // A null message shows a fixed placeholder text instead of an empty label.
        labMessage.setText((message == null) ? "未知的显示..." : message);
    }

    public void setMessage(Spanned message) {
        labMessage.setText((message == null) ? "未知的显示..." : message);
        // LinkMovementMethod makes clickable spans in the message respond to taps.
        labMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setMessageSize(int size) {
        labMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMessageColor(@ColorInt int color) {
        labMessage.setTextColor(color);
    }

    public void setMessageLocation(int start) {
        labMessage.setGravity(start);
    }

    public void setCancelismiss(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * Call this before adding buttons. AddButton reads the orientation while it builds each
     * divider, so dividers that already exist keep their old shape.
     */
    public void setButtonOrientation(int Orientation) {
        llbottom.setOrientation(Orientation);
    }

    public void AddDefaultButton(final String text, final OnClickListener listener) {
        AddButton(text, mContext.getResources().getColor(R.color.default_blue_color), density, listener);
    }

    public void AddButton(final String text) {
        AddButton(text, null);
    }

    public void AddButton(final String text, final OnClickListener listener) {
        AddButton(text, mContext.getResources().getColor(R.color.default_black_color_1), density, listener);
    }

    public void AddButton(final String text, @ColorInt int color, final int density, final OnClickListener listener) {
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.button_padding);
        TextView btn = new TextView(mContext);
        // MATCH_PARENT with weight 1 lets buttons in a horizontal row share the width evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        btn.setPadding(padding, padding, padding, padding);
        btn.setLayoutParams(params);
        btn.setText(text);
        // A bare float text size is read as sp.
        btn.setTextSize(12);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(color);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it sees the dialog while it is still
                // showing.
                if (listener != null)
                    listener.OnClick(UIDialog.this, text);
                if (isCancelable) {
                    dismiss();
                }
            }
        });
        // Every button after the first is preceded by a divider, so three buttons give five
        // children: button, divider, button, divider, button.
        if (llbottom.getChildCount() > 0) {
            View imgVerticalLine = new View(mContext);
            if (llbottom.getOrientation() == LinearLayout.HORIZONTAL) {
                LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(density, ViewGroup.LayoutParams.MATCH_PARENT);
                // Negative margins equal to the button padding stretch the divider past its normal
                // span by that amount on each side.
                divider_params.topMargin = divider_params.bottomMargin = -padding;
                imgVerticalLine.setLayoutParams(divider_params);
            } else {
                LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density);
                divider_params.leftMargin = divider_params.rightMargin = -padding;
                imgVerticalLine.setLayoutParams(divider_params);
            }
            imgVerticalLine.setBackgroundResource(R.color.goods_information_text_gray);
            llbottom.addView(imgVerticalLine);

        }
        llbottom.addView(btn);
    }

    public interface OnClickListener {
        void OnClick(UIDialog dialog, String text);
    }
}
