/*
 * Each test builds a TestServer in a fresh temporary folder, seeded with the waybill (TYD), change
 * record, image and payment tables, and stops it afterwards. It then drives one quick-find screen
 * through Robolectric and waits on its state through TestServer.await, because loads finish after
 * setup() returns. Views that detail screens keep in fields are reached by reflection through
 * kept. Tests share no state beyond the static AppSettings values that some of them set before
 * opening a screen.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.awaitMessage;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.PrintChoiceDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.Screens;
import server.TestServer;

/**
 * Quick find of a waybill: by its number (found or not), its detail with change records, images
 * and printing, the several-condition and keyword searches, the change records screen, the image
 * viewer, the field order and the user's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickFindScreensTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so every server starts
     * from the seeded tables alone.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        String bill = "\"billno\":\"8-1\",\"billdate\":\"2026-12-16\",\"bsite\":\"总部\",\"esite\":\"上海\",\"middlesite\":\"\",\"webid\":\"总部\",\"createby\":\"admin\","
                + "\"state\":\"0\",\"shipper\":\"陈一\",\"shippermb\":\"13900000001\",\"consignee\":\"周二\",\"consigneemb\":\"13900000002\",\"product\":\"布料\",\"package\":\"纸箱\",\"qty\":\"3\"";
        // Tables are passed as name/JSON pairs. T200 copies T100 but has the product and the
        // consignee phone replaced, so the product and phone searches below match only one
        // waybill. T100 has two change records and T200 has one. Only T100 has an image.
        server = new TestServer(folder.getRoot(),
                "TYD", "[{\"unit\":\"T100\"," + bill + "},{\"unit\":\"T200\"," + bill.replace("布料", "瓷砖").replace("13900000002", "13700000007") + "}]",
                "MODIFIED_BY_UNIT", "[{\"unit\":\"T100\",\"state\":\"0\",\"qty\":\"2\",\"oper\":\"改单\"},{\"unit\":\"T100\",\"state\":\"0\",\"qty\":\"3\",\"oper\":\"改单\"},{\"unit\":\"T200\",\"state\":\"0\",\"qty\":\"1\",\"oper\":\"改单\"}]",
                "PIC_INFO", "[{\"unit\":\"T100\",\"man\":\"admin\",\"type\":\"0\",\"imgtype\":\"0\",\"picdate\":\"2026/12/16 10:00:00\",\"pic1\":\"files/a.jpg\",\"shuoming\":\"破损\"}]",
                // paid (交易成功, "3") orders of T200 and of another waybill
                "PAY_ORDER", "[{\"Companyid\":\"10001\",\"Unit\":\"T200\",\"TradeState\":\"3\",\"Amount\":\"50\",\"Commodity\":\"运费\"},"
                        + "{\"Companyid\":\"10001\",\"Unit\":\"T300\",\"TradeState\":\"3\",\"Amount\":\"80\",\"Commodity\":\"运费\"}]");
    }

    @After
    public void stopServer() {
        // Runs after every test, including failed ones, so one test's server never serves the
        // next.
        server.stop();
    }

    /**
     * setup() runs the whole create/start/resume sequence with the number in the "bn" extra. The
     * waybill itself arrives later, so callers wait on a view before asserting.
     */
    private static SearchBillActivity openBill(String unit) {
        return Robolectric.buildActivity(SearchBillActivity.class, new Intent().putExtra("bn", unit)).setup().get();
    }

    /** A view the screen keeps in a field (its pager pages are not in its own view tree). */
    @SuppressWarnings("unchecked")
    private static <T> T kept(Object screen, String field) throws Exception {
        // getDeclaredField searches only the runtime class and not its superclasses. A field
        // declared higher up, or a misspelt name, throws NoSuchFieldException. The unchecked cast
        // to T fails only where the caller uses the value.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(screen);
    }

    private static void awaitText(final TextView view, final String text) throws Exception {
        // contentEquals compares the view's CharSequence directly, so the condition holds only
        // once the view shows exactly this text.
        TestServer.await(() -> text.contentEquals(view.getText()));
    }

    @Test
    public void aWaybillNumberOpensItsDetail() throws Exception {
        SearchBillActivity bill = openBill("T100");
        awaitText(kept(bill, "unitText"), "T100");
        // The consignee comes from the shared fragment, so this proves the detail fields were
        // filled from the T100 row.
        assertEquals("周二", ((TextView) kept(bill, "consigneeText")).getText().toString());
    }

    @Test
    public void anUnknownWaybillNumberIsReported() throws Exception {
        openBill("T999");
        // T999 is in no seeded row, so the only outcome to wait for is the not-found toast.
        TestServer.await(() -> "查无数据,请检查输入的单号是否正确?".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDetailListsTheWaybillsChangeRecordsAndImages() throws Exception {
        SearchBillActivity bill = openBill("T100");
        awaitText(kept(bill, "unitText"), "T100");
        // The change tab must show T100's two records and leave out T200's single record.
        bill.findViewById(R.id.text3).performClick();
        final UITable changes = kept(bill, "modifyTable");
        TestServer.await(() -> changes.getRows().size() == 2);
        // The image tab's grid must show just the one PIC_INFO row of T100.
        bill.findViewById(R.id.text4).performClick();
        final GridView images = kept(bill, "picGrid");
        TestServer.await(() -> images.getAdapter() != null && images.getAdapter().getCount() == 1);

        // An image opens the viewer over the waybill's images.
        images.getAdapter().getView(0, null, images).findViewById(R.id.rlayContent).performClick();
        // The intent the image click started is fed to the viewer, whose pager must hold one page
        // for the waybill's one image.
        Intent viewer = shadowOf(bill).getNextStartedActivity();
        KuaiZhaoImageListActivity pictures = Robolectric.buildActivity(KuaiZhaoImageListActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void printingFromTheDetailOffersThePrintChoices() throws Exception {
        // tydTemplatePath is a static setting, so it is pointed at an empty file in this test's
        // folder before the screen opens.
        File template = folder.newFile("TYDTemplate.tyd");
        AppSettings.tydTemplatePath = template.getPath();
        SearchBillActivity bill = openBill("T100");
        awaitText(kept(bill, "unitText"), "T100");
        ((android.view.View) kept(bill, "printerBtn")).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PrintChoiceDialog);
    }

    @Test
    public void theWaybillsPaymentsShowNonePaid() throws Exception {
        // With a member id set, the payments table is loaded. PAY_ORDER has nothing paid for T100,
        // so the table ends with zero rows. A height above zero is the signal that loading has
        // finished.
        AppSettings.argConfig.setMEMBERID("M10001");
        SearchBillActivity bill = openBill("T100");
        final UITable payments = kept(bill, "paymentTable");
        TestServer.await(() -> payments.getLayoutParams().height > 0);
        assertEquals(0, payments.getRows().size());
        // An empty last message means the screen showed no error while loading the payments.
        assertEquals("", Screens.lastMessage());
    }

    @Test
    public void theNewDetailScreenShowsTheWaybillAndOpensItsVehiclesTrack() throws Exception {
        // The newer detail screen gets the same "bn" extra. The track intent's URL must end with
        // this waybill's unit, and the opened page must load exactly that URL into its WebView.
        SearchBillNewActivity bill = Robolectric.buildActivity(SearchBillNewActivity.class, new Intent().putExtra("bn", "T200")).setup().get();
        awaitText(kept(bill, "unitTv"), "T200");
        ((android.view.View) kept(bill, "changeLayout")).performClick();
        Intent track = shadowOf(bill).getNextStartedActivity();
        assertTrue(track.getStringExtra("URL").endsWith("unit=T200"));
        VehicleLocationInformation page = Robolectric.buildActivity(VehicleLocationInformation.class, track).setup().get();
        assertEquals(track.getStringExtra("URL"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_vehicle)).getLastLoadedUrl());
    }

    @Test
    public void theNewDetailScreenListsThePaymentsOfItsWaybill() throws Exception {
        // Of the two paid orders, only the one for T200 belongs to this waybill, so after the
        // first row arrives the count must be exactly 1.
        AppSettings.argConfig.setMEMBERID("M10001");
        SearchBillNewActivity bill = Robolectric.buildActivity(SearchBillNewActivity.class, new Intent().putExtra("bn", "T200")).setup().get();
        final UITable payments = kept(bill, "paymentTable");
        TestServer.await(() -> payments.getRows().size() > 0);
        assertEquals(1, payments.getRows().size());
        assertEquals("", Screens.lastMessage());
    }

    @Test
    public void theSeveralConditionSearchNeedsTheFirstAndListsWhatMatches() throws Exception {
        // The first click goes out with no condition filled in, so the required-first-condition
        // message is expected.
        MultipleKuanZhaoActivity find = Robolectric.buildActivity(MultipleKuanZhaoActivity.class,
                new Intent().putExtra("Title", "快找").putExtra("Tag", "")).setup().get();
        find.findViewById(R.id.btn_neg).performClick();
        awaitMessage("第一个搜索条件为必填项");

        // 品名 包含 瓷砖
        ((android.widget.Spinner) find.findViewById(R.id.spName1)).setSelection(2);
        ((EditText) find.findViewById(R.id.edContent1)).setText("瓷砖");
        // Only T200 carries the replaced product, so exactly one row comes back, and its first
        // cell must show that unit.
        find.findViewById(R.id.btn_neg).performClick();
        final ListView list = find.findViewById(R.id.lvTable);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView unit = list.getAdapter().getView(0, null, list).findViewById(R.id.textView1);
        assertEquals("T200", unit.getText().toString());
        // a touch on the list is handed to the header's scroll view
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void theKeywordSearchListsTheWaybillsHoldingIt() throws Exception {
        // The keyword is the consignee phone that only T200 got through replace, so a single row
        // is expected.
        SearchTydSimpleActivity find = Robolectric.buildActivity(SearchTydSimpleActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.tbSearch)).setText("13700000007");
        find.findViewById(R.id.btnSearch).performClick();
        final ListView list = find.findViewById(R.id.lvTable);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // As in the several-condition test, this touch only has to pass to the header without
        // throwing.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void theQuickFindScreenSearchesByKeywordAfterItsRules() throws Exception {
        MultipleKuanZhaoNewActivity find = Robolectric.buildActivity(MultipleKuanZhaoNewActivity.class).setup().get();
        EditText keyword = find.findViewById(R.id.etSearchContent);
        keyword.setText("123");
        find.findViewById(R.id.tvSearch).performClick();
        // The toast is checked right after the click with no wait, so a keyword of only three
        // digits is rejected before any request.
        assertEquals("纯数字至少输入4位！", ShadowToast.getTextOfLatestToast());

        // This product name is T100's only, since T200's was replaced, so the table must end with
        // one row.
        keyword.setText("布料");
        find.findViewById(R.id.tvSearch).performClick();
        final UITable table = find.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows().size() == 1);
        // the 高级查询 tab's list hands its touches to its header's scroll view
        ((ListView) kept(find, "resultList")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The settings icon must start the field order screen.
        find.findViewById(R.id.ivSearchSetting).performClick();
        assertEquals(KuaiZhaoFieldActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChangeRecordsOfAWaybillAreListed() throws Exception {
        // isOffLine false makes the records come from the server for unit T100.
        ChangeRecordActivity records = Robolectric.buildActivity(ChangeRecordActivity.class,
                new Intent().putExtra("isOffLine", false).putExtra("unit", "T100").putExtra("Title", "改单记录")).setup().get();
        final UITable_New table = records.findViewById(R.id.lv);
        // The second change of T100 (and nothing of T200) fills the table.
        TestServer.await(() -> {
            // findCell throws while the table is still empty or short. The poll turns that into
            // "not yet" instead of failing.
            try {
                return "3".equals(table.findCell(1, "件数").Value);
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        // No row at index 2 means exactly two rows, so T200's record was left out.
        assertThrows(IndexOutOfBoundsException.class, () -> table.findCell(2, "件数"));
    }

    @Test
    public void theFieldOrderIsSavedForTheNextTime() throws Exception {
        KuaiZhaoFieldActivity order = Robolectric.buildActivity(KuaiZhaoFieldActivity.class).setup().get();
        // Saving with the default order must still return RESULT_OK.
        order.findViewById(R.id.tvSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        int shown = ((ListView) order.findViewById(R.id.dragListView)).getAdapter().getCount();
        assertTrue(shown > 0);
        // The saved FieldList setting must be a JSON array with one entry per field the drag list
        // shows.
        assertEquals(shown, JSON.parseArray(AppSettings.getSetting(order, "FieldList")).size());
    }

    @Test
    public void theUsersProfileIsSaved() throws Exception {
        // Only the QQ field is changed before saving.
        UserActivity profile = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.qq)).setText("10086");
        profile.findViewById(R.id.btnOk).performClick();
        TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new value must reach both the server's USER table and the current user held by
        // AppSettings.
        assertTrue(server.stored("USER").contains("10086"));
        assertEquals("10086", AppSettings.getInstance().getCurrentUser().getQq());
    }
}
