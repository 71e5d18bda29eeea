/*
 * Exercises the table-settings screens with a TestServer seeded with one REPORT row and two
 * LOOK_5_DETAIL rows. The column test opens AutoReportActivity and follows its settings button to
 * AutoTableSortSettingActivity. There it changes the list and compares the column titles stored
 * for the report's procedure before and after saving. The trunk-trip test builds
 * BoradDataDetailActivity from a board model and calls the table's private checked listener,
 * reached through the field helper. The last two tests check the field-setting screen with nothing
 * stored and the kept font size.
 */
package com.qualaro.t9.activity.OtherCenter.AutoReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.maoli.MaoLiDetail2Activity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.model.BoradMoedel;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.TableColTitle;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.DragGridView;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UITable_New;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import server.TestServer;

/**
 * The table settings: a report's column settings hide and reorder its columns; a board's trunk
 * trips open a trip's waybills; a report without stored fields says so; the font size is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReportScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot(),
                "REPORT", "[{\"unit\":\"5001\",\"acc\":\"12\",\"qty\":\"2\"}]",
                "LOOK_5_DETAIL", "[{\"billno\":\"H1\",\"inonevehicleflag\":\"F9\",\"vehicleno\":\"粤A9\",\"site\":\"总部\"},"
                        + "{\"billno\":\"H2\",\"inonevehicleflag\":\"F8\",\"vehicleno\":\"粤A8\",\"site\":\"广州\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads a private field by reflection; type must be the class that declares the field, because
     * getDeclaredField does not see inherited fields.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aReportsColumnSettingsHideAndReorderItsColumns() throws Exception {
        AutoReportActivity report = Robolectric.buildActivity(AutoReportActivity.class,
                new Intent().putExtra("Title", "新版表格控件")).setup().get();
        UITable table = report.findViewById(R.id.TableWidget);
        // The single REPORT row must arrive before the settings button is used.
        TestServer.await(() -> table.getRows().size() == 1);
        table.findViewById(R.id.llAuto).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(AutoTableSortSettingActivity.class.getName(), started.getComponent().getClassName());

        String proc = started.getStringExtra("proName");
        // These are the column titles stored for the procedure named in the intent, read before
        // the settings screen changes them.
        ArrayList<TableColTitle> before = new TableDataBuilder().queryColTitles(proc);
        AutoTableSortSettingActivity settings = Robolectric.buildActivity(AutoTableSortSettingActivity.class, started).setup().get();
        ListView columns = settings.findViewById(R.id.lv_columns);
        // The list shows one entry per field of the REPORT row, which has three.
        assertEquals(3, columns.getAdapter().getCount());
        // Unchecking position 0 changes the first column's show type, and the long click on
        // position 2 moves the third column, which must end up second once saved.
        columns.setItemChecked(0, false);
        columns.getOnItemLongClickListener().onItemLongClick(columns, null, 2, 2);
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        ArrayList<TableColTitle> saved = new TableDataBuilder().queryColTitles(proc);
        assertEquals(before.get(0).getColName(), saved.get(0).getColName());
        // The first column keeps its place but is saved with show type 1.
        assertEquals(1, saved.get(0).getShowType());
        assertEquals(before.get(2).getColName(), saved.get(1).getColName());
    }

    @Test
    public void aTrunkTripOfTheBoardOpensItsWaybills() throws Exception {
        // The board names QSP_Look_5_Detail_APP_V3 as its detail procedure and carries the unit 车;
        // t1 and t2 below bound the queried period.
        BoradMoedel board = new BoradMoedel("干线发车量", "0", "", 0, 0, false, false, null, "QSP_Look_5_Detail_APP_V3", "车", "");
        BoradDataDetailActivity activity = Robolectric.buildActivity(BoradDataDetailActivity.class, new Intent()
                .putExtra("Borad", board).putExtra("t1", "2026-01-01").putExtra("t2", "2026-01-31 23:59:59")).setup().get();
        UITable_New table = activity.findViewById(R.id.lltable);
        // Row 0 is the first LOOK_5_DETAIL entry, whose trip flag F9 is shown in the 发车批次 column.
        TestServer.await(() -> table.findCell(0, "发车批次") != null);
        assertEquals("F9", table.findCell(0, "发车批次").Value);

        ((UITable_New.CheckedListener) field(table, UITable_New.class, "checkedListener")).onCheckChanged(0, 1, true);
        // Checking row 0 opens that trip's waybills, passing a MaoLi with the row's vehicle number
        // 粤A9.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaoLiDetail2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("粤A9", ((MaoLi) started.getSerializableExtra("ml")).getVehicleno());
    }

    /** Nothing opens this screen and nothing stores report fields: it says so. */
    @Test
    public void aReportWithoutStoredFieldsSaysThereIsNothing() {
        ReportFieldSettingActivity activity = Robolectric.buildActivity(ReportFieldSettingActivity.class,
                new Intent().putExtra("Type", "营业额")).setup().get();
        assertEquals("查无数据...", ShadowToast.getTextOfLatestToast());
        assertNull(((DragGridView) activity.findViewById(R.id.gv)).getAdapter());
    }

    @Test
    public void theChosenFontSizeIsKept() {
        TableFontActivity activity = Robolectric.buildActivity(TableFontActivity.class).setup().get();
        assertEquals(5, ((UITable) activity.findViewById(R.id.uitable)).getRows().size());
        // Progress 3 is stored as a text size of 16; onProgressChanged2 is called directly instead
        // of through a seek bar.
        activity.onProgressChanged2(3);
        // The default of 0 makes sure the 16 was actually written.
        assertEquals(16f, AppSettings.getFloat(activity, "textSize", 0), 0);
    }
}
