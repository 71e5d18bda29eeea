/*
 * Order-entry screen logic: form fields bound to database columns, address and vehicle
 * suggestions, distance pricing and the steps that follow a successful save. Typing in an address
 * field asks the AMap input-tips service for suggestions. Picking one can start two asynchronous
 * driving-route queries whose distances fill edsendkm and edExtra and then call
 * requestDistanceQuote. Picking a multi-product item copies it into the form. After a save, the
 * saved snapshot drives notifications, printing, the payment screen, waybill-number increment and
 * the form reset. Shared flags (calcLocked, flagB, addressSearchMode, submitDirect, mode,
 * editMode, billType) choose which of these paths run.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.adapter.FilterableSpinnerAdapter;
import com.qualaro.t9.adapter.PersonAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ReceivablesNew85969Activity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.FieldFilterMode;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, pricing-callback and scan listener for the order form, so all three kinds of
 * event land in this one instance.
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 8.5 km is shown as "8.5" and 15.0 km
     * as "15".
     */
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");

    /**
     * Maps the view to the DB column "fetchchauffer"; the vehicle picker fills this field together
     * with edFetchVehicleno.
     */
    @DbColumn(DBName = "fetchchauffer", ID = R.id.edFetchChauffer)
    private AutoCompleteTextView edFetchChauffer;
    @DbColumn(DBName = "fetchvehicleno", ID = R.id.edFetchVehicleno)
    private EditText edFetchVehicleno;

    /**
     * Returns true as soon as a priced field (PType not 0) whose DB column starts with "acchuikou"
     * holds text that isValueDiff treats as different from the same column in the snapshot.
     * Multi-product fields are checked only when duoPinMingList has entries. A false result means
     * every such field matches the snapshot.
     */
    private boolean hasAccountConflict(KuaiZhao snapshot) {
        // The snapshot's runtime class is looked up once and passed with the object, so
        // getFieldValue can read any column by its DB name.
        final Class<? extends KuaiZhao> snapshotClass = snapshot.getClass();
        // Assumes duoPinMingList is not null; an empty list skips the multi-product fields
        // entirely.
        if (duoPinMingList.size() > 0) {
            for (int i = 0; i < fieldManager.dupFields.size(); i++) {
                KDAutoField x = fieldManager.dupFields.get(i);
                if (x.getPType() != 0 && x.getDBField().startsWith("acchuikou")) {
                    String fieldValue = fieldManager.getFieldValue(snapshotClass, snapshot, x.getDBField());
                    if (isValueDiff(x.tbInput.getText().toString(), fieldValue)) {
                        return true;
                    }
                }
            }
        }

        for (int i = 0; i < fieldManager.mainFields.size(); i++) {
            KDAutoField x = fieldManager.mainFields.get(i);
            if (x.getPType() == 0) {
                continue;
            }
            // Fields aliased "dupproduct" are skipped here, so only the other main fields are
            // compared.
            if (x.getAlias().equals("dupproduct")) {
                continue;
            }
            if (x.getDBField().startsWith("acchuikou")) {
                String fieldValue = fieldManager.getFieldValue(snapshotClass, snapshot, x.getDBField());
                if (isValueDiff(x.tbInput.getText().toString(), fieldValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View rootView;

    /**
     * Items of a multi-product order; at most one has its choice flag set, and that one is held in
     * selectedDuoPinMing.
     */
    public ArrayList<DuoPinMing> duoPinMingList;
    private DuoPinMing selectedDuoPinMing;
    private DuoPinMingAdapter adapter;
    /**
     * Saved order read throughout onSaveSuccess for notifications, SMS, payment type and the
     * salesperson value.
     */
    private KuaiZhao snapshot;
    /**
     * Chooses the post-save branch in onSaveSuccess and the rule for bumping the stored waybill
     * number.
     */
    private boolean submitDirect;

    private com.qualaro.t9.data.OrderFieldHelper fieldManager;
    private MessageHelper loadingDialog;
    private boolean autoPrint;

    /**
     * While true, the address watcher sends no input-tips query.
     */
    private boolean calcLocked;

    /**
     * Plans routes that start at bsitePoint and writes the result to edExtra; routeSearch plans
     * routes that start at endPoint.
     */
    private RouteSearch routeSearch2;
    private TableRow tableRow;

    /**
     * Must be true for address suggestions to be requested.
     */
    private boolean flagB;
    /**
     * Start point of the route whose length goes into edsendkm; onTipSelected plans no route while
     * it is null.
     */
    private LatLonPoint endPoint;

    /**
     * When checked, a successful save may open a receivables screen, depending on companyCode and
     * payment type.
     */
    @DbColumn(DBName = "在线收款")
    private CheckBox cbZxsk;

    private String companyCode;

    /**
     * When checked, a billing SMS is sent for the saved snapshot after each save.
     */
    @DbColumn(DBName = "提醒收货人")
    private CheckBox cbTxshr;
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "saddr", ID = R.id.edShipperAddress)
    private AutoCompleteTextView edShipperAddress;
    /**
     * If this text contains "送", picking a delivery address from the suggestions triggers route
     * planning.
     */
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;

    /**
     * After the reset, this value is restored for the company codes listed in onSaveSuccess.
     */
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;

    /**
     * Receives the driving distance in km from endPoint to the chosen address.
     */
    @DbColumn(DBName = "sendkm", ID = R.id.edsendkm, PType = 2)
    private EditText edsendkm;

    /**
     * Waybill number; onSaveSuccess parses it as a long to compute the next number.
     */
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    /**
     * Receives the driving distance in km from bsitePoint.
     */
    private EditText edExtra;
    private EditText edInput;

    /**
     * The value 4 makes onSaveSuccess call notifyOrderAccepted and then set it back to 0.
     */
    private int mode;
    /**
     * 0 marks a new order: it gets notifications, waybill increment and the "开单" toast, while
     * other values show "修改".
     */
    private int editMode;
    private int billType;
    /**
     * Set back to 0 as the first step of onSaveSuccess.
     */
    private int saveState;
    /**
     * Next waybill number, stored under the setting key "ZDSCUnit".
     */
    private long lastRecordId;
    private KDGridView goodsGrid;
    private TextView tvInfo;
    private com.qualaro.t9.data.PartyDao dataHelper;

    private ListView listView;

    /**
     * Distance in km from endPoint; reset to 0 at the start of every route plan.
     */
    private float amount;
    private RouteSearch routeSearch;

    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "weight")
    private EditText edWeight;

    // 发货网点坐标
    private LatLonPoint bsitePoint;

    private String cityName;

    private Arg arg;

    // 地址搜索
    private int addressSearchMode;

    private Runnable delayedSearchTask;
    private ValueCallback baseHelper;

    /**
     * The watcher queries with the field cityName rather than the city argument. Every query
     * result builds a new adapter with Name/Info rows and keeps the Tip itself under "Tag", which
     * the item-click handler reads back.
     */
    private void bindAddressSuggestions(final AutoCompleteTextView v, String city) {
        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Single characters never query: "北" is ignored while "北京" sends a request,
                // provided none of the gates are closed.
                if (calcLocked || !flagB || addressSearchMode == 0 || TextUtils.isEmpty(s) || s.length() <= 1) {
                    return;
                }
                //afterTextChanged方法就是输入框文本变化后会立即回调该方法，当然中文输入法拼音也会回调；
                InputtipsQuery inputquery = new InputtipsQuery(s.toString(), cityName);
                Inputtips inputTips = new Inputtips(KaiDanActivityNew.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        // An empty or null list returns before rCode is checked, so a failed
                        // lookup with no tips shows no toast.
                        if (tipList == null || tipList.size() == 0) {
                            return;
                        }
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            List<HashMap<String, Object>> listString = new ArrayList<>();
                            for (int i = 0; i < tipList.size(); i++) {
                                Tip aTip = tipList.get(i);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Name", aTip.getName());
                                // The detail row joins district and street address with no
                                // separator.
                                String d = aTip.getDistrict() + aTip.getAddress();
                                map.put("Info", d);
                                map.put("Tag", aTip);
                                listString.add(map);
                            }

                            String[] from = {"Name", "Info"};
                            // Each response replaces the dropdown's adapter, so only the latest
                            // result list is shown.
                            final SimpleAdapter aAdapter = new SimpleAdapter(KaiDanActivityNew.this, listString, R.layout.route_inputs, from, new int[]{R.id.labName, R.id.labDetail});
                            v.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                        } else {
                            showToast("高德关键字搜索出错：" + rCode);
                            return;
                        }
                    }
                });
                inputTips.requestInputtipsAsyn();
            }
        });

        // The dropdown is 100 px narrower than the screen width stored in AppSettings.
        v.setDropDownWidth(AppSettings.screenWidth - 100);

        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现地址信息加载
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Rows are the HashMaps built from the tips; any cast or lookup error is
                    // swallowed, so a bad click does nothing.
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>) adapterView.getAdapter().getItem(position);
                    Tip aTip = (Tip) map.get("Tag");
                    onTipSelected(v, aTip);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Clears amount and both distance fields first, so a stale distance is never priced while new
     * routes are pending. It then starts up to two asynchronous driving queries to pt, and each
     * result calls requestDistanceQuote. When both run, pricing happens twice, in whichever order
     * the results arrive.
     */
    private void planDriveRoute(LatLonPoint pt) {
        amount = 0;
        edsendkm.setText("");
        edExtra.setText("");
        String tag = "mBPoint=" + bsitePoint;
        // With no branch coordinate, only the endPoint route is planned and edExtra stays empty.
        if (bsitePoint != null) {
            String tag1 = "mBPoint=" + bsitePoint;
            RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(bsitePoint, pt);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(ft,
                    10, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch2.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
            String tag2 = "mBPoint=" + bsitePoint;
            routeSearch2.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null
                            && driveRouteResult.getPaths().size() > 0) {
                        // Only the first returned path is used.
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        String tag4 = "drivePath.getDistance() =" + drivePath.getDistance();
                        // Metres become km: 8500 m gives 8.5, written to the field as "8.5".
                        float mSendDistance = drivePath.getDistance() / 1000f; //以米为单位，转成公里
                        String tag2 = "mSendDistance1=" + amountFormat2.format(mSendDistance);
                        edExtra.setText(amountFormat2.format(mSendDistance));
                        requestDistanceQuote();
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
        }

        // Callers reach here only after checking that endPoint is not null.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(endPoint, pt);
        String tag4 = "mEPoint=" + endPoint;
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                10, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                        && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    String tag5 = "111drivePath.getDistance()=" + drivePath.getDistance();
                    // Same conversion as above: 12340 m gives amount 12.34 and the text "12.34".
                    amount = drivePath.getDistance() / 1000f; //以米为单位，转成公里

                    String tag1 = "mSendDistance=" + amount;
                    edsendkm.setText(amountFormat2.format(amount));

                    requestDistanceQuote();
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * selectedDuoPinMing stays null while fillFormFromModel copies the item into the form, and is
     * set only after the choice flags are updated. Exactly one item ends up with its choice flag
     * set.
     */
    private void selectDuoPinMing(DuoPinMing duoPinMing) {
        selectedDuoPinMing = null;
        fillFormFromModel(duoPinMing);

        for (DuoPinMing x : duoPinMingList) {
            x.setChoice(false);
        }

        duoPinMing.setChoice(true);
        selectedDuoPinMing = duoPinMing;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        String weightinfo = duoPinMing.getWeightinfo();
        // The item's weight-detail JSON array becomes a list of maps stored as edWeight's tag. An
        // empty string clears the tag, so no earlier item's detail remains.
        if (!TextUtils.isEmpty(weightinfo)) {
            ArrayList<Map<String, Object>> weightList = new ArrayList<>();
            // Each element gives the keys Weight, Packing, Num, Result and Alone, with Num read as
            // an integer.
            JSONArray array = JSON.parseArray(weightinfo);
            for (int i = 0; i < array.size(); i++) {
                com.alibaba.fastjson.JSONObject item = array.getJSONObject(i);
                Map<String, Object> weight = new HashMap<>();
                weight.put("Weight", item.getDouble("Weight"));
                weight.put("Packing", item.getDouble("Packing"));
                weight.put("Num", item.getInteger("Num"));
                weight.put("Result", item.getDouble("Result"));
                weight.put("Alone", item.getDouble("Alone"));
                weightList.add(weight);
            }
            edWeight.setTag(weightList);
        } else {
            edWeight.setTag(null);
        }

        String volumninfo = duoPinMing.getVolumninfo();
        // The volume detail is handled the same way and stored as edVolumn's tag, with keys Long,
        // Wide, High, Num, Volume and Alone.
        if (!TextUtils.isEmpty(volumninfo)) {
            ArrayList<Map<String, Object>> volumeList = new ArrayList<>();
            JSONArray array = JSON.parseArray(volumninfo);
            for (int i = 0; i < array.size(); i++) {
                com.alibaba.fastjson.JSONObject item = array.getJSONObject(i);
                Map<String, Object> volume = new HashMap<>();
                volume.put("Long", item.getDouble("Long"));
                volume.put("Wide", item.getDouble("Wide"));
                volume.put("High", item.getInteger("High"));
                volume.put("Num", item.getDouble("Num"));
                volume.put("Volume", item.getDouble("Volume"));
                volume.put("Alone", item.getDouble("Alone"));
                volumeList.add(volume);
            }
            edVolumn.setTag(volumeList);
        } else {
            edVolumn.setTag(null);
        }
    }


    /**
     * Route planning runs only for the delivery-address field, with endPoint known, a tip present
     * and "送" in edOkprocess. Field text is set only when getDistrict returns false. The shipper
     * address then gets district+address+name, and any other field gets just the tip name. Focus
     * then moves to the next field.
     */
    private void onTipSelected(AutoCompleteTextView v, Tip tip) {
        if (v == edAddress) {
            if (endPoint != null) {
                if (tip != null) {
                    if (edOkprocess.getText().toString().contains("送")) {
                        planDriveRoute(tip.getPoint());
                    }
                }
            }
        }
        if (!getDistrict(v, tip)) {
            v.setText((v == edShipperAddress ? tip.getDistrict() + tip.getAddress() : "") + tip.getName());
        }
        focusNextField(v);
    }

    /**
     * Steps run in this order: customer info and notifications, then print, then the payment
     * screen, then waybill increment, then reset. printSelectedTasks and the payment screen read
     * the snapshot before resetForm runs.
     */
    private void onSaveSuccess(List<EncryptionValue> enList) {
        saveState = 0;

        boolean newOrder = false;

        // Saving customer information and the notifications run only in this branch.
        if (submitDirect) {
            saveCustomerInfo(enList);

            if (editMode == 0) {
                // The BS edition pushes through WeixinPusher; other editions notify through
                // WeixinNotifier, which also gets the payment-send type and the loading dialog.
                if (MenuManager.edition == InputMode.BS) {
                    new WeixinPusher(this, "新开单", "开单", snapshot);
                } else {
                    new WeixinNotifier(this, snapshot.getUnit(), "新开单", arg.getWxsendtype(), loadingDialog);
                }

                if (companyCode.equals("64606")) {
                    AppHelper.sendRedPack(snapshot.getUnit());
                }
                if (MenuManager.getInstance().loaded) {
                    if (autoPrint) {
                        fillBillnoRange();
                    }
                }
            }


            if (mode == 4) {
                notifyOrderAccepted(snapshot);
                mode = 0;
            }

            if (cbTxshr.isChecked()) {
                new com.qualaro.t9.label.SmsSender(this).sendBillingSms(snapshot);
            }

            // In this branch a new order bumps the waybill number only when billType is at least 2
            // and not 5; otherwise every new order (editMode 0) does.
            if (billType >= 2 && editMode == 0) {
                if (billType != 5) {
                    newOrder = true;
                }
            }

            if (companyCode.equals("82635") || companyCode.equals("81786")) {
                if (editMode == 0 || editMode == 1 || editMode == 2) {
                    postOrderInfo();
                }
            }

        } else {
            if (MenuManager.getInstance().loaded) {
                if (editMode == 0) {
                    fillBillnoRange();
                }
            }
            if (editMode == 0) {
                newOrder = true;
            }
        }
        // The multi-product list is attached before printing so the printout can include every
        // item.
        snapshot.setDuoPingMingPrinter(duoPinMingList);

        showToast((editMode == 0 ? "开单" : "修改") + "成功");

        printSelectedTasks();

        /** 收款模块*/
        if (cbZxsk != null) {
            if (companyCode.equals("56942")) {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNewActivity.class);
                        intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                        intent.putExtra("PayType", 0);
                        intent.putExtra("AccType", snapshot.getAcctype());
                        double accsrjincang;
                        // An empty amount counts as 0. So "提付" with an empty or "0" amount opens
                        // nothing, while "现付" always opens the screen.
                        if (TextUtils.isEmpty(snapshot.getAccsrjincang())) {
                            accsrjincang = 0.00;
                        } else {
                            accsrjincang = Double.parseDouble(snapshot.getAccsrjincang());
                        }

                        // For this company the screen opens for cash payments, and for "提付", "月结"
                        // or "回单付" only when accsrjincang is positive.
                        if ((snapshot.getAcctype().equals("提付") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("月结") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("回单付") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("现付"))
                        ) {
                            startActivity(intent);
                        }
                    }
                }
            } else if (companyCode.equals("85969")) {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNew85969Activity.class);
                        intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                        intent.putExtra("PayType", 0);
                        intent.putExtra("AccType", snapshot.getAcctype());

                        if (snapshot.getAcctype().equals("现付")) {
                            startActivity(intent);
                        }
                    }
                }
            } else {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        // Other companies open the receivables screen only for "现付", and without
                        // the AccType extra.
                        if (snapshot.getAcctype().equals("现付")) {
                            Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNewActivity.class);
                            intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                            intent.putExtra("PayType", 0);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        // 运单号自增
        if (newOrder) {
            // An empty waybill field becomes -1, so no number is stored. Non-numeric text throws
            // inside the try, is logged, and leaves lastRecordId unchanged.
            long unitCode;
            try {
                if (TextUtils.isEmpty(edUnit.getText().toString())) {
                    unitCode = -1;
                } else {
                    unitCode = Long.parseLong(edUnit.getText().toString());
                }

                if (submitDirect) {
                    if (unitCode > -1) {
                        if (billType >= 2 && editMode == 0) {
                            // Here the next number is always the saved number plus one, even if it
                            // is lower than lastRecordId.
                            lastRecordId = unitCode + 1;
                            AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(lastRecordId));
                        }
                    }
                } else {
                    if (unitCode > -1) {
                        // Never moves the counter backwards: with lastRecordId 1005, saving 1003
                        // changes nothing and saving 1005 stores 1006.
                        if (unitCode >= lastRecordId) {
                            lastRecordId = unitCode + 1;
                            AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(lastRecordId));
                        }
                    }
                }

            } catch (Exception e) {
                AppLog.debug("保存运单号失败", e.getMessage());
            }
        }

        // The salesperson is read from the snapshot before resetForm(true) clears the form.
        String shr;
        if (TextUtils.isEmpty(snapshot.getYewuyuan())) {
            shr = "";
        } else {
            shr = snapshot.getYewuyuan();
        }
        resetForm(true);
        // For the listed company codes (the second only for a new order in mode 0), the
        // salesperson becomes the stored default for the "yewuyuan" field and is put back into the
        // field after the reset.
        if (companyCode.equals("67659") || (companyCode.equals("89588") && mode == 0 && editMode == 0)) {
            SqliteHelper sqliteHelper = AppSettings.getInstance().personDb;
            try {
                // Single quotes are doubled for the SQL literal, so O'Neil becomes O''Neil.
                // Database errors are ignored and leave the field empty.
                sqliteHelper.execSql(String.format("update OrderAutoField set DValue='%s' where DBField='%s'", shr.replace("'", "''"), "yewuyuan"));
                edYewuyuan.setText(shr);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * PartyDao is created on first use and shared by every field bound later. The width is set
     * even when personMode is 无; in that case no adapter or click handler is attached. The adapter
     * gets the code, address, phone and mobile fields for the chosen party to fill.
     */
    private void bindDropdownSuggestions(AutoCompleteTextView v, String fieldName, EditText codeEdit, EditText addressEdit, EditText phoneEdit, EditText mobileEdit) {
        if (dataHelper == null) {
            dataHelper = new com.qualaro.t9.data.PartyDao();
        }
        v.setDropDownWidth(AppSettings.screenWidth - 100);
        if (AppSettings.personMode == FieldFilterMode.无) {
            //不填充
            return;
        }
        v.setAdapter(new PersonAdapter<>(this, dataHelper, fieldName, "", codeEdit, addressEdit, phoneEdit, mobileEdit));
        v.setOnItemClickListener(new AutoFillItemClickListener(v));
    }

    private void bindVehicleSuggestions(AutoCompleteTextView v) {
        v.setDropDownWidth(AppSettings.screenWidth - 100);

        // The vehicle list is loaded once at binding, so vehicles added later do not appear until
        // the field is bound again.
        ArrayList<Vehicles> vehicles = AppSettings.getInstance().getVehicles();
        final FilterableSpinnerAdapter<Vehicles> filterableSpinnerAdapter = new FilterableSpinnerAdapter<>(this, vehicles);
        v.setAdapter(filterableSpinnerAdapter);
        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position refers to the adapter's current filtered list, and the item is read
                // from that same adapter. Picking a vehicle fills both the plate and the driver
                // fields.
                Vehicles item = (Vehicles) filterableSpinnerAdapter.getItem(i);
                edFetchVehicleno.setText(item.getVehicleno());
                edFetchChauffer.setText(item.getchauffer());
            }
        });
    }
}
