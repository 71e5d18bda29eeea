/*
 * Computes freight charges from the line-price rows held in AppSettings, keeping only rows whose
 * origin site matches the logged-in user's site. setup stores the amount format and loads that
 * subset. calculate then matches each cached row against destination, origin, product and transit
 * need, and writes weight-based or piece-based amounts into the EditTexts that bindFields must
 * have supplied first. A field is overwritten only when its computed amount is positive, so
 * earlier values stay when nothing matches.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.model.line_price;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillHelperAcc implements BillHelper {
    private EditText baseFreightField, sendFeeField, rebateField, insuranceField, remarkField;

    private DecimalFormat amountFormat;

    /**
     * Cached subset of line prices for one origin site; calculate returns at once while this is
     * empty.
     */
    private List<line_price> lines = new ArrayList<line_price>();

    /**
     * Read once at construction from the current user, so a current user must already be set in
     * AppSettings when this helper is created.
     */
    private String bSite = AppSettings.getInstance().getCurrentUser().getBSite();

    @Override
    public void setup(Context context, DecimalFormat fattedFormat) {
        amountFormat = fattedFormat;
        queryPrice(bSite,"");
    }

    @Override
    public void queryPrice(String bSite, String product, String... eTemp) {
        // Reloads when the cache is empty or the requested site differs from the user's site;
        // this.bSite is never reassigned, so asking for another site reloads on every call.
        if (lines.size() == 0 || !this.bSite.equals(bSite)) {
            lines.clear();
            List<line_price> lineTmps = AppSettings.getInstance().getLinePrices();
            for (line_price line : lineTmps) {
                if (line.getBsite().equals(bSite))
                    lines.add(line);
            }
        }
    }

    @Override
    public void calculate(String bsite, String esite, String mid_site, String product_code, String qty,
                                       String wt, String vl, String customer_code, String aging, String bs_sptype, String referer_site, String od_type) {
        if (lines == null || lines.size() == 0)
            return;
        try {
            final String noteText = remarkField == null ? "" : remarkField.getText().toString();

            int count;
            // A blank quantity counts as zero pieces, which makes the piece-based fees zero; a
            // non-numeric value throws, and the catch below leaves every field unchanged.
            if (TextUtils.isEmpty(qty)) {
                count = 0;
            } else {
                count = Integer.parseInt(qty);
            }

            double volume;
            if (TextUtils.isEmpty(vl)) {

            } else {
                volume = Double.parseDouble(vl);//体积
            }

            double wtDouble;
            if (TextUtils.isEmpty(wt)) {
                wtDouble = 0;
            } else {
                wtDouble = Double.parseDouble(wt);//重量
            }

            double yunfei = 0;
            double huikou = 0;
            double songhuo = 0;
            double baoxian = 0;


            line_price priceTmp;
            for (Iterator localIterator = lines.iterator(); localIterator.hasNext(); ) {
                priceTmp = (line_price) localIterator.next();
                // A transneed of 全部 matches any aging value. When several matching rows share a
                // fee type, the later row wins because each assignment overwrites. Example: wprice
                // 2.5 at weight 10 gives base freight 25; qtyprice 3 with 4 pieces gives 12.
                if (esite.equals(priceTmp.getEsite()) && bsite.equals(priceTmp.getBsite()) && product_code.equals(priceTmp.getProduct())
                        && (aging.equals(priceTmp.getTransneed()) || priceTmp.getTransneed().equals("全部"))) {
                    if (priceTmp.getFytype().equals("基本运费")) {
                        yunfei = priceTmp.getWprice() * wtDouble;
                    } else if (priceTmp.getFytype().equals("回扣")) {
                        huikou = priceTmp.getWprice() * wtDouble;
                    } else if (priceTmp.getFytype().equals("送货费")) {
                        songhuo = count * priceTmp.getQtyprice();
                    } else if (priceTmp.getFytype().equals("保险费")) {
                        baoxian = count * priceTmp.getQtyprice();
                    }
                }
            }
            if (yunfei > 0)
                baseFreightField.setText(amountFormat.format(yunfei));
            if (huikou > 0)
                rebateField.setText(amountFormat.format(huikou));
            if (songhuo > 0)
                sendFeeField.setText(amountFormat.format(songhuo));
            // Insurance is written only when the remark is empty or its field is unbound, and the
            // insurance field itself is bound.
            if (baoxian > 0 && TextUtils.isEmpty(noteText) && insuranceField != null) {
                insuranceField.setText(amountFormat.format(baoxian));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindFields(EditText... fields) {
        // Field order is fixed: base freight, rebate, delivery fee, insurance, remark; fewer than
        // five arguments throws ArrayIndexOutOfBoundsException.
        baseFreightField = fields[0];
        rebateField = fields[1];
        sendFeeField = fields[2];
        insuranceField = fields[3];
        remarkField = fields[4];
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getQueryType() {
        return 0;
    }

}
