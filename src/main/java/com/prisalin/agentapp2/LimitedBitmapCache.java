/*
 * Memory cache for bitmaps that keeps hard references up to a size limit in bytes. It also stores
 * every bitmap in the base cache. Subclasses decide how a bitmap is measured (sizeOf) and which
 * entry is evicted first (oldest). The list and the atomic counter must change together, so that
 * currentSize always equals the sum of sizeOf over the list.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedBitmapCache extends BaseMemoryCache {

    private final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList<Bitmap>());

    private final AtomicInteger currentSize;

    /**
     * Maximum cache size (in bytes)
     */
    private final int maxSize;

    public LimitedBitmapCache(int maxSize) {
        this.maxSize = maxSize;
        currentSize = new AtomicInteger();
        // 16777216 bytes is 16 * 1024 * 1024, the 16 MB in the warning.
        if (maxSize > 16777216) {
            CacheLogger.warn("You set too large memory cache size (more than %1$d Mb)", 16);
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean putSuccessfully = false;
        // Try to add value to cache
        int valueSize = sizeOf(value);
        int sizeLimit = getSizeLimit();
        int curCacheSize = currentSize.get();
        // A bitmap the same size as the limit or larger is never kept in the hard list. It still
        // reaches the base cache, and put returns false for it.
        if (valueSize < sizeLimit) {
            // Example: limit 1000, current 900, new bitmap 300. Oldest entries are evicted until
            // the total is at most 700.
            while (curCacheSize + valueSize > sizeLimit) {
                Bitmap removedValue = oldest();
                // The size only drops if the chosen bitmap was really in the list.
                if (bitmaps.remove(removedValue)) {
                    curCacheSize = currentSize.addAndGet(-sizeOf(removedValue));
                }
            }
            bitmaps.add(value);
            currentSize.addAndGet(valueSize);

            putSuccessfully = true;
        }
        // Add value to soft cache
        super.put(key, value);
        return putSuccessfully;
    }

    @Override
    public void clear() {
        bitmaps.clear();
        currentSize.set(0);
        super.clear();
    }

    /**
     * Returns the maximum cache size
     */
    protected int getSizeLimit() {
        return maxSize;
    }

    protected abstract int sizeOf(Bitmap value);

    @Override
    public Bitmap remove(String key) {
        // The value must be looked up before the base removal, because it is needed to find and
        // subtract the matching hard-list entry.
        Bitmap value = super.get(key);
        if (value != null) {
            if (bitmaps.remove(value)) {
                currentSize.addAndGet(-sizeOf(value));
            }
        }
        return super.remove(key);
    }

    protected abstract Bitmap oldest();
}
