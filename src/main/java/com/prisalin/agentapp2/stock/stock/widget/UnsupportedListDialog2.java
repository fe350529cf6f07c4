/*
 * Lists the waybills in a sign result's notOutList, each with its ship id and message.
 * setSignResult must be called before the view is created, because refreshList runs only once,
 * from onViewCreated. A null or empty result leaves the list empty and the title as inflated. The
 * adapter wraps the same items list that refreshList fills, so notifyDataSetChanged is enough to
 * show new rows. The OK button only dismisses.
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
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>签收结果中不支持的运单列表弹窗，无具体信息时提示"未开启物流上传"
 */
public class UnsupportedListDialog2 extends BaseDialogFragment {

    public UnsupportedListDialog2() {
    }

    public static UnsupportedListDialog2 newInstance() {
        return newInstance(null);
    }

    public static UnsupportedListDialog2 newInstance(Bundle extras) {
        UnsupportedListDialog2 dialog = new UnsupportedListDialog2();
        Bundle arguments = new Bundle();
        if (extras != null) {
            arguments.putAll(extras);
        }
        dialog.setArguments(arguments);
        return dialog;
    }

    private TextView tvTitle;
    private RecyclerView recyclerView;
    private TextView tvOk;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private UnsupportedAdapter adapter;

    /**
     * Final and shared with the adapter; it is refilled in place and never replaced.
     */
    private final List<UnsupportedItem> items = new ArrayList<>();

    private SignResultBean signResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unsupported_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findViewById creates the adapter and binds the views that refreshList
        // then uses.
        findViewById();
        setListener();
        refreshList();

    }

    private void refreshList() {
        if (signResult == null) {
            return;
        }
        // When the result reports itself empty, this returns before any view is touched.
        if (signResult.isEmpty()) {
            return;
        }
        // Clearing first keeps rows from being duplicated if the list is rebuilt.
        items.clear();
        for (SignResultBean.ChildBean childBean : signResult.notOutList) {
            items.add(new UnsupportedItem(childBean.shipId, childBean.message));
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Six or more rows cap the list at 150dp so it scrolls; five rows still wrap their
        // content.
        if (items.size() >= 6) {
            layoutParams.height = ToastUtils.dpToPx(150);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);

        // The title is formatted with the row count, e.g. 3 for three unsupported waybills.
        tvTitle.setText(StringUtils.getString(R.string.sign_unsupported_title, items.size()));
        adapter.notifyDataSetChanged();
    }

    private void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvOk = (TextView) findViewById(R.id.tv_ok);

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        adapter = new UnsupportedAdapter(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        tvOk.setOnClickListener(v -> onOkClick(v));
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public UnsupportedListDialog2 setSignResult(SignResultBean signResult) {
        this.signResult = signResult;
        return this;
    }

    private class UnsupportedAdapter extends BaseLoadMoreAdapter<UnsupportedItem> {

        public UnsupportedAdapter(List<UnsupportedItem> data) {
            super(R.layout.adapter_stock_unsupported_list, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, UnsupportedItem item) {
            viewHolder.setText2(R.id.tv_ship_id, item.shipId);
            // An empty message shows the fixed fallback text instead of a blank cell.
            String type = StringUtils.isEmpty(item.message) ? "未开启物流上传" : item.message;
            viewHolder.setText2(R.id.tv_type, type);
        }
    }

    /**
     * Holds one row's ship id and message, copied from a notOutList child.
     */
    static class UnsupportedItem {

        public String shipId;
        public String message;

        public UnsupportedItem() {
        }

        public UnsupportedItem(String shipId, String message) {
            this.shipId = shipId;
            this.message = message;
        }
    }
}
