/*
 * Taps the fee calculator's keys in a shown dialog, then checks either the display text or the
 * value handed to the result listener on confirm. Each key press is a real click on the dialog's
 * button. The main looper is then advanced half a second so posted or delayed work has run before
 * the assertions.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The fee calculator: what is keyed in is worked out and shown, or handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {
    /**
     * A one-slot array lets the anonymous listener store the result; it stays null until confirm
     * is pressed.
     */
    private final Object[] confirmed = new Object[1];

    private CalculatorDialog calculator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalculatorDialog calculator = new CalculatorDialog(activity);
        calculator.setResultListener(new CalculatorDialog.ResultListener() {
            @Override
            public void OnClick(Object result) {
                confirmed[0] = result;
            }
        });
        calculator.show();
        return calculator;
    }

    private static void press(CalculatorDialog calculator, int... buttons) {
        for (int button : buttons) {
            calculator.findViewById(button).performClick();
        }
        // Robolectric's paused main looper runs posted work only when idled; 500 ms of virtual
        // time lets delayed updates run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aPointKeyedFirstCountsAsZeroPoint() {
        CalculatorDialog calculator = calculator();

        // Keys . + 1 =: the leading point reads as 0., so 0 + 1 gives 1, and confirm hands over
        // the string "1".
        press(calculator, R.id.point_btn, R.id.add_btn, R.id.one_btn, R.id.equal_btn);
        press(calculator, R.id.tvConfirm);

        assertEquals("1", confirmed[0]);
    }

    @Test
    public void anIntegerTimesADecimalShowsTheExactProduct() {
        CalculatorDialog calculator = calculator();

        // 3 × 0.1 must display 0.3, not the double product 0.30000000000000004.
        press(calculator, R.id.three_btn, R.id.multiply_btn, R.id.zero_btn, R.id.point_btn,
                R.id.one_btn, R.id.equal_btn);

        assertEquals("0.3", ((TextView) calculator.findViewById(R.id.show_input_tv)).getText().toString());
    }
}
