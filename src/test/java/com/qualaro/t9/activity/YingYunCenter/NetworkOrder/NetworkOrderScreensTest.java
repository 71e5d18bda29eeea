/*
 * Drives the network order screens against a local test server that each test starts fresh in a
 * temporary folder. openFirst builds a list screen, waits for its one row, taps it and returns the
 * Intent the tap started. Later tests feed that Intent into the next screen: into the order detail
 * and its pickup rows, then into the waybill entry screen that saves to the local kaiDanLX table;
 * or into the dispatch plan, whose save is read back from the server's DUANTU rows. The server's
 * default data supplies the single order W20261216001 that every test starts from.
 */
package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.DispatchPlanActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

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
        server = new TestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * This takes NetworkOrderActivity or a subclass such as OrderDispatchActivity, so one helper
     * serves both list screens. The result is null if the tap started nothing, and callers then
     * fail on their first use of it.
     */
    private static Intent openFirst(Class<? extends NetworkOrderActivity> screen) throws Exception {
        NetworkOrderActivity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        final ListView list = activity.findViewById(R.id.lvData);
        // The list fills asynchronously, so the click waits until row 0 exists; waiting for
        // exactly one row also fails fast if the seed data changes.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // A null view and id 0 are enough for performItemClick to call the list's item click
        // listener for position 0.
        list.performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void orderListOpensTheOrdersOfThisSite() throws Exception {
        Intent started = openFirst(NetworkOrderActivity.class);
        assertEquals(NetworkOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("W20261216001", started.getStringExtra("orderno"));
    }

    @Test
    public void orderDispatchOpensTheDispatchPlanOfTheOrder() throws Exception {
        Intent started = openFirst(OrderDispatchActivity.class);
        assertEquals(DispatchPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(777, started.getIntExtra("ACTIVITY_TYPE", 0));
        assertEquals("W20261216001", ((KuaiZhao) started.getSerializableExtra("KuaiZhao")).getOrderno());
    }

    @Test
    public void theDispatchPlanOfAnOrderIsStoredAsANumberedDispatchOrder() throws Exception {
        // The order-dispatch Intent is passed on unchanged, so the plan screen receives the same
        // KuaiZhao extra and ACTIVITY_TYPE that were checked above.
        final DispatchPlanActivity plan = Robolectric.buildActivity(DispatchPlanActivity.class, openFirst(OrderDispatchActivity.class)).setup().get();
        // Saving with no vehicle number must be refused with a toast, which checks validation
        // before anything is sent.
        plan.findViewById(R.id.dispatchSaveBtn).performClick();
        assertEquals("车号不允许为空！", ShadowToast.getTextOfLatestToast());
        type(plan, R.id.vnoEt, "粤A12345");
        type(plan, R.id.chaufferEt, "赵六");
        type(plan, R.id.chauffermbEt, "13800000020");
        plan.findViewById(R.id.dispatchSaveBtn).performClick();
        // The screen finishes only after a successful save, so waiting for isFinishing makes sure
        // the server has the order before DUANTU is read.
        TestServer.await(plan::isFinishing);
        JSONObject order = JSON.parseArray(server.stored("DUANTU")).getJSONObject(0);
        // The dispatch order number must be exactly eleven digits.
        assertTrue(order.getString("billno").matches("\\d{11}"));
        // Joining order number, vehicle and state into one string compares all three in a single
        // assert, and the failure message shows every value.
        assertEquals("W20261216001 粤A12345 已处理", order.getString("orderno") + " " + order.getString("vno") + " " + order.getString("state"));
    }

    @Test
    public void creatingAWaybillBeforeTheOrderHasLoadedAsksForRows() throws Exception {
        final Intent open = openFirst(NetworkOrderActivity.class);
        // The screen is built and tapped inside holdingAnswers, so its row data has not arrived
        // when btnCreate is pressed and the toast asks the user to choose rows first.
        server.holdingAnswers(() -> {
            NetworkOrderDetailActivity detail = Robolectric.buildActivity(NetworkOrderDetailActivity.class, open).setup().get();
            detail.findViewById(R.id.btnCreate).performClick();
            assertEquals("请先选择记录", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void theOrdersTickedGoodsRowsBecomeAWaybillStoredOffline() throws Exception {
        NetworkOrderDetailActivity detail = Robolectric.buildActivity(NetworkOrderDetailActivity.class, openFirst(NetworkOrderActivity.class)).setup().get();
        final RecyclerView rows = detail.findViewById(R.id.lv);
        // The RecyclerView gets its adapter only after the rows load, so the wait checks for null
        // before it counts the two rows.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // chball ticks every row, so the created waybill covers both goods rows.
        detail.findViewById(R.id.chball).performClick();
        detail.findViewById(R.id.btnCreate).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        KuaiZhao bill = (KuaiZhao) started.getSerializableExtra("KuaiZhao");
        assertEquals("W20261216001 3 30 0.3 纸箱", bill.getOrderno() + " " + bill.getQty() + " " + bill.getWeight() + " " + bill.getVolumn() + " " + bill.getPackages());
        // 生成运单 (IsOut 5) keeps the waybill in the local table the start screen makes, as 开单 does offline
        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
        // These tables are created here because this test never opens the start screen that would
        // make them, and the entry screen needs them when it saves.
        DbSchema.createKaiDanLXTable(db);
        DbSchema.createOrderAutoFieldTable(db);
        DbSchema.createSetLineTable(db);
        KaiDanActivityNew entry = Robolectric.buildActivity(KaiDanActivityNew.class, started).setup().get();
        final TextView unit = entry.findViewById(R.id.unit);
        // The unit field is filled asynchronously, so saving before it has text would store a
        // waybill without a unit.
        TestServer.await(() -> unit.length() > 0);
        entry.findViewById(R.id.btnSave).performClick();
        TestServer.await(entry::isFinishing);
        // RESULT_OK is what the detail screen receives back from the entry screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        KuaiZhao stored = AppSettings.getInstance().personDb.queryModels("select * from kaiDanLX", KuaiZhao.class).get(0);
        assertEquals("张三 李四 3 纸箱", stored.getShipper() + " " + stored.getConsignee() + " " + stored.getQty() + " " + stored.getPackages());
        // Feeding the entry's OK result back to the detail screen must close it, which ends the
        // create flow.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }
}
