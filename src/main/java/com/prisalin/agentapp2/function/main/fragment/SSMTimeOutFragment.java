/*
 * Shows a paged list of timed-out parcel orders in a pull-to-refresh list and lets the user act on
 * the rows: sign out one row, sign out the selected rows as a batch, sign without taking parcels
 * out of stock, send an SMS notice, take a photo, or register a problem. Refresh and load-more
 * both call initData, which asks for page pageNum of size pageSize. mTimeOutTask replaces mList on
 * page 1, appends to it on later pages, and hands it to the adapter. Row selection lives in each
 * row's selected flag, which the batch and no-out paths read. Successful actions either request
 * page 1 again or drop rows from mList locally, and EventBus messages trigger the same reload or
 * removal.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.MultipleRecycleViewAdapter;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.agentapp2.function.main.adapter.SSMTimeOutAdapters;
import com.prisalin.agentapp2.function.main.net.OrderDetailInfos;
import com.prisalin.agentapp2.function.main.net.TimeOutReq;
import com.prisalin.agentapp2.function.main.net.TimeOutRes;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.dialog.problem.StockRegisterProblemDialog;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.StockJustSignDialog;
import com.prisalin.agentapp2.stock.stock.widget.StockUnsupportedListDialog;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Instrumented
public class SSMTimeOutFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView lv_visit_user;
    private SSMTimeOutAdapters adapter;
    /**
     * Host activity, set in onAttach. The layout inflation and the MaterialDialog confirmations
     * both use it.
     */
    private Activity activity;
    /**
     * The row last touched through an item view. It is reassigned on every view click.
     */
    private OrderDetailInfos data;
    private MaterialDialog mDialog;
    private DeliveryListService deliveryService;
    /**
     * Rows currently shown. Page 1 replaces this list and later pages append to it. removeItem,
     * removeAllSelectLists and onDestroy change it in place.
     */
    private List<OrderDetailInfos> mList = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Request items for the last batch sign, built in showEnsureDialog() and emptied by
     * removeAllSelectLists after success.
     */
    private List<SignScanReq.Request.ItemsBean> itemsBeanList;
    private String date;
    private String company;
    /**
     * The selected rows behind itemsBeanList, in the same order. mAllScanTask's success path
     * removes them from mList.
     */
    private List<OrderDetailInfos> orderDetailInfosLists;
    private CheckBox ck_all;

    public static final int TIME_OUT = 101;

    /**
     * One-based page index. Load-more raises it before the request, and the failure handlers lower
     * it again, but never below 1.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every list request. mTimeOutTask compares the returned count with the
     * literal 10, so the two values match.
     */
    private final int pageSize = 10;

    /**
     * Becomes true when the last page came back with at least 10 rows. Refresh, events and
     * successful actions also set it to true.
     */
    private boolean hasMore = true;

    /**
     * These four lists and mToPieceInfoList are emptied in onDestroy. Only mToPieceInfoList's size
     * is read, for the log line in onClick.
     */
    private final List<String> stringList = new ArrayList<>();
    private final List<String> expressList = new ArrayList<>();
    private final List<String> phoneList = new ArrayList<>();
    private final List<String> pickUpCodeList = new ArrayList<>();
    private final List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();

    /**
     * Adapter position of the row whose SMS was last sent.
     */
    private int num;
    private final boolean currentIsShowAll = true;
    /**
     * Rows built by justSign for the no-out sign request. Each call replaces it.
     */
    private List<OrderDetailInfoExp> OrderDetailInfoExpLists;

    @Override
    protected View setContentView() {
        // activity is already set here, because a fragment is attached before its view is created.
        return UIUtils.inflate(activity, R.layout.fragment_ssm_time_out);
    }

    @Override
    protected void init() {
        deliveryService = new DeliveryListService();
        // Reads the stored user once, when the fragment is set up.
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initView(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        lv_visit_user = v.findViewById(R.id.lv_visit_user);
        Button btn_all = v.findViewById(R.id.btn_all);
        Button btn_no_out = v.findViewById(R.id.btn_no_out);
        ck_all = v.findViewById(R.id.ck_all);

        btn_all.setOnClickListener(this);
        btn_no_out.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        lv_visit_user.setLayoutManager(layoutManager);
        // Select-all uses the checkbox's selected state, not its checked state, as the current
        // flag. Example: with ck_all unselected, isSelect is false, so every row is set selected
        // and ck_all becomes selected. Selecting rows one by one does not update ck_all.
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
                boolean isSelect = ck_all.isSelected();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setSelected(!isSelect);
                    adapter.notifyDataSetChanged();
                }


                ck_all.setSelected(!isSelect);
                MethodInfo.onClickEventEnd();
            }
        });

        // The adapter is created after the list's layout manager is set. The two listeners send
        // row and item-view clicks back to this fragment.
        adapter = new SSMTimeOutAdapters(getActivity());
        lv_visit_user.setAdapter(adapter);
        adapter.setOnItemClickListener(mItemClickeListener);
        adapter.setOnViewClickListener(mViewClickeListener);

        // Pull-to-refresh restarts from page 1, so mTimeOutTask replaces mList instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hasMore = false;
                pageNum = 1;
                hasMore = true;
                initData();
                swipeRefreshLayout.finishRefresh();
            }
        });
        // Load-more asks for the next page. If that request fails, mTimeOutTask lowers pageNum
        // back, so the next load-more asks for the same page again.
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                hasMore = true;
                pageNum++;
                initData();
                swipeRefreshLayout.finishLoadMore();
            }
        });
        // Starts the refresh animation, which fires the refresh listener and so loads the first
        // page.
        swipeRefreshLayout.autoRefresh();
    }

    private void initData() {
        // Page number and size are sent as strings, together with the fixed flag "1".
        DeliveryNetManager.getOutTimeList(mTimeOutTask, String.valueOf(pageNum), String.valueOf(pageSize), "1");
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, because the cast fails for any other context. The EventBus
        // registration here is undone in onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
        switch (v.getId()) {
            case R.id.btn_all: // 领取所有
                // Logs the size of mToPieceInfoList before the batch confirmation dialog opens.
                LogUtils.i("arraylist", mToPieceInfoList.size() + "");
                showEnsureDialog();
                break;
            case R.id.btn_no_out: // 免出库签收
                showJustSignDialog();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Row clicks and long clicks do nothing. Returning false from the long click leaves the event
     * unconsumed.
     */
    private final MultipleRecycleViewAdapter.OnItemClickListener mItemClickeListener = new MultipleRecycleViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, BaseViewHolder viewHolder, int position) {
        }

        @Override
        public boolean onItemLongClick(View v, BaseViewHolder viewHolder, int position) {
            return false;
        }
    };

    private final MultipleRecycleViewAdapter.OnViewClickListener mViewClickeListener = new MultipleRecycleViewAdapter.OnViewClickListener() {
        @Override
        public void onViewClick(View view, int position) {
            // The touched row is kept in a field. mScanTask's success handler removes the row
            // whose ship id was sent in the request.
            data = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_send_true:  // 领取
                    showEnsureDialog(data);
                    break;
                case R.id.iv_take:  // 短信
                    // A row without a phone number gets a toast and no request.
                    if (StringUtils.isEmpty(data.getRecePhone())) {
                        UIUtils.showToastSafe("请先添加手机号");
                        return;
                    }
                    num = position;
                    // The notice names this row's parcel, as the manager's one-parcel form does.
                    SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
                    item.setCompany(data.getCompany());
                    item.setShipId(data.getShipId());
                    item.setRecePhone(data.getRecePhone());
                    item.setPickCode(data.getPickCode());
                    item.setArriveTime(data.getArriveTime());
                    item.setIdx(data.getIdx());
                    item.setYdUserId(data.getYdUserId());
                    List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
                    items.add(item);
                    // mSmsTask reloads page 1 when the send succeeds.
                    DeliveryNetManager.sendSmsRequest(mSmsTask, items, "3");
                    break;
                case R.id.iv_phone_out: // 拍照
                    // The photo screen gets the row's ship id, company and sign remark, wrapped in
                    // an OrderDetailInfoExp under "bundle_key_order_info".
                    Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
                    OrderDetailInfoExp infoExp = new OrderDetailInfoExp(data.getShipId(), data.getCompany(), data.signRemark);
                    intent.putExtra("bundle_key_order_info", infoExp);
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_question_piece:  // 问题件
                    showRegisterProblemDialog(data);
                    break;
                case R.id.ck_timeout:  //选择
                    // Toggles this row only. ck_all is left as it is.
                    boolean result = !data.isSelected();
                    adapter.getItem(position).setSelected(result);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Handles list responses for both refresh and load-more. Which of the two applies depends on
     * pageNum when the response arrives.
     */
    private final HttpTask<TimeOutReq, TimeOutRes> mTimeOutTask = new HttpTask<TimeOutReq, TimeOutRes>(activity) {
        @Override
        public void onErrorMsg(TimeOutReq t) {
            super.onErrorMsg(t);
            // Network error: undo the page advance made by load-more. Example: pageNum 3 fails and
            // becomes 2, so the next load-more asks for 3 again.
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFalseMsg(TimeOutReq t, TimeOutRes res) {
            super.onFalseMsg(t, res);
            if (pageNum > 1) pageNum--;
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(TimeOutReq t, TimeOutRes res) {
            // A false result takes the rollback branch below. A missing data body leaves the list
            // unchanged.
            if (res.getBody().isResult()) {
                if (res.getBody().getData() == null) return;

                TimeOutRes.Response.DataBean response = res.getBody().getData();
                if (response == null) return;

                // Example: a page of 10 rows sets hasMore to true, and a page of 7 rows sets it to
                // false.
                hasMore = response.getContent().size() >= 10;
                if (1 == pageNum) {
                    // On page 1, mList becomes the response's own content list, so earlier rows
                    // are dropped.
                    mList = response.getContent();
                } else {
                    mList.addAll(response.getContent());
                }
                adapter.setData(mList);
            } else if (pageNum > 1) {
                pageNum--;
            }
        }
    };


    /**
     * Runs on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.notNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "TimeOut":
                    // "TimeOut" and the batch-return event both reload from page 1.
                    pageNum = 1;
                    hasMore = true;
                    initData();
                    break;
                case "EVENT_STOCK_PROBLEM_RETURNED_BATCH":  // 返件
                    pageNum = 1;
                    hasMore = true;
                    initData();
                    break;
                case "EVENT_STOCK_PROBLEM_UPLOAD":  // 问题件
                    // The problem-upload event carries the ship id as its content. Only the
                    // matching row is removed, and no request is made.
                    String shipId = (String) messageEvent.getContent();
                    removeItem(shipId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 移除指定运单号的数据
     */
    private void removeItem(String shipId) {
        // An empty ship id does nothing. Only the first row with that ship id is removed, so any
        // duplicates stay in the list.
        if (StringUtils.isEmpty(shipId)) return;

        int position = -1;
        final int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (shipId.equals(mList.get(i).getShipId())) {
                position = i;
                break;
            }
        }

        // With no match, position stays -1 and neither the list nor the adapter is touched.
        if (position >= 0) {
            mList.remove(position);
            adapter.setData(mList);
            adapter.notifyDataSetChanged();
            tryShowEmptyView();
        }
    }

    /**
     * Result handler for the single-row sign started from showEnsureDialog(data).
     */
    private final HttpTask<SignScanReq, SignScanRes> mScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq t, SignScanRes res) {
            super.onFalseMsg(t, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq t, SignScanRes res) {
            SignScanRes.Response response = res.getBody();
            if (response != null) {
                // A body code of 603 counts as success, and its message is shown after the success
                // toast.
                if (response.isResult() || response.getCode() == 603) {
                    UIUtils.showToastSafe("操作成功");
                    if (res.getBody().getCode() == 603) {
                        //二次交互提示
                        UIUtils.showToastSafe(res.getBody().getMessage());
                    }
                    pageNum = 1;
                    hasMore = true;
                    // The row is removed locally by the ship id of the request's first item; no
                    // list request is made. The pageNum and hasMore reset only affects the next
                    // load.
                    removeItem(t.getData().getItems().get(0).getShipId());
                } else {
                    UIUtils.showToastSafe(res.getBody().getMessage());
                }
            } else {
                UIUtils.showToastSafe("暂无数据");
            }
        }
    };

    /**
     * Result handler for the batch sign from showEnsureDialog(). On success it removes the rows
     * saved in orderDetailInfosLists.
     */
    private final HttpTask<SignScanReq, SignScanRes> mAllScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq t, SignScanRes res) {
            super.onFalseMsg(t, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq t, SignScanRes res) {
            SignScanRes.Response response = res.getBody();
            if (response != null) {
                // The same rule as mScanTask: a true result or code 603 counts as success.
                if (response.isResult() || response.getCode() == 603) {
                    UIUtils.showToastSafe("操作成功");
                    if (res.getBody().getCode() == 603) {
                        //二次交互提示
                        UIUtils.showToastSafe(res.getBody().getMessage());
                    }
                    pageNum = 1;
                    hasMore = true;
                    removeAllSelectLists();
                } else {
                    UIUtils.showToastSafe(res.getBody().getMessage());
                }
            } else {
                UIUtils.showToastSafe("暂无数据");
            }
        }
    };

    /**
     * Takes the saved selected rows from the front, one at a time, and removes each from mList by
     * indexOf, which uses the rows' equals. The loop stops early if mList runs empty, and the
     * clear calls after it drop any rows left over. Example: 3 rows are saved and mList has 5, so
     * 2 remain. itemsBeanList is emptied too, so it cannot be sent again.
     */
    private void removeAllSelectLists() {
        while (orderDetailInfosLists.size() > 0 && mList.size() > 0) {
            OrderDetailInfos headerInfo = orderDetailInfosLists.remove(0);
            int index = mList.indexOf(headerInfo);
            if (index >= 0) {
                mList.remove(index);
                adapter.setData(mList);
                adapter.notifyDataSetChanged();
            }
        }
        orderDetailInfosLists.clear();
        itemsBeanList.clear();
    }

    private void removeAllSelectList() {
        // Goes through itemsBeanList the same way, looking up each request item in mList. This
        // method does not clear itemsBeanList.
        while (itemsBeanList.size() > 0 && mList.size() > 0) {
            SignScanReq.Request.ItemsBean headerInfo = itemsBeanList.remove(0);
            int index = mList.indexOf(headerInfo);
            if (index >= 0) {
                mList.remove(index);
                adapter.setData(mList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The data parameter hides the field of the same name. The confirm button signs only this row.
     */
    private void showEnsureDialog(OrderDetailInfos data) {
        mDialog = new MaterialDialog(activity);
        mDialog.setTitle("提示");
        mDialog.setMessage(activity.getResources().getString(R.string.tip_ensure_ex_warehouseI));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
                // With a null row, the confirm click returns and the dialog stays open.
                if (data == null) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                mDialog.dismiss();
                // Sends one sign request built from the row's company, pick code, phone and ship
                // id. mScanTask handles the reply.
                SignNetManager.signScanRequest(mScanTask, data.getCompany(), data.getPickCode(), data.getRecePhone(), data.getShipId());
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.show();
    }


    /**
     * Confirmation for the batch sign. The request carries only rows whose selected flag is set.
     */
    private void showEnsureDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
                // The dialog is dismissed first, so it closes even when the checks below reject
                // the click.
                dialog.dismiss();

                // An empty list is rejected here. Rows are filtered by their selected flag
                // below, and a selection with no rows is rejected too.
                if (adapter.getData().size() == 0) {
                    UIUtils.showToastSafe("请选择待派送的运单");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // Each confirmation starts new lists. mAllScanTask's success path later removes
                // the rows saved in orderDetailInfosLists.
                itemsBeanList = new ArrayList<>();
                orderDetailInfosLists = new ArrayList<>();

                List<OrderDetailInfos> orderDetailInfos = adapter.getData();
                for (int i = 0; i < orderDetailInfos.size(); i++) {
                    OrderDetailInfos orderDetailInfo = orderDetailInfos.get(i);
                    // An item is built for every row, but it is added only when the row is
                    // selected.
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    if (orderDetailInfo.isSelected()) {
                        itemsBean.setCompany(orderDetailInfo.getCompany());
                        itemsBean.setShipId(orderDetailInfo.getShipId());
                        itemsBean.setPickCode(orderDetailInfo.getPickCode());
                        itemsBean.setRecePhone(orderDetailInfo.getRecePhone());
                        itemsBeanList.add(itemsBean);
                        orderDetailInfosLists.add(orderDetailInfo);
                    }
                }

                if (itemsBeanList.isEmpty()) {
                    UIUtils.showToastSafe("请选择待派送的运单");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // Sends every selected item in one request.
                SignNetManager.signScanRequest(mAllScanTask, itemsBeanList);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMTimeOutFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in onAttach.
        EventBus.getDefault().unregister(this);

        if (mList != null) mList.clear();
        if (stringList != null) stringList.clear();
        if (expressList != null) expressList.clear();
        if (phoneList != null) phoneList.clear();
        if (pickUpCodeList != null) pickUpCodeList.clear();
        if (mToPieceInfoList != null) mToPieceInfoList.clear();
        deliveryService = null;
        super.onDestroy();
    }

    /**
     * Result handler for the single-row SMS sent from the row's SMS button.
     */
    private final HttpTask<SendMsgReq, SendMsgRes> mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(activity) {
        @Override
        public void onFalseMsg(SendMsgReq t, SendMsgRes res) {
            super.onFalseMsg(t, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq t, SendMsgRes res) {
            SendMsgRes.SendMsgResponse response = res.getBody();
            if (response == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }

            // When the helper returns true for the body code, it has handled the reply and nothing
            // else is shown.
            if (CommonDialogUtils.showMsgRechargeDialog(res.getBody().getCode(), mContext)) {
                return;
            }

            if (res.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                // A sent SMS reloads the list from page 1.
                pageNum = 1;
                hasMore = true;
                initData();
            } else {
                UIUtils.showToastSafe("发送失败");
            }
        }
    };

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // ck_all is null until initView has run. Hiding the fragment clears select-all and every
        // row's selected flag.
        if (ck_all != null) {
            ck_all.setChecked(false);
            ck_all.setSelected(false);
            for (OrderDetailInfos info : adapter.getData()) {
                info.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 签收请求.
     */
    private void justSign() {
        // An empty list or a selection with no rows is rejected. The request carries the rows whose
        // selected flag is set.
        if (adapter.getData().size() == 0) {
            UIUtils.showToastSafe("请选择待派送的运单");
            return;
        }
        OrderDetailInfoExpLists = new ArrayList<>();
        List<OrderDetailInfos> orderDetailInfos = adapter.getData();
        for (int i = 0; i < orderDetailInfos.size(); i++) {
            OrderDetailInfos orderDetailInfo = orderDetailInfos.get(i);
            OrderDetailInfoExp orderDetailInfoExp = new OrderDetailInfoExp();
            if (orderDetailInfo.isSelected()) {
                orderDetailInfoExp.setCompany(orderDetailInfo.getCompany());
                orderDetailInfoExp.setPickCode(orderDetailInfo.getPickCode());
                orderDetailInfoExp.setRecePhone(orderDetailInfo.getRecePhone());
                orderDetailInfoExp.setShipId(orderDetailInfo.getShipId());
                orderDetailInfoExp.setYdUserId(orderDetailInfo.getYdUserId());
                OrderDetailInfoExpLists.add(orderDetailInfoExp);
            }
        }
        if (OrderDetailInfoExpLists.isEmpty()) {
            UIUtils.showToastSafe("请选择待派送的运单");
            return;
        }

        // The inline task shows the failure message, and it passes a successful reply to
        // justSignResult.
        StockManager.justSign(new HttpTask<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mContext) {
            @Override
            public void onFalseMsg(StockJustSignReq t, ResponseSimpleBean<SignResultBean> requestBean) {
                super.onFalseMsg(t, requestBean);
                UIUtils.showToastSafe(requestBean.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq t, ResponseSimpleBean<SignResultBean> requestBean) {
                justSignResult(requestBean);
            }
        }, OrderDetailInfoExpLists);

    }


    /**
     * Code 0 means every row was signed, and the list reloads from page 1. Any other code first
     * goes to the recharge check. Code 203 opens the list of rows that could not be signed. Both
     * non-zero paths show the server message if it has one.
     */
    private void justSignResult(ResponseSimpleBean<SignResultBean> responseBean) {
        ResponseSimpleBean.Response<SignResultBean> response = responseBean.getBody();
        if (response == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }

        // The rows are not removed locally; the reload from page 1 replaces mList instead.
        if (response.code == 0) {           // 签收全部成功
            ToastUtils.show(R.string.stock_just_sign_success);
            pageNum = 1;
            hasMore = true;
            initData();

        } else {      // 签收失败
            if (CommonDialogUtils.showMsgRechargeDialog(response.code, mContext)) {
                return;
            }

            if (response.code == 203) {     // 签收部分成功，部分失败
                showUnsupportedSignListDialog(response.data);

                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }

            } else {
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
            }
        }
    }

    /**
     * 展示免出库签失败列表.
     */
    private void showUnsupportedSignListDialog(SignResultBean unsupportedList) {
        // A null or empty result opens no dialog.
        if (unsupportedList == null || unsupportedList.isEmpty()) return;

        StockUnsupportedListDialog.newBuilder().setSignResultBean(unsupportedList)
                .show(mContext);
    }

    /**
     * 注册问题件.
     */
    private void showRegisterProblemDialog(OrderDetailInfos data) {
        // The problem dialog needs a FragmentActivity context. With any other context, nothing is
        // shown.
        if (!(mContext instanceof FragmentActivity)) return;

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", data.getCompany());
        bundle.putString("bundle_key_ship_id", data.getShipId());
        StockRegisterProblemDialog.tryShow(bundle, mContext);
    }

    /**
     * 弹出签收dialog.
     */
    private void showJustSignDialog() {
        // justSign runs from the dialog's event callback, so the request is sent only after the
        // user acts in the dialog.
        StockJustSignDialog.newBuilder().setOnEventListener(((view, dialog) -> justSign())).show(mContext);
    }

    /**
     * 弹出返件dialog.
     */
    private void showReturnPieceDialog(OrderDetailInfos data) {
        // Cancel just closes the dialog. Confirm closes it first and then sends the return request
        // for this row.
        CommonDialog.newBuilder().setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton((view, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton((view, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                    returnPiece(data);
                }).show(mContext);
    }

    /**
     * 返件.
     */
    private void returnPiece(OrderDetailInfos data) {
        // Sends a single-row list with the row's ship id, company and bad code and description.
        List<BackProblemExpressReq.Request.DataBean> problems = new ArrayList<>();
        BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
        dataBean.setShipId(data.getShipId());
        dataBean.setCompany(data.getCompany());
        dataBean.setBadTypeCode(data.getBadCode());
        dataBean.setBadShipDesc(data.getBadDesc());
        problems.add(dataBean);

        StockManager.allBackProblemExpress(new HttpTask<BackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(BackProblemExpressReq t, ResponseSimpleBean<Object> responseBean) {
                // On success, initData asks for the current pageNum. pageNum is not reset to 1
                // here.
                initData();
            }
        }, problems);
    }

    /**
     * A missing body or a false result shows the server message, or the generic failure string if
     * the message is empty. On success the message is shown and the list is requested again.
     */
    private void returnPieceResult(OrderDetailInfos data, ResponseSimpleBean<Object> responseBean) {
        ResponseSimpleBean.Response<Object> response = responseBean.getBody();
        if (response == null) {
            UIUtils.showToastSafe(R.string.smm_stock_result_false);
            return;
        }

        if (!response.result) {
            UIUtils.showToastSafe(StringUtils.isEmpty(response.message) ?
                    StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            return;
        }

        UIUtils.showToastSafe("" + response.message);
        initData();
    }

    /**
     * Has an empty body. removeItem calls it after each removal.
     */
    private void tryShowEmptyView() {
    }
}
