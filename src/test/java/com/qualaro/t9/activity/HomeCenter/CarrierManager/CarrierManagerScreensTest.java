/*
 * Drives the carrier screens against a test server seeded with two carriers at different sites and
 * three price rows: two for the first carrier and one for the second. Each screen is built
 * directly from the intent the previous one started. Where a list must reload, the child screen's
 * result is delivered by hand with receiveResult. server.stored returns a table's rows as JSON
 * text, so each test can check what the app wrote.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.carrier;
import static server.Screens.press;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.model.cygs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/**
 * 承运商管理 (A006): the carriers listed and searched, a carrier's details deleted after the
 * confirm, its outsourced prices listed, deleted, added and edited.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierManagerScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The CYGS rows differ in bsite, so a search by site narrows the list to one. OUTCYGS
        // gives the first carrier two destinations and the second carrier one.
        server = new TestServer(folder.getRoot(),
                "CYGS", "[{\"gsname\":\"顺达物流\",\"man\":\"陈一\",\"bsite\":\"总部\",\"mb\":\"13900000011\",\"tel\":\"\"},"
                        + "{\"gsname\":\"远通快运\",\"man\":\"林二\",\"bsite\":\"广州\",\"mb\":\"13900000012\",\"tel\":\"\"}]",
                "OUTCYGS", "[{\"outcygs\":\"顺达物流\",\"esite\":\"长沙\",\"esiteaddress\":\"长沙市示例路\",\"tel\":\"0731-1\",\"wprice\":\"1\",\"vprice\":\"2\",\"qtyprice\":\"3\"},"
                        + "{\"outcygs\":\"顺达物流\",\"esite\":\"武汉\",\"esiteaddress\":\"武汉市示例路\",\"tel\":\"027-1\",\"wprice\":\"1\",\"vprice\":\"2\",\"qtyprice\":\"3\"},"
                        + "{\"outcygs\":\"远通快运\",\"esite\":\"南昌\",\"esiteaddress\":\"南昌市示例路\",\"tel\":\"0791-1\",\"wprice\":\"1\",\"vprice\":\"2\",\"qtyprice\":\"3\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCarriersAreListedSearchedAndOpenTheirDetails() throws Exception {
        CarrierActivity activity = Robolectric.buildActivity(CarrierActivity.class, new Intent()
                .putExtra("Title", "承运商管理").putExtra("NoteCount", 1).putExtra("Tag", "app_a006")).setup().get();
        final ListView list = activity.findViewById(R.id.lv_carrier);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Searching the second carrier's site, 广州, leaves one row. That is the row whose details
        // are then opened.
        activity.onSearch("广州");
        assertEquals(1, list.getAdapter().getCount());

        // getView builds a new row view. Clicking its details area starts CarrierDetailsActivity
        // with the chosen carrier passed as a serialized cygs under obj.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_xiangqing).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarrierDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("远通快运", ((cygs) started.getSerializableExtra("obj")).getGsname());
    }

    @Test
    public void aNewCarrierFromTheListNeedsItsNameAndIsStored() throws Exception {
        // Built without the title, count and tag extras that the first test passes; the list still
        // loads both carriers.
        CarrierActivity list = Robolectric.buildActivity(CarrierActivity.class).setup().get();
        final ListView carriers = list.findViewById(R.id.lv_carrier);
        TestServer.await(() -> carriers.getAdapter() != null && carriers.getAdapter().getCount() == 2);
        list.onAdd();
        Intent started = shadowOf(list).getNextStartedActivity();
        final AddCarrierActivity add = Robolectric.buildActivity(AddCarrierActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_remotetel)).setText("0731-2");
        // Only the phone is filled, so the save is refused for want of a company name and the
        // screen stays open.
        add.findViewById(R.id.bt_svrve).performClick();
        assertEquals("请输入公司名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_gsname)).setText("湘运物流");
        add.findViewById(R.id.bt_svrve).performClick();
        TestServer.await(add::isFinishing);
        // The new carrier is appended as the third CYGS row, index 2. Its bsite is 总部 although
        // only the name and phone were entered.
        JSONObject row = JSON.parseArray(server.stored("CYGS")).getJSONObject(2);
        assertEquals("湘运物流", row.getString("gsname"));
        assertEquals("总部", row.getString("bsite"));
        // Delivering the add screen's result to the list by hand makes the list reload, now with
        // three carriers.
        shadowOf(list).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestServer.await(() -> carriers.getAdapter().getCount() == 3);
    }

    @Test
    public void aReloadThatFindsNoCarrierEmptiesTheList() throws Exception {
        CarrierActivity activity = Robolectric.buildActivity(CarrierActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_carrier);
        TestServer.await(() -> list.getCount() == 2);
        // The old server stops, and a new one on a fresh folder answers with an empty CYGS, so the
        // reload finds no carrier.
        server.stop();
        server = new TestServer(folder.newFolder(), "CYGS", "[]");
        // An empty answer must clear the list rather than leave the two earlier rows shown.
        activity.onReload();
        TestServer.await(() -> list.getCount() == 0);
    }

    @Test
    public void theDetailsEditTheCarrier() throws Exception {
        final CarrierDetailsActivity details = Robolectric.buildActivity(CarrierDetailsActivity.class,
                new Intent().putExtra("obj", carrier("远通快运"))).setup().get();
        // The contact name appears once the details have loaded, and only then is modify pressed.
        TestServer.await(() -> "林二".equals(((TextView) details.findViewById(R.id.tv_man)).getText().toString()));
        details.findViewById(R.id.bt_modify).performClick();
        final AddCarrierActivity edit = Robolectric.buildActivity(AddCarrierActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("远通快运", ((EditText) edit.findViewById(R.id.et_gsname)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_man)).setText("林三");
        ((EditText) edit.findViewById(R.id.et_remotetel)).setText("0791-2");
        edit.findViewById(R.id.bt_svrve).performClick();
        TestServer.await(edit::isFinishing);
        // Saving an edit finishes the screen and returns the company name in the result extra.
        assertEquals("远通快运", shadowOf(edit).getResultIntent().getStringExtra("result"));
        assertTrue(server.stored("CYGS").contains("林三"));
    }

    @Test
    public void aCarrierIsDeletedOnlyAfterTheConfirm() throws Exception {
        final CarrierDetailsActivity activity = Robolectric.buildActivity(CarrierDetailsActivity.class,
                new Intent().putExtra("obj", carrier("顺达物流"))).setup().get();
        TestServer.await(() -> "陈一".equals(((TextView) activity.findViewById(R.id.tv_man)).getText().toString()));
        // The first delete is dismissed with 关闭, so the carrier must still be stored. Only the
        // second, confirmed with 确定, removes it and closes the details screen.
        activity.findViewById(R.id.bt_delete).performClick();
        press("关闭");
        assertTrue(server.stored("CYGS").contains("顺达物流"));

        activity.findViewById(R.id.bt_delete).performClick();
        press("确定");
        TestServer.await(activity::isFinishing);
        assertFalse(server.stored("CYGS").contains("顺达物流"));
    }

    @Test
    public void theCarriersPricesAreListedAndOneIsDeleted() throws Exception {
        OutCygsActivity activity = Robolectric.buildActivity(OutCygsActivity.class,
                new Intent().putExtra("obj", carrier("顺达物流"))).setup().get();
        final ListView list = activity.findViewById(R.id.lv_outcygs);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The first listed price is the 长沙 destination. After the confirm, it is deleted from
        // OUTCYGS and the list drops to one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_delete).performClick();
        press("确定");
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertFalse(server.stored("OUTCYGS").contains("长沙"));
    }

    @Test
    public void aPriceIsAddedForTheCarrierAndEdited() throws Exception {
        OutCygsActivity prices = Robolectric.buildActivity(OutCygsActivity.class,
                new Intent().putExtra("obj", carrier("远通快运"))).setup().get();
        final ListView list = prices.findViewById(R.id.lv_outcygs);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // onSearchAdd starts AddOutCygsActivity for the carrier whose prices are shown.
        prices.onSearchAdd();
        Intent started = shadowOf(prices).getNextStartedActivity();
        final AddOutCygsActivity add = Robolectric.buildActivity(AddOutCygsActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_esite)).setText("九江");
        add.findViewById(R.id.bt_svrve).performClick();
        // A saved price clears the destination field and keeps the screen open for another entry,
        // so the test waits for the cleared field rather than for the screen to finish.
        TestServer.await(() -> ((EditText) add.findViewById(R.id.et_esite)).getText().length() == 0);
        // The new price is the fourth OUTCYGS row, index 3, and is tied to the carrier the price
        // list was opened for.
        JSONObject row = JSON.parseArray(server.stored("OUTCYGS")).getJSONObject(3);
        assertEquals("远通快运", row.getString("outcygs"));
        assertEquals("九江", row.getString("esite"));
        // Even a cancelled result with no intent makes the list reload, now with two prices.
        shadowOf(prices).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestServer.await(() -> list.getAdapter().getCount() == 2);

        // The edit is opened with the title extra 修改运价 and an OutCygs that holds only the carrier
        // and the 南昌 destination of the existing row. Saving a new weight price of 8.5 must reach
        // OUTCYGS.
        OutCygs price = new OutCygs();
        price.setOutcygs("远通快运");
        price.setEsite("南昌");
        final AddOutCygsActivity edit = Robolectric.buildActivity(AddOutCygsActivity.class, new Intent()
                .putExtra("title", "修改运价").putExtra("obj", price)).setup().get();
        ((EditText) edit.findViewById(R.id.et_wprice)).setText("8.5");
        edit.findViewById(R.id.bt_svrve).performClick();
        TestServer.await(edit::isFinishing);
        assertTrue(server.stored("OUTCYGS").contains("8.5"));
    }
}
