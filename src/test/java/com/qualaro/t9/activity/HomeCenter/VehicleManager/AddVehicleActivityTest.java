/*
 * Checks that saving a vehicle with a field left empty is refused with a toast, and that a full
 * save stores the vehicle with defaults for the fields not typed and clears the form. Editing a
 * vehicle passed in the intent must save the change, keep its own origin and finish the screen.
 * The server starts with no tables given, so the VEHICLE rows come from whatever it holds by
 * default.
 */
package com.qualaro.t9.activity.HomeCenter.VehicleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Screens.type;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowToast;
import server.TestServer;

/** A new vehicle needs each of its required fields and is stored; a vehicle's edit is saved. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // No tables are passed, yet the new vehicle is read at index 2, so the test expects two
        // VEHICLE rows to exist before the save.
        server = new TestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewVehicleNeedsItsDriverAndIsStored() throws Exception {
        final AddVehicleActivity activity = Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
        // Only the plate is typed, so the first missing field reported is the driver.
        type(activity, R.id.et_vehticleno, "粤C30003");
        activity.findViewById(R.id.bt_svrve).performClick();
        assertEquals("请输入驾驶员！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_mainchauffer, "孙八");
        type(activity, R.id.et_tel, "13800000030");
        type(activity, R.id.et_vehicletype, "大车");
        type(activity, R.id.et_length, "9.6");
        type(activity, R.id.et_width, "2.4");
        type(activity, R.id.et_height, "2.7");
        type(activity, R.id.et_weight, "18");
        type(activity, R.id.et_volumn, "60");
        activity.findViewById(R.id.bt_svrve).performClick();
        // An empty plate field is the signal that the save succeeded and the form was reset.
        TestServer.await(() -> ((EditText) activity.findViewById(R.id.et_vehticleno)).getText().length() == 0);
        JSONObject stored = JSON.parseArray(server.stored("VEHICLE")).getJSONObject(2);
        assertEquals("粤C30003", stored.getString("vehicleno"));
        // The origin and site were never typed, so these values are the defaults the screen fills
        // in.
        assertEquals("挂靠", stored.getString("comefrom"));
        assertEquals("总部", stored.getString("site"));
    }

    @Test
    public void anEditedVehicleIsSavedAndTheFormCloses() throws Exception {
        // The edited vehicle has its own origin, which must survive the save instead of being
        // replaced by the default.
        Vehicles vehicle = JSON.parseObject("{\"vehicleno\":\"粤A12345\",\"MAINCHAUFFER\":\"赵六\",\"sjmb\":\"13800000020\","
                + "\"vehicletype1\":\"大车\",\"site\":\"总部\",\"length\":\"9.6\",\"width\":\"2.4\",\"height\":\"2.7\","
                + "\"weight\":\"18\",\"volumn\":\"60\",\"comefrom\":\"自有\",\"isblcak\":\"0\"}", Vehicles.class);
        final AddVehicleActivity activity = Robolectric.buildActivity(AddVehicleActivity.class,
                new Intent().putExtra("obj", vehicle).putExtra("Title", "修改车辆")).setup().get();
        type(activity, R.id.et_mainchauffer, "周九");
        activity.findViewById(R.id.bt_svrve).performClick();
        // Finishing the screen is the signal that the edit was saved.
        TestServer.await(activity::isFinishing);
        String stored = server.stored("VEHICLE");
        assertTrue(stored.contains("周九"));
        assertFalse(stored.contains("\"comefrom\":\"挂靠\""));
    }
}
