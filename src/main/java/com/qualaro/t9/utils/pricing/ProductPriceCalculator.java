/*
 * Fills a per-piece price field from the server's consignee price table. It sends one HTTP request
 * per new combination of destination, consignee and product. lastQuery holds the key of the last
 * request sent; a failure, an unparsable reply or an empty result resets it to "" so the same
 * input is queried again. setup and bindFields must come before queryPrice, and args must hold at
 * least consignee and product.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Per-piece price by consignee and product: queryPrice(bsite, esite, consignee, product, salesman)
 * asks the consignee price table and writes the first row's per-piece price into the bound price
 * field. Bound fields: per-piece price, product, salesman, consignee, consignee company.
 */
public class ProductPriceCalculator implements BillHelper {
    private Context context;
    private EditText qtyPriceField;
    /**
     * Key "esite|consignee|product" of the last request; an empty value lets the next call
     * through.
     */
    private String lastQuery = "";

    @Override
    public void setup(Context context, DecimalFormat format) {
        this.context = context;
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    @Override
    public void bindFields(EditText... fields) {
        qtyPriceField = fields[0];
    }

    @Override
    public void queryPrice(String bsite, String esite, String... args) {
        // A repeat of the last consignee and product sends nothing, unless that query got no price.
        String query = esite + "|" + args[0] + "|" + args[1];
        if (query.equals(lastQuery)) {
            return;
        }
        // Set before the reply arrives, so an identical call made while the first is still pending
        // is dropped.
        lastQuery = query;
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_CONSIGNEE_PRICE_APP_V3");
        request.putParam("consignee", args[0]);
        request.putParam("product", args[1]);
        // The salesman is optional: with fewer than three args, yewuyuan is sent empty.
        request.putParam("yewuyuan", args.length > 2 ? args[2] : "");
        request.putParam("esite", esite);
        request.putParam("unittype", "正常");
        new HttpPostTask(request) {
            @Override
            public void onResponse(String response, boolean isSuccess) {
                if (!isSuccess) {
                    lastQuery = "";
                    // The toast shows the failure text as the request returned it.
                    Toast.makeText(context, "价格体系异常：" + response, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    List<LinePrice> prices = JSON.parseArray(response, LinePrice.class);
                    if (prices != null && prices.size() > 0 && qtyPriceField != null) {
                        // Only the first row's per-piece price is used.
                        qtyPriceField.setText(prices.get(0).getQtyprice());
                    } else {
                        lastQuery = "";
                        if (qtyPriceField != null) {
                            // An empty result clears the field, so a price from an earlier
                            // consignee or product is not left in it.
                            qtyPriceField.setText("");
                        }
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is handled like a failed request.
                    lastQuery = "";
                    Toast.makeText(context, "价格体系异常：" + response, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void calculate(String bsite, String esite, String middleSite, String product, String qty, String weight,
                          String volume, String okprocess, String transneed, String qtyprice, String vprice, String wprice) {
    }

    @Override
    public int getQueryType() {
        // 2 means the table is keyed on the consignee, in BillHelper's query-type codes.
        return 2;
    }
}
