/*
 * A list of scanned pieces waiting to go out, where the user can select pieces, remove them, or
 * send them out one at a time or as a batch. The ships list feeds ScanOutAdapter, and
 * selectedShips holds the beans whose choice flag is on. Every removal path updates both lists,
 * calls updateButtons, and reports onRemoved, then onEmpty once the list is empty. A single piece
 * goes through checkShip, handleCheckResult, submitSignScan and then handleSignScanResult; a batch
 * goes through confirmOut, the dialog, submitOut and then handleBatchResult or removeScannedItems.
 * The detached flag lets the single-piece result handlers skip UI work after the view has left the
 * window.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OutMorePiecesView extends LinearLayout implements Titled {
    private final Context context;
    private RecyclerView recyclerView;
    private TabItemView tabAll;
    private TextView deleteText;
    private TextView outText;
    private LinearLayoutManager layoutManager;
    private ScanOutAdapter adapter;


    /**
     * Backing list handed to ScanOutAdapter in initView; each change made here is followed by an
     * adapter notify call so the rows match.
     */
    private final List<SignScanResponseBean.ShipsBean> ships = new ArrayList<>();
    private OnPieceChangeListener listener;
    /**
     * Set by the attach and detach callbacks and read by the network result handlers before they
     * touch dialogs or the list.
     */
    private boolean detached = false;
    /**
     * Cached by updateButtons; onSelectAllClick flips the selection based on this value.
     */
    private boolean allSelected = false;
    /**
     * Holds the same bean objects as ships, in the order they were selected; submitOut sends them
     * in this order.
     */
    private final List<SignScanResponseBean.ShipsBean> selectedShips = new ArrayList<>();

    public OutMorePiecesView(Context context) {
        this(context, null);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public OutMorePiecesView setListener(OnPieceChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public int getShipCount() {
        return ships.size();
    }

    @Override
    public String getTitle() {
        // For example, with 3 ships this gives the label plus " (3)"; with none it gives the bare
        // label.
        return StringUtils.getString(R.string.out_unclaimed_package) + (getShipCount() > 0 ? " (" + getShipCount() + ")" : "");
    }

    public void clearAll() {
        // The size is read before clearing so that onRemoved reports how many pieces were dropped.
        int size = ships.size();
        ships.clear();
        selectedShips.clear();
        adapter.notifyDataSetChanged();
        updateButtons();
        if (listener != null) {
            listener.onRemoved(size);
        }
        // Called unconditionally, so onEmpty fires even if the list was already empty.
        notifyEmpty();
    }

    public boolean isEmpty() {
        return ships.isEmpty();
    }

    public OutMorePiecesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutMorePiecesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView must run first, because bindListeners attaches to the adapter and views it
        // creates.
        initView();
        bindListeners();
    }

    /**
     * A null body counts as failure. Either result true or code 603 is handled as done: it shows
     * the success text or the server message, drops the selected pieces and posts the batch event.
     * Any other outcome only shows a toast and leaves the list as it is.
     */
    private void handleBatchResult(ResponseSimpleBean<List<SignScanResponseBean2>> responseBean) {
        ResponseSimpleBean.Response response = responseBean.getBody();

        if (response == null) {
            ToastUtils.showRes(R.string.smm_stock_operate_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }
        if (response.result || response.code == 603) {
           if (!response.result){
               ToastUtils.show(responseBean.getBody().message);
           }else {
               ToastUtils.showRes(R.string.smm_stock_operate_success);
           }

            // Removes the pieces that were sent, which are the ones still in selectedShips.
            deleteSelected();
            EventReporter.onEvent("ex_warehouse_success");
            EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
        } else {
            ToastUtils.show(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
        }
    }

    private void confirmOut() {
        // Stops before the dialog when nothing is selected.
        if (selectedShips.isEmpty()) {
            ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
            return;
        }
        showConfirmDialog();
    }

    /**
     * Pops each selected bean, finds it in ships by equality and removes that row. The loop ends
     * early if ships runs out, and any leftovers are cleared afterwards. Example: ships [A,B,C]
     * with selection [C,A] removes C at 2 and then A at 0, leaving [B]. onRemoved gets the
     * selection size taken before the loop.
     */
    private void deleteSelected() {
        if (selectedShips.isEmpty()) {
            ToastUtils.show(R.string.smm_stock_please_choose_remove_ship);
            return;
        }
        int count = selectedShips.size();
        while (selectedShips.size() > 0 && ships.size() > 0) {
            int index = ships.indexOf(selectedShips.remove(0));
            if (index >= 0) {
                ships.remove(index);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(index, 1);
            }
        }
        selectedShips.clear();
        updateButtons();

        if (listener != null) {
            listener.onRemoved(count);
        }

        if (ships.isEmpty()) {
            notifyEmpty();
        }
    }

    private void updateButtons() {
        // True only for a non-empty selection that covers the whole list; with 0 ships and 0
        // selected it is false, so the tab is not shown selected on an empty list.
        allSelected = selectedShips.size() > 0 && selectedShips.size() >= ships.size();
        tabAll.setSelected(allSelected);
        deleteText.setText(StringUtils.getString(R.string.smm_out_delete_d, selectedShips.size()));
        outText.setText(StringUtils.getString(R.string.smm_out_out_d, selectedShips.size()));
    }

    /**
     * Sets the choice flag on every bean so the adapter draws the checks, then rebuilds
     * selectedShips to match. The notify call redraws every row.
     */
    private void selectAll(boolean selected) {
        for (SignScanResponseBean.ShipsBean shipsBean : ships) {
            shipsBean.choice = selected;
        }
        selectedShips.clear();
        if (selected) {
            selectedShips.addAll(ships);
        }
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LinearLayout.inflate(context, R.layout.ssm_out_out_more_pieces, this);

        recyclerView = findViewById(R.id.recycler_view);
        tabAll = findViewById(R.id.tab_all);
        deleteText = findViewById(R.id.tv_delete);
        outText = findViewById(R.id.tv_out);

        adapter = new ScanOutAdapter(ships);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Sets the button labels to a zero count before any piece arrives.
        updateButtons();

    }

    private void bindListeners() {
        // Row callbacks: the check mark toggles the selection, the close icon removes that row,
        // and the out button starts the single-piece flow.
        adapter.setListener(new ScanOutAdapter.ScanOutListener() {
            @Override
            public void onChoiceClick(int position, SignScanResponseBean.ShipsBean item) {
                toggleChoice(item, position);
            }

            @Override
            public void onCloseClick(int position, SignScanResponseBean.ShipsBean item) {
                removeAt(position);
            }

            @Override
            public void onOutClick(int position, SignScanResponseBean.ShipsBean item) {
                checkShip(item);

            }
        });

        tabAll.setOnClickListener((View v) -> onSelectAllClick(v));
        deleteText.setOnClickListener((View v) -> onDeleteClick(v));
        outText.setOnClickListener((View v) -> onOutClick(v));
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        selectAll(!allSelected);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View v) {
        deleteSelected();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOutClick(View v) {
        confirmOut();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancel only dismisses; confirm dismisses and then submits the batch.
     */
    private void showConfirmDialog() {
        // 简单的确认弹窗
        CommonDialogFragment.newInstance()
                .setMessage(R.string.smm_stock_out_tip_not_inform_all)
                .setNegativeListener((v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveListener((v, dialog) -> onConfirmOut(v, dialog))
                .show(context);
    }

    private void onConfirmOut(View v, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        submitOut();
    }

    private void notifyEmpty() {
        // 为空了，通知
        if (listener != null) {
            listener.onEmpty();
        }
    }

    /**
     * Builds one request item for each selected ship, copying shipId, retryArriveFlag, idx,
     * arriveTime and serialNum.
     */
    private void submitOut() {
        // 提交批量出库
        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
        for (SignScanResponseBean.ShipsBean ship : selectedShips) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setShipId(ship.shipId);
            itemsBean.setRetryArriveFlag(ship.retryArriveFlag);
            itemsBean.setIdx(ship.getIdx());
            itemsBean.setArriveTime(ship.getArriveTime());
            itemsBean.setSerialNum(ship.getSerialNum());
            list.add(itemsBean);
        }
        // A Handler built without a Looper binds to the calling thread's looper, so results are
        // handled on the thread that made the request, here the click thread.
        StockRequests.signScanShips(context, list,true, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A message without an object is ignored.
                if (msg == null || msg.obj == null) return false;
                // 1: 成功, 2: 需移除的条目, 3: 失败信息, 4: 请求失败
                switch (msg.what) {
                    case 4:
                        SignScanReq req = (SignScanReq) msg.obj;
                        break;
                    case 3:
                        ResponseSimpleBean<List<SignScanResponseBean2>> responseSimpleBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                        // Falls back to a fixed text when the response carries no message.
                        ToastUtils.show(StringUtils.isEmpty(responseSimpleBean.getMsg()) ? "数据错误" : responseSimpleBean.getMsg());
                        break;
                    case 1:
                        ResponseSimpleBean<List<SignScanResponseBean2>> responseBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;

                        handleBatchResult(responseBean);
                        break;
                    case 2:
                        // The server names pieces to take off the list; removeScannedItems matches
                        // them by shipId.
                        List<SignScanReq.Request.ItemsBean> guids = (List<SignScanReq.Request.ItemsBean>) msg.obj;
                        removeItems(guids);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        }));
    }

    private void removeItems(List<SignScanReq.Request.ItemsBean> guids) {
        // 真正删除
        removeScannedItems(guids);
    }

    /**
     * A position of -1 means the row no longer has a position, so nothing is removed. The removed
     * bean is also taken out of the selection so the counts stay right. Example: with 5 rows,
     * removing position 1 leaves 4 rows and refreshes positions 1 to 3 so the shifted rows rebind.
     */
    private void removeAt(int position) {
        // 1.移除
        if (position == -1) return;
        selectedShips.remove(ships.remove(position));
        updateButtons();
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);

        if (listener != null) {
            listener.onRemoved(1);
        }

        if (ships.isEmpty()) {
            notifyEmpty();
        }
    }

    /**
     * Walks ships from the end so that removing index i does not shift rows that have not been
     * visited yet. A row matches when a non-null item has a non-empty shipId equal to the row's
     * shipId, and the break removes each row at most once. The selection is then pruned the same
     * way.
     */
    private void removeScannedItems(List<SignScanReq.Request.ItemsBean> guids) {
        int removed = 0;
        for (int i = ships.size() - 1; i >= 0; i--) {
            SignScanResponseBean.ShipsBean item = ships.get(i);
            for (int j = 0; j < guids.size(); j++) {
                SignScanReq.Request.ItemsBean guid = guids.get(j);
                if (guid != null && item != null && !StringUtils.isEmpty(guid.getShipId()) && guid.getShipId().equals(item.shipId)) {
                    ships.remove(i);
                    removed++;
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, 1);
                    break;
                }
            }
        }

        for (int i = selectedShips.size() - 1; i >= 0; i--) {
            SignScanResponseBean.ShipsBean item = selectedShips.get(i);
            for (int j = 0; j < guids.size(); j++) {
                SignScanReq.Request.ItemsBean guid = guids.get(j);
                if (guid != null && item != null && !StringUtils.isEmpty(guid.getShipId()) && guid.getShipId().equals(item.shipId)) {
                    selectedShips.remove(i);
                    break;
                }
            }
        }
        updateButtons();
        if (listener != null) {
            // Reports the number of pieces actually matched and removed.
            listener.onRemoved(removed);
        }

        if (ships.isEmpty()) {
            notifyEmpty();
        }
    }

    /**
     * Does nothing when the bean is no longer in the list.
     */
    private void removeShip(SignScanResponseBean.ShipsBean ship) {
        int index = ships.indexOf(ship);
        if (index >= 0) {
            removeAt(index);
        }
    }

    private void dismissLoading() {
        LoadingDialog.dismissCurrent();
    }

    /**
     * The loading dialog opened here stays up through the check and the sign submit; each end
     * branch dismisses it. A null company is sent as an empty string.
     */
    private void checkShip(SignScanResponseBean.ShipsBean item) {
        LoadingDialog.getWithResId(R.string.smm_stock_out_ing).show(context);
        StockRequests.checkSignShip(new ApiCallback<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(getContext()) {
            @Override
            public void onErrorMsg(SignScanCheckReq req) {
                // This error path dismisses the dialog without checking detached.
                super.onErrorMsg(req);
                EventReporter.onEvent("entry_fail");
                dismissLoading();
            }

            @Override
            public void onFalseMsg(SignScanCheckReq req, ResponseSimpleBean<SignScanCheckResBean> response) {
                super.onFalseMsg(req, response);
                ToastUtils.show(response.getMsg());
                EventReporter.onEvent("entry_fail");
                if (!detached) {
                    dismissLoading();
                }
            }

            @Override
            public void onTrueMsg(SignScanCheckReq req, ResponseSimpleBean<SignScanCheckResBean> responseBean) {
                handleCheckResult(item, responseBean);
            }
        }, StringUtils.nullToEmpty(item.company), item.shipId);
    }


    /**
     * When detached, it returns at once; onDetachedFromWindow has already closed the loading
     * dialog. On success with data it goes on to submitSignScan and leaves the dialog open for
     * that request. On failure it maps the code to an event, and for -7 or -8 it also takes the
     * piece off the list.
     */
    private void handleCheckResult(SignScanResponseBean.ShipsBean item, ResponseSimpleBean<SignScanCheckResBean> responseBean) {
        if (detached) {
            return;
        }
        ResponseSimpleBean.Response response = responseBean.getBody();
        if (response == null) {
            ToastUtils.show("暂无数据");
            EventReporter.onEvent("entry_fail");
            dismissLoading();
            return;
        }
        if (response.result) {
            SignScanCheckResBean resBean = (SignScanCheckResBean) response.data;

            if (resBean == null) {
                ToastUtils.show(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
                dismissLoading();
                return;
            }
            // 32为特殊件
            if (response.code == 32) {
                ToastUtils.show("德邦特殊件!" + "¥" + resBean.dbSpecial.totalPayment);
            }
            // The sign request uses the flags and contact data from the check result, not from the
            // row bean.
            submitSignScan(item, resBean);
        } else {
            if (response.code == 104) {
                EventReporter.onEvent("not_go_to");
            } else if (response.code == -7) {
                EventReporter.onEvent("has_out_of");
                trackOut(item);
            } else if (response.code == -8) {
                EventReporter.onEvent("has_out_of");
                trackOut(item);
            } else {
                EventReporter.onEvent("entry_fail");
            }
            ToastUtils.show(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            dismissLoading();
        }
    }

    /**
     * Removes the piece here and posts its shipId so other listeners can react.
     */
    private void trackOut(SignScanResponseBean.ShipsBean item) {
        removeShip(item);
        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", item.shipId);
    }

    private void submitSignScan(SignScanResponseBean.ShipsBean item, SignScanCheckResBean resBean) {
        // Mixes data from the check response (retry flag, company, phone, user id) with the row's
        // own remark, idx, arrival time and serial number.
        StockRequests.signScanShip(getContext(), resBean.retryArriveFlag, resBean.company, "", resBean.recePhone, item.shipId, resBean.ydUserId, item.signRemark,
                item.getIdx(), item.getArriveTime(), item.getSerialNum(),true, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null || msg.obj == null) return false;
                // 1: 成功, 3: 失败信息, 4: 请求失败
                switch (msg.what) {
                    // Request failure: it records the event and closes the dialog only while the
                    // view is attached.
                    case 4:
                        SignScanReq req = (SignScanReq) msg.obj;
                        EventReporter.onEvent("entry_fail");
                        if (!detached) {
                            dismissLoading();
                        }
                        break;
                    case 3:
                        ResponseSimpleBean<List<SignScanResponseBean2>> responseSimpleBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                        ToastUtils.show(StringUtils.isEmpty(responseSimpleBean.getMsg()) ? "数据错误" : responseSimpleBean.getMsg());
                        EventReporter.onEvent("entry_fail");
                        if (!detached) {
                            dismissLoading();
                        }
                        break;
                    case 1:
                        ResponseSimpleBean<List<SignScanResponseBean2>> responseBean = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;

                        handleSignScanResult(item, resBean.company, resBean.recePhone, resBean.ydUserId, responseBean);
                        break;
                }
                return false;
            }
        }));
    }

    /**
     * The message-text checks come before the result check, so a piece the server reports as
     * already out or already returned is dropped even when the result is false. After that, result
     * true or code 603 counts as success and removes the piece; any other failure keeps it. The
     * dialog is closed on every path that follows the detached check.
     */
    private void handleSignScanResult(SignScanResponseBean.ShipsBean item, String company, String msgPhone, String userId, ResponseSimpleBean<List<SignScanResponseBean2>> responseBean) {
        ResponseSimpleBean.Response response = responseBean.getBody();

        if (detached) {
            return;
        }

        if (response == null) {
            ToastUtils.showRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            dismissLoading();
            return;
        }

        if (!StringUtils.isEmpty(response.message) && response.message.contains("包裹已出库")) {
            EventReporter.onEvent("has_out_of");
            trackOut(item);

            dismissLoading();
            return;
        }

        if (!StringUtils.isEmpty(response.message) && response.message.contains("已退件")) {
            EventReporter.onEvent("back_package");
            trackOut(item);
            dismissLoading();
            return;
        }

        if (!response.result && response.code != 603) {
            ToastUtils.show(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
        } else {
            if (response.result) {
                ToastUtils.showRes(R.string.smm_stock_out_warehouse_success);
            } else {
                ToastUtils.show(responseBean.getBody().message);
            }
            EventReporter.onEvent("ex_warehouse_success");
            trackOut(item);
        }
        dismissLoading();

    }

    /**
     * 切换选择状态
     */
    protected void toggleChoice(SignScanResponseBean.ShipsBean item, int position) {
        // The choice flag is toggled first, and the bean is then removed and added back only when
        // chosen. This keeps duplicates out of selectedShips and moves a newly chosen piece to the
        // end.
        item.choice = !item.choice;
        adapter.notifyItemChanged(position, 1); // 不会全部刷新
        selectedShips.remove(item);
        if (item.choice) {
            selectedShips.add(item);
        }
        updateButtons();
    }

    @Override
    protected void onAttachedToWindow() {
        // Clears the flag so a view that is attached again handles network results again.
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Closes any open loading dialog so it does not outlive the view.
        dismissLoading();
        super.onDetachedFromWindow();
    }

    /**
     * onRemoved gets how many pieces were taken off. onEmpty fires when the list becomes empty,
     * and also from clearAll no matter what was there before.
     */
    public interface OnPieceChangeListener {
        void onEmpty();
        void onRemoved(int count);
    }

}
