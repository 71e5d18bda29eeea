/*
 * Exports two fee rows with a header and a sums map through TableDataBuilder.exportExcel, then
 * reads the file back with jxl. The checks cover the sheet name, the header, a data cell and the
 * sums cell.
 */
package com.qualaro.t9.data;

import static org.junit.Assert.assertEquals;

import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;

/** A table's export: header, rows and the sums row in an Excel sheet. */
@RunWith(RobolectricTestRunner.class)
public class TableDataBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a data row holding one TableCell per value, in order.
     */
    private static TableRow row(String... values) {
        TableRow row = new TableRow();
        for (String value : values) row.AddColum(new TableCell(value));
        return row;
    }

    @Test
    public void theExportHoldsHeaderRowsAndSums() throws Exception {
        // Points the storage root at the temp folder for this export.
        AppSettings.storageRoot = folder.getRoot().getPath();
        TableRow header = new TableRow();
        header.AddColum(new TableCell("运单号", "unit"));
        header.AddColum(new TableCell("运费", "acc", true, 0, 0));
        ArrayList<TableRow> rows = new ArrayList<>();
        rows.add(row("A1", "100"));
        rows.add(row("A2", "50.5"));
        HashMap<Integer, Double> sums = new HashMap<>();
        // Sums are keyed by column index: column 1 gets 150.5, the 100 plus 50.5 of the two rows.
        sums.put(1, 150.5);

        String path = TableDataBuilder.exportExcel(rows, header, sums, "fees", "现付核销");

        // jxl addresses cells as (column, row). Row 0 is the header, rows 1 and 2 are the data,
        // and row 3 holds the sums.
        Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
        assertEquals("现付核销", sheet.getName());
        assertEquals("运单号", sheet.getCell(0, 0).getContents());
        assertEquals("A2", sheet.getCell(0, 2).getContents());
        assertEquals("50.5", sheet.getCell(1, 2).getContents());
        assertEquals("150.5", sheet.getCell(1, 3).getContents());
    }
}
