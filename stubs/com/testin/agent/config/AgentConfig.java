// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): how often a start record is sent before it is dropped.
package com.testin.agent.config;

import android.content.Context;

public final class AgentConfig {
    private static final int MAX_UPLOAD_NUM = 3;

    private AgentConfig() {}

    public static int getMaxUploadNum(Context context) {
        return MAX_UPLOAD_NUM;
    }
}
