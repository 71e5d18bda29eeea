/*
 * Each test seeds a TestServer with named tables of JSON rows, builds a screen with the Intent
 * extras it reads, waits for the text or adapter the server's answer fills, then checks the views
 * or the rows the server stored. Where a screen starts another, the test builds that activity from
 * the Intent Robolectric recorded. The map test alone uses no server and feeds a search suggestion
 * straight into the adapter.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.text;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.WTOrderActivity;
import com.qualaro.t9.wttx.model.wt_Good;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/**
 * WuTong (A008) screens behind the lists: a goods source's detail and pictures, the company's
 * details and album, the routes, and the orders caught from WuTong.
 */
@RunWith(RobolectricTestRunner.class)
public class WtDetailScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // The map test starts no server, so the null check keeps this cleanup from failing after
        // it.
        if (server != null) server.stop();
    }

    /**
     * The one company row the detail screen loads; its com_name is what openCompany waits for.
     */
    private static final String COMPANY = "[{\"com_name\":\"示例物流\",\"contact\":\"张三\",\"com_tel\":\"020-80000000\",\"com_model\":\"零担\",\"com_introduce\":\"广州出发\"}]";
    /**
     * Three album pictures, the first typed 主图 and the other two 详情; the counter and saved paths
     * checked below follow from these.
     */
    private static final String ALBUM = "[{\"id\":\"1\",\"imgtype\":\"主图\",\"imgpath\":\"files/a.jpg\",\"minpath\":\"files/a_s.jpg\"},"
            + "{\"id\":\"2\",\"imgtype\":\"详情\",\"imgpath\":\"files/b.jpg\",\"minpath\":\"files/b_s.jpg\"},"
            + "{\"id\":\"3\",\"imgtype\":\"详情\",\"imgpath\":\"files/c.jpg\",\"minpath\":\"files/c_s.jpg\"}]";

    private CompanyDetailActivity openCompany() throws Exception {
        server = new TestServer(folder.getRoot(), "COMPANYINFO", COMPANY, "COMPANYINFO_TABLE1", ALBUM);
        CompanyDetailActivity company = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("Title", "公司信息")).setup().get();
        TestServer.await(() -> "示例物流".equals(text(company, R.id.tbName)));
        return company;
    }

    @Test
    public void theCompanyDetailsAndAlbumLoadAndAreSavedWithTheirPictures() throws Exception {
        CompanyDetailActivity company = openCompany();
        // Only the two 详情 pictures count against the limit of twenty, giving 2/20.
        assertEquals("2/20", text(company, R.id.labPhotoNum));
        ((EditText) company.findViewById(R.id.tbHeadMan)).setText("李四");
        company.findViewById(R.id.btnSave).performClick();
        // Saving is expected to close the screen, so finishing marks that the save has been
        // answered.
        TestServer.await(company::isFinishing);
        // Index 1 is the record written by the save, stored after the seeded row at index 0.
        JSONObject saved = JSON.parseArray(server.stored("COMPANYINFO")).getJSONObject(1);
        assertEquals("李四", saved.getString("contact"));
        // All three picture paths are joined, each followed by @, so a.jpg, b.jpg and c.jpg give
        // this string.
        assertEquals("files/a.jpg@files/b.jpg@files/c.jpg@", saved.getString("imgpath"));
    }

    @Test
    public void anAlbumPictureOpensThePreviewAtThatPicture() throws Exception {
        CompanyDetailActivity company = openCompany();
        GridView photos = company.findViewById(R.id.gv_Photos);
        // Position 1 is the second picture in the grid.
        photos.performItemClick(null, 1, 1);
        Intent preview = shadowOf(company).getNextStartedActivity();
        ImageListActivity images = Robolectric.buildActivity(ImageListActivity.class, preview).setup().get();
        // The preview opens on the clicked picture, page 1; of the two dots, the one at index 1 is
        // drawn from guide_dot_black.
        assertEquals(1, ((ViewPager) images.findViewById(R.id.view_pager)).getCurrentItem());
        LinearLayout dots = images.findViewById(R.id.llbottom);
        assertEquals(2, dots.getChildCount());
        assertEquals(R.mipmap.guide_dot_black, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGoodsSourceShowsItsDetailMessagesAndPictures() throws Exception {
        // Three tables answer one detail screen: HY holds the goods rows, HY_TABLE1 the messages
        // keyed by hyid, HY_TABLE2 the pictures.
        server = new TestServer(folder.getRoot(),
                "HY", "[{\"gid\":\"G1\",\"sendprovince\":\"广东\",\"sendcity\":\"广州\",\"sendarea\":\"白云\",\"cargo\":\"配件\",\"qty\":\"3\",\"man\":\"王五\",\"mb\":\"13900000001\"},"
                        + "{\"gid\":\"G2\",\"cargo\":\"家具\"}]",
                "HY_TABLE1", "[{\"hyid\":\"G1\",\"RegionLevel\":\"1\",\"plman\":\"赵六\",\"msg\":\"还有车吗\"}]",
                "HY_TABLE2", "[{\"imgpath\":\"files/g1.jpg\"},{\"imgpath\":\"files/g2.jpg\"}]");
        // Only gid is set on the passed goods, so the product, shipper and message checked below
        // must come from the server's G1 row and its message.
        wt_Good good = new wt_Good();
        good.setGid("G1");
        GoodSourceDetailActivity detail = Robolectric.buildActivity(GoodSourceDetailActivity.class,
                new Intent().putExtra("Goods", good).putExtra("state", "0")).setup().get();
        TestServer.await(() -> "配件".equals(text(detail, R.id.tvProduct)));
        assertEquals("王五", text(detail, R.id.tvShipper));
        assertEquals("还有车吗", text(detail, R.id.tvDetail));

        detail.findViewById(R.id.llayLookImg).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        wtImageListActivity pictures = Robolectric.buildActivity(wtImageListActivity.class, opened).setup().get();
        // The pager holds one page per HY_TABLE2 picture, two here.
        assertEquals(2, ((ViewPager) pictures.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void theSavedRoutesLoadAndAreSavedAgain() throws Exception {
        // One saved route, its places written as province-city pairs.
        server = new TestServer(folder.getRoot(), "LINE_INFO", "[{\"bsite\":\"广东-广州\",\"esite\":\"上海-上海\",\"wprice\":\"1.5\","
                + "\"vprice\":\"200\",\"receipt_aging\":\"7\",\"transport_aging\":\"2\"}]");
        LineInformationActivity lines = Robolectric.buildActivity(LineInformationActivity.class,
                new Intent().putExtra("Title", "线路信息")).setup().get();
        RecyclerView list = lines.findViewById(R.id.lineInfoRv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ((Button) lines.findViewById(R.id.saveLineInfoBtn)).performClick();
        TestServer.await(() -> "保存路线信息成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = JSON.parseArray(server.stored("LINE_INFO")).getJSONObject(1);
        // Saving ends each field with @, and pro holds the province part of bsite, so 广东-广州 yields
        // 广东@.
        assertEquals("广东-广州@", saved.getString("bsite"));
        assertEquals("广东@", saved.getString("pro"));
    }

    @Test
    public void theCaughtOrdersOfTheChosenDaysAreListed() throws Exception {
        // Two orders seeded inside the range chosen below.
        server = new TestServer(folder.getRoot(), "WTORDER", "[{\"wt_number\":\"WT001\",\"product\":\"配件\",\"createdate\":\"2026-01-02\"},"
                + "{\"wt_number\":\"WT002\",\"product\":\"家具\",\"createdate\":\"2026-01-03\"}]");
        WTOrderActivity orders = Robolectric.buildActivity(WTOrderActivity.class, new Intent().putExtra("Title", "委托订单")).setup().get();
        // The screen opens a date-range dialog when it starts; the test fills both ends and
        // confirms it.
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.tbStartDate)).setText("2026-01-01");
        ((TextView) range.findViewById(R.id.tbEndDate)).setText("2026-01-31");
        range.findViewById(R.id.labOK).performClick();
        ListView list = orders.findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second order, so the started Intent must carry WT002 under the WtOrder
        // extra, and the range dialog must be closed by then.
        list.performItemClick(null, 1, 1);
        assertEquals("WT002", ((com.qualaro.t9.wttx.model.WtOrder) shadowOf(orders).getNextStartedActivity()
                .getSerializableExtra("WtOrder")).getWt_number());
        assertTrue(!range.isShowing());
    }

    @Test
    public void aSuggestedPlaceChosenOnTheMapFillsTheSearch() {
        com.qualaro.t9.wttx.model.WebInformation site = new com.qualaro.t9.wttx.model.WebInformation();
        site.setCity("广州");
        // The WebInfo extra carries only a city.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("Title", "位置检索").putExtra("WebInfo", site)).setup().get();
        android.widget.AutoCompleteTextView search = map.findViewById(R.id.tbSearch);
        // the suggestions as the map's search service hands them over
        com.amap.api.services.help.Tip tip = new com.amap.api.services.help.Tip();
        tip.setName("天河客运站");
        ((com.qualaro.t9.adapter3.TipSearchAdapter) search.getAdapter()).onGetInputtips(new java.util.ArrayList<>(java.util.Collections.singletonList(tip)), 1000);
        assertEquals(1, search.getAdapter().getCount());
        // Choosing item 0 writes the tip's name into the search field.
        map.onItemClick(null, null, 0, 0);
        assertEquals("天河客运站", search.getText().toString());
    }
}
