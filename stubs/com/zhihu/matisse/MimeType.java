/* Stand-in for the Matisse image picker (com.zhihu.android:matisse, not served by any registry): only the members the app calls, written from its callers; it picks through the system picker Intent. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** Kinds of media the picker offers. */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /** Every image type. */
    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
