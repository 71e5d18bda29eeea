package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.DispatchPlanActivity;
import com.qualaro.t9.model.KuaiZhao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** The network order list leads to the order's pickup rows, or to its dispatch plan, stored as a dispatch order. */
@RunWith(RobolectricTestRunner.class)
public class NetworkOrderScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot(), "WEBORDER", "["
                + "{\"orderno\":\"W1\",\"orderdate\":\"2026-12-16\",\"shipper\":\"张三\",\"bsite\":\"总部\",\"esite\":\"广州\",\"product\":\"布料\",\"qty\":\"3\"},"
                + "{\"orderno\":\"W2\",\"orderdate\":\"2026-12-16\",\"shipper\":\"李四\",\"bsite\":\"广州\",\"esite\":\"总部\",\"product\":\"纸箱\",\"qty\":\"1\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent openFirst(Class<? extends NetworkOrderActivity> screen) throws Exception {
        NetworkOrderActivity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        final ListView list = activity.findViewById(R.id.lvData);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void orderListOpensTheOrdersOfThisSite() throws Exception {
        Intent started = openFirst(NetworkOrderActivity.class);
        assertEquals(NetworkOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("W1", started.getStringExtra("orderno"));
    }

    @Test
    public void orderDispatchOpensTheDispatchPlanOfTheOrder() throws Exception {
        Intent started = openFirst(OrderDispatchActivity.class);
        assertEquals(DispatchPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(777, started.getIntExtra("ACTIVITY_TYPE", 0));
        assertEquals("W1", ((KuaiZhao) started.getSerializableExtra("KuaiZhao")).getOrderno());
    }

    @Test
    public void theDispatchPlanOfAnOrderIsStoredAsANumberedDispatchOrder() throws Exception {
        final DispatchPlanActivity plan = Robolectric.buildActivity(DispatchPlanActivity.class, openFirst(OrderDispatchActivity.class)).setup().get();
        plan.findViewById(R.id.dispatchSaveBtn).performClick();
        assertEquals("联系电话不允许为空！", ShadowToast.getTextOfLatestToast());
        type(plan, R.id.telEt, "13900000002");
        type(plan, R.id.vnoEt, "粤A12345");
        type(plan, R.id.chaufferEt, "赵六");
        type(plan, R.id.chauffermbEt, "13800000020");
        plan.findViewById(R.id.dispatchSaveBtn).performClick();
        TestServer.await(plan::isFinishing);
        JSONObject order = JSON.parseArray(server.stored("DUANTU")).getJSONObject(0);
        assertTrue(order.getString("billno").matches("\\d{11}"));
        assertEquals("W1 粤A12345 已处理", order.getString("orderno") + " " + order.getString("vno") + " " + order.getString("state"));
    }
}
