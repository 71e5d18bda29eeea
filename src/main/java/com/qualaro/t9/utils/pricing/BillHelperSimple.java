/*
 * Prices freight by weight from the first entry in AppSettings.priceLines whose origin,
 * destination and middle site equal the inputs. A weight that parses to zero, or no matching line,
 * clears both the freight and unit-price fields. Otherwise the line's unit price and the price
 * times the weight are written out. bindFields must supply the freight field first and the
 * optional unit-price field second.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.model.PriceLine;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;

import java.text.DecimalFormat;

public class BillHelperSimple implements BillHelper {

    EditText freightField, unitPriceField;

    @Override
    public void setup(Context context, DecimalFormat fattedFormat) {

    }

    @Override
    public void queryPrice(String bSite, String product, String... eTemp) {

    }

    @Override
    public void calculate(String bsite, String esite, String mid_site, String product_code, String qty,
                                       String wt, String vl, String customer_code, String aging, String bs_sptype, String referer_site, String od_type) {
        try {
            if (NumberUtils.parseDoubleOrZero(wt) == 0) {
                freightField.setText("");
                if (unitPriceField != null)
                    unitPriceField.setText("");
                return;
            }

            PriceLine t = null;
            // t is reset to null after each entry that does not match, so it is still null when
            // the loop ends without a match; TextUtils.equals treats two nulls as equal.
            for (int i = 0; i < AppSettings.getInstance().priceLines.size(); i++) {
                t = AppSettings.getInstance().priceLines.get(i);
                if (TextUtils.equals(bsite, t.getBsite()) && TextUtils.equals(esite, t.getEsite()) && TextUtils.equals(mid_site, t.getMiddlesite())) {
                    break;
                }
                t = null;
            }
            if (t == null) {

                freightField.setText("");
                if (unitPriceField != null)
                    unitPriceField.setText("");
            } else {
                double price = NumberUtils.roundToCents(NumberUtils.parseDoubleOrZero(t.getWprice()));
                // Both results are written through string concatenation, so they show as raw
                // double text rather than through a DecimalFormat.
                double ysje = NumberUtils.parseDoubleScaled(wt, 3) * price;

                if (unitPriceField != null)
                    unitPriceField.setText("" + price);

                freightField.setText("" + ysje);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindFields(EditText... fields) {
        freightField = fields[0];
        unitPriceField = fields[1];
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getQueryType() {
        return 0;
    }
}
