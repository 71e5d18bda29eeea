package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vehicle positioning code: the SMS goes out only with driver, plate, phone and the rules agreed. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationCodeTest {
    @Test
    public void theCodeNeedsTheDriverAndTheAgreedRules() {
        AuthorizationCodeActivity code = Robolectric.buildActivity(AuthorizationCodeActivity.class).setup().get();
        code.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先输入司机姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) code.findViewById(R.id.tbChauffer)).setText("张师傅");
        ((TextView) code.findViewById(R.id.tbVehicleno)).setText("粤A12345");
        ((TextView) code.findViewById(R.id.tbchauffermb)).setText("13800000021");
        code.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先勾选阅读并同意《车辆位置查询规则》", ShadowToast.getTextOfLatestToast());
    }
}
