/*
 * Runs a form screen that either creates a new vehicle record or edits one passed in through the
 * launching intent. onCreate sets the layout, then InitUI binds every view and listener, and then
 * DataToUI switches to edit mode and fills the form when the inherited title equals "修改车辆". Saving
 * goes from validateInput to submitForm, which builds a ServiceRequest2 for an add or modify
 * procedure and hands it to an HttpPostTask whose hooks encrypt sensitive fields and read the
 * reply. editMode, comeFrom and the two expanded flags are shared state that the listeners read
 * and write as the user works.
 */
package com.qualaro.t9.activity.HomeCenter.VehicleManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

// 车辆保存事件+新建事件
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    /**
     * Each of these fields is bound in InitUI and read by submitForm into a request parameter with
     * a similar key; validateInput requires only nine of them.
     */
    private EditText vehicleNoEdit,  mainChaufferEdit, telEdit, vehicleTypeEdit, gcnoEdit, buyDateEdit,
            lengthEdit, widthEdit, heightEdit, colorEdit,weightEdit, volumnEdit,
            fjfnoEdit,  ylpnoEdit, tagnoEdit, cpunoEdit, txdayEdit, jqxEndDateEdit, syxEndDateEdit,
            yyzEndDateEdit,nsEndDateEdit, safenoEdit, safeunitEdit, ownercodeEdit, ownertelEdit,owneraddressEdit,
            chedwEdit, vaddressEdit, sjsfzEdit, sjtelEdit, sjjszEdit, sjaddressEdit, ownerEdit;
    private Button cancelButton, saveButton;
    private MessageHelper progressHelper;
    /**
     * Set only in edit mode, from the intent extra "obj"; submitForm reads its vehicle number as
     * orvehicleno when editMode is "1", so edit mode needs it to be non-null.
     */
    Vehicles vehicle;

    private RadioGroup comeFromGroup;
    private RadioButton guakaoRadio, hetongRadio, linshiRadio, ziyouRadio;
    private ImageView qitaInfoImage, chezhuInfoImage;
    private LinearLayout qitaInfoOffLayout, chezhuInfoOffLayout, qitaInfoLayout, chezhuInfoLayout;
    private EditText siteEdit;
    private CheckBox noGuakaoCheck;
    /**
     * Both pickers are built anew on each click of their field, so these references only hold the
     * most recent dialog.
     */
    private OptionPickerDialog sitePicker=null;
    private OptionPickerDialog typePicker=null;
    /**
     * "0" means adding a vehicle and "1" means editing one; only DataToUI sets "1", and the save
     * reply and OnRefreshData branch on this value.
     */
    String editMode = "0";
    /**
     * Holds the label text of the checked source radio and is sent unchanged as comefrom; InitUI
     * seeds it with the guakao label.
     */
    String comeFrom="";

    /**
     * Both sections start visible, so the first tap on a header collapses it.
     */
    private boolean qitaExpanded = true;
    private boolean chezhuExpanded = true;

    /**
     * Filled with three fixed labels in InitUI and shown as the options of the type picker.
     */
    private List<String> vehicleTypes = new ArrayList<String>();

    /**
     * 功能： 检查共用的数据;
     **/
    private  boolean validateInput(){
        //车辆基本信息
        if (vehicleNoEdit.getText().toString().equals("")) {
            // Checks stop at the first empty field, so at most one toast appears per save attempt;
            // the test is for an exactly empty string, so text made only of spaces passes.
            Toast.makeText(AddVehicleActivity.this, "请输入车号！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (mainChaufferEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入驾驶员！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (telEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入手机号码！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (vehicleTypeEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入车辆类型！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (lengthEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入车长！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (widthEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入车宽！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (heightEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入车高！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (weightEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入载重！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (volumnEdit.getText().toString().equals("")) {
            Toast.makeText(AddVehicleActivity.this, "请输入体积！", Toast.LENGTH_LONG).show();
            return false;
        }
        // Every field not checked above may be empty and is still sent, as an empty string.
        return true;
    }

    // 清空
    private void clearForm() {
        // The site goes back to the current user's default site, the same value InitUI sets,
        // instead of being blanked.
        siteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        vehicleNoEdit.setText("");
        mainChaufferEdit.setText("");
        telEdit.setText("");
        vehicleTypeEdit.setText("");
        gcnoEdit.setText("");
        buyDateEdit.setText("");
        lengthEdit.setText("");
        widthEdit.setText("");
        heightEdit.setText("");
        colorEdit.setText("");
        weightEdit.setText("");
        volumnEdit.setText("");
        fjfnoEdit.setText("");
        ylpnoEdit.setText("");
        tagnoEdit.setText("");
        cpunoEdit.setText("");
        txdayEdit.setText("");
        jqxEndDateEdit.setText("");
        syxEndDateEdit.setText("");
        yyzEndDateEdit.setText("");
        nsEndDateEdit.setText("");
        safenoEdit.setText("");
        safeunitEdit.setText("");
        ownerEdit.setText("");
        ownercodeEdit.setText("");
        ownertelEdit.setText("");
        owneraddressEdit.setText("");
        chedwEdit.setText("");
        vaddressEdit.setText("");
        sjsfzEdit.setText("");
        sjtelEdit.setText("");
        sjjszEdit.setText("");
        sjaddressEdit.setText("");
        ownerEdit.setText("");

        // Checking guakao fires the group listener when it was not already checked, so comeFrom
        // follows the radio back to the guakao label.
        guakaoRadio.setChecked(true);
        noGuakaoCheck.setChecked(false);
    }

    // 保存车辆信息
    private void submitForm() {
        //先检查数据
        if(!validateInput())
            return;

        // Built only after validation passes, so a failed check sends nothing and shows no
        // progress dialog.
        ServiceRequest2 request;
        //修改车辆还是新建车辆
        if (editMode.equals("1")) {
            //修改车辆信息
            request = new ServiceRequest2("USP_MODIFY_VEHICLE_APP_V3");
            //传入修改前的原车号
            request.putParam("orvehicleno", vehicle.getVehicleno());
        } else {
            //新增车辆信息
            request = new ServiceRequest2("USP_ADD_VEHICLE_APP_V3");
        }
        // All values go out as raw text; the five size and weight fields are kept numeric only by
        // the input type set in InitUI, not by any check here.
        request.putParam("site", siteEdit.getText().toString());
        request.putParam("vehicleno", vehicleNoEdit.getText().toString());
        request.putParam("mainchauffer", mainChaufferEdit.getText().toString());
        request.putParam("sjmb", telEdit.getText().toString());

        request.putParam("vehicletype1", vehicleTypeEdit.getText().toString());

        request.putParam("buydate", buyDateEdit.getText().toString());

        request.putParam("length", lengthEdit.getText().toString());
        request.putParam("width", widthEdit.getText().toString());
        request.putParam("height", heightEdit.getText().toString());
        request.putParam("color", colorEdit.getText().toString());
        request.putParam("weight", weightEdit.getText().toString());
        request.putParam("volumn", volumnEdit.getText().toString());

        request.putParam("fjfno", fjfnoEdit.getText().toString());
        request.putParam("ylpno", ylpnoEdit.getText().toString());
        request.putParam("tagno", tagnoEdit.getText().toString());
        request.putParam("cpuno", cpunoEdit.getText().toString());
        request.putParam("txday", txdayEdit.getText().toString());

        request.putParam("jqxenddate", jqxEndDateEdit.getText().toString());
        request.putParam("syxenddate", syxEndDateEdit.getText().toString());
        request.putParam("yyzenddate", yyzEndDateEdit.getText().toString());
        request.putParam("nsenddate", nsEndDateEdit.getText().toString());
        request.putParam("safeno", safenoEdit.getText().toString());
        request.putParam("safeunit", safeunitEdit.getText().toString());
        request.putParam("ownercode", ownercodeEdit.getText().toString());
        request.putParam("ownertel", ownertelEdit.getText().toString());
        request.putParam("owneraddress", owneraddressEdit.getText().toString());

        request.putParam("chedw", chedwEdit.getText().toString());
        request.putParam("vaddress", vaddressEdit.getText().toString());
        request.putParam("sjsfz", sjsfzEdit.getText().toString());
        request.putParam("sjtel", sjtelEdit.getText().toString());
        request.putParam("sjjsz", sjjszEdit.getText().toString());
        request.putParam("sjaddress", sjaddressEdit.getText().toString());
        request.putParam("comefrom", comeFrom);//来车信息
        request.putParam("gcno",gcnoEdit.getText().toString());

        request.putParam("owener", ownerEdit.getText().toString());
        // "1" when the box is ticked and "0" otherwise, the same encoding that fillForm reads back
        // from getIsblcak.
        request.putParam("isblcak",(noGuakaoCheck.isChecked()? "1":"0") );

        // onResponse closes this dialog on every path, whether the reply reports success or not.
        progressHelper.showDialog();
        // The anonymous subclass supplies two hooks: validate may rewrite parameters before
        // sending, and onResponse handles the reply; no further call is made on the task here.
        new HttpPostTask(request) {

            @Override
            public boolean validate(ServiceRequest2 request) {
                // With encryption turned off, the request goes out with the phone and ID fields in
                // plain text.
                if (AppSettings.isEncrypted!=1)
                    return true;
                // Five sensitive parameters are wrapped with a mask type each: two as mobile
                // numbers, one as a telephone number and two as ID numbers, with values read from
                // the request that submitForm built.
                List<EncryptionValue> values = new ArrayList<EncryptionValue>();
                values.add(new EncryptionValue("sjmb", request.getParam("sjmb"), MaskTypes.mobileNum));
                values.add(new EncryptionValue("ownertel", request.getParam("ownertel"), MaskTypes.mobileNum));
                values.add(new EncryptionValue("sjtel", request.getParam("sjtel"), MaskTypes.telephoneNum));
                values.add(new EncryptionValue("ownercode", request.getParam("ownercode"), MaskTypes.idNum));
                values.add(new EncryptionValue("sjsfz", request.getParam("sjsfz"), MaskTypes.idNum));


                int testCount=0;
                // encryptValues is tried at most four times (testCount 0 to 3), and the loop stops
                // at the first attempt that reports success; if none does nothing is sent.
                while (true) {
                    boolean success=EncryptedValueHelper.encryptValues(values);
                    if (success)
                        break;
                    if (testCount==3)
                        return false;
                    testCount++;
                }

                // Results are written back under the same keys, so each plain value in the request
                // is replaced before sending.
                for (EncryptionValue v:values)
                    request.putParam(v.name, v.value);

                return true;
            }

            @Override
            public void onResponse(String result, boolean success) {
                progressHelper.dismissDialog();
                if (success) {
                    try {
                        // The reply must be a JSON array whose first element carries an integer
                        // num; a non-array reply, an empty array or a missing num throws, and the
                        // catch below reports it as a save failure.
                        JSONObject obj = (JSONObject) JSON.parseArray(result).get(0);
                        int num = obj.getInteger("num");
                        // A positive num counts as success; zero or a negative number shows the
                        // raw reply as a failure.
                        if (num > 0) {
                            // Key 2 is the case that OnRefreshData handles, where this activity is
                            // registered as the helper's refresh listener.
                            progressHelper.refreshData(2);
                            // Only add mode sets RESULT_OK and shows the message here; edit mode
                            // gets its result code and toast in OnRefreshData instead.
                            if (editMode.equals("0")) {
                                // RESULT_OK lets the caller learn a vehicle was added even
                                // though this page stays open.
                                AddVehicleActivity.this.setResult(RESULT_OK);
                                progressHelper.showError("保存成功!");
                            }
                        } else
                            progressHelper.showError("保存失败:" + result);
                    } catch (Exception ex) {
                        progressHelper.showError("保存失败:" + result);
                    }
                } else
                    progressHelper.showError("".equals(result) ? "数据加密失败,请重新操作!" : result);
            }

        };
    }

    @Override
    public void DataToUI() {
        // Prepending "" turns a null title into "null", so the comparison cannot throw; any title
        // other than this exact text keeps add mode.
        if(((""+title).equals("修改车辆")))
        {
            // The extra must deserialize to a Vehicles object, because fillForm calls its getters
            // without a null check.
            vehicle=(Vehicles) getIntent().getSerializableExtra("obj");
            editMode = "1";
            fillForm(vehicle);
        }
    }

    public void InitUI() {

        // This activity is registered as the refresh listener, which ties refreshData(2) in the
        // save reply to OnRefreshData.
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);

        //初始化页面控件
        siteEdit = (EditText) findViewById(R.id.et_site);
        comeFromGroup = (RadioGroup)findViewById(R.id.rg_comefrom);
        guakaoRadio = (RadioButton) findViewById(R.id.rb_guakao);
        guakaoRadio =(RadioButton)findViewById(R.id.rb_guakao);
        hetongRadio = (RadioButton) findViewById(R.id.rb_hetong);
        linshiRadio =(RadioButton) findViewById(R.id.rb_linshi);
        ziyouRadio  =(RadioButton) findViewById(R.id.rb_ziyou);
        noGuakaoCheck =(CheckBox) findViewById(R.id.cb_noguakao);

        qitaInfoImage = (ImageView) findViewById(R.id.im_qitaxinxi);
        chezhuInfoImage = (ImageView) findViewById(R.id.im_chezhuxinxi);

        vehicleNoEdit = (EditText) findViewById(R.id.et_vehticleno);
        mainChaufferEdit = (EditText) findViewById(R.id.et_mainchauffer);
        telEdit = (EditText) findViewById(R.id.et_tel);
        vehicleTypeEdit = (EditText) findViewById(R.id.et_vehicletype);
        gcnoEdit = (EditText)findViewById(R.id.et_gcno);
        buyDateEdit = (EditText) findViewById(R.id.et_buydate);

        lengthEdit = (EditText) findViewById(R.id.et_length);
        widthEdit = (EditText) findViewById(R.id.et_width);
        heightEdit = (EditText) findViewById(R.id.et_height);
        colorEdit = (EditText) findViewById(R.id.et_color);
        weightEdit = (EditText) findViewById(R.id.et_weight);
        volumnEdit = (EditText) findViewById(R.id.et_volumn);

        fjfnoEdit = (EditText) findViewById(R.id.et_fjfno);
        ylpnoEdit = (EditText) findViewById(R.id.et_ylpno);
        tagnoEdit = (EditText) findViewById(R.id.et_tagno);

        cpunoEdit = (EditText) findViewById(R.id.et_cpuno);
        txdayEdit = (EditText) findViewById(R.id.et_txday);
        jqxEndDateEdit = (EditText) findViewById(R.id.et_jqxenddate);
        syxEndDateEdit = (EditText) findViewById(R.id.et_syxenddate);
        yyzEndDateEdit = (EditText) findViewById(R.id.et_yyzenddate);
        nsEndDateEdit = (EditText) findViewById(R.id.et_nsenddate);

        safenoEdit = (EditText) findViewById(R.id.et_safeno);
        safeunitEdit = (EditText) findViewById(R.id.et_safeunit);
        ownercodeEdit = (EditText) findViewById(R.id.et_ownercode);
        ownertelEdit = (EditText) findViewById(R.id.et_ownertel);
        owneraddressEdit = (EditText)findViewById(R.id.et_owneraddress);
        chedwEdit = (EditText) findViewById(R.id.et_chedw);
        vaddressEdit = (EditText) findViewById(R.id.et_vaddress);
        sjsfzEdit = (EditText) findViewById(R.id.et_sjsfz);
        sjtelEdit = (EditText) findViewById(R.id.et_sjtel);
        sjjszEdit = (EditText) findViewById(R.id.et_sjjsz);
        sjaddressEdit = (EditText) findViewById(R.id.et_sjaddress);
        ownerEdit = (EditText)findViewById(R.id.et_owener);

        cancelButton = (Button) findViewById(R.id.bt_cancel);
        saveButton = (Button) findViewById(R.id.bt_svrve);

        comeFromGroup =(RadioGroup)findViewById(R.id.rg_comefrom);
        guakaoRadio =(RadioButton)findViewById(R.id.rb_guakao);
        hetongRadio =(RadioButton)findViewById(R.id.rb_hetong);
        linshiRadio =(RadioButton)findViewById(R.id.rb_linshi);
        ziyouRadio  =(RadioButton)findViewById(R.id.rb_ziyou);
        noGuakaoCheck = (CheckBox)findViewById(R.id.cb_noguakao);

        //收缩展开控件,辅助信息的两个按钮
        qitaInfoOffLayout = (LinearLayout)findViewById(R.id.ll_qitaxinxino_off);
        chezhuInfoOffLayout = (LinearLayout)findViewById(R.id.ll_chezhuxinxino_off);
        //隐藏或者显示的具体的Layout
        qitaInfoLayout = (LinearLayout)findViewById(R.id.ll_qitaxinxi);
        chezhuInfoLayout = (LinearLayout)findViewById(R.id.ll_chezhuxinxi);

        // 设置车长、车宽、车高和载重、体积只能输入数字（可带小数）
        lengthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        volumnEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //初始化车辆类型选择器
        vehicleTypes.add("大车");
        // The type picker offers only these three labels.
        vehicleTypes.add("小车");
        vehicleTypes.add("通用");
        //自动选择车辆来源挂靠
        guakaoRadio.setChecked(true);
        // Set directly because the listener is attached only on the next line, so this first check
        // does not reach it.
        comeFrom = guakaoRadio.getText().toString();
        // The four ids are compared one by one and at most one matches; an id that matches none,
        // such as -1 when the group is cleared, leaves comeFrom unchanged.
        comeFromGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //根据选中的ID记录车辆来源
                if (guakaoRadio.getId() == checkedId)
                    comeFrom = guakaoRadio.getText().toString();
                if (hetongRadio.getId() == checkedId)
                    comeFrom = hetongRadio.getText().toString();
                if (linshiRadio.getId() == checkedId)
                    comeFrom = linshiRadio.getText().toString();
                if (ziyouRadio.getId() == checkedId)
                    comeFrom = ziyouRadio.getText().toString();
            }
        });

        //自动选择车辆所属站点
        siteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        // Clicks on the site field open a picker of the sites held in AppSettings.
        siteEdit.setOnClickListener(this);
        //绑定每一个需要点击打开日期选择控件的事件
        buyDateEdit.setOnClickListener(this);
        jqxEndDateEdit.setOnClickListener(this);
        syxEndDateEdit.setOnClickListener(this);
        yyzEndDateEdit.setOnClickListener(this);
        nsEndDateEdit.setOnClickListener(this);

        //取消、保存按钮及收缩展开事件绑定
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // These header rows only toggle visibility; the fields inside them keep their values and
        // are still sent when collapsed.
        chezhuInfoOffLayout.setOnClickListener(this);
        qitaInfoOffLayout.setOnClickListener(this);

        //车辆类型选择绑定按钮事件
        vehicleTypeEdit.setOnClickListener(this);

    }
    @Override
    public void OnRefreshData(int key) {
        // Only key 2 is handled; any other key does nothing.
        switch (key) {
            case 2:
                // In edit mode the caller gets result code 1 with the new vehicle number under
                // "result". finish() does not return early, so clearForm below still runs.
                if (!editMode.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", vehicleNoEdit.getText().toString());
                    AddVehicleActivity.this.setResult(1, intent);
                    Toast.makeText(this,"保存成功",Toast.LENGTH_LONG).show();
                    finish();
                }
                // In add mode the page stays open and the form is reset for the next vehicle.
                clearForm();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each view matches at most one of them, so one click
        // runs one action.
        if (v==qitaInfoOffLayout)
        {
            if(qitaExpanded){
                //收缩
                qitaInfoLayout.setVisibility(View.GONE);
                // A collapsed section shows the upward icon, and an expanded section shows the
                // down icon.
                qitaInfoImage.setImageResource(R.mipmap.icon_upward_h2);
                qitaExpanded = false;
            }
            else {
                //展开
                qitaInfoLayout.setVisibility(View.VISIBLE);
                qitaInfoImage.setImageResource(R.mipmap.icon_down2_h2);
                qitaExpanded = true;
            }
        }
        if (v==chezhuInfoOffLayout)
        {
            if(chezhuExpanded){
                chezhuInfoLayout.setVisibility(View.GONE);
                chezhuInfoImage.setImageResource(R.mipmap.icon_upward_h2);
                chezhuExpanded = false;
            }
            else {
                chezhuInfoLayout.setVisibility(View.VISIBLE);
                chezhuInfoImage.setImageResource(R.mipmap.icon_down2_h2);
                chezhuExpanded = true;
            }
        }
        //点击绑定用于选择站点的编辑框，跳出选择控件
        if(v==siteEdit){
            //使用通用选择控件
            sitePicker = new OptionPickerDialog<String>(AddVehicleActivity.this);
            sitePicker.setTitle("请选择车辆所属站点");
            sitePicker.setItems(AppSettings.getInstance().getSites());
            sitePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener(){
                @Override
                public void OnClick(Object obj)  {
                    siteEdit.setText(obj.toString());
                }
            });
            sitePicker.show();
        }
        // The five date fields all share showDatePicker, which writes the chosen date back into
        // the field that was tapped.
        if(v==buyDateEdit)
            showDatePicker(buyDateEdit);
        if(v==jqxEndDateEdit)
            showDatePicker(jqxEndDateEdit);
        if(v==syxEndDateEdit)
            showDatePicker(syxEndDateEdit);
        if(v==yyzEndDateEdit)
            showDatePicker(yyzEndDateEdit);
        if(v==nsEndDateEdit)
            showDatePicker(nsEndDateEdit);

        if (v == cancelButton) {
            AddVehicleActivity.this.finish();
        }
        if (v == saveButton) {
            // Validation, the request and any messages all happen inside submitForm.
            submitForm();
        }
        if(v==vehicleTypeEdit){
            //使用通用选择控件
            typePicker = new OptionPickerDialog<String>(AddVehicleActivity.this);
            typePicker.setTitle("请选择车辆类型");
            // The options come from vehicleTypes, so the field only changes to one of its three
            // labels.
            typePicker.setItemsArray(vehicleTypes.toArray());
            typePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener(){
                @Override
                public void OnClick(Object obj)  {
                    vehicleTypeEdit.setText(obj.toString());

                }
            });
            typePicker.show();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitUI calls findViewById, and InitUI must run before
        // DataToUI, because fillForm writes into the views and relies on the radio listener to
        // update comeFrom.
        setContentView(R.layout.activity_addvehicle);
        //加载页面控件,同时处理事件
        InitUI();
        //若要修改车辆，需要获取之前传递的信息，分发绘制到页面控件里
        DataToUI();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers every key, including Back, to the superclass unchanged.
        return super.onKeyDown(keyCode, event);
    }
    //填充具体的值（修改车辆信息调用）
    private void fillForm(Vehicles v) {
        // Checking a source radio below fires the group listener and updates comeFrom; a stored
        // source matching none of the four labels keeps the default guakao selection. getComefrom
        // and getIsblcak have equals called on them, so a null from either throws.
        siteEdit.setText(v.getSite());

        vehicleNoEdit.setText(v.getVehicleno());
        mainChaufferEdit.setText(v.getMAINCHAUFFER());
        telEdit.setText(v.getSjmb());
        vehicleTypeEdit.setText(v.getVehicletype1());
        gcnoEdit.setText(v.getGcno());
        buyDateEdit.setText(v.getBuydate());

        lengthEdit.setText(v.getLength());
        widthEdit.setText(v.getWidth());
        heightEdit.setText(v.getHeight());
        colorEdit.setText(v.getColor());
        weightEdit.setText(v.getWeight());
        volumnEdit.setText(v.getVolumn());

        fjfnoEdit.setText(v.getFjfno());
        ylpnoEdit.setText(v.getJlpno());
        tagnoEdit.setText(v.getTagno());
        cpunoEdit.setText(v.getCpuno());
        txdayEdit.setText(v.getTxday());

        jqxEndDateEdit.setText(v.getJqxenddate());
        syxEndDateEdit.setText(v.getSyxenddate());
        yyzEndDateEdit.setText(v.getYyzenddate());
        nsEndDateEdit.setText(v.getNsenddate());
        safenoEdit.setText(v.getSafeno());
        safeunitEdit.setText(v.getSafeunit());
        ownerEdit.setText(v.getOwener());
        ownercodeEdit.setText(v.getOwnercode());
        ownertelEdit.setText(v.getOwnertel());
        owneraddressEdit.setText(v.getOwneraddress());

        chedwEdit.setText(v.getChedw());
        vaddressEdit.setText(v.getVaddress());
        sjsfzEdit.setText(v.getSjsfz());
        sjtelEdit.setText(v.getSjtel());
        sjjszEdit.setText(v.getSjjsz());
        sjaddressEdit.setText(v.getSjaddress());
        ownerEdit.setText(v.getOwener());

        //填充来源信息
        if(v.getComefrom().equals("挂靠"))
            guakaoRadio.setChecked(true);
        else if(v.getComefrom().equals("合同"))
            hetongRadio.setChecked(true);
        else if(v.getComefrom().equals("临时"))
            linshiRadio.setChecked(true);
        else if(v.getComefrom().equals("自有"))
            ziyouRadio.setChecked(true);

        //按isblcak填充复选框
        if(v.getIsblcak().equals("1"))
            noGuakaoCheck.setChecked(true);
        else
            noGuakaoCheck.setChecked(false);

    }
    //显示选择日期的控件
    private void showDatePicker(final EditText dt) {
        // A new DatePicker opens on the current date, not on the date already in the field.
        final DatePicker picker = new DatePicker(this);
        UiDialog dialog = new UiDialog(this);
        dialog.setContentView(picker);
        // Cancel only closes the dialog and leaves the field's text as it was.
        dialog.addPlainButton("取消");
        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                // getMonth is zero-based, hence the +1, and nothing is zero-padded: month index 2
                // and day 5 give year-3-5, not year-03-05.
                String date = String.format("%d-%d-%d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                dt.setText(date);
            }
        });
        dialog.show();
    }


}
