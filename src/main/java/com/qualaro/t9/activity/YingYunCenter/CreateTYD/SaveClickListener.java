package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;
import android.widget.Toast;

import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

/**
 * Saves the bill. While a bill number is being fetched the save is refused. For a new bill whose
 * number comes from the server (styles 2, 3, 4, and 9 in BS) the number is fetched first and the save
 * follows when it arrives.
 */
public class SaveClickListener implements View.OnClickListener {
    private final SelfHelpNewActivity activity;

    public SaveClickListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requesting) {
            Toast.makeText(activity, "正在加载货号，请稍候...", Toast.LENGTH_LONG).show();
            return;
        }
        int style = activity.settings.getBillnostyle();
        if (activity.modifyMode == 0 && (style == 2 || style == 3 || style == 4 || (style == 9 && MenuManager.edition == InputMode.BS))) {
            activity.pendingSave = true;
            activity.generateBillNo();
        } else {
            activity.validateAndSave();
        }
    }
}
