/*
 * A dialog fragment that lists failed notices under a title. Each row shows a ship id and a
 * failure message, and a confirm button closes the dialog. Callers build it with newInstance and
 * pass data through setData. onViewCreated then creates the views, wires the listener and copies
 * the data into the list backing the adapter. setData must come before the view is created,
 * because bindData runs only from onViewCreated.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.stock.bean.NoticeFailedBean;
import com.prisalin.agentapp2.stock.bean.NoticeFailedListBean;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import retrofit2.Call;

public class NoticeFailedDialog extends BaseDialogFragment {
    private NoticeAdapter adapter;
    private TextView confirmView;
    /**
     * findViewById hands this same list object to the adapter. bindData clears and refills it,
     * then notifies the adapter of the change.
     */
    private final List<NoticeFailedBean> items = new ArrayList();
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private NoticeFailedListBean noticeList;
    private RecyclerView recyclerView;
    private TextView titleView;

    private class NoticeAdapter extends BaseLoadMoreAdapter<NoticeFailedBean> {
        public NoticeAdapter(List<NoticeFailedBean> data) {
            super(R.layout.adapter_stock_notice_failed, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeFailedBean item) {
            helper.setText2(R.id.tv_ship_id, item.getShipId());
            helper.setText2(R.id.tv_type, item.getFailMessage());
        }
    }

    private void bindData() {
        // With no data set, the title and the list keep whatever the layout defines.
        if (this.noticeList == null) {
            return;
        }
        this.titleView.setText(this.noticeList.getTitle());
        this.items.clear();
        // The bean's list must not be null, because ArrayList.addAll throws NullPointerException
        // on null.
        this.items.addAll(this.noticeList.getList());
        this.adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved its
        // state, where plain dismiss would throw. The click is tracked after the dismiss.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setListener() {
        this.confirmView.setOnClickListener(view -> onConfirmClick(view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_stock_notice_failed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: findViewById creates the views and adapter that setListener and
        // bindData then dereference.
        findViewById();
        setListener();
        bindData();
    }

    public static NoticeFailedDialog newInstance() {
        return newInstance(null);
    }

    /**
     * Copies the caller's bundle into a fresh one, so the arguments are never null. A null bundle
     * yields empty arguments.
     */
    public static NoticeFailedDialog newInstance(Bundle bundle) {
        NoticeFailedDialog dialog = new NoticeFailedDialog();
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        dialog.setArguments(args);
        return dialog;
    }

    public NoticeFailedDialog setData(NoticeFailedListBean noticeList) {
        this.noticeList = noticeList;
        return this;
    }

    private void findViewById() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.confirmView = (TextView) findViewById(R.id.tv_ok);
        this.layoutManager = new RecyclerViewNoBugLinearLayoutManager(this.mContext);
        this.adapter = new NoticeAdapter(this.items);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }
}
