package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.IdCard;
import com.veltefen.jni.EIDReadCardJNI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NfcIdCardReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void takeCardAway() {
        EIDReadCardJNI.layCard(null);
        System.clearProperty("IdCardCheckUrl");
        if (server != null) server.stop();
    }

    private static void idle(List<String> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A card on the reader is checked with the ID-card service (the stand-in, by the setting) and its holder reaches the screen; with no card the screen hears "-1". */
    @Test
    public void cardOnReaderIsCheckedWithTheService() throws Exception {
        server = new TestServer(folder.getRoot());
        System.setProperty("IdCardCheckUrl", System.getProperty(AppSettings.SERVER_BASE_URL_KEY) + "/info/idCardCheck");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EIDReadCardJNI.layCard("EID-0001");
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        new NfcIdCardReader(activity).startReading(NfcAdapter.getDefaultAdapter(activity), results::add);
        idle(results);
        IdCard card = JSON.parseObject(results.get(0), IdCard.class);
        assertEquals("张三", card.getIdCardInfot().getName());
        assertEquals("110101199001011234", card.getIdCardInfot().getIdnum());

        EIDReadCardJNI.layCard(null);
        List<String> none = Collections.synchronizedList(new ArrayList<String>());
        new NfcIdCardReader(activity).startReading(NfcAdapter.getDefaultAdapter(activity), none::add);
        idle(none);
        assertEquals(Collections.singletonList("-1"), none);
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
    }
}
