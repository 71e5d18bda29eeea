/*
 * Handles the server reply to a print request that reports back to a uni-app JS callback. The
 * reply is parsed as a JSON array of KuaiZhao records. Each record is prepared, stamped with its
 * page position, given its signature image when it has one, and passed through
 * encryptSensitiveFields when encryption is on. It is then queued for printing by posting work
 * onto messageHelper's handler. printMode picks the route: 0 is Bluetooth through PagedPrintTask,
 * 1 is LAN through an inline Runnable with a mapped command code, and 2 is both; the JS callback
 * is invoked only on failure, through PrintUtils.reportPrintError.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.KuaiZhao;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

class PagedPrintCallback implements ApiClient.StringCallback {
    final UniJSCallback callback;
    final int printMode;
    final MessageHelper messageHelper;
    final int printType;
    final Context context;
    PagedPrintCallback(UniJSCallback cb,int printMode,MessageHelper messageHelper, int ptype, Context
                        context) {
        callback=cb;
        this.printMode=printMode;
        this.messageHelper=messageHelper;
        this.printType=ptype;
        this.context=context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String error) {
        PrintUtils.reportPrintError(error,callback);
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        try {
            List<KuaiZhao> kuaiZhaos = JSON.parseArray(result, KuaiZhao.class);
            if (kuaiZhaos == null || kuaiZhaos.size() == 0) {

                return;
            }

            for (int i = 0; i < kuaiZhaos.size(); i++) {
                KuaiZhao kz = kuaiZhaos.get(i);
                kz.adapterKztoUI();
                // Page fields are 1-based strings; with three records, the second gets pageindex
                // "2" and pagecount "3".
                kz.setPageindex(""+(i+1));
                kz.setPagecount(""+kuaiZhaos.size());
                kz.PrintDPM(kz.AdapterDPMUi(kz));
                if(!TextUtils.isEmpty(kz.getSignpicurl())){
                    String url= AppSettings.imageBaseUrl+kz.getSignpicurl();
                    okhttp3.Request request=new Request.Builder().url(url).build();
                    // The image is downloaded synchronously on the thread that delivers onSuccess.
                    // Try-with-resources closes the response even if reading the body throws, and
                    // a non-successful status leaves signpic unset.
                    try (Response response=AppSettings.getInstance().getHttpClient().newCall(request).execute()) {
                        if(response.isSuccessful()){
                            kz.setSignpic(response.body().bytes());
                        }
                    }
                }
                if (AppSettings.isEncrypted ==1) {
                    PrintUtils.encryptSensitiveFields(kz);
                }
                if (printMode == 0||printMode==2) {
                    // Posting defers the dispatch to the handler's thread, so records are queued
                    // in list order after this loop has prepared each one.
                    messageHelper.getHandler().post(new PagedPrintTask(this, kz));
                }
                if (printMode == 1||printMode==2) {
                    int pInt = 0;
                    // printType is mapped to the LAN command code: 0→5, 1→6, 3→7, 4→22; any other
                    // value sends 0.
                    if (printType == 0) {
                        pInt = 5;
                    } else if (printType == 1) {
                        pInt = 6;
                    } else if (printType == 3) {
                        pInt = 7;
                    } else if (printType == 4) {
                        pInt = 22;
                    }

                    final int printCode=pInt;
                    messageHelper.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PrintUtils.dispatchPrintCommandWithContext(printCode, kz, 1,AppSettings.tydPrinterInputCount,"",context);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the image download, stops the remaining records;
            // records already posted still print.
            PrintUtils.reportPrintError(result + e.getMessage(),callback);

        }
    }
}
