/*
 * Collects a freight order on one screen: an ordered list of loading stops (type 0) followed by
 * unloading stops (type 1), contact, goods, weight, volume, truck length and type, remark tags and
 * an invoice flag. onCreate runs InitUI, which finds views, seeds the shared addressList, builds
 * its adapter and attaches listeners, then DataToUI, which fills defaults or an order to modify
 * and fetches the option lists the popups bind to. Edits to car type, weight or volume and each
 * address pick re-run getJYACC, which posts the order for a suggested price. next validates the
 * same fields and hands an OrderRecord to ManYunBaoTakeCarInfoActivity. onActivityResult then
 * routes each return by its request code.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.adapter.ManYunBaoAddressAdapetr;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.mybmodel.MYBAddressInfo;
import com.example.zckp.mybmodel.ManYunBaoCarInfo;
import com.example.zckp.mybmodel.ManYunBaoContact;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.CalculateUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.example.zckp.widget.SearchMultipleDialog;
import com.example.zckp.widget.SelectCarWindow2;
import com.example.zckp.widget.SelectRemarkWindow;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ManYunBaoXiaDanActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.RefreshCallBack {
    private HandlerUtils handlerUtils;
    private ImageView ivLeftImage;
    private TextView tvRightTitle;
    private TabLayout carTab;
    private ViewPager vpCatType;
    private ScrollView scrollView;
    private TextView tvNext, tvAgain, tvJYAccTEXT;
    private EditText etName, etPhone, etProduct, etWeight, etVolumn;
    private ImageView ivWeightSubtract, ivWeightAdd, ivVolumnSubtract, ivVolumnAdd, ivLXR;
    private TextView tvCarType, tvCarHint, tvJYAcc;
    private CheckBox cbManYunBao;
    private ManYunBaoAddressAdapetr addressAdapter;
    private RecyclerView rvAddress;

    /**
     * Declared but never assigned in this class.
     */
    private PagerAdapter adapter;

    private List<String> carLengthList = new ArrayList<>();

    private List<MYBAddressInfo> addressList = new ArrayList<>();
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returns apart by
     * these values.
     */
    private int TYPE_ADDRESS = 1001;
    private int TYPE_XIADAN = 1002;
    private int TYPE_ORDER_MODIFY = 1003;
    private int TYPE_LXY=1004;

    /**
     * Index into addressList of the stop sent to the map picker; stays -1 until an address row is
     * tapped, and onActivityResult writes the picked address back at this index.
     */
    private int selectAddrPosition = -1;

    private SearchMultipleDialog carTypeDialog;

    private String inonevehicleflag = "";
    /**
     * Chosen truck length, kept apart from the on-screen text. getJYACC and next both require it
     * to be non-empty along with the car-type text.
     */
    private String truckLength = "";

    private TextView tvServiceRequire;
    private TextView etCarLengthAndCarXingHao;

    ///车型选择
    private LinearLayout llCarType;
    /**
     * The three labels that show multi-select car types; carTypeTVList holds them in this order
     * for index-based filling.
     */
    private TextView tvCarType1, tvCarType2, tvCarType3;

    private List<ManYunBaoCarInfo> carList = new ArrayList<>();
    private List<TextView> carTypeTVList = new ArrayList<>();///车型TextView集合

    /**
     * Option lists filled by getCarList and bound into the picker popups when those popups are
     * first created.
     */
    private ArrayList<String> carTypeList = new ArrayList<>();
    private ArrayList<String> remarkList = new ArrayList<>();

    /**
     * Empty for a new order; any non-empty value from the intent switches the screen to modifying
     * the OrderRecord passed in.
     */
    private String OperType = "";//操作类型
    private OrderRecord orderRecord;//待修改的订单
    private SelectCarWindow2 selectCarWindow2;
    private SelectRemarkWindow selectRemarkWindow;

    /**
     * Loads an existing order from the intent into the form for modify mode. Addresses come from
     * the "AddressJson" array; the other fields come from the OrderRecord extra.
     */
    private void fillUi() {
        orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
        String AddressJson = getIntent().getStringExtra("AddressJson");

        // Without an OrderRecord extra nothing is filled, and the two default stops added by
        // InitUI remain.
        if (orderRecord == null) return;
        if (!TextUtils.isEmpty(AddressJson)) {
            // The list already holds the two defaults from InitUI, so it is cleared before being
            // rebuilt or reseeded; otherwise the stops would be doubled.
            addressList.clear();
            JSONArray jsonArray = JSON.parseArray(AddressJson);
            if (jsonArray.size() == 0) {
                initAddr();
            } else {
                JSONArray jsonArray0 = new JSONArray();
                JSONArray jsonArray1 = new JSONArray();

                // Splits entries by their "type" string: exactly "0" goes to loading, anything
                // else (including a missing type) goes to unloading. This keeps all loading stops
                // ahead of unloading ones in addressList.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (TextUtils.equals("0", jsonObject.getString("type"))) {
                        jsonArray0.add(jsonObject);
                    } else {
                        jsonArray1.add(jsonObject);
                    }
                }
                if (jsonArray0.size() > 0) {
                    for (int i = 0; i < jsonArray0.size(); i++) {
                        MYBAddressInfo addressInfo = new MYBAddressInfo();
                        JSONObject jsonObject = jsonArray0.getJSONObject(i);
                        addressInfo.setAddr(jsonObject.getString("address"));
                        addressInfo.setProvince(jsonObject.getString("sheng"));
                        addressInfo.setCity(jsonObject.getString("city"));
                        addressInfo.setDistrict(jsonObject.getString("area"));
                        addressInfo.setTown(jsonObject.getString("town"));
                        addressInfo.setLng(CalculateUtils.getCustomDouble(jsonObject.getString("Lon")));
                        addressInfo.setLat(CalculateUtils.getCustomDouble(jsonObject.getString("Lat")));
                        addressInfo.setType(0);
                        // addType marks each stop's place in its group: -1 for a lone stop, 0 for
                        // the last of several, 1 for the rest. Example: three loading stops get 1,
                        // 1, 0.
                        if (i == 0) {
                            if (jsonArray0.size() == 1) {///只有一个装货地址
                                addressInfo.setAddType(-1);
                            } else {
                                addressInfo.setAddType(1);
                            }
                        } else if (i == jsonArray0.size() - 1) {
                            addressInfo.setAddType(0);
                        } else {
                            addressInfo.setAddType(1);
                        }

                        addressList.add(addressInfo);
                    }
                }

                if (jsonArray1.size() > 0) {
                    for (int i = 0; i < jsonArray1.size(); i++) {
                        MYBAddressInfo addressInfo = new MYBAddressInfo();
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        addressInfo.setAddr(jsonObject.getString("address"));
                        addressInfo.setProvince(jsonObject.getString("sheng"));
                        addressInfo.setCity(jsonObject.getString("city"));
                        addressInfo.setDistrict(jsonObject.getString("area"));
                        addressInfo.setTown(jsonObject.getString("town"));
                        addressInfo.setLng(CalculateUtils.getCustomDouble(jsonObject.getString("Lon")));
                        addressInfo.setLat(CalculateUtils.getCustomDouble(jsonObject.getString("Lat")));
                        addressInfo.setType(1);
                        // Only the first unloading stop is flagged first; the delete handler in
                        // InitUI keeps this flag on the front of the unloading group.
                        addressInfo.setFirst(false);
                        if (i == 0) {
                            addressInfo.setFirst(true);
                            if (jsonArray1.size() == 1) {///只有一个卸货地址
                                addressInfo.setAddType(-1);
                            } else {
                                addressInfo.setAddType(1);
                            }
                        } else if (i == jsonArray1.size() - 1) {
                            addressInfo.setAddType(0);
                        } else {
                            addressInfo.setAddType(1);
                        }
                        addressList.add(addressInfo);
                    }
                }
                addressAdapter.notifyDataSetChanged();
            }
        } else {
            addressList.clear();
            initAddr();
        }

        // Both branches fill the contact fields; only non-enterprise users have those fields and
        // the invoice box locked, with invoicing forced off.
        if (ManYunBaoConstValues.getInstance().isEnterprise) {///是企业，可以选择联系人、可以开票
            etName.setText(orderRecord.getContactman());
            etPhone.setText(orderRecord.getContactmb());
        } else {///是个人，联系人分会云联系人，不可以开票
            etName.setText(orderRecord.getContactman());
            etPhone.setText(orderRecord.getContactmb());

            etName.setEnabled(false);
            etPhone.setEnabled(false);

            cbManYunBao.setChecked(false);
            cbManYunBao.setEnabled(false);
        }


        etProduct.setText(orderRecord.getProduct());
        // These setText calls fire the price watcher attached in initListener. truckLength is
        // assigned only after them, so the getJYACC calls made here stop at the car-type check.
        etWeight.setText(orderRecord.getWeight());
        etVolumn.setText(orderRecord.getVolumn());

        tvCarType.setText(orderRecord.getTruckType());
        truckLength = orderRecord.getTruckLength();
        // The combined display shows length and type on two lines, the same format the car picker
        // callback writes.
        etCarLengthAndCarXingHao.setText(truckLength + "\n" + orderRecord.getTruckType());

        tvServiceRequire.setText("" + orderRecord.getCommentTagList());
        // Invoice is checked only when the stored invoice type is "1"; getJYACC and next write it
        // back as "1" or "-1".
        cbManYunBao.setChecked(orderRecord.getInvoiceType().equals("1") ? true : false);

    }

    /**
     * Fetches the selectable truck types, truck lengths and remark tags. The response's "dtData"
     * string is parsed as an object holding three JSON arrays. A missing array counts as empty.
     * Entries are appended, not replacing earlier ones. Parse errors are printed and dropped, and
     * a failed request changes nothing.
     */
    private void getCarList() {
        XMLHelper_ManYunBao helper_manYunBao = new XMLHelper_ManYunBao("GetCarList");

        new HttpUtils().POST_ManYunBao(helper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String backStr, int types) {
                try {
                    JSONObject jsonObject = JSON.parseObject(backStr);
                    if (jsonObject.containsKey("dtData")) {
                        JSONObject arry_object = JSON.parseObject(jsonObject.getString("dtData"));

                        List<String> truckType = JSON.parseArray(arry_object.getString("truckType"), String.class);
                        if (truckType == null) {
                            truckType = new ArrayList<>();
                        }
                        carTypeList.addAll(truckType);

                        List<String> truckLength = JSON.parseArray(arry_object.getString("truckLength"), String.class);
                        if (truckLength == null) {
                            truckLength = new ArrayList<>();
                        }
                        carLengthList.addAll(truckLength);

                        List<String> commentTagList = JSON.parseArray(arry_object.getString("commentTagList"), String.class);
                        if (commentTagList == null) {
                            commentTagList = new ArrayList<>();
                        }
                        remarkList.addAll(commentTagList);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Shared watcher on the car-type, weight and volume fields. Each finished edit requests a
     * fresh suggested price.
     */
    private TextWatcher advice = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            getJYACC();
        }
    };

    /**
     * Requests a suggested freight price from the current form. It fails silently: whenever a
     * field is incomplete it just leaves both price labels blank. It builds its own local
     * OrderRecord, which shadows the field of the same name.
     */
    private void getJYACC() {
        tvJYAccTEXT.setText("");
        tvJYAcc.setText("");

        OrderRecord orderRecord = new OrderRecord();

        String contactman, contactmb, vehiclexinghao, fcssheng, fcscity, fcsarea, fcstown, fcsheng, fccity, fcarea, fctown, fromaddress
                , toaddress, StartLon, StartLat, EndLon, EndLat, product, weight
                , volumn, serviceRequire, dfsitestr, dfaccstr, dfshengstr, dfcitystr, dfareastr, dftownstr, dfaddressstr, dfLonstr, dfLatstr
                , zhsitestr, zhaccstr, zhshengstr, zhcitystr, zhareastr, zhtownstr, zhaddressstr, zhLonstr, zhLatstr;

        // Unlike next, empty contact fields are sent as "0" here, so a price can be asked for
        // before a contact is entered.
        contactman = TextUtils.isEmpty(etName.getText().toString()) ? "0" : etName.getText().toString();
        contactmb = TextUtils.isEmpty(etPhone.getText().toString()) ? "0" : etPhone.getText().toString();
        vehiclexinghao = tvCarType.getText().toString();
        fcssheng = "";
        fcscity = "";
        fcsarea = "";
        fcstown = "";
        fcsheng = "";
        fccity = "";
        fcarea = "";
        fctown = "";
        fromaddress = "";
        toaddress = "";
        StartLon = "";
        StartLat = "";
        EndLon = "";
        EndLat = "";
        product = etProduct.getText().toString();
        weight = TextUtils.isEmpty(etWeight.getText().toString()) ? "0" : etWeight.getText().toString();
        volumn = TextUtils.isEmpty(etVolumn.getText().toString()) ? "0" : etVolumn.getText().toString();
        serviceRequire = tvServiceRequire.getText().toString();
        ///
        dfsitestr = "";
        dfaccstr = "";
        dfshengstr = "";
        dfcitystr = "";
        dfareastr = "";
        dftownstr = "";
        dfaddressstr = "";
        dfLonstr = "";
        dfLatstr = "";
        ///
        zhsitestr = "";
        zhaccstr = "";
        zhshengstr = "";
        zhcitystr = "";
        zhareastr = "";
        zhtownstr = "";
        zhaddressstr = "";
        zhLonstr = "";
        zhLatstr = "";


        // One pass over addressList. It checks that every stop is complete, takes start data from
        // the first stop and end data from the last, and appends each stop to the loading (zh) or
        // unloading (df) strings. A single-stop list supplies both start and end.
        boolean allIsHasAddress = true;
        for (int i = 0; i < addressList.size(); i++) {
            MYBAddressInfo addressInfo = addressList.get(i);
            // A stop counts as incomplete if it lacks province or city, or if either coordinate is
            // exactly 0. That is also the value onActivityResult stores when the picker returns no
            // coordinate.
            if (TextUtils.isEmpty(addressInfo.getProvince())
                    || TextUtils.isEmpty(addressInfo.getCity())
                    || addressInfo.getLat() == 0 || addressInfo.getLng() == 0) {
                allIsHasAddress = false;
            }

            if (i == 0) {
                fcssheng = addressInfo.getProvince();
                fcscity = addressInfo.getCity();
                // Area falls back to town when district is empty. The same fallback is used for
                // the per-stop area strings below.
                fcsarea = TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict();
                fcstown = addressInfo.getTown();
                fromaddress = addressInfo.getAddr();
                StartLon = "" + addressInfo.getLng();
                StartLat = "" + addressInfo.getLat();
            }
            if (i == addressList.size() - 1) {
                fcsheng = addressInfo.getProvince();
                fccity = addressInfo.getCity();
                fcarea = TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict();
                fctown = addressInfo.getTown();
                toaddress = addressInfo.getAddr();
                EndLon = "" + addressInfo.getLng();
                EndLat = "" + addressInfo.getLat();
            }

            if (addressInfo.getType() == 0) {///装货地址
                // Every value is followed by "@", and site and acc get one bare "@" per stop.
                // Example: loading stops in provinces A and B give zhshengstr "A@B@" and zhsitestr
                // "@@"; a longitude of 120.5 adds "120.5@".
                zhsitestr += "@";
                zhaccstr += "@";
                zhshengstr += addressInfo.getProvince() + "@";
                zhcitystr += addressInfo.getCity() + "@";
                zhareastr += (TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict()) + "@";
                zhtownstr += addressInfo.getTown() + "@";
                zhaddressstr += addressInfo.getAddr() + "@";
                zhLonstr += addressInfo.getLng() + "@";
                zhLatstr += addressInfo.getLat() + "@";
            } else {///卸货地址
                dfsitestr += "@";
                dfaccstr += "@";
                dfshengstr += addressInfo.getProvince() + "@";
                dfcitystr += addressInfo.getCity() + "@";
                dfareastr += (TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict()) + "@";
                dftownstr += addressInfo.getTown() + "@";
                dfaddressstr += addressInfo.getAddr() + "@";
                dfLonstr += addressInfo.getLng() + "@";
                dfLatstr += addressInfo.getLat() + "@";
            }

        }

        if (!allIsHasAddress) return;///装卸货地址不完善
        if (TextUtils.isEmpty(fcssheng)) return;///装货地没有选择地区
        if (TextUtils.isEmpty(fcsheng)) return;///卸货地没有选择地区
        if (TextUtils.isEmpty(vehiclexinghao) || TextUtils.isEmpty(truckLength)) return;///车型车长没有选择
        try {
            // Stricter than next: both weight and volume must be non-zero here, each within its
            // cap (70 and 300). Text that is not a number also ends the request quietly.
            if (Double.parseDouble(weight) == 0) return;
            if (Double.parseDouble(weight) > 70) return;
            if (Double.parseDouble(volumn) == 0) return;
            if (Double.parseDouble(volumn) > 300) return;
        } catch (NumberFormatException e) {
            return;
        }

        orderRecord.setContactman(contactman);
        orderRecord.setContactmb(contactmb);
        orderRecord.setVehiclexinghao(vehiclexinghao);
        orderRecord.setFcssheng(fcssheng);
        orderRecord.setFcscity(fcscity);
        orderRecord.setFcsarea(fcsarea);
        orderRecord.setFcstown(fcstown);
        orderRecord.setFcsheng(fcsheng);
        orderRecord.setFccity(fccity);
        orderRecord.setFcarea(fcarea);
        orderRecord.setFctown(fctown);
        orderRecord.setFromaddress(fromaddress);
        orderRecord.setToaddress(toaddress);
        orderRecord.setStartLon(StartLon);
        orderRecord.setStartLat(StartLat);
        orderRecord.setEndLon(EndLon);
        orderRecord.setEndLat(EndLat);
        orderRecord.setTruckLength(truckLength);
        orderRecord.setProduct(product);
        orderRecord.setWeight(weight);
        orderRecord.setVolumn(volumn);
        orderRecord.setDfsitestr(dfsitestr);
        orderRecord.setDfaccstr(dfaccstr);
        orderRecord.setDfshengstr(dfshengstr);
        orderRecord.setDfcitystr(dfcitystr);
        orderRecord.setDfareastr(dfareastr);
        orderRecord.setDftownstr(dftownstr);
        orderRecord.setDfaddressstr(dfaddressstr);
        orderRecord.setDfLonstr(dfLonstr);
        orderRecord.setDfLatstr(dfLatstr);
        orderRecord.setZhsitestr(zhsitestr);
        orderRecord.setZhaccstr(zhaccstr);
        orderRecord.setZhshengstr(zhshengstr);
        orderRecord.setZhcitystr(zhcitystr);
        orderRecord.setZhareastr(zhareastr);
        orderRecord.setZhtownstr(zhtownstr);
        orderRecord.setZhaddressstr(zhaddressstr);
        orderRecord.setZhLonstr(zhLonstr);
        orderRecord.setZhLatstr(zhLatstr);

        orderRecord.setCommentTagList(serviceRequire);
        orderRecord.setInvoiceType(cbManYunBao.isChecked() ? "1" : "-1");
        // Fixed values sent only with the price request; next does not set them.
        orderRecord.setSelectType("1");
        orderRecord.setDeposit("50");

        // OrderRecord turns the collected fields into the request body for the price call.
        XMLHelper_ManYunBao helper_manYunBao = orderRecord.adviceAcc();

        new HttpUtils().POST_ManYunBao(helper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                // Switches to the UI thread to show a loading label while the request is in
                // flight.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvJYAccTEXT.setText("正在获取建议价...");
                    }
                });

            }

            @Override
            public void onSuccess(String backStr, int types) {
                try {
                    String result = "";
                    JSONObject jsonObject = JSON.parseObject(backStr);
                    // The price is read from result.predictFreight. When it is absent, tvJYAcc is
                    // set to an empty string and the label keeps the loading text set in onStart.
                    if (jsonObject.containsKey("result")) {
                        JSONObject resultObject = JSON.parseObject(jsonObject.getString("result"));
                        if (resultObject.containsKey("predictFreight")) {
                            tvJYAccTEXT.setText("建议价:");
                            result = "¥" + resultObject.getString("predictFreight");
                        }
                    }

                    tvJYAcc.setText(result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the label is cleared; the value label was already emptied at the
                // start of getJYACC.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvJYAccTEXT.setText("");
                    }
                });
            }
        });

    }

    /**
     * Opens the contact list. The chosen contact returns through onActivityResult under TYPE_LXY.
     */
    private void goToLXRActivity() {
        //联系人
        Intent intent = new Intent(this, MaiYunBaoLXRActivity.class);
        intent.putExtra("Title", "联系人");
        intent.putExtra("APP_Tag", "app_h9_3");
        startActivityForResult(intent,TYPE_LXY);
    }

    /**
     * Called at the end of InitUI, so the price watcher is already attached when DataToUI fills
     * the fields.
     */
    private void initListener() {
        tvNext.setOnClickListener(this);
        ivLeftImage.setOnClickListener(this);

        llCarType.setOnClickListener(this);
        tvRightTitle.setOnClickListener(this);
        etCarLengthAndCarXingHao.setOnClickListener(this);

        tvServiceRequire.setOnClickListener(this);
        // The second argument picks the step direction: 0 subtracts one, 1 adds one (see
        // NumOnClickListener).
        ivWeightSubtract.setOnClickListener(new NumOnClickListener(etWeight, 0));
        ivWeightAdd.setOnClickListener(new NumOnClickListener(etWeight, 1));

        ivVolumnSubtract.setOnClickListener(new NumOnClickListener(etVolumn, 0));
        ivVolumnAdd.setOnClickListener(new NumOnClickListener(etVolumn, 1));
        ivLXR.setOnClickListener(this);

        tvAgain.setOnClickListener(this);

        // Only these three fields trigger a price refresh. Address changes call getJYACC directly
        // from onActivityResult, and the car picker reaches it through tvCarType.
        tvCarType.addTextChangedListener(advice);
        etWeight.addTextChangedListener(advice);
        etVolumn.addTextChangedListener(advice);

    }

    /**
     * Validates the form and opens the next step with a new OrderRecord. It gathers fields the
     * same way getJYACC does. Each failed check shows one message and stops, in the order written
     * below, so only the first problem is reported.
     */
    private void next() {
        OrderRecord orderRecord = new OrderRecord();

        String contactman, contactmb, vehiclexinghao, fcssheng, fcscity, fcsarea, fcstown, fcsheng, fccity, fcarea, fctown, fromaddress
                , toaddress, StartLon, StartLat, EndLon, EndLat, product, weight
                , volumn, serviceRequire, dfsitestr, dfaccstr, dfshengstr, dfcitystr, dfareastr, dftownstr, dfaddressstr, dfLonstr, dfLatstr
                , zhsitestr, zhaccstr, zhshengstr, zhcitystr, zhareastr, zhtownstr, zhaddressstr, zhLonstr, zhLatstr;

        // Contact fields are taken as typed, without the "0" default used for the price request,
        // so the empty checks below can catch them.
        contactman = etName.getText().toString();
        contactmb = etPhone.getText().toString();
        vehiclexinghao = tvCarType.getText().toString();
        fcssheng = "";
        fcscity = "";
        fcsarea = "";
        fcstown = "";
        fcsheng = "";
        fccity = "";
        fcarea = "";
        fctown = "";
        fromaddress = "";
        toaddress = "";
        StartLon = "";
        StartLat = "";
        EndLon = "";
        EndLat = "";
        product = etProduct.getText().toString();
        weight = TextUtils.isEmpty(etWeight.getText().toString()) ? "0" : etWeight.getText().toString();
        volumn = TextUtils.isEmpty(etVolumn.getText().toString()) ? "0" : etVolumn.getText().toString();
        serviceRequire = tvServiceRequire.getText().toString();
        ///
        dfsitestr = "";
        dfaccstr = "";
        dfshengstr = "";
        dfcitystr = "";
        dfareastr = "";
        dftownstr = "";
        dfaddressstr = "";
        dfLonstr = "";
        dfLatstr = "";
        ///--------------------装卸货地址处理
        zhsitestr = "";
        zhaccstr = "";
        zhshengstr = "";
        zhcitystr = "";
        zhareastr = "";
        zhtownstr = "";
        zhaddressstr = "";
        zhLonstr = "";
        zhLatstr = "";

        boolean allIsHasAddress = true;
        for (int i = 0; i < addressList.size(); i++) {
            MYBAddressInfo addressInfo = addressList.get(i);
            if (TextUtils.isEmpty(addressInfo.getProvince())
                    || TextUtils.isEmpty(addressInfo.getCity())
                    || addressInfo.getLat() == 0 || addressInfo.getLng() == 0) {
                allIsHasAddress = false;
            }

            if (i == 0) {
                fcssheng = addressInfo.getProvince();
                fcscity = addressInfo.getCity();
                fcsarea = TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict();
                fcstown = addressInfo.getTown();
                fromaddress = addressInfo.getAddr();
                StartLon = "" + addressInfo.getLng();
                StartLat = "" + addressInfo.getLat();
            }
            if (i == addressList.size() - 1) {
                fcsheng = addressInfo.getProvince();
                fccity = addressInfo.getCity();
                fcarea = TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict();
                fctown = addressInfo.getTown();
                toaddress = addressInfo.getAddr();
                EndLon = "" + addressInfo.getLng();
                EndLat = "" + addressInfo.getLat();
            }

            if (addressInfo.getType() == 0) {///装货地址
                zhsitestr += "@";
                zhaccstr += "@";
                zhshengstr += addressInfo.getProvince() + "@";
                zhcitystr += addressInfo.getCity() + "@";
                zhareastr += (TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict()) + "@";
                zhtownstr += addressInfo.getTown() + "@";
                zhaddressstr += addressInfo.getAddr() + "@";
                zhLonstr += addressInfo.getLng() + "@";
                zhLatstr += addressInfo.getLat() + "@";
            } else {///卸货地址
                dfsitestr += "@";
                dfaccstr += "@";
                dfshengstr += addressInfo.getProvince() + "@";
                dfcitystr += addressInfo.getCity() + "@";
                dfareastr += (TextUtils.isEmpty(addressInfo.getDistrict()) ? addressInfo.getTown() : addressInfo.getDistrict()) + "@";
                dftownstr += addressInfo.getTown() + "@";
                dfaddressstr += addressInfo.getAddr() + "@";
                dfLonstr += addressInfo.getLng() + "@";
                dfLatstr += addressInfo.getLat() + "@";
            }

        }


        if (!allIsHasAddress) {
            handlerUtils.ShowError("装卸地址不完善,请完善再进行下一步");
            return;
        }
        if (TextUtils.isEmpty(fcssheng)) {
            handlerUtils.ShowError("选择装货地");
            return;
        }
        if (TextUtils.isEmpty(fcsheng)) {
            handlerUtils.ShowError("选择卸货地");
            return;
        }


        if (TextUtils.isEmpty(contactman)) {
            handlerUtils.ShowError("请输入联系人");
            return;
        }
        // Only the length is checked: any 11-character text passes.
        if (TextUtils.isEmpty(contactmb) || contactmb.length() != 11) {
            handlerUtils.ShowError("请输入11位的联系电话");
            return;
        }
        if (TextUtils.isEmpty(product)) {
            handlerUtils.ShowError("请输入货物信息");
            return;
        }
        // At least one of volume or weight must be non-zero. Weight may be at most 70 and volume
        // at most 300.
        // A weight or volume that is no number (such as ".") is refused.
        try {
            Double.parseDouble(weight);
            Double.parseDouble(volumn);
        } catch (NumberFormatException e) {
            handlerUtils.ShowError("重量体积必须填一个");
            return;
        }
        if (Double.parseDouble(volumn) == 0 && Double.parseDouble(weight) == 0) {
            handlerUtils.ShowError("重量体积必须填一个");
            return;
        }
        if (Double.parseDouble(weight) > 70) {
            handlerUtils.ShowError("货物重量范围0~70");
            return;
        }
        if (Double.parseDouble(volumn) > 300) {
            handlerUtils.ShowError("货物体积范围0~300");
            return;
        }
        // Missing length or type opens the car picker and shows a toast, instead of the error
        // dialog used by the other checks.
        if (TextUtils.isEmpty(vehiclexinghao) || TextUtils.isEmpty(truckLength)) {
            showCarLengthAndCarXingHaoDialog();
            handlerUtils.ShowToast("请选择车长车型");
            return;
        }

        orderRecord.setContactman(contactman);
        orderRecord.setContactmb(contactmb);
        orderRecord.setVehiclexinghao(vehiclexinghao);
        orderRecord.setFcssheng(fcssheng);
        orderRecord.setFcscity(fcscity);
        orderRecord.setFcsarea(fcsarea);
        orderRecord.setFcstown(fcstown);
        orderRecord.setFcsheng(fcsheng);
        orderRecord.setFccity(fccity);
        orderRecord.setFcarea(fcarea);
        orderRecord.setFctown(fctown);
        orderRecord.setFromaddress(fromaddress);
        orderRecord.setToaddress(toaddress);
        orderRecord.setStartLon(StartLon);
        orderRecord.setStartLat(StartLat);
        orderRecord.setEndLon(EndLon);
        orderRecord.setEndLat(EndLat);
        orderRecord.setTruckLength(truckLength);
        orderRecord.setProduct(product);
        orderRecord.setWeight(weight);
        orderRecord.setVolumn(volumn);
        orderRecord.setDfsitestr(dfsitestr);
        orderRecord.setDfaccstr(dfaccstr);
        orderRecord.setDfshengstr(dfshengstr);
        orderRecord.setDfcitystr(dfcitystr);
        orderRecord.setDfareastr(dfareastr);
        orderRecord.setDftownstr(dftownstr);
        orderRecord.setDfaddressstr(dfaddressstr);
        orderRecord.setDfLonstr(dfLonstr);
        orderRecord.setDfLatstr(dfLatstr);
        orderRecord.setZhsitestr(zhsitestr);
        orderRecord.setZhaccstr(zhaccstr);
        orderRecord.setZhshengstr(zhshengstr);
        orderRecord.setZhcitystr(zhcitystr);
        orderRecord.setZhareastr(zhareastr);
        orderRecord.setZhtownstr(zhtownstr);
        orderRecord.setZhaddressstr(zhaddressstr);
        orderRecord.setZhLonstr(zhLonstr);
        orderRecord.setZhLatstr(zhLatstr);

        orderRecord.setCommentTagList(serviceRequire);
        orderRecord.setInvoiceType(cbManYunBao.isChecked() ? "1" : "-1");

        Intent intent = new Intent(this, ManYunBaoTakeCarInfoActivity.class);

        // Modify mode carries over the one-vehicle flag from the order loaded by fillUi and also
        // sends that original record. It therefore expects fillUi to have found an OrderRecord
        // extra.
        if (!TextUtils.isEmpty(OperType)) {
            orderRecord.setInonevehicleflag(this.orderRecord.getInonevehicleflag());
            intent.putExtra("OrderRecord", orderRecord);
            intent.putExtra("OperType", OperType);
            intent.putExtra("OrderRecord_OLD", this.orderRecord);
            startActivityForResult(intent, TYPE_ORDER_MODIFY);
        } else {
            intent.putExtra("OrderRecord", orderRecord);
            startActivityForResult(intent, TYPE_XIADAN);
        }

    }

    /**
     * Creates the length-and-type popup on first use and reuses it afterwards. The option lists
     * and the current selection are bound only at creation, so later calls just show it again.
     */
    private void showCarLengthAndCarXingHaoDialog() {
        if (selectCarWindow2 == null) {
            selectCarWindow2 = new SelectCarWindow2(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            selectCarWindow2.setListener(new SelectCarWindow2.MyOnClickListener() {
                @Override
                public void OnClick(String carLength, String carType) {
                    // truckLength is stored before tvCarType changes, because that setText fires
                    // the price watcher and getJYACC reads the field.
                    truckLength = carLength;
                    tvCarType.setText(carType);
                    etCarLengthAndCarXingHao.setText(carLength + "\n" + carType);
                }
            });
            selectCarWindow2.BindData(carLengthList, carTypeList);
            selectCarWindow2.set(truckLength, tvCarType.getText().toString());
        }
        if (!selectCarWindow2.isShowing()) {
            // Anchored under the header title, and shown only when not already visible.
            selectCarWindow2.showAsDropDown(tvRightTitle);
        }

    }

    /**
     * Multi-select car-type dialog capped at three choices, matching the three labels in
     * carTypeTVList that the callback fills by index.
     */
    private void showCheChangDialog() {
        if (carTypeDialog == null) {
            carTypeDialog = new SearchMultipleDialog(this);
            carTypeDialog.setTitle("请选择车型");
            carTypeDialog.setEditVisibity(View.GONE);

            carTypeDialog.BindData(carTypeList);

            carTypeDialog.setMaxNum(3);

            carTypeDialog.setOnClickListener(new SearchMultipleDialog.OnClickListener() {
                @Override
                public void OnClick(ArrayList<Object> carTypeList) {
                    // All three labels are reset first, so dropping a choice also clears its old
                    // label.
                    tvCarType1.setText("");
                    tvCarType2.setText("");
                    tvCarType3.setText("");

                    tvCarType1.setVisibility(View.GONE);
                    tvCarType2.setVisibility(View.GONE);
                    tvCarType3.setVisibility(View.GONE);

                    String carType = "";

                    for (int i = 0; i < carTypeList.size(); i++) {
                        Object object = carTypeList.get(i);
                        carTypeTVList.get(i).setText(object.toString());
                        carTypeTVList.get(i).setVisibility(View.VISIBLE);
                        // Choices are joined with a trailing comma, which is cut off below.
                        // Example: ["A","B"] builds "A,B," and sets "A,B". With no choice, the
                        // hint shows and tvCarType keeps its old text.
                        carType += object.toString() + ",";
                    }


                    if (carType.length() > 0) {
                        tvCarHint.setVisibility(View.GONE);
                        tvCarType.setText(carType.substring(0, carType.length() - 1));
                    } else {
                        tvCarHint.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        if (!carTypeDialog.isShowing()) {
            carTypeDialog.show();
        }
    }

    /**
     * 备注栏view
     */
    private void showServiceRequireDialog() {
        if (selectRemarkWindow == null) {
            selectRemarkWindow = new SelectRemarkWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            selectRemarkWindow.setListener(new SelectRemarkWindow.MyOnClickListener() {
                @Override
                public void OnClick(String remark) {

                    tvServiceRequire.setText(remark);
                }
            });
            selectRemarkWindow.BindData(remarkList);

            selectRemarkWindow.set(tvServiceRequire.getText().toString());
        }
        if (!selectRemarkWindow.isShowing()) {
            selectRemarkWindow.showAsDropDown(tvRightTitle);
        }
    }

    @Override
    public void OnRefreshData(int types) {

    }

    /**
     * Entry data setup, called after InitUI. It reads the operation type, clears the singleton's
     * cached "orderRecord", and either fills a new order's contact defaults or loads the order to
     * modify. In both cases it then fetches the option lists.
     */
    @Override
    public void DataToUI() {
        OperType = getIntent().getStringExtra("OperType");
        ManYunBaoConstValues.getInstance().PutParams("orderRecord", null);///清空上次请求回来的订单

        if (TextUtils.isEmpty(OperType)) {
            // For a new order, enterprise users get the last saved contact and invoice choice,
            // with invoicing on by default. Other users get the account contact from the
            // singleton, when present, with contact and invoice locked.
            if (ManYunBaoConstValues.getInstance().isEnterprise) {///是企业，可以选择联系人、可以开票
                etName.setText(ManYunBaoConstValues.getValue(ManYunBaoXiaDanActivity.this, "contactman", ""));
                etPhone.setText(ManYunBaoConstValues.getValue(ManYunBaoXiaDanActivity.this, "contactmb", ""));
                cbManYunBao.setChecked(ManYunBaoConstValues.getBooleanValue(ManYunBaoXiaDanActivity.this, "invoiceType", true));
            } else {///是个人，联系人分会云联系人，不可以开票
                if (ManYunBaoConstValues.getInstance().manYunBaoContact != null) {
                    etName.setText(ManYunBaoConstValues.getInstance().manYunBaoContact.getUserName());
                    etPhone.setText(ManYunBaoConstValues.getInstance().manYunBaoContact.getUserAccount());
                }

                etName.setEnabled(false);
                etPhone.setEnabled(false);

                cbManYunBao.setChecked(false);
                cbManYunBao.setEnabled(false);
            }
        } else {
            fillUi();
        }


        getCarList();

    }

    /**
     * Binds views and builds the address list. initAddr must run before the adapter is created,
     * because the adapter is given the same addressList, which later edits mutate in place before
     * calling notifyDataSetChanged.
     */
    @Override
    public void InitUI() {
        ivLeftImage = findViewById(R.id.ivLeftImage);
        tvRightTitle = findViewById(R.id.tvRightTitle);
        tvAgain = findViewById(R.id.tvAgain);
        carTab = findViewById(R.id.carTab);
        scrollView = findViewById(R.id.scrollView);
        vpCatType = findViewById(R.id.vpCarType);
        tvNext = findViewById(R.id.tvNext);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etProduct = findViewById(R.id.etProduct);
        tvCarType = findViewById(R.id.tvCheChang);
        etWeight = findViewById(R.id.etWeight);
        ivWeightSubtract = findViewById(R.id.ivWeightSubtract);
        ivWeightAdd = findViewById(R.id.ivWeightAdd);
        etVolumn = findViewById(R.id.etVolumn);
        ivVolumnSubtract = findViewById(R.id.ivVolumnSubtract);
        ivVolumnAdd = findViewById(R.id.ivVolumnAdd);
        llCarType = findViewById(R.id.llCarType);
        tvCarType1 = findViewById(R.id.tvCarType1);
        tvCarType2 = findViewById(R.id.tvCarType2);
        tvCarType3 = findViewById(R.id.tvCarType3);
        tvCarHint = findViewById(R.id.tvCarHint);
        cbManYunBao = findViewById(R.id.cbManYunBao);
        ivLXR = findViewById(R.id.ivLXR);
        tvJYAccTEXT = findViewById(R.id.tvJYAccTEXT);
        tvJYAcc = findViewById(R.id.tvJYAcc);


        etCarLengthAndCarXingHao = findViewById(R.id.etCarLengthAndCarXingHao);
        tvServiceRequire = findViewById(R.id.tvServiceRequire);

        // Cleared first so the list holds exactly the three labels, in display order, even if
        // InitUI runs again.
        carTypeTVList.clear();
        carTypeTVList.add(tvCarType1);
        carTypeTVList.add(tvCarType2);
        carTypeTVList.add(tvCarType3);

        rvAddress = findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));

        initAddr();

        addressAdapter = new ManYunBaoAddressAdapetr(this, R.layout.item_man_yun_bao_address, addressList);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The map picker gets the stop itself and its addType. The tapped position is
                // saved so the result can be written back into that entry.
                Intent intent = new Intent(ManYunBaoXiaDanActivity.this, ChoiceAddrMapActivity.class);
                intent.putExtra("Title", addressList.get(position).getType() == 0 ? "装货地址" : "卸货地址");
                intent.putExtra("addr", addressList.get(position));
                intent.putExtra("addrType", addressList.get(position).getAddType());
                selectAddrPosition = position;
                startActivityForResult(intent, TYPE_ADDRESS);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        addressAdapter.setControlInterface(new ManYunBaoAddressAdapetr.ControlInterface() {
            @Override
            public void control(String content, int position) {
                // "新增" inserts a new stop of the same type right after the tapped one and makes
                // the tapped one a middle stop (addType 1).
                if (content.equals("新增")) {

                    MYBAddressInfo openAddr = addressList.get(position);///老的
                    openAddr.setAddType(1);

                    MYBAddressInfo addressInfo;
                    if (openAddr.getType() == 0) {///装货地址
                        addressInfo = new MYBAddressInfo(0);
                        // For loading, the new stop ends the group (0) unless it lands at index 4,
                        // where it gets 1. Example: adding after position 0 inserts at index 1
                        // with addType 0; adding after position 3 gives index 4 and addType 1.
                        if (position + 1 == 4) {
                            addressInfo.setAddType(1);
                        } else {
                            addressInfo.setAddType(0);
                        }

                    } else {///卸货地址
                        addressInfo = new MYBAddressInfo(1);
                        // For unloading, i is the index of the stop flagged first. The new stop
                        // gets 1 only when it lands at index 4 + i. Example: with the first
                        // unloading stop at index 2, adding after position 5 inserts at 6 = 4 + 2,
                        // giving addType 1.
                        for (int i = 0; i < addressList.size(); i++) {
                            MYBAddressInfo addressInfo0 = addressList.get(i);
                            if (addressInfo0.getType() == 1) {
                                if (addressInfo0.isFirst()) {
                                    if (position + 1 == 4 + i) {///position的位置等于第一个卸货地址处
                                        addressInfo.setAddType(1);
                                    } else {
                                        addressInfo.setAddType(0);
                                    }
                                }
                            }
                        }
                    }
                    addressInfo.setFirst(false);

                    addressList.add(position + 1, addressInfo);
                    addressAdapter.notifyDataSetChanged();

                } else if (content.equals("删除")) {
                    MYBAddressInfo info = addressList.remove(position);
                    if (info.getType() == 0) {///装货地址
                        int count = 0;///装货地址个数
                        for (int i = 0; i < addressList.size(); i++) {
                            if (addressList.get(i).getType() == 0) {
                                count += 1;
                            }
                        }
                        // One loading stop left: index 0 becomes the lone stop (-1) and is flagged
                        // first. With more left, index count - 1 is marked as the group's end.
                        // Both rely on loading stops occupying the front of the list.
                        if (count == 1) {///只有一个装货地址
                            addressList.get(0).setAddType(-1);
                            addressList.get(0).setFirst(true);
                        } else {///还有多个装货地址,将最后一个的装货地址Type设为0（结束状态）
                            addressList.get(count - 1).setAddType(0);
                        }
                    } else {///卸货地址
                        int count = 0;///卸货地址个数
                        for (int i = 0; i < addressList.size(); i++) {
                            if (addressList.get(i).getType() == 1) {
                                count += 1;
                            }
                        }
                        // With several unloading stops left, deleting the first hands the first
                        // flag to the stop that slid into its position. The list's last entry
                        // becomes the end (0). With one left, that entry becomes the lone first
                        // stop (-1).
                        if (count > 1) {///还有多个卸货地址,将最后一个卸货地址Type设为0（结束状态）
                            if (info.isFirst()) {
                                addressList.get(position).setFirst(true);
                            }
                            addressList.get(addressList.size() - 1).setAddType(0);
                        } else {
                            addressList.get(addressList.size() - 1).setFirst(true);
                            addressList.get(addressList.size() - 1).setAddType(-1);
                        }

                    }
                    addressAdapter.notifyDataSetChanged();
                }
            }
        });

        rvAddress.setAdapter(addressAdapter);

        initListener();
    }

    /**
     * Appends one loading stop and then one unloading stop, keeping loading ahead of unloading.
     * Callers that want only these two clear the list first.
     */
    private void initAddr() {
        String zcJson = "";///装货json
        if (TextUtils.isEmpty(zcJson)) {
            MYBAddressInfo addressInfo = new MYBAddressInfo(0);
            addressList.add(addressInfo);
        } else {
            MYBAddressInfo addressInfo = JSON.parseObject(zcJson, MYBAddressInfo.class);
            addressList.add(addressInfo);
        }

        String xzJson = "";///卸货json
        if (TextUtils.isEmpty(xzJson)) {
            MYBAddressInfo addressInfo = new MYBAddressInfo(1);
            addressList.add(addressInfo);
        } else {
            MYBAddressInfo addressInfo = JSON.parseObject(xzJson, MYBAddressInfo.class);
            addressInfo.setType(1);
            addressList.add(addressInfo);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored for every request code; the branches below also
        // read data, which this check keeps non-null only as far as the called activities supply
        // it.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == TYPE_ADDRESS) {///选择地址回来
            // Writes the picked address into the stop saved at tap time. A missing coordinate is
            // stored as 0, which the completeness checks treat as unset.
            MYBAddressInfo addressInfo = addressList.get(selectAddrPosition);
            addressInfo.setProvince(data.getStringExtra("province"));
            addressInfo.setCity(data.getStringExtra("city"));
            addressInfo.setDistrict(data.getStringExtra("district"));
            addressInfo.setAddr(data.getStringExtra("address"));
            addressInfo.setTown(data.getStringExtra("town"));
            addressInfo.setLat(data.getDoubleExtra("lat", 0));
            addressInfo.setLng(data.getDoubleExtra("lng", 0));
            addressAdapter.notifyDataSetChanged();


            getJYACC();///获取建议价
        }

        // After a new order is placed, opens the order records and closes this form.
        if (requestCode == TYPE_XIADAN) {///下单回来
            Intent intent = new Intent(this, ManYunBaoOrderRecordActivity.class);
            intent.putExtra("Title", "找车记录");
            intent.putExtra("APP_Tag", "app_h9_2");
            startActivity(intent);

            finish();
        }

        // After a modification, reports success to whoever opened this screen and closes it.
        if (requestCode == TYPE_ORDER_MODIFY) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        if(requestCode==TYPE_LXY){
            ManYunBaoContact manYunBaoContact = (ManYunBaoContact) data.getSerializableExtra("ManYunBaoContact");
            if(manYunBaoContact!=null){
                etName.setText(manYunBaoContact.getUserName());
                etPhone.setText(manYunBaoContact.getUserAccount());
            }
        }

    }

    /**
     * Dispatches by view identity; each branch compares against one field set in InitUI.
     */
    @Override
    public void onClick(View view) {
        if (view == tvNext) {
            next();
        }
        if (view == llCarType) {
            showCheChangDialog();
        }
        if (view == ivLeftImage) {
            finish();
        }

        if (view == tvRightTitle) {
            Intent intent = new Intent(this, ManYunBaoOrderRecordActivity.class);
            intent.putExtra("Title", "找车记录");
            intent.putExtra("APP_Tag", "app_h9_2");
            startActivity(intent);
        }

        if (view == etCarLengthAndCarXingHao) {
            showCarLengthAndCarXingHaoDialog();
        }

        if (view == tvServiceRequire) {
            showServiceRequireDialog();
        }

        if(view==ivLXR){
            // Only enterprise users may pick a contact; for others the tap does nothing, matching
            // the locked contact fields.
            if (ManYunBaoConstValues.getInstance().isEnterprise) {///是企业，可以选择联系人、可以开票
                goToLXRActivity();
            }
        }

        if(view==tvAgain){
            Intent intent = new Intent(this, ManYunBaoOrderRecordZLYCActivity.class);
            intent.putExtra("Title", "重发货源");
            intent.putExtra("APP_Tag", "app_h9_2");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView, because
        // Android rejects feature requests once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_man_yun_bao_kai_piao);

        setTranslucentStatus(this);

        // handlerUtils is created before InitUI and DataToUI because validation messages in next
        // go through it.
        handlerUtils = new HandlerUtils(this);
        InitUI();

        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shorbar_menu_4, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // The record menu item opens the same order-record screen as the header title.
        if (itemID == R.id.action_Record) {
            Intent intent = new Intent(this, ManYunBaoOrderRecordActivity.class);
            intent.putExtra("Title", "找车记录");
            intent.putExtra("APP_Tag", "app_h9_2");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Click handler for the plus and minus buttons beside an EditText. Empty or non-numeric text
     * counts as 0. The result is written as a double's string, so "3" plus one becomes "4.0".
     * Writing it fires that field's price watcher.
     */
    public class NumOnClickListener implements View.OnClickListener {
        private EditText numEt;
        private int numType;

        public NumOnClickListener(EditText numEt, int numType) {
            this.numEt = numEt;
            this.numType = numType;
        }

        @Override
        public void onClick(View view) {
            double num;
            if (TextUtils.isEmpty(numEt.getText().toString())) {
                num = 0;
            } else {
                try {
                    num = Double.parseDouble(numEt.getText().toString());
                } catch (NumberFormatException e) {
                    num = 0;
                }
            }
            if (numType == 0) {
                // Subtraction happens only while the value is above 0; at 0 or below the text is
                // left as it is.
                if (num > 0) {
                    numEt.setText(num - 1 + "");
                }
            } else if (numType == 1) {
                numEt.setText(num + 1 + "");
            }
        }
    }

}
