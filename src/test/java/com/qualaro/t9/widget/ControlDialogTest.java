/*
 * Opens a report screen with a NoteCount extra and waits until that opening is stored as one row
 * in the CommonFunction table of the per-user database. It then reopens the screen from the top
 * panel's recent-functions grid. The TestServer, rooted in a temporary folder, serves the screen's
 * requests. The table is created before each test so the row can be written. The restarted intent
 * must carry the same title and NoteCount.
 */
package com.qualaro.t9.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaActivity;
import com.qualaro.t9.model.CommonFunction;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** A screen opened with a NoteCount is kept as a recent function, and the top panel opens it again. */
@RunWith(RobolectricTestRunner.class)
public class ControlDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot());
        // Created before the screen opens so the recent-function row can be written.
        DbSchema.createCommonFunctionTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aRecentFunctionOpensItsScreenAgain() throws Exception {
        BaoBiaoNewaActivity screen = Robolectric.buildActivity(BaoBiaoNewaActivity.class,
                new Intent().putExtra("Title", "客户对账").putExtra("NoteCount", 3)).setup().get();
        // The row appears asynchronously; await polls until exactly one is present.
        TestServer.await(() -> AppSettings.getInstance().personDb
                .queryModels("SELECT * FROM CommonFunction", CommonFunction.class).size() == 1);

        ControlDialog panel = new ControlDialog(screen);
        // Fills the grid from the stored rows; the panel is never shown.
        panel.loadFunctions();
        GridView recent = panel.findViewById(R.id.gv_LastTime);
        // Position 0 with a null view and id 0 is enough to fire the grid's item-click listener on
        // the only recent function.
        recent.performItemClick(null, 0, 0);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaoBiaoNewaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("客户对账", started.getStringExtra("Title"));
        // The default -1 tells a missing extra apart from the stored 3.
        assertEquals(3, started.getIntExtra("NoteCount", -1));
    }
}
