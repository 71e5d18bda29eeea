/*
 * Exercises pick-up, sign-for and delivery screens against a local test server, checking what each
 * save leaves in the server's stored FETCH_EX, SEND_EX and SEND_FCD_DETAIL rows or in the local
 * PicPath table. WAYBILL is the one-row waybill shared by several tests: one seeds the TYD table
 * with it, and others parse it into the KuaiZhao handed to the sign-for screens. deliverTheFirst
 * adds the first stock row to a delivery and saves it on vehicle 粤A12345. The adjustment test
 * builds on a delivery made that way and reuses its sendinoneflag. In SEND_EX, a delivery's
 * waybills and quantities are stored as '@'-terminated strings such as "Y1@Y2@".
 */
package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordScreensTest;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.Screens;
import server.TestServer;

/** Pick-up and delivery: waybill look-up, sign-for, delivery batches. */
@RunWith(RobolectricTestRunner.class)
public class PickUpScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The unit Y1 and the bill number H1 differ, so the tests can tell a look-up by unit apart
     * from the bill number shown or passed on.
     */
    private static final String WAYBILL = "[{\"unit\":\"Y1\",\"billno\":\"H1\",\"bsite\":\"广州\",\"esite\":\"总部\","
            + "\"product\":\"电器\",\"qty\":\"5\",\"package\":\"纸箱\",\"consignee\":\"王五\"}]";

    @Test
    public void customerPickUpLooksUpTheWaybillAndOpensItsSignFor() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", WAYBILL);
        final CustomerSelfActivity activity = Robolectric.buildActivity(CustomerSelfActivity.class,
                new Intent().putExtra("Title", "客户自提").putExtra("Tag", "app_4_A040")).setup().get();
        ((EditText) activity.findViewById(R.id.tbSearch)).setText("Y1");
        // The look-up by unit runs after this tap and replies asynchronously, so the started
        // screen is polled for rather than read at once.
        activity.findViewById(R.id.btnOk).performClick();
        // A one-element array lets the lambda keep the Intent it found, because a lambda cannot
        // assign to a local variable.
        final Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(GoodsDetailNew_Activity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("H1", ((KuaiZhao) started[0].getSerializableExtra("kz")).getBillno());
        // The customer pick-up path passes type 5 to the sign-for screen; the scan sign-for test
        // below uses 6.
        assertEquals(5, started[0].getIntExtra("type", 0));
    }

    @Test
    public void signForWithASignatureStoresTheFetchAndQueuesTheSignature() throws Exception {
        server = new TestServer(folder.getRoot());
        KuaiZhao bill = JSON.parseArray(WAYBILL, KuaiZhao.class).get(0);
        final GoodsDetailNew_Activity activity = Robolectric.buildActivity(GoodsDetailNew_Activity.class, new Intent()
                .putExtra("Title", "客户自提").putExtra("Tag", "app_4_A040").putExtra("kz", bill).putExtra("type", 5)).setup().get();
        ShadowActivity screen = shadowOf(activity);
        // Tapping the signature image starts a screen for a result. The test answers it directly
        // with the path of an empty temporary file instead of running that screen.
        activity.findViewById(R.id.ivAutograph).performClick();
        File signature = folder.newFile("sign.png");
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("signpath", signature.getPath()));
        ((EditText) activity.findViewById(R.id.etFetchman)).setText("王五");
        activity.findViewById(R.id.btnSave).performClick();
        // Waiting on the fetcher's name shows the save reached FETCH_EX; the unit is checked only
        // after that, once the row is there.
        TestServer.await(() -> server.stored("FETCH_EX").contains("王五"));
        assertTrue(server.stored("FETCH_EX").contains("\"Y1\""));
        // The signature is recorded locally as a PicPath row for unit Y1 with type "15". The
        // cursor is closed on every poll so that repeated checks do not leak cursors.
        TestServer.await(() -> {
            Cursor c = AppSettings.getInstance().personDb.getDatabase()
                    .rawQuery("select * from PicPath where unit = ? and type = ?", new String[]{"Y1", "15"});
            try { return c.getCount() == 1; } finally { c.close(); }
        });
    }

    @Test
    public void deliveryLoadsAWaybillOfThisSitesStockWholeAndSavesItOnAVehicle() throws Exception {
        // Of the two stock rows, only Y1, whose esite is 总部, is expected in the list; Y2, bound
        // for 广州, must be left out.
        server = new TestServer(folder.getRoot(), "ARRIVED_FCD", "["
                + "{\"unit\":\"Y1\",\"esite\":\"总部\",\"qty\":\"5\",\"remainqty\":4},"
                + "{\"unit\":\"Y2\",\"esite\":\"广州\",\"qty\":\"2\",\"remainqty\":2}]");
        final DeliverGoodsActivity activity = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        TestServer.await(() -> activity.stockList.size() == 1);
        // The load quantity is taken from remainqty (4), not from qty (5), so the whole remaining
        // stock is loaded.
        assertEquals(4, activity.stockList.get(0).getLoadqty());
        deliverTheFirst(activity);
        // After delivery, SEND_EX holds the unit as "Y1@" and the quantity as "4@", the same
        // '@'-terminated form as the seeded delivery further down.
        TestServer.await(() -> server.stored("SEND_EX").contains("\"Y1@\""));
        assertTrue(server.stored("SEND_EX").contains("\"sendqty\":\"4@\""));
        assertTrue(server.stored("SEND_EX").contains("粤A12345"));
    }

    /** 送货上门: the first waybill of the stock added and sent on 粤A12345. */
    private static void deliverTheFirst(DeliverGoodsActivity activity) {
        // This calls the screen's add handler directly with the first row, the list's adapter,
        // position 0 and the 添加 action, instead of tapping the row's button.
        activity.onLoadRequested(activity.stockList.get(0), (BaseAdapter) ((ListView) activity.findViewById(R.id.lv)).getAdapter(), 0, "添加");
        EditText vehicle = activity.findViewById(R.id.tbVehicleno);
        vehicle.setText("粤A12345");
        // btnOk is found by walking up from the vehicle field to the first ancestor that contains
        // one, so the button pressed is the one in the field's own panel.
        View info = vehicle;
        while (info.findViewById(R.id.btnOk) == null) info = (View) info.getParent();
        info.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void scanSignForShowsTheWaybillAndStoresADeliverySignFor() throws Exception {
        server = new TestServer(folder.getRoot());
        KuaiZhao bill = JSON.parseArray(WAYBILL, KuaiZhao.class).get(0);
        final GoodsDetailNew_Scan_Activity activity = Robolectric.buildActivity(GoodsDetailNew_Scan_Activity.class, new Intent()
                .putExtra("Title", "送货签收").putExtra("Tag", "app_4_A042").putExtra("kz", bill).putExtra("type", 6)).setup().get();
        assertEquals("H1", ((TextView) activity.findViewById(R.id.tvBillno)).getText().toString());
        ((EditText) activity.findViewById(R.id.etFetchman)).setText("王五");
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> server.stored("FETCH_EX").contains("王五"));
        assertTrue(server.stored("FETCH_EX").contains("\"type\":\"6\""));
    }

    @Test
    public void deliveryAdjustmentAddsAStockWaybillAndTakesOneOffBackToStock() throws Exception {
        // two waybills made in 开单 arrive at 广州; 送货上门 delivers the first of its stock
        server = new TestServer(folder.getRoot());
        AgentRecordScreensTest.arrivedAtGuangzhou(server, "3", "2");
        final DeliverGoodsActivity delivering = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        TestServer.await(() -> delivering.stockList.size() == 2);
        // Both units are saved before delivering, because the stock list changes once the first
        // one leaves it.
        String sent = delivering.stockList.get(0).getUnit(), added = delivering.stockList.get(1).getUnit();
        deliverTheFirst(delivering);
        TestServer.await(() -> server.stored("SEND_EX").contains("粤A12345"));
        // The sendinoneflag of the saved delivery identifies it; the adjustment screen receives it
        // below and must reuse it.
        String flag = JSON.parseArray(server.stored("SEND_EX")).getJSONObject(0).getString("sendinoneflag");

        // 调整 (as 送货记录 opens it) adds the other from stock
        GlobalBean delivery = JSON.parseObject("{\"sendinoneflag\":\"" + flag + "\",\"sendvehicleno\":\"粤A12345\",\"sendman\":\"\","
                + "\"sendmantel\":\"\",\"sendremark\":\"\",\"accsendout\":\"0\",\"sendtosite\":\"\"}", GlobalBean.class);
        // Only the flag and the vehicle tie this GlobalBean to the delivery just saved; its other
        // fields are empty or "0".
        final DeliverGoodsAddActivity activity = Robolectric.buildActivity(DeliverGoodsAddActivity.class,
                new Intent().putExtra("GlobalBean", delivery).putExtra("Title", "送货上门调整")).setup().get();
        // filteredPackages holds the stock not on the delivery, which after the first delivery is
        // only the second waybill.
        TestServer.await(() -> activity.filteredPackages.size() == 1);
        ListView stock = activity.findViewById(R.id.lv);
        activity.onLoadRequested(activity.filteredPackages.get(0), (BaseAdapter) stock.getAdapter(), 0, "添加");
        // Adding opens a dialog, and the last button of its llbottom row is pressed to confirm.
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.llbottom);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        TestServer.await(() -> activity.filteredPackages.isEmpty());
        // The added unit must join the same delivery: it appears in SEND_EX with inonevehicleflag
        // equal to the original flag.
        assertTrue(server.stored("SEND_EX").contains("\"" + added + "@\""));
        assertTrue(server.stored("SEND_EX").contains("\"inonevehicleflag\":\"" + flag + "\""));

        // 剔除 takes the first off the delivery, back into stock; the other stays on it
        View page = activity.findViewById(R.id.btnMoney);
        while (page.findViewById(R.id.lvPost) == null) page = (View) page.getParent();
        // The on-delivery list lvPost is found by walking up from btnMoney to the first ancestor
        // that contains it.
        BaseAdapter onIt = (BaseAdapter) ((ListView) page.findViewById(R.id.lvPost)).getAdapter();
        // The waybill delivered first is expected at position 1 of the on-delivery list, so the
        // removal below targets that row.
        assertEquals(sent, ((Package_load) onIt.getItem(1)).getUnit());
        activity.onLoadRequested((Package_load) onIt.getItem(1), onIt, 1, "移除");
        // The 确定 button confirms the removal.
        Screens.press("确定");
        // The removed waybill returns to stock, so filteredPackages goes from empty back to one
        // row.
        TestServer.await(() -> activity.filteredPackages.size() == 1);
        assertEquals(1, onIt.getCount());
        assertFalse(server.stored("SEND_EX").contains("\"" + sent + "@\""));
        // After the removal, the added waybill is the one still listed in SEND_FCD_DETAIL.
        assertTrue(server.stored("SEND_FCD_DETAIL").contains("\"" + added + "\""));
        final DeliverGoodsActivity again = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        // A freshly opened delivery screen must list only the removed waybill in stock, which
        // shows it really returned to stock.
        TestServer.await(() -> again.stockList.size() == 1);
        assertEquals(sent, again.stockList.get(0).getUnit());
    }

    @Test
    public void deliveryAdjustmentRefreshedListsItsWaybillsOnce() throws Exception {
        // The seeded delivery S1 carries two waybills with quantities 2 and 1, so its summary
        // should read 2 waybills and 3 pieces.
        server = new TestServer(folder.getRoot(), "SEND_EX",
                "[{\"sendinoneflag\":\"S1\",\"unit\":\"Y1@Y2@\",\"sendqty\":\"2@1@\",\"vehicleno\":\"粤A12345\"}]");
        GlobalBean delivery = JSON.parseObject("{\"sendinoneflag\":\"S1\",\"sendvehicleno\":\"粤A12345\",\"sendman\":\"\","
                + "\"sendmantel\":\"\",\"sendremark\":\"\",\"accsendout\":\"0\",\"sendtosite\":\"\"}", GlobalBean.class);
        final DeliverGoodsAddActivity activity = Robolectric.buildActivity(DeliverGoodsAddActivity.class,
                new Intent().putExtra("GlobalBean", delivery).putExtra("Title", "送货上门调整")).setup().get();
        View page = activity.findViewById(R.id.btnMoney);
        while (page.findViewById(R.id.lvPost) == null) page = (View) page.getParent();
        final BaseAdapter onIt = (BaseAdapter) ((ListView) page.findViewById(R.id.lvPost)).getAdapter();
        final TextView total = page.findViewById(R.id.labTotal);
        TestServer.await(() -> onIt.getCount() == 2);
        // The rows carry no weight or volume, so both show 0 in the total line.
        assertEquals("已装2票;3件;重量:0;体积:0", total.getText().toString());
        // A reference to the old first item lets the wait below tell when the refresh has put new
        // objects in the adapter.
        final Object first = onIt.getItem(0);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Once the refreshed items are in and the count is still 2, an unchanged total shows the
        // refresh replaced the rows instead of adding to them.
        TestServer.await(() -> onIt.getCount() == 2 && onIt.getItem(0) != first);
        assertEquals("已装2票;3件;重量:0;体积:0", total.getText().toString());
    }
}
