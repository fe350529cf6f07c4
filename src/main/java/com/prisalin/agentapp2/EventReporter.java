/*
 * Sends Umeng analytics events through MobclickAgent with the application context, dropping calls
 * with empty names or values. The single-parameter and "from" overloads build a one-entry map and
 * funnel into the map overload, which sends a plain event when the map is null.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.common.app.AgentAPP;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件上报
 */

public class EventReporter {


    public static void onEventParam(String actionName, String paramType, String paramValue) {

        // Unless StringUtils.isAnyEmpty reports one of the three strings empty, a one-entry map is
        // sent; otherwise nothing is reported.
        if (!StringUtils.isAnyEmpty(actionName, paramType, paramValue)) {
            Map<String, String> params = new HashMap<>();
            params.put(paramType, paramValue);
            onEvent(actionName, params);
        }
    }

    public static void onEvent(String actionName) {
        if (TextUtils.isEmpty(actionName)) {

            return;
        }
        MobclickAgent.onEvent(AgentAPP.getContext(), actionName);
    }


    public static void onEvent(String actionName, String from) {
        if (StringUtils.isAnyEmpty(actionName, from)) {

            return;
        }
        onEventParam(actionName, "from", from);

    }

    public static void onEvent(String actionName, Map<String, String> params) {
        if (params == null) {
            onEvent(actionName);
        } else {
            MobclickAgent.onEvent(AgentAPP.getContext(), actionName, params);
        }
    }
}
