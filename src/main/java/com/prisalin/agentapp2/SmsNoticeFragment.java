/*
 * Shows a paged, selectable list of notice records for one pair of tabs, with date title rows, a
 * sticky date header and a select-all bar. Loads go through queryNotices, which posts a
 * RecordQueryCallback on a Handler; that callback sets pageIndex and hasMore and sends the
 * request. InformationQueryCallback then fills items, the list this fragment shares with its
 * adapter, and calls updateSelectAllUi. Pull to refresh, the state layout's reload, a query_sms
 * event and a successful QueryCallback each reload page 1, while load-more asks for the next page.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity2;
import com.prisalin.agentapp2.function.delivery.net.GetSmsStatusReq;
import com.prisalin.agentapp2.function.delivery.net.GetSmsStatusRes;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 通知短信通知Fragment
 */
public class SmsNoticeFragment extends BaseLazyFragment {

    private static final String PARAM_BIG_TAB = "param_big_tab";
    private static final String PARAM_SMALL_TAB = "param_small_tab";

    // 条目类型: 1210/1220 为日期标题, 1230/1240/1250 为通知内容
    int bigTab = 0;
    /**
     * Both tabs come from the arguments written by newInstance and drive the request filters and
     * row types in RecordQueryCallback and InformationQueryCallback.
     */
    int smallTab = 0;
    private RecyclerView recyclerView;
    NoticeRecordAdapter adapter;
    private LayoutInflater inflater;
    private LinearLayout headerRoot;
    private TextView smsFailRefreshText;
    StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging state shared with RecordQueryCallback, which resets or advances it, and
     * InformationQueryCallback, which sets hasMore from each response.
     */
    int pageIndex = 1;
    private final int pageSize = 10;
    boolean hasMore = false;
    /**
     * The same list instance is handed to the adapter, so the callbacks change it in place and
     * then notify the adapter.
     */
    List<ListItem> items = new ArrayList<>();
    private LinearLayout selectAllRoot;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView resendAllText;
    private ResponseCallback2 queryCallback = new QueryCallback();

    /**
     * A quick query scrolls to the top and waits 800 ms before sending; otherwise the message goes
     * out at once. The Handler uses the calling thread's looper, so the request starts on the
     * thread that called this.
     */
    private void queryNotices(boolean refresh, boolean quickly) {
        long delay = 0;
        if (quickly) {
            delay = 800;
            recyclerView.smoothScrollToPosition(0);
        }
        new Handler(new RecordQueryCallback(this, refresh)).sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Only selected notice rows count; title rows never do.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.getItemType() == 1230 || item.getItemType() == 1250 || item.getItemType() == 1240) {
                if (item.isSelected()) count++;
            }
        }
        return count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments Bundle from newInstance; a missing key falls back to tab 0.
        bigTab = getArguments().getInt(PARAM_BIG_TAB, 0);
        smallTab = getArguments().getInt(PARAM_SMALL_TAB, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unregistered in onDestroyView, so events only arrive while the view exists.
        EventBus.getDefault().register(this);
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_notice_small, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells InformationQueryCallback to drop responses that arrive after the view is gone.
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            String title = event.getTitle();
            // Only the query_sms title has an effect: it reloads page 1 after scrolling to the
            // top.
            switch (title) {
                case "query_sms":
                    queryNotices(true, true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void reloadFirstPage() {
        smsFailRefreshText.setVisibility(View.GONE);
        queryNotices(true, false);
    }

    private boolean isAllSelected() {
        // An empty list is never all selected. Otherwise any unselected notice row makes this
        // false, and title rows are ignored.
        if (items.size() <= 0) return false;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.getItemType() == 1230 || item.getItemType() == 1250 || item.getItemType() == 1240) {
                if (!item.isSelected()) return false;
            }
        }
        return true;
    }

    public static SmsNoticeFragment newInstance(int firstTab, int secondTab) {
        SmsNoticeFragment fragment = new SmsNoticeFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_BIG_TAB, firstTab);
        args.putInt(PARAM_SMALL_TAB, secondTab);
        fragment.setArguments(args);
        return fragment;
    }

    boolean destroyed = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerRoot = view.findViewById(R.id.inrd_root_ll);
        headerRoot.setVisibility(View.INVISIBLE);
        stateLayout = view.findViewById(R.id.fns_sfl);
        stateLayout.setOnReloadListener(this::reloadFirstPage);
        refreshLayout = view.findViewById(R.id.fns_srl);
        // Both listeners end the refresh and load-more animations at once, before the request
        // starts, then query page 1 or the next page.
        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                queryNotices(true, false);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                queryNotices(false, false);
            }
        });
        recyclerView = view.findViewById(R.id.fns_rv);
        adapter = new NoticeRecordAdapter(getContext(), items, new NoticeRecordAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectAllUi();
            }
        });
        adapter.setSelectMode(false);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListItem item = SmsNoticeFragment.this.adapter.getItem(position);
                int itemType = item.getItemType();
                // Only notice rows open the detail screen, and title taps do nothing. The flag
                // passed is 3 for 1240, 1 for 1250 and 0 for 1230.
                if (itemType == 1230 || itemType == 1240 || itemType == 1250) {
                    InformationQueryRes.Response.DataBean.ContentBean notice = (InformationQueryRes.Response.DataBean.ContentBean) item.data;
                    int flag = 0;
                    switch (item.getItemType()) {
                        case 1240:
                            flag = 3;
                            break;
                        case 1250:
                            flag = 1;
                            break;
                        case 1230:
                            break;
                        default:
                            break;
                    }
                    InformationDetailActivity2.startActivity(getContext(), flag, notice, "shipment_sendself");
                }
            }
        });
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sticky header: it is hidden at the very top. Otherwise the nearest title at or
                // above the first visible row supplies the date. For example, with first visible
                // row 5 and a 1220 title at 3, that date shows with the extra label, while a 1210
                // title hides the label. No title above, or a position outside items, hides the
                // header.
                if (!recyclerView.canScrollVertically(-1)) {
                    headerRoot.setVisibility(View.INVISIBLE);
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition >= 0 && firstPosition < items.size()) {
                    boolean haveTitle = false;
                    for (int i = firstPosition; i >= 0; i--) {
                        if (items.get(i).getItemType() == 1220) {
                            haveTitle = true;
                            // 日期标题
                            TextView timeTv = headerRoot.findViewById(R.id.inrd_time_tv);
                            TextView mianfeiTv = headerRoot.findViewById(R.id.inrd_mianfei_zi_tv);
                            timeTv.setText((String) (items.get(i)).data);
                            mianfeiTv.setVisibility(View.VISIBLE);
                            break;
                        } else if (items.get(i).getItemType() == 1210) {
                            haveTitle = true;
                            // 日期标题
                            TextView timeTv = headerRoot.findViewById(R.id.inrd_time_tv);
                            TextView mianfeiTv = headerRoot.findViewById(R.id.inrd_mianfei_zi_tv);
                            timeTv.setText((String) (items.get(i)).data);
                            mianfeiTv.setVisibility(View.GONE);
                            break;
                        }
                    }
                    if (haveTitle) {
                        headerRoot.setVisibility(View.VISIBLE);
                    } else {
                        headerRoot.setVisibility(View.INVISIBLE);
                    }
                } else {
                    headerRoot.setVisibility(View.INVISIBLE);
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        smsFailRefreshText = view.findViewById(R.id.tv_sms_fail_refresh);
        selectAllRoot = view.findViewById(R.id.fns_many_select_root_ll2);
        selectAllIcon = view.findViewById(R.id.fns_select_all_quan_iv);
        selectAllText = view.findViewById(R.id.fns_select_all_zi_tv);
        resendAllText = view.findViewById(R.id.fns_re_send_all_btn_tv);
        // Clicks within 200 ms of a previous one are dropped. A tap sets every notice row to the
        // opposite of the current all-selected state, so a fully selected list is cleared and any
        // other list becomes fully selected.
        ViewObservables.viewClicks(selectAllRoot)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        boolean allSelected = isAllSelected();
                        for (int i = 0; i < items.size(); i++) {
                            ListItem item = items.get(i);
                            if (item.getItemType() == 1230 || item.getItemType() == 1250 || item.getItemType() == 1240) {
                                item.setSelected(!allSelected);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        updateSelectAllUi();
                    }
                });
        // The resend button, throttled to 500 ms, only shows a toast.
        ViewObservables.viewClicks(resendAllText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastUtils.show("一键重发一键重发一键重发");
                    }
                });
        // The first load starts last, after smsFailRefreshText, recyclerView and stateLayout are
        // bound, because reloadFirstPage and the Handler callback use them.
        reloadFirstPage();
    }

    /**
     * The label shows the count of selected notice rows, so 3 selected gives 全选(3) and none gives
     * 全选. The icon shows the selected drawable only when isAllSelected holds.
     */
    final void updateSelectAllUi() {
        int selectedCount = countSelected();
        if (selectedCount > 0) {
            selectAllText.setText("全选(" + selectedCount + ")");
        } else {
            selectAllText.setText("全选");
        }
        if (isAllSelected()) {
            selectAllIcon.setImageResource(R.drawable.icon_yuan_select);
        } else {
            selectAllIcon.setImageResource(R.drawable.icon_yuan_no_select);
        }
    }

    @Override
    public void loadLazyData() {

    }

    /**
     * Handles a status response without a loading indicator. A missing body only shows a toast;
     * any other body shows its message, or a fallback when the message is empty, and reloads page
     * 1.
     */
    private class QueryCallback extends ResponseCallback2<GetSmsStatusReq, GetSmsStatusRes> {

        public QueryCallback() {
            super(SmsNoticeFragment.this.getContext());
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onFalseMsg(GetSmsStatusReq request, GetSmsStatusRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(GetSmsStatusReq request, GetSmsStatusRes response) {
            GetSmsStatusRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            String msg = responseBody.getMessage();
            ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            // 重新查询列表
            queryNotices(true, false);
        }
    }

}
