package com.prisalin.agentapp2;

public interface ResultListener {
    void onResult(RefreshLayout layout);
}
