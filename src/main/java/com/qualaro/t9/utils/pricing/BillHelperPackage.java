/*
 * Looks up a per-piece package price from a remote service and writes it into a bound field. Each
 * request carries the destination site, consignee and package name, and the returned JSON array
 * stays cached in priceDataArray until the consignee, destination or salesman changes.
 * fillQtyPrice picks a row in four passes, from most to least specific: package and salesman both
 * match, then salesman with a wildcard package, then package with a wildcard salesman, then both
 * wildcard. The HTTP callback fills the field once a successful response parses.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

import java.text.DecimalFormat;

public class BillHelperPackage implements BillHelper {

    EditText qtyPriceField, packageField, salesmanField, consigneeField, consigneeNoField;
    JSONArray priceDataArray;
    /**
     * Cached request keys start empty, so the first calculate with non-empty inputs counts as a
     * change.
     */
    private String yewuyuan = "", esite = "", shrName = "", baoguiName = "";

    @Override
    public void setup(Context context, DecimalFormat fattedFormat) {

    }

    @Override
    public void queryPrice(String bSite, String product, String... eTemp) {
        // Here the product argument carries the destination site, and eTemp must supply consignee,
        // package and salesman in that order; fewer than three values throws.
        esite = product;
        shrName = eTemp[0];
        baoguiName = eTemp[1];
        yewuyuan = eTemp[2];
        requestPackagePriceData();
    }

    @Override
    public void calculate(String bsite, String esite, String mid_site, String product_code, String qty,
                                       String wt, String vl, String customer_code, String aging, String bs_sptype,
                                       String referer_site, String od_type) {
        // Falls back to the consignee-number field when the consignee name is blank; both fields
        // must already be bound.
        String shrName = TextUtils.isEmpty(consigneeField.getText()) ? consigneeNoField.getText().toString() : consigneeField.getText().toString();
        // Returns only when destination, consignee and package are all empty.
        if (TextUtils.isEmpty(esite) && TextUtils.isEmpty(shrName) && TextUtils.isEmpty(packageField.getText().toString()))
            return;
        // Any change of consignee, destination or salesman drops the cached data so the next step
        // fetches again.
        boolean updated = !this.shrName.equals(shrName) || !this.esite.equals(esite) || !this.yewuyuan.equals(salesmanField.getText().toString());
        if (updated) {
            this.shrName = shrName;
            this.esite = esite;
            this.yewuyuan = salesmanField.getText().toString().trim();
            priceDataArray = null;
        }

        // Cached data is reused without a network call; an empty or cleared cache triggers a new
        // request.
        if (priceDataArray != null && priceDataArray.size() != 0) {
            fillQtyPrice();
        } else {
            requestPackagePriceData();
        }
    }

    @Override
    public void bindFields(EditText... fields) {
        qtyPriceField = fields[0];
        packageField = fields[1];
        salesmanField = fields[2];
        consigneeField = fields[3];
        consigneeNoField = fields[4];
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    @Override
    public int getQueryType() {
        return 0;
    }

    private void requestPackagePriceData() {
        // A request needs both a destination and a consignee; otherwise nothing is sent and the
        // price field keeps its text.
        if (TextUtils.isEmpty(esite) || TextUtils.isEmpty(shrName)) return;
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_GET_PRICE_DATA_CS_APP_V3");
        serviceRequest2.putParam("esite", esite);
        serviceRequest2.putParam("consignee", shrName);
        serviceRequest2.putParam("packages", baoguiName);
        new HttpPostTask(serviceRequest2) {
            @Override
            public void onResponse(String response, boolean result) {
                // On failure the response text is shown as a long toast on the current activity.
                if (result) {
                    try {
                        // If parsing throws, priceDataArray is cleared.
                        priceDataArray = JSON.parseArray(response);
                    } catch (Exception e) {
                        priceDataArray = null;
                    }
                    if (priceDataArray != null) {
                        fillQtyPrice();
                    }
                } else {
                    Toast.makeText(BaseActivity.currentActivity, response, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void fillQtyPrice() {
        // An empty result clears the price field.
        if (priceDataArray == null || priceDataArray.size() == 0) {
            if (qtyPriceField != null)
                qtyPriceField.setText("");
        } else {
            JSONObject dataObj = null;
            // The package name is re-read from the field at fill time, replacing the value passed
            // to queryPrice.
            baoguiName = packageField.getText().toString();
            for (int i = 0; i < priceDataArray.size(); i++) {
                JSONObject jsonObject = priceDataArray.getJSONObject(i);
                String bg = jsonObject.getString("package");
                String yuanwu = jsonObject.getString("yewuyuan");
                if (bg.equals(baoguiName) && yuanwu.equals(yewuyuan)) {
                    dataObj = jsonObject;
                    break;
                }
            }
            if (dataObj == null) {
                for (int i = 0; i < priceDataArray.size(); i++) {
                    JSONObject jsonObject = priceDataArray.getJSONObject(i);
                    String yewuyuan = jsonObject.getString("yewuyuan");
                    String packages = jsonObject.getString("package");
                    // Second pass: same salesman, with the package empty or 全部.
                    if (yewuyuan.equals(BillHelperPackage.this.yewuyuan) && (TextUtils.isEmpty(packages) || packages.equals("全部"))) {
                        dataObj = jsonObject;
                        break;
                    }
                }
            }
            if (dataObj == null) {
                for (int i = 0; i < priceDataArray.size(); i++) {
                    JSONObject jsonObject = priceDataArray.getJSONObject(i);
                    String bg = jsonObject.getString("package");
                    String yewuyuan = jsonObject.getString("yewuyuan");
                    // Third pass: same package, with the salesman empty or 全部.
                    if (bg.equals(baoguiName) && (TextUtils.isEmpty(yewuyuan) || yewuyuan.equals("全部"))) {
                        dataObj = jsonObject;
                        break;
                    }
                }
            }
            if (dataObj == null) {
                for (int i = 0; i < priceDataArray.size(); i++) {
                    JSONObject jsonObject = priceDataArray.getJSONObject(i);
                    String bg = jsonObject.getString("package");
                    String yuanwu = jsonObject.getString("yewuyuan");
                    // Last pass: both empty or 全部; if no row qualifies, the field keeps its
                    // previous text.
                    if ((TextUtils.isEmpty(yuanwu) || yuanwu.equals("全部")) && (TextUtils.isEmpty(bg) || bg.equals("全部"))) {
                        dataObj = jsonObject;
                        break;
                    }
                }
            }
            if (dataObj != null && qtyPriceField != null)
                qtyPriceField.setText(dataObj.getString("qtyprice"));
        }
    }
}
