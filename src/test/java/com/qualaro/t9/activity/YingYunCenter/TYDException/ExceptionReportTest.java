/*
 * Runs the exception report forms end to end against a TestServer seeded with one row under "TYD".
 * A scan result is fed back to the form, the form looks the code up and fills in the waybill, the
 * fields are typed in, and the save button sends the report. Each test then checks what the server
 * stored under the report's table. The seeded row, the scanned code "Y1" and the stored table name
 * must therefore agree.
 */
package com.qualaro.t9.activity.YingYunCenter.TYDException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.widget.UiDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.TestServer;

/** The exception report forms (ExceptionActivity): a scanned waybill is looked up, the report is sent. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Each test builds it with its own seed rows, and stopServer stops it after every test. The
     * null check covers a test that failed before building it.
     */
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void questionGoodsReportOfAScannedWaybillIsStored() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", "[{\"unit\":\"Y1\",\"billno\":\"H1\",\"bsite\":\"总部\","
                + "\"esite\":\"上海\",\"product\":\"电器\",\"qty\":\"5\",\"package\":\"纸箱\"}]");
        final QuestionGoodActivity activity = Robolectric.buildActivity(QuestionGoodActivity.class,
                new Intent().putExtra("Title", ExceptionMangerActivity.titles[2])).setup().visible().get();
        ShadowActivity screen = shadowOf(activity);
        // The scan menu item starts an activity for a result; receiveResult answers that request
        // with "Y1" in the "result" extra, as a scanner would.
        screen.clickMenuItem(R.id.action_Scan);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "Y1"));
        final EditText qty = activity.findViewById(R.id.tbQty);
        // The quantity field showing the seeded "5" signals that the lookup has come back, so the
        // bill info assertion after it can run.
        TestServer.await(() -> "5".equals(qty.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.labBillInfo)).getText().toString().contains("H1"));
        ((EditText) activity.findViewById(R.id.tbReciveDpt)).setText("上海");
        ((EditText) activity.findViewById(R.id.tbType)).setText("遗失");
        ((EditText) activity.findViewById(R.id.tbName)).setText("部分遗失");
        ((EditText) activity.findViewById(R.id.tbRemark)).setText("少一箱");
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> server.stored("TYD_QUESTION").contains("\"Y1\""));
        assertTrue(server.stored("TYD_QUESTION").contains("部分遗失"));
        // The success text is looked for in the labMessage of any shown UiDialog, not in a toast,
        // and the wait lasts until one such dialog carries it.
        TestServer.await(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof UiDialog && "上报成功！".equals(((TextView) shown.findViewById(R.id.labMessage)).getText().toString()))
                    return true;
            return false;
        });
    }

    @Test
    public void claimWithoutDamagedPiecesRatesTheDamageByWeight() throws Exception {
        server = new TestServer(folder.getRoot(), "TYD", "[{\"unit\":\"Y1\",\"billno\":\"H1\",\"bsite\":\"总部\","
                + "\"esite\":\"上海\",\"product\":\"电器\",\"qty\":\"5\",\"weight\":\"40\",\"volumn\":\"2\",\"package\":\"纸箱\"}]");
        final ClaimAplyActivity activity = Robolectric.buildActivity(ClaimAplyActivity.class,
                new Intent().putExtra("Title", ExceptionMangerActivity.titles[0])).setup().visible().get();
        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.action_Scan);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "Y1"));
        final TextView info = activity.findViewById(R.id.labBillInfo);
        TestServer.await(() -> info.getText().toString().contains("H1"));
        ((EditText) activity.findViewById(R.id.tbType)).setText("货损");
        ((EditText) activity.findViewById(R.id.tbName)).setText("破损");
        ((EditText) activity.findViewById(R.id.tbbadweight)).setText("10");
        ((EditText) activity.findViewById(R.id.tbRemark)).setText("外箱压坏");
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> server.stored("TYD_LOSS").contains("\"Y1\""));
        // No damaged piece count is typed, so the rate comes from weight: the bad weight 10 over
        // the seeded weight 40 gives 10 / 40 = 0.25, stored as the string "0.25".
        assertTrue(server.stored("TYD_LOSS").contains("\"badpercent\":\"0.25\""));
    }
}
