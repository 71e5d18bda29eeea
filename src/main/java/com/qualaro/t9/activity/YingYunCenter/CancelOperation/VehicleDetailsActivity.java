/*
 * Shows one vehicle's details in three sections and lets the user delete or edit it. initViews
 * reads the Vehicles passed as the "obj" extra, binds views and listeners, then calls loadData,
 * which asks a server procedure for that vehicle number through ApiClient. Status codes arrive
 * through OnRefreshData: 0 fills the views from the first entry of vehicleList, and 2 shows a
 * delete toast and closes the screen with result 1. Delete goes through a confirm dialog to
 * deleteVehicle. Edit opens AddVehicleActivity, and a result of 1 carrying a new number triggers a
 * reload.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.ScrollListener;
import com.qualaro.t9.widget.ConfirmDialog;
import com.qualaro.t9.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every button, toggle and arrow, as the refresh listener of
 * loadingHelper, and as the scroll listener of the ObservableScrollView, all registered in
 * initViews.
 */
public class VehicleDetailsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, ScrollListener {
    private LinearLayout qitaToggle, sjToggle;//其他信息和司机信息的折叠开关
    private LinearLayout qitaLayout, sjLayout;//其他信息和司机信息的折叠区域
    private TextView vehicleNoText, mainChaufferText;//大车车牌、大车主司机
    private TextView siteText,//到站
            comeFromText,//来源
            lengthText,//车长
            heightText,//车高
            widthText,//车宽
            weightText,//载重
            volumnText;//体积
    private TextView vehicleType1Text,
            vehicleNoText1,
            mainChaufferText1,
            sjmbText,
            vehicleTypeText,
            gcnoText,
            buyDateText,//购车日期
            colorText,//车辆颜色
            fjfnoText,
            jlpnoText,
            tagnoText,
            cpunoText,
            txdayText,
            jqxEndDateText,//交强险到期日期
            syxEndDateText,//商业险到期日期
            yyzEndDateText,//营运证到期日期
            nsEndDateText,//年审到期日期
            safenoText,
            safeunitText,
            vehicleNoText2,
            ownerCodeText,
            ownerTelText,//车主电话
            ownerAddressText,
            chedwText,
            vaddressText,
            sjsfzText,//司机身份证号码
            sjtelText,//司机联系电话
            sjjszText,//司机驾驶证号
            sjaddressText,//司机地址
            hetongText,
            linshiText;
    private Button deleteButton, modifyButton;//删除、修改
    private ImageView backImage, qitaArrow, sjArrow;//返回图标、其他信息图标、司机信息图标
    private ObservableScrollView scrollView;
    private RelativeLayout titleLayout;
    private LinearLayout vehicleInfoLayout;
    MessageHelper loadingHelper;
    /**
     * Both sections start expanded. Each flag flips on every tap of its toggle row or arrow and
     * decides which visibility and icon the next tap sets.
     */
    private boolean qitaExpanded = true;
    private boolean sjExpanded = true;
    /**
     * bindVehicleData and the edit button read only index 0, so this list needs at least one entry
     * before either runs.
     */
    List<Vehicles> vehicleList=new ArrayList<>();
    List<Vehicles> cachedVehicles = new ArrayList<Vehicles>();
    /**
     * Taken from the launching intent in initViews. Its vehicle number keys both the load and the
     * delete requests, and onActivityResult overwrites that number after an edit.
     */
    private Vehicles vehicle;

    //region 删除车辆
    final void deleteVehicle() {
        // Sends the number of the vehicle on screen to the delete procedure, with
        // DeleteVehicleCallback receiving the reply.
        ServiceRequest2 procedureRequest = new ServiceRequest2("USP_DELETE_VEHICLE_APP_V3");
        procedureRequest.putParam("vehicleno", vehicle.getVehicleno());
        new ApiClient().execute(procedureRequest, new DeleteVehicleCallback(this));
    }
    //endregion
    private void showDeleteConfirm() {
        // Only the positive button gets a listener, DeleteConfirmListener; the negative button is
        // given a label only.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("系统提示");
        dialog.setMessage("确定删除车辆" + vehicle.getVehicleno() + "吗？");
        dialog.setNegativeButton("关闭");
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
        dialog.show();
    }
    //region 监听ScrollView滑动事件，实现标题隐藏逻辑
    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        // Only the detail scroll view is handled. Past 200 of vertical scroll the title bar leaves
        // the layout, below 200 it returns, and at exactly 200 it keeps its state, e.g. scrolling
        // from 150 to 200 leaves it visible.
        if (view == scrollView) {
            if (y > 200)
                titleLayout.setVisibility(View.GONE);
            else if (y < 200)
                titleLayout.setVisibility(View.VISIBLE);
        }
    }//endregion
    //region 加载状态改变
    @Override
    public void OnRefreshData(int currentStatus) {
        // On status 0 the views are refilled from vehicleList; statuses other than 0 and 2 change
        // nothing here.
        if (currentStatus == 0) {
            bindVehicleData();

        }
        if (currentStatus == 2) {
            Toast.makeText(VehicleDetailsActivity.this, "删除成功", Toast.LENGTH_LONG).show();
            // Result code 1 is the code on which VehicleManageActivity's onActivityResult reloads
            // its list.
            setResult(1, null);
            finish();
        }
    }//endregion
    //region onActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK or 1 returns here, before super is called.
        if (resultCode != RESULT_OK && resultCode != 1) {
            return;
        }
        // Only code 1 carries a changed record; RESULT_OK passes on to super with no reload.
        if (resultCode == 1) {
            // Expects the "result" extra to hold the vehicle number after editing. It replaces the
            // number in vehicle, so loadData fetches the record under that number.
            String vehicleNo = data.getExtras().getString("result");
            vehicle.setVehicleno(vehicleNo);
            loadData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }//endregion

    @Override
    public void onClick(View v) {
        // The section's title row and its arrow flip the same flag. Collapsing hides the section
        // and sets the upward icon, and expanding shows it and sets the downward icon.
        if (v == qitaToggle || v == qitaArrow) {
            if (qitaExpanded) {
                qitaLayout.setVisibility(View.GONE);
                qitaArrow.setImageResource(R.mipmap.icon_upward_h2);
                qitaExpanded = false;
            } else {
                qitaLayout.setVisibility(View.VISIBLE);
                qitaArrow.setImageResource(R.mipmap.icon_down2_h2);
                qitaExpanded = true;
            }
        }
        // Same toggle for the driver section, tracked in sjExpanded.
        if(v==sjToggle || v==sjArrow) {
            if (sjExpanded) {
                sjLayout.setVisibility(View.GONE);
                sjArrow.setImageResource(R.mipmap.icon_upward_h2);
                sjExpanded = false;
            } else {
                sjLayout.setVisibility(View.VISIBLE);
                sjArrow.setImageResource(R.mipmap.icon_down2_h2);
                sjExpanded = true;
            }
        }
        // The checks are separate ifs, but a view matches at most one of them, so each tap runs
        // one action.
        if(v==deleteButton){
            showDeleteConfirm();
        }
        if(v==modifyButton){
            // The edit screen gets the loaded record as "obj" and the edit title, with request
            // code 0. Its result code, not the request code, decides the reload in
            // onActivityResult.
            Intent intent=new Intent();
            Bundle b=new Bundle();
            b.putSerializable("obj",vehicleList.get(0));
            intent.setClass(this,AddVehicleActivity.class);
            intent.putExtras(b);
            intent.putExtra("title","修改车辆");
            startActivityForResult(intent,0);
        }
        if(v==backImage){
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_vehicledetails);
        // The action bar is hidden. The layout's rl_title row serves as the title bar that the
        // scroll listener shows and hides.
        getSupportActionBar().hide();
        setTitle("详情");
        initViews();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    public void loadData() {
        // Asks the single-vehicle procedure for vehicle's current number, with
        // VehicleDetailCallback receiving the reply. It is called from initViews and again after
        // an edit returns result 1.
        ServiceRequest2 procedureRequest = new ServiceRequest2("QSP_GET_VEHICLE_vehicleno_APP_V3");
        procedureRequest.putParam("vehicleno", vehicle.getVehicleno());
        new ApiClient().execute(procedureRequest, new VehicleDetailCallback(this));
    }
    public void initViews() {
        // Registers this activity for status callbacks and turns on the progress display before
        // any request is sent.
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setShowProgress(true);
        // Must run before loadData at the end of this method, since loadData reads the vehicle
        // number from this object. A missing "obj" extra leaves vehicle null.
        vehicle=(Vehicles) getIntent().getSerializableExtra("obj");
        scrollView = (ObservableScrollView) findViewById(R.id.sv_vehicle);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        vehicleNoText = (TextView) findViewById(R.id.tv_vehticleno);
        vehicleType1Text = (TextView) findViewById(R.id.tv_vehicletype1);
        mainChaufferText = (TextView) findViewById(R.id.tv_mainchauffer);
        siteText = (TextView) findViewById(R.id.tv_site);
        comeFromText = (TextView) findViewById(R.id.tv_comefrom);
        lengthText = (TextView) findViewById(R.id.tv_length);
        heightText = (TextView) findViewById(R.id.tv_height);
        widthText = (TextView) findViewById(R.id.tv_width);
        weightText = (TextView) findViewById(R.id.tv_weight);
        volumnText = (TextView) findViewById(R.id.tv_volumn);
        vehicleInfoLayout = (LinearLayout) findViewById(R.id.ll_vehiclexinxi);
        vehicleNoText1 = (TextView) findViewById(R.id.tv_vehticleno1);
        mainChaufferText1 = (TextView) findViewById(R.id.tv_mainchauffer1);
        sjmbText = (TextView) findViewById(R.id.tv_sjmb);
        vehicleTypeText = (TextView) findViewById(R.id.tv_vehicletype);
        gcnoText = (TextView) findViewById(R.id.tv_gcno);
        buyDateText = (TextView) findViewById(R.id.tv_buydae);
        colorText = (TextView) findViewById(R.id.tv_color);
        fjfnoText = (TextView) findViewById(R.id.fjfno);
        jlpnoText = (TextView) findViewById(R.id.jlpno);
        tagnoText = (TextView) findViewById(R.id.tv_tagno);
        cpunoText = (TextView) findViewById(R.id.tv_cpuno);
        txdayText = (TextView) findViewById(R.id.tv_txday);
        jqxEndDateText = (TextView) findViewById(R.id.tv_jqxenddate);
        syxEndDateText = (TextView) findViewById(R.id.tv_syxenddate);
        yyzEndDateText = (TextView) findViewById(R.id.tv_yyzenddate);
        nsEndDateText = (TextView) findViewById(R.id.tv_nsenddate);
        safenoText = (TextView) findViewById(R.id.tv_safeno);
        safeunitText = (TextView) findViewById(R.id.tv_safeunit);
        vehicleNoText2 = (TextView) findViewById(R.id.tv_vehticleno2);
        ownerCodeText = (TextView) findViewById(R.id.tv_ownercode);
        ownerTelText = (TextView) findViewById(R.id.tv_ownertel);
        ownerAddressText = (TextView) findViewById(R.id.tv_owneraddress);
        chedwText = (TextView) findViewById(R.id.tv_chedw);
        vaddressText = (TextView) findViewById(R.id.tv_vaddress);
        sjsfzText = (TextView) findViewById(R.id.tv_sjsfz);
        sjtelText = (TextView) findViewById(R.id.tv_sjtel);
        sjjszText = (TextView) findViewById(R.id.tv_sjjsz);
        sjaddressText = (TextView) findViewById(R.id.tv_sjaddress);
        hetongText = (TextView) findViewById(R.id.tv_hetong);
        linshiText = (TextView) findViewById(R.id.tv_linshi);
        backImage = (ImageView) findViewById(R.id.iv_back);
        qitaArrow = (ImageView) findViewById(R.id.iv_qitaxinxi);
        sjArrow = (ImageView) findViewById(R.id.iv_sjxinxi);
        sjLayout = (LinearLayout) findViewById(R.id.ll_sjxinxi);
        qitaLayout = (LinearLayout) findViewById(R.id.ll_qitaxinxi);
        deleteButton = (Button) findViewById(R.id.bt_delete);
        modifyButton = (Button) findViewById(R.id.bt_modify);
        qitaToggle= (LinearLayout) findViewById(R.id.ll_qitaxinxion_off);
        sjToggle= (LinearLayout) findViewById(R.id.ll_sjxinxino_off);
        // Every clickable view shares this activity's onClick, which tells the views apart by
        // identity.
        scrollView.setScrollViewListener(this);
        qitaArrow.setOnClickListener(this);
        sjArrow.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        qitaToggle.setOnClickListener(this);
        sjToggle.setOnClickListener(this);
        backImage.setOnClickListener(this);
        loadData();
    }
    public void bindVehicleData() {
        // Only the first record is shown. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Vehicles current=vehicleList.get(0);
        vehicleNoText.setText(current.getVehicleno());
        vehicleType1Text.setText(current.getVehicletype1());
        mainChaufferText.setText(current.getMAINCHAUFFER());
        siteText.setText(current.getSite());
        comeFromText.setText(current.getComefrom());
        lengthText.setText(current.getLength());
        heightText.setText(current.getHeight());
        widthText.setText(current.getWidth());
        weightText.setText(current.getWeight());
        volumnText.setText(current.getVolumn());
        // The vehicle number and main driver also appear in the other-info section, so they are
        // set twice. vehicleNoText2 repeats the number a third time.
        vehicleNoText1.setText(current.getVehicleno());
        mainChaufferText1.setText(current.getMAINCHAUFFER());
        sjmbText.setText(current.getSjmb());
        vehicleTypeText.setText(current.getVehicletype());
        gcnoText.setText(current.getGcno());
        buyDateText.setText(current.getBuydate());
        colorText.setText(current.getColor());
        fjfnoText.setText(current.getFjfno());
        jlpnoText.setText(current.getJlpno());
        tagnoText.setText(current.getTagno());
        cpunoText.setText(current.getCpuno());
        txdayText.setText(current.getTxday());
        jqxEndDateText.setText(current.getJqxenddate());
        syxEndDateText.setText(current.getSyxenddate());
        yyzEndDateText.setText(current.getYyzenddate());
        nsEndDateText.setText(current.getNsenddate());
        safenoText.setText(current.getSafeno());
        safeunitText.setText(current.getSafeunit());
        vehicleNoText2.setText(current.getVehicleno());
        ownerCodeText.setText(current.getOwnercode());
        ownerTelText.setText(current.getOwnertel());
        ownerAddressText.setText(current.getOwneraddress());
        chedwText.setText(current.getChedw());
        vaddressText.setText(current.getVaddress());
        sjsfzText.setText(current.getSjsfz());
        sjtelText.setText(current.getSjtel());
        sjjszText.setText(current.getSjjsz());
        sjaddressText.setText(current.getSjaddress());
        // Colors the source text by its value: each of the four known sources gets its own color,
        // and any other value keeps the color from the layout or an earlier bind. getComefrom must
        // not be null, since equals is called on it.
        if(current.getComefrom().equals("挂靠")){
            comeFromText.setTextColor(getResources().getColor(R.color.guakao));
        }else if(current.getComefrom().equals("合同")){
            comeFromText.setTextColor(getResources().getColor(R.color.hetong));
        }else if(current.getComefrom().equals("临时")){
            comeFromText.setTextColor(getResources().getColor(R.color.linshi));
        }else if(current.getComefrom().equals("自有")){
            comeFromText.setTextColor(getResources().getColor(R.color.ziyou));
        }
    }

    @Override
    public void DataToUI() {
    }
}
