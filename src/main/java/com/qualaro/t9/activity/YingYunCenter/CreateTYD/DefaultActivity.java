/*
 * Lets the user set default waybill values and print options, which are stored in AppSettings and
 * read back when this screen opens. onCreate inflates the layout, InitUI binds every view and
 * click listener, and DataToUI copies the stored values into those views. Tapping a field opens an
 * OptionPickerDialog, and the choice is written straight into that field. The save button collects
 * all fields into parallel key and value lists and stores them in one batch call: text as strings,
 * checkboxes as 1 or 0. Two linking checkboxes are kept from being checked together.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * One instance handles two kinds of event: taps on every picker field and on the save button go
 * through onClick, and checked changes of the two linking checkboxes go through onCheckedChanged.
 */
public class DefaultActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView tbMiddleSite;
    private TextView tbESite;
    private TextView tbOkprocess;
    private TextView tbTransneed;
    private TextView tbProduct;
    private TextView tbPackages;
    private TextView tbAcctype;
    private TextView tbBackQty;
    private TextView tbYewuyuan;
    private EditText tbqty;
    private Button btnSave;
    private CheckBox chblabel;
    private CheckBox chbTyd;
    private CheckBox chbBusinessType;
    private CheckBox chblabelPC;
    private CheckBox chbTydPC;
    private CheckBox chbhuidanPrint;
    private CheckBox chbhuokuanPrint;
    private CheckBox chbdfweifu;
    private CheckBox acchuikou_yf;
    private CheckBox chbhuikouPrint;
    private CheckBox chbxfqiantiao;
    private CheckBox chbShipperToSite;
    private CheckBox chbConsigneeToSite;
    private CheckBox chbZaixianShoukuang;

    /**
     * Builds keyList and objList in step, so the value at index i belongs to the key at index i.
     * Adding a key without its value would shift every later pair onto the wrong key. Each key
     * here must also be read in DataToUI, or its value is saved but never shown again.
     */
    private void saveDefaults() {
        ArrayList<String> keyList = new ArrayList<String>();
        ArrayList<Object> objList = new ArrayList<Object>();

        //以下保存默认的运单信息
        keyList.add("D_middlesite");
        objList.add(tbMiddleSite.getText().toString());

        keyList.add("D_esite");
        objList.add(tbESite.getText().toString());

        keyList.add("D_product");
        objList.add(tbProduct.getText().toString());

        keyList.add("D_packages");
        objList.add(tbPackages.getText().toString());

        keyList.add("D_acctype");
        objList.add(tbAcctype.getText().toString());

        keyList.add("D_okprocess");
        objList.add(tbOkprocess.getText().toString());

        keyList.add("D_transneed");
        objList.add(tbTransneed.getText().toString());

        keyList.add("D_backqty");
        objList.add(tbBackQty.getText().toString());

        keyList.add("D_yewuyuan");
        objList.add(tbYewuyuan.getText().toString());

        keyList.add("D_qty");
        // A blank quantity is stored as "0", so an empty box reloads as 0. Any other text is
        // stored as typed, with no number check: "" saves "0" and "12" saves "12".
        objList.add(tbqty.getText().toString().equals("") ? "0" : tbqty.getText().toString());

        //以下保存定额运单的菜单选项
        keyList.add("isChecked_TYD");//定额
        // Checkbox states are stored as the Integer 1 or 0 rather than as a boolean, because
        // DataToUI reads them with getInt and compares the result to 1.
        objList.add(chbTyd.isChecked() ? 1 : 0);

        keyList.add("isChecked_Business_Type");//目前无封面有标签
        objList.add(chbBusinessType.isChecked() ? 1 : 0);

        keyList.add("isChecked_LABEL");//只有标签
        objList.add(chblabel.isChecked() ? 1 : 0);

        keyList.add("isChecked_TYD_C");//定额+封面
        objList.add(chbTydPC.isChecked() ? 1 : 0);

        keyList.add("isChecked_LABEL_C");//标签和封面一起
        objList.add(chblabelPC.isChecked() ? 1 : 0);

        keyList.add("D_huidanPrint");//同时打印回单
        objList.add(chbhuidanPrint.isChecked() ? 1 : 0);

        keyList.add("D_huokuanPrint");//同时打印货款回单
        objList.add(chbhuokuanPrint.isChecked() ? 1 : 0);

        keyList.add("D_huikouPrint");//同时打印应返回扣回单
        objList.add(chbhuikouPrint.isChecked() ? 1 : 0);

        keyList.add("D_dfweifu");//如果代付时付款方式只能为未付款
        objList.add(chbdfweifu.isChecked() ? 1 : 0);

        keyList.add("D_acchuikou_yf");//运费应返回扣
        objList.add(acchuikou_yf.isChecked() ? 1 : 0);

        keyList.add("D_xfqiantiao");//大标签 打印寄付或签条
        objList.add(chbxfqiantiao.isChecked() ? 1 : 0);

        keyList.add("D_shipperToesite");
        objList.add(chbShipperToSite.isChecked() ? 1 : 0);

        keyList.add("D_ConsigneeToesite");
        objList.add(chbConsigneeToSite.isChecked() ? 1 : 0);

        keyList.add("D_zaixianshoukuang");
        objList.add(chbZaixianShoukuang.isChecked() ? 1 : 0);

        // Everything is written in one batch after all pairs are collected. The toast tells the
        // user the new defaults take effect only when the billing screen is opened again.
        AppSettings.saveBatch(DefaultActivity.this, keyList, objList);

        Toast.makeText(DefaultActivity.this, "保存成功,重新进入开单界面生效...",
                Toast.LENGTH_LONG).show();
        // Closes the screen once saving is done.
        finish();
    }

    /**
     * Fills the screen from stored settings. The keys must match the ones written in
     * saveDefaults, or a value will save but never reload.
     */
    @Override
    public void DataToUI() {
        //以下将列表运单的信息设置到表中
        tbMiddleSite.setText(AppSettings.getSetting(DefaultActivity.this, "D_middlesite"));
        tbESite.setText(AppSettings.getSetting(DefaultActivity.this, "D_esite"));
        tbProduct.setText(AppSettings.getSetting(DefaultActivity.this, "D_product"));
        tbPackages.setText(AppSettings.getSetting(DefaultActivity.this, "D_packages"));
        tbAcctype.setText(AppSettings.getSetting(DefaultActivity.this, "D_acctype"));
        tbOkprocess.setText(AppSettings.getSetting(DefaultActivity.this, "D_okprocess"));
        tbTransneed.setText(AppSettings.getSetting(DefaultActivity.this, "D_transneed"));
        tbBackQty.setText(AppSettings.getSetting(DefaultActivity.this, "D_backqty"));
        tbYewuyuan.setText(AppSettings.getSetting(DefaultActivity.this, "D_yewuyuan"));
        // tbqty is an EditText, so the user can still edit this restored value by hand; a quantity
        // that was saved empty comes back as "0".
        tbqty.setText(AppSettings.getSetting(DefaultActivity.this, "D_qty"));

        //以下将定额运单的菜单选项设置到列表菜单中
        chbTyd.setChecked(AppSettings.getInt(DefaultActivity.this, "isChecked_TYD", 0) == 1 ? true : false);  //定额
        String isChecked_TYD = "" + AppSettings.getInt(DefaultActivity.this, "isChecked_TYD", 0);

        chbBusinessType.setChecked(AppSettings.getInt(DefaultActivity.this, "isChecked_Business_Type", 0) == 1 ? true : false);  //目前没封面有标签
        String isChecked_Business_Type = "" + AppSettings.getInt(DefaultActivity.this, "isChecked_Business_Type", 0);

        chblabel.setChecked(AppSettings.getInt(DefaultActivity.this, "isChecked_LABEL", 0) == 1 ? true : false);  //只有标签
        chbTydPC.setChecked(AppSettings.getInt(DefaultActivity.this, "isChecked_TYD_C", 0) == 1 ? true : false);  //定额+封面
        chblabelPC.setChecked(AppSettings.getInt(DefaultActivity.this, "isChecked_LABEL_C", 0) == 1 ? true : false);  //标签和封面一起

        // Each getInt falls back to 0, so a key that was never saved leaves its box unchecked. Any
        // stored number other than 1 also reads as unchecked.
        chbhuidanPrint.setChecked(AppSettings.getInt(DefaultActivity.this, "D_huidanPrint", 0) == 1 ? true : false);
        chbhuokuanPrint.setChecked(AppSettings.getInt(DefaultActivity.this, "D_huokuanPrint", 0) == 1 ? true : false);
        chbhuikouPrint.setChecked(AppSettings.getInt(DefaultActivity.this, "D_huikouPrint", 0) == 1 ? true : false);
        chbdfweifu.setChecked(AppSettings.getInt(DefaultActivity.this, "D_dfweifu", 0) == 1 ? true : false);
        acchuikou_yf.setChecked(AppSettings.getInt(DefaultActivity.this, "D_acchuikou_yf", 0) == 1 ? true : false);
        chbxfqiantiao.setChecked(AppSettings.getInt(DefaultActivity.this, "D_xfqiantiao", 0) == 1 ? true : false);

        // These two states are restored before the listeners below are attached, so both load as
        // saved even if both were stored as 1. If the listeners were attached first, the second
        // restore would clear the first box.
        chbShipperToSite.setChecked(AppSettings.getInt(DefaultActivity.this, "D_shipperToesite", 0) == 1 ? true : false);
        chbConsigneeToSite.setChecked(AppSettings.getInt(DefaultActivity.this, "D_ConsigneeToesite", 0) == 1 ? true : false);
        chbZaixianShoukuang.setChecked(AppSettings.getInt(DefaultActivity.this, "D_zaixianshoukuang", 0) == 1 ? true : false);

        // 发货人/收货人关联到站只能二选一
        chbShipperToSite.setOnCheckedChangeListener(this);
        chbConsigneeToSite.setOnCheckedChangeListener(this);

    }

    /**
     * Must run after setContentView and before DataToUI, which uses every field found here. Only
     * the picker text views and the save button get click listeners. tbqty is typed into directly,
     * and the checkboxes simply keep their state until saved.
     */
    public void InitUI() {
        tbMiddleSite = (TextView) findViewById(R.id.tbMiddleSite);
        tbESite = (TextView) findViewById(R.id.tbESite);
        tbOkprocess = (TextView) findViewById(R.id.tbOkprocess);
        tbTransneed = (TextView) findViewById(R.id.tbTransneed);
        tbProduct = (TextView) findViewById(R.id.tbProduct);
        tbPackages = (TextView) findViewById(R.id.tbPackages);
        tbAcctype = (TextView) findViewById(R.id.tbAcctype);
        tbqty = (EditText) findViewById(R.id.tbqty);
        tbBackQty = (TextView) findViewById(R.id.tbBackQty);
        tbYewuyuan = (TextView) findViewById(R.id.tbYewuyuan);

        chblabel = (CheckBox) findViewById(R.id.chblabel);
        chbBusinessType = (CheckBox) findViewById(R.id.chbBusinessType);
        chbTyd = (CheckBox) findViewById(R.id.chbTyd);
        chblabelPC = (CheckBox) findViewById(R.id.chblabelPC);
        chbTydPC = (CheckBox) findViewById(R.id.chbTydPC);
        chbhuidanPrint = (CheckBox) findViewById(R.id.chbhuidanPrint);
        chbhuokuanPrint = (CheckBox) findViewById(R.id.chbhuokuanPrint);
        chbhuikouPrint = (CheckBox) findViewById(R.id.chbhuikouPrint);
        chbdfweifu = (CheckBox) findViewById(R.id.chbdfweifu);
        acchuikou_yf = (CheckBox) findViewById(R.id.acchuikou_yf);
        chbxfqiantiao = (CheckBox) findViewById(R.id.chbxfqiantiao);
        // The field names differ from the layout ids (chbxshipper and chbxConsignee), so search by
        // id when tracing these boxes in the layout.
        chbShipperToSite = (CheckBox) findViewById(R.id.chbxshipper);
        // onCheckedChanged tells the two linking boxes apart by comparing these label texts, so
        // the two labels must stay different.
        chbShipperToSite.setText("按发货人\n关联到站");
        chbConsigneeToSite = (CheckBox) findViewById(R.id.chbxConsignee);
        chbConsigneeToSite.setText("按收货人\n关联到站");
        btnSave = (Button) findViewById(R.id.btnSave);

        chbZaixianShoukuang = (CheckBox) findViewById(R.id.chbzaixianshoukuang);
        tbMiddleSite.setOnClickListener(this);
        tbESite.setOnClickListener(this);
        tbOkprocess.setOnClickListener(this);
        tbTransneed.setOnClickListener(this);
        tbProduct.setOnClickListener(this);
        tbPackages.setOnClickListener(this);
        tbAcctype.setOnClickListener(this);
        tbBackQty.setOnClickListener(this);
        tbYewuyuan.setOnClickListener(this);

        btnSave.setOnClickListener(this);

    }


    /**
     * Acts only when a linking box becomes checked. If its label matches the shipper box, the
     * consignee box is cleared; otherwise the shipper box is cleared. Clearing the other box calls
     * this method again with isChecked false, which does nothing, so there is no loop. Unchecking
     * is never blocked, so both boxes may be off. Example: consignee is on and the user checks
     * shipper, so consignee is set off and its own callback returns at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setChecked(true);
            if (chbShipperToSite.getText().toString().equals(buttonView.getText().toString())) {
                chbConsigneeToSite.setChecked(false);
            } else {
                chbShipperToSite.setChecked(false);
            }
        }
    }

    /**
     * Finds the tapped view by identity and builds that field's picker fresh on each tap, so the
     * options follow the current AppSettings lists. Each picker's listener writes the chosen
     * value's text into the field it was opened from.
     */
    @Override
    public void onClick(View v) {
        if (v == tbMiddleSite) {
            ArrayList<String> sites = new ArrayList<String>();
            // The leading empty entry lets the user clear the middle site. The remaining entries
            // are each site's getBsite value, in list order.
            sites.add("");
            for (Site site : AppSettings.getInstance().getSites()) {
                sites.add(site.getBsite());
            }
            OptionPickerDialog dlg = new OptionPickerDialog<String>(this);
            dlg.setItems(sites);
            dlg.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbMiddleSite.setText(selectValue.toString());
                }
            });
            dlg.show();
        } else if (v == tbESite) {
            // Destination choices are the blank entry, then every site, then each middle site not
            // already listed. For sites A and B and middle sites B and C, the list is "", A, B, C.
            ArrayList<String> sites = new ArrayList<String>();
            sites.add("");
            //目的站: 网点加上中转站
            for (Site site : AppSettings.getInstance().getSites()) {
                sites.add(site.getBsite());
            }

            for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                // contains compares strings with equals, so a middle site with the same name as a
                // site, or as an earlier middle site, is shown only once.
                if (!sites.contains(site.getSite())) {
                    sites.add(site.getSite());
                }
            }
            OptionPickerDialog dlg = new OptionPickerDialog(this);
            dlg.setItems(sites);
            dlg.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbESite.setText(selectValue.toString());
                }
            });
            dlg.show();
        } else if (v == tbOkprocess) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            // toOptionList puts a blank first and drops empty entries, so gaps in the config array
            // do not show up as extra blank rows.
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayOkprocesssort()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbOkprocess.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbTransneed) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayTransneedsort()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbTransneed.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbAcctype) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayAcctypesort()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbAcctype.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbBackQty) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayBackqtysort()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbBackQty.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbYewuyuan) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayYewuyuans()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbYewuyuan.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbProduct) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayProducts()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbProduct.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == tbPackages) {
            OptionPickerDialog mTimePicker = new OptionPickerDialog<String>(this);
            AppSettings.getInstance();
            mTimePicker.setItems(toOptionList(AppSettings.argConfig
                    .getArrayPackages()));
            mTimePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object selectValue) {
                    tbPackages.setText(selectValue.toString());
                }
            });
            mTimePicker.show();
        } else if (v == btnSave) {
            // Saving also closes the screen; see saveDefaults.
            saveDefaults();
        }
    }

    /**
     * Order matters: the layout must exist before InitUI looks up views, and DataToUI needs the
     * views that InitUI found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        InitUI();
        DataToUI();
    }

    // 选项列表: 首项为空, 跳过空值
    private ArrayList<String> toOptionList(String[] array) {
        // TextUtils.isEmpty skips both empty and null entries, but a null array itself throws on
        // array.length. Example: {"A", "", "B"} gives ["", "A", "B"].
        ArrayList<String> options = new ArrayList<String>();
        options.add("");
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i]))
                options.add(array[i]);
        }
        return options;
    }


}
