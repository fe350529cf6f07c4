/*
 * Connects the waiting-item queries of a WaitForSendPresenter model to a WaitForView. Each query
 * method returns at once if the model or view is missing. It then passes the model an anonymous
 * WaitForCallback that checks getView again before every call, because results arrive after the
 * method returns and the view may be gone by then. The four queries differ only in their arguments
 * and in how they treat status 3 and refreshing events.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

public class StockQueryPresenter extends BasePresenter<WaitForSendPresenter, WaitForView> {

    /**
     * 判断数据库是否有数据
     */
    public boolean hasRecord(String code){
        // Asks the model directly and returns its answer on the calling thread, with no callback.
        return model.checkRecord(code);
    }

    public boolean hasWaitForModels(List<WaitForModel> models){
        return model.checkWaitForModels(models);
    }

    /**
     * 总库存查询
     */
    public void queryWaitForList(String waybillNo, boolean containPending, boolean containOutfieldZero,
                                 boolean containOutfieldHundred, boolean containOutfieldTwo) {
        if (null == model || null == getView()){
            return;
        }

        model.queryWaitForList(waybillNo, containPending, containOutfieldZero, containOutfieldHundred,
                containOutfieldTwo, new WaitForSendPresenter.WaitForCallback() {
                    @Override
                    public void onStatusChanged(int status) {
                        // Status 3 ends loading through onLoadComplete and is not shown as a
                        // count. Any other value, for example 5, goes to showCount.
                        if (status == 3){
                            if (getView() != null){
                                getView().onLoadComplete();
                            }
                            return;
                        }
                        if (getView() != null){
                            getView().showCount(status);
                        }
                    }

                    @Override
                    public void onRefreshing(boolean refreshing) {

                    }

                    @Override
                    public void onDataLoaded(List<WaitForModel> models) {
                        if (getView() != null){
                            getView().showWaitForList(models);
                        }
                    }
                });
    }

    /**
     * 日期范围查询
     */
    public void queryWaitForListByRange(String beginTime, String endTime, boolean containPending, boolean containOutfieldZero,
                                        boolean containOutfieldHundred, boolean containOutfieldTwo) {
        if (null == model || null == getView()){
            return;
        }
        model.queryWaitForListByRange(beginTime, endTime, containPending, containOutfieldZero, containOutfieldHundred,
                containOutfieldTwo, new WaitForSendPresenter.WaitForCallback() {
                    @Override
                    public void onStatusChanged(int status) {
                        // Same status handling as queryWaitForList: 3 ends loading, and any other
                        // value is shown as a count.
                        if (status == 3){
                            if (getView() != null){
                                getView().onLoadComplete();
                            }
                            return;
                        }
                        if (getView() != null){
                            getView().showCount(status);
                        }
                    }

                    @Override
                    public void onRefreshing(boolean refreshing) {

                    }

                    @Override
                    public void onDataLoaded(List<WaitForModel> models) {
                        if (getView() != null){
                            getView().showWaitForList(models);
                        }
                    }
                });
    }

    /**
     * 扫码查询
     */
    public void queryWaitForByCode(String waybillNo) {
        if (null == model || null == getView()){
            return;
        }
        model.queryWaitForByCode(waybillNo, new WaitForSendPresenter.WaitForCallback() {
            @Override
            public void onStatusChanged(int status) {
                // Every status goes to showCount here, 3 included, so a code lookup never triggers
                // onLoadComplete.
                if (getView() != null){
                    getView().showCount(status);
                }
            }

            @Override
            public void onRefreshing(boolean refreshing) {

            }

            @Override
            public void onDataLoaded(List<WaitForModel> models) {
                if (getView() != null){
                    getView().showWaitForList(models);
                }
            }
        });
    }

    /**
     * 分页查询所有数据
     */
    public void queryPagedRecords(int index, int pageSize){
        if (null == model || null == getView()){
            return;
        }
        model.queryPagedRecords(index, pageSize, new WaitForSendPresenter.WaitForCallback() {
            @Override
            public void onStatusChanged(int status) {
                if (getView() != null){
                    getView().showCount(status);
                }
            }

            @Override
            public void onRefreshing(boolean refreshing) {
                // Only the paged query forwards refresh state to the view.
                if (getView() != null){
                    getView().setRefreshing(refreshing);
                }
            }

            @Override
            public void onDataLoaded(List<WaitForModel> models) {
                if (getView() != null){
                    getView().showWaitForList(models);
                }
            }
        });
    }

    @Override
    protected void releaseResources() {

    }
}
