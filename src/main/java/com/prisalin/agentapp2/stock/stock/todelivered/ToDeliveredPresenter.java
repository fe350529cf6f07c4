/*
 * Loads pages of orders waiting to be delivered and hands them to a view that is held only by a
 * weak reference. setState must give a non-empty state before getOrderList will send a request.
 * Each request goes through StockManager.getDeliveryList with a fixed page size. Every answer
 * closes the view's refresh. A successful page 1 replaces the list, while later pages are
 * appended.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean2;
import com.prisalin.agentapp2.stock.bean.req.StockDeliveryReq;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.lang.ref.WeakReference;

public class ToDeliveredPresenter implements StockToDeliveredContact.IToDeliveredPresenter<StockToDeliveredContact.IToDeliveredView> {
  /**
   * Null until registerView and again after onDestroy, and the target may also be collected, so
   * each callback checks both the reference and get().
   */
  private WeakReference<StockToDeliveredContact.IToDeliveredView> view;
  private String state;

  @Override
  public void onDestroy() {
    if (null != view) {
      view.clear();
    }
    view = null;
  }

  public ToDeliveredPresenter setState(String state) {
    this.state = state;
    return this;
  }

  @Override
  public boolean getOrderList(final int page, String startDate, String endDate) {
    // Returns false and sends nothing for a page below 1 or an empty state; true only means a
    // request was started.
    if (page > 0 && !StringUtils.isEmpty(state)) {
      getOrderListData(page, startDate, endDate);
      return true;
    }
    return false;
  }

  /**
   * 分页获取待出库订单列表
   */
  private void getOrderListData(final int page, String startDate, String endDate) {

    // Page and size go to the request as strings, so page 3 becomes "3" and "20".
    final int pageSize = 20;
    StockManager.getDeliveryList(new HttpTask<StockDeliveryReq, ResponseSimpleBean<SimpleListBean2<OrderDetailInfoExp>>>() {
      @Override
      public void onFalseMsg(StockDeliveryReq req, ResponseSimpleBean<SimpleListBean2<OrderDetailInfoExp>> errorResponse) {
        super.onFalseMsg(req, errorResponse);
        if (null != view && null != view.get()) {
          // A failed first page only closes the refresh; only later pages also report
          // loadMoreFailed.
          if (page > 1) {
            view.get().loadMoreFailed();
          }
          view.get().closeRefresh();
        }
      }

      @Override
      public void onTrueMsg(StockDeliveryReq req, ResponseSimpleBean<SimpleListBean2<OrderDetailInfoExp>> response) {
        if (null == view || null == view.get()) {
          return;
        }
        if (null != response.getBody() && null != response.getBody().data) {
          SimpleListBean2<OrderDetailInfoExp> body = response.getBody().data;
          // refreshOrderList is used whenever page is 1, so the first page replaces the list.
          // Later pages are appended.
          int totalRecord = body.total;
          if (page == 1) {
            view.get().refreshOrderList(body.rows, page, totalRecord);
          } else {
            view.get().showMoreOrderList(body.rows, page, totalRecord);
          }
        }
        view.get().closeRefresh();
      }
    }, state, page + "", pageSize + "", startDate, endDate);

  }

  @Override
  public StockToDeliveredContact.IToDeliveredView getView() {
    return null == view ? null : view.get();
  }

  @Override
  public ToDeliveredPresenter registerView(StockToDeliveredContact.IToDeliveredView pView) {
    if (null != view) {
      // Registering the same view again does nothing; a different view replaces the old reference.
      if (view.get() == pView) {
        return this;
      }
      view.clear();
    }
    view = new WeakReference<StockToDeliveredContact.IToDeliveredView>(pView);
    return this;
  }
}
