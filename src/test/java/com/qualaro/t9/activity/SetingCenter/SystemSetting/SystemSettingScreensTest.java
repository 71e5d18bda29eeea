/*
 * Drives the system settings screens with Robolectric, several against a TestServer that a test
 * creates only when it needs one. The tests change shared static state: AppSettings.userList,
 * AppSettings.argConfig, saved Bluetooth settings and MenuManager's extra items. tearDown stops
 * any server, puts back the captured user list and empties the extra items. Helpers find edit
 * boxes in a dialog, tap a dialog button by its text, build a user at one site, and pair two
 * Bluetooth devices; BluetoothPrinterTest reuses the package-visible bonded helper. Dialog tests
 * read the latest dialog after each click, so a dialog must be open before its fields are filled.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.withText;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage.SingleDayImageActivity;
import com.qualaro.t9.adapter.SettingMenuAdapter;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DateChoice;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import server.TestServer;

/**
 * System settings screens: base data sync, freight total rule, operation records and number
 * ranges, printer connection and LAN printers, menu layout, a day's images.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null in tests that need no server, which is why tearDown checks it before stopping.
     */
    private TestServer server;
    /**
     * Captured at construction, so tearDown can restore the list that some tests replace.
     */
    private final ArrayList<User> users = AppSettings.userList;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        AppSettings.userList = users;
        MenuManager.getInstance().extraItems.clear();
    }

    /**
     * Walks the view tree depth-first and adds each EditText in child order, so index 0 is the
     * first box met in the dialog's views.
     */
    private static void editTexts(View view, ArrayList<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), found);
    }

    /**
     * Finds the view showing that text in the most recent dialog's window and clicks it.
     */
    private static void tapInLatestDialog(String button) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void syncingTheSitesKeepsTheServersSitesLocally() throws Exception {
        server = new TestServer(folder.getRoot());
        // Makes sure the Site table exists before the screen syncs into it.
        DbSchema.createSiteTable(AppSettings.getInstance().personDb.getDatabase());
        Activity params = Robolectric.buildActivity(BaseParamsActivity.class, new Intent().putExtra("Title", "基础数据")).setup().get();
        params.findViewById(R.id.iv_site).performClick();
        // Confirms the update in the dialog opened by the site icon.
        tapInLatestDialog("更新");
        // The sync finishes after the click returns, so the test waits until the table holds four
        // rows.
        TestServer.await(() -> AppSettings.getInstance().personDb.queryToJson("SELECT * FROM Site").size() == 4);
        // getSites is expected to read the same four rows back.
        assertEquals(4, AppSettings.getInstance().getSites().size());
    }

    @Test
    public void syncingTheSitesMakesAMissingSiteTable() throws Exception {
        server = new TestServer(folder.getRoot());
        // Drops the table, so the sync itself must create it before inserting.
        AppSettings.getInstance().personDb.dropTable("Site");
        Activity params = Robolectric.buildActivity(BaseParamsActivity.class, new Intent().putExtra("Title", "基础数据")).setup().get();
        params.findViewById(R.id.iv_site).performClick();
        tapInLatestDialog("更新");
        TestServer.await(() -> AppSettings.getInstance().personDb.queryToJson("SELECT * FROM Site").size() == 4);
    }

    @Test
    public void theFreightTotalRuleShowsAndKeepsTheChosenParts() {
        Arg arg = new Arg();
        // A1 set to 1 is what makes the transport checkbox start checked, as the first assertion
        // below expects.
        arg.setA1(1);
        AppSettings.argConfig = arg;
        TotalMoneyActivity total = Robolectric.buildActivity(TotalMoneyActivity.class, new Intent().putExtra("Title", "总运费计算设置")).setup().get();
        CheckBox transport = total.findViewById(R.id.chkacctrans);
        assertTrue(transport.isChecked());
        // Unchecks transport, then ticks chkaccsafe with 0.3 in tbaccsafe.
        transport.setChecked(false);
        ((CheckBox) total.findViewById(R.id.chkaccsafe)).setChecked(true);
        ((EditText) total.findViewById(R.id.tbaccsafe)).setText("0.3");
        // Saving writes into the same Arg object held in argConfig, so the local reference shows
        // the new values: A1 0, A2 1 and the 0.3 rate.
        shadowOf(total).clickMenuItem(R.id.action_save);
        assertEquals(0, arg.getA1());
        assertEquals(1, arg.getA2());
        assertEquals(0.3f, arg.getAccsaferate(), 0.0001f);
    }

    /**
     * Builds a user with only id, name and the login site set.
     */
    private static User user(String id, String name) {
        User user = new User();
        user.setUserid(id);
        user.setUsername(name);
        user.setLoginsite("总部");
        return user;
    }

    @Test
    public void aUsersSerialRangeIsSavedOnTheServer() throws Exception {
        server = new TestServer(folder.getRoot());
        // A one-user list, so the table has exactly one row.
        AppSettings.userList = new ArrayList<>(Collections.singletonList(user("1002", "clerk")));
        LXOperRecordActivity ranges = Robolectric.buildActivity(LXOperRecordActivity.class, new Intent().putExtra("Title", "单号区间段")).setup().get();
        UITable table = ranges.findViewById(R.id.lltable);
        assertEquals(1, table.getRows().size());
        // Clicking the first cell of that row opens the range dialog.
        table.onCellClick(0, 0, table.getRows().get(0), table.getRows().get(0).getCell(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<EditText> boxes = new ArrayList<>();
        // The dialog's boxes are found by walking its views; the first takes the minimum and the
        // second the maximum.
        editTexts(dialog.getWindow().getDecorView(), boxes);
        boxes.get(0).setText("100");
        boxes.get(1).setText("105");
        // 100 to 105 is refused as too small, and the same boxes are then edited again in the
        // dialog.
        tapInLatestDialog("确定");
        assertEquals("区间段过小，无法保存...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        boxes.get(1).setText("200");
        tapInLatestDialog("确定");
        // With 100 to 200 the range is accepted, and the server's USER data holds the new maximum
        // as a string.
        TestServer.await(() -> server.stored("USER").contains("\"serialnummax\":\"200\""));
    }

    @Test
    public void aUserOpensItsSiteRangesAndAnAddedRangeIsSaved() throws Exception {
        server = new TestServer(folder.getRoot());
        AppSettings.userList = new ArrayList<>(Collections.singletonList(user("1002", "clerk")));
        Activity users = Robolectric.buildActivity(LXUserOperRecordActivity.class).setup().get();
        UITable table = users.findViewById(R.id.lltable);
        // Clicking the user's row starts the site range screen with the User in the user extra.
        table.onCellClick(0, 0, table.getRows().get(0), table.getRows().get(0).getCell(0));
        Intent opened = shadowOf(users).getNextStartedActivity();
        assertEquals("1002", ((User) opened.getSerializableExtra("user")).getUserid());

        // Reuses the captured intent to build that screen, so it receives the same user.
        LXSiteOperRecordActivity sections = Robolectric.buildActivity(LXSiteOperRecordActivity.class, opened).setup().get();
        // The add menu item opens the range dialog that is filled below.
        shadowOf(sections).clickMenuItem(R.id.action_add);
        Dialog range = ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.tbBsite)).setText("广州");
        ((TextView) range.findViewById(R.id.tbEsite)).setText("上海");
        ((TextView) range.findViewById(R.id.tbSerialnummin)).setText("1000");
        ((TextView) range.findViewById(R.id.tbSerialnummax)).setText("2000");
        range.findViewById(R.id.labOK).performClick();
        // The added range shows in the table before the server save is checked.
        assertEquals(1, ((UITable) sections.findViewById(R.id.lltable)).getRows().size());
        TestServer.await(() -> server.stored("USER").contains("lineSectionJson"));
        // The USER data is a JSON array. Its second record carries lineSectionJson, a JSON string
        // of ranges that is parsed a second time.
        JSONArray saved = JSON.parseArray(JSON.parseArray(server.stored("USER")).getJSONObject(1).getString("lineSectionJson"));
        assertEquals("上海", saved.getJSONObject(0).getString("esite"));
        assertEquals(2000, saved.getJSONObject(0).getIntValue("serialnummax"));
    }

    /** Bluetooth on, with two devices paired: 00:11:22:33:44:55 named first, 00:11:22:33:44:66 named second. */
    static void bonded(String first, String second) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice one = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(one).setName(first);
        BluetoothDevice two = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(two).setName(second);
        shadowOf(adapter).setBondedDevices(new HashSet<>(java.util.Arrays.asList(one, two)));
    }

    @Test
    public void theConnectionStateListsOnlyTheChosenPrinters() {
        // Only the waybill printer name is saved, and it matches the first paired device.
        AppSettings.saveValue(org.robolectric.RuntimeEnvironment.getApplication(), "TYDDeviceName", "QR-386A");
        // The second paired device has a name no setting refers to, so it must be left out of the
        // list.
        bonded("QR-386A", "耳机");
        Activity state = Robolectric.buildActivity(BluetoothConnectionActivity.class, new Intent().putExtra("Title", "蓝牙打印机连接状态")).setup().get();
        ListView list = state.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.labAddress)).getText().toString());
        // Nothing has connected in this test, so the row shows the not-connected state.
        assertEquals("未连接", ((TextView) row.findViewById(R.id.labState)).getText().toString());
    }

    @Test
    public void aLanWaybillPrinterIsSetWithItsAddressAndType() {
        BuleToothAndPrintSettingActivity settings = Robolectric.buildActivity(BuleToothAndPrintSettingActivity.class,
                new Intent().putExtra("Title", "蓝牙及打印相关设置").putExtra("NoteCount", 7)).setup().get();
        SettingMenuAdapter menu = (SettingMenuAdapter) ((RecyclerView) settings.findViewById(R.id.lv)).getAdapter();
        // Finds the row by its name rather than a fixed index, so adding or reordering menu rows
        // does not break the test.
        int row = 0;
        while (!menu.menuItems.get(row).Name.equals("局域网托运单打印机设置")) row++;
        // Calls onItemClick directly with the position found.
        settings.onItemClick(null, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_address)).setText("192.168.1.20");
        ((EditText) dialog.findViewById(R.id.et_port)).setText("9100");
        // Confirming applies the address and port; the type is expected to be ESC without being
        // set in the dialog.
        tapInLatestDialog("确定");
        assertEquals("192.168.1.20", AppSettings.netTydPrinterIp);
        assertEquals(9100, AppSettings.netTydPrinterPort);
        assertEquals("ESC", AppSettings.netTydPrinterType);
        // The row's NameInfo is updated to show the new address.
        assertEquals("192.168.1.20", menu.menuItems.get(row).NameInfo);
    }

    @Test
    public void aMenuTappedInTheShownGridIsStoredHidden() throws Exception {
        // The menus are written to a fresh local database, so the save can be read back with SQL.
        AppSettings.getInstance().openLocalDb(new File(folder.getRoot(), "person.db").getPath());
        DbSchema.createFunctionMenuTable(AppSettings.getInstance().personDb.getDatabase());
        for (String name : new String[]{"提货", "配载"}) {
            MenuItem item = new MenuItem();
            item.Name = name;
            item.Visibility = 1;
            item.Resource = R.mipmap.icon_set_more;
            item.IsEnable = 1;
            // Create stores each menu in the FuncitonMenu table, and the same item is also added
            // to the extra items the screen shows.
            item.Create(AppSettings.getInstance().personDb);
            MenuManager.getInstance().extraItems.add(item);
        }
        MenuSettingActivity settings = Robolectric.buildActivity(MenuSettingActivity.class, new Intent().putExtra("Title", "显示菜单设置")).setup().get();
        GridView shown = settings.findViewById(R.id.gv_show);
        // Tapping position 0 hides 提货.
        shown.performItemClick(null, 0, 0);
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Ordering by M_Index checks the saved order: the shown 配载 first, then the hidden 提货 with
        // Visibility 0.
        JSONArray stored = AppSettings.getInstance().personDb.queryToJson("SELECT Name, Visibility, M_Index FROM FuncitonMenu ORDER BY M_Index");
        assertEquals("配载", stored.getJSONObject(0).getString("Name"));
        assertEquals("提货", stored.getJSONObject(1).getString("Name"));
        assertEquals(0, stored.getJSONObject(1).getIntValue("Visibility"));
    }

    @Test
    public void aDaysImagesAreListedAndAllChosenWhileManaging() {
        // The day is linked under its month and the month under its year. The title asserted below
        // keeps the year's text and uses only the numbers of month and day, joined by dashes.
        DateChoice year = new DateChoice("2026年");
        DateChoice month = new DateChoice("12月");
        DateChoice day = new DateChoice("16日");
        year.addItem(month);
        month.addItem(day);
        SingleDayImageActivity images = Robolectric.buildActivity(SingleDayImageActivity.class,
                new Intent().putExtra("DateChoice", day)).setup().get();
        assertEquals("2026年-12-16", ((TextView) images.findViewById(R.id.leftTitleTv)).getText().toString());
        RecyclerView list = images.findViewById(R.id.imageRv);
        assertEquals(20, list.getAdapter().getItemCount());
        images.findViewById(R.id.rightLl).performClick();
        assertEquals(View.VISIBLE, images.findViewById(R.id.choiceBottomRl).getVisibility());
        // Chooses all items while managing; leaving manage mode afterwards must reset the header
        // label and hide the bar.
        images.findViewById(R.id.allChoiceLl).performClick();
        images.findViewById(R.id.rightLl).performClick();
        assertEquals("管理", ((TextView) images.findViewById(R.id.rightTv)).getText().toString());
        // Asserting not VISIBLE accepts either GONE or INVISIBLE.
        assertFalse(images.findViewById(R.id.choiceBottomRl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFeedbackIsKeptByTheServer() throws Exception {
        server = new TestServer(folder.getRoot());
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class, new Intent().putExtra("Title", "帮助与反馈")).setup().get();
        ((EditText) help.findViewById(R.id.tbContent)).setText("希望增加夜间模式");
        help.findViewById(R.id.btnOk).performClick();
        // Waits for the thank-you toast, which comes after the submission has gone out.
        TestServer.await(() -> "提交成功，感谢您的建议与反馈...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The first FEEDBACK record holds the typed text and the sending user's name.
        assertEquals("希望增加夜间模式", JSON.parseArray(server.stored("FEEDBACK")).getJSONObject(0).getString("content"));
        assertEquals("admin", JSON.parseArray(server.stored("FEEDBACK")).getJSONObject(0).getString("username"));
    }
}
