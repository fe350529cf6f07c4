/*
 * Wraps one iFlytek SpeechRecognizer for the object's life: the constructor sets the language and
 * punctuation, each start runs one dictation session reporting to a fresh VoiceRecognizerListener,
 * and release destroys the engine for good.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音识别手机号：每次开始一轮听写，结果交给 RecognizeCallback
 */
public class PhoneRecognizer {
    private final Context context;
    private SpeechRecognizer recognizer;

    /**
     * @param digitsOnly true: 结果不带标点，只留号码
     */
    public PhoneRecognizer(Context context, boolean digitsOnly) {
        this.context = context;
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("asr_ptt", digitsOnly ? "0" : "1");
    }

    public void start(RecognizeCallback callback) {
        if (recognizer == null) {
            return;
        }
        // Cancelling first ends any session still running, so results meant for an earlier
        // callback don't reach this one.
        recognizer.cancel();
        recognizer.startListening(new VoiceRecognizerListener(context, callback));
    }

    public void startRecognize(RecognizeCallback callback) {
        start(callback);
    }

    public void startListening(RecognizeCallback callback) {
        start(callback);
    }

    public void recognize(RecognizeCallback callback) {
        start(callback);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            // With the field null, later start, stop and release calls do nothing; a new
            // PhoneRecognizer is needed to listen again.
            recognizer = null;
        }
    }
}
