/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.sdk.Interface.IDCUniMPOnCapsuleCloseButtontCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import org.json.JSONObject;

/**
 * The uni-app runtime is not here: opening a mini-program opens nothing and fails with that
 * reason, unpacking a package reports failure, and no mini-program is installed.
 */
public class DCUniMPSDK {
    public static final String NOT_AVAILABLE = "the uni-app runtime is not available";
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private IDCUniMPOnCapsuleCloseButtontCallBack capsuleCloseCallBack;
    private IUniMPOnCloseCallBack closeCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        throw new Exception(NOT_AVAILABLE);
    }

    public void setCapsuleCloseButtonClickCallBack(IDCUniMPOnCapsuleCloseButtontCallBack callBack) {
        capsuleCloseCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        if (callBack != null) {
            callBack.onCallBack(-1, NOT_AVAILABLE);
        }
    }

    /** The installed version of a mini-program: none is installed. */
    public JSONObject getAppVersionInfo(String appId) {
        return null;
    }
}
