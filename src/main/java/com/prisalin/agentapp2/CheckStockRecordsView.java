package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * 盘点记录界面: the unchecked list pages, its load state, and what became of a submit.
 */
public interface CheckStockRecordsView extends MvpView {

    /** Load state of the unchecked list (2 data, 3 empty, 4 failed). */
    void onStateChanged(int newState);

    /** A reply code the app handles in one place, such as too little SMS balance. */
    void onError(int error);

    /** Parcels went out: the unchecked list loads again; count is how many were sent. */
    void retryLoad(int count);

    void showUncheckedList(CheckStockListByShelfRes.Response.DataBean response);

    void appendUncheckedList(CheckStockListByShelfRes.Response.DataBean response);

    /** The notices were sent; totalCount is how many (9999999 when a failure list was shown). */
    void onSubmitResult(int totalCount);

    void showLoading();

    void hideLoading();
}
