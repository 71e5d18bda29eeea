package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;
import android.widget.TextView;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.OperationsServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class P5DebugTmpTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    @Test
    public void debug() throws Exception {
        OperationsServer server = new OperationsServer(folder.getRoot(), "CONNECT_MAIN", "[{\"duanboflag\":\"D1\",\"bsite\":\"总部\",\"esite\":\"总部\"}]");
        final TableShortRecordActivity a = Robolectric.buildActivity(TableShortRecordActivity.class, new Intent().putExtra("Tag", "app_t")).setup().get();
        a.searchDialog.findViewById(R.id.labOK).performClick();
        try { OperationsServer.await(() -> a.table.getRows().size() == 1); } catch (AssertionError e) { System.out.println("TIMEOUT"); }
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(R.id.labMessage);
            System.out.println("P5DLG " + d.getClass().getSimpleName() + " " + (m == null ? "" : m.getText()));
        }
        server.stop();
    }
}
