/*
 * Shows one shelf's waybills in a pull-to-refresh list, either for the checked tab (type 0) or for
 * the unchecked tab (type 1), and lets the user select rows to send batch pickup reminders, sign
 * them out of stock, or confirm the whole shelf check. The tab type and the shelf bean arrive in
 * the fragment arguments as an int and a JSON string; findViewById reads them back, and initView
 * then wires the listeners and triggers the first refresh, which runs loadYundanList. The items
 * list holds the shared state: loading, selection taps, sign-out results and event-bus messages
 * all change it, and those changes are followed by refreshButtons so the select-all label and the
 * button alphas follow getSelectionState. Results reach the host CheckStockActivity2 by rewriting
 * its tab counts and by MessageEvents posted on the event bus, while a 200 ms handler tick drives
 * the one-minute cooldown after reminders are sent.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.NoticeFailedDialog;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfListAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.google.gson.Gson;
import io.reactivex.rxjava3.functions.Consumer;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding4.view.RxView;
import com.prisalin.agentapp2.function.checkstock.activity.CheckStockActivity2;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.ConfirmWillPankuShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.ConfirmWillPankuShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoReq;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes.YundanBean;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq.Request.ItemsBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfCheckFragment extends BaseFragment implements BackPressHandler {
    /**
     * Chooses which tab this instance serves: it picks the list read from the response, the item
     * type of new rows (0 gives 1310, 1 gives 1300), whether load-more is enabled, and which
     * bottom buttons are visible.
     */
    private int type = 0;// 0 已盘点，1 未盘点
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShelfListAdapter adapter;
    /**
     * Shelf bean decoded from the fragment arguments; its shelf number code is the key of every
     * list and confirm request, and updateShelf overwrites it in place.
     */
    private CountByShelfRes.Response.DataBean.CountShelfsBean shelfInfo;
    /**
     * Rows shown by the adapter: waybill rows of type 1300 or 1310 carrying a YundanBean in data,
     * plus at most one placeholder row of type 110 that is added only when the list is empty;
     * selection counts ignore the placeholder.
     */
    private List<ListItem> items = new ArrayList<>();// 集合
    /**
     * Last page requested; loadYundanList moves it before each call and rolls it back after a
     * failed load-more, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Rows requested per page; on the unchecked tab only an empty page brings up the no-more-data
     * prompt, a short page does not.
     */
    private final int pageSize = 10;
    private TextView selectAllTv;
    private TextView urgeTv;
    private TextView confirmTv;
    private TextView preOutTv;
    /**
     * Cooldown length after reminders are sent; with tickMs of 200 the handler runs about 300
     * ticks before the urge button comes back.
     */
    private final int sendIntervalMs = 60000;// 毫秒
    /**
     * Remaining cooldown in milliseconds; zero means idle, and while it is above zero
     * sendBatchNotice returns at once and refreshButtons dims the urge button.
     */
    private int countdownMs = 0;
    /**
     * Tick period of the countdown; the label shows countdownMs / 1000 rounded down, so each
     * displayed second lasts five ticks, e.g. 59800 through 59000 all show 59.
     */
    private final int tickMs = 200;
    /**
     * Each tick subtracts tickMs, shows the whole seconds left and reposts itself after tickMs;
     * clearing pending messages before reposting keeps only one tick queued even when a new send
     * restarts the countdown. Example: 60000 becomes 59800 and shows 59; a value of 200 drops to
     * 0, shows 0 and reposts once more, and that next tick restores the label and stops.
     */
    private PrintTaskHandler countdownHandler = new PrintTaskHandler(msg -> {
        if (countdownMs > 0) {
            countdownMs = countdownMs - tickMs;
            if (countdownMs <= 0) {
                countdownMs = 0;
            }
            // 按钮显示
            urgeTv.setText((countdownMs / 1000) + "s后点击");
            // 重来，每次当作一个新的开始
            this.countdownHandler.removeAllMessages();
            // 继续倒计时，上面的remove了，再发一个
            this.countdownHandler.sendEmptyMessageDelayed(0, tickMs);
        } else {
            // 按钮显示
            urgeTv.setText("催提");
            // Needed to restore the urge button's alpha from the current selection state, because
            // refreshButtons held it at 0.5 while the countdown ran.
            refreshButtons();
            // 移除事件
            this.countdownHandler.removeAllMessages();
        }
        return false;
    });

    // 备注对话框确认后出库
    private void outWithRemark(View v, BaseDialogFragment dialog, String value) {
        // The dialog is dismissed first, then the text entered in the remark dialog is sent as the
        // sign remark of every selected row in one batch request.
        dialog.dismissAllowingStateLoss();
        submitStockOut(value);
    }

    /**
     * Packs the tab type and the shelf bean, serialized to JSON with Gson, into the arguments;
     * findViewById reads them back under the same two keys, so renaming a key on one side breaks
     * the other.
     */
    public static ShelfCheckFragment newInstance(int type, CountByShelfRes.Response.DataBean.CountShelfsBean shelfsBean) {
        ShelfCheckFragment fragment = new ShelfCheckFragment();
        Bundle args = new Bundle();
        args.putInt("param_type", type);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(shelfsBean);
        args.putString("param_countshelfsbean_json", jsonStr);
        fragment.setArguments(args);
        return fragment;
    }

    // 提交出库
    private void submitStockOut(String isRemark) {
        // 遍历
        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
        // Only selected waybill rows go into the request; each takes shipId, idx, arriveTime and
        // serialNum from its YundanBean, and all of them carry the same remark.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                // 已勾选
                if (items.get(i).isSelected()) {
                    // 注意类型
                    QueryYundanListByShelfNoRes.YundanBean yundanBean = (YundanBean) items.get(i).data;
                    SignScanReq.Request.ItemsBean itemsBean = new ItemsBean();
                    itemsBean.setShipId(yundanBean.getShipId());
                    itemsBean.setSignRemark(isRemark);
                    itemsBean.setIdx(yundanBean.getIdx());
                    itemsBean.setArriveTime(yundanBean.getArriveTime());
                    itemsBean.setSerialNum(yundanBean.getSerialNum());
                    list.add(itemsBean);
                }
            }
        }
        // signScanBatch reports back through this handler, which is created on the thread that
        // calls submitStockOut: what 1 carries the response bean for handleStockOutResult, what 2
        // carries the signed items for removeSignedItems, and other codes or a null obj lead to no
        // action.
        StockRequests.signScanBatch(mActivity, list, true, false, new Handler(msg -> {
            if (msg != null) {
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            break;
                        case 1:
                            ResponseSimpleBean<List<List<SignScanResponseBean2>>> bean = (ResponseSimpleBean) msg.obj;
                            handleStockOutResult(bean);
                            break;
                        case 2:
                            List<ItemsBean> signedItems = (List<ItemsBean>) msg.obj;
                            removeSignedItems(signedItems);
                            break;
                        case 3:
                            ResponseSimpleBean<List<List<SignScanResponseBean2>>> bean2 = (ResponseSimpleBean) msg.obj;
                            break;
                        case 4:
                            SignScanReq signScanReq = (SignScanReq) msg.obj;
                            break;
                    }
                }
            }
            return false;
        }));
    }

    // 提交出库结束
    private void handleStockOutResult(ResponseSimpleBean<List<List<SignScanResponseBean2>>> bean) {
        // A null body counts as a failure and is reported to EventReporter; a true result changes
        // the list only when code is 0, and a false result shows the server message or a
        // string-resource fallback.
        ResponseSimpleBean.Response body = bean.getBody();
        if (body == null) {
            ToastUtils.showToast("出库失败");
            // 统计日志
            EventReporter.onEvent("entry_fail");
        } else {
            if (body.result) {
                if (body.code == 0) {
                    // 需要移除列表
                    int len = items.size();
                    // Rows are removed walking from the end so that earlier indices stay valid:
                    // with rows 0 and 2 of three selected, index 2 goes first, then index 0,
                    // leaving the middle row; removeCount then adjusts the parent's unchecked
                    // total.
                    int removeCount = 0;
                    // 定义变量，记录删除的数量
                    for (int i = len - 1; i >= 0; i--) {
                        if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                            // 已勾选
                            if (items.get(i).isSelected()) {
                                // 移除
                                items.remove(i);
                                removeCount++;
                            }
                        }
                    }
                    // 如果全部删除完毕要加一个空数据
                    addEmptyItemIfNeeded(false);
                    // 刷新列表
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // 刷新标题，顶部父页面
                    if (removeCount > 0) {
                        if (getContext() instanceof CheckStockActivity2) {
                            CheckStockActivity2 checkStockActivity2 = (CheckStockActivity2) getContext();
                            // The parent's unchecked count drops by the removed rows and is
                            // clamped at 0, e.g. 5 minus 7 shows 0; tab 1 is retitled and the
                            // pending-check list page is told to refresh, all only when the host
                            // is CheckStockActivity2 and something was removed.
                            checkStockActivity2.uncheckedCount = checkStockActivity2.uncheckedCount - removeCount;
                            if (checkStockActivity2.uncheckedCount <= 0) {
                                checkStockActivity2.uncheckedCount = 0;
                            }
                            checkStockActivity2.tabLayout.setTabTitle(1, "未盘点  " + checkStockActivity2.uncheckedCount);
                            EventBus.getDefault().post(new MessageEvent<>("EVENT_REFRESH_DAIPANKU_LIST_PAGE", ""));
                        }
                    }
                    // Runs after the list change so the select-all label counts 0 selected and
                    // both action buttons dim when no waybill rows remain.
                    refreshButtons();
                    // 提示
                    ToastUtils.showToast("出库成功");
                    // 统计
                    EventReporter.onEvent("ex_warehouse_success");

                    // 刷新数量
                    EventBusUtil.post("EVENT_OUT_WAREHOUSE_BATCH");
                    // 日志埋点
                    EventReporter.onEvent("outgoing_voice", "batch_inventory");
                }
            } else {
                String msg = body.message;
                if (StringUtils.isEmpty(msg)) {
                    msg = StringUtils.getString(R.string.smm_stock_result_false);
                }
                ToastUtils.showToast(msg);
            }
        }
    }

    // 加载运单列表，reset为true，从1开始
    private void loadYundanList(boolean reset) {
        // reset starts over at page 1 and replaces the list on success; otherwise the next page is
        // requested and appended. Example: after pages 1 and 2, a failed load-more asks for 3,
        // rolls back to 2, and the next pull-up asks for 3 again.
        if (reset) {
            page = 1;
        } else {
            page++;
        }
        ResponseCallback2<QueryYundanListByShelfNoReq, QueryYundanListByShelfNoRes> callback = new ResponseCallback2<QueryYundanListByShelfNoReq, QueryYundanListByShelfNoRes>(getContext()) {
            // isShowLoading returns false here, and every outcome below calls finishRefresh and
            // finishLoadMore so neither gesture stays in its loading state.
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onFalseMsg(QueryYundanListByShelfNoReq headerRequest, QueryYundanListByShelfNoRes baseResponse) {
                super.onFalseMsg(headerRequest, baseResponse);
                // A failed load-more gives back the page it consumed; a failed reset leaves page
                // at 1 and keeps the rows already shown.
                if (!reset) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onErrorMsg(QueryYundanListByShelfNoReq headerRequest) {
                super.onErrorMsg(headerRequest);
                if (!reset) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(QueryYundanListByShelfNoReq headerRequest, QueryYundanListByShelfNoRes baseResponse) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                QueryYundanListByShelfNoRes.Response body = baseResponse.getBody();
                // A missing body or data is handled like a failure with a prompt: page is rolled
                // back on load-more and the current rows stay.
                if (body == null || body.getData() == null) {
                    if (!reset) {
                        page--;
                    }
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (body.isResult()) {
                    // The list is cleared only once a successful result arrives, so a failed
                    // refresh never blanks the screen.
                    if (reset) {
                        items.clear();
                    }
                    // 集合按照type存入
                    List<YundanBean> yundanBeanList = null;
                    switch (type) {
                        case 0:
                            // The checked tab reads the scanned list directly and copies the
                            // scanned count into the parent's checked count and the tab 0 title;
                            // load-more is disabled for this tab, so only page 1 is ever fetched.
                            yundanBeanList = body.getData().getScannedList();
                            if (getContext() instanceof CheckStockActivity2) {
                                CheckStockActivity2 checkStockActivity2 = (CheckStockActivity2) getContext();
                                checkStockActivity2.checkedCount = body.getData().getScannedCount();
                                checkStockActivity2.tabLayout.setTabTitle(0, "已盘点  " + checkStockActivity2.checkedCount);
                            }
                            break;
                        case 1:
                            // The unchecked list sits one level deeper and may be absent, leaving
                            // yundanBeanList null; an empty page during load-more rolls page back
                            // and tells the user there is no more data.
                            if (body.getData().getUnScannedList() != null) {
                                yundanBeanList = body.getData().getUnScannedList().getData();
                            }
                            if (getContext() instanceof CheckStockActivity2) {
                                CheckStockActivity2 checkStockActivity2 = (CheckStockActivity2) getContext();
                                checkStockActivity2.uncheckedCount = body.getData().getUnScannedCount();
                                checkStockActivity2.tabLayout.setTabTitle(1, "未盘点  " + checkStockActivity2.uncheckedCount);
                            }
                            // 已盘点列表不做此判断
                            if (!reset && (yundanBeanList == null || yundanBeanList.size() <= 0)) {
                                page--;
                                ToastUtils.showToast("没有更多数据了");
                            }
                            break;
                    }
                    if (yundanBeanList != null) {
                        // New rows get item type 1310 on the checked tab and 1300 on the unchecked
                        // tab; showPhoneState is set to 2 when ydUserId is empty and to 0
                        // otherwise, before toClone is called, and the result of toClone becomes
                        // the row's data.
                        for (int i = 0; i < yundanBeanList.size(); i++) {
                            // 处理运单
                            ListItem listItem = new ListItem();
                            YundanBean yundanBean = yundanBeanList.get(i);
                            switch (type) {
                                case 0:
                                    listItem.setItemType(1310);
                                    break;
                                case 1:
                                    listItem.setItemType(1300);
                                    break;
                            }
                            // 根据是否有ydUserId设置电话显示状态
                            if (StringUtils.isEmpty(yundanBean.getYdUserId())) {
                                // 不可用
                                yundanBean.setShowPhoneState(2);
                            } else {
                                yundanBean.setShowPhoneState(0);
                            }
                            listItem.data = yundanBean.toClone();
                            items.add(listItem);
                        }
                    }
                    // 空集合补充
                    addEmptyItemIfNeeded(false);
                    // The placeholder is added before notifying, so an empty first page shows one
                    // 110 row and getSelectionState reports 0.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshButtons();
                } else {
                    // A false result keeps the rows, rolls back a load-more page and shows the
                    // server message or a generic fallback.
                    if (!reset) {
                        page--;
                    }
                    String msg = body.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "接口异常";
                    }
                    ToastUtils.showToast(msg);
                }
            }
        };
        // The checked tab passes 2 and the unchecked tab passes 1 as the third argument, together
        // with the shelf code, the current page and the page size of 10.
        if (type == 0) {
            CheckStockManager.queryYundanListByShelfNo(callback, shelfInfo.getShelfNumberCode(), 2, page, pageSize);
        } else {
            CheckStockManager.queryYundanListByShelfNo(callback, shelfInfo.getShelfNumberCode(), 1, page, pageSize);
        }
    }

    // 刷新按钮
    private void refreshButtons() {
        // The state from getSelectionState picks the select-all icon and the base alpha of the
        // urge and one-click sign-out buttons: only state 3 shows the selected icon, states 0 and
        // 1 dim both buttons to 0.5, and states 2 and 3 restore them to 1.
        Drawable img;
        switch (getSelectionState()) {
            case 0: // 没有运单
                img = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                // 按钮不可用
                urgeTv.setAlpha(0.5f);
                preOutTv.setAlpha(0.5f);
                break;
            case 1: // 全都不选
                img = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                // 按钮不可用
                urgeTv.setAlpha(0.5f);
                preOutTv.setAlpha(0.5f);
                break;
            case 2: // 部分选择
                img = getResources().getDrawable(R.drawable.icon_yuan_no_select);
                // 按钮可用
                urgeTv.setAlpha(1f);
                preOutTv.setAlpha(1f);
                break;
            case 3: // 全部选择
                img = getResources().getDrawable(R.drawable.icon_yuan_select);
                // 按钮可用
                urgeTv.setAlpha(1f);
                preOutTv.setAlpha(1f);
                break;
            default:
                img = null;
                break;
        }
        // The bounds must be set to the drawable's intrinsic size because setCompoundDrawables,
        // unlike its WithIntrinsicBounds variant, draws the drawable at whatever bounds it already
        // has.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        // After the state-based alpha, a running countdown overrides the urge button to 0.5 and
        // leaves its countdown text in place; the select-all label then shows the selected count,
        // e.g. two selected rows give 全选(2).
        selectAllTv.setCompoundDrawables(img, null, null, null);

        // 催提
        if (countdownMs > 0) {
            // 不可用
            urgeTv.setAlpha(0.5f);
        } else {
            // 可以用
            urgeTv.setText("催提");
        }
        // 出库
        preOutTv.setText("一键出库");
        // 全选
        selectAllTv.setText("全选(" + getSelectedCount() + ")");

    }

    // 发送短信结果
    private void handleSendMsgResult(SendMsgRes sendMsgRes) {
        // Code 0 means the reminders went out: the one-minute cooldown starts, every waybill row
        // is deselected, and the first tick is posted with no delay so the label changes at once.
        if (sendMsgRes.getBody().getCode() == 0) {
            // 提示
            ToastUtils.showToast("已发送");
            // 自动倒计时1分钟
            countdownMs = sendIntervalMs;
            // 勾选去掉
            for (int i = 0; i < items.size(); i++) {
                int type = items.get(i).getItemType();
                if (type == 1300 || type == 1310) {
                    items.get(i).setSelected(false);
                }
            }
            // 刷新数据
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 开始倒计时
            countdownHandler.removeAllMessages();
            countdownHandler.sendEmptyMessageDelayed(0, 0);
            // 刷新同处列表
            EventBusUtil.post("EVENT_STOCK_SEND_MESSAGE_BATCH");
            // 刷新按钮
            refreshButtons();
        } else {
            // On failure with a non-empty failed list, the failure dialog shows that data and the
            // cooldown still starts, but the selections are kept and only the ticks update the
            // urge label; any other failure just shows the server message or a fallback text.
            if (sendMsgRes.getBody().getData() != null && sendMsgRes.getBody().getData().getList() != null && sendMsgRes.getBody().getData().getList().size() > 0) {
                NoticeFailedDialog.newInstance().setData(sendMsgRes.getBody().getData()).show(mActivity);
                // 自动倒计时1分钟
                countdownMs = sendIntervalMs;
                // 开始倒计时
                countdownHandler.removeAllMessages();
                countdownHandler.sendEmptyMessageDelayed(0, 0);
            } else {
                String msg = sendMsgRes.getBody().getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "发送失败";
                }
                ToastUtils.showToast(msg);
            }
        }
    }

    // 出库按钮点击事件
    private void onOutWarehouseClick() {
        // 判断选择状态
        switch (getSelectionState()) {
            // States 0 and 1 stop with a prompt; once at least one row is selected the remark
            // dialog opens, its cancel button only dismisses it, and its OK button passes the
            // entered remark to outWithRemark.
            case 0:
                ToastUtils.showToast("没有运单");
                break;
            case 1:
                ToastUtils.showToast("请选择要操作的运单");
                break;
            default:
                EventReporter.onEvent("click_batch_outgoing_buttoon_of_inventory");
                OutRemarkDialogFragment.newInstance()
                        .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                        .setCancelButton(((view, data) -> data.dismissAllowingStateLoss()))
                        .setOkButton(((view, dialogFragment, value) -> {
                            outWithRemark(view, dialogFragment, value);
                        }))
                        .show(mActivity);
                break;
        }
    }

    // 确认盘库对话框
    private void showConfirmDialog(Context context) {
        // The dialog view is sized to two thirds of the screen width, e.g. 720 px on a 1080 px
        // wide display, and centred; back and outside touches cannot cancel it, so only its two
        // buttons close it.
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tip_message_btn_btn_h, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        dialogView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView titleTv = (TextView) dialogView.findViewById(R.id.dtmbbh_title_tv);
        titleTv.setText("是否确认盘库?");
        TextView okBtn = (TextView) dialogView.findViewById(R.id.dtmbbh_ok_btn_tv);
        okBtn.setText("确认无误");
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dtmbbh_cancel_btn_tv);
        cancelBtn.setText("取消");
        // 监听事件
        RxView.clicks(okBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    // throttleFirst keeps only the first tap in each 500 ms window, so a quick
                    // double tap cannot send confirmShelfCheck twice.
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                        // 立即执行操作
                        confirmShelfCheck();
                    }
                });
        RxView.clicks(cancelBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                    }
                });
    }

    // 调用加个空条目的操作
    private void addEmptyItemIfNeeded(boolean isNotify) {
        // Adds one placeholder row of type 110 only when the list is empty; getSelectionState
        // ignores it, so an empty shelf reports state 0. Every caller here passes false and
        // notifies the adapter itself.
        if (items.size() <= 0) {
            ListItem listItem = new ListItem();
            listItem.setItemType(110);
            items.add(listItem);
        }
        if (adapter != null && isNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Besides looking up views, this reads the fragment arguments and rebuilds shelfInfo, so it
     * must run before setListener, loadYundanList or updateShelf touch those fields; initView
     * calls it first.
     */
    private void findViewById() {
        // 接收数据
        Bundle args = getArguments();
        // A missing type falls back to 0, the checked tab; the shelf bean is decoded from the JSON
        // written by newInstance.
        type = args.getInt("param_type", 0);
        String shelfJson = args.getString("param_countshelfsbean_json");
        Gson gson = new Gson();
        shelfInfo = gson.fromJson(shelfJson, CountByShelfRes.Response.DataBean.CountShelfsBean.class);
        // 获取相关对象
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fcsb_srl);

        // 下拉刷新操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-down reloads from page 1, and pull-up appends the next page; pull-up is
            // switched on below only for the unchecked tab.
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadYundanList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadYundanList(false);
            }
        });
        switch (type) {
            case 0:
                refreshLayout.setEnableLoadMore(false);// 不允许加载下一页
                break;
            case 1:
                refreshLayout.setEnableLoadMore(true);// 允许加载下一页
                break;
        }
        // 初始化列表
        recyclerView = (RecyclerView) findViewById(R.id.fcsb_rv);
        // The adapter receives items when it is created, and changes made to items here are
        // followed by notifyDataSetChanged.
        adapter = new ShelfListAdapter(getContext(), items, new ShelfListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(ListItem item) {
                item.getItemType();
            }

            @Override
            public void onItemLongClick(ListItem item) {
                item.getItemType();
            }
        });
        adapter.setLoadMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A tap on a waybill row flips that row's selection, looked up in items by the adapter
        // position, then refreshes the list and the buttons; a tap on the placeholder falls
        // through the switch and does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                switch (((ListItem) adapter.getItem(position)).getItemType()) {
                    case 1310:
                    case 1300:
                        // 取反选择状态
                        ListItem item = items.get(position);
                        // 取反
                        item.setSelected(!item.isSelected());
                        // 刷新
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 刷新按钮
                        refreshButtons();
                        break;
                }
            }
        });

        selectAllTv = (TextView) findViewById(R.id.fcsb_select_all_btn_tv);
        urgeTv = (TextView) findViewById(R.id.fcsb_cuiti_btn_tv);
        confirmTv = (TextView) findViewById(R.id.fcsb_queren_btn_tv);
        preOutTv = (TextView) findViewById(R.id.fcsb_yujianchuku_btn_tv);
        // 根据类型控制按钮显示
        switch (type) {
            // The checked tab offers reminders and shelf confirmation and hides one-click
            // sign-out; its confirm button is hidden only when the shelf number contains either of
            // the two all-stock labels, and shown when the number is empty. The unchecked tab
            // shows only one-click sign-out.
            case 0:
                urgeTv.setVisibility(View.VISIBLE);
                // 货架为全部库存时不展示“确认盘库”按钮
                if (!StringUtils.isEmpty(shelfInfo.getShelfNumber())) {
                    if (shelfInfo.getShelfNumber().contains("全部库存") || shelfInfo.getShelfNumber().contains("全库存")) {
                        confirmTv.setVisibility(View.GONE);
                    } else {
                        confirmTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmTv.setVisibility(View.VISIBLE);
                }
                preOutTv.setVisibility(View.GONE);
                break;
            case 1:
                urgeTv.setVisibility(View.GONE);
                confirmTv.setVisibility(View.GONE);
                preOutTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds the four bottom buttons through RxView with throttleFirst, dropping repeat taps inside
     * each window: 50 ms for select-all, 2000 ms for reminders and 500 ms for confirm and
     * sign-out. The buttons must already be bound by findViewById.
     */
    private void setListener() {
        // 全选
        RxView.clicks(selectAllTv)
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With none or some rows selected, this selects every waybill row; with
                        // all selected, it clears them; with no waybill rows, it returns before
                        // refreshButtons. Example: 2 of 5 selected gives state 2, so all 5 become
                        // selected and the label reads 全选(5).
                        switch (getSelectionState()) {
                            case 0: // 没有运单
                                return;
                            case 1: // 全都不选
                            case 2: // 部分选择
                                // 全选
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                                        // 勾选
                                        items.get(i).setSelected(true);
                                    }
                                }
                                // 刷新
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 3: // 全部选择
                                // 全不选
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                                        // 取消勾选
                                        items.get(i).setSelected(false);
                                    }
                                }
                                // 刷新
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                        }
                        // 刷新按钮
                        refreshButtons();
                    }
                });
        // 催提
        RxView.clicks(urgeTv)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendBatchNotice();// 催提
                    }
                });
        // 确认盘库
        RxView.clicks(confirmTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 提示用户
                        showConfirmDialog(getContext());
                    }
                });
        // 一键出库
        RxView.clicks(preOutTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onOutWarehouseClick();
                    }
                });
    }

    // 确认货架盘库
    private void confirmShelfCheck() {
        // Confirms the whole shelf by its code; on success the pending-check list is told to drop
        // this shelf and the host activity is finished, while a null body or a false result only
        // shows a message.
        CheckStockManager.confirmWillPankuShelf(new ResponseCallback2<ConfirmWillPankuShelfReq, ConfirmWillPankuShelfRes>(getContext()) {
            @Override
            public void onFalseMsg(ConfirmWillPankuShelfReq headerRequest, ConfirmWillPankuShelfRes baseResponse) {
                super.onFalseMsg(headerRequest, baseResponse);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onErrorMsg(ConfirmWillPankuShelfReq headerRequest) {
                super.onErrorMsg(headerRequest);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(ConfirmWillPankuShelfReq headerRequest, ConfirmWillPankuShelfRes baseResponse) {
                ConfirmWillPankuShelfRes.Response body = baseResponse.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                } else {
                    if (body.isResult()) {
                        // 提示
                        ToastUtils.showToast("操作成功");
                        // 需要发送刷新消息且移除盘点页面的该条数据
                        EventBus.getDefault().post(new MessageEvent<String>("EVENT_DAIPANKU_LIST_PAGE_REMOVE_ITEM", shelfInfo.getShelfNumberCode()));
                        // 返回
                        if (getContext() instanceof CheckStockActivity2) {
                            CheckStockActivity2 checkStockActivity2 = (CheckStockActivity2) getContext();
                            checkStockActivity2.finish();
                        }
                    } else {
                        String msg = body.getMessage();
                        if (StringUtils.isEmpty(msg)) {
                            msg = "接口异常";
                        }
                        ToastUtils.showToast(msg);
                    }
                }
            }

        }, shelfInfo.getShelfNumberCode());
    }

    // 批量催提
    private void sendBatchNotice() {
        // While the cooldown runs, the click is ignored with no prompt; the urge button looks
        // dimmed but still receives taps.
        if (countdownMs > 0) {
            return;
        }
        // 判断选择状态
        switch (getSelectionState()) {
            case 0:
                ToastUtils.showToast("没有运单");
                break;
            case 1:
                ToastUtils.showToast("请选择要操作的运单");
                break;
            default:
                // Each selected waybill row becomes an OrderDetailInfoExp with its company, pick
                // code, phone, ids, delivery type and serial number, and with encryPhone set to an
                // empty string.
                List<OrderDetailInfoExp> list = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                        // 已勾选
                        if (items.get(i).isSelected()) {
                            // 注意类型
                            QueryYundanListByShelfNoRes.YundanBean yundanBean = (YundanBean) items.get(i).data;
                            OrderDetailInfoExp orderDetailInfoExp = new OrderDetailInfoExp();
                            orderDetailInfoExp.setCompany(yundanBean.getCompany());
                            orderDetailInfoExp.setPickCode(yundanBean.getPickCode());
                            orderDetailInfoExp.setRecePhone(yundanBean.getRecePhone());
                            orderDetailInfoExp.setEncryPhone("");
                            orderDetailInfoExp.setShipId(yundanBean.getShipId());
                            orderDetailInfoExp.setIdx(yundanBean.getIdx());
                            orderDetailInfoExp.setYdUserId(yundanBean.getYdUserId());
                            orderDetailInfoExp.setDeliverType(yundanBean.getDeliverTypeInt());
                            orderDetailInfoExp.setSerialNum(yundanBean.getSerialNum());

                            list.add(orderDetailInfoExp);
                        }
                    }
                }

                // Only what 1 is acted on, passing the SendMsgRes to handleSendMsgResult; other
                // codes and a null obj lead to no action.
                StockRequests.urgeNoticeOrders(mActivity, list, false, 0, new Handler(msg -> {
                    if (msg != null) {
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    break;
                                case 1:
                                    SendMsgRes sendMsgRes = (SendMsgRes) msg.obj;
                                    handleSendMsgResult(sendMsgRes);
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    sendMsgRes = (SendMsgRes) msg.obj;
                                    break;
                                case 4:
                                    SignScanReq signScanReq = (SignScanReq) msg.obj;
                                    break;
                            }
                        }
                    }
                    return false;
                }));

                break;
        }

    }

    // 移除已签收的列表
    private void removeSignedItems(List<ItemsBean> signedList) {
        // Removes each row whose shipId matches one in signedList; the inner loop breaks after the
        // first match so a row is removed at most once, and the outer loop runs from the end so
        // indices stay valid. Example: rows A, B, C with B and C signed removes C at index 2, then
        // B at 1, and the unchecked count drops by 2.
        if (signedList != null) {
            if (signedList.size() > 0) {
                // 需要移除列表
                int len = items.size();
                int removeCount = 0;
                // 定义变量，记录删除的数量
                for (int i = len - 1; i >= 0; i--) {
                    if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                        // 按运单号匹配移除
                        QueryYundanListByShelfNoRes.YundanBean yundanBean = (YundanBean) items.get(i).data;
                        if (yundanBean != null) {
                            if (!StringUtils.isEmpty(yundanBean.getShipId())) {
                                for (int j = 0; j < signedList.size(); j++) {
                                    ItemsBean temp = signedList.get(j);
                                    if (yundanBean.getShipId().equals(temp.getShipId())) {
                                        // 移除
                                        items.remove(i);
                                        removeCount++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // 如果全部删除完毕要加一个空数据
                addEmptyItemIfNeeded(false);
                // 刷新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // 更新标题，顶部父页面
                if (removeCount > 0) {
                    if (getContext() instanceof CheckStockActivity2) {
                        CheckStockActivity2 checkStockActivity2 = (CheckStockActivity2) getContext();
                        checkStockActivity2.uncheckedCount = checkStockActivity2.uncheckedCount - removeCount;
                        if (checkStockActivity2.uncheckedCount <= 0) {
                            checkStockActivity2.uncheckedCount = 0;
                        }
                        checkStockActivity2.tabLayout.setTabTitle(1, "未盘点  " + checkStockActivity2.uncheckedCount);
                        EventBus.getDefault().post(new MessageEvent<>("EVENT_REFRESH_DAIPANKU_LIST_PAGE", ""));
                    }
                }
            }
        }
        // These two steps run even when signedList is null or empty, so the buttons and the batch
        // count are refreshed on every call.
        refreshButtons();
        // 刷新数量，运单增加/减少了
        EventBusUtil.post("EVENT_OUT_WAREHOUSE_BATCH");
    }

    // 0 没有运单，1 全都不选，2 部分选择，3 全部选择
    private int getSelectionState() {
        // Counts only waybill rows, splitting them into selected and unselected. Example: 4 rows
        // with 1 selected give total 4, count 3, countSelected 1 and state 2; 4 of 4 selected give
        // state 3; no waybill rows give 0.
        int total = 0;
        int count = 0;
        int countSelected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                total++;
                if (items.get(i).isSelected()) {
                    countSelected++;
                } else {
                    count++;
                }
            }
        }
        if (total == 0) {
            return 0;
        } else {
            if (count == total) {
                return 1;
            } else if (countSelected == total) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    // 获取选择运单的数量
    private int getSelectedCount() {
        // Feeds the select-all label; the placeholder row is never counted.
        int countSelected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                if (items.get(i).isSelected()) {
                    countSelected++;
                }
            }
        }
        return countSelected;
    }

    /**
     * Points this tab at another shelf: both the shelf number and the shelf code are set to the
     * given code, the list is emptied without adding a placeholder, and autoRefresh starts a reset
     * load through the pull-down listener. It needs initView to have bound refreshLayout and the
     * buttons first.
     */
    public void updateShelf(String shelfNumberCode) {
        shelfInfo.setShelfNumber(shelfNumberCode);
        shelfInfo.setShelfNumberCode(shelfNumberCode);
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshButtons();
        refreshLayout.autoRefresh();
    }

    @Override
    protected View createContentView() {
        // The content view is built from the fragment_check_stock_bottom layout, whose ids
        // findViewById looks up for the refresh layout, list and buttons.
        return ToastUtils.inflate(mActivity, R.layout.fragment_check_stock_bottom);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view) {
        // Order matters: findViewById binds the views and the arguments, setListener needs the
        // bound buttons, and autoRefresh then triggers the first reset load through the refresh
        // listener.
        findViewById();
        setListener();
        // 第一次进入刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here and unregistration in onDestroy mean this fragment receives
        // MessageEvents for its whole life, whether it is shown or hidden.
        super.onCreate(savedInstanceState);
        // 注册事件
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        // 移除事件
        EventBusUtil.unregister(this);
        // 移除Handler的事件，避免内存泄漏
        countdownHandler.removeAllMessages();
        super.onDestroy();
    }

    // 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Three titles are handled: a jump to the unchecked tab reloads that tab from scratch, and
        // the two scan events update the checked tab by moving a row to the top or inserting one
        // there; each branch ignores the other tab type.
        switch (event.getTitle()) {
            case "EVENT_FROM_YIPANDIAN_LABEL_JUMP_TO_WEIPANDIAN_LABEL":
                switch (type) {
                    case 0:
                        // 已盘点的不处理
                        break;
                    case 1:
                        // Clearing before autoRefresh leaves the unchecked tab with no rows, not
                        // even the placeholder, until the reset load answers.
                        items.clear();
                        // 刷新列表
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 更新按钮
                        refreshButtons();
                        // 刷新
                        refreshLayout.autoRefresh();
                        break;
                }
                break;
            case "EVENT_STOCK_FROM_YIPANDIAN_TO_YIPANDIAN":
                switch (type) {
                    case 0:
                        // 已盘点的处理
                        // 把匹配的单号移到第一个
                        String shipId = (String) event.getContent();// 运单号
                        // An empty shipId ends the handler without any change.
                        if (StringUtils.isEmpty(shipId)) {
                            return;
                        }
                        // Scanning from the end, flag ends as the lowest matching index above 0,
                        // and a single match already at index 0 leaves it at -1 so nothing moves.
                        // Example: matches at 2 and 5 set flag to 5, then 2, so row 2 moves to the
                        // top.
                        int flag = -1;
                        int len = items.size();
                        for (int i = len - 1; i >= 0; i--) {
                            if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                                YundanBean y = (YundanBean) items.get(i).data;
                                if (y != null) {
                                    if (!shipId.equals(y.getShipId())) {
                                        continue;
                                    }
                                    // 匹配
                                    if (i != 0) {
                                        flag = i;
                                    }
                                }
                            }
                        }
                        // 此时表示可以移动
                        if (flag >= 0) {
                            // 先移除，再放到第一个
                            ListItem temp = items.remove(flag);
                            // Removing first and inserting at 0 keeps a single copy of the row;
                            // the list then scrolls to the top and redraws.
                            items.add(0, temp);
                            // 移动到第一个
                            recyclerView.smoothScrollToPosition(0);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // 刷新按钮
                            refreshButtons();
                        }

                        break;
                    case 1:
                        // 待盘点的不用处理
                        break;
                }
                break;
            case "EVENT_STOCK_FROM_WEIPANDIAN_TO_YIPANDIAN":
                switch (type) {
                    case 0:
                        // The event content is cast to YundanBean; the loop from the end drops the
                        // placeholder and any row with the same non-empty shipId, so the scanned
                        // waybill appears once, as a 1310 row at the top.
                        YundanBean yundanBean = (YundanBean) event.getContent();// 运单
                        int len = items.size();
                        // 移除空条目和重复的运单
                        for (int i = len - 1; i >= 0; i--) {
                            if (items.get(i).getItemType() == 110) {
                                items.remove(i);
                            } else if (items.get(i).getItemType() == 1300 || items.get(i).getItemType() == 1310) {
                                YundanBean y = (YundanBean) items.get(i).data;
                                if (y != null) {
                                    if (!StringUtils.isEmpty(y.getShipId())) {
                                        if (y.getShipId().equals(yundanBean.getShipId())) {
                                            // 重复则移除
                                            items.remove(i);
                                        }
                                    }
                                }
                            }
                        }
                        // 插入到第一个位置
                        ListItem listItem = new ListItem();
                        // showPhoneState follows the same ydUserId rule as loadYundanList and is
                        // set before toClone, as it is there.
                        listItem.setItemType(1310);
                        // 根据是否有ydUserId设置电话显示状态
                        if (StringUtils.isEmpty(yundanBean.getYdUserId())) {
                            // 不可用
                            yundanBean.setShowPhoneState(2);
                        } else {
                            yundanBean.setShowPhoneState(0);
                        }
                        listItem.data = yundanBean.toClone();
                        items.add(0, listItem);
                        // 滚动到第一个
                        recyclerView.smoothScrollToPosition(0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshButtons();
                        break;
                    case 1:
                        // 待盘点的不用处理
                        break;
                }
                break;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
