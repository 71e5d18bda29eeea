/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.uniapp.common;

/** Base of a native module that uni-app pages call; the host sets the instance before a call. */
public class UniModule {
    public UniSDKInstance mWXSDKInstance;
}
