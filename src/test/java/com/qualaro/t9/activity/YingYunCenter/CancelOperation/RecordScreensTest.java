/*
 * Robolectric tests that open each record screen against a TestServer seeded with one table's JSON
 * rows, then check which waybills the screen shows. Each test builds its server in a temporary
 * folder before it builds the activity, and the After method stops the server. Rows load
 * asynchronously, so the tests poll with TestServer.await. They check either the waybill column of
 * a UITable_New, through awaitUnits, or an adapter count. A search that opens the date range
 * dialog is finished with confirmDates before the new rows are awaited.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UITable_New;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import server.TestServer;

/**
 * The waybill records: today's arrivals and sends of the site, waybills by their maker, today's
 * sign-fors of the user, and the waybills of a vehicle whose arrival is being cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    /**
     * Gives each test a fresh temporary directory for the server, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // The null check covers a test that fails before it assigns the server; the field is set
        // per test because JUnit makes a new instance for each test method.
        if (server != null) server.stop();
    }

    /** The waybill numbers the table shows, in order. */
    private static List<String> units(UITable_New table) {
        // Reads the 运单号 cell of row 0, 1, 2 and so on until findCell runs past the last row. The
        // exception, of either type, is the only exit from the loop. An empty table therefore
        // yields an empty list.
        List<String> units = new ArrayList<>();
        try {
            for (int i = 0; ; i++) units.add(table.findCell(i, "运单号").Value);
        } catch (IndexOutOfBoundsException | NullPointerException end) {
            return units;
        }
    }

    private static void awaitUnits(final UITable_New table, String... expected) throws Exception {
        // The comparison is exact and ordered, so the wait continues while extra rows or a
        // different order are shown; for example, [U1, U2] does not satisfy an expected [U1].
        TestServer.await(() -> units(table).equals(Arrays.asList(expected)));
    }

    /** Confirms the date range dialog as it shows. */
    private static void confirmDates() {
        // Assumes the last dialog opened is the date range dialog and holds a labOK view; clicking
        // it runs the search that the button started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.labOK).performClick();
    }

    @Test
    public void todaysArrivalsAtTheSiteAreListedOnOpening() throws Exception {
        // Both rows have arrived; U1 goes to 总部 and U2 leaves it, and only U1 is expected on the
        // opening list.
        server = new TestServer(folder.getRoot(), "REMOTE_REMAIN_SITE", "["
                + "{\"unit\":\"U1\",\"bsite\":\"广州\",\"esite\":\"总部\",\"state\":\"已到货\",\"billdate\":\"2026/12/16 08:00\"},"
                + "{\"unit\":\"U2\",\"bsite\":\"总部\",\"esite\":\"广州\",\"state\":\"已到货\",\"billdate\":\"2026/12/16 08:00\"}]");
        ArrivalGoodsRecordActivity activity = Robolectric.buildActivity(ArrivalGoodsRecordActivity.class).setup().get();
        awaitUnits((UITable_New) activity.findViewById(R.id.lv), "U1");
    }

    @Test
    public void sendRecordsAreSearchedByTheChosenSites() throws Exception {
        // U1 leaves 总部 and U2 runs from 广州 to 上海; the opening list is expected to hold only U1.
        server = new TestServer(folder.getRoot(), "LOCAL_REMAIN_SITE", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"state\":\"在库\"},"
                + "{\"unit\":\"U2\",\"bsite\":\"广州\",\"esite\":\"上海\",\"state\":\"在库\"}]");
        SendGoodsRecordActivity activity = Robolectric.buildActivity(SendGoodsRecordActivity.class).setup().get();
        UITable_New table = activity.findViewById(R.id.lv);
        awaitUnits(table, "U1");
        ((TextView) activity.findViewById(R.id.labSite)).setText("全部");
        ((TextView) activity.findViewById(R.id.labESite)).setText("上海");
        // The site labels are set directly rather than picked, and the search reads them. The
        // click only opens the date dialog; the new rows are awaited once confirmDates closes it.
        activity.findViewById(R.id.btnSearch).performClick();
        confirmDates();
        // With the start site widened to 全部 and the destination set to 上海, only U2 matches.
        awaitUnits(table, "U2");
    }

    @Test
    public void waybillsAreFoundByTheirMaker() throws Exception {
        server = new TestServer(folder.getRoot(), "WAYBILL", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"createby\":\"admin\",\"state\":\"在库\",\"billdate\":\"2026-12-16\"},"
                + "{\"unit\":\"U2\",\"bsite\":\"总部\",\"esite\":\"广州\",\"createby\":\"clerk\",\"state\":\"在库\",\"billdate\":\"2026-12-16\"}]");
        // Assigned before the activity is built because setup runs the screen's start code. The
        // maker is then typed into labCreateby rather than picked from a list.
        AppSettings.userList = new ArrayList<>();
        CreateByActivity activity = Robolectric.buildActivity(CreateByActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.labCreateby)).setText("clerk");
        activity.findViewById(R.id.btnSearch).performClick();
        confirmDates();
        // Both rows share their sites, state and date, so only the maker clerk separates U2 from
        // U1.
        awaitUnits((UITable_New) activity.findViewById(R.id.lv), "U2");
    }

    @Test
    public void todaysSignForsOfTheUserAreListedAndFiltered() throws Exception {
        // Two rows are made by admin and one by clerk; the two-row wait below matches the admin
        // rows and leaves U3 out.
        server = new TestServer(folder.getRoot(), "TODAY_UNITRECORD", "["
                + "{\"unit\":\"U1\",\"billno\":\"B1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"createby\":\"admin\",\"state\":\"在库\",\"billdate\":\"2026-12-16\"},"
                + "{\"unit\":\"U2\",\"billno\":\"B2\",\"bsite\":\"总部\",\"esite\":\"上海\",\"createby\":\"admin\",\"state\":\"在库\",\"billdate\":\"2026-12-16\"},"
                + "{\"unit\":\"U3\",\"billno\":\"B3\",\"bsite\":\"总部\",\"esite\":\"上海\",\"createby\":\"clerk\",\"state\":\"在库\",\"billdate\":\"2026-12-16\"}]");
        ToDaySignActivity activity = Robolectric.buildActivity(ToDaySignActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv);
        // The adapter stays null until the first load ends, which is why the polled condition
        // checks it for null.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) activity.findViewById(R.id.tbSearch)).setText("上海");
        // Asserted with no wait: typing 上海 at once narrows the loaded list to U2, the one admin
        // row going there.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theWaybillsOfACancelledArrivalNeedAChoiceBeforeActing() throws Exception {
        // Two waybills travel under vehicle flag F1 and one under F2.
        server = new TestServer(folder.getRoot(), "INROAD_FCD", "["
                + "{\"unit\":\"U1\",\"inonevehicleflag\":\"F1\"},{\"unit\":\"U2\",\"inonevehicleflag\":\"F1\"},"
                + "{\"unit\":\"U3\",\"inonevehicleflag\":\"F2\"}]");
        // Only the flag is set on the vehicle, and the two-row wait below expects the screen to
        // keep only the F1 waybills.
        GlobalBean vehicle = new GlobalBean();
        vehicle.setInonevehicleflag("F1");
        // The title, procedure name and activity type reach the screen as extras that it reads
        // during setup.
        GlobalVehicleDetailsActivity activity = Robolectric.buildActivity(GlobalVehicleDetailsActivity.class, new Intent()
                .putExtra("GlobalBean", vehicle).putExtra("titleName", "取消到货明细")
                .putExtra("proName", "QSP_GET_INROAD_FCD_APP_V3").putExtra("activityType", 6)).setup().get();
        final UITable table = activity.findViewById(R.id.tableWidget);
        TestServer.await(() -> table.getRows().size() == 2);
        // Confirm is pressed with no row checked, and the screen must refuse it with a toast.
        table.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择勾选需要操作的记录", ShadowToast.getTextOfLatestToast());
    }
}
