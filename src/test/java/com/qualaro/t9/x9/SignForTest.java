package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.X9.X9order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** X9 delivery sign-for: the order is shown, and signing without the receiver's name is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignForTest {
    @Test
    public void signingNeedsTheReceiversName() {
        X9order order = new X9order();
        order.setGid("O1");
        order.setEsite("长沙");
        SignForActivity sign = Robolectric.buildActivity(SignForActivity.class,
                new Intent().putExtra("x9order", order)).setup().get();
        assertEquals("长沙", ((TextView) sign.findViewById(R.id.labSite)).getText().toString());
        ((TextView) sign.findViewById(R.id.tbFetchdate)).setText("2026-12-16 10:00");
        sign.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写签收人！", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
    }
}
