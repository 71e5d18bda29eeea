/*
 * Covers creating a dispatch order and linking waybills to it, against a TestServer in a temporary
 * folder. The first test fills the add screen field by field and expects RESULT_OK and a row in
 * DUANTU with an 11-digit billno. It then reaches the relation screen through the records list and
 * checks that WILL_TPL stores the waybill with that billno. The second test seeds one delivery
 * order and edits it through the same records list. tapInTheRecords opens the records screen,
 * confirms its query dialog, waits for the single row and taps one of its buttons.
 */
package com.qualaro.t9.activity.YingYunCenter.DispatchOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.DispatchOrderAdapter;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableDispatchOrderActivity;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Screens;
import server.TestServer;

import java.io.File;

/** A new dispatch order (派车单) is checked, stored under a number, and 派单记录 → 关联 links waybills to it. */
@RunWith(RobolectricTestRunner.class)
public class DispatchOrderAddActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        // Each test creates its own server, so this stays null when a test fails before that
        // point.
        if (server != null) server.stop();
    }

    @Test
    public void aNewOrderNeedsItsFieldsAndIsStoredUnderANumberThatItsWaybillsAreLinkedTo() throws Exception {
        server = new TestServer(folder.getRoot());
        // Returns the waybill number that is later linked to the order.
        String unit = Screens.madeInOrderEntry("广州", "3");
        final DispatchOrderAddActivity activity = Robolectric.buildActivity(DispatchOrderAddActivity.class,
                new Intent().putExtra("Title", "新增派车单")).setup().get();
        // An empty form is refused first on the customer name.
        activity.findViewById(R.id.dispatchSaveBtn).performClick();
        assertEquals("客户名不能为空!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.customerEt, "张三");
        type(activity, R.id.telEt, "13800000009");
        type(activity, R.id.mbEt, "总部");
        type(activity, R.id.productEt, "布料");
        type(activity, R.id.qtyEt, "3");
        activity.findViewById(R.id.dispatchSaveBtn).performClick();
        // The save finishes asynchronously, so the test waits until the screen is finishing.
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.stored("DUANTU").contains("张三"));
        // The stored table parses as a JSON array; with one saved order, row 0 is that order.
        String billno = JSON.parseArray(server.stored("DUANTU")).getJSONObject(0).getString("billno");
        // The number must be exactly eleven digits and nothing else.
        assertTrue(billno.matches("\\d{11}"));

        Activity records = tapInTheRecords(R.id.relationLl);
        // The relation screen is built from the intent the records screen started, so it carries
        // the order.
        Activity relation = Robolectric.buildActivity(DispatchOrderRelationActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        type(relation, R.id.unitEt, unit);
        // A pick-up fee of 0 keeps within any order fee.
        type(relation, R.id.accfactduantuEt, "0");
        relation.findViewById(R.id.bottomBtnLl).performClick();
        TestServer.await(() -> server.stored("WILL_TPL").contains("\"" + unit + "\""));
        assertTrue(server.stored("WILL_TPL").contains("\"billno\":\"" + billno + "\""));
    }

    @Test
    public void aDeliveryOrderModifiedFromTheRecordsStaysADelivery() throws Exception {
        server = new TestServer(folder.getRoot(), "DUANTU", "[{\"billno\":\"20240101001\",\"okprocess\":\"送货\",\"customer\":\"张三\","
                + "\"tel\":\"13800000009\",\"mb\":\"总部\",\"product\":\"布料\",\"qty\":\"3\"}]");
        // The edit mode reads the area list from where the login's settings put it.
        AppSettings.areaDbPath = new File(folder.getRoot(), "area.db").getPath();
        Activity records = tapInTheRecords(R.id.ivModified);
        DispatchOrderAddActivity modify = Robolectric.buildActivity(DispatchOrderAddActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        type(modify, R.id.productEt, "棉布");
        modify.findViewById(R.id.dispatchSaveBtn).performClick();
        TestServer.await(modify::isFinishing);
        // Product and process are joined so one assertion shows both: the edit changed the product
        // and kept 送货.
        assertEquals("棉布 送货", JSON.parseArray(server.stored("DUANTU")).getJSONObject(0).getString("product") + " "
                + JSON.parseArray(server.stored("DUANTU")).getJSONObject(0).getString("okprocess"));
    }

    /** Opens 派单记录 on the stored order, taps the given button of its row, and returns the records screen. */
    private static Activity tapInTheRecords(int button) throws Exception {
        Activity records = Robolectric.buildActivity(TableDispatchOrderActivity.class, new Intent().putExtra("Tag", "app_4_A013")).setup().get();
        // The records screen opens with a query dialog that must be confirmed before rows load.
        ShadowDialog.getLatestDialog().findViewById(R.id.labOK).performClick();
        final ListView rows = records.findViewById(R.id.lltable).findViewById(R.id.lvData);
        // Waits until the adapter is the dispatch adapter and holds exactly the one order.
        TestServer.await(() -> rows.getAdapter() instanceof DispatchOrderAdapter && rows.getAdapter().getCount() == 1);
        // Row 0 is built through getView, and the given button on it is clicked.
        rows.getAdapter().getView(0, null, rows).findViewById(button).performClick();
        return records;
    }
}
