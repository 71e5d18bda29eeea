/*
 * Binds one Stock record to a row of three summary lines: combined totals, the fh-prefixed values
 * alone, and the dh-prefixed values alone. Each value is read from a string, with null or empty
 * treated as 0. Weights are rounded to a whole number and divided by 1000 before printing.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.Stock;

import java.text.DecimalFormat;
import java.util.List;

public class StockItemConverter extends CommonRecyclerAdapter<Stock> {
    /**
     * Prints at most two decimals with no trailing zeros, e.g. 1.734 as "1.73" and 12 as "12".
     */
    DecimalFormat format = new DecimalFormat("#.##");

    public StockItemConverter(Context context, int layoutId, List<Stock> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, Stock stock, int position) {
        // Counts, quantities and volumes go through Integer.parseInt, so these strings must be
        // whole numbers. TextUtils.isEmpty maps both null and "" to 0.
        int dhnums = TextUtils.isEmpty(stock.getDhNum()) ? 0 : Integer.parseInt(stock.getDhNum());
        int fhnums = TextUtils.isEmpty(stock.getFhNum()) ? 0 : Integer.parseInt(stock.getFhNum());
        int num = dhnums + fhnums;
        int dhQtys = Integer.parseInt(TextUtils.isEmpty(stock.getDhQty()) ? "0" : stock.getDhQty());
        int fhQtys = Integer.parseInt(TextUtils.isEmpty(stock.getFhQty()) ? "0" : stock.getFhQty());
        int qty = dhQtys + fhQtys;
        int dhvoics = Integer.parseInt(TextUtils.isEmpty(stock.getDhvolume()) ? "0" : stock.getDhvolume());
        int fhvoics = Integer.parseInt(TextUtils.isEmpty(stock.getFhvolume()) ? "0" : stock.getFhvolume());
        int volume = dhvoics + fhvoics;
        double dhweights = TextUtils.isEmpty(stock.getDhweight()) ? 0 : Double.parseDouble(stock.getDhweight());
        double fhweights = TextUtils.isEmpty(stock.getFhweight()) ? 0 : Double.parseDouble(stock.getFhweight());
        // Weights are summed first and then rounded once. For example, 1234.4 and 500 give 1734.4,
        // which rounds to 1734 and prints as 1.73 after dividing by 1000.
        Double d = new Double((Math.round(dhweights + fhweights)) / 1000d);
        holder.setText(R.id.tvDate, stock.getMydate());
        holder.setText(R.id.tv1, "截止" + stock.getMydate() + ",库存中有" + num + "票货物在库时间超时,总计" + qty + "件," + format.format(d) + "吨," + format.format(volume) + "立方米");

        // The fh values are parsed again on their own for the second line, because tv1 used only
        // their sum with the dh values.
        int fnum = Integer.parseInt(TextUtils.isEmpty(stock.getFhNum()) ? "0" : stock.getFhNum());
        int fqty = Integer.parseInt(TextUtils.isEmpty(stock.getFhQty()) ? "0" : stock.getFhQty());
        // These weights are parsed as doubles, as in the total above, so a weight string with a
        // decimal part is accepted here too.
        double fweight = new Double((Math.round(Double.parseDouble(TextUtils.isEmpty(stock.getFhweight()) ? "0" : stock.getFhweight()))) / 1000d);
        int fvolume = Integer.parseInt(TextUtils.isEmpty(stock.getFhvolume()) ? "0" : stock.getFhvolume());
        holder.setText(R.id.tv2, "发站超时库存:" + fnum + "票," + fqty + "件," + format.format(fweight) + "吨," + format.format(fvolume) + "立方米");

        int dnum = Integer.parseInt(TextUtils.isEmpty(stock.getDhNum()) ? "0" : stock.getDhNum());
        int dqty = Integer.parseInt(TextUtils.isEmpty(stock.getDhQty()) ? "0" : stock.getDhQty());
        // Rounding before dividing drops fractions of a unit. For example, 999.4 becomes 999,
        // which gives 0.999 and prints as "1" at two decimals.
        double dweight = new Double((Math.round(Double.parseDouble(TextUtils.isEmpty(stock.getDhweight()) ? "0" : stock.getDhweight()))) / 1000d);
        int dvolume = Integer.parseInt(TextUtils.isEmpty(stock.getDhvolume()) ? "0" : stock.getDhvolume());
        holder.setText(R.id.tv3, "到站超时库存:" + dnum + "票," + dqty + "件," + format.format(dweight) + "吨," + format.format(dvolume) + "立方米");

    }
}
