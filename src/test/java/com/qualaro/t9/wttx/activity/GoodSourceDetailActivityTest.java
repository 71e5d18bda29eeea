/*
 * Opens the goods detail screen while the TestServer holds back its answers, then taps the
 * add-line area. It checks that no add-line dialog was created, since the detail had not arrived.
 * After the held block ends, the test waits until the product text shows 配件, confirming the detail
 * then loads.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertNull;
import static server.Screens.text;

import android.content.Intent;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.model.wt_Good;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** WuTong goods source detail: the add-line area before the detail has arrived. */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAddLineAreaTappedBeforeTheDetailArrivesDoesNothing() throws Exception {
        // Answers keyed HY, HY_TABLE1 and HY_TABLE2: one good with its cargo, and two empty
        // tables.
        server = new TestServer(folder.getRoot(), "HY", "[{\"gid\":\"G1\",\"cargo\":\"配件\",\"openid\":\"10001-admin\"}]",
                "HY_TABLE1", "[]", "HY_TABLE2", "[]");
        wt_Good good = new wt_Good();
        good.setGid("G1");
        final GoodSourceDetailActivity[] detail = new GoodSourceDetailActivity[1];
        // Runs the block with answers paused, so the click lands before any detail is loaded.
        server.holdingAnswers(() -> {
            detail[0] = Robolectric.buildActivity(GoodSourceDetailActivity.class,
                    new Intent().putExtra("Goods", good).putExtra("state", "0")).setup().get();
            detail[0].findViewById(R.id.addLineLl).performClick();
        });
        // The dialog field is read directly; null means the tap created nothing.
        assertNull(detail[0].addLineDialog);
        // Once answers flow, await polls until the product text shows the cargo from the HY
        // answer.
        TestServer.await(() -> "配件".equals(text(detail[0], R.id.tvProduct)));
    }
}
