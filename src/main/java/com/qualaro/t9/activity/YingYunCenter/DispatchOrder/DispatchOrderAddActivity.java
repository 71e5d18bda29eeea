/*
 * Runs a single form for adding, editing or scheduling a dispatch order, with the mode taken from
 * the ACTIVITY_TYPE intent extra. onCreate calls readIntentData, then InitUI, then DataToUI.
 * Together they bind the views, attach listeners per mode, fill the lists behind the pickers and
 * copy a passed Dispatch into the form. Saving, from the button or the menu, runs validateInput
 * and then submitDispatch, which posts a ServiceRequest2 to one of two stored procedures,
 * encrypting phone values first when AppSettings.isEncrypted is 1. A reply whose num is 1 goes
 * through MessageHelper.refreshData(1) to OnRefreshData, which may push a work command and then
 * closes with RESULT_OK. The address parts sheng, city, area and town are shared fields, set
 * either by the cascading pickers or by the address dialog, and their candidates come from a local
 * area database.
 */
package com.qualaro.t9.activity.YingYunCenter.DispatchOrder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.AddressDialog;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：新增/修改/调度 派车单
 */
public class DispatchOrderAddActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, RightPicEditText.OnRightPicClickListener,
        AddressDialog.OnAddressSelectListener, TextView.OnEditorActionListener {
    private EditText acctransEt;
    private EditText acctypeEt;
    private EditText accdaishouEt;
    private EditText billsEt;
    private RightPicEditText yewuyuanRpet;
    private EditText remarkEt;
    private EditText vnoEt;
    private EditText chaufferEt;
    private EditText chauffermbEt;
    private EditText accduantuEt;
    private RightPicEditText gotimeRpet;
    private RightPicEditText arrivedtimeRpet;
    private EditText chedwEt;
    private EditText sjjszEt;
    private EditText sjaddressEt;
    private EditText stateEt;
    private EditText accdtstateEt;
    private EditText createbyEt;
    private Button dispatchSaveBtn;
    private ScrollView dispatchSv;
    private LinearLayout dispatchLl;
    private ViewStub addVs;
    /**
     * Root of the inflated vehicle section. It and the vehicle views below are assigned only in
     * inflateVehicleLayout, which only the 777 branch of DataToUI calls, so in the other modes
     * those fields stay null.
     */
    private View addView = null;
    /**
     * Read from the ACTIVITY_TYPE extra, defaulting to 0. The value 777 adds the vehicle section
     * and locks the order fields, 888 edits an existing order, and 0 creates a new one.
     */
    private int activityType = 0;
    /**
     * Order passed in the "Dispatch" extra for modes 777 and 888. It is never assigned in add
     * mode, so it stays null there.
     */
    private Dispatch dispatch;
    private RadioGroup okprocessRg;
    private RadioButton deliveryRb;
    /**
     * Process label sent as okprocess_3. The default matches deliveryRb; it changes through
     * onCheckedChanged, which is registered in add mode only, or through fillFormFromDispatch.
     */
    private String okprocess = "接货";
    private MessageHelper loadingDialog;
    private RadioButton sendRb;
    private RightPicEditText billdateRpet;
    private EditText customerEt;
    private EditText telEt;
    /**
     * Site chosen from parentWebSites. Picking a value here starts loadAddressList with that site
     * name, which feeds the loading-place dialog.
     */
    EditText mbEt;
    private AddressDialog addressDialog;
    private EditText productEt;
    private EditText edSheng;
    private EditText esiteEt;
    private EditText edCity;
    private EditText bsitemanEt;
    private EditText edArea;
    private EditText loadingPlaceEt;
    private EditText edTown;
    private EditText addrEt;
    private CheckBox smsCheckBox;
    private EditText ewebidEt;
    private CheckBox chkChauffer;
    private EditText qtyEt;
    private EditText weightEt;
    private EditText volumnEt;
    /**
     * Stays empty for a new order and holds the existing bill number in modes 777 and 888. Both
     * stored procedures receive it as billno_1.
     */
    private String billno = "";

    /****************
     * 弹出所有对话框的选择参数
     ***********************/

    private OptionPickerDialog choiceDialog = null;
    /**
     * Every site name from AppSettings, used by the ewebidEt picker.
     */
    private ArrayList<String> webSites = new ArrayList<String>();
    /**
     * Only the sites whose parent site equals the current user's BSite, used by the mbEt picker.
     */
    private ArrayList<String> parentWebSites = new ArrayList<String>();
    /**
     * Replaced in DataToUI from the acctype_list string array.
     */
    private ArrayList<String> acctypeList = new ArrayList<String>();
    private ArrayList<String> stateList = new ArrayList<String>();

    /**
     * Parallel lists appended by loadAddressList in one pass, so index i in all five describes the
     * same database row. onSelect reads them with the id the address dialog returns.
     */
    private List<String> provinceList = new ArrayList<String>();
    private List<String> cityList = new ArrayList<String>();
    private List<String> countyList = new ArrayList<String>();
    private List<String> townList = new ArrayList<String>();
    List<String> addressList = new ArrayList<String>();
    /**
     * Address parts sent as sheng, city, area and town. A change at a higher level clears the
     * lower levels in the cascading pickers.
     */
    private String sheng = "";
    private String city = "";
    private String area = "";
    private String town = "";
    /**
     * Candidates for the four cascading pickers. A load*Options call refills one of them only when
     * its query returns rows, so an empty result leaves the previous candidates in place.
     */
    private ArrayList<String> provinceOptions = new ArrayList<>();
    private ArrayList<String> cityOptions = new ArrayList<>();
    private ArrayList<String> countyOptions = new ArrayList<>();
    private ArrayList<String> townOptions = new ArrayList<>();

    /**
     * 弹出装货地址选择对话框
     */
    private void showLoadingPlaceDialog() {
        // Shows addressList in whatever state loadAddressList has left it; the pick comes back
        // through onSelect. bsitemanEt's Next action opens it.
        addressDialog = new AddressDialog(this);
        addressDialog.show();
        addressDialog.setItems(addressList);
        addressDialog.setOnAddressSelectListener(this);
    }

    /***
     * 填入当前行派车单的值
     */
    private void fillFormFromDispatch() {
        // The address parts and the process are kept in fields, so saving without reopening the
        // pickers sends the stored values.
        billno = dispatch.getBillno();
        sheng = dispatch.getSheng();
        city = dispatch.getCity();
        area = dispatch.getArea();
        town = dispatch.getTown();
        okprocess = dispatch.getOkprocess();
        dispatch.getAddr();

        // In mode 888 this replaces the current-time default that InitUI set, because DataToUI
        // runs after InitUI.
        billdateRpet.setText(dispatch.getBilldate());
        customerEt.setText(dispatch.getCustomer());
        mbEt.setText(dispatch.getMb());
        productEt.setText(dispatch.getProduct());
        esiteEt.setText(dispatch.getEsite());
        bsitemanEt.setText(dispatch.getBsiteman());
        // The loading place is shown as the plain concatenation of the four parts. For example,
        // parts "P", "C", "A" and "" display as "PCA".
        loadingPlaceEt.setText(dispatch.getSheng() + dispatch.getCity() +
                dispatch.getArea() + dispatch.getTown());
        addrEt.setText(dispatch.getAddr());
        ewebidEt.setText(dispatch.getEwebid());
        qtyEt.setText(dispatch.getQty());
        weightEt.setText(dispatch.getWeight());
        volumnEt.setText(dispatch.getVolumn());
        acctransEt.setText(dispatch.getAcctrans());
        acctypeEt.setText(dispatch.getAcctype());
        accdaishouEt.setText(dispatch.getAccdaishou());
        billsEt.setText(dispatch.getBills());
        yewuyuanRpet.setText(dispatch.getYewuyuan());
        remarkEt.setText(dispatch.getRemark());
        // Starts editing at the customer name.
        customerEt.requestFocus();
        // When encryption is on, the stored phone value goes through EncryptedValueHelper, which
        // fills telEt; otherwise the raw value is shown.
        if (AppSettings.isEncrypted == 1) {
            EncryptedValueHelper.fillViewFromServer(dispatch.getTel(), telEt, this);
        } else {
            telEt.setText(dispatch.getTel());
        }
    }

    /***
     * 设置控件是否可以编辑，颜色和控件属性,整车无权限改的控件
     */
    private void applyReadOnlyStyle() {
        // Changes only backgrounds and text colours; making the fields non-editable is left to
        // makeFieldsUnfocusable. InitUI calls this for every mode except 0 and 888.
        customerEt.setBackgroundResource(R.drawable.edittext_bg_30);
        telEt.setBackgroundResource(R.drawable.edittext_bg_30);
        productEt.setBackgroundResource(R.drawable.edittext_bg_30);
        qtyEt.setBackgroundResource(R.drawable.edittext_bg_30);
        weightEt.setBackgroundResource(R.drawable.edittext_bg_30);
        volumnEt.setBackgroundResource(R.drawable.edittext_bg_30);
        acctransEt.setBackgroundResource(R.drawable.edittext_bg_30);
        esiteEt.setBackgroundResource(R.drawable.edittext_bg_30);
        bsitemanEt.setBackgroundResource(R.drawable.edittext_bg_30);
        addrEt.setBackgroundResource(R.drawable.edittext_bg_30);
        accdaishouEt.setBackgroundResource(R.drawable.edittext_bg_30);
        billsEt.setBackgroundResource(R.drawable.edittext_bg_30);
        remarkEt.setBackgroundResource(R.drawable.edittext_bg_30);
        billdateRpet.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        billdateRpet.setRightPic(R.mipmap.icon_date_30_30);
        mbEt.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        loadingPlaceEt.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        acctypeEt.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        yewuyuanRpet.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        ewebidEt.setBackgroundResource(R.drawable.edittext_global_no_edit_bg_30);
        customerEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        telEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        productEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        qtyEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        weightEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        volumnEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        acctransEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        esiteEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        bsitemanEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        addrEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        accdaishouEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        billsEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        remarkEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        billdateRpet.setTextColor(getResources().getColor(R.color.global_text_black_30));
        mbEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        loadingPlaceEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        acctypeEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
        yewuyuanRpet.setTextColor(getResources().getColor(R.color.global_text_black_30));
        ewebidEt.setTextColor(getResources().getColor(R.color.global_text_black_30));
    }

    /**
     * 填入车辆相关信息
     */
    private void fillVehicleFields() {
        // The vehicle views are bound only by inflateVehicleLayout, so this must run after it, as
        // the 777 branch of DataToUI does.
        vnoEt.setText(dispatch.getVno());
        chaufferEt.setText(dispatch.getChauffer());
        accduantuEt.setText(dispatch.getAccduantu());
        gotimeRpet.setText(dispatch.getGotime());
        arrivedtimeRpet.setText(dispatch.getArrivedtime());
        createbyEt.setText(dispatch.getCreateby());
        // The stored code "1" shows as the paid label and any other value as the unpaid label.
        // submitDispatch maps the label back to "1" or "0", so the value survives a save
        // unchanged.
        if (dispatch.getAccdtstate().equals("1"))
            accdtstateEt.setText("已付款");
        else
            accdtstateEt.setText("未付款");
        stateEt.setText(dispatch.getState());
        // The driver's mobile follows the same encrypted-or-plain rule as the customer phone.
        if (AppSettings.isEncrypted == 1) {
            EncryptedValueHelper.fillViewFromServer(dispatch.getChauffermb(), chauffermbEt, this);
        } else {
            chauffermbEt.setText(dispatch.getChauffermb());
        }
    }

    /**
     * 弹车辆列表
     */
    private void showVehicleChooser() {
        // Searches starting from the plate number already typed. The listener accepts either a
        // bare String or a Vehicles record.
        VehicleSearchDialog dialog = new VehicleSearchDialog(this);
        dialog.setSearchText(vnoEt.getText().toString());
        dialog.setSaveMode(true);
        dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
            @Override
            public void OnClick(Object value) {
                // A plain String value sets only the plate number and leaves the driver fields as
                // they were.
                if (value instanceof String) {
                    vnoEt.setText(value.toString());
                }

                // A Vehicles record fills the plate, driver, owner and licence fields and moves
                // focus to the freight amount.
                if (value instanceof Vehicles) {
                    Vehicles vehicle = (Vehicles) value;
                    vnoEt.setText(vehicle.getVehicleno());
                    chaufferEt.setText(vehicle.getchauffer());
                    chedwEt.setText(vehicle.getChedw());
                    sjjszEt.setText(vehicle.getSjjsz());
                    sjaddressEt.setText(vehicle.getSjaddress());
                    focusAndShowKeyboard(accduantuEt);
                    chauffermbEt.setText(vehicle.getSjmb());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void DataToUI() {
        // Fills the site lists once per activity; the loops append, so calling DataToUI again
        // would add duplicates.
        ArrayList<Web> webList = AppSettings.getInstance().getWebs();
        for (int i = 0; i < webList.size(); i++)
            webSites.add(webList.get(i).getSite());

        for (int i = 0; i < webList.size(); i++) {
            // Keeps only the sites whose parent site equals the logged-in user's BSite.
            if (webList.get(i).getParentsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()))
                parentWebSites.add(webList.get(i).getSite());
        }
        acctypeList = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.acctype_list)));
        stateList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.state_list)));

        // In scheduling mode the vehicle stub is inflated before anything uses those views. The
        // order fields are then locked and filled, and finally the vehicle fields are filled.
        if (activityType == 777) {
            setTitle("派车单调度");
            inflateVehicleLayout();
            okprocessRg.setFocusable(false);
            createbyEt.setFocusable(false);
            accdtstateEt.setFocusable(false);
            makeFieldsUnfocusable();
            fillFormFromDispatch();
            // Scrolls down by the measured height of the layout's first child to bring the vehicle
            // section into view.
            dispatchSv.scrollTo(0, dispatchLl.getChildAt(0).getMeasuredHeight());
            fillVehicleFields();

        } else if (activityType == 888) {
            setTitle("派车单修改");
            okprocessRg.setFocusable(false);
            fillFormFromDispatch();
            // In edit mode the address rows for the stored site are loaded on a worker thread, so
            // the loading-place dialog has entries without the site being picked again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadAddressList(mbEt.getText().toString());
                }
            }).start();

        } else {
            setTitle("新增派车单");
        }
    }

    /**
     * Relies on readIntentData having set activityType and dispatch, because the listener setup
     * and radio styling below branch on them.
     */
    public void InitUI() {
        dispatchSv = (ScrollView) findViewById(R.id.dispatchSv);
        dispatchLl = (LinearLayout) findViewById(R.id.dispatchLl);
        okprocessRg = (RadioGroup) findViewById(R.id.okprocessRg);
        deliveryRb = (RadioButton) findViewById(R.id.deliveryRb);
        sendRb = (RadioButton) findViewById(R.id.sendRb);
        dispatchSaveBtn = (Button) findViewById(R.id.dispatchSaveBtn);
        billdateRpet = (RightPicEditText) findViewById(R.id.billdateRpet);
        customerEt = (EditText) findViewById(R.id.customerEt);
        telEt = (EditText) findViewById(R.id.telEt);
        mbEt = (EditText) findViewById(R.id.mbEt);
        productEt = (EditText) findViewById(R.id.productEt);
        esiteEt = (EditText) findViewById(R.id.esiteEt);
        bsitemanEt = (EditText) findViewById(R.id.bsitemanEt);
        loadingPlaceEt = (EditText) findViewById(R.id.loadingPlaceEt);
        addrEt = (EditText) findViewById(R.id.addrEt);
        ewebidEt = (EditText) findViewById(R.id.ewebidEt);
        qtyEt = (EditText) findViewById(R.id.qtyEt);
        weightEt = (EditText) findViewById(R.id.weightEt);
        volumnEt = (EditText) findViewById(R.id.volumnEt);
        acctransEt = (EditText) findViewById(R.id.acctransEt);
        acctypeEt = (EditText) findViewById(R.id.acctypeEt);
        accdaishouEt = (EditText) findViewById(R.id.accdaishouEt);
        billsEt = (EditText) findViewById(R.id.billsEt);
        yewuyuanRpet = (RightPicEditText) findViewById(R.id.yewuyuanRpet);
        remarkEt = (EditText) findViewById(R.id.remarkEt);
        addVs = (ViewStub) findViewById(R.id.addVs);
        edSheng = (EditText) findViewById(R.id.edSheng);
        edCity = (EditText) findViewById(R.id.edCity);
        edArea = (EditText) findViewById(R.id.edArea);
        edTown = (EditText) findViewById(R.id.edTown);
        // Province picker; the options are requeried from the area database on every tap, and
        // custom input is accepted.
        edSheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog optionpicker = new OptionPickerDialog(DispatchOrderAddActivity.this);
                loadProvinceOptions();
                //设置数据
                optionpicker.setItems(provinceOptions);

                optionpicker.setAllowCustomInput(true);
                optionpicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                    @Override
                    public void OnClick(Object value) {
                        // Holds the province shown before this pick. When the pick differs, city,
                        // area and town and their boxes are cleared so that stale lower levels are
                        // not saved; repicking the same province keeps them. Example: changing
                        // from X to Y leaves loadingPlaceEt showing just "Y".
                        String oldDate = edSheng.getText().toString();
                        edSheng.setText(value.toString());

                        sheng = value.toString();
                        if (!TextUtils.equals(oldDate, sheng)) {
                            edCity.setText("");
                            edArea.setText("");
                            edTown.setText("");
                            city = "";
                            area = "";
                            town = "";


                        }
                        loadingPlaceEt.setText(sheng + city + area + town);
                    }
                });
                optionpicker.show();
            }

        });
        edCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog optionpicker = new OptionPickerDialog(DispatchOrderAddActivity.this);
                // With no province chosen the tap does nothing, because city candidates are looked
                // up by province.
                if (sheng.equals("")) {
                    return;
                } else {
                    loadCityOptions(sheng);
                    //设置数据
                    optionpicker.setItems(cityOptions);
                    optionpicker.setAllowCustomInput(true);
                    optionpicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                        @Override
                        public void OnClick(Object value) {
                            // Same reset rule one level down: a different city clears area and
                            // town.
                            String oldCity = edCity.getText().toString();
                            edCity.setText(value.toString());
                            city = value.toString();
                            if (!TextUtils.equals(oldCity, city)) {
                                edArea.setText("");
                                edTown.setText("");
                                area = "";
                                town = "";
                            }
                            loadingPlaceEt.setText(sheng + city + area + town);
                        }
                    });
                    optionpicker.show();
                }

            }
        });

        edArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog optionpicker = new OptionPickerDialog(DispatchOrderAddActivity.this);
                // Needs a city first; the county candidates are matched against it.
                if (city.equals("")) {
                    return;
                } else {
                    loadCountyOptions(city);
                    //设置数据
                    optionpicker.setItems(countyOptions);

                    optionpicker.setAllowCustomInput(true);
                    optionpicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                        @Override
                        public void OnClick(Object value) {
                            // A different area clears only the town.
                            String oldArea = edArea.getText().toString();
                            edArea.setText(value.toString());
                            area = value.toString();
                            if (!TextUtils.equals(oldArea, area)) {
                                edTown.setText("");
                                town = "";

                            }
                            loadingPlaceEt.setText(sheng + city + area + town);

                        }
                    });
                    optionpicker.show();
                }

            }
        });

        edTown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog optionpicker = new OptionPickerDialog(DispatchOrderAddActivity.this);
                // Needs an area first; the town candidates are matched against it.
                if (area.equals("")) {
                    return;
                } else {
                    loadTownOptions(area);
                    //设置数据
                    optionpicker.setItems(townOptions);

                    optionpicker.setAllowCustomInput(true);
                    optionpicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {

                        @Override
                        public void OnClick(Object value) {
                            // Town is the lowest level, so nothing below it is reset.
                            edTown.setText(value.toString());
                            town = value.toString();
                            loadingPlaceEt.setText(sheng + city + area + town);

                        }
                    });
                    optionpicker.show();
                }


            }

        });

        // MessageHelper shows the progress and error dialogs, and its refreshData calls lead back
        // to OnRefreshData through the listener set here.
        loadingDialog = new MessageHelper(this);
        loadingDialog.setRefreshListener(this);
        dispatchSaveBtn.setOnClickListener(this);

        // In scheduling mode the order fields get no pickers or Next-key chain, so they stay
        // display-only. The other modes default the bill date to now and wire the pickers.
        if (activityType != 777) {
            billdateRpet.setText(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
            mbEt.setOnClickListener(this);
            ewebidEt.setOnClickListener(this);
            billdateRpet.setOnRightPicClickListener(this);
            yewuyuanRpet.setOnRightPicClickListener(this);
            acctypeEt.setOnClickListener(this);
            telEt.setOnEditorActionListener(this);
            acctransEt.setOnEditorActionListener(this);
            bsitemanEt.setOnEditorActionListener(this);
            addrEt.setOnEditorActionListener(this);
        }

        // Only add mode lets the radio buttons change okprocess; the other modes show the stored
        // process through button drawables alone.
        if (activityType == 0)
            okprocessRg.setOnCheckedChangeListener(this);
        else {
            // "送货" marks the send button; any other stored value marks the delivery button.
            if (dispatch.getOkprocess().equals("送货")) {
                sendRb.setButtonDrawable(R.mipmap.icon_clgl_dx_t30);
                deliveryRb.setButtonDrawable(R.mipmap.icon_clgl_dx_n);
            } else {
                deliveryRb.setButtonDrawable(R.mipmap.icon_clgl_dx_t30);
                sendRb.setButtonDrawable(R.mipmap.icon_clgl_dx_n);
            }
            // Of the modes other than 0, only 888 keeps the editable styling.
            if (activityType != 888) {
                applyReadOnlyStyle();
            }
        }
    }

    @Override
    public void OnRefreshData(int state) {
        if (state == 1) {
            if (activityType == 777) {
                smsCheckBox.isChecked();

                if (chkChauffer.isChecked())
                {
                    ApiClient client = new ApiClient();
                    client.postWorkCommand(billno, gotimeRpet.getText().toString(),
                            chauffermbEt.getText().toString(), "调度派车", new ApiClient.StringCallback() {
                        @Override
                        public void onSuccess(String result, int resultCode) {
                            AppLog.debug("送货上门消息推送", result);
                        }

                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            }
            Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppLog.debug("DispatchOrderAdd", "onCheckedChanged group = " + group + " ,checkedId = " + checkedId);
        switch (checkedId) {
            case R.id.deliveryRb:
                deliveryRb.setButtonDrawable(R.mipmap.icon_clgl_dx);
                sendRb.setButtonDrawable(R.mipmap.icon_clgl_dx_n);
                okprocess = "接货";
                break;
            case R.id.sendRb:
                sendRb.setButtonDrawable(R.mipmap.icon_clgl_dx);
                deliveryRb.setButtonDrawable(R.mipmap.icon_clgl_dx_n);
                okprocess = "送货";
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dispatchSaveBtn:
                AppLog.debug("DispatchOrderAdd", "onClick  dispatchSaveBtn ");
                if (validateInput(activityType))
                    submitDispatch();

                break;

            case R.id.mbEt:
                // Needed-vehicle site is chosen from the filtered parent-site list, while ewebidEt
                // below offers every site.
                showChoiceDialog("请选择网点", parentWebSites, mbEt, null);
                break;

            case R.id.ewebidEt:
                showChoiceDialog("请选择网点", webSites, ewebidEt, null);
                break;

            case R.id.acctypeEt:
                showChoiceDialog("请选择结算方式", acctypeList, acctypeEt, null);
                break;

            case R.id.loadingPlaceEt:
                showLoadingPlaceDialog();
                break;
            case R.id.stateEt:
                showChoiceDialog("请选择受理状态", stateList, stateEt, null);
                break;
            case R.id.vnoEt:
                showVehicleChooser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background, since the content layout draws its own.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.dispatch_order_add_activity);
        readIntentData();
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem item = menu.findItem(R.id.action_control);
        // Makes the control item visible next to save in menu_save.
        item.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppLog.debug("DispatchOrderAdd", "onEditorAction actionId = " + actionId + ", v = " + v);
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v == telEt)
                showChoiceDialog("请选择网点", parentWebSites, mbEt, productEt);

            if (v == acctransEt)
                showChoiceDialog("请选择结算方式", acctypeList, acctypeEt, accdaishouEt);

            if (v == bsitemanEt)
                showLoadingPlaceDialog();

            if (v == addrEt)
                showChoiceDialog("请选择网点", webSites, ewebidEt, billsEt);

            // These last three views exist only in scheduling mode, where inflateVehicleLayout
            // attached this listener to them.
            if (v == chauffermbEt)
                showDatePicker("请选择出车日期", gotimeRpet);

            if (v == gotimeRpet)
                showDatePicker("请选择预到日期", arrivedtimeRpet);

            if (v == sjaddressEt)
                showChoiceDialog("请选择受理状态", stateList, stateEt, null);
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same path as the save button.
        if (id == R.id.action_save) {
            if (validateInput(activityType))
                submitDispatch();
        } else if (id == R.id.action_control) {
            //控制
            ControlDialog dialog = new ControlDialog(this);
            String[] functions = new String[1];
            functions[0] = "派单记录";
            dialog.setFunctions(functions);
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void rightPicClick(View v) {
        if (v == billdateRpet) {
            showDatePicker("请选择日期", billdateRpet);
        } else if (v == gotimeRpet) {
            showDatePicker("请选择出车日期", gotimeRpet);
        } else if (v == arrivedtimeRpet) {
            showDatePicker("请选择预到日期", arrivedtimeRpet);
        }
    }

    /**
     * 按区县从详细地址表中获取乡镇列表
     */
    private void loadTownOptions(String area) {
        // Opens the area database through AppSettings. If it cannot be opened or the handle is
        // null, the method returns silently and the picker reuses the old candidates.
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            return;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return;
        }

        Cursor c = null;
        try {
            // Single quotes are doubled so a name containing ' stays inside the SQL literal. LIKE
            // with % on both sides matches substrings, so area "A" also matches a county named
            // "AB".
            c = AppSettings.getInstance().areaDb.rawQuery("SELECT  DISTINCT town FROM DetailAddress where county like '%" + area.replace("'", "''") + "%'");
            // The old candidates are cleared only when rows come back; no match leaves the
            // previous list on screen.
            if (c != null && c.getCount() > 0) {
                townOptions.clear();
                while (c.moveToNext()) {
                    String town = c.getString(c.getColumnIndex("town"));
                    townOptions.add(town);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when a query or read throws.
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Same pattern as loadTownOptions, one level up: distinct cities whose province contains the
     * chosen province text.
     */
    private void loadCityOptions(String sheng) {
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            return;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return;
        }
        Cursor c = null;
        try {
            c = AppSettings.getInstance().areaDb.rawQuery("SELECT DISTINCT city FROM DetailAddress where province like '%" + sheng.replace("'", "''") + "%'");
            if (c != null && c.getCount() > 0) {
                cityOptions.clear();
                while (c.moveToNext()) {
                    String city = c.getString(c.getColumnIndex("city"));
                    cityOptions.add(city);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Distinct counties whose city contains the chosen city text, with the same empty-result and
     * cursor rules.
     */
    private void loadCountyOptions(String city) {
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            return;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return;
        }
        Cursor c = null;
        try {
            c = AppSettings.getInstance().areaDb.rawQuery("SELECT DISTINCT county FROM DetailAddress where  city like '%" + city.replace("'", "''") + "%'");
            if (c != null && c.getCount() > 0) {
                countyOptions.clear();
                while (c.moveToNext()) {
                    String county = c.getString(c.getColumnIndex("county"));
                    countyOptions.add(county);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 根据网点名称，从地址数据库中获取地址列表
     *
     * @param str 网点名称
     */
    final void loadAddressList(String str) {
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            AppLog.debug("DispatchOrderAdd", "obtainAddressList OpenDBAdd false");
            return;
        }
        if (AppSettings.getInstance().areaDb == null) {
            AppLog.debug("DispatchOrderAdd", "obtainAddressList DBAdd null");
            return;
        }
        Cursor c = null;
        try {
            // Quotes are doubled once, and the same escaped keyword is used in both LIKE clauses.
            String keyword = str.replace("'", "''");
            c = AppSettings.getInstance().areaDb.rawQuery("SELECT province,city,county,town,address FROM DetailAddress where city like '%" + keyword + "%'" +
                    " or county like '%" + keyword + "%'");
            AppLog.info("DispatchOrderAdd", "Cursor : " + c.toString());

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String targetSheng = c.getString(c.getColumnIndex("province"));
                    String targetCity = c.getString(c.getColumnIndex("city"));
                    String targetCounty = c.getString(c.getColumnIndex("county"));
                    String targetTown = c.getString(c.getColumnIndex("town"));
                    String targetAddress = c.getString(c.getColumnIndex("address"));
                    provinceList.add(targetSheng);
                    cityList.add(targetCity);
                    countyList.add(targetCounty);
                    townList.add(targetTown);
                    addressList.add(targetAddress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

        AppLog.debug("DispatchOrderAdd", "obtainAddressList mAddressList = " + addressList.toString());
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists every distinct province in DetailAddress without any filter, following the same
     * clear-only-on-rows rule.
     */
    private void loadProvinceOptions() {
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            return;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return;
        }
        Cursor c = null;
        try {
            c = AppSettings.getInstance().areaDb.rawQuery("SELECT DISTINCT province FROM DetailAddress ");
            if (c != null && c.getCount() > 0) {
                provinceOptions.clear();
                while (c.moveToNext()) {
                    String province = c.getString(c.getColumnIndex("province"));
                    provinceOptions.add(province);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 依次设置所有编辑框不可编辑
     */
    private void makeFieldsUnfocusable() {
        billdateRpet.setFocusable(false);
        billdateRpet.setEnabled(false);
        customerEt.setFocusable(false);
        telEt.setFocusable(false);
        mbEt.setFocusable(false);
        productEt.setFocusable(false);
        esiteEt.setFocusable(false);
        bsitemanEt.setFocusable(false);
        loadingPlaceEt.setFocusable(false);
        addrEt.setFocusable(false);
        ewebidEt.setFocusable(false);
        qtyEt.setFocusable(false);
        weightEt.setFocusable(false);
        volumnEt.setFocusable(false);
        acctransEt.setFocusable(false);
        acctypeEt.setFocusable(false);
        accdaishouEt.setFocusable(false);
        billsEt.setFocusable(false);
        yewuyuanRpet.setFocusable(false);
        yewuyuanRpet.setEnabled(false);
        remarkEt.setFocusable(false);
        edTown.setFocusable(false);
        edCity.setFocusable(false);
        edSheng.setFocusable(false);
        edArea.setFocusable(false);
    }

    /**
     * A ViewStub can be inflated only once, and the 777 branch of DataToUI is the only caller. The
     * listeners set here wire the vehicle search, the state picker and the Next chain through the
     * date pickers.
     */
    private void inflateVehicleLayout() {

        // 把VeiwStub中的内容填充进来，并返回填充后的布局中的根元素引用
        addView = addVs.inflate();

        // 初始化内容
        vnoEt = (EditText) addView.findViewById(R.id.vnoEt);
        chaufferEt = (EditText) addView.findViewById(R.id.chaufferEt);
        chauffermbEt = (EditText) addView.findViewById(R.id.chauffermbEt);
        accduantuEt = (EditText) addView.findViewById(R.id.accduantuEt);
        gotimeRpet = (RightPicEditText) addView.findViewById(R.id.gotimeRpet);
        arrivedtimeRpet = (RightPicEditText) addView.findViewById(R.id.arrivedtimeRpet);
        chedwEt = (EditText) addView.findViewById(R.id.chedwEt);
        sjjszEt = (EditText) addView.findViewById(R.id.sjjszEt);
        sjaddressEt = (EditText) addView.findViewById(R.id.sjaddressEt);
        stateEt = (EditText) addView.findViewById(R.id.stateEt);
        accdtstateEt = (EditText) addView.findViewById(R.id.accdtstateEt);
        createbyEt = (EditText) addView.findViewById(R.id.createbyEt);
        smsCheckBox = (CheckBox) addView.findViewById(R.id.chbsms);
        chkChauffer = (CheckBox) addView.findViewById(R.id.chk_Chauffer);
        gotimeRpet.setOnRightPicClickListener(this);
        arrivedtimeRpet.setOnRightPicClickListener(this);
        vnoEt.setOnClickListener(this);
        stateEt.setOnClickListener(this);
        chauffermbEt.setOnEditorActionListener(this);
        gotimeRpet.setOnEditorActionListener(this);
        sjaddressEt.setOnEditorActionListener(this);
    }

    /**
     * 功能：获取意图中的数据，确定页面类型。在调度，修改类型时，还需加载当前行派车单
     */
    private void readIntentData() {
        Intent intent = getIntent();
        activityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
        if (activityType == 777 || activityType == 888) {
            dispatch = (Dispatch) intent.getSerializableExtra("Dispatch");
            if (dispatch == null) {
                finish();//数据错误，activity没有了存在的意义。
            }
            AppLog.debug("DispatchOrderAdd", "obtainIntentData mDispatch = " + dispatch.toString());
        }
    }

    /***
     * 构造服务请求并提交，调度与新增、修改使用不同的存储过程
     */
    private void submitDispatch() {

        String chauffermb, gotime, arrivedtime;
        ServiceRequest2 params;
        String accdaishou, qty, weight, volumn, chedw, sjjsz, acctrans;
        if (activityType == 777) {
            params = new ServiceRequest2("USP_DISPATCH_DUANTU_APP_V3");

            // Trimmed driver mobile, with an empty string when blank; this key is one of those
            // that validate may encrypt.
            chauffermb = TextUtils.isEmpty(chauffermbEt.getText().toString().trim())
                    ? "" : chauffermbEt.getText().toString().trim();
            // Owner, licence and address go out as the constant "0"; the matching text boxes are
            // not read here.
            chedw = "0";
            sjjsz = "0";
            String sjaddress = "0";

            // A blank freight amount is sent as "0".
            String accduantu = TextUtils.isEmpty(accduantuEt.getText().toString()) ?
                    "0" : accduantuEt.getText().toString();

            String vno, chauffer;
            vno = vnoEt.getText().toString().trim();
            chauffer = chaufferEt.getText().toString().trim();
            // Reverses fillVehicleFields: the paid label becomes "1" and anything else "0".
            String accdtstate = accdtstateEt.getText().toString().equals("已付款") ? "1" : "0";
            gotime = gotimeRpet.getText().toString();
            arrivedtime = arrivedtimeRpet.getText().toString();
            String state = stateEt.getText().toString();
            params.putParam("billno_1", billno);
            params.putParam("vno_2", vno);
            params.putParam("chauffer_3", chauffer);
            params.putParam("chauffermb_4", chauffermb);
            params.putParam("accduantu_5", accduantu);
            params.putParam("gotime_6", gotime);
            params.putParam("arrivedtime_7", arrivedtime);
            params.putParam("chedw_8", chedw);
            params.putParam("sjjsz_9", sjjsz);
            params.putParam("sjaddress_10", sjaddress);
            params.putParam("state_11", state);
            params.putParam("accdtstate_12", accdtstate);

        } else {
            // Numeric fields that are blank become "0". qty, acctrans and accdaishou check the
            // trimmed text, so whitespace-only counts as blank, while weight and volumn treat only
            // an empty string as blank. A value that passes is sent untrimmed.
            params = new ServiceRequest2("USP_ADD_DUANTU_APP_V3");
            acctrans = TextUtils.isEmpty(acctransEt.getText().toString().trim())
                    ? "0" : acctransEt.getText().toString();

            accdaishou = TextUtils.isEmpty(accdaishouEt.getText().toString().trim())
                    ? "0" : accdaishouEt.getText().toString();

            qty = TextUtils.isEmpty(qtyEt.getText().toString().trim()) ? "0" : qtyEt.getText().toString();
            weight = TextUtils.isEmpty(weightEt.getText().toString()) ?
                    "0" : weightEt.getText().toString();

            volumn = TextUtils.isEmpty(volumnEt.getText().toString()) ?
                    "0" : volumnEt.getText().toString();


            String billdate = billdateRpet.getText().toString();
            String esite = esiteEt.getText().toString();
            // Add and edit always submit this fixed state label instead of reading stateEt.
            String state = "待处理";
            params.putParam("billno_1", billno);
            params.putParam("billdate_2", billdate);
            params.putParam("okprocess_3", okprocess);
            params.putParam("customer_4", customerEt.getText().toString());
            params.putParam("tel_5", telEt.getText().toString());
            params.putParam("mb_6", mbEt.getText().toString());
            params.putParam("product_7", productEt.getText().toString());
            // Both bsite_8 and regsite take the current user's BSite, and createby_23 takes the
            // username.
            params.putParam("bsite_8", AppSettings.getInstance().getCurrentUser().getBSite());
            params.putParam("bsiteman_9", bsitemanEt.getText().toString());
            params.putParam("weight_10", weight);
            params.putParam("volumn_11", volumn);
            params.putParam("qty_12", qty);
            params.putParam("acctrans_13", acctrans);
            params.putParam("accdaishou_14", accdaishou);
            params.putParam("acctype_15", acctypeEt.getText().toString());
            params.putParam("esite_16", esite);
            params.putParam("state_17", state);
            params.putParam("bills_20", billsEt.getText().toString());
            params.putParam("remark_21", remarkEt.getText().toString());
            params.putParam("createby_23", AppSettings.getInstance().getCurrentUser().getUsername());
            params.putParam("regsite", AppSettings.getInstance().getCurrentUser().getBSite());
            params.putParam("yewuyuan", yewuyuanRpet.getText().toString());
            // These come from the shared address fields rather than from loadingPlaceEt's text.
            params.putParam("sheng", sheng);
            params.putParam("city", city);
            params.putParam("area", area);
            params.putParam("town", town);
            params.putParam("addr", addrEt.getText().toString());
            params.putParam("ewebid", ewebidEt.getText().toString());
        }
        // beforeRequest shows the progress dialog, validate may rewrite params before sending, and
        // onResponse interprets the reply.
        new HttpPostTask(params) {
            @Override
            public void beforeRequest() {
                loadingDialog.showDialog();
            }

            @Override
            public void onResponse(String response, boolean success) {
                AppLog.debug("DispatchOrderAdd", "postDispatchData onSuccess strResult = " + response);
                loadingDialog.dismissDialog();
                try {
                    if (success) {
                        // Success expects a JSON array whose first object has an integer num. A
                        // value of 1 leads to OnRefreshData and closes the screen, and any other
                        // value shows the raw response. A non-array body, an empty array or a
                        // missing num throws, and the catch below shows the response instead.
                        JSONArray jarray = JSON.parseArray(response);
                        JSONObject sbJson = (JSONObject) jarray.get(0);

                        int num = sbJson.getInteger("num");

                        if (num == 1) {
                            loadingDialog.refreshData(1);
                        } else {
                            loadingDialog.showError(response);
                        }
                    } else {
                        // A failed request with an empty body shows the fixed message; otherwise
                        // the body itself is shown.
                        loadingDialog.showError(TextUtils.isEmpty(response) ? "数据加密失败,请重新操作!" : response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.showError(response);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 params) {
                // With encryption off, params are sent unchanged.
                if (AppSettings.isEncrypted != 1) return true;

                // Only non-empty phone values are encrypted, both with the mobile mask. In
                // practice that is chauffermb_4 for scheduling and tel_5 for add or edit.
                List<EncryptionValue> values = new ArrayList<EncryptionValue>();
                if (!TextUtils.isEmpty(params.getParam("chauffermb_4")))
                    values.add(new EncryptionValue("chauffermb_4",
                            params.getParam("chauffermb_4"), MaskTypes.mobileNum));
                if (!TextUtils.isEmpty(params.getParam("tel_5")))
                    values.add(new EncryptionValue("tel_5",
                            params.getParam("tel_5"), MaskTypes.mobileNum));

                int tryCount = 0;
                // encryptValues is tried at most four times. The count is checked after each
                // failed attempt; once three retries have been counted validate returns false,
                // so nothing is sent unless encryption succeeded.
                while (EncryptedValueHelper.encryptValues(values) == false) {
                    if (tryCount == 3) return false;
                    tryCount = tryCount + 1;
                }
                // The encrypted values overwrite the plaintext ones under the same keys.
                for (EncryptionValue item : values) {
                    params.putParam(item.name, item.value);
                }
                return true;
            }
        };
    }

    /**
     * 对输入数据有效性校验
     * <p>
     * <li>新增、修改派车单时校验客户名、联系电话、需车网点、货名、件数；调度时只校验车号和司机姓名</li>
     *
     * @param actType 页面类型
     * @return 校验结果
     */
    private boolean validateInput(int actType) {

        // Stops at the first empty field, shows its toast and returns false. Example: with a
        // customer name but a blank phone, only the phone message appears, even if later fields
        // are empty too.
        boolean result = false;
        if (actType == 777) {
            if (TextUtils.isEmpty(vnoEt.getText().toString().trim())) {
                showToast("车号不能为空!");
            } else if (TextUtils.isEmpty(chaufferEt.getText().toString().trim()))
                showToast("司机姓名不能为空!");
            else result = true;
        } else {
            if (TextUtils.isEmpty(customerEt.getText().toString().trim()))
                showToast("客户名不能为空!");
            else if (TextUtils.isEmpty(telEt.getText().toString().trim()))
                showToast("联系电话不能为空!");
            else if (TextUtils.isEmpty(mbEt.getText().toString().trim()))
                showToast("需车网点不能为空!");
            else if (TextUtils.isEmpty(productEt.getText().toString().trim()))
                showToast("货名不能为空!");
            else if (TextUtils.isEmpty(qtyEt.getText().toString().trim()))
                showToast("件数不能为空!");
            else result = true;
        }

        return result;
    }

    /**
     * 显示一个列表选择（单选）对话框
     *
     * @param title          对话框标题
     * @param listInfo       要选择的信息列表
     * @param target         选择对象对应的界面控件
     * @param focusedControl 选择对象选择后，改变焦点到指定控件
     */
    private void showChoiceDialog(String title, ArrayList<String> listInfo,
                                  final EditText target, final EditText focusedControl) {
        // A new picker on each call. After a pick the target gets the value and focusedControl,
        // when not null, receives focus and the keyboard.
        choiceDialog = new OptionPickerDialog(DispatchOrderAddActivity.this);
        choiceDialog.show();
        choiceDialog.setTitle(title);
        choiceDialog.setItems(listInfo);
        choiceDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object value) {
                target.setText(value.toString());
                focusAndShowKeyboard(focusedControl);
                // A new site pick reloads the address rows on a worker thread. Earlier rows are
                // not cleared first.
                if (target == mbEt) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            loadAddressList(target.getText().toString());

                        }
                    }).start();
                    AppLog.debug("DispatchOrderAdd", "showChoiceDialog mAddressList = " + addressList.toString());
                }
            }
        });

    }

    /**
     * Null means "leave focus where it is". The field is made focusable again, since scheduling
     * mode may have turned that off, and SHOW_FORCED toggles the soft keyboard.
     */
    private void focusAndShowKeyboard(EditText focusedControl) {
        if (focusedControl != null) {
            focusedControl.setFocusable(true);
            focusedControl.requestFocus();//获取焦点
            InputMethodManager inputManager =
                    (InputMethodManager) focusedControl.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 显示一个日期选择对话框
     *
     * @param desc 对话框上显示的提示文字
     * @param res  目标日期显示控件
     */
    private void showDatePicker(String desc, final EditText res) {
        // The picked date is joined to the current time of day.
        final DatePicker datePicker = new DatePicker(this);
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle(desc);
        dialog.setContentView(datePicker);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(UiDialog dialog, String who) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // The month is zero-based in DatePicker, hence the +1, and nothing is zero-padded.
                // Month index 2 and day 7 give "<year>-3-7 " followed by the current HH:mm:ss.
                String date = String.format("%d-%d-%d", year, month + 1, day) + " " + DateUtils2.formatNow("HH:mm:ss");
                res.setText(date);
                // Confirming the departure time opens the arrival picker, and confirming arrival
                // moves focus to chedwEt.
                if (res == gotimeRpet)
                    rightPicClick(arrivedtimeRpet);

                if (res == arrivedtimeRpet)
                    focusAndShowKeyboard(chedwEt);
            }
        });
        dialog.show();
    }

    @Override
    public void onSelect(String address, int row, int id) {
        // The id indexes the parallel lists that loadAddressList built, so all four parts come
        // from the same database row. The displayed text is whatever address string the dialog
        // passes back.
        sheng = provinceList.get(id).toString();
        city = cityList.get(id).toString();
        area = countyList.get(id).toString();
        town = townList.get(id).toString();
        AppLog.debug("DispatchOrderAdd", "mSheng = " + sheng + ",mCity = " + city + ", mArea = " +
                area + ",mTown = " + town + ", address = " + address);
        loadingPlaceEt.setText(address);
        focusAndShowKeyboard(addrEt);
    }


}
