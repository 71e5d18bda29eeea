/*
 * Tests the operation record screens under TableOperations against a TestServer. Most tests first
 * make real records through other screens (order entry, loading, delivery, agent transit) with
 * helpers from Screens and AgentRecordScreensTest. They then open a record screen with a "Tag" of
 * "app_4_" plus a menu code, confirm the search dialog it opens with, and wait for the rows. A
 * record cancelled from its row is checked by reopening the screen it came from and finding the
 * waybill back in that screen's stock. The other tests seed the server with JSON rows or post a
 * form and read what it stored.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsAddActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordDetailActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordScreensTest;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.LoadingScreensTest;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Screens;
import server.TestServer;

/** The operation records: a confirmed search lists the server's rows; the forms store theirs. */
@RunWith(RobolectricTestRunner.class)
public class OperationRecordsTest {

    /**
     * The rule gives each test a new folder, which becomes the TestServer's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the screen from its menu entry and confirms the search dialog it shows first. */
    private <T extends Activity> T openAndSearch(Class<T> screen, String menuCode, String... rows) throws Exception {
        // The rows go to the TestServer as given; callers pass a table name followed by its JSON
        // array. The field is set here, so stopServer stops this server after the test.
        server = new TestServer(folder.getRoot(), rows);
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("Title", "记录")
                .putExtra("Tag", "app_4_" + menuCode)).setup().get();
        // The screen shows its search dialog on creation, and clicking labOK on the latest dialog
        // runs the search with the values the dialog starts with.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        return activity;
    }

    @Test
    public void vehicleRecordsListALoadWhoseCancelPutsItsWaybillBackInStock() throws Exception {
        // The server starts empty; loadedForGuangzhou then makes one waybill at 总部 and loads it on
        // a vehicle, and that load is what the vehicle records (A022) list.
        server = new TestServer(folder.getRoot());
        String unit = AgentRecordScreensTest.loadedForGuangzhou("3")[0];
        Activity activity = Robolectric.buildActivity(TableVehicleRecordActivity.class, new Intent().putExtra("Title", "记录")
                .putExtra("Tag", "app_4_A022")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final UITable table = activity.findViewById(R.id.lltable);
        final ListView rows = table.findViewById(R.id.lvData);
        TestServer.await(() -> rows.getAdapter() != null && table.getRows().size() == 1);
        assertEquals("粤A12345", ((JSONObject) table.getRows().get(0).Tag).getString("vehicleno"));
        // 取消 → 取消发车: the load goes, its waybill back into 配载发车's stock
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.llCancel).performClick();
        // The cancel is confirmed in the dialog that llCancel opened, and the success text comes
        // back through Screens.lastMessage.
        Screens.press("取消发车");
        TestServer.await(() -> "取消发车成功!".equals(Screens.lastMessage()));
        assertTrue(table.getRows().isEmpty());
        // A reopened 配载发车 (A046) screen with every destination picked shows the stock, where the
        // cancelled load's waybill must be the single package again.
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        LoadingScreensTest.pickAllDestinations();
        TestServer.await(() -> loading.allPackages.size() == 1);
        assertEquals(unit, loading.allPackages.get(0).getUnit());
    }

    /** Finds the save button of the page holding the vehicle field, and presses it. */
    private static void saveVehicle(Activity screen) {
        // findViewById on a view searches only that view and its children, so the loop climbs from
        // the vehicle field through its parents until it reaches one whose subtree holds btnOk.
        View page = screen.findViewById(R.id.tbVehicleno);
        while (page.findViewById(R.id.btnOk) == null) page = (View) page.getParent();
        page.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void aDeliveryShowsInTheSendGoodsRecordsItsAdjustmentIsStoredAndItsCancelPutsItBackInStock() throws Exception {
        server = new TestServer(folder.getRoot());
        // arrivedAtGuangzhou leaves the 广州 clerk logged in with the waybill taken off there, so
        // the 送货上门 (A043) screen opened next has it in stockList.
        String unit = AgentRecordScreensTest.arrivedAtGuangzhou(server, "3")[0];
        final DeliverGoodsActivity delivery = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        TestServer.await(() -> delivery.stockList.size() == 1);
        // onLoadRequested is called directly with the first stock item, the list adapter, position
        // 0 and the action "添加", in place of pressing the row's add button.
        delivery.onLoadRequested(delivery.stockList.get(0), (BaseAdapter) ((ListView) delivery.findViewById(R.id.lv)).getAdapter(), 0, "添加");
        ((EditText) delivery.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        saveVehicle(delivery);
        // The save message is awaited before the records screen is opened, so the delivery exists
        // when that search runs.
        Screens.awaitMessage("保存成功!,是否继续送货");

        Activity records = Robolectric.buildActivity(TableSendGoodsRecordActivity.class, new Intent()
                .putExtra("Title", "送货记录").putExtra("Tag", "app_4_A026")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final UITable table = records.findViewById(R.id.lltable);
        final ListView rows = table.findViewById(R.id.lvData);
        TestServer.await(() -> rows.getAdapter() != null && table.getRows().size() == 1);
        assertEquals(unit, ((JSONObject) table.getRows().get(0).Tag).getString("unit"));
        // llUpdate on the row starts the adjustment form, and the intent it started is taken from
        // the records screen to build DeliverGoodsAddActivity.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.llUpdate).performClick();
        Activity adjustment = Robolectric.buildActivity(DeliverGoodsAddActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // A save with no field changed is refused with a toast. The second save, made after the
        // vehicle number changed, is awaited in SEND_EX.
        saveVehicle(adjustment);
        assertEquals("暂无信息修改，无法保存...", ShadowToast.getTextOfLatestToast());
        ((EditText) adjustment.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        saveVehicle(adjustment);
        TestServer.await(() -> server.stored("SEND_EX").contains("粤A67890"));
        // 取消 → 移除: the delivery goes, its waybill back into 送货上门's stock
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.llCancel).performClick();
        // 移除 is the button of the cancel dialog. Once its success message shows, a new 送货上门 screen
        // must list the same waybill in stock again.
        Screens.press("移除");
        TestServer.await(() -> "取消送货成功!".equals(Screens.lastMessage()));
        final DeliverGoodsActivity again = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        TestServer.await(() -> again.stockList.size() == 1);
        assertEquals(unit, again.stockList.get(0).getUnit());
    }

    /**
     * Money fields of a transit waybill in Package_load's JSON form. Both tracking tests parse
     * them together with "unit" to build the "transit" extra that the tracking screen is opened
     * with.
     */
    private static final String MONEY = "\"accnow\":\"0\",\"accarrived\":\"10\",\"accback\":\"0\",\"accmonth\":\"0\",\"acchuokuankou\":\"0\",\"outtraceisover\":\"0\"";

    @Test
    public void transitRecordsListTheWaybillsGoneOutThroughAnAgent() throws Exception {
        // a waybill made here (开单) for 上海, sent out through an agent (代理出库, its line's button)
        server = new TestServer(folder.getRoot());
        // madeInOrderEntry makes a waybill at 总部 for 上海 and returns its number, and the wait below
        // expects it to be the one row waiting in 代理出库 (A041).
        String unit = Screens.madeInOrderEntry("上海", "2");
        Activity stock = Robolectric.buildActivity(AgentRecordActivity.class,
                new Intent().putExtra("Title", "代理出库").putExtra("Tag", "app_4_A041")).setup().get();
        final ListView waiting = stock.findViewById(R.id.lv);
        TestServer.await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        // The row's own btnOk starts the detail for a result; the peek waits until that start has
        // happened before the intent is taken.
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.btnOk).performClick();
        TestServer.await(() -> shadowOf(stock).peekNextStartedActivityForResult() != null);
        AgentRecordDetailActivity detail = Robolectric.buildActivity(AgentRecordDetailActivity.class,
                shadowOf(stock).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) detail.findViewById(R.id.tboutcygs)).setText("顺达物流");
        detail.findViewById(R.id.btnOk).performClick();
        // The detail asks for confirmation, and after 确定 the test waits for it to finish before
        // the records screen is searched.
        Screens.press("确定");
        TestServer.await(detail::isFinishing);

        // The creator filter offers the company's users, which the login hands over.
        AppSettings.userList = new ArrayList<>(Collections.singletonList(AppSettings.getInstance().getCurrentUser()));
        Activity activity = Robolectric.buildActivity(TableTransitRecordActivity.class, new Intent().putExtra("Title", "记录")
                .putExtra("Tag", "app_4_A017")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final ListView local = activity.findViewById(R.id.lv);
        // Transit records come in a plain ListView (lv) with Package_load items, not in the
        // UITable the vehicle and delivery records use.
        TestServer.await(() -> local.getAdapter() != null && local.getAdapter().getCount() == 1);
        Package_load transit = (Package_load) local.getAdapter().getItem(0);
        // Joining the fields into one string lets a single assertion check the number, start site,
        // end site and the carrier typed in the detail.
        assertEquals(unit + " 总部 上海 顺达物流", transit.getUnit() + " " + transit.getBsite() + " " + transit.getEsite() + " " + transit.getOutcygs());
    }

    @Test
    public void dispatchRecordsListThisSitesOrdersWithTheirCount() throws Exception {
        // Only D1 and D2 have site 总部, and the test expects exactly those two orders, with the
        // total label showing 2.
        Activity activity = openAndSearch(DispacthRecordActivity.class, "A013", "DISPATCH_RECORD", "["
                + "{\"orderno\":\"D1\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"上海\"},"
                + "{\"orderno\":\"D2\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"广州\"},"
                + "{\"orderno\":\"D3\",\"site\":\"广州\",\"bsite\":\"广州\",\"esite\":\"上海\"}]");
        final RecyclerView orders = activity.findViewById(R.id.orderRRv);
        TestServer.await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        assertEquals("合计 2 条记录", ((TextView) activity.findViewById(R.id.tv_heji)).getText().toString());
    }

    @Test
    public void aDispatchRecordSearchThatFindsNoneShowsNoneOfTheEarlierRecords() throws Exception {
        Activity activity = openAndSearch(DispacthRecordActivity.class, "A013", "DISPATCH_RECORD",
                "[{\"orderno\":\"D1\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"上海\"}]");
        final RecyclerView orders = activity.findViewById(R.id.orderRRv);
        TestServer.await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        // 济南's clerk searches again: that site has no dispatch records
        server.login("jinan", "Jinan2024");
        // The refresh item reopens the search dialog, and its labOK runs the search for the user
        // now logged in.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        Screens.awaitMessage("没有调度记录...");
        // The adapter must be emptied too, so a search that finds nothing cannot leave D1 from the
        // earlier search on screen.
        assertEquals(0, orders.getAdapter().getItemCount());
    }

    @Test
    public void transitTrackingStoresATraceAndListsIt() throws Exception {
        // OUT_TRACE starts as an empty array, so the one row in lvRecord after saving can only be
        // the trace just posted.
        server = new TestServer(folder.getRoot(), "OUT_TRACE", "[]");
        Package_load transit = JSON.parseObject("{\"unit\":\"Y1\"," + MONEY + "}", Package_load.class);
        // The screen is opened directly with "unit", "TrackPosition" and the serialized transit,
        // not from the transit records.
        final TableTransitRecordTailAfterActivity activity = Robolectric.buildActivity(TableTransitRecordTailAfterActivity.class,
                new Intent().putExtra("unit", "Y1").putExtra("TrackPosition", 0).putExtra("transit", transit)).setup().get();
        ((TextView) activity.findViewById(R.id.tbDate)).setText("2026-12-16");
        ((EditText) activity.findViewById(R.id.tbContent)).setText("已到长沙");
        activity.findViewById(R.id.btnSave).performClick();
        final ListView traces = activity.findViewById(R.id.lvRecord);
        TestServer.await(() -> traces.getAdapter() != null && traces.getAdapter().getCount() == 1);
        assertTrue(server.stored("OUT_TRACE").contains("\"Y1\""));
        assertTrue(server.stored("OUT_TRACE").contains("已到长沙"));
    }

    @Test
    public void transitTrackingStoresTheArrivalDateTicked() throws Exception {
        server = new TestServer(folder.getRoot(), "OUT_TRACE", "[]");
        Package_load transit = JSON.parseObject("{\"unit\":\"Y1\"," + MONEY + "}", Package_load.class);
        final TableTransitRecordTailAfterActivity activity = Robolectric.buildActivity(TableTransitRecordTailAfterActivity.class,
                new Intent().putExtra("unit", "Y1").putExtra("TrackPosition", 0).putExtra("transit", transit)).setup().get();
        // A click on llTypeArrive picks the arrival form, whose time field tvArriveTime and save
        // button btnSignSave are used next.
        activity.findViewById(R.id.llTypeArrive).performClick();
        ((TextView) activity.findViewById(R.id.tvArriveTime)).setText("2026-12-17 10:00:00");
        activity.findViewById(R.id.btnSignSave).performClick();
        // The result code is the wait condition, and the stored row must hold the ticked time
        // unchanged as outarriveddate.
        TestServer.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertTrue(server.stored("TYD_OUT_TRACE_SERVICE_NOT_HAVE_DATE").contains("\"outarriveddate\":\"2026-12-17 10:00:00\""));
    }

    @Test
    public void newKaiDanRecordIsStoredAndTheFormCloses() throws Exception {
        server = new TestServer(folder.getRoot());
        final KaiDanNewRecordActivity activity = Robolectric.buildActivity(KaiDanNewRecordActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.kdRecordDriverName)).setText("赵六");
        ((EditText) activity.findViewById(R.id.kdRecordDrivingDate)).setText("2026-12-16");
        ((EditText) activity.findViewById(R.id.kdRecordCarCode)).setText("粤A12345");
        activity.findViewById(R.id.saveBtn).performClick();
        // The save is done when the form finishes. It must also set RESULT_OK, and the server must
        // hold the vehicle number under KAIDAN_RECORD.
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("KAIDAN_RECORD").contains("粤A12345"));
    }
}
