/*
 * Shows a paged, searchable list of saved addresses for either sending or receiving. The user can
 * edit or delete entries, or pick addresses to hand back to the caller through EventBus. init
 * reads the launch extras, and initData wires the views and fires the first query. Results come
 * back through showAddresses, which replaces the list, and appendAddresses, which adds to it.
 * Refresh, search, load-more and the return from the edit screen all reset or advance the shared
 * pageNo and hasMore before querying again. When a row has no plain phone, its encrypted phone is
 * decoded over the network before editing or selecting.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AddressListAdapter;
import com.prisalin.agentapp2.AddressListView;
import com.prisalin.agentapp2.ListUtils;
import com.prisalin.agentapp2.function.takeexpress.bean.PeopleAddressInfoEvent;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.prisalin.agentapp2.EventBusUtil;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.send.net.PhoneDecodeReq;
import com.prisalin.agentapp2.send.net.PhoneDecodeRes;
import com.prisalin.agentapp2.stock.common.recycler.SpaceItemDecoration;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import android.text.TextUtils;
import com.prisalin.agentapp2.AddressListModel;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.AddressListPresenter;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 寄件/收件地址选择列表页
 */
public class SenderAndReceiverAddressListActivity extends BaseMvpActivity<AddressListModel, AddressListView, AddressListPresenter> implements AddressListView, StateFrameLayout.OnReloadListener {

    // 1是收件0是寄件
    private String type = "0";
    /**
     * 1-based page index sent with every query; set back to 1 by refresh, search and the edit
     * return, and raised only by loadMore.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set when the server's total exceeds the rows the adapter holds; recomputed after each
     * non-empty result and read by loadMore to decide whether to ask for the next page.
     */
    private boolean hasMore = false;

    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private StateFrameLayout stateLayout;
    private AddressListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Taken from the SelectedPosition extra (default -1) and echoed back as the last argument of
     * the single-select event.
     */
    private int selectedPosition;
    /**
     * Upper bound on multi-select picks, read from the MaxCount extra with 10 as fallback.
     */
    private int maxCount = 10;
    private boolean selectMode = false;
    /**
     * Multi-select picks shared by init, addSelected, removeSelected, containsSelected and
     * onConfirmSelection; rows are matched to it by id, since each page or search brings new bean
     * objects.
     */
    private List<QueryAddressByCustomerRes.Response.Data.ListBean> selectedList;
    private AppCompatTextView bottomButton;
    /**
     * Kept so onDestroy can end the debounced search stream.
     */
    private Disposable searchDisposable;

    /**
     * 下拉刷新监听
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Refresh restarts at page one with the current search text; hasMore is set
            // optimistically until the result recomputes it.
            pageNo = 1;
            hasMore = true;
            if (presenter != null)
                presenter
                        .queryAddressList(Integer.parseInt(type), trimKeyword(searchEdit.getText().toString()), pageNo, pageSize);
            // The refresh header is closed as soon as the query is sent, not when its result
            // arrives.
            refreshLayout.finishRefresh();
        }
    };

    /**
     * 上拉加载监听
     */
    OnLoadMoreListener loadMoreListener = refreshlayout -> loadMore(refreshlayout);

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        //根据寄件或者收件设置不同的标题
        setLeftAndRightTitle(getString(type.equals("0") ? R.string.sender_info_address_title : R.string.receiver_info_address_title));
    }

    @Override
    protected void initData() {
        super.initData();
        searchEdit = findViewById(R.id.edt_sender_and_receiver_address_list_search);
        stateLayout = findViewById(R.id.sfl_sender_and_receiver_address_list);
        refreshLayout = findViewById(R.id.refreshlayout_sender_and_receiver_address_list);
        recyclerView = findViewById(R.id.rv_sender_and_receiver_address_list);
        bottomButton = findViewById(R.id.tv_bottom_btn);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        stateLayout.setOnReloadListener(this);
        adapter = new AddressListAdapter(this);
        // Row checkboxes and the confirm button exist only in select mode; the button count starts
        // from any preselected entries, so three passed in show 确定(3).
        adapter.setSelectorVisible(selectMode);
        if (selectMode) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnClickListener(v -> onConfirmSelection(v));
            //默认是已有的选择数量
            bottomButton.setText("确定(" + (selectedList == null ? 0 : selectedList.size()) + ")");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(SenderAndReceiverAddressListActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int dp10 = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Adds 10dp spacing between rows of the vertical list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.VERTICAL, 0, dp10));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddressListAdapter.AddressActionListener() {
            @Override
            public void onDelete(final int position, final String id) {
                showDeleteDialog(position, id);
            }

            @Override
            public void onEdit(final int position, final QueryAddressByCustomerRes.Response.Data.ListBean bean) {
                // The editor needs a plain phone number, so a row holding only an encrypted phone
                // is decoded first; a row with neither shows 数据异常 and opens nothing.
                if (StringUtils.isEmpty(bean.getPhone())) {
                        /*没有手机收件电话，用加密号码请求接口进行解密*/
                    if (StringUtils.isEmpty(bean.getEncryptionPhone())) {
                        ToastUtils.showShort("数据异常");
                        return;
                    } else {
                        // On success the decoded number is written into the bean itself, so the
                        // same row skips decoding next time; error and false replies defer to
                        // ResponseCallback2's default handling.
                        TakeExpressManager.decodePhone(new ResponseCallback2<PhoneDecodeReq, PhoneDecodeRes>() {
                            @Override
                            public void onErrorMsg(PhoneDecodeReq request) {
                                super.onErrorMsg(request);
                            }

                            @Override
                            public void onFalseMsg(PhoneDecodeReq request, PhoneDecodeRes response) {
                                super.onFalseMsg(request, response);
                            }

                            @Override
                            public void onTrueMsg(PhoneDecodeReq request, PhoneDecodeRes response) {
                                // A missing body, an empty decoded value or a false result each
                                // stop here with a toast, the last one only when the server sent a
                                // message.
                                if (response.getBody() == null) {
                                    ToastUtils.showShort("请求失败");
                                    return;
                                }
                                if (response.getBody().isResult()) {
                                    if (StringUtils.isEmpty(response.getBody().getData())) {
                                        ToastUtils.showShort("数据异常");
                                        return;
                                    }
                                    bean.setPhone(response.getBody().getData());
                                    Intent intent = new Intent(SenderAndReceiverAddressListActivity.this, EditAddressInfoActivity.class);
                                    intent.putExtra("Index", position);
                                    intent.putExtra("Type", type);
                                    intent.putExtra("addressInfo", bean);
                                    // Request code 1 is what onActivityResult checks to reload the
                                    // list after an edit.
                                    startActivityForResult(intent, 1);
                                } else {
                                    if (!TextUtils.isEmpty(response.getBody().getMessage()))
                                        ToastUtils.showShort(response.getBody().getMessage());
                                    return;
                                }
                            }
                        }, bean.getEncryptionPhone());
                    }
                } else {
                    Intent intent = new Intent(SenderAndReceiverAddressListActivity.this, EditAddressInfoActivity.class);
                    intent.putExtra("Index", position);
                    intent.putExtra("Type", type);
                    intent.putExtra("addressInfo", bean);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onSelect(final int position, final QueryAddressByCustomerRes.Response.Data.ListBean bean) {
                //选择地址，使用事件传回
                if (StringUtils.isEmpty(bean.getPhone())) {
                    //选中的item数据-没有手机收件电话，用加密号码请求接口进行解密
                    if (StringUtils.isEmpty(bean.getEncryptionPhone())) {
                        ToastUtils.showShort("数据异常");
                    } else {
                        TakeExpressManager.decodePhone(new ResponseCallback2<PhoneDecodeReq, PhoneDecodeRes>() {
                            @Override
                            public void onErrorMsg(PhoneDecodeReq request) {
                                super.onErrorMsg(request);
                            }

                            @Override
                            public void onFalseMsg(PhoneDecodeReq request, PhoneDecodeRes response) {
                                super.onFalseMsg(request, response);
                            }

                            @Override
                            public void onTrueMsg(PhoneDecodeReq request, PhoneDecodeRes response) {
                                if (response.getBody() == null) {
                                    ToastUtils.showShort("请求失败");
                                    return;
                                }
                                if (response.getBody().isResult()) {
                                    if (StringUtils.isEmpty(response.getBody().getData())) {
                                        ToastUtils.showShort("数据异常");
                                        return;
                                    }
                                    // The event sent below carries this decoded phone, not the
                                    // encrypted one.
                                    bean.setPhone(response.getBody().getData());
                                    /*事件返回的用解密电话*/
                                    if (selectMode) {
                                        // 多选
                                        toggleSelected(position, bean);
                                    } else {
                                        // 非多选
                                        if (selectedPosition == -2) {
                                            // finish only schedules closing, so the event below is
                                            // still posted in this same call.
                                            finish();
                                            // The last argument is -2 in this branch and
                                            // selectedPosition in the other, so the receiver
                                            // always gets the position that arrived in the
                                            // SelectedPosition extra.
                                            EventBusUtil.postEventWithData("address_info",
                                                    new PeopleAddressInfoEvent(type, bean.getId(), bean.getName(), bean.getPhone(),
                                                            bean.getMaskPhone(), bean.getProvince(), bean.getProvinceName(),
                                                            bean.getCity(), bean.getCityName(), bean.getCounty(), bean.getCountyName(),
                                                            bean.getAddress(), -2)
                                            );
                                        } else {
                                            finish();
                                            EventBusUtil.postEventWithData("address_info",
                                                    new PeopleAddressInfoEvent(type, bean.getId(), bean.getName(), bean.getPhone(),
                                                            bean.getMaskPhone(), bean.getProvince(), bean.getProvinceName(),
                                                            bean.getCity(), bean.getCityName(), bean.getCounty(), bean.getCountyName(),
                                                            bean.getAddress(), selectedPosition)
                                            );
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.getBody().getMessage()))
                                        ToastUtils.showShort(response.getBody().getMessage());
                                    return;
                                }
                            }
                        }, bean.getEncryptionPhone());
                    }
                } else {
                    /*可以直接用解密电话*/
                    if (selectMode) {
                        // 多选
                        toggleSelected(position, bean);
                    } else {
                        // 非多选
                        if (selectedPosition == -2) {
                            // Same single-select result as the decode path, used when the row
                            // already holds a plain phone.
                            finish();
                            EventBusUtil.postEventWithData("address_info",
                                    new PeopleAddressInfoEvent(type, bean.getId(), bean.getName(), bean.getPhone(),
                                            bean.getMaskPhone(), bean.getProvince(), bean.getProvinceName(),
                                            bean.getCity(), bean.getCityName(), bean.getCounty(), bean.getCountyName(),
                                            bean.getAddress(), -2)
                            );
                        } else {
                            finish();
                            EventBusUtil.postEventWithData("address_info",
                                    new PeopleAddressInfoEvent(type, bean.getId(), bean.getName(), bean.getPhone(),
                                            bean.getMaskPhone(), bean.getProvince(), bean.getProvinceName(),
                                            bean.getCity(), bean.getCityName(), bean.getCounty(), bean.getCountyName(),
                                            bean.getAddress(), selectedPosition)
                            );
                        }
                    }
                }
            }
        });
        // 键盘搜索
        RxTextView.textChanges(searchEdit).debounce(1, TimeUnit.SECONDS)//延迟输入设置
                .skip(1)//跳过第一次
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {
                //注册成功
                searchDisposable = d;
            }

            // textChanges emits the current text on subscription; skip(1) drops that first
            // debounced value so it does not repeat the default query below. debounce waits one
            // second after the last keystroke, so typing "abc" quickly sends one query for "abc".
            // The raw text is sent here without trimKeyword.
            @Override
            public void onNext(CharSequence charSequence) {
                //键入关键字搜索
                pageNo = 1;
                hasMore = true;
                presenter.queryAddressList(Integer.parseInt(type), charSequence.toString(), pageNo, pageSize);
            }

            // Errors are swallowed; under Rx rules the stream ends after onError, so later typing
            // triggers no search.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //默认请求一次
        presenter.queryAddressList(Integer.parseInt(type), trimKeyword(searchEdit.getText().toString()), pageNo, pageSize);
    }

    private String trimKeyword(String value) {
        // Returns the text unchanged unless StringUtils.isEmpty treats it as empty, in which case
        // "" is sent as the keyword.
        return StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Asks for confirmation before deleting; position and id are carried through to the presenter
     * so the right row can be removed later.
     */
    private void showDeleteDialog(final int position, final String id) {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getString(R.string.check_credit_tip_title));
        String message = getString(R.string.confirm_delete_address_tip);
        String positiveText = getString(R.string.sure);
        String cancelText = getString(R.string.smm_stock_cancel);
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(positiveText, v -> onDeleteConfirmed(mMaterialDialog, position, id, v));
        mMaterialDialog.setNegativeButton(cancelText, v -> {
            mMaterialDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mMaterialDialog.setOnDismissListener(dialog -> {

        });
        // With cancel and outside touch disabled, only the two buttons close the dialog.
        mMaterialDialog.setCancelable(false);
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();
    }

    //点击确认删除
    @SensorsDataInstrumented
    private void onDeleteConfirmed(MaterialDialog mMaterialDialog, int position, String id, View view) {
        mMaterialDialog.dismiss();
        //点击确认，发送删除的请求
        presenter.deleteAddress(position, id);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void removeItem(int position) {
        // Removes the row by position, then rebinds the rows after it so their stored positions
        // stay correct. Example: with 5 rows, removing position 1 leaves 4 and rebinds positions 1
        // to 3.
        adapter.getAddresses().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    @Override
    public void appendAddresses(QueryAddressByCustomerRes.Response.Data body) {
        // An empty page returns early, leaving hasMore as it was.
        if (ListUtils.isEmpty(body.getList())) return;
        List<QueryAddressByCustomerRes.Response.Data.ListBean> mDatas = body.getList();//本次返回的数据
        for (QueryAddressByCustomerRes.Response.Data.ListBean item : mDatas) {
            // Rows already in selectedList are checked again, since the server sends fresh beans
            // that do not carry the earlier selection.
            if (containsSelected(item)) item.setSelected(true);
        }
        adapter.addAddresses(mDatas);
        adapter.notifyDataSetChanged();
        int totalCount = body.getTotal();
        // Example: total 23 with pageSize 10 gives true after 10 and 20 rows and false once all 23
        // are held.
        if (totalCount > adapter.getItemCount()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void showAddresses(QueryAddressByCustomerRes.Response.Data body) {
        // An empty result sets state 3 and clears the list; anything else sets state 2, replaces
        // the list and recomputes hasMore the same way appendAddresses does.
        if (ListUtils.isEmpty(body.getList())) {
            stateLayout.setState(3);
            adapter.clearAddresses();
        } else {
            stateLayout.setState(2);
            List<QueryAddressByCustomerRes.Response.Data.ListBean> mDatas = body.getList();//本次返回的数据
            for (QueryAddressByCustomerRes.Response.Data.ListBean item : mDatas) {
                if (containsSelected(item)) item.setSelected(true);
            }
            adapter.replaceAddresses(mDatas);
            adapter.notifyDataSetChanged();
            int totalCount = body.getTotal();
            if (totalCount > adapter.getItemCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // With no more pages it only shows 无更多记录; either way the footer is closed right away
        // rather than when data arrives.
        if (hasMore) {
            pageNo = pageNo + 1;
            if (null != presenter)
                presenter.queryAddressList(Integer.parseInt(type), trimKeyword(searchEdit.getText().toString()), pageNo, pageSize);
        } else {
            ToastUtils.showShort("无更多记录");
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public AddressListModel getModel() {
        // Factory hooks the base MVP activity calls to build its model, presenter and view; the
        // model is bound to this activity.
        return new AddressListModel(this);
    }

    @Override
    public AddressListPresenter createPresenter() {
        return new AddressListPresenter();
    }

    @Override
    public AddressListView getView() {
        return this;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sender_and_receiver_address_list);
        // Overwrites the "0" default with the Type extra; a missing extra makes type null.
        type = getIntent().getStringExtra("Type");//寄件或收件
        selectMode = getIntent().getBooleanExtra("SelectMode", false);
        selectedPosition = getIntent().getIntExtra("SelectedPosition", -1);
        maxCount = getIntent().getIntExtra("MaxCount", 10);
        // Preselections are read only in select mode; a failed read or a null extra still leaves
        // an empty list, so later calls can add to it.
        if (selectMode && getIntent().hasExtra("SelectedList")) {
            try {
                selectedList = (List) getIntent().getSerializableExtra("SelectedList");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (selectedList == null) {
                    selectedList = new ArrayList<QueryAddressByCustomerRes.Response.Data.ListBean>();
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onConfirmSelection(View view) {
        // Posts the whole selectedList under address_info_multi and closes the page.
        EventBusUtil.postEventWithData("address_info_multi", selectedList);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void addSelected(QueryAddressByCustomerRes.Response.Data.ListBean item) {
        if (this.selectedList == null) this.selectedList = new ArrayList<>();
        // Once maxCount entries are held, the tap only shows a toast and the row stays unchecked;
        // with maxCount 10, the eleventh pick is refused.
        if (this.selectedList.size() >= maxCount) {
            ResToastUtils.show(R.string.smm_send_multi_max_count);
            return;
        }
        item.setSelected(true);
        this.selectedList.add(item);
    }

    /**
     * 从已选列表移除
     *
     * @param id id
     */
    private void removeSelected(String id) {
        // Scans the whole list, so if several entries share the id, the last one found is the one
        // removed.
        if (this.selectedList == null || selectedList.isEmpty()) return;
        QueryAddressByCustomerRes.Response.Data.ListBean removeItem = null;
        for (QueryAddressByCustomerRes.Response.Data.ListBean item : selectedList) {
            if (StringUtils.isEqual(item.getId(), id)) {
                removeItem = item;
            }
        }
        if (removeItem != null) selectedList.remove(removeItem);
    }

    /**
     * 已选列表
     *
     * @return 是否已选
     */
    private boolean containsSelected(QueryAddressByCustomerRes.Response.Data.ListBean item) {
        // Matches by id through StringUtils.isEqual, so an object from an earlier page still
        // counts as selected.
        if (this.selectedList == null || selectedList.isEmpty()) return false;
        for (QueryAddressByCustomerRes.Response.Data.ListBean item2 : selectedList) {
            if (StringUtils.isEqual(item2.getId(), item.getId())) return true;
        }
        return false;
    }

    /**
     * 添加/移除
     *
     * @param position 位置
     * @param item     item
     */
    private void toggleSelected(int position, QueryAddressByCustomerRes.Response.Data.ListBean item) {
        // Either branch refreshes only the tapped row so its checkbox redraws.
        if (item.isSelected()) {
            item.setSelected(false);
            removeSelected(item.getId());
            adapter.notifyItemChanged(position);
        } else {
            addSelected(item);
            adapter.notifyItemChanged(position);
        }
        // The button label always shows the current number of picks, for example 确定(2) after two
        // taps on different rows.
        if (this.selectedList == null || selectedList.isEmpty()) {
            bottomButton.setText("确定(0)");
        } else {
            bottomButton.setText("确定(" + selectedList.size() + ")");
        }
    }

    /**
     * A failed request leaves the list and the state layout as they are.
     */
    @Override
    public void onRequestFailed() {
    }

    @Override
    public void reload() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑地址回调
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pageNo = 1;
            hasMore = true;
            if (presenter != null) {
                //手动发送搜索，刷新列表
                presenter
                        .queryAddressList(Integer.parseInt(type), trimKeyword(searchEdit.getText().toString()), pageNo, pageSize);
            }
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the debounced search stream so no query fires after the page is destroyed.
        if (searchDisposable != null) searchDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
