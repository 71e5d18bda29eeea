package com.qualaro.t9.utils.PDA;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PdaScanHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdaScanTest {

    /** Each broadcast scanner back end, chosen by the ScanDEVICE setting, hands the scanned code to the screen's listener. */
    @Test
    public void broadcastScanReachesListenerForEachBackEnd() {
        Context context = RuntimeEnvironment.getApplication();
        String[][] backEnds = {
                // setting, broadcast action, extra
                {"", "android.intent.action.SCANRESULT", "value"},
                {"得宝PDA", "com.android.server.scannerservice.broadcast", "scannerdata"},
                {"销邦PDA", "com.android.scanservice.scancontext", "Scan_context"},
                {"新大陆PDA", "nlscan.action.SCANNER_RESULT", "SCAN_BARCODE1"},
                {"IWRIST", "com.android.server.scannerservice.broadcast", "scannerdata"},
                {"泰诺电子PDA", "com.service.scan.1d2dcode", "data"},
                {"凯立PDA", "com.android.receive_scan_action", "data"},
                {"SUNMIL2", "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data"},
                {"UROVO", "android.intent.ACTION_DECODE_DATA", "barcode"},
        };
        for (String[] backEnd : backEnds) {
            AppSettings.saveValue(context, "ScanDEVICE", backEnd[0]);
            PdaDevice device = new PdaScanHelper(context).createPdaDevice();
            List<String> codes = new ArrayList<>();
            device.setListener(codes::add);
            device.register();

            String code = "YD" + Math.abs(backEnd[0].hashCode());
            Intent scan = new Intent(backEnd[1]);
            if (backEnd[0].equals("UROVO")) {
                scan.putExtra("barcode", code.getBytes());
                scan.putExtra("length", code.length());
            } else {
                scan.putExtra(backEnd[2], code);
                scan.putExtra("SCAN_STATE", "ok");
            }
            context.sendBroadcast(scan);
            shadowOf(Looper.getMainLooper()).idle();
            device.unregister();

            assertEquals(backEnd[0], Collections.singletonList(code), codes);
        }
    }
}
