/*
 * Checks the menu list of ExceptionMangerActivity: a click on each of its first three rows must
 * start the matching report form and pass that row's entry of the static titles array as the
 * "Title" extra.
 */
package com.qualaro.t9.activity.YingYunCenter.TYDException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.qualaro.t9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionMangerActivityTest {

    @Test
    public void eachEntryOpensItsReportForm() {
        ExceptionMangerActivity activity = Robolectric.buildActivity(ExceptionMangerActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lvData);
        Class<?>[] forms = {ClaimAplyActivity.class, NoOwnerGoodActivity.class, QuestionGoodActivity.class};
        for (int i = 0; i < forms.length; i++) {
            // Position and id are both i and no row view is passed, so the list's item-click
            // listener alone picks the form; row i must keep matching forms[i] and titles[i].
            list.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(forms[i].getName(), started.getComponent().getClassName());
            assertEquals(ExceptionMangerActivity.titles[i], started.getStringExtra("Title"));
        }
    }
}
