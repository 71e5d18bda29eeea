/*
 * Checks that the inventory plan screen lists only the plans of this site: of two seeded plans,
 * one at 总部 and one at 广州, only P1 at 总部 appears.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.InventoryPlan;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class InventoryScanPlanActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void listsTheInventoryPlansOfThisSite() throws Exception {
        // Seeds two plans that differ only in their site.
        server = new TestServer(folder.getRoot(), "INVENTORY_PLAN", "["
                + "{\"inoneflag\":\"P1\",\"pktype\":\"全盘\",\"site\":\"总部\"},"
                + "{\"inoneflag\":\"P2\",\"pktype\":\"全盘\",\"site\":\"广州\"}]");
        InventoryScanPlanActivity activity = Robolectric.buildActivity(InventoryScanPlanActivity.class,
                new Intent().putExtra("Title", "盘库")).setup().get();
        final ListView list = activity.findViewById(R.id.lv);
        // Loading is asynchronous, so the test waits for exactly one row.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("P1", ((InventoryPlan) list.getAdapter().getItem(0)).getInoneflag());
    }
}
