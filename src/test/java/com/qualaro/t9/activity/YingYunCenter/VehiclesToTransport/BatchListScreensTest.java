/*
 * Robolectric tests that drive the batch-list screens for arrival, arrival after delivery on,
 * short haul, the pre-load record and the load-scan plans against a TestServer, checking both what
 * the screens show and what the server stores. Each test seeds the server, opens a list with open,
 * taps a line with tap, builds the scan screen from the started Intent with openBatch, then
 * finishes it with receiveAll and doneAndGone, which hands the result back so the list reloads.
 * The server field is shared by the helpers and the @After hook, so it must be created before any
 * screen loads. server.login switches the user whose site later screens are built for.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.press;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsActivity;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.widget.UIViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import server.Screens;
import server.TestServer;

/** The batch lists of loading and arrival, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BatchListScreensTest {

    /**
     * Gives each test a fresh root directory for the TestServer's storage, removed after the test,
     * so stored tables never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by a test or by a helper; it stays null when a test fails before creating it.
     */
    private TestServer server;

    @After
    public void stopServer() {
        // The null check keeps the @After hook from throwing and hiding the real failure of a test
        // that ended before a server existed.
        if (server != null) server.stop();
    }

    /** A waybill made at 总部 (开单) for 广州. */
    private static final String WAYBILL = "[{\"unit\":\"U1\",\"billno\":\"H1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"middlesite\":\"\","
            + "\"product\":\"布料\",\"qty\":\"3\",\"weight\":\"30\",\"volumn\":\"0.3\",\"shipper\":\"张三\",\"consignee\":\"李四\"}]";

    /** Starts the list over the given rows and waits for its lines. */
    private <T extends BatchListActivity> T open(Class<T> screen, int lines, String... rows) throws Exception {
        // Rows come as table-name and JSON pairs, as in the INROAD_FCD call below; storing the
        // server in the field lets stopServer stop it.
        server = new TestServer(folder.getRoot(), rows);
        // Delegates to the overload below, which reads whatever the server now holds, so rows
        // seeded here are what the list loads.
        return open(screen, lines);
    }

    /** Starts the list over the rows the server holds and waits for its lines. */
    private static <T extends BatchListActivity> T open(Class<T> screen, int lines) throws Exception {
        // setup() runs the create, start and resume steps, so the list starts its load before this
        // returns.
        final T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        final ListView list = activity.findViewById(R.id.lvData);
        // The load is asynchronous, so this polls the adapter until it holds exactly the expected
        // number of lines.
        TestServer.await(() -> list.getAdapter().getCount() == lines);
        return activity;
    }

    /** Taps a line and gives the screen it starts. */
    private static Intent tap(Activity activity, int line) {
        ListView list = activity.findViewById(R.id.lvData);
        // Passes a null view, with both position and id set to the line index.
        list.performItemClick(null, line, line);
        // Robolectric removes the Intent from its queue here, so a second call would not see the
        // same one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void arrivalListsTheBatchesOnTheRoadHereAndOpensTheArrivalScan() throws Exception {
        // The two F1 rows merge into one line counted as 2票, F2 gives the second line, and F3,
        // which starts at 总部 instead of ending there, is not listed, hence 2 lines.
        ArrivalGoodsActivity activity = open(ArrivalGoodsActivity.class, 2, "INROAD_FCD", "["
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"bsite\":\"广州\",\"esite\":\"总部\",\"unit\":\"U1\"},"
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"bsite\":\"广州\",\"esite\":\"总部\",\"unit\":\"U2\"},"
                + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤B2\",\"bsite\":\"深圳\",\"esite\":\"总部\",\"unit\":\"U3\"},"
                + "{\"inonevehicleflag\":\"F3\",\"vehicleno\":\"粤C3\",\"bsite\":\"总部\",\"esite\":\"广州\",\"unit\":\"U4\"}]");
        ListView list = activity.findViewById(R.id.lvData);
        // A line reads vehicle, start→end site and waybill count, then the batch number after a
        // line break.
        assertEquals("粤A1  广州→总部  2票\n批次号：F1", list.getAdapter().getItem(0));
        Intent started = tap(activity, 1);
        assertEquals(ArrivalGoodDetaiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("F2", ((GlobalBean) started.getSerializableExtra("Maoli")).getInonevehicleflag());
    }

    /** Opens the tapped batch's scan screen as the list does, and waits for its waybills. */
    private static <T extends PDABaseActivity> T openBatch(Class<T> screen, Intent started, int waybills) throws Exception {
        // The Intent from tap carries the batch, so the scan screen loads exactly that batch's
        // waybills.
        final T scan = Robolectric.buildActivity(screen, started).setup().get();
        // Both lists are counted because a waybill may stand in either the arrival list or the
        // package list once loaded.
        TestServer.await(() -> (scan.allPackages.size() + scan.arrivalList.size()) == waybills);
        return scan;
    }

    /** Takes every waybill of the 到货清单 page into the unload list (全选) and saves. */
    private static void receiveAll(PDABaseActivity scan) {
        ((UIViewPager) scan.findViewById(R.id.view_pager)).setCurrentItem(1);
        // 全选 asks for confirmation, which press("确定") gives before saving.
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
        press("确定");
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    /** The scan screen closes as done, and the list, told so, loads again with no batch left. */
    private static void doneAndGone(Activity scan, BatchListActivity list, Intent started) throws Exception {
        // Saving finishes the screen only once the server has taken the data, so this waits for
        // isFinishing.
        TestServer.await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Delivers the scan screen's result to the list with the Intent that started it, which
        // makes the list load again.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        final ListView lines = list.findViewById(R.id.lvData);
        TestServer.await(() -> lines.getAdapter().getCount() == 0);
    }

    /** Moves the first waybill of the stock list of a loading screen into its load. */
    private static void loadFirstInStock(Activity loading) throws Exception {
        final ListView stock = loading.findViewById(R.id.lvData);
        // The adapter is null until the first load ends, hence the null check before the count;
        // one waybill is expected in stock.
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 1);
        // getView builds row 0 afresh and its add button is clicked, moving that waybill into the
        // load.
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
    }

    /** 配载发车 at 总部 loads the waybill on 粤A12345 for 广州, and 到货确认 by the user of 广州 takes the batch off it. */
    private void loadAndArriveAtGuangzhou() throws Exception {
        // WAYBILL goes from 总部 to 广州, so after loading it is on the road toward 广州.
        server = new TestServer(folder.getRoot(), "TYD", WAYBILL);
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        // The loading screen shows a destination dialog on start; without choosing 全部 the stock
        // stays empty.
        LoadingScreensTest.pickAllDestinations();
        loadFirstInStock(loading);
        ((EditText) loading.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        loading.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The save is judged by its message, since the stored batch number is made by the server.
        TestServer.await(() -> "保存数据成功".equals(Screens.lastMessage()));

        // The arrival list is then built for a user of 广州, where the batch ends.
        server.login("clerk", "Clerk2024");
        ArrivalGoodsActivity list = open(ArrivalGoodsActivity.class, 1);
        // startsWith is used because the batch number after the line break is assigned at save
        // time.
        assertTrue(((ListView) list.findViewById(R.id.lvData)).getAdapter().getItem(0).toString().startsWith("粤A12345  总部→广州  1票"));
        Intent started = tap(list, 0);
        ArrivalGoodDetaiActivity scan = openBatch(ArrivalGoodDetaiActivity.class, started, 1);
        receiveAll(scan);
        doneAndGone(scan, list, started);
    }

    /** 全选 on the unload list takes every waybill back into the arrival list, each once. */
    @Test
    public void waybillsTakenBackFromTheUnloadListStandOnceInTheArrivalList() throws Exception {
        // Two rows of one batch F1, 3 and 2 pieces, make one line and two waybills.
        ArrivalGoodsActivity list = open(ArrivalGoodsActivity.class, 1, "INROAD_FCD", "["
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"bsite\":\"广州\",\"esite\":\"总部\",\"unit\":\"U1\",\"qty\":\"3\"},"
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"bsite\":\"广州\",\"esite\":\"总部\",\"unit\":\"U2\",\"qty\":\"2\"}]");
        ArrivalGoodDetaiActivity scan = openBatch(ArrivalGoodDetaiActivity.class, tap(list, 0), 2);
        UIViewPager pages = scan.findViewById(R.id.view_pager);
        // Page 1 moves every waybill into the unload list, then page 0 moves them all back, each
        // step confirmed.
        for (int page : new int[]{1, 0}) {
            pages.setCurrentItem(page);
            scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
            press("确定");
        }
        // After the round trip the unload list is empty and the package list holds U1 then U2,
        // once each, in their first order.
        assertEquals(0, scan.postPackages.size());
        assertEquals(2, scan.allPackages.size());
        assertEquals("U1", scan.allPackages.get(0).getUnit());
        assertEquals("U2", scan.allPackages.get(1).getUnit());
    }

    @Test
    public void aLoadedWaybillArrivesAtItsSiteAndIsRecordedAsArrived() throws Exception {
        loadAndArriveAtGuangzhou();
        // stored gives a table's content as text, so presence is checked with contains.
        assertTrue(server.stored("ARRIVED_VEHICLE").contains("\"vehicleno\":\"粤A12345\""));
        assertTrue(server.stored("ARRIVED_FCD").contains("\"unit\":\"U1\""));
    }

    @Test
    public void aWaybillDeliveredOnToAnotherSiteArrivesThere() throws Exception {
        loadAndArriveAtGuangzhou();
        DeliverGoodsActivity delivery = Robolectric.buildActivity(DeliverGoodsActivity.class,
                new Intent().putExtra("Title", "送货上门").putExtra("Tag", "app_4_A043")).setup().get();
        // The waybill that arrived at 广州 is now in 广州's stock, the only line.
        TestServer.await(() -> delivery.stockList.size() == 1);
        // Calls the load handler directly with the "添加" action on stock row 0 and the list's
        // adapter.
        delivery.onLoadRequested(delivery.stockList.get(0), (BaseAdapter) ((ListView) delivery.findViewById(R.id.lv)).getAdapter(), 0, "添加");
        // Toggling the site check lets tbSendSite name 总部 as the next site instead of a home
        // delivery.
        delivery.findViewById(R.id.chkSite).performClick();
        ((EditText) delivery.findViewById(R.id.tbSendSite)).setText("总部");
        View info = delivery.findViewById(R.id.tbVehicleno);
        ((EditText) info).setText("粤A67890");
        while (info.findViewById(R.id.btnOk) == null) info = (View) info.getParent();
        info.findViewById(R.id.btnOk).performClick();
        // The delivery is saved to SEND_EX with its vehicle, which the next arrival list at 总部
        // reads.
        TestServer.await(() -> server.stored("SEND_EX").contains("粤A67890"));

        // Logged in again at 总部, where the delivered-on waybill now ends.
        server.login("admin", "Admin123");
        SendArrivalGoodsActivity list = open(SendArrivalGoodsActivity.class, 1);
        Intent started = tap(list, 0);
        SendArrivalGoodDetaiActivity scan = openBatch(SendArrivalGoodDetaiActivity.class, started, 1);
        receiveAll(scan);
        doneAndGone(scan, list, started);
        // The arrival record carries 总部 as its end site, the site it was delivered on to.
        assertTrue(server.stored("ARRIVED_FCD").contains("\"esite\":\"总部\""));
    }

    @Test
    public void aShortHaulBatchIsReceivedByTheUserAtItsDestination() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", WAYBILL);
        // Sets up the short-haul batch for 广州 with the helper, leaving one line to list for the
        // user of 广州.
        Screens.shortHaulFirstTo("广州", 1);

        server.login("clerk", "Clerk2024");
        ShortBargeListActivity list = open(ShortBargeListActivity.class, 1);
        Intent started = tap(list, 0);
        // The device setting is saved before openBatch builds the scan screen, so that screen is
        // created with it.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        ShortBarInfoDetailActivity scan = openBatch(ShortBarInfoDetailActivity.class, started, 1);
        // Scans U1, the batch's single waybill, before saving.
        Screens.scan(scan, "U1");
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        doneAndGone(scan, list, started);
        // The accepting user stored on the batch is the one logged in at 广州.
        assertTrue(server.stored("CONNECT_MAIN").contains("\"dtacceptman\":\"clerk\""));
        assertTrue(server.stored("DUANBO_DETAIL").contains("\"unit\":\"U1\""));
    }

    @Test
    public void shortBargeListOpensTheShortHaulBatchSentHere() throws Exception {
        // D1 ends at 总部 and is listed; D2 starts there and is not, hence one line.
        ShortBargeListActivity activity = open(ShortBargeListActivity.class, 1, "CONNECT_MAIN", "["
                + "{\"duanboflag\":\"D1\",\"dtvehicleno\":\"粤A1\",\"bsite\":\"广州\",\"esite\":\"总部\"},"
                + "{\"duanboflag\":\"D2\",\"dtvehicleno\":\"粤A2\",\"bsite\":\"总部\",\"esite\":\"广州\"}]");
        Intent started = tap(activity, 0);
        assertEquals(ShortBarInfoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The short-haul batch goes to the detail screen under the "duanbo" key.
        assertEquals("D1", ((GlobalBean) started.getSerializableExtra("duanbo")).getDuanboflag());
    }

    /** At 54450 a 配载 saved on a PDA is a plan; 装车扫描, offered there, loads it and its waybill goes on the way. */
    @Test
    public void aPlanLoadedByTheLoadScanOfCompany54450GoesOnTheWay() throws Exception {
        server = new TestServer(folder.getRoot());
        // The company id is set before any screen is built, since the loading screen reads it when
        // saving.
        AppSettings.companyId = "54450";
        server.login("admin", "Admin123");
        // Makes one waybill of 3 pieces for 广州 in order entry and keeps its number for scanning.
        String unit = Screens.madeInOrderEntry("广州", "3");
        // Creates the common function table in the person database before the loading screen
        // starts.
        DbSchema.createCommonFunctionTable(AppSettings.getInstance().personDb.getDatabase());
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        LoadingScreensTest.pickAllDestinations();
        TestServer.await(() -> loading.allPackages.size() == 1);
        Screens.scan(loading, unit);
        ((EditText) loading.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        loading.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "保存数据成功".equals(Screens.lastMessage()));
        // For this company the save leaves INROAD_FCD empty: the load is only a plan until
        // scanned.
        assertEquals("", server.stored("INROAD_FCD"));

        loading.onOptionsItemSelected(new RoboMenuItem(R.id.action_control));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_LastTime)).performItemClick(null, 1, 1);
        assertEquals(PZScanActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not start the next screen itself, so the plan list is built here and
        // waits for its one line.
        PZScanActivity list = open(PZScanActivity.class, 1);
        Intent started = tap(list, 0);
        PZGoodDetaiActivity scan = Robolectric.buildActivity(PZGoodDetaiActivity.class, started).setup().get();
        TestServer.await(() -> scan.stockList.size() == 1);
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving with nothing loaded is refused with this message and nothing is stored.
        Screens.awaitMessage("请先添加装车清单记录再执行此操作...");
        ((EditText) scan.findViewById(R.id.edContent)).setText(unit);
        scan.findViewById(R.id.btnOk).performClick();
        ((EditText) scan.popupView.findViewById(R.id.upqty_ex)).setText("2");
        scan.popupView.findViewById(R.id.yes).performClick();
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Confirms the save dialog; the screen then finishes and the plan list reloads empty.
        press("确定");
        doneAndGone(scan, list, started);
        // The batch flag comes from the Maoli extra, read here as a MaoLi, and must now stand in
        // INROAD_FCD.
        assertTrue(server.stored("INROAD_FCD").contains("\"inonevehicleflag\":\"" + ((MaoLi) started.getSerializableExtra("Maoli")).getInonevehicleflag()));
        assertTrue(server.stored("INROAD_FCD").contains("\"remainqty\":\"3\""));
    }


    @Test
    public void aPreLoadOfTheWaybillsMadeAtTheSiteIsSavedAndReopenedFromItsList() throws Exception {
        server = new TestServer(folder.getRoot());
        // One waybill of 3 pieces made at this site for 广州, which the pre-load stock lists.
        String unit = Screens.madeInOrderEntry("广州", "3");
        VehiclesToTransportPreActivity activity = Robolectric.buildActivity(VehiclesToTransportPreActivity.class,
                new Intent().putExtra("Title", "预配载").putExtra("Tag", "app_4_A039")).setup().get();
        final ListView stock = activity.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 1);
        assertEquals(unit, ((Package_load) stock.getAdapter().getItem(0)).getUnit());
        // Adds stock row 0 to the pre-load.
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        activity.findViewById(R.id.tbESite).performClick();
        // Confirming the destination dialog with nothing chosen is refused with this toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        assertEquals("请先选择目的地再执行此操作...", ShadowToast.getTextOfLatestToast());
        // The save still succeeds once the loaded waybill is in the list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "保存数据成功".equals(Screens.lastMessage()));

        // 预配载记录 lists it; reopened, it holds the waybill and the stock no longer does
        VehiclesToTransportPreListActivity list = open(VehiclesToTransportPreListActivity.class, 1);
        Intent started = tap(list, 0);
        // The pre-load record reopens with state 0 and the destination list as saved, each site
        // followed by a comma.
        assertEquals(0, started.getIntExtra("state", -1));
        assertEquals("广州,", started.getStringExtra("esite"));
        VehiclesToTransportPreActivity reopened = Robolectric.buildActivity(VehiclesToTransportPreActivity.class, started).setup().get();
        final TextView total = reopened.findViewById(R.id.labTotal);
        // Reopened, the summary counts the one waybill and its 3 pieces, and the stock list no
        // longer shows it.
        TestServer.await(() -> total.getText().toString().startsWith("已装：1票;3件"));
        assertEquals(0, ((ListView) reopened.findViewById(R.id.lvData)).getAdapter().getCount());
    }

    @Test
    public void updateAccountSetsTheRemoteFeesOfEveryWaybill() throws Exception {
        // Two waybills, each with an id, that the screen updates together.
        server = new TestServer(folder.getRoot(), "TYD", "[{\"unit\":\"U1\",\"id\":\"1\"},{\"unit\":\"U2\",\"id\":\"2\"}]");
        Intent intent = new Intent().putExtra("Units", new ArrayList<>(Arrays.asList("U1", "U2")));
        final UpdateAccountActivity activity = Robolectric.buildActivity(UpdateAccountActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.tbAccsendout)).setText("12");
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // split gives one more piece than there are matches, so minus 1 counts them: two matches
        // inside the JSON give 3 pieces, so 2.
        assertEquals(2, server.stored("TYD").split("\"accsendout\":\"12\"").length - 1);
    }
}
