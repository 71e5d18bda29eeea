/*
 * Singleton client for the PIN pad device service named by the DeviceServiceInfo annotation. When
 * the service binding succeeds, onBinderConnected wraps the binder as an IPinPad, and getPin then
 * forwards each request together with a listener adapter. The main-looper handler is shared with
 * GetPinListenerAdapter, so results are delivered on the main thread.
 */
package com.dralero.dev.pinpad;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dralero.dev.base.DeviceServiceBase;
import com.dralero.dev.base.DeviceServiceInfo;

@DeviceServiceInfo(bName = "dralero_device_pinpad", sName = "DevicePinPadService")
public class PinPadManager extends DeviceServiceBase {

    /*PinPadManager单例对象*/
    private static PinPadManager instance;
    /*PinPadManager接口*/
    private IPinPad pinPad;

    /**
     * 获取PinPadManager的实例
     * @param context
     * @return PinPadManager实例
     */
    public static PinPadManager getInstance(Context context) {
        /*通过单例模式返回一个PINPadManager对象*/
        if (instance == null) {
            try {
                // If the constructor throws, the error is printed and null is returned, and the
                // next call tries to create the instance again.
                instance = new PinPadManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 构造方法
     * @param context 上下文对象
     */
    private PinPadManager(Context context) throws Exception {
        super(context);
    }

    /**
     * 回调函数 绑定服务成功时会回调此方法
     * @param binder IBinder通信对象
     */
    @Override
    protected void onBinderConnected(IBinder binder) {
        pinPad = IPinPadStub.asInterface(binder);
    }

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取加密后的pin
     * @param cmd pin获取命令对象
     * @param callback pin获取监听器
     */
    public void getPin(GetPinCmd cmd, PinPadCallback callback) {
        try {
            pinPad.getPin(cmd, new GetPinListenerAdapter(this, callback));
        } catch (RemoteException e) {
            // A RemoteException is printed here and is not passed to the callback.
            e.printStackTrace();
        }
    }

}
