/*
 * Pairs a presenter and a view for a paged list of send orders: the presenter loads a page
 * filtered by a StockFilterBean, and the view shows it as a fresh first page or as appended data,
 * each with the page number and total.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;

import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public class SendListContact {

    public interface ISendListPresenter extends ISimplePresenter<ISendListView> {


        void getSendListData(int pageNum, StockFilterBean dateScreen);

        <T extends ISendListPresenter> T initType(int type);
    }

    public interface ISendListView extends IView {


        void showRefreshData(List<SendOrderBean> data, int page, int total);

        void closeRefresh();

        void showMoreData(List<SendOrderBean> data, int page, int total);

        Context getContext();

        /**
         * Called when a next-page request fails, separate from closeRefresh, so the view can reset
         * its load-more state.
         */
        void loadMoreFailed();
    }
}
