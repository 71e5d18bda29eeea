/*
 * Runs the app's data-package downloads against a TestServer whose data folder is the parent of
 * the files folder. start() gives the server its reply rows, then makes a fresh phone folder the
 * storage root and reloads the settings. Each flow is driven through the UI: settingsRow clicks a
 * row on the main screen's settings tab, or queryPriceData is called directly. confirm then
 * presses the prompt's go-on button, and the outcome is read from the latest toast and from the
 * downloaded data. cacheDb, imDb and storageRoot are static AppSettings state, so stopServer
 * closes and restores them.
 */
package com.qualaro.t9.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.activity.MainFunciton.SettingControl;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import server.TestServer;

/**
 * The data packages downloaded from the stand-in server: the customer data as seeded and the waybill print
 * template from the settings tab of the main screen, the price system data as the order screen asks
 * for it. Each is stored where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdatersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;
    /**
     * The server's files folder, where packages are placed before start() is called.
     */
    private File files;
    /**
     * The storage root from before the test, restored in stopServer.
     */
    private final String storageRoot = AppSettings.storageRoot;

    @Before
    public void serverFiles() throws Exception {
        files = folder.newFolder("server", "files");
        AppSettings.getInstance().imDb = null; // no price data open, whatever an earlier class left
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        AppSettings settings = AppSettings.getInstance();
        // Both databases are closed before the fields are nulled, so the next test opens its own
        // files instead of finding handles left open here.
        if (settings.cacheDb != null) settings.cacheDb.close();
        if (settings.imDb != null) settings.imDb.close();
        settings.cacheDb = settings.imDb = null;
        AppSettings.storageRoot = storageRoot;
        // The settings are reloaded after the root is restored, so they are read again with the
        // original root in place.
        AppSettings.loadSettings(RuntimeEnvironment.getApplication());
    }

    /** The server holding these rows, the phone's storage as the start prepares it. */
    private void start(String... rows) throws Exception {
        // Rows come in pairs of a request name and its JSON reply; with no rows the server answers
        // from what its data already holds.
        server = new TestServer(files.getParentFile(), rows);
        // The new root is set before loadSettings, so the settings are read with this test's phone
        // folder in place.
        AppSettings.storageRoot = folder.newFolder("phone").getPath();
        AppSettings.loadSettings(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a SQLite file in the server's files folder and closes it, so the server serves a
     * complete file.
     */
    private void database(String name, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(files, name), null);
        for (String s : sql) db.execSQL(s);
        db.close();
    }

    /**
     * Returns the first column of the first row, or null when the query finds no row.
     */
    private static String first(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Clicks the last button (the one that goes on) of the shown dialog with this message. */
    private static boolean confirm(String message) {
        // Every dialog shown so far is scanned, and isShowing skips dismissed ones that carry the
        // same message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.labMessage);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                ViewGroup buttons = dialog.findViewById(R.id.llbottom);
                // The last child of the button bar is the one that goes on.
                buttons.getChildAt(buttons.getChildCount() - 1).performClick();
                return true;
            }
        }
        // Returning false lets TestServer.await keep polling until the dialog appears.
        return false;
    }

    /** Clicks a row of the settings tab of the main screen. */
    private static void settingsRow(String name) {
        // A fresh main screen is built on each call, and labInfo4 switches it to the settings tab.
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        main.findViewById(R.id.labInfo4).performClick();
        // Idling the main looper lets the pager attach the page that tab selects.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = main.findViewById(R.id.view_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the settings page holds the menu list being searched.
            if (!(pager.getChildAt(i) instanceof SettingControl)) continue;
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.lv);
            // The list is laid out 1080 wide and 20000 tall, so the RecyclerView binds every row;
            // rows that are never laid out have no child view to find.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView label = list.getChildAt(j).findViewById(R.id.labMenuName);
                // Every row whose label matches is clicked, not just the first one found.
                if (label != null && name.contentEquals(label.getText())) list.getChildAt(j).performClick();
            }
        }
    }

    @Test
    public void theSeededCustomerPackageIsDownloadedFromTheSettingsTabWhereTheOrderSearchFindsIt() throws Exception {
        start();
        settingsRow("基础资料更新");
        TestServer.await(() -> confirm("有最新的客户资料包，快下载吧！"));
        TestServer.await(() -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        PartyDao parties = new PartyDao();
        // The search by easy code "ZL" must find 赵六 of 华南五金 with this mobile number.
        Shipper shipper = parties.searchShippers("", "ZL", "", "").get(0);
        assertEquals("赵六 华南五金 13911110001", shipper.getMan() + " " + shipper.getCname() + " " + shipper.getMb());
        // The package's consignee has no easy code: the download gives it one.
        TestServer.await(() -> parties.searchConsignees("", "SB", "", "").size() == 1);
        assertEquals("孙八", parties.searchConsignees("", "SB", "", "").get(0).getMan());
    }

    @Test
    public void aConsigneeWithoutContactPersonGetsTheEasyCodeOfItsCompany() throws Exception {
        // The stub customer package is copied into place before a consignee with a NULL contact
        // and an empty easy code is added to it.
        Files.copy(new File("stubs/server/files/customers.db").toPath(), new File(files, "customers.db").toPath());
        database("customers.db", "INSERT INTO b_consignee(cname, man, easycode) VALUES('华东物流', NULL, '')");
        start();
        settingsRow("基础资料更新");
        TestServer.await(() -> confirm("有最新的客户资料包，快下载吧！"));
        PartyDao parties = new PartyDao();
        // Waits both for cacheDb to be opened and for the company's code "HDWL", taken from 华东物流,
        // to find the row.
        TestServer.await(() -> AppSettings.getInstance().cacheDb != null && parties.searchConsignees("", "HDWL", "", "").size() == 1);
    }

    @Test
    public void aCustomerPackageTheServerLacksGetsTheDownloadErrorAndTheKeptCustomersStillAnswer() throws Exception {
        // The reply points fileurl at a file the server lacks, so the download gets a 404.
        start("CUSTOMERINFO", "[{\"fileurl\":\"{server}/files/none.db\"}]");
        // the customers an earlier download left, opened as the start opens them
        Files.copy(new File("stubs/server/files/customers.db").toPath(), new File(AppSettings.cacheT9DbPath).toPath());
        AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath);
        settingsRow("基础资料更新");
        TestServer.await(() -> confirm("有最新的客户资料包，快下载吧！"));
        TestServer.await(() -> "下载失败(网络请求失败,请重新尝试连接(404)...)！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download the kept data still answers a search for ZL.
        assertEquals("赵六", new PartyDao().searchShippers("", "ZL", "", "").get(0).getMan());
    }

    @Test
    public void waybillTemplateOfTheServersVersionIsUnpackedAndItsVersionKept() throws Exception {
        byte[] template = "托运单模板 v3".getBytes(StandardCharsets.UTF_8);
        // The package is written gzip-compressed, so the file only matches the template bytes if
        // the download decompresses it.
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(files, "TYDTemplate.tyd.rar")))) {
            out.write(template);
        }
        // The reply advertises version 3, which the download must store as tyd_template_version.
        start("FILLVERSION", "[{\"filename\":\"TYDTemplate.tyd.rar\",\"version\":\"3\",\"FileUrl\":\"{server}/files/TYDTemplate.tyd.rar\"}]");
        settingsRow("托运单模板更新");
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.gridRv);
        // Measure and layout create the option rows, so the first child exists to be clicked.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.getChildAt(0).performClick();
        TestServer.await(() -> confirm("模版在下载过程中会耗费一定流量，是否继续更新托运单模版？"));
        TestServer.await(() -> "下载托运单模板成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(template, Files.readAllBytes(new File(AppSettings.tydTemplatePath).toPath()));
        // The default of 0 is returned only when no version was ever stored.
        assertEquals(3, AppSettings.getInt(RuntimeEnvironment.getApplication(), "tyd_template_version", 0));
    }

    /** The price system data as the order screen's menu asks for it. */
    private void queryPriceData(String fileUrl) throws Exception {
        start("PRICEDATA", "[{\"fileurl\":\"" + fileUrl + "\"}]");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.queryPriceData(order, null);
        TestServer.await(() -> confirm("有最新的客户资料包，快下载吧！"));
    }

    @Test
    public void priceSystemDataIsDownloadedAndOpened() throws Exception {
        database("price.db", "CREATE TABLE price(bsite TEXT, esite TEXT, price REAL)", "INSERT INTO price VALUES('广州', '上海', 12.5)");
        queryPriceData("{server}/files/price.db");
        TestServer.await(() -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // The downloaded price.db is read through imDb, where the row 广州 to 上海 must still give
        // 12.5.
        assertEquals("12.5", first(AppSettings.getInstance().imDb.getDatabase(), "SELECT price FROM price WHERE esite='上海'"));
    }

    @Test
    public void aPackageTheServerLacksGetsTheDownloadError() throws Exception {
        queryPriceData("{server}/files/none.db");
        TestServer.await(() -> "下载失败(网络请求失败,请重新尝试连接(404)...)！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download leaves no file at cacheSystemDbPath.
        assertFalse(new File(AppSettings.cacheSystemDbPath).exists());
    }

    @Test
    public void aPricePackageTheServerLacksLeavesTheKeptPricesOpen() throws Exception {
        start("PRICEDATA", "[{\"fileurl\":\"{server}/files/none.db\"}]");
        // the price data an earlier download left, opened as the start opens it
        AppSettings.getInstance().openSystemDb(AppSettings.cacheSystemDbPath);
        AppSettings.getInstance().imDb.execSql("CREATE TABLE price(bsite TEXT, esite TEXT, price REAL)");
        AppSettings.getInstance().imDb.execSql("INSERT INTO price VALUES('广州', '上海', 12.5)");
        AppHelper.queryPriceData(Robolectric.buildActivity(Activity.class).setup().get(), null);
        TestServer.await(() -> confirm("有最新的客户资料包，快下载吧！"));
        TestServer.await(() -> "下载失败(网络请求失败,请重新尝试连接(404)...)！".equals(ShadowToast.getTextOfLatestToast()));
        // The same query still finds 12.5 after the failed download.
        assertEquals("12.5", first(AppSettings.getInstance().imDb.getDatabase(), "SELECT price FROM price WHERE esite='上海'"));
    }
}
