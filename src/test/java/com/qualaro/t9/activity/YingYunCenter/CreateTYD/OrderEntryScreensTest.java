/*
 * Drives the order-entry side screens under Robolectric against a SettingsServer rooted in a
 * per-test temporary folder. Each test checks either the latest toast or the JSON text the server
 * stores. Before each test the shared static Arg config is replaced and two tables are created in
 * the person database, so every screen starts from the same state; the server is stopped after
 * each test. Tests that need a generated waybill number log in first, and pick chooses an option
 * in whichever picker dialog was shown last.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDDefaultActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import server.Screens;

/**
 * The order-entry side screens: change-and-reopen, the two self-help entries (a self-service
 * waybill saved with the transport the seed's settings offer), the order-entry defaults (the
 * seed's products offered).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryScreensTest {

    /**
     * Gives each test a fresh folder, deleted afterwards, so stored data never carries over from
     * one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsServer server;

    @Before
    public void startServer() throws Exception {
        server = new SettingsServer(folder.getRoot());
        // AppSettings.argConfig is static, so it is replaced here rather than left as an earlier
        // test set it.
        AppSettings.argConfig = new Arg();
        // Both tables exist before any activity is built, since each test builds its screen
        // straight after this method.
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void changeWithoutUnitAsksForIt() {
        // There is no login here, so the search is tapped with an empty waybill number.
        ChangeTYDActivity activity = Robolectric.buildActivity(ChangeTYDActivity.class).setup().get();
        ((ImageView) activity.findViewById(R.id.iv_Search)).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfHelpSaveWithoutUnitGetsTheCodesMessage() {
        // Without a login no waybill number is generated, so saving stops at this check.
        SelfHelpNewActivity activity = Robolectric.buildActivity(SelfHelpNewActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.save)).performClick();
        assertEquals("运单号没生成成功,请等待或者重新进入自助开单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfHelpOlderScreenSaveWithoutUnitGetsTheCodesMessage() {
        SelfHelpActivity activity = Robolectric.buildActivity(SelfHelpActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.save)).performClick();
        assertEquals("运单号没生成成功,请等待或者重新进入自助开单", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the option of the given text in the picker just shown. */
    private static void pick(String option) {
        // Every item whose text1 equals the option is clicked, so a duplicate label gets two
        // clicks and a missing label leaves the picker untouched.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.gridRv);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++)
            if (option.equals(((TextView) Screens.item(options, i).findViewById(android.R.id.text1)).getText().toString()))
                Screens.item(options, i).performClick();
    }

    @Test
    public void aSelfServiceWaybillIsSavedWithTheTransportChosen() throws Exception {
        server.login("admin", "Admin123");
        SelfHelpActivity activity = Robolectric.buildActivity(SelfHelpActivity.class).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        // The waybill number is filled in after the screen opens, so the test waits until the
        // field is non-empty.
        SettingsServer.await(() -> !unit.getText().toString().isEmpty());
        ((TextView) activity.findViewById(R.id.edEsite)).setText("上海");
        // Grid fields are found by their label: withText finds the label, and its parent row holds
        // the edContent input, which is set to 2 pieces on the next line.
        View grid = activity.findViewById(R.id.gvFields);
        ((TextView) ((View) Screens.withText(grid, "件数").getParent()).findViewById(R.id.edContent)).setText("2");
        TextView transport = ((View) Screens.withText(grid, "运输方式").getParent()).findViewById(R.id.edContent);
        // Emptied so that the first save fails on the transport check.
        transport.setText("");
        activity.findViewById(R.id.save).performClick();
        assertEquals("请选择运输方式！", ShadowToast.getTextOfLatestToast());

        // The picker opens on a touch down followed by a touch up, dispatched by hand instead of
        // performClick.
        transport.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        transport.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pick("快运");
        // Read before saving so the stored row can be matched to this waybill.
        String saved = unit.getText().toString();
        activity.findViewById(R.id.save).performClick();
        // The stored table is JSON text, so fields are matched as substrings such as
        // "transneed":"快运".
        SettingsServer.await(() -> server.stored("TYD").contains("\"transneed\":\"快运\""));
        assertTrue(server.stored("TYD").contains("\"unit\":\"" + saved + "\""));
    }

    @Test
    public void theDefaultProductIsPickedFromTheSettingsProducts() throws Exception {
        server.login("admin", "Admin123");
        KDDefaultActivity activity = Robolectric.buildActivity(KDDefaultActivity.class).setup().get();
        // Tapping the product field opens the picker of the settings' products.
        activity.findViewById(R.id.tbProduct).performClick();
        pick("纸箱");
        assertEquals("纸箱", ((TextView) activity.findViewById(R.id.tbProduct)).getText().toString());
    }

    @Test
    public void defaultsStoreThePaymentTypeSource() {
        KDDefaultActivity activity = Robolectric.buildActivity(KDDefaultActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.chb_cacctype)).setChecked(true);
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        // 2: the order-entry screen takes the payment type from the consignee
        assertEquals(2, AppSettings.getInt(activity, "D_with_acctype", 0));
        // Saving stores the choice and closes the screen.
        assertTrue(activity.isFinishing());
    }
}
