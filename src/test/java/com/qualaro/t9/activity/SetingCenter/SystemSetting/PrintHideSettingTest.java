/*
 * Clicks the hide-sender-name switch twice on the print settings screen. After each click it
 * checks that the static flag and the stored PRINTNOSNAME preference agree. The local database and
 * its order-entry field table are created in the temporary folder first.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Print settings: hiding the sender's name on prints is switched on and off and kept. */
@RunWith(RobolectricTestRunner.class)
public class PrintHideSettingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hidingTheSenderNameIsSwitchedAndKept() {
        // the local database the start screen opens, with the order-entry field table
        AppSettings.getInstance().openLocalDb(new File(folder.getRoot(), "person.db").getPath());
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        PrintHideSettingActivity hide = Robolectric.buildActivity(PrintHideSettingActivity.class).setup().get();
        hide.findViewById(R.id.ivPrintHideSName).performClick();
        assertTrue(AppSettings.printHideSenderName);
        // The stored value is read with the default opposite to the expected value, so a missing
        // key fails the check instead of passing by default.
        assertTrue(AppSettings.getBoolean(hide, "PRINTNOSNAME", false));
        hide.findViewById(R.id.ivPrintHideSName).performClick();
        assertFalse(AppSettings.printHideSenderName);
        // Same as above in the other direction: a default of true means only a stored false
        // passes.
        assertFalse(AppSettings.getBoolean(hide, "PRINTNOSNAME", true));
    }
}
