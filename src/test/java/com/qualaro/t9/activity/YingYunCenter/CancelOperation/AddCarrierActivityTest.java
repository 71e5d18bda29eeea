/*
 * Checks under Robolectric that AddCarrierActivity refuses to save a carrier without a contact
 * phone. Once a phone is given, it saves the carrier to a TestServer seeded with an empty CYGS
 * list and clears the form for the next entry.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qualaro.t9.R;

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

/** A new carrier needs a phone, is stored on the server, and the form is emptied for the next. */
@RunWith(RobolectricTestRunner.class)
public class AddCarrierActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The extra pair seeds CYGS with an empty JSON array, so any carrier found there
        // afterwards came from this test's save.
        server = new TestServer(folder.getRoot(), "CYGS", "[]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewCarrierIsStored() throws Exception {
        final AddCarrierActivity activity = Robolectric.buildActivity(AddCarrierActivity.class,
                new Intent().putExtra("title", "新增承运商")).setup().get();
        ((EditText) activity.findViewById(R.id.et_gsname)).setText("顺达物流");
        activity.findViewById(R.id.bt_svrve).performClick();
        // The first click has only a name, so the phone check stops it with a toast at once.
        assertEquals("请输入联系电话！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_remotetel)).setText("02088886666");
        activity.findViewById(R.id.bt_svrve).performClick();
        // The form empties its name field once the save has gone through, so that is the sign to
        // read the store.
        TestServer.await(() -> ((EditText) activity.findViewById(R.id.et_gsname)).getText().length() == 0);
        assertTrue(server.stored("CYGS").contains("顺达物流"));
    }
}
