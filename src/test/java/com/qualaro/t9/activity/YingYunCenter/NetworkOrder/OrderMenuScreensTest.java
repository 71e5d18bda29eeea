/*
 * Opens three order screens against a test server and checks which screen a tap on each one starts
 * and with what extras. The menu test lays its grid out by hand so that a tile exists to tap. The
 * other two tests seed the server with one row, in WEBORDER or WTORDER, wait for that row to be
 * listed, tap it and read the started Intent.
 */
package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.activity.YYWTOrderDetailActivity;
import com.qualaro.t9.wttx.model.WtOrder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.TestServer;

/** The order menu (A054), the receiving list (A130) and the WuTong orders (A129). */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // Each test starts its own server with its own seed, so the field can still be null when a
        // test fails before creating one.
        if (server != null) server.stop();
    }

    @Test
    public void orderMenuOpensTheWuTongOrders() throws Exception {
        server = new TestServer(folder.getRoot());
        NetworkOrderManageActivity menu = Robolectric.buildActivity(NetworkOrderManageActivity.class,
                new Intent().putExtra("Title", "订单管理").putExtra("Tag", "app_4_A054")).setup().get();
        RecyclerView grid = menu.findViewById(R.id.networkOrderManageRv);
        // A RecyclerView adds no child views until it has been measured and laid out, so both
        // calls are needed before getChildAt(2) can return the third tile.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(WTOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("物通来货了", started.getStringExtra("Title"));
    }

    @Test
    public void receiveGoodsOpensTheOrderToReceive() throws Exception {
        server = new TestServer(folder.getRoot(), "WEBORDER",
                "[{\"orderno\":\"W1\",\"orderdate\":\"2026-12-16\",\"shipper\":\"张三\",\"bsite\":\"总部\",\"esite\":\"广州\",\"product\":\"布料\",\"qty\":\"3\"}]");
        ReceiveGoodsActivity activity = Robolectric.buildActivity(ReceiveGoodsActivity.class,
                new Intent().putExtra("Title", "外出收货")).setup().get();
        final ListView list = activity.findViewById(R.id.lvData);
        // The list loads asynchronously; tapping before the one seeded row is there would click
        // nothing.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen receives the order number, W1 from the seed, as a string extra.
        assertEquals("W1", started.getStringExtra("orderno"));
    }

    @Test
    public void wuTongOrdersOfTheChosenDaysOpenTheirDetail() throws Exception {
        server = new TestServer(folder.getRoot(), "WTORDER",
                "[{\"wt_number\":\"WT1\",\"s_addr\":\"广州\",\"r_addr\":\"上海\",\"product\":\"布料\",\"freight\":80}]");
        WTOrderActivity activity = Robolectric.buildActivity(WTOrderActivity.class,
                new Intent().putExtra("Title", "物通来货了")).setup().get();
        // The screen opens a dialog when it starts, and the list is awaited only after that
        // dialog's labOK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final ListView list = activity.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYWTOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The whole seeded order is passed as a serialized WtOrder, so its wt_number can be read
        // back from the extra.
        assertEquals("WT1", ((WtOrder) started.getSerializableExtra("WtOrder")).getWt_number());
    }
}
