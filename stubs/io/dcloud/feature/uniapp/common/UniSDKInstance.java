/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/** The page instance a module serves; the host hands it to the module. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
