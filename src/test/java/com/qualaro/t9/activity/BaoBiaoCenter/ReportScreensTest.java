/*
 * Drives the report screen and its detail screen against a test server seeded with two report rows
 * and three detail rows, two of which carry the first row's flag. A fresh server is started in a
 * temporary folder before each test and stopped after it, so no stored data carries over.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** A report menu shows the rows of its report; a row opens its detail, which lists that row's details. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /**
     * JUnit creates a new folder for each test, and the server uses it as its root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // REPORT feeds the menu table. COUNT_BY_VEHICLE_DETAIL feeds the detail, whose rows carry
        // the flags F1, F2 and F1, so only the two F1 rows belong to the first report row.
        server = new TestServer(folder.getRoot(),
                "REPORT", "[{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"ml\":\"80\"},{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A2\",\"ml\":\"50\"}]",
                "COUNT_BY_VEHICLE_DETAIL", "[{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"unit\":\"U1\"},"
                        + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A2\",\"unit\":\"U2\"},"
                        + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"unit\":\"U3\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aReportRowOpensTheDetailOfThatRowOnly() throws Exception {
        BaoBiaoNewaActivity activity = Robolectric.buildActivity(BaoBiaoNewaActivity.class,
                new Intent().putExtra("Title", "单车毛利")).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        // The table fills only after the server answers, so the test waits for both rows before it
        // reads row 0.
        TestServer.await(() -> table.getRows().size() == 2);
        TableRow trip = table.getRows().get(0);
        // Clicking the first cell of row 0 makes the screen start the detail activity for that
        // row.
        table.onCellClick(0, 0, trip, trip.getCell(0));

        // The started intent is passed unchanged to the detail screen, so the extras the menu put
        // into it are what select the rows and the title.
        Intent started = shadowOf(activity).getNextStartedActivity();
        BaoBiaoNewaDetailsActivity detail = Robolectric.buildActivity(BaoBiaoNewaDetailsActivity.class, started).setup().get();
        final UITable rows = detail.findViewById(R.id.TableWidget);
        // Trip F1's waybills U1 and U3, not F2's U2.
        TestServer.await(() -> rows.getRows().size() == 2);
        // The detail's title is the menu's title with 详情 added.
        assertEquals("单车毛利详情", detail.getTitle().toString());
    }
}
