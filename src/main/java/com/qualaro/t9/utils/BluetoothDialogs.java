/*
 * Static helpers for Bluetooth device selection and print-template choice. The three device
 * launchers first call isBluetoothReady. When it returns true, they open BluetoothSearchActivity
 * with a title and a choice type, all under request code 88, so the calling activity reads the
 * picked device in its result handler. These launchers, and the enable request, cast the context
 * to BaseActivity, so callers must pass one. The template chooser lists names from the template
 * database, stores the picked name in a static AppSettings field, persists it under a matching
 * key, and then reports it to the optional callback.
 */
package com.qualaro.t9.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qualaro.t9.activity.SetingCenter.SystemSetting.BluetoothSearchActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

public class BluetoothDialogs {

    public static void showMessageDialog(final Context con, String message)
    {
        // The dialog has a single confirm button and no listener, so it only informs the user.
        UiDialog searchDialog = new UiDialog(con);
        searchDialog.setMessage(message);
        searchDialog.addPlainButton("确定");
        searchDialog.show();
    }

    public static void openIdentityScanner(Context context)
    {
        boolean ok = isBluetoothReady(context);
        if (!ok) {
            return;
        }
        // All three launchers use request code 88, so the result handler cannot tell them apart by
        // code alone.
        Intent openCameraIntent = new Intent(context, BluetoothSearchActivity.class);
        openCameraIntent.putExtra("Title", "选择身份识别机器");
        openCameraIntent.putExtra("choice_type", BluetoothSearchActivity.SR_CHOICE);
        ((BaseActivity)context).startActivityForResult(openCameraIntent, 88);
    }

    /**
     * Returns true only when an adapter exists and is enabled. With no adapter it shows a toast.
     * When the adapter is disabled it asks the system to enable it under request code 2 and
     * returns false, so the user must retry the action after enabling.
     */
    public static boolean isBluetoothReady(Context context)
    {
        BluetoothAdapter btAdatper = BluetoothAdapter.getDefaultAdapter();
        if (btAdatper == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!btAdatper.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity)context).startActivityForResult(enableIntent, 2);
            return false;
        }
        return true;
    }

    public static void openScanDeviceSearch(Context context, int method)
    {
        boolean ok = isBluetoothReady(context);
        if (!ok) {
            return;
        }
        Intent btCIntent = new Intent(context, BluetoothSearchActivity.class);
        btCIntent.putExtra("Title", "请选择扫描设备");
        btCIntent.putExtra("choice_type", BluetoothSearchActivity.PDA_CHOICE);
        ((BaseActivity)context).startActivityForResult(btCIntent, 88);
    }

    public static void showTemplateChooser(final Context con, String title, final String type, final TemplateCallback callback)
    {
        // Only view names of the given type are read from the template file at
        // AppSettings.tydTemplatePath.
        final ArrayList<String> vl = LabelDatabaseReader.queryViewNames(AppSettings.tydTemplatePath, type);
        SearchSingleDialog searchDialog = new SearchSingleDialog(con);
        searchDialog.setTitle(title);
        searchDialog.setItems(vl);
        searchDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object item)
            {
                // The type label picks which static field and saved key receive the choice. The
                // two if-chains test distinct labels, so at most one branch runs. Any other label
                // saves nothing and never calls the callback.
                if (type.equals("开单模板")) {
                    AppSettings.tydPaperTemplate = item.toString();
                    AppSettings.saveValue(con, "TYDPaper_Template", AppSettings.tydPaperTemplate);

                    if (callback != null) {
                        callback.onResult(AppSettings.tydPaperTemplate);
                    }
                } else if (type.equals("标签模板")) {
                    AppSettings.getInstance();
                    AppSettings.labelTemplate = item.toString();
                    AppSettings.saveValue(con, "label_Template", AppSettings.labelTemplate);

                    if (callback != null) {
                        AppSettings.getInstance();
                        callback.onResult(AppSettings.labelTemplate);
                    }
                }

                if (type.equals("预打开单模板")) {
                    AppSettings.tydPaperTemplate92811 = item.toString();
                    AppSettings.saveValue(con, "TYDPaper_Template_92811", AppSettings.tydPaperTemplate92811);

                    if (callback != null) {
                        callback.onResult(AppSettings.tydPaperTemplate92811);
                    }
                } else if (type.equals("预打标签模板")) {
                    AppSettings.getInstance();
                    AppSettings.labelTemplate92811 = item.toString();

                    AppSettings.saveValue(con, "label_Template_92811", AppSettings.labelTemplate92811);

                    if (callback != null) {
                        AppSettings.getInstance();
                        callback.onResult(AppSettings.labelTemplate92811);
                    }

                } else if (type.equals("提货签收")) {
                    AppSettings.getInstance();
                    AppSettings.tihuoTemplate = item.toString();
                    AppSettings.saveValue(con, "tihuo_Template", AppSettings.tihuoTemplate);

                    if (callback != null) {
                        AppSettings.getInstance();
                        callback.onResult(AppSettings.tihuoTemplate);
                    }
                }
            }
        });
        searchDialog.show();
    }

    public static void openScaleSearch(Context context)
    {
        boolean ok = isBluetoothReady(context);
        if (!ok) {
            return;
        }
        Intent btIntent = new Intent(context, BluetoothSearchActivity.class);
        btIntent.putExtra("Title", "选择电子秤设备");
        btIntent.putExtra("choice_type", BluetoothSearchActivity.ELE_WEIGHER_CHOICE);
        ((BaseActivity)context).startActivityForResult(btIntent, 88);
    }

    /**
     * The callback receives the template name that was just saved.
     */
    public static abstract interface TemplateCallback
    {
        public abstract void onResult(Object paramObject);
    }
}
