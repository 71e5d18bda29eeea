/*
 * Tests of the main screen reached by logging in to company 10002: the login and the rights read
 * from GROUPS, the board's figures for a chosen date range, the change-password dialog and the
 * sub-account list. mainOfTheX9Admin is shared with SignForTest and sets the company id, logs in
 * through the server and waits until the tabs are wired.
 */
package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.awaitMessage;
import static server.Screens.press;
import static server.Screens.text;
import static server.Screens.type;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.LoginActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.TestServer;

/** The X9 edition's main screen (the login of the seed's X9 company 10002 opens it): the user's rights, its four tabs, 看板 and 修改密码. */
@RunWith(RobolectricTestRunner.class)
public class X9MainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
        // The menus of a login stay in the MenuManager singleton; later tests start without them.
        MenuManager.getInstance().clearMenus();
        MenuManager.getInstance().menuData = null;
    }

    @Test
    public void theX9CompanysLoginOpensThisScreenWithTheUsersRightsAndItsTabsOpenTheirPages() throws Exception {
        // Three group rows are seeded: two with groupid 888 and one with groupid 2.
        server = new TestServer(folder.getRoot(), "GROUPS", "[{\"groupid\":\"888\",\"tag\":\"app_1\",\"flag\":\"1\"},"
                + "{\"groupid\":\"888\",\"tag\":\"app_2\",\"flag\":\"1\"},{\"groupid\":\"2\",\"tag\":\"app_1\",\"flag\":\"1\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login goes through the LoginActivity form rather than server.login, so the test can
        // see which activity it starts.
        type(login, R.id.etCompanyID, "10002");
        type(login, R.id.etUserName, "admin");
        type(login, R.id.etPassword, "Admin123");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes once it has started the next activity, whose Intent is then
        // checked and reused to build the main screen.
        TestServer.await(login::isFinishing);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(X9MainActivity.class.getName(), opened.getComponent().getClassName());
        X9MainActivity main = Robolectric.buildActivity(X9MainActivity.class, opened).setup().get();
        ViewPager pages = main.findViewById(R.id.view_content);
        TestServer.await(() -> pages.getAdapter() != null);
        // Two user groups are expected, matching the two rows with groupid 888.
        assertEquals(2, AppSettings.getInstance().getUserGroups().size());
        // Four pages, one per tab; labInfo3 selects the last one, index 3.
        assertEquals(4, pages.getAdapter().getCount());
        main.findViewById(R.id.labInfo3).performClick();
        assertEquals(3, pages.getCurrentItem());
    }

    /** The main screen of the seed's X9 admin (company 10002), once its groups have answered and its pages stand. */
    static X9MainActivity mainOfTheX9Admin(TestServer server) throws Exception {
        // The company id is set before logging in, so the login and the screen use company 10002.
        AppSettings.companyId = "10002";
        server.login("admin", "Admin123");
        X9MainActivity main = Robolectric.buildActivity(X9MainActivity.class).setup().get();
        // A click listener on labMenu1 is taken as the sign that the groups have answered and the
        // pages stand.
        TestServer.await(() -> main.findViewById(R.id.labMenu1).hasOnClickListeners());
        return main;
    }

    @Test
    public void theBoardCountsAndSumsTheOrdersSentInTheRangeChosen() throws Exception {
        server = new TestServer(folder.getRoot());
        X9MainActivity main = mainOfTheX9Admin(server);
        // labInfo2 opens the board tab.
        main.findViewById(R.id.labInfo2).performClick();
        // Today's figures first, as the board opens with them.
        TestServer.await(() -> text(main, R.id.labAccNum).endsWith("单"));
        // The date label opens a range dialog; both ends are typed in and confirmed.
        main.findViewById(R.id.labDate).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.tbStartDate)).setText("2026-12-01");
        ((TextView) range.findViewById(R.id.tbEndDate)).setText("2026-12-31");
        range.findViewById(R.id.labOK).performClick();
        // The seed's three orders of December: one received (提付 50), two to receive (80, 120) sent on the 16th.
        TestServer.await(() -> "250元".equals(text(main, R.id.labAccarrivedall)));
        // The 250 awaited above is 50 + 80 + 120; labAccarriveding holds only the received order's
        // 50.
        assertEquals("50元", text(main, R.id.labAccarriveding));
        assertEquals("1", text(main, R.id.labNum));
        assertEquals("2", text(main, R.id.labNum4));
        assertEquals("4单", text(main, R.id.labAccNum));
        BarChart perDay = main.findViewById(R.id.lineChart_yye);
        // One bar per day of the 31-day range; the tallest is 200, the 80 and 120 sent on the same
        // day added together.
        assertEquals(31, perDay.getData().getEntryCount());
        assertEquals(200f, perDay.getData().getYMax(), 0.01f);
    }

    @Test
    public void aNewPasswordIsTakenByTheNextLoginOnlyWhenBothEntriesAgree() throws Exception {
        server = new TestServer(folder.getRoot());
        X9MainActivity main = mainOfTheX9Admin(server);
        // Opens the password dialog, whose three fields are the original, new and repeated
        // password.
        ViewGroup fields = passwordFields(main);
        ((TextView) fields.getChildAt(0)).setText("Admin123");
        ((TextView) fields.getChildAt(1)).setText("New12345");
        ((TextView) fields.getChildAt(2)).setText("New12346");
        // New12345 and New12346 differ, so the first press is refused with a mismatch toast.
        press("确定");
        assertEquals("再次输入的密码与新密码不一致...", ShadowToast.getTextOfLatestToast());
        ((TextView) fields.getChildAt(2)).setText("New12345");
        press("确定");
        awaitMessage("密码修改成功，重启程序生效...");
        // Logging in with the new password and getting user 4001 shows the change was stored.
        server.login("admin", "New12345");
        assertEquals("4001", AppSettings.getInstance().getCurrentUser().getUserid());
    }

    @Test
    public void aWrongOriginalPasswordLeavesThePasswordAsItWas() throws Exception {
        server = new TestServer(folder.getRoot());
        X9MainActivity main = mainOfTheX9Admin(server);
        ViewGroup fields = passwordFields(main);
        ((TextView) fields.getChildAt(0)).setText("Wrong123");
        ((TextView) fields.getChildAt(1)).setText("New12345");
        ((TextView) fields.getChildAt(2)).setText("New12345");
        // The original password is wrong, so afterwards the old password must still log in.
        press("确定");
        awaitMessage("原密码不正确，密码未修改...");
        server.login("admin", "Admin123");
        assertEquals("4001", AppSettings.getInstance().getCurrentUser().getUserid());
    }

    @Test
    public void aNewSubAccountIsSavedAndShowsInTheList() throws Exception {
        // One existing account is seeded, so the list starts at one row.
        server = new TestServer(folder.getRoot(), "USERINFO", "[{\"id\":\"1\",\"is_admin\":\"1\",\"user_name\":\"小王\",\"groupname\":\"管理员\"}]");
        UserMangerActivity users = Robolectric.buildActivity(UserMangerActivity.class).setup().get();
        android.widget.ListView list = users.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // The action_save menu item opens the add-account dialog.
        org.robolectric.Shadows.shadowOf(users).clickMenuItem(R.id.action_save);
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.etPhone)).setText("13800000013");
        ((android.widget.EditText) add.findViewById(R.id.etName)).setText("小张");
        ((android.widget.EditText) add.findViewById(R.id.etPw)).setText("Abc12345");
        java.util.ArrayList<android.view.View> save = new java.util.ArrayList<>();
        // The save button is found by its text within the dialog's window, as the test looks it up
        // by no id.
        add.getWindow().getDecorView().findViewsWithText(save, "保存", android.view.View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        // The new account is stored after the seeded one, at index 1.
        assertEquals("小张", com.alibaba.fastjson.JSON.parseArray(server.stored("USERINFO")).getJSONObject(1).getString("user_name"));
    }

    /** Opens 修改密码 from the settings tab's menu: its original, new and repeated password fields. */
    private static ViewGroup passwordFields(X9MainActivity main) {
        main.findViewById(R.id.labInfo3).performClick();
        ListView menu = main.findViewById(R.id.lv);
        // Scans the settings menu for the item whose name entry is 修改密码 and clicks it.
        for (int i = 0; i < menu.getCount(); i++)
            if ("修改密码".equals(((Map<?, ?>) menu.getItemAtPosition(i)).get("name"))) menu.performItemClick(null, i, i);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.llContent);
        // The three password fields sit in the last child of llContent.
        ViewGroup fields = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return fields;
    }

}
