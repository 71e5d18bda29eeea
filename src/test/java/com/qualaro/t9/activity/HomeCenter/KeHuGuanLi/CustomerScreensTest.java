/*
 * Drives the customer screens under Robolectric against a TestServer built per test: the menu, the
 * list screens with their add and delete flows, the price-system list and the two table lists.
 * List loads are observed through awaitRows, which waits until the lv_carrier adapter holds an
 * exact row count. Adding follows one path. The test taps the search bar's new button, builds the
 * started form, types its fields, then saves and waits for the form to finish. The list is then
 * either handed an OK result or paused and resumed so it reloads. Stored tables are read back as
 * JSON through TestServer.stored.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.press;
import static server.Screens.type;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/**
 * Customers: the customer menu opens its lists; shipping, receiving and card customers, price
 * systems and receivables are listed, and a saved one shows up in its list; the two table lists
 * load after their search; an add form asks for its required fields first.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * Seeds one price row and one receivables row with id 1 and VIP number V01, as table name and
     * JSON-array pairs.
     */
    @Before
    public void startServer() throws Exception {
        // the seed's shipping and receiving customers, as shipped
        server = new TestServer(folder.getRoot(),
                "SHIPPER_PRICE", "[{\"shippername\":\"陈一\",\"esite\":\"上海\",\"product\":\"布料\",\"wprice\":\"1\",\"vprice\":\"2\",\"qtyprice\":\"3\"}]",
                "SHIPPER_QK", "[{\"id\":\"1\",\"vipno\":\"V01\",\"customername\":\"广州示例商贸\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup runs the activity through create, start, resume and visible; the controller is
     * returned so tests can later pause and resume it to make it reload.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The null check covers the time before the first load sets an adapter; a count that stays
     * different from rows keeps the wait going.
     */
    private static ListView awaitRows(Activity activity, final int rows) throws Exception {
        final ListView list = activity.findViewById(R.id.lv_carrier);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps the search bar's button with the given word ("新增", "刷新"). */
    private static void tap(Activity activity, String word) {
        ViewGroup bar = activity.findViewById(R.id.searchGeneralView);
        // Only direct children are scanned, and every TextView whose text equals word is clicked;
        // with no match nothing happens.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView && word.contentEquals(((TextView) bar.getChildAt(i)).getText()))
                bar.getChildAt(i).performClick();
    }

    /** Saves the form and waits until it closes. */
    private static void save(Activity form) throws Exception {
        form.findViewById(R.id.btnQR).performClick();
        // Waiting for isFinishing ties the save to success, because the validation tests show a
        // refused form staying open.
        TestServer.await(form::isFinishing);
    }

    @Test
    public void customerMenuOpensTheShippingCustomers() throws Exception {
        KeHuManagerActivity menu = open(KeHuManagerActivity.class, new Intent().putExtra("Title", "客户管理")).get();
        RecyclerView grid = menu.findViewById(R.id.gridview);
        // RecyclerView creates no view holders until it is measured and laid out, so this is done
        // by hand; otherwise findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The first menu entry should start the shipping customer list with tag app_h401.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(KeHuListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("发货客户", started.getStringExtra("Title"));
        assertEquals("app_h401", started.getStringExtra("Tag"));
    }

    @Test
    public void aShippingCustomerSavedFromTheListShowsUpInIt() throws Exception {
        KeHuListActivity list = open(KeHuListActivity.class, new Intent().putExtra("Title", "发货客户").putExtra("Tag", "app_h401")).get();
        // The list's items are Shipper objects; the first is the customer already on the server.
        assertEquals("广州示例商贸", ((Shipper) awaitRows(list, 1).getAdapter().getItem(0)).getCname());
        tap(list, "新增");
        Intent add = shadowOf(list).getNextStartedActivity();
        AddFaHuoKeHuActivity form = open(AddFaHuoKeHuActivity.class, add).get();
        type(form, R.id.etKHMC, "佛山新客户");
        type(form, R.id.etSJHM, "13900000009");
        save(form);
        assertTrue(server.stored("SHIPPER").contains("佛山新客户"));
        // Handing the list an OK result for the add Intent makes it reload, so the new customer
        // appears as the second row.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals("佛山新客户", ((Shipper) awaitRows(list, 2).getAdapter().getItem(1)).getCname());
    }

    /** Deletes the list's first customer through its row's delete button and the dialog. */
    private static void deleteFirst(Activity activity) throws Exception {
        ListView list = awaitRows(activity, 1);
        // Builds the first row's view through the adapter, clicks its delete button, then confirms
        // the dialog with press.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llDelete).performClick();
        press("确认删除");
        // Waiting for zero rows confirms the list reloaded after the delete.
        awaitRows(activity, 0);
    }

    @Test
    public void aReceivingCustomerDeletedLeavesTheListAndTheServer() throws Exception {
        deleteFirst(open(KeHuListActivity.class, new Intent().putExtra("Title", "收货客户").putExtra("Tag", "app_h402")).get());
        // Deleting the receiving customer empties CONSIGNEE but leaves the single SHIPPER row.
        assertEquals(0, JSON.parseArray(server.stored("CONSIGNEE")).size());
        assertEquals(1, JSON.parseArray(server.stored("SHIPPER")).size());
    }

    @Test
    public void aCardCustomerDeletedLeavesTheListAndTheServer() throws Exception {
        deleteFirst(open(KaLeiKeHuListActivity.class, new Intent().putExtra("Title", "卡类客户").putExtra("Tag", "app_h403")).get());
        // Card customers are kept in the SHIPPER table, so deleting the only one empties it.
        assertEquals(0, JSON.parseArray(server.stored("SHIPPER")).size());
    }

    @Test
    public void aDeletedCardCustomerStaysGoneAfterASearch() throws Exception {
        KaLeiKeHuListActivity list = open(KaLeiKeHuListActivity.class, new Intent().putExtra("Title", "卡类客户").putExtra("Tag", "app_h403")).get();
        deleteFirst(list);
        // A search with an empty word reloads the list; the deleted row must not come back.
        list.onSearch("");
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_carrier)).getAdapter().getCount());
    }

    @Test
    public void aShippingOrReceivingCustomerIsNotSavedWithoutAName() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(AddFaHuoKeHuActivity.class, AddShouHuoKeHuActivity.class)) {
            Activity form = open(screen, new Intent()).get();
            // A name made only of spaces must be refused like an empty one: the toast appears and
            // the form stays open.
            type(form, R.id.etKHMC, "  ");
            form.findViewById(R.id.btnQR).performClick();
            assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // Neither refused form stored anything, so each table still has its single customer.
        assertEquals(1, JSON.parseArray(server.stored("SHIPPER")).size());
        assertEquals(1, JSON.parseArray(server.stored("CONSIGNEE")).size());
    }

    @Test
    public void aReceivingCustomerSavedFromTheListShowsUpInIt() throws Exception {
        KeHuListActivity list = open(KeHuListActivity.class, new Intent().putExtra("Title", "收货客户").putExtra("Tag", "app_h402")).get();
        awaitRows(list, 1);
        tap(list, "新增");
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddShouHuoKeHuActivity.class.getName(), add.getComponent().getClassName());
        AddShouHuoKeHuActivity form = open(AddShouHuoKeHuActivity.class, add).get();
        type(form, R.id.etKHMC, "杭州新客户");
        save(form);
        assertTrue(server.stored("CONSIGNEE").contains("杭州新客户"));
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        awaitRows(list, 2);
    }

    @Test
    public void aCardCustomerNeedsItsVipNumberAndThenShowsUpInTheList() throws Exception {
        KaLeiKeHuListActivity list = open(KaLeiKeHuListActivity.class, new Intent().putExtra("Title", "卡类客户").putExtra("Tag", "app_h403")).get();
        awaitRows(list, 1);
        tap(list, "新增");
        Intent add = shadowOf(list).getNextStartedActivity();
        AddKaLeiKeHuActivity form = open(AddKaLeiKeHuActivity.class, add).get();
        form.findViewById(R.id.btnQR).performClick();
        assertEquals("VIP号码不能为空", ShadowToast.getTextOfLatestToast());

        // fields and values are paired by index; the customer type is the second entry of the
        // customerList array, and it is checked below as cgroup VIP.
        int[] fields = {R.id.etVIP, R.id.etKHLX, R.id.etKHMC, R.id.etSZD, R.id.etKHWD, R.id.etDHHM, R.id.etDZ, R.id.etLXR, R.id.etYHKH, R.id.etKHH, R.id.etZHMC};
        String[] values = {"V02", form.getResources().getStringArray(R.array.customerList)[1], "深圳卡客户", "广州", "广州", "020-2", "南山", "吴三", "6222", "工行", "吴三"};
        for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
        save(form);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        awaitRows(list, 2);
        // The new card customer is the second SHIPPER row, after the existing one.
        assertEquals("VIP", JSON.parseArray(server.stored("SHIPPER"), Shipper.class).get(1).getCgroup());
    }

    @Test
    public void aShippersPriceSystemListsItsPricesAndAPriceAddedNeedsStationAndProduct() throws Exception {
        Shipper shipper = JSON.parseArray(server.stored("SHIPPER"), Shipper.class).get(0);
        // Passing the stored shipper as the shipper extra opens the add form for editing, with its
        // name filled in.
        AddFaHuoKeHuActivity edit = open(AddFaHuoKeHuActivity.class, new Intent().putExtra("shipper", shipper)).get();
        assertEquals("广州示例商贸", ((EditText) edit.findViewById(R.id.etKHMC)).getText().toString());
        edit.findViewById(R.id.btnJGTX).performClick();
        ActivityController<JiaGeTiXiListActivity> prices = open(JiaGeTiXiListActivity.class, shadowOf(edit).getNextStartedActivity());
        // The price list opened from the edit form shows that shipper's one existing price.
        awaitRows(prices.get(), 1);

        tap(prices.get(), "新增");
        AddJiaGeTiXiActivity form = open(AddJiaGeTiXiActivity.class, shadowOf(prices.get()).getNextStartedActivity()).get();
        form.findViewById(R.id.btnQR).performClick();
        // An empty price form is refused at the missing station before anything is saved.
        assertEquals("到站不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etDZ, "北京");
        type(form, R.id.etProduct, "纸箱");
        type(form, R.id.etWprice, "1.5");
        save(form);
        // Pausing and resuming the price list makes it reload, so the added price shows as a
        // second row.
        prices.pause().resume();
        awaitRows(prices.get(), 2);
    }

    @Test
    public void aPriceAddedToAReceivingCustomerShowsUpInItsPriceSystem() throws Exception {
        Shipper consignee = JSON.parseArray(server.stored("CONSIGNEE"), Shipper.class).get(0);
        // The receiving customer is opened for editing with type 1; its price list starts with no
        // rows.
        AddShouHuoKeHuActivity edit = open(AddShouHuoKeHuActivity.class, new Intent().putExtra("shipper", consignee).putExtra("type", "1")).get();
        edit.findViewById(R.id.btnJGTX).performClick();
        ActivityController<JiaGeTiXiListActivity> prices = open(JiaGeTiXiListActivity.class, shadowOf(edit).getNextStartedActivity());
        awaitRows(prices.get(), 0);
        tap(prices.get(), "新增");
        AddJiaGeTiXiActivity form = open(AddJiaGeTiXiActivity.class, shadowOf(prices.get()).getNextStartedActivity()).get();
        type(form, R.id.etDZ, "广州");
        type(form, R.id.etProduct, "家具");
        save(form);
        prices.pause().resume();
        awaitRows(prices.get(), 1);
    }

    @Test
    public void aReceivableAccountNeedsItsVipNumberAndThenShowsUpInTheList() throws Exception {
        ActivityController<YSZKListActivity> list = open(YSZKListActivity.class, new Intent().putExtra("Title", "应收账款管理").putExtra("Tag", "app_h404"));
        awaitRows(list.get(), 1);
        tap(list.get(), "新增");
        AddYSZKActivity form = open(AddYSZKActivity.class, shadowOf(list.get()).getNextStartedActivity()).get();
        form.findViewById(R.id.btnQR).performClick();
        // The add form for receivables refuses to save until a VIP number is typed.
        assertEquals("vip号不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etVIP, "V09");
        type(form, R.id.etKHQC, "东莞新客户");
        save(form);
        // As with prices, the list reloads on resume and then shows the new account as a second
        // row.
        list.pause().resume();
        awaitRows(list.get(), 2);
    }

    /** The table lists ask for their search first, then load the customers into the table. */
    private static void searchTable(Activity activity, int rows) throws Exception {
        // Confirms the search dialog the table list shows when it opens, then waits until the
        // UITable holds exactly rows rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final UITable table = activity.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows().size() == rows);
    }

    @Test
    public void theShippingCustomerTableLoadsAfterItsSearch() throws Exception {
        // The shipping customer table expects the one customer on the server.
        searchTable(open(TableKeHuListActivity.class, new Intent().putExtra("Title", "发货客户")).get(), 1);
    }

    @Test
    public void theCardCustomerTableLoadsAfterItsSearch() throws Exception {
        // The card customer table also expects one row after its search.
        searchTable(open(TableKaLeiKeHuListActivity.class, new Intent().putExtra("Title", "卡类客户")).get(), 1);
    }
}
