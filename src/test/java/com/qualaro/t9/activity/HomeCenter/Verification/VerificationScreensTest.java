/*
 * Drives the goods-payment screens against a TestServer seeded with menu counts, two payments,
 * write-off subjects, a fee standard and dispatch rows. Each test checks the screen started next,
 * a toast, or what the screen wrote back, read through server.stored. Screens are filled from the
 * server after setup, so each check first polls with TestServer.await. writeOffForm chains the
 * payment list into the write-off form for the income and issue tests, and submitStep fills and
 * submits the one-waybill step forms.
 */
package com.qualaro.t9.activity.HomeCenter.Verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialVerificationNewActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UITable;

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

import java.util.ArrayList;

import server.TestServer;

/**
 * Goods payments (货款): the menu with its counts, a step's list going to the write-off form, the
 * one-waybill steps (cancel, change), the handling-fee standard; the dispatch list and the
 * pick-up tracking of one dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Each table name is followed by its JSON rows. HUOKUAN holds two payments of 200 and 100,
        // and only the first has a fee of 5; the issue test's total of 300 and its fee line come
        // from these.
        server = new TestServer(folder.getRoot(),
                "HK_TOTAL_GL", "[{\"type\":\"货款回收\",\"num\":\"3\",\"ps\":2}]",
                "HUOKUAN", "[{\"unit\":\"H1\",\"acc\":\"200\",\"acchx\":\"0\",\"sxf\":\"5\"},"
                        + "{\"unit\":\"H2\",\"acc\":\"100\",\"acchx\":\"0\",\"sxf\":\"0\"}]",
                "KM_FOR_HEXIAO_BY_XM", "[{\"km1\":\"代收货款\",\"km2\":\"货款发放\"}]",
                "HK_SXF_STANDARD", "[{\"minacc\":\"0\",\"maxacc\":\"1000\",\"sxf\":\"5\"}]",
                "WILL_SENDCAR", "[{\"billno\":\"P1\",\"vno\":\"粤A1\",\"chauffer\":\"赵六\",\"bsite\":\"广州\"},"
                        + "{\"billno\":\"P2\",\"vno\":\"粤A2\",\"chauffer\":\"钱七\",\"bsite\":\"上海\"}]",
                "WILL_BILLNO", "[{\"billno\":\"P1\",\"vno\":\"粤A1\",\"chauffer\":\"赵六\",\"bsite\":\"广州\",\"gotime\":\"2026-12-16 08:00\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills the unit, amount and remark fields used by the cancel and change screens, then
     * submits; the amount is set even where the screen hides that field.
     */
    private static void submitStep(Activity activity, String unit, String value, String reason) {
        ((EditText) activity.findViewById(R.id.et_unit)).setText(unit);
        ((EditText) activity.findViewById(R.id.et_value)).setText(value);
        ((EditText) activity.findViewById(R.id.et_remark)).setText(reason);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theGoodsPaymentMenuShowsCountsAndOpensAStep() throws Exception {
        HuoKuanXZActivity menu = Robolectric.buildActivity(HuoKuanXZActivity.class).setup().get();
        final MenuItem recovery = menu.mainMenuItems.get(0);
        // The first item shown on this screen equals the first entry of MenuManager's first
        // payment menu group, so the menu content comes from MenuManager.
        assertEquals(MenuManager.getInstance().getPaymentMenus().get(0).get(0), recovery);
        // The count 3 from HK_TOTAL_GL lands in the item's Remark only later, so the test waits
        // for it.
        TestServer.await(() -> "3".equals(recovery.Remark));
        RecyclerView grid = menu.findViewById(R.id.gvMain);
        // The grid has no real window in the test, so it is measured and laid out by hand to
        // create a view holder for position 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llroot).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(recovery.ClassObj.getName(), started.getComponent().getClassName());
        // The step that opens receives the menu item's name as its Title extra.
        assertEquals(recovery.Name, started.getStringExtra("Title"));
    }

    /** The write-off form for the chosen goods payments of one step. */
    private static FinancialVerificationNewActivity writeOffForm(String step, String... units) throws Exception {
        // The step name passed as Title picks the step, and the same name must come back as the
        // xmtype extra of the form intent.
        HuoKuanDataActivity activity = Robolectric.buildActivity(HuoKuanDataActivity.class,
                new Intent().putExtra("Title", step)).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        // Both HUOKUAN rows must be loaded before any row can be picked by unit.
        TestServer.await(() -> table.getRows().size() == 2);
        // Marks each named unit's row as chosen, so the form gets only those payments.
        for (String unit : units) table.selectRowByField("unit", unit, true);
        table.findViewById(R.id.btnConfirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(step, started.getStringExtra("xmtype"));
        final FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // The form counts as ready once the first subject from KM_FOR_HEXIAO_BY_XM fills
        // etSubjectOne; the callers read totals only after this.
        TestServer.await(() -> "代收货款".equals(((EditText) form.findViewById(R.id.etSubjectOne)).getText().toString()));
        return form;
    }

    @Test
    public void recoveredPaymentsGoToTheWriteOffFormAsIncome() throws Exception {
        // Only H1 is chosen, so the income total equals its amount of 200.
        FinancialVerificationNewActivity form = writeOffForm("货款回收", "H1");
        assertEquals("收款合计", ((TextView) form.findViewById(R.id.lab_totalName)).getText().toString());
        assertEquals("200", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void issuedPaymentsAreBookedWithTheirHandlingFees() throws Exception {
        FinancialVerificationNewActivity form = writeOffForm("货款发放", "H1", "H2");
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        // Confirming opens a dialog; its 确定 button is found by its text and clicked to save.
        form.findViewById(R.id.llConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads what the save wrote under ACCOUNT_FOR_KM_HKOUT as a string for the substring
        // checks.
        String booked = server.stored("ACCOUNT_FOR_KM_HKOUT");
        // Both payments go out (300); only H1 carries a fee, booked as its own income line.
        assertTrue(booked, booked.contains("\"account\":\"300\"") && booked.contains("\"unit\":\"H1@H2@\"")
                && booked.contains("\"sxfunit\":\"H1@\"") && booked.contains("\"sxfaccount\":\"5.0\""));
    }

    @Test
    public void aGoodsPaymentIsCancelledOnItsWaybill() throws Exception {
        HuoKuanQuXiaoActivity activity = Robolectric.buildActivity(HuoKuanQuXiaoActivity.class,
                new Intent().putExtra("Title", "货款取消")).setup().get();
        // A cancel takes no amount: the value field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.et_value).getVisibility());
        submitStep(activity, "H1", "", "客户取消代收");
        TestServer.await(() -> "货款取消成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = server.stored("HUOKUAN");
        // The contains checks require the oper and delreson fields and allow any other fields in
        // the stored HUOKUAN data.
        assertTrue(stored, stored.contains("\"oper\":\"货款取消\"") && stored.contains("\"delreson\":\"客户取消代收\""));
    }

    @Test
    public void aGoodsPaymentChangeNeedsTheNewAmount() throws Exception {
        HuoKuanBianGenActivity activity = Robolectric.buildActivity(HuoKuanBianGenActivity.class,
                new Intent().putExtra("Title", "货款变更")).setup().get();
        // An empty new amount is refused at once with a toast, with no wait on the server.
        submitStep(activity, "H1", "", "改代收");
        assertEquals("请输入变更后货款", ShadowToast.getTextOfLatestToast());
        submitStep(activity, "H1", "150", "改代收");
        TestServer.await(() -> "货款变更成功".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted change stores the new amount 150 as value.
        assertTrue(server.stored("HUOKUAN").contains("\"value\":\"150\""));
    }

    @Test
    public void theHandlingFeeStandardIsOnlyListed() throws Exception {
        HuoKuanSFFBZActivity activity = Robolectric.buildActivity(HuoKuanSFFBZActivity.class,
                new Intent().putExtra("Title", "手续费标准")).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        // The single fee band loads, but the confirm button is not shown, so the standard can only
        // be read.
        TestServer.await(() -> table.getRows().size() == 1);
        assertFalse(table.findViewById(R.id.btnConfirm).isShown());
    }

    @Test
    public void theDispatchListFiltersAndOpensTheTracking() throws Exception {
        SendCarActivity activity = Robolectric.buildActivity(SendCarActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_sendcar);
        // Both WILL_SENDCAR rows must load before filtering.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) activity.findViewById(R.id.search)).setText("钱七");
        // Typing the second driver's name filters at once, so one dispatch is left.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResSendCarActivity.class.getName(), started.getComponent().getClassName());
        // Position 0 of the filtered list is P2, so the click goes through the filter, not the
        // full list.
        assertEquals("P2", ((Dispatch) started.getSerializableExtra("dispatch")).getBillno());
    }

    @Test
    public void theDispatchListKeepsItsFilterWhenItReloads() throws Exception {
        SendCarActivity activity = Robolectric.buildActivity(SendCarActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_sendcar);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) activity.findViewById(R.id.search)).setText("钱七");
        list.performItemClick(null, 0, 0);
        // Keeps the filtered adapter to detect the reload: a RESULT_OK from the tracking screen
        // makes the list load again with a new adapter.
        final android.widget.ListAdapter shown = list.getAdapter();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestServer.await(() -> list.getAdapter() != shown);
        // The new adapter still holds one row, so the search text is applied again to the reloaded
        // data.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theTrackingKeepsKnownTimesAndSavesTheNewOnes() throws Exception {
        // Only the bill number is set; the departure time already known for P1 comes from
        // WILL_BILLNO.
        Dispatch dispatch = new Dispatch();
        dispatch.setBillno("P1");
        final ResSendCarActivity activity = Robolectric.buildActivity(ResSendCarActivity.class,
                new Intent().putExtra("dispatch", dispatch)).setup().get();
        final EditText gotime = activity.findViewById(R.id.sjcfsj);
        // Waits until the departure field shows the time loaded from WILL_BILLNO before the other
        // times are typed.
        TestServer.await(() -> "2026-12-16 08:00".equals(gotime.getText().toString()));
        ((EditText) activity.findViewById(R.id.sjddsj)).setText("2026-12-16 10:30");
        ((EditText) activity.findViewById(R.id.yjhdsj)).setText("2026-12-16 18:00");
        activity.findViewById(R.id.save).performClick();
        // Saving finishes the activity, so the toast and the stored PAICHE_WILL data are checked
        // only after that.
        TestServer.await(activity::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        String stored = server.stored("PAICHE_WILL");
        assertTrue(stored, stored.contains("\"billno\":\"P1\"") && stored.contains("\"shijidate\":\"2026-12-16 10:30\"")
                && stored.contains("\"yujihuidao\":\"2026-12-16 18:00\""));
    }
}
