/*
 * Handles recognizer dialog callbacks. Errors are shown as toasts, and each result fragment is
 * merged into the text gathered so far, which is passed to the callback in full.
 */
package com.prisalin.agentapp2;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechResultListener implements RecognizerDialogListener {

    private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
    private RecognizeCallback callback;

    public SpeechResultListener(RecognizeCallback callback) {
        this.callback  = callback;
    }

    @Override
    public void onError(SpeechError arg0) {
        ToastUtils.showError(arg0.getPlainDescription(false));
        ToastUtils.showToast("语音识别出现错误，请重试！");
    }


    @Override
    public void onResult(RecognizerResult recognizerResult, boolean fIsLast) {
        // The callback runs for every fragment, not only the last one, and always receives the
        // whole accumulated text.
        String result = accumulateResult(recognizerResult);
        callback.onSuccess(result);
    }

    /**
     * 累加解析结果
     */
    private String accumulateResult(RecognizerResult results){
        String text = RecognizerResultParser.parseText(results.getResultString());

        // If the JSON cannot be parsed, sn stays null, and the map accepts null as a key.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A repeated sn replaces its earlier text but keeps its insertion position. Nothing
        // removes entries, so text accumulates for the life of the instance.
        resultMap.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        return resultBuffer.toString();
    }
}
