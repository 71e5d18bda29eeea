package com.qualaro.t9.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.utils.ChatConstants;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import lib.im.mq.client.IMClient;
import lib.im.mq.client.callback.IMMessageListener;

/**
 * Runs LQIMService with a logged-in user and checks chat traffic in both directions through the
 * IMClient singleton. startService logs in user 7 of web GZ and starts the service with customid
 * 10001, webid GZ and userid zhang; stopService destroys it after each test. An outgoing broadcast
 * must come out on the partner's topic, and a message published to the service's topic must come
 * back as a broadcast. Idling the main looper runs the queued broadcast work before the asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class LQIMServiceTest {
    private Context context;
    private ServiceController<LQIMService> service;

    /** The service runs for the logged-in user "zhang" of web GZ. */
    @Before
    public void startService() {
        context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserid("7");
        user.setLoginwebid("GZ");
        AppSettings.getInstance().setLoginUser(user);
        Intent start = new Intent(context, LQIMService.class)
                .putExtra("customid", "10001").putExtra("webid", "GZ").putExtra("userid", "zhang");
        // create, then startCommand with flags 0 and start id 1, runs the service's start path
        // with these extras.
        service = Robolectric.buildService(LQIMService.class, start).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /** A message the chat screen broadcasts is published by the IM service to the partner's topic. */
    @Test
    public void chatMessageIsRoutedToPartnersTopic() {
        final List<String> received = new ArrayList<>();
        // The listener sits on the IMClient singleton, so it sees every message published through
        // that client during the test.
        IMClient.getInstance().addListener(new IMMessageListener() {
            @Override
            public void onMessage(String topic, String payload) {
                received.add(topic + "|" + payload);
            }
        });

        MessageInfo partner = new MessageInfo("10001", "GZ", 7, "张三", "示例物流", "zhang", ChatConstants.聊天);
        MessageInfo message = new MessageInfo(1, "货已到站");
        // setPackage keeps the broadcast inside this app. smi carries the partner and tmi the
        // message.
        Intent send = new Intent("LQIM_MESSAGE_SEND").setPackage(context.getPackageName());
        send.putExtra("smi", partner);
        send.putExtra("tmi", message);
        context.sendBroadcast(send);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        String[] parts = received.get(0).split("\\|", 2);
        // The topic joins the partner's company 10001, web GZ and user zhang with the chat type's
        // enum name, separated by dots.
        assertEquals("10001.GZ.zhang." + ChatConstants.聊天.name(), parts[0]);
        assertEquals("货已到站", JSON.parseObject(parts[1]).getString("C"));
    }

    /** After the system kills it, the sticky service is restarted without an intent, and later stopped. */
    @Test
    public void aRestartWithoutIntentDoesNotCrash() {
        ServiceController<LQIMService> restarted = Robolectric.buildService(LQIMService.class).create();
        // A null intent, as a sticky restart passes, goes straight to onStartCommand; the test
        // passes as long as nothing throws.
        restarted.get().onStartCommand(null, 0, 2);
        restarted.destroy();
    }

    /** A message arriving on the service's subscription is broadcast to the open chat. */
    @Test
    public void arrivingMessageIsBroadcastToTheChat() {
        MessageInfo message = new MessageInfo("10001", "SH", 9, "李四", "示例物流", "li", ChatConstants.聊天);
        message.C = "已发车";
        // This topic matches the one built from the start extras (10001, GZ, zhang), so the
        // service's subscription receives it.
        IMClient.getInstance().publish("10001.GZ.zhang." + ChatConstants.聊天.name(), message.ToJSONString());
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        // The newest broadcast is the one sent for this message.
        Intent arrived = sent.get(sent.size() - 1);
        assertEquals("LQIM_MESSAGE_REVICE", arrived.getAction());
        assertEquals("已发车", ((MessageInfo) arrived.getSerializableExtra("tmi")).C);
    }
}
