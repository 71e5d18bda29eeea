/*
 * Fills fee fields for a two-point bill from cached settings. queryPrice copies the transfer
 * weight price of the site whose bsite matches the first parameter into the sixth bound field.
 * calculate derives a dispatch fee from the transfer price entry for the esite and middlesite pair
 * and shows it in the second field. It then combines that fee with the first, third and fourth
 * fields and a configured ratio into a total in the fifth field. Any exception inside calculate is
 * swallowed, leaving the fields as they were.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.model.PriceZhongZhuan;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 两点间运单价格计算
 */
public class PriceCalculator implements BillHelper {
    private EditText etWeight;
    private EditText minFee;
    private EditText etZongGong;
    private EditText yunshuFee;
    private EditText etTotalFee;
    private EditText zhongzhuanPrice;

    /**
     * Shows up to two decimals with trailing zeros dropped: 12.5 prints as 12.5 and 5.0 as 5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    @Override
    public void queryPrice(String billType, String allocationMode, String... params) {
        String siteCode = params[0];
        // An empty site code clears the price field instead of showing a stale value.
        if (TextUtils.isEmpty(siteCode)) {
            if (zhongzhuanPrice != null) {
                zhongzhuanPrice.setText("");
            }

            return;
        }

        String zzWeightPrice = "";

        List<Site> sites = AppSettings.getInstance().getSites();

        for (Site site : sites) {
            // The first match wins; with no match the field is set to an empty string.
            if (site.getBsite().equals(siteCode)) {
                zzWeightPrice = site.getZzWeightPrice();
                break;
            }
        }

        if (zhongzhuanPrice != null) {
            zhongzhuanPrice.setText(zzWeightPrice);
        }
    }

    @Override
    public void calculate(String billType, String esite, String middlesite, String bsite, String allocationMode, String weightStr, String volumeStr, String etpsite, String valance, String howMuch, String esiteCode, String middlesiteCode) {
        try {
            float weight = 0f;
            if (!TextUtils.isEmpty(weightStr)) {
                weight = Float.parseFloat(weightStr);
            }

            float volume = 0f;
            if (!TextUtils.isEmpty(volumeStr)) {
                volume = Float.parseFloat(volumeStr);
            }

            // No fee is computed when either end is missing or both ends are the same site.
            if (TextUtils.isEmpty(esite) || TextUtils.isEmpty(middlesite) || esite.equals(middlesite)) {
                return;
            }
            // Bills whose etpsite equals this fixed literal get no computed fees.
            if (etpsite.equals("\u53f8\u673a\u76f4\u9001")) {
                return;
            }

            // Zero weight, including an empty weight string, leaves every output field unchanged.
            if (weight == 0) {
                return;
            }

            if (AppSettings.getInstance().zhongZhuanPrices.size() == 0 ) {
                return;
            }

            PriceZhongZhuan zhongZhuanPrice = null;
            for (PriceZhongZhuan price : AppSettings.getInstance().zhongZhuanPrices) {
                if (price.getEsite().equals(esite) && price.getMiddlesite().equals(middlesite)) {
                    zhongZhuanPrice = price;
                    break;
                }
            }

            float dispatchFee = 0f;
            if (zhongZhuanPrice != null) {
                // The weight price is per 1000 units of weight: weight 500 with wprice 20 gives
                // 500 / 1000 × 20 = 10.
                dispatchFee = weight / 1000 * NumberUtils.parseFloatOrZero(zhongZhuanPrice.getWprice());//公斤计费

                float dispatchFee2 = NumberUtils.parseFloatOrZero(zhongZhuanPrice.getVprice()) * volume;//计体积费用

                // The larger of the weight fee and the volume fee is charged: volume 2 with vprice
                // 8 gives 16, which beats 10.
                if (dispatchFee2 > dispatchFee) {
                    dispatchFee = dispatchFee2;
                }
            }
            // Any positive fee under 5 is raised to 5. A fee of 0, as when no price entry matches,
            // stays 0.
            if (dispatchFee > 0 && dispatchFee < 5) {
                dispatchFee = 5;
            }
            if (minFee != null) {
                minFee.setText(decimalFormat.format(dispatchFee));
            }

            float yunshuFee = 0f;
            float dispatchFee2 = 0f;
            // Despite their local names, these read the first, third and fourth bound fields; an
            // empty field counts as 0.
            if (!TextUtils.isEmpty(etWeight.getText().toString())) {
                yunshuFee = Float.parseFloat(etWeight.getText().toString());
            }
            if (!TextUtils.isEmpty(etZongGong.getText().toString())) {
                dispatchFee2 = Float.parseFloat(etZongGong.getText().toString());
            }

            float valanceFee = 0f;
            if (!TextUtils.isEmpty(this.yunshuFee.getText().toString())) {
                valanceFee = Float.parseFloat(this.yunshuFee.getText().toString());
            }

            // Example: dispatch 16, first field 300, third field 100, ratio 10 and fourth field 4
            // give 16 + 200 × 10 / 100 + 4 = 40.
            float totalFee = dispatchFee + (yunshuFee - dispatchFee2) *
                    AppSettings.getInstance().argConfig.getEsiteFcRatio() / 100 + valanceFee;
            if (etTotalFee != null) {
                etTotalFee.setText(decimalFormat.format(totalFee));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void bindFields(EditText... editTexts) {
        this.etWeight = editTexts[0];
        this.minFee = editTexts[1];
        this.etZongGong = editTexts[2];
        this.yunshuFee = editTexts[3];
        this.etTotalFee = editTexts[4];
        this.zhongzhuanPrice = editTexts[5];
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public void setup(Context context, DecimalFormat decimalFormat) {
    }

    @Override
    public int getQueryType() {
        return 0;
    }
}
