package com.qualaro.t9;

import android.app.Application;

import com.qualaro.t9.utils.CrashHandler;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application: opens the MMKV settings store that every setting goes through, and
 * installs CrashHandler, which logs and reports an uncaught exception before the app closes.
 */
public class T9Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        CrashHandler.getInstance().init(this);
    }
}
