/*
 * Computes two shipping fees and writes each result as text into the given EditText.
 * calcProductPrice gives 0 in several cases: the destination is empty, the shipper or payment type
 * is in a configured comma-separated filter list, the product is empty, or no row in the rate
 * table matches origin, destination and product. Otherwise it applies a rule chosen by the product
 * category. calcAccountFee takes a percentage of the price, using the origin site's in-province or
 * out-of-province rate depending on whether the destination is a middle site under that origin.
 * Exceptions are printed and leave the field as it was.
 */
package com.qualaro.t9.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PriceAcczx;
import com.qualaro.t9.model.Site;

/**
 * 费用计算
 */

public class PriceCalc {

    /**
     * 计算货物处理费
     *
     * @param etPrice
     * @param bsite
     * @param esite
     * @param sipper
     * @param acctype
     * @param product
     * @param weight
     * @param quantity
     * @param volume
     */
    public static void calcProductPrice(EditText etPrice, String bsite, String esite, String sipper, String acctype, String product, String weight, String quantity, String volume) {
        try {
            if (etPrice == null)
                return;

            // The text is written with Double.toString, so zero appears as "0.0".
            double dPrice = 0;

            if (TextUtils.isEmpty(esite)) {
                etPrice.setText(dPrice + "");
                return;
            }

            boolean flag = false;

            // An empty filter setting splits into one empty entry, so an empty shipper or payment
            // type then matches it and the fee is 0.
            String[] sipper_AlphaList = AppSettings.getInstance().argConfig.getAcczxFilterSipper().split(",");
            String[] acctype_AlphaList = AppSettings.getInstance().argConfig.getAcczxFilterAcctype().split(",");

            //发货单位过滤条件
            if (sipper_AlphaList != null && sipper_AlphaList.length > 0) {
                for (int i = 0; i < sipper_AlphaList.length; i++) {
                    // There is no break, but the flag only ever turns true, so the result is the
                    // same.
                    if (TextUtils.equals(sipper, sipper_AlphaList[i])) {
                        flag = true;
                    }
                }

                if (flag) {
                    etPrice.setText(dPrice + "");
                    return;
                }
            }

            //付款方式过滤
            if (acctype_AlphaList != null && acctype_AlphaList.length > 0) {
                // Reset so that a shipper miss does not carry over into the payment-type check.
                flag = false;
                for (int i = 0; i < acctype_AlphaList.length; i++) {
                    if (TextUtils.equals(acctype, acctype_AlphaList[i])) {
                        flag = true;
                    }
                }
                if (flag) {
                    etPrice.setText(dPrice + "");
                    return;
                }
            }

            if (TextUtils.isEmpty(product)) {
                etPrice.setText(dPrice + "");
                return;
            }


            // With no rate table loaded, the fee is 0.
            if (AppSettings.getInstance().accZxPrices != null && AppSettings.getInstance().accZxPrices.size() > 0) {
                PriceAcczx zxPrice = null;
                for (int j = 0; j < AppSettings.getInstance().accZxPrices.size(); j++) {
                    PriceAcczx price = (PriceAcczx) AppSettings.getInstance().accZxPrices.get(j);
                    // The first row matching all three fields wins.
                    if (TextUtils.equals(bsite, price.getBsite()) && TextUtils.equals(esite, price.getEsite()) && TextUtils.equals(product, price.getProduct())) {
                        zxPrice = price;
                        break;
                    }
                }
                if (zxPrice == null) {
                    etPrice.setText(dPrice + "");
                    return;
                } else {
                    double dQPrice1 = NumberUtils.parseDoubleOrZero(zxPrice.getQtyprice1());
                    double dQPrice2 = NumberUtils.parseDoubleOrZero(zxPrice.getQtyprice2());
                    double dWPrice = NumberUtils.parseDoubleOrZero(zxPrice.getWprice());

                    // 服装：重量低于100时按 数量*单价2，
                    // 重量达到100时按 数量*单价1
                    boolean bFenMode = true;
                    if (TextUtils.equals("服装",product) ){
                        double dWeight = NumberUtils.parseDoubleOrZero(weight);
                        // Example: weight 99.5, quantity 10, qtyprice2 3 gives 30.0; from weight
                        // 100 on, quantity times qtyprice1 is used instead.
                        if (dWeight >= 100.0) {
                            bFenMode = false;
                        }
                    }

                    if (TextUtils.equals("服装", product)) {
                        if (bFenMode) {
                            int nQuantity = NumberUtils.parseIntOrZero(quantity);
                            dPrice = nQuantity * dQPrice2;
                        } else {
                            int nQuantity = NumberUtils.parseIntOrZero(quantity);
                            dPrice = nQuantity * dQPrice1;
                        }
                    } else if (TextUtils.equals("纸箱", product)) { // 纸箱（按数量）：数量 * 每件
                        int nQuantity = NumberUtils.parseIntOrZero(quantity);
                        dPrice = nQuantity * dQPrice1;
                    } else if (TextUtils.equals("杂货", product)) {
                        // Example: volume 2500, wprice 4 gives 2500 × 4 / 1000 = 10.0.
                        dPrice = NumberUtils.parseDoubleOrZero(volume) * dWPrice / 1000.0;  // 杂货（按体积）
                    } else if (TextUtils.equals("配件", product)) {
                        // 配件：按数量与按体积两者取较大值
                        dPrice = Math.max(NumberUtils.parseIntOrZero(quantity) * dQPrice1, NumberUtils.parseDoubleOrZero(volume) * dWPrice / 1000.0);
                    }

                    // A product outside these four categories keeps dPrice 0.
                    etPrice.setText(dPrice + "");
                }
            } else {
                etPrice.setText(dPrice + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 计算代收货款（核代费用）
     *
     * @param etPrice
     * @param acctype
     * @param bSite
     * @param eSite
     * @param sipper
     * @param price
     */
    public static void calcAccountFee(EditText etPrice, String acctype, String bSite, String eSite, String sipper, String price) {
        try {
            if (etPrice == null)
                return;

            double dPrice = 0;

            double dNeiBili = 0;
            double dWaiBili = 0;

            // This payment type always gets a fee of 0.
            if (TextUtils.equals("中转另计", acctype)) {
                etPrice.setText(dPrice + "");
                return;
            }

            if (TextUtils.isEmpty(bSite)) {
                etPrice.setText(dPrice + "");
                return;
            }

            Site bsite = null;
            // Rates come from the first site whose origin matches; they are percentages. With no
            // match, both stay 0 and the fee is 0.
            for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                Site site = (Site) AppSettings.getInstance().getSites().get(i);
                if (TextUtils.equals(bSite, site.getBsite())) {
                    bsite = site;
                    dNeiBili = NumberUtils.parseDoubleOrZero(bsite.getAccshengnei_bili());  // 赋值
                    dWaiBili = NumberUtils.parseDoubleOrZero(bsite.getAccshengwai_bili());
                    if (TextUtils.equals("二郎狐轩", sipper)) {
                        // Only the in-province rate gets the extra 5 percentage points for this
                        // one shipper.
                        dNeiBili += 5; // 特定发货单位特殊处理
                    }
                    break;
                }
            }

            // 到站是发站下属的中转站时按省内比例计算
            boolean isProvice = false;
            for (int j = 0; j < AppSettings.getInstance().getMiddleSites().size(); j++) {
                MiddleSite middleSite = (MiddleSite) AppSettings.getInstance().getMiddleSites().get(j);
                // In-province means the destination is listed as a middle site whose parent is the
                // origin.
                if (TextUtils.equals(middleSite.getParentsite(), bSite) && TextUtils.equals(middleSite.getSite(), eSite)) {
                    isProvice = true;
                    break;
                }
            }

            if (isProvice) {
                // Example: price 1000 and rate 3 gives 1000 × 3 / 100 = 30, which is then rounded
                // with roundToTwoPlaces.
                dPrice = NumberUtils.parseDoubleOrZero(price) * dNeiBili / 100.0;
                dPrice = NumberUtils.roundToTwoPlaces(dPrice);
            } else {
                dPrice = NumberUtils.parseDoubleOrZero(price) * dWaiBili / 100.0;
                dPrice = NumberUtils.roundToTwoPlaces(dPrice);
            }

            etPrice.setText(dPrice + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
