/*
 * Checks that the subscription screen loads the seeded routes and shows how many of its five slots
 * are in use.
 */
package com.qualaro.t9.wttx.activity;

import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.TestServer;

/** WuTong route subscription: the user's subscribed routes are loaded and counted against the five allowed. */
@RunWith(RobolectricTestRunner.class)
public class LineSubscribeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theUsersSubscribedRoutesAreCounted() throws Exception {
        // Three routes are seeded under one tms_code: two with username admin and one with another
        // user.
        server = new TestServer(folder.getRoot(), "SUBSCRIBE", "["
                + "{\"tms_code\":\"10001\",\"username\":\"admin\",\"sendprovince\":\"广东\",\"sendcity\":\"广州\",\"arrivedprovince\":\"湖南\",\"arrivedcity\":\"长沙\"},"
                + "{\"tms_code\":\"10001\",\"username\":\"admin\",\"sendprovince\":\"广东\",\"sendcity\":\"深圳\",\"arrivedprovince\":\"江西\",\"arrivedcity\":\"南昌\"},"
                + "{\"tms_code\":\"10001\",\"username\":\"clerk\",\"sendprovince\":\"广东\",\"sendcity\":\"佛山\",\"arrivedprovince\":\"广西\",\"arrivedcity\":\"南宁\"}]");
        LineSubscribeActivity lines = Robolectric.buildActivity(LineSubscribeActivity.class).setup().get();
        final TextView count = lines.findViewById(R.id.subscribeNumberTv);
        // The expected 2/5 matches the two admin rows, so the other user's row must not be
        // counted; five is the limit shown after the slash.
        TestServer.await(() -> "2/5".equals(count.getText().toString()));
    }
}
