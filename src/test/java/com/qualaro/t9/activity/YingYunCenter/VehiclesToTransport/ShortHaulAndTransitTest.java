/*
 * Runs the short-haul, short-haul addition, transit-out and supplementary-order screens under
 * Robolectric against a TestServer, checking the messages they show and the JSON records the
 * server stores on save. Stock is either a seeded waybill U1 or waybills made through
 * Screens.madeInOrderEntry, and addFirstInStock moves the single stock row into the list to send.
 * The short-haul addition test runs a whole cycle: send one waybill in a batch, add a second to
 * that batch, then take the first off and find it back in stock. The price test replaces the app's
 * shared system database, so stopServer restores the one captured when the test instance was
 * built.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.lastMessage;
import static server.Screens.lastPageSave;
import static server.Screens.madeInOrderEntry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.model.DuanBo;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.Screens;
import server.TestServer;

/** Short-haul (短驳) batches and their additions, transit out of the warehouse, supplementary orders. */
@RunWith(RobolectricTestRunner.class)
public class ShortHaulAndTransitTest {

    /** A waybill in stock at this site. */
    private static final String STOCK = "[{\"unit\":\"U1\",\"billno\":\"H1\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"广州\","
            + "\"middlesite\":\"\",\"product\":\"布料\",\"qty\":\"3\",\"remainqty\":3,\"weight\":\"30\",\"volumn\":\"0.3\",\"acc\":\"100\","
            + "\"shipper\":\"张三\",\"consignee\":\"李四\",\"packages\":\"纸箱\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;
    /**
     * Captured when each test instance is built, before any test can replace it, so stopServer has
     * the original to put back.
     */
    private final SqliteHelper systemDb = AppSettings.getInstance().imDb;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // The price test opens a temporary system database, and leaving it in place would point
        // later tests at a file in a deleted folder.
        AppSettings.getInstance().imDb = systemDb;
    }

    /** Waits for the stock list and moves its first waybill into the list to send. */
    private static void addFirstInStock(Activity activity) throws Exception {
        final ListView stock = activity.findViewById(R.id.lvData);
        // Waits until the adapter exists and shows exactly one row, the single waybill in stock.
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 1);
        // The adapter builds a fresh row view here, not the one on screen, but its add button
        // carries the same handler.
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
    }

    @Test
    public void aShortHaulBatchIsSavedWithItsVehicleAndDestination() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        ShortBarInfoActivity activity = Robolectric.buildActivity(ShortBarInfoActivity.class,
                new Intent().putExtra("Title", "短途接驳").putExtra("Tag", "app_4_A033")).setup().get();
        addFirstInStock(activity);
        assertTrue(((TextView) activity.findViewById(R.id.labTotal)).getText().toString().startsWith("已装：1票;3件"));
        View save = lastPageSave(activity, R.id.tbCompany);
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        save.performClick();
        // Saving with a vehicle but no destination is refused with a prompt, and nothing is
        // stored.
        TestServer.await(() -> "请选择短驳所到的目的地，".equals(lastMessage()));
        ((EditText) activity.findViewById(R.id.tbCompany)).setText("广州");
        save.performClick();
        TestServer.await(() -> "保存数据成功，是否继续短驳?".equals(lastMessage()));
        assertTrue(server.stored("CONNECT").contains("\"unit\":\"U1@\""));
        assertTrue(server.stored("CONNECT").contains("\"esite\":\"广州\""));
    }

    @Test
    public void aSavedBatchListsItsWaybillsAndWaybillsAddedGoOutWithItsFlag() throws Exception {
        server = new TestServer(folder.getRoot());
        String first = Screens.madeInOrderEntry("广州", "3"), second = Screens.madeInOrderEntry("广州", "2");
        // 短途接驳 sends the first in a batch to 广州
        Screens.shortHaulFirstTo("广州", 2);

        DuanBo batch = new DuanBo();
        // The batch is identified by the flag the first short-haul stored in CONNECT_MAIN; the add
        // screen loads the batch's waybills by it.
        batch.setDuanboflag(JSON.parseArray(server.stored("CONNECT_MAIN")).getJSONObject(0).getString("duanboflag"));
        batch.setDtvehicleno("粤A67890");
        batch.setDttosite("广州");
        ShortBarInfoAddActivity activity = Robolectric.buildActivity(ShortBarInfoAddActivity.class,
                new Intent().putExtra("duanbo", batch)).setup().get();
        final ListView sent = activity.findViewById(R.id.lvPostData);
        // The already sent waybill is listed on opening.
        TestServer.await(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
        View save = lastPageSave(activity, R.id.tbCompany);
        save.performClick();
        // A list holding only waybills already in the batch is not enough to save; something must
        // be added first.
        TestServer.await(() -> "暂无短驳清单记录，无法保存...".equals(lastMessage()));
        addFirstInStock(activity);
        // Two rows: the one already in the batch plus the one just added.
        assertEquals(2, sent.getAdapter().getCount());
        save.performClick();
        TestServer.await(() -> "保存数据成功，是否继续短驳?".equals(lastMessage()));
        assertTrue(server.stored("CONNECT").contains("\"unit\":\"" + second + "@\""));
        assertTrue(server.stored("CONNECT").contains("\"duanboflag\":\"" + batch.getDuanboflag() + "\""));
        // The added waybill is stored under the existing batch flag and marked as an addition.
        assertTrue(server.stored("CONNECT").contains("\"isadd\":\"1\""));
        // opened again, 剔除 takes the first off the batch, and it is back in the short-haul stock
        ShortBarInfoAddActivity again = Robolectric.buildActivity(ShortBarInfoAddActivity.class, new Intent().putExtra("duanbo", batch)).setup().get();
        final ListView both = again.findViewById(R.id.lvPostData);
        TestServer.await(() -> both.getAdapter() != null && both.getAdapter().getCount() == 2);
        assertEquals(first, ((Package_load) both.getAdapter().getItem(0)).getUnit());
        // On the list of sent waybills the same button removes a waybill, and the removal waits
        // for the confirm dialog.
        both.getAdapter().getView(0, null, both).findViewById(R.id.iv_add).performClick();
        Screens.press("确定");
        TestServer.await(() -> both.getAdapter().getCount() == 1);
        final ListView back = Robolectric.buildActivity(ShortBarInfoActivity.class,
                new Intent().putExtra("Title", "短途接驳").putExtra("Tag", "app_4_A033")).setup().get().findViewById(R.id.lvData);
        // Back in the short-haul screen, the removed waybill is the only one in stock again.
        TestServer.await(() -> back.getAdapter() != null && back.getAdapter().getCount() == 1);
        assertEquals(first, ((Package_load) back.getAdapter().getItem(0)).getUnit());
    }

    @Test
    public void goodsAddedWithNoBatchGoOutWithTheTypedVehicle() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        // Built without a batch extra, so vehicle and destination must come from the fields.
        ShortBarInfoAddActivity activity = Robolectric.buildActivity(ShortBarInfoAddActivity.class).setup().get();
        addFirstInStock(activity);
        View save = lastPageSave(activity, R.id.tbCompany);
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        ((EditText) activity.findViewById(R.id.tbCompany)).setText("广州");
        save.performClick();
        TestServer.await(() -> "保存数据成功，是否继续短驳?".equals(lastMessage()));
        assertTrue(server.stored("CONNECT").contains("\"vehicleno\":\"粤A67890\""));
    }

    @Test
    public void transitOutNeedsAVehicleAndTakesTheWaybillOutOfStock() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = madeInOrderEntry("广州", "3");
        TransitWarehouseActivity activity = Robolectric.buildActivity(TransitWarehouseActivity.class,
                new Intent().putExtra("Title", "中转出库").putExtra("Tag", "app_4_A052")).setup().get();
        addFirstInStock(activity);
        View save = lastPageSave(activity, R.id.tbaccshout);
        save.performClick();
        // Saving with no vehicle number is refused before anything is sent.
        TestServer.await(() -> "请先输入车号再继续此操作...".equals(lastMessage()));
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        save.performClick();
        TestServer.await(() -> "保存数据成功，是否继续中转?".equals(lastMessage()));
        assertTrue(server.stored("OUTSEND").contains("\"unit\":\"" + unit + "@\""));
        assertTrue(server.stored("OUTSEND").contains("\"outvehicleno\":\"粤A67890\""));
        final ListView left = Robolectric.buildActivity(TransitWarehouseActivity.class,
                new Intent().putExtra("Title", "中转出库").putExtra("Tag", "app_4_A052")).setup().get().findViewById(R.id.lvData);
        // A new transit screen finds no stock, so the saved waybill has left it.
        TestServer.await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);
    }

    /** Sends a code as the default PDA scanner does. */
    private static void scan(Activity activity, String code) {
        // The action and "value" extra are what the screens' scan receiver reads.
        activity.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        // Broadcasts are delivered on the main looper, so idling it makes the screen handle the
        // code before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedListedWaybillOpensItsSupplementaryOrder() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD_PRINT_BIAOQIAN", STOCK,
                "TYD", "[{\"unit\":\"U5\",\"state\":\"1\",\"bsite\":\"总部\",\"esite\":\"广州\"}]");
        YuKaiDanRecordsActivity activity = Robolectric.buildActivity(YuKaiDanRecordsActivity.class,
                new Intent().putExtra("Title", "补充开单")).setup().get();
        final ListView records = activity.findViewById(R.id.lvRecords);
        TestServer.await(() -> records.getAdapter().getCount() == 1);

        scan(activity, "U5");
        TestServer.await(() -> "该运单已发车...".equals(lastMessage()));
        // The piece label resolves to waybill U1 in the label stock, and its billno H1 is passed
        // on in the snapshot for the supplementary order.
        scan(activity, "U1-2");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KaiDanActivityNew.class.getName(), started.getComponent().getClassName());
        assertEquals("补单", started.getStringExtra("Title"));
        assertEquals("H1", ((KuaiZhao) started.getSerializableExtra("kuaizhao")).getBillno());
    }

    @Test
    public void anUnlistedWaybillNotYetSentGetsItsAddedWeightAndFreightByThePrice() throws Exception {
        // U6 is not in the label list and has state "0", so a scan leads to the weight dialog
        // instead of an order.
        server = new TestServer(folder.getRoot(), "TYD_PRINT_BIAOQIAN", "[]", "TYD", "[{\"unit\":\"U6\",\"state\":\"0\",\"bsite\":\"总部\","
                + "\"esite\":\"广州\",\"middlesite\":\"\",\"weight\":\"5\",\"acctrans\":\"10\",\"acctotal\":\"10\",\"accnow\":\"10\",\"acctype\":\"现付\"}]");
        // The price table of the system database the start screen opens.
        AppSettings.getInstance().openSystemDb(folder.newFile("system.db").getPath());
        SQLiteDatabase prices = AppSettings.getInstance().imDb.getDatabase();
        prices.execSQL("CREATE TABLE price (bsite TEXT, esite TEXT, middlesite TEXT, transneed TEXT, qtyprice1 TEXT, qtyprice2 TEXT, qtyprice3 TEXT)");
        // One price row for 总部 to 广州 with no middle site, whose first quantity price is 2.
        prices.execSQL("INSERT INTO price VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{"总部", "广州", "", "", "2", "0", "0"});
        YuKaiDanRecordsActivity activity = Robolectric.buildActivity(YuKaiDanRecordsActivity.class,
                new Intent().putExtra("Title", "补充开单")).setup().get();
        scan(activity, "U6");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tb_Input) != null);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.tb_Input)).setText("10");
        // The 10 typed is added to weight 5, making 15; at price 2 that gives 30, which also
        // equals the old freight 10 plus 10 times 2, so this check does not tell the two apart.
        assertEquals("30.0", ((TextView) weight.findViewById(R.id.labNowAcctrans)).getText().toString());
        clickText(weight.getWindow().getDecorView(), "确定");
        TestServer.await(() -> "修改成功".equals(lastMessage()));
        assertTrue(server.stored("TYD").contains("\"weight\":\"15.0\""));
        // The stored waybill carries the new weight 15.0 and the freight now due, 30.0.
        assertTrue(server.stored("TYD").contains("\"accnow\":\"30.0\""));
    }
}
