/*
 * Checks the OA centre against an APPLY_MAIN table seeded with two requests from different sites.
 * The list must show only one of them. Paying it through the confirm dialog must remove it from
 * the list and store its payment state. The details screen gets the first stored request through
 * its intent. Approving it with a typed opinion must finish the screen with RESULT_OK and store a
 * submission that names the next approver.
 */
package com.qualaro.t9.activity.HomeCenter.OAFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.OAFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** The OA centre lists the site's requests; one is paid from the list, one is approved in its details. */
@RunWith(RobolectricTestRunner.class)
public class OAFlowScreensTest {

    /**
     * A fresh folder for each test keeps the stored APPLY_MAIN rows from leaking between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The two requests differ in site and approval line, and the list test expects only one of
        // them to be shown.
        server = new TestServer(folder.getRoot(), "APPLY_MAIN",
                "[{\"mid\":\"11\",\"title\":\"差旅报销\",\"webid\":\"总部\",\"state\":\"待审核：经理\",\"appline\":\"主管-经理-财务\"},"
                        + "{\"mid\":\"12\",\"title\":\"采购\",\"webid\":\"广州\",\"state\":\"待审核：主管\",\"appline\":\"主管-经理\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSitesRequestIsPaidFromTheList() throws Exception {
        OAFlowActivity activity = Robolectric.buildActivity(OAFlowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.aoFlowRv);
        TestServer.await(() -> list.getAdapter() != null);
        // The count is read once the adapter exists, so the filtering must already be done when
        // the adapter is set.
        assertEquals(1, list.getAdapter().getItemCount());

        item(list, 0).findViewById(R.id.paymentTv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        // Once the payment is confirmed the row must leave the list, and the stored first request
        // must be marked paid.
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("已付款", JSON.parseArray(server.stored("APPLY_MAIN")).getJSONObject(0).getString("fkstate"));
    }

    @Test
    public void approvingSendsTheNextStepAndReturns() throws Exception {
        // The request is read back from the server table, so the details show the first seeded
        // row. Its approval line has one more step after the current one.
        OAFlow flow = JSON.parseArray(server.stored("APPLY_MAIN"), OAFlow.class).get(0);
        OAFlowDetailsActivity activity = Robolectric.buildActivity(OAFlowDetailsActivity.class,
                new Intent().putExtra("OAFlow", flow).putExtra("position", 0)).setup().get();
        assertEquals("差旅报销", ((TextView) activity.findViewById(R.id.flowTitleTv)).getText().toString());

        activity.findViewById(R.id.oaAdoptBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // findEdit returns null when the dialog has no EditText, in which case this call throws a
        // NullPointerException.
        findEdit(root).setText("同意");
        clickText(root, "确定");
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String stored = server.stored("SUBMIT"); // USP_ADD_SUBMIT_APPLY_APP_V3: the stand-in reads the entity up to "_APP"
        // The step after the current one in the approval line must appear in the submission,
        // together with the typed opinion.
        assertTrue(stored, stored.contains("提交:财务") && stored.contains("同意"));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if the
     * tree holds none.
     */
    private static EditText findEdit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
