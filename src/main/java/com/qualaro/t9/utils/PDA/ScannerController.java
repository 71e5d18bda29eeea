package com.qualaro.t9.utils.PDA;

import android.content.Context;
import android.content.Intent;

/**
 * Settings of the PDA's scan service, sent to it as one broadcast each time they change: whether
 * the scanner is on, whether the scanned text is also typed into the focused field, and the output
 * mode (1: scans are broadcast as "android.intent.action.SCANRESULT" with a "value" extra).
 */
public class ScannerController {
    public static final String ACTION_SETTINGS = "android.intent.action.SCANNER_SETTINGS";
    private final Context context;
    private boolean enabled;
    private boolean option;
    private int mode;

    public ScannerController(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        send();
    }

    public void setOption(boolean option) {
        this.option = option;
        send();
    }

    public void setMode(int mode) {
        this.mode = mode;
        send();
    }

    private void send() {
        Intent intent = new Intent(ACTION_SETTINGS);
        intent.putExtra("enabled", enabled);
        intent.putExtra("option", option);
        intent.putExtra("mode", mode);
        context.sendBroadcast(intent);
    }
}
