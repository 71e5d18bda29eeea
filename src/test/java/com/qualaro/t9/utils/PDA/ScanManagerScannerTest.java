package com.qualaro.t9.utils.PDA;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerScannerTest {

    /** The scanner's trailing "ccs" marker is cut off; the same letters inside the code stay. */
    @Test
    public void onlyTheTrailingMarkerIsCutFromTheCode() {
        Context context = RuntimeEnvironment.getApplication();
        ScanManagerScanner scanner = new ScanManagerScanner();
        scanner.init(context);
        List<String> codes = new ArrayList<>();
        scanner.setListener(codes::add);
        scanner.register();

        byte[] barcode = "accs2024ccs".getBytes();
        context.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", barcode).putExtra("length", barcode.length));
        shadowOf(Looper.getMainLooper()).idle();
        scanner.unregister();
        scanner.stop();

        assertEquals(Collections.singletonList("accs2024"), codes);
    }
}
