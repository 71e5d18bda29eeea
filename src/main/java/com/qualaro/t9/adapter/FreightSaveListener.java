/*
 * Writes the adjustment dialog's trimmed inputs into the row's JSONObject, then notifies the
 * adapter's rowListener.
 */
package com.qualaro.t9.adapter;

import android.widget.EditText;

import com.qualaro.t9.widget.UiDialog;

class FreightSaveListener implements UiDialog.OnButtonClickListener {
    final FreightAdjustListener freightAdjustListener;
    final EditText accErrorEdit;
    final EditText accAddEdit;
    final EditText reasonEdit;

    FreightSaveListener(FreightAdjustListener fafl, EditText aceEdit, EditText aaEdit, EditText rEdit) {
        freightAdjustListener = fafl;
        accErrorEdit = aceEdit;
        accAddEdit = aaEdit;
        reasonEdit = rEdit;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String button) {
        // Trimmed text is stored even when empty, so an untouched field is saved as an empty
        // string.
        String accerror = accErrorEdit.getText().toString().trim();
        String accadd = accAddEdit.getText().toString().trim();
        String hkMc = reasonEdit.getText().toString().trim();
        FreightAdjustListener fl = freightAdjustListener;
        // These are the keys FetchTableAdapter reads to compute the receivable, so the next bind
        // reflects the edit.
        fl.json.put("accerror", accerror);
        fl.json.put("accadd", accadd);
        fl.json.put("accchangereason", hkMc);
        fl.row.Tag = fl.json;
        // Without a listener, the change stays only in the in-memory row.
        if (fl.adapter.rowListener != null) {
            fl.adapter.rowListener.onRowEdited(fl.row, accerror, accadd, hkMc);
        }
    }

}
