/*
 * Form screen for adding a vehicle record or editing one, sent to the server as a stored-procedure
 * request. onCreate runs initViews first, which looks up every view, sets defaults and attaches
 * listeners; only then, if the "title" extra is exactly "修改车辆", it takes the Vehicles object from
 * the "obj" extra, switches operationMode to "1" and copies the object into the form with
 * fillForm. Site and vehicle type are picked from ListDialogs, dates from a DatePicker inside a
 * ConfirmDialog, and two sections can be collapsed. Save runs submit, which validates, builds
 * either the modify or the add request from the form and sends it through ApiClient with a
 * SaveVehicleCallback. OnRefreshData with step 2 either returns the vehicle number to the caller
 * and finishes (edit mode) or clears the form for another entry (add mode).
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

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

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ConfirmDialog;
import com.qualaro.t9.widget.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是添加、修改车辆页面
 * 实现了初始化界面，接收用户的输入
 */
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener{

    /**
     * Built in initViews with this activity registered as its RefreshListener and set cancelable.
     */
    MessageHelper pageHelper;
    /**
     * Both dialogs are built fresh on every tap of their field in onClick; the fields only hold
     * the last one shown.
     */
    private ListDialog siteDialog = null;
    private ListDialog vehicleTypeDialog = null;

    /**
     * Only onCreate changes this to "1"; submit picks the procedure from it, and OnRefreshData
     * uses it to decide between finishing and clearing the form.
     */
    String operationMode = "0";		//操作方式 ， 0表示添加车辆，1表示修改
    String title = "";				//标题
    /**
     * Set only in edit mode, from the "obj" intent extra; submit reads its vehicle number as
     * "orvehicleno", so the number as loaded travels next to the possibly edited "vehicleno".
     */
    Vehicles vehicle;
    /**
     * Sent as "comefrom" in submit. This class only reads it, so it keeps whatever
     * ComeFromChangeListener last stored, starting with the "挂靠" checked in initViews.
     */
    String comeFrom = "";			//车辆来源
    /**
     * Holds the two entries added in initViews; the vehicle type dialog shows them through
     * toArray.
     */
    private List<String> vehicleTypes = new ArrayList<String>();    //车辆类型列表
    /**
     * Whether the "other info" section is expanded; onClick flips it together with the layout
     * visibility and the arrow icon, and since it starts true the first tap collapses the section.
     */
    private boolean otherInfoVisible = true;
    /**
     * Same role as otherInfoVisible, for the owner info section.
     */
    private boolean ownerInfoVisible = true;

    /**
     * 这个方法根据vehicle的信息填写界面
     * @param vehicle   车辆实体对象
     */
    private void fillForm(Vehicles vehicle) {
        // Writes straight into the views, so it must run after initViews has looked them up, as
        // onCreate does.
        siteEdit.setText(vehicle.getSite());
        vehicleNoEdit.setText(vehicle.getVehicleno());
        chaufferEdit.setText(vehicle.getMAINCHAUFFER());
        telEdit.setText(vehicle.getSjmb());
        vehicleTypeEdit.setText(vehicle.getVehicletype1());
        gcnoEdit.setText(vehicle.getGcno());

        buyDateEdit.setText(vehicle.getBuydate());
        lengthEdit.setText(vehicle.getLength());
        widthEdit.setText(vehicle.getWidth());
        heightEdit.setText(vehicle.getHeight());
        colorEdit.setText(vehicle.getColor());
        weightEdit.setText(vehicle.getWeight());
        volumnEdit.setText(vehicle.getVolumn());
        fjfnoEdit.setText(vehicle.getFjfno());
        ylpnoEdit.setText(vehicle.getJlpno());
        tagnoEdit.setText(vehicle.getTagno());

        cpunoEdit.setText(vehicle.getCpuno());
        txdayEdit.setText(vehicle.getTxday());
        jqxEndDateEdit.setText(vehicle.getJqxenddate());
        syxEndDateEdit.setText(vehicle.getSyxenddate());
        yyzEndDateEdit.setText(vehicle.getYyzenddate());
        nsEndDateEdit.setText(vehicle.getNsenddate());
        safenoEdit.setText(vehicle.getSafeno());
        safeunitEdit.setText(vehicle.getSafeunit());

        ownerEdit.setText(vehicle.getOwener());
        ownerCodeEdit.setText(vehicle.getOwnercode());
        ownerTelEdit.setText(vehicle.getOwnertel());
        ownerAddressEdit.setText(vehicle.getOwneraddress());
        chedwEdit.setText(vehicle.getChedw());
        vaddressEdit.setText(vehicle.getVaddress());

        sjsfzEdit.setText(vehicle.getSjsfz());
        sjtelEdit.setText(vehicle.getSjtel());
        sjjszEdit.setText(vehicle.getSjjsz());
        sjaddressEdit.setText(vehicle.getSjaddress());
        ownerEdit.setText(vehicle.getOwener());

        // Only these four exact strings check a radio button; any other source value leaves the
        // "挂靠" default from initViews checked, so the form then shows and later sends "挂靠".
        if(vehicle.getComefrom().equals("挂靠"))
            guakaoRadio.setChecked(true);
        else if(vehicle.getComefrom().equals("合同"))
            hetongRadio.setChecked(true);
        else if(vehicle.getComefrom().equals("临时"))
            linshiRadio.setChecked(true);
        else if(vehicle.getComefrom().equals("自有"))
            ziyouRadio.setChecked(true);
        // "1" checks the box and any other value clears it; submit turns the box back into "1" or
        // "0" for "isblcak".
        noGuakaoCheck.setChecked(vehicle.getIsblcak().equals("1"));
    }

    /**
     * 这个方法检验界面中用户输入的信息
     * @return true说明校验通过
     */
    private boolean validateInput() {
        // Fields are checked in a fixed order and only the first empty one is reported, e.g.
        // vehicle number filled but driver empty gives "请输入驾驶员！". Only an empty string fails, so
        // text made of spaces passes.
        String message = "";
        if(vehicleNoEdit.getText().toString().equals("")) {
            message = "请输入车号！";
        }else if(chaufferEdit.getText().toString().equals("")) {
            message = "请输入驾驶员！";
        }else if(telEdit.getText().toString().equals("")) {
            message = "请输入手机号码！";
        }else if(vehicleTypeEdit.getText().toString().equals("")) {
            message = "请输入车辆类型！";
        }else if(lengthEdit.getText().toString().equals("")) {
            message = "请输入车长！";
        }else if(widthEdit.getText().toString().equals("")) {
            message = "请输入车宽！";
        }else if(heightEdit.getText().toString().equals("")) {
            message = "请输入车高！";
        }else if(weightEdit.getText().toString().equals("")) {
            message = "请输入载重！";
        }else if(volumnEdit.getText().toString().equals("")) {
            message = "请输入体积！";
        }else
            return true;
        // Reached only when one of the checks above set a message; the caller then stops before
        // building any request.
        Toast.makeText(AddVehicleActivity.this,message,Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * 这个方法清空界面
     */
    private void resetForm() {
        // Restores the site to the current user's site, the same default initViews sets, rather
        // than leaving it blank like the other fields.
        siteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        vehicleNoEdit.setText("");
        chaufferEdit.setText("");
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
        ownerCodeEdit.setText("");
        ownerTelEdit.setText("");
        ownerAddressEdit.setText("");
        chedwEdit.setText("");
        vaddressEdit.setText("");

        sjsfzEdit.setText("");
        sjtelEdit.setText("");
        sjjszEdit.setText("");
        sjaddressEdit.setText("");

        ownerEdit.setText("");
        // Puts the vehicle source back to its default, and since the checkbox is cleared as well,
        // the next submit sends "isblcak" as "0".
        guakaoRadio.setChecked(true);
        noGuakaoCheck.setChecked(false);
    }


    /**
     * 这个方法提交数据到后台
     */
    private void submit() {
        //检验输入信息
        if(!validateInput()){
            // A failed check sends nothing; validateInput has already shown the toast.
            return;
        }
        ServiceRequest2 request;
        // "1" selects the modify procedure; any other value, including the initial "0", selects
        // the add procedure.
        if(operationMode.equals("1")) {
            request = new ServiceRequest2("USP_MODIFY_VEHICLE_APP_V3");
            // Taken from the loaded Vehicles object, not from the form, so it is the number the
            // record had before editing.
            request.putParam("orvehicleno",vehicle.getVehicleno());
        }else {
            request = new ServiceRequest2("USP_ADD_VEHICLE_APP_V3");
        }
        // Each value is sent as the raw field text, so optional fields left blank go out as empty
        // strings and the numeric fields go out as text.
        request.putParam("site", siteEdit.getText().toString());
        request.putParam("vehicleno", vehicleNoEdit.getText().toString());
        request.putParam("mainchauffer", chaufferEdit.getText().toString());
        request.putParam("sjmb", telEdit.getText().toString());
        request.putParam("vehicletype1", vehicleTypeEdit.getText().toString());

        request.putParam("buydate", buyDateEdit.getText().toString());
        request.putParam("length", lengthEdit.getText().toString());
        request.putParam("width", widthEdit.getText().toString());
        request.putParam("height",heightEdit.getText().toString());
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

        request.putParam("ownercode", ownerCodeEdit.getText().toString());
        request.putParam("ownertel", ownerTelEdit.getText().toString());
        request.putParam("owneraddress", ownerAddressEdit.getText().toString());
        request.putParam("chedw", chedwEdit.getText().toString());
        request.putParam("vaddress", vaddressEdit.getText().toString());

        request.putParam("sjsfz", sjsfzEdit.getText().toString());
        request.putParam("sjtel", sjtelEdit.getText().toString());
        request.putParam("sjjsz", sjjszEdit.getText().toString());
        request.putParam("sjaddress",sjaddressEdit.getText().toString());
        // Sent from the comeFrom field, not read from the radio group here, so it carries whatever
        // the group listener last stored.
        request.putParam("comefrom", comeFrom);

        request.putParam("gcno", gcnoEdit.getText().toString());
        request.putParam("owener", ownerEdit.getText().toString());
        // The checkbox maps to "1" when checked and "0" otherwise, matching what fillForm reads
        // back.
        request.putParam("isblcak", noGuakaoCheck.isChecked()?"1":"0");

        //把信息发送给后台
        ApiClient apiClient = new ApiClient();
        // The send call returns without the result; the outcome reaches the SaveVehicleCallback,
        // which is given this activity.
        apiClient.send(request, new SaveVehicleCallback(this));
    }

    /**
     * 保存完成后的回调，step为2时表示保存成功
     * @param step 回调步骤
     */
    @Override
    public void OnRefreshData(int step) {
        // Any step other than 2 is ignored.
        if(step==2) {
            // In edit mode the caller gets result code 1 with the vehicle number under "result",
            // then the activity finishes. In add mode the screen stays open and resetForm clears
            // it for the next vehicle.
            if(!operationMode.equals("0")) {
                Intent intent = new Intent();
                intent.putExtra("result", vehicleNoEdit.getText().toString());
                setResult(1, intent);
                Toast.makeText(AddVehicleActivity.this, "保存成功",Toast.LENGTH_LONG).show();
                this.finish();
            }
            resetForm();
        }
    }

    /**
     * Passes every key straight to BaseActivity without changing the behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 在这个方法实现界面内相应操作
     */
    @Override
    public void onClick(View v) {
        // The view is matched by identity against each control; the checks are separate ifs, and
        // each view matches at most one of them.
        if(v == otherInfoToggle) {
            if(otherInfoVisible) {
                // Collapsing hides the section with GONE and shows the upward arrow; expanding
                // shows it again with the downward arrow.
                otherInfoLayout.setVisibility(View.GONE);
                otherInfoArrow.setImageResource(R.mipmap.icon_upward_h2);
                otherInfoVisible = false;
            }else {
                otherInfoLayout.setVisibility(View.VISIBLE);
                otherInfoArrow.setImageResource(R.mipmap.icon_down2_h2);
                otherInfoVisible = true;
            }
        }
        if(v == ownerInfoToggle) {
            if(ownerInfoVisible) {
                ownerInfoLayout.setVisibility(View.GONE);
                ownerInfoArrow.setImageResource(R.mipmap.icon_upward_h2);
                ownerInfoVisible = false;
            }else {
                ownerInfoLayout.setVisibility(View.VISIBLE);
                ownerInfoArrow.setImageResource(R.mipmap.icon_down2_h2);
                ownerInfoVisible = true;
            }
        }
        if(v == siteEdit) {
            // The site list is read from AppSettings each time, and the chosen site goes to
            // SitePickListener.
            siteDialog = new ListDialog<>(this);
            siteDialog.setTitle("请选择车辆所属站点");
            siteDialog.setItems(AppSettings.getInstance().getSites());
            siteDialog.setOnItemPickListener(new SitePickListener(this));
            siteDialog.show();
        }
        // Each of the five date fields opens the same picker, which writes back into the field
        // that was tapped.
        if(v == buyDateEdit) {
            showDatePicker(buyDateEdit);
        }
        if(v == jqxEndDateEdit) {
            showDatePicker(jqxEndDateEdit);
        }
        if(v == syxEndDateEdit) {
            showDatePicker(syxEndDateEdit);
        }
        if(v == yyzEndDateEdit) {
            showDatePicker(yyzEndDateEdit);
        }
        if(v == nsEndDateEdit) {
            showDatePicker(nsEndDateEdit);
        }
        // Finishes without setting a result, so the calling screen receives no result data from
        // this path.
        if(v == cancelButton) {
            this.finish();
        }
        if(v == saveButton) {
            submit();
        }
        if(v == vehicleTypeEdit) {
            // The two-entry type list is offered through a fresh dialog, and the chosen item goes
            // to VehicleTypePickListener.
            vehicleTypeDialog = new ListDialog<>(this);
            vehicleTypeDialog.setTitle("请选择车辆类型");
            vehicleTypeDialog.setItems(vehicleTypes.toArray());
            vehicleTypeDialog.setOnItemPickListener(new VehicleTypePickListener(this));
            vehicleTypeDialog.show();

        }
    }

    /**
     * 这个方法弹出日期选择窗口
     *
     * @param dateEdit 文本框对象
     */
    private void showDatePicker(EditText dateEdit) {
        // A new DatePicker is built on each call; the confirm button hands both the picker and the
        // target field to DatePickerListener, which is given this activity as well.
        DatePicker datePicker = new DatePicker(this);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentView(datePicker);
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("确定",new DatePickerListener(this,datePicker,dateEdit));
        dialog.show();
    }

    /**
     * 这个方法是车辆信息页面
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_addvehicle);
        // The same extra serves as the window title and as the switch between add and edit mode,
        // so the caller has to supply it.
        title = getIntent().getStringExtra("title");
        setTitle(title);

        initViews();

        // Only this exact title enters edit mode; any other title, such as one for adding, keeps
        // operationMode at "0" and the defaults from initViews.
        if(title.equals("修改车辆")) {
            // The extra must hold a Vehicles object, since it is cast directly and fillForm then
            // reads its fields.
            vehicle = (Vehicles) getIntent().getSerializableExtra("obj");
            operationMode = "1";

            fillForm(vehicle);
        }
    }

    /**
     * 这个方法初始化界面控件并设置监听
     */
    public void initViews() {
        // Public, but onCreate is the caller here, and it runs this once before anything reads the
        // view fields.
        pageHelper = new MessageHelper(this);
        pageHelper.setRefreshListener(this);
        pageHelper.setCancelable(true);
        // Every view field declared at the end of the class is assigned here; none of them is
        // usable before this method runs.
        siteEdit = (EditText) findViewById(R.id.et_site);
        comeFromGroup = (RadioGroup) findViewById(R.id.rg_comefrom);
        guakaoRadio = (RadioButton) findViewById(R.id.rb_guakao);
        guakaoRadio = (RadioButton) findViewById(R.id.rb_guakao);
        hetongRadio = (RadioButton) findViewById(R.id.rb_hetong);
        linshiRadio = (RadioButton) findViewById(R.id.rb_linshi);
        ziyouRadio = (RadioButton) findViewById(R.id.rb_ziyou);
        noGuakaoCheck = (CheckBox) findViewById(R.id.cb_noguakao);
        otherInfoArrow = (ImageView) findViewById(R.id.im_qitaxinxi);
        ownerInfoArrow = (ImageView) findViewById(R.id.im_chezhuxinxi);
        vehicleNoEdit = (EditText) findViewById(R.id.et_vehticleno);
        chaufferEdit = (EditText) findViewById(R.id.et_mainchauffer);
        telEdit = (EditText) findViewById(R.id.et_tel);
        vehicleTypeEdit = (EditText) findViewById(R.id.et_vehicletype);
        gcnoEdit = (EditText) findViewById(R.id.et_gcno);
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
        ownerCodeEdit = (EditText) findViewById(R.id.et_ownercode);
        ownerTelEdit = (EditText) findViewById(R.id.et_ownertel);
        ownerAddressEdit = (EditText) findViewById(R.id.et_owneraddress);
        chedwEdit = (EditText) findViewById(R.id.et_chedw);
        vaddressEdit = (EditText) findViewById(R.id.et_vaddress);
        sjsfzEdit = (EditText) findViewById(R.id.et_sjsfz);
        sjtelEdit = (EditText) findViewById(R.id.et_sjtel);
        sjjszEdit = (EditText) findViewById(R.id.et_sjjsz);
        sjaddressEdit = (EditText) findViewById(R.id.et_sjaddress);
        ownerEdit = (EditText) findViewById(R.id.et_owener);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        saveButton = (Button) findViewById(R.id.bt_svrve);
        comeFromGroup = (RadioGroup) findViewById(R.id.rg_comefrom);
        guakaoRadio = (RadioButton) findViewById(R.id.rb_guakao);
        hetongRadio = (RadioButton) findViewById(R.id.rb_hetong);
        linshiRadio = (RadioButton) findViewById(R.id.rb_linshi);
        ziyouRadio = (RadioButton) findViewById(R.id.rb_ziyou);
        noGuakaoCheck = (CheckBox) findViewById(R.id.cb_noguakao);
        otherInfoToggle = (LinearLayout) findViewById(R.id.ll_qitaxinxino_off);
        ownerInfoToggle = (LinearLayout) findViewById(R.id.ll_chezhuxinxino_off);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_qitaxinxi);
        ownerInfoLayout = (LinearLayout) findViewById(R.id.ll_chezhuxinxi);

        // 尺寸、载重、体积只允许输入小数
        lengthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Switches the keyboard to numbers with a decimal point for the size, load and volume
        // fields; it does not stop them being left empty, which validateInput checks.
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        volumnEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The only vehicle types offered; the type field is filled by picking one of them from the
        // dialog.
        vehicleTypes.add("大车");
        vehicleTypes.add("小车");
        // Checked after the group listener is attached, so this default reaches
        // ComeFromChangeListener and comeFrom starts as "挂靠".
        comeFromGroup.setOnCheckedChangeListener(new ComeFromChangeListener(this));
        // Makes "挂靠" the default vehicle source.
        guakaoRadio.setChecked(true);
        // Starts the site field on the current user's site; the site dialog can replace it.
        siteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        // Site, type and date fields open pickers on tap, while the toggles and buttons share the
        // same onClick.
        siteEdit.setOnClickListener(this);
        buyDateEdit.setOnClickListener(this);
        jqxEndDateEdit.setOnClickListener(this);
        syxEndDateEdit.setOnClickListener(this);
        yyzEndDateEdit.setOnClickListener(this);
        nsEndDateEdit.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        ownerInfoToggle.setOnClickListener(this);
        otherInfoToggle.setOnClickListener(this);
        vehicleTypeEdit.setOnClickListener(this);
    }


    //以下是控件定义区
    EditText siteEdit;					//所属站点
    /**
     * Assigned in initViews; every view field below keeps null until then.
     */
    private RadioGroup comeFromGroup;	//车辆来源
    RadioButton guakaoRadio;			//挂靠
    RadioButton hetongRadio;			//合同
    RadioButton linshiRadio;			//临时
    RadioButton ziyouRadio;			//自有
    /**
     * Read and written as the "isblcak" value, "1" when checked.
     */
    private CheckBox noGuakaoCheck;
    private ImageView ownerInfoArrow;	//车主信息展开图标

    private ImageView otherInfoArrow;	//其它信息展开图标
    private LinearLayout ownerInfoToggle;	//车主信息展开控件
    private LinearLayout otherInfoToggle;	//其它信息展开控件
    private LinearLayout ownerInfoLayout;	//车主信息布局
    private LinearLayout otherInfoLayout;//其它信息布局

    private EditText vehicleNoEdit;		//车号
    private EditText chaufferEdit;			//主司机
    private EditText telEdit;				//手机号码
    EditText vehicleTypeEdit;		//车辆类型
    /**
     * Sent as "gcno" and filled from getGcno in edit mode.
     */
    private EditText gcnoEdit;

    private EditText buyDateEdit;			//购车时间
    private EditText lengthEdit;			//车长
    private EditText widthEdit;			//车宽
    private EditText heightEdit;			//车高
    private EditText colorEdit;			//颜色
    private EditText weightEdit;			//载重
    private EditText volumnEdit;			//体积
    /**
     * These three fields are sent as "fjfno", "ylpno" and "tagno"; in edit mode ylpnoEdit is
     * filled from getJlpno.
     */
    private EditText fjfnoEdit;
    private EditText ylpnoEdit;
    private EditText tagnoEdit;

    private EditText cpunoEdit;
    /**
     * Filled from and sent as "txday"; unlike the other date fields it has no click listener and
     * is typed in.
     */
    private EditText txdayEdit;
    private EditText jqxEndDateEdit;		//交强险到期
    /**
     * Date field sent as "syxenddate" and filled through the shared date picker.
     */
    private EditText syxEndDateEdit;
    private EditText yyzEndDateEdit;		//营运证到期
    private EditText nsEndDateEdit;		//年审到期
    private EditText safenoEdit;			//保险单号
    private EditText safeunitEdit;		//保险公司

    private EditText ownerEdit;			//车主
    /**
     * Filled from and sent as "ownercode".
     */
    private EditText ownerCodeEdit;
    private EditText ownerTelEdit;			//车主电话
    private EditText ownerAddressEdit;	//车主地址
    /**
     * Filled from and sent as "chedw".
     */
    private EditText chedwEdit;
    private EditText vaddressEdit;		//车辆地址

    private EditText sjsfzEdit;			//司机身份证
    private EditText sjtelEdit;			//司机电话
    private EditText sjjszEdit;			//司机驾驶证
    private EditText sjaddressEdit;		//司机住址

    private Button cancelButton;			//取消按钮
    private Button saveButton;			//保存按钮

    /**
     * Left empty; this screen fills its views in fillForm and resetForm instead.
     */
    @Override
    public void DataToUI() {
    }
}
