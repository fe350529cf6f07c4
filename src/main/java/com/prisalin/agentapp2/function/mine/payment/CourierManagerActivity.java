/*
 * Lists the agent's couriers and controls a delivery pay-fee switch, both gated by the merchant
 * status on the cached user. loadCourierList runs on create and on pull-to-refresh. It either
 * shows the empty state and checks the merchant, or sets the switch and requests page 1. The
 * presenter's callbacks showFirstPage, showMoreData and onLoadFailed drive the adapter and
 * pageIndex. onSwitchUpdated and onMerchantStatus write their results into UserManager storage and
 * clear the cached user. The screen registers with CourierEventBus so that status changes made on
 * CourierInfoActivity reach updateCourierStatus, which patches the matching row in place.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.CourierEventBus;
import com.prisalin.agentapp2.MerchantStatusCallback;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.mine.activity.CreateWechatPayActivity;
import com.prisalin.agentapp2.function.mine.activity.FundAccountActivity;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class CourierManagerActivity extends BaseActivity implements CourierListView, MerchantStatusCallback {
    private CourierListPresenter<CourierListView> presenter;
    private YdSwipeRefreshLayout swipeRefresh;
    private LinearLayout switchLayout;
    private TextView switchTipText;
    private TextView qrButton;
    private ImageView deliverySwitch;
    private RecyclerView recyclerView;
    private CourierStatusAdapter courierAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout courierListLayout;
    private LinearLayout emptyLayout;
    private TextView scanQrText;
    /**
     * The last page number the presenter reported; load-more and reload both ask for pageIndex +
     * 1.
     */
    private int pageIndex;
    /**
     * Passed to the adapter in initData. updateCourierStatus and showFirstPage read and patch this
     * list directly instead of going through the adapter.
     */
    private List<CourierBean> courierList = new ArrayList<>();

    private void loadCourierList() {
        boolean isMerchantOpen = "FINISHED".equals(UserManager.getUser().merchantStatus);
        // Without a "FINISHED" merchant status no list is requested, and the switch and empty
        // state are shown right away.
        if (!isMerchantOpen) {
            updateSwitchState(false);
            showEmptyState(true);
            // If either merchant id is missing, there is nothing to check, so the dialog shows
            // "NONE". The spinner is stopped here because no presenter call will stop it.
            if (StringUtils.isAnyEmpty(UserManager.getUser().merchantId, UserManager.getUser().subMerchantId)) {
                showMerchantStatusDialog("NONE");
                hideLoading();
            }
            else {
                // Passing false makes onMerchantStatus reload the list, rather than apply the
                // switch, once the status comes back "FINISHED".
                presenter.checkMerchantStatus(false);
            }
            return;
        }
        // A payFeeSwitch of 0 is shown as opened; onSwitchUpdated uses the same mapping.
        updateSwitchState(UserManager.getUser().payFeeSwitch == 0);
        presenter.loadKdyList(1);
    }

    private void applyDeliverySwitch() {
        if (StringUtils.isAnyEmpty(UserManager.getUser().merchantId, UserManager.getUser().subMerchantId)) {
            showMerchantStatusDialog("NONE");
            return;
        }
        if ("FINISHED".equals(UserManager.getUser().merchantStatus)) {
            int currentUserId = UserManager.getUser().payFeeSwitch;
            // Toggles between 0 and 1: 0 gives 1 and 1 gives 0. This relies on the stored value
            // being 0 or 1, since 2 would give -1.
            int newStatus = 1 - currentUserId;
            presenter.setPayFeeSwitch(newStatus);
        }
        else {
            // Passing true makes onMerchantStatus call this method again if the fresh status is
            // "FINISHED", and show the status dialog if it is not.
            presenter.checkMerchantStatus(true);
        }
    }

    private void updateSwitchState(boolean isOpened) {
        deliverySwitch.setImageResource(isOpened ? R.drawable.common_bluetoothturnon : R.drawable.common_bluetoothturnoff);
        scanQrText.setVisibility(isOpened ? View.VISIBLE : View.GONE);
        // When closed, the QR button becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        qrButton.setVisibility(isOpened ? View.VISIBLE : View.INVISIBLE);
    }

    private void showEmptyState(boolean empty) {
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        courierListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses only the cached status, with no request. The QR page opens only at "FINISHED";
     * otherwise the dialog explains why.
     */
    private void checkMerchantStatus() {
        String merchantStatus = UserManager.getUser().merchantStatus;
        if (!"FINISHED".equals(merchantStatus)) {
            if (StringUtils.isAnyEmpty(UserManager.getUser().merchantId, UserManager.getUser().subMerchantId)) {
                showMerchantStatusDialog("NONE");
            }
            else {
                showMerchantStatusDialog(merchantStatus);
            }
        }
        else {
            openCourierQr();
        }
    }

    /**
     * "IN_PROGRESS" and "FAILED" get their own messages, and anything else, including "NONE", gets
     * the "none" message. "Open now" is offered only to parent accounts, and never while the
     * status is in progress.
     */
    private void showMerchantStatusDialog(String status) {
        String acctype = UserManager.getUser().accType;
        boolean hasPayPrivilege = "acctype_parent".equals(acctype);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.tip);
        int msgRes = R.string.merchant_status_msg_none;
        if ("IN_PROGRESS".equals(status)) {
            msgRes = R.string.merchant_status_msg_in_progress;
        }
        else if ("FAILED".equals(status)) {
            msgRes = R.string.merchant_status_msg_failed;
        }
        dialog.setMessage(msgRes);
        dialog.setNegativeButton(R.string.text_btn_close, v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!"IN_PROGRESS".equals(status) && hasPayPrivilege) {
            dialog.setPositiveButton(R.string.open_now, dialogView -> onOpenNowClicked(dialog, dialogView));
        }
        dialog.show();
    }

    @SensorsDataInstrumented
    private void onOpenNowClicked(MaterialDialog dialog, View view) {
        dialog.dismiss();
        openWechatPay();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openWechatPay() {
        String acctype = UserManager.getUser().accType;
        if (!"acctype_parent".equals(acctype)) {
            ToastUtils.showToast("子账号无此权限");
            return;
        }
        Intent intent;
        String status = UserManager.getUser().merchantStatus;
        // With no merchant status at all, the flow starts at the fund account page; with any
        // status it goes to the WeChat Pay setup page.
        if (StringUtils.isEmpty(status)) {
            intent = new Intent(activity, FundAccountActivity.class);
        }
        else {
            intent = new Intent(activity, CreateWechatPayActivity.class);
        }
        startActivity(intent);
    }

    private void openCourierInfo(CourierBean bean) {
        Intent intent = new Intent(this, CourierInfoActivity.class);
        intent.putExtra("extra_courier_bean", bean);
        startActivity(intent);
    }

    private void openCourierQr() {
        Intent intent = new Intent(this, CourierQrActivity.class);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.courier_manager));
    }

    @Override
    protected void initData() {
        super.initData();
        swipeRefresh = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        deliverySwitch = (ImageView) findViewById(R.id.switch_delivery);
        courierListLayout = (LinearLayout) findViewById(R.id.lin_courier_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        scanQrText = (TextView) findViewById(R.id.txt_scan_qr);
        emptyLayout = (LinearLayout) findViewById(R.id.lin_empty_view);
        qrButton = (TextView) findViewById(R.id.tv_courier_qr);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courierAdapter = new CourierStatusAdapter(courierList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(courierAdapter);
        int spacing = ToastUtils.dpToPx(1);
        // Adds a 1dp gap below every row except the last. With 5 rows, positions 0 to 3 get the
        // gap and position 4 gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : spacing);
            }
        });
        switchLayout = (LinearLayout) findViewById(R.id.lin_switch);
        switchTipText = (TextView) findViewById(R.id.tv_switch_tip);
        // Only "acctype_parent" accounts see the switch row and its tip.
        String acctype = UserManager.getUser().accType;
        boolean hasPayPrivilege = "acctype_parent".equals(acctype);
        switchLayout.setVisibility(hasPayPrivilege ? View.VISIBLE : View.GONE);
        switchTipText.setVisibility(hasPayPrivilege ? View.VISIBLE : View.GONE);
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_manager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = new CourierListPresenterImpl().attachView(this);
        loadCourierList();
        // Registered after the first load and unregistered in onDestroy, so status broadcasts
        // reach this screen only while it exists.
        CourierEventBus.register(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        CourierEventBus.unregister(this);
        super.onDestroy();
    }

    private void bindListeners() {
        swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh());
        deliverySwitch.setOnClickListener(v -> onDeliverySwitchClicked(v));
        scanQrText.setOnClickListener(v -> onScanQrClicked(v));
        qrButton.setOnClickListener(v -> onQrButtonClicked(v));
        courierAdapter.setOnRecyclerViewItemClickListener((view, position) -> onCourierItemClicked(view, position));
        // Load-more and reload both ask for pageIndex + 1. pageIndex moves only when the presenter
        // reports a page, so a failed page is retried with the same number.
        courierAdapter.setOnLoadMoreListener(() -> loadNextPage());
        courierAdapter.setOnReloadListener(() -> retryNextPage());
    }

    private void onSwipeRefresh() {
        loadCourierList();
    }

    @SensorsDataInstrumented
    private void onDeliverySwitchClicked(View view) {
        applyDeliverySwitch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onScanQrClicked(View view) {
        checkMerchantStatus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onQrButtonClicked(View view) {
        checkMerchantStatus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCourierItemClicked(View view, int position) {
        openCourierInfo(courierAdapter.getItem(position));
    }

    private void loadNextPage() {
        presenter.loadKdyList(pageIndex + 1);
    }

    private void retryNextPage() {
        presenter.loadKdyList(pageIndex + 1);
    }

    @Override
    public void hideLoading() {
        swipeRefresh.stopRefreshing();
    }

    /**
     * Caches the new switch value, so later reads such as the toggle in applyDeliverySwitch start
     * from it.
     */
    @Override
    public void onSwitchUpdated(int value) {
        updateSwitchState(value == 0);
        // 更新缓存
        UserManager.getStorage().putInt("public_pay_fee_switch", value);
        UserManager.clearCachedUser();
    }

    /**
     * The status is written before branching. A true flag comes from a switch tap: "FINISHED"
     * retries the switch and any other status shows the dialog. A false flag comes from a list
     * load: only "FINISHED" reloads, and otherwise the empty state already set stays.
     */
    @Override
    public void onMerchantStatus(String status, boolean shouldApplySwitch) {
        // 更新缓存
        UserManager.getStorage().putString("public_merchant_status", status);
        UserManager.clearCachedUser();
        if (shouldApplySwitch) {
            if ("FINISHED".equals(status)) {
                applyDeliverySwitch();
            }
            else {
                showMerchantStatusDialog(status);
            }
        }
        else if ("FINISHED".equals(status)) {
            loadCourierList();
        }
    }

    /**
     * Searches linearly for the first row with this courierId and ignores ids it can't find. The
     * adapter position adds the header count, so index 2 with one header refreshes position 3.
     */
    @Override
    public void updateCourierStatus(String courierId, int status) {
        int index = -1;
        int size = courierList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(courierId, courierList.get(i).courierId)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            courierList.get(index).status = status;
            courierAdapter.notifyItemChanged(index + courierAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * Scrolls to the top after replacing the data. Load-more is enabled only when the shared list
     * is non-empty, and an empty list switches to the empty layout.
     */
    @Override
    public void showFirstPage(List<CourierBean> courierList, int pageIndex) {
        this.pageIndex = pageIndex;
        courierAdapter.replaceData(courierList);
        layoutManager.scrollToPosition(0);
        courierAdapter.setLoadMoreStateWithCount(this.courierList.size(), this.courierList.size() > 0);
        showEmptyState(this.courierList.isEmpty());
    }

    @Override
    public void showMoreData(List<CourierBean> courierList, int pageIndex) {
        this.pageIndex = pageIndex;
        // A null or empty page ends paging with a "no more" footer, while pageIndex still advances
        // to the reported page.
        if (null == courierList || courierList.isEmpty()) {
            courierAdapter.showNoMore(recyclerView);
        }
        else {
            courierAdapter.addLoadMoreData(true, courierList);
        }
    }

    @Override
    public void onLoadFailed() {
        // Shows a reload footer; tapping it triggers retryNextPage.
        courierAdapter.showReloadView(recyclerView);
    }

}
