/*
 * Shows the special shipment records stored locally for offline mode, lets the user select them,
 * and either deletes them or sends them to the server. Rows are read from OfflineSpecialDao a page
 * at a time and accumulated in dataList, which is bound to OfflineSpecialAdapter. The fields
 * pageIndex, hasMore, dataList and selectedList are shared by the refresh, load-more, search-field
 * and delete paths, and reloadList is the one place that rebuilds the list and clears the
 * selection. A send copies the selection into sendingList; the network callback later deletes
 * exactly those rows from the database and reloads.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.OfflineSpecialAdapter;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.OfflineSpecialDao;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线模式，离线专枪页面
 */
public class LocalSpecialActivity extends BaseActivity implements StateFrameLayout.OnReloadListener, View.OnClickListener, OfflineSpecialAdapter.ItemListener, OfflineSpecialAdapter.FooterListener, OfflineSpecialAdapter.DeleteListener {

    private View contentView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private Button sendButton;
    /**
     * One-based page number; reloadList turns it into a row offset of (pageIndex - 1) * pageSize,
     * so page 3 starts at row 30.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Cleared when a page comes back shorter than pageSize; load-more then shows a toast instead
     * of advancing pageIndex.
     */
    private boolean hasMore = true;

    private OfflineSpecialAdapter adapter;
    private List<OfflineSpecialModel> dataList = new ArrayList<>();
    private PhoneRecognizer pendingTask;
    /**
     * 全选按钮
     */
    private CheckBox selectAllBox;
    /**
     * Items the user has ticked, filled by the row checkbox listener and the select-all box; every
     * reloadList empties it.
     */
    private List<OfflineSpecialModel> selectedList = new ArrayList<>();
    /**
     * Snapshot of selectedList taken when a send starts, so the success callback deletes only the
     * rows that were actually sent.
     */
    private List<OfflineSpecialModel> sendingList = new ArrayList<>();
    private EditText codeQueryInput;
    private TextView queryView;
    private OfflineSpecialDao offlineDao;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_local_special);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.local_special_title));
        setRightIcon(R.drawable.titlebar_deletebutton3);
        rightImage.setOnClickListener(this);

        offlineDao = new OfflineSpecialDao();
    }

    @Override
    protected void initData() {
        super.initData();
        contentView = findViewById(R.id.view_content);
        listView = findViewById(R.id.lv_wait_for_send);
        refreshLayout = findViewById(R.id.refreshLayout);
        stateLayout = findViewById(R.id.sf_wait_for_send);
        codeQueryInput = findViewById(R.id.et_code_query);
        queryView = findViewById(R.id.tv_query);
        sendButton = findViewById(R.id.btn_all);

        /**
         *  输入框改变时重新加载列表
         */
        codeQueryInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reloads only when the edit begins at the first character, for example typing
                // into an empty field or replacing the whole text; edits further along the text do
                // not reload. The reload pages the full table and does not filter by the typed
                // text.
                if (start == 0) {
                    pageIndex = 1;
                    hasMore = true;
                    reloadList();
                }
            }

        });

        /**
         * 全选
         */
        selectAllBox = findViewById(R.id.ck_all);
        sendButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all copies every row the adapter currently holds into selectedList, so a
                // later send or delete covers only the pages loaded so far.
                if (selectAllBox.isChecked()) {
                    selectedList.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedList.add(adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    //取消全选
                    selectedList.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                refreshSelectAllState();
            }
        });

        queryView.setOnClickListener(this);
        contentView.setOnClickListener(this);

        initPage();
    }


    /**
     * 刷新数据
     */
    private void reloadList() {
        // The selection is dropped on every reload because the rows it referred to may no longer
        // be in the list.
        if (selectedList != null) {
            selectedList.clear();
        }
        adapter.setAllChecked(false);
        refreshSelectAllState();
        if (offlineDao != null) {
            //查询数据库
            List<OfflineSpecialModel> offlines = offlineDao.queryPage((pageIndex - 1) * pageSize);

            //显示列表内容或空内容
            if (CollectionUtils.isEmpty(offlines)) {
                //空内容
                contentView.setVisibility(View.GONE);
                //清空数据，看是否首次加载显示空内容
                if (pageIndex == 1) {
                    // An empty first page also empties the adapter, so rows from an earlier load
                    // are not left on screen.
                    adapter.clear();
                    stateLayout.setState(3);
                } else {
                    ToastUtils.show("无更多数据");
                }
            } else {
                // With pageSize 15, a page of 15 rows keeps hasMore true and a page of 9 rows sets
                // it false.
                hasMore = offlines.size() >= pageSize ? true : false;
                //显示列表信息
                if (pageIndex == 1) {
                    // The first page replaces dataList with the list returned by the DAO; later
                    // pages are appended to it, so the adapter shows every page loaded so far.
                    dataList = offlines;
                } else {
                    dataList.addAll(offlines);
                }
                contentView.setVisibility(View.VISIBLE);
                //绑定数据
                adapter.setData(dataList);
                //显示状态页
                stateLayout.setState(2);
            }
        }
    }

    private void initPage() {
        //加载中
        stateLayout.setState(1);
        //设置事件监听并刷新重新加载
        stateLayout.setOnReloadListener(this);
        //初始化列表
        initAdapter();
        //初始化刷新控件
        initRefresh();
        //加载列表数据
        reloadList();
    }

    /**
     * 初始化列表
     */
    private void initAdapter() {
        // The adapter and its delete, item and footer listeners are created only once; the
        // checkbox listener and the ListView binding are set on every call.
        LayoutInflater flater = LayoutInflater.from(this);
        if (adapter == null) {
            adapter = new OfflineSpecialAdapter(this, flater);
            //删除事件
            adapter.setDeleteListener(this);
            //绑定item事件
            adapter.setItemListener(this);
            //绑定底部加载更多事件
            adapter.setFooterListener(this);
        }
        //绑定复选框改变事件
        adapter.setOnCheckedChangedListener(checkedListener);

        //绑定适配器并显示列表
        listView.setAdapter(adapter);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        //设置下拉刷新事件
        refreshLayout.setOnRefreshListener(refreshListener);
        // Load-more stays enabled even after hasMore turns false; loadMoreListener checks hasMore
        // itself.
        refreshLayout.setEnableLoadMore(true);
        //设置加载更多事件
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        //设置页头
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * 刷新事件监听
     */
    ResultListener refreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            pageIndex = 1;
            hasMore = true;
            reloadList();
            // The activity's field is used here because the callback parameter has the same name.
            LocalSpecialActivity.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 底部加载更多事件监听
     */
    ResultCallback2 loadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // reloadList queries the database synchronously, so finishLoadMore can be called
            // straight after it in either branch.
            if (hasMore) {
                pageIndex++;
                reloadList();
            } else {
                ToastUtils.show("无更多数据");
            }
            refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void onDestroy() {
        //释放
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDelete(OfflineSpecialModel item) {
        // Clearing the search field resets the view to the first unfiltered page after a row is
        // deleted through the adapter.
        codeQueryInput.setText("");
        pageIndex = 1;
        hasMore = true;
        reloadList(); //为了刷新数据
    }

    /**
     * 刷新事件
     */
    @Override
    public void reload() {

    }

    private ResponseCallback2<ToPieceScanReq, ToPieceScanRes> sendCallback = new ResponseCallback2<ToPieceScanReq, ToPieceScanRes>(this) {

        @Override
        public void onTrueMsg(ToPieceScanReq req, ToPieceScanRes res) {
            // The button is re-enabled and its label restored in all three callbacks, undoing the
            // disabled state set when the send started.
            sendButton.setEnabled(true);
            sendButton.setText(getResources().getString(R.string.send_msg));
            ToPieceScanRes.Response rsp = res.getBody();
            if (rsp == null) {
                playSound("entry_fail");
                ToastUtils.show("暂无数据");
                return;
            }
            // When the shared error-code handler reports that it dealt with the code, no further
            // toast or sound is produced here.
            if (ErrorCodeHandler.handleErrorCode(rsp.getCode(), LocalSpecialActivity.this.activity)) {
                return;
            }
            String msg = rsp.getMessage();
            if (rsp.getCode() == 103) {
            } else if (rsp.isResult()) {
                // This deletes the rows copied when the send started, so selection changes made
                // while a send is in flight do not affect it. reloadList afterwards clears the
                // selection.
                for (int i = 0; i < sendingList.size(); i++) {
                    // A failed delete only shows a toast for that shipment; the loop goes on with
                    // the remaining sent rows.
                    if (!offlineDao.deleteByShipmentId(sendingList.get(i).getShipmentId())) {
                        ToastUtils.show("运单号" + sendingList.get(i).getShipmentId() + "删除失败");
                    }
                }
                reloadList();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "请求成功" : msg);
                playSound("warehouse_success");
            } else {
                playSound("entry_fail");
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

        @Override
        public void onFalseMsg(ToPieceScanReq req, ToPieceScanRes res) {
            super.onFalseMsg(req, res);
            sendButton.setEnabled(true);
            sendButton.setText(getResources().getString(R.string.send_msg));
            playSound("entry_fail");
        }

        @Override
        public void onErrorMsg(ToPieceScanReq req) {
            super.onErrorMsg(req);
            sendButton.setEnabled(true);
            sendButton.setText(getResources().getString(R.string.send_msg));
            playSound("entry_fail");
        }
    };


    /**
     * 复选框状态监听
     */
    private OfflineSpecialAdapter.CheckedListener checkedListener = new OfflineSpecialAdapter.CheckedListener() {

        @Override
        public void onItemChecked(CompoundButton view, boolean isChecked, int position) {

            // Only changes the user makes by touch update the selection; checks changed from code
            // leave the view unpressed and are ignored here.
            if (!view.isPressed()) {
                return;
            }
            // The adapter's per-position check map is updated before the item lookup, so the box
            // state is recorded even when no item exists at that position.
            adapter.checkedStates.put(position, isChecked);
            OfflineSpecialModel item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (isChecked) {
                selectedList.add(item);
                LogUtils.debug("arraylistadd", selectedList.size() + "");
            } else {
                // Removal uses the list's equality check and removes only the first matching
                // entry.
                selectedList.remove(item);
                LogUtils.debug("arraylistremove", selectedList.size() + "");
            }
            refreshSelectAllState();
        }

    };

    /**
     * 接收返回的手机号并设置搜索内容
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned phone is handed to the adapter, which writes it into the search field; the
        // list is not searched by it.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            String searchText = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(searchText)) {
                adapter.setSearchText(searchText);
            }
        }
    }

    /**
     * 刷新选择状态
     */
    private void refreshSelectAllState() {
        // Compares counts only: with 15 rows and 15 selected the box is ticked, and with no rows
        // it stays unticked even though 0 equals 0.
        if (selectedList.size() == adapter.getCount() && adapter.getCount() > 0) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The send button asks for confirmation with type 2.
            case R.id.btn_all:
                showConfirmDialog(2);
                break;
            // The title-bar delete icon asks for confirmation with type 1.
            case R.id.iv_right:
                showConfirmDialog(1);
                break;
            case R.id.view_content:
                if (adapter != null) {
                    adapter.closeAllItems();
                }
                break;
            case R.id.tv_query: {
                //运单查询
                String queryText = codeQueryInput.getText().toString().trim();
                if (offlineDao != null) {
                    List<OfflineSpecialModel> offlines = offlineDao.queryByCode(queryText);
                    // No match hides the list and empties the adapter; the early return skips the
                    // break, with the same effect.
                    if (CollectionUtils.isEmpty(offlines)) {
                        contentView.setVisibility(View.GONE);
                        adapter.clear();
                        return;
                    } else {
                        dataList = offlines;
                        adapter.setData(dataList);
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
            }

            break;
        }
    }

    private void showConfirmDialog(int type) {
        final MaterialDialog dialog = new MaterialDialog(LocalSpecialActivity.this);
        dialog.setTitle("提示");
        // Type 1 deletes the selected rows from the database immediately; type 2 sends them to the
        // server and deletes them only after a successful response.
        if (type == 1) {
            dialog.setMessage("确认删除");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (selectedList.size() > 0) {
                        // A failed delete only shows a toast for that shipment; the remaining
                        // selected rows are still deleted, and reloadList then clears the
                        // selection.
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (!offlineDao.deleteByShipmentId(selectedList.get(i).getShipmentId())) {
                                ToastUtils.show("运单号" + selectedList.get(i).getShipmentId() + "删除失败");
                            }
                        }
                        reloadList();
                    } else {
                        ToastUtils.show("请先选择数据");
                    }
                }
            });
        } else if (type == 2) {
            dialog.setMessage("确认发送");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (selectedList.size() > 0) {
                        for (int i = 0; i < selectedList.size(); i++) {
                            // The send is blocked at the first selected row whose code equals
                            // "101". That row is dropped from the selection and the user has to
                            // confirm again to send the rest.
                            if (StringUtils.isEqual(selectedList.get(i).getCode(), "101")) {
                                ToastUtils.show("有重复扫描件");
                                selectedList.remove(i);
                                return;
                            }
                        }
                        // The button stays disabled until one of the sendCallback methods runs, so
                        // a second send cannot start while one is in progress.
                        sendButton.setEnabled(false);
                        sendButton.setText(getResources().getString(R.string.sending));
                        // The snapshot is taken before the request, so selection changes made
                        // while waiting do not change which rows are deleted afterwards.
                        sendingList = new ArrayList<>(selectedList);
                        ToPieceNetNewManager.sendAllSpecialShipRequest(sendCallback, sendingList);
                    } else {
                        ToastUtils.show("请先选择数据");
                    }
                }
            });
        }
        // Cancel only closes the dialog for both types; nothing is deleted or sent.
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
