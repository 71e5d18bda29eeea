package com.qualaro.t9.activity.IMCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualaro.t9.model.im.MessageInfo;

import app.core.im.db.MessageRepository;

/**
 * Receives "LQIM_MESSAGE_REVICE" while the chat is open: the message (extra "tmi") is stored, added
 * to the chat, and the list scrolls to it.
 */
class MessageReceiver extends BroadcastReceiver {
    private final ChatToFriendsActivity activity;

    MessageReceiver(ChatToFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageInfo message = (MessageInfo) intent.getSerializableExtra("tmi");
        if (message == null) return;
        message.FROM_TYPE = 0;
        new MessageRepository().saveMessage(message);
        activity.messages.add(message);
        activity.messageManager.refreshData(0);
    }
}
