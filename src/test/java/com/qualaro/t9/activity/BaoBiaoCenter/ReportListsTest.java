/*
 * Runs report screens under Robolectric against a TestServer that each test starts in a fresh
 * temporary folder and stops afterwards. Each test builds an activity and uses TestServer.await to
 * poll until its table has filled from the canned replies. It then checks cells, the extras of the
 * next activity started, or the dialog shown.
 */
package com.qualaro.t9.activity.BaoBiaoCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.confirmDates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.BaoBiaoControl;
import com.qualaro.t9.activity.BaoBiaoCenter.maoli.MaoLiDetail2Activity;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.ReportSearchDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UITable_New;
import com.qualaro.t9.widget.UiDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import server.TestServer;

/**
 * The report tab and its menus: a report of the sites chosen in its search dialog, the cash
 * summary and its detail, the profit by site with its detail, the waybills of one truck trip, all
 * waybills, the delivery fees' filter and the payment records, which need the mobile-pay service.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Each argument pair is a key and the JSON array served for it. Both vehicle-detail rows
        // share one plate but differ in flag, and the two profit-detail rows differ in child. The
        // trip test relies on this when it expects U2 first, and so does the profit detail when it
        // expects a single row.
        server = new TestServer(folder.getRoot(),
                "TURNOVER", "[{\"bsite\":\"广州\",\"webid\":\"广州\",\"accnow\":\"10\",\"accarrived\":\"5\",\"accback\":\"\",\"accmonth\":\"1\",\"acchuikou\":\"0\",\"acchuokuankou\":\"0\"},"
                        + "{\"bsite\":\"上海\",\"webid\":\"上海\",\"accnow\":\"70\",\"accarrived\":\"0\",\"accback\":\"\",\"accmonth\":\"0\",\"acchuikou\":\"0\",\"acchuokuankou\":\"0\"}]",
                "出纳收支汇总表", "[{\"zht\":\"专线\",\"billtype\":\"现金\",\"accsite\":\"广州\",\"accdr\":\"100\",\"createby\":\"admin\"}]",
                "出纳收支汇总表_TABLE1", "[{\"acc1\":\"100\",\"acc2\":\"40\",\"acc3\":\"60\"}]",
                "出纳余额明细表", "[{\"unit\":\"T1\",\"zht\":\"专线\",\"bsite\":\"广州\"},{\"unit\":\"T2\",\"zht\":\"车队\",\"bsite\":\"广州\"}]",
                "WEBID_OR_LINE_PROFIT", "[{\"kmname\":\"运费\",\"parent\":\"收入\",\"xm\":\"运费\",\"acc\":\"90\"}]",
                "WEBID_OR_LINE_PROFIT_TABLE1", "[{\"bsite\":\"广州\"},{\"bsite\":\"上海\"}]",
                "WEBID_OR_LINE_PROFIT_TABLE2", "[{\"bsite\":\"上海\",\"kmname\":\"运费\",\"parent\":\"收入\",\"acc\":\"90\"}]",
                "COUNT_BY_VEHICLE_DETAIL", "[{\"inonevehicleflag\":\"F1\",\"vehicleno\":\"粤A1\",\"unit\":\"U1\",\"state\":\"1\"},"
                        + "{\"inonevehicleflag\":\"F2\",\"vehicleno\":\"粤A1\",\"unit\":\"U2\",\"state\":\"1\"}]",
                "WEBID_OR_LINE_PROFIT_DETAIL", "[{\"unit\":\"7001\",\"child\":\"运费\"},{\"unit\":\"7002\",\"child\":\"提货费\"}]",
                "REPORT", "[{\"unit\":\"5001\",\"acc\":\"12\"},{\"unit\":\"5002\",\"acc\":\"8\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aReportListsTheSiteChosenInItsSearchDialog() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Name", "营业额汇总");
        params.put("Interface", "QSP_GET_TURNOVER_APP_V3");
        // The report to show comes in under KEY as a map holding its display name and the
        // interface it queries.
        BaoBiaoActivity activity = Robolectric.buildActivity(BaoBiaoActivity.class,
                new Intent().putExtra("KEY", params)).setup().get();
        // Clicking the search label opens a ReportSearchDialog, the latest dialog Robolectric
        // recorded. Its three site fields are filled, and btn_pos confirms the search.
        activity.findViewById(R.id.tvSeach).performClick();
        ReportSearchDialog dialog = (ReportSearchDialog) ShadowDialog.getLatestDialog();
        dialog.bsiteEdit.setText("广州");
        dialog.esiteEdit.setText("全部");
        dialog.webEdit.setText("全部");
        dialog.findViewById(R.id.btn_pos).performClick();

        UITable_New table = activity.findViewById(R.id.lv);
        // findCell by row and column header returns null until the reply has been rendered, so it
        // serves as the wait condition.
        TestServer.await(() -> table.findCell(0, "收货网点") != null);
        assertEquals("广州", table.findCell(0, "收货网点").Value);
        // Column 现付 is expected to carry the accnow value of the first TURNOVER row.
        assertEquals("10", table.findCell(0, "现付").Value);
    }

    @Test
    public void theCashSummaryShowsItsRowsAndTotalsAndOpensTheDetail() throws Exception {
        CashSummaryActivity activity = Robolectric.buildActivity(CashSummaryActivity.class).setup().get();
        confirmDates();
        UITable table = activity.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows().size() == 1);
        // labAcc1 is expected to show 40, which is the acc2 field of the TABLE1 reply, not acc1.
        assertEquals("40", ((TextView) activity.findViewById(R.id.labAcc1)).getText().toString());

        TableRow row = table.getRows().get(0);
        // onCellClick is called directly with the first row and its first cell, standing in for a
        // tap.
        table.onCellClick(0, 0, row, row.getCell(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashSummaryDetailActivity.class.getName(), started.getComponent().getClassName());
        // billtype arrives as "0" rather than the row's billtype text, while bsite carries the
        // row's accsite.
        assertEquals("0", started.getStringExtra("billtype"));
        assertEquals("广州", started.getStringExtra("bsite"));

        // The detail is built from the very intent the summary started, so it queries with those
        // extras.
        CashSummaryDetailActivity detail = Robolectric.buildActivity(CashSummaryDetailActivity.class, started).setup().get();
        UITable rows = detail.findViewById(R.id.lltable);
        TestServer.await(() -> rows.getRows().size() == 1);
    }

    @Test
    public void theSiteProfitSpreadsItemsOverSitesAndOpensTheDetail() throws Exception {
        WebidOrLineProfitActivity activity = Robolectric.buildActivity(WebidOrLineProfitActivity.class,
                new Intent().putExtra("Title", "网点利润报表")).setup().get();
        confirmDates();
        UITable table = activity.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == 1);
        TableRow row = table.getRows().get(0);
        // The regex drops a trailing point and zeros, so 90, 90.0 and 90.00 all compare as 90.
        assertEquals("90", row.getCell(3).Value.replaceAll("\\.0+$", ""));

        table.onCellClick(0, 0, row, row.getCell(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebidOrLineDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail receives the clicked row's item name as child, along with the date in t1.
        assertEquals("运费", started.getStringExtra("child"));
        assertEquals("2026-01-01", started.getStringExtra("t1"));

        WebidOrLineDetailActivity detail = Robolectric.buildActivity(WebidOrLineDetailActivity.class, started).setup().get();
        UITable rows = detail.findViewById(R.id.TableWidget);
        TestServer.await(() -> rows.getRows().size() == 1);
    }

    @Test
    public void aTruckTripListsOnlyItsWaybills() throws Exception {
        // The trip is a MaoLi passed as the ml extra, with only its flag and plate set.
        MaoLi trip = new MaoLi();
        trip.setInonevehicleflag("F2");
        trip.setVehicleno("粤A1");
        MaoLiDetail2Activity activity = Robolectric.buildActivity(MaoLiDetail2Activity.class,
                new Intent().putExtra("ml", trip).putExtra("Title", "F2")).setup().get();
        UITable_New table = activity.findViewById(R.id.lv);
        TestServer.await(() -> table.findCell(0, "运单号") != null);
        // F2 is the second vehicle-detail row, so U2 in the first row shows that the F1 waybill on
        // the same plate was left out.
        assertEquals("U2", table.findCell(0, "运单号").Value);
    }

    @Test
    public void allWaybillsAreListed() throws Exception {
        WaybillAllActivity activity = Robolectric.buildActivity(WaybillAllActivity.class,
                new Intent().putExtra("Title", "运单总表")).setup().get();
        UITable table = activity.findViewById(R.id.TableWidget);
        // The condition is equality, so a table with extra rows keeps the wait going.
        TestServer.await(() -> table.getRows().size() == 2);
    }

    @Test
    public void paymentRecordsNeedTheMobilePayService() throws Exception {
        // An empty user list is set on the static settings before the screen is built. The test
        // then expects a UiDialog and an empty table.
        AppSettings.userList = new ArrayList<>();
        PaymentReportActivity activity = Robolectric.buildActivity(PaymentReportActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UiDialog);
        assertEquals(0, ((UITable) activity.findViewById(R.id.lltable)).getRows().size());
    }

    @Test
    public void theDeliveryFeeReportAsksForTheUsersSite() throws Exception {
        Robolectric.buildActivity(DeliveryAccActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The site field of the dialog shown on start is expected to be filled with 总部 already.
        assertEquals("总部", ((TextView) dialog.findViewById(R.id.tbBsite)).getText().toString());
    }

    @Test
    public void theReportTabOpensTheMenusScreenWithItsTitle() throws Exception {
        MenuManager menus = MenuManager.getInstance();
        // MenuManager is a shared singleton, so menus left by another test are cleared before the
        // activities are registered. The MENU array of stubs/server/seed.json is then read
        // relative to the working directory and turned back into a JSON string for loadMenus.
        menus.clearMenus();
        menus.registerActivities();
        // The menus of the login reply.
        menus.loadMenus(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getJSONArray("MENU").toJSONString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // BaoBiaoControl is built on the host activity, and its gv grid lists the MenuItem entries
        // of the loaded menus.
        GridView grid = new BaoBiaoControl(host).findViewById(R.id.gv);
        // Each item whose Name matches is clicked, with its position passed as both position and
        // id. If none matches, no activity starts and started is null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if ("现金汇总".equals(((MenuItem) grid.getAdapter().getItem(i)).Name)) grid.performItemClick(null, i, i);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CashSummaryActivity.class.getName(), started.getComponent().getClassName());
        // The menu item's Name is passed on as the Title extra.
        assertEquals("现金汇总", started.getStringExtra("Title"));
    }
}
