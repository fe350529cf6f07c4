/*
 * Shows a paged list of waybills waiting for delivery, fetched with the status shipment_sending,
 * and lets the user tick rows and sign them in one batch request. Paging state (pageNum, hasMore)
 * is advanced by onLoadMore and pull-to-refresh and sent through initData. The callbacks in
 * mDeliveryTask then replace or extend mList and hand it to the adapter. Ticked rows are mirrored
 * in four parallel lists plus a ToPieceInfo list; the confirm dialog turns the parallel lists into
 * items for mScanTask, whose success reloads page 1. A toggle button swaps between the full list
 * and a local filter of moved waybills, and EventBus messages announce totals and trigger reloads.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.DeliveryModel;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.adapter.NotSendAdapter;
import com.prisalin.agentapp2.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp2.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 *
 * 应派件类
 *
 */
@Instrumented
public class NotSendFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    /**
     * Host activity, set in onAttach and used as the context for views, dialogs and intents.
     */
    private Activity activity;

    private LoadMoreListView lv_no_send;
    private NotSendAdapter adapter;
    /**
     * Rows on screen. A page-1 response replaces it with the server's list, later pages extend it,
     * and the moved-only filter overwrites it in place.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    private Button btn_has_moved;
    private SwipeRefreshLayout swipeRefreshLayout;

    // 下拉刷新的页码
    private int pageNum = 1;
    // 每页显示的条目数
    private int pageSize = 10;
    // 是否还有更多项
    private boolean hasMore = true;

    private String company;
    private String date;

    /**
     * Selections held as parallel lists: index i of stringList, expressList, phoneList and
     * pickUpCodeList (ship id, company, receiver phone, pick-up code) describes one row. Every add
     * and remove must therefore touch all four at the same index.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    /**
     * Also holds one entry per selection; its size alone decides whether the confirm dialog sends
     * a request.
     */
    private List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();
    private CheckBox ck_all;
    private DeliveryListService deliveryService;// 派件记录数据库操作
    /**
     * True while the full server list is shown, false after the moved-only filter; it stops paging
     * in onLoadMore and picks the toggle button's label.
     */
    private boolean currentIsShowAll = true;

    /**
     * Request code matched in onActivityResult to drop a signed row from the list.
     */
    public static final int SIGN_NO_SEND = 101;
    private UserInfo userInfo;
    @Override
    protected void init() {
        deliveryService = new DeliveryListService();
        userInfo = SPManager.getUser();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_send);
    }

    /**
     * 点击全部或选中
     */
    private void addToPieceInfoList(int position) {
        // Copies the adapter row at position into a ToPieceInfo, mapping sign time to scanTime and
        // create time to uploadTime, and appends it.
        ToPieceInfo toPieceInfo = new ToPieceInfo();
        toPieceInfo.no = StringUtils.checkString(adapter.getItem(position).getShipId());
        toPieceInfo.company = StringUtils.checkString(adapter.getItem(position).getCompany());
        toPieceInfo.scanTime = StringUtils.checkString(adapter.getItem(position).getSignTime());
        toPieceInfo.uploadTime = StringUtils.checkString(adapter.getItem(position).getCreateTime());
        mToPieceInfoList.add(toPieceInfo);
    }

    @Override
    protected void initView(View v) {
        /*已移库 or 应派件*/
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        lv_no_send = (LoadMoreListView) v.findViewById(R.id.lv_no_send);
        btn_has_moved = v.findViewById(R.id.btn_has_moved);
        btn_has_moved.setOnClickListener(this);

        // The label names the view the button switches to: 已移库 while all waybills are shown, 全部运单
        // while only moved ones are.
        if (currentIsShowAll) {
            btn_has_moved.setText("已移库");
        } else {
            btn_has_moved.setText("全部运单");
        }
        /*已移库 or 应派件*/

        Button btn_all = (Button) v.findViewById(R.id.btn_all);
        ck_all = (CheckBox) v.findViewById(R.id.ck_all);
        btn_all.setOnClickListener(this);

        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NotSendFragment.class);
                // isChecked already holds the state after this click. Checking rebuilds every
                // selection list from all rows the adapter holds, which are only the pages loaded
                // so far; unchecking empties them.
                if (ck_all.isChecked()) {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        stringList.add(adapter.getItem(i).getShipId());
                        expressList.add(adapter.getItem(i).getCompany());
                        phoneList.add(adapter.getItem(i).getRecePhone());
                        pickUpCodeList.add(adapter.getItem(i).getPickCode());
                        addToPieceInfoList(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                isAll();
                MethodInfo.onClickEventEnd();
            }
        });

        // The listener set here is the only path that adds or removes single-row selections.
        adapter = new NotSendAdapter(activity, NotSendFragment.this);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_no_send.setAdapter(adapter);
    }

    /**
     * 列表条目点击进入详情
     */
    private void initItemOnclick() {
        lv_no_send.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, NotSendFragment.class);
                // When the conversion returns null, no detail screen opens.
                DeliveryInfo info = DeliveryListService.convertNetDataToInfo(adapter.getItem(position));
                if (info != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);
                    startActivity(intent);
                }
                MethodInfo.onItemClickEnd();
            }
        });
    }

    private void isAll() {
        // Select-all is checked when the selection count equals the row count, e.g. 10 of 10; with
        // no rows and no selections, 0 equals 0, so it is checked as well.
        if (stringList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void load() {
        // Restarts paging from the first page and re-enables load-more before requesting.
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // initRefreshLayout uses lv_no_send and swipeRefreshLayout, so initView must already have
        // run.
        initRefreshLayout();
    }

    /**
     * 设置一般的下拉进度显示颜色
     */
    private void initRefreshLayout() {
        lv_no_send.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);

        // Pull distance in pixels needed to start a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(100);

        // 设置下拉背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));

        // 设置下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the request, so stale rows vanish while LOADING
                // shows. Selections are cleared in initData too, since pageNum is 1.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData(company, date);
                // 刷新后取消所有勾选条目
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }

    private void resetLoadState() {
        // Failure path shared by both callbacks of mDeliveryTask.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Rolls back the page that load-more advanced, so the next load-more asks for it again. A
        // failed request for page 3 leaves pageNum at 2, and the next onLoadMore sends 3; page 1
        // stays 1.
        if (pageNum > 1) {
            pageNum--;
            lv_no_send.resetFooter();  // 加载更多后隐藏底部View
        }
    }

    /**
     * Callbacks for the list request. onTrueMsg can still get a body that reports failure, which
     * goes to resetLoadState.
     */
    private HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onFalseMsg(DeliveryReq yDHttpRequest, DeliveryRes yDHttpResponse) {
            super.onFalseMsg(yDHttpRequest, yDHttpResponse);
            UIUtils.showToastSafe(yDHttpResponse.getMsg());
            resetLoadState();
        }

        @Override
        public void onTrueMsg(DeliveryReq yDHttpRequest, DeliveryRes yDHttpResponse) {
            if (yDHttpResponse.getBody().isResult() && yDHttpResponse.getBody().getData() != null) {
                DeliveryRes.DeliveryResponse.DataBean data = yDHttpResponse.getBody().getData();
                // A full page implies more rows may follow. With pageSize 10, a page of 10 rows
                // keeps hasMore true and a page of 7 sets it false.
                hasMore = data.getRows().size() >= pageSize;
                // Page 1 takes the server's list object itself; later pages append to it.
                if (1 == pageNum) {
                    // 下拉刷新
                    mList = data.getRows();
                } else {
                    // 加载更多
                    lv_no_send.resetFooter();  // 加载更多后隐藏底部View
                    mList.addAll(data.getRows());
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                show(check(mList));
                adapter.setData(mList);
                isAll();
                // Any successful load shows the full list, so the toggle mode and label reset
                // here, including after the moved-only view.
                currentIsShowAll = true;
                btn_has_moved.setText("已移库");
                // Announces the server's total under the title NotSend to other EventBus
                // subscribers.
                MessageEvent<Object> event = new MessageEvent<>("NotSend", data.getTotal());
                EventBus.getDefault().post(event);

            } else {
                resetLoadState();
            }
        }
    };

    /**
     * 保存应派件到本地数据库
     *
     * @param list 服务器数据
     */
    private void saveNetDataToDB(List<OrderDetailInfo> list) {
        // Converts each server row to a database model and adds it, one call per row.
        for (OrderDetailInfo info : list) {
            // 转换数据库保存的 数据model
            DeliveryModel model = deliveryService.convertNetDataToDBModel(info);
            // 派件保存在本地数据库
            deliveryService.addDeliveryList(model);
        }
    }

    /**
     * load data from net
     */
    private void initData(String company, String date) {
        // A first-page load replaces the list, so all selections and the adapter's per-position
        // checked map are cleared first; later pages keep them. The request sends company and date
        // from the host's getters, so the host must be a DeliveryListActivity.
        if (1 == pageNum) {
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            adapter.isSelected.clear();
        }
        // 应派件 shipment_sending

        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_sending",
                String.valueOf(pageNum), String.valueOf(pageSize),
                ((DeliveryListActivity) getActivity()).getCompany(), ((DeliveryListActivity) getActivity()).getDate());
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // ck_all is set only once initView has run, hence the null check. Hiding unticks
        // select-all but leaves the selection lists as they are.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }

    @Override
    public void onLoadMore() {
        // Moved-only mode is a local filter, so load-more just hides the footer. Otherwise pageNum
        // advances only while hasMore holds, and resetLoadState rolls it back if the request
        // fails.
        if (!currentIsShowAll) {
            lv_no_send.resetFooter();  // 加载更多后隐藏底部View
        } else {
            if (hasMore) {
                pageNum++;
                initData(company, date);
            } else {
                lv_no_send.resetFooter();  // 加载更多后隐藏底部View
            }
        }
    }

    /**
     * 派件搜索按钮的点击
     */
    @Override
    public void onDeliverySearch(String company, String date) {
        // Kept for later reloads, then load restarts from page 1.
        this.company = company;
        this.date = date;
        load();  // 界面展示前先进行刷新操作
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_NO_SEND:  // 从应派件界面进入详情，点击签收后，刷新界面
                if (resultCode == Activity.RESULT_OK) {
                    // Removes the row at the position carried in the result's num extra; without
                    // that extra, position 0 is removed. Any other result code leaves the list
                    // unchanged.
                    adapter.remove(adapter.getItem(data.getIntExtra("num", 0)));
                    // 应派件刷新后，更新已移库数量
                    MessageEvent<String> event = new MessageEvent<>("NotSendChange", "");
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with the unregister call in onDestroy, so onEvent gets messages for the fragment's
        // whole life.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mList != null) {
            mList.clear();
        }
        if (stringList != null) {
            stringList.clear();
        }
        if (expressList != null) {
            expressList.clear();
        }
        if (phoneList != null) {
            phoneList.clear();
        }
        if (pickUpCodeList != null) {
            pickUpCodeList.clear();
        }
        if (mToPieceInfoList != null) {
            mToPieceInfoList.clear();
        }
        deliveryService = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, NotSendFragment.class);
        switch (view.getId()) {
            // From the full list this filters moved waybills locally; from the filtered view it
            // reloads page 1, whose response restores full-list mode.
            case R.id.btn_has_moved:
                // 已移库 or 全部运单点击
                if (currentIsShowAll) {
                   /* 点击已移库后需要在已移库列表中获取运单数据 */
                   getHasMovedList();
                } else {
                    //显示全部运单数据
                    pageNum = 1;
                    initData(company, date);
                }

                break;
            case R.id.btn_all:
                LogUtils.i("arraylist", mToPieceInfoList.size() + "");
                showEnsureDialog();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 获取已移库列表中的运单数据
     */
    private void getHasMovedList() {
        // Filters only the rows already loaded, keeping those with moveFlag 1. Nothing changes if
        // mList is empty or no row matches.
        if (ListUtils.isEmpty(mList)) {
            return;
        } else {
            List<OrderDetailInfo> list = new ArrayList<>();
            for (OrderDetailInfo info : mList) {
                if (info != null && info.getMoveFlag() == 1) {
                    list.add(info);
                }
            }
            if (ListUtils.isEmpty(list)) {
                UIUtils.showToastSafe("暂无已移库运单");
                return;
            }
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            // Positions shift after filtering, so the checked map and every selection list are
            // emptied before the rows are replaced.
            adapter.isSelected.clear();
            ck_all.setChecked(false);
            mList.clear();
            mList.addAll(list);
            adapter.setData(mList);

            currentIsShowAll = false;
            btn_has_moved.setText("全部运单");
        }
    }

    private void showEnsureDialog() {
        // 点击确定弹框
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotSendFragment.class);
                dialog.dismiss();
                // Builds one request item per index of stringList, reading the other three lists
                // at that same index, so all four must have equal length.
                if (mToPieceInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择待派送的运单");
                } else {
                    List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                        itemsBean.setCompany(expressList.get(i));
                        itemsBean.setShipId(stringList.get(i));
                        itemsBean.setPickCode(pickUpCodeList.get(i));
                        itemsBean.setRecePhone(phoneList.get(i));
                        list.add(itemsBean);
                    }

                    // 点击确定后，调用签收接口，刷新界面
                    SignNetManager.signScanRequest(mScanTask, list);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotSendFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * Callbacks for the batch sign request.
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq,SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq yDHttpRequest, SignScanRes yDHttpResponse) {
            super.onFalseMsg(yDHttpRequest, yDHttpResponse);
            UIUtils.showToastSafe(yDHttpResponse.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq yDHttpRequest, SignScanRes yDHttpResponse) {
            SignScanRes.Response body = yDHttpResponse.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Both a true result and code 603 count as success: the user sees 操作成功, plus the
            // server's message for 603. The list then reloads from page 1, and initData clears the
            // selections.
            if (body.isResult() || body.getCode() == 603) {
                UIUtils.showToastSafe("操作成功");
                if (body.getCode() == 603) {
                    UIUtils.showToastSafe(yDHttpResponse.getBody().getMessage());
                }
                pageNum = 1;
                hasMore = true;
                initData(company, date);  // 成功后刷新界面
            } else {
                UIUtils.showToastSafe(yDHttpResponse.getBody().getMessage());
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            // Only the back_state title is handled; every other title is ignored.
            switch (event.getTitle()) {
                case "back_state"://统计
                    // String.valueOf turns null content into "null", which falls to the default
                    // branch. A matching event reloads from page 1 with paging enabled again.
                    switch (String.valueOf(event.getContent())) {
                        case "shipment_sending":
                            load();
                            break;
                        default:

                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles single-row ticks from the adapter, keeping the parallel lists and mToPieceInfoList
     * in step with the adapter's checked map.
     */
    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // 不是手动点击,取消状态改变
            if (!buttonView.isPressed()) return;
            // The new state is stored by position before the null-row check, so the map updates
            // even when the row is missing.
            adapter.isSelected.put(position, isChecked);
            final OrderDetailInfo detailInfo = adapter.getItem(position);
            if (detailInfo == null) return;

            if (isChecked) {
                // Appends one entry to each parallel list, so all four share the new last index,
                // and adds a ToPieceInfo built the same way as addToPieceInfoList.
                stringList.add(detailInfo.getShipId());
                expressList.add(detailInfo.getCompany());
                phoneList.add(detailInfo.getRecePhone());  // 收件人电话
                pickUpCodeList.add(detailInfo.getPickCode());  // 取件码
                ToPieceInfo toPieceInfo = new ToPieceInfo();
                toPieceInfo.no = StringUtils.checkString(detailInfo.getShipId());
                toPieceInfo.company = StringUtils.checkString(detailInfo.getCompany());
                toPieceInfo.scanTime = StringUtils.checkString(detailInfo.getSignTime());
                toPieceInfo.uploadTime = StringUtils.checkString(detailInfo.getCreateTime());
                mToPieceInfoList.add(toPieceInfo);
                LogUtils.i("arraylistadd", mToPieceInfoList.size() + "");
            } else {
                // The four parallel lists drop the entry at this waybill's index, so other
                // selected waybills that share a company, phone or pick-up code stay aligned.
                // The ToPieceInfo loop below works differently and drops every entry with this
                // ship id.
                int index = stringList.indexOf(detailInfo.getShipId());
                // An unknown ship id gives -1, and the parallel lists then stay as they are.
                if (index >= 0) {
                    stringList.remove(index);
                    expressList.remove(index);
                    phoneList.remove(index);  // 收件人电话
                    pickUpCodeList.remove(index);  // 取件码
                }
                Iterator iterator = mToPieceInfoList.iterator();
                while (iterator.hasNext()) {
                    ToPieceInfo toPieceInfo = (ToPieceInfo) iterator.next();
                    if (StringUtils.equals(toPieceInfo.no, detailInfo.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.i("arraylistremove", mToPieceInfoList.size() + "");
            }
            // Re-syncs select-all after each user change; unticking one of 10 rows unchecks it.
            isAll();
        }
    };
}
