/*
 * Presenter that forwards requests from a WaitForSendView to WaitForSendModel and turns each model
 * callback into a view call. The three findListBy searches map state 3 to showEmpty and ignore
 * hasMore. getFindList passes every state straight to showState. The three paged loaders forward
 * state, hasMore and rows, rechecking the view inside each callback. Every method except the two
 * deletes returns early when the model or the view is null.
 */
package com.prisalin.agentapp2.function.in_warehouse.mvp;

import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

public class WaitForSendPresenter extends BasePresenter<WaitForSendModel, WaitForSendView> {

    /**
     * Returns the model's result directly. Neither the model's cached list nor the view is
     * updated, so callers must refresh the list themselves.
     */
    public boolean deleteByShipId(String shipid) {
        return model.deleteByShipId(shipid);
    }

    public boolean deleteSelectedItems(List<WaitForModel> selectList) {
        return model.deleteSelectedItems(selectList);
    }

    public void findListByCode(String queryCode, boolean isGetWaybill) {
        // Checking the view only at entry is enough here, because WaitForSendModel invokes every
        // callback before findListByCode returns.
        if (null == model || null == getView()) {
            return;
        }
        model.findListByCode(queryCode, isGetWaybill, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                // Empty search results go to showEmpty rather than showState(3), so the view
                // receives its dedicated empty callback.
                if (state == 3) {
                    getView().showEmpty();
                } else {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                getView().showData(waitForModels);
            }
        });
    }

    /**
     * Same state mapping as findListByCode, over the model's findListByTheLastFourPhone.
     */
    public void findListByTheLastFourPhone(String queryCode, boolean isGetWaybill) {
        if (null == model || null == getView()) {
            return;
        }
        model.findListByTheLastFourPhone(queryCode, isGetWaybill, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                if (state == 3) {
                    getView().showEmpty();
                } else {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                getView().showData(waitForModels);
            }
        });
    }

    /**
     * Same state mapping as findListByCode, over the model's findListByWaybill.
     */
    public void findListByWaybill(String queryCode, boolean isGetWaybill) {
        if (null == model || null == getView()) {
            return;
        }
        model.findListByWaybill(queryCode, isGetWaybill, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                if (state == 3) {
                    getView().showEmpty();
                } else {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                getView().showData(waitForModels);
            }
        });
    }

    public void getFindList(String queryCode) {
        if (null == model || null == getView()) {
            return;
        }
        model.getFindList(queryCode, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                // Unlike the findListBy searches, state 3 reaches showState unchanged instead of
                // showEmpty. A blank query reaches neither, because the model only shows a toast.
                getView().showState(state);
            }

            @Override
            public void showHasMore(boolean flag) {
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                getView().showData(waitForModels);
            }
        });
    }

    public void getWaitForSendList(int curPage, int pageSize) {
        if (null == model || null == getView()) {
            return;
        }
        model.getWaitForSendList(curPage, pageSize, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                // Each callback rechecks getView(), so a missing view is skipped instead of
                // dereferenced.
                if (getView() != null) {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
                if (getView() != null) {
                    getView().showHasMore(flag);
                }
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                if (getView() != null) {
                    getView().showData(waitForModels);
                }
            }
        });
    }

    /**
     * Same forwarding as getWaitForSendList, over the model's getWaitForSendNoSpecialList.
     */
    public void getWaitForSendNoSpecialList(int curPage, int pageSize) {
        if (null == model || null == getView()) {
            return;
        }
        model.getWaitForSendNoSpecialList(curPage, pageSize, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                if (getView() != null) {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
                if (getView() != null) {
                    getView().showHasMore(flag);
                }
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                if (getView() != null) {
                    getView().showData(waitForModels);
                }
            }
        });
    }

    /**
     * Same forwarding again, over the model's getWaitForSendSpecialList.
     */
    public void getWaitForSendSpecialList(int curPage, int pageSize) {
        if (null == model || null == getView()) {
            return;
        }
        model.getWaitForSendSpecialList(curPage, pageSize, new WaitForSendModel.WaitForSendModelInterface() {
            @Override
            public void showState(int state) {
                if (getView() != null) {
                    getView().showState(state);
                }
            }

            @Override
            public void showHasMore(boolean flag) {
                if (getView() != null) {
                    getView().showHasMore(flag);
                }
            }

            @Override
            public void getWaitForList(List<WaitForModel> waitForModels) {
                if (getView() != null) {
                    getView().showData(waitForModels);
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
