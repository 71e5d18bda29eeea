package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.X9.X9order;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.x9.Control.OperationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.TestServer;

/** X9 delivery sign-for: the order is shown, signing without the receiver's name is refused, and a sign is stored. */
@RunWith(RobolectricTestRunner.class)
public class SignForTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signingNeedsTheReceiversName() {
        X9order order = new X9order();
        order.setGid("O1");
        order.setEsite("长沙");
        SignForActivity sign = Robolectric.buildActivity(SignForActivity.class,
                new Intent().putExtra("x9order", order)).setup().get();
        assertEquals("长沙", ((TextView) sign.findViewById(R.id.labSite)).getText().toString());
        ((TextView) sign.findViewById(R.id.tbFetchdate)).setText("2026-12-16 10:00");
        sign.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写签收人！", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
    }

    @Test
    public void theSeedsOrderToSignIsSignedFromTheListAndStoredSigned() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OperationView orders = new OperationView(host);
            UITable table = orders.findViewById(R.id.lltable);
            orders.refreshData(1, "", "", Collections.singletonList("82635"), 0);
            TestServer.await(() -> table.getRows().size() == 1);
            orders.applySearchResult("820001", 1);
            SignForActivity sign = Robolectric.buildActivity(SignForActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((TextView) sign.findViewById(R.id.tbFetchdate)).setText("2026-12-16 10:00");
            ((TextView) sign.findViewById(R.id.tbFetchman)).setText("陈收");
            ((TextView) sign.findViewById(R.id.tbCardID)).setText("440101199001011234");
            sign.findViewById(R.id.btnOK).performClick();
            TestServer.await(sign::isFinishing);
            JSONObject signed = JSON.parseArray(server.stored("ORDERINFO")).getJSONObject(0);
            assertEquals("2", signed.getString("state"));
            assertEquals("陈收", signed.getString("fetchman"));
        } finally {
            server.stop();
        }
    }
}
