/*
 * Shows orders waiting for pickup, fetched with state "1" without day grouping, as a paged list
 * with pull to refresh and load more. The mGetListTask callback replaces or appends to mList,
 * which also backs the adapter, and posts the total under "WaitCollect". Failures go through
 * onLoadFailed, which steps pageNum back. The fragment registers with EventBus in onAttach and
 * unregisters in onDestroy, and between those calls it reloads from page 1 when a collect_cancel,
 * collect_wait or collect_new event arrives.
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.OrderDetailActivity;
import com.prisalin.agentapp2.function.takeexpress.adapter.WaitCollectAdapter;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待揽件页面
 */
public class WaitCollectFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {

    private WaitCollectAdapter adapter;
    private LoadMoreListView lv_wait_collect;
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page for the next request; raised in onLoadMore and lowered again by onLoadFailed.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private boolean hasMore = true;
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();
    /**
     * Position of the row last tapped, through either the row itself or one of its buttons.
     */
    private int selsectIndex = -1;
    private HttpTask mGetListTask = new HttpTask<GetTakeExpressListReq, GetTakeExpressListRes>(mContext) {

        @Override
        public void onErrorMsg(GetTakeExpressListReq requestBase) {
            super.onErrorMsg(requestBase);
            onLoadFailed();
        }

        @Override
        public void onFalseMsg(GetTakeExpressListReq requestBase, GetTakeExpressListRes responseBase) {
            super.onFalseMsg(requestBase, responseBase);
            onLoadFailed();
        }

        @Override
        public void onTrueMsg(GetTakeExpressListReq requestBase, GetTakeExpressListRes responseBase) {
            GetTakeExpressListRes.Response response = responseBase.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                onLoadFailed();
                return;
            }
            if (response.isResult() && response.getCode() == 0) {
                // A full page means more may follow, e.g. 10 rows with pageSize 10 allows load
                // more, while 7 rows stop it.
                hasMore = response.getData().getList().size() >= pageSize;//是否有下一页
                if (1 == pageNum) {
                    // Page 1 replaces the list, which also drops the list that refresh cleared;
                    // later pages append.
                    mList = response.getData().getList();//集合为总条数
                } else {
                    // Stops the load more footer that onLoadMore started.
                    lv_wait_collect.resetFooter();
                    mList.addAll(response.getData().getList());//集合为总条数
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);//用来显示或者隐藏刷新进度条
                }
                show(check(mList));//检查是否显示空页面

                adapter.setData(mList);

                // Posts the server's overall total under "WaitCollect"; onEvent here has no case
                // for that title, so this post does not cause a reload.
                MessageEvent messageEvent = new MessageEvent("WaitCollect", response.getData().getTotal());
                EventBus.getDefault().post(messageEvent);
            } else {
                // Falls back to a fixed text when the server sends no message.
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                onLoadFailed();
            }
        }
    };

    private void onLoadFailed() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only pages past the first were raised by onLoadMore, so a failed page 3 returns pageNum
        // to 2 and the same page is asked for again.
        if (pageNum > 1) {
            pageNum--;
            lv_wait_collect.resetFooter();
        }
        // Shows the rows already held, or the empty page when there are none.
        show(check(mList));
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_wait_collect = (LoadMoreListView) view.findViewById(R.id.lv_wait_collect);
        adapter = new WaitCollectAdapter(activity);
        lv_wait_collect.setAdapter(adapter);
        adapter.setOnViewCallBack(new WaitCollectAdapter.OnViewCallBack() {
            @Override
            public void click(View v, int position) {
                // The position indexes mList directly, since the adapter shows that same list.
                selsectIndex = position;
                switch (v.getId()) {
                    //电话
                    case R.id.iv_phonebutton:
                        Intent intent = new Intent();
                        // ACTION_CALL dials straight away and needs the CALL_PHONE permission at
                        // runtime.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mList.get(position).getSenderPhone()));
                        startActivity(intent);
                        break;
                    //收件
                    case R.id.iv_shoujian:
                        Intent intentxx = new Intent(activity, OrderDetailActivity.class);
                        intentxx.putExtra("data", (Serializable) mList.get(position));
                        startActivity(intentxx);
                        break;
                }
            }
        });

        // This list has no header rows, so every tap opens the order details.
        lv_wait_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selsectIndex = position;
                Intent intentxx = new Intent(activity, OrderDetailActivity.class);
                intentxx.putExtra("data", (Serializable) mList.get(position));
                startActivity(intentxx);
            }
        });
    }

    /**
     * 初始化刷新功能
     */
    private void initRefreshLayout() {
        // The list's load more gesture calls onLoadMore on this fragment.
        lv_wait_collect.setOnRefreshListener(this);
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
        // State "1" selects orders still waiting; page and size go as strings.
        TakeExpressManager.getListByState(mGetListTask, String.valueOf(1), String.valueOf(pageNum), String.valueOf(pageSize));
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
        return UIUtils.inflate(activity, R.layout.fragment_wait_collect);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, layout inflation and intents. Registering here pairs with the
        // unregister in onDestroy, so events arrive for the whole span between the two.
        activity = (Activity) context;
        //接收消息注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * MessageEvent 为自定义的消息发送类
     * 为了在 指定的线程处理消息，可以使用在@Subscribe 注解后添加线程模式
     * 这次的处理是为了在主线程更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // All three titles reload from page 1; any other title is ignored.
        if (StringUtils.notNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "collect_cancel":
                    LogUtils.e("推送消息刷新wait");
                    load();
                    break;
                case "collect_wait":
                    LogUtils.e("推送消息刷新wait");
                    load();
                    break;
                case "collect_new":
                    LogUtils.e("推送消息刷新wait");
                    load();
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request; a failure lowers it again in onLoadFailed.
        if (hasMore) {
            //有更多数据
            pageNum++;
            initData();
        } else {
            //无更多数据
            lv_wait_collect.resetFooter();
        }
    }
}
