/*
 * Serves one goods source, answered under HY by a TestServer, whose end time is 25 hours 30
 * minutes from now. The test searches from 广东广州 to 湖南长沙 and checks that the list row's hour box
 * shows 25. The screen's one-second tick fills each good's remaining time, so the test waits for
 * that string before building a row view. The activity is destroyed at the end.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.model.wt_Good;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.TestServer;

/** WuTong goods sources: the countdown to a good's end time. */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aGoodEndingMoreThanADayAheadCountsDownItsWholeHours() throws Exception {
        // (25 × 60 + 30) minutes × 60 × 1000 ms; the 1000L literal keeps the product in long. The
        // format has no zone, so it uses the default zone.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (25 * 60 + 30) * 60 * 1000L));
        server = new TestServer(folder.getRoot(), "HY", "[{\"gid\":\"G1\",\"sendcity\":\"广州\",\"arrivedcity\":\"长沙\",\"product\":\"配件\",\"enddata\":\"" + end + "\"}]");
        ActivityController<GoodSourceActivity> controller = Robolectric.buildActivity(GoodSourceActivity.class).setup();
        GoodSourceActivity goods = controller.get();
        ((EditText) goods.findViewById(R.id.edBsite)).setText("广东广州");
        ((EditText) goods.findViewById(R.id.edEsite)).setText("湖南长沙");
        // This click sends the search with the two sites entered above.
        goods.findViewById(R.id.printerLl1).performClick();
        final ListView list = goods.findViewById(R.id.lv);
        // the countdown is set by the screen's one-second tick
        TestServer.await(() -> list.getAdapter().getCount() == 1 && !((wt_Good) list.getAdapter().getItem(0)).getSurplusdate().isEmpty());
        View row = list.getAdapter().getView(0, null, list);
        // 25.5 hours left shows its whole hours, 25, not a value wrapped at 24.
        assertEquals("25", ((TextView) row.findViewById(R.id.tvHH)).getText().toString());
        // Ends the activity's lifecycle before the @After hook stops the server.
        controller.destroy();
    }
}
