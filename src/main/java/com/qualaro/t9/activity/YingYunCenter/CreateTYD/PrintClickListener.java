package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;

import com.qualaro.t9.utils.PrintUtils;

/**
 * Prints the saved or loaded bill. With no bill in the form nothing happens; printing resets the
 * form afterwards.
 */
public class PrintClickListener implements View.OnClickListener {
    private final SelfHelpNewActivity activity;

    public PrintClickListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentKuaiZhao != null) {
            PrintUtils.calculateAccountTotal(activity.currentKuaiZhao);
            activity.printSelected();
        }
    }
}
