/*
 * Android started service that keeps one IMClient connection and links it to in-app broadcasts.
 * onStartCommand connects with the customid, webid and userid extras, registers ServiceReceiver
 * for "LQIM_MESSAGE_SEND" and subscribes itself for incoming messages. Outgoing messages become a
 * dotted topic plus MessageInfo JSON, published through sendRaw. onDestroy removes the
 * subscription and the receiver and then disconnects.
 */
package com.qualaro.t9.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.qualaro.t9.model.im.MessageInfo;

import lib.im.mq.client.IMClient;
import lib.im.mq.client.callback.IMMessageListener;

public class LQIMService extends Service implements IMMessageListener {


    /**
     * Null until an onStartCommand with a non-null intent, and the send methods use it, so they
     * need that start first.
     */
    private IMClient imClient;

    /**
     * Topic is the first argument's SCA, SWA and SUK joined by dots, and sendMessage adds the
     * type, so c1, w1, u1 with type X give c1.w1.u1.X.
     */
    public boolean sendMessageTo(MessageInfo send, MessageInfo message) {
        return sendMessage(String.format("%s.%s.%s", send.SCA, send.SWA, send.SUK), message);
    }


    public boolean sendMessage(String topic, MessageInfo messageInfo) {
        return this.sendRaw(String.format("%s.%s", topic, messageInfo.T.name()), messageInfo.ToJSONString());
    }

    public boolean sendRaw(String topic, String payload) {

        return imClient.publish(topic, payload);
    }

    private BroadcastReceiver messageReceiver = new ServiceReceiver(this);

    /** An arriving message goes to the open chat as "LQIM_MESSAGE_REVICE", the message in "tmi". */
    @Override
    public void onMessage(String topic, String payload) {
        Intent intent = new Intent("LQIM_MESSAGE_REVICE");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("tmi", MessageInfo.FromJSONString(payload));
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public void onDestroy() {
        // Returns early if onStartCommand never connected. unregisterReceiver throws if the receiver
        // was never registered.
        if (imClient == null) {
            super.onDestroy();
            return;
        }
        imClient.removeListener(LQIMService.this);
        unregisterReceiver(messageReceiver);
        imClient.disconnect();
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("LQIMService", "onStartCommand");
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        String customid = intent.getStringExtra("customid");
        String webid = intent.getStringExtra("webid");
        String userid = intent.getStringExtra("userid");

        // A repeat start disconnects and reuses the existing client, and only the first start
        // fetches one.
        if (imClient != null)
            imClient.disconnect();
        else imClient = IMClient.getInstance();
        imClient.connect(customid, webid, userid, 10);

        IntentFilter localIntentFilter = new IntentFilter("LQIM_MESSAGE_SEND");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from Android 13, stops other apps from delivering
            // to this receiver.
            registerReceiver(messageReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, localIntentFilter);
        }
        imClient.addListener(this);
        return super.onStartCommand(intent, flags, startId);
    }
}
