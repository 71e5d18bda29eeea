/*
 * Drives the user list and the add-user form under Robolectric against a TestServer that each test
 * builds in its own temporary folder and stops afterwards. addForm opens the list, waits until its
 * rows and AppSettings' user groups have arrived, then clicks add and builds AddUserActivity from
 * the intent the list started. One test fills and submits that form and reads the server's USER
 * store back. Another builds the form directly with an existing user, and a third checks that a
 * missing name stops the submit with a toast.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.item;
import static server.Screens.type;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** Users: the list shows the company's users, and a user added from it is stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * Gives each test a fresh root for the server, so stored data does not carry from one test to
     * the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * Runs after the rule has created the folder, so getRoot is usable here.
     */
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
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when this returns.
        UsersSettingActivity users = Robolectric.buildActivity(UsersSettingActivity.class).setup().get();
        final ListView list = users.findViewById(R.id.lv_usersid);
        // Both conditions matter: rows show the users arrived, and tempUserGroups being set is
        // what the role pickers offer, so clicking add earlier could leave the pickers with
        // nothing to choose.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && AppSettings.getInstance().tempUserGroups != null);
        users.findViewById(R.id.tvAdd).performClick();
        // Under Robolectric the click only records the started intent; building the form from it
        // passes along whatever extras the list put in.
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
        // Index 1 is the second option in each picker; the assertion below shows that this option
        // fills etQxz with 开单员.
        pick(form, R.id.etQxz, 1);
        pick(form, R.id.etQxzPC, 1);
        assertEquals("开单员", ((TextView) form.findViewById(R.id.etQxz)).getText().toString());
        form.findViewById(R.id.btnok).performClick();
        // Saving waits on the server, and the form finishing is the sign that the reply came back.
        TestServer.await(form::isFinishing);
        // Matches the raw stored JSON text, so it relies on the field being written with no spaces
        // around the colon.
        assertTrue(server.stored("USER").contains("\"username\":\"王五\""));
    }

    /** Taps the field and picks the option at this place of the picker it opens (the server's groups for the roles). */
    private static void pick(AddUserActivity form, int field, int option) {
        // The click opens a dialog; getLatestDialog takes the one just shown, and item finds the
        // option at that position in its gridRv list.
        form.findViewById(field).performClick();
        item(ShadowDialog.getLatestDialog().findViewById(R.id.gridRv), option).performClick();
    }

    @Test
    public void anEditedUserShowsItsOwnPost() {
        User user = new User();
        user.setUserid("1009");
        user.setGroupname("开单员");
        user.setZhiwei("司机");
        // Built straight from an intent rather than through addForm: the isupdate extra is the
        // string "1", and the user object supplies the values the form shows.
        AddUserActivity form = Robolectric.buildActivity(AddUserActivity.class,
                new Intent().putExtra("isupdate", "1").putExtra("user", user)).setup().get();
        assertEquals("司机", ((TextView) form.findViewById(R.id.etZW)).getText().toString());
    }

    @Test
    public void aUserWithoutNameIsNotSent() throws Exception {
        AddUserActivity form = addForm();
        type(form, R.id.etUserid, "1009");
        type(form, R.id.etPwd, "Abc12345!");
        // Only the id and password are filled; the toast appears during the click, so no wait is
        // needed, and the form stays open because nothing was sent.
        form.findViewById(R.id.btnok).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
