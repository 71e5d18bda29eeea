/*
 * Turns the reply to a print-data request into a print job for a UniJSCallback caller. Failures,
 * unparsable bodies and empty arrays go to PrinterUtils.invokeError, which hands the callback a
 * code -1 object, and onStart does nothing. A usable array is posted to the MessageHelper's
 * handler in a UniPrintArrayTask. When AppSettings.isEncrypted is 1 it is first passed through
 * PrinterUtils.decryptRows and posted in a UniPrintFallbackTask. The MessageHelper only supplies
 * that handler and shows nothing.
 */
package com.qualaro.t9.print.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

class UniPrintDataCallback implements ApiClient.StringCallback {
    final UniJSCallback uniCallback;
    final MessageHelper messageHelper;
    final String address;
    final String model;
    final String templateName;
    final Context context;

    UniPrintDataCallback(UniJSCallback paramMessageHelper, MessageHelper paramMessageHelper1, String paramString1, String paramString2, String paramString3, Context paramContext) {
        uniCallback = paramMessageHelper;
        messageHelper = paramMessageHelper1;
        address = paramString1;
        model = paramString2;
        templateName = paramString3;
        context = paramContext;
    }

    @Override
    public void onFailure(String paramString) {
        PrinterUtils.invokeError(paramString, uniCallback);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result, int paramInt) {
        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(result);
        } catch (Exception ee) {
            PrinterUtils.invokeError(result + "--" + ee.getMessage(), uniCallback);
            return;
        }

        if (jsonArray == null || jsonArray.size() == 0) {
            PrinterUtils.invokeError("暂无打印数据...", uniCallback);
            return;
        }

        if (AppSettings.isEncrypted != 1) {
            try {
                // An exception while posting is swallowed, so the caller gets no reply in that
                // case.
                messageHelper.getHandler().post(new UniPrintArrayTask(this, jsonArray));
            } catch (Exception ignored) {
            }
        } else {
            JSONArray tempArray = PrinterUtils.decryptRows(jsonArray);

            if (tempArray != null) {
                String aa = tempArray.toJSONString();
            }

            messageHelper.getHandler().post(new UniPrintFallbackTask(this, tempArray, jsonArray));
        }
    }
}
