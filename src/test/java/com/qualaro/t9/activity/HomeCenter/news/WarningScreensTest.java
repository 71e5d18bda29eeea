/*
 * Exercises the warning menu, its detail list, the settings list of warning switches and the
 * per-site days screen against a TestServer seeded with WARNING_DETAIL rows and two stored
 * USER_REMINFSETTING switches. The Screens helpers item and clickText reach a list row by its
 * position and a dialog button by its text. Saves are checked by parsing, as JSON, what the screen
 * stored in a table.
 */
package com.qualaro.t9.activity.HomeCenter.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.item;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.Stock;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.TestServer;

/**
 * Warnings: a category of the warning menu lists its rows; the settings show the stored switches,
 * a switch saves its own type, a per-site type opens its sites, whose days are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The stored settings hold a switch with 0 days and one for 超期回单预警 with 3 days at one
        // site; the settings list reads these when it opens.
        server = new TestServer(folder.getRoot(),
                "WARNING_DETAIL", "[{\"unit\":\"8001\",\"xmtype\":\"超期回单\"},{\"unit\":\"8002\",\"xmtype\":\"发站超期库存\"}]",
                "USER_REMINFSETTING", "[{\"OverType\":\"配载装货超载预警\",\"OverTime\":\"0\",\"GUID\":\"g5\"},"
                        + "{\"OverType\":\"超期回单预警\",\"OverTime\":\"3\",\"OperSite\":\"广州\",\"GUID\":\"g1\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWarningCategoryListsItsRows() throws Exception {
        WarningMGTActivity menu = Robolectric.buildActivity(WarningMGTActivity.class,
                new Intent().putExtra("Title", "预警管理")).setup().get();
        // Row 1 of the menu is the category whose title, 超期回单, becomes the detail screen's Title.
        item(menu.findViewById(R.id.warningRv), 1).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(WarningDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("超期回单", started.getStringExtra("Title"));

        WarningDetailsActivity details = Robolectric.buildActivity(WarningDetailsActivity.class, started).setup().get();
        UITable table = details.findViewById(R.id.TableWidget);
        // Only one of the two WARNING_DETAIL rows has xmtype 超期回单, and the table must end with
        // exactly one row.
        TestServer.await(() -> table.getRows().size() == 1);
    }

    @Test
    public void theSettingsShowTheStoredSwitchesAndSaveTheOneTurned() throws Exception {
        WarningSetUpActivity activity = Robolectric.buildActivity(WarningSetUpActivity.class,
                new Intent().putExtra("Title", "预警设置")).setup().get();
        RecyclerView list = activity.findViewById(R.id.warningRv);
        // Waits until row 5 reads 打开, which shows that the stored switches have reached the list.
        TestServer.await(() -> "打开".equals(((TextView) item(list, 5).findViewById(R.id.openType_tv)).getText().toString()));

        // Tapping the choice icon on row 7 saves just that type through REMINFSETTING_SINGLE with
        // OverTime 0, as the checks below read back.
        item(list, 7).findViewById(R.id.ivChoice).performClick();
        // An empty stored string counts as not yet saved.
        TestServer.await(() -> !server.stored("REMINFSETTING_SINGLE").isEmpty());
        JSONObject saved = JSON.parseArray(server.stored("REMINFSETTING_SINGLE")).getJSONObject(0);
        assertEquals("网络订单预警", saved.getString("OverType"));
        assertEquals("0", saved.getString("OverTime"));

        // Row 1's data area opens the per-site screen, passing the one stored site for that type
        // as its data list.
        item(list, 1).findViewById(R.id.lldata).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningReceiptActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) started.getSerializableExtra("data")).size());
    }

    @Test
    public void theSitesDaysOfATypeAreSaved() throws Exception {
        // One site with 3 days is handed over as the data extra, in the same shape the settings
        // screen sends.
        Stock site = new Stock();
        site.setOverType("超期回单预警");
        site.setOperSite("广州");
        site.setOverTime("3");
        ArrayList<Stock> data = new ArrayList<>();
        data.add(site);
        WarningReceiptActivity activity = Robolectric.buildActivity(WarningReceiptActivity.class, new Intent()
                .putExtra("Title", "超期回单预警").putExtra("type", 1).putExtra("data", data)).setup().get();
        activity.findViewById(R.id.btnSave).performClick();
        // The saved REMINFSETTING data is read only after the screen finishes.
        TestServer.await(activity::isFinishing);
        JSONObject saved = JSON.parseArray(server.stored("REMINFSETTING")).getJSONObject(0);
        assertEquals("超期回单预警", saved.getString("OverType"));
        // Sites and days are saved as @-terminated strings; here one site, and a day string that
        // starts with 3@.
        assertEquals("广州@", saved.getString("SiteStr"));
        assertTrue(saved.getString("OverTimeStr").startsWith("3@"));
    }

    @Test
    public void removingTheOnlyNewSiteLeavesABlankRowToAddTo() throws Exception {
        WarningReceiptActivity activity = Robolectric.buildActivity(WarningReceiptActivity.class, new Intent()
                .putExtra("Title", "超期回单预警").putExtra("type", 1).putExtra("data", new ArrayList<Stock>())).setup().get();
        ListView list = activity.findViewById(R.id.data_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_iv).performClick();
        // Deleting asks for confirmation in a dialog, confirmed through its 确认删除 text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        // The last row adds a site; tapping it while a blank new row remains is refused with a
        // toast.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertEquals("请填写完成上面的新增", ShadowToast.getTextOfLatestToast());
    }
}
