/*
 * Checks that the vehicle management screen, backed by a TestServer seeded with three VEHICLE
 * rows, lists one of them and opens the details screen for it. The server starts before each test
 * and stops after it, so each test sees the same rows. The test polls until the list fills,
 * because the rows are not there yet when setup returns.
 */
package com.qualaro.t9.activity.HomeCenter.VehicleManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.VehicleDetailsActivity;
import com.qualaro.t9.model.Vehicles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.TestServer;

/** 车辆管理 (A001) lists the site's trucks (大车); a truck opens its details. */
@RunWith(RobolectricTestRunner.class)
public class VehicleManageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Only the first row is both 大车 and at 总部, and it is the one the test expects as the
        // single listed entry.
        server = new TestServer(folder.getRoot(), "VEHICLE", "["
                + "{\"vehicleno\":\"粤A10001\",\"site\":\"总部\",\"vehicletype1\":\"大车\",\"chauffer\":\"王五\"},"
                + "{\"vehicleno\":\"粤A10002\",\"site\":\"总部\",\"vehicletype1\":\"小车\",\"chauffer\":\"赵六\"},"
                + "{\"vehicleno\":\"粤B20001\",\"site\":\"广州\",\"vehicletype1\":\"大车\",\"chauffer\":\"钱七\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSitesTrucksAreListedAndOpenTheirDetails() throws Exception {
        VehicleManageActivity activity = Robolectric.buildActivity(VehicleManageActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_vehicle);
        // Checks for a null adapter first, since the list may have none yet when setup returns.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A null view and id 0 are enough here: the click reaches the list's item listener with
        // position 0.
        list.performItemClick(null, 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details screen gets the chosen Vehicles object as a serializable extra under "obj",
        // so its plate shows which row was clicked.
        assertEquals("粤A10001", ((Vehicles) started.getSerializableExtra("obj")).getVehicleno());
    }
}
