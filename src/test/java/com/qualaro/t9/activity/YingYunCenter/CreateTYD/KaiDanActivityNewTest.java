package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.SettingsServer;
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
        AppSettings.argConfig = new Arg();
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void saveWithoutDestinationGetsTheCodesMessage() throws Exception {
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final Button save = activity.findViewById(R.id.btnSave);
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        for (String fn : new String[]{"isFetchingBillNo", "billNoBusy", "billRequestSeq"}) {
            java.lang.reflect.Field fd = KaiDanActivityNew.class.getDeclaredField(fn); fd.setAccessible(true);
            System.out.println("DBG " + fn + "=" + fd.get(activity));
        }
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog=" + (d == null ? null : d.getClass()));
        if (d != null) dump(d.getWindow().getDecorView());
        System.out.println("DBG unit=" + ((android.widget.TextView) activity.findViewById(R.id.unit)).getText() + " billno=" + ((android.widget.TextView) activity.findViewById(R.id.billno)).getText());
        // the new bill's number is asked of the server first; saving waits for it
        SettingsServer.await(() -> {
            save.performClick();
            return !"正在生成货号,请稍候再执行保存操作".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("请选择到站", ShadowToast.getTextOfLatestToast());
    }

    static void dump(android.view.View v) {
        if (v instanceof android.widget.TextView) System.out.println("DBG text=" + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }
}
