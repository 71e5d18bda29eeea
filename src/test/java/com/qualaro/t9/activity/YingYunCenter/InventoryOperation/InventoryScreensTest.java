/*
 * Exercises the inventory screens against a TestServer seeded per test. It covers the scan-in
 * records with their totals, a completed plan's detail, scan-in and arrival scanning, counting a
 * plan's waybills, the count screen's camera, plan creation, and the scan-in screen used when the
 * company id is 91351. Most tests type a waybill into edContent, confirm with btnOk, then read
 * either the screen's package lists or the newest UiDialog message through latestDialogMessage.
 * AppSettings.companyId is changed by one test and reset after every test, and the scan-in helper
 * saves the ScanDEVICE setting before building its screen.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Screens;
import server.TestServer;

/** Inventory: scan-in records, inventory plan details, scanning into the warehouse. */
@RunWith(RobolectricTestRunner.class)
public class InventoryScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // companyId is static and the 91351 test changes it, so it is put back after every test.
        AppSettings.companyId = "10001";
    }

    /** The message of the last UiDialog shown (errors and confirmations), "" when none. */
    static String latestDialogMessage() {
        // Walks from the newest shown dialog backwards, so the latest UiDialog wins and other
        // dialogs, such as pickers, are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof UiDialog)
                return String.valueOf(((TextView) shown.get(i).findViewById(R.id.labMessage)).getText());
        return "";
    }

    private static InventoryPlan plan(String flag) {
        InventoryPlan plan = new InventoryPlan();
        plan.setInoneflag(flag);
        // Every plan built here has the type 发货盘库; only the flag varies.
        plan.setPktype("发货盘库");
        return plan;
    }

    @Test
    public void storageRecordsListTheScanInsOfThisSiteWithTheirTotals() throws Exception {
        // Only A1 and A2 are at 总部: weight 1.5 + 2 = 3.5, and the empty volume of A2 leaves the
        // volume total at 0.5.
        server = new TestServer(folder.getRoot(), "SCAN_FOR_CONNECT", "["
                + "{\"unit\":\"A1\",\"site\":\"总部\",\"weight\":\"1.5\",\"volumn\":\"0.5\"},"
                + "{\"unit\":\"A2\",\"site\":\"总部\",\"weight\":\"2\",\"volumn\":\"\"},"
                + "{\"unit\":\"A3\",\"site\":\"广州\",\"weight\":\"9\",\"volumn\":\"1\"}]");
        StorageRrcordActivity activity = Robolectric.buildActivity(StorageRrcordActivity.class,
                new Intent().putExtra("Title", "入库记录").putExtra("Tag", "app_4_A025")).setup().get();
        final ListView list = activity.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("合计:2条记录,重量：3.5，体积：0.5", ((TextView) activity.findViewById(R.id.labTotal)).getText().toString());
    }

    @Test
    public void completedInventoryDetailFindsAScannedWaybillOfThePlanAndFlagsOneOutsideIt() throws Exception {
        server = new TestServer(folder.getRoot(), "INVENTORY_DETAIL", "["
                + "{\"inoneflag\":\"P1\",\"unit\":\"A1\",\"qty\":\"2\"},"
                + "{\"inoneflag\":\"P1\",\"unit\":\"A2\",\"qty\":\"3\"},"
                + "{\"inoneflag\":\"P2\",\"unit\":\"A9\",\"qty\":\"1\"}]");
        TableCompletedInventoryDetailActivity activity = Robolectric.buildActivity(TableCompletedInventoryDetailActivity.class,
                new Intent().putExtra("Title", "P1明细").putExtra("InventoryPlan", plan("P1"))).setup().get();
        final UITable table = activity.findViewById(R.id.inventoryTable);
        // Only the two P1 rows of the three seeded are shown.
        TestServer.await(() -> table.getRows().size() == 2);
        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_Scan);
        // The scan menu starts a scanner for a result, and that result is answered here with the
        // code A2 in the "result" extra.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "A2"));
        // Runs what the result posted to the main looper before the table is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The table narrows to the scanned waybill.
        assertEquals(1, table.getRows().size());
        assertEquals("A2", ((JSONObject) table.getRows().get(0).Tag).getString("unit"));
        screen.clickMenuItem(R.id.action_Scan);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "A9"));
        // A9 belongs to plan P2, so it is refused for P1.
        assertEquals("运单号：[A9]本线路不存在！", latestDialogMessage());
    }

    /** Waybills a short haul brings to 总部, the admin's site. */
    private static final String LINE = "DUANBO_DETAIL_PDA";
    /**
     * Two waybills of one short haul D1, with 3 and 2 pieces left.
     */
    private static final String LINE_ROWS = "["
            + "{\"unit\":\"A1\",\"remainqty\":3,\"dtinoneflag\":\"D1\",\"esite\":\"总部\",\"weight\":\"3\",\"volumn\":\"1\"},"
            + "{\"unit\":\"A2\",\"remainqty\":2,\"dtinoneflag\":\"D1\",\"esite\":\"总部\",\"weight\":\"2\",\"volumn\":\"1\"}]";

    /** Opens the scan-in screen (menu A038) on a PDA, the device it is made for. */
    private static <T extends ScanningWarehousingActivity_91351> T openScanIn(Class<T> screen) {
        // The setting is saved before the screen is built, so the screen reads it while it sets
        // up.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        // One helper opens either scan-in class, always under the menu tag A038.
        return Robolectric.buildActivity(screen, new Intent().putExtra("Title", "扫描入库").putExtra("Tag", "app_4_A038")).setup().get();
    }

    /** A waybill number typed into the scan box and confirmed. */
    private static void type(Activity activity, String unit) {
        ((EditText) activity.findViewById(R.id.edContent)).setText(unit);
        // btnOk confirms what was typed.
        activity.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void aWaybillShortHauledHereIsScannedInWholeAndListedAsScannedIn() throws Exception {
        server = new TestServer(folder.getRoot());
        final String unit = Screens.madeInOrderEntry("广州", "3");
        Screens.shortHaulFirstTo("广州", 1);

        // The save stores this login name as the receiver, which is checked below.
        server.login("clerk", "Clerk2024");
        final ScanningWarehousingActivity activity = openScanIn(ScanningWarehousingActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving with an empty list is refused.
        assertEquals("请先扫描数据再执行此操作", ShadowToast.getTextOfLatestToast());
        type(activity, unit);
        TestServer.await(() -> activity.packageList.size() == 1);
        // One scan takes in all 3 pieces of the waybill at once.
        assertEquals(3, activity.packageList.get(0).getLoadqty());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TestServer.await(() -> "保存数据成功！".equals(latestDialogMessage()));
        // received from the short haul, and no piece left to scan in
        assertTrue(server.stored("DUANBO_DETAIL").contains("\"dtacceptman\":\"clerk\""));
        // A new scan-in screen refuses the same waybill, since no piece is left to scan in.
        type(openScanIn(ScanningWarehousingActivity.class), unit);
        TestServer.await(() -> ("运单号：[" + unit + "]本线路不存在或已添加到清单").equals(latestDialogMessage()));
        StorageRrcordActivity records = Robolectric.buildActivity(StorageRrcordActivity.class,
                new Intent().putExtra("Title", "入库记录").putExtra("Tag", "app_4_A025")).setup().get();
        final ListView list = records.findViewById(R.id.lv);
        // The scan-in now appears in the records under A025.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(unit, ((Package_load) list.getAdapter().getItem(0)).getUnit());
    }

    @Test
    public void scanInRefusesAWaybillTwiceAndOneNotOnTheLine() throws Exception {
        server = new TestServer(folder.getRoot(), LINE, LINE_ROWS);
        final ScanningWarehousingActivity activity = openScanIn(ScanningWarehousingActivity.class);
        type(activity, "A1");
        TestServer.await(() -> activity.packageList.size() == 1);
        type(activity, "A1");
        // A second scan of A1 is refused with a dialog and is not added.
        TestServer.await(() -> "该运单已经在扫描列表中了...".equals(latestDialogMessage()));
        type(activity, "A9");
        // A9 is not among the line rows.
        TestServer.await(() -> "运单号：[A9]本线路不存在或已添加到清单".equals(latestDialogMessage()));
        // Neither refusal added anything to the list.
        assertEquals(1, activity.packageList.size());
    }

    /** Confirms the count dialog of the latest typed waybill with the given number of pieces. */
    private static void countPieces(String pieces) {
        // The count dialog is the latest one, and its input is the first child of llContent.
        UiDialog dialog = (UiDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.llContent)).getChildAt(0)).setText(pieces);
        ViewGroup buttons = dialog.findViewById(R.id.llbottom);
        // The last button of the dialog's bottom row confirms.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    @Test
    public void inventoryCountsAPlanWaybillUpToItsStockAndSavesTheCount() throws Exception {
        // Only A1 is in plan P1, with 3 pieces in stock.
        server = new TestServer(folder.getRoot(), "INVENTORY_DETAIL", "["
                + "{\"inoneflag\":\"P1\",\"unit\":\"A1\",\"qty\":\"0\",\"remainqty\":3},"
                + "{\"inoneflag\":\"P2\",\"unit\":\"A9\",\"qty\":\"0\",\"remainqty\":1}]");
        final InventoryScaningDetailActivity activity = Robolectric.buildActivity(InventoryScaningDetailActivity.class,
                new Intent().putExtra("Title", "发货盘库明细").putExtra("InventoryPlan", plan("P1"))).setup().get();
        // Only the P1 row is waiting to be counted.
        TestServer.await(() -> activity.unscannedPackages.size() == 1);
        EditText input = activity.findViewById(R.id.edContent);
        input.setText("A9");
        activity.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A9 exists only in plan P2, so no waybill of this plan matches it.
        assertEquals("没有找到条码对应的运单：A9", ShadowToast.getTextOfLatestToast());
        input.setText("A1");
        activity.findViewById(R.id.btnOk).performClick();
        // 4 is more than the 3 in stock, so the count is refused.
        countPieces("4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("件数不能大于未装件数！", ShadowToast.getTextOfLatestToast());
        // The same dialog, still the latest, takes 3, equal to the stock, and the waybill moves to
        // the scanned list.
        countPieces("3");
        assertEquals(1, activity.scannedPackages.size());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TestServer.await(activity::isFinishing);
        // The count is stored as the text "3".
        assertTrue(server.stored("INVENTORY_DETAIL").contains("\"qty\":\"3\""));
    }

    @Test
    public void theCountScanBoxFreesTheCameraWhenLeftOrClosedAndOpensItAgainOnReturn() throws Exception {
        server = new TestServer(folder.getRoot());
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        AppSettings.argConfig.setScanlongtime("1");
        // the beep that the scan box loads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ActivityController<InventoryScaningDetailActivity> screen = Robolectric.buildActivity(InventoryScaningDetailActivity.class,
                new Intent().putExtra("Title", "发货盘库明细").putExtra("InventoryPlan", plan("P1"))).setup();
        // Opening the scan box opens the camera.
        shadowOf(screen.get()).clickMenuItem(R.id.action_Scan);
        Camera first = Screens.cameraOnScanBox(screen.get());
        // Leaving the screen must release the camera.
        screen.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        // the preview's surface goes while the screen is away and comes back with it
        screen.get().surfaceDestroyed(null);
        // Returning opens a new camera, which stays open.
        screen.restart().resume();
        Camera again = Screens.cameraOnScanBox(screen.get());
        assertFalse(shadowOf(again).isReleased());
        screen.get().findViewById(R.id.btnCancel).performClick();
        // Closing the scan box releases the camera again.
        assertTrue(shadowOf(again).isReleased());
    }

    /** 盘点计划's add menu: the plan type picked, then the site dialog confirmed, after a tap on its 全部 when tick (it keeps its ticks). */
    private static void newPlan(InventoryScanPlanActivity plans, int type, boolean tick) {
        // The menu item is passed straight to onOptionsItemSelected.
        plans.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.gridRv);
        // The plan type is chosen by its position in the type grid.
        Screens.item(types, type).performClick();
        // Position 0 of the site grid is 全部, and the dialog keeps the tick for later plans.
        if (tick) ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(null, 0, 0);
        // labOK confirms the site dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
    }

    @Test
    public void aPlanMadeInThePlanScreenListsItsStockToCountAndItsDetailOnlyItsOwnRows() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = Screens.madeInOrderEntry("广州", "3");
        InventoryScanPlanActivity plans = Robolectric.buildActivity(InventoryScanPlanActivity.class,
                new Intent().putExtra("Title", "盘点计划").putExtra("Tag", "app_4_A035")).setup().get();
        // Without a ticked site the plan is refused.
        newPlan(plans, 1, false);
        assertEquals("请先选站点再执行此操作...", ShadowToast.getTextOfLatestToast());
        // 到货盘库 of every site: nothing has arrived here to count
        newPlan(plans, 1, true);
        TestServer.await(() -> "暂无数据，无法生成盘库计划...".equals(latestDialogMessage()));
        // two plans of 发货盘库, 全部 still ticked: each has the waybill
        newPlan(plans, 0, false);
        TestServer.await(() -> "生成盘库计划成功".equals(latestDialogMessage()));
        // Makes a second plan of the same type while 全部 is still ticked.
        newPlan(plans, 0, false);
        final ListView list = plans.findViewById(R.id.lv);
        // The list shows both plans.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        InventoryPlan first = (InventoryPlan) list.getAdapter().getItem(0);

        final InventoryScaningDetailActivity count = Robolectric.buildActivity(InventoryScaningDetailActivity.class,
                new Intent().putExtra("Title", "发货盘库明细").putExtra("InventoryPlan", first)).setup().get();
        TestServer.await(() -> count.unscannedPackages.size() == 1);
        // This is the waybill made above, with all 3 pieces still to count.
        assertEquals(unit, count.unscannedPackages.get(0).getUnit());
        assertEquals(3, count.unscannedPackages.get(0).getRemainqty());
        TableCompletedInventoryDetailActivity detail = Robolectric.buildActivity(TableCompletedInventoryDetailActivity.class,
                new Intent().putExtra("Title", first.getInoneflag() + "明细").putExtra("InventoryPlan", first)).setup().get();
        final UITable table = detail.findViewById(R.id.inventoryTable);
        // Although both plans hold the waybill, the detail of the first lists only one row, its
        // own.
        TestServer.await(() -> table.getRows().size() == 1);
    }

    private static final String INROAD = "INROAD_UNIT";
    /**
     * B1 still has 3 pieces on the way; B2 has none left, so it counts as finished.
     */
    private static final String INROAD_ROWS = "["
            + "{\"unitstr\":\"B1\",\"unit\":\"B1\",\"qty\":\"3\",\"remainqty\":3,\"inonevehicleflag\":\"F1\"},"
            + "{\"unitstr\":\"B2\",\"unit\":\"B2\",\"qty\":\"2\",\"remainqty\":0,\"inonevehicleflag\":\"F1\"}]";

    private static ArrvalGoodScanActivity openArrivalScan() {
        return Robolectric.buildActivity(ArrvalGoodScanActivity.class, new Intent().putExtra("Title", "到货扫描")).setup().get();
    }

    @Test
    public void arrivalScanCountsAPieceAndSavesTheIncompleteWaybillOnConfirmation() throws Exception {
        server = new TestServer(folder.getRoot(), INROAD, INROAD_ROWS);
        final ArrvalGoodScanActivity activity = openArrivalScan();
        type(activity, "B1");
        TestServer.await(() -> activity.packageList.size() == 1);
        // Each scan of a waybill counts one piece.
        assertEquals(1, activity.packageList.get(0).getLoadqty());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Only 1 of 3 pieces is scanned, so saving asks first.
        assertEquals("运单[B1] 尚未扫描完毕，是否继续保存", latestDialogMessage());
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.llbottom);
        // The last bottom button confirms and saves anyway.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        TestServer.await(() -> server.stored("ARRIVED_OK_UNIT").contains("\"B1@\""));
        // The unit and the count are stored with a trailing @, here B1@ and 1@.
        assertTrue(server.stored("ARRIVED_OK_UNIT").contains("\"qtystr\":\"1@\""));
        TestServer.await(() -> "保存数据成功！".equals(latestDialogMessage()));
    }

    @Test
    public void arrivalScanRefusesAWaybillTwiceAFinishedOneAndOneNotOnTheWay() throws Exception {
        server = new TestServer(folder.getRoot(), INROAD, INROAD_ROWS);
        final ArrvalGoodScanActivity activity = openArrivalScan();
        type(activity, "B1");
        TestServer.await(() -> activity.packageList.size() == 1);
        type(activity, "B1");
        TestServer.await(() -> "该运单已经在扫描列表中了...".equals(latestDialogMessage()));
        type(activity, "B2");
        // B2 has no remaining pieces.
        TestServer.await(() -> "运单号：[B2] 已扫描完成，不可再扫！".equals(latestDialogMessage()));
        type(activity, "B9");
        // B9 is not on the way at all.
        TestServer.await(() -> "运单号：[B9]本线路不存在或已添加到清单".equals(latestDialogMessage()));
        assertEquals(1, activity.packageList.size());
    }

    /** At 91351 the login routes 扫描入库 (A038) to its own screen: the camera's delivery code of a waybill a short haul brought here (its 10 digits from offset 2) lists it, and it is scanned in. */
    @Test
    public void scanInOfCompany91351ListsTheWaybillOfAScannedDeliveryCodeAndScansItIn() throws Exception {
        server = new TestServer(folder.getRoot());
        // Set before logging in, and reset after the test.
        AppSettings.companyId = "91351";
        server.login("admin", "Admin123");
        final String unit = Screens.madeInOrderEntry("广州", "3");
        Screens.shortHaulFirstTo("总部", 1);
        // Activities are registered again so that A038 maps to the 91351 screen under this company
        // id.
        MenuManager.getInstance().registerActivities();
        assertEquals(ScanningWarehousingActivity_91351.class, MenuManager.getInstance().activityByCode.get("A038"));
        final ScanningWarehousingActivity_91351 scanned = openScanIn(ScanningWarehousingActivity_91351.class);
        ShadowActivity screen = shadowOf(scanned);
        screen.clickMenuItem(R.id.action_Scan);
        // The delivery code is DN, then the waybill number zero-padded to 10 digits, then six more
        // characters; for example, waybill 123 gives DN0000000123000001.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "DN" + String.format("%010d", Integer.parseInt(unit)) + "000001"));
        TestServer.await(() -> scanned.packageList.size() == 1);
        // opened again, it lists the waybill of its scan records (…_APP_V3_UNIT), the one label scanned as its pieces
        final ScanningWarehousingActivity_91351 activity = openScanIn(ScanningWarehousingActivity_91351.class);
        TestServer.await(() -> activity.packageList.size() == 1);
        assertEquals(unit, activity.packageList.get(0).getUnit());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Only 1 label of the 3 pieces was scanned, so saving asks first.
        assertEquals("未入库的票:" + unit + "(入库1/3件)\n是否继续保存?", latestDialogMessage());
        // Confirms the dialog.
        Screens.press("确定");
        TestServer.await(() -> "保存数据成功！".equals(latestDialogMessage()));
        // SCAN_FOR_CONNECT is the table the storage records test seeds, so the waybill now counts
        // as scanned in.
        assertTrue(server.stored("SCAN_FOR_CONNECT").contains("\"unit\":\"" + unit + "\""));
    }
}
