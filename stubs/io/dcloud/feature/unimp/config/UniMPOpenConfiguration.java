/* Stand-in for the DCloud uni-app / uniMP SDK (io.dcloud, a download no registry serves; a host runtime that is not rebuilt): only the members the app calls. */
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

/** What a mini-program is opened with: its page path and the data handed to it. */
public class UniMPOpenConfiguration {
    public String path;
    public String redirectPath;
    public JSONObject extraData = new JSONObject();
}
