package com.prisalin.agentapp2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the words out of one iFlytek dictation result: {"ws":[{"cw":[{"w":"..."}]}, ...]}. */
public class RecognizerResultParser {

    public static String parseText(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                // the first candidate of each word is the best one
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return text.toString();
    }
}
