package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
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

/** X9 edition permissions: the picked group's permissions are saved through the older API. */
@RunWith(RobolectricTestRunner.class)
public class X9RolesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedGroupsPermissionsAreSaved() throws Exception {
        server = new SettingsServer(folder.getRoot(), "GROUPS", "[{\"groupid\":\"5\",\"groupname\":\"签收员\"}]");
        X9RoleActivity roles = Robolectric.buildActivity(X9RoleActivity.class).setup().get();
        SettingsServer.await(() -> ShadowDialog.getLatestDialog() instanceof SearchSingleDialog);
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.gridRv);
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 1000);
        groups.getChildAt(0).performClick();
        assertEquals("签收员(权限编号：5)", ((TextView) roles.findViewById(R.id.labRoleName)).getText().toString());

        roles.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        SettingsServer.await(() -> server.stored("GPGS").contains("\"groupid\":\"5\""));
    }
}
