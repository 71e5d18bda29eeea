/* Stand-in for the Baidu OCR SDK (com.baidu.ocr, a download no registry serves; a remote recognition service that cannot be had here): only the members the app calls. */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/** The OCR SDK's camera screen. The camera is a device: this screen takes no photo and returns "cancelled". */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
