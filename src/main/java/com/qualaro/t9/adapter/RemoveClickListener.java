/*
 * Asks for confirmation before removing a scanned waybill row: a click opens a UiDialog naming the
 * item's unit, with a cancel button and a blue confirm button. The confirm button's
 * ConfirmListener uses this object's adapter, item and position.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.widget.UiDialog;

class RemoveClickListener implements View.OnClickListener {

    final ScanUnitAdapter adapter;
    final KuaiZhao item;
    final int position;

    RemoveClickListener(ScanUnitAdapter adapter, KuaiZhao item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final UiDialog dialog = new UiDialog(adapter.context);
        dialog.setMessage("要移除运单"+item.getUnit()+"吗？");
        dialog.addPlainButton("取消操作");
        dialog.addBlueButton("移除", new ConfirmListener(this));
        dialog.show();

    }
}
