/*
 * Opens the insurance record screen against a test server that holds only its default data. It
 * waits for the date range dialog, confirms it, and expects a table of exactly one record.
 */
package com.qualaro.t9.activity.HomeCenter.BaoXian;

import static org.junit.Assert.assertEquals;
import static server.Screens.confirmDates;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.DateRangeDialog2;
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

@RunWith(RobolectricTestRunner.class)
public class SafeRecordActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    /**
     * The server is built inside the test, so it is still null here if the test failed before
     * building it.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** 投保记录: the company's insurers open the search, which lists the insurance records stored (the seed's). */
    @Test
    public void theSearchListsTheStoredInsuranceRecords() throws Exception {
        // With only a root folder, the server holds its default data, which must include one
        // insurance record.
        server = new TestServer(folder.getRoot());
        SafeRecordActivity screen = Robolectric.buildActivity(SafeRecordActivity.class).setup().get();
        // The dialog can appear after setup returns, so the test waits until it is showing before
        // it confirms the dates.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DateRangeDialog2 && ShadowDialog.getLatestDialog().isShowing());
        confirmDates();
        UITable table = screen.findViewById(R.id.lltable);
        TestServer.await(() -> table.getRows().size() == 1);
        TableRow row = table.getRows().get(0);
        assertEquals("已支付", row.getCell(0).Value);
        // Column 0 holds the payment status, 已支付, and column 8 holds the record's number.
        assertEquals("PD20260110001", row.getCell(8).Value);
    }
}
