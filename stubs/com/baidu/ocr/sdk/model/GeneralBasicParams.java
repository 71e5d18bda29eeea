/* Stand-in for the Baidu OCR SDK (com.baidu.ocr, a download no registry serves; a remote recognition service that cannot be had here): only the members the app calls. */
package com.baidu.ocr.sdk.model;

import java.io.File;

/** The image to recognise. */
public class GeneralBasicParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
