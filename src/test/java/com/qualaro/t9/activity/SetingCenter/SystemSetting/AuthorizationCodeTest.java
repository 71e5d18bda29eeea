/*
 * Drives the authorization-code form through Robolectric. The first test checks the two refusal
 * toasts that appear before anything is sent. The second fills every field and ticks the rules box
 * against a TestServer kept in a temporary folder. It then checks what the server stored, the
 * activity's result, the cleared plate field and the intent opened by the rules link. Toast checks
 * need the main looper idled after each click, and the server is stopped in finally even when an
 * assertion fails.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Screens;
import server.TestServer;

/** Vehicle positioning code: the SMS goes out only with driver, plate, phone and the rules agreed. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationCodeTest {
    /**
     * Gives each test a fresh directory, which is passed to TestServer as its data directory and
     * deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theCodeNeedsTheDriverAndTheAgreedRules() {
        AuthorizationCodeActivity code = Robolectric.buildActivity(AuthorizationCodeActivity.class).setup().get();
        code.findViewById(R.id.btnSend).performClick();
        // Runs the tasks posted to the main thread, so the toast raised by the click is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With every field empty, the driver name prompt is the one expected as the latest toast.
        assertEquals("请先输入司机姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) code.findViewById(R.id.tbChauffer)).setText("张师傅");
        ((TextView) code.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        ((TextView) code.findViewById(R.id.tbchauffermb)).setText("13800000021");
        // Driver, plate and phone are now filled but the rules box is still unticked, so this
        // click must stop at the agreement prompt instead of sending.
        code.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先勾选阅读并同意《车辆位置查询规则》", ShadowToast.getTextOfLatestToast());
    }

    /** The positioning service keeps the code sent to the driver; the form is cleared, and the rules page is the service's. */
    @Test
    public void theSentCodeIsKeptByThePositioningService() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            AuthorizationCodeActivity code = Robolectric.buildActivity(AuthorizationCodeActivity.class).setup().get();
            Screens.type(code, R.id.tbChauffer, "赵六");
            Screens.type(code, R.id.tbVehicleno, "粤A12345");
            Screens.type(code, R.id.tbchauffermb, "13800000020");
            ((CheckBox) code.findViewById(R.id.chb_read)).setChecked(true);
            // All the conditions checked in the first test now hold, so this click sends the
            // request to the test server.
            code.findViewById(R.id.btnSend).performClick();
            // Waits for the confirmation message that names the phone number the code went to.
            Screens.awaitMessage("授权短信已发送至13800000020");
            assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
            // An empty plate field shows that the form was cleared after sending.
            assertEquals("", Screens.text(code, R.id.tbVehicleno));
            // The plate is matched as a JSON key-value pair inside the data the server keeps under
            // POSITION_AUTH.
            assertTrue(server.stored("POSITION_AUTH").contains("\"VehicleNo\":\"粤A12345\""));

            code.findViewById(R.id.lab_relus).performClick();
            // The rules link is the outside base URL system property followed by /Rules.html,
            // handed to the started screen in the SettingUrl extra.
            assertEquals(System.getProperty(AppSettings.OUTSIDE_BASE_URL_KEY) + "/Rules.html",
                    shadowOf(code).getNextStartedActivity().getStringExtra("SettingUrl"));
        } finally {
            server.stop();
        }
    }
}
