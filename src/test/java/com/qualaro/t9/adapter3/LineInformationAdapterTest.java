package com.qualaro.t9.adapter3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.wttx.model.LineInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The line rows of the line settings: a typed price goes back into the line of its row. */
@RunWith(RobolectricTestRunner.class)
public class LineInformationAdapterTest {

    @Test
    public void aTypedPriceIsKeptInItsOwnLineAfterTheRowIsReused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineInformation first = new LineInformation();
        LineInformation second = new LineInformation();
        LineInformationAdapter adapter = new LineInformationAdapter(activity, R.layout.wt_item_line_information,
                new ArrayList<>(Arrays.asList(first, second)));
        FrameLayout parent = new FrameLayout(activity);
        CommonViewHolder row = adapter.onCreateViewHolder(parent, 0);

        adapter.onBindViewHolder(row, 0);
        ((EditText) row.getView(R.id.wpriceEt)).setText("12.5");
        // The same row shows the second line next; its edits must not reach the first one.
        adapter.onBindViewHolder(row, 1);
        ((EditText) row.getView(R.id.wpriceEt)).setText("8");

        assertEquals("12.5", adapter.getAddapterDatas().get(0).getWprice());
        assertEquals("8", adapter.getAddapterDatas().get(1).getWprice());
    }
}
