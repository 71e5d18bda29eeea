/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a download no registry serves): only the members the app calls; speech goes to the platform TextToSpeech. */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

/** Speaks text through the platform's TextToSpeech, keeping the parameters it is given. */
public class SpeechSynthesizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final TextToSpeech tts;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, status -> {
            if (listener != null) {
                listener.onInit(status);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return context == null ? null : new SpeechSynthesizer(context, listener);
    }

    /** A null key or value "params" clears the parameters, as the app's first call expects. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        int code = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        return code == TextToSpeech.SUCCESS ? 0 : code;
    }
}
