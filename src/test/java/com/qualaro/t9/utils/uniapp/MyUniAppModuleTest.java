/*
 * Drives the uni-app bridge module as a mini-program would: a JSON options object whose type picks
 * a native action, here opening the PDA loading screen. Before the call, company settings must be
 * saved under "arg", because the module reloads them on each call. The module also needs an SDK
 * instance wrapping the host activity, from which it starts the screen. The test then reads the
 * intent Robolectric recorded on the host and counts the callback answers.
 */
package com.qualaro.t9.utils.uniapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class MyUniAppModuleTest {

    /** The mini-program's "openPDAActivity" call opens the native loading screen with the record it passes, and answers. */
    @Test
    public void bridgeCallOpensNativeScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A logged-in session keeps the company's settings ("arg"); the module reloads them on each call.
        AppSettings.saveValue(host, "arg", "{\"gsname\":\"示例物流\"}");
        MyUniAppModule module = new MyUniAppModule();
        // Assigned directly so the module starts activities from the host, which is where shadowOf
        // looks for the started intent.
        module.mWXSDKInstance = new UniSDKInstance(host);
        final List<Object> answers = new ArrayList<>();
        // Both callback methods record into the same list, so the single-answer check holds
        // whichever one the module uses.
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };

        JSONObject options = new JSONObject();
        options.put("type", "openPDAActivity");
        options.put("Title", "配载加货");
        // maoli is passed as a JSON string. The started intent carries it as a serializable
        // GlobalBean whose unit matches, as the last check shows.
        options.put("maoli", "{\"unit\":\"YD20240001\"}");
        module.AppAsyncFunc(options, callback);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VehiclesToTransportAdd_PDA_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("配载加货", started.getStringExtra("Title"));
        // Exactly one answer, so the module replies once per call.
        assertEquals(1, answers.size());
        GlobalBean passed = (GlobalBean) started.getSerializableExtra("maoli");
        assertEquals("YD20240001", passed.getUnit());
    }
}
