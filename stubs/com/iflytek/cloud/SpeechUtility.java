/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a download no registry serves): only the members the app calls; speech goes to the platform TextToSpeech. */
package com.iflytek.cloud;


/**
 * The speech service's utility exists only once an app has created it with its app id; this app
 * never does, so getUtility() answers null as it does without the service.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        return false;
    }

    public String getComponentUrl() {
        return null;
    }

    public boolean openEngineSettings(String type) {
        return false;
    }
}
