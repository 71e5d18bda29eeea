/*
 * Builds a dispatch-plan form, optionally prefilled from a KuaiZhao order passed in the intent,
 * checks its required fields and posts everything as one stored-procedure request. onCreate calls
 * readIntent, InitUI and DataToUI in that order: readIntent sets activityType and the order,
 * InitUI binds the main widgets and listeners, and DataToUI fills the site and settlement lists,
 * then inflates the vehicle stub, which copies the order into the fields. Taps reach onClick,
 * which opens choice dialogs, the vehicle chooser or submitDispatch. Picking the vehicle site
 * starts a background area-database lookup that appends to the synchronized address lists.
 * OnRefreshData treats code 0 as a finished save, and submitDispatch passes 0 to the helper that
 * has this activity as its listener.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DispatchPlanActivity extends BaseActivity implements MessageHelper.RefreshListener,View.OnClickListener, RightPicEditText.RightPicClickListener {
    /**
     * Set only when ACTIVITY_TYPE is 777; showDispatchUnitInformation copies it into the form and
     * submitDispatch reads its order number.
     */
    private KuaiZhao kuaiZhaoOrder;
    private RightPicEditText billDateEt;
    private EditText customerEt;
    private EditText telEt;
    /**
     * Package-private; onClick and the choice-dialog listener compare against this reference by
     * identity to decide whether to start the address lookup.
     */
    EditText vehicleSiteEt;
    private EditText goodsNameEt;
    private EditText quantityEt;
    private EditText weightEt;
    private EditText volumeEt;
    private EditText accTransEt;
    private EditText accTypeEt;
    private EditText codAmountEt;
    private Button saveButton;
    private EditText endSiteEt;
    private EditText bsiteManEt;
    private EditText loadingPlaceEt;
    private EditText addressEt;
    private EditText ewebIdEt;
    private EditText remarkEt;
    private EditText vehicleNoEt;
    private EditText driverNameEt;
    private EditText driverPhoneEt;
    private EditText accidentPlaceEt;
    private EditText provinceEt;
    private EditText cityEt;
    private EditText areaEt;
    private EditText townEt;
    /**
     * Root of the inflated vehicle/driver section. vehicleNoEt, driverNameEt, driverPhoneEt and
     * accidentPlaceEt stay null until inflateVehicleSection runs.
     */
    private View inflatedAddView = null;
    private ViewStub addViewStub;
    private MessageHelper progressHelper;
    private int activityType = 0;
    private SearchSingleDialog choiceDialog;

    /**
     * Synchronized because obtainAddressList appends to these lists from a worker thread while the
     * UI thread reads addresses for logging. Entries at the same index in the five lists come from
     * the same database row.
     */
    private List<String> provinces = Collections.synchronizedList(new ArrayList<String>());
    private List<String> cities = Collections.synchronizedList(new ArrayList<String>());
    private List<String> counties = Collections.synchronizedList(new ArrayList<String>());
    private List<String> towns = Collections.synchronizedList(new ArrayList<String>());
    List<String> addresses = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds only sites whose parent site equals the current user's base site; it feeds both site
     * choosers.
     */
    private ArrayList<String> branchSites = new ArrayList<>();
    private ArrayList<String> allSites = new ArrayList<>();
    private ArrayList<String> accTypes = new ArrayList<>();

    @Override
    public void DataToUI() {
        // allSites takes every web's site. The second pass keeps only webs whose parentsite equals
        // the user's BSite, so with BSite "A" and webs X (parent A) and Y (parent B), branchSites
        // becomes [X]. Both lists are appended to without clearing.
        ArrayList<Web> webs = AppSettings.getInstance().getWebs();
        for (int i = 0; i < webs.size(); i++) {
            allSites.add(webs.get(i).getSite());
        }
        for (int i = 0; i < webs.size(); i++) {
            if (webs.get(i).getParentsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                branchSites.add(webs.get(i).getSite());
            }
        }
        // Replaces the settlement-type list with the resource array rather than appending to it.
        accTypes=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.acctype_list)));

        // Must run after InitUI, because showDispatchUnitInformation writes into fields bound
        // there. It must also run once only, since ViewStub.inflate fails once the stub has left
        // its parent.
        inflateVehicleSection();
    }

    /**
     * 读取页面类型，类型为777时读取快照信息
     */
    private void readIntent() {
        // Defaults to 0 when the extra is absent, which leaves the form unfilled and kuaiZhaoOrder
        // null.
        activityType = getIntent().getIntExtra("ACTIVITY_TYPE", 0);
        if (activityType == 777) {
            kuaiZhaoOrder = (KuaiZhao) getIntent().getSerializableExtra("KuaiZhao");
        }
    }

    public void InitUI() {
        ScrollView dispatchSv = (ScrollView) findViewById(R.id.dispatchSv);
        LinearLayout dispatchLl = (LinearLayout) findViewById(R.id.dispatchLl);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.okprocessRg);
        RadioButton deliveryRb = (RadioButton) findViewById(R.id.deliveryRb);
        RadioButton sendRb = (RadioButton) findViewById(R.id.sendRb);
        saveButton = (Button) findViewById(R.id.dispatchSaveBtn);
        billDateEt = (RightPicEditText) findViewById(R.id.billdateRpet);
        customerEt = (EditText) findViewById(R.id.customerEt);
        telEt = (EditText) findViewById(R.id.telEt);
        vehicleSiteEt = (EditText) findViewById(R.id.mbEt);
        goodsNameEt = (EditText) findViewById(R.id.productEt);
        endSiteEt = (EditText) findViewById(R.id.esiteEt);
        bsiteManEt = (EditText) findViewById(R.id.bsitemanEt);
        loadingPlaceEt = (EditText) findViewById(R.id.loadingPlaceEt);
        addressEt = (EditText) findViewById(R.id.addrEt);
        ewebIdEt = (EditText) findViewById(R.id.ewebidEt);

        quantityEt = (EditText) findViewById(R.id.qtyEt);
        weightEt = (EditText) findViewById(R.id.weightEt);
        volumeEt = (EditText) findViewById(R.id.volumnEt);
        accTransEt = (EditText) findViewById(R.id.acctransEt);

        accTypeEt = (EditText) findViewById(R.id.acctypeEt);
        codAmountEt = (EditText) findViewById(R.id.accdaishouEt);
        EditText billsEt = (EditText) findViewById(R.id.billsEt);
        RightPicEditText salesmanEt = (RightPicEditText) findViewById(R.id.yewuyuanRpet);
        remarkEt = (EditText) findViewById(R.id.remarkEt);

        addViewStub = (ViewStub) findViewById(R.id.addVs);
        provinceEt = (EditText) findViewById(R.id.edSheng);
        cityEt = (EditText) findViewById(R.id.edCity);
        areaEt = (EditText) findViewById(R.id.edArea);
        townEt = (EditText) findViewById(R.id.edTown);

        // Default bill time is now, zero-padded; showDispatchUnitInformation overwrites it with
        // the order date when prefilling.
        billDateEt.setText(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
        billDateEt.setOnRightPicClickListener(this);

        // These three fields open choice dialogs through onClick instead of being typed into.
        vehicleSiteEt.setOnClickListener(this);
        accTypeEt.setOnClickListener(this);
        ewebIdEt.setOnClickListener(this);

        provinceEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        cityEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        areaEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        townEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The helper reports back through OnRefreshData, so registering this activity as its
        // listener is what lets a successful save close the screen.
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void OnRefreshData(int msg) {
        // Codes other than 0 are ignored. Code 0 shows the saved toast, returns RESULT_OK to the
        // caller and finishes.
        if (msg == 0) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch works by view identity. vehicleNoEt and accidentPlaceEt only match after the
        // stub is inflated and their listeners are set to this activity. Both site fields draw
        // from branchSites, and null as the next field means nothing gets focus afterwards.
        if (view == saveButton) {
            submitDispatch();
        } else if (view == vehicleSiteEt) {
            showChoiceDialog("请选择网点", branchSites, vehicleSiteEt, null);
        } else if (view == accTypeEt) {
            showChoiceDialog("请选择结算方式", accTypes, accTypeEt, null);
        }  else if (view == vehicleNoEt) {
            showVehicleChooser();
        } else if (view == accidentPlaceEt) {
        } else if (view == ewebIdEt) {
            showChoiceDialog("请选择网点", branchSites, ewebIdEt, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_plan);
        // Any exception during setup is only printed, so the activity stays open with whatever had
        // been bound before the failure.
        try {
            setTitle("调度计划");
            readIntent();
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rightPicClick(View view) {
        // Only the bill-date field's right icon opens the picker.
        if (view == billDateEt) {
            showDatePicker("请选择日期", billDateEt);
        }
    }

    /**
     * 日期选择框
     */
    private void showDatePicker(String alertTitle, final EditText editText) {
        // 显示日期
        final DatePicker datePicker = new DatePicker(this);
        final UiDialog dialog = new UiDialog(this);
        dialog.setTitle(alertTitle);
        dialog.setContentView(datePicker);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog alertDialog, String item) {
                // DatePicker months are zero-based, hence the +1. %d does not zero-pad, so month
                // 3, day 7 gives "-3-7", unlike the padded default set in InitUI. The time part is
                // the current clock time, not a picked time.
                editText.setText(String.format("%d-%d-%d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()) +
                        " " + DateUtils2.formatNow("HH:mm:ss"));
            }
        });
        dialog.show();
    }

    /**
     * 选择列表项，写入选中的输入框后让下一个输入框获得焦点
     */
    private void showChoiceDialog(String title, ArrayList<String> choices, final EditText selectedEditText,
                                  final EditText nextFocusedEditText) {
        // A new dialog is created on each call and replaces the previous reference in
        // choiceDialog.
        choiceDialog = new SearchSingleDialog(this);
        choiceDialog.show();
        choiceDialog.setTitle(title);
        choiceDialog.setItems(choices);
        choiceDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object s) {
                // Writes the chosen item's text. focusAndShowKeyboard does nothing when
                // nextFocusedEditText is null, which is how every caller here invokes it.
                selectedEditText.setText(s.toString());
                focusAndShowKeyboard(nextFocusedEditText);
                if (selectedEditText == vehicleSiteEt) {
                    // The database lookup runs on a new thread so the UI is not blocked. Each
                    // selection starts another thread, and the synchronized obtainAddressList
                    // makes them run one at a time.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            obtainAddressList(vehicleSiteEt.getText().toString());
                        }
                    }).start();
                    // Logged right after the thread starts, so it usually shows the list from
                    // before this lookup has filled it.
                    AppLog.debug("DispatchPlanActivity", "showChoiceDialog mAddressList = " + addresses.toString());
                }
            }
        });
    }

    private void focusAndShowKeyboard(EditText editText){
        if (editText != null) {
            editText.setFocusable(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, so if the keyboard is already
            // visible this call hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 加载车辆与司机信息区域
     */
    private void inflateVehicleSection() {
        // inflate replaces the stub with its layout and returns the root. The four fields below
        // are looked up inside that root, not the activity layout.
        inflatedAddView = addViewStub.inflate();
        vehicleNoEt = (EditText) inflatedAddView.findViewById(R.id.vnoEt);
        driverNameEt = (EditText) inflatedAddView.findViewById(R.id.chaufferEt);
        driverPhoneEt = (EditText) inflatedAddView.findViewById(R.id.chauffermbEt);
        accidentPlaceEt = (EditText) inflatedAddView.findViewById(R.id.accduantuEt);
        vehicleNoEt.setOnClickListener(this);
        accidentPlaceEt.setOnClickListener(this);

        // Prefilling happens here because vehicleSiteEt and the other main fields are already
        // bound by InitUI at this point.
        if (activityType == 777) {
            showDispatchUnitInformation();
        }
    }

    /**
     * 将快照信息显示到框中
     */
    private void showDispatchUnitInformation() {
        // Copies order values into the form. Freight, collection amount and loading place are
        // cleared, the shipper also fills the sender-person field, and the order-receiving site
        // comes from the logged-in user, not the order.
        billDateEt.setText(kuaiZhaoOrder.getOrderdate());
        customerEt.setText(kuaiZhaoOrder.getShipper());
        telEt.setText(kuaiZhaoOrder.getShippertel());
        AppLog.warn("DispatchPlanActivity", "showDispatchUnitInformation: 许彻网点" + kuaiZhaoOrder.getBsite());
        vehicleSiteEt.setText(kuaiZhaoOrder.getBsite());
        goodsNameEt.setText(kuaiZhaoOrder.getProduct());
        quantityEt.setText(kuaiZhaoOrder.getQty());
        weightEt.setText(kuaiZhaoOrder.getWeight());
        volumeEt.setText(kuaiZhaoOrder.getVolumn());
        accTransEt.setText("");
        accTypeEt.setText(kuaiZhaoOrder.getAcctype());
        codAmountEt.setText("");
        endSiteEt.setText(kuaiZhaoOrder.getEsite());
        bsiteManEt.setText(kuaiZhaoOrder.getShipper());
        loadingPlaceEt.setText("");
        addressEt.setText(kuaiZhaoOrder.getShipaddr());
        ewebIdEt.setText(AppSettings.getInstance().getCurrentUser().getLoginwebid());
        remarkEt.setText(kuaiZhaoOrder.getRemark());
    }

    /**
     * 提交调度计划
     */
    private void submitDispatch() {
        // Required fields are checked in screen order, and the first empty one stops submission
        // with its own toast. Weight, volume, freight, collection amount and remarks are optional.
        if (TextUtils.isEmpty(billDateEt.getText().toString())) {
            Toast.makeText(this, "开单时间不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(customerEt.getText().toString())) {
            Toast.makeText(this, "客户名称不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(telEt.getText().toString())) {
            Toast.makeText(this, "联系电话不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(vehicleSiteEt.getText().toString())) {
            Toast.makeText(this, "需车网点不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(goodsNameEt.getText().toString())) {
            Toast.makeText(this, "货名不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(quantityEt.getText().toString())) {
            Toast.makeText(this, "件数不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // This field lives in the inflated stub, so it is non-null only after inflateVehicleSection
        // has run.
        if (TextUtils.isEmpty(vehicleNoEt.getText().toString())) {
            Toast.makeText(this, "车号不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driverNameEt.getText().toString())) {
            Toast.makeText(this, "司机姓名不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driverPhoneEt.getText().toString())) {
            Toast.makeText(this, "司机电话不允许为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = new Date(System.currentTimeMillis());
        format.format(d);
        String vno = vehicleNoEt.getText().toString();
        String chauffer = driverNameEt.getText().toString();
        String chauffermb = driverPhoneEt.getText().toString();
        String accduantu = accidentPlaceEt.getText().toString();
        // Both times are formatted from the same instant d, so gotime and arrivedtime are always
        // equal.
        SimpleDateFormat format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            String gotime = format1.format(d);
            String arrivedtime = format1.format(d);

        String vno2orderno=kuaiZhaoOrder.getOrderno();

        // Parameter names carry positional suffixes expected by the named procedure. The first
        // block describes the dispatch leg and the second block the order record.
        ServiceRequest2 request = new ServiceRequest2("USP_DISPATCH_DUANTU_WEB_APP_V3");
        request.putParam("billno_1", "");
        request.putParam("vno_2", vno);
        request.putParam("chauffer_3", chauffer);
        request.putParam("chauffermb_4", chauffermb);
        request.putParam("accduantu_5", accduantu);
        request.putParam("gotime_6", gotime);
        request.putParam("arrivedtime_7", arrivedtime);
        request.putParam("chedw_8", "");
        request.putParam("sjjsz_9", "");
        request.putParam("sjaddress_10", "");
        request.putParam("state_11", "");
        request.putParam("accdtstate_12", "0");
        request.putParam("orderno",vno2orderno);


        request.putParam("billdate_2", billDateEt.getText().toString());
        // Sent as a fixed value; the radio group bound in InitUI is not read.
        request.putParam("okprocess_3", "接货");
        request.putParam("customer_4", customerEt.getText().toString());
        request.putParam("tel_5", telEt.getText().toString());
        request.putParam("mb_6", vehicleSiteEt.getText().toString());
        request.putParam("product_7", goodsNameEt.getText().toString());
        // The base site comes from the logged-in user, not from vehicleSiteEt, which is sent
        // separately as mb_6.
        request.putParam("bsite_8", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("bsiteman_9", bsiteManEt.getText().toString());
        // Empty numeric fields become "0". Weight and volume are tested untrimmed, so "  " is sent
        // as is. Quantity, freight and collection amount are tested trimmed but sent untrimmed: "
        // " becomes "0", while " 5" is sent as " 5".
        request.putParam("weight_10", TextUtils.isEmpty(weightEt.getText().toString()) ? "0" : weightEt.getText().toString());
        request.putParam("volumn_11", TextUtils.isEmpty(volumeEt.getText().toString()) ? "0" : volumeEt.getText().toString());
        request.putParam("qty_12", TextUtils.isEmpty(quantityEt.getText().toString().trim()) ? "0" : quantityEt.getText().toString());
        request.putParam("acctrans_13", TextUtils.isEmpty(accTransEt.getText().toString().trim()) ? "0" : accTransEt.getText().toString());
        request.putParam("accdaishou_14", TextUtils.isEmpty(codAmountEt.getText().toString().trim()) ? "0" : codAmountEt.getText().toString());
        request.putParam("acctype_15", accTypeEt.getText().toString());

        request.putParam("esite_16", endSiteEt.getText().toString());
        request.putParam("state_17", "已处理");
        request.putParam("bills_20",  "");
        request.putParam("remark_21", remarkEt.getText().toString());
        request.putParam("createby_23", AppSettings.getInstance().getCurrentUser().getUsername());

        // Region parts are sent empty; the province, city, area and town fields bound in InitUI
        // are not read here.
        request.putParam("sheng", "");
        request.putParam("city", "");
        request.putParam("area", "");
        request.putParam("town", "");
        request.putParam("addr", addressEt.getText().toString());
        request.putParam("ewebid", ewebIdEt.getText().toString());
        // onStart shows the progress dialog and each outcome dismisses it. A response counts as
        // saved only if its text contains "num", which triggers refreshData(0). Any other response
        // text is shown as an error.
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String info) {
                progressHelper.dismissDialog();
                progressHelper.showError(info);
            }
            @Override
            public void onStart() {
                progressHelper.showDialog();
                progressHelper.setMessage("保存中...");
            }
            @Override
            public void onSuccess(String data, int resultCode) {
                AppLog.warn("DispatchPlanActivity", "onSuccess: " + data + "   " + resultCode);
                progressHelper.dismissDialog();
                if (data.contains("num")) {
                    progressHelper.refreshData(0);
                } else {
                    progressHelper.showError(data);
                }
            }
        });
    }


    /**
     * Synchronized on the activity, so lookups started by repeated site selections do not
     * interleave their appends. Both the open call and the null check return early with only a log
     * line.
     */
    final synchronized void obtainAddressList(String targetWebSite){
        if (!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)) {
            AppLog.debug("DispatchPlanActivity", "obtainAddressList OpenDBAdd false");
            return;
        }
        if(AppSettings.getInstance().areaDb== null){
            AppLog.debug("DispatchPlanActivity", "obtainAddressList DBAdd null");
            return;
        }
        // 转义单引号，避免拼接进SQL时出错
        String escapedSite = targetWebSite.replace("'", "''");
        Cursor cursor = null;
        try {
            // Substring LIKE match on city or county. Site "Foo" matches a row whose city is "Foo
            // East" or whose county contains "Foo".
            cursor = AppSettings.getInstance().areaDb.rawQuery(
                    "SELECT province,city,county,town,address FROM DetailAddress where city like '%" + escapedSite
                            + "%' or county like '%" + escapedSite + "%'");
            AppLog.info("DispatchPlanActivity","Cursor : " + cursor.toString());
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String m_sheng = cursor.getString(cursor.getColumnIndex("province"));
                    String m_csh = cursor.getString(cursor.getColumnIndex("city"));
                    String m_xzq = cursor.getString(cursor.getColumnIndex("county"));
                    String m_town = cursor.getString(cursor.getColumnIndex("town"));
                    String m_address = cursor.getString(cursor.getColumnIndex("address"));

                    // Rows are appended to all five lists together. The lists are never cleared,
                    // so results from earlier selections stay in front of newer ones.
                    provinces.add(m_sheng);
                    cities.add(m_csh);
                    counties.add(m_xzq);
                    towns.add(m_town);
                    addresses.add(m_address);
                }
            }

        } catch (Exception e){
            // Query errors are only printed; the finally block closes the cursor whether or not
            // the loop finished.
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        AppLog.debug("DispatchPlanActivity", "obtainAddressList mAddressList = " + addresses.toString());
    }

    private void showVehicleChooser(){
        VehicleSearchDialog dialog = new VehicleSearchDialog(this);
        // The dialog opens filtered to the "小车" type, seeded with the current vehicle number, and
        // in save mode.
        dialog.filterByVehicleType("小车");
        dialog.setSearchText(vehicleNoEt.getText().toString());
        dialog.setSaveMode(true);
        dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
            @Override
            public void OnClick(Object obj) {
                // A plain String result fills only the vehicle number. A Vehicles result also
                // fills the driver name and phone, replacing anything typed there.
                if(obj instanceof  String){
                    vehicleNoEt.setText(obj.toString());
                }else if(obj instanceof Vehicles){
                    vehicleNoEt.setText(((Vehicles)obj).getVehicleno());
                    driverNameEt.setText(((Vehicles)obj).getchauffer());
                    driverPhoneEt.setText(((Vehicles)obj).getSjmb());
                }
            }
        });
        dialog.show();
    }
}
