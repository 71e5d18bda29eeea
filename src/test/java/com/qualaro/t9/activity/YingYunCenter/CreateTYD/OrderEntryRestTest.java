/*
 * Robolectric tests drive the order entry screens and a few related screens against a TestServer
 * that is started fresh for each test over a temporary folder. They assert on what the screens
 * show, which toasts appear and which rows the server stores. Most tests open KaiDanActivityNew,
 * fill views found by id or by a cell's caption, idle the main looper so delayed work runs, press
 * save, then poll with TestServer.await until the bill number moves on or the server holds the
 * row. State is shared through AppSettings statics and the local person database. The after method
 * stops the server, closes any customer cache a test opened, and restores the storage root and
 * settings so the next test starts again from the seed.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.TodayTYDActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDDefaultActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDFieldSettingActivity;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.data.SyncManager;
import com.qualaro.t9.model.ChannelItem;
import com.qualaro.t9.model.ChannelManage;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Person;
import com.qualaro.t9.model.TraceUnit;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ChannelDatabaseHelper;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.DatePickerView;
import com.qualaro.t9.widget.LQInputView;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.Screens;
import server.TestServer;

/**
 * The rest of the order entry, with the company settings of the seed: a waybill of two goods rows that the quick find
 * shows and 改单 modifies, the shipper kept for the next bill, the drawer's settings, a shipper picked from the
 * customers its 基础资料更新 downloads, a saved bill's shipper offered in the next, the shipper's buttons, 补单's scanned unit, a consignee picked from the list,
 * 代理到货, 今日开单, the next number, the default screens, the older entry screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryRestTest {

    /**
     * Each test gets its own temporary folder, deleted afterwards, which holds the server's data
     * and any database file the test creates.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Tests that need rows of their own replace this server, so the after method stops whichever
     * instance is current at the end.
     */
    private TestServer server;
    /**
     * JUnit builds a new instance for every test, so this field holds the storage root as it was
     * before the test could change it, and stopServer puts it back.
     */
    private final String storageRoot = AppSettings.storageRoot;

    /**
     * Runs before each test with no extra rows, so the server holds only the seed's settings and
     * rows.
     */
    @Before
    public void startServer() throws Exception {
        // the company's settings and rows as the seed ships them
        serve(folder.newFolder("server"));
    }

    /** The server over the given rows, and the order entry's own tables in the local database it opens. */
    private void serve(File data, String... rows) throws Exception {
        // Callers that pass rows give a table name followed by a JSON array of that table's rows,
        // as the tests below do with "TYD".
        server = new TestServer(data, rows);
        // Both tables go into the person database that AppSettings holds, the same one tests later
        // update directly with SQL, for example to select a field in OrderAutoField.
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        // The server is stopped before the local state is reset, so no reply can arrive while the
        // cache and settings are being reverted.
        server.stop();
        // the customer cache a test opened or downloaded, and the phone's storage
        if (AppSettings.getInstance().cacheDb != null) AppSettings.getInstance().cacheDb.close();
        // The handle is cleared as well as closed, so the next test sees no cache unless it opens
        // its own.
        AppSettings.getInstance().cacheDb = null;
        // Restoring the captured root and reloading the settings from it undoes tests that point
        // storage at a temporary folder.
        AppSettings.storageRoot = storageRoot;
        AppSettings.loadSettings(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds and sets up the entry, then waits until the unit view shows the expected number,
     * which arrives from the server afterwards. Opening alone takes a number: the drawer test
     * opens a second entry as 1002 without saving the first.
     */
    private static KaiDanActivityNew open(Intent intent, String unit) throws Exception {
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class, intent).setup().get();
        // Waiting for the exact number also tells the caller which number the server assigned,
        // which the later assertions rely on.
        TestServer.await(() -> unit.equals(((TextView) activity.findViewById(R.id.unit)).getText().toString()));
        return activity;
    }

    @Test
    public void aWaybillOfTwoGoodsRowsIsStoredFoundAndModified() throws Exception {
        // as at login, the sites' web codes come from the server; the save then finds the user's
        new SyncManager().fetchWebs(false);
        TestServer.await(() -> !AppSettings.getInstance().getWebs().isEmpty());
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        // The window's decor view is the root that the field helper searches for cells by caption.
        View form = activity.getWindow().getDecorView();
        ((TextView) activity.findViewById(R.id.edEsite)).setText("上海");
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        ((TextView) activity.findViewById(R.id.edConsignee)).setText("李四");
        // First goods row: three pieces of data typed into the cells captioned product, pieces and
        // freight.
        field(form, "品名").setText("电视");
        field(form, "件数").setText("2");
        field(form, "运费").setText("100");
        ((View) field(form, "品名").getParent()).findViewById(R.id.ivCalculator).performClick();
        field(form, "品名").setText("冰箱");
        field(form, "件数").setText("3");
        field(form, "运费").setText("150");
        // the row button after the last row too: the form is cleared for a next row
        ((View) field(form, "品名").getParent()).findViewById(R.id.ivCalculator).performClick();
        assertEquals("", field(form, "件数").getText().toString());
        // a tap on a row shows the rows' summary, whose list scrolls its header with it
        GridView rows = activity.findViewById(R.id.lvDPM);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rlayMain).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        // Two rows make "2票", and their pieces 2 + 3 give 5, shown as the decimal 5.0.
        assertEquals("合计:2票 5.0", ((TextView) summary.findViewById(R.id.textViewa1)).getText() + " " + ((TextView) summary.findViewById(R.id.textViewa3)).getText());
        // A single ACTION_DOWN at (1,1) on the summary list runs its touch handling, which keeps
        // the header scrolled with the list; the test only requires that it does not fail.
        summary.findViewById(R.id.lvTable).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Dismissed so that the next latest dialog is the pay-type picker.
        summary.dismiss();
        // 提付, the second of the company's pay types
        activity.findViewById(R.id.edAcctype).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(null, 1, 0);
        // The total is the two freights added together: 100 + 150 = 250.
        assertEquals("250", ((TextView) activity.findViewById(R.id.edTotal)).getText().toString());
        // Two seconds of idling let the form's delayed recalculations finish before the save reads
        // it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> ShadowToast.showedToast("开单成功"));
        assertFalse(ShadowToast.showedToast("请检查该账号对应的网点(总部)是否存在"));
        // The first stored waybill carries both rows. Its qty 5 is the pieces summed, and acctrans
        // and accarrived are both the 250 total under 提付.
        JSONObject saved = JSON.parseArray(server.stored("TYD")).getJSONObject(0);
        assertEquals("电视 冰箱@ 5 250 250", saved.getString("product") + " " + saved.getString("productstr") + " "
                + saved.getString("qty") + " " + saved.getString("acctrans") + " " + saved.getString("accarrived"));

        // the quick find shows it by its number
        SearchBillActivity found = Robolectric.buildActivity(SearchBillActivity.class, new Intent().putExtra("bn", "1001")).setup().get();
        TestServer.await(() -> "李四".equals(((TextView) found.findViewById(R.id.consignee)).getText().toString()));

        // 改单 finds it and opens it to modify; the stored waybill takes the change
        ChangeTYDActivity change = Robolectric.buildActivity(ChangeTYDActivity.class, new Intent().putExtra("Title", "改单")).setup().get();
        ((TextView) change.findViewById(R.id.tbSearch)).setText("1001");
        // The search runs against the server; when it finds the bill, the screen starts the entry
        // in modify mode, which the next line waits for.
        change.findViewById(R.id.iv_Search).performClick();
        // peekNextStartedActivity leaves the intent queued so the following getNextStartedActivity
        // can take it and rebuild the entry from it.
        TestServer.await(() -> shadowOf(change).peekNextStartedActivity() != null);
        KaiDanActivityNew modify = Robolectric.buildActivity(KaiDanActivityNew.class, shadowOf(change).getNextStartedActivity()).setup().get();
        ((TextView) modify.findViewById(R.id.edConsignee)).setText("王五");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        modify.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Still one stored row after the modify, so the change replaced the waybill instead of
        // adding a second.
        JSONArray stored = JSON.parseArray(server.stored("TYD"));
        assertEquals(1, stored.size());
        // both rows and the totals stay
        assertEquals("王五 冰箱@ 5 250", stored.getJSONObject(0).getString("consignee") + " " + stored.getJSONObject(0).getString("productstr")
                + " " + stored.getJSONObject(0).getString("qty") + " " + stored.getJSONObject(0).getString("acctrans"));
    }

    @Test
    public void aBillWithACarrierGoesToTheOutsourcingPlatformWhoseTrackingQuickFindLists() throws Exception {
        // the seed's company 82635 hands its bills with a carrier to the outsourcing platform
        AppSettings.companyId = "82635";
        // Logs in at the test server as the seed's admin user before the entry opens.
        server.login("admin", "Admin123");
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        // The id and value arrays are parallel: index i of one goes with index i of the other, and
        // the loop sets each pair.
        int[] fields = {R.id.edEsite, R.id.edShipper, R.id.edConsignee, R.id.edAcctype, R.id.edCYGS, R.id.edCYBsite};
        String[] values = {"上海", "张三", "李四", "现付", "示例快运", "上海"};
        for (int i = 0; i < fields.length; i++) ((TextView) activity.findViewById(fields[i])).setText(values[i]);
        field(activity.getWindow().getDecorView(), "件数").setText("3");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnSave).performClick();
        // The outsourcing table is stored as JSON text, so a contains check on the unit pair is
        // enough to see that the bill arrived.
        TestServer.await(() -> server.stored("OUTSOURCE_ORDER").contains("\"unit\":\"1001\""));

        // its trace in the quick find lists the platform's tracking of it
        SearchBillActivity found = Robolectric.buildActivity(SearchBillActivity.class, new Intent().putExtra("bn", "1001")).setup().get();
        TestServer.await(() -> "李四".equals(((TextView) found.findViewById(R.id.consignee)).getText().toString()));
        // text2 opens the bill's trace, which loads asynchronously; the await below waits for
        // exactly one trace entry.
        found.findViewById(R.id.text2).performClick();
        ListView trace = found.findViewById(R.id.ListView05);
        TestServer.await(() -> trace.getAdapter() != null && trace.getAdapter().getCount() == 1);
        assertEquals("承运商已接收委托订单", ((TraceUnit) trace.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void theDrawersSettingsOpenAndTheDefaultShowsInTheNextEntry() throws Exception {
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        // llaySet opens the drawer, whose list lvMenu offers the settings items that pick selects
        // by name.
        activity.findViewById(R.id.llaySet).performClick();
        ListView menu = activity.findViewById(R.id.lvMenu);
        pick(menu, "界面设置");
        // getNextStartedActivity removes the intent it returns, so the next pick's intent is the
        // one read afterwards.
        assertEquals(KDFieldSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(menu, "默认设置");
        KDDefaultActivity defaults = Robolectric.buildActivity(KDDefaultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) defaults.findViewById(R.id.tbESite)).setText("上海");
        defaults.findViewById(R.id.btnSave).performClick();
        // The first entry took 1001 when it opened, so this one opens as 1002 and must show the
        // saved default site.
        KaiDanActivityNew next = open(new Intent().putExtra("Title", "开单"), "1002");
        assertEquals("上海", ((TextView) next.findViewById(R.id.edEsite)).getText().toString());
    }

    @Test
    public void theCursorStartsWhereTheDefaultsPutIt() throws Exception {
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        activity.findViewById(R.id.llaySet).performClick();
        pick(activity.findViewById(R.id.lvMenu), "默认设置");
        KDDefaultActivity defaults = Robolectric.buildActivity(KDDefaultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The radio button chooses the consignee field as the cursor's starting place; the save
        // writes the choice before the next entry opens.
        defaults.findViewById(R.id.rbConsigneeCursor).performClick();
        defaults.findViewById(R.id.btnSave).performClick();
        KaiDanActivityNew next = open(new Intent().putExtra("Title", "开单"), "1002");
        // findFocus on the decor view returns the focused view, whose id shows where the entry put
        // the cursor.
        assertEquals(R.id.edConsignee, next.getWindow().getDecorView().findFocus().getId());
        // 默认设置 again: 发货人手机 in place of 收货人
        next.findViewById(R.id.llaySet).performClick();
        pick(next.findViewById(R.id.lvMenu), "默认设置");
        defaults = Robolectric.buildActivity(KDDefaultActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        defaults.findViewById(R.id.rbShippermbCursor).performClick();
        defaults.findViewById(R.id.btnSave).performClick();
        // Two entries have opened already, so the third takes 1003.
        KaiDanActivityNew third = open(new Intent().putExtra("Title", "开单"), "1003");
        assertEquals(R.id.edShipperMb, third.getWindow().getDecorView().findFocus().getId());
    }

    @Test
    public void aShipperPickedFromTheDownloadedCustomersFillsTheForm() throws Exception {
        // the phone's storage as the start prepares it, where the package is kept
        AppSettings.storageRoot = folder.newFolder("phone").getPath();
        // Settings are reloaded so that they take the new storage root, where the downloaded
        // package is kept.
        AppSettings.loadSettings(RuntimeEnvironment.getApplication());
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        activity.findViewById(R.id.llaySet).performClick();
        // 基础资料更新 asks the server for the customer package and offers it in a dialog, which Screens
        // waits for and confirms.
        pick(activity.findViewById(R.id.lvMenu), "基础资料更新");
        TestServer.await(() -> Screens.showsDialog("有最新的客户资料包，快下载吧！"));
        Screens.press("下载");
        TestServer.await(() -> ShadowToast.showedToast("下载完成！"));
        AutoCompleteTextView shipper = activity.findViewById(R.id.edShipper);
        // The suggestion comes from an easy code typed into the field, not from the shipper's
        // name.
        ListView offered = suggestions(shipper, "ZL");
        // The count shows that one customer matched; the assertion reads its company name from the
        // suggested Person.
        assertEquals("1 华南五金", shipper.getAdapter().getCount() + " " + ((Person) shipper.getAdapter().getItem(0)).getCname());
        shadowOf(offered).performItemClick(0);
        // Picking the suggestion fills both the shipper's name and the mobile field.
        assertEquals("赵六 13911110001", shipper.getText() + " " + Screens.text(activity, R.id.edShipperMb));
        assertFalse(activity.isFinishing());
        // the easy codes the download fills in on a thread of its own, done before the storage goes
        TestServer.await(() -> new PartyDao().searchConsignees("", "SB", "", "").size() == 1);
    }

    /** Types into a party field and shows the one suggestion it offers (a window without focus here shows it only when asked). */
    private static ListView suggestions(AutoCompleteTextView field, String typed) throws Exception {
        // Typing starts the adapter's filtering, which runs asynchronously; the await waits for
        // exactly one suggestion.
        field.setText(typed);
        TestServer.await(() -> field.getAdapter().getCount() == 1);
        // showDropDown is called explicitly because, as the doc comment says, a window without
        // focus shows the list only when asked.
        field.showDropDown();
        // The latest popup window is the drop-down, and its content view is the list of
        // suggestions.
        ListView offered = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // populateItems creates the list's child views so that a caller's performItemClick has a
        // row to click.
        shadowOf(offered).populateItems();
        return offered;
    }

    @Test
    public void theShipperOfASavedBillIsOfferedInTheNext() throws Exception {
        // The customer cache must be open with its tables before the save, because a saved bill
        // keeps its parties there.
        openTheStartsCache();
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        ((TextView) activity.findViewById(R.id.edShipperMb)).setText("13800000001");
        // Saving fills the remaining fields and waits for 1002, which shows that the bill went
        // through before the form is reused.
        saveWithDistrict(activity, "1002");
        // the next bill: 张三's easy code typed into 发货人
        AutoCompleteTextView shipper = activity.findViewById(R.id.edShipper);
        shipper.setText("ZS");
        // The suggestion comes from the cache that the save wrote, found by the shipper's easy
        // code.
        TestServer.await(() -> shipper.getAdapter().getCount() == 1);
        Person offered = (Person) shipper.getAdapter().getItem(0);
        assertEquals("张三 13800000001", offered.getMan() + " " + offered.getMb());
    }

    /** The customer cache that the start screen opens with its two tables; a saved bill keeps its parties there. */
    private void openTheStartsCache() throws Exception {
        // After this call the file is open as cacheDb; the next two lines give it the consignee
        // and shipper tables, and stopServer closes it.
        AppSettings.getInstance().openPersonDb(folder.newFile("cache_T9.db").getPath());
        DbSchema.createConsigneeTable(AppSettings.getInstance().cacheDb.getDatabase());
        DbSchema.createShipperTable(AppSettings.getInstance().cacheDb.getDatabase());
    }

    /**
     * Items of the drawer's menu are maps whose "Name" entry holds the label. Every item whose
     * name matches is clicked, and a name with no match clicks nothing.
     */
    private static void pick(ListView menu, String name) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (name.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("Name"))) shadowOf(menu).performItemClick(i);
    }

    @Test
    public void theShippersAddressRecentPricesAndPhoneFromAPhotoOpen() throws Exception {
        // 张三's bill, which the next bill's 最近价格 lists (this year's, the first of its ranges)
        String made = Screens.madeInOrderEntry("上海", "2");
        // The helper's entry has taken the first two numbers, so this one opens as 1003.
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1003");
        // The shipper's address button opens the area picker, checked by the type of the latest
        // dialog.
        activity.findViewById(R.id.btnShipperAddress).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AreaPickDialog);
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        // The recent-prices dialog is filled from the shipper name already typed into the form,
        // which the first assertion reads back from etMan.
        activity.findViewById(R.id.rlayShipperLately).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) prices.findViewById(R.id.etMan)).getText().toString());
        ListView listed = prices.findViewById(R.id.lvTable);
        TestServer.await(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1);
        View row = listed.getAdapter().getView(0, null, listed);
        // The row joins the helper's returned text with the freight 100.
        assertEquals(made + " 100", ((TextView) row.findViewById(R.id.textView12)).getText() + " " + ((TextView) row.findViewById(R.id.textView8)).getText());
        // a touch on the list scrolls the header; a tap on the row opens the bill's quick find, the list hidden
        listed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Clicking the row opens the bill's quick find and closes the recent-prices dialog, which
        // the next line checks.
        row.findViewById(R.id.rlayMain).performClick();
        assertFalse(prices.isShowing());
        // the camera, whose photo is read for the shipper (11; the consignee's is 12)
        activity.findViewById(R.id.rlayShippertelOCR).performClick();
        // The camera is started for a result, and request code 11 marks the photo as read for the
        // shipper.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aMakeUpBillsUnitIsScanned() throws Exception {
        // as the operations menu opens 补单
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class, new Intent().putExtra("Title", "补单")
                .putExtra("Ismodify", 0).putExtra("IsOut", 2)).setup().get();
        activity.findViewById(R.id.labUnit).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(QR_ScanActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is handed back under the "result" extra, and the entry puts it into
        // the unit view.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "2001"));
        assertEquals("2001", ((TextView) activity.findViewById(R.id.unit)).getText().toString());
    }

    @Test
    public void aConsigneePickedFromTheListBringsWhatTheDefaultsTakeFromIt() throws Exception {
        openTheStartsCache();
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        // Pay type 提付 is typed here so that the defaults saved below can bring it back from the
        // consignee.
        int[] fields = {R.id.edEsite, R.id.edShipper, R.id.edConsignee, R.id.edAcctype};
        String[] values = {"上海", "张三", "李四", "提付"};
        for (int i = 0; i < fields.length; i++) ((TextView) activity.findViewById(fields[i])).setText(values[i]);
        View form = activity.getWindow().getDecorView();
        field(form, "品名").setText("电视");
        field(form, "包装").setText("木箱");
        field(form, "件数").setText("1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnSave).performClick();
        // Waiting for 1002 shows that the first bill was saved, with its consignee kept in the
        // cache.
        TestServer.await(() -> "1002".equals(((TextView) activity.findViewById(R.id.unit)).getText().toString()));
        // 默认设置: product, packages and payment type from the consignee
        activity.findViewById(R.id.llaySet).performClick();
        pick(activity.findViewById(R.id.lvMenu), "默认设置");
        KDDefaultActivity defaults = Robolectric.buildActivity(KDDefaultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Ticking these three buttons makes product, packages and pay type follow the consignee
        // picked in later entries.
        for (int id : new int[]{R.id.chb_c_product, R.id.chb_c_Packages, R.id.chb_cacctype}) ((RadioButton) defaults.findViewById(id)).setChecked(true);
        defaults.findViewById(R.id.btnSave).performClick();

        KaiDanActivityNew next = open(new Intent().putExtra("Title", "开单"), "1003");
        // The consignee is found by name here, and picking the one suggestion fills the three
        // cells from the saved bill.
        shadowOf(suggestions(next.findViewById(R.id.edConsignee), "李四")).performItemClick(0);
        form = next.getWindow().getDecorView();
        assertEquals("电视 木箱 提付", field(form, "品名").getText() + " " + field(form, "包装").getText() + " "
                + ((TextView) next.findViewById(R.id.edAcctype)).getText());
    }

    @Test
    public void anAgentArrivalIsStoredAtTheServer() throws Exception {
        // as the operations menu opens 代理到货
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "代理到货").putExtra("Ismodify", 0).putExtra("IsOut", 3), "1001");
        View form = activity.getWindow().getDecorView();
        ((TextView) activity.findViewById(R.id.edEsite)).setText("上海");
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        ((TextView) activity.findViewById(R.id.edConsignee)).setText("李四");
        ((TextView) activity.findViewById(R.id.edAcctype)).setText("现付");
        field(form, "件数").setText("1");
        field(form, "运费").setText("30");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> ShadowToast.showedToast("开单成功"));
        JSONObject saved = JSON.parseArray(server.stored("TYD")).getJSONObject(0);
        // The stored row records the send type 代理到货 along with isagent 1 and state 2.
        assertEquals("1001 代理到货 1 2", saved.getString("unit") + " " + saved.getString("billsendtype") + " "
                + saved.getString("isagent") + " " + saved.getString("state"));
        // the next one takes the next number
        TestServer.await(() -> "1002".equals(((TextView) activity.findViewById(R.id.unit)).getText().toString()));
    }

    @Test
    public void theNextBillKeepsTheShipperOnlyWhileItsBoxIsTicked() throws Exception {
        // the first 开单 writes the form's fields; 界面设置 then puts the box 保留发货信息 (cbNoClearS) on it
        open(new Intent().putExtra("Title", "开单"), "1001");
        // Selecting the field in OrderAutoField puts the 保留发货信息 box on the form of the next entry
        // to open.
        AppSettings.getInstance().personDb.getDatabase().execSQL("update OrderAutoField set Selected=1 where Name='保留发货信息'");
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1002");
        View form = activity.getWindow().getDecorView();
        // The box is found by its text because it is added to the form at run time.
        CheckBox keep = (CheckBox) Screens.withText(form, "保留发货信息");
        keep.performClick();
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        saveWithDistrict(activity, "1003");
        // With the box ticked, the save keeps the shipper and the tick but still clears the
        // district.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.edShipper)).getText().toString());
        assertTrue(keep.isChecked());
        assertEquals("", ((TextView) activity.findViewById(R.id.edDistrict)).getText().toString());

        // without the tick, a bill of a goods row leaves no shipper, district or row behind
        keep.performClick();
        field(form, "品名").setText("电视");
        field(form, "件数").setText("2");
        ((View) field(form, "品名").getParent()).findViewById(R.id.ivCalculator).performClick();
        saveWithDistrict(activity, "1004");
        assertEquals("", ((TextView) activity.findViewById(R.id.edShipper)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.edDistrict)).getText().toString());
        // An empty adapter in lvDPM shows that the goods rows were cleared after the save as well.
        assertEquals(0, ((GridView) activity.findViewById(R.id.lvDPM)).getAdapter().getCount());
    }

    @Test
    public void anAgreementThatPricesTheGoodsAtNothingClearsItsDeliveryAndFetchFees() throws Exception {
        // a B/S company whose shippers' agreement prices (客户协议价) are in the system database
        InputMode edition = MenuManager.edition;
        MenuManager.edition = InputMode.BS;
        AppSettings.companyId = "80499";
        // The switch set here takes effect together with the agreement prices written below.
        AppSettings.argConfig.setNewjgtx("1");
        // The system database is saved so it can be put back; the finally block closes whatever
        // database is in imDb at the end and restores this one.
        SqliteHelper systemDb = AppSettings.getInstance().imDb;
        // 张三 pays 5 a kilo to 上海 up to 100 kg, 20 for delivery and 10 for fetching
        Screens.agreementPrices(folder.newFile("system.db"), "张三", "", "上海", "", "全部", "", "重量", 0, 100, "5*W", 20, 10);
        try {
            // the first entry writes the form's fields; 界面设置 then puts 接货费 on it
            Robolectric.buildActivity(KaiDanActivityNew.class, new Intent().putExtra("Title", "开单")).setup();
            AppSettings.getInstance().personDb.getDatabase().execSQL("update OrderAutoField set Selected=1 where Name='接货费'");
            KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                    new Intent().putExtra("Title", "开单")).setup().get();
            View form = activity.getWindow().getDecorView();
            ((TextView) activity.findViewById(R.id.edEsite)).setText("上海");
            ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
            // The handover 送货 makes the delivery fee apply.
            field(form, "交接方式").setText("送货");
            field(form, "重量").setText("30");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The freight comes from the agreement's 5*W at 30 kg, giving 5 × 30 = 150, and the
            // two fees are its flat 20 and 10.
            assertEquals("150 20 10", field(form, "运费").getText() + " " + field(form, "送货费").getText() + " " + field(form, "接货费").getText());
            // the weight taken out again: the agreement comes to nothing, and so do its fees
            field(form, "重量").setText("");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Two spaces and nothing else: all three cells are emptied once the weight is removed.
            assertEquals("  ", field(form, "运费").getText() + " " + field(form, "送货费").getText() + " " + field(form, "接货费").getText());
        } finally {
            // Restored in finally so that a failed assertion does not leave the edition or the
            // database swapped.
            MenuManager.edition = edition;
            AppSettings.getInstance().imDb.close();
            AppSettings.getInstance().imDb = systemDb;
        }
    }

    /** Fills the rest of a bill, with 区/县 天河区, saves it and waits for the next number. */
    private static void saveWithDistrict(KaiDanActivityNew activity, String next) throws Exception {
        // Each id is set to the value at the same index, which gives the site, consignee, pay type
        // 现付 and district 天河区.
        int[] fields = {R.id.edEsite, R.id.edConsignee, R.id.edAcctype, R.id.edDistrict};
        String[] values = {"上海", "李四", "现付", "天河区"};
        for (int i = 0; i < fields.length; i++) ((TextView) activity.findViewById(fields[i])).setText(values[i]);
        field(activity.getWindow().getDecorView(), "件数").setText("1");
        // Idling lets the form's delayed work finish before the save reads the fields.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnSave).performClick();
        // The caller passes the number it expects next. Seeing it in the unit view shows the save
        // succeeded and the form was reset for the next bill.
        TestServer.await(() -> next.equals(((TextView) activity.findViewById(R.id.unit)).getText().toString()));
    }

    @Test
    public void todaysEntryListsTheWaybillsTheUserMade() throws Exception {
        // The seed server is stopped and replaced with one holding two waybills made by different
        // users; the tables that serve created before this test are still in place.
        server.stop();
        server = new TestServer(folder.newFolder("made"), "TYD", "[{\"unit\":\"1001\",\"createby\":\"admin\",\"esite\":\"上海\"},"
                + "{\"unit\":\"1002\",\"createby\":\"clerk\",\"esite\":\"上海\"}]");
        TodayTYDActivity today = Robolectric.buildActivity(TodayTYDActivity.class, new Intent().putExtra("Title", "今日开单")).setup().get();
        ListView list = today.findViewById(R.id.lv);
        // Only one of the two rows is listed, the one whose createby is admin, which the next line
        // confirms by its unit.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("1001", ((Fetch) list.getAdapter().getItem(0)).getUnit());
    }

    @Test
    public void anOfflineBillWithAFractionOfAPieceInAGoodsRowIsNotUploadedWithoutItsPieces() throws Exception {
        // The offline bills' table is created here because serve creates only the field and line
        // tables.
        DbSchema.createKaiDanLXTable(AppSettings.getInstance().personDb.getDatabase());
        KuaiZhao bill = new KuaiZhao();
        bill.setUnit("1001");
        // The bill is marked as having several products, and its qtystr 1.5 is a fraction of a
        // piece.
        bill.setIsdupproduct("1");
        bill.setProductstr("冰箱");
        bill.setQtystr("1.5");
        bill.Create(AppSettings.getInstance().personDb);
        // isLX set to 1 makes the 今日开单 screen work with the bills stored locally, which the upload
        // button sends.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "isLX", 1);
        TodayTYDActivity today = Robolectric.buildActivity(TodayTYDActivity.class, new Intent().putExtra("Title", "今日开单")).setup().get();
        today.findViewById(R.id.tvUpload).performClick();
        // The upload stops with a message starting 件数有误, and the server's stored TYD text never
        // gains the bill's unit.
        TestServer.await(() -> Screens.lastMessage().startsWith("件数有误"));
        assertFalse(server.stored("TYD").contains("1001"));
    }

    @Test
    public void aRequiredSalespersonOnceEnteredLetsTheBillSave() throws Exception {
        // the first 开单 writes the form's fields; 界面设置 then puts 业务员 on it
        open(new Intent().putExtra("Title", "开单"), "1001");
        // The first entry wrote its fields; selecting 业务员 here adds the cell to the next entry's
        // form.
        AppSettings.getInstance().personDb.getDatabase().execSQL("update OrderAutoField set Selected=1 where Name='业务员'");
        AppSettings.argConfig.setSalesPersonRequired(1);
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1002");
        field(activity.getWindow().getDecorView(), "业务员").setText("王五");
        // The save reaches 1003 only if the required salesperson cell passes the check.
        saveWithDistrict(activity, "1003");
    }

    @Test
    public void theIdButtonWithoutASavedBluetoothReaderAsksForOne() throws Exception {
        // The ID setting chooses Bluetooth reading, but no reader has been saved, so pressing the
        // button shows the pairing toast.
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "ScanIDCard", "蓝牙识别");
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1001");
        activity.findViewById(R.id.btnDistinguish).performClick();
        assertEquals("请配对身份识别设备或选择身份识别设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBillPickedFromTodaysEntryBringsItsSplitRebateIntoTheForm() throws Exception {
        server.stop();
        // serve is called again instead of the constructor alone, so the entry's tables are
        // created for the new server as well.
        serve(folder.newFolder("split"), "TYD", "[{\"unit\":\"1001\",\"createby\":\"admin\",\"esite\":\"上海\","
                + "\"acchuikou_yf\":\"30\",\"acchuikou_wf\":\"20\"}]");
        // the company's setting that splits 回扣 into its paid and owed parts
        AppSettings.argConfig.setIsEnableAcczzAndAcchuikou(1);
        // The entry is waited on as 1002, with the server already holding bill 1001.
        KaiDanActivityNew activity = open(new Intent().putExtra("Title", "开单"), "1002");
        activity.findViewById(R.id.llaySet).performClick();
        pick(activity.findViewById(R.id.lvMenu), "今日开单");
        ListView listed = ShadowDialog.getLatestDialog().findViewById(R.id.lvTable);
        TestServer.await(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1);
        // Clicking the listed row loads bill 1001 into the form, which the next await sees in the
        // unit view.
        listed.getAdapter().getView(0, null, listed).findViewById(R.id.rlayMain).performClick();
        View form = activity.getWindow().getDecorView();
        TestServer.await(() -> "1001".equals(((TextView) activity.findViewById(R.id.unit)).getText().toString()));
        // The stored acchuikou_yf 30 and acchuikou_wf 20 land in the paid and owed rebate cells.
        assertEquals("30 20", field(form, "回扣现付").getText() + " " + field(form, "回扣欠付").getText());
    }

    @Test
    public void theSelfHelpEntryTakesTheNextNumberAndTheEntryTheOneAfter() throws Exception {
        SelfHelpActivity selfHelp = Robolectric.buildActivity(SelfHelpActivity.class, new Intent().putExtra("Title", "自助开单")).setup().get();
        // The self-help entry draws from the same numbers, so it takes 1001 and the entry opened
        // after it waits for 1002.
        TestServer.await(() -> "1001".equals(((TextView) selfHelp.findViewById(R.id.unit)).getText().toString()));
        open(new Intent().putExtra("Title", "开单"), "1002");
    }

    @Test
    public void preOrderDefaultsAreSavedAndShownByThePreOrderScreen() throws Exception {
        YuKaiDanDefaultActivity defaults = Robolectric.buildActivity(YuKaiDanDefaultActivity.class,
                new Intent().putExtra("Title", "预开单默认设置")).setup().get();
        ((TextView) defaults.findViewById(R.id.tbESite)).setText("上海");
        ((EditText) defaults.findViewById(R.id.tbqty)).setText("5");
        ((Button) defaults.findViewById(R.id.btnSave)).performClick();
        // The toast says the saved defaults take effect when the entry is opened again, and the
        // screen closes itself.
        assertEquals("保存成功,重新进入开单界面生效...", ShadowToast.getTextOfLatestToast());
        assertTrue(defaults.isFinishing());
        YuKaiDanActivity preOrder = Robolectric.buildActivity(YuKaiDanActivity.class,
                new Intent().putExtra("Title", "预开单")).setup().get();
        assertEquals("上海", ((TextView) preOrder.findViewById(R.id.edEsite)).getText().toString());
        // The pre-order screen reads the saved defaults when it opens, showing the site and the
        // quantity 5.
        assertEquals("5", ((TextView) preOrder.findViewById(R.id.edQty)).getText().toString());
    }

    @Test
    public void olderDefaultsScreenStoresTheDestinationAndPrintChoices() {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tbESite)).setText("上海");
        ((CheckBox) activity.findViewById(R.id.chbhuidanPrint)).setChecked(true);
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        // The site is stored under D_esite, and the ticked box as the int 1 under D_huidanPrint.
        assertEquals("上海", AppSettings.getSetting(activity, "D_esite"));
        assertEquals(1, AppSettings.getInt(activity, "D_huidanPrint", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderAutoEntryTakesTheNextUnitAndTotalsTheEnabledFees() throws Exception {
        // A1 and A2 enable the fees that count toward the total.
        AppSettings.argConfig.setA1(1);
        AppSettings.argConfig.setA2(1);
        KaiDanAutoActivity activity = Robolectric.buildActivity(KaiDanAutoActivity.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        // the cells are numbered in row order: unit 0, acctrans 13, accsend 18, accsafe 20, acctotal 23
        EditText unit = ((LQInputView) activity.findViewById(0)).getEditeView();
        // The first cell is the unit, filled asynchronously from the server with 1001.
        TestServer.await(() -> "1001".equals(unit.getText().toString()));
        ((LQInputView) activity.findViewById(13)).getEditeView().setText("100");
        ((LQInputView) activity.findViewById(20)).getEditeView().setText("2.5");
        // the delivery fee is not enabled (A4) and stays out of the total
        ((LQInputView) activity.findViewById(18)).getEditeView().setText("30");
        // Only enabled fees are added: 100 + 2.5 = 102.5, with the 30 typed into the delivery cell
        // left out.
        assertEquals("102.5", ((LQInputView) activity.findViewById(23)).getEditeView().getText().toString());
    }

    @Test
    public void olderFieldPickerMovesAFeeIntoTheEntryAndSavesItOnLeaving() {
        KaiDanDetailActivity activity = Robolectric.buildActivity(KaiDanDetailActivity.class).setup().get();
        // otherGridView lists the fees that are not yet in the entry, and 代收货款 is its first item.
        GridView other = activity.findViewById(R.id.otherGridView);
        assertEquals("代收货款", ((ChannelItem) other.getAdapter().getItem(0)).getName());
        // populateItems creates the grid's child views so that getChildAt(0) returns a view to
        // click.
        shadowOf(other).populateItems();
        other.performItemClick(other.getChildAt(0), 0, 0);
        // Idling lets the move that the click starts finish before the screen is left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The home item leaves the screen; it sets RESULT_OK and saves the moved fee through
        // ChannelManage.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Fresh ChannelManage instances read the saved state back, with the fee in the user's
        // channels and out of the others.
        assertTrue(names(new ChannelManage(new ChannelDatabaseHelper(activity)).getUserChannel()).contains("代收货款"));
        assertTrue(!names(new ChannelManage(new ChannelDatabaseHelper(activity)).getOtherChannel()).contains("代收货款"));
    }

    @Test
    public void everyFeeMovedIntoTheEntryStaysThereWhenThePickerOpensAgain() {
        KaiDanDetailActivity activity = Robolectric.buildActivity(KaiDanDetailActivity.class).setup().get();
        GridView other = activity.findViewById(R.id.otherGridView);
        // Each pass repopulates and clicks the first remaining item, because every move changes
        // the grid's children. The loop ends once the grid is empty.
        while (other.getAdapter().getCount() > 0) {
            shadowOf(other).populateItems();
            other.performItemClick(other.getChildAt(0), 0, 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Reopening the picker shows whether the moves were saved: the other grid stays empty, and
        // 代收货款 is among the user's channels.
        KaiDanDetailActivity again = Robolectric.buildActivity(KaiDanDetailActivity.class).setup().get();
        assertEquals(0, ((GridView) again.findViewById(R.id.otherGridView)).getAdapter().getCount());
        assertTrue(names(new ChannelManage(new ChannelDatabaseHelper(again)).getUserChannel()).contains("代收货款"));
    }

    @Test
    public void olderFieldSettingsMoveAFeeOutOfTheEntryAndSaveItOnLeaving() {
        KaiDanChildActivity activity = Robolectric.buildActivity(KaiDanChildActivity.class).setup().get();
        GridView user = activity.findViewById(R.id.userGridView);
        // the first three fields stay; the fourth (运费) is moved out
        String moved = ((ChannelItem) user.getAdapter().getItem(3)).getName();
        shadowOf(user).populateItems();
        user.performItemClick(user.getChildAt(3), 3, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // After leaving, the moved field is among the other channels and no longer among the
        // user's.
        assertTrue(!names(new ChannelManage(new ChannelDatabaseHelper(activity)).getUserChannel()).contains(moved));
        assertTrue(names(new ChannelManage(new ChannelDatabaseHelper(activity)).getOtherChannel()).contains(moved));
    }

    @Test
    public void aPickedBillDateGoesIntoADateStyleBillNumber() throws Exception {
        // style 7: date, unit and quantity
        AppSettings.argConfig.setBillnostyle(7);
        // Seven days and an unlocked bill date are set along with the style, so that the picker
        // accepts the day chosen below.
        AppSettings.argConfig.setTyddays(7);
        AppSettings.argConfig.setLockbilldate(0);
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        TestServer.await(() -> "1001".equals(unit.getText().toString()));
        // labBillDate opens the date picker dialog, whose wheels are DatePickerView views.
        activity.findViewById(R.id.labBillDate).performClick();
        // the day wheel of the picker is dragged one row: a day back (on, when it is the 1st)
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        // Collected in the dialog's tree order, so the third wheel is taken as the day.
        collect(picker, DatePickerView.class, wheels);
        View day = wheels.get(2);
        Calendar picked = Calendar.getInstance();
        // On the 1st a day back would leave the month, so the drag moves forward instead. On the
        // 15th step is -1 and the picked day is the 14th; on the 1st step is 1 and it is the 2nd.
        int step = picked.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1;
        picked.add(Calendar.DAY_OF_MONTH, step);
        // a row of the wheel is its smallest text (40 px here) times 2.8; a drag of 1.2 rows moves one
        float row = 40 * 2.8f * 1.2f;
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The finger moves to 300 - step × row: for step -1 that is 434.4, a drag down that goes
        // back a day; for step 1 it is 165.6.
        day.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, 300 - step * row, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 10, 300 - step * row, 0));
        // the wheel settles on its timer, then tells the picker
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<View> texts = new ArrayList<>();
        collect(picker, TextView.class, texts);
        // The OK button is found by its text among all TextViews of the picker and clicked, which
        // hands the chosen date to the entry.
        for (View text : texts) if ("OK".contentEquals(((TextView) text).getText())) text.performClick();
        // The expected number is the picked date as yyyyMMdd, then the unit, then the quantity 0,
        // since no pieces were typed.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(picked.getTime());
        TestServer.await(() -> (date + "-1001-0").equals(((TextView) activity.findViewById(R.id.billno)).getText().toString()));
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // Depth first, parent before children, and the starting view itself is included when it
        // matches.
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** The input of an order-entry field cell, found by its caption. */
    private static EditText field(View view, String caption) {
        // findViewById searches the whole subtree, so an outer group whose first tvTitle carries
        // the caption is answered from there, taking its first edContent, before any child is
        // visited.
        TextView title = view.findViewById(R.id.tvTitle);
        if (title != null && caption.equals(title.getText().toString())) return view.findViewById(R.id.edContent);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are tried in order and the first match wins; a caption found on no cell
                // gives null.
                EditText found = field(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The names keep the items' order, so the tests can check contains on the fee names read back
     * from ChannelManage.
     */
    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : items) names.add(item.getName());
        return names;
    }
}
