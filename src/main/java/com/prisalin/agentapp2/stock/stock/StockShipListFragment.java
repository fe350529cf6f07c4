/*
 * Shows one person's parcels as a selectable list and signs the selected ones out of stock in a
 * batch. loadShips fetches the data through StockRequests.queryOnePersonShipList, and the type
 * argument picks either the shipList or the ysList of the response. Item clicks and the select-all
 * view toggle each order's choice flag. The out button opens a remark dialog, and submitSign then
 * sends every chosen order to signScanShips and handles the result in a Handler callback. Every
 * change to shipList is followed by notifyDataSetChanged and updateCounts, which refresh the
 * adapter, the tab titles of ManyPackagesListActivity and the select-all state. EventBus messages
 * from other screens remove one ship by id or schedule a reload.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean2;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.todelivered.DeliveredStockAdapter;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批量出库单子列表
 */
public class StockShipListFragment extends BaseFragment {

    /**
     * Passed with userId to queryOnePersonShipList; both come from the fragment arguments read in
     * initData.
     */
    private String phone;
    private String userId;
    private int type;                    // 0:展示 shipList 1:展示 ysList

    private SmartRefreshLayout refreshLayout;
   private RecyclerView recyclerView;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private DeliveredStockAdapter adapter;

    /**
     * Created on the first loadShips call and reused for every later request; onDestroy calls
     * cancelCall on it.
     */
    private ResponseCallback2 shipCallback;
    /**
     * The adapter is built from this list in findViewById, and the code only changes it in place
     * and then notifies the adapter, so the field keeps the same instance.
     */
    private List<OrderDetailInfoExp> shipList = new ArrayList<>();
    private RelativeLayout emptyView;
    private TextView topTipView;

    // 全选控件及出库、批处理
    private StockSelectAllView selectAllView;

    /**
     * Called when signScanShips reports signed items. Drops every order whose shipId matches any
     * entry in list. For example, shipList [A, B, C] with list [B] leaves [A, C]. It then
     * refreshes the view and counts and posts the page refresh event.
     */
    private void removeSignedItems(List<SignScanReq.Request.ItemsBean> list) {
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        // The break stops the inner search because order has already been removed.
        for (int i = shipList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp order = shipList.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (order.shipId.equals(list.get(j).getShipId())) {
                    shipList.remove(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateCounts();
        EventBusUtil.postEvent("EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE");
    }

    ;

    /**
     * Removes every order with this shipId, not only the first. It goes backwards so that removals
     * do not skip entries, and a null or empty id changes nothing.
     */
    private void removeShipById(String shipId) {
        if (StringUtils.isEmpty(shipId)) return;

        for (int i = shipList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp order = shipList.get(i);
            if (shipId.equals(order.shipId)) {
                shipList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        updateCounts();
    }

    ;

    /**
     * Drops all orders whose choice flag is set. It is used after a successful outbound and by the
     * batch button, so the list then holds only unselected orders.
     */
    private void removeChosenItems() {
        for (int i = shipList.size() - 1; i >= 0; i--) {
            if (shipList.get(i).choice) {
                shipList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        updateCounts();
    }

    ;

    /**
     * Ends both the refresh and the load-more animation, then shows the empty view if shipList has
     * no items and redraws the list. It runs after every load result, successful or not.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        updateEmptyView();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the orders with choice set. The batch and out buttons use it to refuse an empty
     * selection, and refreshSelectionState uses it for the batch size.
     */
    private int countChosen() {
        int size = 0;
        for (int i = 0; i < shipList.size(); i++) {
            if (shipList.get(i).choice) size++;
        }
        return size;
    }

    private void onItemClick(OrderDetailInfoExp o, int i) {
        toggleItem(o, i);
    }

    /**
     * Dismisses the remark dialog before sending, and the remark typed by the user becomes the
     * sign remark of every chosen item.
     */
    private void onRemarkConfirmed(View dialog, BaseDialogFragment fragment, String remark) {
        fragment.dismissAllowingStateLoss();
        submitSign(remark);
    }

    /**
     * 拼接签收请求的参数，调用签收扫描的接口，执行出库的操作。
     */
    private void submitSign(String remark) {
        // Builds one sign item per chosen order, in list order, copying its ship id, retry flag,
        // idx, arrival time and serial number; all items share the same remark.
        List<SignScanReq.Request.ItemsBean> itemsBeans = new ArrayList<>();
        for (OrderDetailInfoExp obj : shipList) {
            if (obj.choice) {
                SignScanReq.Request.ItemsBean expWarehouseBean = new SignScanReq.Request.ItemsBean();
                expWarehouseBean.setShipId(obj.getShipId());
                expWarehouseBean.setSignRemark(remark);
                expWarehouseBean.setRetryArriveFlag(obj.getRetryArriveFlag());
                expWarehouseBean.setIdx(obj.idx);
                expWarehouseBean.setArriveTime(obj.arriveTime);
                expWarehouseBean.setSerialNum(obj.getSerialNum());
                itemsBeans.add(expWarehouseBean);
            }
        }

        // The Handler runs this callback for each message. A message whose what is 1 carries the
        // server response, and one whose what is 2 carries the list of signed items to remove by
        // id. A null message or null obj is ignored.
        StockRequests.signScanShips(mActivity, itemsBeans, true, false, new Handler(msg -> {
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case 4:
                        SignScanReq bean1 = (SignScanReq) msg.obj;
                        break;
                    case 3:
                        ResponseSimpleBean<CheckOneShipsNewBean2> bean = (ResponseSimpleBean) msg.obj;
                        break;
                    case 1:
                        ResponseSimpleBean<List<List<SignScanResponseBean2>>> outboundResult = (ResponseSimpleBean) msg.obj;
                        handleOutboundResult(outboundResult);
                        break;
                    case 2:
                        List<SignScanReq.Request.ItemsBean> list = (List<SignScanReq.Request.ItemsBean>) msg.obj;
                        removeSignedItems(list);
                        break;
                }
            }
            return false;
        }));
    }

    /**
     * Shows a failure toast and reports entry_fail when the body is null. When result is true and
     * code is 0, it removes the chosen orders and posts the refresh event. When result is true
     * with any other code, nothing is shown. When result is false, it shows the server message or
     * a fallback string.
     */
    private void handleOutboundResult(ResponseSimpleBean<List<List<SignScanResponseBean2>>> response) {
        ResponseSimpleBean.Response<List<List<SignScanResponseBean2>>> body = response.getBody();
        if (body == null) {
            ToastUtils.showToast("出库失败");
            EventReporter.onEvent("entry_fail");
        } else if (body.result) {
            //出库成功
            if (body.code == 0) {
                removeChosenItems();
                ToastUtils.showToast("出库成功");
                EventReporter.onEvent("ex_warehouse_success");
                EventBusUtil.postEvent("EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE");
                EventReporter.onEvent("outgoing_voice", "batch_inventory");
            }
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }
    }

    /**
     * 刷新全选状态
     */
    private void refreshSelectionState() {
        // The chosen > 0 check keeps an empty list from showing as all selected. For example, 3 of
        // 3 chosen marks all selected, while 2 of 3 or 0 of 0 does not.
        int chosen = countChosen();
        selectAllView.setBatchSize(chosen);
        // 如果有一个 item 且所有的 item 都被选中了，那么标记为 选中状态
        if (chosen > 0&&chosen == shipList.size()) {
            selectAllView.setAllSelected(true);
        }else {// 否则就是没有选中
            selectAllView.setAllSelected(false);
        }
    }

    /**
     * 更新列表对应的数量提示
     */
    private void updateCounts() {
        // Pushes this list's size into the tab title that matches type and passes -1 for the other
        // tab. Only a ManyPackagesListActivity host is updated, and a type other than 0 or 1
        // updates no title.
        if (getContext() instanceof ManyPackagesListActivity) {
            ManyPackagesListActivity activity = (ManyPackagesListActivity) getContext();
            switch (type) {
                case 0:
                    activity.updateTabTitles(shipList.size(), -1);
                    break;
                case 1:
                    activity.updateTabTitles(-1, shipList.size());
                    break;
            }
        }
        // 更新全选状态
        refreshSelectionState();
    }

    /**
     * The three argument keys set here are the ones initData reads back.
     */
    public static StockShipListFragment newInstance(String userId, String phone, int type) {
        StockShipListFragment fragment = new StockShipListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_yd_user_id", userId);
        bundle.putString("param_phone", phone);
        bundle.putInt("param_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends in finishRefresh whether the request succeeds, fails or returns a false result. Only a
     * successful response replaces the list; the other two outcomes leave it as it was.
     */
    public void loadShips() {
        if (shipCallback == null) {
            shipCallback = new ResponseCallback2<CheckOneShipsNewReq, ResponseSimpleBean<CheckOneShipsNewBean2>>() {
                @Override
                public void onTrueMsg(CheckOneShipsNewReq request, ResponseSimpleBean<CheckOneShipsNewBean2> bean) {
                    // The list is cleared on success, so each load replaces the items rather than
                    // appending to them.
                    shipList.clear();
                    ResponseSimpleBean.Response<CheckOneShipsNewBean2> body = bean.getBody();
                    if (body != null && body.data != null) {
                        switch (type) {
                            case 0:
                                // Items are copied only when the total is nonzero and the list is
                                // non-empty. Null entries are skipped, and each kept order is
                                // stored as a toClone copy.
                                if (body.data.shipTotal != 0 && body.data.shipList != null && body.data.shipList.size() > 0) {
                                    for (int i = 0; i < body.data.shipList.size(); i++) {
                                        OrderDetailInfoExp order = body.data.shipList.get(i);
                                        if (order != null) {
                                            shipList.add(order.toClone());
                                        }
                                    }
                                }
                                updateCounts();
                                break;
                            case 1:
                                if (body.data.ysTotal != 0 && body.data.ysList != null && body.data.ysList.size() > 0) {
                                    for (int i = 0; i < body.data.ysList.size(); i++) {
                                        OrderDetailInfoExp order = body.data.ysList.get(i);
                                        if (order != null) {
                                            shipList.add(order.toClone());
                                        }
                                    }
                                }
                                updateCounts();
                                break;
                        }
                        // Runs after updateCounts so that the adapter and the empty view reflect
                        // the new list.
                        finishRefresh();
                    } else {
                        finishRefresh();
                    }
                }

                @Override
                public void onErrorMsg(CheckOneShipsNewReq request) {
                    super.onErrorMsg(request);
                    finishRefresh();
                }

                @Override
                public void onFalseMsg(CheckOneShipsNewReq request, ResponseSimpleBean<CheckOneShipsNewBean2> bean) {
                    super.onFalseMsg(request, bean);
                    finishRefresh();
                }

            };
        }
        StockRequests.queryOnePersonShipList(shipCallback, "", phone, userId);
    }

    /**
     * Clearing first means that a failed request then shows the empty view, because the error
     * paths of loadShips do not refill the list.
     */
    public void reloadShips() {
        shipList.clear();
        loadShips();
    }

    /**
     * 更新空列表提示
     */
    private void updateEmptyView() {
        emptyView.setVisibility(shipList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The position argument is not needed, because the whole list is redrawn after flipping the
     * flag and the select-all state is recomputed.
     */
    protected void toggleItem(OrderDetailInfoExp order, int i) {
        order.choice = !order.choice;
        adapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    /**
     * Registers for the EventBus messages handled in onEvent; onDestroy unregisters. type defaults
     * to 0 when the argument is missing.
     */
    @Override
    protected void initData() {
        EventBusUtil.registerSubscriber(this);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        userId = getArguments().getString("param_yd_user_id");
        phone = getArguments().getString("param_phone");
        type = getArguments().getInt("param_type", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_many_packages_list);
    }

    /**
     * The views must be found before setListener attaches listeners to them, and the adapter must
     * exist before reloadShips notifies it.
     */
    @Override
    protected void initView(View parent) {
        findViewById();

        setListener();

        reloadShips();
    }

    /**
     * The top tip is visible only for type 1.
     */
    private void findViewById() {
        topTipView = (TextView) findViewById(R.id.fmpl_top_tip_tv);
        switch (type) {
            case 0:
                topTipView.setVisibility(View.GONE);
                break;
            case 1:
                topTipView.setVisibility(View.VISIBLE);
                break;
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fmpl_srl);
        // With load more disabled, only pull-to-refresh calls loadShips.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) findViewById(R.id.fmpl_rv);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        adapter = new DeliveredStockAdapter(shipList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);

        selectAllView = (StockSelectAllView) findViewById(R.id.select_all_view);
        selectAllView.setBatchConfig(0, R.string.yi_chu, R.string.chu_ku);
    }

    /**
     * Pull-to-refresh calls loadShips rather than reloadShips, so a failed refresh keeps the
     * current items.
     */
    private void setListener() {
        ResultListener refreshListener = new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                loadShips();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener::onResult);

        adapter.setItemActionListener((o, i) -> onItemClick(o, i));

        selectAllView.setListener(new StockSelectAllView.SelectAllListener() {
            @Override
            public void onBatchClick() {
                // The batch button removes the chosen orders from the local list only and sends no
                // request.
                if (countChosen() <= 0) {
                    ToastUtils.showToast(R.string.smm_stock_out_please_choose_operate_ships);
                    return;
                }
                removeChosenItems();
            }

            @Override
            public void onOutClick() {
                // The out button opens the remark dialog only when at least one order is chosen.
                if (countChosen() <= 0) {
                    ToastUtils.showToast(R.string.smm_stock_please_choose_out_ship);
                    return;
                }
                showNotInformDialog();
            }

            @Override
            public void onAllSelectChanged(boolean isSelected) {
                // Select-all sets or clears the flag on every order and then recomputes the batch
                // size and the select-all state.
                for (int i = 0; i < shipList.size(); i++) {
                    shipList.get(i).choice = isSelected;
                }
                adapter.notifyDataSetChanged();
                refreshSelectionState();
            }
        });
    }

    /**
     * Cancels any list request still using the shared callback once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterSubscriber(this);
        if (null != shipCallback) {
            shipCallback.cancelCall();
        }
    }

    /**
     * Runs on the main thread. For the removal events the content is cast to a String and used as
     * a ship id. The update events scroll to the top and reload the list after 500 ms through a
     * main-thread Handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "EVENT_STOCK_JUST_SIGN":
            case "EVENT_STOCK_PROBLEM_RETURNED":
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_PHONE_OUT_WAREHOUSE":
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_STOCK_SEND_TO_SELF":
            case "EVENT_STOCK_SELF_TO_SEND":
                removeShipById((String) event.getContent());
                break;

            case "EVENT_STOCK_SIGN_PHONE_UPDATE":
            case "EVENT_STOCK_REMARK_UPDATE":
                recyclerView.scrollToPosition(0);
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        loadShips();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 500);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reports the batch-outbound click. Cancel only closes the dialog, while OK passes the typed
     * remark on to onRemarkConfirmed, which sends the sign request.
     */
    private void showNotInformDialog() {
        EventReporter.onEvent("click_batch_outgoing_buttoon_of_inventory");
        OutRemarkDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setCancelButton((view, fragment) -> fragment.dismissAllowingStateLoss())
                .setOkButton((view, fragment, remark) -> onRemarkConfirmed(view, fragment, remark))
                .show(mActivity);
    }
}
