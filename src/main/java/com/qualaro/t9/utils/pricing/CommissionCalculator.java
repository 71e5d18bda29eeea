/*
 * Computes a transfer commission for a bill. It reads the weight from the first bound field, looks
 * up the rate of the matching entry in the cached middle-site list, and writes weight × rate / 100
 * into the second bound field using the formatter given to setup. bindFields must run before
 * calculate, and setup must run before any positive result is formatted. The query, callback and
 * query-type hooks do nothing here.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 佣金计算
 */
public class CommissionCalculator implements BillHelper {
    /**
     * Source of the weight: calculate reads this field, not its weightStr argument.
     */
    private EditText etWeight;
    private EditText etZhongZhuanFeci;

    private DecimalFormat formatter;

    @Override
    public void setup(Context context, DecimalFormat decimalFormat) {
        this.formatter = decimalFormat;
    }

    @Override
    public void calculate(String billType, String esite, String middlesite, String bsite, String allocationMode, String weightStr, String volumeStr, String etpsite, String valance, String howMuch, String esiteCode, String middlesiteCode) {
        // With no middle site nothing is computed, and the output field keeps its previous text.
        if (TextUtils.isEmpty(middlesite)) {
            return;
        }

        try {
            String weightTxt = etWeight.getText().toString();
            float weight = 0f;
            if (!TextUtils.isEmpty(weightTxt)) {
                weight = Float.parseFloat(weightTxt);
            }

            float eaccbili = 0f;
            List<MiddleSite> middleSites = AppSettings.getInstance().getMiddleSites();
            for (MiddleSite site : middleSites) {
                // The first entry whose site equals esite and whose parent site equals middlesite
                // wins. With no match the rate stays 0, so the output is cleared.
                if (esite.equals(site.getSite()) && middlesite.equals(site.getParentsite())) {
                    eaccbili = site.getEaccbili();
                    break;
                }
            }

            // The rate is a percentage: weight 250 with rate 2 gives 250 × 2 / 100 = 5.
            double zhongZhuanFeci = weight * eaccbili / 100;
            if (zhongZhuanFeci > 0) {
                etZhongZhuanFeci.setText(formatter.format(zhongZhuanFeci));
            } else {
                etZhongZhuanFeci.setText("");
            }
        } catch (Exception e) {
            // Parse failures or an unbound weight field clear the output instead of leaving a
            // stale value.
            if (etZhongZhuanFeci != null) {
                etZhongZhuanFeci.setText("");
            }
        }
    }

    @Override
    public void queryPrice(String billType, String allocationMode, String... params) {

    }

    @Override
    public void bindFields(EditText... editTexts) {
        this.etWeight = editTexts[0];
        this.etZhongZhuanFeci = editTexts[1];
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getQueryType() {
        return 0;
    }
}
