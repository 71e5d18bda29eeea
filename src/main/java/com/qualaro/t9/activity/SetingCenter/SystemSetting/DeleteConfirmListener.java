/*
 * Runs when the delete dialog is confirmed. An empty reason only raises a toast and returns;
 * otherwise the activity deletes the user by id.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.widget.UiDialog;

class DeleteConfirmListener implements UiDialog.OnButtonClickListener {
    final EditText reason;
    final DeleteClickListener deleteClickListener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener, EditText reason) {
        this.deleteClickListener = deleteClickListener;
        this.reason = reason;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        // The reason is not trimmed, so whitespace alone passes. Its text is only tested here, and
        // deleteUser receives just the user id.
        if (reason.getText().toString().equals("")) {
            Toast.makeText(deleteClickListener.activity, "请输入删除原因", Toast.LENGTH_SHORT).show();
            return;
        }
        deleteClickListener.activity.deleteUser(deleteClickListener.user.getUserid());
    }
}
