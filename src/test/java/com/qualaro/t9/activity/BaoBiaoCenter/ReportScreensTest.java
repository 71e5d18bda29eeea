package com.qualaro.t9.activity.BaoBiaoCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import server.TestServer;

/** A report menu shows the rows of its report; a row opens its detail with the row and the query. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Only number columns: the stand-in's column list marks every column as summed.
        server = new TestServer(folder.getRoot(), "REPORT", "[{\"custid\":\"4001\",\"acc\":\"80\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aReportRowOpensItsDetail() throws Exception {
        BaoBiaoNewaActivity activity = Robolectric.buildActivity(BaoBiaoNewaActivity.class,
                new Intent().putExtra("Title", "客户对账")).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == 1);
        table.onCellClick(0, 0, table.getRows().get(0), new TableCell("4001"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaoBiaoNewaDetailsActivity.class.getName(), started.getComponent().getClassName());
        HashMap<?, ?> map = (HashMap<?, ?>) started.getSerializableExtra("map");
        assertEquals("客户对账明细", map.get("Name"));
        assertEquals("4001", map.get("custid"));
    }
}
