package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.veltefen.jni.EIDReadCardJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcIdCardReaderTest {

    @After
    public void takeCardAway() {
        EIDReadCardJNI.layCard(null);
    }

    private static void idle(List<String> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A card on the reader is checked with the ID-card service and its details reach the screen; with no card the screen hears "-1". */
    @Test
    public void cardOnReaderIsCheckedWithTheService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String card = "{\"idCardInfot\":{\"name\":\"张三\",\"idnum\":\"110101199001011234\"}}";
        try (ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
            Thread responder = new Thread(() -> {
                try (Socket s = service.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    requests.add(in.readLine());
                    byte[] body = card.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            responder.start();
            AppSettings.saveValue(activity, "IdCardCheckUrl", "http://127.0.0.1:" + service.getLocalPort() + "/info/idCardCheck");

            EIDReadCardJNI.layCard("REQ-20240001");
            List<String> results = Collections.synchronizedList(new ArrayList<String>());
            new NfcIdCardReader(activity).startReading(NfcAdapter.getDefaultAdapter(activity), results::add);
            idle(results);
            responder.join(5000);

            assertEquals(Collections.singletonList("GET /info/idCardCheck?reqID=REQ-20240001 HTTP/1.1"), requests);
            assertEquals(Collections.singletonList(card), results);
        }

        EIDReadCardJNI.layCard(null);
        List<String> none = Collections.synchronizedList(new ArrayList<String>());
        new NfcIdCardReader(activity).startReading(NfcAdapter.getDefaultAdapter(activity), none::add);
        idle(none);
        assertEquals(Collections.singletonList("-1"), none);
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
    }
}
