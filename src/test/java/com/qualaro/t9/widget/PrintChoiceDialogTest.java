/*
 * Builds the print dialog for a bill whose quantity is an empty string. It checks that the dialog
 * opens and the label-count field shows 0, so an empty quantity becomes zero labels.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.qualaro.t9.R;
import com.qualaro.t9.model.KuaiZhao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The print dialog of a bill: it opens for a bill whose quantity is empty. */
@RunWith(RobolectricTestRunner.class)
public class PrintChoiceDialogTest {

    @Test
    public void aBillWithAnEmptyQuantityOpensWithNoLabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KuaiZhao bill = new KuaiZhao();
        bill.setBillno("T001");
        bill.setQty("");

        // The constructor alone fills the dialog's fields; it is never shown.
        PrintChoiceDialog dialog = new PrintChoiceDialog(activity, bill);

        assertEquals("0", ((EditText) dialog.findViewById(R.id.tb_label_num)).getText().toString());
    }
}
