/*
 * Runs on the UI thread with the response from the SMS unit query. It parses the response as a
 * list of KuaiZhao records and, for each record, sends a transit-done SMS to the shipper when the
 * callback's sender flag is set, or to the consignee otherwise. A null or empty list sends
 * nothing. A ParseException from one record is printed, and the loop moves on to the next record.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.model.KuaiZhao;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

class SmsResultRunnable implements Runnable {
    final SmsQueryCallback callback;
    final String responseBody;

    SmsResultRunnable(SmsQueryCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    public void run() {
        List records = JSON.parseArray(this.responseBody, KuaiZhao.class);
        if (records != null && records.size() > 0) {
            Iterator it = records.iterator();
            while (it.hasNext()) {
                KuaiZhao kuaiZhao = (KuaiZhao) it.next();
                if (this.callback.sender) {
                    try {
                        new SmsSender(this.callback.activity).sendTransitDone(SmsSender.SmsParty.发货人, kuaiZhao);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        new SmsSender(this.callback.activity).sendTransitDone(SmsSender.SmsParty.收货人, kuaiZhao);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
