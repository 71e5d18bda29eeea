/* Stand-in for the JPush SDK (cn.jpush.android, not served by any registry; a push service that cannot be had here): only the members the app calls. */
package cn.jpush.android.api;

import android.content.Context;

/** Keeps the device's push alias and tags in the app's preferences; the calls here clear them. */
public final class JPushInterface {
    static final String PREFS = "jpush_stand_in";

    private JPushInterface() {
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
    }

    public static void cleanTags(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("tags").apply();
    }
}
