// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): the agent's own failures go to the log.
package com.testin.agent.net;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(Exception e) {
        Log.w("TestinAgent", "agent error", e);
    }
}
