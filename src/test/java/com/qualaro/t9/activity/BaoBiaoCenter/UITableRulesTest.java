/*
 * Tests the report table widget on its own, set as the whole content of a bare activity that is
 * built before each test. fill gives the table a two-column header, where the second column is
 * built with extra arguments, and one row per amount, then loads and redraws it. The tests use the
 * select-all box, the footer totals and the sort dialog opened from a column header.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static server.Screens.withText;

import android.app.Activity;
import android.graphics.Color;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UITable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The report table: footer totals, select-all and a column sorted from its header. */
@RunWith(RobolectricTestRunner.class)
public class UITableRulesTest {

    private UITable table;

    @Before
    public void showTable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The table is built in code and set as the content view, so withText can find its header
        // cells by their text.
        table = new UITable(activity);
        activity.setContentView(table);
    }

    /**
     * Column 0 gets U0, U1 and so on as waybill numbers. Column 1 gets the amount text as given,
     * blank strings included, so the tests can see how empty amounts are totalled and sorted.
     */
    private void fill(String... amounts) {
        TableRow head = new TableRow();
        head.AddColum(new TableCell("运单号", "unit"));
        head.AddColum(new TableCell("金额", "acc", true, Color.BLACK, Color.WHITE));
        ArrayList<TableRow> rows = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            TableRow row = new TableRow();
            row.AddColum(new TableCell("U" + i));
            row.AddColum(new TableCell(amounts[i]));
            rows.add(row);
        }
        // The header goes in as the second argument and the third is null; reloadTable runs after
        // setData, before any test reads getRows.
        table.setData(rows, head, null);
        table.reloadTable();
    }

    @Test
    public void selectAllBeforeAnyDataSelectsNothing() {
        table.getSelectCheckBox().performClick();
        assertEquals(0, table.getSelectRows().size());
        assertFalse(table.getSelectCheckBox().isChecked());
    }

    @Test
    public void selectAllChoosesEveryRowAndTheFooterSumsTheNumberColumn() {
        // The amounts 10, 5.5 and a blank give a column 1 footer of 15.5, so an empty amount adds
        // nothing while its row is still selected.
        fill("10", "5.5", "");
        table.getSelectCheckBox().performClick();
        assertEquals(3, table.getSelectRows().size());
        assertEquals(15.5, table.getBottomTotlal().get(1), 0);
    }

    @Test
    public void aNumberColumnSortsByValueFromItsHeader() {
        fill("9", "10", "", "2.5");
        // The header text opens a sort dialog, and btnDesc sorts by numeric value. So 10 comes
        // before 9, where text order would put 9 first, and the blank amount ends up last.
        withText(table, "金额").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDesc).performClick();
        ArrayList<String> order = new ArrayList<>();
        for (TableRow row : table.getRows()) order.add(row.getCell(1).Value);
        assertEquals("[10, 9, 2.5, ]", order.toString());
    }
}
