/*
 * Shows a paged list of overdue shipments fetched from the server, lets the user tick rows, and
 * submits the ticked ones as one bulk sign request. The selection lives in four parallel lists
 * (waybill number, company, phone, pick-up code) plus a list of piece records; the select-all box,
 * the per-row checkbox listener and every page-one reload edit them together, and isAll then
 * recomputes the select-all box from them. Loading starts from load, pull-to-refresh, load-more,
 * an EventBus "TimeOut" event, a search callback or a successful sign request; each one resets or
 * advances pageNum before calling initData, and mTimeOutTask then replaces or appends rows. Rows
 * in state "shipment_bad" are never added to the selection.
 */
package com.prisalin.agentapp2.function.main.fragment;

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

import com.example.modulemarketcommon.ui.h_2;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.agentapp2.function.main.adapter.TimeOutAdapter;
import com.prisalin.agentapp2.function.main.net.TimeOutReq;
import com.prisalin.agentapp2.function.main.net.TimeOutRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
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

/**
 * 描述：快件超时派
 */
public class TimeOutFragment extends h_2 implements View.OnClickListener,
        LoadMoreListView.a_2{

    /**
     * Set in onAttach and used for inflation, dialogs, intents and colours, so none of those may
     * run before the fragment is attached.
     */
    private Activity activity;

    /**
     * Rows currently shown: the response list replaces it on page 1, and later pages are appended
     * to it.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    private TimeOutAdapter adapter;
    /**
     * Request code that onActivityResult matches before it removes a handled row.
     */
    public static final int TIME_OUT = 101;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while the last page came back with a full pageSize of rows; onLoadingMore asks for the
     * next page only while it holds.
     */
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_time_out;
    private CheckBox ck_all;
    /**
     * Waybill numbers of the selected rows. Index i in this list, expressList, phoneList and
     * pickUpCodeList describes the same row, so entries are always added and removed at the same
     * index in all four.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    private DeliveryListService deliveryService;
    private UserInfo userInfo;
    private String company;
    private String date;//日期筛选
    /**
     * Piece records for the selected rows; the confirm dialog checks its size before it sends
     * anything.
     */
    private List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();
    /**
     * When false, load-more fetches nothing and only calls lv_time_out.a().
     */
    private boolean currentIsShowAll = true;


    @Override
    protected void init() {
        deliveryService = new DeliveryListService();
        // The user is read once from SPManager when the fragment is initialised.
        userInfo = SPManager.getUser();
    }


    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_time_out);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // initRefreshLayout dereferences swipeRefreshLayout and lv_time_out, so initView must
        // already have assigned them.
        initRefreshLayout();
    }


    @Override
    protected View createLoadedView() {
        // Each call inflates a new layout through setContentView.
        return setContentView();
    }


    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initView(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        lv_time_out = (LoadMoreListView)view.findViewById(R.id.lv_time_out);
        Button btn_all = (Button)view.findViewById(R.id.btn_all);
        ck_all = (CheckBox)view.findViewById(R.id.ck_all);

        btn_all.setOnClickListener(this);
        // Checking the box rebuilds the selection from scratch over every loaded row and skips
        // shipment_bad rows. With 5 rows and one of them bad, 4 entries go into each list and the
        // toast reads "当前已选中4条". Unchecking empties all five lists.
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ck_all.isChecked()) {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (!StringUtils.equals(adapter.getItem(i).getState(), "shipment_bad")) {
                            stringList.add(adapter.getItem(i).getShipId());
                            expressList.add(adapter.getItem(i).getCompany());
                            phoneList.add(adapter.getItem(i).getRecePhone());
                            pickUpCodeList.add(adapter.getItem(i).getPickCode());
                            addToPieceInfoList(i);
                        }
                    }
                    UIUtils.showToastSafe("当前已选中" + stringList.size() + "条");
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
            }
        });

        // The select-all listener reads adapter only when clicked, so creating the adapter after
        // registering that listener is fine.
        adapter = new TimeOutAdapter(activity, this);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_time_out.setAdapter(adapter);
    }

    @Override
    protected void load() {
        // Resetting to page 1 makes initData clear the selection and makes the response replace
        // the list instead of appending to it.
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }


    private void initItemOnclick() {
        lv_time_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //convert
                DeliveryInfo info = deliveryService.convertNetDataToInfo(adapter.getItem(position));
                // The converted info can be null; the detail screen opens only when there is
                // something to pass.
                if (info != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // The fragment itself receives the list's load-more callback, onLoadingMore.
        lv_time_out.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and the adapter are emptied at once, so stale rows vanish while the
                // first page reloads, and the select-all box is unchecked.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.d_2.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }
    /**
     * 添加快件进入派送
     */
    private void addToPieceInfoList(int i){
        // Copies row i into a piece record; each field goes through checkString on the way in.
        ToPieceInfo pieceInfo = new ToPieceInfo();
        pieceInfo.no = StringUtils.checkString(adapter.getItem(i).getShipId());
        pieceInfo.company = StringUtils.checkString(adapter.getItem(i).getCompany());
        pieceInfo.scanTime = StringUtils.checkString(adapter.getItem(i).getSignTime());
        pieceInfo.uploadTime = StringUtils.checkString(adapter.getItem(i).getCreateTime());
        mToPieceInfoList.add(pieceInfo);
    }


    /**
     * 初始化数据
     */
    private void initData(String company,String date) {
        //只有加载第一页时才清空已选数据（上拉加载更多不需要）
        if (1 == pageNum) {
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            // The adapter's per-position check states are dropped along with the five selection
            // lists.
            adapter.isSelected.clear();
        }
        // Page number and size are sent as strings with a fixed third argument "1"; the reply
        // arrives in mTimeOutTask.
        DeliveryNetManager.getOutTimeList(mTimeOutTask,String.valueOf(pageNum), String.valueOf(pageSize),"1");

    }

    @Override
    public void onLoadingMore() {
        // Example: on page 2 with hasMore true, pageNum becomes 3 and initData keeps the current
        // selection because pageNum is not 1.
        if (currentIsShowAll) {
            if (hasMore) {
                pageNum++;
                initData(company, date);
            } else {
                lv_time_out.a();
            }
        } else {
            lv_time_out.a();
        }
    }


    /**
     * 超时派送
     */
    private HttpTask mTimeOutTask = new HttpTask<TimeOutReq, TimeOutRes>(activity) {

        @Override
        public void onFalseMsg(TimeOutReq request, TimeOutRes response) {
            // A failed reply shows the server message, then onLoadFailed rolls back the page
            // counter.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            onLoadFailed();
        }

        @Override
        public void onTrueMsg(TimeOutReq request, TimeOutRes response) {
            // If result is false or data is null, the list is left as it was, the page number is
            // stepped back and the loading indicators are stopped.
            if (response.getBody().isResult() && response.getBody().getData() != null) {
                TimeOutRes.Response.DataBean item = response.getBody().getData();
                // With pageSize 10, a page of 10 rows keeps hasMore true, while 7 rows or 0 rows
                // set it to false.
                hasMore = item.getRows().size() >= pageSize;
                if (1 == pageNum) {
                    // On page 1 mList becomes the response's own list object, so later pages are
                    // appended into that same list.
                    mList = item.getRows();
                } else {
                    lv_time_out.a();
                    mList.addAll(item.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                // The adapter takes the list only after the layout state is chosen from it, and
                // isAll runs after the adapter has the data because its counts come from
                // adapter.getData().
                adapter.setData(mList);
                isAll();
            } else {
                onLoadFailed();
            }
        }
    };

    /**
     * Undoes the increment made by onLoadingMore, so the next load-more asks for the same page
     * again. For example, a failure on page 3 sets pageNum back to 2; a failure on page 1 leaves
     * it unchanged.
     */
    private void onLoadFailed() {
        if (pageNum > 1) {
            pageNum--;
            lv_time_out.a();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        show(check(mList));
    }

    /**
     * 根据已选数量更新全选框的选中与可用状态
     */
    private void isAll() {
        // Counts shipment_bad rows, because only the remaining rows can be selected.
        int count = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (StringUtils.equals(adapter.getItem(i).getState(), "shipment_bad")) {
                count++;
            }
        }
        LogUtils.i("arraylist",count+"---");
        // Example: 10 rows with 2 bad gives 8 eligible rows. Selecting all 8 checks the box;
        // selecting 7 unchecks it but leaves it enabled. If every row is bad, or the list is
        // empty, the box is unchecked and disabled. The checked branch leaves the enabled state as
        // it was.
        if (stringList.size() == (adapter.getData().size() - count) && stringList.size() > 0) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
            if ((adapter.getData().size() - count) > 0) {
                ck_all.setEnabled(true);
            } else {
                ck_all.setEnabled(false);
            }
        }
    }

    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked, final int position) {
            // 解决View重用，导致checkbox选择错乱的问题
            if (!buttonView.isPressed()) {
                return;
            }
            // The position's check state is stored even for shipment_bad rows and before the null
            // check below.
            adapter.isSelected.put(position, isChecked);

            final OrderDetailInfo info = adapter.getItem(position);
            if (info == null) {
                return;
            }
            // Only a checked row that is not shipment_bad is appended, with the same field values
            // going into the four lists and a new piece record.
            if (isChecked&&!StringUtils.equals(info.getState(),"shipment_bad")) {
                stringList.add(info.getShipId());
                expressList.add(info.getCompany());
                phoneList.add(info.getRecePhone());
                pickUpCodeList.add(info.getPickCode());
                ToPieceInfo pieceInfo = new ToPieceInfo();
                pieceInfo.no = StringUtils.checkString(info.getShipId());
                pieceInfo.company = StringUtils.checkString(info.getCompany());
                pieceInfo.scanTime = StringUtils.checkString(info.getSignTime());
                pieceInfo.uploadTime = StringUtils.checkString(info.getCreateTime());
                mToPieceInfoList.add(pieceInfo);
                LogUtils.i("arraylistadd",""+mToPieceInfoList.size());
            } else {
                // The four parallel lists are trimmed at the waybill's index. The piece list
                // is instead filtered by waybill number, so every entry with that number is
                // dropped.
                int idx = stringList.indexOf(info.getShipId());
                // A shipment_bad row that was ticked also ends up in this branch. Its number was
                // never added, so idx is -1 and the four lists stay as they were.
                if (idx >= 0) {
                    stringList.remove(idx);
                    expressList.remove(idx);
                    phoneList.remove(idx);
                    pickUpCodeList.remove(idx);
                }
                Iterator<ToPieceInfo> iterator = mToPieceInfoList.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.equals(iterator.next().no, info.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.i("arraylistremove",""+mToPieceInfoList.size());

            }
            // Runs after every pressed change, whichever branch was taken, so the select-all box
            // follows the selection.
            isAll();
        }
    };

    /**
     * ----------------------------------------------------分割线下面的是一件代收----------------------------------------------------
     **/


    private void showEnsureDialog() {
        // Asks for confirmation before the bulk sign request; cancelling only closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The guard checks the piece list, but the request items are built from the four
                // parallel lists.
                if (mToPieceInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择待派送的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> dataItems = new ArrayList<>();
                // Item i takes element i of each parallel list, so this relies on all four lists
                // having the same length.
                for (int i = 0; i < stringList.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(expressList.get(i));
                    itemsBean.setShipId(stringList.get(i));
                    itemsBean.setPickCode(pickUpCodeList.get(i));
                    itemsBean.setRecePhone(phoneList.get(i));
                    dataItems.add(itemsBean);
                }
                // The reply arrives in mScanTask.
                SignNetManager.signScanRequest(mScanTask, dataItems);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Handles replies to the bulk sign request sent from the confirm dialog.
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            // A missing body only produces a toast; the list is not reloaded.
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // result为false且code不为603时提示错误信息
            if (!body.isResult() && !(!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe(response.getBody().getMessage());
            } else {
                // A success, or a code of 603, shows "操作成功"; for 603 the server message is shown
                // as well. Both cases then reload page 1, which also clears the selection.
                UIUtils.showToastSafe("操作成功");
                if(response.getBody().getCode() == 603){
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                pageNum = 1;
                hasMore = true;
                initData(company, date);
            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity. The EventBus registration made here is undone in
        // onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);//注册eventbus
    }


    @Override
    public void onClick(View v) {
        // Only the bulk button is handled; it logs the piece count and opens the confirm dialog.
        switch (v.getId()) {
            case R.id.btn_all:
                LogUtils.i("arraylist",""+mToPieceInfoList.size());
                showEnsureDialog();
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "num" extra is the position of the row to drop and defaults to 0. For
        // example, num 3 removes the fourth row, then a "NotSendChange" event is posted for other
        // screens.
        if (requestCode == TIME_OUT && resultCode == Activity.RESULT_OK) {
            int index = data.getIntExtra("num", 0);
            adapter.remove(adapter.getItem(index));     // 移除已处理的item
            // 通知刷新数据
            MessageEvent messageEvent = new MessageEvent("NotSendChange", "");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * 为接受消息、更新列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only the "TimeOut" title triggers a reload from page 1; any other title is ignored.
        if (StringUtils.notNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "TimeOut":
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                    break;
            }
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // setChecked does not fire the box's click listener, so hiding the fragment unchecks the
        // box but keeps the selection lists.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onAttach; the row list and the five
        // selection lists are then emptied.
        EventBus.getDefault().unregister(this);
        if (null != mList)mList.clear();
        if (null != stringList)stringList.clear();
        if (null != expressList)expressList.clear();
        if (null != phoneList)phoneList.clear();
        if (null != pickUpCodeList)pickUpCodeList.clear();
        if (null != mToPieceInfoList)mToPieceInfoList.clear();
        deliveryService = null;
        super.onDestroy();
    }

    @Override
    public void onDeliverySearch(String company, String date) {
        this.company = company;
        this.date = date;
            load();
    }
}
