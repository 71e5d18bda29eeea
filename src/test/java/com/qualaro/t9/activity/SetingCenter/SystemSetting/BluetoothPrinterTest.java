package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Printer settings: a printer found by the Bluetooth search becomes the waybill printer. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {
    @Test
    public void aFoundPrinterIsChosenAsTheWaybillPrinter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent().putExtra("Title", "选择打印机")
                .putExtra("choice_type", BluetoothSearchActivity.TYD_CHOICE);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class, intent).setup().get();

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("QR-386A");
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = search.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnChoice).performClick();

        assertEquals("00:11:22:33:44:55", AppSettings.tydAddress);
        assertEquals("QR-386A", AppSettings.getSetting(search, "TYDDeviceName"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
