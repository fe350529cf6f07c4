// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): keeps report bodies whose upload failed.
package com.testin.agent.net.retry;

import java.util.ArrayList;
import java.util.List;

public final class RetryCache {
    private static final RetryCache INSTANCE = new RetryCache();
    private final List<String> pending = new ArrayList<>();

    private RetryCache() {}

    public static RetryCache getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String content) {
        pending.add(content);
    }
}
