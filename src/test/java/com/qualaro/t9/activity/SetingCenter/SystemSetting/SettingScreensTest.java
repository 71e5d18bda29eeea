/*
 * Covers the smaller screens of the settings tab one test at a time with Robolectric. A temporary
 * folder holds the local database, crash logs and cache files. The tap helper clicks a list row
 * and returns the intent the screen then started. Tests that point AppSettings at the folder put
 * the old value back afterwards: storageRoot through the @After method with the value captured at
 * construction, and cacheDir in a finally block.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.withText;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import server.TestServer;

/**
 * The settings tab's own screens: network monitor, offline orders, vehicle positioning, feedback,
 * crash upload, about (cache).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when the test instance is built, before any test changes it.
     */
    private final String storageRoot = AppSettings.storageRoot;

    @After
    public void restoreStorage() {
        AppSettings.storageRoot = storageRoot;
    }

    /**
     * Clicks the row at that position in the screen's lv list and returns the next activity the
     * screen started, or null if it started none.
     */
    private static Intent tap(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.lv);
        list.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMonitorListsTheTimedRequestsNewestFirst() {
        // Opens a local database file in the temporary folder and creates the monitor table before
        // the screen reads it.
        AppSettings.getInstance().openLocalDb(new File(folder.getRoot(), "person.db").getPath());
        DbSchema.createMonitorTable(AppSettings.getInstance().personDb.getDatabase());
        AppSettings.getInstance().personDb.execSql("INSERT INTO LQ_Monitor (CreateDate, Proc, TotalMillis, Speed, Remark) VALUES (?,?,?,?,?)",
                new Object[]{"2026-01-01 08:00:00", "同步加密", 120, 2.5f, "data:3k"});
        // This row is an hour later than the first, so newest-first order puts it at position 0.
        AppSettings.getInstance().personDb.execSql("INSERT INTO LQ_Monitor (CreateDate, Proc, TotalMillis, Speed, Remark) VALUES (?,?,?,?,?)",
                new Object[]{"2026-01-01 09:00:00", "批量解密", 80, 1f, ""});
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ListView list = monitor.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Each row joins date, procedure, milliseconds with ms, speed as a float with KB/s, and
        // the remark. With an empty remark the row ends in a space; TotalMillis 80 and Speed 1
        // give 80ms 1.0KB/s.
        assertEquals("2026-01-01 09:00:00 批量解密 80ms 1.0KB/s ", list.getAdapter().getItem(0));
    }

    @Test
    public void offlineOrderManagementOpensTheBackupRecords() {
        // Row 1 of the offline order list opens the backup waybill records with that title.
        Intent opened = tap(Robolectric.buildActivity(OffLineMangerActivity.class).setup().get(), 1);
        assertEquals(OffLineRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("备份运单记录", opened.getStringExtra("Title"));
    }

    @Test
    public void vehiclePositioningSendsTheAuthorizationCodeForm() {
        VehicleAuthorizationActivity centre = Robolectric.buildActivity(VehicleAuthorizationActivity.class).setup().get();
        Intent opened = tap(centre, 0);
        assertEquals(AuthorizationCodeActivity.class.getName(), opened.getComponent().getClassName());
        // Feeds RESULT_OK back as if the form had sent the code, which makes the centre show its
        // sent toast.
        shadowOf(centre).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals("授权短信已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class).setup().get();
        // Nothing has been typed, so submitting is refused with a prompt.
        help.findViewById(R.id.btnOk).performClick();
        assertEquals("请先输入内容然后再执行此操作...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCrashLogsOnTheDeviceAreListedForUpload() throws Exception {
        // Mounted external storage and a storage root inside the temporary folder lead the screen
        // to the logs in its Crash subfolder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.storageRoot = folder.getRoot().getPath();
        File crashDir = new File(folder.getRoot(), "Crash");
        crashDir.mkdirs();
        Files.write(new File(crashDir, "crash1.log").toPath(), "java.lang.NullPointerException".getBytes());
        Files.write(new File(crashDir, "crash2.log").toPath(), "java.lang.IllegalStateException".getBytes());
        CrashUploadActivity crashes = Robolectric.buildActivity(CrashUploadActivity.class).setup().get();
        RecyclerView list = crashes.findViewById(R.id.rv_crash_upload_list);
        // The two files written above give two items.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aboutUsClearsTheCache() throws Exception {
        File cache = folder.newFolder("Cache");
        File cached = new File(cache, "page.html");
        Files.write(cached.toPath(), "cached page".getBytes());
        String cacheDir = AppSettings.cacheDir;
        // Points the cache at the temporary folder, so cleaning only deletes the test file; the
        // old value is restored in finally.
        AppSettings.cacheDir = cache.getPath() + "/";
        try {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            about.findViewById(R.id.rlClean).performClick();
            // Confirms the clean in the dialog, then waits because the file is expected to
            // disappear after the click returns.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理").performClick();
            TestServer.await(() -> !cached.exists());
        } finally {
            AppSettings.cacheDir = cacheDir;
        }
    }
}
