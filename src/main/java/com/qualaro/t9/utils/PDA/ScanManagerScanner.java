/*
 * Connects a hardware barcode scanner through ScanManager and passes the cleaned-up result of each
 * scan to a ScanListener. init opens the scanner, loads a beep sound and builds an IntentFilter,
 * using the broadcast action the scanner reports or a default one. register and unregister attach
 * and remove the receiver on the context stored by init, so init must run first. unregister also
 * stops decoding, and stop closes the scanner and frees the sound. For each scan broadcast the
 * receiver beeps, rebuilds the text from the byte extras, strips line breaks and wrapper text,
 * then calls the listener.
 */
package com.qualaro.t9.utils.PDA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

public class ScanManagerScanner implements PdaDevice {

    private Context context = null;
    private IntentFilter filter;
    private ScanManager scanManager;
    private SoundPool soundPool = null;
    private int soundId;
    private ScanListener listener;

    @Override
    public void init(Context context) {
        this.context = context;
        try {
            // The scanner is opened before any parameter is read. If any call in this block
            // throws, the catch only prints the error, so every field assigned after the failing
            // call stays null and the filter may have no action.
            scanManager = new ScanManager();
            scanManager.openScanner();

            scanManager.switchOutputMode(0);
            // One stream is enough for a single beep. load returns an id at once while the sound
            // loads in the background, so a scan that arrives right after init may play nothing.
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
            soundId = soundPool.load("/etc/Scan_new.ogg", 1);
            filter = new IntentFilter();
            // 读取扫描头配置的广播Action
            int[] idbuf = new int[]{200000, 200002};
            // Only the first returned value is used. A null array, a null entry or an empty string
            // falls back to the default action.
            String[] value_buf = scanManager.getParameterString(idbuf);
            if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
                filter.addAction(value_buf[0]);
            } else {
                filter.addAction("android.intent.ACTION_DECODE_DATA"); // default action
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e1) {
            Toast.makeText(context, "无法打开PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
            if (scanManager != null) {
                // Decoding is stopped after the receiver is removed. A failure in either step
                // shows the same toast.
                scanManager.stopDecode();
            }
        } catch (Exception e1) {
            Toast.makeText(context, "无法关闭PDA设备,请联系管理员...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // stop may follow a failed init, hence the null checks. soundPool is cleared so the
        // receiver's check skips playback once the pool is released.
        if (scanManager != null) {
            scanManager.closeScanner();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    /**
     * Created together with the object, so register and unregister always work on this same
     * instance.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (soundPool != null) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
            try {
                // A missing barcode extra makes the String constructor below throw, which the
                // catch only prints. A missing length gives 0 and an empty string, which is
                // skipped.
                byte[] barcode = intent.getByteArrayExtra("barcode");
                int barocdelen = intent.getIntExtra("length", 0);
                byte temp = intent.getByteExtra("barcodeType", (byte) 0);
                // Only the first length bytes are decoded, using the platform default charset.
                String barcodeStr = new String(barcode, 0, barocdelen);
                if (!TextUtils.isEmpty(barcodeStr)) {
                    // 移除回车换行
                    int index = barcodeStr.indexOf("\r\n");
                    // Only the CR LF pair is removed; a lone line feed stays in the text.
                    if (index > -1) {
                        barcodeStr = barcodeStr.replace("\r\n", "").trim();
                    }
                    // 过滤自动补充字符 开始
                    if (barcodeStr.contains("code=")) {
                        // Everything up to and including the first code= is dropped. For example,
                        // "x?code=AB12ccs" becomes "AB12ccs", and the ccs step then gives "AB12".
                        index = barcodeStr.indexOf("code=");
                        barcodeStr = barcodeStr.substring(index + 5);
                    }
                    if (barcodeStr.endsWith("ccs")) {
                        barcodeStr = barcodeStr.substring(0, barcodeStr.length() - 3).trim();
                    }

                    // This also runs after the code= step, so "code=a=b" becomes "a=b" and then
                    // "b".
                    if (barcodeStr.contains("=")) {
                        index = barcodeStr.indexOf("=");
                        barcodeStr = barcodeStr.substring(index + 1);
                    }

                    // Trailing cc is cut last. For example, "k=123cc" becomes "123cc" at the =
                    // step and then "123".
                    if (barcodeStr.endsWith("cc")) {
                        barcodeStr = barcodeStr.substring(0, barcodeStr.length() - 2).trim();
                    }
                    if (listener != null) {
                        // Without a listener the scan is decoded and then dropped.
                        listener.onScanResult(barcodeStr.trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
