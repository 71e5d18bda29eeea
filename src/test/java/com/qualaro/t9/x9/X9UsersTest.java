/*
 * Drives the X9 sub-account screen against a test server seeded with USERINFO rows. Each test
 * builds the activity and waits until the list adapter holds the seeded rows, then filters or
 * edits through the UI. Server replies are handled through the main looper, so every check that
 * depends on them is polled with TestServer.await rather than read once.
 */
package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.TestServer;

/** X9 edition: the sub-accounts of the company are listed and filtered by name, role or phone, and edited. */
@RunWith(RobolectricTestRunner.class)
public class X9UsersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSubAccountsAreListedAndFiltered() throws Exception {
        server = new TestServer(folder.getRoot(), "USERINFO", "["
                + "{\"id\":\"1\",\"is_admin\":\"0\",\"user_name\":\"小王\",\"groupname\":\"签收员\",\"user_account\":\"13800000011\"},"
                + "{\"id\":\"2\",\"is_admin\":\"1\",\"user_name\":\"小李\",\"groupname\":\"管理员\",\"user_account\":\"13800000012\"}]");
        UserMangerActivity users = Robolectric.buildActivity(UserMangerActivity.class).setup().get();
        final ListView list = users.findViewById(R.id.lv);
        // The list fills only after the server's reply is handled, so the row count is polled
        // until both seeded accounts are there.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        ((EditText) users.findViewById(R.id.etUnit)).setText("签收");
        // Of the two rows only 小王's group 签收员 contains 签收; no name, phone or 管理员 matches, so the
        // filter leaves one row.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anEditedSubAccountShowsItsNewNameInTheList() throws Exception {
        server = new TestServer(folder.getRoot(), "USERINFO", "[{\"id\":\"1\",\"is_admin\":\"0\",\"user_name\":\"小王\","
                + "\"groupname\":\"签收员\",\"group_id\":\"2\",\"user_account\":\"13800000011\",\"user_pwd\":\"Abc12345\"}]");
        UserMangerActivity users = Robolectric.buildActivity(UserMangerActivity.class).setup().get();
        final ListView list = users.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // The edit control sits in the row view, so a row view is built from the adapter and its
        // editorLl1 is clicked, which is expected to open the edit dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.editorLl1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etName)).setText("小赵");
        java.util.ArrayList<View> save = new java.util.ArrayList<>();
        // The save button is found by its label 保存 in the dialog's view tree.
        edit.getWindow().getDecorView().findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        // The new name shows only after the save has gone through the server, so a freshly built
        // row view is polled until its name reads 小赵.
        TestServer.await(() -> "小赵".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvname)).getText().toString()));
    }
}
