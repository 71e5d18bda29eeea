/*
 * Click handler for the 体积 row's icon. Each click builds and shows a new VolumeCalcDialog titled
 * 体积计算器, then registers a VolumeResultCallback that writes the summed volume back into the row
 * kept in holder.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.widget.VolumeCalcDialog;

class VolumeClickListener implements View.OnClickListener {
    final KaiDanAdapter adapter;
    final KaiDanAdapter.ViewHolder2 holder;

    VolumeClickListener(KaiDanAdapter kaiDanAdapter, KaiDanAdapter.ViewHolder2 viewHolder2) {
        this.adapter = kaiDanAdapter;
        this.holder = viewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VolumeCalcDialog volumeCalcDialog = new VolumeCalcDialog(this.adapter.context, "", "体积计算器", "保存", "加入", "取消");
        volumeCalcDialog.show();
        volumeCalcDialog.setOnSaveListener(new VolumeResultCallback(this));
    }
}
