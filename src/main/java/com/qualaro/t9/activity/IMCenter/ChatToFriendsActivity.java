/*
 * Runs a one-to-one chat screen. onCreate reads the peer and own Ety_User from the launching
 * intent, builds the views, binds the message list adapter and registers a receiver for
 * "LQIM_MESSAGE_REVICE", which onDestroy unregisters. Typing switches between the add-more icon
 * and the send button. Sending appends a MessageInfo built from the own user to the shared
 * messages list, broadcasts it as "LQIM_MESSAGE_SEND" together with senderInfo describing the
 * peer, and passes refresh code 0 to the MessageHelper this activity registered with.
 * OnRefreshData updates the list for code 0 and animates the content view for code 1.
 */
package com.qualaro.t9.activity.IMCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ContentAnimation;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.utils.ChatConstants;
import com.qualaro.t9.utils.MessageHelper;

import app.core.im.adapter.ChatMessageAdapter;
import app.core.im.db.MessageRepository;

import java.util.ArrayList;

public class ChatToFriendsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, MessageHelper.RefreshListener {

    private ImageView voiceIv, addMoreIv;
    private EditText messageInput;
    private TextView sendButton;
    MessageHelper messageManager;
    private RecyclerView messageList;

    private ChatMessageAdapter messageAdapter = null;
    /**
     * Handed to the adapter in setupAdapter; onClick appends to it and OnRefreshData then tells
     * the adapter about the new last item.
     */
    ArrayList<MessageInfo> messages = new ArrayList<>();
    private Ety_User chatTo;
    private Ety_User mine;
    /**
     * Built once in onCreate from the peer user and sent as the "smi" payload alongside each
     * outgoing message.
     */
    private MessageInfo senderInfo = null;
    private MessageRepository messageRepository;

    /**
     * Created at field initialisation so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new MessageReceiver(this);



    private void broadcastMessage(MessageInfo smi, MessageInfo tmi) {
        Intent intent = new Intent("LQIM_MESSAGE_SEND");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("smi", smi);
        intent.putExtra("tmi", tmi);
        sendBroadcast(intent);
    }

    /**
     * Must run after initViews, because messageList is assigned there; onCreate keeps that order.
     */
    public void setupAdapter() {
        messageAdapter = new ChatMessageAdapter(this, messages);
        messageList.setAdapter(messageAdapter);
    }

    public void initViews() {
        voiceIv = (ImageView) findViewById(R.id.messageVoiceIv);
        addMoreIv = (ImageView) findViewById(R.id.addMoreIv);
        messageList = (RecyclerView) findViewById(R.id.rcyData);
        messageInput = (EditText) findViewById(R.id.messageInputEt);
        sendButton = (TextView) findViewById(R.id.messageSendTv);
        voiceIv.setOnClickListener(this);
        addMoreIv.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageInput.addTextChangedListener(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageRepository = new MessageRepository();
        messageManager = new MessageHelper(this);
        messageManager.setRefreshListener(this);
    }

    /**
     * Code 0 follows a send, where the new message is the last element: with 3 messages, position
     * 2 is announced as inserted and scrolled to. Code 1 plays a one-second ContentAnimation on
     * the window's content view and returns quietly if that view is not found.
     */
    @Override
    public void OnRefreshData(int what) {
        if (what == 0) {
            messageAdapter.notifyItemInserted(messages.size() - 1);
            messageList.smoothScrollToPosition(messages.size() - 1);
            messageAdapter.notifyDataChanged();

        }
        if (what == 1) {
            Animation animation = new ContentAnimation();
            animation.setDuration(1000);
            View content = currentActivity.getWindow().findViewById(android.R.id.content);
            if (content == null) return;
            content.startAnimation(animation);

        }
    }

    private void initReserved() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_to_friends);
        // Callers must supply both extras: chatTo is dereferenced just below, and mine is read on
        // every send in onClick.
        chatTo = (Ety_User) getIntent().getSerializableExtra("ChatTo");
        mine = (Ety_User) getIntent().getSerializableExtra("Mine");
        senderInfo = new MessageInfo(chatTo.CompanyID, chatTo.WebID, chatTo.UserID, chatTo.UserName, chatTo.CompanyName, chatTo.UserKey, ChatConstants.聊天);
        initViews();
        initReserved();
        setupAdapter();
        setTitle(String.format("%s-%s", chatTo.WebID, chatTo.UserName));
        IntentFilter filter = new IntentFilter("LQIM_MESSAGE_REVICE");
        // From Android 13 (TIRAMISU) the exported state must be given when registering;
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * Only the send button does real work; the voice and add-more icons share this handler and
     * just show a notice.
     */
    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            //send message
            if (TextUtils.isEmpty(messageInput.getText())) {
                Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the own user's fields are set on the outgoing message; the peer travels
            // separately as senderInfo in the broadcast.
            MessageInfo mi = new MessageInfo();
            // 消息内容
            mi.C = messageInput.getText().toString();
            mi.FROM_TYPE = 1;
            //登录用户的相关信息
            mi.SCA = mine.CompanyID;
            mi.SWA = mine.WebID;
            mi.SUA = mine.UserID;
            mi.SUN = mine.UserName;
            mi.SCN = mine.CompanyName;
            mi.SUK = mine.UserKey;
            // Added before the refresh so that code 0 computes the new message's position from the
            // list size.
            messages.add(mi);
            // Clearing the input fires afterTextChanged, which hides the send button again until
            // new text is typed.
            messageInput.setText("");
            Log.e("ChatToFriendsActivity", "onClick SendMessage MessageInfo =" + mi.ToJSONString() + ",smi= " + senderInfo.ToJSONString());
            broadcastMessage(senderInfo, mi);
            messageManager.refreshData(0);
        } else {
            Toast.makeText(this, "该功能正在开发中...", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveMessage(MessageInfo message) {
        messageRepository.saveMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; Android throws when unregistering a receiver
        // that is not registered, so the two must stay in step.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * An empty field shows the add-more icon and hides the send button, so sending is reachable
     * only with text; onClick still rejects empty input.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            addMoreIv.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            addMoreIv.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void DataToUI() {
    }
}
