/*
 * Starts server syncs of four kinds of base data, toggles whether each kind is updated
 * automatically, and exports customer data. Every click goes through the one onClick, which maps
 * each sync image to a type code from 0 to 3. showUpdateConfirm uses that code both to choose the
 * prompt and, on confirm, to create the matching table in the per-user database when it is missing
 * before SyncManager fetches. The auto-update toggles flip static flags in AppSettings, save them
 * and redraw the switch. DataToUI paints the switches from the same flags, so InitUI must bind the
 * views first.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.SyncManager;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UiDialog;

/**
 * 基本配置
 */

public class BaseParamsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    private ImageView argImage;                 //基本参数
    private ImageView siteImage;                //站点
    private ImageView webImage;                 //网点
    private ImageView vehiclesImage;            //车辆
    private ImageView shipperImage;            //客户资料
    /**
     * Triggers the same export as shipperImage.
     */
    private ImageView consigneeImage;
    /**
     * Each switch image shows the state of its matching static AppSettings flag: switch_on when
     * the flag is true, switch_off when it is false.
     */
    private ImageView autoArgSwitch;
    private ImageView autoSiteSwitch;
    private ImageView autoWebSwitch;
    private ImageView autoVehiclesSwitch;
    private Button allUpdateButton;

    /**
     * Created in InitUI and used later by the confirm callbacks, so no sync can start before
     * InitUI has run.
     */
    private SyncManager syncManager;
    /**
     * Passed to the customer export; this activity registers as its refresh listener, but
     * OnRefreshData is empty.
     */
    private MessageHelper helper;

    /**
     * The type picks the data set: 0 base arguments, 1 sites, 2 webs, 3 vehicles. With any other
     * value the dialog has no message and its update button does nothing. On confirm, a table is
     * created only when tableExists reports it missing, so an existing table and its rows are left
     * as they are; the fetch then starts with true.
     */
    private void showUpdateConfirm(final int type) {
        UiDialog dialog = new UiDialog(BaseParamsActivity.this);
        switch (type) {
            case 0:
                dialog.setMessage("确定要同步基础配置数据么？");
                break;
            case 1:
                dialog.setMessage("确定要同步站点数据么？");
                break;
            case 2:
                dialog.setMessage("确定要同步网点数据么？");
                break;
            case 3:
                dialog.setMessage("确定要同步车辆数据么？");
                break;
        }
        dialog.addPlainButton("取消");
        dialog.addBlueButton("更新", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String value) {
                switch (type) {
                    case 0:
                        // The table check and creation run before fetchArg, and the next three
                        // cases follow the same order for their own tables.
                        if (!AppSettings.getInstance().personDb.tableExists("Arg")) {
                            DbSchema.createArgTable(AppSettings.getInstance().personDb.getDatabase());
                        }
                        syncManager.fetchArg(true);
                        break;
                    case 1:
                        if (!AppSettings.getInstance().personDb.tableExists("Site")) {
                            DbSchema.createSiteTable(AppSettings.getInstance().personDb.getDatabase());
                        }
                        syncManager.fetchSites(true);
                        break;
                    case 2:
                        if (!AppSettings.getInstance().personDb.tableExists("Web")) {
                            DbSchema.createWebTable(AppSettings.getInstance().personDb.getDatabase());
                        }
                        syncManager.fetchWebs(true);
                        break;
                    case 3:
                        if (!AppSettings.getInstance().personDb.tableExists("Vehicles")) {
                            DbSchema.createVehicleTable(AppSettings.getInstance().personDb.getDatabase());
                        }
                        syncManager.fetchVehicles(true);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void DataToUI() {
        // Only the four switches are painted here; the sync and export images keep their layout
        // pictures.
        autoArgSwitch.setImageResource(AppSettings.argUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        autoSiteSwitch.setImageResource(AppSettings.siteUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        autoWebSwitch.setImageResource(AppSettings.webUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        autoVehiclesSwitch.setImageResource(AppSettings.vehiclesUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    public void InitUI() {
        argImage = findViewById(R.id.iv_arg);
        siteImage = findViewById(R.id.iv_site);
        webImage = findViewById(R.id.iv_web);
        vehiclesImage = findViewById(R.id.iv_vehicles);
        shipperImage = findViewById(R.id.iv_shipper);
        consigneeImage = findViewById(R.id.iv_consignee);
        autoArgSwitch = findViewById(R.id.iv_auto_arg);
        autoSiteSwitch = findViewById(R.id.iv_auto_site);
        autoWebSwitch = findViewById(R.id.iv_auto_web);
        autoVehiclesSwitch = findViewById(R.id.iv_auto_vehicles);
        ImageView autoShipperImage = findViewById(R.id.iv_auto_shipper);
        ImageView autoConsigneeImage = findViewById(R.id.iv_auto_consignee);
        allUpdateButton = findViewById(R.id.btnAllUpdate);

        argImage.setOnClickListener(this);
        siteImage.setOnClickListener(this);
        webImage.setOnClickListener(this);
        vehiclesImage.setOnClickListener(this);
        autoArgSwitch.setOnClickListener(this);
        autoSiteSwitch.setOnClickListener(this);
        autoWebSwitch.setOnClickListener(this);
        autoVehiclesSwitch.setOnClickListener(this);
        allUpdateButton.setOnClickListener(this);
        consigneeImage.setOnClickListener(this);
        shipperImage.setOnClickListener(this);

        syncManager = new SyncManager();
        helper = new MessageHelper(this);
        helper.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int refreshType) {

    }

    @Override
    public void onClick(View view) {
        if (view == argImage) {
            showUpdateConfirm(0);
        } else if (view == siteImage) {
            showUpdateConfirm(1);
        } else if (view == webImage) {
            showUpdateConfirm(2);
        } else if (view == vehiclesImage) {
            showUpdateConfirm(3);
        } else if(view == shipperImage){
            // The shipper and consignee images run the identical export with the same arguments.
            AppHelper.exportCustomerInfo(this,helper);
        } else if(view == consigneeImage){
            AppHelper.exportCustomerInfo(this,helper);
        } else if (view == autoArgSwitch) {
            // The order is to flip the flag, save it under its key, then redraw from the new
            // value, so memory, storage and screen agree. For example, argUpdateAuto true becomes
            // false, is saved under ARG_UPDATE_AUTO, and switch_off is shown. The next three
            // branches repeat this for their own flags.
            AppSettings.argUpdateAuto = !AppSettings.argUpdateAuto;
            AppSettings.saveValue(this, "ARG_UPDATE_AUTO", AppSettings.argUpdateAuto);
            autoArgSwitch.setImageResource(AppSettings.argUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        } else if (view == autoSiteSwitch) {
            AppSettings.siteUpdateAuto = !AppSettings.siteUpdateAuto;
            AppSettings.saveValue(this, "SITE_UPDATE_AUTO", AppSettings.siteUpdateAuto);
            autoSiteSwitch.setImageResource(AppSettings.siteUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        } else if (view == autoWebSwitch) {
            AppSettings.webUpdateAuto = !AppSettings.webUpdateAuto;
            AppSettings.saveValue(this, "WEB_UPDATE_AUTO", AppSettings.webUpdateAuto);
            autoWebSwitch.setImageResource(AppSettings.webUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        } else if (view == autoVehiclesSwitch) {
            AppSettings.vehiclesUpdateAuto = !AppSettings.vehiclesUpdateAuto;
            AppSettings.saveValue(this, "VEHICLES_UPDATE_AUTO", AppSettings.vehiclesUpdateAuto);
            autoVehiclesSwitch.setImageResource(AppSettings.vehiclesUpdateAuto ? R.mipmap.switch_on : R.mipmap.switch_off);
        } else if (view == allUpdateButton) {
            // The full sync makes sure all four tables exist, checking them in the same order as
            // the single updates, and then makes one fetchAllFromServer call instead of four
            // separate fetches.
            UiDialog dialog = new UiDialog(BaseParamsActivity.this);
            dialog.setMessage("确定要同步所有数据么？在同步数据过程中可能会使用比较多的流量，请在WiFi下更新，当然土豪随便...");
            dialog.addPlainButton("取消");
            dialog.addBlueButton("更新", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String value) {
                    if (!AppSettings.getInstance().personDb.tableExists("Arg")) {
                        DbSchema.createArgTable(AppSettings.getInstance().personDb.getDatabase());
                    }
                    if (!AppSettings.getInstance().personDb.tableExists("Site")) {
                        DbSchema.createSiteTable(AppSettings.getInstance().personDb.getDatabase());
                    }
                    if (!AppSettings.getInstance().personDb.tableExists("Web")) {
                        DbSchema.createWebTable(AppSettings.getInstance().personDb.getDatabase());
                    }
                    if (!AppSettings.getInstance().personDb.tableExists("Vehicles")) {
                        DbSchema.createVehicleTable(AppSettings.getInstance().personDb.getDatabase());
                    }
                    syncManager.fetchAllFromServer();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from setting the layout, InitUI or DataToUI is printed, a long toast is
        // shown and the activity finishes, so a half-built screen is never left open. The toast
        // uses the application context because the activity is finishing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_base_params);
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
