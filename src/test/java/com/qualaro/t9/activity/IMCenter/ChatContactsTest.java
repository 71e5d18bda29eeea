/*
 * Checks the chat contact screen, which builds its lists from the chat login reply, using a
 * TestServer seeded with two IM_FRIEND rows. The server is created inside the test rather than in
 * a Before method, and the After method stops it.
 */
package com.qualaro.t9.activity.IMCenter;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.im.Ety_User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The chat contacts come from the chat login at the stand-in server: colleagues by site, friends, service. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theColleaguesFriendsAndServiceAreListed() throws Exception {
        // Of these rows only the first, with owner 10001, is expected in FriendsList.
        server = new TestServer(folder.getRoot(), "IM_FRIEND", "[{\"owner\":\"10001\",\"CompanyID\":\"20002\",\"CompanyName\":\"友商物流\",\"WebID\":\"长沙\",\"UserID\":9,\"UserKey\":\"zhao\",\"UserName\":\"zhao\"},"
                + "{\"owner\":\"30003\",\"CompanyID\":\"40004\",\"CompanyName\":\"别家\",\"WebID\":\"南宁\",\"UserID\":10,\"UserKey\":\"qian\",\"UserName\":\"qian\"}]");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ExpandableListView colleagues = friends.findViewById(R.id.expandableLv);
        TestServer.await(() -> colleagues.getExpandableListAdapter() != null);
        // The login user, the colleagues and the service user named below appear nowhere in the
        // IM_FRIEND rows; they come from the server's login data.
        assertEquals("admin", friends.imUser.UserName);
        // Three site groups are expected, the second holding two colleagues with clerk first.
        assertEquals(3, colleagues.getExpandableListAdapter().getGroupCount());
        assertEquals(2, colleagues.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("clerk", ((Ety_User) colleagues.getExpandableListAdapter().getChild(1, 0)).UserName);
        assertEquals(1, friends.userLogin.FriendsList.size());
        assertEquals("友商物流", friends.userLogin.FriendsList.get(0).CompanyName);
        assertEquals("kefu", friends.userLogin.LQCompany.WebList.get(0).UserList.get(0).UserKey);
    }
}
