/*
 * Runs one step of the compress loop on each subscription. It reads the compress table, takes the
 * first row, and either drops an invalid row or starts compressing a valid one. Invalid rows are
 * deleted and emitted at once. Valid rows are compressed asynchronously, and CompressCallback
 * deletes and emits them when compression finishes. Output goes into the photo directory for the
 * record's type, under a name built from type, ship id, company and source path.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.app.AgentAPP;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits one item per subscription, or completes without an item when the table is empty, which
 * ends the controller's compress loop.
 */
class PendingCompressSource implements ObservableOnSubscribe<CompressRecord> {
    final UploadController controller;

    PendingCompressSource(UploadController uploadController) {
        this.controller = uploadController;
    }

    @Override
    public void subscribe(ObservableEmitter<CompressRecord> emitter) throws Exception {
        CompressRecordDao dao = new CompressRecordDao();
        List<CompressRecord> temList = dao.queryAll();
        LogUtils.log("入库底单   temList=" + temList.size());
        CompressRecord model = null;

        // Only the first queried row is handled per subscription; the others wait for later
        // passes.
        if (temList.size() > 0) {
            model = temList.get(0);
        }
        if (model != null) {
            // A record failing isCorrect is emitted without being compressed, so the loop moves
            // past it.
            if (!model.isCorrect()) {
                LogUtils.log("入库底单   失败");
                dao.delete(model);
                emitter.onNext(model);
            } else {
                LogUtils.log("入库底单   成功 model.filePath=" + model.filePath);
                File dir = PhotoFileHelper.getPhotoDir(model.type);
                String outputPath = PhotoFileHelper.buildUploadFileName(model.type, model.shipId, model.company, model.filePath);

                // The emitter is handed to the callback, so subscribe returns before any item is
                // emitted; the item arrives when the compression library calls back.
                Luban.with(AgentAPP.getInstance())
                        .load(model.filePath)
                        .ignoreBy(100)
                        .setTargetDir(dir.getAbsolutePath())
                        .setRenameListener(new OutputPathPolicy(outputPath))
                        .setCompressListener(new CompressCallback(this, model, dao, emitter))
                        .launch();
            }
        } else {
            emitter.onComplete();
        }
    }
}
