/*
 * Tests the 代理出库 screens end to end. Waybills made through order entry appear in stock, go out one
 * at a time through AgentRecordDetailActivity or in a batch through AgentLotRecordActivity, and
 * then leave the stock. Each detail save is followed by a confirm dialog, which clickText answers
 * on its decor view. Two public static helpers build shared data for other test classes:
 * loadedForGuangzhou makes waybills and loads them on a vehicle, and arrivedAtGuangzhou also
 * unloads them at 广州 and leaves that clerk logged in. Both need a running TestServer and return
 * the waybill numbers.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.lastMessage;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.widget.UIViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.Screens;
import server.TestServer;

/** Transit through agents (代理出库, A041): the waybills in stock, one by one or in a batch. */
@RunWith(RobolectricTestRunner.class)
public class AgentRecordScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void aScannedWaybillOfTheStockGoesOutThroughItsDetailAndLeavesTheStock() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = Screens.madeInOrderEntry("长沙", "3");
        AgentRecordActivity activity = Robolectric.buildActivity(AgentRecordActivity.class,
                new Intent().putExtra("Title", "代理出库").putExtra("Tag", "app_4_A041")).setup().get();
        final ListView local = activity.findViewById(R.id.lv);
        TestServer.await(() -> local.getAdapter() != null && local.getAdapter().getCount() == 1);

        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_Scan);
        // "X7" is not a waybill of this line, so the scan must answer with the not-found message.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "X7"));
        TestServer.await(() -> "运单号：[X7]本线路不存在！".equals(lastMessage()));

        screen.clickMenuItem(R.id.action_Scan);
        // A code made of the waybill number and a "-2" suffix must still open the detail for that
        // waybill, as the unit of the kz extra shows.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", unit + "-2"));
        TestServer.await(() -> screen.peekNextStartedActivityForResult() != null);
        Intent started = screen.getNextStartedActivityForResult().intent;
        assertEquals(AgentRecordDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(unit, ((KuaiZhao) started.getSerializableExtra("kz")).getUnit());
        assertEquals("本地代理出库明细", started.getStringExtra("Title"));

        AgentRecordDetailActivity detail = Robolectric.buildActivity(AgentRecordDetailActivity.class, started).setup().get();
        ((EditText) detail.findViewById(R.id.tboutcygs)).setText("顺达物流");
        detail.findViewById(R.id.btnOk).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.await(detail::isFinishing);
        // The detail was built by hand, so its result is handed back to the stock screen through
        // receiveResult. After that, the local list must become empty.
        screen.receiveResult(started, Activity.RESULT_OK, null);
        TestServer.await(() -> local.getAdapter().getCount() == 0);
    }

    @Test
    public void theDetailStoresTheTransitAndRefusesARebateWithoutFreightToCollect() throws Exception {
        server = new TestServer(folder.getRoot());
        KuaiZhao waybill = new KuaiZhao();
        waybill.setUnit("U1");
        waybill.setBsite("总部");
        // accarrived "0" stands for no freight to collect, which makes the rebate typed below
        // invalid.
        waybill.setAccarrived("0");
        final AgentRecordDetailActivity activity = Robolectric.buildActivity(AgentRecordDetailActivity.class, new Intent()
                .putExtra("kz", waybill).putExtra("type", 0).putExtra("Title", "本地代理出库明细")).setup().get();
        activity.findViewById(R.id.btnOk).performClick();
        // The checks run after the confirm dialog, and with no carrier typed the save stops at
        // this toast.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("请输入承运公司...", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tboutcygs)).setText("顺达物流");
        ((EditText) activity.findViewById(R.id.tboutaccback)).setText("20");
        activity.findViewById(R.id.btnOk).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A rebate of 20 on a waybill with accarrived 0 is refused with this message rather than
        // with a toast.
        TestServer.await(() -> "只有提付才能填写中转回扣".equals(lastMessage()));

        ((EditText) activity.findViewById(R.id.tboutaccback)).setText("");
        ((EditText) activity.findViewById(R.id.tboutacc)).setText("30");
        activity.findViewById(R.id.btnOk).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("TYD_OUT").contains("顺达物流"));
        // The 30 typed as outacc is stored in decimal form as "30.0".
        assertTrue(server.stored("TYD_OUT").contains("\"outacc\":\"30.0\""));
    }

    /** Opens 代理出库 in batches (local) and takes its one waybill in stock into the batch. */
    private static ActivityController<AgentLotRecordActivity> batchOfTheWaybillInStock() throws Exception {
        // The helper returns the controller, not only the activity, so a caller can drive the
        // lifecycle later, as the camera test does.
        ActivityController<AgentLotRecordActivity> screen = Robolectric.buildActivity(AgentLotRecordActivity.class,
                new Intent().putExtra("LocalMode", true)).setup();
        final ListView stock = screen.get().findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 1);
        // iv_add on the first stock row takes the waybill into the batch; the helper expects
        // exactly one waybill in stock.
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        return screen;
    }

    @Test
    public void aBatchGoesOutWithItsCarrierOnceTheFeesAreShared() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = Screens.madeInOrderEntry("长沙", "3");
        final AgentLotRecordActivity activity = batchOfTheWaybillInStock().get();
        UIViewPager pager = activity.findViewById(R.id.view_Content);
        // Page 2 of the pager holds the fee fields. tbCygs is awaited because it need not exist as
        // soon as the page is selected.
        pager.setCurrentItem(2);
        TestServer.await(() -> activity.findViewById(R.id.tbCygs) != null);
        // The fee page's own save button (the load list page has one too).
        View fees = activity.findViewById(R.id.tbCygs);
        while (fees.findViewById(R.id.btnSave) == null) fees = (View) fees.getParent();
        View save = fees.findViewById(R.id.btnSave);

        save.performClick();
        // The sharing mode is checked before the carrier: with neither set, the save stops at this
        // toast.
        assertEquals("请先选择费用分摊方式...", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.chbShare5).performClick();
        ((EditText) activity.findViewById(R.id.tbCygs)).setText("顺达物流");
        save.performClick();
        TestServer.await(() -> "批量代理出库成功!".equals(lastMessage()));
        // The batch stores the waybill number followed by "@" as the unit.
        assertTrue(server.stored("TYD_OUT_PL").contains("\"unit\":\"" + unit + "@\""));
        assertTrue(server.stored("TYD_OUT_PL").contains("顺达物流"));
        // the waybill gone out is no longer in stock
        final ListView left = Robolectric.buildActivity(AgentLotRecordActivity.class, new Intent().putExtra("LocalMode", true)).setup().get().findViewById(R.id.lvData);
        TestServer.await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);
    }

    @Test
    public void theScanBoxThatATakenOffWaybillOpensFreesTheCameraWhenTheScreenCloses() throws Exception {
        server = new TestServer(folder.getRoot());
        Screens.madeInOrderEntry("长沙", "3");
        ActivityController<AgentLotRecordActivity> screen = batchOfTheWaybillInStock();
        // the beep that the scan box loads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ListView batch = screen.get().findViewById(R.id.lvPostData);
        // iv_add on the batch row in lvPostData takes the waybill off again, and after 确定 the scan
        // box opens with a camera.
        batch.getAdapter().getView(0, null, batch).findViewById(R.id.iv_add).performClick();
        Screens.press("确定");
        Camera camera = Screens.cameraOnScanBox(screen.get());
        // Driving the controller through pause, stop and destroy closes the screen, and the scan
        // box's camera must then be released.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** Waybills made at 总部 (开单) for 广州 with the pieces given, loaded there (配载发车) on 粤A12345: their numbers. */
    public static String[] loadedForGuangzhou(String... pieces) throws Exception {
        String[] units = new String[pieces.length];
        // Each piece count makes one waybill at 总部 for 广州, in argument order.
        for (int i = 0; i < pieces.length; i++) units[i] = Screens.madeInOrderEntry("广州", pieces[i]);
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        LoadingScreensTest.pickAllDestinations();
        final ListView made = loading.findViewById(R.id.lvData);
        TestServer.await(() -> made.getAdapter() != null && made.getAdapter().getCount() == units.length);
        // The row at position 0 is added once per waybill, so the loop expects each add to take
        // that row off the list and move the next one up.
        for (String unit : units) made.getAdapter().getView(0, null, made).findViewById(R.id.iv_add).performClick();
        ((EditText) loading.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        // The vehicle number is set before action_save, and the save message is awaited so the
        // load is stored when the helper returns.
        loading.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "保存数据成功".equals(lastMessage()));
        return units;
    }

    /** Waybills loaded for 广州 (loadedForGuangzhou) and taken off at 广州 (到货确认) by its clerk, left logged in: their numbers. */
    public static String[] arrivedAtGuangzhou(TestServer server, String... pieces) throws Exception {
        String[] units = loadedForGuangzhou(pieces);
        server.login("clerk", "Clerk2024");
        ArrivalGoodsActivity arrivals = Robolectric.buildActivity(ArrivalGoodsActivity.class, new Intent()).setup().get();
        final ListView batches = arrivals.findViewById(R.id.lvData);
        // The single loaded vehicle is the one arrival batch; a click on it starts
        // ArrivalGoodDetaiActivity, which is built from that started intent.
        TestServer.await(() -> batches.getAdapter().getCount() == 1);
        batches.performItemClick(null, 0, 0);
        final PDABaseActivity scan = Robolectric.buildActivity(ArrivalGoodDetaiActivity.class,
                shadowOf(arrivals).getNextStartedActivity()).setup().get();
        // A waybill may sit in either allPackages or arrivalList, so the two sizes together must
        // equal the number of waybills loaded.
        TestServer.await(() -> scan.allPackages.size() + scan.arrivalList.size() == units.length);
        ((UIViewPager) scan.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 is selected before select-all, so the selection acts on that page's waybills; 确定
        // confirms it, and the save ends with the screen finishing.
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
        Screens.press("确定");
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(scan::isFinishing);
        return units;
    }

    @Test
    public void theTerminalBatchListsTheWaybillsArrivedHere() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = arrivedAtGuangzhou(server, "3")[0];
        // With LocalMode false the screen lists waybills that arrived rather than the local stock,
        // and the 广州 clerk left logged in must see the one that arrived.
        AgentLotRecordActivity activity = Robolectric.buildActivity(AgentLotRecordActivity.class,
                new Intent().putExtra("LocalMode", false)).setup().get();
        final ListView stock = activity.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 1);
        assertEquals(unit, ((Package_load) stock.getAdapter().getItem(0)).getUnit());
    }
}
