/*
 * Robolectric tests of the goods-source search screen, run against a TestServer given the
 * temporary folder. The first test clicks search with no places typed and expects a prompt toast,
 * then fills both place fields and waits for the list to show the server's two rows. The second
 * writes an area database file for the address picker and checks that choosing a province narrows
 * the picker to that province's cities.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Screens;
import server.TestServer;

import java.io.File;

/** WuTong goods sources: a search needs both places and lists the sources the server holds. */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * Runs after each test to stop the server that test started.
     */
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
        // Both place fields are still empty, so the click is expected to stop at a toast asking
        // for the departure place.
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        ((EditText) goods.findViewById(R.id.edBsite)).setText("广东广州");
        ((EditText) goods.findViewById(R.id.edEsite)).setText("湖南长沙");
        goods.findViewById(R.id.printerLl1).performClick();
        final ListView list = goods.findViewById(R.id.lv);
        // Both seeded rows share the same send and arrival city, so the list is expected to hold
        // two entries.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aProvinceOffersOnlyItsOwnCities() throws Exception {
        server = new TestServer(folder.getRoot());
        // The path is set before the activity is built, so the screen opens this file as its area
        // database; its one row gives one province with one city.
        AppSettings.areaDbPath = new File(folder.getRoot(), "area.db").getPath();
        SQLiteDatabase area = SQLiteDatabase.openOrCreateDatabase(AppSettings.areaDbPath, null);
        area.execSQL("create table DetailAddress(province, city, county, town, address)");
        area.execSQL("insert into DetailAddress values('湖南省', '长沙市', '岳麓区', '', '')");
        area.close();
        GoodSourceActivity goods = Robolectric.buildActivity(GoodSourceActivity.class).setup().get();
        goods.findViewById(R.id.edBsite).performClick();
        final RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.addressMatchingRv);
        // The adapter can still be null until the lookup finishes, hence the null check; one
        // province row is expected.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        final RecyclerView.Adapter<?> provinces = list.getAdapter();
        Screens.item(list, 0).performClick();
        // Clicking the province swaps in a new adapter, so the test waits for a different adapter
        // object before counting its one city.
        TestServer.await(() -> list.getAdapter() != provinces);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
