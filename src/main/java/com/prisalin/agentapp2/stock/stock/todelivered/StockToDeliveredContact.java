/*
 * Declares the contracts between the to-be-delivered list view and its presenter: the presenter
 * fetches orders by type, status and a times string, and the view receives order pages with a
 * start index and total count.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

/**
 * Holder for the two package-private interfaces; it has no members of its own.
 */
public class StockToDeliveredContact {
    interface IToDeliveredView extends IView, StockConstant {
        void closeRefresh();

        /**
         * Receives a page of orders together with its start index and the total count.
         */
        void showMoreOrderList(List<OrderDetailInfoExp> sendingOrder, int startIndex, int totalCount);


        void refreshOrderList(List<OrderDetailInfoExp> sendingOrder, int startIndex, int totalCount);


        Context getContext();

        void loadMoreFailed();
    }


    interface IToDeliveredPresenter<V extends IView> extends ISimplePresenter<IToDeliveredView>, StockConstant {

        boolean getOrderList(int type, String status, String times);

    }
}
