package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.TestServer;

/** The login log lists the logins the server has kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLoginIsListed() throws Exception {
        // the server logs admin in, which it keeps in the login log
        server = new TestServer(folder.getRoot());
        TableLoginLogActivity log = Robolectric.buildActivity(TableLoginLogActivity.class).setup().get();
        DateRangeDialog dates = (DateRangeDialog) ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.labOK).performClick();
        final UITable table = log.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows() != null && table.getRows().size() == 1);
        JSONObject login = (JSONObject) table.getRows().get(0).Tag;
        assertEquals("admin", login.getString("username"));
        assertEquals("总部", login.getString("site"));
    }
}
