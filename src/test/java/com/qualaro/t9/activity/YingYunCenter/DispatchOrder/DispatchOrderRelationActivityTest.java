/*
 * Links two waybills to a dispatch order whose fee is 100 and checks that the sum of pick-up fees
 * may not pass it. The first link takes 60. The second is refused at 50 because 60 + 50 = 110, and
 * accepted at 40 because 60 + 40 = 100 equals the order's fee. An emptied waybill field marks each
 * accepted link.
 */
package com.qualaro.t9.activity.YingYunCenter.DispatchOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Dispatch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.Screens;
import server.TestServer;

/** Waybills are linked to a dispatch order, their pick-up fees within the order's fee. */
@RunWith(RobolectricTestRunner.class)
public class DispatchOrderRelationActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void aWaybillIsLinkedWhileTheFeesStayWithinTheOrdersFee() throws Exception {
        server = new TestServer(folder.getRoot());
        String first = Screens.madeInOrderEntry("广州", "3"), second = Screens.madeInOrderEntry("广州", "2");
        Dispatch dispatch = new Dispatch();
        dispatch.setBillno("P1");
        // This is the total fee that the linked pick-up fees must stay within.
        dispatch.setAccduantu("100");
        final DispatchOrderRelationActivity activity = Robolectric.buildActivity(DispatchOrderRelationActivity.class,
                new Intent().putExtra("Dispatch", dispatch)).setup().get();
        final EditText unit = activity.findViewById(R.id.unitEt);
        EditText fee = activity.findViewById(R.id.accfactduantuEt);
        unit.setText(first);
        fee.setText("60");
        activity.findViewById(R.id.bottomBtnLl).performClick();
        // The waybill field clears once a link is saved.
        TestServer.await(() -> unit.getText().length() == 0);
        unit.setText(second);
        fee.setText("50");
        activity.findViewById(R.id.bottomBtnLl).performClick();
        Screens.awaitMessage("分配的提货费不能超过本车派车费总额100");
        // The refused waybill is not stored.
        assertFalse(server.stored("WILL_TPL").contains("\"" + second + "\""));

        fee.setText("40");
        activity.findViewById(R.id.bottomBtnLl).performClick();
        TestServer.await(() -> unit.getText().length() == 0);
        assertTrue(server.stored("WILL_TPL").contains("\"" + second + "\""));
        // After a saved link the fee field is emptied too.
        assertEquals("", fee.getText().toString());
    }
}
