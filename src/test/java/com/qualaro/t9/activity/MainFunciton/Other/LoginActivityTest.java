/*
 * Drives the app's start-up and main-screen flows end to end under Robolectric against a
 * StandInServer that is started fresh for each test and whose port becomes the app's base URL
 * through a system property. Most tests reach the main screen through openMainScreen, which chains
 * openLoginScreen, submit and the intent the login starts. They then find a tab page with tab and
 * a list row with row or tapRow, and assert on the next started activity, dialog or toast. Server
 * replies arrive on other threads, so await idles the main looper and polls until a condition
 * yields a value. Setup clears the cached sites, webs and vehicles, and teardown clears the
 * MenuManager menus, so no test relies on singleton state left by an earlier one.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.showsDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialManagementActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.activity.IMCenter.ChatToFriendsActivity;
import com.qualaro.t9.activity.IMCenter.MessageAssistantActivity;
import com.qualaro.t9.activity.MainFunciton.HomeControl;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.activity.MainFunciton.OperateControl2;
import com.qualaro.t9.activity.MainFunciton.SettingControl;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.TableLoginLogActivity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.SendGoodsRecordNewActivity;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.service.LQIMService;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import server.Screens;
import server.StandInServer;

/**
 * The start of the program against the stand-in server: Welcome, the login form and the main
 * screen behind the annual-fee check, run the way the app joins them. Also how to start the
 * program here: mvn test -Dtest=LoginActivityTest#startChainReachesMainScreenBehindExpiredFeeCheck
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Holds the server's data files, including the ARG.json that the SMS test rewrites; JUnit
     * deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Replaced in smsCheckAtLoginRefusesAWrongCode, so teardown stops whichever instance is
     * current at the end.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port; the value start returns is put into the base
        // URL on the next line.
        server = new StandInServer(data.getRoot(), 0);
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.start());
        // Grants the storage, location, camera and phone-state permissions to the test application
        // before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Clearing the cached base data means baseDataLoaded can only turn true once this test's
        // own login has loaded sites, webs and vehicles again.
        AppSettings.getInstance().setSites(null);
        AppSettings.getInstance().setWebs(null);
        AppSettings.getInstance().setVehicles(null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Removing the property leaves the next test's setup to point the app at its own server's
        // port.
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
        // The menus of a login stay in the MenuManager singleton; later tests start without them.
        MenuManager.getInstance().clearMenus();
        MenuManager.getInstance().menuData = null;
    }

    /** Idles the main looper until the condition gives a value (replies arrive on other threads). */
    private static <T> T await(Supplier<T> condition) throws InterruptedException {
        // The deadline is 15 s from the first call; each round idles the looper, checks the
        // condition and sleeps 20 ms, so there are at most about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Any non-null value other than Boolean.FALSE ends the wait, so a started Intent or
            // true both count, while null and false keep it polling.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the return below it is never reached and only
        // satisfies the method's return type.
        fail("timed out");
        return null;
    }

    /** The launcher prepares the databases and opens the login screen 3 s later. */
    private LoginActivity openLoginScreen() throws InterruptedException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The login intent is started only after a delay, so it is awaited instead of read right
        // after setup.
        Intent login = await(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录页", login.getStringExtra("Title"));
        // The login screen is built from the launcher's own intent so that it receives the Title
        // extra checked just above.
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** SyncManager.loadAllData's replies have arrived. */
    private static boolean baseDataLoaded() {
        AppSettings settings = AppSettings.getInstance();
        // Four sites, four webs and one vehicle are the counts the loaded replies must give;
        // because setup cleared these lists, a stale cache cannot satisfy this.
        return settings.getSites().size() == 4 && settings.getWebs().size() == 4 && settings.getVehicles().size() == 1;
    }

    /**
     * An empty string leaves a field blank; emptyUserNameIsRefusedBeforeAnyRequest uses this for
     * the user name.
     */
    private static void submit(LoginActivity login, String company, String user, String password) {
        ((EditText) login.findViewById(R.id.etCompanyID)).setText(company);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** The row of a tab's list that shows this name (the list laid out tall enough to hold every row). */
    private static View row(ViewGroup tab, int listId, int labelId, String name) {
        RecyclerView list = tab.findViewById(listId);
        // A RecyclerView only creates children for rows that fit, so measuring it at exactly 1080
        // by 20000 pixels and laying it out makes every row a child the loop can search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(labelId);
            // contentEquals compares the label's CharSequence, so styled text still matches the
            // plain name; the first match wins, and null means no row shows the name.
            if (label != null && name.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Shows the tab of this label and taps the row of the tab's list that shows this name. */
    private static void tapRow(MainFunctionActivity main, int tabLabel, Class<?> tab, int listId, int labelId, String name) {
        main.findViewById(tabLabel).performClick();
        // Idling runs the tab switch and any pending list updates before the row lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // row returns null when no row matches, and that surfaces here as a NullPointerException
        // instead of an assertion message.
        row(tab(main, tab), listId, labelId, name).performClick();
    }

    /** The main screen, opened as the login of admin opens it. */
    private MainFunctionActivity openMainScreen() throws InterruptedException {
        LoginActivity login = openLoginScreen();
        // These credentials lead straight to the main screen, unlike the driver account with
        // 123456, which the server sends to the password screen first.
        submit(login, "10001", "admin", "Admin123");
        Intent mainIntent = await(() -> shadowOf(login).getNextStartedActivity());
        // The main screen is built from the intent the login started, so it gets whatever extras
        // the login put on it.
        return Robolectric.buildActivity(MainFunctionActivity.class, mainIntent).setup().get();
    }

    /** The tab page of this type in the main screen's pager. */
    private static ViewGroup tab(MainFunctionActivity main, Class<?> type) {
        // Only pages the ViewPager currently holds as children are searched; a page it has not
        // created yet gives null.
        ViewGroup pager = main.findViewById(R.id.view_content);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (type.isInstance(pager.getChildAt(i))) return (ViewGroup) pager.getChildAt(i);
        return null;
    }

    @Test
    public void startChainReachesMainScreenBehindExpiredFeeCheck() throws Exception {
        LoginActivity login = openLoginScreen();
        submit(login, "10001", "admin", "Admin123");

        // By the time the main intent is seen, the login has finished itself, saved the user,
        // company ID and AutoLogin flag, and filled the operation menus.
        Intent main = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainFunctionActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("admin", AppSettings.getInstance().getCurrentUser().getUsername());
        assertEquals("10001", ManYunBaoConstValues.getInstance().getCustomID());
        assertTrue(AppSettings.getBoolean(login, "AutoLogin", false));
        assertFalse(MenuManager.getInstance().operationMenuItems.isEmpty());
        // The base data can arrive after the main intent, so it is awaited on its own before the
        // main screen is built.
        await(LoginActivityTest::baseDataLoaded);

        // The annual-fee dialog is only awaited once the main screen is built; the test name marks
        // the fee as expired.
        Robolectric.buildActivity(MainFunctionActivity.class, main).setup();
        await(() -> showsDialog("年费到期，点确定后退出系统!"));
    }

    @Test
    public void operationTileOpensTheScreenOfItsMenuCode() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // a record screen (记录查询), shown among the other operations
        tapRow(main, R.id.labInfo1, OperateControl2.class, R.id.recyclerView, R.id.labName, "发货库存");

        // The row's menu code decides which screen opens; this one is SendGoodsRecordNewActivity,
        // and it receives the row's name as its Title extra.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SendGoodsRecordNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("发货库存", opened.getStringExtra("Title"));
    }

    @Test
    public void homeShowsTheServersBanners() throws Exception {
        MainFunctionActivity main = openMainScreen();

        ViewPager banners = tab(main, HomeControl.class).findViewById(R.id.view_Show);
        // the seed's two banners, not the four the home falls back to
        await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // The absence of a toast about a missing BANNERInFo procedure shows the banner request was
        // answered rather than refused.
        assertFalse(ShadowToast.showedToast("找不到存储过程 'BANNERInFo'。"));
    }

    @Test
    public void aChatMessageFromAnotherUserReachesTheLoggedInUser() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // The main screen may start other services first, so the loop skips them until
        // LQIMService; if that service was never started, getNextStartedService gives null and the
        // loop throws.
        Intent im = shadowOf(main).getNextStartedService();
        while (!LQIMService.class.getName().equals(im.getComponent().getClassName())) im = shadowOf(main).getNextStartedService();
        // Robolectric does not run started services by itself, so create and startCommand (flags
        // 0, start id 1) drive the service's lifecycle here.
        ServiceController<LQIMService> service = Robolectric.buildService(LQIMService.class, im).create().startCommand(0, 1);
        // The finally block destroys the service even when an assertion fails, so it does not
        // outlive the test.
        try {
            // the users as the chat login gives them: company, site, login name
            Ety_User admin = chatUser("总部", 1001, "admin"), clerk = chatUser("广州", 1002, "clerk");
            // Each chat screen gets the other user as ChatTo and its own user as Mine; both stay
            // open so the clerk's message can be seen arriving on admin's side.
            ChatToFriendsActivity adminsChat = Robolectric.buildActivity(ChatToFriendsActivity.class,
                    new Intent().putExtra("ChatTo", clerk).putExtra("Mine", admin)).setup().get();
            ChatToFriendsActivity clerksChat = Robolectric.buildActivity(ChatToFriendsActivity.class,
                    new Intent().putExtra("ChatTo", admin).putExtra("Mine", clerk)).setup().get();
            ((EditText) clerksChat.findViewById(R.id.messageInputEt)).setText("货到了");
            clerksChat.findViewById(R.id.messageSendTv).performClick();
            // Idling runs the posted main-thread work before the message counts are read.
            shadowOf(Looper.getMainLooper()).idle();

            // Admin's chat must hold exactly the one message the clerk sent, and the message
            // assistant must list one conversation.
            assertEquals(1, ((RecyclerView) adminsChat.findViewById(R.id.rcyData)).getAdapter().getItemCount());
            RecyclerView conversations = Robolectric.buildActivity(MessageAssistantActivity.class).setup().get().findViewById(R.id.rcyData);
            assertEquals(1, conversations.getAdapter().getItemCount());
        } finally {
            service.destroy();
        }
    }

    /**
     * Builds a chat user with the company fields shared by both users; UserKey repeats the login
     * name.
     */
    private static Ety_User chatUser(String web, long id, String name) {
        Ety_User user = new Ety_User();
        user.CompanyID = "10001";
        user.CompanyName = "示例物流";
        user.WebID = web;
        user.UserID = id;
        user.UserName = name;
        user.UserKey = name;
        return user;
    }

    @Test
    public void theFinanceTileOfTheHomeTabOpensItsGridOfFinanceScreens() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // The finance tile sits in the home tab's gv list, and row lays that list out so the tile
        // is found even when it is off screen.
        row(tab(main, HomeControl.class), R.id.gv, R.id.labName, "财务管理").performClick();
        Intent finance = shadowOf(main).getNextStartedActivity();
        assertEquals(FinancialManagementActivity.class.getName(), finance.getComponent().getClassName());

        FinancialManagementActivity grid = Robolectric.buildActivity(FinancialManagementActivity.class, finance).setup().get();
        // android.R.id.content is the root that holds the activity's layout, and it gives row the
        // ViewGroup it needs to find the recyclerView list.
        row((ViewGroup) grid.findViewById(android.R.id.content), R.id.recyclerView, R.id.labName, "现付核销").performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(FinancialTableActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("现付核销", opened.getStringExtra("Title"));
    }

    @Test
    public void theLoginLogOfTheSettingsTabListsTheLogin() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // shown as the company's settings (show_crash) allow
        tapRow(main, R.id.labInfo4, SettingControl.class, R.id.lv, R.id.labMenuName, "登录日志");
        // The log screen is built from the intent the settings row started.
        Activity log = Robolectric.buildActivity(TableLoginLogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The log screen opens a dialog first, and the test confirms it with labOK before waiting
        // for rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        UITable table = log.findViewById(R.id.lltable);
        await(() -> table.getRows() != null && table.getRows().size() == 1);
        // Each row's Tag holds its JSON object, and the single row must name admin, the user who
        // just logged in.
        assertEquals("admin", ((JSONObject) table.getRows().get(0).Tag).getString("username"));
    }

    @Test
    public void aRowCountTooLongForANumberIsIgnoredByTheSettingsTab() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // The current span count is remembered twice over: the dialog's field is found by showing
        // this value, and the value must survive the entry.
        int count = AppSettings.spanCount;
        tapRow(main, R.id.labInfo4, SettingControl.class, R.id.lv, R.id.labMenuName, "选择对话框单行显示设置");
        ((EditText) Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), count + "")).setText("123456789012");
        Screens.press("确定");
        // 123456789012 is beyond the int maximum of 2147483647, so the span count must stay
        // unchanged instead of overflowing or failing.
        assertEquals(count, AppSettings.spanCount);
    }

    @Test
    public void switchingUserEndsAutoLoginAndOpensTheForm() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // This entry's text sits in labMenuName2, not labMenuName, so the row lookup uses that id.
        tapRow(main, R.id.labInfo4, SettingControl.class, R.id.lv, R.id.labMenuName2, "切换登录用户");
        await(() -> showsDialog("确定切换登录用户吗？"));
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.llbottom);
        // The last child of the dialog's button bar is taken as the confirming button.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The default is true here, so a false result proves AutoLogin was written as false and is
        // not merely missing.
        assertFalse(AppSettings.getBoolean(main, "AutoLogin", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void siteSwitchIsRefusedWhileTheFeeIsExpired() throws Exception {
        MainFunctionActivity main = openMainScreen();
        // The fee dialog is awaited first, so the expired state is known before the switch is
        // tried.
        await(() -> showsDialog("年费到期，点确定后退出系统!"));

        boolean[] switched = {false};
        // The callback flags a completed switch, and it must not run while the fee is expired.
        main.changeLoginSite("广州", () -> switched[0] = true);
        await(() -> showsDialog("年费到期，无法切换站点!"));
        assertFalse(switched[0]);
    }

    @Test
    public void weakPasswordIsResetBeforeTheMainScreen() throws Exception {
        LoginActivity login = openLoginScreen();
        submit(login, "10001", "driver", "123456");
        // For this account the server's reply opens PasswordActivity with type 1 instead of the
        // main screen.
        Intent reset = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("type", 0));

        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, reset).setup().get();
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText("123456");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("Driver2024");
        ((EditText) screen.findViewById(R.id.etPasswordAgain)).setText("Driver2024");
        screen.findViewById(R.id.btnok).performClick();
        await(() -> showsDialog("密码重置成功,请重新登录"));
        Dialog done = ShadowDialog.getLatestDialog();
        ViewGroup buttons = done.findViewById(R.id.llbottom);
        // The last button of the success dialog sends the user back to the login form with
        // AutoLogin switched off.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppSettings.getBoolean(screen, "AutoLogin", true));
        // A fresh login screen without an intent; the new password must now reach the main screen
        // directly.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(again, "10001", "driver", "Driver2024");
        assertEquals(MainFunctionActivity.class.getName(), await(() -> shadowOf(again).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void smsCheckAtLoginRefusesAWrongCode() throws Exception {
        // The company turns the SMS check at login on (arg.LoginVerify).
        server.stop();
        // The rewritten ARG.json turns LoginVerify on for the company, and a new server is then
        // started over the same folder.
        Files.write(new File(data.getRoot(), "ARG.json").toPath(),
                "[{\"version\":\"T9\",\"yewuyuans\":\"\",\"LoginVerify\":1}]".getBytes(StandardCharsets.UTF_8));
        // The new server replaces the field so that teardown stops it, and the base URL moves to
        // its port.
        server = new StandInServer(data.getRoot(), 0);
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.start());

        LoginActivity login = openLoginScreen();
        submit(login, "10001", "admin", "Admin123");
        // The check opens above the main screen (the last started comes first here).
        Intent check = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(SmsPinCodeActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(MainFunctionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        SmsPinCodeActivity screen = Robolectric.buildActivity(SmsPinCodeActivity.class, check).setup().get();
        ((EditText) screen.findViewById(R.id.tbPinNumber)).setText("0000");
        screen.findViewById(R.id.btnOK).performClick();
        assertEquals("输入短信验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = openLoginScreen();
        submit(login, "10001", "admin", "wrong-password");

        // The dialog shows the server's own message, while no screen is started and the login
        // stays open.
        await(() -> showsDialog("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLoginScreen();
        submit(login, "10001", "", "Admin123");
        // No server reply is involved, so one idle is enough for the toast, which comes before any
        // request is sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入用户账号！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void expiredTokenLeadsBackToLogin() throws Exception {
        LoginActivity login = openLoginScreen();
        submit(login, "10001", "admin", "Admin123");
        Intent mainIntent = await(() -> shadowOf(login).getNextStartedActivity());
        await(LoginActivityTest::baseDataLoaded);

        // Expiring the sessions after login makes the main screen's first requests fail on the
        // token, and that must send it back to the login and finish it.
        server.expireSessions();
        Activity main = Robolectric.buildActivity(MainFunctionActivity.class, mainIntent).setup().get();
        Intent back = await(() -> shadowOf(main).getNextStartedActivity());
        // The component is checked first, so an intent without one fails here with a clear message
        // instead of a NullPointerException.
        assertNotNull(back.getComponent());
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
