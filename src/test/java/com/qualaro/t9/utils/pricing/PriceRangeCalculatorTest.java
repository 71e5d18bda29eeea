/*
 * Checks that the rate-range freight calculator leaves the freight field blank when the app's
 * shared local price database is missing. The test sets the singleton's database reference to
 * null. The @After hook puts the saved reference back, so later tests in the same runner see the
 * real one.
 */
package com.qualaro.t9.utils.pricing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bill form's freight by rate ranges (计费率模式). */
@RunWith(RobolectricTestRunner.class)
public class PriceRangeCalculatorTest {

    /**
     * Captured when the test instance is built, before the test sets the reference to null, so
     * restore has the real database to put back.
     */
    private final SqliteHelper systemDb = AppSettings.getInstance().imDb;

    @After
    public void restore() {
        AppSettings.getInstance().imDb = systemDb;
    }

    @Test
    public void aBillWithoutTheLocalPriceDatabaseIsLeftUnpriced() {
        AppSettings.getInstance().imDb = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText[] fields = new EditText[5];
        for (int i = 0; i < fields.length; i++) fields[i] = new EditText(activity);
        PriceRangeCalculator calculator = new PriceRangeCalculator();
        calculator.bindFields(fields);

        calculator.queryPrice("总部", "广州");
        // The arguments describe a bill that would otherwise be priced. Without a database there
        // are no rate ranges to apply, so the first bound field is expected to stay empty.
        calculator.calculate("总部", "广州", "", "布料", "2", "30", "0.3", "", "", "", "", "");

        assertEquals("", fields[0].getText().toString());
    }
}
