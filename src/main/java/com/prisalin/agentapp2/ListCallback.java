package com.prisalin.agentapp2;

import java.util.List;

/**
 * Answer of a list query: the rows, or the failure with the state to show.
 */
public interface ListCallback {

    void onSuccess(List<String> result);

    void onError(int totalCount);
}
