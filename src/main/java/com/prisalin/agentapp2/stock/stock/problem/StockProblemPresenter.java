/*
 * Loads problem shipments page by page for one view and submits batch returns, reporting back
 * through a weakly held view. registerView and setState must both be called before getDataList
 * starts anything. Each query asks for 20 rows. Callbacks check the weak reference first, so a
 * destroyed or collected view simply gets nothing. Page 1 replaces the view's list, later pages
 * append, and each finished load then calls closeRefresh.
 */
package com.prisalin.agentapp2.stock.stock.problem;

import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean2;
import com.prisalin.agentapp2.stock.bean.req.StockQueryProblemListReq;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StockProblemPresenter implements StockProblemContact.IProblemPresenter<StockProblemContact.IProblemView> {
    /**
     * Only its emptiness is checked, as a gate in getDataList; status is what each query actually
     * sends.
     */
    private String state;
    private int status;
    /**
     * Held weakly so pending network callbacks do not keep the view alive; null before
     * registerView and after onDestroy.
     */
    private WeakReference<StockProblemContact.IProblemView> view;

    private void getDataListData(final int currentPage, StockFilterBean filterBean) {
        StockManager.queryProblemShipList(new HttpTask<StockQueryProblemListReq, ResponseSimpleBean<SimpleListBean2<ProblemDetailBean>>>() {
            @Override
            public void onErrorMsg(StockQueryProblemListReq req) {
                super.onErrorMsg(req);
                if (view == null || view.get() == null) {
                    return;
                }
                // Only load-more requests (page 2 and up) report failure to the adapter; a failed
                // first page just stops the spinner.
                if (currentPage > 1) {
                    view.get().loadMoreFailed();
                }
                view.get().closeRefresh();
            }

            @Override
            public void onFalseMsg(StockQueryProblemListReq req, ResponseSimpleBean<SimpleListBean2<ProblemDetailBean>> result) {
                super.onFalseMsg(req, result);
                if (view == null || view.get() == null) {
                    return;
                }
                if (currentPage > 1) {
                    view.get().loadMoreFailed();
                }
                view.get().closeRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryProblemListReq req, ResponseSimpleBean<SimpleListBean2<ProblemDetailBean>> result) {
                if (view == null || view.get() == null) {
                    return;
                }
                // A success without a body or data leaves the list untouched but still closes the
                // refresh below.
                if (result.getBody() != null && result.getBody().data != null) {
                    SimpleListBean2<ProblemDetailBean> simpleListBean = result.getBody().data;
                    // Copies the list-level time onto every row so each bean carries it when
                    // handed to the view.
                    for (ProblemDetailBean bean : simpleListBean.rows) {
                        bean.time = simpleListBean.time;
                    }
                    int totalCount = simpleListBean.total;
                    // Page 1 replaces the view's data; any later page, e.g. page 3, is appended
                    // with the same total count.
                    if (currentPage == 1) {
                        view.get().refreshDataList(simpleListBean.rows, currentPage, totalCount);
                    } else {
                        view.get().showMoreDataList(simpleListBean.rows, currentPage, totalCount);
                    }
                }
                view.get().closeRefresh();
            }
        }, currentPage, 20, status, filterBean);
    }

    private void returnAllPieceResult(ResponseSimpleBean<Object> result) {
        if (view != null && view.get() != null) {
            view.get().returnAllPieceResult(result);
        }
    }

    @Override
    public boolean getDataList(int currentPage, StockFilterBean filterBean) {
        // Page 0, negative pages or an unset state return false with no request, so no
        // closeRefresh follows.
        if (currentPage > 0 && !StringUtils.isEmpty(state)) {
            getDataListData(currentPage, filterBean);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view.clear();
        }
        view = null;
    }

    @Override
    public void returnAllPiece(List<ProblemDetailBean> watis) {
        // Maps each item to a request entry, turning the numeric bad type code and id into
        // strings; an empty input still calls allBackProblemExpress with an empty list.
        List<BackProblemExpressReq.Request.DataBean> allList = new ArrayList<>();
        for (ProblemDetailBean bean : watis) {
            BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
            dataBean.setShipId(bean.shipId);
            dataBean.setCompany(bean.company);
            dataBean.setBadTypeCode(String.valueOf(bean.badTypeCode));
            dataBean.setBadTypeId(String.valueOf(bean.badTypeId));
            dataBean.setBadShipDesc(bean.desc);
            allList.add(dataBean);
        }
        StockManager.allBackProblemExpress(new HttpTask<BackProblemExpressReq, ResponseSimpleBean<Object>>(
                view.get().getContext()) {
            @Override
            public void onTrueMsg(BackProblemExpressReq req, ResponseSimpleBean<Object> result) {
                returnAllPieceResult(result);
            }
        }, allList);
    }

    public StockProblemPresenter setState(String state, int status) {
        this.state = state;
        this.status = status;
        return this;
    }

    @Override
    public StockProblemContact.IProblemView getView() {
        return view == null ? null : view.get();
    }

    @Override
    public StockProblemPresenter registerView(StockProblemContact.IProblemView view) {
        // Registering the same view again is a no-op; a different view replaces the old reference
        // after clearing it.
        if (this.view != null && this.view.get() == view) {
            return this;
        }
        if (this.view != null) {
            this.view.clear();
        }
        this.view = new WeakReference<>(view);
        return this;
    }
}
