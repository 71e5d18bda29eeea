/*
 * Reads a scanner through a bound AIDL service. init hides the soft keyboard, reads the module
 * flag from the launching intent (default 8) and binds the service. On connection the service gets
 * that flag, turns on the backlight for flag 3, and registers the callback. The callback turns
 * byte buffers into strings and hands them through a Handler to the listener. stop sets flag 9
 * when the flag is 8 and unbinds. register and unregister do nothing because delivery runs through
 * the binding.
 */
package com.qualaro.t9.utils.PDA;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppLog;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;

public class ZKC3502_PDA implements PdaDevice {
    /**
     * True after a non-null binding and false after a disconnect; scan delivery does not check it.
     */
    public boolean connected;

    private Context context;
    public static String moduleFlagKey = "module_flag";
    /**
     * Static, so it is shared by all instances, and each init overwrites it.
     */
    public static int moduleFlag;
    private IntentFilter filter;
    private ScanListener listener;
    /**
     * Static reference set on connection and cleared on disconnect; stop calls through it.
     */
    public static IZKCService service;


    @Override
    public void init(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction("com.zkc.keycode");
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both this cast and the next require the context to be a BaseActivity.
        imm.hideSoftInputFromWindow(((BaseActivity) context).getWindow().getDecorView().getWindowToken(), 0);
        // Defaults to 8 when the launching intent has no such extra, and stop later checks for
        // that value.
        moduleFlag = ((BaseActivity) this.context).getIntent().getIntExtra(moduleFlagKey, 8);
        Intent intent = new Intent("com.zkc.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        if (moduleFlag == 8) {
            try {
                // The catch covers both remote failures and a service that never connected.
                service.setModuleFlag(9);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Must follow a successful bindService in init with the same connection object.
        context.unbindService(serviceConnection);
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    ICallBack.Stub callback = new ICallBack.Stub() {

        @Override
        public void onReturnValue(byte[] buffer, int size) {
            try {
                // Uses only the first size bytes, decoded with the platform default charset.
                String result = new String(buffer, 0, size);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                // The callback runs on a binder thread, and the message moves the listener call
                // onto the handler's thread.
                handler.sendMessage(msg);
            } catch (Exception e) {
                AppLog.debug("ZKC3502", e.getMessage());
            }
        }
    };

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs this
     * object, which must have one, such as the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onScanResult(msg.obj.toString());
                    }
                    break;
            }
            return true;
        }
    });

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppLog.debug("client", "onServiceConnected");
            service = IZKCService.Stub.asInterface(binder);
            if (service != null) {
                try {
                    Toast.makeText(context, "打开PDA成功...", Toast.LENGTH_SHORT).show();
                    service.getDeviceModel();
                    // Sends the flag read in init; backlight value 1 is sent only for flag 3.
                    service.setModuleFlag(moduleFlag);
                    if (moduleFlag == 3)
                        service.openBackLight(1);
                    // Registered last, after the flag is set, so scans start only once the module
                    // is configured.
                    service.registerCallBack("Scanner", callback); //注册回调函数
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Set even if one of the remote calls above failed.
                connected = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.debug("client", "onServiceDisconnected");
            // Runs when the service's process goes away; clears the shared reference so stop's
            // call falls into its catch.
            service = null;
            connected = false;
            Toast.makeText(context, "打开PDA失败...", Toast.LENGTH_SHORT).show();
        }
    };
}
