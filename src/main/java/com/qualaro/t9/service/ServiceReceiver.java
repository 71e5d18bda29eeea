package com.qualaro.t9.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualaro.t9.model.im.MessageInfo;

/**
 * Receives the chat screen's "LQIM_MESSAGE_SEND" broadcast (smi: the chat partner, tmi: the
 * message) and has the IM service publish the message to the partner's topic.
 */
public class ServiceReceiver extends BroadcastReceiver {
    private final LQIMService service;

    public ServiceReceiver(LQIMService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageInfo smi = (MessageInfo) intent.getSerializableExtra("smi");
        MessageInfo tmi = (MessageInfo) intent.getSerializableExtra("tmi");
        if (smi != null && tmi != null) {
            service.sendMessageTo(smi, tmi);
        }
    }
}
