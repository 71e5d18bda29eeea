package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** WuTong goods sources: a search needs both places and lists the sources the server holds. */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSearchBetweenTwoPlacesListsTheGoodsSources() throws Exception {
        server = new TestServer(folder.getRoot(), "HY", "["
                + "{\"gid\":\"G1\",\"sendcity\":\"广州\",\"arrivedcity\":\"长沙\",\"product\":\"配件\",\"qty\":\"3\"},"
                + "{\"gid\":\"G2\",\"sendcity\":\"广州\",\"arrivedcity\":\"长沙\",\"product\":\"家具\",\"qty\":\"9\"}]");
        GoodSourceActivity goods = Robolectric.buildActivity(GoodSourceActivity.class).setup().get();
        goods.findViewById(R.id.printerLl1).performClick();
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        ((EditText) goods.findViewById(R.id.edBsite)).setText("广东广州");
        ((EditText) goods.findViewById(R.id.edEsite)).setText("湖南长沙");
        goods.findViewById(R.id.printerLl1).performClick();
        final ListView list = goods.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 2);
    }
}
