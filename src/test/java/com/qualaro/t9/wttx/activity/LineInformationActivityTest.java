/*
 * Checks the route screen when its first load fails: the server is stopped before the activity
 * opens, the failure message is confirmed, and pressing save must raise no toast.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertNull;
import static server.Screens.lastMessage;
import static server.Screens.press;

import android.content.Intent;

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

/** WuTong routes: saving when the saved routes could not be loaded. */
@RunWith(RobolectricTestRunner.class)
public class LineInformationActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void saveAfterTheRoutesFailedToLoadSendsNothing() throws Exception {
        server = new TestServer(folder.getRoot(), "LINE_INFO", "[]");
        // the server is out of reach when the screen loads its routes
        server.stop();
        LineInformationActivity lines = Robolectric.buildActivity(LineInformationActivity.class,
                new Intent().putExtra("Title", "线路信息")).setup().get();
        // The failed load is expected to surface as a message, and the test waits for it before
        // pressing its confirm button.
        TestServer.await(() -> !lastMessage().isEmpty());
        press("确定");
        lines.findViewById(R.id.saveLineInfoBtn).performClick();
        // A null latest toast means the save click produced neither a success nor a failure
        // notice.
        assertNull(ShadowToast.getLatestToast());
    }
}
