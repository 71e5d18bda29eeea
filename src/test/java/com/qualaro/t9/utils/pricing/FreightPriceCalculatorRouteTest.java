package com.qualaro.t9.utils.pricing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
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

import java.text.DecimalFormat;

/** The bill form's freight from the route price table (线路价格). */
@RunWith(RobolectricTestRunner.class)
public class FreightPriceCalculatorRouteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final SqliteHelper systemDb = AppSettings.getInstance().imDb;
    private final Arg arg = AppSettings.argConfig;

    @After
    public void restore() {
        AppSettings.getInstance().imDb = systemDb;
        AppSettings.argConfig = arg;
    }

    @Test
    public void aRouteRowWithoutTransneedDoesNotStopTheRowForTheChosenOne() throws Exception {
        Arg config = new Arg();
        config.setW_total(1000);
        config.setV_total(10);
        config.setW1(100);
        config.setV1(1);
        AppSettings.argConfig = config;
        AppSettings.getInstance().openSystemDb(folder.newFile("system.db").getPath());
        SQLiteDatabase db = AppSettings.getInstance().imDb.getDatabase();
        db.execSQL("CREATE TABLE price (bsite TEXT, esite TEXT, middlesite TEXT, transneed TEXT, accmin REAL,"
                + " qtyprice1 REAL, qtyprice2 REAL, qtyprice3 REAL, isDirect TEXT, aging TEXT)");
        // 总部 to 广州 has a row with no service need and one for 加急 at 8 a package.
        db.execSQL("INSERT INTO price VALUES ('总部', '广州', '', NULL, 0, 5, 0, 0, '', '')");
        db.execSQL("INSERT INTO price VALUES ('总部', '广州', '', '加急', 0, 8, 0, 0, '', '')");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText[] fields = new EditText[10];
        for (int i = 0; i < fields.length; i++) fields[i] = new EditText(activity);
        FreightPriceCalculator calculator = new FreightPriceCalculator();
        calculator.bindFields(fields);
        calculator.setup(activity, new DecimalFormat("#.##"));

        calculator.calculate("总部", "广州", "", "布料", "10", "30", "0.3", "自提", "加急", "", "", "");

        assertEquals("80", fields[0].getText().toString());
    }
}
