/*
 * Shows and edits the default values that a new order form starts with, reading them from two
 * stores and writing them back on save. Flags, site names and radio choices live in AppSettings
 * under D_-prefixed keys. The fields marked with @DbColumn are loaded from and saved to rows of
 * the OrderAutoField table in the person database, reached by reflection over
 * autoFieldHelper.boundFields. onCreate runs InitUI then DataToUI, so every view is found and
 * every listener is set before stored values are applied. Click handlers fill text views from
 * OptionPickerDialog lists, and the save button runs saveDefaults and closes the screen.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYDNew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.OptionPickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the picker views and the save button, and as the
 * checked-change listener for the two relate-to-destination boxes only.
 */
public class KDDefaultActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Destination, sjb and middle site names; each opens a site picker on click and is stored as
     * plain text under D_esite, D_sjbsite and D_middlesite.
     */
    private TextView eSiteView;
    private TextView sjbSiteView;
    private TextView middleSiteView;
    /**
     * Relate-to-destination flags stored as 1 or 0; onCheckedChanged keeps at most one of them
     * checked once the user ticks either.
     */
    private CheckBox shipperToEsiteBox;
    private CheckBox consigneeToEsiteBox;
    @DbColumn(DBName = "回单凭证", ID = R.id.chbhuidanPrint)
    private CheckBox chbhuidanPrint;
    @DbColumn(DBName = "货款凭证", ID = R.id.chbhuokuanPrint)
    private CheckBox chbhuokuanPrint;
    @DbColumn(DBName = "垫付已付", ID = R.id.chbdfweifu)
    private CheckBox chbdfweifu;
    @DbColumn(DBName = "返款凭证", ID = R.id.chbhuikouPrint)
    private CheckBox chbhuikouPrint;
    @DbColumn(DBName = "回扣已返", ID = R.id.acchuikou_yf)
    private CheckBox acchuikou_yf;
    @DbColumn(DBName = "在线收款", ID = R.id.chbzaixianshoukuang)
    private CheckBox chbzaixianshoukuang;
    @DbColumn(DBName = "打印运单", ID = R.id.chbTyd)
    private CheckBox chbTyd;
    @DbColumn(DBName = "电脑单", ID = R.id.chbTydPC)
    private CheckBox chbTydPC;
    @DbColumn(DBName = "打印标签", ID = R.id.chblabel)
    private CheckBox chblabel;
    @DbColumn(DBName = "电脑标签", ID = R.id.chblabelPC)
    private CheckBox chblabelPC;
    @DbColumn(DBName = "打印不显示基本运费", ID = R.id.chbnoAcctrans)
    private CheckBox chbnoAcctrans;
    @DbColumn(DBName = "现付尚欠", ID = R.id.chbxfqiantiao)
    private CheckBox chbxfqiantiao;
    @DbColumn(DBName = "地址检索", ID = R.id.chbdizhijiansuo)
    private CheckBox chbdizhijiansuo;
    @DbColumn(DBName = "关联收发货人", ID = R.id.chbRelevance)
    private CheckBox chbRelevance;
    @DbColumn(DBName = "关联交接方式", ID = R.id.chbokprocess)
    private CheckBox chbokprocess;
    @DbColumn(DBName = "不打印回扣", ID = R.id.chbnoPrinthuikou)
    private CheckBox chbnoPrinthuikou;
    @DbColumn(DBName = "acctype", ID = R.id.tbAcctype)
    private TextView tbAcctype;
    @DbColumn(DBName = "qty", ID = R.id.tbqty)
    private EditText tbqty;
    @DbColumn(DBName = "packages", ID = R.id.tbPackages)
    private TextView tbPackages;
    @DbColumn(DBName = "transneed", ID = R.id.tbTransneed)
    private TextView tbTransneed;
    @DbColumn(DBName = "backqty", ID = R.id.tbBackQty)
    private TextView tbBackQty;
    @DbColumn(DBName = "okprocess", ID = R.id.tbOkprocess)
    private TextView tbOkprocess;
    @DbColumn(DBName = "businessType", ID = R.id.tbBusinessType)
    private TextView tbBusinessType;
    @DbColumn(DBName = "yewuyuan", ID = R.id.tbYewuyuan)
    private TextView tbYewuyuan;
    @DbColumn(DBName = "product", ID = R.id.tbProduct)
    private TextView tbProduct;

    /**
     * Radio triples choosing direct, shipper or consignee for acctype, ywy, product and packages;
     * saveDefaults reads only the shipper and consignee members and treats anything else as
     * direct.
     */
    private RadioButton directAcctypeRadio;
    private RadioButton shipperAcctypeRadio;
    private RadioButton consigneeAcctypeRadio;
    private RadioButton directYwyRadio;
    private RadioButton shipperYwyRadio;
    private RadioButton consigneeYwyRadio;
    private RadioButton directProductRadio;
    private RadioButton shipperProductRadio;
    private RadioButton consigneeProductRadio;
    private RadioButton directPackagesRadio;
    private RadioButton shipperPackagesRadio;
    private RadioButton consigneePackagesRadio;
    /**
     * Five cursor-start radios, mapped to the values 1 through 5 stored under D_with_cursor.
     */
    private RadioButton esiteCursorRadio;
    private RadioButton shipperCursorRadio;
    private RadioButton shipperMbCursorRadio;
    private RadioButton consigneeCursorRadio;
    private RadioButton consigneeMbCursorRadio;
    /**
     * Row and input for D_shipper, used only when companyId matches the value checked in InitUI,
     * DataToUI and saveDefaults.
     */
    private TableRow shipperRow;
    private EditText shipperEdit;
    private Button saveButton;

    /**
     * Supplies boundFields for the reflective load and save, and queryAllFields for the stored
     * OrderAutoField rows.
     */
    private OrderFieldHelper autoFieldHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitUI must run before DataToUI, which writes into the views InitUI finds and expects
        // autoFieldHelper to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kddefault);
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        eSiteView = findViewById(R.id.tbESite);
        middleSiteView = findViewById(R.id.tbMiddleSite);
        sjbSiteView = findViewById(R.id.tbSjBsite);
        shipperToEsiteBox = findViewById(R.id.chbxshipper);
        // The two captions differ, and onCheckedChanged tells the boxes apart by comparing these
        // texts, so giving both the same caption would break their mutual exclusion.
        shipperToEsiteBox.setText("按发货人\n关联到站");
        consigneeToEsiteBox = findViewById(R.id.chbxConsignee);
        consigneeToEsiteBox.setText("按收货人\n关联到站");
        saveButton = findViewById(R.id.btnSave);

        directAcctypeRadio = findViewById(R.id.chb_dacctype);
        shipperAcctypeRadio = findViewById(R.id.chb_sacctype);
        consigneeAcctypeRadio = findViewById(R.id.chb_cacctype);

        directYwyRadio = findViewById(R.id.chb_d_ywy);
        shipperYwyRadio = findViewById(R.id.chb_s_ywy);
        consigneeYwyRadio = findViewById(R.id.chb_c_ywy);

        directProductRadio = findViewById(R.id.chb_d_product);
        shipperProductRadio = findViewById(R.id.chb_s_product);
        consigneeProductRadio = findViewById(R.id.chb_c_product);

        directPackagesRadio = findViewById(R.id.chb_d_Packages);
        shipperPackagesRadio = findViewById(R.id.chb_s_Packages);
        consigneePackagesRadio = findViewById(R.id.chb_c_Packages);

        esiteCursorRadio = findViewById(R.id.rbEsiteCursor);
        shipperCursorRadio = findViewById(R.id.rbShipperCursor);
        shipperMbCursorRadio = findViewById(R.id.rbShippermbCursor);
        consigneeCursorRadio = findViewById(R.id.rbConsigneeCursor);
        consigneeMbCursorRadio = findViewById(R.id.rbConsigneembCursor);

        shipperRow = findViewById(R.id.tbShipper);
        shipperEdit = findViewById(R.id.etShipper);
        // The shipper row is shown only for this company id; DataToUI and saveDefaults use
        // the same check when loading and saving D_shipper.
        if (AppSettings.companyId.equals("81763")) {
            shipperRow.setVisibility(View.VISIBLE);
        }

        // Created and bound here, before the listener calls below, which dereference @DbColumn
        // views that this method never looks up itself.
        autoFieldHelper = new OrderFieldHelper(this);
        autoFieldHelper.bindViews();

        eSiteView.setOnClickListener(this);
        middleSiteView.setOnClickListener(this);
        sjbSiteView.setOnClickListener(this);
        tbOkprocess.setOnClickListener(this);
        tbTransneed.setOnClickListener(this);
        tbProduct.setOnClickListener(this);
        tbPackages.setOnClickListener(this);
        tbAcctype.setOnClickListener(this);
        tbBackQty.setOnClickListener(this);

        tbBusinessType.setOnClickListener(this);
        tbYewuyuan.setOnClickListener(this);

        saveButton.setOnClickListener(this);
    }

    @Override
    public void DataToUI() {
        // Site names come back exactly as stored; an empty stored value leaves the view blank.
        middleSiteView.setText(AppSettings.getSetting(this, "D_middlesite"));
        eSiteView.setText(AppSettings.getSetting(this, "D_esite"));
        sjbSiteView.setText(AppSettings.getSetting(this, "D_sjbsite"));

        // saveDefaults stores these as 1 or 0; any other number loads as unchecked.
        shipperToEsiteBox.setChecked(AppSettings.getInt(this, "D_shipperToesite", 0) == 1);
        consigneeToEsiteBox.setChecked(AppSettings.getInt(this, "D_ConsigneeToesite", 0) == 1);
        // Address search and both relevance flags default to checked (1) when never saved, unlike
        // the relate-to-destination flags, which default to 0.
        chbdizhijiansuo.setChecked(AppSettings.getInt(this, "D_Address_Searching", 1) == 1);

        chbokprocess.setChecked(AppSettings.getInt(this, "D_Okprocess_relevancy", 1) == 1);
        chbRelevance.setChecked(AppSettings.getInt(this, "D_KHZL_relevancy", 1) == 1);
        // The box is made visible only in the BS edition, but saveDefaults writes
        // D_noPrinthuikou in every edition from whatever state the box holds.
        if (MenuManager.edition == InputMode.BS) {
            chbnoPrinthuikou.setVisibility(View.VISIBLE);
            chbnoPrinthuikou.setChecked(AppSettings.getInt(this, "D_noPrinthuikou", 1) == 1);
        }
        // Listeners are attached only after the stored flags are applied, so loading does not fire
        // onCheckedChanged; if both flags were saved as 1, both boxes show checked until the user
        // ticks one.
        shipperToEsiteBox.setOnCheckedChangeListener(this);
        consigneeToEsiteBox.setOnCheckedChangeListener(this);
        if (AppSettings.companyId.equals("81763")) {
            shipperEdit.setText(AppSettings.getString(this, "D_shipper", ""));
        }

        // D_acctype is loaded before the reflective loop below, so an OrderAutoField row whose
        // DBField matches acctype overwrites this text.
        tbAcctype.setText(AppSettings.getSetting(this, "D_acctype"));

        // 0 = direct, 1 = follow shipper, 2 = follow consignee. Any other stored value leaves all
        // three radios unchecked, which saveDefaults then writes back as 0. The same
        // encoding is used for ywy, product and packages below.
        int acctypeValue = AppSettings.getInt(this, "D_with_acctype", 0);
        if (acctypeValue == 0)
            directAcctypeRadio.setChecked(true);
        if (acctypeValue == 1)
            shipperAcctypeRadio.setChecked(true);
        if (acctypeValue == 2)
            consigneeAcctypeRadio.setChecked(true);

        int ywyValue = AppSettings.getInt(this, "D_with_ywy", 0);
        if (ywyValue == 0)
            directYwyRadio.setChecked(true);
        if (ywyValue == 1)
            shipperYwyRadio.setChecked(true);
        if (ywyValue == 2)
            consigneeYwyRadio.setChecked(true);

        int productValue = AppSettings.getInt(this, "D_with_product", 0);
        if (productValue == 0)
            directProductRadio.setChecked(true);
        if (productValue == 1)
            shipperProductRadio.setChecked(true);
        if (productValue == 2)
            consigneeProductRadio.setChecked(true);

        int packagesValue = AppSettings.getInt(this, "D_with_Packages", 0);
        if (packagesValue == 0)
            directPackagesRadio.setChecked(true);
        if (packagesValue == 1)
            shipperPackagesRadio.setChecked(true);
        if (packagesValue == 2)
            consigneePackagesRadio.setChecked(true);

        // Cursor start position is 1 to 5, matching the values written in saveDefaults; an
        // unknown value falls back to the destination-site radio, as 1 does.
        int cursorValue = AppSettings.getInt(this, "D_with_cursor", 1);
        switch (cursorValue) {
            case 1:
                esiteCursorRadio.setChecked(true);
                break;
            case 2:
                shipperCursorRadio.setChecked(true);
                break;
            case 3:
                shipperMbCursorRadio.setChecked(true);
                break;
            case 4:
                consigneeCursorRadio.setChecked(true);
                break;
            case 5:
                consigneeMbCursorRadio.setChecked(true);
                break;
            default:
                esiteCursorRadio.setChecked(true);
                break;
        }
        //按注解字段回填已保存的默认值
        ArrayList<KDAutoField> autoList = autoFieldHelper.queryAllFields();
        // Pairs each bound view with the first OrderAutoField row naming it. A row whose name
        // equals DBName is treated as a CheckBox and checked only when DValue is "1"; otherwise a
        // row whose DBField equals DBName sets the view's text to DValue. Each matched row is
        // removed so it can't serve a later field, and the break right after removal stops the
        // index loop before it reads the shortened list. Views with no matching row are left
        // unchanged.
        for (Field field : autoFieldHelper.boundFields) {
            DbColumn fieldInfo = field.getAnnotation(DbColumn.class);
            View mView = null;
            // A field that can't be read leaves mView null and is logged and skipped below, so one
            // bad field doesn't stop the rest from loading.
            try {
                mView = (View) field.get(this);
            } catch (Exception e) {

            }
            if (mView == null) {
                AppLog.debug("映射取值出错", fieldInfo.DBName());
                continue;
            }
            for (int i = 0; i < autoList.size(); i++) {
                KDAutoField autoField = autoList.get(i);
                if (autoField.getName().equals(fieldInfo.DBName())) {
                    AppLog.debug("取值", autoField.getFieldType() + "--" + autoField.getName());
                    ((CheckBox) mView).setChecked(autoField.getDValue().equals("1"));
                    autoList.remove(autoField);
                    break;
                } else {
                    if (autoField.getDBField().equals(fieldInfo.DBName())) {
                        AppLog.debug("取值", autoField.getFieldType() + "--" + autoField.getName());
                        ((TextView) mView).setText(autoField.getDValue());
                        autoList.remove(autoField);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean ischecked) {
        // Only a check is acted on: ticking one box clears the other, while unticking leaves both
        // unchecked, which saveDefaults stores as 0 and 0.
        if (ischecked) {
            view.setChecked(true);
            // The boxes are compared by caption rather than by reference; a view whose text is not
            // the shipper caption is taken to be the consignee box.
            if (shipperToEsiteBox.getText().toString().equals(view.getText().toString())) {
                consigneeToEsiteBox.setChecked(false);
            } else {
                shipperToEsiteBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == middleSiteView) {
            // A leading empty option lets the user clear the middle site; this list holds only the
            // bsite names from getSites, without middle sites.
            ArrayList<String> options = new ArrayList<>();
            options.add("");
            for (Site site : AppSettings.getInstance().getSites()) {
                options.add(site.getBsite());
            }
            OptionPickerDialog picker = new OptionPickerDialog(this);
            picker.setItems(options);
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    middleSiteView.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == eSiteView) {
            ArrayList<String> options = new ArrayList<>();
            options.add("");
            for (Site site : AppSettings.getInstance().getSites()) {
                options.add(site.getBsite());
            }
            //加入转运站的字符串
            for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                // Duplicates are skipped by exact string match. For example, sites A and B with
                // middle sites B and C give the options "", A, B, C.
                if (!options.contains(site.getSite())) {
                    options.add(site.getSite());
                }
            }

            OptionPickerDialog picker = new OptionPickerDialog(this);
            picker.setItems(options);
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    eSiteView.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbOkprocess) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            // Config arrays go through toOptionList, which adds a blank first choice and drops
            // empty entries.
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayOkprocesssort()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbOkprocess.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbTransneed) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayTransneedsort()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbTransneed.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbAcctype) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayAcctypesort()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbAcctype.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbBackQty) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayBackqtysort()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbBackQty.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbBusinessType) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            // Business type offers a fixed pair with no blank entry, so once set it can't be
            // cleared from this picker.
            picker.setItemsArray(new String[]{"专线", "三方"});
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbBusinessType.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbYewuyuan) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayYewuyuans()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbYewuyuan.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbProduct) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayProducts()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbProduct.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == tbPackages) {
            OptionPickerDialog picker = new OptionPickerDialog(this);
            AppSettings.getInstance();
            picker.setItems(toOptionList(AppSettings.argConfig.getArrayPackages()));
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    tbPackages.setText(option.toString());
                }
            });
            picker.show();
        } else if (v == saveButton) {
            // Values are only saved to the stores; the toast tells the user they apply on
            // re-entering the order form, and finish closes this screen right after.
            saveDefaults();
            Toast.makeText(this, "保存成功,重新进入开单界面生效...", Toast.LENGTH_LONG).show();
            finish();
        } else if (v == sjbSiteView) {
            // Builds the same site plus middle-site list as the destination picker, including the
            // blank first entry.
            ArrayList<String> options = new ArrayList<>();
            options.add("");
            for (Site site : AppSettings.getInstance().getSites()) {
                options.add(site.getBsite());
            }
            for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                if (!options.contains(site.getSite())) {
                    options.add(site.getSite());
                }
            }
            OptionPickerDialog picker = new OptionPickerDialog(this);
            picker.setItems(options);
            picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    sjbSiteView.setText(option.toString());
                }
            });
            picker.show();
        }
    }

    /**
     * Returns a new list starting with an empty string, followed by the array's entries in order
     * with null or empty ones removed. For example, {"X", "", null, "Y"} gives "", "X", "Y".
     */
    private ArrayList<String> toOptionList(String[] array) {
        ArrayList<String> ret = new ArrayList<>();
        ret.add("");
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i]))
                ret.add(array[i]);
        }
        return ret;
    }

    private void saveDefaults() {
        SqliteHelper db = AppSettings.getInstance().personDb;
        db.getDatabase().beginTransaction();
        // Each field is updated in its own try; a failure shows its message as a toast and the
        // loop goes on, and the transaction is still marked successful afterwards, so the updates
        // that did run are committed.
        for (Field field : autoFieldHelper.boundFields) {
            DbColumn fieldInfo = field.getAnnotation(DbColumn.class);
            try {
                View mView = (View) field.get(this);
                AppLog.debug("------", mView.getClass().getSimpleName());
                // The view type is chosen by simple class name, so any class whose name contains
                // CheckBox takes the checkbox path; the two paths update by name and by DBField,
                // mirroring how DataToUI matches rows.
                if (mView.getClass().getSimpleName().contains("CheckBox")) {
                    // An unchecked box is written as an empty string rather than "0"; DataToUI
                    // checks only for "1", so both load as unchecked.
                    AppLog.debug("勾选框", fieldInfo.DBName());
                    db.execSql(String.format("update OrderAutoField set DValue='%s' where name='%s'", ((CheckBox) mView).isChecked() ? "1" : "", fieldInfo.DBName()));
                } else {
                    AppLog.debug("字段框", fieldInfo.DBName());
                    // Single quotes in the text are doubled so the value stays one SQL string
                    // literal; for example O'Hara is written as O''Hara. DBName itself is inserted
                    // as it is.
                    db.execSql(String.format("update OrderAutoField set DValue='%s' where DBField='%s'", ((TextView) mView).getText().toString().replace("'", "''"), fieldInfo.DBName()));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        db.getDatabase().setTransactionSuccessful();	//// 事务成功
        db.getDatabase().endTransaction();			//// 事务结束
        // Site texts are saved verbatim, including the empty string when the blank option was
        // picked.
        AppSettings.saveValue(this, "D_middlesite", middleSiteView.getText().toString());
        AppSettings.saveValue(this, "D_esite", eSiteView.getText().toString());
        AppSettings.saveValue(this, "D_sjbsite", sjbSiteView.getText().toString());
        AppSettings.saveValue(this, "D_shipperToesite", shipperToEsiteBox.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_ConsigneeToesite", consigneeToEsiteBox.isChecked() ? 1 : 0);

        AppSettings.saveValue(this, "D_Address_Searching", chbdizhijiansuo.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_noPrinthuikou", chbnoPrinthuikou.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_Okprocess_relevancy", chbokprocess.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_KHZL_relevancy", chbRelevance.isChecked() ? 1 : 0);
        // Consignee is tested before shipper, so the value is 2, then 1, and 0 when neither is
        // checked, whatever the direct radio's state.
        AppSettings.saveValue(this, "D_with_acctype", consigneeAcctypeRadio.isChecked() ? 2 : shipperAcctypeRadio.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_with_ywy", consigneeYwyRadio.isChecked() ? 2 : shipperYwyRadio.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_with_product", consigneeProductRadio.isChecked() ? 2 : shipperProductRadio.isChecked() ? 1 : 0);
        AppSettings.saveValue(this, "D_with_Packages", consigneePackagesRadio.isChecked() ? 2 : shipperPackagesRadio.isChecked() ? 1 : 0);

        AppSettings.saveValue(this, "D_acctype", tbAcctype.getText().toString());

        // Each later assignment overrides the earlier ones, so the last checked radio in this
        // order wins and 1 is kept when none is checked; with only the consignee-mb radio checked
        // the result is 5.
        int cursorValue = 1;
        cursorValue = esiteCursorRadio.isChecked() ? 1 : cursorValue;
        cursorValue = shipperCursorRadio.isChecked() ? 2 : cursorValue;
        cursorValue = shipperMbCursorRadio.isChecked() ? 3 : cursorValue;
        cursorValue = consigneeCursorRadio.isChecked() ? 4 : cursorValue;
        cursorValue = consigneeMbCursorRadio.isChecked() ? 5 : cursorValue;

        AppSettings.saveValue(this, "D_with_cursor", cursorValue);
        // D_shipper is saved only under the same companyId check used when loading, so for other
        // companies any earlier stored value stays untouched.
        if (AppSettings.companyId.equals("81763")) {
            AppSettings.saveValue(this, "D_shipper", shipperEdit.getText().toString());
        }
    }
}
