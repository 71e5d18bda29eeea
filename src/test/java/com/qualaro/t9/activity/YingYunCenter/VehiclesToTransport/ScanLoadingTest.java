/*
 * Drives the loading screens through Robolectric against a TestServer seeded with one waybill U1
 * of three pieces weighing 30, feeding codes by PDA broadcast, the typed entry bar, a camera
 * result or the in-screen scan box. Each test then checks the totals label, the screen's stock and
 * load lists, and the JSON the server stored on save. Every test builds its own server in the
 * temporary folder, and stopServer stops it and puts the static scan mode back, because
 * AppSettings fields are shared by all tests in the run. The camera tests open the scan box
 * through cameraOfTheScanBox and check that the shadow camera is released.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.lastMessage;
import static server.Screens.lastPageSave;
import static server.Screens.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.widget.SearchMultipleDialog2;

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
import server.Screens;
import server.TestServer;

/** Loading by scanning: a scanned waybill or label goes from stock into the load list, which is then saved. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoadingTest {

    /** A waybill of three pieces in stock at this site. */
    private static final String STOCK = "[{\"unit\":\"U1\",\"billno\":\"H1\",\"site\":\"总部\",\"bsite\":\"总部\",\"esite\":\"广州\","
            + "\"middlesite\":\"\",\"product\":\"布料\",\"qty\":\"3\",\"remainqty\":3,\"weight\":\"30\",\"volumn\":\"0.3\",\"acc\":\"100\","
            + "\"shipper\":\"张三\",\"consignee\":\"李四\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null until a test starts it, which is why stopServer checks before stopping.
     */
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // The piece-label test switches the static mode to per-piece, and without this reset every
        // later test would scan per piece, so a scan of U1 would no longer load all three pieces.
        AppSettings.scanMode = ScanGranularity.按票扫描;
    }

    private static void usePda() {
        // Stored in the application's settings, so it holds for every screen the test builds
        // afterwards, not just the next one.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
    }

    private static String total(Activity activity) {
        // The expected text starts like "已装：1票;3件;重量:30", which is waybills, pieces and weight;
        // tests match only this prefix.
        return ((TextView) activity.findViewById(R.id.labTotal)).getText().toString();
    }

    /** Opens the loading screen on a PDA and takes the stock of all destinations. */
    private VehiclesToTransportActivity openLoadingOnPda() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        usePda();
        final VehiclesToTransportActivity activity = Robolectric.buildActivity(VehiclesToTransportActivity.class,
                new Intent().putExtra("Title", "配载发车").putExtra("Tag", "app_4_A046")).setup().get();
        // The loading screen asks for destinations in a multi-select dialog at setup, and no stock
        // loads until one is chosen, so this picks the first grid item and confirms.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SearchMultipleDialog2) {
                ((GridView) dialog.findViewById(R.id.gv)).performItemClick(null, 0, 0);
                dialog.findViewById(R.id.labOK).performClick();
            }
        // Stock arrives from the server off the main thread; waiting for exactly one entry means
        // the seeded waybill has arrived.
        TestServer.await(() -> activity.allPackages.size() == 1);
        return activity;
    }

    @Test
    public void aPdaScannedWaybillIsLoadedOnceAndSaved() throws Exception {
        VehiclesToTransportActivity activity = openLoadingOnPda();
        scan(activity, "X7");
        // An unknown code is rejected with a toast and loads nothing.
        assertEquals("没有找到条码对应的运单：X7", ShadowToast.getTextOfLatestToast());
        scan(activity, "U1");
        // One scan of the waybill number loads the whole waybill, all 3 pieces and weight 30.
        assertTrue(total(activity).startsWith("已装：1票;3件;重量:30"));
        scan(activity, "U1");
        assertEquals("运单号：[U1]已经扫描！", ShadowToast.getTextOfLatestToast());
        // The repeat scan is refused, so the waybill appears once in the load list and is gone
        // from the stock list.
        assertEquals(1, activity.postPackages.size());
        assertEquals(0, activity.allPackages.size());

        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> server.stored("FCD_HT").contains("粤A12345"));
        // The saved record joins the loaded waybills and their piece counts, each ending in "@",
        // so one waybill gives "U1@" and "3@".
        assertTrue(server.stored("FCD_HT").contains("\"unitstr\":\"U1@\""));
        assertTrue(server.stored("FCD_HT").contains("\"qtystr\":\"3@\""));
        assertTrue(server.stored("FCD_HT").contains("\"ispdamode\":\"1\""));
    }

    @Test
    public void aWaybillTypedIntoTheManualBarIsLoadedWithTheGivenPieces() throws Exception {
        VehiclesToTransportActivity activity = openLoadingOnPda();
        ((EditText) activity.findViewById(R.id.edContent)).setText("U1");
        activity.findViewById(R.id.btnOk).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) count.findViewById(R.id.llContent)).getChildAt(0)).setText("2");
        assertTrue(clickText(count.getWindow().getDecorView(), "确认上车"));
        // Weight is taken in proportion to the pieces loaded: 30 over 3 pieces is 10 each, so 2
        // pieces show weight 20.
        assertTrue(total(activity).startsWith("已装：1票;2件;重量:20"));
        // Loading only part of the waybill still removes it from the stock list.
        assertEquals(0, activity.allPackages.size());
    }

    @Test
    public void scannedPieceLabelsLoadAPieceEachAndTheShortOneIsNotedAtSave() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        usePda();
        AppSettings.scanMode = ScanGranularity.按件扫描;
        ShortBarInfoActivity activity = Robolectric.buildActivity(ShortBarInfoActivity.class,
                new Intent().putExtra("Title", "短途接驳").putExtra("Tag", "app_4_A033")).setup().get();
        TestServer.await(() -> activity.allItems.size() == 1);
        scan(activity, "U1-1");
        scan(activity, "U1-2");
        // In per-piece mode the duplicate check is on the full label, so U1-1 is refused while
        // U1-2 was accepted.
        scan(activity, "U1-1");
        assertEquals("运单号：[U1-1]已经扫描！", ShadowToast.getTextOfLatestToast());
        // Two labels of the same waybill make one entry with 2 pieces, again weighing 20 of the
        // 30.
        assertEquals(1, activity.scannedItems.size());
        assertTrue(total(activity).startsWith("已装：1票;2件;重量:20"));

        View save = lastPageSave(activity, R.id.tbCompany);
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        ((EditText) activity.findViewById(R.id.tbCompany)).setText("广州");
        save.performClick();
        // Saving with 2 of 3 pieces loaded first warns that 1 piece is left off, and nothing is
        // saved until that dialog is confirmed.
        assertTrue(lastMessage().contains("U1 总件数3件还有[1]件未上车"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestServer.await(() -> "保存数据成功，是否继续短驳?".equals(lastMessage()));
        assertTrue(server.stored("CONNECT").contains("\"unit\":\"U1@\""));
        // Only the 2 scanned pieces are recorded, not the waybill's 3.
        assertTrue(server.stored("CONNECT").contains("\"qtystr\":\"2@\""));
    }

    @Test
    public void aWaybillReadByTheCameraScannerIsLoadedAndSaved() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        TransitWarehouseActivity activity = Robolectric.buildActivity(TransitWarehouseActivity.class,
                new Intent().putExtra("Title", "中转出库").putExtra("Tag", "app_4_A052")).setup().get();
        TestServer.await(() -> activity.allLoads.size() == 1);
        ShadowActivity screen = shadowOf(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_Scan));
        // Completes the scanner activity the menu started, handing back "U1-2" in the "result"
        // extra as that activity would.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "U1-2"));
        assertEquals(1, activity.loadList.size());
        // The mode here is per waybill, so a piece label loads the whole waybill of 3 pieces.
        assertTrue(total(activity).startsWith("已装：1票;3件;重量:30"));

        View save = lastPageSave(activity, R.id.tbaccshout);
        ((EditText) activity.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        save.performClick();
        TestServer.await(() -> "保存数据成功，是否继续中转?".equals(lastMessage()));
        assertTrue(server.stored("OUTSEND").contains("\"unit\":\"U1@\""));
    }

    /** Opens the screen's own scan box (set to scan there) and gives the camera it opened. */
    private static Camera cameraOfTheScanBox(Activity activity) {
        // With this setting the Scan menu item opens the scan box inside the screen, where the
        // camera-scanner test instead got a started activity.
        AppSettings.argConfig.setScanlongtime("1");
        // the beep that the scan box loads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_Scan));
        return Screens.cameraOnScanBox(activity);
    }

    @Test
    public void theScanBoxFreesTheCameraWhenClosedAndWhenTheScreenIsLeft() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", STOCK);
        usePda();
        ActivityController<TransitWarehouseActivity> screen = Robolectric.buildActivity(TransitWarehouseActivity.class,
                new Intent().putExtra("Title", "中转出库").putExtra("Tag", "app_4_A052")).setup();
        Camera first = cameraOfTheScanBox(screen.get());
        screen.get().findViewById(R.id.btnCancel).performClick();
        // Cancelling the scan box must release its camera, or the next open could not get it.
        assertTrue(shadowOf(first).isReleased());

        Camera second = cameraOfTheScanBox(screen.get());
        // Pausing the screen with the box open must release the camera as well.
        screen.pause();
        assertTrue(shadowOf(second).isReleased());
    }

    @Test
    public void theLoadingScanBoxFreesTheCameraWhenClosed() throws Exception {
        VehiclesToTransportActivity activity = openLoadingOnPda();
        Camera camera = cameraOfTheScanBox(activity);
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(shadowOf(camera).isReleased());
    }
}
