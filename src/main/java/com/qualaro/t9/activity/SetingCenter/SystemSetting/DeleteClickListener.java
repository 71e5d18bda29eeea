/*
 * Opens, for one user's row, a dialog that asks for the reason the account is being deleted. Its
 * confirm button passes this listener, which carries the activity and user, along with the reason
 * field to DeleteConfirmListener.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.view.View;
import android.widget.EditText;

import com.qualaro.t9.model.User;
import com.qualaro.t9.widget.UiDialog;

class DeleteClickListener implements View.OnClickListener {
    final UsersSettingActivity activity;
    final User user;

    DeleteClickListener(UsersSettingActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        final EditText reason = new EditText(activity);

        UiDialog dlg = new UiDialog(activity);
        dlg.setTitle("请输入删除账号的原因");
        dlg.setContentView(reason);

        // Cancel gets no listener, so pressing it starts no delete.
        dlg.addPlainButton("取消");
        dlg.addBlueButton("确定", new DeleteConfirmListener(this, reason));
        dlg.show();
    }
}
