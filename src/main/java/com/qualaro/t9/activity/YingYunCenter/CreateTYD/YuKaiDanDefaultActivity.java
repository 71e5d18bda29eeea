/*
 * Lets the user edit a set of default values for an order form and keep them in AppSettings.
 * onCreate inflates the layout, InitUI binds the views and makes this activity their click
 * listener, and DataToUI loads each stored value into its view. Tapping one of six picker fields
 * opens an OptionPickerDialog that starts with an empty entry and lists either site names or an
 * AppSettings.argConfig array, and the chosen text is written back into that field. The save
 * button stores all nine values in one batch under the keys DataToUI reads, shows a toast that
 * they apply when the order screen is next opened, and closes the activity.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.OptionPickerDialog;

import java.util.ArrayList;

public class YuKaiDanDefaultActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * The six TextViews below get their text from stored settings or picker choices, while the
     * three EditTexts are typed into directly.
     */
    private TextView middleSiteView;
    private TextView eSiteView;
    private TextView okProcessView;
    private TextView transNeedView;
    private TextView productView;
    private TextView packagesView;
    private EditText qtyEdit;
    private EditText sjNameEdit;
    private EditText sjMbEdit;
    private Button saveButton;

    // 保存AppSettings
    private void saveDefaults() {
        // Two parallel lists, where the key at index i belongs to the value at index i, so each
        // key must be added together with its value to keep them aligned.
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<Object> values = new ArrayList<Object>();
        keys.add("YuKaiDan_D_middlesite");
        values.add(this.middleSiteView.getText().toString());
        keys.add("YuKaiDan_D_esite");
        values.add(this.eSiteView.getText().toString());
        keys.add("YuKaiDan_D_product");
        values.add(this.productView.getText().toString());
        keys.add("YuKaiDan_D_packages");
        values.add(this.packagesView.getText().toString());
        keys.add("YuKaiDan_D_okprocess");
        values.add(this.okProcessView.getText().toString());
        keys.add("YuKaiDan_D_transneed");
        values.add(this.transNeedView.getText().toString());
        keys.add("YuKaiDan_D_qty");
        values.add(this.qtyEdit.getText().toString());
        keys.add("YuKaiDan_D_sjname");
        values.add(this.sjNameEdit.getText().toString());
        keys.add("YuKaiDan_D_sjmb");
        values.add(this.sjMbEdit.getText().toString());

        // All nine values go to AppSettings in a single call, and each is stored as the view's
        // current text, which may be an empty string.
        AppSettings.saveBatch(this, keys, values);
        Toast.makeText(this, "保存成功,重新进入开单界面生效...", Toast.LENGTH_LONG).show();
        // The activity closes right after saving; the toast still shows because it is not tied to
        // the activity's lifetime.
        this.finish();
    }

    /**
     * Must run after InitUI, since every view field is still null until InitUI has bound it.
     */
    @Override
    public void DataToUI() {
        // This fills the form from the values saveDefaults stored under the same keys.
        this.middleSiteView.setText(AppSettings.getSetting(this, "YuKaiDan_D_middlesite"));
        this.eSiteView.setText(AppSettings.getSetting(this, "YuKaiDan_D_esite"));
        this.productView.setText(AppSettings.getSetting(this, "YuKaiDan_D_product"));
        this.packagesView.setText(AppSettings.getSetting(this, "YuKaiDan_D_packages"));
        this.okProcessView.setText(AppSettings.getSetting(this, "YuKaiDan_D_okprocess"));
        this.transNeedView.setText(AppSettings.getSetting(this, "YuKaiDan_D_transneed"));
        this.qtyEdit.setText(AppSettings.getSetting(this, "YuKaiDan_D_qty"));
        this.sjNameEdit.setText(AppSettings.getSetting(this, "YuKaiDan_D_sjname"));
        this.sjMbEdit.setText(AppSettings.getSetting(this, "YuKaiDan_D_sjmb"));

    }

    public void InitUI() {
        // findViewById only finds these ids after setContentView has inflated
        // activity_yukaidan_default, which is why onCreate calls this method after it.
        this.middleSiteView = (TextView) findViewById(R.id.tbMiddleSite);
        this.eSiteView = (TextView) findViewById(R.id.tbESite);
        this.okProcessView = (TextView) findViewById(R.id.tbOkprocess);
        this.transNeedView = (TextView) findViewById(R.id.tbTransneed);
        this.productView = (TextView) findViewById(R.id.tbProduct);
        this.packagesView = (TextView) findViewById(R.id.tbPackages);
        this.qtyEdit = (EditText) findViewById(R.id.tbqty);
        this.sjNameEdit = (EditText) findViewById(R.id.tbSJName);
        this.sjMbEdit = (EditText) findViewById(R.id.tbSJMb);
        this.saveButton = (Button) findViewById(R.id.btnSave);

        // The three EditTexts get no listener, so only these seven views reach onClick.
        this.middleSiteView.setOnClickListener(this);
        this.eSiteView.setOnClickListener(this);
        this.okProcessView.setOnClickListener(this);
        this.transNeedView.setOnClickListener(this);
        this.productView.setOnClickListener(this);
        this.packagesView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so each branch handles exactly one of the fields bound
        // in InitUI.
        if (v == this.middleSiteView) {
            ArrayList<String> items = new ArrayList<String>();
            // The leading empty entry lets the user clear the field; picking it sets the text to
            // "", and "" is what gets saved.
            items.add("");
            for (Site item : AppSettings.getInstance().getSites()) {
                items.add(item.getBsite());
            }
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            optionPickerDialog.setItems(items);
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    middleSiteView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.eSiteView) {
            ArrayList<String> items = new ArrayList<String>();
            items.add("");
            for (Site item : AppSettings.getInstance().getSites()) {
                items.add(item.getBsite());
            }
            // Middle-site names are appended only if not already in the list. For example, sites A
            // and B with middle sites B and C give "", A, B, C.
            for (MiddleSite item : AppSettings.getInstance().getMiddleSites()) {
                if (!items.contains(item.getSite())) {
                    items.add(item.getSite());
                }
            }
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            optionPickerDialog.setItems(items);
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    eSiteView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.okProcessView) {
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            // The returned instance is not used; the item array comes from the static
            // AppSettings.argConfig.
            AppSettings.getInstance();
            // toNonEmptyList adds the leading empty entry and drops blank entries from the
            // configured array.
            optionPickerDialog.setItems(toNonEmptyList(AppSettings.argConfig.getArrayOkprocesssort()));
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    okProcessView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.transNeedView) {
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            optionPickerDialog.setItems(toNonEmptyList(AppSettings.argConfig.getArrayTransneedsort()));
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    transNeedView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.productView) {
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            optionPickerDialog.setItems(toNonEmptyList(AppSettings.argConfig.getArrayProducts()));
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    productView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.packagesView) {
            OptionPickerDialog<String> optionPickerDialog = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            optionPickerDialog.setItems(toNonEmptyList(AppSettings.argConfig.getArrayPackages()));
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    packagesView.setText(item.toString());
                }
            });
            optionPickerDialog.show();
        } else if (v == this.saveButton) {
            // Saving also closes the screen, so a second tap cannot save twice.
            saveDefaults();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yukaidan_default);
        // InitUI has to come before DataToUI, because DataToUI writes into the views InitUI binds.
        InitUI();
        DataToUI();
    }

    /**
     * Builds a picker list whose first entry is "" and then copies each non-blank entry in order.
     * TextUtils.isEmpty is true for both null and "", so {"X", "", null, "Y"} becomes "", "X",
     * "Y". The array itself must not be null, because its length is read directly.
     */
    private ArrayList<String> toNonEmptyList(String[] arrays) {
        ArrayList<String> items = new ArrayList<>();
        items.add("");
        for (int index = 0; index < arrays.length; index++) {
            if (!TextUtils.isEmpty(arrays[index])) {
                items.add(arrays[index]);
            }
        }
        return items;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
