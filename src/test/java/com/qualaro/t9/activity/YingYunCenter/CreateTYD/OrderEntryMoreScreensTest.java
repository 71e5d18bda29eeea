/*
 * Robolectric tests of the order-entry screens other than the main one: pre-entry, pre-printed
 * labels, the custom entry screen built from fields, its layout designer and the field settings.
 * Each test starts with a SettingsServer that answers the next unit, a new Arg in
 * AppSettings.argConfig, and the order auto-field and set-line tables in the personal database;
 * After stops the server. Screen options are set on argConfig before the activity is built. The
 * designer tests tap DesignViewSurfaceView at coordinates and read the positions of its rows, and
 * orderAutoFieldRows counts the field rows that a reset seeds.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.withText;

import android.app.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDFieldSettingActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.widget.DesignViewSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other order-entry screens: pre-entry, pre-printed labels, the custom entry screen, its designer, the field settings. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryMoreScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsServer server;

    @Before
    public void startServer() throws Exception {
        // the server's next unit
        server = new SettingsServer(folder.getRoot(), "UNIT_AUTO", "[{\"Column1\":\"1001\"}]");
        AppSettings.argConfig = new Arg();
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void preEntryInLabelModeWantsAGoodsNumber() throws Exception {
        // The label state is set before the activity is built, so setup already sees it.
        AppSettings.argConfig.setPerlabelstate(1);
        YuKaiDanActivity activity = Robolectric.buildActivity(YuKaiDanActivity.class,
                new Intent().putExtra("Title", "预开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.edUnit);
        // The unit is awaited before the goods number is cleared and OK is pressed, so the form
        // has loaded when the check runs.
        SettingsServer.await(() -> "1001".equals(unit.getText().toString()));
        ((EditText) activity.findViewById(R.id.edBillno)).setText("");
        ((Button) activity.findViewById(R.id.btnOK)).performClick();
        assertEquals("货号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preLabelsInRecordModeWantAGoodsNumber() throws Exception {
        // The same option and the same empty goods-number check as for pre-entry, applied to the
        // label screen.
        AppSettings.argConfig.setPerlabelstate(1);
        PerLabelActivity activity = Robolectric.buildActivity(PerLabelActivity.class,
                new Intent().putExtra("Title", "预打标签")).setup().get();
        final TextView unit = activity.findViewById(R.id.edUnit);
        SettingsServer.await(() -> "1001".equals(unit.getText().toString()));
        ((EditText) activity.findViewById(R.id.edBillno)).setText("");
        ((Button) activity.findViewById(R.id.btnOK)).performClick();
        assertEquals("货号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortUnitAndTheQuantityMakeTheLabelsGoodsNumber() throws Exception {
        AppSettings.argConfig.setPerlabelstate(1);
        // Bill number style 8 is the style under test; in it, the goods number follows the unit
        // and quantity as they are typed.
        AppSettings.argConfig.setBillnostyle(8);
        PerLabelActivity activity = Robolectric.buildActivity(PerLabelActivity.class,
                new Intent().putExtra("Title", "预打标签")).setup().get();
        final EditText unit = activity.findViewById(R.id.edUnit);
        SettingsServer.await(() -> "1001".equals(unit.getText().toString()));
        // companyId is set only after the unit has loaded and before the unit and quantity are
        // typed.
        AppSettings.companyId = "59872";
        unit.setText("12");
        ((EditText) activity.findViewById(R.id.edQty)).setText("3");
        // No button is pressed: typing unit 12 and quantity 3 rebuilds the goods number as 12-3 as
        // the text changes.
        assertEquals("12-3", ((EditText) activity.findViewById(R.id.edBillno)).getText().toString());
    }

    @Test
    public void customEntryScreenShowsTheServersNextUnit() throws Exception {
        KaidanAuto2Activity activity = Robolectric.buildActivity(KaidanAuto2Activity.class,
                new Intent().putExtra("Title", "新版开单界面")).setup().get();
        final ViewGroup table = activity.findViewById(R.id.tlView);
        // withText searches the tlView tree for a view showing 1001, because the custom screen
        // builds its fields at run time.
        SettingsServer.await(() -> withText(table, "1001") != null);
        // The Title extra becomes the labTitle text.
        assertEquals("新版开单界面", ((TextView) activity.findViewById(R.id.labTitle)).getText().toString());
    }

    @Test
    public void designerAddsARowBeforeTheGivenOneOnceAFieldIsPicked() {
        AutoDesignActivity activity = Robolectric.buildActivity(AutoDesignActivity.class,
                new Intent().putExtra("Title", "开单自定义设置")).setup().get();
        DesignViewSurfaceView design = activity.findViewById(R.id.sfdesign);
        // The designer starts with 12 rows.
        assertEquals(12, design.getRows().size());
        // a tap on the first field (运单号) picks it
        design.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event at (10, 10) completes the tap begun by the down event at the same point.
        design.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((EditText) activity.findViewById(R.id.tbRowIndex)).setText("5");
        ((Button) activity.findViewById(R.id.btnAddRow)).performClick();
        // Adding a row at index 5 gives 13 rows.
        assertEquals(13, design.getRows().size());
        // the empty row takes row 5's place (y 600) at the plain height, and pushes the rows below down
        assertEquals(600, design.getRows().get(5).y);
        assertEquals(120, design.getRows().get(5).height);
        // 600 + 120 = 720, so the old row 5 now starts directly below the new row.
        assertEquals(720, design.getRows().get(6).y);
    }

    @Test
    public void designerOffersNoPropertiesForAFieldWhoseRowWasRemoved() {
        // the screen's size, as the start measures it, lays the fields out across it
        ActivityController<AutoDesignActivity> controller = Robolectric.buildActivity(AutoDesignActivity.class,
                new Intent().putExtra("Title", "开单自定义设置")).create();
        // initScreenMetrics must run between create and start, a window that building with setup
        // would skip.
        AppSettings.initScreenMetrics(controller.get());
        AutoDesignActivity activity = controller.start().resume().visible().get();
        DesignViewSurfaceView design = activity.findViewById(R.id.sfdesign);
        // a tap on 起始页, the first field of the last row (y 1560)
        design.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1570, 0));
        design.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1570, 0));
        ((EditText) activity.findViewById(R.id.tbRowIndex)).setText("11");
        ((Button) activity.findViewById(R.id.btnRemoveRow)).performClick();
        // Removing row 11, the last row, leaves 11 rows and removes the picked field along with
        // it.
        assertEquals(11, design.getRows().size());
        ((Button) activity.findViewById(R.id.btnDetail)).performClick();
        // getLatestDialog is null because no dialog has been shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fieldSettingsResetSeedsTheDefaultFieldsAndCloses() {
        KDFieldSettingActivity activity = Robolectric.buildActivity(KDFieldSettingActivity.class).setup().get();
        // The field table starts empty, since setup only creates it.
        assertEquals(0, orderAutoFieldRows());
        // The reset item goes straight to onOptionsItemSelected as a RoboMenuItem, without a menu
        // being inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_default));
        // The reset first asks for confirmation in a dialog that holds a 是 button.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // Confirming seeds at least one default field row.
        assertTrue(orderAutoFieldRows() > 0);
        // After seeding, the screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static int orderAutoFieldRows() {
        // Counts every OrderAutoField row; try-with-resources closes the cursor.
        try (Cursor c = AppSettings.getInstance().personDb.getDatabase().rawQuery("select * from OrderAutoField", null)) {
            return c.getCount();
        }
    }
}
