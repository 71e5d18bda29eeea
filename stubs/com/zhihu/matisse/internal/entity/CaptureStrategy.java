/* Stand-in for the Matisse image picker (com.zhihu.android:matisse, not served by any registry): only the members the app calls, written from its callers; it picks through the system picker Intent. */
package com.zhihu.matisse.internal.entity;

/** Where a photo taken from the picker is stored: public or not, and the FileProvider authority. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
