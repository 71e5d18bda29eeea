/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object args);
}
