/*
 * Opens the payment dialog in two-part mode with a total of 0.3 and parts 0.1 and 0.2, then checks
 * that OK passes the parts and a description to the callback. In double arithmetic 0.1 + 0.2 is
 * 0.30000000000000004, so this split is accepted only if the dialog's sum check treats it as equal
 * to 0.3.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

/** The payment-method picker: a "两笔付" split that adds up to the total is taken. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {

    @Test
    public void aDecimalSplitThatAddsUpToTheTotalIsTaken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentDialog dialog = new PaymentDialog(activity, new DecimalFormat("#.##"));
        dialog.setTotalAmount("0.3");
        dialog.setItems(new Object[]{"现付", "两笔付"});
        // The first and fourth values are the ones the callback returns as nowMoney and
        // monthMoney.
        dialog.setValues("0.1", "", "", "0.2", "");
        final String[] paid = new String[3];
        dialog.setPaymentCallback(new PaymentDialog.PaymentCallback() {
            @Override
            public void OnClick(String nowMoney, String arrivedMoney, String backMoney,
                                String monthMoney, String qumaiMoney, String payByText, String shibie) {
                paid[0] = nowMoney;
                paid[1] = monthMoney;
                paid[2] = shibie;
            }
        });
        dialog.showPayment("两笔付");

        dialog.findViewById(R.id.labOK).performClick();

        assertEquals("0.1", paid[0]);
        assertEquals("0.2", paid[1]);
        // The description lists each part with its method name, each entry led by a space.
        assertEquals(" 现付 0.1 月结 0.2", paid[2]);
    }
}
