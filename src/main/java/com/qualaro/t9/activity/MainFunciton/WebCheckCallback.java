/*
 * Handles the reply of the site and annual-fee check and decides what the main screen does next. A
 * progress dialog covers the request. On success only the first JSON object of the reply is read.
 * It is tested in this order: missing data, expiry, zero sites, then whether to show a reminder.
 * Dialogs and listener calls are posted with runOnUiThread. Some outcomes instead send numbered
 * messages through the activity's progressHandler. The optional siteSwitchListener both changes
 * which branch runs and is the continuation most paths end in.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.widget.ControlDialog;

class WebCheckCallback implements ApiClient.StringCallback {

        final MainFunctionActivity activity;
        final ControlDialog.SiteSwitchListener siteSwitchListener;

        public WebCheckCallback(MainFunctionActivity activity, ControlDialog.SiteSwitchListener siteSwitchListener) {
            this.activity = activity;
            this.siteSwitchListener = siteSwitchListener;
        }

        @Override
        public void onStart() {
            // Shows progress for the request; every outcome in onFailure and onSuccess dismisses
            // it first.
            activity.progressHandler.show();
            activity.progressHandler.setMessage("正在校验网点信息...");
        }

        @Override
        public void onFailure(String error) {
            // On failure only the progress dialog is closed, so no listener fires and no dialog is
            // shown.
            activity.progressHandler.dismiss();
        }

        @Override
        public void onSuccess(String strResult, int statusCode) {
            activity.progressHandler.dismiss();

            if (TextUtils.isEmpty(strResult)) {
                return;
            }

            AppLog.debug("MainFunctionActivity", "CheckWebAndYearAcc HttpUtils  onSuccess strResult = " + strResult);

            // An empty reply, or an array with no elements, returns quietly with nothing shown and
            // no listener called.
            JSONArray jsonArray = JSON.parseArray(strResult);
            if (jsonArray == null || jsonArray.size() <= 0) {
                return;
            }

            JSONObject object = jsonArray.getJSONObject(0);
            String payDate = object.getString("paydate"); // 年费到期日期
            String webCount = object.getString("webcount"); // 可用网点数量
            String expire = object.getString("expire"); // 是否年费到期
            int showMsg = object.getIntValue("showMsg"); // 是否显示交年费提示
            String serviceMan = object.getString("ServiceMan"); // 专属服务顾问
            String serviceTel = object.getString("STel"); // 专属服务顾问电话

            // Missing pay date or site count is treated as a pass, so the flow continues rather
            // than blocking the user.
            if (TextUtils.isEmpty(payDate) || TextUtils.isEmpty(webCount)) {
                activity.runOnUiThread(new NoDataCallbackRunnable(this));
                return;
            }

            // Expiry is checked before the site count, so an expired account with zero sites takes
            // this branch. With a listener present it sends message 17; otherwise it shows the
            // contact dialog that exits.
            if (NumberUtils.parseIntOrZero(expire) == 1) {
                if (siteSwitchListener != null) {
                    activity.progressHandler.sendMessage(17);
                } else {
                    activity.runOnUiThread(new ServiceContactDialogRunnable(this, serviceMan, serviceTel));
                }
                return;
            }

            // A site count of 0 sends message 18 with a listener and 16 without one; the listener
            // itself is not called here.
            if (NumberUtils.parseIntOrZero(webCount) == 0) {
                if (siteSwitchListener != null) {
                    activity.progressHandler.sendMessage(18);
                } else {
                    activity.progressHandler.sendMessage(16);
                }
                return;
            }

            // Reached only when not expired and at least one site is available. A reminder defers
            // the listener until its button is pressed; otherwise the listener fires at once.
            if (showMsg == 1) {
                activity.runOnUiThread(new SystemExpiryDialogRunnable(this, payDate, serviceMan, serviceTel));
            } else {
                activity.runOnUiThread(new CallbackRunnable(this));
            }
        }
    }
