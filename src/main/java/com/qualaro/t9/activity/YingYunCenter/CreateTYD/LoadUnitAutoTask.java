package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Takes the unit that the server builds from the start, middle and end site codes and rebuilds
 * the bill number; a pending save then goes on from generateBillNo. An unreadable reply is shown
 * only when allowcheck is set.
 */
public class LoadUnitAutoTask extends LoadUnitTask {
    private final boolean allowcheck;

    public LoadUnitAutoTask(SelfHelpNewActivity activity, ServiceRequest2 params, boolean allowcheck) {
        super(activity, params);
        this.allowcheck = allowcheck;
    }

    @Override
    protected void onUnreadable(String result) {
        if (allowcheck) {
            super.onUnreadable(result);
        }
    }
}
