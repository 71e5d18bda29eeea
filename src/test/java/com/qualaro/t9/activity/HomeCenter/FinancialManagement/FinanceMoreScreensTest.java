/*
 * Drives the remaining finance screens against a test server seeded with write-off fees, freight
 * changes, a payment to hand in, cash details, one voucher with its waybill, a change request and
 * a waybill. Most tests open a list screen with Screens.open, pick rows by a column value with
 * Screens.confirm, and build the next screen from the intent that starts. Helpers open the
 * write-off form, book it, and edit its first amount. Checks read back what the app stored through
 * server.stored. The tests that change the shared menu data or MenuManager.edition put the old
 * values back in finally blocks, so later tests see them unchanged.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.confirm;
import static server.Screens.open;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaDetailsActivity;
import com.qualaro.t9.adapter.MenuAdapter6;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.PaymentDetailModel;
import com.qualaro.t9.model.PaymentDetailParm;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.InputMode;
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
import java.util.HashMap;
import server.Screens;
import server.TestServer;

/**
 * The other finance screens: the menu grid, the write-off form's amount rules and its booking,
 * payment approval and its detail, money hand-in, vouchers and their detail, reversing a
 * write-off, change requests, manual entries and a voucher edited in them, the payment request,
 * the truck-fee booking and the one-waybill steps.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceMoreScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // HEXIAO_LIST holds two fees, 1001 at 300 and 1002 at 100, and two freight changes: Y1
        // adds 50 and Y2 cuts 30. ACCOUNT holds voucher 7, income of 20 for 主营收入 and 运费, which
        // several tests open or edit. TYD holds waybill T300 for the release test.
        server = new TestServer(folder.getRoot(),
                "HEXIAO_LIST", "[{\"unit\":\"1001\",\"acc\":\"300\",\"acchx\":\"120\",\"accleft\":\"0\"},"
                        + "{\"unit\":\"1002\",\"acc\":\"100\",\"acchx\":\"0\",\"accleft\":\"0\"},"
                        + "{\"unit\":\"Y1\",\"xmtype\":\"异动核销\",\"accadd\":\"50\"},{\"unit\":\"Y2\",\"xmtype\":\"异动核销\",\"accerror\":\"30\"}]",
                "KM_FOR_HEXIAO_BY_XM", "[{\"km1\":\"主营收入\",\"km2\":\"运费\"}]",
                "JK_LIST", "[{\"unit\":\"J1\",\"acc\":\"500\",\"acchx\":\"0\"}]",
                "CN_HX_DETAIL", "[{\"unit\":\"U9\",\"account\":\"50\"},{\"unit\":\"U8\",\"account\":\"30\"}]",
                "ACCOUNT", "[{\"id\":\"7\",\"billno\":\"PZ7\",\"billtype\":\"进入现金\",\"billdate\":\"2026-12-16\","
                        + "\"createby\":\"admin\",\"inouttype\":\"收入\",\"account\":\"20\",\"outaccount\":\"0\",\"xmtype\":\"现付\","
                        + "\"parent\":\"主营收入\",\"child\":\"运费\"}]",
                "PZ_DETIAL_TYD", "[{\"id\":\"7\",\"unit\":\"T1\",\"acc\":\"20\"}]",
                "TYD_SUBMIT", "[{\"newid\":\"11\",\"unit\":\"T200\",\"modifyxm\":\"运费\",\"modifycenten\":\"运费改为80\"}]",
                "TYD", "[{\"unit\":\"T300\",\"bsite\":\"总部\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a row of a list as a finger on one of its cells does. */
    private static void tapRow(FinancialTableActivity activity, int index) {
        // Goes through the listener the activity set on the table, not through the activity
        // itself, using column 0 and the row's first cell.
        UITable table = activity.findViewById(R.id.TableWidget);
        TableRow row = table.getRows().get(index);
        table.getTableCellClickListener().onCellClick(index, 0, row, row.getCell(0));
    }

    /** Clicks the button with this text on the dialog shown last. */
    private static void clickDialogButton(String text) {
        // Works on the most recent dialog, so it must be called right after the click that opens
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case, so a
        // message or title may match as well as the button.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is clicked, which takes the button when earlier views also contain the
        // word. No match at all throws from get.
        found.get(found.size() - 1).performClick();
    }

    /** The write-off form for the chosen fees of 现付核销. */
    private static FinancialVerificationNewActivity writeOffForm(String... units) throws Exception {
        // Opens 现付核销 and confirms the rows whose unit matches the given waybills. The form is then
        // built from the intent the list started.
        Intent started = confirm(open(FinancialTableActivity.class, "现付核销", 2), "unit", units);
        final FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // Returns only once the first subject has loaded from the server, so callers can book or
        // edit without racing that load.
        TestServer.await(() -> "主营收入".equals(((EditText) form.findViewById(R.id.etSubjectOne)).getText().toString()));
        return form;
    }

    /** Books the form's write-off into cash, as its confirm and the dialog's 确定 do. */
    private static void book(FinancialVerificationNewActivity form) throws Exception {
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        // The confirm opens a dialog that must be accepted with 确定 before anything is saved.
        form.findViewById(R.id.llConfirm).performClick();
        clickDialogButton("确定");
        // Waits only for the 保存成功 toast. Whether the form has finished is left to the caller to
        // check.
        TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the amount of the first row of the form and enters a new write-off amount. */
    private static void editFirstAmount(FinancialVerificationNewActivity form, String amount) {
        // The form's table uses the mTableFreezeWidget id, not the list screens' TableWidget.
        UITable table = form.findViewById(R.id.mTableFreezeWidget);
        TableRow row = table.getRows().get(0);
        // A tap on the first cell of row 0 opens an input dialog for that row's write-off amount.
        form.onCellClick(0, 0, row, row.getCell(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tbInput)).setText(amount);
        // Nothing waits after labOK, so callers read the changed row, the total or a refusal toast
        // right away.
        dialog.findViewById(R.id.labOK).performClick();
    }

    @Test
    public void theFinanceMenuOpensTheChosenScreenWithItsTitle() {
        FinancialManagementActivity menu = Robolectric.buildActivity(FinancialManagementActivity.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // Measuring the grid and laying it out by hand creates its view holders, without which
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        MenuAdapter6 adapter = (MenuAdapter6) grid.getAdapter();
        // The first entry of the first finance section, compared with what the click starts.
        MenuItem first = MenuManager.getInstance().getFinanceMenus().get(0).get(0);
        // Row 0 is the section header; the section's first entry follows it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(first.ClassObj.getName(), started.getComponent().getClassName());
        assertEquals(first.Name, started.getStringExtra("Title"));
        // The grid must show more than a header and one entry.
        assertTrue(adapter.getItemCount() > 2);
    }

    @Test
    public void aServerSubMenuOpensTheScreenItsCodeNames() {
        MenuManager menus = MenuManager.getInstance();
        // menuData is a field of the shared MenuManager, so the old array is saved and put back in
        // finally. In between, it holds a 收款 section and its 提付核销 entry with code A010.
        menus.registerActivities();
        JSONArray saved = menus.menuData;
        menus.menuData = JSON.parseArray("[{\"menuname\":\"收款\",\"parentmenu\":\"财务管理\",\"menuindex\":1,\"tag\":\"app_r\",\"menuurl\":\"\",\"menuurltype\":\"原生\"},"
                + "{\"menuname\":\"提付核销\",\"parentmenu\":\"收款\",\"menuindex\":1,\"tag\":\"app_r02\",\"menuurl\":\"A010\",\"menuurltype\":\"原生\"}]");
        try {
            MenuItem finance = new MenuItem("财务管理", 0, 4, 1, 1, "首页", FinancialManagementActivity.class, "app_4_A004");
            FinancialManagementActivity menu = Robolectric.buildActivity(FinancialManagementActivity.class,
                    new Intent().putExtra("MenuItem", finance)).setup().get();
            RecyclerView grid = menu.findViewById(R.id.recyclerView);
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 4000);
            // Position 1 is the 提付核销 entry, right under the 收款 header.
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            // Code A010 opens FinancialTableActivity, titled with the menu name.
            assertEquals(FinancialTableActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("提付核销", started.getStringExtra("Title"));
        } finally {
            menus.menuData = saved;
        }
    }

    @Test
    public void aPartialWriteOffLeavesTheRestAndTheTotalFollows() throws Exception {
        FinancialVerificationNewActivity form = writeOffForm("1001");
        editFirstAmount(form, "200");
        UITable table = form.findViewById(R.id.mTableFreezeWidget);
        TableRow row = table.getRows().get(0);
        // Fee 1001 is 300, so writing off 200 leaves 100 in the accleft column, found by its field
        // name.
        assertEquals("100", row.getCell(columnOf(table, "accleft")).Value);
        // The total is the written-off column: 200 now.
        assertEquals("200", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void aTruckFeeRowOpensItsVehicleDetailInTheBsEdition() throws Exception {
        // MenuManager.edition is static. It is switched to BS for this test and restored in
        // finally.
        InputMode edition = MenuManager.edition;
        MenuManager.edition = InputMode.BS;
        try {
            Intent started = confirm(open(FinancialTableActivity.class, "大车费核销", 2), "unit", "1001");
            FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
            UITable table = form.findViewById(R.id.mTableFreezeWidget);
            TableRow row = table.getRows().get(0);
            // In the BS edition, tapping a row of the 大车费核销 form starts the report detail screen.
            form.onCellClick(0, 0, row, row.getCell(0));
            Intent detail = shadowOf(form).getNextStartedActivity();
            assertEquals(BaoBiaoNewaDetailsActivity.class.getName(), detail.getComponent().getClassName());
        } finally {
            MenuManager.edition = edition;
        }
    }

    /**
     * Finds a column by its header cell's DBField and returns -1 if no header cell has that field.
     */
    private static int columnOf(UITable table, String field) {
        for (int i = 0; i < table.getHeadTitle().Count(); i++)
            if (field.equals(table.getHeadTitle().getCell(i).DBField)) return i;
        return -1;
    }

    @Test
    public void aWriteOffAboveTheFeeIsRefused() throws Exception {
        FinancialVerificationNewActivity form = writeOffForm("1001");
        String before = ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString();
        // 400 is more than fee 1001's 300, so the edit is refused with a toast and the total keeps
        // its earlier value.
        editFirstAmount(form, "400");
        assertEquals("修改核销金额不能大于现有金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void theWriteOffIsBookedWithTheSumItShows() throws Exception {
        FinancialVerificationNewActivity form = writeOffForm("1001", "1002");
        // Both fees in full: 300 + 100 = 400.
        assertEquals("400", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
        book(form);
        String booked = server.stored("ACCOUNT_FOR_KM_LAN");
        // Each booked field joins the rows' values in list order, each followed by @: acchx
        // 300@100@, accleft 0@0@ and unit 1001@1002@. account holds the 400 total.
        assertTrue(booked, booked.contains("\"account\":\"400\"") && booked.contains("\"acchx\":\"300@100@\"")
                && booked.contains("\"accleft\":\"0@0@\"") && booked.contains("\"unit\":\"1001@1002@\""));
        // A successful booking closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void freightIncreasesAndDecreasesAreBookedApart() throws Exception {
        Intent started = confirm(open(FinancialTableActivity.class, "异动核销", 4), "unit", "Y1", "Y2");
        final FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // The net change: 50 more, 30 less.
        assertEquals("20", ((TextView) form.findViewById(R.id.tvAccTotal)).getText().toString());
        // The total is right as soon as the form opens, but the subjects load later, so the test
        // waits for them before booking.
        TestServer.await(() -> "主营收入".equals(((EditText) form.findViewById(R.id.etSubjectOne)).getText().toString()));
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        // Confirming the form opens a dialog that must be accepted with 确定.
        form.findViewById(R.id.llConfirm).performClick();
        clickDialogButton("确定");
        TestServer.await(() -> server.stored("ACCOUNT_FOR_KM_LAN").contains("运费异动-减少")
                && server.stored("ACCOUNT_FOR_KM_LAN").contains("运费异动-增加"));
        // Keys each booked row by its xmtype and joins acchx with inouttype. So the increase shows
        // as 50@收入 and the decrease as 30@支出, which means the two are stored as separate rows.
        HashMap<String, String> booked = new HashMap<>();
        for (Object row : JSON.parseArray(server.stored("ACCOUNT_FOR_KM_LAN")))
            booked.put(((JSONObject) row).getString("xmtype"), ((JSONObject) row).getString("acchx") + ((JSONObject) row).getString("inouttype"));
        assertEquals("50@收入", booked.get("运费异动-增加"));
        assertEquals("30@支出", booked.get("运费异动-减少"));
    }

    @Test
    public void aFreightDecreaseThatFailsAfterTheIncreaseKeepsTheFormOpen() throws Exception {
        Intent started = confirm(open(FinancialTableActivity.class, "异动核销", 4), "unit", "Y1", "Y2");
        final FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        TestServer.await(() -> "主营收入".equals(((EditText) form.findViewById(R.id.etSubjectOne)).getText().toString()));
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        form.findViewById(R.id.llConfirm).performClick();
        // 确定 is clicked and the main looper drained while the server is holding its answers.
        server.holdingAnswers(() -> {
            clickDialogButton("确定");
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The first answer reaches the app; then the server can no longer be reached.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        server.stop();
        // With the server stopped, the next request ends in a timeout message. The form stays open
        // and no decrease row is stored.
        TestServer.await(() -> Screens.lastMessage().startsWith("连接网络服务器超时"));
        assertFalse(form.isFinishing());
        assertFalse(server.stored("ACCOUNT_FOR_KM_LAN").contains("运费异动-减少"));
    }

    @Test
    public void aWriteOffWithoutAnyRowLeftIsRefused() throws Exception {
        FinancialVerificationNewActivity form = writeOffForm("1001");
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        UITable table = form.findViewById(R.id.mTableFreezeWidget);
        TableRow row = table.getRows().get(0);
        // A tap on an unticked row's box takes it off the form.
        row.Selected = false;
        // Row index -1 with Selected cleared is the tap on an unticked box. The confirm then finds
        // no rows and refuses.
        form.onCellClick(-1, 0, row, row.getCell(0));
        form.findViewById(R.id.llConfirm).performClick();
        assertEquals("清单没有数据无法核销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freightChangesGoToTheWriteOffFormWithFixedAmounts() throws Exception {
        // The 运费异动 list passes its xmtype on to the write-off form.
        Intent started = confirm(open(YunFeiYiDongActivity.class, "运费异动", 2), "unit", "1001");
        assertEquals("运费异动", started.getStringExtra("xmtype"));
        FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        UITable table = form.findViewById(R.id.mTableFreezeWidget);
        TableRow row = table.getRows().get(0);
        form.onCellClick(0, 0, row, row.getCell(0));
        // On a 运费异动 form the amounts are fixed, so tapping a row shows no amount dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handedInMoneyIsConfirmedAsAnInternalTransferToASite() throws Exception {
        Intent started = confirm(open(PaymentOperActivity.class, "上缴账款", 1), "unit", "J1");
        assertEquals("上缴账款", started.getStringExtra("xmtype"));
        FinancialVerificationNewActivity form = Robolectric.buildActivity(FinancialVerificationNewActivity.class, started).setup().get();
        // The 上缴账款 form is titled 现金日记账.
        assertEquals("现金日记账", form.getTitle().toString());
        ((EditText) form.findViewById(R.id.etDirection)).setText("进入现金");
        ((EditText) form.findViewById(R.id.etSubjectOne)).setText("内部转款");
        // With the subject 内部转款, a receiving site must be chosen before the form can be confirmed.
        form.findViewById(R.id.llConfirm).performClick();
        assertEquals("请选择接收站点...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestMadeInTheMenuIsListedForApprovalAndApproved() throws Exception {
        PaymentApplyActivity apply = Robolectric.buildActivity(PaymentApplyActivity.class, new Intent().putExtra("Title", "管理费用请款")).setup().get();
        ((EditText) apply.findViewById(R.id.expendAmountEt)).setText("300");
        ((EditText) apply.findViewById(R.id.abstractEt)).setText("办公用品");
        // Saving the request stores it in ACCOUNT_CN, and 请款审批 then lists it.
        apply.findViewById(R.id.saveBtn).performClick();
        TestServer.await(() -> "请款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        PaymentExamineActivity examine = open(PaymentExamineActivity.class, "请款审批", 1);
        // Confirming with no value given picks nothing and is refused with 请选择数据.
        confirm(examine, "id");
        assertEquals("请选择数据", ShadowToast.getTextOfLatestToast());
        // The row is picked by its content column value, 办公用品@. The approved row then leaves the
        // list.
        confirm(examine, "content", "办公用品@");
        final UITable table = examine.findViewById(R.id.TableWidget);
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && table.getRows().isEmpty());
        JSONObject stored = JSON.parseArray(server.stored("ACCOUNT_CN")).getJSONObject(0);
        // The joined fields read 300.0√admin: amount 300.0, the approval mark √, and approver
        // admin.
        assertEquals("300.0√admin", stored.getString("acccr") + stored.getString("ischeck") + stored.getString("spby"));
    }

    @Test
    public void aBusinessExpenseRequestIsApprovedAndItsApprovalTakenBack() throws Exception {
        // Waybill 100001 is not among the rows seeded above. Its amount, 80.0, fills the request
        // form.
        Intent started = confirm(open(FinancialTable_QK_Activity.class, "业务支出请款", 1), "unit", "100001");
        PaymentApplyActivity form = Robolectric.buildActivity(PaymentApplyActivity.class, started).setup().get();
        assertEquals("80.0", ((EditText) form.findViewById(R.id.expendAmountEt)).getText().toString());
        form.findViewById(R.id.saveBtn).performClick();
        TestServer.await(() -> "请款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The id given to the stored request is read back so approval and reversal can pick that
        // request.
        String id = JSON.parseArray(server.stored("ACCOUNT_CN")).getJSONObject(0).getString("id");
        // 请款审批 lists the request; a tap shows it, not yet approved.
        PaymentExamineDZActivity examine = open(PaymentExamineDZActivity.class, "请款审批", 1);
        // Tapping the listed request starts its detail, showing 80.0 and 否 for approved.
        tapRow(examine, 0);
        PaymentDetailALLActivity detail = Robolectric.buildActivity(PaymentDetailALLActivity.class, shadowOf(examine).getNextStartedActivity()).setup().get();
        assertEquals("80.0", ((TextView) detail.findViewById(R.id.tv_accout)).getText().toString());
        assertEquals("否", ((TextView) detail.findViewById(R.id.tv_isok)).getText().toString());
        // 审批 moves it to 请款反审批, whose 反审批 puts it back in 请款审批.
        confirm(examine, "id", id);
        // Once approved, the request leaves the 请款审批 table.
        final UITable table = examine.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().isEmpty());
        confirm(open(PaymentExamineActivity.class, "请款反审批", 1), "id", id);
        // Reversing in 请款反审批 removes the √ mark from ACCOUNT_CN, and reopening 请款审批 must list the
        // request again.
        TestServer.await(() -> !server.stored("ACCOUNT_CN").contains("√"));
        open(PaymentExamineDZActivity.class, "请款审批", 1);
    }

    @Test
    public void theBusinessDetailOfAPaymentListsItsRows() throws Exception {
        PaymentDetailParm parm = new PaymentDetailParm();
        // Unit %% with an empty PaymentDetailModel. The table shows the two CN_HX_DETAIL rows, and
        // its confirm button is not shown.
        parm.setUnit("%%");
        Intent intent = new Intent().putExtra("paymentDetailModel", new PaymentDetailModel()).putExtra("paymentDetailParm", parm);
        PaymentDetailTableAllActivity activity = Robolectric.buildActivity(PaymentDetailTableAllActivity.class, intent).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == 2);
        assertFalse(table.findViewById(R.id.btnConfirm).isShown());
    }

    @Test
    public void aTappedVoucherShowsWhatItWasBookedFor() throws Exception {
        JZFinancialTableActivity vouchers = open(JZFinancialTableActivity.class, "财务日记账", 1);
        // Tapping voucher 7 starts HeXiaoDetailActivity. The detail shows bill number PZ7 and the
        // amount 20 as 20.0, then lists the one PZ_DETIAL_TYD row.
        tapRow(vouchers, 0);
        Intent started = shadowOf(vouchers).getNextStartedActivity();
        HeXiaoDetailActivity detail = Robolectric.buildActivity(HeXiaoDetailActivity.class, started).setup().get();
        assertEquals("PZ7", ((TextView) detail.findViewById(R.id.labBillNo)).getText().toString());
        assertEquals("20.0", ((TextView) detail.findViewById(R.id.labAccount)).getText().toString());
        final UITable table = detail.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows().size() == 1);
    }

    @Test
    public void aVoucherShowsItsAmountToTheCent() throws Exception {
        // The stored voucher is copied into a HashMap so that it travels as a Serializable data
        // extra. Its amount is set to 1234567.89, and the label must show all of it, down to the
        // cent.
        HashMap<String, Object> voucher = new HashMap<>(JSON.parseArray(server.stored("ACCOUNT")).getJSONObject(0));
        voucher.put("account", "1234567.89");
        HeXiaoDetailActivity detail = Robolectric.buildActivity(HeXiaoDetailActivity.class, new Intent().putExtra("data", voucher)).setup().get();
        assertEquals("1234567.89", ((TextView) detail.findViewById(R.id.labAccount)).getText().toString());
    }

    @Test
    public void aBookedWriteOffIsFoundByWaybillAndReversed() throws Exception {
        // Books 1001 and 1002 in full first, so both waybills have a write-off to find.
        book(writeOffForm("1001", "1002"));
        FangHeXiaoActivity activity = Robolectric.buildActivity(FangHeXiaoActivity.class, new Intent().putExtra("Title", "凭证反核销")).setup().get();
        activity.findViewById(R.id.btnSearch).performClick();
        // A search with no waybill number is refused before anything is sent.
        assertEquals("运单号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etUnit)).setText("1002");
        // Searching 1002 finds its one write-off of 100.
        activity.findViewById(R.id.btnSearch).performClick();
        TestServer.await(() -> activity.hexiaoList.size() == 1 && "100".equals(activity.hexiaoList.get(0).getAccount()));
        RecyclerView list = activity.findViewById(R.id.gvMain);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The list is laid out by hand so that holder 0 exists. Its cancel button is clicked and
        // the dialog confirmed, which sets the listed amount to 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_qx).performClick();
        clickDialogButton("确定");
        TestServer.await(() -> "0".equals(activity.hexiaoList.get(0).getAccount()));
        // The listed write-off itself is reversed: found again, it shows 0; the other waybill's stays.
        activity.findViewById(R.id.btnSearch).performClick();
        // Searched again, 1002 shows 0 written off and 100 cancelled.
        TestServer.await(() -> activity.hexiaoList.size() == 1 && "0".equals(activity.hexiaoList.get(0).getAccount())
                && "100".equals(activity.hexiaoList.get(0).getCancelaccount()));
        ((EditText) activity.findViewById(R.id.etUnit)).setText("1001");
        // 1001 is untouched and still shows its 300.
        activity.findViewById(R.id.btnSearch).performClick();
        TestServer.await(() -> activity.hexiaoList.size() == 1 && "300".equals(activity.hexiaoList.get(0).getAccount()));
    }

    @Test
    public void aPickedVoucherOpensInTheManualEntryAndIsSavedAgain() throws Exception {
        // Picking voucher 7 in 财务日记账 opens the manual entry filled from it: 20, 进入现金 and 运费.
        Intent started = confirm(open(JZFinancialTableActivity.class, "财务日记账", 1), "id", "7");
        ManualAccountingActivity form = Robolectric.buildActivity(ManualAccountingActivity.class, started).setup().get();
        TestServer.await(() -> "20".equals(((EditText) form.findViewById(R.id.etFSJE)).getText().toString()));
        assertEquals("进入现金", ((EditText) form.findViewById(R.id.etQX)).getText().toString());
        assertEquals("运费", ((EditText) form.findViewById(R.id.etEJKM)).getText().toString());
        ((EditText) form.findViewById(R.id.etFSJE)).setText("25");
        // The amount is changed from 20 to 25 before the save.
        form.findViewById(R.id.btnQR).performClick();
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The voucher itself is saved again, under its id and number.
        JSONArray stored = JSON.parseArray(server.stored("ACCOUNT"));
        // ACCOUNT still has one row. Joined, id 7, number PZ7, amount 25, 收入, 主营收入 and 运费 read
        // 7PZ725收入主营收入运费.
        assertEquals(1, stored.size());
        assertEquals("7PZ725收入主营收入运费", stored.getJSONObject(0).getString("id") + stored.getJSONObject(0).getString("billno")
                + stored.getJSONObject(0).getString("account") + stored.getJSONObject(0).getString("inouttype")
                + stored.getJSONObject(0).getString("parent") + stored.getJSONObject(0).getString("child"));
    }

    @Test
    public void aChangeRequestIsAuditedAndLeavesTheList() throws Exception {
        GaiDanChuLiActivity activity = Robolectric.buildActivity(GaiDanChuLiActivity.class, new Intent().putExtra("Title", "改单处理")).setup().get();
        // Pressing btn_neg on the dialog shown on opening lets the list load the one TYD_SUBMIT
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        final TextView total = activity.findViewById(R.id.labTotal);
        TestServer.await(() -> "总共记录:1条".equals(total.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.lvData);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first request's audit button is clicked and the dialog confirmed. The count drops to
        // 0, and the request is stored with type 审核.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSh).performClick();
        clickDialogButton("确定");
        TestServer.await(() -> "总共记录:0条".equals(total.getText().toString()));
        assertTrue(server.stored("TYD_SUBMIT").contains("\"type\":\"审核\""));
    }

    @Test
    public void aManualEntryNeedsItsFieldsAndIsBooked() throws Exception {
        ManualAccountingActivity activity = Robolectric.buildActivity(ManualAccountingActivity.class, new Intent().putExtra("Title", "手工记账")).setup().get();
        // An empty form is refused first for want of 去向.
        activity.findViewById(R.id.btnQR).performClick();
        assertEquals("请输入去向", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etQX)).setText("进入现金");
        ((EditText) activity.findViewById(R.id.etYJKM)).setText("管理费用");
        ((EditText) activity.findViewById(R.id.etEJKM)).setText("办公费");
        ((EditText) activity.findViewById(R.id.etFSJE)).setText("500");
        // With direction, both subjects and an amount of 500 filled in, the entry is booked.
        activity.findViewById(R.id.btnQR).performClick();
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new entry gets an id of its own and is listed in 财务日记账 with the voucher there.
        JSONObject stored = JSON.parseArray(server.stored("ACCOUNT")).getJSONObject(1);
        // The new entry is the second ACCOUNT row, given id 8 after voucher 7. Joined with 500 and
        // 办公费, it reads 8500办公费.
        assertEquals("8500办公费", stored.getString("id") + stored.getString("account") + stored.getString("child"));
        open(JZFinancialTableActivity.class, "财务日记账", 2);
    }

    @Test
    public void aTruckFeeIsBookedAsTheUnpaidLessTheBalance() throws Exception {
        // 现付司机 with 500 unpaid and a balance of 100: the booked amount is 500 − 100 = 400, written
        // as 400@ under 预付大车费.
        Intent intent = new Intent().putExtra("functionName", "现付司机").putExtra("acc", "500").putExtra("accLeft", "100")
                .putExtra("accUnpaid", "500").putExtra("accSite", "总部").putExtra("accWebId", "总部").putExtra("inoNeFlag", "501");
        final FinancialBigCarVerificationActivity activity = Robolectric.buildActivity(FinancialBigCarVerificationActivity.class, intent).setup().get();
        TestServer.await(() -> "运费".equals(((EditText) activity.findViewById(R.id.etSubjectTwo)).getText().toString()));
        ((EditText) activity.findViewById(R.id.etDirection)).setText("进入现金");
        activity.findViewById(R.id.llConfirm).performClick();
        // This dialog's button reads 确认, not 确定.
        clickDialogButton("确认");
        TestServer.await(activity::isFinishing);
        String booked = server.stored("ACCOUNT_FOR_KM_LAN");
        assertTrue(booked, booked.contains("\"xmtype\":\"预付大车费\"") && booked.contains("\"acchx\":\"400@\""));
    }

    @Test
    public void aBalanceLeftOnAnArrivalPaymentCanMoveToTheReturnPayment() throws Exception {
        // 到付司机1 with a balance of 100 and id 9. The booking is 到付大车费, flagged isaccback 1, which
        // moves the balance to the return payment, and carries vehicleid 9.
        Intent intent = new Intent().putExtra("functionName", "到付司机1").putExtra("accLeft", "100").putExtra("accUnpaid", "500")
                .putExtra("accSite", "总部").putExtra("accWebId", "总部").putExtra("inoNeFlag", "501").putExtra("accArrived", "500").putExtra("id", "9");
        final FinancialBigCarVerificationActivity activity = Robolectric.buildActivity(FinancialBigCarVerificationActivity.class, intent).setup().get();
        TestServer.await(() -> "运费".equals(((EditText) activity.findViewById(R.id.etSubjectTwo)).getText().toString()));
        ((EditText) activity.findViewById(R.id.etDirection)).setText("进入现金");
        activity.findViewById(R.id.llConfirm).performClick();
        clickDialogButton("确认");
        TestServer.await(activity::isFinishing);
        String booked = server.stored("ACCOUNT_FOR_KM_LAN");
        assertTrue(booked, booked.contains("\"xmtype\":\"到付大车费\"") && booked.contains("\"isaccback\":\"1\"")
                && booked.contains("\"vehicleid\":\"9\""));
    }

    @Test
    public void releasingGoodsIsRecordedOnTheWaybill() throws Exception {
        DeliveryGoodsAdjustmentActivity activity = Robolectric.buildActivity(DeliveryGoodsAdjustmentActivity.class,
                new Intent().putExtra("Title", "放货调整")).setup().get();
        ((EditText) activity.findViewById(R.id.et_unit)).setText("T300");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("客户已付款");
        // Waybill T300 comes from the seed. A successful release toasts 放货调整成功 and records 放货调整 as
        // oper on its TYD row.
        activity.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "放货调整成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.stored("TYD").contains("\"oper\":\"放货调整\""));
    }
}
