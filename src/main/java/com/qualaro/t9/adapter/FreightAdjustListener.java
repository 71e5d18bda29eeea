/*
 * Opens the freight adjustment dialog for one fetch row, with fields for an error amount, an added
 * amount and a reason. Two text watchers keep the amount fields mutually exclusive. The save
 * button hands the three fields to FreightSaveListener, which reads adapter, json and row from
 * this object.
 */
package com.qualaro.t9.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UiDialog;

class FreightAdjustListener implements View.OnClickListener {
    /**
     * These fields are package-visible so FreightSaveListener can reach the adapter's rowListener
     * and the row's data.
     */
    final FetchTableAdapter adapter;
    final JSONObject json;
    final TableRow row;


    FreightAdjustListener(FetchTableAdapter ad, JSONObject j, TableRow r) {
        adapter = ad;
        json = j;
        row = r;
    }

    @Override
    public void onClick(View view) {
        UiDialog dialog = new UiDialog(view.getContext());
        dialog.setTitle("运费异动(" + json.getString("unit") + ")");
        // The view is inflated without a parent because the dialog hosts it once setContentView is
        // called.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.view_yidong, null, false);
        final EditText accErrorEdit = v.findViewById(R.id.etAccerror);
        final EditText accAddEdit = v.findViewById(R.id.etAccadd);
        final EditText reasonEdit = v.findViewById(R.id.etHkmodifyreason);
        accErrorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When both fields are empty, both are re-enabled, so clearing an amount releases
                // the other field.
                if (TextUtils.isEmpty(accErrorEdit.getText().toString().trim()) && TextUtils.isEmpty(accAddEdit.getText().toString().trim())) {
                    accErrorEdit.setEnabled(true);
                    accAddEdit.setEnabled(true);
                }
                // Any text in the error field disables the added field: typing "5" here locks the
                // other box until this one is emptied again.
                if (!TextUtils.isEmpty(accErrorEdit.getText().toString().trim())) {
                    accAddEdit.setEnabled(false);
                }
            }
        });

        accAddEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(accErrorEdit.getText().toString().trim()) && TextUtils.isEmpty(accAddEdit.getText().toString().trim())) {
                    accErrorEdit.setEnabled(true);
                    accAddEdit.setEnabled(true);
                }
                // This mirrors the error-field watcher: text here disables the error field.
                if (!TextUtils.isEmpty(accAddEdit.getText().toString().trim())) {
                    accErrorEdit.setEnabled(false);
                }
            }
        });
        dialog.setContentView(v);
        // Cancel gets no listener, so only save writes anything.
        dialog.addPlainButton("取消");
        // The EditTexts are passed by reference, so save reads whatever they hold at the moment
        // the button is pressed.
        dialog.addButton("保存", new FreightSaveListener(this, accErrorEdit, accAddEdit, reasonEdit));
        dialog.show();
    }


}
