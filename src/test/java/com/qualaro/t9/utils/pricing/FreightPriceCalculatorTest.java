/*
 * Checks that a flat agreement price becomes the freight. One row is seeded into a new system
 * database, the calculator is bound to ten plain fields with the shipper in the second, and after
 * calculate the first field must read the row's price. The test swaps AppSettings' settings and
 * system database, so the originals are kept and put back after each test.
 */
package com.qualaro.t9.utils.pricing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.Screens;

import java.text.DecimalFormat;

/** The bill form's freight from the shipper's agreement prices (客户协议价). */
@RunWith(RobolectricTestRunner.class)
public class FreightPriceCalculatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when JUnit builds the test instance, before agreementPrices opens a new system database
     * in the test body.
     */
    private final SqliteHelper systemDb = AppSettings.getInstance().imDb;
    private final Arg arg = AppSettings.argConfig;

    @After
    public void restore() {
        AppSettings.getInstance().imDb = systemDb;
        AppSettings.argConfig = arg;
    }

    @Test
    public void aFlatAgreementPriceIsTheFreight() throws Exception {
        // A new Arg stands in for the company settings during this test, and restore puts the
        // captured one back.
        AppSettings.argConfig = new Arg();
        // 张三 pays 80 for cloth to 广州 up to 100 kg, whatever the weight.
        Screens.agreementPrices(folder.newFile("system.db"), "张三", "总部", "广州", "", "布料", "", "重量", 0, 100, "80", 0, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText[] fields = new EditText[10];
        for (int i = 0; i < fields.length; i++) fields[i] = new EditText(activity);
        fields[1].setText("张三");
        FreightPriceCalculator calculator = new FreightPriceCalculator();
        calculator.bindFields(fields);
        // With "#.##" a price of 80 formats as "80", not "80.00", which is the form the assertion
        // expects.
        calculator.setup(activity, new DecimalFormat("#.##"));

        calculator.calculate("总部", "广州", "", "布料", "2", "30", "0.3", "自提", "", "", "张三", "");

        assertEquals("80", fields[0].getText().toString());
    }
}
