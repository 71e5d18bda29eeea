/*
 * Starts a test server whose GROUPS entity holds one group, then passes the X9 roles screen to the
 * shared RolesTest.pickAndSaveGroup routine, which picks that group by its id and name and saves
 * its permissions.
 */
package com.qualaro.t9.x9;

import com.qualaro.t9.activity.SetingCenter.SystemSetting.RolesTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.TestServer;

/** X9 edition permissions: the picked group's permissions are saved through the older API. */
@RunWith(RobolectricTestRunner.class)
public class X9RolesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * Each test creates its own server, so stopping it afterwards frees its port and clears the
     * server URL properties.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedGroupsPermissionsAreSaved() throws Exception {
        server = new TestServer(folder.getRoot(), "GROUPS", "[{\"groupid\":\"5\",\"groupname\":\"签收员\"}]");
        RolesTest.pickAndSaveGroup(X9RoleActivity.class, server, "5", "签收员");
    }
}
