/*
 * Shows a paged, pull-to-refresh list of visit users of the "shangmen" type, and lets the user
 * add, edit, delete or switch the state of an entry. Every load goes through initData, which
 * requests page pageNum of pageSize rows. visitUserTask then either replaces or extends mList and
 * hands it to the adapter, or rolls the page back on failure. Pull-to-refresh, load(), the
 * "user_update_visit" bus event, and a successful delete or state change all reset to page 1
 * before reloading, so pageNum and hasMore are the state every path adjusts. Each successful load
 * also posts the server's total on the event bus.
 */
package com.prisalin.agentapp2.function.userlist.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.MultipleRecycleViewAdapter;
import com.prisalin.agentapp2.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp2.function.userlist.adapter.SSMVisitUserAdapter;
import com.prisalin.agentapp2.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateRes;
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
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 上门用户
 */
public class VisitUserFragment extends BaseFragment {

    private RecyclerView lv_visit_user;
    private Activity activity;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Rows shown by the adapter. Page 1 replaces this reference with the response list, and later
     * pages append to it.
     */
    private List<UserInfoBean> mList = new ArrayList<UserInfoBean>();
    private SSMVisitUserAdapter adapter;
    private UserInfo userInfo;
    private TextView btn_add;
    private List<Integer> ids = new ArrayList<Integer>();
    /**
     * Page number requested by initData, starting at 1. It is raised before a load-more request
     * and lowered again by onVisitUserFailed.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes false once a page comes back with fewer than pageSize rows. Load-more then closes
     * without sending a request.
     */
    private boolean hasMore = true;

    @Override
    public View createLoadedView() {
        return setContentView();
    }

    @Override
    protected View setContentView() {
        // Inflates with the activity stored in onAttach, which the fragment lifecycle runs before
        // the view is created.
        return UIUtils.inflate(activity, R.layout.fragment_visit_user);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        // 注册事件总线
        EventBus.getDefault().register(this);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv_visit_user =  view.findViewById(R.id.lv_visit_user);
        btn_add =  view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(mOnClickListener);
        adapter = new SSMVisitUserAdapter(activity);
        adapter.setOnItemClickListener(mItemClickeListener);
        adapter.setOnViewClickListener(mViewClickeListener);
        lv_visit_user.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        lv_visit_user.setLayoutManager(manager);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page 1 with paging re-enabled; hasMore ends up true whatever it
                // was before.
                hasMore = false;
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
        //加载监听
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a short last page no request is made and the load-more spinner is simply
                // closed.
                if (!hasMore) {
                    swipeRefreshLayout.finishLoadMore();
                    return;
                }
                // Advances first so that initData asks for the next page. If that request fails,
                // onVisitUserFailed steps pageNum back, so 3 returns to 2.
                pageNum++;
                initData();
                swipeRefreshLayout.finishLoadMore();
            }
        });
        /**
         * 自动加载
         */
        swipeRefreshLayout.autoRefresh();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    /**
     * 是否需要每次都加载
     */
    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    /**
     * 从第一页重新加载
     */
    @Override
    public void load() {
        // Same reset as pull-to-refresh: first page, paging re-enabled, then a new request.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initView, so each created view registers once. A
        // recreated view therefore never registers the same subscriber twice, which EventBus
        // rejects.
        super.onDestroyView();
        // 注销事件总线
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上门列表请求网络
     */
    private void initData() {
        // The page number and size are sent as strings, and the last two filters are sent as empty
        // strings.
        UserListManager.getUserList(visitUserTask, "shangmen", String.valueOf(pageNum),
                String.valueOf(pageSize), "", "");
    }

    /**
     * 列表请求未成功: 结束刷新并退回已加的页码
     */
    private void onVisitUserFailed() {
        swipeRefreshLayout.finishRefresh();
        // Page 1 is never decremented, so pageNum stays at 1 or more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * item点击事件
     */
    private MultipleRecycleViewAdapter.OnItemClickListener mItemClickeListener = new MultipleRecycleViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, BaseViewHolder viewHolder, int position) {
            // The row bean is passed whole under the "info" extra, the same key the add button
            // uses for an empty bean of type "add_visit".
            UserInfoBean item = adapter.getItem(position);
            Intent intent = new Intent(activity, EditUserActivity.class);
            intent.putExtra("info", item);
            activity.startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View parent, BaseViewHolder viewHolder, int position) {
            // Returns false, so long presses are not consumed.
            return false;
        }
    };

    /**
     * item中点击
     */
    private MultipleRecycleViewAdapter.OnViewClickListener mViewClickeListener = new MultipleRecycleViewAdapter.OnViewClickListener() {
        @Override
        public void onViewClick(View view, int position) {
            UserInfoBean item = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.tv_delete:
                    showDeleteDialog(item.getId());
                    break;
                case R.id.tv_switch:
                    //上门用户切换
                    UpdateVisitStateBean bean = new UpdateVisitStateBean();
                    List<Integer> list = new ArrayList<>();
                    list.add(item.getId());
                    // Flips the state: 0 becomes "1", and any other value becomes "0".
                    bean.setState(String.valueOf(item.getState() == 0 ? 1 : 0));
                    bean.setIds(list);
                    // The single-id list and the "0"/"1" state always pass the empty checks in
                    // updateVisitUserState.
                    updateVisitUserState(bean.getIds(), bean.getState());
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracking hooks wrap the handler. onClickEventEnd is reached on every path because
            // the switch has no early return.
            MethodInfo.onClickEventEnter(v, VisitUserFragment.class);
            switch (v.getId()) {
                case R.id.btn_add:
                    //新增用户
                    UserInfoBean bean = new UserInfoBean();
                    bean.setType("add_visit");
                    Intent intent = new Intent(activity, EditUserActivity.class);
                    intent.putExtra("info", bean);
                    activity.startActivity(intent);
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only "user_update_visit" triggers a reload from page 1. Other titles fall through,
        // including the "user_list_visit" event this fragment posts itself.
        if (StringUtils.notNull(event)) {
            MessageEvent mEvent = event;
            switch (mEvent.getTitle()) {
                case "user_update_visit":
                    pageNum = 1;
                    hasMore = true;
                    initData();
                    break;
            }
        }
    }

    /**
     * Handles list responses. An error, a false result, a missing body or missing data each end
     * the refresh and undo the page advance through onVisitUserFailed.
     */
    HttpTask visitUserTask = new HttpTask<UserListReq, UserListRes>(activity) {
        @Override
        public void onErrorMsg(UserListReq req) {
            super.onErrorMsg(req);
            onVisitUserFailed();
        }

        @Override
        public void onFalseMsg(UserListReq req, UserListRes res) {
            super.onFalseMsg(req, res);
            onVisitUserFailed();
        }

        @Override
        public void onTrueMsg(UserListReq req, UserListRes res) {
            UserListRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                onVisitUserFailed();
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onVisitUserFailed();
                return;
            }
            UserListRes.Response.DataBean data = body.getData();
            if (data == null) {
                onVisitUserFailed();
                return;
            }
            // A full page means another may exist. With pageSize 10, a page of 10 rows keeps
            // hasMore true and a page of 7 rows sets it false.
            hasMore = data.getRows().size() >= pageSize;
            if (1 == pageNum) {
                // Page 1 swaps in the response list, so rows from an earlier load are dropped
                // rather than duplicated.
                mList = data.getRows();
            } else {
                mList.addAll(data.getRows());
            }
            show(LoadingLayout.LoadingState.SUCCEED);
            adapter.setData(mList);
            swipeRefreshLayout.finishRefresh();
            //发送上门用户列表数量
            MessageEvent event = new MessageEvent<>("user_list_visit", data.getTotal());
            EventBus.getDefault().post(event);
        }
    };

    /**
     * 删除一个上门用户
     */
    HttpTask deleteCustomerTask = new HttpTask<DeleteVisitUserReq, DeleteVisitUserRes>(activity) {
        @Override
        public void onTrueMsg(DeleteVisitUserReq req, DeleteVisitUserRes res) {
            // Only a body with a true result counts as deleted. The other outcomes show a toast
            // and leave the list as it is.
            DeleteVisitUserRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            UIUtils.showToastSafe("删除成功");
            // Reloads from page 1 so the deleted row disappears and paging starts over.
            pageNum = 1;
            hasMore = true;
            initData();
        }
    };

    /**
     * dialog: 提示删除用户
     *
     * @param id
     */
    private void showDeleteDialog(int id) {
        // A new dialog is built on each call. Cancel, the back key or a touch outside only dismiss
        // it.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_common_dialog, null);
        final TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        final TextView sure = dialogView.findViewById(R.id.tv_sure);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VisitUserFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VisitUserFragment.class);
                // The id comes from the tapped row. The result arrives in deleteCustomerTask, and
                // the dialog closes without waiting for it.
                UserListManager.deleteVisitUser(deleteCustomerTask, id);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    HttpTask updateStateTask = new HttpTask<UpdateVisitUserStateReq, UpdateVisitUserStateRes>(activity) {
        @Override
        public void onTrueMsg(UpdateVisitUserStateReq req, UpdateVisitUserStateRes res) {
            UpdateVisitUserStateRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            UIUtils.showToastSafe("请求成功");
            // Empties the ids field after a state change succeeds, then reloads from page 1 so the
            // new state shows.
            if (!ListUtils.isEmpty(ids)) {
                ids.clear();
            }
            pageNum = 1;
            hasMore = true;
            initData();

        }
    };

    /**
     * 更改客户状态定时/上门
     */
    private void updateVisitUserState(List<Integer> ids, String state) {
        // Rejects an empty id list or a blank state before any request is sent.
        if (ListUtils.isEmpty(ids) || TextUtils.isEmpty(state)) {
            UIUtils.showToastSafe("请先点击全选按钮");
            return;
        }
        UserListManager.updateVisitUserState(updateStateTask, ids, state);
    }
}
