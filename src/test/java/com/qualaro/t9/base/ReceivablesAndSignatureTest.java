/*
 * Drives the receivables screens and the signature screen under Robolectric against a TestServer
 * that each test starts fresh. startServer hands the server the key TYD and two bills built from
 * one template: unit 1001 with an empty webid, and unit 1002 with webid 深圳. stopServer shuts the
 * server down after each test. The payment tests open a screen with a UnitStr, a PayType and
 * sometimes an AccType extra. They wait for the amount label to fill, then press create or read
 * the dialogs and toasts. The signature tests feed touch events to the SignView and press OK.
 */
package com.qualaro.t9.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.SignView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Screens;
import server.TestServer;

/** Receiving payment for waybills (the pay service can't be had: no mobile pay is open) and signature capture. */
@RunWith(RobolectricTestRunner.class)
public class ReceivablesAndSignatureTest {

    /**
     * One bill as JSON, with a %s slot for its webid. accnow is 50, accarrived 30 and accdaishou
     * 200, while accback and accmonth are 0; the amounts asserted below come from these values.
     */
    private static final String BILL = "{\"unit\":\"1001\",\"bsite\":\"广州\",\"middlesite\":\"\",\"esite\":\"上海\","
            + "\"shipper\":\"张三\",\"consignee\":\"李四\",\"acctype\":\"现付\",\"accnow\":50,\"accarrived\":30,"
            + "\"accdaishou\":200,\"accback\":0,\"accmonth\":0,\"webid\":\"%s\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Both bills are formatted separately from the same template. The replace call changes
        // only the second copy, to unit 1002 with webid 深圳, so the two bills differ only in unit
        // and webid.
        server = new TestServer(folder.newFolder("server"), "TYD",
                "[" + String.format(BILL, "") + "," + String.format(BILL, "深圳").replace("1001", "1002") + "]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void receivablesTotalsTheArrivedAndCollectedAmountsOfTheWaybill() throws Exception {
        ReceivablesActivity activity = Robolectric.buildActivity(ReceivablesActivity.class,
                new Intent().putExtra("UnitStr", "1001")).setup().get();
        TextView total = activity.findViewById(R.id.labTotal);
        // The label fills only after the bill arrives, so the test waits for any text before
        // comparing.
        TestServer.await(() -> total.getText().length() > 0);
        // 230.00 is accarrived 30 plus accdaishou 200 from the template; accnow 50 is left out.
        // 共1票 counts the single bill.
        assertEquals("230.00 共1票", total.getText().toString());
    }

    @Test
    public void cashReceiptAfterOrderEntryLoadsTheBillAndSaysMobilePayIsNotOpen() throws Exception {
        // as the order entry opens it after saving a cash bill
        ReceivablesNewActivity activity = Robolectric.buildActivity(ReceivablesNewActivity.class,
                new Intent().putExtra("UnitStr", "1001@").putExtra("PayType", 0)).setup().get();
        // The not-open notice already exists as the latest dialog right after setup, before the
        // test waits for the bill.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂未开通示例移动支付"));
        TextView total = activity.findViewById(R.id.labAcctotal);
        TestServer.await(() -> total.getText().length() > 0);
        // PayType 0 shows the bill's accnow of 50 with two decimals, and the type label shows the
        // bill's own acctype.
        assertEquals("¥:50.00", total.getText().toString());
        assertEquals("现付", ((TextView) activity.findViewById(R.id.labType)).getText().toString());
        // its call button dials the service line it shows
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话").performClick();
        // The dialog's 拨打电话 button starts an activity whose data is the tel: number. The shadow
        // records this start instead of performing it.
        assertEquals("tel:400-555-0100", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCollectionCodeIsMadeAndThePayServiceStandInAnswersUnpaid() throws Exception {
        // Sets a member id on the global config before the screen opens; only this test does so
        // before pressing create.
        AppSettings.argConfig.setMEMBERID("M10001");
        ActivityController<ReceivablesNewActivity> controller = Robolectric.buildActivity(ReceivablesNewActivity.class,
                new Intent().putExtra("UnitStr", "1001@").putExtra("PayType", 0)).setup();
        ReceivablesNewActivity activity = controller.get();
        TextView total = activity.findViewById(R.id.labAcctotal);
        TestServer.await(() -> total.getText().length() > 0);
        activity.findViewById(R.id.btnCreate).performClick();
        TextView result = activity.findViewById(R.id.labResult);
        TestServer.await(() -> result.getText().toString().equals("正在等待支付结果，请勿进行其它操作..."));
        // After the waiting text appears, a 300 ms pause and an always-true await give any pay
        // status answer time to land on the main thread.
        Thread.sleep(300);
        TestServer.await(() -> true);
        // The label still shows the waiting message, so no answer marked the bill paid.
        assertEquals("正在等待支付结果，请勿进行其它操作...", result.getText().toString());
        // Ends the activity before the next test starts its own server.
        controller.destroy();
    }

    @Test
    public void nothingDueAsksNoPaymentCode() throws Exception {
        // as the arrival screens open it: the return-receipt fee of this bill is 0
        ReceivablesNewActivity activity = Robolectric.buildActivity(ReceivablesNewActivity.class,
                new Intent().putExtra("UnitStr", "1001@").putExtra("PayType", 2).putExtra("AccType", "回单付")).setup().get();
        TextView total = activity.findViewById(R.id.labAcctotal);
        TestServer.await(() -> total.getText().length() > 0);
        activity.findViewById(R.id.btnCreate).performClick();
        // AccType 回单付 with PayType 2 selects the return-receipt fee, accback, which is 0 in the
        // template. Pressing create therefore shows the zero-amount message instead of a code.
        TestServer.await(() -> hasText(activity.getWindow().getDecorView(), "金额数据为0，无法生成二维码..."));
        // The create button stays enabled after the refusal, so it can be pressed again.
        assertTrue(activity.findViewById(R.id.btnCreate).isEnabled());
    }

    @Test
    public void cashOfAnotherSitesBillCannotBeCollected() throws Exception {
        // Unit 1002 is the bill whose webid is 深圳. For this bill the 85969 screen closes itself
        // and shows a toast saying the amount is wrong.
        ReceivablesNew85969Activity activity = Robolectric.buildActivity(ReceivablesNew85969Activity.class,
                new Intent().putExtra("UnitStr", "1002@").putExtra("PayType", 0).putExtra("AccType", "现付")).setup().get();
        // The screen finishes on its own, so the test waits for isFinishing rather than for a
        // label.
        TestServer.await(activity::isFinishing);
        assertEquals("付款金额不对，无法收款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void the85969PayApiMakesACollectionCodeThatStaysUnpaid() throws Exception {
        ActivityController<ReceivablesNew85969Activity> controller = Robolectric.buildActivity(ReceivablesNew85969Activity.class,
                new Intent().putExtra("UnitStr", "1001@").putExtra("PayType", 0).putExtra("AccType", "现付")).setup();
        ReceivablesNew85969Activity activity = controller.get();
        TextView total = activity.findViewById(R.id.labAcctotal);
        TestServer.await(() -> total.getText().length() > 0);
        activity.findViewById(R.id.btnCreate).performClick();
        TextView result = activity.findViewById(R.id.labResult);
        TestServer.await(() -> result.getText().toString().equals("正在等待支付结果，请勿进行其它操作..."));
        // The PAY_ORDER record stored by the server for this order holds TradeState 1, the state
        // this test takes as unpaid.
        assertTrue(server.stored("PAY_ORDER").contains("\"TradeState\":\"1\""));
        controller.destroy();
    }

    @Test
    public void signatureIsSavedAndItsPathReturned() {
        // Points the image directory, with its trailing slash, at the temp folder, so the saved
        // file lands there and the prefix check below can hold.
        AppSettings.imageDir = folder.getRoot().getPath() + "/";
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignView sign = activity.findViewById(R.id.signbiew);
        // One stroke of five points: a down at (20,20), then four moves of 20 across and 10 down
        // each, ending at (100,60).
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 4; i++)
            sign.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 20 + 20 * i, 20 + 10 * i, 0));
        activity.findViewById(R.id.btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("signpath");
        // The returned signpath must lie under imageDir and name a non-empty file.
        assertTrue(path.startsWith(AppSettings.imageDir) && new File(path).length() > 0);
    }

    @Test
    public void aScribbleOfTooFewPointsIsNotSaved() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignView sign = activity.findViewById(R.id.signbiew);
        // Only a down and one move, two points in all. The view refuses to save this: a toast
        // appears and the screen stays open.
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40, 30, 0));
        activity.findViewById(R.id.btnOK).performClick();
        assertEquals("暂无签写内容或者内容过于潦草...", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    /**
     * Searches depth-first from view. A TextView matches when its text contains the given text, a
     * ViewGroup matches when any child does, and other views never match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
