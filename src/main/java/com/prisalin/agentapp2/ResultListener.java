package com.prisalin.agentapp2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface ResultListener {
    void onResult(RefreshLayout layout);
}
