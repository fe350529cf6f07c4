package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.FileDownLoadModel;
import com.prisalin.agentapp2.function.database.dao.FileDownloadDao;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Keeps the record of the home screen's uni-app mini programs: a new one is registered as not yet
 * downloaded (statue 0), a known one takes the newer build code, off the main thread.
 */
public class MiniAppDownloader {

    public void download(List<FileDownLoadModel> models) {
        Observable.fromIterable(models)
                .subscribeOn(Schedulers.io())
                .subscribe(this::register, Throwable::printStackTrace);
    }

    private void register(FileDownLoadModel model) {
        FileDownloadDao dao = new FileDownloadDao();
        FileDownLoadModel known = dao.getModel(model.getApp_id());
        if (known == null) {
            model.setStatue(0);
            dao.create(model);
        } else if (parseBuild(model.getBuild_code()) > parseBuild(known.getBuild_code())) {
            // a newer build: the stored package path is dropped until it is fetched again
            dao.updateModel(model);
        }
    }

    private static int parseBuild(String build) {
        try {
            return Integer.parseInt(build);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
