/*
 * Tests the site list screen: one site is seeded, the add button appends a blank entry, and saving
 * is expected to stop on that entry's empty name.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** WuTong sites: the company's sites are loaded, and a new one is not sent without its name. */
@RunWith(RobolectricTestRunner.class)
public class WebInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewSiteWithoutNameIsNotSent() throws Exception {
        server = new TestServer(folder.getRoot(), "NET_INFO", "[{\"net_name\":\"广州网点\",\"pro\":\"广东\","
                + "\"city\":\"广州\",\"area\":\"白云\",\"street\":\"\",\"addr\":\"机场路1号\",\"contact\":\"张三\","
                + "\"contact_phone\":\"020-12345678\",\"contact_mobile\":\"\",\"lat\":\"23.1\",\"lon\":\"113.2\"}]");
        WebInfoDetailActivity sites = Robolectric.buildActivity(WebInfoDetailActivity.class).setup().get();
        final RecyclerView list = sites.findViewById(R.id.rlv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        sites.findViewById(R.id.addWebLl).performClick();
        // The add click appends a row at once, taking the count from one to two with no server
        // round trip.
        assertEquals(2, list.getAdapter().getItemCount());
        sites.findViewById(R.id.saveWebInfoBtn).performClick();
        // The message names entry 2, the blank one just added, by its one-based position.
        assertEquals("请输入2 网点名称...", ShadowToast.getTextOfLatestToast());
        // The stored sites must hold no record with an empty net_name, so the blank entry never
        // reached the server.
        assertEquals(-1, server.stored("NET_INFO").indexOf("\"net_name\":\"\""));
    }
}
