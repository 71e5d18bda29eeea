/*
 * Exercises four cancel screens, each opened with Tag app_cancel, against a TestServer seeded per
 * test. search creates the server on first use, builds the screen, presses OK on its search dialog
 * and waits for an exact row count. row binds a fresh view holder so that a row's buttons can be
 * clicked. cancelFirst taps the first row's cancel, presses a named dialog button and waits for
 * the count to drop. Tests then read the server's stored JSON to see what was removed, or inspect
 * the intent a row started.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.press;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.GlobalBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.Screens;
import server.TestServer;

/**
 * Cancelling an arrival, a delivery, a short haul and a loaded departure: the search dialog
 * lists the records, a record's cancel asks first and then removes it on the server and from
 * the list; its details open the vehicle's waybills.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * The null check covers a test that fails before any server was created.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the screen, confirms its search dialog as it first shows, and waits for the rows. */
    private <T extends Activity> T search(Class<T> screen, final int rows, String... data) throws Exception {
        // Only the first call creates the server, so a test that has already built its own keeps
        // it, and the data passed here is then ignored.
        if (server == null) server = new TestServer(folder.getRoot(), data);
        // Every screen here is opened with Tag app_cancel.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("Tag", "app_cancel")).setup().get();
        // Clicks labOK on each shown dialog that is still showing and has that button, which
        // confirms the search dialog the screen opened during setup.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.labOK) != null) dialog.findViewById(R.id.labOK).performClick();
        final RecyclerView list = activity.findViewById(R.id.lv);
        // Waits for the exact count passed in, which can be smaller than the number of seeded
        // records: the first arrival test seeds two and expects 1.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The row's view as the list shows it. */
    @SuppressWarnings("unchecked")
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.lv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a holder outside the list's own layout, so any position can be reached
        // even if it is not laid out; the returned view is detached from the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Cancels the first row with the dialog's button and waits until the list has one row less. */
    private void cancelFirst(Activity activity, String button, final int left) throws Exception {
        // Row 0 is bound fresh, and its cancelLl1 opens the confirm dialog.
        row(activity, 0).findViewById(R.id.cancelLl1).performClick();
        // press clicks the dialog button with this text, which differs from screen to screen.
        press(button);
        final RecyclerView list = activity.findViewById(R.id.lv);
        // Waiting for the smaller count is what shows the server call completed and the row was
        // dropped.
        TestServer.await(() -> list.getAdapter().getItemCount() == left);
    }

    @Test
    public void anArrivalIsCancelledOnlyAfterTheConfirm() throws Exception {
        Activity activity = search(CancelArrivalGoodsActivity.class, 1, "ARRIVED_VEHICLE", "["
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"site\":\"总部\",\"bsite\":\"广州\",\"esite\":\"总部\",\"billdate\":\"2026/12/16 08:00\"},"
                + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A2\",\"site\":\"广州\",\"bsite\":\"总部\",\"esite\":\"广州\",\"billdate\":\"2026/12/16 09:00\"}]");
        row(activity, 0).findViewById(R.id.cancelLl1).performClick();
        // Pressing 取消 dismisses the confirm without cancelling anything, so 粤A1 must still be
        // stored.
        press("取消");
        assertTrue(server.stored("ARRIVED_VEHICLE").contains("粤A1"));

        // The real cancel: the list goes from 1 row to 0, F1 leaves the store and F2 stays.
        cancelFirst(activity, "取消到货", 0);
        assertFalse(server.stored("ARRIVED_VEHICLE").contains("粤A1"));
        assertTrue(server.stored("ARRIVED_VEHICLE").contains("粤A2"));
    }

    @Test
    public void anArrivalsDetailsOpenItsWaybills() throws Exception {
        Activity activity = search(CancelArrivalGoodsActivity.class, 1, "ARRIVED_VEHICLE",
                "[{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"site\":\"总部\"}]");
        row(activity, 0).findViewById(R.id.detailLl1).performClick();
        // detailLl1 starts GlobalVehicleDetailsActivity, and the test checks the exact
        // activityType value the screen passes.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalVehicleDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("activityType", 0));
    }

    @Test
    public void aDeliveryIsCancelled() throws Exception {
        Activity activity = search(CancelSendGoodsActivity.class, 2, "SEND_EX", "["
                + "{\"sendinoneflag\":\"S1\",\"sendvehicleno\":\"粤A3\",\"bsite\":\"总部\",\"esite\":\"总部\"},"
                + "{\"sendinoneflag\":\"S2\",\"sendvehicleno\":\"粤A4\",\"bsite\":\"总部\",\"esite\":\"总部\"}]");
        // Two rows become one, and S1 is gone from SEND_EX.
        cancelFirst(activity, "移除", 1);
        assertFalse(server.stored("SEND_EX").contains("S1"));
    }

    /** A short haul cancelled puts its waybill back in the short haul's stock, to be sent again. */
    @Test
    public void aShortHaulIsCancelledAndItsWaybillIsBackInStock() throws Exception {
        // Created here with no seed so that the Screens helpers can build the record through the
        // app first: an order entry to 广州, then a short haul sending it; search then reuses this
        // server.
        server = new TestServer(folder.getRoot());
        Screens.madeInOrderEntry("广州", "3");
        Screens.shortHaulFirstTo("广州", 1);
        Activity activity = search(CancelShorbarActivity.class, 1);
        cancelFirst(activity, "取消短驳", 0);
        // Cancelling the only short haul leaves CONNECT_MAIN as an empty array.
        assertEquals("[]", server.stored("CONNECT_MAIN"));
        // Running the short haul for one waybill again checks that the cancelled waybill can be
        // sent once more.
        Screens.shortHaulFirstTo("广州", 1);
    }

    @Test
    public void aLoadedDepartureIsCancelled() throws Exception {
        Activity activity = search(CancelVehiclesActivity.class, 2, "FCD_HT", "["
                + "{\"inonevehicleflag\":\"F7\",\"vehicleno\":\"粤A7\",\"bsite\":\"总部\",\"esite\":\"广州\",\"billdate\":\"2026/12/16 10:00\"},"
                + "{\"inonevehicleflag\":\"F8\",\"vehicleno\":\"粤A8\",\"bsite\":\"总部\",\"esite\":\"上海\",\"billdate\":\"2026/12/16 11:00\"}]");
        // F7 is the first row, so cancelling it leaves one row and F8 still stored.
        cancelFirst(activity, "取消发车", 1);
        assertFalse(server.stored("FCD_HT").contains("F7"));
        assertTrue(server.stored("FCD_HT").contains("F8"));
    }

    @Test
    public void aTappedDepartureOpensItsLoadDetails() throws Exception {
        Activity activity = search(CancelVehiclesActivity.class, 1, "FCD_HT",
                "[{\"inonevehicleflag\":\"F7\",\"vehicleno\":\"粤A7\",\"bsite\":\"总部\",\"esite\":\"广州\"}]");
        // Tapping the row itself, not one of its buttons, starts the load details screen.
        row(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("配载明细", started.getStringExtra("Title"));
        // The maoli extra carries the tapped row's record, so its flag is F7.
        assertEquals("F7", ((GlobalBean) started.getSerializableExtra("maoli")).getInonevehicleflag());
    }

    @Test
    public void aCancelledDepartureStaysGoneWhenTheListIsSearched() throws Exception {
        Activity activity = search(CancelVehiclesActivity.class, 2, "FCD_HT", "["
                + "{\"inonevehicleflag\":\"F7\",\"vehicleno\":\"粤A7\",\"bsite\":\"总部\",\"esite\":\"广州\"},"
                + "{\"inonevehicleflag\":\"F8\",\"vehicleno\":\"粤A8\",\"bsite\":\"总部\",\"esite\":\"上海\"}]");
        cancelFirst(activity, "取消发车", 1);
        ((EditText) activity.findViewById(R.id.tbSearch)).setText("粤");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.lv)).getAdapter().getItemCount());
    }
}
