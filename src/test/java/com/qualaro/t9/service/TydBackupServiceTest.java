/*
 * Checks that TydBackupService sends bills saved in the local kaiDanLX table to the server. Each
 * test creates the table, saves a KuaiZhao with Create and starts the service with the bill's unit
 * and offline_ismodify 0. isBackups reads the bill's isbackups flag, with null read as 0. The
 * first test lets the post reach the TestServer and checks the stored OFFLINE_TYD record. The
 * second points the API URL at a closed port, checks that only one request goes out, then starts
 * the service again with the URL restored and waits for the flag.
 */
package com.qualaro.t9.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TydBackupServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // server is only assigned inside a test, so it can still be null here.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Reads the first row for the unit; ifnull turns an unset flag into 0.
     */
    private int isBackups(String unit) {
        Cursor cursor = AppSettings.getInstance().personDb.getDatabase()
                .rawQuery("SELECT ifnull(isbackups,0) FROM kaiDanLX WHERE unit=?", new String[]{unit});
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    /** The requests sent while the network monitor is on (a row each). */
    private long requestsSent() {
        return DatabaseUtils.longForQuery(AppSettings.getInstance().personDb.getDatabase(), "SELECT count(*) FROM LQ_Monitor", null);
    }

    /** A bill kept offline is posted to the server when the backup service starts, and marked sent. */
    @Test
    public void offlineBillIsPostedAndMarkedSent() throws Exception {
        server = new TestServer(folder.newFolder("server"));
        DbSchema.createKaiDanLXTable(AppSettings.getInstance().personDb.getDatabase());
        KuaiZhao bill = new KuaiZhao();
        bill.setUnit("LX20240001");
        bill.setShipper("张三");
        bill.Create(AppSettings.getInstance().personDb);
        // A freshly created bill starts out unsent.
        assertEquals(0, isBackups("LX20240001"));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), TydBackupService.class)
                .putExtra("unit", "LX20240001").putExtra("offline_ismodify", "0");
        Robolectric.buildService(TydBackupService.class, start).create().startCommand(0, 1);
        TestServer.await(() -> isBackups("LX20240001") == 1);

        String stored = server.stored("OFFLINE_TYD");
        assertTrue(stored, stored.contains("LX20240001") && stored.contains("张三"));
    }

    /** A bill whose backup fails on the network is sent once, stays queued and goes at the next start. */
    @Test
    public void failedBackupWaitsForTheNextStart() throws Exception {
        server = new TestServer(folder.newFolder("server"));
        DbSchema.createKaiDanLXTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createMonitorTable(AppSettings.getInstance().personDb.getDatabase());
        KuaiZhao bill = new KuaiZhao();
        bill.setUnit("LX20240002");
        bill.Create(AppSettings.getInstance().personDb);
        String api = AppSettings.appApiUrl;
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
        // so the request fails on connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AppSettings.appApiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/AppApis.ashx";
        // fetchState and appApiUrl are globals, so the finally block puts both back even when an
        // assert fails.
        AppSettings.fetchState = 1;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TydBackupService.class)
                .putExtra("unit", "LX20240002").putExtra("offline_ismodify", "0");
        ServiceController<TydBackupService> service;
        try {
            service = Robolectric.buildService(TydBackupService.class, start).create().startCommand(0, 1);
            // Waits for the first logged request, then idles the main looper 30 times with 10 ms
            // pauses, about 300 ms, so any retry would have time to run. A count still at 1 shows
            // the bill was tried only once.
            TestServer.await(() -> requestsSent() == 1);
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1L, requestsSent());
        } finally {
            AppSettings.fetchState = 0;
            AppSettings.appApiUrl = api;
        }

        // A second start, with start id 2 and the real URL back, sends the queued bill and sets
        // its flag.
        service.startCommand(0, 2);
        TestServer.await(() -> isBackups("LX20240002") == 1);
    }
}
