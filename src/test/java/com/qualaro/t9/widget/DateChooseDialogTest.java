package com.qualaro.t9.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The year, day and time picker hands the chosen date to its listener. */
@RunWith(RobolectricTestRunner.class)
public class DateChooseDialogTest {

    @Test
    public void theLeapDayOfALeapYearCanBeChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] chosen = new String[1];
        DateChooseDialog picker = new DateChooseDialog(activity, new DateChooseDialog.OnDateConfirmListener() {
            @Override
            public void onDateConfirmed(String date, boolean longTerm) {
                chosen[0] = date;
            }
        });
        picker.showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();

        // The year list starts 30 years back; the first leap year after the current one is picked.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
        int leapYear = firstYear + 31;
        while (leapYear % 4 != 0) {
            leapYear++;
        }
        ((WheelView) shown.findViewById(R.id.year_wv)).setCurrentItem(leapYear - firstYear);
        // 31 days of January and 28 of February come before the 29th of February.
        ((WheelView) shown.findViewById(R.id.date_wv)).setCurrentItem(31 + 28);
        shown.findViewById(R.id.sure_btn).performClick();

        assertTrue(chosen[0], chosen[0].startsWith(leapYear + "-2-29 "));
    }
}
