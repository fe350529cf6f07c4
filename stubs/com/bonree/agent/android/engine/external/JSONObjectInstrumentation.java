// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {}

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
