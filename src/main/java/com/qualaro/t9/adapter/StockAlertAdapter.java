/*
 * Fills an alert list of Stock rows, where the row index alone picks the icon and title for eight
 * fixed alert kinds. Each bind also creates a BadgeView on the ivTip text view with a fixed count.
 * It then writes an arrival-side overdue stock summary, built from the row's Stock, into
 * tvContent. Empty fields count as zero in that summary.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.Stock;
import com.qualaro.t9.utils.BadgeView;

import java.text.DecimalFormat;
import java.util.List;

public class StockAlertAdapter extends CommonRecyclerAdapter<Stock> {

    /**
     * Static, so one field is shared by every adapter instance and holds the badge created by the
     * most recent bind.
     */
    public static BadgeView badgeView;
    /**
     * At most two decimals and no trailing zeros.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Kept so each bind can pass the context to the BadgeView constructor.
     */
    private Context context2;

    public StockAlertAdapter(Context context, int layoutId, List<Stock> datas) {
        super(context, layoutId, datas);
        this.context2 = context;
    }

    @Override
    public void convert(CommonViewHolder holder, Stock stock, int position) {
        // Indexes 0 to 7 map to fixed icons and titles; a row past index 7 keeps whatever icon and
        // title its recycled view last showed.
        if (position == 0) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqiweifa);
            holder.setText(R.id.tvName, "超期未发货客户");
        }
        if (position == 1) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqihuidan);
            holder.setText(R.id.tvName, "超期回单");
        }
        if (position == 2) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqikucun);
            holder.setText(R.id.tvName, "发站超期库存");
        }
        if (position == 3) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_chaoqikucun);
            holder.setText(R.id.tvName, "到站超期库存");
        }
        if (position == 4) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_cheliangdaohuo);
            holder.setText(R.id.tvName, "车辆到货时间超期");
        }
        if (position == 5) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_peizaizhuanghuo);
            holder.setText(R.id.tvName, "配载装货超载");
        }
        if (position == 6) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_gaidanliucheng);
            holder.setText(R.id.tvName, "改单申请");
        }
        if (position == 7) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.icon_t_wltx);
            holder.setText(R.id.tvName, "网络提醒");
        }

        //获取库存节点数据
        badgeView = new BadgeView(context2, holder.getTextView(R.id.ivTip));
        int nowTotal = 10;
        badgeView.setText(nowTotal + "");
        badgeView.show();
        int dhNum = 0;
        if (!TextUtils.isEmpty(stock.getDhNum())) {
            dhNum = Integer.parseInt(stock.getDhNum());
        }
        int fhNum = 0;
        if (!TextUtils.isEmpty(stock.getFhNum())) {
            fhNum = Integer.parseInt(stock.getFhNum());
        }

        int dhQTY = 0;
        dhQTY = Integer.parseInt(TextUtils.isEmpty(stock.getDhQty()) ? "0" : stock.getDhQty());
        int fhQTY = 0;
        fhQTY = Integer.parseInt(TextUtils.isEmpty(stock.getFhQty()) ? "0" : stock.getFhQty());
        int dhVolume = 0;
        dhVolume = (int) Double.parseDouble(TextUtils.isEmpty(stock.getDhvolume()) ? "0" : stock.getDhvolume());
        int fhVolume = 0;
        fhVolume = (int) Double.parseDouble(TextUtils.isEmpty(stock.getFhvolume()) ? "0" : stock.getFhvolume());
        double dhWeight = 0, allWeight = 0;
        dhWeight = TextUtils.isEmpty(stock.getDhweight()) ? 0 : Double.parseDouble(stock.getDhweight());
        double fhWeight = 0;
        fhWeight = TextUtils.isEmpty(stock.getFhweight()) ? 0 : Double.parseDouble(stock.getFhweight());
        allWeight = new Double(Math.round(dhWeight + fhWeight) / 1000.0).doubleValue();

        //到站超时库存
        int dhNumNew = Integer.parseInt(TextUtils.isEmpty(stock.getDhNum()) ? "0" : stock.getDhNum());
        int dhQTYNew = Integer.parseInt(TextUtils.isEmpty(stock.getDhQty()) ? "0" : stock.getDhQty());
        double dhWeightNew = 0;
        // The arrival weight is rounded to a whole number first, e.g. "2500" gives 2.5 for the 吨
        // label.
        dhWeightNew = Math.round(Double.parseDouble(TextUtils.isEmpty(stock.getDhweight()) ? "0" : stock.getDhweight())) / 1000.0;
        // Volume keeps its decimals, e.g. "3.456" prints as 3.46.
        double dhVolumeNew = Double.parseDouble(!TextUtils.isEmpty(stock.getDhvolume()) ? stock.getDhvolume() : "0");
        // For example, count "4", quantity "20", weight "1800" and volume "3.456" give
        // 到站超时库存:4票,20件,1.8吨,3.46立方米.
        holder.setText(R.id.tvContent, "到站超时库存:" + dhNumNew + "票," + dhQTYNew + "件," + decimalFormat.format(dhWeightNew) + "吨," + decimalFormat.format(dhVolumeNew) + "立方米");
    }


}
