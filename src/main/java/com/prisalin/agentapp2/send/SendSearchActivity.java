/*
 * Searches send orders by a typed keyword, loads the results into a RecyclerView twenty at a time,
 * and lets each row be printed on a connected printer. A search tap or the keyboard's search key
 * saves the keyword and month toggle, and refreshList asks for page 1. Load-more and retry ask for
 * pageIndex + 1, and the response handlers replace or append the adapter rows and stop the refresh
 * spinner. Printing either checks the balance and then fetches print data from the server, or
 * decodes both phone numbers and builds the print data from the cached row; both paths refresh the
 * list three seconds after printing. EventBus messages resume a print once a printer has been set
 * up, or refresh the list now or on the next resume.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.DensityUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.send.bean.SendOrderListBean;
import com.prisalin.agentapp2.send.bean.request.SendSearchRequestBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.SimpleCheckBox;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 寄件查询页：按手机号、运单号、姓名搜索寄件列表，支持打印操作。
 */
public class SendSearchActivity extends BaseActivity {

    private LinearLayout titleLayout;
    private ImageView backView;
    private EditText searchInput;
    private TextView searchButton;
    private SimpleCheckBox monthCheckBox;
    protected YdSwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private RelativeLayout emptyView;

    private SendListAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Page number of the last page that loaded, set by setFirstPageData and appendData;
     * loadNextPage asks for the page after it.
     */
    protected int pageIndex = 1;
    /**
     * Trimmed text saved by doSearch. search reads this saved value, so editing the box without
     * searching again does not change refreshes or load-more requests.
     */
    private String keyword;
    /**
     * Given to the adapter when it is built; onItemClick and updateEmptyView read this list, while
     * findOrderById reads adapter.getData().
     */
    private final List<SendOrderBean> orderList = new ArrayList<>();
    /**
     * Copy of the month checkbox state, taken in doSearch. Toggling the box alone changes nothing
     * until the next search.
     */
    private boolean isMonthSearch = false;
    /**
     * Set in onDestroy and reset in init; network callbacks and delayed refreshes check it so they
     * do not touch views after the activity is gone.
     */
    private boolean destroyed = false;
    /**
     * Records that a refresh event arrived while the activity was not resumed; onResume consumes
     * it and clears it.
     */
    private boolean pendingRefresh = false;

    @Override
    protected void initData() {
        super.initData();
        // Order matters: bindListeners dereferences backView, adapter and the other fields that
        // initViews assigns, so swapping the two calls would throw NullPointerException.
        initViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_search);
        destroyed = false;
        // Registered here and unregistered in onDestroy, so onEvent receives messages for the
        // activity's whole life, including while it is paused.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {
        titleLayout = findViewById(R.id.lin_title);
        backView = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);
        monthCheckBox = findViewById(R.id.tab_month);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        adapter = new SendListAdapter(orderList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // printClickListener is a field initializer, so it already exists when this runs, because
        // field initializers execute during construction.
        adapter.setOnViewClickListener(printClickListener);

        // Half a dp in pixels for the divider, e.g. about 1 px at density 2.0 (0.5 × 2).
        int drawableSize = DensityUtils.dp2px(activity, 0.5f);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(
                LinearLayoutManager.VERTICAL, ColorUtils.getColor(R.color.bg_main_white), drawableSize));

        // Raises only the top padding to the status bar height and keeps the other three sides, so
        // the title content starts below the status bar area.
        int statusHeight = ImmersionBar.getStatusBarHeight(this);
        titleLayout.setPadding(
                titleLayout.getPaddingLeft(),
                statusHeight,
                titleLayout.getPaddingRight(),
                titleLayout.getPaddingBottom()
        );

        setSearchFilters();
    }

    private void bindListeners() {
        backView.setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        refreshLayout.setOnRefreshListener(this::refreshListOnRefresh);
        // Load-more and retry both request pageIndex + 1, so the page counter advances only when a
        // page actually loads.
        adapter.setOnLoadMoreListener(this::loadNextPage);
        adapter.setOnRetryListener(this::loadNextPageOnReload);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        monthCheckBox.setOnClickListener(this::onMonthClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        // Reports the click to the analytics helper after handling it, as the other
        // @SensorsDataInstrumented handlers do.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        KeyboardUtils.hideKeyboard(getWindow());
        keyword = searchInput.getText().toString().trim();
        isMonthSearch = monthCheckBox.isSelected();
        // refreshList starts the spinner and requests page 1; an empty keyword is rejected inside
        // search, not here.
        refreshList();
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        doSearch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshListOnRefresh() {
        refreshList();
    }

    private void loadNextPage() {
        search(pageIndex + 1);
    }

    /**
     * Same request as loadNextPage; used when the adapter's failed load-more footer is retried.
     */
    private void loadNextPageOnReload() {
        search(pageIndex + 1);
    }

    private void onItemClick(View v, int position) {
        // position indexes orderList, so adapter rows must line up one to one with that list.
        openOrderDetail(orderList.get(position));
    }

    @SensorsDataInstrumented
    private void onMonthClick(View v) {
        // Only flips the visual selection; the new state takes effect when doSearch copies it into
        // isMonthSearch.
        monthCheckBox.setSelected(!monthCheckBox.isSelected());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Goes through searchButton's click listener so that analytics tracking and doSearch
            // run just as they do for a tap. Returning true consumes the search action, and any
            // other action falls through.
            searchButton.callOnClick();
            return true;
        }
        return false;
    }

    /**
     * Sorts the saved keyword into exactly one of phone, ship id or order id by checking the cases
     * in order, and sends the other two as empty strings. For example, "1234" is four digits and
     * goes as phone. A 13- or 15-character value becomes shipId unless ClickUtil.isPhoneNumber
     * accepts it first. An 18- or 19-character value becomes orderId. Any other non-empty text,
     * such as a name, is sent as phone.
     */
    private void search(final int page) {
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入手机号/运单号/订单号/手机号后四位/姓名");
            // Still calls finishLoading, so a spinner started by refreshList or by a pull gesture
            // stops even though no request is sent.
            finishLoading();
            return;
        }

        String phone = "";
        String orderId = "";
        String shipId = "";
        if (ClickUtil.isPhoneNumber(keyword, false)) {
            phone = keyword;
        } else if (keyword.length() == 4 && TextUtils.isDigitsOnly(keyword)) {
            phone = keyword;
        } else if (keyword.length() == 13 || keyword.length() == 15) {
            shipId = keyword;
        } else if (keyword.length() == 18 || keyword.length() == 19) {
            orderId = keyword;
        } else if (keyword.length() > 0) {
            phone = keyword;
        } else {
            ToastUtils.showToast("请输入手机号/运单号/订单号/手机号后四位");
            finishLoading();
            return;
        }

        // A month search is sent as type 3; otherwise the type is 0.
        int searchType = isMonthSearch ? 3 : 0;
        querySendList(page, searchType, phone, shipId, orderId);
    }

    /**
     * Sends the page as a string with a fixed page size of 20, which matches the size >= 20 test
     * used later to decide whether more pages exist. Transport errors and server-reported failures
     * both go to onSearchFailed.
     */
    private void querySendList(final int page, int searchType, String phone, String shipId, String orderId) {
        SendApi.searchOrdersByPhone(new ResponseCallback2<SendSearchRequestBean, ResponseSimpleBean<SendOrderListBean>>() {
            @Override
            public void onErrorMsg(SendSearchRequestBean request) {
                super.onErrorMsg(request);
                onSearchFailed(page);
            }

            @Override
            public void onFalseMsg(SendSearchRequestBean request, ResponseSimpleBean<SendOrderListBean> response) {
                super.onFalseMsg(request, response);
                onSearchFailed(page);
            }

            @Override
            public void onTrueMsg(SendSearchRequestBean request, ResponseSimpleBean<SendOrderListBean> response) {
                if (destroyed) return;
                onSearchSuccess(page, response);
            }
        }, phone, page + "", "20", searchType, shipId, orderId);
    }

    private void onSearchSuccess(int page, ResponseSimpleBean<SendOrderListBean> response) {
        // Page 1 replaces the rows and any later page appends. If the body or its data is missing,
        // the rows are left as they were, but the spinner still stops and the empty view is
        // updated.
        if (destroyed) return;
        if (response.getBody() != null && response.getBody().data != null) {
            SendOrderListBean data = response.getBody().data;
            if (page == 1) {
                setFirstPageData(data.list, page, data.total);
            } else {
                appendData(data.list, page, data.total);
            }
        }
        finishLoading();
    }

    private void onSearchFailed(int page) {
        if (destroyed) return;
        // A failed first page keeps the rows already shown and only stops loading. A failed later
        // page also puts the adapter into its load-more-failed state; pageIndex is unchanged, so
        // retry asks for the same page again.
        if (page > 1) {
            loadMoreFailed();
        }
        finishLoading();
    }

    /**
     * Saves the order id first, because when no printer is connected the print-setting dialog
     * opens with the mode code "10" for a balance-checked print or "11" for a direct print.
     * onEvent maps those same codes back and reads the order id from selectedOrderId.
     */
    private final SendListAdapter.OnPrintClickListener printClickListener = new SendListAdapter.OnPrintClickListener() {
        @Override
        public void onPrint(String orderId, boolean isBalanceCheck) {
            selectedOrderId = orderId;
            // With Bluetooth off, any printer connection is dropped first, so the isConnected test
            // below fails and the user is sent to printer setup.
            if (!ShelfNumberHelper.isBluetoothEnabled()) {
                PrinterManager2.getInstance().disconnect();
            }
            if (!PrinterManager2.getInstance().isConnected()) {
                PrintSettingHelper.getInstance().showSelectPrintSetting(activity,
                        isBalanceCheck ? "10" : "11");
                return;
            }
            if (isBalanceCheck) {
                printWithBalanceCheck(selectedOrderId);
            } else {
                printOrderDirect(selectedOrderId);
            }
        }
    };

    /**
     * Order from the most recent print tap; printCallback and onEvent read it instead of receiving
     * an id.
     */
    private String selectedOrderId;

    /**
     * Checks the balance before printing, and only a body with result true and code 0 goes on. A
     * missing body shows a no-data toast; a rejected body shows the server message, or a generic
     * error when the message is empty. On success, print10 is handed to
     * PrinterManager2.runWhenReady.
     */
    private void printWithBalanceCheck(final String orderId) {
        TakeExpressManager.queryOrderBlanceForPrint(
                new ResponseCallback2<com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq,
                        com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes>(activity) {
                    @Override
                    public void onErrorMsg(com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq request) {
                        super.onErrorMsg(request);
                    }

                    @Override
                    public void onFalseMsg(com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq request, com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes response) {
                        super.onFalseMsg(request, response);
                    }

                    @Override
                    public void onTrueMsg(com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq request, com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes response) {
                        com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes.Response body = response.getBody();
                        if (body == null) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        if (!body.isResult() || body.getCode() != 0) {
                            ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                            return;
                        }

                        PrinterManager2.getInstance().runWhenReady(() -> print10(orderId));
                    }
                });
    }

    /**
     * Shows the printing notice, then requests server print data for the order with 0 as the last
     * argument; printCallback handles the reply.
     */
    private void print10(final String orderId) {
        ToastUtils.showInfo(
                com.prisalin.modulemarketbase.BaseApplication.getApplication().getString(R.string.print_text));
        TakeExpressManager.printOrder(printCallback, orderId, 0);
    }

    private void printOrderDirect(final String orderId) {
        // Takes the local path: through runWhenReady it decodes both phone numbers and prints from
        // the cached row instead of asking the server for print data.
        PrinterManager2.getInstance().runWhenReady(() -> decodePhones(orderId));
    }

    /**
     * Handles server print data for print10 and uses the same result-and-code gate as the balance
     * check. Only the first item of the returned list is used: its printData is printed with the
     * display options, or its msg is shown when printData is null.
     */
    private ResponseCallback2<com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq,
            com.prisalin.agentapp2.common.print.bean.PrintListRes> printCallback =
            new ResponseCallback2<com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq,
                    com.prisalin.agentapp2.common.print.bean.PrintListRes>(activity) {
                @Override
                public void onErrorMsg(com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq request) {
                    super.onErrorMsg(request);
                }

                @Override
                public void onFalseMsg(com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq request, com.prisalin.agentapp2.common.print.bean.PrintListRes response) {
                    super.onFalseMsg(request, response);
                }

                @Override
                public void onTrueMsg(com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq request, com.prisalin.agentapp2.common.print.bean.PrintListRes response) {
                    com.prisalin.agentapp2.common.print.bean.PrintListRes.Response body = response.getBody();
                    if (body == null) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }
                    if (!body.isResult() || body.getCode() != 0) {
                        ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                        return;
                    }

                    // When the message reports a missing insured-value permission, the print is
                    // requested again for selectedOrderId with 1 as the last argument, and that
                    // reply comes back to this same callback.
                    if (body.getMsg() != null && body.getMsg().contains("缺少保价权限")) {
                        TakeExpressManager.printOrder(printCallback, selectedOrderId, 1);
                        return;
                    }

                    List<com.prisalin.agentapp2.common.print.bean.PrintListRes.Response.DataBean> dataList = body.getData();
                    if (dataList != null && !dataList.isEmpty()
                            && dataList.get(0) != null && dataList.get(0).printData != null) {
                        com.prisalin.agentapp2.common.print.bean.PrintOrderRes.Response.DataBean bean =
                                dataList.get(0).printData;
                        // Options are stored as the strings "1" or "0". Shop info and remark are
                        // shown by default and the delivery fee is hidden by default; for example,
                        // an unset delivery_fee reads "0", so showRealCost is false.
                        boolean showShopInfo = UserManager.getPrefs()
                                .getString("shop_info", "1")
                                .equals("1");
                        boolean showRealCost = UserManager.getPrefs()
                                .getString("delivery_fee", "0")
                                .equals("1");
                        boolean showRemark = UserManager.getPrefs()
                                .getString("remark", "1")
                                .equals("1");
                        // Boolean print option that defaults to true when unset; it is passed as
                        // the first argument to print.
                        boolean isSex = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.PRINT_OPTION_KEY, true);
                        PrinterManager2.getInstance().print(isSex, bean, showShopInfo, showRealCost, showRemark);

                        // Refreshes after three seconds so the list shows the new print state; the
                        // refresh is skipped if the activity is finishing or destroyed by then. A
                        // Handler built with no arguments posts to the looper of the thread
                        // running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed || isFinishing()) return;
                                refreshList();
                            }
                        }, 3000L);
                    } else if (dataList != null && !dataList.isEmpty() && dataList.get(0) != null) {
                        ToastUtils.show(dataList.get(0).msg);
                    }
                }
            };

    /**
     * Counts finished decode requests, whatever their outcome, for the current print. decodePhones
     * resets it to 0 and sends two requests, and printing waits until the count reaches 2.
     */
    private int phoneDecodeCount = 0;

    /**
     * Sends two separate decode requests, one for the sender's encrypted number and one for the
     * receiver's, using 1 and 2 as the phone types the callback reads back and 2 as the tag in
     * both. Each request gets its own callback. Replies can arrive in either order, and only the
     * one that finishes second goes on to print.
     */
    private void decodePhones(String orderId) {
        ToastUtils.showInfo(BaseApplication.getApplication().getString(R.string.print_text));
        SendOrderBean orderBean = findOrderById(orderId);
        phoneDecodeCount = 0;
        TakeExpressManager.decodePhone(createPhoneDecodeCallback(),
                orderBean.senderEncryptionPhone, orderBean.orderId, 1, 2);
        TakeExpressManager.decodePhone(createPhoneDecodeCallback(),
                orderBean.receiverEncryptionPhone, orderBean.orderId, 2, 2);
    }

    /**
     * Every outcome (transport error, rejected call or success) increments phoneDecodeCount and
     * calls tryPrintAfterDecode, so one failed lookup does not leave the pair waiting. On success
     * with non-empty data, the plain number is written into the cached row: phone type 1 sets
     * senderPhone and type 2 sets receiverPhone. The order id, type and tag come from the request,
     * so one factory serves both calls.
     */
    private ResponseCallback2<com.prisalin.agentapp2.send.net.PhoneDecodeReq,
            com.prisalin.agentapp2.send.net.PhoneDecodeRes> createPhoneDecodeCallback() {
        return new ResponseCallback2<com.prisalin.agentapp2.send.net.PhoneDecodeReq,
                com.prisalin.agentapp2.send.net.PhoneDecodeRes>() {
            @Override
            public void onErrorMsg(com.prisalin.agentapp2.send.net.PhoneDecodeReq request) {
                super.onErrorMsg(request);
                phoneDecodeCount++;
                tryPrintAfterDecode(request.getData().getOrderId(), request.getData().getTag());
            }

            @Override
            public void onFalseMsg(com.prisalin.agentapp2.send.net.PhoneDecodeReq request, com.prisalin.agentapp2.send.net.PhoneDecodeRes response) {
                super.onFalseMsg(request, response);
                phoneDecodeCount++;
                tryPrintAfterDecode(request.getData().getOrderId(), request.getData().getTag());
            }

            @Override
            public void onTrueMsg(com.prisalin.agentapp2.send.net.PhoneDecodeReq request, com.prisalin.agentapp2.send.net.PhoneDecodeRes response) {
                phoneDecodeCount++;
                if (response.getBody() == null) {
                    tryPrintAfterDecode(request.getData().getOrderId(), request.getData().getTag());
                    return;
                }
                if (!response.getBody().isResult() || StringUtils.isEmpty(response.getBody().getData())) {
                    tryPrintAfterDecode(request.getData().getOrderId(), request.getData().getTag());
                    return;
                }
                SendOrderBean bean = findOrderById(request.getData().getOrderId());
                if (request.getData().getPhoneType() == 1) {
                    bean.senderPhone = response.getBody().getData();
                } else if (request.getData().getPhoneType() == 2) {
                    bean.receiverPhone = response.getBody().getData();
                }
                tryPrintAfterDecode(request.getData().getOrderId(), request.getData().getTag());
            }
        };
    }

    private void tryPrintAfterDecode(String orderId, int tag) {
        // Does nothing until both decode requests have finished.
        if (phoneDecodeCount < 2) return;
        SendOrderBean bean = findOrderById(orderId);
        // Both plain numbers must be present on the cached row; if either is empty, for example
        // because the receiver lookup failed, printing is skipped with a toast.
        if (StringUtils.isAnyEmpty(bean.senderPhone, bean.receiverPhone)) {
            ToastUtils.showToast("获取真实手机号失败，跳过打印");
            return;
        }
        // Only tag 2 leads to printing, and decodePhones always sends tag 2.
        if (tag == 2) {
            printOrderFromLocal(orderId);
        }
    }

    /**
     * Builds print data from the cached list row instead of the server: the branch name comes from
     * the current user and fillPrintData copies the rest. Uses the same display preferences and
     * three-second refresh as the server path.
     */
    private void printOrderFromLocal(final String orderId) {
        SendOrderBean orderBean = findOrderById(orderId);
        UserInfo userInfo = UserManager.getUser();
        boolean showShopInfo = UserManager.getPrefs()
                .getString("shop_info", "1")
                .equals("1");
        boolean showRealCost = UserManager.getPrefs()
                .getString("delivery_fee", "0")
                .equals("1");
        boolean showRemark = UserManager.getPrefs()
                .getString("remark", "1")
                .equals("1");

        com.prisalin.agentapp2.common.print.bean.PrintOrderRes.Response.DataBean bean =
                new com.prisalin.agentapp2.common.print.bean.PrintOrderRes.Response.DataBean();
        bean.setBranchName(userInfo.branchName);
        fillPrintData(bean, orderBean);
        boolean isSex = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.PRINT_OPTION_KEY, true);
        PrinterManager2.getInstance().print(isSex, bean, showShopInfo, showRealCost, showRemark);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed || isFinishing()) return;
                refreshList();
            }
        }, 3000L);
    }

    /**
     * Copies row fields into the print bean one to one; realWeight and realCost are turned into
     * text by concatenating them with an empty string. A null row leaves the bean with only what
     * the caller already set.
     */
    private void fillPrintData(com.prisalin.agentapp2.common.print.bean.PrintOrderRes.Response.DataBean bean, SendOrderBean item) {
        if (item == null) return;
        bean.setItemType(item.itemType);
        bean.setSenderAddress(item.senderAddress);
        bean.setSenderProvinceName(item.senderProvinceName);
        bean.setOrderId(item.orderId);
        bean.setPwpac(item.pwpac);
        bean.setRemark(item.remark);
        bean.setSenderName(item.senderName);
        bean.setPrintedTime(item.printedTime);
        bean.setReceiverPhone(item.receiverPhone);
        bean.setReceiverProvinceName(item.receiverProvinceName);
        bean.setShipId(item.shipId);
        bean.setSenderCityName(item.senderCityName);
        bean.setReceiverName(item.receiverName);
        bean.setRealWeight(item.realWeight + "");
        bean.setReceiverAddress(item.receiverAddress);
        bean.setSenderPhone(item.senderPhone);
        bean.setSize(item.size);
        bean.setCreateTime(item.createTime);
        bean.setReceiverCityName(item.receiverCityName);
        bean.setSenderCountyName(item.senderCountyName);
        bean.setRealCost(item.realCost + "");
        bean.setPosition(item.position);
        bean.setReceiverCountyName(item.receiverCountyName);
        bean.setItemRemark(item.itemRemark);
        bean.setPriceInsured(item.priceInsured);
        bean.setValueInsured(item.valueInsured);
    }

    /**
     * Linear search of the adapter's current rows by order id, where the first match wins. Returns
     * null for a null id, for a missing adapter or data, or when nothing matches, so a row dropped
     * by a refresh is no longer found.
     */
    private SendOrderBean findOrderById(String orderId) {
        if (adapter == null || orderId == null) return null;
        if (adapter.getData() == null) return null;
        for (SendOrderBean item : adapter.getData()) {
            if (orderId.equals(item.orderId)) return item;
        }
        return null;
    }

    private void setSearchFilters() {
        searchInput.setFilters(new InputFilter[]{InputUtils.createEmojiFilter()});
    }

    private void updateEmptyView() {
        // Visible whenever orderList is empty, including after a failed first search.
        emptyView.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void refreshList() {
        // Every full reload goes through here: the spinner starts before the request, and each
        // completion path of search ends in finishLoading while the activity is not destroyed.
        refreshLayout.startRefreshing();
        search(1);
    }

    private void openOrderDetail(SendOrderBean item) {
        // Rows with printState 0 open OrderDetailActivity with type 1; any other state opens
        // SSMOrderDetailActivity with type -1.
        int type = -1;
        if (item.printState == 0) {
            type = 1;
        }
        Intent intent;
        if (1 == type) {
            intent = new Intent(activity, OrderDetailActivity.class);
        } else {
            intent = new Intent(activity, SSMOrderDetailActivity.class);
        }
        // A null orderId is sent as an empty string.
        intent.putExtra("orderId", StringUtils.nullToEmpty(item.orderId));
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public void setFirstPageData(List<SendOrderBean> list, int page, int totalCount) {
        // Records the page, swaps in the new rows (an empty list when null) and scrolls to the
        // top. More pages are expected only when a full page came back: 20 rows means hasMore is
        // true, and 19 means false.
        this.pageIndex = page;
        adapter.setNewData(list == null ? new ArrayList<>() : list);
        layoutManager.scrollToPosition(0);
        boolean hasMore = list != null && list.size() >= 20;
        adapter.refreshComplete(0, hasMore);
    }

    public void appendData(List<SendOrderBean> list, int page, int totalCount) {
        // pageIndex advances even for an empty page, so after page 3 returns nothing pageIndex is
        // 3, and paging ends without adding rows.
        this.pageIndex = page;
        if (list != null && !list.isEmpty()) {
            boolean hasMore = list.size() >= 20;
            adapter.addData(hasMore, list);
        } else {
            adapter.setHasMore(false);
        }
    }

    public void finishLoading() {
        // Runs at the end of every search attempt, whether it succeeded or failed, so the spinner
        // and the empty view stay in step with the data.
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }

    public void loadMoreFailed() {
        adapter.showLoadMoreFailed();
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so that pending network callbacks and delayed refreshes stop
        // touching views.
        destroyed = true;
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread. EVENT_PRINT carries the print mode chosen after printer
        // setup: "10" resumes the balance-checked print and "11" the direct print, both for
        // selectedOrderId. An empty flag or no saved order ends it.
        switch (event.getTitle()) {
            case "EVENT_PRINT":
                String flag = (String) event.getContent();
                if (StringUtils.isEmpty(flag)) return;
                if (StringUtils.isEmpty(selectedOrderId)) return;
                if (flag.equals("10")) {
                    printWithBalanceCheck(selectedOrderId);
                } else if (flag.equals("11")) {
                    printOrderDirect(selectedOrderId);
                }
                break;
            // Send, cancel and identification events only refresh the list.
            case "event_send_print":
            case "event_send_cancel":
            case "event_check_identification":
                onPrintEventRefresh();
                break;
            default:
                break;
        }
    }

    private void onPrintEventRefresh() {
        // Refreshes at once only while resumed; otherwise it sets pendingRefresh, so several
        // events that arrive in the background cause a single refresh on return.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            refreshList();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // Runs the deferred refresh after super.onResume. The flag is cleared in both cases, so it
        // fires only once.
        if (pendingRefresh) {
            refreshList();
        }
        pendingRefresh = false;
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
}
