/*
 * Turns the reply to a print-data request into a print job. onStart opens a progress dialog, and
 * onFailure closes it and shows the message. onSuccess closes it, parses the body as a JSON array
 * and reports an unparsable or empty reply. A usable array goes to a PrintArrayTask, or, when
 * AppSettings.isEncrypted is 1, through PrinterUtils.decryptRows into a PrintFallbackTask. The
 * task is posted to the MessageHelper's handler, so printing starts on that handler's thread.
 */
package com.qualaro.t9.print.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

class PrintDataCallback implements ApiClient.StringCallback {
    final MessageHelper messageHelper;
    final String address;
    final String model;
    final String templateName;

    PrintDataCallback(MessageHelper paramMessageHelper, String paramString1, String paramString2, String paramString3) {
        messageHelper = paramMessageHelper;
        address = paramString1;
        model = paramString2;
        templateName = paramString3;
    }

    @Override
    public void onFailure(String paramString) {
        if (messageHelper != null) {
            messageHelper.dismissDialog();
            messageHelper.showError(paramString);
        }
    }

    @Override
    public void onStart() {
        if (messageHelper != null) {
            messageHelper.showDialog();
            messageHelper.setMessage("正在获取打印数据...");
        }
    }

    @Override
    public void onSuccess(String result, int paramInt) {
        if (messageHelper != null) {
            messageHelper.dismissDialog();
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(result);
        } catch (Exception ee) {
            if (messageHelper != null) {
                messageHelper.showError(result + "--" + ee.getMessage());
            }
            return;
        }

        if (jsonArray == null || jsonArray.size() == 0) {
            messageHelper.showError("暂无打印数据...");
            return;
        }

        if (AppSettings.isEncrypted == 1) {
            JSONArray tempArray = PrinterUtils.decryptRows(jsonArray);

            if (tempArray != null) {
                String aa = tempArray.toJSONString();
            }

            // The raw rows ride along as the fallback, so they are printed when decryption returns
            // null or no rows.
            messageHelper.getHandler().post(new PrintFallbackTask(this, tempArray, jsonArray));
        } else {
            messageHelper.getHandler().post(new PrintArrayTask(this, jsonArray));
        }

    }
}
