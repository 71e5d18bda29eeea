package com.qualaro.t9.activity.IMCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualaro.t9.model.MessageAssistant;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.service.BadgeIntentService;

import app.core.im.db.MessageRepository;

/**
 * Receives "LQIM_MESSAGE_REVICE" while the chat is open: the message (extra "tmi") is stored, added
 * to the chat, and the list scrolls to it; the app icon's badge shows the unread count of all
 * conversations.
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
        MessageRepository repository = new MessageRepository();
        repository.saveMessage(message);
        activity.messages.add(message);
        activity.messageManager.refreshData(0);
        int unread = 0;
        for (MessageAssistant conversation : repository.listAssistants()) unread += conversation.unReadCount;
        context.startService(new Intent(context, BadgeIntentService.class).putExtra("badgeCount", unread));
    }
}
