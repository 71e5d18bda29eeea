package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.pricing.PriceCallback;

/**
 * Receives the price helper's results. The helper writes the fees into the bound fields itself,
 * so nothing more is done here.
 */
public class PriceCalcCallback implements PriceCallback {
    private final SelfHelpNewActivity activity;

    public PriceCalcCallback(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPricesReady(double... prices) {
    }
}
