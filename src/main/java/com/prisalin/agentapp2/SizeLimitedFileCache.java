/*
 * File cache that keeps a running size total and a last-used timestamp per file. Whenever a put
 * would push the total past maxSize, it evicts the file with the oldest timestamp. The constructor
 * starts a background thread that sums the sizes of files already in the folder and records their
 * modification times. get and put refresh a file's timestamp both on disk and in the map.
 * Subclasses decide how a file's size is measured.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 具有缓存大小限制的文件缓存。 该类记录缓存中所有文件的大小，并自动删除上次使用时间较早的缓存。
 * 使用此类应当实现getFileSize(File)方法，以及在生成文件后调用put(String, File)方法，以便类实现内部可以维护一个缓存中的所有文件的大小，以便快速比较文件大小
 *
 */
public abstract class SizeLimitedFileCache extends FileCache {
    private final int maxSize;
    private final AtomicInteger currentSize;
    /**
     * Synchronized map shared by the scan thread and callers; eviction picks its victim only from
     * this map.
     */
    private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());

    /**
     * @param cacheDir    用于缓存的文件夹
     * @param keyToFileName   指定键对应的文件名
     * @param maxSize     缓存允许的最大大小。该数值给出的是缓存文件夹对应的文件的实际大小。因此如果用作存储原始文件，需要加上原文件大小之外的少量额外开销。
     */
    public SizeLimitedFileCache(File cacheDir, StringConverter keyToFileName, int maxSize) {
        super(cacheDir, keyToFileName);
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        // Runs asynchronously, so currentSize and fileTimestamps can still be empty right after
        // construction.
        scanExistingFiles();
    }

    private void scanExistingFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] cachedFiles = cacheDir.listFiles();
                if (null != cachedFiles) {
                    int sum = 0;
                    for (File f : cachedFiles) {
                        sum += getFileSize(f);
                        fileTimestamps.put(f, f.lastModified());
                    }
                    // The total is written once, after every file has been summed.
                    currentSize.set(sum);
                }
            }
        }).start();
    }

    protected abstract int getFileSize(File file);

    @Override
    public File get(String key) {
        File file = super.get(key);
        // Set a current timestamp on this file, so as to tell it's used most recently.
        Long currentTime = System.currentTimeMillis();
        // Updating the disk time as well keeps the order after a restart, because the scan reads
        // lastModified.
        file.setLastModified(currentTime);
        fileTimestamps.put(file, currentTime);
        return file;
    }

    @Override
    public void put(String key, File originalFile) {
        int fileSize = getFileSize(originalFile);
        int cacheSize = currentSize.get();
        // Evicts the oldest files until the new one fits. Example: maxSize 100, total 90, file 30:
        // one 20-byte eviction leaves 70, and 70 + 30 = 100 no longer exceeds the limit. The loop
        // stops early when the map is empty.
        while (cacheSize + fileSize > maxSize) {
            int size = evictOldest();
            if (size == -1) {
                break;
            }
            cacheSize = currentSize.addAndGet(-size);
        }
        // The new file is counted even when eviction could not make room, so the total can end
        // above maxSize.
        currentSize.addAndGet(fileSize);
        Long currentTime = System.currentTimeMillis();
        originalFile.setLastModified(currentTime);
        fileTimestamps.put(originalFile, currentTime);
    }

    private int evictOldest() {
        Iterator<Map.Entry<File, Long>> iterator;
        if (fileTimestamps.isEmpty()) {
            return -1;
        }
        File oldestFile = null;
        long currentOldest = 0;
        Set<Map.Entry<File, Long>> fileStamps = fileTimestamps.entrySet();
        // Iterating a view of a Collections.synchronizedMap requires holding the map's lock, so
        // concurrent puts cannot break the iteration.
        synchronized (fileTimestamps) {
            iterator = fileStamps.iterator();
            while (iterator.hasNext()) {
                Map.Entry<File, Long> fileStamp = iterator.next();
                if (oldestFile == null) {
                    oldestFile = fileStamp.getKey();
                    currentOldest = fileStamp.getValue();
                } else {
                    Long timestamp = fileStamp.getValue();
                    if (timestamp < currentOldest) {
                        oldestFile = fileStamp.getKey();
                        currentOldest = timestamp;
                    }
                }
            }
        }

        int size = 0;
        // A file already gone from disk is simply dropped from the map and counts as 0 bytes; a
        // file whose delete fails stays in the map.
        if (null != oldestFile) {
            if (oldestFile.exists()) {
                size = getFileSize(oldestFile);
                if (oldestFile.delete()) {
                    fileTimestamps.remove(oldestFile);
                }
            } else {
                fileTimestamps.remove(oldestFile);
            }
        }
        return size;
    }
}
