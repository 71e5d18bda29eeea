/*
 * Robolectric tests of the stock and waybill record lists, the photo screen, the scan-for-change
 * screen and the dispatch-waybill screen, each run against a TestServer in a temporary folder. The
 * stock helper opens a list screen with a title and tag, fills and confirms the site search dialog
 * it shows, and waits for a given number of UITable rows. The operate helper then drives the
 * table's menu by item position. Results are read from toasts, from messages awaited through
 * Screens, and from the intents and services the shadow activity recorded. Some tests also read
 * the local PicPath table or the JSON the server stored.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.awaitMessage;
import static server.Screens.press;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import server.TestServer;

/**
 * The stock lists of the records menu, a waybill's photos, waybills scanned for changing, and
 * the waybills tied to a pick-up dispatch with their share of its fee.
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens a stock list with its menu title, confirms the search it shows with the sites given. */
    private static UITable stock(Class<? extends Activity> screen, String title, String bsite, String esite, final int rows) throws Exception {
        // In the tests below, the same class serves 发货库存 and 运单记录; only the Title extra given here
        // tells them apart.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Title", title).putExtra("Tag", "app_4_A014")).setup().get();
        // The dialog may appear after setup returns, so this polls until the latest dialog is one
        // holding tbBsite; a dialog without that field does not satisfy the wait.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tbBsite) != null);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.tbBsite)).setText(bsite);
        ((TextView) search.findViewById(R.id.tbEsite)).setText(esite);
        // Confirming runs the search with the typed sites.
        search.findViewById(R.id.labOK).performClick();
        final UITable table = activity.findViewById(R.id.lltable);
        // The wait is for an exact count, so a list that still holds more rows keeps it waiting;
        // rows is final so that the lambda can read it.
        TestServer.await(() -> table.getRows().size() == rows);
        return table;
    }

    @Test
    public void theSentStockListsWhatLeavesTheSite() throws Exception {
        server = new TestServer(folder.getRoot(), "LOCAL_REMAIN_SITE", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\"},{\"unit\":\"U2\",\"bsite\":\"广州\",\"esite\":\"总部\"}]");
        UITable table = stock(SendGoodsRecordNewActivity.class, "发货库存", "总部", "全部", 1);
        // Each row's Tag holds the JSONObject of the served record; with start site 总部, only U1 is
        // expected.
        assertEquals("U1", ((com.alibaba.fastjson.JSONObject) table.getRows().get(0).Tag).getString("unit"));
    }

    @Test
    public void theStationStockListsWhatArrivesAtTheSite() throws Exception {
        server = new TestServer(folder.getRoot(), "REMOTE_REMAIN_SITE", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\"},{\"unit\":\"U2\",\"bsite\":\"广州\",\"esite\":\"总部\"}]");
        UITable table = stock(StationInventoryNewActivity.class, "到货库存", "全部", "总部", 1);
        // With destination 总部, only U2, which ends there, is expected.
        assertEquals("U2", ((com.alibaba.fastjson.JSONObject) table.getRows().get(0).Tag).getString("unit"));
    }

    /** Opens the 操作 menu of the table and picks the item at the index. */
    private static void operate(UITable table, int item) {
        // btnConfirm opens the menu dialog. The item is then clicked by list position with no view
        // and id 0, so index 1 means the second entry.
        table.findViewById(R.id.btnConfirm).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_Menu)).performItemClick(null, item, 0);
    }

    @Test
    public void theWaybillRecordsSendTheChosenWaybillToItsPhotos() throws Exception {
        server = new TestServer(folder.getRoot(), "WAYBILL", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"webid\":\"总部\",\"createby\":\"admin\"},"
                + "{\"unit\":\"U2\",\"bsite\":\"广州\",\"esite\":\"上海\",\"webid\":\"广州\",\"createby\":\"clerk\"}]");
        UITable table = stock(SendGoodsRecordNewActivity.class, "运单记录", "总部", "全部", 1);
        // With no row selected, menu item 1 is refused with a toast.
        operate(table, 1);
        assertEquals("请先选择运单", ShadowToast.getTextOfLatestToast());

        // Selecting U1 first lets the same menu item start the photo screen with the chosen unit.
        table.selectRowByField("unit", "U1", true);
        operate(table, 1);
        // The table's context is the hosting activity, whose shadow recorded the start.
        Intent photos = shadowOf((Activity) table.getContext()).getNextStartedActivity();
        assertEquals(SendGoodsRecordNewPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("U1", photos.getStringExtra("unit"));
    }

    @Test
    public void theWaybillRecordsOpenTheCashierFromTheWeixinPayArea() throws Exception {
        server = new TestServer(folder.getRoot(), "WAYBILL", "["
                + "{\"unit\":\"U1\",\"bsite\":\"总部\",\"esite\":\"广州\",\"webid\":\"总部\",\"state\":\"0\",\"paytype\":\"微信\",\"acctype\":\"现付\"}]");
        // The member id is set before the screen opens. The served row's state 0, pay type 微信 and
        // account type 现付 are what the pay area is expected to act on.
        AppSettings.argConfig.setMEMBERID("M10001");
        UITable table = stock(SendGoodsRecordNewActivity.class, "运单记录", "总部", "全部", 1);
        ListView list = table.findViewById(R.id.lvData);
        // getView builds a fresh row view for position 0, and clicking its payLl area starts the
        // cashier screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.payLl).performClick();
        Intent pay = shadowOf((Activity) table.getContext()).getNextStartedActivity();
        assertEquals(ReceivablesNewActivity.class.getName(), pay.getComponent().getClassName());
        // UnitStr carries the unit followed by @, so U1 becomes U1@, and AccType copies the row's
        // acctype.
        assertEquals("U1@", pay.getStringExtra("UnitStr"));
        assertEquals("现付", pay.getStringExtra("AccType"));
    }

    @Test
    public void aPickedPhotoIsKeptForTheWaybillAndSentToUpload() throws Exception {
        // The server gets no table here, because the photo is kept locally and handed to a
        // service.
        server = new TestServer(folder.getRoot());
        // External storage is marked as mounted and the storage root points into the temporary
        // folder, so saved photos land there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.storageRoot = folder.newFolder("photos").getPath();
        File picked = folder.newFile("picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 40 by 30 JPEG so that the screen has a readable picture to copy.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SendGoodsRecordNewPhotoActivity activity = Robolectric.buildActivity(SendGoodsRecordNewPhotoActivity.class,
                new Intent().putExtra("unit", "U7")).setup().get();
        // Calls the result handler directly with request code 1 and the file's URI, as a picker
        // returning the photo would.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        activity.findViewById(R.id.yd_photo_save_btn).performClick();

        // Saving starts UpdateImageService and passes the unit under LQ_INTENT_UPDATE_UNIT.
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateImageService.class.getName(), upload.getComponent().getClassName());
        assertEquals("U7", upload.getStringExtra("LQ_INTENT_UPDATE_UNIT"));
        // A PicPath row for U7 must exist and must name a file present on disk; the try block
        // closes the cursor.
        try (Cursor kept = AppSettings.getInstance().personDb.getDatabase().rawQuery("select path from PicPath where unit = ?", new String[]{"U7"})) {
            assertTrue(kept.moveToFirst());
            assertTrue(new File(kept.getString(0)).isFile());
        }
    }

    @Test
    public void aWaybillIsScannedForChangingOnce() throws Exception {
        // Two waybills can be scanned, and the test uses only U2.
        server = new TestServer(folder.getRoot(), "SCAN_UNIT", "[{\"unit\":\"U1\",\"bsite\":\"总部\"},{\"unit\":\"U2\",\"bsite\":\"总部\"}]");
        ScanModificationActivity activity = Robolectric.buildActivity(ScanModificationActivity.class).setup().get();
        // A search with an empty box is refused with a toast.
        activity.findViewById(R.id.iv_Search).performClick();
        assertEquals("请输入运单号再执行此操作...", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tbSearch)).setText("U2");
        activity.findViewById(R.id.iv_Search).performClick();
        final ListView list = activity.findViewById(R.id.scan_unit_list_view);
        // Scanning U2 shows exactly one row.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Scanning U2 a second time is refused with a message naming the unit.
        activity.findViewById(R.id.iv_Search).performClick();
        awaitMessage("运单号：[U2]已经扫描！");
    }

    @Test
    public void waybillsAreTiedToADispatchWithinItsFee() throws Exception {
        // Dispatch B1 already holds U1 with a share of 200, while U5 belongs to dispatch B2.
        server = new TestServer(folder.getRoot(), "WILL_TPL", "[{\"billno\":\"B1\",\"unit\":\"U1\",\"accfactduantu\":\"200\"},"
                + "{\"billno\":\"B2\",\"unit\":\"U5\",\"accfactduantu\":\"80\"}]");
        Dispatch dispatch = new Dispatch();
        dispatch.setBillno("B1");
        // Dispatch B1 has a total fee of 500, which caps the shares of its waybills.
        dispatch.setAccduantu("500");
        DispatchUnitActivity activity = Robolectric.buildActivity(DispatchUnitActivity.class,
                new Intent().putExtra("obj", dispatch)).setup().get();
        final ListView list = activity.findViewById(R.id.lvunitlist);
        // Only B1's waybill, U1, is expected in the list.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_add);
        Dialog add = ShadowDialog.getLatestDialog();
        // press clicks the button labelled 确定; with the unit empty, a toast asks for it.
        press("确定");
        assertEquals("请输入运单号！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_unit)).setText("U9");
        ((EditText) add.findViewById(R.id.et_accfactduantu)).setText("400");
        // 400 alone is under 500, but the 200 already given to U1 plus 400 makes 600, so the share
        // is refused and the message states the total.
        press("确定");
        awaitMessage("分配的提货费不能超过本车派车费总额：500!");

        // The add dialog is opened and fetched again for the second try.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_unit)).setText("U9");
        ((EditText) add.findViewById(R.id.et_accfactduantu)).setText("250");
        // 200 plus 250 is 450, within 500, so U9 is added: the list grows to two rows and the
        // server's table holds U9.
        press("确定");
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.stored("WILL_TPL").contains("\"U9\""));
    }

    @Test
    public void aFeeThatIsNoNumberIsRefused() throws Exception {
        // The table is empty, so no existing shares count against the fee.
        server = new TestServer(folder.getRoot(), "WILL_TPL", "[]");
        Dispatch dispatch = new Dispatch();
        dispatch.setBillno("B1");
        dispatch.setAccduantu("500");
        DispatchUnitActivity activity = Robolectric.buildActivity(DispatchUnitActivity.class,
                new Intent().putExtra("obj", dispatch)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_add);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_unit)).setText("U9");
        ((EditText) add.findViewById(R.id.et_accfactduantu)).setText(".");
        // A lone "." gives no fee above zero, so the save is refused with that toast.
        press("确定");
        assertEquals("本单接货费必须大于0！", ShadowToast.getTextOfLatestToast());
    }
}
