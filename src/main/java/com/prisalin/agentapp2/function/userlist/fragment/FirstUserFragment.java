/*
 * Shows the paged "first" customer list in a pull-to-refresh recycler and keeps it in sync through
 * EventBus. Pull-down, load(), and a "user_update_first" event all reset to page 1 and call
 * initData, while pull-up increments the page before requesting. The shared HttpTask replaces the
 * list for page 1 or appends for later pages, sets hasMore from the page size, and posts the total
 * under "user_list_first". Every failure path ends the refresh and rolls back the page number, so
 * the next load-more asks for the same page again. The fragment registers with EventBus in
 * initView and unregisters in onDestroyView.
 */
package com.prisalin.agentapp2.function.userlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.MultipleRecycleViewAdapter;
import com.prisalin.agentapp2.common.ui.view.SlideRecyclerView;
import com.prisalin.agentapp2.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp2.function.userlist.adapter.SSMFirstUserAdapter;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstUserFragment extends BaseFragment {
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Set in onAttach and used to build the adapter, inflate the layout and start activities.
     */
    private Activity activity;
    private SlideRecyclerView lv_first_user;
    private SSMFirstUserAdapter adapter;
    /**
     * Holds every page loaded so far; page 1 replaces it and later pages append to it.
     */
    private List<UserInfoBean> mList = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Advanced before a load-more request and decremented again by onFirstUserFailed, so between
     * requests it names the last page asked for.
     */
    private int pageNum = 1;                 //默认为第一页数据
    private int pageSize = 10;              //默认为每页10条数据
    /**
     * Cleared when a page comes back with fewer rows than pageSize, which makes pull-up stop
     * requesting.
     */
    private boolean hasMore = true;        //加载更多标识

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initView(View contentView) {
        // Registration here pairs with the unregister in onDestroyView; without it onEvent never
        // receives "user_update_first".
        EventBus.getDefault().register(this);

        swipeRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        lv_first_user = (SlideRecyclerView) contentView.findViewById(R.id.lv_first_user);

        // Both click listeners must be set before the adapter is attached so the first rows
        // already react to taps.
        adapter = new SSMFirstUserAdapter(activity);
        adapter.setOnItemClickListener(mItemClickeListener);
        adapter.setOnViewClickListener(mViewClickeListener);
        lv_first_user.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        lv_first_user.setLayoutManager(manager);

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The net effect is page 1 with more pages allowed, the same reset that load() and
                // onEvent perform.
                hasMore = false;
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });

        // 上拉加载更多
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With no more pages the spinner is stopped at once and no request is made.
                if (!hasMore) {
                    swipeRefreshLayout.finishLoadMore();
                    return;
                }
                pageNum++;
                initData();
                // The load-more spinner is finished right after the request is started, not when
                // the response arrives.
                swipeRefreshLayout.finishLoadMore();
            }
        });

        // Triggers the refresh listener, so the first page is requested as soon as the view is set
        // up.
        swipeRefreshLayout.autoRefresh();
    }

    @Override
    protected void load() {
        pageNum = 1;
        hasMore = true;
        initData();
    }

    private void initData() {
        // The page and size go out as strings, for example page 2 and size 10 as "2" and "10",
        // under the "first" list type.
        UserListManager.getUserList(firstUserTask, "first", String.valueOf(pageNum), String.valueOf(pageSize),
                "", "");
    }

    /**
     * 列表请求未成功: 结束刷新并退回已加的页码
     */
    private void onFirstUserFailed() {
        // Rolling back keeps retries on the failed page: a failed request for page 3 leaves
        // pageNum at 2, so the next pull-up asks for 3 again, while page 1 never goes below 1.
        swipeRefreshLayout.finishRefresh();
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initView so the bus no longer delivers events to a view that is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            // Only this title triggers a reload from page 1; other titles on the same bus are
            // ignored.
            if (title.equals("user_update_first")) {
                pageNum = 1;
                hasMore = true;
                initData();
            }
        }
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_first_user);
    }

    /**
     * Each path that does not yield data, whether network error, false response, null body, false
     * result or null data, goes through onFirstUserFailed.
     */
    HttpTask firstUserTask = new HttpTask<UserListReq, UserListRes>(activity) {
        @Override
        public void onErrorMsg(UserListReq userListReq) {
            super.onErrorMsg(userListReq);
            onFirstUserFailed();
        }

        @Override
        public void onFalseMsg(UserListReq userListReq, UserListRes userListRes) {
            super.onFalseMsg(userListReq, userListRes);
            onFirstUserFailed();
        }

        @Override
        public void onTrueMsg(UserListReq userListReq, UserListRes userListRes) {
            UserListRes.Response res = userListRes.getBody();
            if (null == res) {
                UIUtils.showToastSafe("暂无数据");
                onFirstUserFailed();
                return;
            }
            if (!res.isResult()) {
                // Shows the server message when there is one, otherwise a generic error text.
                UIUtils.showToastSafe(StringUtils.isEmpty(res.getMessage())?"接口异常":res.getMessage());
                onFirstUserFailed();
                return;
            }
            UserListRes.Response.DataBean data = res.getData();
            if (null == data) {
                onFirstUserFailed();
                return;
            }
            // A full page implies more may follow: with pageSize 10, 10 rows keeps hasMore true
            // and 7 rows sets it false; getRows is read as non-null here.
            hasMore = data.getRows().size() >= pageSize;

            //获取到数据后
            if (1 == pageNum) {
                // Page 1 takes the returned list itself as mList, so later pages append into that
                // same list.
                mList = data.getRows();
            } else {
                mList.addAll(data.getRows());
            }

            //刷新
            if (swipeRefreshLayout.isRefreshing()) {
                // Only an active refresh is finished, since load-more already ended its own
                // spinner.
                swipeRefreshLayout.finishRefresh();
            }

            //展示
            FirstUserFragment.this.show(FirstUserFragment.this.check(mList));
            // The whole accumulated list is handed to the adapter each time, not just the new
            // page.
            adapter.setData(mList);

            // The server's total is broadcast under "user_list_first" after every successful page.
            MessageEvent event = new MessageEvent<>(
                    "user_list_first", data.getTotal());
            EventBus.getDefault().post(event);
        }
    };

    private MultipleRecycleViewAdapter.OnItemClickListener mItemClickeListener = new MultipleRecycleViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, BaseViewHolder viewHolder, int position) {
            // The tapped row's bean is passed to EditUserActivity as the "info" extra.
            UserInfoBean userInfoBean = (UserInfoBean) adapter.getItem(position);

            Intent intent = new Intent(activity, EditUserActivity.class);
            intent.putExtra("info", userInfoBean);
            activity.startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View view, BaseViewHolder viewHolder, int position) {
            return false;
        }
    };

    private MultipleRecycleViewAdapter.OnViewClickListener mViewClickeListener = new MultipleRecycleViewAdapter.OnViewClickListener() {
        @Override
        public void onViewClick(View view, int position) {
            // Only taps on iv_change_user act; the position is ignored and a fresh bean typed
            // "add_visit" is sent so the editor opens for a new customer.
            if (view.getId() == R.id.iv_change_user) {
                //跳转新增客户界面
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setType("add_visit");
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info", userInfoBean);
                activity.startActivity(intent);
            }
        }
    };
}
