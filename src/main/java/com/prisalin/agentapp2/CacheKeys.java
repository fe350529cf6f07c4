package com.prisalin.agentapp2;

import com.google.android.exoplayer2.upstream.DataSpec;

/** Creates cache keys. */
public final class CacheKeys {

  /** Generates a cache key from {@code dataSpec}: its key, or its URI when it has none. */
  public static String cacheKey(DataSpec dataSpec) {
    // Specs sharing a key share one cache entry, even when their URIs differ.
    return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
  }
}
