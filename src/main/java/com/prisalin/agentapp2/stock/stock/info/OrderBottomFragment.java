/*
 * Builds the lower part of a shipment detail screen as one RecyclerView list of ListItem rows,
 * rebuilt from the hosting StockOrderInfoActivity's shipDetail. The int passed to newInstance
 * picks one of four layouts in loadItems: inbound info (0), outbound info (1), notices (2) or a
 * timeline (3). Each row carries a view type, a title, content, an icon resource id in value and
 * usually a Handler in extra whose callback opens a video replay, photo viewer, remark dialog or
 * camera choice. The items list is handed to the adapter once and then mutated in place, each
 * rebuild ending in notifyDataSetChanged. An EventBus event supplies the receipt image bytes in
 * deliveryNote, after which the receipt and arrival rows are rebuilt to show a picture icon.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StockOrderAdapter;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.dahua.DHTimeReplayActivity;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity2;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.StockNoticeBean;
import com.prisalin.agentapp2.stock.bean.req.UploadRemarkReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情 底部
 */
public class OrderBottomFragment extends BaseFragment implements BackPressHandler {
    private RecyclerView recyclerView;
    /**
     * Passed to the StockOrderAdapter constructor in findViewById and afterwards only cleared,
     * added to or edited in place, with notifyDataSetChanged called after each change so the
     * adapter redraws the same list.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private StockOrderAdapter adapter;
    /**
     * Read from the "param_type" argument in initData. It picks the branch in loadItems and also
     * gates addWarehouseReceiptItem (type 0 only), updateArriveSuccessItem (type 3 only) and the
     * expand click on row type 1110 (type 2 only).
     */
    private int orderType;
    //入库底单 图片
    private byte[] deliveryNote;

    /**
     * The key "param_type" must match the one initData reads. initData calls getArguments() with
     * no null check, so the fragment needs the arguments set here.
     */
    public static OrderBottomFragment newInstance(int orderType) {

        Bundle args = new Bundle();
        args.putInt("param_type", orderType);
        OrderBottomFragment fragment = new OrderBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Falls back to 0 (inbound layout) when the bundle has no "param_type" entry.
        orderType = getArguments().getInt("param_type", 0);
        // Registering here means image events can arrive as soon as data is set up. The matching
        // unregister is in onDestroy.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View parentView) {
        // Order matters: findViewById creates the adapter around items before loadItems fills the
        // list, so the notifyDataSetChanged at the end of loadItems reaches a live adapter.
        findViewById();
        setListener();
        loadItems();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.frag_stock_order_bottom);
    }

    private void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.fsob_rv);
        // The adapter receives the same items list that the row builders below fill and edit.
        adapter = new StockOrderAdapter(getContext(), items);
        adapter.setAnimationEnable(false);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each tap is routed by position to onItemClick, which reads the row's view type from the
        // adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops image events from reaching a fragment that is
        // being torn down.
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler edits items and calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            // The event content is cast to byte[] and stored. The receipt row is then rebuilt and
            // the arrival row upgraded. Each of the two methods returns early unless orderType is
            // 0 or 3 respectively, so calling both is harmless in any layout.
            case "EVENT_STOCK_ORDER_RUKU_DIDAN_PATH":
                deliveryNote = (byte[]) event.getContent();
                addWarehouseReceiptItem(true);
                updateArriveSuccessItem(true);
                break;
        }
    }

    @Override
    public void onPause() {
        // Hides any soft keyboard left open, for example by a remark dialog, when the screen loses
        // focus.
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing unless the host is a StockOrderInfoActivity with a non-null shipDetail.
     * Otherwise it clears items and rebuilds the list for orderType. An orderType outside 0 to 3
     * matches no case, so the list is left empty but still notified.
     */
    public void loadItems() {
        if (getContext() instanceof StockOrderInfoActivity) {
            StockOrderInfoActivity activity = (StockOrderInfoActivity) getContext();
            if (activity.shipDetail == null) {
                return;
            }
            // Clearing first lets loadItems be called again without duplicating rows.
            items.clear();
            switch (orderType) {
                case 0://入库信息
                    // Every non-empty layout starts with this 8dp header row, which is why the
                    // timeline restyle loop treats index 1 as the first real record.
                    addHeaderItem(ToastUtils.dpToPx(8));
                    if (!StringUtils.isEmpty(activity.shipDetail.getRetryArriveTime())) {
                        // Optional rows like this appear only when their time string is non-empty.
                        // Their value is 0, meaning no icon, and extra is null, meaning no action.
                        addItem(1070, "重新入库", activity.shipDetail.getRetryArriveTime(), 0, null);
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.getArriveTime())) {
                        addItem(1070, "入库时间", activity.shipDetail.getArriveTime(), 0, null);
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.webScanTime)) {
                        // Type 1199 rows carry a Handler whose callback opens a time replay
                        // centred on the given timestamp.
                        addItem(1199, "入库扫描", activity.shipDetail.webScanTime, 0,
                                new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message msg) {
                                        // The Handler runs at tap time, so it reads webScanTime
                                        // from the current shipDetail again rather than relying on
                                        // the value used to build the row.
                                        if (StringUtils.isEmpty(activity.shipDetail.webScanTime)) {
                                            return false;
                                        }
                                        // Parses in the device's default time zone. A parsed time
                                        // of m milliseconds gives the window m - 15000 to m +
                                        // 15000, a 30-second clip centred on the scan. Inbound
                                        // calls pass 1 as the last argument and outbound calls
                                        // pass 2.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        try {
                                            Date date = format.parse(activity.shipDetail.webScanTime);
                                            long millis = date.getTime();
                                            DHTimeReplayActivity.launch(getActivity(), millis - 15000, millis + 15000,
                                                    1);
                                        } catch (ParseException e) {
                                            // A time that does not match the pattern is only
                                            // logged, and no replay opens.
                                            e.printStackTrace();
                                        }
                                        return false;
                                    }
                                }));
                    }
                    //入库备注
                    addItem(StringUtils.isEmpty(activity.shipDetail.getArriveRemark()) ? 1081 : 1091, "入库备注", activity.shipDetail.getArriveRemark(),
                            R.drawable.icon_bianji_02, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // Records flagged by isThreeMonthEarlier only show a toast,
                                    // and the dialog never opens.
                                    if (activity.shipDetail.isThreeMonthEarlier()) {
                                        ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
                                        return false;
                                    }
                                    // The dialog opens pre-filled with the current arrival remark.
                                    // Only this inbound dialog is also given the package type
                                    // list.
                                    OutRemarkDialog.newInstance()
                                            .setRemark(activity.shipDetail.getArriveRemark())
                                            .setDialogTitle("入库备注")
                                            .setCompanyList(ShelfNumberHelper.getPackageTypes())
                                            .setOnRemarkListener(new OutRemarkDialog.RemarkCallback() {
                                                @Override
                                                public void onRemarkConfirmed(String remark) {
                                                    //提交到后台
                                                    ResponseCallback2<UploadRemarkReq, ResponseSimpleBean<String>> callback = new ResponseCallback2<UploadRemarkReq, ResponseSimpleBean<String>>() {
                                                        @Override
                                                        public void onTrueMsg(UploadRemarkReq tag, ResponseSimpleBean<String> data) {
                                                            // The list and shipDetail change only after the
                                                            // server reports result true. A failed request
                                                            // leaves the old remark on screen.
                                                            if (data != null && data.getBody() != null && data.getBody().result) {
                                                                for (int i = 0; i < items.size(); i++) {
                                                                    ListItem item = items.get(i);
                                                                    if (item.getItemType() == 1081 || item.getItemType() == 1091) {
                                                                        item.content = remark;
                                                                        if (StringUtils.isEmpty(remark)) {
                                                                            // The type is switched to match the new text.
                                                                            // Clearing a remark to an empty string turns the row
                                                                            // back into 1081, so the next rebuild and search
                                                                            // still find it.
                                                                            item.setItemType(1081);
                                                                        } else {
                                                                            item.setItemType(1091);
                                                                        }
                                                                        if (adapter != null) {
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                        //更新详情页的
                                                                        activity.shipDetail.setArriveRemark(remark);
                                                                        //更新列表界面
                                                                        EventBusUtil.postEventWithData("EVENT_STOCK_REMARK_UPDATE", "");
                                                                        // Only the first remark row is updated. The break
                                                                        // also stops the loop once the list has been
                                                                        // changed.
                                                                        break;
                                                                    }
                                                                }
                                                            } else if (data != null && data.getBody() != null) {
                                                                if (!StringUtils.isEmpty(data.getBody().message)) {
                                                                    ToastUtils.showToast(data.getBody().message);
                                                                }
                                                            }
                                                        }
                                                    };
                                                    // Sends the new remark keyed by the record's agentId
                                                    // and idx. All screen updates happen in the callback
                                                    // above.
                                                    StockRequests.updateArriveRemark(callback, activity.shipDetail.agentId, activity.shipDetail.idx, remark);
                                                }
                                            })
                                            .show(mActivity);
                                    return false;
                                }
                            })
                    );
                    // Inserts the receipt row right after the remark row. needNotify is false
                    // because loadItems notifies once at its end.
                    addWarehouseReceiptItem(false);
                    addSpacerItem(ToastUtils.dpToPx(8));
                    break;
                case 1://出库信息
                    // With no sign time, this layout shows only a 30dp by 30dp placeholder and a
                    // spacer.
                    if (StringUtils.isEmpty(activity.shipDetail.getSignTime())) {
                        addPlaceholderItem(ToastUtils.dpToPx(30), ToastUtils.dpToPx(30));
                        addSpacerItem(ToastUtils.dpToPx(8));
                        break;
                    }

                    // badType 2 gets its own outbound row set, built from signTime, badDesc and
                    // badRemark.
                    if (activity.shipDetail.badType == 2) {//退件
                        addHeaderItem(ToastUtils.dpToPx(8));
                        addItem(1070, "退件出库", activity.shipDetail.getSignTime(), 0, null);
                        addItem(1071, "退件原因", activity.shipDetail.getBadDesc(), 0, null);
                        if (!StringUtils.isEmpty(activity.shipDetail.getBadRemark())) {
                            addItem(1071, "退件备注", activity.shipDetail.getBadRemark(), 0, null);
                        }
                        if (!StringUtils.isEmpty(activity.shipDetail.signSource)) {
                            addItem(1070, "退件方式", activity.shipDetail.signSource, 0, null);
                        }
                        if (!StringUtils.isEmpty(activity.shipDetail.getSignPhoto())) {
                            // The photo row has empty content. Its Handler opens the sign photo,
                            // and the true flag marks sign-photo launches, while arrival-photo
                            // launches in this class pass false.
                            addItem(1084, "出库底单", "", R.drawable.icon_little_picture, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, true);
                                    return false;
                                }
                            }));
                        }
                        addSpacerItem(ToastUtils.dpToPx(8));
                        // Both the if and the else branch end in break, so this case never falls
                        // through into the notice layout.
                        break;
                    } else {
                        addHeaderItem(ToastUtils.dpToPx(8));
                        if (!StringUtils.isEmpty(activity.shipDetail.getRetrySignTime())) {
                            // Uses the same replay window as the scan row, but against the retry
                            // sign time and with last argument 2.
                            addItem(1199, "重新出库", activity.shipDetail.getRetrySignTime(), 0,
                                    new Handler(new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(@NonNull Message msg) {
                                            if (StringUtils.isEmpty(activity.shipDetail.getRetrySignTime())) {
                                                return false;
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            try {
                                                Date date = format.parse(activity.shipDetail.getRetrySignTime());
                                                long millis = date.getTime();
                                                DHTimeReplayActivity.launch(getActivity(), millis - 15000, millis + 15000, 2);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    })
                            );
                        }

                        if (!StringUtils.isEmpty(activity.shipDetail.getSignTime())) {
                            addItem(1199, "出库时间", activity.shipDetail.getSignTime(), 0,
                                    new Handler(new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(@NonNull Message msg) {
                                            if (StringUtils.isEmpty(activity.shipDetail.getSignTime())) {
                                                return false;
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            try {
                                                Date date = format.parse(activity.shipDetail.getSignTime());
                                                long millis = date.getTime();
                                                DHTimeReplayActivity.launch(getActivity(), millis - 15000, millis + 15000, 2);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }));
                        }
                        if (!StringUtils.isEmpty(activity.shipDetail.signSource)) {
                            addItem(1070, "出库方式", activity.shipDetail.signSource, 0, null);
                        }
                        //出库备注
                        addItem(StringUtils.isEmpty(activity.shipDetail.getSignRemark()) ? 1082 : 1092, "出库备注", activity.shipDetail.getSignRemark(),
                                R.drawable.icon_bianji_02, new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message msg) {
                                        if (activity.shipDetail.isThreeMonthEarlier()) {
                                            ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
                                            return false;
                                        }
                                        OutRemarkDialog.newInstance()
                                                .setRemark(activity.shipDetail.getSignRemark())
                                                .setDialogTitle("出库备注")
                                                .setOnRemarkListener(new OutRemarkDialog.RemarkCallback() {
                                                    @Override
                                                    public void onRemarkConfirmed(String remark) {
                                                        //提交到后台
                                                        ResponseCallback2<UploadRemarkReq, ResponseSimpleBean<String>> callback = new ResponseCallback2<UploadRemarkReq, ResponseSimpleBean<String>>() {
                                                            @Override
                                                            public void onTrueMsg(UploadRemarkReq tag, ResponseSimpleBean<String> data) {
                                                                if (data != null && data.getBody() != null && data.getBody().result) {
                                                                    for (int i = 0; i < items.size(); i++) {
                                                                        ListItem item = items.get(i);
                                                                        if (item.getItemType() == 1082 || item.getItemType() == 1092) {
                                                                            item.content = remark;
                                                                            if (StringUtils.isEmpty(remark)) {
                                                                                item.setItemType(1082);
                                                                            } else {
                                                                                item.setItemType(1092);
                                                                            }
                                                                            if (adapter != null) {
                                                                                adapter.notifyDataSetChanged();
                                                                            }
                                                                            //更新详情页的
                                                                            activity.shipDetail.setSignRemark(remark);
                                                                            //更新列表界面
                                                                            EventBusUtil.postEventWithData("EVENT_STOCK_REMARK_UPDATE", "");
                                                                            break;
                                                                        }
                                                                    }
                                                                } else if (data != null && data.getBody() != null) {
                                                                    if (!StringUtils.isEmpty(data.getBody().message)) {
                                                                        ToastUtils.showToast(data.getBody().message);
                                                                    }
                                                                }
                                                            }
                                                        };
                                                        // Unlike the inbound dialog, the outbound remark is
                                                        // saved through updateSignRemark and written back
                                                        // with setSignRemark.
                                                        StockRequests.updateSignRemark(callback, activity.shipDetail.agentId, activity.shipDetail.idx, remark);
                                                    }
                                                })
                                                .show(mActivity);
                                        return false;
                                    }
                                })
                        );
                        //出库底单 图片
                        if (!StringUtils.isEmpty(activity.shipDetail.getSignPhoto())) {
                            addItem(1084, "出库底单", "", R.drawable.icon_little_picture, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, true);
                                    return false;
                                }
                            }));
                        }
                        // 取件码
                        if (activity.shipDetail.deliverType == 1
                                && !StringUtils.isEmpty(activity.shipDetail.signCodePhone)
                                && !StringUtils.isEmpty(activity.shipDetail.signCodeYdUserId)
                        ) {
                            // Built by hand because its fields differ from addItem rows: title
                            // holds signCodeRelation, content the phone, extra the user id string
                            // rather than a Handler, and value an empty string rather than an icon
                            // id.
                            ListItem item = new ListItem();
                            item.setItemType(1093);
                            item.title = activity.shipDetail.signCodeRelation;
                            item.content = activity.shipDetail.signCodePhone;
                            item.value = "";
                            item.extra = activity.shipDetail.signCodeYdUserId;
                            items.add(item);
                        }
                        addSpacerItem(ToastUtils.dpToPx(8));
                        break;
                    }
                case 2://通知列表
                    // Shows at most three notices followed by an expand row of type 1110, or all
                    // of them when there are three or fewer. An empty or null list gets the
                    // placeholder instead.
                    List<StockNoticeBean> noticeList = activity.shipDetail.noticeList;
                    if (noticeList != null && noticeList.size() > 0) {
                        addHeaderItem(ToastUtils.dpToPx(8));
                        // For example, five notices give a header, up to three notice rows (null
                        // entries are skipped, so there can be fewer) and a 1110 row with no
                        // spacer. onItemClick on the 1110 row later replaces this with the full
                        // list.
                        if (activity.shipDetail.noticeList.size() > 3) {
                            for (int i = 0; i < 3; i++) {
                                StockNoticeBean bean = activity.shipDetail.noticeList.get(i);
                                if (bean != null) {
                                    ListItem item = new ListItem();
                                    // Notices of type 4 get row type 1101. onItemClick handles
                                    // only 1100, so tapping a 1101 row does nothing.
                                    if (bean.noticeType == 4) {
                                        item.setItemType(1101);
                                    } else {
                                        item.setItemType(1100);
                                    }
                                    // onItemClick casts title back to StockNoticeBean and content
                                    // to ShipDetailBean, so these two fields must keep those
                                    // types.
                                    item.title = bean.toClone();
                                    item.content = activity.shipDetail.toClone();
                                    items.add(item);
                                }
                            }
                            addItem(1110, "", "", 0, null);
                        } else {
                            for (int i = 0; i < activity.shipDetail.noticeList.size(); i++) {
                                StockNoticeBean bean = activity.shipDetail.noticeList.get(i);
                                if (bean != null) {
                                    ListItem item = new ListItem();
                                    if (bean.noticeType == 4) {
                                        item.setItemType(1101);
                                    } else {
                                        item.setItemType(1100);
                                    }
                                    item.title = bean.toClone();
                                    item.content = activity.shipDetail.toClone();
                                    items.add(item);
                                }
                            }
                            addSpacerItem(ToastUtils.dpToPx(8));
                        }
                    } else {
                        addPlaceholderItem(ToastUtils.dpToPx(30), ToastUtils.dpToPx(30));
                        addSpacerItem(ToastUtils.dpToPx(8));
                    }
                    break;
                case 3://时间轴
                    // Timeline order: retry sign, retry arrival, sign success, sign-only, return,
                    // problem report, arrival, scan. Each is added only when its data exists, and
                    // all use type 1130 except the report.
                    addHeaderItem(ToastUtils.dpToPx(8));
                    // 出库底单图片只挂在第一条出库记录上
                    boolean xiangyunSign = !StringUtils.isEmpty(activity.shipDetail.getSignPhoto());
                    if (!StringUtils.isEmpty(activity.shipDetail.getRetrySignTime())) {
                        if (xiangyunSign) {
                            addItem(1130, "重新出库", activity.shipDetail.getRetrySignTime(), R.drawable.icon_little_picture, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, true);
                                    return false;
                                }
                            }));
                            // Clearing the flag stops the sign success and return rows below from
                            // also getting the photo.
                            xiangyunSign = false;
                        } else {
                            addItem(1130, "重新出库", activity.shipDetail.getRetrySignTime(), 0, null);
                        }
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.getRetryArriveTime())) {
                        addItem(1130, "重新入库", activity.shipDetail.getRetryArriveTime(), 0, null);
                    }
                    // badType 2 records show a return row further down instead of a sign success
                    // row.
                    if (activity.shipDetail.badType != 2 && !StringUtils.isEmpty(activity.shipDetail.getSignTime())) {
                        if (xiangyunSign) {
                            addItem(1130, "出库成功", activity.shipDetail.getSignTime(), R.drawable.icon_little_picture, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, true);
                                    return false;
                                }
                            }));
                        } else {
                            addItem(1130, "出库成功", activity.shipDetail.getSignTime(), 0, null);
                        }
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.signNotOutTime)) {
                        addItem(1130, "仅签收", activity.shipDetail.signNotOutTime, 0, null);
                    }
                    // For badType 2 the return row is always added, even with an empty sign time.
                    // The photo goes on it only if no earlier row has taken it.
                    if (activity.shipDetail.badType == 2) {
                        if (xiangyunSign && !StringUtils.isEmpty(activity.shipDetail.getSignTime())) {
                            // This row gets the photo icon only when a sign time exists and the
                            // sign photo has not already gone on the retry-outbound row.
                            addItem(1130, "退件出库", activity.shipDetail.getSignTime(), R.drawable.icon_little_picture, new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, true);
                                    return false;
                                }
                            }));
                        } else {
                            addItem(1130, "退件出库", activity.shipDetail.getSignTime(), 0, null);
                        }
                    }
                    // Problem report rows use type 1150. Their value holds badDesc, not an icon
                    // id, so updateArriveSuccessItem skips them through its Integer check.
                    if (!StringUtils.isEmpty(activity.shipDetail.getSubmitTime())) {
                        ListItem item = new ListItem();
                        item.setItemType(1150);
                        item.title = "报问题件";
                        item.content = activity.shipDetail.getSubmitTime();
                        item.value = activity.shipDetail.badDesc;
                        item.extra = activity.shipDetail.badRemark;
                        items.add(item);
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.getArriveTime())) {
                        addItem(1130, "入库成功", activity.shipDetail.getArriveTime(), 0, null);
                        // Added with icon 0 just before, so updateArriveSuccessItem can find it at
                        // once and give it the arrival photo when arrivePhoto or deliveryNote
                        // exists. No notify here, because loadItems notifies at the end.
                        updateArriveSuccessItem(false);
                    }
                    if (!StringUtils.isEmpty(activity.shipDetail.webScanTime)) {
                        addItem(1130, "入库扫描", activity.shipDetail.webScanTime, 0, null);
                    }
                    addSpacerItem(ToastUtils.dpToPx(8));
                    // 第一条和最后一条记录换成首尾样式
                    for (int i = 0; i < items.size(); i++) {
                        ListItem item = items.get(i);
                        // With a single record, size is 3 and both checks hit index 1. The first
                        // branch wins because of the else-if, so that row gets only the
                        // first-record style.
                        if (i == 1) {
                            if (item.getItemType() == 1150) {
                                item.setItemType(1160);
                            } else {
                                item.setItemType(1120);
                            }
                        } else if (i == items.size() - 2) {
                            if (item.getItemType() == 1150) {
                                item.setItemType(1170);
                            } else {
                                item.setItemType(1140);
                            }
                        }
                    }
                    break;
            }

            // A single notify covers the whole rebuild. The helper calls above pass needNotify
            // false for this reason.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies only to the timeline (orderType 3). It finds the first arrival row whose icon is
     * still 0 and, when arrivePhoto is set or deliveryNote has been received, gives it the picture
     * icon and a Handler that opens the arrival photo.
     */
    private void updateArriveSuccessItem(boolean needNotify) {
        if (getContext() instanceof StockOrderInfoActivity) {
            StockOrderInfoActivity activity = (StockOrderInfoActivity) getContext();
            if (orderType != 3) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                // Header, spacer and report rows have Integer titles or non-Integer values, so
                // these checks keep the casts below from throwing.
                if (item.title == null || !(item.title instanceof String)
                        || item.value == null || !(item.value instanceof Integer)) {
                    continue;
                }
                String textStr = (String) item.title;
                int iconId = (int) item.value;
                // Skipping rows whose icon is already set means calls after the first upgrade
                // change nothing, apart from the notify.
                if (!"入库成功".equals(textStr) || iconId != 0) {
                    continue;
                }
                boolean xiangyunArrive = !StringUtils.isEmpty(activity.shipDetail.arrivePhoto);
                if (xiangyunArrive) {
                    item.value = R.drawable.icon_little_picture;
                    item.extra = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, false);
                            return false;
                        }
                    });
                } else if (deliveryNote != null) {
                    item.value = R.drawable.icon_little_picture;
                    item.extra = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, false);
                            return false;
                        }
                    });
                }
                if (needNotify) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Stops at the first arrival row found, whether or not it was changed. If neither
                // photo source exists, the row keeps icon 0 and no Handler.
                break;
            }
        }
    }


    /**
     * Applies only to the inbound layout (orderType 0). It removes any existing receipt row (type
     * 1083) and inserts a fresh one right after the remark row, so it can be called again when
     * deliveryNote arrives without duplicating the row.
     */
    private void addWarehouseReceiptItem(boolean needNotify) {
        if (getContext() instanceof StockOrderInfoActivity) {
            StockOrderInfoActivity activity = (StockOrderInfoActivity) getContext();
            if (orderType != 0) {
                return;
            }
            // Iterates backwards so removing an element does not shift the indexes still to be
            // visited.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getItemType() == 1083) {
                    items.remove(i);
                }
            }
            // Stays -1 if no remark row exists, in which case the insert below goes to position 0.
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemType() == 1081 || items.get(i).getItemType() == 1091) {//入库备注在此之后一个
                    index = i;
                    break;
                }
            }

            ListItem item = new ListItem();
            item.setItemType(1083);
            item.title = "入库底单";
            item.content = "";
            // A stored arrivePhoto takes priority, then freshly received bytes. Only when neither
            // exists does the row show the camera icon.
            if (activity.shipDetail != null && !StringUtils.isEmpty(activity.shipDetail.arrivePhoto)) {
                item.value = R.drawable.icon_little_picture;
                item.extra = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, false);
                        return false;
                    }
                });
                items.add(index + 1, item);
            } else if (deliveryNote != null) {
                item.value = R.drawable.icon_little_picture;
                item.extra = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        PhotoDetailHelper.launchFromShipDetail(getContext(), activity.shipDetail, deliveryNote, false);
                        return false;
                    }
                });
                items.add(index + 1, item);
            } else {
                // The camera branch asks the activity to choose a photo. Once the chosen image
                // comes back as an EVENT_STOCK_ORDER_RUKU_DIDAN_PATH event, onEvent calls this
                // method again and the row switches to the picture icon.
                item.value = R.drawable.icon_camera_01;
                item.extra = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        // Records flagged by isThreeMonthEarlier only show a toast and cannot add
                        // a receipt photo.
                        if (activity.shipDetail.isThreeMonthEarlier()) {
                            ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
                            return false;
                        }
                        activity.showPhotoChoice();
                        return false;
                    }
                });
                items.add(index + 1, item);
            }

            if (needNotify && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Type 1060 stores its pixel height in title and -1 in content, where other rows keep text.
     */
    private void addHeaderItem(int height) {
        ListItem item = new ListItem();
        item.setItemType(1060);
        item.title = height;
        item.content = -1;
        items.add(item);
    }

    /**
     * Type 1061 stores only its pixel height, in title.
     */
    private void addSpacerItem(int height) {
        ListItem item = new ListItem();
        item.setItemType(1061);
        item.title = height;
        items.add(item);
    }

    /**
     * Type 110 stores its pixel width in title and its pixel height in content.
     */
    private void addPlaceholderItem(int width, int height) {
        ListItem item = new ListItem();
        item.setItemType(110);
        item.title = width;
        item.content = height;
        items.add(item);
    }

    /**
     * The parameter named content goes into title and detail goes into content. value holds the
     * icon resource, with 0 meaning none, which updateArriveSuccessItem relies on.
     */
    private void addItem(int viewType, String content, String detail, int iconRes, Handler extra) {
        ListItem item = new ListItem();
        item.setItemType(viewType);
        item.title = content;
        item.content = detail;
        item.value = iconRes;
        item.extra = extra;
        items.add(item);
    }

    private void onItemClick(Object adapter, View view, int position) {
        // The type comes from the adapter but the payload comes from items at the same position,
        // which relies on the adapter showing this same list.
        int viewType = this.adapter.getItem(position).getItemType();
        switch (viewType) {
            case 1100:
                StockNoticeBean bean = (StockNoticeBean) items.get(position).title;
                ShipDetailBean shipDetailBean = (ShipDetailBean) items.get(position).content;
                if (bean == null) {
                    return;
                }
                int type;
                // Maps the notice type to the detail screen mode: 2 becomes 3, 3 becomes 1, and 0,
                // 1 or any other value becomes 0. For example, noticeType 3 opens the detail
                // screen in mode 1.
                switch (bean.noticeType) {
                    case 0:
                    case 1:
                    default:
                        type = 0;
                        break;
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 1;
                        break;
                }
                InformationDetailActivity2.startActivity(mActivity, type, bean.toContentBean(), shipDetailBean.state);
                break;
            case 1110:
                // Expanding applies only to the notice layout. It rebuilds the list with every
                // non-null notice and a closing spacer and no 1110 row, so the expand row cannot
                // be tapped twice. A later loadItems call collapses the list to three again.
                if (orderType != 2 || !(getContext() instanceof StockOrderInfoActivity)) {
                    return;
                }
                StockOrderInfoActivity activity = (StockOrderInfoActivity) getContext();
                items.clear();
                addHeaderItem(ToastUtils.dpToPx(8));
                for (int i = 0; i < activity.shipDetail.noticeList.size(); i++) {
                    StockNoticeBean bean1 = activity.shipDetail.noticeList.get(i);
                    if (bean1 != null) {
                        ListItem item = new ListItem();
                        if (bean1.noticeType == 4) {
                            item.setItemType(1101);
                        } else {
                            item.setItemType(1100);
                        }
                        item.title = bean1.toClone();
                        item.content = activity.shipDetail.toClone();
                        items.add(item);
                    }
                }
                addSpacerItem(ToastUtils.dpToPx(8));
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false; the fragment takes no action of its own when back is pressed.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
