package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.text;
import static server.Screens.type;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** X9 签收 at the seed's X9 company: its main screen's list of orders to sign, an order signed from it. */
@RunWith(RobolectricTestRunner.class)
public class SignForTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSeedsOrderIsSignedFromTheMainScreensListAndNeedsTheReceiversName() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            AppSettings.companyId = "10002";
            server.login("admin", "Admin123");
            X9MainActivity main = Robolectric.buildActivity(X9MainActivity.class).setup().get();
            TestServer.await(() -> main.findViewById(R.id.labMenu1).hasOnClickListeners());
            // 签收 (the carrier's orders to sign, state 1), then refresh: the orders of every upstream company.
            main.findViewById(R.id.labMenu1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.iv_Right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView orders = main.findViewById(R.id.lvData);
            TestServer.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
            orders.getAdapter().getView(0, null, orders).findViewById(R.id.btnOK).performClick();
            SignForActivity sign = Robolectric.buildActivity(SignForActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("广州", text(sign, R.id.labSite));

            type(sign, R.id.tbFetchdate, "2026-12-16 10:00");
            sign.findViewById(R.id.btnOK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请填写签收人！", ShadowToast.getTextOfLatestToast());
            assertFalse(sign.isFinishing());

            type(sign, R.id.tbFetchman, "陈收");
            type(sign, R.id.tbCardID, "440101199001011234");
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
