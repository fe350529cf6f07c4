/*
 * Lists shelves that still wait for a stock count and lets the user confirm one as counted.
 * queryShelfList fetches shelves filtered by the upper-cased text of shelfCodeEdit and rebuilds
 * items as ListItem rows for ShelfListAdapter: whole-stock, no-shelf and named-shelf rows framed
 * by spacers, or a single empty-state row. A long press on a shelf row opens a confirm dialog; OK
 * calls confirmShelf, whose success path runs removeShelfItems. Codes come from typing, the camera
 * scan result, or a hardware scanner on non-mobile devices, and EventBus messages can trigger a
 * refresh or a removal.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.ShelfListAdapter;
import com.prisalin.agentapp2.SoftKeyboardWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.function.camera.CaptureActivity2;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.ConfirmWillPankuShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.ConfirmWillPankuShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryWillPankuShelfListReq;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WillPankuListActivity extends BaseActivity {
    private EditText shelfCodeEdit;
    private ImageView scanButton;
    private ImageView clearButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShelfListAdapter listAdapter;
    /**
     * Backing list handed to listAdapter; it is only cleared, added to or removed from in place,
     * then the adapter is notified.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * finishRefresh is called in each of the three callbacks, so a pull-to-refresh spinner closes
     * whatever the outcome. Only a body with result=true leads to the success toast and removal of
     * that shelf's rows.
     */
    private void confirmShelf(String shelf) {
        CheckStockManager.confirmWillPankuShelf(new ResponseCallback2<ConfirmWillPankuShelfReq, ConfirmWillPankuShelfRes>(WillPankuListActivity.this) {

            @Override
            public void onErrorMsg(ConfirmWillPankuShelfReq response) {
                super.onErrorMsg(response);
                refreshLayout.finishRefresh();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(ConfirmWillPankuShelfReq request, ConfirmWillPankuShelfRes response) {
                super.onFalseMsg(request, response);
                refreshLayout.finishRefresh();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(ConfirmWillPankuShelfReq request, ConfirmWillPankuShelfRes response) {
                refreshLayout.finishRefresh();
                ConfirmWillPankuShelfRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                } else if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                ToastUtils.showToast("操作成功");
                removeShelfItems(shelf);
            }
        }, shelf);
    }

    private void initViews() {
        shelfCodeEdit = findViewById(R.id.awpkl_et);
        setupInputFilter();//设置字符过滤
        shelfCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has focus and holds text.
                if (shelfCodeEdit.isFocused() && !StringUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        shelfCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (shelfCodeEdit.isFocused() && !StringUtils.isEmpty(shelfCodeEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Losing focus re-runs the query with the current text, so editing the code and
                // then leaving the field filters the list.
                if (!hasFocus) {
                    reloadList();
                }
            }
        });
        // When the keyboard hides, focus is cleared; the focus listener then hides the clear
        // button and reloads the list.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardShown(int keyboardSize) {
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                shelfCodeEdit.clearFocus();
            }
        });

        scanButton = findViewById(R.id.awpkl_scan_btn_iv);
        shelfCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Search and unspecified actions only hide the keyboard; the reload follows only
                // if the keyboard watcher then reports the keyboard as hidden.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    KeyboardUtils.hideKeyboard(WillPankuListActivity.this.getWindow());  //收起键盘
                    return true;
                }
                return false;
            }
        });


        clearButton = findViewById(R.id.awpkl_clear_content_iv);
        refreshLayout = findViewById(R.id.awpkl_srl);
        // Pull-to-refresh is the only paging gesture; each pull re-runs the full query.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ResultListener() {

            @Override
            public void onResult(RefreshLayout refreshLayout) {
                queryShelfList();
            }
        });
        recyclerView = findViewById(R.id.awpkl_rv);
        listAdapter = new ShelfListAdapter(this, items, new ShelfListAdapter.ItemActionListener() {

            @Override
            public void onItemClick(ListItem item) {
                // Types 1270, 1280 and 1290 are the rows that carry a shelf bean, so the cast is
                // limited to them; spacer and empty rows ignore taps.
                switch (item.getItemType()) {
                    case 1270:
                    case 1280:
                    case 1290:
                        CountByShelfRes.Response.DataBean.CountShelfsBean countShelfsBean = (CountByShelfRes.Response.DataBean.CountShelfsBean) item.data;
                        CheckStockActivity2.startActivity(WillPankuListActivity.this, countShelfsBean);
                        break;
                }
            }

            @Override
            public void onItemLongClick(ListItem item) {
                // Only the no-shelf (1280) and named-shelf (1290) rows can be confirmed; the
                // whole-stock row has no long-press action.
                switch (item.getItemType()) {
                    case 1280:
                    case 1290:
                        CountByShelfRes.Response.DataBean.CountShelfsBean shelfBean = (CountByShelfRes.Response.DataBean.CountShelfsBean) item.data;
                        showConfirmDialog(WillPankuListActivity.this, shelfBean.getShelfNumberCode());
                        break;
                }
            }
        });
        listAdapter.setLoadMoreEnabled(false);
        //设置为自定义的Adapter
        recyclerView.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((ListItem) listAdapter.getItem(position)).getItemType();
            }
        });
    }

    private void readIntentData() {
        Intent intent = getIntent();
    }

    private void queryShelfList() {
        CheckStockManager.queryWillPankuShelfList(new ResponseCallback2<QueryWillPankuShelfListReq, CountByShelfRes>(WillPankuListActivity.this) {

            @Override
            public void onErrorMsg(QueryWillPankuShelfListReq response) {
                super.onErrorMsg(response);
                refreshLayout.finishRefresh();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(QueryWillPankuShelfListReq request, CountByShelfRes response) {
                super.onFalseMsg(request, response);
                refreshLayout.finishRefresh();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(QueryWillPankuShelfListReq request, CountByShelfRes response) {
                refreshLayout.finishRefresh();
                CountByShelfRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                } else if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The list is cleared only after a successful result, so a failed refresh keeps
                // the previous rows on screen.
                items.clear();
                if (body.getData() != null && body.getData().getCountShelfs() != null
                        && body.getData().getCountShelfs().size() > 0) {
                    for (int i = 0; i < body.getData().getCountShelfs().size(); i++) {
                        CountByShelfRes.Response.DataBean.CountShelfsBean shelfBean = body.getData().getCountShelfs().get(i);
                        // Null shelves and shelves whose countShip is zero or less are left out.
                        if (shelfBean != null && shelfBean.getCountShip() > 0) {
                            ListItem item = new ListItem();
                            // Classification: an empty name gives type 1280, shown as 无货架 with
                            // code ""; a name containing 全部库存 or 全库存 gives type 1270 with code
                            // allShelfNumber; otherwise type 1290 with the name as its code, e.g.
                            // shelf "A01" gets type 1290 and code "A01".
                            if (StringUtils.isEmpty(shelfBean.getShelfNumber())) {
                                item.setItemType(1280);
                                shelfBean.setShelfNumber("无货架");
                                shelfBean.setShelfNumberCode("");
                            } else if (shelfBean.getShelfNumber().contains("全部库存")
                                    || shelfBean.getShelfNumber().contains("全库存")) {
                                item.setItemType(1270);
                                shelfBean.setShelfNumberCode("allShelfNumber");
                            } else {
                                item.setItemType(1290);
                                shelfBean.setShelfNumberCode(shelfBean.getShelfNumber());
                            }
                            item.data = shelfBean.toClone();
                            items.add(item);
                        }
                    }
                }
                // A non-empty list gets 5dp spacer rows of type 100 at both ends; an empty list
                // gets one type-110 row with 30dp values in data and extra.
                if (items.size() > 0) {
                    ListItem topItem = new ListItem();
                    topItem.setItemType(100);
                    topItem.data = ScreenSize.dp2px(WillPankuListActivity.this, 5.0F);
                    topItem.extra = 0xFFFFFF;
                    items.add(0, topItem);

                    ListItem bottomItem = new ListItem();
                    bottomItem.setItemType(100);
                    bottomItem.data = ScreenSize.dp2px(WillPankuListActivity.this, 5.0F);
                    bottomItem.extra = 0xFFFFFF;
                    items.add(bottomItem);
                } else {
                    ListItem emptyItem = new ListItem();
                    emptyItem.setItemType(110);
                    emptyItem.data = ToastUtils.dpToPx(30);
                    emptyItem.extra = ToastUtils.dpToPx(30);
                    items.add(emptyItem);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }

        }, shelfCodeEdit.getText().toString().toUpperCase(), "3");
    }

    private void loadData() {
        queryShelfList();
    }

    /**
     * Returns early on empty input, so a row with code "" is never matched. Every 1280 and 1290
     * row whose code equals shelf is removed; count keeps the countShip of the last match found.
     */
    private void removeShelfItems(String shelf) {
        if (StringUtils.isEmpty(shelf)) {
            return;
        }
        int count = 0;
        // The loop runs backwards so that items.remove(i) does not shift the rows still to be
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ListItem listItem = items.get(i);
            switch (listItem.getItemType()) {
                case 1280:
                case 1290:
                    CountByShelfRes.Response.DataBean.CountShelfsBean shelfBean = (CountByShelfRes.Response.DataBean.CountShelfsBean) listItem.data;
                    if (shelf.equals(shelfBean.getShelfNumberCode())) {
                        count = shelfBean.getCountShip();
                        items.remove(i);
                    }
                    break;
            }
        }
        // Each whole-stock row is reduced by the removed count. For example, removing a 1290 row
        // "A01" holding 12 from beside a 1270 row holding 40 leaves the whole-stock row at 28.
        if (count > 0) {
            //刷新全部库存的计算
            for (int i = items.size() - 1; i >= 0; i--) {
                ListItem listItem = items.get(i);
                switch (listItem.getItemType()) {
                    case 1270:
                        CountByShelfRes.Response.DataBean.CountShelfsBean shelfBean = (CountByShelfRes.Response.DataBean.CountShelfsBean) listItem.data;
                        shelfBean.setCountShip(shelfBean.getCountShip() - count);
                        break;
                }
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private void reloadList() {
        queryShelfList();
    }


    private void bindClickEvents() {
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // runs the action once.
        ViewObservables.viewClicks(clearButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                shelfCodeEdit.setText("");
            }
        });
        ViewObservables.viewClicks(scanButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The scanner's result comes back through onActivityResult.
                CaptureActivity2.startActivity(WillPankuListActivity.this);
            }
        });
    }

    private void showConfirmDialog(final Context context, final String shelf) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);// 创建样式对话框
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip_message_btn_btn_h, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The dialog content is two thirds of the screen width.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Back presses and outside touches cannot close it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView titleView = contentView.findViewById(R.id.dtmbbh_title_tv);
        titleView.setText("是否确认盘库?");
        TextView okButton = contentView.findViewById(R.id.dtmbbh_ok_btn_tv);
        okButton.setText("确定");
        TextView cancelButton = contentView.findViewById(R.id.dtmbbh_cancel_btn_tv);
        cancelButton.setText("取消");
        ViewObservables.viewClicks(okButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                // Dismissing first means a second OK tap after the throttle window cannot reach a
                // visible dialog.
                dialog.dismiss();
                confirmShelf(shelf);
            }
        });
        ViewObservables.viewClicks(cancelButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WillPankuListActivity.class);
        context.startActivity(intent);
    }

    //限制某些字符不能输入
    public void setupInputFilter() {
        //定义过滤功能，只需过滤输入的字符是否匹配正则表达式，若不匹配，则返回一个空字符串（也就是被过滤了）
        final Pattern pattern = Pattern.compile("[A-Za-z0-9-]*");
        // A chunk of input is accepted only if it consists entirely of ASCII letters, digits and
        // hyphens; otherwise the whole chunk is dropped (pasting "A1#" inserts nothing), while
        // null keeps the chunk as typed.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (!pattern.matcher(source.toString()).matches()) {
                return "";
            }
            return null;
        };
        //将自定义的filter赋值给EditText
        shelfCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Sets the keyboard type to a numeric, decimal layout after setInputType already set the
        // text type.
        shelfCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Caps the code at 6 characters, which matches the length limit applied to scanner results
        // in onActivityResult.
        shelfCodeEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});

        // The two arrays map by index, a to A through z to Z, so lowercase letters are displayed
        // as uppercase while the stored text stays as typed.
        shelfCodeEdit.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {//1、set不能输入的小写字母
                char[] aa = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
                return aa;
            }

            @Override
            protected char[] getReplacement() {//2、set输入之后，替换的值
                // Logs each time the framework asks for the replacement array.
                LogUtils.log("替换执行了");
                char[] bb = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
                return bb;
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);//顶部的布局实现沉浸式
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        setLeftBack("待盘库列表");
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindClickEvents();
        loadData();

        // Non-mobile devices also feed codes from a hardware scanner; each decode fills the field
        // and re-runs the query.
        if (DeviceType.getType() != DeviceType.Mobile) {
            ScanCapture scanCapture = new ScanCapture(WillPankuListActivity.this);
            scanCapture.setListener(new ScanCapture.OnDecodeListener() {
                @Override
                public void onDecode(String content) {

                    shelfCodeEdit.setText(content);
                    reloadList();

                }
            }).startCapture();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Registered here and unregistered in onDestroy before super, so onEvent is only delivered
        // while the activity exists.
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_will_panku_list);
        readIntentData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request with its scanned result and non-null data is handled.
        if (requestCode == CaptureActivity2.REQUEST_CODE) {
            switch (resultCode) {
                case CaptureActivity2.RESULT_SCANNED:
                    if (data != null) {
                        String scanValue = data.getStringExtra("key_scan_value");
                        // Results longer than 6 characters are rejected with a prompt; shorter
                        // ones fill the field, passing through its character filter, and reload
                        // the list.
                        if (!StringUtils.isEmpty(scanValue) && scanValue.length() > 6) {//货架扫描多了
                            ToastUtils.showToast("请扫描货架号");
                        } else {
                            shelfCodeEdit.setText(scanValue);
                            reloadList();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        // EVENT_REFRESH_DAIPANKU_LIST_PAGE scrolls up and then refreshes;
        // EVENT_DAIPANKU_LIST_PAGE_REMOVE_ITEM expects the shelf code String as its content. Other
        // titles are ignored.
        String type = msg.getTitle();
        switch (type) {
            case "EVENT_REFRESH_DAIPANKU_LIST_PAGE":
                recyclerView.smoothScrollToPosition(0);
                // After scrolling to the top, refreshLayout.autoRefresh() runs 1000 ms later.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        refreshLayout.autoRefresh();
                        return false;
                    }
                    //延迟一秒执行
                }).sendEmptyMessageDelayed(0, 1000);
                break;
            case "EVENT_DAIPANKU_LIST_PAGE_REMOVE_ITEM":
                removeShelfItems((String) msg.getContent());
                break;
        }
    }

    @Override
    protected void onResume() {//Activity启动耗时
        // Timing hooks placed around super.onResume to measure the resume duration.
        ActivityInfo.resumeActivity(getClass().getName());//Activity启动耗时
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());//Activity启动耗时
    }

}
