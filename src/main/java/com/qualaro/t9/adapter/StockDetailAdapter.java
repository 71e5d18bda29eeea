/*
 * Writes three lines of overdue stock text for each Stock row: a combined total with the row's
 * date, then departure-side and arrival-side figures. Every field is read as a string, and empty
 * ones count as zero. Counts and quantities go through Double.valueOf(...).intValue(), so decimal
 * strings such as "3.0" are accepted and any fraction is cut off.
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

public class StockDetailAdapter extends CommonRecyclerAdapter<Stock> {

    /**
     * At most two decimals and no trailing zeros.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public StockDetailAdapter(Context context, int layoutId, List<Stock> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, Stock stock, int position) {
        //获取库存节点数据
        int dhNum = 0;
        if (!TextUtils.isEmpty(stock.getDhNum())) {
            dhNum = Double.valueOf(stock.getDhNum()).intValue();
        }
        int fhNum = 0;
        if (!TextUtils.isEmpty(stock.getFhNum())) {
            fhNum = Double.valueOf(stock.getFhNum()).intValue();
        }
        int allTicketNum = dhNum + fhNum;
        int allQTY = 0;
        // Each side's quantity is cut to a whole number before the sum, e.g. "2.9" and "3.9" give
        // 2 + 3 = 5.
        double dhQTYnull = TextUtils.isEmpty(stock.getDhQty()) ? 0 : Double.valueOf(stock.getDhQty()).intValue();
        double fhQTYnull = TextUtils.isEmpty(stock.getFhQty()) ? 0 : Double.valueOf(stock.getFhQty()).intValue();
        allQTY = (int) (dhQTYnull + fhQTYnull);
        double dhVolumenull = TextUtils.isEmpty(stock.getDhvolume()) ? 0 : Double.valueOf(stock.getDhvolume());
        double fhVolumenull = TextUtils.isEmpty(stock.getFhvolume()) ? 0 : Double.valueOf(stock.getFhvolume());
        double allVolume = dhVolumenull + fhVolumenull;
        double allWeightnull = 0;
        double dhweightnull = TextUtils.isEmpty(stock.getDhweight()) ? 0 : Double.parseDouble(stock.getDhweight());
        double fhweightnull = TextUtils.isEmpty(stock.getFhweight()) ? 0 : Double.parseDouble(stock.getFhweight());
        // The combined weight is summed first, then rounded and divided by 1000 for the 吨 figure;
        // e.g. 500.6 and 1999.7 sum to 2500.3, round to 2500 and show as 2.5.
        allWeightnull = Math.round(dhweightnull + fhweightnull);
        double allWeight = new Double(allWeightnull / 1000).doubleValue();

        holder.setText(R.id.tvDate, stock.getMydate());
        // Volumes keep their decimals, so #.## prints them to at most two places, e.g. "1.25".
        holder.setText(R.id.tv1, "截止" + stock.getMydate() + ",库存中有" + allTicketNum + "票货物在库时间超时,总计" + allQTY + "件," + decimalFormat.format(allWeight) + "吨," + decimalFormat.format(allVolume) + "立方米");
        //发站超时库存
        int fhNumNew = Double.valueOf(TextUtils.isEmpty(stock.getFhNum()) ? "0" : stock.getFhNum()).intValue();
        int fhQTYNew = Double.valueOf(TextUtils.isEmpty(stock.getFhQty()) ? "0" : stock.getFhQty()).intValue();
        // Per side, the weight is cut to an int before rounding, so "1999.7" becomes 1999, then
        // 1.999, which #.## prints as 2.
        double fhWeightNew = Math.round(Double.valueOf(TextUtils.isEmpty(stock.getFhweight()) ? "0" : stock.getFhweight()).intValue()) / 1000.0;
        double fhVolumeNew = Double.valueOf(TextUtils.isEmpty(stock.getFhvolume()) ? "0" : stock.getFhvolume());
        holder.setText(R.id.tv2, "发站超时库存:" + fhNumNew + "票," + fhQTYNew + "件," + decimalFormat.format(fhWeightNew) + "吨," + decimalFormat.format(fhVolumeNew) + "立方米");
        //到站超时库存
        int dhNumNew = Double.valueOf(TextUtils.isEmpty(stock.getDhNum()) ? "0" : stock.getDhNum()).intValue();
        int dhQTYNew = Double.valueOf(TextUtils.isEmpty(stock.getDhQty()) ? "0" : stock.getDhQty()).intValue();
        // Same truncation as on the departure line, so the side figures can differ slightly from
        // the combined one, which rounds the raw sum instead.
        double dhWeightNew = Math.round(Double.valueOf(TextUtils.isEmpty(stock.getDhweight()) ? "0" : stock.getDhweight()).intValue()) / 1000.0;
        double dhVolumeNew = Double.valueOf(!TextUtils.isEmpty(stock.getDhvolume()) ? stock.getDhvolume() : "0");
        holder.setText(R.id.tv3, "到站超时库存:" + dhNumNew + "票," + dhQTYNew + "件," + decimalFormat.format(dhWeightNew) + "吨," + decimalFormat.format(dhVolumeNew) + "立方米");
    }


}
