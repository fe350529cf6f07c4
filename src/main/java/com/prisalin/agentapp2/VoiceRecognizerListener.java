/*
 * Speech recognizer listener that shows a listening dialog with a frame animation when speech
 * begins, gathers partial results keyed by their sn field, and hands the joined text to a
 * RecognizeCallback on the final result. The final result and an error both end in release, which
 * stops the animation, dismisses the dialog and clears the callback references, so later events
 * reach no caller.
 */
package com.prisalin.agentapp2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.modulemarketcommon.ui.FakePermissionActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别
 */
public class VoiceRecognizerListener implements RecognizerListener {
    private RecognizeCallback callback;
    private Context context;
    /**
     * LinkedHashMap keeps insertion order, so the joined text follows the order in which each sn
     * first arrived; a later result with the same sn replaces its text in place.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();
    private AlertDialog dialog;
    private AnimationDrawable animation;//帧动画

    public VoiceRecognizerListener(Context context, RecognizeCallback callback) {
        this.context = context;
        initDialog();
        this.callback = callback;
    }

    /**
     * Clears both this listener's callback and the static FakePermissionActivity.callback; after
     * this, onEndOfSpeech and onResult notify no one.
     */
    private void release() {
        if (animation != null) animation.stop();
        if (dialog != null) dialog.dismiss();
        FakePermissionActivity.callback = null;
        callback = null;
    }

    private void initDialog() {
        // Without a context, dialog and animation stay null and showDialog does nothing.
        if (context != null) {
            dialog = new AlertDialog.Builder(context).create();
            View view = ToastUtils.inflate(com.example.modulemarketcommon.R.layout.layout_voice_listening);
            ImageView iv = (ImageView) view.findViewById(com.example.modulemarketcommon.R.id.iv_anim);
            animation = (AnimationDrawable) iv.getBackground();//获取帧动画资源
            dialog.setView(view);
        }

    }

    /**
     * 按sn拼接返回结果
     */
    private String appendResult(RecognizerResult recognizerResult) {
        String text = RecognizerResultParser.parseText(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // If the JSON cannot be parsed, sn stays null and the text is stored under the null
            // key, which the map accepts.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        results.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        if (dialog != null && animation != null) {
            dialog.show();
            animation.start();
        }
    }

    /**
     * 开始说话
     */
    @Override
    public void onBeginOfSpeech() {
        showDialog();
    }

    @Override
    public void onEndOfSpeech() {
        if (callback instanceof VoiceCallback) {
            ((VoiceCallback) callback).onVoiceEnd();
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        appendResult(recognizerResult);
        // Non-final results only update the map. On the final one appendResult runs again, but it
        // puts the same sn and text, which leaves the map unchanged, so the logged and delivered
        // strings match.
        if (!b) return;
        if (callback != null) {
            LogUtils.log("语音识别-->onResult" + appendResult(recognizerResult));
            callback.onSuccess(appendResult(recognizerResult));
        }
        release();
    }

    @Override
    public void onError(SpeechError speechError) {
        if (callback != null) {
            callback.onFail();
        }
        // The callback is told of the failure before release clears it.
        release();
        LogUtils.log("语音识别-->onError" + speechError.getMessage());
        ToastUtils.showToast(speechError.getPlainDescription(false));
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {

    }
}
