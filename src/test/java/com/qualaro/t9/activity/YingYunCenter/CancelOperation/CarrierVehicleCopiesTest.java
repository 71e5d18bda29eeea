/*
 * Runs this package's carrier and vehicle screens under Robolectric against a TestServer seeded
 * before each test with two CYGS carriers and two OUTCYGS prices. When one screen starts another,
 * the started intent is taken from the shadow and the next screen is built from it. Its result is
 * then handed back with receiveResult so that the first screen reloads. Each test waits with
 * TestServer.await on a visible change, such as a cleared field or a finishing activity, before
 * reading the stored JSON. VEHICLE is not seeded here, so the vehicle tests rely on rows the
 * server already holds.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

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
import com.qualaro.t9.model.Vehicles;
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
 * This package's copies of the carrier and vehicle screens, opened as they open each other:
 * carriers listed and searched, a carrier deleted after the confirm, its prices listed and one
 * added, a vehicle added once its required fields are filled; the vehicle details that 车辆管理
 * (A001) opens, edited or deleted after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierVehicleCopiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The arguments come as pairs of a stored name and its JSON rows; each OUTCYGS row names
        // its carrier in outcygs, so each carrier has one price, which is why the price list
        // expects 1.
        server = new TestServer(folder.getRoot(),
                "CYGS", "[{\"gsname\":\"顺达物流\",\"man\":\"陈一\",\"bsite\":\"总部\",\"mb\":\"13900000011\"},"
                        + "{\"gsname\":\"远通快运\",\"man\":\"林二\",\"bsite\":\"广州\",\"mb\":\"13900000012\"}]",
                "OUTCYGS", "[{\"outcygs\":\"顺达物流\",\"esite\":\"长沙\",\"tel\":\"0731-1\"},"
                        + "{\"outcygs\":\"远通快运\",\"esite\":\"南昌\",\"tel\":\"0791-1\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCarriersAreListedAndSearched() throws Exception {
        CarrierActivity activity = Robolectric.buildActivity(CarrierActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_carrier);
        // Both seeded carriers must be listed before searching.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The search text matches the contact 陈一, leaving only 顺达物流.
        activity.onSearchTextChanged("陈一");
        assertEquals("顺达物流", ((cygs) list.getAdapter().getItem(0)).getGsname());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theCarrierListReloadsAfterACarrierIsAdded() throws Exception {
        CarrierActivity activity = Robolectric.buildActivity(CarrierActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_carrier);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        activity.onAddClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The add screen is built from the intent the list started, as the list would open it.
        final AddCarrierActivity add = Robolectric.buildActivity(AddCarrierActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_gsname)).setText("安达货运");
        ((EditText) add.findViewById(R.id.et_remotetel)).setText("0755-1");
        add.findViewById(R.id.bt_svrve).performClick();
        // The name field clears once the save has gone through.
        TestServer.await(() -> ((EditText) add.findViewById(R.id.et_gsname)).getText().length() == 0);
        // the user leaves the add screen with back
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void aCarrierIsDeletedOnlyAfterTheConfirm() throws Exception {
        final CarrierDetailsActivity activity = Robolectric.buildActivity(CarrierDetailsActivity.class,
                new Intent().putExtra("obj", carrier("远通快运"))).setup().get();
        // Waits for the seeded contact of 远通快运 to show before acting on the screen.
        TestServer.await(() -> "林二".equals(((TextView) activity.findViewById(R.id.tv_man)).getText().toString()));
        activity.findViewById(R.id.bt_delete).performClick();
        // Closing the confirm leaves the carrier in CYGS.
        press("关闭");
        assertTrue(server.stored("CYGS").contains("远通快运"));

        activity.findViewById(R.id.bt_delete).performClick();
        // Confirming deletes it, and the screen finishes once the server has replied.
        press("确定");
        TestServer.await(activity::isFinishing);
        assertFalse(server.stored("CYGS").contains("远通快运"));
    }

    @Test
    public void theDetailsReloadAfterTheCarrierIsEdited() throws Exception {
        final CarrierDetailsActivity details = Robolectric.buildActivity(CarrierDetailsActivity.class,
                new Intent().putExtra("obj", carrier("远通快运"))).setup().get();
        TestServer.await(() -> "林二".equals(((TextView) details.findViewById(R.id.tv_man)).getText().toString()));
        details.findViewById(R.id.bt_modify).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        final AddCarrierActivity edit = Robolectric.buildActivity(AddCarrierActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.et_man)).setText("林三");
        ((EditText) edit.findViewById(R.id.et_remotetel)).setText("0791-2");
        edit.findViewById(R.id.bt_svrve).performClick();
        // The edit screen finishes after saving; its own result code and intent are then passed
        // back, as the system would, so the details refetch and show 林三.
        TestServer.await(edit::isFinishing);
        shadowOf(details).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestServer.await(() -> "林三".equals(((TextView) details.findViewById(R.id.tv_man)).getText().toString()));
    }

    @Test
    public void theCarriersPricesAreListedAndANewOneIsAddedForIt() throws Exception {
        OutCygsActivity prices = Robolectric.buildActivity(OutCygsActivity.class,
                new Intent().putExtra("obj", carrier("顺达物流"))).setup().get();
        final ListView list = prices.findViewById(R.id.lv_outcygs);
        // One seeded price belongs to 顺达物流.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        prices.onAddClick();
        Intent add = shadowOf(prices).getNextStartedActivity();
        assertEquals(AddOutCygsActivity.class.getName(), add.getComponent().getClassName());

        final AddOutCygsActivity form = Robolectric.buildActivity(AddOutCygsActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_esite)).setText("株洲");
        form.findViewById(R.id.bt_svrve).performClick();
        TestServer.await(() -> ((EditText) form.findViewById(R.id.et_esite)).getText().length() == 0);
        // Index 2 is the row after the two seeded ones; only esite was typed, so outcygs shows
        // that the form took its carrier from the intent OutCygsActivity built.
        JSONObject stored = JSON.parseArray(server.stored("OUTCYGS")).getJSONObject(2);
        assertEquals("顺达物流", stored.getString("outcygs"));
        assertEquals("株洲", stored.getString("esite"));
        shadowOf(prices).receiveResult(add, Activity.RESULT_CANCELED, null);
        // After the result comes back, the price list reloads with the new row.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aVehiclesDetailsOpenItsEditAndItIsDeletedAfterTheConfirm() throws Exception {
        // Only the plate is set; the driver 钱七 that the details show comes from the server.
        Vehicles vehicle = new Vehicles();
        vehicle.setVehicleno("粤A67890");
        final VehicleDetailsActivity activity = Robolectric.buildActivity(VehicleDetailsActivity.class,
                new Intent().putExtra("obj", vehicle)).setup().get();
        TestServer.await(() -> "钱七".equals(((TextView) activity.findViewById(R.id.tv_mainchauffer)).getText().toString()));
        activity.findViewById(R.id.bt_modify).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddVehicleActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the vehicle as loaded, including the driver.
        assertEquals("钱七", ((Vehicles) edit.getSerializableExtra("obj")).getMAINCHAUFFER());

        activity.findViewById(R.id.bt_delete).performClick();
        // Confirming the delete finishes the screen and removes the plate from VEHICLE.
        press("确定");
        TestServer.await(activity::isFinishing);
        assertFalse(server.stored("VEHICLE").contains("粤A67890"));
    }

    @Test
    public void aNewVehicleNeedsItsSizesAndIsStored() throws Exception {
        final AddVehicleActivity activity = Robolectric.buildActivity(AddVehicleActivity.class,
                new Intent().putExtra("title", "新增车辆")).setup().get();
        ((EditText) activity.findViewById(R.id.et_vehticleno)).setText("粤D40004");
        ((EditText) activity.findViewById(R.id.et_mainchauffer)).setText("吴十");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000040");
        ((EditText) activity.findViewById(R.id.et_vehicletype)).setText("小车");
        // Plate, driver, phone and type are filled but no sizes, so the save stops at the length
        // check.
        activity.findViewById(R.id.bt_svrve).performClick();
        assertEquals("请输入车长！", ShadowToast.getTextOfLatestToast());

        // Fills length, width, height, weight and volume with 4, the remaining required fields.
        for (int id : new int[]{R.id.et_length, R.id.et_width, R.id.et_height, R.id.et_weight, R.id.et_volumn})
            ((EditText) activity.findViewById(id)).setText("4");
        activity.findViewById(R.id.bt_svrve).performClick();
        // The cleared plate field is the sign that the save went through.
        TestServer.await(() -> ((EditText) activity.findViewById(R.id.et_vehticleno)).getText().length() == 0);
        // Index 2 follows the two rows the server already held.
        JSONObject stored = JSON.parseArray(server.stored("VEHICLE")).getJSONObject(2);
        assertEquals("粤D40004", stored.getString("vehicleno"));
        // The typed type is stored under vehicletype1.
        assertEquals("小车", stored.getString("vehicletype1"));
        // comefrom was never typed, so this is the value the form sets on its own.
        assertEquals("挂靠", stored.getString("comefrom"));
    }
}
