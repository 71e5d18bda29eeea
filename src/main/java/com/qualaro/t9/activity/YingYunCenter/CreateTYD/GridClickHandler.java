/*
 * Dispatches a field tap by its database field name. Weight and volume open calculator dialogs
 * whose save callbacks sum the dialog rows into the matching input; freight opens a plain
 * calculator unless its PType is 3. Every other field reuses one option picker whose title, items
 * and options are reset on each tap, and the chosen option is written into the tapped view.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;
import android.widget.EditText;

import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.widget.CalculatorDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WeightCalcDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Taps on the form's field labels: weight and volume open their calculators and write the summed
 * rows back, freight opens the calculator, and the other fields open a picker of their configured
 * options, whose choice goes into the tapped input.
 */
public class GridClickHandler implements KDAutoFieldClickListener {
    private final SelfHelpNewActivity activity;
    /**
     * Created on first use and kept for later taps, so every setting it has is set again before
     * each show.
     */
    private OptionPickerDialog picker;

    public GridClickHandler(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFieldClick(KDAutoField field, final View v) {
        if (field.getDBField().equals("weight")) {
            WeightCalcDialog dialog = new WeightCalcDialog(activity, "", "重量计算器", "保存", "加入", "取消");
            dialog.show();
            dialog.setCallback(new WeightCalcDialog.OnSaveListener() {
                @Override
                public void onSaved(View view) {
                    // The rows come from the dialog stored in the saved view's tag.
                    ArrayList records = ((WeightCalcDialog) view.getTag()).records;
                    double weight = 0;
                    // Each row's "Result" is parsed and added; a row that fails to parse is
                    // skipped, so rows "2.5", "x" and "1" give 3.5.
                    for (int i = 0; i < records.size(); i++) {
                        try {
                            weight += Double.parseDouble(((HashMap) records.get(i)).get("Result").toString());
                        } catch (Exception ex) {
                        }
                    }
                    activity.edWeight.setText(activity.weightFormat.format(weight));
                }
            });
        } else if (field.getDBField().equals("volumn")) {
            VolumeCalcDialog dialog = new VolumeCalcDialog(activity, "", "体积计算器", "保存", "加入", "取消");
            dialog.show();
            dialog.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                @Override
                public void onSave(View view) {
                    // Same summing as for weight, over the "Volume" of each row of the volume
                    // dialog.
                    ArrayList records = ((VolumeCalcDialog) view.getTag()).items;
                    double volume = 0;
                    for (int i = 0; i < records.size(); i++) {
                        try {
                            volume += Double.parseDouble(((HashMap) records.get(i)).get("Volume").toString());
                        } catch (Exception ex) {
                        }
                    }
                    activity.edVolumn.setText(activity.volumnFormat.format(volume));
                }
            });
        } else if (field.getDBField().equals("acctrans") && field.getPType() != 3) {
            CalculatorDialog dialog = new CalculatorDialog(activity);
            dialog.setResultListener(new CalculatorDialog.ResultListener() {
                @Override
                public void OnClick(Object obj) {
                    try {
                        // An empty calculator result counts as 0; text that is not a number is
                        // ignored and the field keeps its value.
                        float fee = Float.parseFloat(obj.toString().equals("") ? "0" : obj.toString());
                        activity.edAcctrans.setText(activity.accFormat.format(fee));
                    } catch (Exception ex) {
                    }
                }
            });
            dialog.show();
        } else {
            if (picker == null) {
                picker = new OptionPickerDialog(activity);
            }
            // Defaults are restored on every tap because the picker is reused; the cases below
            // override them per field.
            picker.setAllowCustomInput(true);
            picker.setTitle("");
            picker.setSearchVisibility(View.VISIBLE);
            picker.setButtonVisibility(View.VISIBLE);
            Arg settings = activity.settings;
            switch (field.getDBField()) {
                case "product":
                    picker.setTitle("品名选择");
                    picker.setItems(settings.getArrayProducts());
                    break;
                case "packages":
                    picker.setTitle("包装选择");
                    picker.setItems(settings.getArrayPackages());
                    break;
                case "acctype":
                    picker.setTitle("付款方式选择");
                    picker.setItems(settings.getArrayAcctypesort());
                    // Payment method accepts only the listed options, no typed value.
                    picker.setAllowCustomInput(false);
                    break;
                case "backqty":
                    picker.setTitle("回单要求选择");
                    picker.setItems(settings.getArrayBackqtysort());
                    break;
                case "yewuyuan":
                    picker.setTitle("业务员选择");
                    picker.setItems(settings.getArrayYewuyuans());
                    break;
                case "okprocess":
                    picker.setTitle("交接方式选择");
                    picker.setItems(settings.getArrayOkprocesssort());
                    break;
                // Transport needs show the list alone, with search and buttons hidden.
                case "transneed":
                    picker.setItems(settings.getArrayTransneedsort());
                    picker.setSearchVisibility(View.GONE);
                    picker.setButtonVisibility(View.GONE);
                    break;
            }
            // If the picker is already open, no new listener is set and show is not called again.
            if (!picker.isShowing()) {
                // The listener captures this tap's view, so the choice goes into the input that
                // was tapped; that view must be an EditText or the cast fails.
                picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                    @Override
                    public void OnClick(Object obj) {
                        ((EditText) v).setText(obj.toString());
                    }
                });
                picker.show();
            }
        }
    }
}
