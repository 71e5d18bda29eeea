/*
 * Click handler for the 重量 row's icon. Each click builds and shows a new WeightCalcDialog titled
 * 重量计算器, then sets a WeightResultCallback that writes the summed weight into the row kept in
 * holder.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.widget.WeightCalcDialog;

class WeightClickListener implements View.OnClickListener {
    final KaiDanAdapter adapter;
    final KaiDanAdapter.ViewHolder2 holder;

    WeightClickListener(KaiDanAdapter kaiDanAdapter, KaiDanAdapter.ViewHolder2 viewHolder2) {
        this.adapter = kaiDanAdapter;
        this.holder = viewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        WeightCalcDialog dlg = new WeightCalcDialog(this.adapter.context, "", "重量计算器", "保存", "加入", "取消");
        dlg.show();
        dlg.setCallback(new WeightResultCallback(this));
    }
}
