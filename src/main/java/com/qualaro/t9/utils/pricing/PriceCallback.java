/*
 * Callback that receives computed prices as a variable-length list of doubles.
 */
package com.qualaro.t9.utils.pricing;

public interface PriceCallback {
    void onPricesReady(double... prices);
}
