package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * A way of pricing a waybill on the order-entry screens: it queries its price table for a route,
 * computes the fees from the entered values and writes them into the bound fee fields, telling
 * the screen through the callback.
 */
public interface BillHelper {
    void setup(Context context, DecimalFormat format);

    void setCallback(PriceCallback callback);

    /** The fee fields the computed values go into, in the implementation's order. */
    void bindFields(EditText... fields);

    void queryPrice(String bsite, String esite, String... args);

    void calculate(String bsite, String esite, String middleSite, String product, String qty, String weight,
                   String volume, String okprocess, String transneed, String qtyprice, String vprice, String wprice);

    /** What the price table is keyed on: 0 start site, 1 shipper, 2 consignee. */
    int getQueryType();
}
