/*
 * Callback that receives each scanned barcode as text.
 */
package com.qualaro.t9.utils.PDA;

public interface ScanListener {
    void onScanResult(String result);
}
