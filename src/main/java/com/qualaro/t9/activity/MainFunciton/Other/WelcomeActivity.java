/*
 * Shows a full-screen welcome page, makes sure runtime permissions are granted, prepares the local
 * SQLite databases and then opens the login page after a fixed delay. Control starts in onCreate
 * and goes through checkPermissionsThenEnter. It reaches enterApp either directly or after the
 * permission answer comes back in onRequestPermissionsResult, and a trip to the system settings
 * page returns through onActivityResult, which runs the same check again. enterApp loads settings,
 * runs InitUI, which stores the opened database helpers and a path in AppSettings, and then
 * schedules the move to LoginActivity. The timer field is shared with onDestroy so that a pending
 * move can be cancelled.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.SqlColumnType;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the permission check again for every result, whatever the request code. Returning
        // from the settings page opened with code 20 therefore either enters the app or, if
        // something is still missing, asks the system again.
        super.onActivityResult(requestCode, resultCode, data);

        checkPermissionsThenEnter();
    }

    /**
     * Holds the delayed move to the login page; onDestroy cancels it, and each enterApp call
     * replaces it with a new Timer.
     */
    private Timer timer;

    /**
     * Runs once permissions are settled. Settings are loaded first, then the databases are set up
     * on the calling thread, and only after that does the 3000 ms countdown start, so the welcome
     * page stays up for the setup time plus three seconds.
     */
    private void enterApp() {
        AppSettings.loadSettings(this);

        //初始化数据库
        InitUI();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the main thread. It starts
                // LoginActivity with a Title extra and finishes this activity, so it is no longer
                // on the back stack.
                Intent loginIntent = null;
                loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                loginIntent.putExtra("Title", "登录页");
                startActivity(loginIntent);
                finish();
            }
        }, 3000);
    }

    private void checkPermissionsThenEnter() {
        // Runtime permissions exist from API 23 (M); on older versions install-time grants apply,
        // so the app is entered with no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else
            enterApp();
    }

    /**
     * Six permissions are checked. A denial of WRITE_EXTERNAL_STORAGE, CAMERA,
     * ACCESS_FINE_LOCATION or READ_PHONE_STATE adds a line to the denial message; a denial of
     * READ_EXTERNAL_STORAGE or ACCESS_COARSE_LOCATION still counts as a denial but adds no text.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    /**
     * Collects the permissions not yet granted. If that list is empty the app is entered at once;
     * otherwise a request with code 100 is made and the answer arrives in
     * onRequestPermissionsResult. The request passes the whole permissions array rather than the
     * collected list, so the callback gets an entry for each of the six.
     */
    private void requestMissingPermissions() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(WelcomeActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(permissions[i]);
            }
        }
        if (arrayList.size() > 0)
            ActivityCompat.requestPermissions(WelcomeActivity.this, permissions, 100);
        else
            enterApp();
    }

    public void InitUI() {
        try {
            // A null handle from either open ends InitUI early and skips all table setup; an
            // exception from the first open also ends it early, while one from the second only
            // shows a toast, and setup continues.
            SQLiteDatabase saltDb = openOrCreateDatabase("qualaroT9.db", Context.MODE_PRIVATE, null);
            if (saltDb != null) {
                AppSettings.getInstance().personDb = new SqliteHelper(saltDb);
            } else {
                Toast.makeText(this, "异常1", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this, "异常2：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        //建立数据库
        try {
            SQLiteDatabase saltDb = openOrCreateDatabase("lanqiaoim.db", Context.MODE_PRIVATE, null);
            if (saltDb != null) {
                SqliteHelper imHelper = new SqliteHelper(saltDb);
                // The helper opened here is stored as AppSettings.dbHelper, and its path goes into
                // the static field imDbPath.
                AppSettings.getInstance().dbHelper = imHelper;
                AppSettings.imDbPath = imHelper.path;
            } else {
                Toast.makeText(this, "异常3", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (Exception e) {
            Toast.makeText(this, "异常4：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        //登陆数据库
        if (AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath)) {
            SQLiteDatabase db = AppSettings.getInstance().cacheDb.getDatabase();
            DbSchema.createConsigneeTable(db);
            DbSchema.createShipperTable(db);
        } else {
            Toast.makeText(this, "异常1", Toast.LENGTH_SHORT).show();
        }

        //系统数据库
        if (!AppSettings.getInstance().openSystemDb(AppSettings.cacheSystemDbPath)) {
            Toast.makeText(this, "异常2", Toast.LENGTH_SHORT).show();
        }

        // All remaining tables and column upgrades go to the database opened first as personDb.
        // Reaching this line requires that first open to have succeeded, since a failure there
        // returned before any of this.
        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
        //功能菜单
        //数据库创建创建
        DbSchema.createFunctionMenuTable(db);
        DbSchema.createArgTable(db);
        DbSchema.createSiteTable(db);
        DbSchema.createWebTable(db);
        DbSchema.createVehicleTable(db);
        DbSchema.createUserTable(db);
        DbSchema.createMyLocationTable(db);
        DbSchema.createPrintCommandTable(db);
        DbSchema.createKaiDanLXTable(db);
        DbSchema.createPdaCodeTable(db);
        DbSchema.createRemarkTable(db);
        DbSchema.createSetLineTable(db);

        DbSchema.createStockWarningTable(db);
        DbSchema.createPicPathTable(db);
        DbSchema.createKaiDanLXModifyTable(db);
        DbSchema.createDuoPinMingTable(db);
        DbSchema.createFreezeSortSelectTable(db);
        DbSchema.createLocalConsigneeTable(db);
        // createWarningTable's return value is written to the debug log with a marker suffix; the
        // other create calls ignore theirs.
        AppLog.debug("info", DbSchema.createWarningTable(db) + "*********Warning");
        DbSchema.createScanCodeTable(db);
        DbSchema.createScanListTable(db);
        DbSchema.createTableColAppTable(db);
        DbSchema.createCommonFunctionTable(db);
        DbSchema.createOrderAutoFieldTable(db);

        DbSchema.createOperationTable(db);

        DbSchema.createMonitorTable(db);

        //未添加scantime
        if (!DbSchema.columnExists(db, "PDACode", "scantime")) {
            DbSchema.addColumn(db, "PDACode", "scantime", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "FuncitonMenu", "uniPath")) {
            DbSchema.addColumn(db, "FuncitonMenu", "uniPath", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "PDACode", "inonevehicleflag")) {
            DbSchema.addColumn(db, "PDACode", "inonevehicleflag", SqlColumnType.TEXT);
        }

        // One check covers two tables: when kaiDanLX lacks paytype, the column is added to both
        // kaiDanLX and kaiDanLX_Modify, so the two tables keep matching column sets.
        if (!DbSchema.columnExists(db, "kaiDanLX", "paytype")) {
            DbSchema.addColumn(db, "kaiDanLX", "paytype", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "paytype", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "kaiDanLX", "acchuikou_xf")) {
            DbSchema.addColumn(db, "kaiDanLX", "acchuikou_xf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "acchuikou_qf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "acczz_xf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "acczz_qf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "acchuikou_xf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "acchuikou_qf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "acczz_xf", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "acczz_qf", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "kaiDanLX", "uploaddate")) {
            DbSchema.addColumn(db, "kaiDanLX", "uploaddate", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "isbackups", SqlColumnType.INT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "uploaddate", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "isbackups", SqlColumnType.INT);
        }
        if (!DbSchema.columnExists(db, "b_consignee", "createby")) {
            DbSchema.addColumn(db, "b_consignee", "createby", SqlColumnType.TEXT);
        }

        if (!DbSchema.columnExists(db, "b_consignee", "consigneeokprocess")) {
            DbSchema.addColumn(db, "b_consignee", "consigneeokprocess", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "b_shipper", "createby")) {
            DbSchema.addColumn(db, "b_shipper", "createby", SqlColumnType.TEXT);
        }
        // Keyed on guige, which is added in the middle of the group. The block adds sixteen
        // columns to kaiDanLX and the same sixteen to kaiDanLX_Modify.
        if (!DbSchema.columnExists(db, "kaiDanLX", "guige")) {
            DbSchema.addColumn(db, "kaiDanLX", "guigestr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlelengthstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlewiththstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlehighthstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singleweightstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singleVolumnstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "cangweistr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "guige", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "shipperno", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlelength", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlewithth", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singlehighth", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singleweight", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "singleVolumn", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "kdunit", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX", "cangwei", SqlColumnType.TEXT);

            DbSchema.addColumn(db, "kaiDanLX_Modify", "guigestr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlelengthstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlewiththstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlehighthstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singleweightstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singleVolumnstr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "cangweistr", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "guige", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "shipperno", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlelength", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlewithth", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singlehighth", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singleweight", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "singleVolumn", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "kdunit", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "cangwei", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "kaiDanLX", "isnoprinthuikou")) {
            DbSchema.addColumn(db, "kaiDanLX", "isnoprinthuikou", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "isnoprinthuikou", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "kaiDanLX", "accsrjincang")) {
            DbSchema.addColumn(db, "kaiDanLX", "accsrjincang", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "kaiDanLX_Modify", "accsrjincang", SqlColumnType.TEXT);
        }

        // The check looks only at LocalConsignee, yet the block also adds consigneeid to
        // b_consignee, so b_consignee gets the column only when LocalConsignee lacks it.
        if (!DbSchema.columnExists(db, "LocalConsignee", "consigneeid")) {
            DbSchema.addColumn(db, "b_consignee", "consigneeid", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "LocalConsignee", "consigneeid", SqlColumnType.TEXT);
        }
        if (!DbSchema.columnExists(db, "LocalConsignee", "consigneeokprocess")) {
            DbSchema.addColumn(db, "LocalConsignee", "consigneeokprocess", SqlColumnType.TEXT);
        }
        // Unlike the other blocks, this one rebuilds instead of altering. When ResourceUrl is
        // missing, CommonFunction is dropped with all its rows and created again through
        // createCommonFunctionTable.
        if (!DbSchema.columnExists(db, "CommonFunction", "ResourceUrl")) {
            DbSchema.dropTable(db, "CommonFunction");
            DbSchema.createCommonFunctionTable(db);
        }
        if (!DbSchema.columnExists(db, "PicPath", "remark")) {
            DbSchema.addColumn(db, "PicPath", "remark", SqlColumnType.TEXT);
        }
        // Keyed on customId, but userid is added in the same step, so both columns arrive
        // together.
        if (!DbSchema.columnExists(db, "User", "customId")) {
            DbSchema.addColumn(db, "User", "userid", SqlColumnType.TEXT);
            DbSchema.addColumn(db, "User", "customId", SqlColumnType.TEXT);
        }
        // Speed is the only column here added as FLOAT; every other upgrade in this method uses
        // TEXT or INT.
        if(!DbSchema.columnExists(db, "LQ_Monitor", "Speed")){
            DbSchema.addColumn(db,"LQ_Monitor","Speed",SqlColumnType.FLOAT);
        }
    }

    /**
     * Left empty: this page has no data to show beyond what onCreate sets.
     */
    @Override
    public void DataToUI() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending move to LoginActivity if this page is destroyed
        // during the delay. The null check covers destruction before enterApp ever ran, for
        // example after the early finish in onCreate.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, because a window
        // feature must be requested before the content view is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it closes at once, before any layout,
        // permission check or database setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_welcome);

        // 获取版权信息控件
        TextView labCopyRight = this.findViewById(R.id.labCopyright);
        // The end year of the notice is the current calendar year, read from the device clock each
        // time the page is created.
        labCopyRight.setText(String.format("Copyright © 2002 - %s 示例科技", Calendar.getInstance().get(Calendar.YEAR)));
        AppSettings.initScreenMetrics(this);
        checkPermissionsThenEnter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //存储，照相，GPS，电话
        if (100 == requestCode) {//是自己定义的那个常量
            boolean hasPermissionDismiss = false;
            String permissionMsg = "";
            // grantResults and permissions are walked by the same index. Any DENIED entry marks
            // the result as failed, even for permissions that add no text to the message.
            for (int i = 0; i < grantResults.length; i++) {
                int grant = grantResults[i];
                if (grant == PackageManager.PERMISSION_DENIED) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionMsg += "存储访问权限\r\n";
                    }
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        permissionMsg += "相机访问权限\r\n";
                    }
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        permissionMsg += "位置访问权限\r\n";
                    }
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        permissionMsg += "电话访问权限\r\n";
                    }
                    // 如果是被拒绝
                    hasPermissionDismiss = true;
                }
            }
            // With any denial, a dialog offers two ways out: Cancel finishes this activity without
            // entering the app, and Settings opens the system page for this app. enterApp is not
            // called on this path, so the app waits for the user's choice.
            if (hasPermissionDismiss) {//如果有权限被拒绝
                UiDialog alert = new UiDialog(this);
                alert.setMessage("已禁用权限，请手动授予以下权限：" + permissionMsg);
                alert.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String id) {
                        WelcomeActivity.this.finish();
                    }
                });
                alert.addBlueButton("设置", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String id) {
                        // 打开应用权限设置
                        Uri uri = Uri.parse("package:com.qualaro.t9");
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        // Started for a result so that returning from settings lands in
                        // onActivityResult, which runs the permission check again.
                        startActivityForResult(intent, 20);
                    }
                });
                alert.show();
            } else {//如果都允许了
                // Every returned permission was granted, so database setup and the countdown
                // start.
                enterApp();
            }
        }
    }
}
