/*
 * Drives the finance screens under Robolectric against a TestServer that each test builds in its
 * own temporary folder. It checks what each screen shows, which screen it starts next and what the
 * server stores. Each test opens a list screen with Screens.open and picks rows by a key column
 * with Screens.confirm. It then follows the returned Intent into the next activity, built by
 * Robolectric. Results that arrive asynchronously are polled with TestServer.await before
 * asserting, and server-side effects are read back with TestServer.stored. The server is created
 * before and stopped after every test, so no stored rows carry over between tests.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.confirm;
import static server.Screens.lastMessage;
import static server.Screens.open;
import static server.Screens.press;
import static server.Screens.text;
import static server.Screens.type;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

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
 * The finance menu's lists: a fee kind goes to the write-off form, which totals the fees; vehicle
 * fees to the truck-fee write-off, whose form shows its
 * fees and stores the write-off; an audit of vouchers is sent; a waybill is deleted with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

    /**
     * Gives each test a fresh directory for the server's files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * Tables are passed as name and JSON-array pairs; the tests below select these rows by their
     * unit and id values.
     */
    @Before
    public void startServer() throws Exception {
        // Only number columns: the stand-in's column list marks every column as summed.
        server = new TestServer(folder.getRoot(),
                "HEXIAO_LIST", "[{\"unit\":\"1001\",\"acc\":\"300\",\"acchx\":\"120\"},"
                        + "{\"unit\":\"1002\",\"acc\":\"100\",\"acchx\":\"0\"}]",
                "ACCOUNT", "[{\"id\":\"7\",\"acc\":\"20\"}]",
                "TYD", "[{\"unit\":\"T100\",\"bsite\":\"总部\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chosenFeesGoToTheWriteOffFormWhichTotalsThem() throws Exception {
        // confirm picks the rows whose unit is 1001 or 1002 and returns the Intent the list
        // starts; the fee kind passed to open arrives there as the xmtype extra.
        Intent started = confirm(open(FinancialTableActivity.class, "现付核销", 2), "unit", "1001", "1002");
        assertEquals(FinancialVerificationNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("现付核销", started.getStringExtra("xmtype"));
        // The static AppSettings.argConfig gets a fresh Arg before the form is built straight from
        // the Intent.
        AppSettings.argConfig = new Arg();
        FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // The fees, 300 + 100, are what the form writes off.
        assertEquals("400", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void confirmingWithoutRowsAsksToChoose() throws Exception {
        FinancialTableActivity activity = open(FinancialTableActivity.class, "现付核销", 2);
        // With no key values given, confirm returns null, so no screen is started and only the
        // prompt toast appears.
        assertNull(confirm(activity, "unit"));
        assertEquals("请选择数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVehiclesFeesAreShownAndItsWriteOffIsStored() throws Exception {
        // Picks the vehicle by its plate in the vehicleno column; the list starts
        // FinancialBigCarActivity for it.
        Intent started = confirm(open(TableVehicleHeXiaoRecordActivity.class, "大车费核销", 1), "vehicleno", "粤A12345");
        assertEquals(FinancialBigCarActivity.class.getName(), started.getComponent().getClassName());
        FinancialBigCarActivity form = Robolectric.buildActivity(FinancialBigCarActivity.class, started).setup().get();
        // The seed's cash-driver fee of the vehicle: 1500, all unpaid; 300 of it stays owed.
        View cashDriver = form.findViewById(R.id.layoutAccNow);
        // The fee loads asynchronously, so the test waits for the unpaid field before reading the
        // amount field.
        TestServer.await(() -> "1500".equals(((TextView) cashDriver.findViewById(R.id.etUnpaidMoney)).getText().toString()));
        assertEquals("1500", ((TextView) cashDriver.findViewById(R.id.etMoney)).getText().toString());
        ((TextView) cashDriver.findViewById(R.id.etLeftMoney)).setText("300");
        cashDriver.findViewById(R.id.llConfirm).performClick();

        // The confirm click starts the check screen, which is built here from the Intent the form
        // last started.
        FinancialBigCarVerificationActivity check = Robolectric.buildActivity(FinancialBigCarVerificationActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("1200", text(check, R.id.tvAccTotal));
        type(check, R.id.etDirection, "现金");
        type(check, R.id.etSubjectOne, "营业成本");
        type(check, R.id.etSubjectTwo, "大车费");
        check.findViewById(R.id.llConfirm).performClick();
        // Submitting opens a confirmation dialog; press taps its confirm button, and only then is
        // the write-off sent.
        press("确认");
        // The store completes asynchronously, so the test waits until ACCOUNT_FOR_KM_LAN has
        // content before parsing its first row.
        TestServer.await(() -> !server.stored("ACCOUNT_FOR_KM_LAN").isEmpty());
        JSONObject stored = JSON.parseArray(server.stored("ACCOUNT_FOR_KM_LAN")).getJSONObject(0);
        assertEquals("1200", stored.getString("account"));
        assertEquals("F1@", stored.getString("unit"));
        assertEquals("预付大车费", stored.getString("xmtype"));
    }

    @Test
    public void anAuditOfTheChosenVouchersIsSent() throws Exception {
        // Chooses the voucher with id 7; the audit's success is seen only through the toast.
        confirm(open(JZFinancialTableActivity.class, "会计审核", 1), "id", "7");
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAuditOfAVoucherDeletedMeanwhileIsNotShownAsDone() throws Exception {
        JZFinancialTableActivity vouchers = open(JZFinancialTableActivity.class, "会计审核", 1);
        // Another user deletes the listed voucher; the server then audits none.
        ServiceRequest2 delete = new ServiceRequest2("USP_DELETE_ACCOUNT_APP_V3");
        delete.putParam("id", "7");
        // requestSync deletes voucher 7 on the server before the audit, while the already loaded
        // list still shows it.
        new ApiClient().requestSync(delete);
        confirm(vouchers, "id", "7");
        // The failure is read through Screens.lastMessage rather than the latest toast.
        TestServer.await(() -> lastMessage().contains("操作失败"));
    }

    @Test
    public void deletingAWaybillNeedsItsNumberRemovesItAndFailsForAnUnknownOne() throws Exception {
        final DeleteTYDActivity activity = Robolectric.buildActivity(DeleteTYDActivity.class,
                new Intent().putExtra("Title", "删除运单")).setup().get();
        // Submitting with an empty waybill number stops at the prompt toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_unit)).setText("T100");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("重复开单");
        activity.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "删除运单成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful delete removes T100 from the stored TYD table and clears the number field
        // for the next entry.
        assertFalse(server.stored("TYD").contains("T100"));
        assertTrue(((EditText) activity.findViewById(R.id.et_unit)).getText().toString().isEmpty());

        // a waybill the server doesn't hold: the failure, and the form kept
        ((EditText) activity.findViewById(R.id.et_unit)).setText("NOPE99");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("重复开单");
        activity.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "删除运单失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed delete the typed number stays in the field.
        assertEquals("NOPE99", ((EditText) activity.findViewById(R.id.et_unit)).getText().toString());
    }
}
