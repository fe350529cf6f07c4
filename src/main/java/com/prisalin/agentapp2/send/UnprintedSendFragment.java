/*
 * Shows the unprinted send orders as date groups in a paged, pull-to-refresh list, lets the user
 * select up to 50 of them, and runs single print, batch print and batch cancel through network
 * callbacks. Pages come in through loadList or the load-more listener and are merged by
 * listCallback into sendGroups, which the adapter was built on. A batch print is a chain:
 * checkBalanceThenPrint copies the selection into orderIds, balanceCallback starts printBatch, and
 * printCallback handles each order and then requests the next index until printIndex passes the
 * end, which reloads page 1. unprintedCount is lowered on every local removal and posted over
 * EventBus as event_send_count_unprinted, and onEvent reacts to print, cancel, printer-setup and
 * refresh events.
 */
package com.prisalin.agentapp2.send;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.net.ocr.OCRRequest;
import com.prisalin.agentapp2.common.print.bean.PrintListRes;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.takeexpress.activity.InsuranceContentActivity;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ResultListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.send.bean.DataBeans;
import com.prisalin.agentapp2.send.bean.SendFilterBean;
import com.prisalin.agentapp2.send.net.BatchCancelReq;
import com.prisalin.agentapp2.send.net.BatchResponseRes;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.agentapp2.stock.common.ui.MyContentLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.widget.SendListSelectAllView2;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未打印的寄件订单
 */
public class UnprintedSendFragment extends BaseFragment {

    /**
     * Set from the total of the last successful page, then lowered locally as orders are printed,
     * cancelled or removed through events; zero switches the list to the empty view.
     */
    private int unprintedCount;
    private DrawableTopCenterTextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SendListSelectAllView2 selectAllView;
    private SendOrderListAdapter adapter;
    /**
     * Order picked for a single print. onEvent's EVENT_PRINT "8" case reads it again once a
     * printer is chosen, and the insurance dialog's print button also reads it.
     */
    private String currentOrderId;

    /**
     * Order ids for the running batch print, built by checkBalanceThenPrint from the selection;
     * printIndex points into this list and the print callbacks read its size to know when the
     * batch ends.
     */
    private List<String> orderIds = new ArrayList<>();
    /**
     * Rebuilt from the selection on each batchCancel call before it is sent.
     */
    private List<DataBeans> cancelList = new ArrayList<>();
    /**
     * Starts at -1, becomes 0 in startPrintQueue and is raised by one per finished order; index 0
     * is also the cue for the "printing" toast.
     */
    private int printIndex = -1;//当前打印的序号
    /**
     * One entry per date group, each holding its orders; it is passed to the adapter at
     * construction and each change here is followed by notifyDataSetChanged.
     */
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> sendGroups = new ArrayList<>();

    protected LinearLayoutManager layoutManager;

    /**
     * Fixed at 1 in initData and passed both to the adapter and to every list request.
     */
    private int listType;//列表类型
    /**
     * A failed or empty load-more steps this back, so the next load-more asks for the same page
     * again.
     */
    private int pageNo = 1;//当前页码
    private int pageSize = 20;//每页大小
    /**
     * The load-more listener stops at once while this is false; listCallback recomputes it from
     * the total after each successful page.
     */
    private boolean hasMore = true;//是否还有更多数据

    /**
     * Sent only by the load-more listener; loadList always sends an empty cursor and
     * resetAndReload clears this field.
     */
    private String cursor = "";//光标 上拉加载时返回
    /**
     * Mirrors selectedOrders.size() after a tap; removeGroup and removeOrderItem decrement it when
     * a printed order leaves the list.
     */
    private int selectedCount = 0;//当前选中个数
    /**
     * Order beans whose select flag is on; taps and select-all both keep it at 50 or fewer, and
     * the batch buttons refuse more than 50.
     */
    public List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> selectedOrders = new ArrayList<>();

    //为true时 onResume不刷新列表
    public static boolean skipRefresh;
    /**
     * May be null, in which case every list request is sent with a null filter.
     */
    private FilterProvider filterProvider;

    /**
     * Supplies the filter read fresh for each list request, whether first page, load-more or
     * reload.
     */
    public interface FilterProvider {
        SendFilterBean getFilter();
    }

    /**
     * Created in initData and disposed in onDestroy.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable presenter;

    /**
     * 订单列表查询
     */
    private com.prisalin.agentapp2.ResponseCallback2 listCallback = new ResponseCallback2<QuerySendListNewsReq, SendListNewRes>() {
        // super.onErrorMsg runs first, then showNoDataError steps pageNo back if it was past 1.
        @Override
        public void onErrorMsg(QuerySendListNewsReq request) {
            super.onErrorMsg(request);
            // Errors hide the loading dialog, end the refresh animations and show a toast. The rows
            // already shown stay in place.
            showNoDataError();
        }

        @Override
        public void onFalseMsg(QuerySendListNewsReq request, SendListNewRes response) {
            super.onFalseMsg(request, response);
            showNoDataError();
        }

        // Every outcome first ends both refresh animations and hides the loading dialog. The body
        // is then checked level by level; only a full nested body with result true reaches the
        // code that replaces or extends sendGroups.
        @Override
        public void onTrueMsg(QuerySendListNewsReq request, SendListNewRes response) {
            //结束刷新和加载
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            OCRRequest.hideDialog();
            SendListNewRes.Response body = response.getBody();
            //解析结果有误
            if (body == null || body.getData() == null || body.getData().getData() == null || body.getData().getData().getData() == null) {
                // An empty load-more page keeps the loaded groups and steps pageNo back. Otherwise
                // the page number is reset to 1 and the groups are dropped.
                if (hasMore && pageNo > 1) {
                    // Example: load-more asked for page 3 and got nothing, so pageNo goes back to
                    // 2 and the loaded groups stay as they are.
                    pageNo--;
                    ToastUtils.showToast("未查到相关信息");
                } else {
                    ToastUtils.showToast("未查到相关信息");
                    // Page 1 with no data (or a state with no more pages) resets to page 1, clears
                    // the groups and shows the empty view.
                    pageNo = 1;
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    sendGroups.clear();
                }
                return;
            }
            // A false result hides the list but leaves sendGroups as it was.
            if (!body.isResult()) {
                //请求接口失败，给出提示文案
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            SendListNewRes.Response.DataBean.InnelData sendList = body.getData().getData();
            // Kept so the next load-more can continue from where this page ended.
            cursor = sendList.getCursor();
            int total = sendList.getTotal();
            // Page 1 replaces everything; later pages are appended after the merge step below.
            if (pageNo == 1) {
                sendGroups.clear();
            } else {//上拉加载
                // Load-more merges only when a group is already loaded and the response has at
                // least one group, because it reads the last and the first of each.
                int headercount = sendGroups.size();
                System.out.println("headcount===" + headercount);
                // Date of the last loaded group, or null when nothing is loaded, in which case no
                // merge is tried.
                String data = headercount > 0 ? sendGroups.get(headercount - 1).getDate() : null;
                //列表中最后一个 和接口返回的第一个相同 则需要把两组订单合并
                if (data != null && !sendList.getData().isEmpty() && sendList.getData().get(0).getDate().equals(data)) {
                    sendGroups.get(headercount - 1).getOrders().addAll(sendList.getData().get(0).getOrders());
                    sendList.getData().remove(0);
                }
            }
            sendGroups.addAll(sendList.getData());
            adapter.notifyDataSetChanged();
            // Compared against the order rows held after this page is appended.
            hasMore = total > adapter.getItemCount() - adapter.getGroupCount();
            unprintedCount = sendList.getTotal();
            EventBus.getDefault().post(new MessageEvent<Integer>(
                    "event_send_count_unprinted", unprintedCount));
            // Visibility follows the server total, not the size of sendGroups.
            recyclerView.setVisibility(unprintedCount == 0 ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(unprintedCount == 0 ? View.VISIBLE : View.GONE);
        }

    };
    /**
     * 取消订单
     */
    private com.prisalin.agentapp2.ResponseCallback2 cancelCallback = new ResponseCallback2<BatchCancelReq, BatchResponseRes>(mActivity) {
        @Override
        public void onErrorMsg(BatchCancelReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(BatchCancelReq request, BatchResponseRes response) {
            super.onFalseMsg(request, response);
        }

        // A null body or a false result returns with no toast and no state change; otherwise a
        // message is shown and afterCancelSuccess runs.
        @Override
        public void onTrueMsg(BatchCancelReq request, BatchResponseRes response) {
            BatchResponseRes.Response body = response.getBody();
            //解析结果有误
            if (body == null) return;
            //取消订单失败
            if (!body.isResult()) return;
            List<BatchResponseRes.Response.DataBean.DataObject> datas = body.getData().getDatas();
            int size = datas.size();
            // Only entries whose cancel state is false add their error message, one per line.
            // Example: three entries with one failure showing message M give the toast "M\n"; no
            // failures, or an empty list, give the success toast.
            if (size > 0) {
                String s = "";
                for (int i = 0; i < size; i++) {
                    if (!datas.get(i).isCancelState()) {
                        s += datas.get(i).getErrorMsg() + "\n";
                    }
                }
                if (!StringUtils.isEmpty(s)) {
                    ToastUtils.showToast(s);
                } else {
                    ToastUtils.showToast("订单取消成功");
                }
            } else {
                ToastUtils.showToast("订单取消成功");
            }
            // Runs after either toast, so the selection is cleared and the list reloads in both
            // cases.
            afterCancelSuccess();
        }
    };
    /**
     * 余额
     */
    private com.prisalin.agentapp2.ResponseCallback2 balanceCallback = new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(mActivity) {
        @Override
        public void onErrorMsg(GetAgentOrYwyBanlanceReq request) {
            super.onErrorMsg(request);

        }

        @Override
        public void onFalseMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
            super.onFalseMsg(request, response);
        }

        // Only result true with code 0 starts printing, using the orderIds that
        // checkBalanceThenPrint filled before the query; any other answer shows the server message
        // or a fallback and prints nothing.
        @Override
        public void onTrueMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
            GetAgentOrYwyBanlanceRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                printBatch(orderIds);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }

        }
    };
    /**
     * 打印订单
     */
    private com.prisalin.agentapp2.ResponseCallback2 printCallback = new ResponseCallback2<PrintOrderReq, PrintListRes>(mActivity) {
        @Override
        public void onErrorMsg(PrintOrderReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(PrintOrderReq request, PrintListRes response) {
            super.onFalseMsg(request, response);
        }

        // Three paths lead to the next order: print data present (print, drop the row, next after
        // 4 or 5 s), an entry without print data (toast, next after 1 s), or a failed body (toast,
        // next at once). Each one compares printIndex + 1 with orderIds.size(), and reaching the
        // size ends the batch.
        @Override
        public void onTrueMsg(PrintOrderReq request, PrintListRes response) {
            PrintListRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                List<PrintListRes.Response.DataBean> data = body.getData();
                if (data != null && !data.isEmpty() && data.get(0) != null && data.get(0).printData != null) {
                    // Only the first order of a batch shows the "printing" message.
                    if (printIndex == 0) {
                        ToastUtils.showMessage(BaseApplication.getApplication().getString(R.string.print_text));
                    }
                    PrintOrderRes.Response.DataBean printData = data.get(0).printData;
                    //解析连接打印机的参数
                    boolean isDrawCode = UserManager.getPrefs().getString("shop_info", "1").equals("1");
                    boolean isPrintPrice = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
                    boolean isPrintRemark = UserManager.getPrefs().getString("remark", "1").equals("1");
                    boolean isOpenIdc = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.KEY_OPEN_IDC, true);
                    PrinterManager2.getInstance().print(isOpenIdc, printData, isDrawCode, isPrintPrice, isPrintRemark);
                    // Drops the printed order from the list and lowers the unprinted count, so the
                    // list shrinks while the batch runs.
                    handleOrderId(printData.getOrderId());
                    PrinterManager2.getInstance().stopPrint();
                    //延迟4秒或5秒后打印下一单
                    final Disposable mTimer = Observable.timer(isOpenIdc ? 4L : 5L, TimeUnit.SECONDS).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(new ThrowingConsumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            PrinterManager2.getInstance().execute(() -> {
                                        // Example: orderIds holds 3 ids and printIndex is 2, so
                                        // newIndex 3 equals the size; printing stops, the
                                        // completion message shows and page 1 reloads with the
                                        // selection cleared.
                                        int newIndex = printIndex + 1;
                                        int size = orderIds.size();
                                        if (newIndex < size) {//打印未完成 继续打印
                                            printIndex = newIndex;
                                            String currentOrderId = orderIds.get(newIndex);
                                            printOrder(currentOrderId);
                                        } else if (newIndex == size) {//打印完成  更新剩余打印任务
                                            PrinterManager2.getInstance().stopPrint();
                                            ToastUtils.showMessage(BaseApplication.getApplication().getString(R.string.print_complete));
                                            // Stays false until listCallback recomputes it from
                                            // the reloaded page.
                                            hasMore = false;
                                            pageNo = 1;
                                            selectedOrders.clear();
                                            selectAllView.setBatchSize(0);
                                            selectAllView.setAllSelected(false);
                                            loadList();
                                        }
                                    }
                            );
                        }
                    });
                    // The timer's Disposable is handed to the printer manager rather than to
                    // presenter.
                    PrinterManager2.getInstance().addDisposable(mTimer);
                } else if (data != null && !data.isEmpty() && data.get(0) != null) {
                    //打印失败
                    if (data.get(0).msg != null && data.get(0).msg.contains("保价缺少权限")) {
                        ToastUtils.showToast("您的账户未开通保价服务，保价的单子将跳过打印");
                    } else {
                        ToastUtils.showToast(data.get(0).msg);
                    }
                    //延迟1秒打印下一个
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment is detached or hidden when the second passes, the
                            // runnable returns and no further order of the batch is requested.
                            if (isDetached() || !isVisible()) {
                                return;
                            }
                            PrinterManager2.getInstance().execute(() -> {
                                        int newIndex = printIndex + 1;
                                        int size = orderIds.size();
                                        if (newIndex < size) {//打印未完成 继续打印
                                            printIndex = newIndex;
                                            String currentOrderId = orderIds.get(newIndex);
                                            printOrder(currentOrderId);
                                        } else if (newIndex == size) {//打印完成  更新剩余打印任务
                                            PrinterManager2.getInstance().stopPrint();
                                            ToastUtils.showMessage(getString(R.string.print_complete));
                                            hasMore = false;
                                            pageNo = 1;
                                            selectedOrders.clear();
                                            selectAllView.setBatchSize(0);
                                            selectAllView.setAllSelected(false);
                                            loadList();
                                        }
                                    }
                            );
                        }
                    }, 1000);
                }
            } else {
                // The toast prefers msg, then message, then a fixed fallback.
                if (!StringUtils.isEmpty(body.getMsg())) {
                    ToastUtils.showToast(body.getMsg());
                } else if (!StringUtils.isEmpty(body.getMessage())) {
                    ToastUtils.showToast(body.getMessage());
                } else {
                    ToastUtils.showToast("接口异常");
                }

                //连续打印
                int newIndex = printIndex + 1;
                int size = orderIds.size();
                if (newIndex < size) {
                    printIndex = newIndex;
                    String currentOrderId = orderIds.get(newIndex);
                    printOrder(currentOrderId);
                } else if (newIndex == size) {
                    // Unlike the other two paths, this end shows no completion message, and the
                    // reload waits 2 s.
                    PrinterManager2.getInstance().stopPrint();
                    hasMore = false;
                    //延迟2秒刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed reload is skipped if the activity is gone or the
                            // fragment is hidden.
                            if (getActivity() == null || !isVisible()) {
                                return;
                            }
                            pageNo = 1;
                            selectedOrders.clear();
                            selectAllView.setBatchSize(0);
                            selectAllView.setAllSelected(false);
                            loadList();
                        }
                    }, 2000);
                }
            }
        }
    };


    //单个打印
    private ResponseCallback2 insuranceCheckCallback = new ResponseCallback2<PrintOrderReq, PrintListRes>(mActivity) {

        @Override
        public void onErrorMsg(PrintOrderReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(PrintOrderReq request, PrintListRes response) {
            super.onFalseMsg(request, response);
        }

        // Handles the answer to a print request sent from the insurance dialog below: null body,
        // false result or empty data show a toast and stop; otherwise it checks for the insurance
        // message, then for print data, and prints.
        @Override
        public void onTrueMsg(PrintOrderReq request, PrintListRes response) {
            PrintListRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            //解析结果有误
            if (!body.isResult() || body.getCode() != 0) {
                ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
                return;
            }

            //解析下单的参数
            List<PrintListRes.Response.DataBean> data = body.getData();
            if (data == null || data.isEmpty()) {
                ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
                return;
            }

            // The insurance-permission message opens a non-cancelable dialog. Its print button
            // sends the same order again with last argument 1 through this callback, and its other
            // button opens the insurance screen.
            if (data.get(0).msg != null && data.get(0).msg.contains("保价缺少权限")) {
                AdaptiveMessageDialog.create()
                        .setTitle("提示")
                        .setMessage(R.string.send_insurance_not_tip)
                        .setPositiveButton("打印面单", (view, fragment) -> {
                            TakeExpressManager.printOrder(UnprintedSendFragment.this.insuranceCheckCallback, currentOrderId, 1);
                            fragment.dismissAllowingStateLoss();
                        })
                        .setNegativeButton("开通保价", (view, fragment) -> {
                            InsuranceContentActivity.launch(getActivity());
                            fragment.dismissAllowingStateLoss();
                        })
                        .setCancelableOption(false)
                        .show(getContext());
                return;
            }

            // data is known to be non-empty here, so this branch is hit by a null first entry or
            // one without print data; only the second case shows its msg and reloads the list
            // after 1 s.
            if (data.isEmpty() || data.get(0) == null || data.get(0).printData == null) {
                if (!data.isEmpty() && data.get(0) != null) {
                    ToastUtils.showToast(data.get(0).msg);
                    //延迟1秒刷新列表
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached() || !isVisible()) {
                                return;
                            }
                            resetAndReload();
                        }
                    }, 1000);
                }
                return;
            }

            ToastUtils.showMessage(BaseApplication.getApplication().getString(R.string.print_text));
            PrintOrderRes.Response.DataBean printData = data.get(0).printData;
            boolean isDrawCode = UserManager.getPrefs().getString("shop_info", "1").equals("1");
            boolean isPrintPrice = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
            boolean isPrintRemark = UserManager.getPrefs().getString("remark", "1").equals("1");
            boolean isOpenIdc = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.KEY_OPEN_IDC, true);
            PrinterManager2.getInstance().print(isOpenIdc, printData, isDrawCode, isPrintPrice, isPrintRemark);
            //从列表中移除已打印的订单
            if (request.getData() != null && request.getData().getPrintParams() != null && !request.getData().getPrintParams().isEmpty()) {
                handleOrderId(request.getData().getPrintParams().get(0).getId());
            }
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };


    /**
     * A null argument becomes an empty Bundle, so this fragment's arguments are never null.
     */
    public static UnprintedSendFragment newInstance(Bundle args) {
        UnprintedSendFragment fragment = new UnprintedSendFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    /**
     * EventBus registration here pairs with the unregister in onDestroyView; presenter is created
     * here and disposed in onDestroy.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        listType = 1;
        presenter = new CompositeDisposable();
        skipRefresh = false;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.send_fragment_un_printed);
    }

    /**
     * findViewById must run first because setListener uses the select-all view it binds.
     */
    @Override
    protected void initView(View rootView) {
        findViewById();
        setListener();
    }


    /**
     * Binds the views, builds the adapter over sendGroups and wires the refresh, load-more and
     * item-click listeners.
     */
    private void findViewById() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        selectAllView = findViewById(R.id.select_all_view);
        emptyView = findViewById(R.id.tv_no_order);
        recyclerView = findViewById(R.id.lv_visit_user);
        // Points the select-all bar at the batch-print and batch-cancel labels.
        selectAllView.setResources(0, R.string.send_batch_print_d, R.string.send_batch_cancel_d);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(mActivity));
        adapter = new SendOrderListAdapter(getActivity(), sendGroups, listType);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh goes back to page 1 and clears the selection; the cursor needs no reset
        // because loadList always sends an empty one.
        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                hasMore = false;
                pageNo = 1;
                selectedOrders.clear();
                selectAllView.setBatchSize(0);
                selectAllView.setAllSelected(false);
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                // Ends the load-more animation at once when no more pages exist. Otherwise the
                // page number goes up and the saved cursor is sent; a failed request steps the
                // page back in showNoDataError.
                if (!hasMore) {
                    UnprintedSendFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                hasMore = true;
                pageNo = pageNo + 1;
                selectAllView.setAllSelected(false);
                SendFilterBean filter = null;
                if (filterProvider != null) {
                    filter = filterProvider.getFilter();
                }
                DeliveryNetManager.getListTicktInfoNew(listCallback, listType, cursor, String.valueOf(pageNo), String.valueOf(pageSize), filter);
            }
        });

        //列表item上的点击事件 (勾选点击事件)
        adapter.setOnViewClickListener(new SendOrderListAdapter.OnOrderClickListener() {
            @Override
            public void onChoiceClick(View view, int groupPosition, int childPosition) {
                if (view.getId() == R.id.iv_choice) {
                    List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data = adapter.getDataList();
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    if (groupPosition >= data.size()) {
                        groupPosition = data.size() - 1;
                    }
                    SendListNewRes.Response.DataBean.InnelData.DataBeanObject dataBean = data.get(groupPosition);
                    List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> order = dataBean
                            .getOrders();
                    if (order == null || order.isEmpty()) {
                        return;
                    }
                    if (childPosition >= order.size()) {
                        childPosition = order.size() - 1;
                    }
                    SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders orderBean = order.get(childPosition);
                    // An unselected order is added unless 50 are already chosen, in which case a
                    // toast shows and nothing changes; a selected order is removed. The bean's
                    // flag is flipped only after the list is updated.
                    boolean pickble = orderBean.isSelect();
                    if (!pickble) {
                        if (selectedOrders.size() >= 50) {
                            ToastUtils.showToast("最多选择50条");
                            return;
                        } else {
                            selectedOrders.add(orderBean);
                        }
                    } else {
                        selectedOrders.remove(orderBean);
                    }
                    orderBean.setSelect(!pickble);
                    adapter.notifyDataSetChanged();
                    selectedCount = selectedOrders.size();
                    selectAllView.setBatchSize(selectedCount);

                    // The select-all tick turns on at 50 selections or once every order row is
                    // selected. Example: 2 groups and 6 orders give 8 items, so 6 rows, and the
                    // sixth tap ticks it.
                    int orderRowCount = adapter.getItemCount() - adapter.getGroupCount();
                    if (isSelectionFull() || selectedCount >= orderRowCount) {
                        selectAllView.setAllSelected(true);
                    } else {
                        selectAllView.setAllSelected(false);
                    }

                }
            }

            @Override
            public void onPrintClick(String orderId) {
                UnprintedSendFragment.this.currentOrderId = orderId;
                EventReporter.onEventParam("unprint_list_click", "type", "print");
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().resetConnection();
                }
                //选择打印机
                if (!PrinterManager2.getInstance().isConnected()) {
                    PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "8");
                    return;
                }
                //查询余额
                queryBalanceAndPrint(orderId);
            }
        });
    }

    /**
     * 列表查询
     */
    private void loadList() {
        SendFilterBean filter = null;
        if (filterProvider != null) {
            filter = filterProvider.getFilter();
        }
        DeliveryNetManager.getListTicktInfoNew(listCallback, listType, "", String.valueOf(pageNo), String.valueOf(pageSize), filter);
    }


    /**
     * 取消订单
     */
    private void batchCancel() {
        cancelList.clear();
        UserInfo user = UserManager.getUser();
        for (int i = 0; i < selectedOrders.size(); i++) {
            DataBeans beans = new DataBeans();
            beans.setAgentId(user.agentId);
            beans.setOrderId(selectedOrders.get(i).getOrderId());
            cancelList.add(beans);
        }
        TakeExpressManager.batchCancelOrder(cancelCallback, cancelList);
    }

    /**
     * 检查余额
     */
    private void checkBalanceThenPrint() {
        orderIds.clear();
        for (int i = 0; i < selectedOrders.size(); i++) {
            orderIds.add("" + selectedOrders.get(i).getOrderId());
        }
        TakeExpressManager.queryOrderBlanceForPrint(balanceCallback);
    }

    /**
     * The batch button leads to printing and the out button to cancelling, both through
     * onBatchButtonClick.
     */
    private void setListener() {
        selectAllView.setListener(new SendListSelectAllView2.SelectListener() {
            @Override
            public void onBatchClick() {
                TextView batchView = selectAllView.findViewById(R.id.tv_batch);
                onBatchButtonClick(true, batchView);
            }

            @Override
            public void onOutClick() {
                TextView outView = selectAllView.findViewById(R.id.tv_out);
                onBatchButtonClick(false, outView);
            }


            /**
             * 全选状态改变
             */
            @Override
            public void onAllSelectedChanged(boolean isChecked) {

                selectedOrders.clear();
                selectAllView.setBatchSize(0);
                List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data = adapter.getDataList();
                int size = data.size();
                boolean capped = false;
                for (int i = 0; i < size; i++) {
                    SendListNewRes.Response.DataBean.InnelData.DataBeanObject group = data.get(i);
                    List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = group.getOrders();
                    for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders bean : orders) {
                        int orderRowCount = adapter.getItemCount() - adapter.getGroupCount();
                        if (bean.getIsCheck() != null && "0".equals(bean.getIsCheck())) {
                            continue;
                        }
                        //有校验状态时 只有校验为1且支付状态非空非0的订单可选
                        if (bean.getIsCheck() != null && !("1".equals(bean.getIsCheck())
                                && !StringUtils.isEmpty(bean.getPayStatus()) && !"0".equals(bean.getPayStatus()))) {
                            continue;
                        }
                        //未实名或邮件类型为8的订单不可选
                        if (!"已实名".equals(bean.getRealAuth()) || bean.getMailType() == 8) {
                            continue;
                        }
                        // Unchecking deselects each eligible order; the selection is already
                        // empty, so the tick is turned off.
                        if (!isChecked) {//取消选中
                            bean.setSelect(false);
                            if (!canSelectMore() && selectedOrders.size() >= orderRowCount) {
                                continue;
                            }
                            selectAllView.setAllSelected(false);
                            continue;
                        }
                        // Adding stops at 50 or once every order row is selected, the tick is kept
                        // on and the rest are unselected.
                        if (isSelectionFull() || selectedOrders.size() >= orderRowCount) {
                            bean.setSelect(false);
                            if (!capped) {
                                selectAllView.setAllSelected(true);
                                ToastUtils.showToast("最多选择50条订单");
                                // capped makes the limit toast show once per toggle even though
                                // every later order hits the same branch.
                                capped = true;
                            }
                            continue;
                        } else {
                            bean.setSelect(true);
                            selectedOrders.add(bean);
                        }
                    }
                }
                selectAllView.setBatchSize(selectedOrders.size());
                adapter.notifyDataSetChanged();
                // Ticking select-all with groups loaded but nothing eligible prompts for real-name
                // verification.
                if (isChecked && selectedOrders.size() <= 0 && size > 0) {
                    ToastUtils.showToastRes(R.string.send_please_real_name_certification_first);
                }
            }
        });
    }

    /**
     * Print path: checks for 1 to 50 selections, resets the connection if Bluetooth is off and
     * opens printer settings with "5" when none is connected. Cancel path: ignores clicks within 2
     * s of the last, then checks the count and asks for confirmation.
     */
    private void onBatchButtonClick(boolean isBatch, TextView textView) {
        if (isBatch) { //批量打印
            if (selectedOrders.isEmpty() || selectedOrders.size() <= 0) {
                ToastUtils.showToastRes(R.string.send_please_choose_print_ship);
                return;
            }
            if (selectedOrders.size() > 50) {
                ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
                return;
            }
            if (!ShelfNumberHelper.isBluetoothEnabled()) {
                PrinterManager2.getInstance().resetConnection();
            }
            EventReporter.onEventParam("unprint_list_click", "type", "multi_print");
            //选择打印机
            if (!PrinterManager2.getInstance().isConnected()) {
                PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "5");
                return;
            }
            showPrintDialog();
        } else { //取消
            if (ClickUtil.isFastClick(2000)) return;
            EventReporter.onEventParam("unprint_list_click", "type", "multi_cancel");
            if (selectedOrders.isEmpty() || selectedOrders.size() <= 0) {
                ToastUtils.showToastRes(R.string.send_please_choose_cancel_ship);
                return;
            }
            if (selectedOrders.size() > 50) {
                ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
                return;
            }
            showCancelDialog();
        }
    }

    /**
     * 单笔打印
     */
    private void printOrder(String orderId) {
        TakeExpressManager.printOrder(printCallback, orderId, 0);
    }

    /**
     * 批量打印
     */
    private void printBatch(List<String> orderIds) {
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        //停止正在打印的任务
        PrinterManager2.getInstance().stopPrint();
        //交给打印管理执行第一单打印
        PrinterManager2.getInstance().execute(() -> {
            startPrintQueue(orderIds);
        });
    }

    /**
     * printIndex is set to 0 before the first request so that printCallback shows the start
     * message once and counts on from there.
     */
    private void startPrintQueue(List<String> orderIds) {
        printIndex = 0;
        String firstOrderId = orderIds.get(0);
        printOrder(firstOrderId);
    }

    /**
     * 打印前查询余额
     */
    private void queryBalanceAndPrint(String orderId) {
        TakeExpressManager.queryOrderBlanceForPrint(new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(mActivity) {
            @Override
            public void onErrorMsg(GetAgentOrYwyBanlanceReq request) {
                super.onErrorMsg(request);

            }

            @Override
            public void onFalseMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
                GetAgentOrYwyBanlanceRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (body.isResult() && body.getCode() == 0) {
                    PrinterManager2.getInstance().execute(() -> {
                        printOrder(orderId);
                    });
                    return;
                }
                // On failure the message appears in a dialog and page 1 is reloaded through
                // loadList.
                showTipDialog(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                pageNo = 1;
                loadList();
            }
        });
    }

    /**
     * 余额不足弹窗
     */
    private void showTipDialog(String content) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView tv_tip_content = contentView.findViewById(R.id.tv_tip_content);
        tv_tip_content.setText(content);
        TextView tv_tip_ok = contentView.findViewById(R.id.tv_tip_ok);
        tv_tip_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 批量打印
     */
    private void showPrintDialog() {
        if (!(mActivity instanceof FragmentActivity)) return;
        checkSelectionAndPrint();
    }

    /**
     * 批量取消
     */
    private void showCancelDialog() {
        if (!(mActivity instanceof FragmentActivity)) return;
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tip2, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        TextView tv_tip2_content = contentView.findViewById(R.id.tv_tip2_content);
        tv_tip2_content.setText(mActivity.getString(R.string.print_cancel_text));
        TextView tv_tip2_cancel = contentView.findViewById(R.id.tv_tip2_cancel);
        tv_tip2_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_tip2_ok = contentView.findViewById(R.id.tv_tip2_ok);
        tv_tip2_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                batchCancel();
                // The click is reported to analytics after the cancel request has been sent.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 批量打印点击事件
     */
    private void checkSelectionAndPrint() {
        if (ClickUtil.isFastClick(2000)) return;
        if (selectedOrders.isEmpty() || selectedOrders.size() <= 0) {
            ToastUtils.showToastRes(R.string.send_please_choose_print_ship);
            return;
        }
        if (selectedOrders.size() > 50) {
            ToastUtils.showToastRes(R.string.send_cant_print_more_than_50);
            return;
        }
        //开始打印
        checkBalanceThenPrint();
    }

    /**
     * 从列表中移除已打印的订单
     */
    private void handleOrderId(Object orderId) {
        if (orderId != null && orderId instanceof String) {
            removeOrderAfterPrint((String) orderId);
        }
    }

    /**
     * 批量取消成功后
     */
    public void afterCancelSuccess() {
        int size = selectedOrders.size();
        unprintedCount = unprintedCount - size;
        EventBus.getDefault().post(new MessageEvent<>("event_send_count_unprinted", unprintedCount));
        recyclerView.setVisibility(unprintedCount == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(unprintedCount == 0 ? View.VISIBLE : View.GONE);
        selectedOrders.clear();
        selectAllView.setBatchSize(0);
        selectAllView.setAllSelected(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isVisible()) return;
                resetAndReload();
            }
        }, 2000);
    }

    /**
     * Example: a load-more for page 3 fails, so pageNo drops to 2 and the next load-more asks for
     * page 3 again; page 1 stays at 1.
     */
    private void showNoDataError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
        OCRRequest.hideDialog();
        ToastUtils.showToast("未查到相关信息");
    }

    /**
     * 单子打印完成后 从列表中移除
     */
    public void removeOrderAfterPrint(String orderId) {
        if (sendGroups == null || sendGroups.isEmpty() || StringUtils.isEmpty(orderId))
            return;
        int totalRemoved = 0;
        for (int i = 0; i < sendGroups.size(); i++) {
            List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = sendGroups.get(i)
                    .getOrders();
            for (int j = 0; j < orders.size(); j++) {
                if (orderId.equals(orders.get(j).getOrderId())) {
                    sendGroups.get(i).getOrders().remove(j);
                    int orderCount = sendGroups.get(i).getOrders()
                            .size();
                    if (orderCount == 0) {
                        removeGroup(sendGroups, i, selectAllView, true);
                        totalRemoved++;
                        break;
                    }
                    // 非空 单个移除
                    removeOrderItem(sendGroups, i, selectAllView, orderCount, true);
                    totalRemoved++;
                }
            }

        }
        updateUnprintedCount(false, totalRemoved);
    }

    /**
     * Same search as removeOrderAfterPrint, but the batch badge is not stepped down per removal;
     * updateUnprintedCount resets it to 0 instead.
     */
    public void removeOrderFromEvent(String orderId) {
        if (sendGroups == null || sendGroups.isEmpty() || StringUtils.isEmpty(orderId))
            return;
        int totalRemoved = 0;
        for (int i = 0; i < sendGroups.size(); i++) {
            List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orders = sendGroups.get(i)
                    .getOrders();
            for (int j = 0; j < orders.size(); j++) {
                if (orderId.equals(orders.get(j).getOrderId())) {
                    orders.remove(j);
                    int orderCount = orders.size();
                    if (orderCount == 0) {
                        removeGroup(sendGroups, i, selectAllView, false);
                        totalRemoved++;
                        break;
                    }
                    // 非空 单个移除
                    removeOrderItem(sendGroups, i, selectAllView, orderCount, false);
                    totalRemoved++;
                }
            }
        }
        updateUnprintedCount(true, totalRemoved);
    }

    /**
     * Clears the cursor and selection, reloads page 1 and scrolls back to the top.
     */
    private void resetAndReload() {
        cursor = "";
        selectedOrders.clear();
        selectAllView.setBatchSize(0);
        pageNo = 1;
        selectAllView.setAllSelected(false);
        selectAllView.setBatchSize(0);
        loadList();
        recyclerView.scrollToPosition(0);
    }

    /**
     * When isDeleted is true, the selected count and the badge also drop by one.
     */
    private void removeGroup(List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data, int i, SendListSelectAllView2 allView2, boolean isDeleted) {
        data.remove(i);
        adapter.notifyDataSetChanged();
        if (isDeleted) {
            allView2.setBatchSize(--selectedCount);
        }
    }

    /**
     * The group's count is set to the orders left.
     */
    private void removeOrderItem(List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> data, int i, SendListSelectAllView2 allView2, int orderCount, boolean isDeleted) {
        data.get(i).setCount(orderCount);
        adapter.notifyDataSetChanged();
        // Same badge handling as removeGroup: only removals after a print step the selected count
        // down.
        if (isDeleted) {
            allView2.setBatchSize(--selectedCount);
        }
    }

    /**
     * 更新未打印列表的数量并根据最新数量来处理缺省界面
     *
     * @param resetBatchSize 是否重置批量选中数量
     * @param total 移除的个数
     */
    private void updateUnprintedCount(boolean resetBatchSize, int total) {
        unprintedCount = unprintedCount - total;
        EventBus.getDefault().post(new MessageEvent<>("event_send_count_unprinted", unprintedCount));
        recyclerView.setVisibility(unprintedCount == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(unprintedCount == 0 ? View.VISIBLE : View.GONE);
        selectedOrders.clear();
        if (resetBatchSize) {
            selectAllView.setBatchSize(0);
        }
    }

    /**
     * True below 50 selections; isSelectionFull is its exact opposite.
     */
    public boolean canSelectMore() {
        return selectedOrders.size() < 50;
    }

    public boolean isSelectionFull() {
        return selectedOrders.size() >= 50;
    }


    @Override
    public void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    /**
     * Pairs with the register call in initData, so events stop once the view is destroyed even if
     * the fragment lives on.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Print and cancel events remove the order with the given id. EVENT_PRINT "5" resumes a batch
     * print and "8" resumes a single print for currentOrderId; other contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "event_send_print":
                removeOrderFromEvent((String) event.getContent());
                break;
            case "event_send_cancel":
                removeOrderFromEvent((String) event.getContent());
                break;
            case "EVENT_PRINT": {
                String content = (String) event.getContent();
                if (StringUtils.isEmpty(content)) return;
                //批量打印
                if (content.equals("5")) {
                    showPrintDialog();
                } else if (content.equals("8")) {
                    //单个打印
                    if (StringUtils.isEmpty(currentOrderId)) return;
                    queryBalanceAndPrint(currentOrderId);
                }
                break;
            }
            // Both refresh events reload the current page number with an empty cursor, without
            // resetting to page 1.
            case "event_refresh_list":
            case "event_check_identification":
                //刷新列表
                loadList();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume reloads from page 1 unless skipRefresh is set, which is then cleared so it skips
     * only one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!skipRefresh) {
            resetAndReload();
        } else {
            skipRefresh = false;
        }
    }

    /**
     * Does the same as pull-to-refresh: page 1, no selection, fresh load.
     */
    public void resetToFirstPage() {
        hasMore = false;
        pageNo = 1;
        selectedOrders.clear();
        selectAllView.setBatchSize(0);
        selectAllView.setAllSelected(false);
        loadList();
    }

    /**
     * Read on each list request, so a new provider takes effect on the next load.
     */
    public void setFilterProvider(FilterProvider filterProvider) {
        this.filterProvider = filterProvider;
    }
}
