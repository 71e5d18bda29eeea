/*
 * Checks that one scan broadcast from the PDA scanner, sent to the scan-in screen, ends with the
 * scanned waybill listed exactly once. The server is seeded with a single DUANBO_DETAIL_PDA row
 * for waybill A1, and the scanner device is chosen in settings before the screen is built. The
 * test waits for the screen's start-up HTTP calls to drain on the shared OkHttp dispatcher, sends
 * one scan, then waits again before counting rows in both the backing list and the ListView.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import server.TestServer;

/** One PDA scan is read once, also by the scan-in screen, which has three scan hooks. */
@RunWith(RobolectricTestRunner.class)
public class ScanOnceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // The server stays null if its constructor threw, so the guard keeps teardown from failing
        // with a second error.
        if (server != null) server.stop();
    }

    @Test
    public void onePdaScanOfAWaybillQueriesItOnceAndListsItOnce() throws Exception {
        server = new TestServer(folder.getRoot(), "DUANBO_DETAIL_PDA",
                "[{\"unit\":\"A1\",\"remainqty\":3,\"dtinoneflag\":\"D1\",\"esite\":\"总部\"}]");
        // The device setting is stored before setup() so it is already in place when the screen's
        // lifecycle runs.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanDEVICE", "新大陆PDA");
        final ScanningWarehousingActivity activity = Robolectric.buildActivity(ScanningWarehousingActivity.class,
                new Intent().putExtra("Title", "扫描入库").putExtra("Tag", "app_4_A038")).setup().get();
        final Dispatcher calls = AppSettings.getInstance().getHttpClient().dispatcher();
        // The dispatcher belongs to the app's shared client, so running plus queued calls at zero
        // means the start-up requests are done and cannot mix with the scan's own requests.
        TestServer.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "A1").putExtra("SCAN_STATE", "ok"));
        // Each query of the waybill lists it once its reply comes: all replies in, one row.
        TestServer.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && activity.packageList.size() > 0);
        // Idling the main looper runs UI work still posted there, so the adapter reflects the
        // final list before the counts are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the list and the adapter separately catches a duplicate row in either one.
        assertEquals(1, activity.packageList.size());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvPost)).getAdapter().getCount());
    }
}
