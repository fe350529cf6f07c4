/*
 * Passes save, delete, list-load and status-change requests from the view to the model, and relays
 * some outcomes back to the view through callbacks. Every public method first needs both a model
 * and an attached view. Each callback checks the view again before using it, since it can run
 * later than the call that created it. Only these outcomes reach the view: save errors, successful
 * deletes, loaded lists, load errors and the start of a status change. The other callback methods
 * do nothing.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * 数据保存、删除、加载及状态修改的Presenter
 */
public class CompanyPresenter extends BasePresenter<ShelfNumberEditPresenter, ShelfNumberEditView> {
    @Override
    protected void releaseResources() {

    }

    /**
     * 保存数据
     */
    public void saveCompany(String oldWaybillNum, String waybillNum, boolean isChecked) {
        if (model != null && getView() != null) {
            // Only a failure is reported to the view; start and success are ignored.
            model.saveData(oldWaybillNum, waybillNum, isChecked, new ActionCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    if (getView() != null) {
                        getView().onSaveError();
                    }
                }
            });
        }
    }

    /**
     * 删除数据
     */
    public void removeItems(final List<String> items) {
        if (model != null && getView() != null) {
            model.deleteItems(items, new ActionCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    if (getView() != null) {
                        // Hands back the same list the caller passed in, not anything returned by
                        // the model.
                        getView().onItemsRemoved(items);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * 加载列表
     */
    public void loadList(String machineIndexCode) {
        if (model != null && getView() != null) {
            model.queryList(new ListCallback() {
                @Override
                public void onSuccess(List<String> result) {
                    if (getView() != null) {
                        // 移除长度超过5的项
                        if (result != null && result.size() > 0) {
                            // Walks backwards so that removing index i does not shift items still
                            // to be checked. For example, ["abc", "abcdef", null] keeps "abc" and
                            // null and drops "abcdef". The result list is changed in place, so it
                            // must be mutable.
                            for (int i = result.size() - 1; i >= 0; i--) {
                                if (result.get(i) == null || result.get(i).length() <= 5) {
                                    continue;
                                }

                                result.remove(i);
                            }
                        }

                        // A null result is still passed to showList unchanged.
                        getView().showList(result);
                    }
                }

                @Override
                public void onError(int totalCount) {
                    if (getView() != null) {
                        getView().onLoadError(totalCount);
                    }
                }
            }, machineIndexCode);
        }
    }

    /**
     * 修改状态
     */
    public void checkStatus(String key, String newValue) {
        if (model != null && getView() != null) {
            model.updateStatus(key, newValue, new ActionCallback() {
                @Override
                public void onStart() {
                    if (getView() != null) {
                        // The view is told when the update starts, not when it ends; success and
                        // failure are not reported.
                        getView().onStatusChanged();
                    }
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
