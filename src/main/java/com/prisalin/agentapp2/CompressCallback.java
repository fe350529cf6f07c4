/*
 * Handles the result of compressing one queued image and passes that record back to the compress
 * loop through the emitter. On success and on failure, the row is deleted from the compress table
 * before the record is emitted, so the next pass reads the next row.
 */
package com.prisalin.agentapp2;

import java.io.File;

import top.zibin.luban.OnCompressListener;
import io.reactivex.rxjava3.core.ObservableEmitter;

class CompressCallback implements OnCompressListener {
    final PendingCompressSource source;
    final CompressRecord record;
    final CompressRecordDao dao;
    final ObservableEmitter<CompressRecord> emitter;

    CompressCallback(PendingCompressSource pendingCompressSource, CompressRecord compressRecord, CompressRecordDao compressRecordDao, ObservableEmitter<CompressRecord> compressRecordObservableEmitter) {
        this.source = pendingCompressSource;
        this.record = compressRecord;
        this.dao = compressRecordDao;
        this.emitter = compressRecordObservableEmitter;
    }

    @Override
    public void onStart() {
        LogUtils.log("入库底单   开始转化");
    }

    @Override
    public void onSuccess(File file) {
        record.cachePath = file.getAbsolutePath();
        dao.delete(record);
        // PhotoFileHelper.deleteFileAsync is skipped when the compressed output path equals the
        // source path.
        if (!StringUtils.isEqual(record.cachePath, record.filePath)) {
            PhotoFileHelper.deleteFileAsync(record);
        }
        emitter.onNext(record);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("入库底单   转化失败" + e.getMessage());
        dao.delete(record);
        emitter.onNext(record);
    }
}
