package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * What UploadPresenter reports: the name and number read from an ID card photo (or that none was
 * read), and the outcome of the real-name check.
 */
public interface UploadView extends MvpView {

    void onIdentityInfo(String userName, String idCardNum);

    void onNoData();

    void onSuccess();

    void onFailed(String message);
}
