package com.qualaro.t9.activity.HomeCenter.VehicleManager;

/**
 * 车辆管理 (A001): the vehicle list of the user's site. The screen stands in CancelOperation; this
 * is the name the menu opens it under.
 */
public class VehicleManageActivity extends com.qualaro.t9.activity.YingYunCenter.CancelOperation.VehicleManageActivity {
}
