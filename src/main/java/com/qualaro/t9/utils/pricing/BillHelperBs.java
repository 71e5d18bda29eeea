/*
 * Prices a bill from a per-piece rate in the local price table read through AppSettings.imDb,
 * keyed on origin site, destination site and the specification text in a bound field. calculate
 * forwards to calculateFreightByRow with row index -1. Only that index writes the amount field and
 * notifies the callback, using quantity times the matched qtyprice. queryPrice separately caches
 * freight and delivery-fee range rows when customerType is not -1. bindFields must run before any
 * calculation because the spec and amount fields are read without null checks.
 */
package com.qualaro.t9.utils.pricing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class BillHelperBs extends FreightPriceCalculator {

    /*BS运费结构*/

    private EditText specField;

    /**
     * Specification text captured from specField on each row calculation; a price row's guige
     * column must equal it exactly.
     */
    private String specValue = "";

    protected DecimalFormat amountFormat;

    protected EditText amountField;

    protected ArrayList<PRICE_RANGE> freightRangeList;

    protected ArrayList<PRICE_RANGE> deliveryRangeList;

    protected PriceCallback priceCallback;

    public BillHelperBs() {
        new DecimalFormat("#.####");
        Arg configs = AppSettings.getInstance().argConfig;
    }

    @Override
    public void setup(Context context, DecimalFormat fattedFormat) {
        amountFormat = fattedFormat;
    }

    @Override
    public void queryPrice(String bSite, String product, String... eTemp) {
        // Range lists load only when customerType is not -1 and the database is available, and
        // only while a list is null or empty, so later calls reuse the cached rows.
        if (customerType != -1) {
            if (AppSettings.getInstance().imDb != null) {
                if (freightRangeList == null || freightRangeList.size() == 0) {//运费各区间
                    freightRangeList = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='运费'", PRICE_RANGE.class);
                }
                if (deliveryRangeList == null || deliveryRangeList.size() == 0) {//送货费各区间
                    deliveryRangeList = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='送货费'", PRICE_RANGE.class);
                }
            }
        }
    }

    @Override
    public void calculate(String bsite, String esite, String mid_site, String product_code, String qty,
                                       String wt, String vl, String customer_code, String aging, String bs_sptype, String referer_site, String od_type) {
        // Row index -1 selects the bill-level path, which is the one that writes the amount field
        // and fires the callback.
        calculateFreightByRow(bsite, esite, mid_site, product_code, qty, wt, vl, customer_code, aging, bs_sptype, referer_site, od_type, -1, 0);
    }

    @Override
    public void bindFields(EditText... fields) {
        // Expects at least eleven fields; indexes 1 to 4 and 6 are skipped, and 5, 7, 8 and 9 go
        // to fields inherited from the superclass.
        amountField = fields[0];
        chargeableWeightField = fields[5];
        unitPrice1Field = fields[7];
        unitPrice2Field = fields[8];
        unitPrice3Field = fields[9];
        specField = fields[10];
    }

    @Override
    public void setCallback(PriceCallback callback) {
        priceCallback = callback;
    }

    @Override
    public int getQueryType() {
        // Exposes the inherited customerType; a value of -1 is what makes queryPrice skip loading
        // the ranges.
        return customerType;
    }

    @Override
    protected String toFormula(String s) {
        // Walks the string one character at a time and, at each operator character, may append .0
        // to the character before it when the text since the last operator has no period. The
        // class +-/ is a range from + to / that also covers comma, hyphen, period and slash, so
        // the period check keeps decimal points from counting as operators. Rejoining through
        // Arrays.toString and stripping brackets, commas and spaces also removes any spaces or
        // commas in the input.
        String t = null;
        String[] cstr = s.split("");
        int a = 0;
        for (int i = 1; i < cstr.length; i++) {
            t = cstr[i];
            if (t.matches("[+-/()*]") && !t.equals(".")) {
                String str = s.substring(a, i - 1);
                if (str.trim().length() > 0 && str.indexOf(".") < 0)
                    cstr[i - 1] += ".0";
                a = i;
            }
        }
        return Arrays.toString(cstr).replaceAll("[\\[\\], ]", "");
    }

    @Override
    @SuppressLint("LongLogTag")
    public boolean calculateFreightByRow(final String bsite, String esite, String mid_site, String product_code, final String qtyStr,
                                         final String wtStr, final String vlStr, String customer_code, String aging, String bs_sptype, String referer_site, String od_type,
                                         int rowIndex, double grossProfit) {
        String rowTag = "rowindex=" + rowIndex;
        // Read without a null check, so bindFields must have supplied field 10 first.
        specValue = specField.getText().toString();
        try {
            int qty;
            if (TextUtils.isEmpty(qtyStr)) {
                qty = 0;
            } else {
                qty = Integer.parseInt(qtyStr);
            }

            // Returns exact origin-destination rows plus rows where either site is 全部; each site
            // is escaped and quoted by sqlLiteral.
            String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3," +
                    "isDirect,aging,guige,qtyprice   FROM  price WHERE (bsite=%s and esite=%s) OR (bsite='全部' and esite=%s)" +
                    " OR (bsite=%s and esite='全部')", sqlLiteral(bsite), sqlLiteral(esite), sqlLiteral(esite), sqlLiteral(bsite));
            JSONArray priceArr = AppSettings.getInstance().imDb.queryToJson(sql);
            if (priceArr != null && priceArr.size() > 0) {
                //精确搜索
                JSONObject dataObj = null;
                JSONObject preciseObj = null;
                for (int i = 0; i < priceArr.size(); i++) {
                    preciseObj = priceArr.getJSONObject(i);
                    String bSiteTmp = preciseObj.getString("bsite");
                    String eSiteTmp = preciseObj.getString("esite");
                    preciseObj.getString("qtyprice");
                    String specTmp = preciseObj.getString("guige");
                    // Only an exact origin, destination and specification match is accepted, so
                    // the 全部 rows from the query are never chosen; with no match the method logs
                    // and returns true without touching the amount field.
                    if (bSiteTmp.equals(bsite) && eSiteTmp.equals(esite)
                            && specTmp.equals(specValue)) {
                        dataObj = preciseObj;
                        break;
                    }
                }
                if (dataObj == null) {
                    AppLog.debug("PricePulish_BS_95306价格体系", "找不到价格");
                    return true;
                }

                // Example: 5 pieces at qtyprice 12.5 gives 62.5; an empty quantity gives 0, which
                // the positive check below leaves unwritten.
                double calculatePrice = (double) qty * dataObj.getFloat("qtyprice");

                // Per-row calls compute the amount but change nothing; only the bill-level call
                // with a positive amount updates the field and notifies the callback.
                if (rowIndex == -1 && calculatePrice > 0) {
                    amountField.setText(amountFormat.format(calculatePrice));
                    AppLog.debug("PricePulish_BS_95306价格体系", "计算金额 " + calculatePrice);
                    if (priceCallback != null) {
                        priceCallback.onPricesReady(calculatePrice);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("PricePulish_BS_95306价格体系", "BS价格体系计算 Exception: " + e.getMessage());
        }
        AppLog.debug("PricePulish_BS_95306价格体系", "BS价格体系计算 " + amountField.getText().toString());
        // Returns true in every case, including when no price matched or an exception was caught.
        return true;
    }

    private static String sqlLiteral(String value) {
        // String.valueOf turns null into the text null before escaping, so a null site becomes the
        // quoted literal 'null' rather than SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public boolean calculateDeliveryFee(String bSite, String eSite, String middleSite, String product, String qty, String wt, String vl, String goodsName, String tranType, String consignee, String goodType, float grossProfit) {
        return true;
    }

    @Override
    public boolean calculateFreightWithMinimumCheck(String bsite, String esite, String mid_site, String product_code, String qty, String wt, String vl, String customer_code, String aging, String bs_sptype, String referer_site, String od_type, int rowIndex, double grossProfit) {
        return true;
    }
}
