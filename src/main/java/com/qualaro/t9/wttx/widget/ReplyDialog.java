/*
 * Builds in code a one-row dialog pinned to the bottom of the window: an input showing the given
 * hint and a 发送 button. The button passes non-empty text to the callback. Sending neither clears
 * the input nor dismisses the dialog; callers use hideInput and closeDialog for that.
 */
package com.qualaro.t9.wttx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Bottom input for a reply: the hint names whom the reply is for, and "发送" hands the typed text to
 * the callback. An empty text is not sent.
 */
public class ReplyDialog extends DialogFragment {
    public interface ReplyDialogCallback {
        void onReplyInput(String content);
    }

    private String hint;
    private ReplyDialogCallback callback;
    private EditText input;

    /**
     * The framework uses this constructor when it recreates the fragment; hint and callback are
     * then null, so the input shows no hint and 发送 does nothing.
     */
    public ReplyDialog() {
    }

    public ReplyDialog(String hint, ReplyDialogCallback callback) {
        this.hint = hint;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Kept in a field so hideInput can reach its window token.
        input = new EditText(requireActivity());
        input.setHint(hint);
        // Width 0 with weight 1 lets the input take all the row space the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(requireActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so text of spaces only
                // is still sent.
                if (!TextUtils.isEmpty(content) && callback != null) {
                    callback.onReplyInput(content);
                }
            }
        });
        layout.addView(send);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void hideInput() {
        // The input is null until onCreateDialog has run; then there is nothing to hide.
        if (input == null) return;
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public void closeDialog() {
        // Unlike dismiss, this also works after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
