/*
 * Holds an id, stream keys and a keepCache flag in final fields, set once by the subclass
 * constructor.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.offline.b;

import java.util.Collections;
import java.util.List;

public abstract class DownloadRequest2 implements b<DownloadRequest2> {
    public final boolean keepCache;
    public final String id;
    public final List<String> streamKeys;

    protected DownloadRequest2(String id, List<String> streamKeys, boolean keepCache) {
        this.id = id;
        // Collections.unmodifiableList makes a read-only view, not a copy, so later changes to the
        // caller's list still show here.
        this.streamKeys = Collections.unmodifiableList(streamKeys);
        this.keepCache = keepCache;
    }
}
