/*
 * Covers the insurance screens against a test server seeded with two insured trips, plus two JSON
 * files in the server's files folder that hold the insurer accounts and their entries. The first
 * test lists the trips and opens the balances from the menu. The second saves a waybill through
 * order entry, then opens it from the centre and insures it. The third goes from an insurer's
 * balance to its entries. The screens that open with a date dialog need it confirmed before their
 * lists load.
 */
package com.qualaro.t9.activity.HomeCenter.BaoXian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.awaitMessage;
import static server.Screens.confirmDates;
import static server.Screens.withText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.adapter.InsureCenterAdapter;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.widget.InsuranceDialog;
import com.qualaro.t9.widget.UITable;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.TestServer;

/**
 * The insurance centre lists the insured trips from the user's site; its menu opens the prepaid
 * balances of the insurer platform (the settings' URL, here the stand-in's files), whose insurer
 * opens that account's entries; a waybill saved in 开单 is listed there, and its insurance dialog
 * shows the insurer's premium and insures it.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // The two LQSAFE_VEHICLE trips start from different sites, and the centre is expected to
        // list just one of them.
        server = new TestServer(folder.getRoot(),
                "LQSAFE_VEHICLE", "[{\"vehicleno\":\"粤A1\",\"inonevehicleflag\":\"F1\",\"bsite\":\"总部\",\"esite\":\"上海\"},"
                        + "{\"vehicleno\":\"粤B2\",\"inonevehicleflag\":\"F2\",\"bsite\":\"广州\",\"esite\":\"上海\"}]");
        // Files.write creates no folders, so this relies on the files folder already existing
        // under the root once the server has been built.
        File files = new File(folder.getRoot(), "files");
        // A single account. Its COId 7 and CoidInsurer 9 are the values the balance test expects
        // as extras on the entries intent.
        Files.write(new File(files, "insurer_accounts.json").toPath(), ("{\"_success\":true,\"_data\":{\"data\":["
                + "{\"InsurerName\":\"示例保险\",\"Balance\":\"100\",\"Income\":\"300\",\"Disbursement\":\"200\",\"COId\":\"7\",\"CoidInsurer\":\"9\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        // Two entries, one 收入 and one 支出, which match the two rows the entries table must show.
        Files.write(new File(files, "insurer_account_details.json").toPath(), ("{\"_success\":true,\"_data\":{\"data\":["
                + "{\"Type\":\"收入\",\"Amount\":\"300\"},{\"Type\":\"支出\",\"Amount\":\"200\"}]}}").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCentreListsTheTripsFromTheUsersSiteAndOpensTheBalances() throws Exception {
        SafeNewActivity activity = Robolectric.buildActivity(SafeNewActivity.class,
                new Intent().putExtra("Title", "保险")).setup().get();
        // Accepts the date range dialog that the centre shows on opening, which lets the list
        // load.
        confirmDates();
        ListView list = activity.findViewById(R.id.lvList);
        // Only one of the two seeded trips is listed.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The look menu item must start the prepaid-balance screen.
        shadowOf(activity).clickMenuItem(R.id.action_look);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumBalanceActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aWaybillSavedInOrderEntryIsInsuredAndItsPremiumShown() throws Exception {
        // Both tables are created in the person database before buildActivity(...).setup() runs
        // order entry.
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
        KaiDanActivityNew entry = Robolectric.buildActivity(KaiDanActivityNew.class, new Intent().putExtra("Title", "开单")).setup().get();
        TextView unit = entry.findViewById(R.id.unit);
        // The waybill number appears after setup, so the test waits for it and keeps it to find
        // the saved row later.
        TestServer.await(() -> !unit.getText().toString().isEmpty());
        String saved = unit.getText().toString();
        ((TextView) entry.findViewById(R.id.edEsite)).setText("上海");
        ((TextView) ((View) withText(entry.getWindow().getDecorView(), "件数").getParent()).findViewById(R.id.edContent)).setText("2");
        ((TextView) entry.findViewById(R.id.edAcctype)).setText("现付");
        // the quantity's bill number is made after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The quantity field has no id of its own, so it was reached as the edContent inside the
        // parent of the 件数 label. The one-second idle lets the delayed bill number arrive before
        // the save.
        entry.findViewById(R.id.btnSave).performClick();
        // The save counts as done once a TYD row holds this waybill number.
        TestServer.await(() -> server.stored("TYD").contains("\"unit\":\"" + saved + "\""));

        SafeNewActivity activity = Robolectric.buildActivity(SafeNewActivity.class,
                new Intent().putExtra("Title", "保险")).setup().get();
        confirmDates();
        ListView list = activity.findViewById(R.id.lvList);
        TestServer.await(() -> list.getAdapter() != null);
        // Tapping rlayUnit swaps the list to the waybill adapter, which must list only the waybill
        // just saved.
        activity.findViewById(R.id.rlayUnit).performClick();
        TestServer.await(() -> list.getAdapter() instanceof InsureCenterAdapter && list.getAdapter().getCount() == 1);
        // getView builds a new row view, and clicking its llayOK opens the insurance dialog. The
        // company spinner fills later, so the test waits for its adapter too.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llayOK).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof InsuranceDialog
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.edCompany)).getAdapter() != null);
        InsuranceDialog dialog = (InsuranceDialog) ShadowDialog.getLatestDialog();
        // With no amount entered, the dialog refuses to insure and toasts that the amount must be
        // above 0.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertEquals("保险金额必须大于0", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.edMoney)).setText("10");
        // With an amount of 10, btn_look shows a cover of 100000 and a premium of 50.00 for the
        // seeded insurer. Insuring then reports the same 50.00.
        dialog.findViewById(R.id.btn_look).performClick();
        awaitMessage("示例保险：保额100000元，保费50.00元");
        dialog.findViewById(R.id.btn_neg).performClick();
        TestServer.await(() -> "投保成功，保费：50.00元！".equals(ShadowToast.getTextOfLatestToast()));
        // The premium is written to the waybill's TYD row as PREMIUMCOUNT with two decimals.
        assertTrue(server.stored("TYD").contains("\"PREMIUMCOUNT\":\"50.00\""));
    }

    @Test
    public void anInsurersBalanceOpensItsEntries() throws Exception {
        PremiumBalanceActivity activity = Robolectric.buildActivity(PremiumBalanceActivity.class,
                new Intent().putExtra("Title", "保险预存款信息")).setup().get();
        UITable table = activity.findViewById(R.id.lltable);
        // One balance row, coming from the single account in insurer_accounts.json.
        TestServer.await(() -> table.getRows().size() == 1);
        TableRow row = table.getRows().get(0);
        // Clicking the row's first cell starts the entries screen and passes the account's two ids
        // as extras.
        table.onCellClick(0, 0, row, row.getCell(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsumptionDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("coid"));
        assertEquals("9", started.getStringExtra("coidinsurer"));

        ConsumptionDetailsActivity details = Robolectric.buildActivity(ConsumptionDetailsActivity.class, started).setup().get();
        // The entries screen also opens with a date dialog that must be accepted.
        confirmDates();
        UITable entries = details.findViewById(R.id.lltable);
        // Both entries from insurer_account_details.json are listed.
        TestServer.await(() -> entries.getRows().size() == 2);
    }
}
