/*
 * Shared lifecycle for scanner drivers: set up, start and stop receiving, stop, and deliver
 * scanned text.
 */
package com.qualaro.t9.utils.PDA;

import android.content.Context;
import android.view.KeyEvent;

public interface PdaDevice {
    void init(Context context);

    void stop();

    void register();

    void unregister();

    void onKeyEvent(int keyCode, KeyEvent event);

    void setListener(ScanListener listener);
}
