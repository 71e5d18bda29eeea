package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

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

import server.TestServer;

/** The X9 edition's main screen (the login of the seed's X9 company 10002 opens it): the user's rights, then its four tabs. */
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
        server = new TestServer(folder.getRoot(), "GROUPS", "[{\"groupid\":\"888\",\"tag\":\"app_1\",\"flag\":\"1\"},"
                + "{\"groupid\":\"888\",\"tag\":\"app_2\",\"flag\":\"1\"},{\"groupid\":\"2\",\"tag\":\"app_1\",\"flag\":\"1\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etCompanyID, "10002");
        type(login, R.id.etUserName, "admin");
        type(login, R.id.etPassword, "Admin123");
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.await(login::isFinishing);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(X9MainActivity.class.getName(), opened.getComponent().getClassName());
        X9MainActivity main = Robolectric.buildActivity(X9MainActivity.class, opened).setup().get();
        ViewPager pages = main.findViewById(R.id.view_content);
        TestServer.await(() -> pages.getAdapter() != null);
        assertEquals(2, AppSettings.getInstance().getUserGroups().size());
        assertEquals(4, pages.getAdapter().getCount());
        main.findViewById(R.id.labInfo3).performClick();
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void aNewSubAccountIsSavedAndShowsInTheList() throws Exception {
        server = new TestServer(folder.getRoot(), "USERINFO", "[{\"id\":\"1\",\"is_admin\":\"1\",\"user_name\":\"小王\",\"groupname\":\"管理员\"}]");
        UserMangerActivity users = Robolectric.buildActivity(UserMangerActivity.class).setup().get();
        android.widget.ListView list = users.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        org.robolectric.Shadows.shadowOf(users).clickMenuItem(R.id.action_save);
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.etPhone)).setText("13800000013");
        ((android.widget.EditText) add.findViewById(R.id.etName)).setText("小张");
        ((android.widget.EditText) add.findViewById(R.id.etPw)).setText("Abc12345");
        java.util.ArrayList<android.view.View> save = new java.util.ArrayList<>();
        add.getWindow().getDecorView().findViewsWithText(save, "保存", android.view.View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("小张", com.alibaba.fastjson.JSON.parseArray(server.stored("USERINFO")).getJSONObject(1).getString("user_name"));
    }
}
