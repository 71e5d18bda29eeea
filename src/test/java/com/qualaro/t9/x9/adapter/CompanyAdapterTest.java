/*
 * Checks that CompanyAdapter's row checkbox writes to its model: two blank SYCompany items are
 * listed, the first row's chb is clicked twice, and the first company's checked flag must turn on
 * and then off.
 */
package com.qualaro.t9.x9.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.model.SYCompany;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The upstream companies of the X9 drawer, each with its tick. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdapterTest {

    @Test
    public void aCompanyTickedThenUntickedIsNoLongerChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SYCompany first = new SYCompany();
        SYCompany second = new SYCompany();
        CompanyAdapter adapter = new CompanyAdapter(activity, new ArrayList<>(Arrays.asList(first, second)));
        // The FrameLayout gives getView a parent to inflate the row into. The same row is clicked
        // both times, so the second click has to clear the state the first one set.
        View row = adapter.getView(0, null, new FrameLayout(activity));

        row.findViewById(R.id.chb).performClick();
        assertTrue(first.isChecked());
        row.findViewById(R.id.chb).performClick();
        assertFalse(first.isChecked());
    }
}
