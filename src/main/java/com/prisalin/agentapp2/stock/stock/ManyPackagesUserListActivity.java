/*
 * Lists users who have many packages, filtered by the search box, and lets the agent open a user's
 * package list, reveal or hide the real phone, or open the dialer. Every resume, pull-to-refresh,
 * search button tap and IME search action goes through refresh to loadList, which sends the
 * trimmed search text and rebuilds items from the response. Adapter callbacks change the DataBean
 * held in items and call notifyDataSetChanged, while fetchRealPhone fills in a missing real phone
 * from the server. queryCall and checkPhoneCall are kept so onDestroy can cancel them.
 */
package com.prisalin.agentapp2.stock.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.ManyPackagesUserAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.QueryManyPackagesUserListReq;
import com.prisalin.agentapp2.function.checkstock.net.QueryManyPackagesUserListRes;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.BaseItemAdapter;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManyPackagesUserListActivity extends BaseActivity {
    private EditText searchEdit;
    /**
     * Tracks focus so the text watcher shows the clear icon only while the box is focused; it
     * starts as true.
     */
    private boolean searchFocused = true;
    private ImageView deleteIcon;
    private TextView searchButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ManyPackagesUserAdapter adapter;
    /**
     * Backing list shared with the adapter; loadList clears and refills it in place, so the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Created once in loadList and reused for every list request.
     */
    private ResponseCallback2 queryCall;
    private ResponseCallback2 checkPhoneCall;

    /**
     * context must be an Activity; it is cast to start this screen with request code 100.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ManyPackagesUserListActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
    }
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        //设置标题及返回箭头
        setLeftBack("多包裹用户");
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        setupListeners();
        afterInit();
    }

    @Override
    protected void init() {
        super.init();
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_many_packages_user_list);
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();

    }


    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        // Both requests are created lazily, so either may still be null here.
        if (queryCall != null) {
            queryCall.cancelCall();
        }
        if(checkPhoneCall != null){
            checkPhoneCall.cancelCall();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
        }
    }

    @Override
    protected void onResume() {
        // Reloads the list on every resume, including the return from a user's package list; the
        // ActivityInfo calls bracket this work by class name.
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        refresh();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    private void refresh() {
        loadList();
    }

    private void initViews() {

        searchEdit = (EditText) findViewById(R.id.ampul_search_et);

        deleteIcon = (ImageView) findViewById(R.id.ampul_delete_iv);

        searchButton = (TextView) findViewById(R.id.ampul_search_btn_tv);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ampul_srl);
        // Only pull-to-refresh is used, because loadList replaces the whole list from one
        // response, so load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        ResultListener refreshListener = new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                ManyPackagesUserListActivity.this.refresh();
            }
        };
        // A pull calls refresh, which reruns loadList with the current search text.
        refreshLayout.setOnRefreshListener(refreshListener::onResult);


        recyclerView = (RecyclerView) findViewById(R.id.ampul_list_rv);
        // Each callback casts item.data to the DataBean that loadList stored, so these actions
        // assume user rows, not the placeholder row.
        adapter = new ManyPackagesUserAdapter(this, items, new ManyPackagesUserAdapter.OnUserActionListener() {
            @Override
            public void onOpenPackages(ListItem item) {
                //跳转包裹列表
                QueryManyPackagesUserListRes.DataBean dataBean = (QueryManyPackagesUserListRes.DataBean) item.data;
                // Passes the user's id and receiver phone on; ManyPackagesListActivity hands both
                // to its two tab fragments.
                ManyPackagesListActivity.startActivity(ManyPackagesUserListActivity.this, dataBean.getYdUserId(), dataBean.getRecePhone());
            }

            @Override
            public void onCall(ListItem item) {
                //手机号
                //有真实手机号直接拨打，没有则获取，获取后拨打
                QueryManyPackagesUserListRes.DataBean dataBean = (QueryManyPackagesUserListRes.DataBean) item.data;
                // Without a real phone, dialing waits on fetchRealPhone with dial=true, which
                // dials once the number arrives.
                if(StringUtils.isEmpty(dataBean.getRealPhone())){
                    fetchRealPhone(dataBean, false, true);
                }else {
                    //拨号
                    dialPhone(dataBean.getRealPhone());
                }
            }

            @Override
            public void onTogglePhone(ListItem item) {
                //显示隐藏手机号
                //手机号显示和隐藏切换，
                // 首次显示时，如果已有真实手机号则直接显示，无真实手机号请求服务器获取
                QueryManyPackagesUserListRes.DataBean dataBean = (QueryManyPackagesUserListRes.DataBean) item.data;
                // Hiding needs no request; showing fetches only while realPhone is still empty, so
                // later toggles reuse the stored number.
                if(dataBean.isShowRealPhone()){
                    //切换到隐藏
                    dataBean.setShowRealPhone(!dataBean.isShowRealPhone());
                    adapter.notifyDataSetChanged();
                }else{
                    //切换到显示
                    if(StringUtils.isEmpty(dataBean.getRealPhone())){
                        //无真实手机号
                        fetchRealPhone(dataBean, true, false);
                    }else{
                        //有真实手机号
                        dataBean.setShowRealPhone(!dataBean.isShowRealPhone());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });
        // The adapter's own empty view is off; instead, loadList adds a type-110 row when no users
        // remain.
        adapter.setEmptyViewEnabled(false);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // Delegates the tap to the ListItem at that position through performClick.
                ManyPackagesUserListActivity.this.adapter.getItem(position).performClick();//跳转包裹列表
            }
        });
    }

    /**
     * Ends both the refresh and load-more animations and drops focus and the keyboard; clearing
     * focus also hides the clear icon through the focus listener.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        searchEdit.clearFocus();
        KeyboardUtils.hideKeyboard(this.getWindow());
    }

    private void loadList() {
        // The callback is built on first use and then reused; only the request is sent again on
        // each refresh.
        if (queryCall == null) {
            queryCall = new ResponseCallback2<QueryManyPackagesUserListReq, QueryManyPackagesUserListRes>(this) {
                @Override
                public void onTrueMsg(QueryManyPackagesUserListReq req, QueryManyPackagesUserListRes response) {
                    // Called before any check, so the spinner stops even when the body is missing
                    // or the result fails.
                    ManyPackagesUserListActivity.this.finishRefresh();
                    QueryManyPackagesUserListRes.Response body = response.getBody();
                    if (body == null) {
                        //没有数据
                        ToastUtils.show("暂无数据");
                        return;
                    }

                    if (!body.isResult()) {
                        String msg = body.getMessage();
                        ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                        return;
                    }

                    // items is cleared only after a successful result, so a failed or empty-body
                    // response leaves the old rows shown.
                    items.clear();
                    if (body.getData() != null && body.getData().size() > 0) {
                        for (int i = 0; i < body.getData().size(); i++) {
                            QueryManyPackagesUserListRes.DataBean user = body.getData().get(i);
                            // Skips null users and users without a ydUserId, since the open and
                            // phone actions need that id; e.g. 3 users with one empty id give 2
                            // rows.
                            if (user == null || StringUtils.isEmpty(user.getYdUserId()))
                                continue;
                            ListItem item = new ListItem();
                            item.setItemType(1430);
                            item.data = user.toClone();
                            items.add(item);
                        }
                    }

                    // When every user was skipped or the data was empty, one type-110 row replaces
                    // the list, so items is never left empty.
                    if(items.size() <=0){
                        ListItem item = new ListItem();
                        item.setItemType(110);
                        items.add(item);
                    }
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onErrorMsg(QueryManyPackagesUserListReq res) {
                    super.onErrorMsg(res);
                    // Network errors and false results show a toast and stop the spinner but keep
                    // the old rows.
                    ToastUtils.show("网络异常");
                    ManyPackagesUserListActivity.this.finishRefresh();
                }

                @Override
                public void onFalseMsg(QueryManyPackagesUserListReq req, QueryManyPackagesUserListRes response) {
                    super.onFalseMsg(req, response);
                    ToastUtils.show("网络异常");
                    ManyPackagesUserListActivity.this.finishRefresh();
                }

                @Override
                public boolean isShowLoading() {
                    return false;
                }
            };
        }
        // Sends the trimmed search text; an untouched box sends an empty string.
        CheckStockManager.queryManyPackagesUserList(queryCall, searchEdit.getText().toString().trim());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return handleImeAction(actionId);
    }

    /**
     * Only the IME search action is consumed; other actions return false so the editor handles
     * them.
     */
    private boolean handleImeAction(int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                refresh();
                return true;
        }
        return false;
    }

    private void setupListeners() {

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box with setText("") also reaches this point with length 0, which
                // hides the icon.
                if (searchFocused && s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = hasFocus;
                String content = searchEdit.getText().toString();
                // Mirrors the text watcher for focus changes: the icon shows only with focus and
                // non-empty text.
                if (hasFocus && !TextUtils.isEmpty(content)) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(this::onEditorAction);

        // throttleFirst passes the first click and drops the others for 500 ms, so rapid taps
        // clear or search only once.
        ViewObservables.viewClicks(deleteIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                searchEdit.setText("");
            }
        });

        ViewObservables.viewClicks(searchButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ManyPackagesUserListActivity.this.refresh();
            }
        });


    }

    /**
     * showOrHide shows the number once it arrives, and dial opens the dialer with it. Each
     * call replaces checkPhoneCall, so onDestroy cancels only the latest request.
     */
    private void fetchRealPhone(QueryManyPackagesUserListRes.DataBean dataBean, boolean showOrHide, boolean dial) {
        // A null bean sends no request and leaves checkPhoneCall unchanged.
        if(dataBean == null){
            return;
        }

        checkPhoneCall = new ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes>(this) {
            @Override
            public void onTrueMsg(UpdateVisitUserStateReq req, CheckPhoneRes response) {
                //无返回数据
                if(response == null || response.getBody() == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                CheckPhoneRes.Response rsp = response.getBody();
                if(!rsp.isResult()){
                    String message = rsp.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "获取手机号失败" : message);
                    return;
                }
                CheckPhoneRes.Response.DataBean data = rsp.getData();
                // With no data, nothing changes and no toast shows. Otherwise the bean held in
                // items is updated in place, so notifyDataSetChanged shows the new phone and name.
                if(data != null){
                    //手机号和姓名
                    if(showOrHide){
                        //控制显示和隐藏
                        dataBean.setShowRealPhone(true);
                    }
                    dataBean.setRealPhone(data.getPhone());
                    dataBean.setRealName(data.getName());
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }

                    if(dial){
                        //拨打
                        ManyPackagesUserListActivity.this.dialPhone(data.getPhone());
                    }
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        };
        UserListManager.checkPhone(checkPhoneCall,dataBean.getYdUserId());
    }

    /**
     * ACTION_DIAL opens the dialer filled with tel:phone and needs no call permission; an empty
     * phone shows a toast instead.
     */
    private void dialPhone(String phone) {
        if(StringUtils.isEmpty(phone)){
            ToastUtils.show("未知手机号");
            return;
        }

        Intent intent = new Intent();

        // 设置拨打电话的动作
        // DIAL：打开拨号盘，不会直接拨打

        intent.setAction(Intent.ACTION_DIAL);

        // 设置拨打电话的号码

        Uri data = Uri.parse("tel:" + phone);

        intent.setData(data);

        // 开启拨号页面

        mContext.startActivity(intent);
    }

    private void afterInit() {

    }

}
