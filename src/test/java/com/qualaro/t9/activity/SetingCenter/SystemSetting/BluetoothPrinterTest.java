/*
 * Covers choosing and connecting Bluetooth printers with Robolectric's shadow adapter and devices.
 * The first test feeds one device to the search screen through the found and discovery-finished
 * broadcasts, picks it from the list and checks that its address and name are kept as the waybill
 * printer. The second seeds the saved printer names, addresses and mode in AppSettings, builds the
 * main screen, and then connects a listed printer from the connection-state screen. The print
 * manager, the mode and the server are reset in finally, since they are shared beyond the test.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PrintManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import server.Screens;
import server.TestServer;

/** Printer settings: a printer found by the Bluetooth search becomes the waybill printer; in 快速模式 a chosen printer connects. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFoundPrinterIsChosenAsTheWaybillPrinter() {
        // Bluetooth is switched on in the shadow adapter before the search screen is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // TYD_CHOICE makes the chosen device go into the waybill printer settings, as the
        // assertions at the end check.
        Intent intent = new Intent().putExtra("Title", "选择打印机")
                .putExtra("choice_type", BluetoothSearchActivity.TYD_CHOICE);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class, intent).setup().get();

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("QR-386A");
        // The device reaches the screen as an ACTION_FOUND broadcast carrying it in EXTRA_DEVICE.
        // The discovery-finished broadcast follows, and idling the main looper delivers both
        // before the list is read.
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = search.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built directly from the adapter, so its choice button can be clicked without
        // laying out the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnChoice).performClick();

        // The address goes to a static field, while the name is saved in settings under
        // TYDDeviceName.
        assertEquals("00:11:22:33:44:55", AppSettings.tydAddress);
        assertEquals("QR-386A", AppSettings.getSetting(search, "TYDDeviceName"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    /** 快速模式: after a new login, 连接 in 蓝牙打印机连接状态 connects a chosen printer (the label printer's connection). */
    @Test
    public void inFastModeConnectOnTheConnectionStateScreenConnectsAChosenPrinter() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        // Pairs two devices whose names match the two saved printers, so the connection screen has
        // both to list.
        SystemSettingScreensTest.bonded("QR-386A", "QR-488");
        // the 托运单 and 标签 printers chosen in the settings and 快速模式, as the login reads them
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "TYDDeviceName", "QR-386A");
        AppSettings.saveValue(RuntimeEnvironment.getApplication(), "lableDeviceName", "QR-488");
        AppSettings.tydDeviceName = "QR-386A";
        AppSettings.tydAddress = "00:11:22:33:44:55";
        AppSettings.lableDeviceName = "QR-488";
        AppSettings.lablePrinterAddress = "00:11:22:33:44:66";
        // Mode 1 stands for 快速模式 here; it is set back to 0 in finally.
        AppSettings.printerMode = 1;
        try {
            Robolectric.buildActivity(MainFunctionActivity.class).setup();
            BluetoothConnectionActivity screen = Robolectric.buildActivity(BluetoothConnectionActivity.class,
                    new Intent().putExtra("Title", "蓝牙打印机连接状态")).setup().get();
            ListView list = screen.findViewById(R.id.lv);
            // Both saved printers are paired, so both rows appear.
            assertEquals(2, list.getAdapter().getCount());
            list.getAdapter().getView(0, null, list).findViewById(R.id.btnChoice).performClick();
            // Confirms the dialog that the row's button opens.
            Screens.press("确定");
            // Connecting happens after the click returns, so the test waits for the success toast.
            TestServer.await(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(PrintManager.getInstance().isConnected(1));
        } finally {
            // Stops the print manager, so a connection made here does not stay open after the
            // test.
            PrintManager.getInstance().stop();
            AppSettings.printerMode = 0;
            server.stop();
        }
    }
}
