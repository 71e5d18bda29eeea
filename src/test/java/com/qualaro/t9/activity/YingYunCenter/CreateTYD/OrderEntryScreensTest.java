package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDDefaultActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order-entry side screens: change-and-reopen, the two self-help entries, the order-entry defaults. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsServer server;

    @Before
    public void startServer() throws Exception {
        server = new SettingsServer(folder.getRoot());
        AppSettings.argConfig = new Arg();
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void changeWithoutUnitAsksForIt() {
        ChangeTYDActivity activity = Robolectric.buildActivity(ChangeTYDActivity.class).setup().get();
        ((ImageView) activity.findViewById(R.id.iv_Search)).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfHelpSaveWithoutUnitGetsTheCodesMessage() {
        SelfHelpNewActivity activity = Robolectric.buildActivity(SelfHelpNewActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.save)).performClick();
        assertEquals("运单号没生成成功,请等待或者重新进入自助开单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfHelpOlderScreenSaveWithoutUnitGetsTheCodesMessage() {
        SelfHelpActivity activity = Robolectric.buildActivity(SelfHelpActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.save)).performClick();
        assertEquals("运单号没生成成功,请等待或者重新进入自助开单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultsStoreThePaymentTypeSource() {
        KDDefaultActivity activity = Robolectric.buildActivity(KDDefaultActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.chb_cacctype)).setChecked(true);
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        // 2: the order-entry screen takes the payment type from the consignee
        assertEquals(2, AppSettings.getInt(activity, "D_with_acctype", 0));
        assertTrue(activity.isFinishing());
    }
}
