package com.qualaro.t9.utils.pricing;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Freight pricing by specification: the route price tables of FreightPriceCalculator, looked up
 * with the entered specification in place of the product when one is given. Bound fields are
 * FreightPriceCalculator's ten followed by the specification field.
 */
public class SpecPriceCalculator extends FreightPriceCalculator {
    private EditText specField;

    @Override
    public void bindFields(EditText... fields) {
        super.bindFields(fields);
        specField = fields.length > 10 ? fields[10] : null;
    }

    @Override
    public void calculate(String originSite, String destSite, String middleSite, String product,
                          String packageCount, String weight, String volume, String deliveryType,
                          String transNeed, String customerType, String shipper, String consignee) {
        String spec = specField == null ? "" : specField.getText().toString().trim();
        super.calculate(originSite, destSite, middleSite, TextUtils.isEmpty(spec) ? product : spec,
                packageCount, weight, volume, deliveryType, transNeed, customerType, shipper, consignee);
    }
}
