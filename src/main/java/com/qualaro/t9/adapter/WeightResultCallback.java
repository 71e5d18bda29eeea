/*
 * On save, adds up the "Result" value of every row in the dialog's records. It then writes the
 * total, formatted with the activity's weightFormat, into the 重量 row's EditText.
 */
package com.qualaro.t9.adapter;

import android.view.View;

import com.qualaro.t9.widget.WeightCalcDialog;

import java.util.ArrayList;
import java.util.HashMap;

class WeightResultCallback implements WeightCalcDialog.OnSaveListener {
    final WeightClickListener listener;

    WeightResultCallback(WeightClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override // com.qualaro.t9.widget.WeightCalcDialog.OnSaveListener
    public void onSaved(View view) {
        // The dialog comes from the saved view's tag, so that view must carry its WeightCalcDialog
        // as the tag.
        WeightCalcDialog dlg = (WeightCalcDialog) view.getTag();
        ArrayList<HashMap<String, Object>> appends = dlg.records;
        Double sum = Double.valueOf(0.0d);
        for (int k = 0; k < appends.size(); k++) {
            try {
                // A row with no "Result" entry or a non-numeric one is skipped. For example, 10,
                // "" and 2.5 give 12.5, and an empty list gives 0.
                String str = appends.get(k).get("Result").toString();
                sum = Double.valueOf(sum.doubleValue() + Double.parseDouble(str));
            } catch (Exception ignored) {
            }
        }
        this.listener.holder.content.setText(this.listener.adapter.activity.weightFormat.format(sum.doubleValue()));
    }
}
