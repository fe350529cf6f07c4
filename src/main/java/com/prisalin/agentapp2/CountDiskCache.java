/*
 * SizeLimitedFileCache variant in which getFileSize reports 1 for every file, whatever its length.
 */
package com.prisalin.agentapp2;

import java.io.File;

public class CountDiskCache extends SizeLimitedFileCache {
    public CountDiskCache(File dir, StringConverter mapping, int size) {
        super(dir, mapping, size);
    }

    @Override
    protected int getFileSize(File file) {
        return 1;
    }
}
