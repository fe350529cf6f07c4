// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {}

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
