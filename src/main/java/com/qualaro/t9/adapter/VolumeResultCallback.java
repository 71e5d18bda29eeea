/*
 * On save, adds up the "Volume" value of every row in the dialog's items. It then writes the
 * total, formatted with the activity's volumeFormat, into the 体积 row's EditText.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.widget.VolumeCalcDialog;

import java.util.ArrayList;
import java.util.HashMap;

class VolumeResultCallback implements VolumeCalcDialog.OnSaveListener {
    final VolumeClickListener listener;

    VolumeResultCallback(VolumeClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override // com.qualaro.t9.widget.VolumeCalcDialog.OnSaveListener
    public void onSave(View view) {
        // The dialog is read from the saved view's tag, so that view must carry its
        // VolumeCalcDialog as the tag.
        VolumeCalcDialog dlg = (VolumeCalcDialog) view.getTag();
        ArrayList<HashMap<String, Object>> appends = dlg.items;
        Double sum = Double.valueOf(0.0d);
        for (int k = 0; k < appends.size(); k++) {
            try {
                // A row with no "Volume" entry or a non-numeric one is skipped. For example, rows
                // 1.5, "x" and 2 give 3.5.
                String str = appends.get(k).get("Volume").toString();
                sum = Double.valueOf(sum.doubleValue() + Double.parseDouble(str));
            } catch (Exception ignored) {
            }
        }
        this.listener.holder.content.setText(this.listener.adapter.activity.volumeFormat.format(sum.doubleValue()));
    }
}
