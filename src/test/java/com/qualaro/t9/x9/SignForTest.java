/*
 * Two end-to-end tests of upstream orders on the main screen, both opened through
 * X9MainTest.mainOfTheX9Admin. The first ticks a company in the receive tab's drawer, loads its
 * orders into a table, confirms one and checks that only that order's stored state changes, then
 * sees the sign tab's drawer count it. The second signs an order from the sign tab, first without
 * a receiver to see it refused, then with one, and finds it in the current month's report. Each
 * test stops its own server in finally, as no @After is declared here.
 */
package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.press;
import static server.Screens.text;
import static server.Screens.type;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.x9.Control.ReportView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.TestServer;

/** The X9 company's orders from upstream: received from 接收, signed from 签收's list, then in 报表. */
@RunWith(RobolectricTestRunner.class)
public class SignForTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theOrdersOfTheCompaniesTickedInTheDrawerAreReceivedAndGoOnToTheListToSign() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            // Logs in and opens the main screen, whose first tab is the receive list.
            X9MainActivity main = X9MainTest.mainOfTheX9Admin(server);
            // 接收's drawer: the upstream companies with orders to receive (state 0), 82635's one with a receipt.
            main.findViewById(R.id.labTitle).performClick();
            // The title click opens the drawer and loads its companies; two are expected.
            ListView companies = main.findViewById(R.id.lvMenu);
            TestServer.await(() -> companies.getAdapter().getCount() == 2);
            View first = companies.getAdapter().getView(0, null, companies);
            // The first company's line shows one receipt among one order.
            assertEquals("回单票数: 1 共1票", ((TextView) first.findViewById(R.id.labInfo)).getText().toString());
            first.findViewById(R.id.chb).performClick();
            // The drawer's confirm click and a drain of the main looper run inside holdingAnswers;
            // the order table is awaited only after the block returns.
            server.holdingAnswers(() -> {
                main.findViewById(R.id.labOK).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            });
            UITable orders = main.findViewById(R.id.lltable);
            TestServer.await(() -> orders.getRows().size() == 1);
            assertEquals("广州示例电器", orders.getRows().get(0).getCell(4).Value);
            // Selects the row whose unit is 820002 before confirming, so only that order is
            // received.
            orders.selectRowByField("unit", "820002", true);
            orders.findViewById(R.id.btnConfirm).performClick();
            press("确定");
            TestServer.await(() -> orders.getRows().isEmpty());
            JSONArray stored = JSON.parseArray(server.stored("ORDERINFO"));
            // Stored index 1 moves to state 1 while index 2 stays at 0, showing the confirm
            // touched only the selected row.
            assertEquals("1", stored.getJSONObject(1).getString("state"));
            assertEquals("0", stored.getJSONObject(2).getString("state"));
            // 签收's drawer: 82635 with the order received beside the seed's one.
            main.findViewById(R.id.labMenu1).performClick();
            // Reopening the drawer after switching to the sign tab reloads its companies for that
            // tab.
            main.findViewById(R.id.labTitle).performClick();
            TestServer.await(() -> companies.getAdapter().getCount() == 1);
            // The company now counts two orders, the one just received plus the seed's.
            assertEquals("回单票数: 1 共2票", ((TextView) companies.getAdapter().getView(0, null, companies).findViewById(R.id.labInfo)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSeedsOrderIsSignedFromTheMainScreensListNeedsTheReceiversNameAndShowsInThisMonthsReport() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            X9MainActivity main = X9MainTest.mainOfTheX9Admin(server);
            // 签收 (the carrier's orders to sign, state 1), then refresh: the orders of every upstream company.
            main.findViewById(R.id.labMenu1).performClick();
            // The looper is drained after each click so the tab switch and the refresh run before
            // the list is read.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.iv_Right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView orders = main.findViewById(R.id.lvData);
            TestServer.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
            // The row's OK button starts the signing screen, which is built from the Intent
            // recorded on main.
            orders.getAdapter().getView(0, null, orders).findViewById(R.id.btnOK).performClick();
            SignForActivity sign = Robolectric.buildActivity(SignForActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("广州", text(sign, R.id.labSite));

            // The fetch date is set to now, so the missing receiver is left as the only gap for
            // the first save.
            type(sign, R.id.tbFetchdate, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            sign.findViewById(R.id.btnOK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Without a receiver the save shows this toast and leaves the screen open.
            assertEquals("请填写签收人！", ShadowToast.getTextOfLatestToast());
            assertFalse(sign.isFinishing());

            type(sign, R.id.tbFetchman, "陈收");
            type(sign, R.id.tbCardID, "440101199001011234");
            sign.findViewById(R.id.btnOK).performClick();
            // With name and ID filled in, the save finishes the screen; the stored state 2 and
            // fetchman confirm the signing.
            TestServer.await(sign::isFinishing);
            JSONObject signed = JSON.parseArray(server.stored("ORDERINFO")).getJSONObject(0);
            assertEquals("2", signed.getString("state"));
            assertEquals("陈收", signed.getString("fetchman"));

            // 报表, 本月: the order signed.
            main.findViewById(R.id.labInfo1).performClick();
            main.findViewById(R.id.iv_Right).performClick();
            ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu)).performItemClick(null, 3, 3);
            UITable report = ((ReportView) ((ViewGroup) main.findViewById(R.id.view_content)).getChildAt(1)).findViewById(R.id.lltable);
            TestServer.await(() -> report.getRows().size() == 1);
            // Each report row's Tag holds its JSON record, and its unit identifies the signed
            // order.
            assertEquals("820001", ((JSONObject) report.getRows().get(0).Tag).getString("unit"));
        } finally {
            server.stop();
        }
    }
}
