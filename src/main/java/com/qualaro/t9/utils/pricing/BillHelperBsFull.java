/*
 * Computes the full freight breakdown for a bill from local price rows. It picks a weight or
 * volume band from the inherited freightRanges, selects band-specific price columns in SQL, and
 * matches a row first exactly, then with 全部 wildcards. For the bill-level call (rowIndex -1) it
 * applies the row's minimum freight and percentage commissions, then writes cross-site, center,
 * driver, minimum and total amounts to the bound fields and the callback. For per-row calls on a
 * banded price it only checks the standard price against the supplied grossProfit.
 */
package com.qualaro.t9.utils.pricing;

import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

public class BillHelperBsFull extends FreightPriceCalculator {

    private EditText crossFeeField, chaufferFeeField, centerFeeField, accMinField;
    /**
     * The user's origin site, read at construction; a current user must be set before this helper
     * is created.
     */
    private String bSite = AppSettings.getInstance().getCurrentUser().getBSite();

    @Override
    public void bindFields(EditText... fields) {
        // Expects at least twelve fields in this fixed order; the first six go to fields inherited
        // from the superclass.
        totalField = fields[0];
        shipperField = fields[1];
        consigneeField = fields[2];
        deliveryFeeField = fields[3];
        fetchFeeField = fields[4];
        chargeableWeightField = fields[5];
        // fields[6] and fields[7] are not used by this calculator
        crossFeeField = fields[8];
        chaufferFeeField = fields[9];
        centerFeeField = fields[10];
        accMinField = fields[11];

    }

    @Override
    public boolean calculateFreightByRow(final String bsite, String esite, String mid_site, String product_code, final String qtyStr,
                                         final String wtStr, final String vlStr, String customer_code, String aging, String bs_sptype, String referer_site, String od_type,
                                         int rowIndex, double grossProfit) {
        // A customerType of -1 skips pricing entirely; otherwise the route values are stored in
        // inherited fields before any lookup.
        if (customerType == -1) return true;
        originSite = bsite;
        destSite = esite;
        product = product_code;
        transNeed = aging;
        // orgSite equals bSite in both branches, so lookups always use the user's own site;
        // isDifferent only decides whether the cross-site fee is added.
        boolean isDifferent = !bSite.equals(bsite);
        String orgSite = isDifferent ? bSite : bsite;
        try {
            float wt;
            if (TextUtils.isEmpty(wtStr)) {
                wt = 0;
            } else {
                wt = Float.parseFloat(wtStr);//重量
            }

            float vl;
            if (TextUtils.isEmpty(vlStr)) {
                vl = 0;
            } else {
                vl = Float.parseFloat(vlStr);//体积
            }

            int qty;
            if (TextUtils.isEmpty(qtyStr)) {
                qty = 0;
            } else {
                qty = Integer.parseInt(qtyStr);
            }

            PRICE_RANGE rangeTmp = null;
            int index = -1;
            // Takes the first band that contains the measure, with an exclusive lower bound and an
            // inclusive upper bound: weight for bands typed 重量, volume for any other type.
            // Example: a band from 0 to 50 matches weight 50 but not weight 0. No band or no
            // ranges returns true with nothing changed.
            if (freightRanges != null) {
                for (PRICE_RANGE p : freightRanges) {
                    if (p.getP_type().equals("重量")) {
                        if (wt > p.getP_min() && p.getP_max() >= wt) {
                            index = p.getP_index();
                            rangeTmp = p;
                            break;
                        }
                    } else {
                        if (vl > p.getP_min() && p.getP_max() >= vl) {
                            index = p.getP_index();
                            rangeTmp = p;
                            break;
                        }
                    }
                }
            }
            if (index == -1) return true;

            // Band 0 adds no extra columns and is priced per piece below. A positive band aliases
            // its tjN or zlN columns as zl_zd and zl_bz, so volume band 2 selects tj2_zd and
            // tj2_bz.
            String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3," +
                    "isDirect,aging,createbybili,centerbili,chaufferbili,acchuikoubili %s  FROM  price WHERE (bsite=%s and esite=%s) OR (bsite='全部' and esite=%s)" +
                    " OR (bsite=%s and esite='全部')", index > 0 ? rangeTmp != null && rangeTmp.getP_type().equals("体积")
                    ? String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", index, index)
                    : String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", index, index) : "",
                    sqlLiteral(orgSite), sqlLiteral(esite), sqlLiteral(esite), sqlLiteral(orgSite));
            JSONArray priceArr = AppSettings.getInstance().imDb.queryToJson(sql);
            if (priceArr != null && priceArr.size() > 0) {
                //检查精确匹配
                JSONObject dataObj = null;
                JSONObject preciseObj = null;
                //精确搜索
                for (int i = 0; i < priceArr.size(); i++) {
                    preciseObj = priceArr.getJSONObject(i);
                    String bSiteTmp = preciseObj.getString("bsite");
                    String eSiteTmp = preciseObj.getString("esite");
                    String midsiteTemp = preciseObj.getString("middlesite");
                    String agingTemp = preciseObj.getString("transneed");
                    // Exact pass: origin, destination, middle site and transit need must all equal
                    // the inputs, and a null transit need never matches.
                    if (bSiteTmp.equals(orgSite) && eSiteTmp.equals(esite) && midsiteTemp.equals(mid_site)
                            && agingTemp != null && agingTemp.equals(aging)) {
                        dataObj = preciseObj;
                        break;
                    }
                }
                //模糊搜索
                if (dataObj == null) {
                    for (int i = 0; i < priceArr.size(); i++) {
                        JSONObject tmpObj = priceArr.getJSONObject(i);
                        String bSiteTmp = tmpObj.getString("bsite");
                        String eSiteTmp = tmpObj.getString("esite");
                        String midsiteTemp = tmpObj.getString("middlesite");
                        String agingTemp = tmpObj.getString("transneed");
                        // Fallback pass accepts 全部 for origin, destination or middle site, and an
                        // empty or 全部 transit need; the first such row in query order wins.
                        if ((bSiteTmp.equals(orgSite) || bSiteTmp.equals("全部"))
                                && (eSiteTmp.equals(esite) || eSiteTmp.equals("全部")) && (midsiteTemp.equals(mid_site) || midsiteTemp.equals("全部"))
                                && (TextUtils.isEmpty(agingTemp) || agingTemp.equals(aging) || agingTemp.equals("全部"))) {
                            dataObj = tmpObj;
                            break;
                        }
                    }
                }
                if (dataObj == null) {
                    AppLog.debug("BS价格体系计算", "找不到匹配数据");
                    return true;
                }
                float newPrice;
                double unitPrice;
                JSONObject jsonObject = dataObj;
                double totalFreight = 0;//运费
                double commission = 0;//提成
                double centerCommission = 0;
                double chouffeCommission = 0;
                // Band 0 takes the first of three tiers where weight and volume are both positive
                // and within that tier's argConfig limits; otherwise the unit price is 0. Example:
                // with W1 10 and V1 1, weight 8 and volume 0.5 take qtyprice1, and 3 pieces at 20
                // give 60.
                if (index == 0) {
                    if (wt > 0 && wt <= argConfig.getW1() && vl > 0 && vl <= argConfig.getV1()) {
                        newPrice = jsonObject.getFloat("qtyprice1");
                        unitPrice = newPrice;
                    } else if (wt > 0 && wt <= argConfig.getW2() && vl > 0 && vl <= argConfig.getV2()) {
                        newPrice = jsonObject.getFloat("qtyprice2");
                        unitPrice = newPrice;
                    } else if (wt > 0 && wt <= argConfig.getW3() && vl > 0 && vl <= argConfig.getV3()) {
                        newPrice = jsonObject.getFloat("qtyprice3");
                        unitPrice = newPrice;
                    } else {
                        unitPrice = 0;
                    }
                    totalFreight = qty * unitPrice;
                } else {
                    // For a banded price the zd column is itself the total freight and is not
                    // multiplied by quantity; getFloatValue reads a missing column as 0.
                    unitPrice = jsonObject.getFloatValue("zl_zd");
                    double bzPrice = jsonObject.getFloatValue("zl_bz");
                    //按照分段取值
                    boolean checked = rangeTmp != null;
                    if (checked) {
                        totalFreight = unitPrice;
                    } else {
                        bzPrice = 0;
                        totalFreight = 0;
                    }
                    //验价
                    if (rowIndex != -1) {
                        double priceTmp = Double.parseDouble(priceFormat.format(bzPrice));
                        if (priceTmp > grossProfit) {//验证按标准运费
                            Toast.makeText(context, String.format("第%s的指导价格小于计算出的标准价格(%s)...", rowIndex, fixedFormat.format(priceTmp)), Toast.LENGTH_LONG).show();
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
                double maxFreight = 0;
                if (rowIndex == -1) {
                    // accmin becomes the larger of the row minimum and the computed freight;
                    // nothing is written or reported when it stays 0.
                    double accmin = jsonObject.getFloatValue("accmin");//最低运费
                    if (accmin <= totalFreight) accmin = totalFreight;
                    if (accmin > 0) {
                        centerCommission = jsonObject.getFloatValue("centerbili");
                        chouffeCommission = jsonObject.getFloatValue("chaufferbili");
                        commission = jsonObject.getFloatValue("createbybili");
                        // Each commission column is a percentage of accmin. Example: accmin 200
                        // with createbybili 5 gives a cross-site fee of 10, so a different origin
                        // totals 210.
                        double crossFee = accmin * commission / 100.0f;//跨网点费用
                        double feeCenter = accmin * centerCommission / 100.0f;//中转加价
                        double chaufFee = accmin * chouffeCommission / 100.0f;//司机加价
                        // The cross-site fee is added to the total and shown only when the
                        // requested origin differs from the user's site; the center and driver
                        // fees are displayed but never added to the total.
                        if (isDifferent) {
                            maxFreight = accmin + crossFee;
                            if (crossFeeField != null)
                                crossFeeField.setText(fixedFormat.format(crossFee));
                        } else {
                            maxFreight = accmin;
                        }
                        if (centerFeeField != null)
                            centerFeeField.setText(fixedFormat.format(feeCenter));
                        if (chaufferFeeField != null)
                            chaufferFeeField.setText(fixedFormat.format(chaufFee));
                        if (accMinField != null)
                            accMinField.setText(priceFormat.format(accmin));
                        if (totalField != null)
                            totalField.setText(priceFormat.format(maxFreight));
                        // The callback receives the cross-site fee even when the origins match and
                        // that fee was not added to the total.
                        if (callback != null)
                            callback.onPricesReady(accmin, unitPrice, crossFee);
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as an unparsable weight are only logged, and the method still returns
            // true; the validation branch above is the only path that returns false.
            AppLog.debug("BS价格体系计算", e.getMessage());
        }
        return true;
    }

    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
