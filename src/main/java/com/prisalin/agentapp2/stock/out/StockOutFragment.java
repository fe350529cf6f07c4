/*
 * Lists shipments for stock-out and lets the user select rows, remove them locally, or send them
 * out, either as a batch or one at a time. setData builds the rows from either shipList (type 0)
 * or ysList (type 1) of a check result. Selection is never stored separately: getSelectionState
 * recounts the items list on every change, and its result drives the buttons and dialogs. Network
 * replies arrive through callbacks or Handler messages. Each path that drops shipments removes the
 * rows, refills a placeholder when none remain, notifies the adapter, updates the packageView tab
 * title and refreshes the buttons. EventBus events keep lists in step, and setData must run after
 * initView because it notifies the adapter without a null check.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.OrderListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockOutFragment extends BaseFragment implements BackPressHandler {

    /**
     * Set from the "param_type" argument in findViewById. Value 0 selects shipList with a leading
     * spacer and hides the tip. Value 1 selects ysList and shows the tip. Any other value leaves
     * only the placeholder row and the tip's layout default.
     */
    private int type = 0;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Backing list shared with OrderListAdapter, so every change here needs a notifyDataSetChanged
     * afterwards. It holds item type 1340 rows whose data is a ShipsBean, possibly preceded by one
     * type 100 spacer. When there are no shipment rows, it holds exactly one type 110 placeholder
     * instead.
     */
    private List<ListItem> items = new ArrayList<>();
    private TextView selectAllView, removeView, outView, tipView;

    /**
     * Stays null until setData succeeds. It is only used to push the current shipment count into
     * the tab title for this fragment's type.
     */
    private YisiPackageView packageView;

    /**
     * Holds the toClone() result of the bean passed to setData. Its lists are read only while
     * setData builds the rows.
     */
    private CheckOneShipsNewBean checkResult;
    /**
     * Written into every ship in setData, and used to prefill the remark field of the batch-out
     * dialog.
     */
    private String signRemark;

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_yisi_package_view);
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        //取消注册订阅者
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread, so it can change items and views directly. A batch event removes
     * every shipment row whose id appears in the event's list. When the content is null or an
     * empty list, nothing changes. This fragment also receives the batch events it posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "EVENT_OUT_WAREHOUSE_BATCH2":
                ArrayList<String> shipIds2 = (ArrayList<String>) event.getContent();
                if (shipIds2 != null && shipIds2.size() > 0) {
                    // The loop walks backwards so removing index i does not shift rows not yet
                    // visited. The inner break stops at the first matching id, because the row at
                    // i is already gone.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        int type = items.get(i).getItemType();
                        if (type == 1340) {
                            SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                            if (shipBean != null && !StringUtils.isEmpty(shipBean.getShipId())) {
                                for (int k = 0; k < shipIds2.size(); k++) {
                                    String shipId = shipIds2.get(k);
                                    if (shipBean.getShipId().equals(shipId)) {
                                        items.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The placeholder is added before the single notify, so the adapter never
                    // draws an empty list.
                    resetItems(false);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (packageView != null) {
                        // The loop's local type is out of scope here, so this reads the field, and
                        // the tab for this fragment's own list receives the remaining count.
                        packageView.updateTabTitle(type, countShips());
                    }

                    updateButtons();
                }
                break;
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_PHONE_OUT_WAREHOUSE":
                // Both event names carry a single shipment id and take the same removal path.
                onSingleOutEvent(event.getContent());
                break;
            default:
                break;
        }
    }

    private void findViewById() {
        // Reading the argument first sets type before the tip visibility below and before setData
        // builds rows. newInstance stores this value.
        type = getArguments().getInt("param_type", 0);
        tipView = (TextView) findViewById(R.id.fyspv_yisi_tip_tv);
        recyclerView = (RecyclerView) findViewById(R.id.fyspv_rv);
        // The adapter receives the same items list, so toggling a row's selection takes effect as
        // soon as the adapter is notified.
        adapter = new OrderListAdapter(getContext(), items, new OrderListAdapter.OnItemActionListener() {
            @Override
            public void onSelectClick(ListItem item) {
                // Only shipment rows can be selected. Taps on the spacer or placeholder are
                // ignored.
                if (item.getItemType() == 1340) {
                    //选择
                    item.setSelected(!item.isSelected());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    updateButtons();
                }
            }

            @Override
            public void onOutClick(ListItem item) {
                //单个包裹出库
                if (item.getItemType() == 1340) {
                    SignScanResponseBean.ShipsBean checkResultItem = (SignScanResponseBean.ShipsBean) item.data;
                    // A single out always goes through the server check first. checkAndOutShip
                    // continues into onCheckResponse and then startSingleOut.
                    checkAndOutShip(checkResultItem);
                }
            }

            @Override
            public void onPhotoClick(ListItem item) {
                //图片
                if (item.getItemType() == 1340) {
                    // The photo screen receives only the shipment id and company, wrapped in an
                    // OrderDetailInfoExp under "bundle_key_order_info".
                    Intent intent = new Intent(mActivity, StockTakePhotoOutActivity.class);
                    OrderDetailInfoExp params = new OrderDetailInfoExp();
                    SignScanResponseBean.ShipsBean ship = (SignScanResponseBean.ShipsBean) item.data;
                    params.shipId = ship.shipId;
                    params.company = ship.company;
                    intent.putExtra("bundle_key_order_info", params);
                    mActivity.startActivity(intent);
                }
            }
        });

        // setData supplies the whole list at once, so no paging is requested from the adapter.
        adapter.setEnableLoadMore(false);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                adapter.getItem(position).getItemType();
            }
        });

        selectAllView = (TextView) findViewById(R.id.fyspv_select_all_btn_tv);
        removeView = (TextView) findViewById(R.id.fyspv_yichu_btn_tv);
        outView = (TextView) findViewById(R.id.fyspv_chuku_btn_tv);
        // There is no default branch, so a type other than 0 or 1 keeps the tip's visibility from
        // the layout.
        switch (type) {
            case 1:
                tipView.setVisibility(View.VISIBLE);
                break;
            case 0:
                tipView.setVisibility(View.GONE);
                break;
        }
    }

    private void setListener() {
        // throttleFirst passes the first click in each window and drops the rest. The windows are
        // 50 ms for select-all, 100 ms for remove and 500 ms for out, so a quick double tap on out
        // opens only one dialog.
        ViewObservables.viewClicks(selectAllView)
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // State 0 does nothing. States 1 and 2 select every row, and state 3
                        // clears every row. For example, with 3 rows and 1 selected the state is
                        // 2, so all 3 become selected. A second tap then sees state 3 and clears
                        // them all.
                        int state = getSelectionState();
                        switch (state) {
                            //无运单
                            case 0:
                                return;
                            //全部未选中
                            case 1:
                                //全选
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 1340) {
                                        items.get(i).setSelected(true);
                                    }
                                }
                                break;
                            //部分选中
                            case 2:
                                //全选
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 1340) {
                                        items.get(i).setSelected(true);
                                    }
                                }
                                break;
                            //全部选中
                            case 3:
                                //全不选
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 1340) {
                                        items.get(i).setSelected(false);
                                    }
                                }
                                break;
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        updateButtons();
                    }
                });

        ViewObservables.viewClicks(removeView)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showRemoveDialog();
                    }
                });

        ViewObservables.viewClicks(outView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showNotifyDialog();
                    }
                });
    }

    /**
     * The type goes into the fragment arguments, which the framework restores on recreation.
     * findViewById reads it back.
     */
    public static StockOutFragment newInstance(int type) {
        StockOutFragment fragment = new StockOutFragment();
        Bundle args = new Bundle();
        args.putInt("param_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The loading dialog shown here stays up through the check and the out request. Every failure
     * branch below reports entry_fail and dismisses it. On success, onCheckResponse and the
     * handlers after it take over dismissing it. A null company is passed on through safeString.
     */
    private void checkAndOutShip(final SignScanResponseBean.ShipsBean ship) {
        //先校验运单号是否可以出库
        String companyNo = ship.company;
        LoadingDialog.getWithResId(R.string.smm_stock_out_ing).show(mActivity);
        StockRequests.checkSignShip(new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {

            @Override
            public void onErrorMsg(SignScanCheckReq call) {
                super.onErrorMsg(call);
                EventReporter.onEvent("entry_fail");
                LoadingDialog.dismissCurrent();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq call, ResponseSimpleBean<SignScanCheckResBean> response) {
                super.onFalseMsg(call, response);
                ToastUtils.showToast(response.getMsg());
                EventReporter.onEvent("entry_fail");
                LoadingDialog.dismissCurrent();
            }

            @Override
            public void onTrueMsg(SignScanCheckReq call, ResponseSimpleBean<SignScanCheckResBean> response) {
                onCheckResponse(ship, response);
            }
        }, StringUtils.safeString(companyNo), ship.shipId);
    }

    /**
     * Removal needs at least one selected row. States 0 and 1 only show a toast, while states 2
     * and 3 open the same confirmation. The dialog cannot be cancelled or closed by touching
     * outside, so only its two buttons close it.
     */
    private void showRemoveDialog() {
        int state = getSelectionState();
        switch (state) {
            //无运单
            case 0:
                ToastUtils.showToast("没有运单");
                break;
            //全部未选中
            case 1:
                ToastUtils.showToast("请选择要操作的运单");
                break;
            //部分选中
            case 2:
                //移除
                final MaterialDialog dialog = new MaterialDialog(mActivity);
                dialog.setCancelable(false);
                // The message shows countSelected. For example, 2 selected rows out of 5 puts 2
                // into the text.
                dialog.setMessage(String.format("确定移除%s个订单吗？", countSelected()));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton("取消", v -> {
                    dialog.dismiss();
                    // The click is reported to the analytics helper by hand, after dismissing.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.setPositiveButton("确定", v -> {
                    onRemoveConfirmed(dialog, v);
                });
                dialog.show();
                break;
            //全部选中
            case 3:
                //移除
                final MaterialDialog dialog2 = new MaterialDialog(mActivity);
                dialog2.setCancelable(false);
                dialog2.setMessage(String.format("确定移除%s个订单吗？", countSelected()));
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setNegativeButton("取消", v -> {
                    dialog2.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog2.setPositiveButton("确定", v -> {
                    onRemoveConfirmed(dialog2, v);
                });
                dialog2.show();
                break;
        }
    }

    /**
     * Uses the same gate as removal: states 0 and 1 show a toast, and states 2 and 3 open the
     * remark dialog prefilled with signRemark. The OK callback's third argument is handed on as
     * the remark for the batch request.
     */
    private void showNotifyDialog() {
        int state = getSelectionState();
        switch (state) {
            //无运单
            case 0:
                ToastUtils.showToast("没有运单");
                break;
            //全部未选中
            case 1:
                ToastUtils.showToast("请选择要操作的运单");
                break;
            //部分选中
            case 2:
                OutRemarkDialogFragment.newInstance().setMessage(R.string.smm_stock_out_tip_not_inform_all)
                        .setRemark(signRemark)
                        .setCancelButton((v, fragment) -> {
                            fragment.dismissAllowingStateLoss();
                        })
                        .setOkButton((v, fragment, tag) -> {
                            onNotifyConfirmed(v, fragment, tag);
                        })
                        .show(mActivity);
                break;
            //全部选中
            case 3:
                OutRemarkDialogFragment.newInstance().setMessage(R.string.smm_stock_out_tip_not_inform_all)
                        .setRemark(signRemark)
                        .setCancelButton((v, fragment) -> {
                            fragment.dismissAllowingStateLoss();
                        })
                        .setOkButton((v, fragment, tag) -> {
                            onNotifyConfirmed(v, fragment, tag);
                        })
                        .show(mActivity);
                break;
        }
    }

    /**
     * Changes the list only; no request is sent. The order is: drop selected rows, add the
     * placeholder if needed, notify, update the tab count, refresh the buttons, then close the
     * dialog and report the click.
     */
    @SensorsDataInstrumented
    private void onRemoveConfirmed(MaterialDialog dialog, View v) {
        removeSelectedShips(false);

        resetItems(false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (packageView != null) {
            packageView.updateTabTitle(type, countShips());
        }

        updateButtons();

        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The dialog is closed before submitting, so it does not stay on screen while the batch
     * request runs.
     */
    private void onNotifyConfirmed(View v, BaseDialogFragment fragment, String remark) {
        fragment.dismissAllowingStateLoss();
        submitBatchOut(remark);
    }

    /**
     * Counts shipment rows only. A list holding just the placeholder, or just the spacer, gives 0.
     */
    private int countShips() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                count++;
            }
        }
        return count;
    }

    private int countSelected() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                boolean selected = items.get(i).isSelected();
                if (selected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns 0 for no shipment rows, 1 for none selected, 3 for all selected and 2 otherwise. The
     * zero check must come first, because with no rows both unselected == total and selected ==
     * total hold. For example, 4 rows with 1 selected gives 2. A single selected row gives 3, not
     * 2.
     */
    private int getSelectionState() {
        int total = 0;
        int unselected = 0;
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                total++;
                if (items.get(i).isSelected()) {
                    selected++;
                } else {
                    unselected++;
                }
            }
        }

        if (total == 0) {
            return 0;
        }
        if (unselected == total) {
            return 1;
        }
        if (selected == total) {
            return 3;
        }
        return 2;
    }

    /**
     * When no shipment row remains, the list is cleared, including any spacer, and replaced by one
     * type 110 placeholder. Every caller passes false and notifies the adapter itself.
     */
    private void resetItems(boolean notify) {
        //列表为空就加一个占位
        if (countShips() <= 0) {
            items.clear();
            ListItem placeholder = new ListItem();
            placeholder.setItemType(110);
            items.add(placeholder);
        }

        if (adapter != null && notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only state 3 shows the selected icon on select-all. Remove and out are drawn at half alpha
     * in states 0 and 1, but this is visual only: their click handlers still run and show toasts.
     * Both labels show the selected count.
     */
    private void updateButtons() {
        int state = getSelectionState();
        final Drawable selectedDrawable;
        switch (state) {
            //无运单
            case 0:
                selectedDrawable = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                removeView.setAlpha(0.5f);
                outView.setAlpha(0.5f);
                break;
            //全部未选中
            case 1:
                selectedDrawable = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                removeView.setAlpha(0.5f);
                outView.setAlpha(0.5f);
                break;
            //部分选中
            case 2:
                selectedDrawable = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                removeView.setAlpha(1.0f);
                outView.setAlpha(1.0f);
                break;
            //全部选中
            case 3:
                selectedDrawable = getResources().getDrawable(R.drawable.icon_yuan_select);
                removeView.setAlpha(1.0f);
                outView.setAlpha(1.0f);
                break;
            default:
                selectedDrawable = null;
                break;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
        // to its intrinsic size.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getIntrinsicWidth(), selectedDrawable.getIntrinsicHeight());
        selectAllView.setCompoundDrawables(selectedDrawable, null, null, null);

        removeView.setText("移除(" + countSelected() + ")");
        outView.setText("出库(" + countSelected() + ")");
    }

    /**
     * A null packageView or checkResult returns early and leaves the current rows in place.
     * Otherwise the rows are rebuilt from the clone of checkResult, the placeholder is added if no
     * row results, and the adapter is notified.
     */
    public void setData(YisiPackageView packageView, CheckOneShipsNewBean checkResult, String signRemark) {
        if (packageView == null) {
            return;
        }
        if (checkResult == null) {
            return;
        }

        this.packageView = packageView;

        this.checkResult = checkResult.toClone();

        this.signRemark = signRemark;

        items.clear();
        switch (type) {
            case 0:
                // Type 0 adds a spacer row ahead of the shipments only when shipList is non-empty.
                // An empty list falls through to the placeholder.
                if (this.checkResult != null && this.checkResult.shipList != null && this.checkResult.shipList.size() > 0) {
                    ListItem tipItem = new ListItem();
                    tipItem.setItemType(100);
                    // The spacer's data is its height in pixels, converted from 10 dp.
                    tipItem.data = ScreenSize.dp2px(getContext(), 10.0f);//间距10dp
                    items.add(tipItem);
                    for (int i = 0; i < this.checkResult.shipList.size(); i++) {
                        //重置备注信息
                        SignScanResponseBean.ShipsBean shipBean = this.checkResult.shipList.get(i);
                        // The remark is written to the ship before toClone() is called for the
                        // row's data, and this rewrites the bean inside this.checkResult.
                        shipBean.setSignRemark(signRemark);
                        ListItem item = new ListItem();
                        item.setItemType(1340);
                        item.data = shipBean.toClone();
                        items.add(item);
                    }
                }
                break;
            case 1:
                // Type 1 uses ysList and adds no spacer row.
                if (this.checkResult != null && this.checkResult.ysList != null && this.checkResult.ysList.size() > 0) {
                    for (int i = 0; i < this.checkResult.ysList.size(); i++) {
                        //重置备注信息
                        SignScanResponseBean.ShipsBean shipBean = this.checkResult.ysList.get(i);
                        shipBean.setSignRemark(signRemark);
                        ListItem item = new ListItem();
                        item.setItemType(1340);
                        item.data = shipBean.toClone();
                        items.add(item);
                    }
                }
                break;
        }

        resetItems(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one request per selected shipment row, in list order. The remark from the dialog
     * replaces each ship's own remark. The Handler has no explicit Looper, so it binds to the
     * looper of the thread calling submitBatchOut. That is the main thread here, so the callbacks
     * may touch views.
     */
    private void submitBatchOut(String remark) {
        List<SignScanReq.Request.ItemsBean> requestList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                if (items.get(i).isSelected()) {
                    SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                    SignScanReq.Request.ItemsBean request = new SignScanReq.Request.ItemsBean();
                    request.setShipId(shipBean.getShipId());//运单号
                    request.setSignRemark(remark);//通知信息
                    request.setRetryArriveFlag(shipBean.getRetryArriveFlag());
                    request.setIdx(shipBean.getIdx());
                    request.setArriveTime(shipBean.getArriveTime());//到达时间
                    request.setSerialNum(shipBean.getSerialNum());
                    requestList.add(request);
                }
            }
        }

        StockRequests.signScanShips(mActivity, requestList, true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages with a null obj are skipped entirely. Returning false lets the Handler
                // fall through to its default handling.
                if (msg != null && msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            ResponseSimpleBean<List<List<SignScanResponseBean2>>> response =
                                    (ResponseSimpleBean<List<List<SignScanResponseBean2>>>) msg.obj;
                            onBatchOutResponse(response);
                            break;
                        case 2:
                            // This local items shadows the field. removeOutShips receives the
                            // request list carried by the message.
                            List<SignScanReq.Request.ItemsBean> items = (List<SignScanReq.Request.ItemsBean>) msg.obj;
                            removeOutShips(items);
                            break;
                        case 3:
                            // Shows the server message when it is non-empty, and the fixed
                            // fallback text otherwise.
                            ResponseSimpleBean response2 = (ResponseSimpleBean) msg.obj;
                            String msg2x = "数据错误";
                            if (response2 != null) {
                                if (!StringUtils.isEmpty(response2.getMsg())) {
                                    msg2x = response2.getMsg();
                                }
                            }
                            ToastUtils.showToast(msg2x);
                            break;
                        case 4:
                            // The request object is read but nothing else happens on this branch.
                            SignScanReq signScanReq = (SignScanReq) msg.obj;
                            break;
                    }
                }
                return false;
            }
        }));

    }

    /**
     * A null body counts as failure. With result true and code 0, the selected ids are posted, the
     * rows are removed and the success events are reported. With result true and any other code,
     * nothing visible happens. With result false, the server message or a default string is shown.
     */
    private void onBatchOutResponse(ResponseSimpleBean<List<List<SignScanResponseBean2>>> response) {
        ResponseSimpleBean.Response body = response.getBody();
        if (body == null) {
            ToastUtils.showToast("出库失败");
            EventReporter.onEvent("entry_fail");
            return;
        }

        if (body.result) {
            if (body.code == 0) {

                ArrayList<String> ids = new ArrayList<>();
                // Because the loop walks backwards, ids are collected in reverse list order.
                for (int i = items.size() - 1; i >= 0; i--) {
                    int type = items.get(i).getItemType();
                    if (type == 1340) {
                        boolean selected = items.get(i).isSelected();
                        if (selected) {
                            SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                            ids.add(shipBean.getShipId());
                        }
                    }
                }

                //发布运单出库通知
                EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE_BATCH2", ids);

                removeSelectedShips(false);

                resetItems(false);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (packageView != null) {
                    packageView.updateTabTitle(type, countShips());
                }

                updateButtons();

                ToastUtils.showToast("出库成功");
                EventReporter.onEvent("ex_warehouse_success");
                EventReporter.onEvent("outgoing_voice", "batch_inventory");
            }
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }
    }

    /**
     * Walks backwards so removals do not skip rows. Every caller passes render false and handles
     * notify and placeholder itself.
     */
    private void removeSelectedShips(boolean render) {
        //从列表中移除已选中的运单
        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                boolean selected = items.get(i).isSelected();
                if (selected) {
                    items.remove(i);
                }
            }
        }
        if (adapter != null && render) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes each shipment row whose id matches one of the given requests. If the list is null or
     * empty, no row changes. The tab count, buttons, event post and loading dismiss still run in
     * either case.
     */
    private void removeOutShips(List<SignScanReq.Request.ItemsBean> items1) {
        ArrayList<String> ids = new ArrayList<>();
        //从列表中移除已经出库的运单
        if (items1 != null && items1.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                int type = items.get(i).getItemType();
                if (type == 1340) {
                    SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                    if (shipBean != null && !StringUtils.isEmpty(shipBean.getShipId())) {
                        for (int k = 0; k < items1.size(); k++) {
                            SignScanReq.Request.ItemsBean shipBean1 = items1.get(k);
                            if (shipBean.getShipId().equals(shipBean1.getShipId())) {
                                ids.add(shipBean1.getShipId());
                                items.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            resetItems(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (packageView != null) {
            packageView.updateTabTitle(type, countShips());
        }
        updateButtons();
        //发布运单出库通知
        EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH2");
        LoadingDialog.dismissCurrent();
    }

    /**
     * A null body, a false result or missing data each end the flow with a toast and a dismissed
     * loading dialog. Codes -7 and -8 also report has_out_of and drop the row. Code 104 reports
     * not_go_to, and other false codes report entry_fail. Only a true result with data reaches
     * startSingleOut, which keeps the loading dialog open.
     */
    private void onCheckResponse(SignScanResponseBean.ShipsBean ship, ResponseSimpleBean<SignScanCheckResBean> response) {
        ResponseSimpleBean.Response response1 = response.getBody();
        if (response1 == null) {
            ToastUtils.showToast("暂无数据");
            EventReporter.onEvent("entry_fail");
            LoadingDialog.dismissCurrent();
            return;
        }

        SignScanCheckResBean data = null;
        if (!response1.result) {
            if (response1.code == 104) {
                EventReporter.onEvent("not_go_to");
            } else if (response1.code == -7) {
                EventReporter.onEvent("has_out_of");
                removeShipAndRefresh(ship);
            } else if (response1.code == -8) {
                EventReporter.onEvent("has_out_of");
                //移除包裹
                removeShipAndRefresh(ship);
            } else {
                EventReporter.onEvent("entry_fail");
            }
            ToastUtils.showToast(StringUtils.isEmpty(response1.message) ? getString(R.string.smm_stock_result_false) : response1.message);
            LoadingDialog.dismissCurrent();
            return;
        }

        data = (SignScanCheckResBean) response1.data;
        if (data == null) {
            ToastUtils.showToast(StringUtils.isEmpty(response1.message) ? getString(R.string.smm_stock_result_false) : response1.message);
            LoadingDialog.dismissCurrent();
            return;
        }

        // Code 32 only adds a toast showing dbSpecial.totalPayment. The out request still goes
        // ahead.
        if (response1.code == 32) {
            ToastUtils.showToast("德邦特殊件!¥" + data.dbSpecial.totalPayment);
        }

        startSingleOut(ship, data);
    }

    /**
     * Removes every row carrying this id, with no break, so duplicates go too. It then refreshes
     * and posts the single-out event with the id. When this fragment receives that event itself,
     * onSingleOutEvent finds nothing left to remove.
     */
    private void removeShipAndRefresh(SignScanResponseBean.ShipsBean ship) {
        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                if (ship.getShipId().equals(shipBean.getShipId())) {
                    items.remove(i);
                }
            }
        }

        resetItems(false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (packageView != null) {
            packageView.updateTabTitle(type, countShips());
        }

        updateButtons();

        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", ship.getShipId());
    }

    private void startSingleOut(SignScanResponseBean.ShipsBean ship, SignScanCheckResBean data) {
        String reamrk = "";
        // The request mixes values from the check reply (retry flag, company, phone, user id) with
        // values from the row (id, remark, idx, arrive time, serial number). Each Handler branch
        // below dismisses the loading dialog, either directly or through the method it calls.
        StockRequests.signScanShip(getContext(), data.retryArriveFlag, data.company, reamrk, data.recePhone,
                ship.shipId, data.ydUserId, ship.signRemark, ship.idx, ship.arriveTime, ship.getSerialNum(), true, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg != null && msg.obj != null) {
                            switch (msg.what) {
                                case 1:
                                    ResponseSimpleBean response = (ResponseSimpleBean) msg.obj;
                                    handleOutResponse(ship, data.company, data.recePhone, data.ydUserId, response);
                                    break;
                                case 2:
                                    List<SignScanReq.Request.ItemsBean> items = (List<SignScanReq.Request.ItemsBean>) msg.obj;
                                    removeOutShips(items);
                                    break;
                                case 3:
                                    ResponseSimpleBean response2 = (ResponseSimpleBean) msg.obj;
                                    String msg2x = "数据错误";
                                    if (response2 != null) {
                                        if (!StringUtils.isEmpty(response2.getMsg())) {
                                            msg2x = response2.getMsg();
                                        }
                                    }
                                    ToastUtils.showToast(msg2x);
                                    EventReporter.onEvent("entry_fail");
                                    LoadingDialog.dismissCurrent();
                                    break;
                                case 4:
                                    SignScanReq signScanReq = (SignScanReq) msg.obj;
                                    EventReporter.onEvent("entry_fail");
                                    LoadingDialog.dismissCurrent();
                                    break;

                            }
                        }
                        return false;
                    }
                }));


    }

    /**
     * Ignores content that is not a String, and empty ids. Otherwise it removes every matching row
     * and runs the usual refresh sequence.
     */
    private void onSingleOutEvent(Object content) {
        if (content instanceof String == false) {
            return;
        }
        if (items == null) {
            return;
        }
        String shipId = (String) content;
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemType();
            if (type == 1340) {
                SignScanResponseBean.ShipsBean shipBean = (SignScanResponseBean.ShipsBean) items.get(i).data;
                if (shipId.equals(shipBean.getShipId())) {
                    items.remove(i);
                }
            }
        }

        resetItems(false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (packageView != null) {
            packageView.updateTabTitle(type, countShips());
        }

        updateButtons();
    }

    /**
     * A null body is a failure. The two message-text checks come before the result flag, so a
     * matching message removes the row even when result is false. An already-out message reports
     * has_out_of, and a returned message reports back_package.
     */
    private void handleOutResponse(SignScanResponseBean.ShipsBean ship, String company, String recePhone, String ydUserId, ResponseSimpleBean<List<SignScanResponseBean2>> response) {
        ResponseSimpleBean.Response body = response.getBody();
        if (body == null) {
            ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_failed);
            //异常
            EventReporter.onEvent("entry_fail");
            LoadingDialog.dismissCurrent();
            return;
        }

        if (!StringUtils.isEmpty(body.message) && body.message.contains("包裹已出库")) {
            //已出库
            EventReporter.onEvent("has_out_of");
            //从列表中移除已经出库的运单
            removeShipAndRefresh(ship);

            LoadingDialog.dismissCurrent();
            return;
        }

        if (!StringUtils.isEmpty(body.message) && body.message.contains("已退件")) {
            //已退件
            EventReporter.onEvent("back_package");
            //从列表中移除运单
            removeShipAndRefresh(ship);

            LoadingDialog.dismissCurrent();
            return;
        }

        // A false result with any code except 603 shows a toast and keeps the row. A true result,
        // or false with 603, counts as success: the row is removed and ex_warehouse_success is
        // reported. With 603, the server message is shown instead of the success string.
        if (!body.result && body.code != 603) {
            ToastUtils.showToast(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        } else {
            if (!body.result) {
                ToastUtils.showToast(body.message);
            } else {
                //出库成功
                ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");

            //出库成功需要从列表中移除运单
            removeShipAndRefresh(ship);
        }

        LoadingDialog.dismissCurrent();
    }

    /**
     * Returns false so the back press is not consumed here and the host handles it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

}
