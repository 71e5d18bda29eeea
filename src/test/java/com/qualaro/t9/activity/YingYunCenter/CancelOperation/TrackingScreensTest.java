/*
 * Robolectric tests of the on-the-way tracking screens, each run against a TestServer seeded with
 * one table's rows in a temporary folder. The list screen first shows a search dialog, and rows
 * load only after its sites are set and confirmed. Each row leads to the position page and to
 * OnWay_Activity; the tests read the intents for these starts from the shadow activity.
 * OnWay_Activity receives the vehicle as the fache extra, shows the stored trace text of its batch
 * and saves a new line back to the server's table.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.VehicleLocationInformation;
import com.qualaro.t9.model.GlobalBean;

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
 * 在途跟踪 (A053): the vehicles on the way are searched and filtered, a vehicle's position page
 * gets its plate, its details open the trace, where a new trace line is stored for the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theVehiclesOnTheWayAreFilteredAndOpenTheirPositionAndTrace() throws Exception {
        // Two vehicles are on the way: F1 to 广州 and F2 to 上海.
        server = new TestServer(folder.getRoot(), "FCD_HT", "["
                + "{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"chauffer\":\"王一\"},"
                + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A2\",\"bsite\":\"总部\",\"esite\":\"上海\",\"chauffer\":\"王二\"}]");
        CartTrack_Activity activity = Robolectric.buildActivity(CartTrack_Activity.class,
                new Intent().putExtra("Title", "在途跟踪").putExtra("Tag", "app_4_A053")).setup().get();
        // The search dialog is already open when setup returns; setting both sites to 全部 lets both
        // vehicles through.
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.tbBsite)).setText("全部");
        ((TextView) search.findViewById(R.id.tbEsite)).setText("全部");
        search.findViewById(R.id.labOK).performClick();
        final RecyclerView list = activity.findViewById(R.id.lv);
        // Both served vehicles must be listed before the text filter is applied.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.tbSearch)).setText("上海");
        // Typing 上海 at once filters the loaded adapter down to F2.
        assertEquals(1, list.getAdapter().getItemCount());

        // Row 0 of the filtered list is F2's row, so the position page must carry the plate 粤A2 in
        // its URL.
        CancelScreensTest.row(activity, 0).findViewById(R.id.GPSLl2).performClick();
        Intent position = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleLocationInformation.class.getName(), position.getComponent().getClassName());
        assertTrue(position.getStringExtra("URL").contains("vehicleno=粤A2"));

        // getNextStartedActivity removes the intent it returns, so this second call sees only the
        // intent started by the details click.
        CancelScreensTest.row(activity, 0).findViewById(R.id.detailLl3).performClick();
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnWay_Activity.class.getName(), trace.getComponent().getClassName());
        // The whole vehicle object goes to the trace screen as the serializable fache extra.
        assertEquals("F2", ((GlobalBean) trace.getSerializableExtra("fache")).getInonevehicleflag());
    }

    @Test
    public void aTraceLineNeedsTextAndIsStoredForTheBatch() throws Exception {
        // One trace line belongs to batch F1 and one to batch F9.
        server = new TestServer(folder.getRoot(), "VEHICLE_TRACE", "["
                + "{\"inoneflag\":\"F1\",\"content\":\"08:00:到长沙\"},{\"inoneflag\":\"F9\",\"content\":\"09:00:到南昌\"}]");
        // The vehicle's flag F1 selects stored lines by their inoneflag, so only the 到长沙 line is
        // expected in the history, followed by a newline.
        GlobalBean vehicle = new GlobalBean();
        vehicle.setInonevehicleflag("F1");
        vehicle.setVehicleno("粤A1");
        final OnWay_Activity activity = Robolectric.buildActivity(OnWay_Activity.class,
                new Intent().putExtra("fache", vehicle)).setup().get();
        final TextView history = activity.findViewById(R.id.tv_content);
        TestServer.await(() -> history.getText().toString().equals("08:00:到长沙\n"));
        // Saving while ed_content is empty is refused with a toast, and the screen stays open.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("跟踪信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ed_content)).setText("已过岳阳");
        activity.findViewById(R.id.btnSave).performClick();
        // The screen finishing marks the save as done, so the stored table can be read after it.
        TestServer.await(activity::isFinishing);
        // The two seeded lines keep indexes 0 and 1, so the new line is expected at index 2. Only
        // its batch and its ending, a colon followed by the typed text, are asserted; the prefix
        // before the colon is left unchecked.
        JSONArray stored = JSON.parseArray(server.stored("VEHICLE_TRACE"));
        assertEquals("F1", stored.getJSONObject(2).getString("inoneflag"));
        assertTrue(stored.getJSONObject(2).getString("content").endsWith(":已过岳阳"));
    }
}
