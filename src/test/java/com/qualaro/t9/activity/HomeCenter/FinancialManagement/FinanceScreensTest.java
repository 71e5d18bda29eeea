package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.Screens.confirm;
import static server.Screens.open;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import server.TestServer;

/**
 * The finance menu's lists: a fee kind goes to the write-off form, which totals the fees; business expenses go to the payment request; vehicle fees to the truck-fee
 * write-off; an audit of vouchers is sent; a waybill is deleted with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Only number columns: the stand-in's column list marks every column as summed.
        server = new TestServer(folder.getRoot(),
                "HEXIAO_LIST", "[{\"unit\":\"1001\",\"acc\":\"300\",\"acchx\":\"120\"},"
                        + "{\"unit\":\"1002\",\"acc\":\"100\",\"acchx\":\"0\"}]",
                "QK_LIST", "[{\"unit\":\"2001\",\"acc\":\"60\",\"accqk\":\"0\"}]",
                "VEHICLE_HEXIAO_LIST", "[{\"vehicleno\":\"12345\",\"inonevehicleflag\":\"501\"}]",
                "ACCOUNT", "[{\"id\":\"7\",\"acc\":\"20\"}]",
                "TYD", "[{\"unit\":\"T100\",\"bsite\":\"总部\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chosenFeesGoToTheWriteOffFormWhichTotalsThem() throws Exception {
        Intent started = confirm(open(FinancialTableActivity.class, "现付核销", 2), "unit", "1001", "1002");
        assertEquals(FinancialVerificationNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("现付核销", started.getStringExtra("xmtype"));
        AppSettings.argConfig = new Arg();
        FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // The fees, 300 + 100, are what the form writes off.
        assertEquals("400", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void confirmingWithoutRowsAsksToChoose() throws Exception {
        FinancialTableActivity activity = open(FinancialTableActivity.class, "现付核销", 2);
        assertNull(confirm(activity, "unit"));
        assertEquals("请选择数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessExpensesGoToThePaymentRequest() throws Exception {
        Intent started = confirm(open(FinancialTable_QK_Activity.class, "业务支出请款", 1), "unit", "2001");
        assertEquals(PaymentApplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) AppSettings.getInstance().getCacheValue("SelectRow_QK")).size());
    }

    @Test
    public void aVehicleGoesToTheTruckFeeWriteOff() throws Exception {
        Intent started = confirm(open(TableVehicleHeXiaoRecordActivity.class, "大车费核销", 1), "vehicleno", "12345");
        assertEquals(FinancialBigCarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", ((HashMap<?, ?>) started.getSerializableExtra("vehicleData")).get("inonevehicleflag"));
    }

    @Test
    public void anAuditOfTheChosenVouchersIsSent() throws Exception {
        confirm(open(JZFinancialTableActivity.class, "会计审核", 1), "id", "7");
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingAWaybillNeedsItsNumberAndRemovesIt() throws Exception {
        final DeleteTYDActivity activity = Robolectric.buildActivity(DeleteTYDActivity.class,
                new Intent().putExtra("Title", "删除运单")).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_unit)).setText("T100");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("重复开单");
        activity.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "删除运单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.stored("TYD").contains("T100"));
        assertTrue(((EditText) activity.findViewById(R.id.et_unit)).getText().toString().isEmpty());
    }
}
