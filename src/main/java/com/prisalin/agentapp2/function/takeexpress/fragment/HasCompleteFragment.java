/*
 * Shows completed pickup orders, fetched by day with state "2", as a paged list in which each date
 * gets a header row followed by its orders. A request goes out through initData. The mGetListTask
 * callback flattens each page with transformList and stores the rows in mList, which is also the
 * adapter's data, so list positions index mList directly. It then posts the total count on
 * EventBus under "hasComplete". Pull to refresh and load() restart at page 1, and onLoadMore moves
 * forward while hasMore holds; failed or empty requests step pageNum back in finishLoading. A
 * scroll listener keeps a floating date bar in step with the first visible row.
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
import com.prisalin.agentapp2.function.takeexpress.adapter.HasCompleteAdapter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 揽件完成页面
 */
public class HasCompleteFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {

    /* item*/
    public final static int TYPE_ITEM = 0;
    /* 类别item*/
    public final static int TYPE_CATEGORY_ITEM = 1;
    private HasCompleteAdapter adapter;
    private LoadMoreListView lv_has_complete;
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page sent with the next request; onLoadMore raises it before sending and
     * finishLoading lowers it again when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set from the day count in onTrueMsg and then set again from the order count inside
     * transformList, so the order count is the value that sticks.
     */
    private boolean hasMore = true;
    /**
     * Flattened rows, date headers included, in the same order as the adapter, so click positions
     * can index this list.
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();
    private TextView tv_header_date, tv_header_total;
    private RelativeLayout mSuspensionBar;
    /**
     * First visible row the floating bar was last filled from; starting at -1 makes the first
     * visible scroll update fill it.
     */
    private int mCurrentPosition = -1;
    /**
     * Stays 0 in the shown code, so list positions and adapter positions line up one to one.
     */
    private int mHeaderCount = 0;//headerView的数量
    private int mSuspensionHeight;
    private HttpTask mGetListTask = new HttpTask<GetTakeExpressListReq, GetTakeExpressListByDayRes>(mContext) {

        @Override
        public void onErrorMsg(GetTakeExpressListReq requestBase) {
            super.onErrorMsg(requestBase);
            finishLoading();
        }

        @Override
        public void onFalseMsg(GetTakeExpressListReq requestBase, GetTakeExpressListByDayRes responseBase) {
            super.onFalseMsg(requestBase, responseBase);
            finishLoading();
        }

        @Override
        public void onTrueMsg(GetTakeExpressListReq requestBase, GetTakeExpressListByDayRes responseBase) {
            // A missing body ends loading with a toast and leaves the list as it was.
            GetTakeExpressListByDayRes.Response response = responseBase.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                finishLoading();
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // No data object means no page arrived, so finishLoading steps pageNum back.
                if (response.getData() == null) {
                    finishLoading();
                    return;
                }
                List<GetTakeExpressListByDayRes.Response.DataBean.OrderListBean> orderList = response.getData().getOrderList();
                // Counts days rather than orders; transformList below replaces this value from the
                // order count, e.g. 3 days holding 12 orders with pageSize 10 gives false here but
                // true after the call.
                hasMore = orderList != null && orderList.size() >= pageSize;//是否有下一页

//                转换集合的格式
                List ordersxx = transformList(orderList);

                // Page 1 replaces the list, which also drops the list that refresh cleared; later
                // pages append. Grouping happens per page, so a day that spans two pages gets a
                // header row in each.
                if (1 == pageNum) {
                    mList = ordersxx;//集合为总条数
                } else {
                    // Stops the load more footer that onLoadMore started.
                    lv_has_complete.resetFooter();
                    mList.addAll(ordersxx);//集合为总条数
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);//用来显示或者隐藏刷新进度条
                }
                show(check(mList));//检查是否显示空页面
                adapter.setData(mList);
                // Reports the server's overall total, not the number of rows loaded so far.
                MessageEvent messageEvent = new MessageEvent("hasComplete", response.getData().getTotal());
                EventBus.getDefault().post(messageEvent);
            } else {
                // Falls back to a fixed text when the server sends no message.
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                finishLoading();
            }
        }
    };

    /**
     * Stops the refresh indicator and the load more footer after a request that brought no
     * page, steps the page number back so the same page is requested next time, and shows the
     * list or the empty page.
     */
    private void finishLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only pages past the first were raised by onLoadMore. For example, a failed page 3
        // returns pageNum to 2, so the next load more asks for page 3 again.
        if (pageNum > 1) {
            pageNum--;
            lv_has_complete.resetFooter();
        }
        show(check(mList));//检查是否显示空页面
    }

    /**
     * Groups orders by their day, keeping the order in which days first appear through the
     * LinkedHashMap. Each group becomes a header row of type 1 followed by its order rows of type
     * 0. For example, day A with 2 orders and day B with 1 order gives [header A "2", a1, a2,
     * header B "1", b1].
     */
    private List<GetTakeExpressListRes.Response.ListBean> transformList(List<GetTakeExpressListByDayRes.Response.DataBean.OrderListBean> list) {
        Map<String, List<GetTakeExpressListRes.Response.ListBean>> tempMap = new LinkedHashMap<>();
        int count=0;
        // A null list skips the loop and yields an empty result.
        for (int i = 0; list != null && i < list.size(); i++) {
            String tempKey = list.get(i).getDay();
            List<GetTakeExpressListRes.Response.ListBean> tempMapList = tempMap.get(tempKey);
            // A day repeated later in the list joins its earlier group instead of starting a new
            // one.
            if (tempMapList == null) {
                tempMapList = new ArrayList<>();
            }
            tempMapList.addAll(list.get(i).getOrders());
            tempMap.put(tempKey, tempMapList);
            count=count+list.get(i).getOrders().size();
            LogUtils.e("---"+count);
        }
        // Counts orders, not days, e.g. 10 orders with pageSize 10 means another page is
        // requested; a null list gives false.
        hasMore = list != null && count >= pageSize;//是否有下一页
        LogUtils.e("---"+count+"---"+hasMore);
        List<GetTakeExpressListRes.Response.ListBean> mVlist = new ArrayList<>();
        for (Map.Entry<String, List<GetTakeExpressListRes.Response.ListBean>> entry : tempMap.entrySet()) {
            List<GetTakeExpressListRes.Response.ListBean> values = entry.getValue();
            String key = entry.getKey();

            // A new bean serves only as the header row and carries the group's date and size.
            GetTakeExpressListRes.Response.ListBean mBean = new GetTakeExpressListRes.Response.ListBean();
            mBean.setCustomAdapterDate(key);
            mBean.setCustomAdapterType(1);//1 头布局
            mBean.setCustomAdapterTotal(String.valueOf(values.size()));
            mVlist.add(mBean);
            for (GetTakeExpressListRes.Response.ListBean vv : values) {
                // Every order row also carries the date and group size, so the floating bar can be
                // filled from any row.
                vv.setCustomAdapterDate(key);//赋值日期
                vv.setCustomAdapterTotal(String.valueOf(values.size()));//赋值数量
                vv.setCustomAdapterType(0);//0 item
                mVlist.add(vv);
            }
        }
        return mVlist;

    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Uses the list and refresh views, so initView must have found them before this runs.
        initRefreshLayout();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_has_complete = (LoadMoreListView) view.findViewById(R.id.lv_has_complete);
        mSuspensionBar = (RelativeLayout) view.findViewById(R.id.rl_header);
        tv_header_date = (TextView) view.findViewById(R.id.tv_header_date);
        tv_header_total = (TextView) view.findViewById(R.id.tv_header_total);
        adapter = new HasCompleteAdapter(activity);
        lv_has_complete.setAdapter(adapter);
        adapter.setOnViewCallBack(new HasCompleteAdapter.OnViewCallBack() {
            @Override
            public void click(View v, int position) {
                // Position indexes mList directly because the adapter shows that same list.
                switch (v.getId()) {
                    //布达
                    case R.id.iv_buda:
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        intent.putExtra("data", (Serializable) mList.get(position));
                        startActivity(intent);
                        break;
                    case R.id.iv_phonebutton:
                        Intent phoneIntent = new Intent();
                        // ACTION_CALL dials straight away and needs the CALL_PHONE permission at
                        // runtime.
                        phoneIntent.setAction(Intent.ACTION_CALL);
                        phoneIntent.setData(Uri.parse("tel:" + mList.get(position).getSenderPhone()));
                        startActivity(phoneIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        initListener();
    }

    private void initListener() {
        // May read 0 before layout; the scroll listener reads the height again on every pass.
        mSuspensionHeight = mSuspensionBar.getHeight();
        /*设置滚动监听*/
        lv_has_complete.setOnSpinnedScrollListener(new LoadMoreListView.OnSpinnedScrollListener() {
            // Shows the bar once the first visible row is past row 0. While it shows, the bar
            // takes its text from the first visible row and is pushed up as the next date header
            // reaches it.
            @Override
            public void onSpinnedScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /* 浮动条显示*/
                if (firstVisibleItem >= mHeaderCount && firstVisibleItem != 0)
                    mSuspensionBar.setVisibility(View.VISIBLE);
                else
                    mSuspensionBar.setVisibility(View.GONE);
                /* 浮动条不显示 停止处理*/
                if (mSuspensionBar.getVisibility() != View.VISIBLE)
                    return;
                mSuspensionHeight = mSuspensionBar.getHeight();
                /* 获取下一个可见item的type*/
                int firstType = adapter.getItemViewType(firstVisibleItem - mHeaderCount + 1);
                if (firstType == TYPE_CATEGORY_ITEM)
                {
                    // Child 1 is that next row. The bar moves up by the overlap, e.g. bar height
                    // 60 and child top 40 gives a translation of -20; a top beyond 60 puts the bar
                    // back at 0.
                    View secondRow = lv_has_complete.getChildAt(1);
                    /* view不为null*/
                    if (secondRow != null)
                    {
                        /* View到父容器的上边距不大于mSuspensionHeight，*/
                        if (secondRow.getTop() <= mSuspensionHeight)
                        {
                            /* 设置平移*/
                            mSuspensionBar.setTranslationY(-(mSuspensionHeight - secondRow.getTop()));
                        }
                        else
                        {
                            /* 设置回位*/
                            mSuspensionBar.setTranslationY(0);
                        }
                    }
                }
                // A new first row resets the push and refills the text from that row's date and
                // group total.
                if (mCurrentPosition != firstVisibleItem)
                {
                    mCurrentPosition = firstVisibleItem;
                    /* 重置移动距离*/
                    mSuspensionBar.setTranslationY(0);
                    updateSuspensionBar((GetTakeExpressListRes.Response.ListBean) adapter.getItem(firstVisibleItem - mHeaderCount));
                }
            }
        });


        lv_has_complete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (type 1) ignore taps; only order rows open the details.
                if (0 == adapter.getItemViewType(position)) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("data", (Serializable) mList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void updateSuspensionBar(GetTakeExpressListRes.Response.ListBean orderListBean) {
        if (orderListBean == null)
            return;
        tv_header_date.setText(orderListBean.getCustomAdapterDate());
        // Fills the collect_total string with the group size taken from the row.
        tv_header_total.setText(getResources().getString(R.string.collect_total, orderListBean.getCustomAdapterTotal()));
    }

    /**
     * 初始化刷新功能
     */
    private void initRefreshLayout() {
        // The list's load more gesture calls onLoadMore on this fragment.
        lv_has_complete.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white)); // 设定下拉圆圈的背景
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and shows loading before the page 1 request, so stale rows never
                // mix with the new ones.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }

    private void initData() {
        // State "2" selects completed orders; page and size go as strings.
        TakeExpressManager.getListByStateAndDay(mGetListTask, String.valueOf(2), String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    protected void load() {
        // Restarts from page 1; onTrueMsg then replaces mList rather than appending to it.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        // 需要每次刷新数据的时候
        return true;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_has_complete);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, layout inflation and intents, which all run after attach.
        activity = (Activity) context;
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request; a failure lowers it again in finishLoading.
        if (hasMore) {
            //有更多数据
            pageNum++;
            initData();
        } else {
            //无更多数据
            lv_has_complete.resetFooter();
        }
    }
}
