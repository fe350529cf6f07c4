/*
 * A vertical list of waybill pieces waiting to leave the warehouse, where each row can be
 * photographed, deleted or taken out. Taking out runs two server calls in order: a sign-scan
 * check, then the sign-scan itself only if the check is true and carries data. On success the row
 * is removed and an out-of-warehouse event is posted with the waybill number. A detached flag,
 * kept from window attach and detach, lets late replies skip toasts, and an owner listener hears
 * about removals, refresh requests and an empty list.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.common.ui.view.SlideRecyclerViewInCardView;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class EditPieceListView extends SlideRecyclerViewInCardView {
    private final Context context;
    private OutEditAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter at construction; removeAt edits it directly and then notifies the
     * adapter, so indexes here are adapter positions.
     */
    private final List<OrderDetailInfoExp> items = new ArrayList<>();

    private OnPieceListListener listener;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; reply handlers check it
     * before showing toasts.
     */
    private boolean detached = false;

    public EditPieceListView(Context context) {
        this(context, null);
    }

    public EditPieceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPieceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }

    private void initView() {
        adapter = new OutEditAdapter(items);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        //添加间隔线
        int padding = ClipboardUtils.dpToPx(context, 8.0F);
        addItemDecoration(new ColorDividerItemDecoration(OrientationHelper.VERTICAL, Color.TRANSPARENT, padding, true));
    }

    private void bindListeners() {
        adapter.setListener(new OutEditAdapter.OutEditListener() {
            @Override
            public void onTakeOutClick(int position, OrderDetailInfoExp item) {
                EventReporter.onEvent("click_photo_outgoing_buttoon_of_inventory");
                Intent intent = new Intent(context, StockTakePhotoOutActivity.class);
                intent.putExtra("bundle_key_order_info", item);
                context.startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position, OrderDetailInfoExp item) {
                // Deletion is local only: the row leaves the list and no server call is made.
                removeAt(position);
            }

            @Override
            public void onOutClick(int position, OrderDetailInfoExp item) {
                checkSignEntry(item);
            }
        });

        // Load-more and reload both reach the owner through onRefresh.
        adapter.setLoadMoreListener(() -> notifyRefresh());
        adapter.setReloadListener(() -> notifyReset());
    }

    /**
     * 出库校验
     */
    private void checkSignEntry(final OrderDetailInfoExp order) {
        // A server error or false reply reports entry_fail and closes the loading dialog; a true
        // reply goes to handleCheckResult, which decides whether the sign flow starts.
        ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>> apiCallback = new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanCheckReq reqBean) {
                super.onErrorMsg(reqBean);
                EventReporter.onEvent("entry_fail");
                dismissLoading();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq reqBean, ResponseSimpleBean<SignScanCheckResBean> responseBean) {
                super.onFalseMsg(reqBean, responseBean);
                ToastUtils.showToast(responseBean.getMsg());
                EventReporter.onEvent("entry_fail");
                if (!detached) dismissLoading();
            }

            @Override
            public void onTrueMsg(SignScanCheckReq reqBean, ResponseSimpleBean<SignScanCheckResBean> result) {
                handleCheckResult(order, result);
            }
        };
        // The company is normalized through formatCompany before the check; the waybill number is
        // sent as stored.
        StockRequests.checkSignShip(apiCallback, StringUtils.formatCompany(order.getCompany()), order.getShipId());
    }

    private void notifyRefresh() {
        if (listener != null) listener.onRefresh();
    }

    private void notifyReset() {
        if (listener != null) listener.onRefresh();
    }

    /**
     * A page of 20 or more items keeps load-more enabled; for example, 20 items enables it and 19
     * ends paging.
     */
    public void setPagedData(List<OrderDetailInfoExp> datas) {
        adapter.addLoadMoreData(datas.size() >= 20, datas);
    }

    /**
     * Replaces the list with a first page, scrolls back to the top and applies the same 20-item
     * rule; an empty list reports onEmpty. It returns this so calls can be chained.
     */
    public EditPieceListView replaceData(List<OrderDetailInfoExp> datas) {
        adapter.replaceData(datas);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(items.size(), datas.size() >= 20);
        if (items.isEmpty()) notifyEmpty();
        return this;
    }

    /**
     * Checks the reply in order: a missing body, a false result, then a true result without data
     * each show a toast, close the dialog and stop. Only a true result with data reaches the sign
     * flow, and nothing is done once detached.
     */
    private void handleCheckResult(OrderDetailInfoExp order, ResponseSimpleBean<SignScanCheckResBean> body) {
        if (detached) return;
        ResponseSimpleBean.Response<SignScanCheckResBean> response = body.getBody();
        if (null == response) {
            ToastUtils.showToast("暂无数据");
            EventReporter.onEvent("entry_fail");
            dismissLoading();
            return;
        }

        if (!response.result) {
            // Codes 104, -7 and -8 only choose which event is reported; every false result shows
            // the server message, or the default string when that message is empty.
            if (response.code == 104) {
                EventReporter.onEvent("not_go_to");
            } else if (response.code == -7) {
                //该运单已经出库
                EventReporter.onEvent("has_out_of");
            } else if (response.code == -8) {
                //该运单已经出库
                EventReporter.onEvent("has_out_of");
            } else {
                EventReporter.onEvent("entry_fail");
            }
            ToastUtils.showToast(StringUtils.isEmpty(response.message) ?
                    StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            dismissLoading();
            return;
        }

        SignScanCheckResBean bean = response.data;
        //注意，校验结果result 为true的时候，data可能为空。此时提示message即可, 不能操作data
        if (null == bean) {
            ToastUtils.showToast(StringUtils.isEmpty(response.message) ?
                    StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            dismissLoading();
            return;
        }

        // For code 32 a toast shows the special-item payment total, and the sign flow then
        // continues as usual.
        if (response.code == 32) {
            ToastUtils.showToast("德邦特殊件!¥" + bean.dbSpecial.totalPayment);
        }

        startSignFlow(order, bean);
    }

    /**
    * 出库
    */
    private void startSignFlow(final OrderDetailInfoExp order, SignScanCheckResBean checkResult) {
        // new Handler(callback) binds to the calling thread's Looper, so the sign-scan results
        // arrive as messages on the thread that started the flow.
        StockRequests.signScanShip(getContext(), order.getRetryArriveFlag(), checkResult.company, "",
                checkResult.recePhone, order.getShipId(), checkResult.ydUserId, order.signRemark, order.getIdx(), order.getArriveTime(), order.getSerialNum(), true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Messages with no payload are ignored. what 1 goes to handleOutResult, 3
                        // shows the reply message and 4 reports failure; any other value is
                        // ignored. Returning false lets the Handler's own handleMessage run as
                        // well.
                        if (null == msg || null == msg.obj) return false;

                        switch (msg.what) {
                            case 4:
                            {
                                SignScanReq req = (SignScanReq) msg.obj;
                                EventReporter.onEvent("entry_fail");
                                if (!detached) dismissLoading();
                                break;
                            }
                            case 3:
                            {
                                ResponseSimpleBean<List<SignScanResponseBean2>> bean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                ToastUtils.showToast(StringUtils.isEmpty(bean.getMsg()) ? "数据错误" : bean.getMsg());
                                EventReporter.onEvent("entry_fail");
                                if (!detached) dismissLoading();
                                break;
                            }
                            case 1:
                            {
                                ResponseSimpleBean<List<SignScanResponseBean2>> bean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                handleOutResult(order, checkResult.company, checkResult.recePhone, checkResult.ydUserId, bean);
                                break;
                            }
                        }

                        return false;
                    }
                })
        );
    }

    private void handleOutResult(OrderDetailInfoExp order, String company, String recePhone,
                                 String ydUserId, ResponseSimpleBean<List<SignScanResponseBean2>> result) {
        // A true result or code 603 counts as success. When detached, a success still removes the
        // row and posts the event, but no toast or dialog work is done.
        ResponseSimpleBean.Response<List<SignScanResponseBean2>> body = result.getBody();
        if (detached) {
            if (null != body && (body.result || body.code == 603)) {
                EventReporter.onEvent("ex_warehouse_success");
                onOutSuccess(order);
            }
            return;
        }
        if (null == body) {
            ToastUtils.showToast(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            dismissLoading();
            return;
        }

        if (body.result || body.code == 603) {
            if (body.result) {
                ToastUtils.showToast(R.string.smm_stock_out_warehouse_success);
            } else {
                // Code 603 without a true result shows the server's message instead of the success
                // string.
                ToastUtils.showToast(result.getBody().message);
            }
            EventReporter.onEvent("ex_warehouse_success");
            onOutSuccess(order);
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(body.message) ?
                    StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }

        // Reached on every attached path that has a body, whether it succeeded or failed.
        dismissLoading();
    }

    private void onOutSuccess(OrderDetailInfoExp order) {
        // indexOf matches by OrderDetailInfoExp.equals, and an item that is already gone is
        // skipped.
        removeItem(order);
        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", order.shipId);
    }

    public boolean isListEmpty() {
        return items.isEmpty();
    }

    public void attachAdapter() {
        adapter.showReloadView(this);
    }

    private void removeItem(OrderDetailInfoExp item) {
        int index = items.indexOf(item);
        if (index >= 0) removeAt(index);
    }

    /**
     * Removes from the list before notifying, then rebinds every row after index so their
     * positions stay current. When the last row goes, the owner hears onEmpty before
     * onItemRemoved.
     */
    private void removeAt(int index) {
        items.remove(index);
        adapter.notifyItemRemoved(index);
        adapter.notifyItemRangeChanged(index, adapter.getItemCount() - index);
        if (items.isEmpty()) notifyEmpty();
        notifyItemRemoved(index);
    }

    /**
     * Removes only the first row whose shipId matches; a null or empty shipId does nothing.
     */
    public void removeByShipId(String shipId) {
        if (StringUtils.isEmpty(shipId)) return;

        if (null == items) return;

        String _shipId = null;
        for (int index = 0; index < items.size(); index++) {
            _shipId = items.get(index).shipId;
            if (shipId.equals(_shipId)) {
                removeAt(index);
                break;
            }
        }
    }

    private void notifyItemRemoved(int position) {
        if (listener != null) {
            listener.onItemRemoved(position);
        }
    }

    public EditPieceListView setListener(OnPieceListListener listener) {
        this.listener = listener;
        return this;
    }

    private void notifyEmpty() {
        if (listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before the dialog is closed, so handlers that run afterwards see the view as
        // detached.
        detached = true;
        dismissLoading();
        super.onDetachedFromWindow();
    }

    private void dismissLoading() {
        LoadingDialog.dismissCurrent();
    }


    /**
     * Owner callbacks: a row left at a position, more data or a reload is wanted, or the list
     * became empty.
     */
    public interface OnPieceListListener {
        void onItemRemoved(int position);
        void onRefresh();
        void onEmpty();
    }
}
