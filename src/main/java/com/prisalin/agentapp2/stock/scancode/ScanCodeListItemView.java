/*
 * Shows one user's card of scanned orders: a phone and name header with reveal and dial actions,
 * two tabs splitting the orders by isYsOrder, and a swipeable list with ignore and out-warehouse
 * actions. bind keeps the ScanCodeUserBean, and the view's state lives on that bean; setCount
 * rebuilds the displayed orderList from userBean.itemList for the selected tab (curLabel 100 or
 * 200). Ignoring goes through ignoreOrders, whose success removes orders and refreshes. Going out
 * runs the dialog, signOrders, submitSignScan and handleOutResult, which on success calls
 * ignoreOrders with the sign flag. Matching scan events on the event bus ignore an order.
 */
package com.prisalin.agentapp2.stock.scancode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity3;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserBean;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;
import com.prisalin.agentapp2.stock.scancode.bean.req.ScanIgonreReq;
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

/**
 * bind must be called before the user can interact: the click and throttled listeners read
 * userBean without a null check, while onEvent tolerates a null userBean.
 */
public class ScanCodeListItemView extends LinearLayout {

    /**
     * The constructor's context, used to inflate the layout, show the out dialog, start the dial
     * intent and send the sign request.
     */
    private final Context context;
    private TextView phoneView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView scanOutView;
    private TextView ignoreAllView;
    private TextView outAllView;
    private RecyclerView recyclerView;
    private ScanCodeRecordAdapter listAdapter;
    /**
     * Orders of the selected tab only, handed to the adapter at construction and cleared and
     * refilled by setCount, so adapter positions index this list, not userBean.itemList.
     */
    private final List<ScanCodeUserOrderBean> orderList = new ArrayList<>();
    private ItemTouchHelper itemHelper;
    /**
     * Holds the per-user state this view reads and writes back (open, curLabel, openEye,
     * realPhone, realName, itemList), so that state stays with the bean across rebinds.
     */
    private ScanCodeUserBean userBean;
    private ImageView eyeView;
    private ImageView callView;
    private LinearLayout contentLayout;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private LinearLayout toggleLayout;

    private ConstraintLayout packageTitleRoot;
    private TextView surePackageTitleView;
    private View surePackageTitleLine;
    private TextView yisiPackageTitleView;
    private View yisiPackageTitleLine;
    private TextView yisiPackageTipsView;
    /**
     * Swipe-reveal callback for the R.id.lin_more area of each row, attached through itemHelper;
     * setCount(true) closes a revealed row immediately.
     */
    private SwipeRevealCallback moreController;

    public ScanCodeListItemView(Context context) {
        this(context, null);
    }

    public ScanCodeListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindListeners, because the listeners are attached to the views and
     * the adapter that initViews creates.
     */
    public ScanCodeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        ignoreAllView.setOnClickListener(this::onIgnoreAllClicked);
        scanOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanCodeListItemView.class);
                // Opens OutWarehouseActivity3 without changing this card's orders.
                OutWarehouseActivity3.startActivity(getContext());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        outAllView.setOnClickListener(this::onOutAllClicked);
        // Row actions from the adapter: ignore wraps the single order and sends it to the server,
        // out shows the confirmation dialog for that one order; itemPosition is not used.
        listAdapter.setItemClickListener(new ScanCodeRecordAdapter.OnOrderActionListener() {
            @Override
            public void onIgnore(ScanCodeUserOrderBean orderBean, int itemPosition) {
                ignoreOrder(orderBean);
            }

            @Override
            public void onOutOrder(ScanCodeUserOrderBean orderBean, int itemPosition) {
                confirmOutOrder(orderBean);
            }
        });
        toggleLayout.setOnClickListener(this::onToggleClicked);
        surePackageTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanCodeListItemView.class);
                // Switches only from the yisi tab (200) to the sure tab (100); tapping the tab
                // already selected does nothing. setCount(true) refilters orderList and closes any
                // revealed swipe.
                if (userBean.curLabel == 200) {
                    userBean.curLabel = 100;
                    setCount(true);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        yisiPackageTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanCodeListItemView.class);
                // Mirror of the sure tab: switches only from 100 to 200, then refilters.
                if (userBean.curLabel == 100) {
                    userBean.curLabel = 200;
                    setCount(true);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listAdapter.setOnRecyclerViewItemClickListener((childView, childViewPosition) -> {

        });
        // throttleFirst lets the first tap through and drops further taps within 500 ms. Closing
        // the eye needs no data. Opening it needs a full realPhone, so an empty value or one
        // containing '*' is fetched first and the flip happens only in the success callback; when
        // the fetch yields no data the eye stays closed.
        ViewObservables.viewClicks(eyeView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (userBean.openEye) {
                    userBean.openEye = !userBean.openEye;
                    refreshPhoneDisplay();
                } else {
                    if (StringUtils.isEmpty(userBean.realPhone) || userBean.realPhone.contains("*")) {
                        fetchRealPhone(userBean, new Runnable() {
                            @Override
                            public void run() {
                                userBean.openEye = !userBean.openEye;
                                refreshPhoneDisplay();
                            }
                        });
                    } else {
                        userBean.openEye = !userBean.openEye;
                        refreshPhoneDisplay();
                    }
                }
            }
        });
        // Same 500 ms throttle, applied to dialing.
        ViewObservables.viewClicks(callView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onCallClicked();
            }
        });
    }

    private void confirmOutOrder(ScanCodeUserOrderBean orderBean) {
        final List<ScanCodeUserOrderBean> list = new ArrayList<>();
        list.add(orderBean);
        showOutDialog(list, false);
    }

    /**
     * An empty list shows nothing. For a single order the message depends on whether that order
     * isYsOrder, and the dialog gets an empty order list. For the whole tab it gets the all-out
     * message plus only the ys orders; for example, 3 orders of which 1 is ys passes that 1. OK
     * hands the typed remark to onOutConfirmed.
     */
    private void showOutDialog(final List<ScanCodeUserOrderBean> list, final boolean isAll) {
        if (list.size() <= 0) {
            return;
        }
        final List<ScanCodeUserOrderBean> ysList = new ArrayList<>();
        final int id;
        if (!isAll) {
            id = list.get(0).isYsOrder() ? R.string.scan_out_ys_out_tip : R.string.smm_stock_sure_to_out_warehouse;
        } else {
            id = R.string.scan_out_all_out_tip;
            ysList.addAll(filterYsOrders(list));
        }
        // Cancel only dismisses; no request is sent.
        OutRemarkDialogFragment.newInstance().setMessage(id).setOrders(ysList).setCancelButton((item, dialog) -> {
            dialog.dismissAllowingStateLoss();
        }).setOkButton((item, dialog, content) -> {
            onOutConfirmed(list, isAll, item, dialog, content);
        }).show(context);
    }

    /**
     * Requests the user's real phone by ydUserId. With no body or no data it toasts the server
     * message or a fallback and does not call onSuccess. Otherwise it caches phone and name on the
     * bean, so later eye or call taps skip the request while realPhone holds no '*'.
     */
    private void fetchRealPhone(final ScanCodeUserBean user, final Runnable onSuccess) {
        StockRequests.k(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq request, ResponseSimpleBean<StockPhoneBean> response) {
                if (response.getBody() == null || response.getBody().data == null) {
                    ToastUtils.show(response.getBody() != null ? response.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                } else {
                    final StockPhoneBean data = response.getBody().data;
                    user.realPhone = data.phone;
                    user.realName = data.name;
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            }
        }, user.ydUserId, getIdx());
    }

    private String getIdx() {
        return "";
    }

    /**
     * Dials only a full number: if realPhone is empty or contains '*', the dial runs after a
     * successful fetch, otherwise immediately.
     */
    private void onCallClicked() {
        if (StringUtils.isEmpty(userBean.realPhone) || userBean.realPhone.contains("*")) {
            fetchRealPhone(userBean, () -> {
                dialRealPhone();
            });
        } else {
            dialRealPhone();
        }
    }

    private void dialRealPhone() {
        dialPhone(userBean.realPhone);
    }

    private void ignoreOrder(final ScanCodeUserOrderBean orderBean) {
        final List<ScanCodeUserOrderBean> list = new ArrayList<>();
        list.add(orderBean);
        ignoreOrders(list, false, false);
    }

    /**
     * Sends the shipIds in list to the server with the bean's showPhone and ydUserId. Only a
     * response body with code 0 removes the orders locally; any other response leaves the card
     * unchanged. isSign is true when called after a successful out-warehouse sign and false for
     * ignores the user starts.
     */
    private void ignoreOrders(final List<ScanCodeUserOrderBean> list, final boolean isAll, final boolean isSign) {
        final List<String> wayBillIdList = new ArrayList<>();
        for (ScanCodeUserOrderBean item : list) {
            wayBillIdList.add(item.shipId);
        }
        final ResponseCallback2<ScanIgonreReq, ResponseSimpleBean<String>> callback = new ResponseCallback2<ScanIgonreReq, ResponseSimpleBean<String>>() {
            @Override
            public void onTrueMsg(ScanIgonreReq request, ResponseSimpleBean<String> response) {
                if (response.getBody() != null && response.getBody().code == 0) {
                    removeOrders(list, isAll);
                }
            }
        };
        ScanCodeRequests.ignoreOrders(callback, wayBillIdList, userBean.showPhone, isAll, isSign, userBean.ydUserId);
    }

    private void setOpen(boolean open) {
        userBean.open = open;
        updateVisibility();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void dialPhone(String phone) {
        Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phone));
        context.startActivity(dialIntent);
    }

    /**
     * Keeps input order and returns a new list, which is empty when no order isYsOrder.
     */
    private List<ScanCodeUserOrderBean> filterYsOrders(final List<ScanCodeUserOrderBean> list) {
        final List<ScanCodeUserOrderBean> ysList = new ArrayList<>();
        for (ScanCodeUserOrderBean item : list) {
            if (item.isYsOrder()) {
                ysList.add(item);
            }
        }
        return ysList;
    }

    /**
     * Builds one sign item per order, copying its shipId, retryArriveFlag, idx, arriveTime and
     * serialNum; every item gets the same remark from the dialog.
     */
    private void signOrders(final List<ScanCodeUserOrderBean> list, final String remark, final boolean isAll) {
        final List<SignScanReq.Request.ItemsBean> reqItems = new ArrayList<>();
        for (ScanCodeUserOrderBean item : list) {
            final SignScanReq.Request.ItemsBean reqItem = new SignScanReq.Request.ItemsBean();
            reqItem.setShipId(item.shipId);
            reqItem.setSignRemark(remark);
            reqItem.setRetryArriveFlag(item.retryArriveFlag);
            reqItem.setIdx(item.idx);
            reqItem.setArriveTime(item.arriveTime);
            reqItem.setSerialNum(item.serialNum);
            reqItems.add(reqItem);
        }
        submitSignScan(list, reqItems, isAll);
    }

    private void submitSignScan(final List<ScanCodeUserOrderBean> list, List<SignScanReq.Request.ItemsBean> reqItems, final boolean isAll) {
        // Handler(Callback) binds to the calling thread's looper, so results are handled on the
        // thread that submitted. Only what == 1 leads to handleOutResult, and a message with a
        // null obj is skipped.
        StockRequests.e(context, reqItems, false, false, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message == null || message.obj == null) {
                    return false;
                }
                switch (message.what) {
                    case 1: {
                        ResponseSimpleBean<List<SignScanResponseBean2>> response = (ResponseSimpleBean<List<SignScanResponseBean2>>) message.obj;
                        handleOutResult(list, response, isAll);
                        break;
                    }
                    case 3: {
                        ResponseSimpleBean<String> response = (ResponseSimpleBean<String>) message.obj;
                        break;
                    }
                    case 4: {
                        SignScanReq req = (SignScanReq) message.obj;
                        break;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * No body toasts failure and reports entry_fail. result true with code 0 toasts success,
     * reports the event, posts EVENT_OUT_WAREHOUSE_BATCH for a whole-tab out, then calls
     * ignoreOrders with isSign true, whose success removes the orders from the card. result true
     * with any other code shows nothing. result false toasts the server message or a fallback
     * string.
     */
    private void handleOutResult(final List<ScanCodeUserOrderBean> list, final ResponseSimpleBean<List<SignScanResponseBean2>> responseSimpleBean, final boolean isAll) {
        final ResponseSimpleBean.Response<List<SignScanResponseBean2>> resp = responseSimpleBean.getBody();
        if (resp == null) {
            ToastUtils.show("出库失败");
            EventReporter.onEvent("entry_fail");
            return;
        }
        if (resp.result) {
            if (resp.code == 0) {
                ToastUtils.show("出库成功");
                EventReporter.onEvent("ex_warehouse_success");
                if (isAll) {
                    EventBusUtil.postEvent("EVENT_OUT_WAREHOUSE_BATCH");
                }
                ignoreOrders(list, false, true);
            }
        } else {
            ToastUtils.show(StringUtils.isEmpty(resp.message) ? StringUtils.getString(R.string.smm_stock_result_false) : resp.message);
        }
    }

    private void refreshPhoneDisplay() {
        // Open shows realPhone and closed shows recePhone, each with the matching eye icon.
        if (userBean.openEye) {
            phoneView.setText(userBean.realPhone);
            eyeView.setImageResource(R.drawable.icon_eye_01_open);
        } else {
            phoneView.setText(userBean.recePhone);
            eyeView.setImageResource(R.drawable.icon_eye_01_close);
        }
    }

    @SensorsDataInstrumented
    private void onIgnoreAllClicked(View view) {
        // Passes orderList itself, so only the orders of the selected tab are ignored, with isAll
        // set.
        ignoreOrders(orderList, true, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOutAllClicked(View view) {
        // Confirms out-warehouse for the selected tab's orders; an empty tab shows no dialog.
        showOutDialog(orderList, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onToggleClicked(View view){
        // Flips the open flag on the bean, so the collapsed state stays with the bean after a
        // rebind.
        setOpen(!userBean.open);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onOutConfirmed(List<ScanCodeUserOrderBean> list, boolean isAll, View item, BaseDialogFragment dialog, final String remark) {
        // The dialog closes before signing, whatever the request's outcome.
        dialog.dismissAllowingStateLoss();
        signOrders(list, remark, isAll);
    }

    private void initViews() {
        // Registers with the event bus during construction, before the view is attached.
        EventBusUtil.registerSubscriber(this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_solid_fa_radius_8);

        // Passing this as root attaches the layout's children to this view, which the findViewById
        // calls below rely on.
        LinearLayout.inflate(context, R.layout.view_scan_code_list_item, this);
        eyeView = findViewById(R.id.iv_eye);
        callView = findViewById(R.id.iv_call);
        toggleLayout = findViewById(R.id.lin_t);
        phoneView = findViewById(R.id.tv_tel);
        nicknameView = findViewById(R.id.tv_nickname);
        timeView = findViewById(R.id.tv_time);

        packageTitleRoot = findViewById(R.id.vscli_package_title_root_cl);
        surePackageTitleView = findViewById(R.id.vscli_sure_package_title_tv);
        surePackageTitleLine = findViewById(R.id.vscli_sure_package_title_line_v);
        yisiPackageTitleView = findViewById(R.id.vscli_yisi_package_title_tv);
        yisiPackageTitleLine = findViewById(R.id.vscli_yisi_package_title_line_v);
        yisiPackageTipsView = findViewById(R.id.vscli_yisi_package_tips_tv);

        recyclerView = findViewById(R.id.recycler_view);
        ignoreAllView = findViewById(R.id.tv_ignore_all);
        scanOutView = findViewById(R.id.tv_scan_out);
        outAllView = findViewById(R.id.tv_out_all);
        contentLayout = findViewById(R.id.lin_content);

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        listAdapter = new ScanCodeRecordAdapter(orderList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        moreController = new SwipeRevealCallback(R.id.lin_more);
        itemHelper = new ItemTouchHelper(moreController);
        itemHelper.attachToRecyclerView(recyclerView);
    }

    private void updateVisibility() {
        // Collapsed hides both the tab row and the orders. The yisi tips show only when open and
        // the yisi tab (200) is selected; for example, open with curLabel 100 shows the tab row
        // and content and hides the tips.
        packageTitleRoot.setVisibility(userBean.open ? VISIBLE : GONE);
        yisiPackageTipsView.setVisibility(userBean.open & userBean.curLabel == 200 ? VISIBLE : GONE);
        contentLayout.setVisibility(userBean.open ? VISIBLE : GONE);
    }

    /**
     * Fills the header, then the tabs. setCount(false) leaves any revealed swipe as it is, and
     * updateVisibility runs last so a collapsed card hides the content setCount just filled.
     */
    private void bindData() {
        refreshPhoneDisplay();
        nicknameView.setText(StringUtils.ellipsize(userBean.receName, 3));
        if (!StringUtils.isEmpty(userBean.remindTime)) {
            // Shows 今天 followed by the text after the last space; for example, 'a 10:30' becomes
            // '今天10:30'. A value made only of spaces splits to an empty array and is shown raw.
            String[] tstr = userBean.remindTime.split(" ");
            if (tstr != null && tstr.length > 0) {
                timeView.setText("今天" + tstr[tstr.length - 1]);
            } else {
                timeView.setText(userBean.remindTime);
            }
        } else {
            timeView.setText("");
        }
        setCount(false);
        updateVisibility();
    }

    /**
     * An empty or null itemList posts EVENT_SCAN_ALL_IGNORE with the user's ydUserId and returns
     * before touching the tabs or orderList. Otherwise it counts ys orders: 5 items with 2 ys give
     * the titles (3) and (2). With only one kind, curLabel is forced to that tab and the other tab
     * is hidden. With both kinds, the stored curLabel picks the highlighted tab.
     */
    private void setCount(boolean isUpdateSlideTag) {
        if (userBean.itemList == null || userBean.itemList.size() <= 0) {
            EventBusUtil.postEventWithData("EVENT_SCAN_ALL_IGNORE", userBean.ydUserId);
            return;
        }
        final int ysCount = userBean.getYsCount();
        final int nysCount = userBean.itemList.size() - ysCount;
        surePackageTitleView.setText("确认包裹(" + nysCount + ")");
        yisiPackageTitleView.setText("疑似包裹(" + ysCount + ")");
        if (ysCount <= 0 && nysCount > 0) {
            // 只有确认包裹
            userBean.curLabel = 100;
            surePackageTitleView.setVisibility(View.VISIBLE);
            surePackageTitleView.setTextColor(0xff252525);
            surePackageTitleLine.setVisibility(View.VISIBLE);
            yisiPackageTitleView.setVisibility(View.GONE);
            yisiPackageTitleLine.setVisibility(View.GONE);
            yisiPackageTipsView.setVisibility(View.GONE);
        } else if (ysCount > 0 && nysCount <= 0) {
            // 只有疑似包裹
            userBean.curLabel = 200;
            surePackageTitleView.setVisibility(View.GONE);
            surePackageTitleLine.setVisibility(View.GONE);
            yisiPackageTitleView.setVisibility(View.VISIBLE);
            yisiPackageTitleView.setTextColor(0xff252525);
            yisiPackageTitleLine.setVisibility(View.VISIBLE);
            yisiPackageTipsView.setVisibility(View.VISIBLE);
        } else if (ysCount > 0 && nysCount > 0) {
            // 两者都有
            surePackageTitleView.setVisibility(View.VISIBLE);
            yisiPackageTitleView.setVisibility(View.VISIBLE);
            switch (userBean.curLabel) {
                case 100: {
                    surePackageTitleView.setTextColor(0xff252525);
                    surePackageTitleLine.setVisibility(View.VISIBLE);
                    yisiPackageTitleView.setTextColor(0xff959595);
                    yisiPackageTitleLine.setVisibility(View.GONE);
                    yisiPackageTipsView.setVisibility(View.GONE);
                    break;
                }
                case 200: {
                    surePackageTitleView.setTextColor(0xff959595);
                    surePackageTitleLine.setVisibility(View.GONE);
                    yisiPackageTitleView.setTextColor(0xff252525);
                    yisiPackageTitleLine.setVisibility(View.VISIBLE);
                    yisiPackageTipsView.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Refills orderList from itemList for the selected tab: 100 keeps non-ys orders, 200 keeps
        // ys orders, and any other curLabel leaves it empty.
        orderList.clear();
        switch (userBean.curLabel) {
            case 100: {
                if (userBean.itemList != null && userBean.itemList.size() > 0) {
                    for (int i = 0; i < userBean.itemList.size(); i++) {
                        if (!userBean.itemList.get(i).isYsOrder()) {
                            orderList.add(userBean.itemList.get(i));
                        }
                    }
                }
                break;
            }
            case 200: {
                if (userBean.itemList != null && userBean.itemList.size() > 0) {
                    for (int i = 0; i < userBean.itemList.size(); i++) {
                        if (userBean.itemList.get(i).isYsOrder()) {
                            orderList.add(userBean.itemList.get(i));
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // After the data change, isUpdateSlideTag closes a revealed swipe immediately, since rows
        // may now show different orders.
        listAdapter.notifyDataSetChanged();
        if (isUpdateSlideTag) {
            moreController.closeRevealedImmediately();
        }
    }

    public void updateItem(final int position) {
        // The row is dropped from userBean.itemList and the adapter; setCount(true) then refilters
        // from userBean.itemList.
        userBean.itemList.remove(orderList.get(position));
        // position indexes the filtered orderList, not userBean.itemList, which is why the bean
        // list removal above goes by object.
        listAdapter.removeItem(position);
        setCount(true);
    }

    public void releaseSwipe() {
        if (moreController != null) {
            // Delegates to SwipeRevealCallback.release so the owner can reset swipe state.
            moreController.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus.register throws if this subscriber is already registered on the default bus, so
        // the check prevents a second registration on re-attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops scan events from reaching a detached card;
        // onAttachedToWindow registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    private void removeOrders(final List<ScanCodeUserOrderBean> list, final boolean isAll) {
        // Walks itemList backwards so remove(i) never shifts an index still to be visited, and
        // removes every entry whose shipId equals one in list. setCount(true) then refilters,
        // posting EVENT_SCAN_ALL_IGNORE if nothing is left, before EVENT_SCAN_SINGLE_IGNORE is
        // posted.
        for (int i = userBean.itemList.size() - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).shipId.equals(userBean.itemList.get(i).shipId)) {
                    userBean.itemList.remove(i);
                    break;
                }
            }
        }
        setCount(true);
        EventBusUtil.postEventWithData("EVENT_SCAN_SINGLE_IGNORE", null);
    }

    /**
     * Returns this so binding can be chained. The bean is kept by reference, and interaction
     * writes its state back to it.
     */
    public ScanCodeListItemView bind(final ScanCodeUserBean userBean) {
        this.userBean = userBean;
        bindData();
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent messageEvent) {
        // Each registered card receives every EVENT_SCAN_IN_SCAN_LIST and searches its own whole
        // itemList, across both tabs, from the end. The first hit is ignored through the server
        // like a row tap. A card without a match reports not_go_to, and an empty scan result
        // returns early.
        switch (messageEvent.getTitle()) {
            case "EVENT_SCAN_IN_SCAN_LIST": {
                final String scanResult = (String) messageEvent.getContent();
                if (StringUtils.isEmpty(scanResult)) {
                    return;
                }
                boolean hasMatch = false;
                if (userBean != null && userBean.itemList != null) {
                    for (int i = userBean.itemList.size() - 1; i >= 0; i--) {
                        if (scanResult.equals(userBean.itemList.get(i).shipId)) {
                            ignoreOrder(userBean.itemList.get(i));
                            hasMatch = true;
                            break;
                        }
                    }
                }
                if (!hasMatch) {
                    EventReporter.onEvent("not_go_to");
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
