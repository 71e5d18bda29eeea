/*
 * Tests the record tables that extend RecordTableActivity. The search helper builds a table with
 * Tag "app_t", clicks labOK on the activity's own searchDialog, and waits until the table holds
 * exactly the expected number of rows. Each row's JSONObject Tag is then read through cell. Some
 * tests seed the TestServer with JSON rows; others make the records first through order entry,
 * short haul or sign-for screens, so the search reads what those screens stored.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DetailedBasicActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.CustomerSelfActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.GoodsDetailNew_Activity;
import com.qualaro.t9.model.TableRow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.Screens;
import server.TestServer;

/** The record tables: a confirmed search loads the rows the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class RecordTableScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the table, confirms the search as the dialog first shows it, waits for the rows. */
    private <T extends RecordTableActivity> T search(Class<T> screen, final int rows, String... data) throws Exception {
        // The server is built here only if the test has not built one; otherwise data is ignored
        // and the search reads what earlier steps stored.
        if (server == null) server = new TestServer(folder.getRoot(), data);
        final T activity = Robolectric.buildActivity(screen, new Intent().putExtra("Tag", "app_t")).setup().get();
        activity.searchDialog.findViewById(R.id.labOK).performClick();
        // The wait is for an exact count, not for any rows, so rows of other sites or users that
        // are wrongly listed make the wait fail.
        TestServer.await(() -> activity.table.getRows().size() == rows);
        return activity;
    }

    private static String cell(JSONObject row, String column) {
        return row.getString(column);
    }

    @Test
    public void arrivalRecordsListTheVehiclesArrivedHereAndOpenTheirWaybills() throws Exception {
        // Two vehicles arrived, one at 总部 and one at 广州, and the search is expected to list only
        // F1, the one at 总部.
        RecordTableActivity activity = search(TableArrivalGoodsRecordActivity.class, 1, "ARRIVED_VEHICLE", "["
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"site\":\"总部\"},"
                + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A2\",\"site\":\"广州\"}]");
        TableRow row = activity.table.getRows().get(0);
        assertEquals("F1", cell((JSONObject) row.Tag, "inonevehicleflag"));
        // A click on the first cell of row 0 must start DetailedBasicActivity with the titleName
        // and proName extras checked below.
        activity.table.getTableCellClickListener().onCellClick(0, 0, row, row.getCell(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailedBasicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("到货记录明细", started.getStringExtra("titleName"));
        assertEquals("QSP_GET_ARRIVED_FCD_APP_V3", started.getStringExtra("proName"));
    }

    @Test
    public void shortRecordsOfTheDestinationListTheBatchSentThereAndOpenItAsShortHaulDetail() throws Exception {
        server = new TestServer(folder.getRoot());
        Screens.madeInOrderEntry("广州", "3");
        // Screens.shortHaulFirstTo sends the waybill to 广州 by short haul, and the 广州 clerk then
        // logs in, because the records searched are those of the destination.
        Screens.shortHaulFirstTo("广州", 1);
        server.login("clerk", "Clerk2024");
        RecordTableActivity activity = search(TableShortRecordActivity.class, 1);
        TableRow row = activity.table.getRows().get(0);
        assertEquals("总部", cell((JSONObject) row.Tag, "bsite"));
        activity.table.getTableCellClickListener().onCellClick(0, 0, row, row.getCell(0));
        assertEquals("短驳记录明细", shadowOf(activity).getNextStartedActivity().getStringExtra("titleName"));
    }

    @Test
    public void aDeliverySignForShowsInTheSignRecords() throws Exception {
        server = new TestServer(folder.getRoot());
        String unit = Screens.madeInOrderEntry("广州", "3");
        server.login("clerk", "Clerk2024");
        final CustomerSelfActivity lookUp = Robolectric.buildActivity(CustomerSelfActivity.class,
                new Intent().putExtra("Title", "送货签收").putExtra("Tag", "app_4_A042")).setup().get();
        Screens.type(lookUp, R.id.tbSearch, unit);
        lookUp.findViewById(R.id.btnOk).performClick();
        // The lambda cannot assign a local variable, so the started intent is kept in a
        // one-element array while await repeats the check.
        final Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(lookUp).getNextStartedActivity()) != null);
        GoodsDetailNew_Activity signFor = Robolectric.buildActivity(GoodsDetailNew_Activity.class, started[0]).setup().get();
        Screens.type(signFor, R.id.etFetchman, "王五");
        signFor.findViewById(R.id.btnSave).performClick();
        // The sign-for is awaited in FETCH_EX before the sign records are searched; search reuses
        // this server, so it needs no seed data.
        TestServer.await(() -> server.stored("FETCH_EX").contains("王五"));

        RecordTableActivity records = search(TableSignRecordActivity.class, 1);
        assertEquals(unit, cell((JSONObject) records.table.getRows().get(0).Tag, "unit"));
    }

    @Test
    public void signRecordsOfAUserHoldingOnlyHisOwnShowHisSignForsOnly() throws Exception {
        // The seeded admin holds every permission, 5 (只看操作人自己) included.
        RecordTableActivity activity = search(TableSignRecordActivity.class, 1, "FETCH_EX", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"总部\",\"fetchmadeby\":\"admin\"},"
                + "{\"unit\":\"U2\",\"bsite\":\"总部\",\"esite\":\"总部\",\"fetchmadeby\":\"clerk\"}]");
        // Of the two seeded sign-fors only U1's fetchmadeby is admin, so exactly one row is
        // expected.
        assertEquals("U1", cell((JSONObject) activity.table.getRows().get(0).Tag, "unit"));
    }

    @Test
    public void dispatchOrderIsDeletedOnTheServerAndLeavesTheTable() throws Exception {
        final RecordTableActivity activity = search(TableDispatchOrderActivity.class, 2, "DUANTU", "["
                + "{\"billno\":\"B1\",\"bsite\":\"总部\",\"customer\":\"张三\",\"accdtstate\":\"0\"},"
                + "{\"billno\":\"B2\",\"bsite\":\"总部\",\"customer\":\"李四\",\"accdtstate\":\"0\"}]");
        ((TableDispatchOrderActivity) activity).deleteOrder("B1");
        // deleteOrder is called on the activity directly with the bill number; the row count must
        // fall from 2 to 1, and DUANTU must no longer hold "B1".
        TestServer.await(() -> activity.table.getRows().size() == 1);
        assertFalse(server.stored("DUANTU").contains("\"B1\""));
    }
}
