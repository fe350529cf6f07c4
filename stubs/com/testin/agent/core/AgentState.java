// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): the context and configuration the agent was started with.
package com.testin.agent.core;

import android.content.Context;

import com.testin.agent.TestinAgentConfig;

public final class AgentState {
    public static Context context;
    public static TestinAgentConfig config;

    private AgentState() {}
}
