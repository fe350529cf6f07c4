// Stand-in for the iFlytek MSC speech SDK (not served): the speech recogniser. There is no engine
// here, so the start reports 21001 (engine not installed) and each session ends with that error.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_ENGINE_NOT_INSTALLED = 21001;

    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_ENGINE_NOT_INSTALLED);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        listening = false;
        listener.onError(new SpeechError(ERROR_ENGINE_NOT_INSTALLED, "语音引擎未安装"));
        return ERROR_ENGINE_NOT_INSTALLED;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
