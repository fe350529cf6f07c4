/*
 * A dialog that shows a count title and a list of shipment ids, each with a type label, and closes
 * with its single button. The caller passes rows with setItems before the view exists.
 * onViewCreated binds the views, builds the adapter over that list and wires the button, then
 * updateContent sets the title and sizes the list.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class UnsupportedListDialog extends BaseDialogFragment {

    private TextView okView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private UnsupportedAdapter adapter;

    /**
     * setItems replaces this reference; the adapter keeps whichever list is here when findViewById
     * runs, so setItems calls after that do not reach it.
     */
    private List<UnsupportedItem> items = new ArrayList<>();

    private void updateContent() {
        // The title is formatted with the row count.
        titleView.setText(StringUtils.getString(R.string.sign_unsupported_title, items.size()));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Six or more rows get a fixed 150dp list; fewer rows wrap to their content.
        if (items.size() >= 6) {
            layoutParams.height = ToastUtils.dp2px(150);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        adapter.notifyDataSetChanged();
    }

    private void findViewById() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.okView = (TextView) findViewById(R.id.tv_ok);

        this.layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        this.adapter = new UnsupportedAdapter(items);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 获取页面的实例对象
     */
    public static UnsupportedListDialog newInstance() {
        return newInstance(null);
    }

    /**
     * 获取页面的实例对象
     */
    public static UnsupportedListDialog newInstance(Bundle bundle) {
        UnsupportedListDialog fragment = new UnsupportedListDialog();
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // Closes the dialog and reports the click to Sensors tracking; no callback is notified.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setListener() {
        okView.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unsupported_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        updateContent();
    }

    public UnsupportedListDialog setItems(List<UnsupportedItem> items) {
        this.items = items;
        return this;
    }

    private class UnsupportedAdapter extends BaseLoadMoreAdapter<UnsupportedItem> {
        public UnsupportedAdapter(List<UnsupportedItem> data) {
            super(R.layout.adapter_stock_unsupported_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnsupportedItem item) {
            helper.setText2(R.id.tv_ship_id, item.shipId);
            // An empty type is shown as the default label instead.
            helper.setText2(R.id.tv_type, StringUtils.isEmpty(item.type) ? "未开启物流上传" : item.type);
        }
    }

    /**
     * Row data from the caller: a shipment id and a type label shown as given.
     */
    public static class UnsupportedItem {

        public String shipId;
        public String type;
    }
}
