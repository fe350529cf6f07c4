/*
 * Shows a list of ships parsed from a JSON fragment argument and lets the user check ships, drop
 * them from the list, or send them out of the warehouse. Tapping the select-all tab, an item
 * checkbox or the remove and out buttons changes the ship choice flags, selectedCount and the
 * button states together through updateButtons. A batch submit sends every chosen ship at once,
 * while a saved remark on one item runs a check request and then a single out request for that
 * ship. Every removal path reports to the ShipListListener, and an EventBus event carrying a ship
 * id removes that ship as well.
 */
package com.prisalin.agentapp2.stock.out;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 出库列表页面
 *
 */
@Instrumented
public class OutWarehouseShipsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Scratch list rebuilt by removeSelectedShips and removeShipsById to collect the items that
     * are then dropped in one removeAll call.
     */
    private List<SignScanResponseBean.ShipsBean> selectedShips;

    /**
     * When true, the single-ship result handlers skip their toasts, removals and loading
     * dismissal.
     */
    private boolean cancelled;

    // 来源类型：1 表示需用户自行勾选，0 表示进入时默认全部选中，默认为0。
    private int sourceType;

    /**
     * Created only in initView, and only when the ship list is non-empty.
     */
    private ShipSignAdapter adapter;

    /**
     * Set from outside through setListener and called without a null check on every removal, so it
     * must be set before any ship can be removed.
     */
    private ShipListListener listener;

    private TextView sus_txt_tip;
    RecyclerView recyclerView;
    private LinearLayout ll_inwarehouse_list_empty;
    private TabItemView ll_inwarehouse_list_select_all;
    private TextView remove;
    private TextView out_ware;
    /**
     * The list given to the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    private List<SignScanResponseBean.ShipsBean> ships;
    /**
     * Parsed from the "CheckOneShipsNewBean" argument; supplies either ysList or shipList
     * depending on the source argument.
     */
    CheckOneShipsNewBean checkOneShipsNewBean;

    /**
     * 已选中的个数
     */
    private int selectedCount;

    @Override
    protected void initData() {
        // Paired with the unregister call in onDestroy.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View contentView) {
        // Expects arguments holding a JSON string under "CheckOneShipsNewBean" and an optional
        // "source" string.
        Bundle arguments = getArguments();
        String bean_json = arguments.getString("CheckOneShipsNewBean");
        String source = arguments.getString("source");
        sus_txt_tip = (TextView) findViewById(R.id.sus_txt_tip);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        ll_inwarehouse_list_empty = (LinearLayout) findViewById(R.id.ll_inwarehouse_list_empty);
        ll_inwarehouse_list_select_all = (TabItemView) findViewById(R.id.tab_inwarehouse_list_select_all);
        ll_inwarehouse_list_select_all.setOnClickListener(this);
        remove = (TextView) findViewById(R.id.remove);
        out_ware = (TextView) findViewById(R.id.out_ware);
        // A parse failure is only printed, which leaves the bean null. The early return below then
        // leaves the adapter unset and the remove and out buttons without click listeners.
        try {
            checkOneShipsNewBean = JsonUtils.fromJson(bean_json,CheckOneShipsNewBean.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (checkOneShipsNewBean == null) {
            return;
        }
        // No source means the user picks ships by hand from ysList, starting at zero. Any
        // non-empty source uses shipList with every ship pre-checked. For example, three ships
        // with a source give selectedCount 3 and buttons showing (3).
        if (StringUtils.isEmpty(source)) {
            //未传入来源，不默认全部选中。
            sourceType = 1;
            ships = checkOneShipsNewBean.ysList;
            sus_txt_tip.setVisibility(View.VISIBLE);
            selectedCount = 0;
        } else {
            //传入来源，默认全部选中
            sourceType = 0;
            ships = checkOneShipsNewBean.shipList;
            sus_txt_tip.setVisibility(View.GONE);
            for (SignScanResponseBean.ShipsBean ship : ships) {
                ship.choice = true;
            }
            selectedCount = ships.size();
        }
        // Runs before the empty check, so an empty list still gets disabled buttons at zero.
        updateButtons(selectedCount);
        remove.setOnClickListener(this);
        out_ware.setOnClickListener(this);
        if (ships.size() != 0) {
            ll_inwarehouse_list_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ShipSignAdapter(mActivity, ships);
            adapter.setActionListener(new ShipSignAdapter.ShipActionListener() {
                // A saved remark starts the single-ship check and out flow for that row through
                // onItemClick.
                @Override
                public void onRemarkSaved(int position) {
                    OutWarehouseShipsFragment.this.onItemClick(null, position);
                }

                @Override
                public void onChoiceChanged(int position) {
                    // The flag is read as its new value, so a true flag means the row was just
                    // checked and the count rises by one. A false flag means it was just unchecked
                    // and the count drops by one.
                    if (ships.get(position).choice) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    updateButtons(selectedCount);
                }

                @Override
                public void onPhotoClicked(int position) {
                    // Opens the photo screen for this ship, passing only its shipId and company
                    // inside an OrderDetailInfoExp.
                    Intent intent = new Intent(mActivity, StockTakePhotoOutActivity.class);
                    OrderDetailInfoExp orderInfo = new OrderDetailInfoExp();
                    SignScanResponseBean.ShipsBean shipsBean = ships.get(position);
                    orderInfo.shipId = shipsBean.shipId;
                    orderInfo.company = shipsBean.company;
                    intent.putExtra("bundle_key_order_info", orderInfo);
                    mActivity.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.dimen_5);
            // A transparent divider whose height comes from the dimen_5 resource, so it only adds
            // spacing between rows.
            recyclerView.addItemDecoration(new ColorDividerItemDecoration(1, ColorUtils.getColor(R.color.transparent), dividerHeight));
        }
    }

    /**
     * 按钮点击
     * @param view 点击控件
     */
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Instrumentation brackets the handler. Each early return below also calls onClickEventEnd
        // and trackViewOnClick, so the enter and end calls stay paired.
        MethodInfo.onClickEventEnter(view, OutWarehouseShipsFragment.class);
        int i = view.getId();
        if (i == R.id.out_ware) {
            // Out with nothing chosen only shows a toast and opens no dialog.
            if (selectedCount == 0) {
                ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showOutWarehouseDialog();

        } else if (i == R.id.remove) {
            showRemoveDialog();

        } else if (i == R.id.tab_inwarehouse_list_select_all) {
            // Returning on an empty list also keeps the code away from the adapter, which is not
            // created when the list is empty.
            if (ships.size() == 0) {
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Flips the tab, then copies its new state into every ship. For example, unselected
            // with four ships becomes selected, all four are checked and the count becomes 4.
            // Tapping again unchecks all and sets the count to 0.
            ll_inwarehouse_list_select_all.setSelected(!ll_inwarehouse_list_select_all.isSelected());
            for (SignScanResponseBean.ShipsBean ship : ships) {
                ship.choice = ll_inwarehouse_list_select_all.isSelected();
            }
            adapter.notifyDataSetChanged();
            if (ll_inwarehouse_list_select_all.isSelected()) {
                selectedCount = ships.size();
            } else {
                selectedCount = 0;
            }
            updateButtons(selectedCount);

        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The parameter shadows the selectedCount field. The texts, alpha and enabled state of both
     * buttons and the select-all tab are all derived from it.
     */
    private void updateButtons(int selectedCount) {
        // A negative count is clamped here. The chained assignment resets both the parameter and
        // the field to 0.
        if (selectedCount < 0) {
            selectedCount = this.selectedCount = 0;
        }
        if (selectedCount == 0) {
            remove.setText("移除");
            out_ware.setText("出库");
            ll_inwarehouse_list_select_all.setSelected(false);
            remove.setAlpha(0.5f);
            out_ware.setAlpha(0.5f);
            remove.setEnabled(false);
            out_ware.setEnabled(false);
        } else {
            remove.setText(String.format("移除(%s)", selectedCount));
            out_ware.setText(String.format("出库(%s)", selectedCount));
            // The select-all tab is checked only when every ship is chosen. For example, 2 of 3
            // chosen leaves the tab unchecked.
            if (selectedCount == ships.size()) {
                ll_inwarehouse_list_select_all.setSelected(true);
            } else {
                ll_inwarehouse_list_select_all.setSelected(false);
            }
            remove.setAlpha(1f);
            out_ware.setAlpha(1f);
            remove.setEnabled(true);
            out_ware.setEnabled(true);
        }
    }

    /**
     * 仅点击出库按钮后弹窗
     */
    private void showOutWarehouseDialog() {
        // Confirming leads to onConfirmOutWarehouse, which dismisses the dialog and runs the batch
        // submit. Cancelling only dismisses.
        CommonDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setNegativeListener((v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveListener(this::onConfirmOutWarehouse)
                .show(mActivity);
    }

    /**
     * Linear search by shipId that returns the first match. It gives -1 for a null or empty list,
     * an empty id, or no match.
     */
    public int indexOfShip(List<SignScanResponseBean.ShipsBean> ships, String shipId) {
        if (ships == null || ships.isEmpty() || StringUtils.isEmpty(shipId)) {
            return -1;
        }
        int size = ships.size();
        for (int i = 0; i < size; i++) {
            if (shipId.equals(ships.get(i).getShipId())) {
                return i;
            }
        }
        return -1;
    }

    private void showRemoveDialog() {
        // Guards the dialog against a zero count, which would otherwise ask to remove zero orders.
        if (selectedCount == 0) {
            ToastUtils.show("当前没有选中的订单");
            return;
        }
        // Neither back nor an outside touch closes the dialog, so the user must pick cancel or
        // confirm.
        MaterialDialog dialog = new MaterialDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage(String.format("确定移除%s个订单吗？", selectedCount));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("取消", v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setPositiveButton("确定", v -> onConfirmRemove(dialog, v));
        dialog.show();
    }

    /**
     * Only the position is used to pick the ship for the check.
     */
    private void onItemClick(OrderDetailInfoExp detailInfo, int position) {
        checkShip(ships.get(position));
    }

    private void checkShip(SignScanResponseBean.ShipsBean ships) {
        // The loading dialog stays up through the check and the following single out request.
        // Failure branches and the final result handler dismiss it.
        LoadingDialog.getWithResId(R.string.smm_stock_out_ing).show(mActivity);
        // Sends the formatted company and the shipId. A true reply goes on to handleCheckResult,
        // and error or false replies report entry_fail and dismiss the loading dialog.
        StockRequests.checkSignShip(new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanCheckReq request) {
                super.onErrorMsg(request);
                EventReporter.onEvent("entry_fail");
                hideLoading();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                super.onFalseMsg(request, response);
                ToastUtils.show(response.getMsg());
                EventReporter.onEvent("entry_fail");
                hideLoading();
            }

            @Override
            public void onTrueMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                handleCheckResult(ships, response);
            }
        }, StringUtils.formatCompany(ships.company), ships.shipId);
    }

    /**
     * Builds one request item for each chosen ship, copying its id, retry flag, idx, arrive time
     * and serial number in list order.
     */
    private void submitOutWarehouse() {
        List<SignScanReq.Request.ItemsBean> shipsBeanList = new ArrayList<>();
        for (SignScanResponseBean.ShipsBean ship : ships) {
            if (ship.choice) {
                SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                itemsBean.setShipId(ship.shipId);
                itemsBean.setRetryArriveFlag(ship.retryArriveFlag);
                itemsBean.setIdx(ship.getIdx());
                itemsBean.setArriveTime(ship.getArriveTime());
                itemsBean.setSerialNum(ship.getSerialNum());
                shipsBeanList.add(itemsBean);
            }
        }
        // The callback Handler binds to the looper of the calling thread. Message what 1 carries
        // the server response, 2 the items to drop by id, and 3 an error response whose message,
        // or a default text, is shown.
        StockRequests.signScanShips(mActivity, shipsBeanList, true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Messages without an object are ignored.
                if (message != null && message.obj != null) {
                    switch (message.what) {
                        case 1:
                            handleSubmitResult((ResponseSimpleBean<List<SignScanResponseBean2>>) message.obj);
                            break;
                        case 2:
                            onOutWarehouseResult((List<SignScanReq.Request.ItemsBean>) message.obj);
                            break;
                        case 3:
                            ResponseSimpleBean<?> response = (ResponseSimpleBean<?>)message.obj;
                            ToastUtils.show(StringUtils.isEmpty(response.getMsg()) ? "数据错误" : response.getMsg());
                            break;
                        case 4:
                            SignScanReq request = (SignScanReq) message.obj;
                            break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * An empty body or a false result stops here with a toast and a dismissal. Only a true result
     * with data goes on to the single out request.
     */
    private void handleCheckResult(SignScanResponseBean.ShipsBean ships, ResponseSimpleBean<SignScanCheckResBean> response) {
        ResponseSimpleBean.Response responseBody = response.getBody();
        if (responseBody == null) {
            ToastUtils.show("暂无数据");
            EventReporter.onEvent("entry_fail");
            hideLoading();
            return;
        }
        if (!responseBody.result) {
            // Codes -7 and -8 both report has_out_of and also drop the ship from the list. Code
            // 104 and all other codes only report an event.
            if (responseBody.code == 104) {
                EventReporter.onEvent("not_go_to");
            } else if (responseBody.code == -7) {
                EventReporter.onEvent("has_out_of");
                removeShip(ships);
            } else if (responseBody.code == -8) {
                EventReporter.onEvent("has_out_of");
                removeShip(ships);
            } else {
                EventReporter.onEvent("entry_fail");
            }
            ToastUtils.show(StringUtils.isEmpty(responseBody.message) ? getString(R.string.smm_stock_result_false) : responseBody.message);
            hideLoading();
            return;
        }
        // The body data is cast to the check result type, and a missing result ends the flow with
        // the server message or a default text.
        SignScanCheckResBean checkRes = (SignScanCheckResBean) responseBody.data;
        if (checkRes == null) {
            ToastUtils.show(StringUtils.isEmpty(responseBody.message) ? getString(R.string.smm_stock_result_false) : responseBody.message);
            hideLoading();
            return;
        }
        // Code 32 adds a toast with the payment amount but still goes on to the out request.
        if (responseBody.code == 32) {
            ToastUtils.show("德邦特殊件!" + '¥' + checkRes.dbSpecial.totalPayment);
        }

        // The out request uses the company, phone, user id and retry flag from the check result,
        // together with the ship's own fields.
        doOutWarehouse(ships, checkRes);
    }

    private void onOutWarehouseResult(List<SignScanReq.Request.ItemsBean> shipsBeans) {
        removeShipsById(shipsBeans);
    }

    /**
     * Content that is not a String is ignored, and an id that is not in the list changes nothing.
     */
    private void handlePhoneOutEvent(Object content) {
        if (!(content instanceof String)) {
            return;
        }

        // 按运单号移除列表中对应的订单
        String shipId = (String) content;
        int index = indexOfShip(ships, shipId);
        if (index >= 0) {
            removeShip(ships.get(index));
        }
    }

    private void onConfirmOutWarehouse(View view, BaseDialogFragment dialog) {
        // Dismisses the dialog before the request starts.
        dialog.dismissAllowingStateLoss();
        submitOutWarehouse();
    }

    @SensorsDataInstrumented
    private void onConfirmRemove(MaterialDialog dialog, View view) {
        removeSelectedShips();
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A false result with a code other than 603 shows a message and keeps the list unchanged. A
     * false result with code 603 shows the server message but is otherwise handled like success.
     * Either way, the ships dropped are the ones checked now, not a list taken from the response.
     */
    private void handleSubmitResult(ResponseSimpleBean<List<SignScanResponseBean2>> response) {
        ResponseSimpleBean.Response responseBody = response.getBody();
        if (responseBody == null) {
            ToastUtils.show(R.string.smm_stock_operate_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }
        if (!responseBody.result && responseBody.code != 603) {
            ToastUtils.show(StringUtils.isEmpty(responseBody.message) ? StringUtils.getStringRes(R.string.smm_stock_result_false) : responseBody.message);
            return;
        }
        if (!responseBody.result) {
            ToastUtils.show(response.getBody().message);
        } else {
            ToastUtils.show(R.string.smm_stock_operate_success);
        }
        removeSelectedShips();
        EventReporter.onEvent("ex_warehouse_success");
    }

    private void removeShip(SignScanResponseBean.ShipsBean ship) {
        // The ship is removed by object equality. The count drops only if the ship was checked.
        // For example, with 3 ships of which 2 are checked, removing a checked one leaves the
        // count at 1.
        ships.remove(ship);
        adapter.notifyDataSetChanged();
        if (ship.choice) {
            selectedCount--;
        }
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateButtons(selectedCount);
            }
        });
        // Reports only the sourceType, not a count.
        listener.onShipRemoved(sourceType);
    }

    private void hideLoading() {
        LoadingDialog.dismissCurrent();
    }

    private void doOutWarehouse(SignScanResponseBean.ShipsBean ship, SignScanCheckResBean checkRes) {
        // Message what 1 carries the server response for handleOutWarehouseResult. What 3 and 4
        // report entry_fail and dismiss the loading dialog unless cancelled, and what 3 also shows
        // a message.
        StockRequests.signScanShip(getContext(), checkRes.retryArriveFlag, checkRes.company,
                "", checkRes.recePhone, ship.shipId, checkRes.ydUserId, ship.signRemark, ship.getIdx(), ship.getArriveTime(), ship.getSerialNum(), true, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        if (message != null && message.obj != null) {
                            switch (message.what) {
                                case 1:
                                    ResponseSimpleBean<List<SignScanResponseBean2>> simpleBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) message.obj;
                                    handleOutWarehouseResult(ship, checkRes.company, checkRes.recePhone, checkRes.ydUserId, simpleBean);
                                    break;
                                case 3:
                                    ResponseSimpleBean<?> response = (ResponseSimpleBean<?>)message.obj;
                                    ToastUtils.show(StringUtils.isEmpty(response.getMsg()) ? "数据错误" : response.getMsg());
                                    EventReporter.onEvent("entry_fail");
                                    if(!cancelled) {
                                        hideLoading();
                                    }
                                    break;
                                case 4:
                                    SignScanReq request = (SignScanReq) message.obj;
                                    EventReporter.onEvent("entry_fail");
                                    if(!cancelled) {
                                        hideLoading();
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                }));

    }
    /**
     * A body without data shows a failure toast. The two text checks run before the result flag is
     * read, so a message containing the already-out phrase or the returned phrase drops the ship
     * whatever the result flag says.
     */
    private void handleOutWarehouseResult(SignScanResponseBean.ShipsBean ship, String company, String userPhone, String ydUserId,
                                          ResponseSimpleBean<List<SignScanResponseBean2>> response) {
        ResponseSimpleBean.Response responseBody = response.getBody();
        // When cancelled, the method returns before any toast, removal or dismissal.
        if (cancelled) {
            return;
        }
        if (responseBody == null) {
            ToastUtils.show(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            hideLoading();
            return;
        }
        if(!StringUtils.isEmpty(responseBody.message) && responseBody.message.contains("包裹已出库"))
        {
            EventReporter.onEvent("has_out_of");
            removeShip(ship);
            hideLoading();
            return;
        }
        if(!StringUtils.isEmpty(responseBody.message)&&responseBody.message.contains("已退件"))
        {
            EventReporter.onEvent("back_package");
            removeShip(ship);
            hideLoading();
            return;
        }

        // The same 603 rule as the batch path: a false result with 603 still counts as success and
        // drops the ship, while any other false result keeps it.
        if (!responseBody.result && responseBody.code != 603) {
            ToastUtils.show(StringUtils.isEmpty(responseBody.message) ? StringUtils.getStringRes(R.string.smm_stock_result_false) : responseBody.message);
        } else {
            if (!responseBody.result) {
                ToastUtils.show(responseBody.message);
            } else {
                ToastUtils.show(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");
            removeShip(ship);
        }
        hideLoading();
    }

    private void removeSelectedShips() {
        // Collects the ships by their checked flag, so selectedCount has to match those flags.
        selectedShips = new ArrayList<>();
        for (SignScanResponseBean.ShipsBean ship : ships) {
            if (ship.choice) {
                selectedShips.add(ship);
            }
        }
        // The listener gets the number of ships that remain, taken before the removal. For
        // example, 5 ships with 2 checked report 3.
        listener.onShipsRemoved(sourceType, ships.size() - selectedCount);
        ships.removeAll(selectedShips);
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateButtons(selectedCount);
            }
        });
    }

    /**
     * Matches ships to returned items by shipId with a nested loop, skipping null entries and
     * ships with empty ids. The count is then recounted from the flags instead of being
     * decremented.
     */
    private void removeShipsById(List<SignScanReq.Request.ItemsBean> shipsBeans) {
        selectedShips = new ArrayList<>();
        for (int i = 0; i < ships.size(); i++) {
            SignScanResponseBean.ShipsBean shipsBean1 = ships.get(i);
            if (shipsBean1 != null && !StringUtils.isEmpty(shipsBean1.shipId)) {
                for (int j = 0; j < shipsBeans.size(); j++) {
                    SignScanReq.Request.ItemsBean shipsBean2 = shipsBeans.get(j);
                    if (shipsBean2 != null) {
                        if (shipsBean1.shipId.equals(shipsBean2.getShipId())) {
                            selectedShips.add(shipsBean1);
                            break;
                        }
                    }
                }
            }
        }
        // Reports the number left after removal. For example, 6 ships with 4 matched ids report 2.
        listener.onShipsRemoved(sourceType, ships.size() - selectedShips.size());
        ships.removeAll(selectedShips);
        selectedCount = 0;
        // Ships left behind keep their checked state, so the count only covers those still shown.
        for (SignScanResponseBean.ShipsBean shipsBean : ships) {
            if (shipsBean.choice) {
                selectedCount++;
            }
        }
        adapter.notifyDataSetChanged();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateButtons(selectedCount);
            }
        });
    }

    @Override
    protected View createContentView() {
        // Inflates the layout that holds the list, the empty view, the select-all tab and both
        // buttons.
        return ToastUtils.inflate(mActivity, R.layout.fragment_ship_multiple);
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so no events arrive after destroy.
        EventBusUtil.unregisterSubscriber(this);
    }

    /**
     * Delivered on the main thread. Only the phone-out title is handled, and any other title is
     * ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title = event.getTitle();
        switch (title) {
            case "EVENT_PHONE_OUT_WAREHOUSE":
                handlePhoneOutEvent(event.getContent());
                break;
        }
    }

    public void setListener(ShipListListener listener) {
        this.listener = listener;
    }

    /**
     * onShipsRemoved receives the sourceType and the number of ships left after a batch removal.
     * onShipRemoved receives only the sourceType after a single removal.
     */
    public interface ShipListListener {
        void onShipsRemoved(int sourceType, int count);

        void onShipRemoved(int sourceType);
    }
}
