/*
 * Declares the contracts for the paged list of problem shipments. The presenter loads pages and
 * submits batch returns. The view receives a first page, appended pages, load-more failures, the
 * end of each refresh and the batch return result.
 */
package com.prisalin.agentapp2.stock.stock.problem;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public class StockProblemContact {
    interface IProblemView extends IView, StockConstant {
        void closeRefresh();

        void refreshDataList(List<ProblemDetailBean> list, int currentPage, int totalCount);

        void showMoreDataList(List<ProblemDetailBean> list, int currentPage, int totalCount);

        void loadMoreFailed();

        void returnAllPieceResult(ResponseSimpleBean<Object> result);

        Context getContext();
    }

    interface IProblemPresenter<V extends IView> extends ISimplePresenter<StockProblemContact.IProblemView>, StockConstant {
        /**
         * Returns whether a request was started. In the shown presenter, a false result means no
         * callbacks follow for that call.
         */
        boolean getDataList(int currentPage, StockFilterBean filterBean);

        void returnAllPiece(List<ProblemDetailBean> list);
    }
}
