/*
 * Handles the server reply to a unit print request. The JSON array of KuaiZhao records is parsed,
 * and each record is prepared, totalled with calculateAccountTotal, paged and matched to a row
 * number by its unit. Each record is then queued for Bluetooth through UnitPrintTask, LAN through
 * an inline Runnable with a mapped code, or both, according to printMode. units and rowNumbers are
 * parallel arrays split from the same "@"-separated inputs in printWithUnitCallback. Errors go
 * back to the JS callback, and an empty reply returns silently.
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

 class UnitPrintCallback implements ApiClient.StringCallback{
    final String[] units;
    final String[] rowNumbers;
    final int printMode;
    final MessageHelper messageHelper;
    final int printType;
    final Context context;
    final UniJSCallback callback;
    UnitPrintCallback(UniJSCallback callback,String[] units, String[] rows,int printMode, MessageHelper
            messageHelper, int ptype, Context context) {
        this.units=units;
       this.rowNumbers=rows;
        this.printMode=printMode;
        this.messageHelper=messageHelper;
        this.printType=ptype;
        this.context=context;
        this.callback=callback;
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
                kz.PrintDPM(kz.AdapterDPMUi(kz));
                PrintUtils.calculateAccountTotal(kz);
                kz.setPagecount(""+kuaiZhaos.size());
                kz.setPageindex(""+(i+1));
                // units[j] pairs with rowNumbers[j]: units {U1,U2} with rows {3,7} give a U2
                // record row "7". If several entries match, the last one wins. A match at an index
                // past the end of rowNumbers throws, and the catch below reports it.
                if(units!=null) {
                    for (int j = 0; j < units.length; j++) {
                        if(units[j].equals(kz.getUnit())){
                            kz.setRowNumber(rowNumbers[j]);
                        }
                    }
                }
                if(!TextUtils.isEmpty(kz.getSignpicurl())){
                    String url= AppSettings.imageBaseUrl+kz.getSignpicurl();
                    okhttp3.Request request=new Request.Builder().url(url).build();
                    // Synchronous download; try-with-resources closes the response, and a failed
                    // status leaves signpic unset.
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
                    messageHelper.getHandler().post(new UnitPrintTask(this, kz));
                }
                if (printMode == 1||printMode==2) {
                    // Same mapping as the other print paths: 0→5, 1→6, 3→7, 4→22, otherwise 0.
                    int pInt = 0;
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
            // The raw reply text is prefixed to the exception message in the reported error, and
            // records after the failing one are skipped.
            PrintUtils.reportPrintError(result + e.getMessage(),callback);

        }
    }
}
