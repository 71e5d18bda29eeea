/*
 * Checks that the receipt manager's two grids are filled from the MenuManager receipt menus. The
 * receipt data screen loads the single seeded HUIDAN row, and after that row is selected,
 * confirming must report success by toast.
 */
package com.qualaro.t9.activity.HomeCenter.Receipt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter2;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** 签单管理 shows the receipt steps; a step is sent for the chosen waybills' receipts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // One receipt row is seeded, so the data screen's table must hold exactly one row.
        server = new TestServer(folder.getRoot(), "HUIDAN", "[{\"unit\":\"3001\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReceiptMenuShowsTheReceiptSteps() {
        QianDanManagerActivity activity = Robolectric.buildActivity(QianDanManagerActivity.class).setup().get();
        MenuAdapter2 steps = (MenuAdapter2) ((RecyclerView) activity.findViewById(R.id.gvMain)).getAdapter();
        MenuAdapter2 cancels = (MenuAdapter2) ((RecyclerView) activity.findViewById(R.id.gvMain2)).getAdapter();
        // The first grid's items must equal the first receipt menu group, and the second grid must
        // begin with the cancel-sign-off screen.
        assertEquals(MenuManager.getInstance().getReceiptMenus().get(0), steps.items);
        assertEquals(QuXiaoQianShouActivity.class, cancels.items.get(0).ClassObj);
    }

    @Test
    public void aStepIsSentForTheChosenReceipts() throws Exception {
        // The step is taken from the screen's "Title" extra.
        HuidanDataActivity activity = Robolectric.buildActivity(HuidanDataActivity.class,
                new Intent().putExtra("Title", "回单签收")).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == 1);
        // The row is selected by its unit value before confirming, so the step is sent for that
        // waybill.
        table.selectRowByField("unit", "3001", true);
        // The confirm button sits inside the table widget, so it is found through the table.
        table.findViewById(R.id.btnConfirm).performClick();
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
