/*
 * Fills the table widget with a header and two waybill rows, then checks two totals: the footer
 * sum of the freight column after a selected row is removed, and the stock line of list mode. Each
 * row carries its waybill as a JSON tag, and the real freight is expected to come from the tag's
 * paid parts. setData and then reloadTable run before anything is read.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The table's footer after a row is removed, and the stock line of the list mode. */
@RunWith(RobolectricTestRunner.class)
public class UITableTest {

    /**
     * Rebuilt before each test and set as the activity's content so it is attached to a window.
     */
    private UITable table;

    @Before
    public void showTable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        table = new UITable(activity);
        activity.setContentView(table);
    }

    /** Two waybills with their freight: acctotal, and the paid parts that make the real freight. */
    private ArrayList<TableRow> fill(String... amounts) {
        TableRow head = new TableRow();
        head.AddColum(new TableCell("运单号", "unit"));
        // acctotal is the column whose footer total the first check reads.
        head.AddColum(new TableCell("运费", "acctotal", true, Color.BLACK, Color.WHITE));
        ArrayList<TableRow> rows = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            TableRow row = new TableRow();
            row.AddColum(new TableCell("U" + i));
            row.AddColum(new TableCell(amounts[i]));
            JSONObject waybill = new JSONObject();
            waybill.put("unit", "U" + i);
            waybill.put("acctotal", amounts[i]);
            // Only accnow is nonzero, 30 per row, so two rows give a real freight of 60 against a
            // total of 100 + 50 = 150.
            waybill.put("accnow", "30");
            waybill.put("accarrived", "0");
            waybill.put("accback", "0");
            waybill.put("accmonth", "0");
            waybill.put("acchuokuankou", "0");
            row.Tag = waybill;
            rows.add(row);
        }
        table.setData(rows, head, null);
        table.reloadTable();
        return rows;
    }

    @Test
    public void removingASelectedRowTakesItsFreightOffTheFooter() {
        ArrayList<TableRow> rows = fill("100", "50");
        // The select box is clicked before the 100 row is removed. After refreshData, the footer's
        // first child is expected to show the remaining 50.
        table.getSelectCheckBox().performClick();
        table.removeRow(rows.get(0));
        table.refreshData();
        LinearLayout footer = table.findViewById(R.id.llFootTitle);
        assertEquals("50", ((TextView) footer.getChildAt(0)).getText().toString());
    }

    @Test
    public void theStockLineShowsTheTotalFreightThenTheRealFreight() {
        fill("100", "50");
        // Info type 1 plus a click on the list area brings up the stock line, expected to read
        // 总运费:150元(实际运费60元) from the sums above.
        table.setShowinfotype(1);
        table.findViewById(R.id.llList).performClick();
        String info = ((TextView) table.findViewById(R.id.labInfo)).getText().toString();
        assertTrue(info, info.contains("总运费:150元(实际运费60元)"));
    }
}
