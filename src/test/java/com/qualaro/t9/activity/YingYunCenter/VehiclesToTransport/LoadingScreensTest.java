/*
 * Robolectric tests of the vehicle-loading screens: loading from stock, adding to a saved load by
 * hand or on a PDA, reopening a pre-load and returning pieces to stock. Stock comes from seeded
 * TYD rows or from waybills made in order entry; loadTheFirstTwo fills made and gives the saved
 * load as a GlobalBean for the adding and return screens. Results are checked through the labTotal
 * summary and the @-joined fields stored in the server's tables. pickAllDestinations is public
 * because the loading screens open the destination dialog on start and BatchListScreensTest needs
 * it too.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.lastMessage;
import static server.Screens.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.SearchMultipleDialog2;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Screens;
import server.TestServer;

/** Loading a vehicle (配载): picking or scanning waybills into the load list and saving it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreensTest {

    /** Two waybills in stock at this site, bound for 广州. */
    private static final String STOCK = "["
            + "{\"unit\":\"U1\",\"billno\":\"H1\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"广州\",\"middlesite\":\"\",\"product\":\"布料\","
            + "\"qty\":\"3\",\"remainqty\":3,\"weight\":\"30\",\"volumn\":\"0.3\",\"acc\":\"100\",\"shipper\":\"张三\",\"consignee\":\"李四\"},"
            + "{\"unit\":\"U2\",\"billno\":\"H2\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"广州\",\"middlesite\":\"\",\"product\":\"纸箱\","
            + "\"qty\":\"2\",\"remainqty\":2,\"weight\":\"10\",\"volumn\":\"0.1\",\"acc\":\"50\",\"shipper\":\"王五\",\"consignee\":\"赵六\"}]";

    /**
     * Fresh directory per test for the TestServer's storage.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // Guards @After against a test that failed before the server was made.
        if (server != null) server.stop();
    }

    /** Chooses "全部" in the destination dialog the screen shows. */
    public static void pickAllDestinations() {
        // Looks through every dialog shown so far for the first destination dialog still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SearchMultipleDialog2 && dialog.isShowing()) {
                ((GridView) dialog.findViewById(R.id.gv)).performItemClick(null, 0, 0);
                // Grid item 0 is 全部; labOK then confirms it.
                dialog.findViewById(R.id.labOK).performClick();
                // Returns after the first match so only one dialog is answered.
                return;
            }
        // Fails the test when the screen showed no destination dialog.
        throw new AssertionError("no destination dialog");
    }

    @Test
    public void aPickedWaybillIsLoadedAndTheListSavedWithTheVehicle() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        final VehiclesToTransportActivity activity = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        pickAllDestinations();
        final ListView stock = activity.findViewById(R.id.lvData);
        // Both STOCK waybills are listed once the load ends.
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 2);
        // Row 0 is U1; adding it leaves one waybill in stock.
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        assertEquals(1, stock.getAdapter().getCount());
        // The summary sums the loaded waybills: U1 alone gives 1票, 3件, weight 30, volume 0.3.
        assertTrue(((TextView) activity.findViewById(R.id.labTotal)).getText().toString().startsWith("已装：1票;3件;重量:30;体积：0.3"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving without a vehicle number is refused with this message.
        TestServer.await(() -> "请先输入车号在继续此操作...".equals(lastMessage()));
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The load is saved to FCD_HT with its vehicle; lists of units and pieces end each entry
        // with @, so one waybill gives "U1@" and "3@".
        TestServer.await(() -> server.stored("FCD_HT").contains("粤A12345"));
        assertTrue(server.stored("FCD_HT").contains("\"unitstr\":\"U1@\""));
        assertTrue(server.stored("FCD_HT").contains("\"qtystr\":\"3@\""));
        TestServer.await(() -> "保存数据成功".equals(lastMessage()));
    }

    /** A load for 广州 and for 广州南 is saved with both as its end stations. */
    @Test
    public void theEndStationsSavedWithTheLoadNameEveryDestinationWhole() throws Exception {
        // Changes U2's destination to 广州南, so the load holds waybills for two destinations.
        server = new TestServer(folder.getRoot(), "TYD", STOCK.replace("广州\",\"middlesite\":\"\",\"product\":\"纸箱", "广州南\",\"middlesite\":\"\",\"product\":\"纸箱"));
        final VehiclesToTransportActivity activity = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        pickAllDestinations();
        final ListView stock = activity.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 2);
        // After each add the next waybill moves up to row 0, so clicking row 0 twice loads both.
        for (int i = 0; i < 2; i++) stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "保存数据成功".equals(lastMessage()));
        // Both destinations are saved whole, comma-joined, 广州南 before 广州.
        assertTrue(server.stored("FCD_HT").contains("\"esite\":\"广州南,广州\""));
    }

    /** 配载加货 on a PDA saves every waybill entered, U1 too after U12, whose number holds it, each with its share. */
    @Test
    public void aPdaAdditionSavesEveryWaybillEnteredThoughOnesNumberIsInAnEarliers() throws Exception {
        // Renaming U2 to U12 makes U1 part of another waybill's number, so entering U1 after U12
        // must still add it.
        server = new TestServer(folder.getRoot(), "TYD", STOCK.replace("\"U2\"", "\"U12\""));
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        // The load is built directly as a GlobalBean with flag, vehicle and destination, as the
        // add screen receives it.
        GlobalBean vehicle = new GlobalBean();
        vehicle.setInonevehicleflag("V1");
        vehicle.setVehicleno("粤A12345");
        vehicle.setEsite("广州");
        final VehiclesToTransportAdd_PDA_Activity activity = Robolectric.buildActivity(VehiclesToTransportAdd_PDA_Activity.class,
                new Intent().putExtra("Title", "配载加货").putExtra("maoli", vehicle).putExtra("position", 0)).setup().get();
        // The PDA add screen lists both stock waybills as pending before any entry.
        TestServer.await(() -> activity.pendingPackages.size() == 2);
        View page = activity.findViewById(R.id.rlayMain);
        while (page.findViewById(R.id.btnOk) == null) page = (View) page.getParent();
        for (String unit : new String[]{"U12", "U1"}) {
            ((EditText) page.findViewById(R.id.edContent)).setText(unit);
            page.findViewById(R.id.btnOk).performClick();
        }
        page.findViewById(R.id.btnSave).performClick();
        // Confirms the save dialog.
        Screens.press("确定");
        TestServer.await(() -> server.stored("FCD_SINGLE_PDA").contains("粤A12345"));
        // Both are saved, in entry order.
        assertTrue(server.stored("FCD_SINGLE_PDA").contains("\"unitstr\":\"U12@U1@\""));
        // one piece of each goes on: its share of the weight and volume, and the back freight, per waybill
        assertTrue(server.stored("FCD_SINGLE_PDA").contains("\"sfweightstr\":\"5@10@\""));
        assertTrue(server.stored("FCD_SINGLE_PDA").contains("\"sfvolumnstr\":\"0.05@0.1@\""));
        assertTrue(server.stored("FCD_SINGLE_PDA").contains("\"accbackstr\":\"0@0@\""));
    }

    @Test
    public void aSavedPreLoadComesBackIntoTheLoadList() throws Exception {
        // The pre-load Y1 holds U2 with 2 pieces loaded.
        server = new TestServer(folder.getRoot(), "TYD", STOCK,
                "FCD_YPZ", "[{\"flag\":\"Y1\",\"unit\":\"U2\",\"loadqty\":2}]");
        final VehiclesToTransportActivity2 activity = Robolectric.buildActivity(VehiclesToTransportActivity2.class,
                new Intent().putExtra("flag", "Y1")).setup().get();
        // Here the destination dialog is opened by tapping the destination field.
        activity.findViewById(R.id.tbESite).performClick();
        pickAllDestinations();
        final TextView total = activity.findViewById(R.id.labTotal);
        // The pre-loaded U2 is counted as loaded: 1票, 2件, weight 10.
        TestServer.await(() -> total.getText().toString().startsWith("已装：1票;2件;重量:10"));
    }

    /** The waybills made in 开单 at this site for 广州 by loadTheFirstTwo. */
    private final String[] made = new String[4];

    /** 开单 makes four waybills for 广州 (3, 2, 4 and 1 pieces), 配载发车 loads the first two on 粤A12345; gives the load as the vehicle records hand it on. */
    private GlobalBean loadTheFirstTwo() throws Exception {
        server = new TestServer(folder.getRoot());
        // Pieces per waybill, in order: 3, 2, 4 and 1.
        for (int i = 0; i < 4; i++) made[i] = Screens.madeInOrderEntry("广州", new String[]{"3", "2", "4", "1"}[i]);
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        pickAllDestinations();
        final ListView stock = loading.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 4);
        // Row 0 is clicked twice, loading the first two made, 3 and 2 pieces.
        for (int i = 0; i < 2; i++) stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        ((EditText) loading.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        loading.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "保存数据成功".equals(lastMessage()));
        // The first FCD_HT row parsed with fastjson is the saved load as the vehicle records give
        // it.
        return JSON.parseArray(server.stored("FCD_HT"), GlobalBean.class).get(0);
    }

    /** Opens 配载加货 on the load, all destinations chosen. */
    private static VehiclesToTransportAddActivity openAdding(GlobalBean vehicle) {
        // The load is passed under the "maoli" key with position 0.
        VehiclesToTransportAddActivity activity = Robolectric.buildActivity(VehiclesToTransportAddActivity.class,
                new Intent().putExtra("Title", "配载加货").putExtra("maoli", vehicle).putExtra("position", 0)).setup().get();
        activity.findViewById(R.id.tbESite).performClick();
        pickAllDestinations();
        return activity;
    }

    @Test
    public void addingToALoadCountsItsLoadedPiecesAndTakesScannedWaybillsOfThisLineOnly() throws Exception {
        GlobalBean vehicle = loadTheFirstTwo();
        final VehiclesToTransportAddActivity activity = openAdding(vehicle);
        final ListView stock = activity.findViewById(R.id.lvData);
        // The two waybills still in stock, made[2] and made[3].
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 2);
        final TextView total = activity.findViewById(R.id.labTotal);
        // The load already holds the first two: 2票, 3 + 2 = 5件.
        TestServer.await(() -> total.getText().toString().startsWith("已装：2票;5件"));

        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_Scan);
        // Feeds "X7" back as the scanner's result to the Intent started for it.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "X7"));
        // A number not in this line's stock is refused with this message.
        TestServer.await(() -> "运单号：[X7]本线路不存在！".equals(lastMessage()));
        for (String unit : new String[]{made[2], made[3]}) {
            screen.clickMenuItem(R.id.action_Scan);
            // A label is the waybill number with a piece suffix; the dialog then shown is
            // confirmed.
            screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", unit + "-1"));
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            TestServer.await(() -> server.stored("FCD").contains("\"" + unit + "\""));
            // Each accepted scan stores the waybill in FCD and takes it off the stock list, 1 left
            // after made[2], none after made[3].
            TestServer.await(() -> stock.getAdapter().getCount() == (unit.equals(made[2]) ? 1 : 0));
        }
        // All four are loaded: 3 + 2 + 4 + 1 = 10 pieces.
        assertTrue(total.getText().toString().startsWith("已装：4票;10件"));
        assertTrue(server.stored("INROAD_FCD").contains("\"unit\":\"" + made[3] + "\""));
        // 剔除 takes the first of the load (the second made, 2 pieces) off it and the way, back into stock
        final ListView load = activity.findViewById(R.id.lvPostData);
        assertEquals(made[1], ((Package_load) load.getAdapter().getItem(0)).getUnit());
        // The row's button here takes the waybill off the load, after confirmation.
        load.getAdapter().getView(0, null, load).findViewById(R.id.iv_add).performClick();
        Screens.press("确定");
        // Removing made[1], 2 pieces, leaves 3 waybills and 10 - 2 = 8 pieces, and it is no longer
        // on the road.
        TestServer.await(() -> total.getText().toString().startsWith("已装：3票;8件"));
        assertFalse(server.stored("INROAD_FCD").contains("\"unit\":\"" + made[1] + "\""));
        // opened again, the load lists the three with their pieces, the stock the waybill taken off
        VehiclesToTransportAddActivity again = openAdding(vehicle);
        final ListView back = again.findViewById(R.id.lvData);
        // Reopened, the summary and the stock both reflect the removal, so the wait checks them
        // together.
        TestServer.await(() -> ((TextView) again.findViewById(R.id.labTotal)).getText().toString().startsWith("已装：3票;8件")
                && back.getAdapter() != null && back.getAdapter().getCount() == 1);
        assertEquals(made[1], ((Package_load) back.getAdapter().getItem(0)).getUnit());
    }

    @Test
    public void scannedPiecesOfTheLoadGoBackToStockOncePerLabelAndOnlyFromTheLoad() throws Exception {
        GlobalBean vehicle = loadTheFirstTwo();
        final VehiclesToTransportAdd_PDA_Activity adding = Robolectric.buildActivity(VehiclesToTransportAdd_PDA_Activity.class,
                new Intent().putExtra("Title", "配载加货").putExtra("maoli", vehicle).putExtra("position", 0)).setup().get();
        UIViewPager pages = adding.findViewById(R.id.view_Content);
        // The last page of view_Content holds the 返库 button.
        pages.setCurrentItem(pages.getItemCount() - 1);
        // 返库 opens once the load is listed
        TestServer.await(() -> clickText(adding.getWindow().getDecorView(), "返库") && shadowOf(adding).peekNextStartedActivity() != null);
        // The device setting is saved before the return screen is built.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        final VehiclesToTransportRemoveActivity activity = Robolectric.buildActivity(VehiclesToTransportRemoveActivity.class,
                shadowOf(adding).getNextStartedActivity()).setup().get();
        String second = made[1];
        scan(activity, second + "-1");
        // One label of made[1] puts it in the return list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvPostData)).getAdapter().getCount());
        scan(activity, second + "-1");
        // The same label again is refused as already scanned.
        assertEquals("运单号：[" + second + "-1]已经扫描！", lastMessage());
        scan(activity, second + "-2");
        scan(activity, second + "-3");
        // made[1] has 2 pieces, so after -1 and -2 the third label is refused as all returned.
        assertEquals("本票货已经全部返库", lastMessage());
        scan(activity, "X7");
        // A number not in the load is refused.
        assertEquals("本票不在配载清单，请检查", lastMessage());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("FCD_RETURN").contains("\"unitstr\":\"" + second + "@\""));
        // Both pieces of made[1] are returned in one entry.
        assertTrue(server.stored("FCD_RETURN").contains("\"qtystr\":\"2@\""));
        // the pieces returned are off the load and back in stock, with the two waybills never loaded
        assertFalse(server.stored("FCD").contains("\"unit\":\"" + second + "\""));
        VehiclesToTransportActivity loading = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        pickAllDestinations();
        // Stock now holds made[1] and the two waybills never loaded; made[1] is listed first with
        // its 2 pieces remaining.
        TestServer.await(() -> loading.allPackages.size() == 3);
        assertEquals(second, loading.allPackages.get(0).getUnit());
        assertEquals(2, loading.allPackages.get(0).getRemainqty());
    }
}
