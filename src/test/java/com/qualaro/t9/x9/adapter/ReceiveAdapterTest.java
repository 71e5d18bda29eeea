/*
 * Checks the total fee that a ReceiveAdapter order row shows when one of the fees in the row's Tag
 * JSON is null.
 */
package com.qualaro.t9.x9.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The order rows of the X9 receive and sign lists. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAdapterTest {

    @Test
    public void anOrderWithAnEmptyFeeShowsTheSumOfItsOtherFees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableRow order = new TableRow();
        // Traced as 30 + 50 + 0 + 0 = 80, with the null accback adding nothing. A null fee must
        // therefore neither fail the row nor change the total.
        order.Tag = JSON.parseObject("{\"unit\":\"820001\",\"accnow\":30,\"accarrived\":50,\"accback\":null,"
                + "\"accmonth\":0,\"acchuokuankou\":0}");
        ArrayList<TableRow> rows = new ArrayList<>();
        rows.add(order);
        ReceiveAdapter adapter = new ReceiveAdapter(activity, false, true);
        adapter.setRows(rows);

        // getView is called directly on the adapter, so the row is bound without any ListView
        // layout pass.
        View row = adapter.getView(0, null, new FrameLayout(activity));

        assertEquals("80", ((TextView) row.findViewById(R.id.labAcctotal)).getText().toString());
    }
}
