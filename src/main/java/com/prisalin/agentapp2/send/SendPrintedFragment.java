/*
 * Shows the paged list of already-printed send orders, grouped by date, and lets the user reprint
 * or cancel them, either one by one or for a selection of up to 50 orders. Each list response is
 * appended to dataList, which the adapter also reads; selection state lives both in selectedOrders
 * and in each order's select flag. A batch reprint copies the selected ids into printOrderIds and
 * walks them with printIndex. For each order, the phone numbers are decoded over the network, the
 * callback prints it through PrinterManager2, and a timer of 4 or 5 seconds moves on to the next
 * id. After the last id, page one is reloaded. EventBus events remove orders that were printed or
 * cancelled elsewhere, and resume printing once the printer setup screen reports back.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.ThrowingConsumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.BaseFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.common.net.ocr.OCRRequest;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.bean.DataBeans;
import com.prisalin.agentapp2.send.bean.SendFilterBean;
import com.prisalin.agentapp2.send.net.BatchCancelReq;
import com.prisalin.agentapp2.send.net.BatchResponseRes;
import com.prisalin.agentapp2.send.net.PhoneDecodeBatchReq;
import com.prisalin.agentapp2.send.net.PhoneDecodeBatchRes;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.agentapp2.stock.common.ui.MyContentLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.widget.SendListSelectAllView2;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonSendDialogFragment;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已打印订单列表
 */
public class SendPrintedFragment extends BaseFragment{

    /**
     * Set to 2 in initData(). The select-all view, the adapter and every list request receive this
     * value.
     */
    private int listType;

    private SendListSelectAllView2 selectAllView;
    private DrawableTopCenterTextView emptyView;
    protected LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SendOrderListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private boolean isFirstLoad = true;
    private boolean isLoading = false;

    /**
     * Queue of order ids for the current batch print. printSelectedOrders() rebuilds it, and
     * printNext() reads it by printIndex. It is a separate copy because clearSelectionFor()
     * shrinks selectedOrders while the batch is still running.
     */
    private List<String> printOrderIds=new ArrayList<>();

    /**
     * Payload for the batch-cancel request. It is cleared and refilled on each cancel, with one
     * entry per selected order.
     */
    private List<DataBeans> cancelBeans = new ArrayList<>();
    /**
     * Stays at -1 until startBatchPrint() sets it to 0. After that, printNext() advances it by one
     * per finished order.
     */
    private int printIndex=-1; // 当前打印的订单索引
    /**
     * May be null. In that case both list requests send a null filter.
     */
    private UnprintedSendFragment.FilterProvider filterProvider;

    /**
     * Date groups, each holding its orders. It is handed to the adapter at creation. Loading,
     * removal and the phone decoding in findOrders() all work on it, then call
     * notifyDataSetChanged().
     */
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> dataList = new ArrayList<>();

    /**
     * The page number starts at 1. It is stepped back by one whenever a load-more request fails or
     * returns no data, so the next pull asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Gates the load-more listener. It is recomputed from the server total after each successful
     * page.
     */
    private boolean hasMore = true;

    /**
     * Cursor returned by the last successful page. Load-more requests send it back, while
     * loadList() always sends an empty cursor for page one.
     */
    private String cursor = "";
    /**
     * After selection changes it holds selectedOrders.size(). removeItem() and updateItemCount()
     * decrement it when called with includeAll set.
     */
    private int selectedCount = 0;
    /**
     * Starts as the server total from the last successful page. Local cancels and removals then
     * subtract from it before it is posted as event_send_count_printed.
     */
    private int printedCount;//已打印的数量
    /**
     * Keeps the id for a single reprint requested while no printer was connected. The "9" branch
     * of onEvent() uses it to resume that reprint.
     */
    private String reprintOrderId;// 记录要重新打印的订单ID


    // RxJava 资源释放器
    private CompositeDisposable resourceReleaser;
    // 为 true 时下次 onResume 跳过刷新
    public static boolean skipRefresh;
    // 已选中的订单
    public List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> selectedOrders = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Arguments go through newInstance() instead.
     */
    public SendPrintedFragment() {

    }

    //实例化方法
    public static SendPrintedFragment newInstance(Bundle args) {
        SendPrintedFragment fragment = new SendPrintedFragment();
        // A null argument is replaced with an empty Bundle, so getArguments() on the new fragment
        // is never null.
        Bundle bundle = args == null ? new Bundle() : args;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.send_fragment_printed);
    }

    @Override
    protected void initData() {
        // Registration here is paired with unregister in onDestroy(). onEvent() only receives
        // events while the fragment is registered.
        EventBus.getDefault().register(this);
        // 已打印订单
        listType = 2;
        // Disposed in onDestroy().
        resourceReleaser = new CompositeDisposable();
        // 初始不跳过刷新
        skipRefresh = false;
    }

    @Override
    protected void initView(View parentView) {
        // findViewById() must run first, because setListener() attaches to selectAllView, which it
        // looks up.
        findViewById();
        setListener();
    }

    /**
     * Shared by loadList() for page one and by the load-more listener for later pages. The same
     * handling therefore has to cover both a fresh list and an appended page.
     */
    private ResponseCallback2 listCallback = new ResponseCallback2<QuerySendListNewsReq, SendListNewRes>() {

        @Override
        public void onErrorMsg(QuerySendListNewsReq request) {
            super.onErrorMsg(request);
            // Both the error path and the false-result path end up in showLoadError(). It stops
            // the animations and rolls back pageNo.
            showLoadError();
        }

        @Override
        public void onFalseMsg(QuerySendListNewsReq request, SendListNewRes response) {
            super.onFalseMsg(request, response);
            showLoadError();
        }

        @Override
        public void onTrueMsg(QuerySendListNewsReq request, SendListNewRes response) {
            // Either a pull-to-refresh or a load-more may have started this request. Both
            // animations are therefore stopped, whichever one is running.
            refreshLayout.finishRefresh(); // 停止下拉刷新动画
            refreshLayout.finishLoadMore(); // 停止加载动画
            OCRRequest.hideDialog();

            SendListNewRes.Response body = response.getBody();
            // 若返回数据为空，则预防控件显示异常
            if (body == null || body.getData()==null || body.getData().getData() == null || body.getData().getData().getData() == null) {
                // Empty body on a load-more page keeps the loaded data and steps pageNo back.
                // Otherwise the list is cleared and paging restarts at page 1.
                if (hasMore && pageNo > 1) {
                    pageNo--;
                    ToastUtils.showToast("未查到相关信息");
                } else {
                    ToastUtils.showToast("未查到相关信息");
                    pageNo = 1;
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // 加载错误时清空现有数据
                    dataList.clear();
                }
            } else if (body.isResult()) {

                // 若返回数据不为空，则显示列表
                recyclerView.setVisibility(View.VISIBLE);
                SendListNewRes.Response.DataBean.InnelData data = body.getData().getData();
                // Saved so that the next load-more continues from this point.
                cursor = data.getCursor();
                int total = data.getTotal();
                // Page one replaces the whole list. Later pages are appended.
                if (pageNo == 1) // 如果是第一页，则清空列表
                {
                    dataList.clear();
                }else if (!data.getData().isEmpty()) {
                    // If the new page's first date matches the last loaded group's date, its
                    // orders are moved into that group. That first group is then dropped from the
                    // page, so the date header is not repeated. For example, loaded [D1 with 20
                    // orders] plus page [D1 with 5, D2 with 15] becomes [D1 with 25, D2 with 15].
                    int headcount= dataList.size();
                    System.out.println("headcount==="+headcount);
                    String s = dataList.get(headcount - 1).getDate();
                    String date = data.getData().get(0).getDate();
                    if(date.equals(s)){
                        dataList.get(headcount-1).getOrders().addAll(data.getData().get(0).getOrders());
                        data.getData().remove(0);
                    }
                }
                dataList.addAll(data.getData());
                // 更新hasMore标志: compares the server total with the orders loaded so far.
                hasMore = total > adapter.getItemCount() - adapter.getGroupCount();
                adapter.notifyDataSetChanged();

                //通知已打印数量
                printedCount = data.getTotal();
                // The server total is used as the printed count, not the number of orders loaded
                // so far. Subscribers to event_send_count_printed receive it.
                EventBus.getDefault().post(new MessageEvent<>("event_send_count_printed",printedCount));
                recyclerView.setVisibility(printedCount == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(printedCount == 0 ?View.VISIBLE:View.GONE);
            } else {
                String msg = body.getMessage();
                // When the server sends an empty message, a generic interface-error text is shown
                // instead.
                msg = StringUtils.isEmpty(msg) ? "接口异常" : body.getMessage();
                ToastUtils.showToast(msg);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

    };


    private void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Page one is never decremented below 1. Any later page is undone so that a retry asks for
        // it again.
        if (pageNo > 1) {
            pageNo--;
        }
        OCRRequest.hideDialog();
        ToastUtils.showToast("未查到相关信息");
    }

    private void findViewById() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        selectAllView = (SendListSelectAllView2) findViewById(R.id.select_all_view);
        emptyView = (DrawableTopCenterTextView) findViewById(R.id.tv_no_order);
        recyclerView = (RecyclerView) findViewById(R.id.lv_visit_user);
        // Configures the select-all bar for list type 2, with the reprint and cancel labels on its
        // two batch buttons.
        selectAllView.setResources(listType, R.string.send_batch_agin_print_d, R.string.send_batch_cancel_d);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(mActivity));
        // The adapter is built over dataList. Later changes to dataList only appear after
        // notifyDataSetChanged().
        adapter = new SendOrderListAdapter(getActivity(), dataList, listType);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // 刷新监听。
        refreshLayout.setOnRefreshListener(new ResultListener() {  //下拉刷新
            @Override
            public void onResult(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets paging and the whole selection before loading page one.
                // hasMore stays false until the response recomputes it.
                hasMore = false;
                pageNo = 1;
                selectedOrders.clear(); // 第一页时清除之前选中的订单
                selectAllView.setBatchSize(0);
                selectAllView.setAllSelected(false); // 刷新时取消全选状态
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {  //上拉加载
            @Override
            public void onResult(RefreshLayout loader) {
                // Without more data this only ends the animation. Otherwise the page number is
                // bumped first, and showLoadError() undoes it if the request fails.
                if (!hasMore) { //说明没有更多数据
                    refreshLayout.finishLoadMore();
                } else {
                    hasMore = true;
                    pageNo++;
                    // Only the select-all check mark is cleared here. selectedOrders keeps its
                    // orders, so the selection survives loading more pages.
                    selectAllView.setAllSelected(false); // 加载更多时取消全选状态
                    //加载更多数据
                    SendFilterBean sendFilterBean = null;
                    if (filterProvider != null) {
                        sendFilterBean = filterProvider.getFilter();
                    }
                    // Unlike loadList(), this request sends the saved cursor.
                    DeliveryNetManager.getListTicktInfoNew(listCallback, listType, cursor, String.valueOf(pageNo), String.valueOf(pageSize), sendFilterBean);
                }
            }
        });

        adapter.setOnViewClickListener(new SendOrderListAdapter.OnOrderClickListener() {
            @Override
            public void onChoiceClick(View view, int groupPosition, int childPosition) {

                // Only the choice icon changes selection. Other clicks inside the row are ignored
                // here.
                if (view.getId() == R.id.iv_choice) {
                    // 检查最大选择数量限制
                    boolean isSelected = adapter.getDataList().get(groupPosition).getOrders().get(childPosition).isSelect();
                    SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order = adapter.getDataList().get(groupPosition).getOrders().get(childPosition);
                    if (!isSelected) { //勾选
                        // The cap of 50 is checked only when adding, so deselecting always works,
                        // even at the limit.
                        if (selectedOrders.size() >= 50) {
                            ToastUtils.showToast("最多选择50条");
                            return;
                        }
                        //添加至选中订单集合
                        selectedOrders.add(order);
                    }else { //取消勾选
                        //选中订单集合移除该订单
                        selectedOrders.remove(order);
                    }
                    adapter.getDataList().get(groupPosition).getOrders().get(childPosition).setSelect(!isSelected);
                    adapter.notifyDataSetChanged();

                    selectedCount = selectedOrders.size();
                    selectAllView.setBatchSize(selectedCount);
                    // Counts orders only: adapter rows minus group header rows.
                    int totalItemCount = adapter.getItemCount() - adapter.getGroupCount();
                    if (isSelectionFull() || selectedCount >= totalItemCount) { //若选中订单数达上限(50)或选中订单数>=当前加载的列表数量:全选CheckBox=选中
                        selectAllView.setAllSelected(true);
                    }else{  // 否则:全选CheckBox->未选中
                        selectAllView.setAllSelected(false); // 取消当前订单时取消全选状态
                    }
                }
            }


            @Override
            public void onPrintClick(String orderId) {
                // Kept even when the printer is connected. If it is not connected, the settings
                // screen is opened with code "9", and onEvent() reprints this id when that code
                // comes back.
                reprintOrderId= orderId;
                // 检查蓝牙状态
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    // Bluetooth is only requested to turn on. The connection check right after
                    // does not wait for it.
                    PrinterManager2.getInstance().enableBluetooth();
                }
                EventReporter.onEventParam("didprint_list_click", "type", "reprint");
                // 检查打印状态
                boolean PrintStatus = PrinterManager2.getInstance().isConnected();
                if(!PrintStatus){
                    PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity,"9");
                }else{
                    // 执行打印操作
                    printOrderAsync(orderId);
                }
            }
        });

    }


    /**
     * Always asks with an empty cursor. Callers set pageNo (normally 1) before calling.
     */
    private void loadList() {
        SendFilterBean sendFilterBean = null;
        if (filterProvider != null) {
            sendFilterBean =  filterProvider.getFilter();
        }

        DeliveryNetManager.getListTicktInfoNew(listCallback, listType, "", String.valueOf(pageNo), String.valueOf(pageSize), sendFilterBean);
    }

    private void setListener() {
        // Handles the select-all bar: its two batch buttons and the select-all check box.
        selectAllView.setListener(new SendListSelectAllView2.SelectListener() {
            /**
             * 批量操作(批量打印)
             */
            @Override
            public void onBatchClick() {
                // 批量打印
                TextView tvBatch = selectAllView.findViewById(R.id.tv_batch);
                handleBatchAction(true, tvBatch);
            }

            /**
             * 批量取消
             */
            @Override
            public void onOutClick() {
                // 批量取消
                TextView tvOut = selectAllView.findViewById(R.id.tv_out);
                handleBatchAction(false, tvOut);
            }

            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                // The selection is rebuilt from scratch on every toggle. Selecting all gathers
                // eligible orders again, up to the cap, and deselecting leaves the list empty.
                selectedOrders.clear();
                selectAllView.setBatchSize(0);
                List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data = adapter.getDataList();
                int size = data.size();
                boolean capped = false;
                for (int i = 0; i < size; i++) {
                    int size1 = data.size();
                    List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = data.get(i).getOrders();
                    for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders orderInfo : orders) {
                        // If isCheck is set, the order is kept only when isCheck is "1" and
                        // payStatus is non-empty and not "0". For example, isCheck "1" with
                        // payStatus "2" is kept, while isCheck "0", or "1" with payStatus "0", is
                        // skipped. An order with a null isCheck passes this filter.
                        if (orderInfo.getIsCheck() != null) {
                            // 判断条件
                            boolean condition1 = "0".equals(orderInfo.getIsCheck());
                            boolean condition2 = "1".equals(orderInfo.getIsCheck())
                                    && !StringUtils.isEmpty(orderInfo.getPayStatus())
                                    && !"0".equals(orderInfo.getPayStatus());
                            // 不满足条件的订单跳过
                            if (condition1 || !condition2) {
                                continue;
                            }
                        }
                        if ("已实名".equals(orderInfo.getRealAuth()) && orderInfo.getMailType() != 8){ // 只有已实名的订单才能被选中，邮件类型8除外
                            if (!isAllSelected) {
                                orderInfo.setSelect(false);
                            }else {
                                // Once 50 orders are selected, every later eligible order is
                                // explicitly unselected. This keeps its flag in line with
                                // selectedOrders.
                                if (isSelectionFull()) { // 选够达上限50条
                                    // The rest are unselected; the toast shows once.
                                    orderInfo.setSelect(false);
                                    // capped makes the limit toast appear only once per pass,
                                    // however many orders go over the limit.
                                    if (!capped) {
                                        ToastUtils.showToast("最多选择50条订单");
                                        capped = true;
                                    }
                                    continue;
                                }
                                orderInfo.setSelect(true);
                                selectedOrders.add(orderInfo);
                            }

                        }
                    }
                }
                selectAllView.setBatchSize(selectedOrders.size());
                adapter.notifyDataSetChanged();
                // Here size is the number of date groups. The hint appears only when the list has
                // groups but none of their orders qualified.
                if (isAllSelected && selectedOrders.size() <= 0 && size > 0) { //当全选按钮选中&&选中的数量为0&&列表数量>0:弹出提示
                    ToastUtils.showToastRes(R.string.send_please_real_name_certification_first);
                }

            }
        });
    }


    /**
     * 处理批量操作(打印/取消)
     *
     * @param isPrint 批量操作类型
     */
    private void handleBatchAction(boolean isPrint, TextView view) {
        // isEmpty and size describe the same selection. The batch-print and batch-cancel paths
        // check them in different orders, as the branches below show.
        boolean isEmpty = selectedOrders.isEmpty();
        int size = selectedOrders.size();
        if (isPrint) { // 批量打印
            if (isEmpty || size<=0) {
                ToastUtils.showToastRes(R.string.send_please_choose_print_ship);
                return;
            }
            // The cap is checked again here as well, even though the selection paths already stop
            // at 50.
            if(selectedOrders.size()>50) {
                ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
                return;
            }
            // 检查蓝牙状态
            if (!ShelfNumberHelper.isBluetoothEnabled()) {
                PrinterManager2.getInstance().enableBluetooth();
            }

            // 检查打印机状态
            boolean isConnected = PrinterManager2.getInstance().isConnected();
            if (!isConnected) {
                // Code "6" marks a batch print. onEvent() answers an EVENT_PRINT carrying "6" by
                // calling printSelectedOrders().
                PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "6");
            } else {
                // The 2000 ms double-tap guard runs only after the printer is known to be
                // connected, so taps that merely open printer settings are not throttled.
                if (ClickUtil.isFastClick(2000)) {
                    return;
                }
                EventReporter.onEventParam("didprint_list_click", "type", "multi_print");
                showReprintDialog();
            }
        } else { // 批量取消
            // On the cancel path, the double-tap guard and event reporting run before the
            // selection checks. A tap with nothing selected is therefore still reported.
            if (ClickUtil.isFastClick(2000)) {
                return;
            }
            EventReporter.onEventParam("didprint_list_click", "type", "multi_cancel");
            if (isEmpty || size<=0) {
                ToastUtils.showToastRes(R.string.send_please_choose_cancel_ship);
                return;
            }
            if(selectedOrders.size()>50) {
                ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
                return;
            }
            showCancelDialog();
        }
    }

    /**
     * 显示取消订单确认对话框
     */
    private void showCancelDialog() {
        // The dialog is shown on the host activity and needs a FragmentActivity. Any other host
        // silently shows nothing.
        if (!(mActivity instanceof  FragmentActivity)) return;
        // The OK button leads through confirmCancel() to the batch-cancel request.
        CommonSendDialogFragment.newInstance()
                .setTitle(R.string.send_list_sure_cancel_selected)
                .setSubtitle("已打印订单取消后不可再发出，取消后没有产生物流的面单40天后将自动回收到您的面单账号")
                .setCancelButton(R.string.send_list_think_agin, (v, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                })
                .setOkButton(R.string.smm_stock_ok, (v, dialog, inputText) -> confirmCancel(v, dialog, inputText))
                .show(mActivity);
    }

    /**
     * 显示重新打印确认对话框
     */
    private void showReprintDialog() {
        if(!(mActivity instanceof FragmentActivity)) return;
        // The OK button leads through confirmReprint() to printSelectedOrders().
        CommonSendDialogFragment.newInstance()
                .setTitle(R.string.send_list_batch_reprint)
                .setMessage(R.string.dont_reprint_hint)
                .setContent(R.string.send_list_hints)
                .setCancelButton(R.string.send_list_think_agin, (v, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                })
                .setOkButton(R.string.smm_stock_ok, (v, dialog, inputText) -> confirmReprint(v, dialog, inputText))
                .show(mActivity);
    }

    /**
     * 确认取消订单
     */
    private void confirmCancel(View v, BaseDialogFragment dialog, String inputText) {
        // The dialog is dismissed first, so it is gone before the request or print starts.
        dialog.dismissAllowingStateLoss();
        // 执行取消操作
        cancelSelectedOrders();
    }

    /**
     * 确认重新打印
     */
    private void confirmReprint(View v, BaseDialogFragment dialog, String inputText) {
        dialog.dismissAllowingStateLoss();
        // 执行打印操作
        printSelectedOrders();
    }

    /**
     * 取消选中的订单
     */
    private void cancelSelectedOrders() {
        // One entry per selected order, each carrying the current user's agentId. selectedOrders
        // must stay unchanged until cancelCallback runs, because refreshAfterPrint() removes
        // exactly those orders.
        this.cancelBeans.clear();
        UserInfo user = UserManager.getUser();
        for (int i = 0; i < selectedOrders.size(); i++) {
            DataBeans beans = new DataBeans();
            beans.setAgentId(user.agentId);
            beans.setOrderId(selectedOrders.get(i).getOrderId());
            cancelBeans.add(beans);
        }
        // 实际取消订单
        TakeExpressManager.batchCancelOrder(this.cancelCallback, this.cancelBeans);
    }

    /**
     * 收集选中订单的ID并开始批量打印
     */
    private void printSelectedOrders() {
        // Takes a snapshot of the ids into printOrderIds. During the batch, clearSelectionFor()
        // removes orders from selectedOrders, which must not shift the print queue.
        printOrderIds.clear();
        for (int i = 0; i < selectedOrders.size(); i++) {
            printOrderIds.add("" + selectedOrders.get(i).getOrderId());
        }
        printOrders(printOrderIds);
    }

    /**
     * 检查打印机后批量打印指定订单
     *
     * @param orderIds 待打印订单ID列表
     */
    private void printOrders(List<String> orderIds) {
        // 检查蓝牙状态
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            // If the printer is not connected, the settings screen opens with code "6" and the
            // call returns. The "6" event later calls printSelectedOrders(), which re-enters here.
            PrinterManager2.getInstance().enableBluetooth();
        }
        // 检查打印机状态
        if (!PrinterManager2.getInstance().isConnected()) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "6");
            return;
        }
        // An empty queue stops here, before startBatchPrint() reads index 0.
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        // Any tasks already held by the printer manager are cleared before a new batch starts.
        // These include a timer that startPrintTimer() registered through addTask().
        PrinterManager2.getInstance().clearTasks();
        // The batch starts on the printer manager's side instead of running directly here.
        PrinterManager2.getInstance().post(() -> startBatchPrint(orderIds));
    }

    // 取消回调
    private ResponseCallback2 cancelCallback = new ResponseCallback2<BatchCancelReq, BatchResponseRes>(this.mActivity) {

        @Override
        public void onErrorMsg(BatchCancelReq request) {
            // Both failure paths only run the base callback. The selection and list stay as they
            // were, so the user can retry.
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(BatchCancelReq request, BatchResponseRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(BatchCancelReq request, BatchResponseRes response) {
            BatchResponseRes.Response body = response.getBody();
            if (body != null && body.isResult()) {
                List<BatchResponseRes.Response.DataBean.DataObject> datas = body.getData().getDatas();
                int size = datas.size();
                if (size > 0) {
                    // Collects the error message of every order the server did not cancel, one per
                    // line. For example, 3 orders with 1 failure shows that single message. No
                    // failures shows the success toast.
                    String msg = "";
                    for (int i = 0; i < size; i++) {
                        if (!datas.get(i).isCancelState()) {
                            msg += datas.get(i).getErrorMsg() + "\n";
                        }
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        // 取消失败
                        ToastUtils.showToast(msg);
                    }else {
                        ToastUtils.showToast("订单取消成功");
                    }
                }else {
                    ToastUtils.showToast("订单取消成功");
                }
                // 更新界面-已打印页面取消后
                refreshAfterPrint();
            }
        }
    };

    /**
     * 创建手机号解密回调
     *
     * @return ResponseCallback2<PhoneDecodeBatchReq, PhoneDecodeBatchRes>
     */
    private ResponseCallback2<PhoneDecodeBatchReq, PhoneDecodeBatchRes> createPhoneDecodeCallback() {
        // A new callback is made per request. Each outcome reads the order id and tag back from
        // the request, so success, failure and error all reach handlePhoneDecodeResult(). That
        // call decides between printing and skipping, and for a batch it keeps the queue moving.
        return new ResponseCallback2<PhoneDecodeBatchReq, PhoneDecodeBatchRes>() {
            @Override
            public void onErrorMsg(PhoneDecodeBatchReq req) {
                super.onErrorMsg(req);
                // The request carries a single phone pair, and its first entry's id is the order
                // id.
                String tempOrderId = req.getData().getAesPhones().get(0).getId();
                handlePhoneDecodeResult(tempOrderId, req.getData().getTag());
            }

            @Override
            public void onFalseMsg(PhoneDecodeBatchReq req, PhoneDecodeBatchRes response) {
                super.onFalseMsg(req, response);
                String tempOrderId = req.getData().getAesPhones().get(0).getId();
                handlePhoneDecodeResult(tempOrderId, req.getData().getTag());
            }

            @Override
            public void onTrueMsg(PhoneDecodeBatchReq req, PhoneDecodeBatchRes response) {
                if (response.getBody() == null) {
                    String tempOrderId = req.getData().getAesPhones().get(0).getId();
                    handlePhoneDecodeResult(tempOrderId, req.getData().getTag());
                    return;
                }
                if (!response.getBody().isResult() || response.getBody().getData() == null || response.getBody().getData().isEmpty()) {
                    String tempOrderId = req.getData().getAesPhones().get(0).getId();
                    handlePhoneDecodeResult(tempOrderId, req.getData().getTag());
                    return;
                }
                // 将解密后的手机号写回订单
                String orderId = req.getData().getAesPhones().get(0).getId();
                SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders orders = findOrders(orderId);
                orders.setSenderPhone(response.getBody().getData().get(0).getSenderPhone());
                orders.setReceiverPhone(response.getBody().getData().get(0).getReceiverPhone());
                String tempOrderId = req.getData().getAesPhones().get(0).getId();
                handlePhoneDecodeResult(tempOrderId, req.getData().getTag());
            }

        };
    }

    /**
     * 查找指定订单
     *
     * @param orderId 订单ID
     * @return 对应的订单对象，未找到则返回null
     */
    private SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders findOrders(String orderId) {
        // Linear search over all groups that returns the first order with a matching id. It
        // returns null for a null id or when no order matches.
        if (orderId != null && dataList != null) {
            for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject dataBeanObject : dataList) {
                for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order : dataBeanObject.getOrders()) {
                    if (orderId.equals(order.getOrderId())) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 启动批量打印流程：首个订单先解密手机号再打印
     *
     * @param orderIds 待打印订单ID列表
     */
    private void startBatchPrint(List<String> orderIds) {
        // Only the first order is started here. Each later order is reached from startPrintTimer()
        // after the previous one finishes.
        ToastUtils.showTip(BaseApplication.getApplication().getString(R.string.print_text));
        printIndex = 0;
        decodePhoneForPrint(orderIds.get(0));
    }

    /**
     * 解密单个订单的手机号并触发打印
     *
     * @param orderId 订单ID
     */
    private void printOrderWithPhoneDecode(String orderId) {
        // Tag 2 makes handlePhoneDecodeResult() print this order alone, without touching the batch
        // queue or the selection.
        ToastUtils.showTip(BaseApplication.getApplication().getString(R.string.print_text));
        SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders currentOrder = findOrders(orderId);
        TakeExpressManager.decodePhoneBatch(
                createPhoneDecodeCallback(),
                currentOrder.getSenderEncryptionPhone(),
                currentOrder.getReceiverEncryptionPhone(),
                currentOrder.getOrderId(),
                2); //tag 2: 单个打印
    }

    /**
     * 构建打印订单实体
     *
     * @param printBean   打印实体对象
     * @param orderObject 接口返回订单对象
     */
    private void fillPrintBean(PrintOrderRes.Response.DataBean printBean, SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders orderObject) {
        // A null order leaves the bean as it was created. Every other field is copied one-to-one
        // from the order, so the phone numbers have to be decoded beforehand.
        if (orderObject == null) return;
        printBean.setBranchName(orderObject.getSenderBranch());
        printBean.setItemType(orderObject.getItemType());
        printBean.setSenderAddress(orderObject.getSenderAddress());
        printBean.setSenderProvinceName(orderObject.getSenderProvinceName());
        printBean.setOrderId(orderObject.getOrderId());
        printBean.setPwpac(orderObject.getPwpac());
        printBean.setRemark(orderObject.getRemark()); //备注
        printBean.setSenderName(orderObject.getSenderName());
        printBean.setPrintedTime(orderObject.getPrintTime());
        printBean.setReceiverPhone(orderObject.getReceiverPhone());
        printBean.setReceiverProvinceName(orderObject.getReceiverProvinceName());
        printBean.setShipId(orderObject.getShipId());
        printBean.setSenderCityName(orderObject.getSenderCityName());
        printBean.setReceiverName(orderObject.getReceiverName());
        printBean.setRealWeight(orderObject.getRealWeight() );
        printBean.setReceiverAddress(orderObject.getReceiverAddress());
        printBean.setSenderPhone(orderObject.getSenderPhone());
        printBean.setSize(orderObject.getSize());
        printBean.setCreateTime(orderObject.getCreateTime());
        printBean.setReceiverCityName(orderObject.getReceiverCityName());
        printBean.setSenderCountyName(orderObject.getSenderCountyName());
        printBean.setRealCost(orderObject.getRealCost());
        printBean.setPosition(orderObject.getPosition());
        printBean.setReceiverCountyName(orderObject.getReceiverCountyName());
        printBean.setItemRemark(orderObject.getItemRemark());//品类备注
        printBean.setPriceInsured(orderObject.getPriceInsured());
        printBean.setValueInsured(orderObject.getValueInsured());
        printBean.setTypePri(orderObject.getTypePri());
        printBean.setTypeZcw(orderObject.getTypeZcw());

    }

    /**
     * 批量打印中的单个订单：组装 → 提交打印 → 定时下一张/刷新
     *
     * @param orderId 订单ID
     */
    private void printOrderAndRecord(String orderId) {
        // Print options come from preferences. Shop info defaults to on ("1"), delivery fee
        // defaults to off ("0") and remark defaults to on ("1").
        SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders currentOrder = findOrders(orderId);
        //组装打印订单
        String printSetting = UserManager.getPrefs().getString("shop_info", "1");
        boolean isShopInfo = printSetting.equals("1");
        printSetting = UserManager.getPrefs().getString("delivery_fee", "0");
        boolean isDeliveryFee = printSetting.equals("1"); // 运费
        printSetting = UserManager.getPrefs().getString("remark", "1");
        boolean isRemark = printSetting.equals("1");//备注

        PrintOrderRes.Response.DataBean printBean = new PrintOrderRes.Response.DataBean();
        fillPrintBean(printBean, currentOrder);
        //print
        boolean AutoPrintTag = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, true);
        PrinterManager2.getInstance().print(AutoPrintTag, printBean, isShopInfo, isDeliveryFee, isRemark);

        // The printed order is deselected before the timer starts, so the batch count shown
        // shrinks as printing progresses.
        clearSelectionFor(orderId);

        startPrintTimer();
    }

    /**
     * 解密手机号，结果回调中继续批量打印流程
     *
     * @param orderId 订单ID
     */
    private void decodePhoneForPrint(String orderId) {
        // Tag 1 makes the decode result call printOrderAndRecord(), which schedules the next
        // order.
        SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders currentOrder = findOrders(orderId);
        TakeExpressManager.decodePhoneBatch(
                createPhoneDecodeCallback(),
                currentOrder.getSenderEncryptionPhone(),
                currentOrder.getReceiverEncryptionPhone(),
                currentOrder.getOrderId(),
                1); //tag 1: 批量打印中的单个订单
    }

    /**
     * 仅打印当前订单：组装 → 提交打印
     *
     * @param orderId 订单ID
     */
    private void printOrderOnly(String orderId) {
        // Same assembly and print as printOrderAndRecord(), but it neither deselects nor starts a
        // timer, because a single reprint is not part of the queue.
        SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders currentOrder = findOrders(orderId);
        //组装打印订单
        String printSetting = UserManager.getPrefs().getString("shop_info", "1");
        boolean isShopInfo = printSetting.equals("1");
        printSetting = UserManager.getPrefs().getString("delivery_fee", "0");
        boolean isDeliveryFee = printSetting.equals("1"); // 运费
        printSetting = UserManager.getPrefs().getString("remark", "1");
        boolean isRemark = printSetting.equals("1");//备注

        //构造打印订单
        PrintOrderRes.Response.DataBean printBean = new PrintOrderRes.Response.DataBean();
        fillPrintBean(printBean, currentOrder);
        // 通知打印机
        boolean AutoPrintTag = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, true);
        PrinterManager2.getInstance().print(AutoPrintTag, printBean, isShopInfo, isDeliveryFee, isRemark);
    }

    /**
     * 根据手机号解密结果继续打印
     *
     * @param orderId 订单ID
     * @param tag     1 批量打印中的单个订单，2 单个打印
     */
    private void handlePhoneDecodeResult(String orderId, int tag) {
        // If either phone number is empty, printing is skipped. For a batch order (tag 1), the
        // order is still deselected and the timer started, so the batch continues with the next id
        // instead of stopping.
        SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders currentOrder = findOrders(orderId);
        if (StringUtils.isAnyEmpty(currentOrder.getSenderPhone(), currentOrder.getReceiverPhone())) {
            ToastUtils.showToast("获取真实手机号失败，跳过打印");
            if (tag == 1) {
                clearSelectionFor(orderId);
                startPrintTimer();
            }
            return;
        }
        if (tag == 1) {
            printOrderAndRecord(orderId);
        } else if (tag == 2) {
            printOrderOnly(orderId);
        }
    }

    /**
     * 交由打印管理器执行“解密+组装+打印”
     *
     * @param orderId 订单ID
     */
    private void printOrderAsync(String orderId) {
        // The single reprint runs through the printer manager's post(), the same entry point used
        // for batch printing.
        PrinterManager2.getInstance().post(() -> printOrderWithPhoneDecode(orderId));
    }

    /**
     * 清理列表和UI中的所选状态
     *
     * @param orderId 订单ID
     */
    private void clearSelectionFor(String orderId) {
        // The break only leaves the inner loop, so the remaining groups are still searched.
        List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data = adapter.getDataList();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = data.get(i).getOrders();
            for (int j = 0; j < orders.size(); j++) {
                SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders order = orders.get(j);
                if (orderId.equals(order.getOrderId())) {
                    adapter.getDataList().get(i).getOrders().get(j).setSelect(false);
                    adapter.notifyDataSetChanged();
                    selectedOrders.remove(order);
                    break;
                }
            }
        }
        // Keeps the count and the bar in line with selectedOrders after the removal.
        selectedCount = selectedOrders.size();
        selectAllView.setBatchSize(selectedCount);
    }

    /**
     * 启动定时器决定下一张打印或结束整体批量流程
     */
    private void startPrintTimer() {
        // Waits 4 seconds when AUTO_PRINT is on and 5 seconds otherwise before moving to the next
        // order. For example, with three ids: after index 0 the timer fires, and 1 < 3 decodes
        // ids[1]. After index 2, the index becomes 3, equal to the size, which ends the batch and
        // reloads page one.
        PrinterManager2.getInstance().clearTasks();
        final boolean isDy = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, true);
        int time = isDy ? 4 : 5;
        Disposable disposable = Observable.timer(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The timer result arrives on the main thread, and the next step is then
                        // handed to the printer manager.
                        PrinterManager2.getInstance().post(() -> printNext());
                    }

                    private void printNext() {
                        int index = printIndex;
                        int size = printOrderIds.size();
                        index++;
                        if (index < size) {
                            printIndex = index;
                            String orderId = printOrderIds.get(index);
                            decodePhoneForPrint(orderId);
                        } else if (index == size) {
                            PrinterManager2.getInstance().clearTasks();
                            ToastUtils.showTip(getString(R.string.print_complete));
                            hasMore = false;
                            pageNo = 1;
                            selectedOrders.clear(); // 第一页时清除之前选中的订单
                            selectAllView.setBatchSize(0);
                            selectAllView.setAllSelected(false); // 刷新时取消全选状态
                            loadList();
                        }
                    }
                });
        // Registering the timer with the printer manager lets clearTasks() in printOrders(), here,
        // or in onDestroy() cover it.
        PrinterManager2.getInstance().addTask(disposable);
    }


    /**
     * 判断当前选择是否达到上限50条
     *
     * @return true表示已达到或超过上限
     */
    public boolean isSelectionFull() {
        // Shared by the single-toggle and select-all paths, so both stop at 50.
        return selectedOrders.size() >= 50;
    }

    /**
     * Set by the host. The provider is asked for a filter on every request rather than once.
     */
    public void setFilter(UnprintedSendFragment.FilterProvider filterProvider) {
        this.filterProvider = filterProvider;
    }

    /**
     * 从数据源和UI中移除订单分组
     *
     * @param data       数据集合
     * @param position   组索引
     * @param selectView 全选视图
     * @param includeAll 为true时只减少已选数量
     */
    private void removeItem(List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data, int position, SendListSelectAllView2 selectView, boolean includeAll) {
        // With includeAll set, only the selected count drops. Otherwise the whole group at
        // position is removed from data.
        if (includeAll) {
            selectView.setBatchSize(--selectedCount);
        } else {
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新指定组的订单数量并刷新相关UI
     *
     * @param data       数据集合
     * @param position   组索引
     * @param selectView 全选视图
     * @param count      新的数量
     * @param includeAll 为true时只减少已选数量
     */
    private void updateItemCount(List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data, int position, SendListSelectAllView2 selectView, int count, boolean includeAll) {
        // With includeAll set, only the selected count drops. Otherwise the group's stored count
        // is set to the new value.
        if (includeAll) {
            selectView.setBatchSize(--selectedCount);
        } else {
            data.get(position).setCount(count);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新后更新UI计数和状态展示
     *
     * @param update             是否更新计数
     * @param removedSelectedNum 移除的已选数量
     */
    private void updateCount(boolean update, int removedSelectedNum) {
        // removedSelectedNum is subtracted from the printed count even when update is false. Only
        // the event and the batch-size reset depend on update.
        printedCount -= removedSelectedNum;
        if (update) {
            selectAllView.setBatchSize(0);
            EventBus.getDefault().post(new MessageEvent<>("event_send_count_printed",printedCount));
        }
        recyclerView.setVisibility(printedCount == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(printedCount == 0 ? View.VISIBLE : View.GONE);
        // The selection is cleared entirely, not just the removed orders.
        selectedOrders.clear();
    }

    // 刷新列表（取消订单成功后）
    public void refreshAfterPrint() {
        // Removes every selected order's id from all groups, subtracts the selection size from
        // printedCount and clears the selection. Groups left empty stay in place until the delayed
        // reload replaces the list.
        int size = selectedOrders.size();
        // 遍历已经选择的结果集
        int count = selectedOrders.size();
        if(selectedOrders.size()>0 && dataList.size()>0) {
            for (int j = 0; j < count; j++) {
                String orderId = selectedOrders.get(j).getOrderId();
                // 外层循环
                for (int i = 0; i < dataList.size(); i++) {
                    List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = dataList.get(i).getOrders();
                    // 遍历内层循环
                    for (int k = 0; k < orders.size(); k++) {
                        if (orders.get(k).getOrderId().equals(orderId)) {
                            orders.remove(k);
                        }
                    }
                }
            }
        }
        // Uses the selection size taken before removal, so the count drops once per selected
        // order.
        printedCount = printedCount - size;
        EventBus.getDefault().post(new MessageEvent<>("event_send_count_printed",printedCount));
        recyclerView.setVisibility(printedCount == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(printedCount == 0 ?View.VISIBLE : View.GONE);

        // 清空选择状态
        selectedOrders.clear();
        selectAllView.setBatchSize(0);
        selectAllView.setAllSelected(false);

        // 通知适配器数据变化
        adapter.notifyDataSetChanged();

        // 延迟刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 仅在可见时刷新
                if (isVisible()) {
                    // 重新加载第一页数据
                    reloadFirstPage();
                }
            }
        }, 2000); // 2秒后刷新
    }

    // 重新加载第一页数据
    public void reloadFirstPage() {
        // The same reset as pull-to-refresh: paging, selection and the select-all mark.
        hasMore = false;
        pageNo = 1;
        selectedOrders.clear();
        selectAllView.setBatchSize(0);
        selectAllView.setAllSelected(false);
        loadList();
    }

    // 从列表中删除指定订单
    public void removeOrderFromList(String orderId) {
        // Nothing to do for an empty list or an empty id.
        if (dataList == null || dataList.isEmpty() || StringUtils.isEmpty(orderId)) {
            return;
        }

        // Counts every removed order, whether selected or not. updateCount() subtracts the total
        // from printedCount.
        int removedSelectedNum = 0;
        // 移除 dataList 中与 orderId 匹配的订单
        for (int i = 0; i < dataList.size(); i++) {
            List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = dataList.get(i).getOrders();
            for (int j = 0; j < orders.size(); j++) {
                if(orderId.equals(dataList.get(i).getOrders().get(j).getOrderId())){
                    dataList.get(i).getOrders().remove(j);
                    int groupsize=dataList.get(i).getOrders().size();
                    if(groupsize==0){
                        // A group whose last order was removed is dropped entirely. The break ends
                        // the scan of that group's now-removed order list.
                        removeItem(dataList,i,selectAllView,false);
                        removedSelectedNum+=1;
                        break;
                    }else{
                        // Otherwise the group's stored count is set to the number of orders still
                        // in it.
                        updateItemCount(dataList,i,selectAllView,groupsize,false);
                        removedSelectedNum += 1;
                    }
                }
            }
        }
        //更新数量
        updateCount(true, removedSelectedNum);
    }

    // eventbus -----------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread, so the list and views can be updated directly.
        switch (event.getTitle()) {
            case "event_send_print":
            case "event_send_cancel":
                // Both events carry the affected order id as a String, and removing that order
                // also updates the printed count.
                removeOrderFromList((String) event.getContent());
                break;
            case "EVENT_PRINT":
                String orderId = (String) event.getContent();
                if (StringUtils.isEmpty(orderId)) {
                    return;
                }
                // "6" resumes the batch from the current selection. "9" resumes the remembered
                // single reprint. Any other value is ignored.
                if (orderId.equals("6")) { //批量
                    printSelectedOrders();
                } else if (orderId.equals("9")) { //单个
                    if (StringUtils.isEmpty(reprintOrderId)) {
                        return;
                    }
                    printOrderAsync(reprintOrderId);
                }else {
                    return;
                }
                break;
        }
    }
    // life cycle ----------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page one and drops the selection, unless skipRefresh is set.
        // skipRefresh is static and shared by all instances. It is cleared after one skip, so only
        // the next resume is affected.
        if (!skipRefresh) {
            selectedOrders.clear();
            selectAllView.setBatchSize(0);
            // 重置分页参数
            cursor="";
            // pageNo is reset together with the cursor, so the reload starts from the first page.
            pageNo = 1;
            selectAllView.setAllSelected(false);
            // 更新界面
            selectAllView.setBatchSize(0);
            loadList();
        }else {
            skipRefresh=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events reaching a fragment that is being destroyed.
        EventBus.getDefault().unregister(this);

        // 回收由该 fragment 管理的 RxJava 资源
        resourceReleaser.dispose();
        // Clears the printer manager's tasks, including any pending timer from startPrintTimer(),
        // so the batch cannot move on after this fragment is gone.
        PrinterManager2.getInstance().clearTasks();
        super.onDestroy();
    }
}
