/*
 * Bottom-sheet dialog that lets the user pick one cancellation reason from a string-array resource
 * and returns the chosen entry through OnReasonSelectedListener. Reasons are loaded into the
 * reasons list in onCreate. The adapter built in onViewCreated wraps that same list, so the load
 * must happen before the view is created. Row taps go through selectItem, which keeps at most one
 * item's select flag true and records its index in selectedIndex. OK dismisses and then passes
 * that item to the listener; Cancel only dismisses.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消原因选择弹框
 */
public class CancelReasonDialog extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private TextView cancelButton;
    private TextView okButton;
    //data
    private final List<CompanyBean> reasons = new ArrayList<>();
    //适配器
    private ReasonAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnReasonSelectedListener listener;
    /**
     * Index of the checked reason, or -1 before any selection; selectItem compares against it to
     * find the row to uncheck.
     */
    private int selectedIndex = -1;

    /**
     * 从资源中加载取消原因
     */
    private void loadReasons() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second
        // copy of every reason.
        reasons.clear();
        String[] dataList = getResources().getStringArray(R.array.send_cancel_reason_list);
        for (int i = 0; i < dataList.length; i++) {
            // Each string is wrapped together with its array position, so rows appear in the
            // resource array's order.
            CompanyBean companyBean = new CompanyBean(i, dataList[i], 0);
            reasons.add(companyBean);
        }
    }

    private void findViewById() {
        //初始化
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_ok);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //new,adapter
        layoutManager = new LinearLayoutManager(mContext);
        // The adapter wraps the reasons list itself, so the select flags changed in selectItem are
        // what the rows draw.
        adapter = new ReasonAdapter(reasons);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Preselects the first reason so selectedIndex points into the list before OK can be
        // pressed; with an empty array nothing is selected and selectedIndex stays -1.
        if (reasons.size() > 0) {
            selectItem(0);
        }
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static CancelReasonDialog newInstance() {
        return newInstanceWithArguments(null);
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener((v, position) -> selectItem(position));

        //取消
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        //确定
        okButton.setOnClickListener(v -> onOkClick(v));
    }

    /**
     * The caller's bundle is copied first and the width and gravity keys are written after it, so
     * those two values override any same-named keys the caller passed; the dialog is also made
     * cancelable.
     */
    public static CancelReasonDialog newInstanceWithArguments(Bundle bundle) {
        CancelReasonDialog fragment = new CancelReasonDialog();
        Bundle mArguments = new Bundle();
        if (bundle != null) {
            mArguments.putAll(bundle);
        }
        mArguments.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        mArguments.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        fragment.setArguments(mArguments);
        fragment.setCancelable(true);
        return fragment;
    }

    /**
     * 选中的原因
     */
    private void selectItem(int position) {
        // Tapping the row that is already checked returns here, so a selection cannot be toggled
        // off.
        if (selectedIndex == position) {
            return;
        }
        // Only an in-range old index is unchecked; on the first call selectedIndex is -1 and this
        // is skipped. Example: with row 0 checked, tapping row 2 unchecks row 0, checks row 2 and
        // sets selectedIndex to 2.
        if (selectedIndex != position && selectedIndex >= 0 && selectedIndex < reasons.size()) {
            reasons.get(selectedIndex).select = false;
            // Payload 1 routes the refresh to the payload overload of convert, which only swaps
            // the check image.
            adapter.notifyItemChanged(selectedIndex, 1);
        }
        reasons.get(position).select = true;
        adapter.notifyItemChanged(position, 1);
        selectedIndex = position;
    }

    /**
     * 确定按钮，回调被选中的原因
     */
    private void confirmSelection() {
        // The dialog is dismissed before the callback runs; the item handed over is the one at
        // selectedIndex.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(reasons.get(selectedIndex));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadReasons();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_send_dialog_cancel_reason, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
    }

    @Override
    protected int getThemeByGravity(int aGravity) {
        // Returns the bottom-up style whatever gravity is passed, matching the BOTTOM gravity set
        // in newInstanceWithArguments.
        return R.style.fragment_dialog_bottom_up_style;
    }


    public CancelReasonDialog setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained between newInstance and show.
        return this;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(CompanyBean reason);
    }

    public static class ReasonAdapter extends BaseLoadMoreAdapter<CompanyBean> {
        public ReasonAdapter(List<CompanyBean> data) {
            super(R.layout.smm_common_check_adapter, data);
        }

        /**
         * Full bind draws the reason text and the check image chosen from item.select.
         */
        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item) {
            holder.setText2(R.id.tv, item.name);
            holder.setImageRes(R.id.img, item.select ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        }

        /**
         * Partial refresh used by selectItem's payload: leaves the text as it is and redraws only
         * the checked or unchecked image.
         */
        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item, @NonNull List<Object> payloads) {
            holder.setImageRes(R.id.img, item.select ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        }
    }
}
