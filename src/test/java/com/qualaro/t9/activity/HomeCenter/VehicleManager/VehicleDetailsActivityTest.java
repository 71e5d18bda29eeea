/*
 * Starts the vehicle details screen with only a plate in its intent and waits until the rest of
 * the vehicle is loaded from the server. Modify must start the edit form with its edit title.
 * Delete must show a confirm dialog, and confirming it must remove only this vehicle from the
 * server's VEHICLE table and finish the screen.
 */
package com.qualaro.t9.activity.HomeCenter.VehicleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.withText;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Vehicles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.TestServer;

/** A vehicle's details (the version without a caller, started directly): edited, or deleted after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The default server data must already hold this plate and a second vehicle, because the
        // test seeds nothing.
        server = new TestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theVehicleIsShownEditedAndDeletedAfterTheConfirm() throws Exception {
        // Only the plate is set, so the driver shown later proves the screen loaded the full
        // record.
        Vehicles vehicle = new Vehicles();
        vehicle.setVehicleno("粤A12345");
        final VehicleDetailsActivity activity = Robolectric.buildActivity(VehicleDetailsActivity.class,
                new Intent().putExtra("obj", vehicle)).setup().get();
        TestServer.await(() -> "赵六".equals(((TextView) activity.findViewById(R.id.tv_mainchauffer)).getText().toString()));

        // Modify must start AddVehicleActivity with the edit title the form checks for.
        activity.findViewById(R.id.bt_modify).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddVehicleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("修改车辆", edit.getStringExtra("Title"));

        activity.findViewById(R.id.bt_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text in the dialog's decor view.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        TestServer.await(activity::isFinishing);
        // The deleted plate must be gone while the other vehicle stays, so the delete touches only
        // this one row.
        assertFalse(server.stored("VEHICLE").contains("粤A12345"));
        assertTrue(server.stored("VEHICLE").contains("粤A67890"));
    }
}
