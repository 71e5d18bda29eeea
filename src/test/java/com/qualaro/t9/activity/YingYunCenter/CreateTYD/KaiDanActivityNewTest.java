/*
 * Robolectric tests of the order-entry screen KaiDanActivityNew, started from the menu with a
 * Title extra or opened to modify a saved bill. Before each test, a SettingsServer is seeded with
 * the next unit and bill number, and AppSettings.argConfig is replaced by a new Arg. The order
 * auto-field and set-line tables are also created in the personal database, all before any
 * activity is built; After stops the server. A new bill's unit arrives asynchronously, so tests
 * poll for it before they press save and read the resulting toast.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order-entry screen as the menu opens it (开单), and as the record screens open it to modify. */
@RunWith(RobolectricTestRunner.class)
public class KaiDanActivityNewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsServer server;

    @Before
    public void startServer() throws Exception {
        // the server's next unit and bill number
        server = new SettingsServer(folder.getRoot(), "UNIT_AUTO", "[{\"Column1\":\"1001\"}]",
                "BILLNO", "[{\"Column1\":\"1001-1\"}]");
        // argConfig is a static field that outlives each test, so a new Arg here drops option
        // changes, such as setNeedmiddlesite, made by earlier tests.
        AppSettings.argConfig = new Arg();
        // The tables are created before any activity is built, ahead of the screen's setup.
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newBillTakesTheNextUnitAndSaveWithoutDestinationGetsTheCodesMessage() throws Exception {
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        // Polled because the unit reaches the view only after the server answers.
        SettingsServer.await(() -> "1001".equals(unit.getText().toString()));
        // with bill number style 1 the number is built here from the unit and the quantity
        assertEquals("1001-0", ((TextView) activity.findViewById(R.id.billno)).getText().toString());
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        // Saving with no destination chosen is refused with a toast.
        assertEquals("请选择到站", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companiesWithTheSurchargeShowItsRow() throws Exception {
        // companyId is set before the activity is built, because the row's visibility is checked
        // right after setup.
        AppSettings.companyId = "65766";
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        // The check is on the parent of edAccoutbz, the row that holds the field.
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.edAccoutbz).getParent()).getVisibility());
    }

    @Test
    public void aRequiredMiddleSiteIsAskedForAfterTheDestination() throws Exception {
        // With the middle site required, the test fills in the destination so that the save passes
        // the destination check and reaches the middle-site one.
        AppSettings.argConfig.setNeedmiddlesite(1);
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        SettingsServer.await(() -> "1001".equals(unit.getText().toString()));
        ((TextView) activity.findViewById(R.id.edEsite)).setText("广州");
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        assertEquals("请选择中转地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipCardNumberFillsTheShipperFromTheVipService() throws Exception {
        // the seed's clerk of the 济南 site, whose order entry looks VIP cards up; the local customer cache knows none yet
        server.login("jinan", "Jinan2024");
        // A fresh, empty cache database in the temporary folder replaces the shared one, so the
        // card cannot be found in local data.
        AppSettings.getInstance().cacheDb = new SqliteHelper(SQLiteDatabase.openOrCreateDatabase(folder.newFile("cache_T9.db"), null));
        try {
            KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                    new Intent().putExtra("Title", "开单")).setup().get();
            TextView vipno = activity.findViewById(R.id.edVipno);
            vipno.setText("VIP0001");
            // Calling the focus listener with false acts as leaving the field, which starts the
            // card lookup.
            vipno.getOnFocusChangeListener().onFocusChange(vipno, false);
            final TextView bankcode = activity.findViewById(R.id.edBankcode);
            // The bank code field receiving the card number marks the lookup as done; the shipper
            // and bank name are checked after that.
            SettingsServer.await(() -> "VIP0001".equals(bankcode.getText().toString()));
            assertEquals("广州示例商贸", ((TextView) activity.findViewById(R.id.edShipper)).getText().toString());
            assertEquals("示例银行广州分行", ((TextView) activity.findViewById(R.id.edBankname)).getText().toString());
        } finally {
            // Reset to null in finally so that later tests do not use a database in the temporary
            // folder, which JUnit removes.
            AppSettings.getInstance().cacheDb = null;
        }
    }

    @Test
    public void modifyShowsTheSavedBill() {
        // The saved bill carries a unit, bill number, destination and quantity, but only the unit
        // and destination are asserted.
        KuaiZhao bill = new KuaiZhao();
        bill.setUnit("2002");
        bill.setBillno("2002-3");
        bill.setEsite("广州");
        bill.setQty("3");
        // With Ismodify set to 1, the screen is expected to show the given bill, so the unit reads
        // 2002 straight after setup, with no wait for the server's 1001.
        Intent intent = new Intent().putExtra("KuaiZhao", bill).putExtra("Ismodify", 1)
                .putExtra("IsOut", 1).putExtra("IsLX", 0).putExtra("Title", "修改运单");
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class, intent).setup().get();
        assertEquals("2002", ((TextView) activity.findViewById(R.id.unit)).getText().toString());
        assertEquals("广州", ((TextView) activity.findViewById(R.id.edEsite)).getText().toString());
        // Only the start of the title is checked, so any text added after 修改运单 does not fail the
        // test.
        assertTrue(((TextView) activity.findViewById(R.id.tvMenu)).getText().toString().startsWith("修改运单"));
    }
}
