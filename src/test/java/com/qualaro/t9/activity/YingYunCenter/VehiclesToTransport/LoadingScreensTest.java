package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.lastMessage;
import static server.Screens.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.DataHolder;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.SearchMultipleDialog2;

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

import java.util.ArrayList;
import java.util.Arrays;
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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Chooses "全部" in the destination dialog the screen shows. */
    static void pickAllDestinations() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SearchMultipleDialog2 && dialog.isShowing()) {
                ((GridView) dialog.findViewById(R.id.gv)).performItemClick(null, 0, 0);
                dialog.findViewById(R.id.labOK).performClick();
                return;
            }
        throw new AssertionError("no destination dialog");
    }

    @Test
    public void aPickedWaybillIsLoadedAndTheListSavedWithTheVehicle() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        final VehiclesToTransportActivity activity = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        pickAllDestinations();
        final ListView stock = activity.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 2);
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        assertEquals(1, stock.getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.labTotal)).getText().toString().startsWith("已装：1票;3件;重量:30;体积：0.3"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> "请先输入车号在继续此操作...".equals(lastMessage()));
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> server.stored("FCD_HT").contains("粤A12345"));
        assertTrue(server.stored("FCD_HT").contains("\"unitstr\":\"U1@\""));
        assertTrue(server.stored("FCD_HT").contains("\"qtystr\":\"3@\""));
        TestServer.await(() -> "保存数据成功".equals(lastMessage()));
    }

    @Test
    public void aSavedPreLoadComesBackIntoTheLoadList() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK,
                "FCD_YPZ", "[{\"flag\":\"Y1\",\"unit\":\"U2\",\"loadqty\":2}]");
        final VehiclesToTransportActivity2 activity = Robolectric.buildActivity(VehiclesToTransportActivity2.class,
                new Intent().putExtra("flag", "Y1")).setup().get();
        activity.findViewById(R.id.tbESite).performClick();
        pickAllDestinations();
        final TextView total = activity.findViewById(R.id.labTotal);
        TestServer.await(() -> total.getText().toString().startsWith("已装：1票;2件;重量:10"));
    }

    @Test
    public void addingToASavedLoadTakesScannedWaybillsOfThisLineOnly() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK,
                "FCD", "[{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A12345\",\"unit\":\"U9\",\"qty\":\"1\",\"weight\":\"5\",\"volumn\":\"0.05\",\"esite\":\"广州\",\"middlesite\":\"\"}]");
        GlobalBean vehicle = new GlobalBean();
        vehicle.setInonevehicleflag("F1");
        vehicle.setVehicleno("粤A12345");
        final VehiclesToTransportAddActivity activity = Robolectric.buildActivity(VehiclesToTransportAddActivity.class,
                new Intent().putExtra("Title", "配载加货").putExtra("maoli", vehicle).putExtra("position", 0)).setup().get();
        activity.findViewById(R.id.tbESite).performClick();
        pickAllDestinations();
        final ListView stock = activity.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 2);

        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_Scan);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "X7"));
        TestServer.await(() -> "运单号：[X7]本线路不存在！".equals(lastMessage()));

        screen.clickMenuItem(R.id.action_Scan);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "U2-1"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestServer.await(() -> server.stored("FCD").contains("\"U2\""));
        assertTrue(server.stored("FCD").contains("\"qty\":\"2\""));
        assertTrue(server.stored("INROAD_FCD").contains("\"inonevehicleflag\":\"F1\""));
    }

    @Test
    public void scannedPiecesGoBackToStockOncePerLabelAndOnlyFromTheLoad() throws Exception {
        server = new TestServer(folder.getRoot());
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        Package_load u1 = new Package_load();
        u1.setUnit("U1");
        u1.setBillno("H1");
        u1.setQty("2");
        u1.setLoadqty(2);
        // The caller keeps the load; the holder only refers to it weakly.
        ArrayList<Package_load> load = new ArrayList<>(Arrays.asList(u1));
        DataHolder.getInstance().setData("mData", load);
        final VehiclesToTransportRemoveActivity activity = Robolectric.buildActivity(VehiclesToTransportRemoveActivity.class,
                new Intent().putExtra("inonevehicleflag", "F1").putExtra("vehicleno", "粤A12345")).setup().get();
        scan(activity, "U1-1");
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvPostData)).getAdapter().getCount());
        scan(activity, "U1-1");
        assertEquals("运单号：[U1-1]已经扫描！", lastMessage());
        scan(activity, "U1-2");
        scan(activity, "U1-3");
        assertEquals("本票货已经全部返库", lastMessage());
        scan(activity, "X7");
        assertEquals("本票不在配载清单，请检查", lastMessage());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("FCD_RETURN").contains("\"qtystr\":\"2@\""));
        assertEquals(2, u1.getRemoveqty());
        assertTrue(load.isEmpty());
    }
}
