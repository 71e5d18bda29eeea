package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

/**
 * Posted after the last edit of a priced field; runs the price inquiry.
 */
public class DelayedRefreshTask implements Runnable {
    private final SelfHelpNewActivity activity;

    public DelayedRefreshTask(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitInfo();
    }
}
