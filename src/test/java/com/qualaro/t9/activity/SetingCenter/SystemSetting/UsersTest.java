package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.content.Intent;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** Users: the list shows the company's users, and a user added from it is stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the user list, waits for the stored users and groups, and opens the add form from it. */
    private AddUserActivity addForm() throws Exception {
        UsersSettingActivity users = Robolectric.buildActivity(UsersSettingActivity.class).setup().get();
        final ListView list = users.findViewById(R.id.lv_usersid);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && AppSettings.getInstance().tempUserGroups != null);
        users.findViewById(R.id.tvAdd).performClick();
        Intent add = shadowOf(users).getNextStartedActivity();
        return Robolectric.buildActivity(AddUserActivity.class, add).setup().get();
    }

    @Test
    public void anAddedUserIsStored() throws Exception {
        final AddUserActivity form = addForm();
        type(form, R.id.etUserid, "1009");
        type(form, R.id.etPwd, "Abc12345!");
        type(form, R.id.etUserName, "王五");
        type(form, R.id.etSite, "总部");
        type(form, R.id.etWebSite, "总部");
        type(form, R.id.etQxz, "超级管理员");
        type(form, R.id.etQxzPC, "超级管理员");
        type(form, R.id.etQxbh, "888");
        type(form, R.id.etQxbhPC, "888");
        form.findViewById(R.id.btnok).performClick();
        TestServer.await(form::isFinishing);
        assertTrue(server.stored("USER").contains("\"username\":\"王五\""));
    }

    @Test
    public void aUserWithoutNameIsNotSent() throws Exception {
        AddUserActivity form = addForm();
        type(form, R.id.etUserid, "1009");
        type(form, R.id.etPwd, "Abc12345!");
        form.findViewById(R.id.btnok).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
