/*
 * Callback for fillViewFromServerSync holding the activity, view and value list. processValues
 * reports success with empty data on the OkHttp thread, so onSuccess hands ValueFillRunnableTwo to
 * runOnUiThread; start and failure do nothing.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qualaro.t9.model.EncryptionValue;

import java.util.List;

class ValueFillCallbackTwo implements EncryptedValueHelper.RequestCallback {
    final Activity activity;
    final View view;
    final List<EncryptionValue> list;
    ValueFillCallbackTwo(Activity activity,View view,List<EncryptionValue> list){
        this.activity = activity;
        this.view = view;
        this.list = list;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void onSuccess(String data) {
        if(TextUtils.isEmpty(data)){
           activity.runOnUiThread(new ValueFillRunnableTwo(this));
        }
    }
}
