/*
 * Shows orders requested with state 3 as a paged list grouped by day: each page is fetched through
 * TakeExpressManager, flattened by transformList into a header row per day followed by its orders,
 * and handed to the adapter. pageNum and hasMore are shared by swipe refresh, load-more, load()
 * and the response handler, and a failed request rolls pageNum back so the next load-more retries
 * the same page. While scrolling, a floating bar repeats the date and total of the current day and
 * is pushed up as the next day's header arrives. A "collect_cancel" event reloads from page one,
 * and each successful page posts the total under "hasCancel".
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.OrderDetailActivity;
import com.prisalin.agentapp2.function.takeexpress.adapter.HasCancelAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListByDayRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已取消
 */

public class HasCancelFragment extends BaseFragment implements
        LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_has_cancel;
    private RelativeLayout mSuspensionBar;
    private TextView tv_header_date;
    private TextView tv_header_total;
    // 当前分页索引
    private int pageNum = 1;
    // 每页数量
    private int pageSize = 10;
    /**
     * Set by transformList from the size of the last page and checked by onLoadMore before asking
     * for another page.
     */
    private boolean hasMore = true;

    /**
     * Flat list of header and order rows given to the adapter and indexed by the click handlers;
     * replaced on page one and appended to on later pages.
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();
    private HasCancelAdapter adapter;
    /**
     * Last first-visible index the floating bar was filled for; starting at -1 makes the first
     * visible scroll always fill it.
     */
    private int mCurrentPosition = -1;
    /**
     * Never changed from 0, so list positions and adapter positions line up in the scroll handler.
     */
    private int mHeaderCount = 0;
    /**
     * Reread on each scroll while the bar is visible, because the value read in initListener can
     * be 0 if layout has not run yet.
     */
    private int mSuspensionHeight;

    /**
     * Set in onAttach and used for inflating, intents, the adapter and colors.
     */
    private Activity activity;

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity,R.layout.fragment_has_cancel);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // 初始化刷新布局
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_has_cancel = (LoadMoreListView) view.findViewById(R.id.lv_has_cancel);
        mSuspensionBar = (RelativeLayout) view.findViewById(R.id.rl_header);
        tv_header_date = (TextView) view.findViewById(R.id.tv_header_date);
        tv_header_total = (TextView) view.findViewById(R.id.tv_header_total);

        adapter = new HasCancelAdapter(activity);
        lv_has_cancel.setAdapter(adapter);

        adapter.setOnViewCallBack(new HasCancelAdapter.OnViewCallBack() {
            @Override
            public void click(View view, int position) {
                // Only the phone button is handled here; position indexes mList, which holds
                // header rows as well as orders.
                if (view.getId() == R.id.iv_phonebutton) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission at run time.
                    intent.setData(Uri.parse("tel:" + mList.get(position).getSenderPhone()));
                    startActivity(intent);
                }
            }
        });

        initListener();

    }

    private void initListener() {
        mSuspensionHeight = mSuspensionBar.getHeight();
        lv_has_cancel.setOnSpinnedScrollListener(new LoadMoreListView.OnSpinnedScrollListener() {
            @Override
            public void onSpinnedScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With mHeaderCount at 0 the bar shows whenever the first visible row is not the
                // top one, so at position 0 the real header is shown instead.
                if (firstVisibleItem >= mHeaderCount && firstVisibleItem != 0) {
                    mSuspensionBar.setVisibility(View.VISIBLE);
                } else {
                    mSuspensionBar.setVisibility(View.GONE);
                }
                if (mSuspensionBar.getVisibility() != View.VISIBLE) {
                    return;
                }
                mSuspensionHeight = mSuspensionBar.getHeight();
                // Checks the view type of the row right below the first visible one; transformList
                // marks day headers with type 1.
                int viewType = adapter.getItemViewType(firstVisibleItem - mHeaderCount + 1);

                if (viewType == 1) {
                    View secondRow = lv_has_cancel.getChildAt(1);
                    if (secondRow != null) {

                        if (secondRow.getTop() <= mSuspensionHeight) {
                            // Example: bar height 40 and next row top 25 give y = -15, so the bar
                            // slides up by the overlap and the incoming header seems to push it
                            // out.
                            int y = -(mSuspensionHeight - secondRow.getTop());
                            mSuspensionBar.setTranslationY(y);
                        } else {
                            mSuspensionBar.setTranslationY(0);
                        }
                    }
                }
                // Only when the first visible row changes is the bar moved back into place and
                // refilled; headers and orders both carry the day's date and total, so any row can
                // fill it.
                if (mCurrentPosition != firstVisibleItem) {
                    mCurrentPosition = firstVisibleItem;
                    mSuspensionBar.setTranslationY(0);
                    updateSuspensionBar((GetTakeExpressListRes.Response.ListBean) adapter.getItem(firstVisibleItem - mHeaderCount));
                }
            }
        });

        lv_has_cancel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only order rows open the detail screen; the row is passed as a Serializable
                // extra, so the cast requires ListBean to implement Serializable.
                if(adapter.getItemViewType(position)==0){
                    Intent intent = new Intent(activity,OrderDetailActivity.class);
                    intent.putExtra("data",(Serializable) mList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        lv_has_cancel.setOnRefreshListener(this);
        // 刷新圈颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // 手指上下滑多少距离后开始刷新
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        // 背景色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));

        /** 刷新事件 */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the rows cleared before the request, so old rows are not
                // shown while page one reloads.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }

    private HttpTask mGetListTask = new HttpTask<GetTakeExpressListReq, GetTakeExpressListByDayRes>(mContext) {

        @Override
        public void onErrorMsg(GetTakeExpressListReq requestBean) {
            super.onErrorMsg(requestBean);
            onLoadFailed();
        }

        @Override
        public void onFalseMsg(GetTakeExpressListReq requestBean, GetTakeExpressListByDayRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);
            onLoadFailed();
        }

        @Override
        public void onTrueMsg(GetTakeExpressListReq requestBean, GetTakeExpressListByDayRes responseBean) {
            GetTakeExpressListByDayRes.Response body = responseBean.getBody();
            // The spinner and paging are restored before returning.
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                onLoadFailed();
                return;
            }
            // Success needs both the result flag and code 0; any other combination shows the
            // server message or the fallback text.
            if (body.isResult() && body.getCode() == 0) {// 请求成功

                if(null==body.getData()){
                    onLoadFailed();
                    return;
                }

                List<GetTakeExpressListByDayRes.Response.DataBean.OrderListBean> responseList = body.getData().getOrderList();

                List<GetTakeExpressListRes.Response.ListBean> list = transformList(responseList);// 转换成带日期的数据

                // Page one replaces mList with a new list object, which is why the adapter is
                // handed mList again below.
                if (1 == pageNum) {// 刷新及第一次请求
                    mList = list;
                } else {// 加载更多
                    // Ends the load-more footer state; page one does not use the footer.
                    lv_has_cancel.resetFooter();
                    mList.addAll(list);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                adapter.setData(mList);

                //发消息
                MessageEvent event = new MessageEvent("hasCancel", body.getData().getTotal());
                EventBus.getDefault().post(event);

            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onLoadFailed();
            }

        }
    };

    /**
     * Shared by every failure path: stops the spinner and, for pages after the first, undoes the
     * increment from onLoadMore. Example: page 3 fails, pageNum returns to 2, and the next
     * load-more asks for page 3 again.
     */
    private void onLoadFailed() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
            lv_has_cancel.resetFooter();
        }
        show(check(mList));
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void load() {
        // Unlike the swipe refresh, the current rows stay on screen until page one arrives and
        // replaces them.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        // Registration pairs with the unregister in onDestroy; a matching event arriving in
        // between calls load().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程执行
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "collect_cancel":
                    LogUtils.e("推送消息刷新cancel");
                    load();
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // hasMore is false after a short page, so only the footer is reset and no request is sent.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv_has_cancel.resetFooter();
        }
    }


    /**
     * 请求数据
     */
    private void initData() {
        // 请求参数 状态 页码 每页数量
        TakeExpressManager.getListByStateAndDay(mGetListTask,String.valueOf(3),String.valueOf(pageNum),String.valueOf(pageSize));
    }

    /**
     * 将数据转换成带日期类型的数据 header
     * @param list 原始数据
     */
    private List<GetTakeExpressListRes.Response.ListBean> transformList(List<GetTakeExpressListByDayRes.Response.DataBean.OrderListBean> list) {
        //按天分类  存入map
        Map<String, List<GetTakeExpressListRes.Response.ListBean>> map = new LinkedHashMap<>();
        // Counts orders, not days or headers, for the hasMore check.
        int size = 0;
        //遍历响应返回数据
        for (int i = 0; i < list.size(); i++) {
            String day = list.get(i).getDay();
            // LinkedHashMap keeps days in the order they first appear, and a day listed twice in
            // one response has its orders merged under one header.
            List<GetTakeExpressListRes.Response.ListBean> dayOrders = map.get(day);
            if(null==dayOrders){
                dayOrders = new ArrayList<>();
            }
            dayOrders.addAll(list.get(i).getOrders());
            map.put(day,dayOrders);
            size = size+list.get(i).getOrders().size();
        }
        // A full page means more may exist. Example: pageSize 10 with days of 4 and 6 orders gives
        // size 10 and hasMore true; days of 4 and 3 give 7 and false.
        hasMore = list!=null && size>=pageSize;
        //map键值对拆分 按天存储
        List<GetTakeExpressListRes.Response.ListBean> rows = new ArrayList<>();
        for (Map.Entry<String, List<GetTakeExpressListRes.Response.ListBean>> entry : map.entrySet()) {
            List<GetTakeExpressListRes.Response.ListBean> value = entry.getValue();
            String key = entry.getKey();
            // Each day yields a header row of type 1 carrying the day's order count, followed by
            // its orders tagged type 0 with the same date and count.
            GetTakeExpressListRes.Response.ListBean headerBean = new GetTakeExpressListRes.Response.ListBean();
            headerBean.setCustomAdapterDate(key);
            headerBean.setCustomAdapterType(1);
            headerBean.setCustomAdapterTotal(String.valueOf(value.size()));
            rows.add(headerBean);
            for (GetTakeExpressListRes.Response.ListBean listBean : value) {
                listBean.setCustomAdapterDate(key);
                listBean.setCustomAdapterTotal(String.valueOf(value.size()));
                listBean.setCustomAdapterType(0);
                rows.add(listBean);
            }
        }

        return rows;
    }

    private void updateSuspensionBar(GetTakeExpressListRes.Response.ListBean listBean) {
        // A null row leaves the bar's text as it was.
        if (listBean == null) {
            return;
        }
        tv_header_date.setText(listBean.getCustomAdapterDate());
        // The collect_total string is formatted with the day's order count as text.
        tv_header_total.setText(getResources().getString(R.string.collect_total, listBean.getCustomAdapterTotal()));
    }
}
