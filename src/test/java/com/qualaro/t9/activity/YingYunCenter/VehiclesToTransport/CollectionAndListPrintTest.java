/*
 * Two Robolectric tests against a TestServer: batch collection adds searched waybills to a list
 * and totals their dues, and the print list shows only the rows of the asked batch, one line each.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.TestServer;

/** Collecting the dues of several waybills (A047), and a batch's list as the print proc gives it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAndListPrintTest {

    /**
     * Fresh directory per test for the TestServer's storage.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // Guards @After against a test that failed before the server was made.
        if (server != null) server.stop();
    }

    @Test
    public void batchCollectionTotalsTheDuesOfEachWaybillOnce() throws Exception {
        // U1 owes 0 now, 30 on arrival and 200 collected for the shipper, 230 in all; U2 owes 10,
        // so both give 240.
        server = new TestServer(folder.getRoot(), "TYD", "[{\"unit\":\"U1\",\"bsite\":\"总部\",\"middlesite\":\"\",\"esite\":\"广州\","
                + "\"shipper\":\"张三\",\"consignee\":\"李四\",\"acctype\":\"提付\",\"accnow\":0,\"accarrived\":30,\"accdaishou\":200},"
                + "{\"unit\":\"U2\",\"bsite\":\"总部\",\"middlesite\":\"\",\"esite\":\"广州\","
                + "\"shipper\":\"张三\",\"consignee\":\"李四\",\"acctype\":\"提付\",\"accnow\":0,\"accarrived\":10,\"accdaishou\":0}]");
        BatchCollectionActivity activity = Robolectric.buildActivity(BatchCollectionActivity.class,
                new Intent().putExtra("Title", "批量收款")).setup().get();
        EditText search = activity.findViewById(R.id.tbSearch);
        search.setText("U1");
        activity.findViewById(R.id.btnSearch).performClick();
        final TextView total = activity.findViewById(R.id.labTotal);
        // The label reads the total with two decimals, then the waybill count.
        TestServer.await(() -> "230.00 共1票".equals(total.getText().toString()));
        // The same waybill again is refused; the next one is added.
        activity.findViewById(R.id.btnSearch).performClick();
        search.setText("U2");
        activity.findViewById(R.id.btnSearch).performClick();
        // Adding U2 raises the total by 10 to 240.00 and the count to 2.
        TestServer.await(() -> "240.00 共2票".equals(total.getText().toString()));
        // Two rows: the refused repeat added no second U1.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void printListShowsTheLinesOfTheBatch() throws Exception {
        // The table is keyed by the screen's title; rows D1 and D2 belong to different batches.
        server = new TestServer(folder.getRoot(), "短驳清单", "["
                + "{\"inoneflag\":\"D1\",\"unit\":\"U1\",\"product\":\"布料\",\"qty\":\"3\"},"
                + "{\"inoneflag\":\"D2\",\"unit\":\"U2\",\"product\":\"纸箱\",\"qty\":\"1\"}]");
        PrintListDataActivity activity = Robolectric.buildActivity(PrintListDataActivity.class,
                new Intent().putExtra("Title", "短驳清单").putExtra("inoneflag", "D1")).setup().get();
        final ListView list = activity.findViewById(R.id.lvData);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // A line reads unit, product and pieces followed by 件.
        assertEquals("U1  布料  3件", list.getAdapter().getItem(0));
        // The total label reads 打印 followed by the title.
        assertEquals("打印短驳清单", ((TextView) activity.findViewById(R.id.labTotal)).getText().toString());
    }
}
