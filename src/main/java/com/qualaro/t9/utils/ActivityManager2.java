/*
 * Keeps one process-wide list of open activities, which callers add to and remove from, and uses
 * it to check whether an activity is still usable and to close the app. exitApp stops printing
 * through PrintThread or PrintManager, depending on AppSettings.printerMode. It then stops
 * services and clears the push alias and tags, all through BaseActivity.currentActivity, and last
 * finishes each tracked activity except the one passed in. backToLogin starts the login screen
 * from the current activity before finishing every tracked one.
 */
package com.qualaro.t9.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.qualaro.t9.activity.MainFunciton.Other.LoginActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.service.TydBackupService;
import com.qualaro.t9.service.UpdateImageService;

import java.util.ArrayList;

/**
 * activity管理，应用退出时finishAll
 */
public class ActivityManager2 {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ActivityManager2 instance = new ActivityManager2();
    /**
     * Not synchronized; add does no duplicate check, so adding the same activity twice keeps two
     * entries until remove is called twice.
     */
    ArrayList<AppCompatActivity> activities = new ArrayList<AppCompatActivity>();

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void add(AppCompatActivity act) {
        activities.add(act);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isAlive(Context ctx) {
        // Only tracked activities can count as alive; contains compares with equals against the
        // given Context.
        boolean b = activities.contains(ctx);
        if (b) {
            // The check is strictly above API 17, so on API 17 itself list membership alone
            // decides the result.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) ctx).isDestroyed() || ((Activity) ctx).isFinishing())
                    b = false;
            }
        }
        return b;
    }

    public void remove(AppCompatActivity act) {
        activities.remove(act);
    }

    public void finishAll() {
        // Passing null means no activity is spared.
        exitApp(null);
    }

    /**
     * The login expired: opens the login screen in a fresh task and finishes every tracked
     * activity.
     */
    public void backToLogin() {
        Context context = BaseActivity.currentActivity;
        if (context == null) {
            // With no current activity, nothing is started and nothing is finished.
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the old task, so the login screen becomes the
        // root of a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Iterating a copy lets the list change during the loop without a
        // ConcurrentModificationException.
        for (AppCompatActivity act : new ArrayList<>(activities)) {
            act.finish();
        }
    }

    public void exitApp(Activity exceptActivity) {
        // Mode 0 stops PrintThread; any other value stops PrintManager.
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().stop();
        } else {
            PrintManager.getInstance().stop();
        }

        try {
            Intent intent = new Intent(BaseActivity.currentActivity, UpdateImageService.class);
            // If currentActivity is null this throws, and the catch prints the trace and exit
            // continues.
            BaseActivity.currentActivity.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The backup service is stopped only when the AUTOOFFLINE setting is 1; a missing
            // setting reads as 0.
            int autoOffline = AppSettings.getInt(BaseActivity.currentActivity, "AUTOOFFLINE", 0);
            if (autoOffline == 1) {
                Intent intent = new Intent(BaseActivity.currentActivity, TydBackupService.class);
                BaseActivity.currentActivity.stopService(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        //退出登陆,清除设置
        try {
            // Failures here are swallowed without any log.
            JPushInterface.deleteAlias(BaseActivity.currentActivity, 0);
            JPushInterface.cleanTags(BaseActivity.currentActivity, 0);
        } catch (Exception ex) {
        }


        for (Object act : activities) {
            // Compares by reference, so only that exact instance stays open.
            if (exceptActivity == null || act != exceptActivity) {
                Activity a = (Activity) act;
                a.finish();
            }
        }
    }
}
