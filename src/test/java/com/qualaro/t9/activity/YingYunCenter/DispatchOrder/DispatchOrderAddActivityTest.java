package com.qualaro.t9.activity.YingYunCenter.DispatchOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.app.Activity;
import android.content.Intent;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** A new dispatch order (派车单) is checked, then stored on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DispatchOrderAddActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void aNewOrderNeedsItsFieldsAndIsSavedOnTheServer() throws Exception {
        server = new TestServer(folder.getRoot());
        final DispatchOrderAddActivity activity = Robolectric.buildActivity(DispatchOrderAddActivity.class,
                new Intent().putExtra("Title", "新增派车单")).setup().get();
        activity.findViewById(R.id.dispatchSaveBtn).performClick();
        assertEquals("客户名不能为空!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.customerEt, "张三");
        type(activity, R.id.telEt, "13800000009");
        type(activity, R.id.mbEt, "总部");
        type(activity, R.id.productEt, "布料");
        type(activity, R.id.qtyEt, "3");
        activity.findViewById(R.id.dispatchSaveBtn).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("DUANTU").contains("张三"));
    }
}
