package com.prisalin.agentapp2;

import java.util.List;

/**
 * The queue of photos the upload threads work through, kept in RecordDao.
 */
public final class UploadQueue {

    private UploadQueue() {
    }

    /**
     * Records an earlier run left "uploading" (1) go back to waiting (0), so the threads started
     * next pick them up again with the others.
     */
    public static void reset() {
        List<UploadRecord> stuck = RecordDao.queryByField("status", 1);
        if (stuck == null) {
            return;
        }
        for (UploadRecord record : stuck) {
            record.status = 0;
            RecordDao.getInstance().update(record);
        }
    }
}
