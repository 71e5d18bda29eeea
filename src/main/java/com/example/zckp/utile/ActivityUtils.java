/*
 * Keeps one shared list of AppCompatActivity instances: callers register an activity with Add and
 * drop it with Remove. An activity stays in the list, and stays referenced, until Remove is called
 * with it. isActivityExist reports whether a context is registered and, on newer API levels, still
 * alive.
 */
package com.example.zckp.utile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ActivityUtils {
private    static ActivityUtils  _Instance  =  new ActivityUtils();//饿汉模式
     public  static ActivityUtils  getInstance()
     {
         return _Instance;
     }

    /**
     * Allows duplicates; Add does not check whether the activity is already present.
     */
    ArrayList<AppCompatActivity> mActivity = new ArrayList<AppCompatActivity>();

    public void Add(AppCompatActivity mActivity) {
        this.mActivity.add(mActivity);
    }

    public void Remove(AppCompatActivity mActivity) {
        // ArrayList.remove drops only the first matching entry, so an activity added twice stays
        // once.
        this.mActivity.remove(mActivity);
    }

    public void FinishAll() {
        FinishAll(null);
    }

    public void FinishAll(Activity mActivity) {
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public  boolean  isActivityExist(Context context){
        boolean ret =  mActivity.contains(context);
        // contains runs before the cast, so a context that is not registered returns false without
        // being cast. Above API 17 a registered activity also counts only while it is neither
        // destroyed nor finishing.
        if (ret  && Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR1){
            AppCompatActivity activity = (AppCompatActivity) context;
            ret = !activity.isDestroyed()&&!activity.isFinishing();
        }
        return  ret;
    }
    }
