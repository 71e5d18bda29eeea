/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.unimp.config;

/** The mini-program package (wgt) to unpack and its password. */
public class UniMPReleaseConfiguration {
    public String wgtPath;
    public String password;
}
