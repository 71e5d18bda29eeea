/*
 * Tests saving a permission group's rights against a TestServer seeded with one group under
 * GROUPS. The static pickAndSaveGroup helper takes the screen class as a parameter. It waits for
 * the group picker dialog, selects the only row and checks the shown name and id. It then saves
 * and waits until the server's GPGS data holds the group id.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.widget.SearchSingleDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** Permissions: a permission group is picked from the server's groups and its permissions are saved. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedGroupsPermissionsAreSaved() throws Exception {
        server = new TestServer(folder.getRoot(), "GROUPS", "[{\"groupid\":\"3\",\"groupname\":\"调度员\"}]");
        pickAndSaveGroup(RoleSettingActivity.class, server, "3", "调度员");
        // The success toast arrives after the server has replied, so the test waits for it before
        // reading the stored data.
        TestServer.await(() -> "保存用户权限成功,重启程序生效...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.stored("GPGS").contains("调度员"));
    }

    /** Opens the screen, picks the server's one group and saves its permissions on the server. */
    public static void pickAndSaveGroup(Class<? extends Activity> screen, TestServer server, String id, String name) throws Exception {
        Activity roles = Robolectric.buildActivity(screen).setup().get();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SearchSingleDialog);
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.gridRv);
        // The dialog's RecyclerView is measured and laid out by hand, because its rows only exist
        // as child views after layout; a 1000 by 1000 box is enough for the one row.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 1000);
        groups.getChildAt(0).performClick();
        // The label shows the name followed by the id in parentheses, for example 调度员(权限编号：3) for
        // the seeded group.
        assertEquals(name + "(权限编号：" + id + ")", ((TextView) roles.findViewById(R.id.labRoleName)).getText().toString());

        roles.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestServer.await(() -> server.stored("GPGS").contains("\"groupid\":\"" + id + "\""));
    }
}
