/*
 * Searches a fixed user type ("shangmen") by name or phone and shows the results in a swipeable
 * list. Each row can toggle its visit state, be deleted, reveal its plaintext name and phone, or
 * dial that phone. All row actions work on the adapter's data list, and network responses change
 * it in place. Each response callback checks the shared destroyed flag first. The activity
 * registers with EventBus in init and unregisters in onDestroy. It posts an event after a delete
 * or a state change, and reloads a row two seconds after a user-info update event.
 */
package com.prisalin.agentapp2.function.userlist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseItemViewHolder;
import com.prisalin.agentapp2.BaseRecyclerAdapter2;
import com.prisalin.agentapp2.BaseSimpleAdapter;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.EditUserDialogFragment;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserAdapter;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.view.SlideRecyclerViewInCardView;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.prisalin.agentapp2.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp2.function.userlist.net.UserDetailReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailRes;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 用户搜索界面
 */
public class UserQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current user, read from UserManager once in init.
     */
    private UserInfo userConfigHolder;

    private SlideRecyclerViewInCardView listView;
    private TextView queryButton;
    private DrawableTopCenterTextView emptyView;
    private ClearEditText searchEdit;

    private BaseSimpleAdapter<UserInfoBean> adapter;
    private String userType;

    /**
     * Replaced wholesale by each successful list response and then handed to the adapter.
     */
    private List<UserInfoBean> userList = new ArrayList<>();

    /**
     * Neither value changes, so every search asks for page 1 with a page size of 50 and no later
     * page is requested.
     */
    private int pageNum = 1;
    private final int pageSize = 50;


    /**
     * A row tap opens the edit dialog in mode 2 for that row's bean. A long click returns false,
     * so it is not consumed.
     */
    private final BaseRecyclerAdapter2.ItemClickListener itemClickListener = new BaseRecyclerAdapter2.ItemClickListener() {
        @Override
        public void onItemClick(View view, BaseItemViewHolder holder, int position) {
            UserInfoBean item = adapter.getItem(position);
            EditUserDialogFragment.newInstance().setMode(2).setUserInfo(item).show(UserQueryActivity.this.activity);
        }

        @Override
        public boolean onItemLongClick(View view, BaseItemViewHolder holder, int position) {
            return false;
        }
    };

    /**
     * Routes taps on views inside a row by view id. The position indexes the adapter's data list.
     */
    private final BaseRecyclerAdapter2.ItemChildClickListener viewClickListener = new BaseRecyclerAdapter2.ItemChildClickListener() {
        @Override
        public void onItemChildClick(View view, int position) {
            UserInfoBean userInfoBean = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.tv_switch:
                    //转访换标
                    switchVisitState(userInfoBean);
                    break;
                case R.id.tv_delete:
                    //删除
                    showDeleteDialog(userInfoBean.getId());
                    break;
                case R.id.iv_phone:
                    //拨打电话
                    if (!userInfoBean.isSelected()) {
                        ToastUtils.show("请展示明文后拨打电话");
                        return;
                    }
                    dialPhone(userInfoBean);
                    break;
                case R.id.iv_check_phone:
                    //查看明文
                    checkPhone(position, true);
                    break;
                case R.id.iv_change_user:
                    //用户添加

                    UserInfoBean userInfo = new UserInfoBean();
                    userInfo.setType("add_visit");
                    EditUserDialogFragment.newInstance().setMode(1).setUserInfo(userInfo).show(UserQueryActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ACTION_DIAL opens the dialer prefilled with "tel:" plus the real phone; the user still
     * places the call.
     */
    private void callPhone(UserInfoBean userInfoBean) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + userInfoBean.getRealPhone()));
        activity.startActivity(intent);
    }

    /**
     * Ignores positions outside the list and null items. It asks the server for the row's real
     * name and phone by its YdUserId. With isSwitch true, a successful reply also flips the
     * selected flag, toggling between masked and plaintext. With false, the flag is kept and only
     * the values are refreshed. The bean captured here is the one at that position when the
     * request is sent.
     */
    private void checkPhone(int position, boolean isSwitch) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        UserInfoBean userInfo = adapter.getData().get(position);
        if (userInfo == null) {
            return;
        }
        UserListManager.checkPhone(new ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes>(this) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(UpdateVisitUserStateReq request, CheckPhoneRes response) {
                if (destroyed) return;
                CheckPhoneRes.Response.DataBean data = response.getBody().getData();
                // With no data in the reply nothing changes, so the toggle does not flip.
                if (data != null) {
                    if (isSwitch) {
                        userInfo.setSelected(!userInfo.isSelected());
                    }
                    userInfo.setRealName(data.getName());
                    userInfo.setRealPhone(data.getPhone());
                    adapter.notifyDataSetChanged();
                }
            }
        }, userInfo.getYdUserId());
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("搜索");
    }

    @Override
    protected void initData() {
        super.initData();
        searchEdit = (ClearEditText) findViewById(R.id.et_code_query);
        // Focus is requested here and again after the editor listener is set, before the soft
        // keyboard is shown.
        searchEdit.requestFocus();
        queryButton = (TextView) findViewById(R.id.tv_query);
        emptyView = (DrawableTopCenterTextView) this.findViewById(R.id.tv_null);
        listView = (SlideRecyclerViewInCardView) findViewById(R.id.lv_list);
        queryButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        searchEdit.requestFocus();
        showSoftInput(searchEdit);
    }

    /**
     * Trimmed text that is empty stops with a toast and sends no request.
     */
    private void search() {
        String content = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入姓名/手机号后四位");
            return;
        }

        // Input that passes neither phone check is searched as a name
        if (!ClickUtil.isPhone(content, false)) {
            if (!ClickUtil.isNumber(content)) {
                loadUserList("", content);
                return;
            }
        }
        // Only one of the two filters is ever non-empty. Text passing either phone or number check
        // goes as userPhone with an empty name; other text goes as name with an empty phone.
        loadUserList(content, "");
    }

    @Override
    protected void init() {
        super.init();
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_query);

        userConfigHolder = UserManager.getUser();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Only the query button is handled. The keyboard is hidden before the search runs.
        if (v.getId() == R.id.tv_query) {
            hideSoftInput();
            search();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it calls setAdapter on listView, which initData looks
        // up.
        initAdapter();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadUserList(String userPhone, String name) {
        // userType comes from initAdapter, so initAdapter must run before any search. The trailing
        // 0 and null are passed unchanged on every call.
        UserListManager.getUserList(userListCallback, userType, String.valueOf(pageNum), String.valueOf(pageSize), name, userPhone, 0, null);
    }

    private void initAdapter() {
        // The returned intent is discarded, and the user type is fixed rather than read from it.
        getIntent();
        userType = "shangmen";
        adapter = new UserAdapter(this);
        listView.setAdapter((UserAdapter) adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnViewClickListener(viewClickListener);
    }


    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        return handleSearchAction(actionId);
    }

    /**
     * Set first thing in onDestroy. Responses that arrive later return before touching the adapter
     * or views.
     */
    private boolean destroyed = false;
    /**
     * A missing body shows a "no data" toast. A false result shows the server message, or a
     * generic error text when that is empty. Null data returns silently and leaves the current
     * list. Otherwise the rows replace the adapter data, and the empty view shows only when there
     * are zero rows.
     */
    ResponseCallback2 userListCallback = new ResponseCallback2<UserListReq, UserListRes>(this) {
        @Override
        public void onTrueMsg(UserListReq req, UserListRes res) {
            if (destroyed) return;
            UserListRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            UserListRes.Response.DataBean data = body.getData();
            if (data == null) {
                return;
            }
            userList = data.getRows();

            adapter.setNewData(userList);
            emptyView.setVisibility(userList.size() == 0 ? View.VISIBLE : View.GONE);
        }

    };

    @Override
    protected void onDestroy() {
        // Set before the adapter is released, so a callback firing after this returns early
        // instead of using the released adapter.
        destroyed = true;
        if (adapter != null) {
            adapter.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * After a successful delete, the first id in the request is removed from the list. That id is
     * then posted to EventBus subscribers as "user_event_delete_user". A request with no ids gets
     * only the success toast.
     */
    ResponseCallback2 deleteUserCallback = new ResponseCallback2<DeleteVisitUserReq, DeleteVisitUserRes>(this) {
        @Override
        public void onTrueMsg(DeleteVisitUserReq request, DeleteVisitUserRes response) {
            if (destroyed) return;
            DeleteVisitUserRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.show("删除成功");

            if (request.getData().getIds() != null && request.getData().getIds().size() > 0) {
                removeUser(request.getData().getIds().get(0));


                MessageEvent<Long> event = new MessageEvent<>("user_event_delete_user",
                        request.getData().getIds().get(0));
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Scans from the end and removes only the last row with that id. For ids [5, 7, 5], removing 5
     * drops index 2. The empty view is re-evaluated right after the removal.
     */
    private void removeUser(long id) {
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getData().get(i).getId() == id) {
                adapter.removeItem(i);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);

                break;
            }
        }
    }

    private void showDeleteDialog(long id) {
        // A full-width dialog pinned to the bottom of the window. Back or an outside touch cancels
        // it like the cancel button.
        final Dialog dialog = new Dialog(activity, R.style.SweetDialog);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ssm_layout_delete_dialog, null);
        final TextView cancle = (TextView) rootView.findViewById(R.id.tv_cancel);
        final TextView sure = (TextView) rootView.findViewById(R.id.tv_sure);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        sure.setVisibility(View.VISIBLE);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserQueryActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserQueryActivity.class);
                // Only sends the delete request; the row leaves the list when deleteUserCallback
                // reports success.
                UserListManager.deleteVisitUser(deleteUserCallback, id);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    private void dialPhone(UserInfoBean item) {
        String phone = item.getRealPhone();
        // Covers a row whose real phone was never fetched or came back empty.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("未知手机号");
            return;
        }
        callPhone(item);
    }

    /**
     * Only the search action is handled. Returning true for empty input consumes the action, so
     * the keyboard stays up with the toast. Any other action returns false and falls through to
     * default handling.
     */
    private boolean handleSearchAction(int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String phone = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入用户名或手机号查询");
                    return true;
                }
                hideSoftInput();
                search();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Delivered on the main thread, so the Handler built below uses the main looper. Only
     * "user_event_update_user_info" is handled. Its content must be a String whose first part
     * before the separator is a numeric user id. Otherwise the cast or parseLong throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            if (event.getTitle().equals("user_event_update_user_info")) {
                String content = (String) event.getContent();
                String[] strs = content.split("fengexianfengexianfengexian01");
                // Reload the user's details after a short delay
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        long id = Long.parseLong(strs[0]);
                        loadUserDetail(id);
                        return false;
                    }
                });
                // The detail reload waits 2000 ms after the event.
                handler.sendEmptyMessageDelayed(0, 2000L);
            }
        }
    }

    /**
     * Sends a detail request only if the id is in the current list, using that row's agent id. An
     * unlisted id sends nothing. On success the row is replaced by the fetched bean, keeping the
     * old selected flag. Error and false replies do nothing beyond the base handling.
     */
    private void loadUserDetail(long id) {
        ResponseCallback2 userDetailCallback = new ResponseCallback2<UserDetailReq, UserDetailRes>(this) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onErrorMsg(UserDetailReq request) {
                super.onErrorMsg(request);
                if (destroyed) return;
            }

            @Override
            public void onFalseMsg(UserDetailReq request, UserDetailRes response) {
                super.onFalseMsg(request, response);
                if (destroyed) return;
            }

            @Override
            public void onTrueMsg(UserDetailReq request, UserDetailRes response) {
                if (destroyed) return;
                UserDetailRes.Response body = response.getBody();
                if (body == null) {
                    return;
                }
                if (!body.isResult()) {
                    return;
                }
                UserInfoBean userInfoBean = body.getData();
                if (userInfoBean == null) {
                    return;
                }

                for (int i = 0; i < adapter.getData().size(); i++) {
                    UserInfoBean listedUser = adapter.getItem(i);
                    if (listedUser.getId() != id) {
                        continue;
                    }
                    userInfoBean.setSelected(listedUser.isSelected());
                    adapter.getData().set(i, userInfoBean);
                    adapter.notifyDataSetChanged();
                    if (listedUser.isSelected()) {
                        // The replaced item had plaintext shown, so it is fetched again without
                        // flipping the flag. checkPhone refreshes the list again when the phone
                        // arrives.
                        checkPhone(i, false);
                    }
                    break;
                }
            }
        };

        // Stops at the first row with the id, so only one request is sent even if the id is listed
        // twice.
        for (int i = 0; i < adapter.getData().size(); i++) {
            UserInfoBean userInfoBean = adapter.getItem(i);
            if (userInfoBean.getId() != id) {
                continue;
            }
            UserListManager.getUserDetail(userDetailCallback, "" + userInfoBean.getId(), userInfoBean.getAgentId());
            break;
        }
    }

    /**
     * State 0 becomes 1, and any other value becomes 0; for example 2 becomes 0. The ids list and
     * the new state string are sent to the server. The local bean changes only after a successful
     * reply.
     */
    private void switchVisitState(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        UpdateVisitStateBean updateVisitStateBean = new UpdateVisitStateBean();
        List<Long> ids = new ArrayList<>();
        ids.add(userInfoBean.getId());
        int state = userInfoBean.getState() == 0 ? 1 : 0;
        updateVisitStateBean.setState("" + state);
        updateVisitStateBean.setIds(ids);
        UserListManager.updateVisitUserState(new ResponseCallback2<UpdateVisitUserStateReq, UpdateVisitUserStateRes>(this) {
            @Override
            public void onTrueMsg(UpdateVisitUserStateReq request, UpdateVisitUserStateRes response) {
                if (destroyed) return;
                UpdateVisitUserStateRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.show("接口异常");
                    return;
                }
                if (!body.isResult()) {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }
                // The captured bean is updated in place, then the whole list is redrawn.
                userInfoBean.setState(state);
                adapter.notifyDataSetChanged();

                // The first id is posted to EventBus subscribers as
                // "user_event_update_user_info_change_state".
                if (request.getData().getIds() != null && request.getData().getIds().size() > 0) {
                    MessageEvent<Long> event = new MessageEvent<>("user_event_update_user_info_change_state",
                            request.getData().getIds().get(0));
                    EventBus.getDefault().post(event);
                }

            }
        }, ids, "" + state);
    }

}
