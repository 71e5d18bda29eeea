/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a download no registry serves): only the members the app calls; speech goes to the platform TextToSpeech. */
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(Object error);
}
