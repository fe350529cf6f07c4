/*
 * Shows a paged list of parcels waiting for customer self-pickup and lets the user tick some or
 * all of them and confirm pickup in one batch request. Page 1 is loaded by load, pull-to-refresh,
 * a search from the host activity or a matching EventBus event. Each of these goes through
 * initData to the delivery request, whose callback replaces or extends mList, refreshes the
 * adapter and posts the server total. The selection is kept in four index-aligned string lists
 * plus a ToPieceInfo list; single-row toggles, the select-all box and every page-1 reload keep
 * them in step with the adapter's check map. A moved-only filter narrows the list locally and
 * blocks load-more until the next successful load restores the full view.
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
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.adapter.NotTakeAdapter;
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
 * 待自提
 */
@Instrumented
public class NotTakeFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {
    private DeliveryListService deliveryService;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_no_take;
    private NotTakeAdapter adapter;
    /**
     * Rows behind the adapter: replaced by the server's row list on page 1, appended to on later
     * pages, and narrowed in place by getHasMovedList.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    /**
     * company and date are stored by onDeliverySearch, but initData reads both again from the host
     * activity before every request.
     */
    private String company;
    private String date;
    private Activity activity;
    /**
     * One-based page index. It is reset to 1 by load, pull-to-refresh, leaving the moved filter
     * and a successful pickup, and page 1 also clears the selection in initData.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set after each page from the row count: with pageSize 10, a page of 7 rows makes it false
     * and onLoadMore stops requesting.
     */
    private boolean hasMore = true;
    private UserInfo userInfo;
    private Button btn_has_moved;

    //批量签收扫描上传
    private List<String> stringList = new ArrayList<>();
    /**
     * These three lists are parallel to stringList: index i in each holds the company, phone and
     * pick code of the same shipment. Entries are always added and removed at the same index in
     * all four so the request built in showEnsureDialog lines up.
     */
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    private List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();

    /**
     * True while the full server list is shown and false while the moved filter is applied; it
     * drives the toggle button's label and disables load-more.
     */
    private boolean currentIsShowAll = true;
    private CheckBox ck_all;

    //签收被撤回
    public static final int SIGN_NO_TAKE = 101;

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity; it is kept for inflating, the adapter, dialogs and
        // colour lookup. Registering here pairs with the unregister in onDestroy, so onEvent
        // receives events for the fragment's lifetime.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_take);
    }

    @Override
    protected void init() {
        deliveryService = new DeliveryListService();
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        //初始化下拉刷新布局
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_take = (LoadMoreListView) view.findViewById(R.id.lv_no_take);
        // The fragment is also passed as the adapter's click listener; onClick only acts on the
        // two button ids and ignores any other.
        adapter = new NotTakeAdapter(activity, this);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_no_take.setAdapter(adapter);
        //已移库按钮
        btn_has_moved = (Button) view.findViewById(R.id.btn_has_moved);
        btn_has_moved.setOnClickListener(this);
        // The label names the view the button switches to, so it shows the moved label while the
        // full list is shown.
        if (currentIsShowAll) {
            btn_has_moved.setText("已移库");
        } else {
            btn_has_moved.setText("全部运单");
        }
        //全部签收按钮
        Button btn_all = (Button) view.findViewById(R.id.btn_all);
        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        btn_all.setOnClickListener(this);
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotTakeFragment.class);
                // Ticking select-all clears the lists and rebuilds them from every adapter row, so
                // repeated taps never leave duplicates. For example, 3 rows give 3 entries in each
                // list.
                if (ck_all.isChecked()) {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    //通知适配器改变数据
                    adapter.configCheckMap(true);

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        //动态生成stringList
                        stringList.add(adapter.getItem(i).getShipId());
                        expressList.add(adapter.getItem(i).getCompany());
                        phoneList.add(adapter.getItem(i).getRecePhone());
                        pickUpCodeList.add(adapter.getItem(i).getPickCode());
                        //mToPieceInfoList
                        addToPieceInfoList(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    //清空List集合
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    //通知适配器改变数据
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                // Re-syncs the box from the counts. With an empty list, 0 equals 0, so the box
                // stays ticked.
                isAll();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 添加到ToPieceInfo集合中
     */
    private void addToPieceInfoList(int i) {
        // Mirrors the single-row path in mCheckedChangedListener: checkString is applied to each
        // field, sign time goes into scanTime and create time into uploadTime.
        ToPieceInfo bean = new ToPieceInfo();
        bean.no = StringUtils.checkString(adapter.getItem(i).getShipId());
        bean.company = StringUtils.checkString(adapter.getItem(i).getCompany());
        bean.scanTime = StringUtils.checkString(adapter.getItem(i).getSignTime());
        bean.uploadTime = StringUtils.checkString(adapter.getItem(i).getCreateTime());
        mToPieceInfoList.add(bean);
    }

    /**
     * 初始化实现监听器
     */
    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {

            //判断当前是否按下按钮，未按下，可能正在刷新，不可执行操作
            if (!buttonView.isPressed()) {
                return;
            }

            // The checked state is stored by position before the null check, so the row's box
            // keeps its state even when no item is found.
            adapter.isSelected.put(position, isChecked);

            OrderDetailInfo item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (isChecked) {
                //添加到集合
                stringList.add(item.getShipId());
                expressList.add(item.getCompany());
                phoneList.add(item.getRecePhone());
                pickUpCodeList.add(item.getPickCode());
                ToPieceInfo bean = new ToPieceInfo();
                bean.no = StringUtils.checkString(item.getShipId());
                bean.company = StringUtils.checkString(item.getCompany());
                bean.scanTime = StringUtils.checkString(item.getSignTime());
                bean.uploadTime = StringUtils.checkString(item.getCreateTime());
                mToPieceInfoList.add(bean);
            } else {
                //从集合中移除，按同一下标移除以保持各集合对应
                int index = stringList.indexOf(item.getShipId());
                if (index >= 0) {
                    stringList.remove(index);
                    expressList.remove(index);
                    phoneList.remove(index);
                    pickUpCodeList.remove(index);
                }
                Iterator<ToPieceInfo> iterator = mToPieceInfoList.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.equals(iterator.next().no, item.getShipId())) {
                        iterator.remove();
                    }
                }
            }
            isAll();
        }
    };

    /**
     * Compares counts, not identities. For example, 10 rows with 10 selected ticks the box; after
     * page 2 appends 10 more rows without clearing the selection, 10 of 20 unticks it.
     */
    private void isAll() {
        //stringList.size 是否等于 list.size() 来判断
        if (stringList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NotTakeFragment.class);
        switch (v.getId()) {
            case R.id.btn_all://确认自提
                showEnsureDialog();
                break;
            case R.id.btn_has_moved://已移库
                // In full mode this applies the local moved filter. In filtered mode it reloads
                // page 1 from the server, and the load callback then switches back to full mode.
                if (currentIsShowAll) {
                    getHasMovedList();
                } else {
                    pageNum = 1;
                    initData(company, date);
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 过滤已移库的List
     */
    private void getHasMovedList() {
        // With no rows nothing happens. With no moved rows a toast appears and the full list
        // stays. Otherwise mList is overwritten in place with only rows whose move flag is 1.
        if (ListUtils.isEmpty(mList)) {
            return;
        }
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
        mList.clear();
        mList.addAll(list);
        adapter.setData(mList);
        currentIsShowAll = false;
        btn_has_moved.setText("全部运单");
    }

    /**
     * 弹窗询问是否确认自提
     */
    private void showEnsureDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_take));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotTakeFragment.class);
                dialog.dismiss();
                // An empty selection is caught by the ToPieceInfo list size, but the request
                // itself is built from stringList and its parallel lists.
                if (mToPieceInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择待自提的运单");
                    MethodInfo.onClickEventEnd();
                    return;
                }

                List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
                SignScanReq.Request.ItemsBean itemsBean;
                // Builds one item per index. For example, stringList [A, B] with expressList [X,
                // Y] gives items (X, A) and (Y, B), each with the matching pick code and phone.
                for (int i = 0; i < stringList.size(); i++) {
                    itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(expressList.get(i));
                    itemsBean.setShipId(stringList.get(i));
                    itemsBean.setPickCode(pickUpCodeList.get(i));
                    itemsBean.setRecePhone(phoneList.get(i));
                    list.add(itemsBean);
                }

                // 调用批量签收扫描上传接口
                SignNetManager.signScanRequest(mScanTask, list);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotTakeFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    @Override
    protected void load() {
        // 从第一页加载
        pageNum = 1;
        // Restarts paging; because pageNum is 1, initData also drops the current selection.
        hasMore = true;
        initData(company, date);
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshLayout() {
        // 上滑加载
        lv_no_take.setOnRefreshListener(this);
        // 下拉刷新
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 触发刷新的下拉距离
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the visible list at once, shows the loading state, requests page 1 and
                // unticks every row and the select-all box.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);// 主页面显示为加载中
                mList.clear();
                adapter.setData(mList);
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // While the moved filter is on, load-more only resets the footer and sends no request.
        if (!currentIsShowAll) {
            lv_no_take.resetFooter();
            return;
        }
        if (hasMore) {
            pageNum++;
            initData(company, date);
        } else {
            lv_no_take.resetFooter();
        }
    }

    // 所有签收扫描上传网络请求
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {

        @Override
        public void onFalseMsg(SignScanReq reqInfo, SignScanRes resInfo) {
            super.onFalseMsg(reqInfo, resInfo);
            UIUtils.showToastSafe(resInfo.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq reqInfo, SignScanRes resInfo) {
            SignScanRes.Response response = resInfo.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() || response.getCode() == 603) {
                UIUtils.showToastSafe("操作成功");
                if (resInfo.getBody().getCode() == 603) {
                    UIUtils.showToastSafe(resInfo.getBody().getMessage());
                }
                pageNum = 1;
                hasMore = true;
                initData(company, date);
            } else {
                UIUtils.showToastSafe(resInfo.getBody().getMessage());
            }
        }
    };

    // 待自提网络请求
    private HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {

        @Override
        public void onFalseMsg(DeliveryReq reqInfo, DeliveryRes resInfo) {
            super.onFalseMsg(reqInfo, resInfo);
            UIUtils.showToastSafe(resInfo.getMsg());
        }

        @Override
        public void onTrueMsg(DeliveryReq reqInfo, DeliveryRes resInfo) {
            // A false result returns without touching the list, the adapter or the refresh state.
            if (!resInfo.getBody().isResult()) {
                return;
            }

            if (resInfo.getBody().getData() != null) {
                DeliveryRes.DeliveryResponse.DataBean data = resInfo.getBody().getData();
                // For example, 10 rows with pageSize 10 keeps hasMore true, and the next load-more
                // asks for page pageNum + 1.
                hasMore = data.getRows().size() >= pageSize;
                if (1 == pageNum) {// 第一次加载
                    // Page 1 swaps mList to the server's own row list. Later pages append to it
                    // and close the load-more footer.
                    mList = data.getRows();
                } else {
                    lv_no_take.resetFooter();
                    mList.addAll(data.getRows());
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                adapter.setData(mList);
                // Re-evaluates select-all against the new row count.
                isAll();
                // Any successful load returns to full mode and restores the button label.
                currentIsShowAll = true;
                btn_has_moved.setText("已移库");
                // 通知主页面改变顶部不同状态的运单条数
                MessageEvent event = new MessageEvent<>("NotTake", data.getTotal());
                EventBus.getDefault().post(event);
            }
        }
    };

    // 获取待自提数据
    private void initData(String company, String date) {
        // Only a page-1 load clears the selection lists and the adapter's checked map; the null
        // check covers a call made before the adapter exists.
        if (1 == pageNum) {
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            if (adapter != null) {
                adapter.isSelected.clear();
            }
        }

        // getActivity must be a DeliveryListActivity. The request uses the company and date that
        // the host returns at call time.
        company = ((DeliveryListActivity) getActivity()).getCompany();
        date = ((DeliveryListActivity) getActivity()).getDate();
        // The list type string sent here is the same value onEvent matches before reloading.
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_sendself", String.valueOf(pageNum), String.valueOf(pageSize), company, date);
    }

    /**
     * 初始化item点击事件
     */
    private void initItemOnclick() {

        lv_no_take.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, NotTakeFragment.class);
                //转换item数据
                DeliveryInfo deliveryInfo = DeliveryListService.convertNetDataToInfo(adapter.getItem(position));
                if (deliveryInfo != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    startActivity(intent);
                }
                MethodInfo.onItemClickEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //签收被撤回
        if (requestCode == SIGN_NO_TAKE && resultCode == Activity.RESULT_OK) {
            adapter.remove(adapter.getItem(data.getIntExtra("num", 0)));
            // 通知首页更改待签收条数
            MessageEvent event1 = new MessageEvent<>("NotSendChange", "");
            EventBus.getDefault().post(event1);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onAttach before the lists are emptied.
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
        deliveryService = null;
        super.onDestroy();
    }

    /**
     * 重新刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A null event is ignored.
        if (!StringUtils.notNull(event)) {
            return;
        }
        switch (event.getTitle()) {
            case "back_state":
                // Only reloads when the content equals the list type this fragment requests in
                // initData.
                if (StringUtils.equals(String.valueOf(event.getContent()), "shipment_sendself")) {
                    // This reloads from page 1, which also starts a fresh selection.
                    load();
                }
                break;
        }
    }


    /**
     * 查询数据
     *
     * @param company 快递公司
     * @param date    日期
     */
    @Override
    public void onDeliverySearch(String company, String date) {
        // Stores the filter values and restarts from page 1 through load.
        this.company = company;
        this.date = date;
        load();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // Hiding the fragment unticks select-all; ck_all is null until initView has run.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }
}
