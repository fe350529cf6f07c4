/*
 * A dialog fragment that lists the waybill ids a sign operation could not handle, tagging each
 * with one of two reasons. Callers create it with newBuilder or newInstance, pass in a
 * SignResultBean with setSignResultBean, and can call build to refresh a dialog that is already
 * resumed. Once the view exists, onViewCreated binds the views, makes the OK button dismiss the
 * dialog, and turns the result's two id lists into UnSupportedBean rows for the inner adapter. The
 * title shows the total number of rows.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 不支持的运单列表明细
 */

public class StockUnsupportedListDialog extends BaseDialogFragment {
    private StockUnsupportedListAdapter adapter;
    /**
     * Backing list shared with the adapter; initView refills it in place, so the adapter keeps the
     * same reference.
     */
    private final List<UnSupportedBean> list = new ArrayList<>();

    private RecyclerViewNoBugLinearLayoutManager manager;
    private RecyclerView recycler_view;

    private TextView tv_ok;
    private TextView tv_title;
    private SignResultBean resultBean;

    /**
     * Must run before setListener and initView, because both use the views and adapter created
     * here.
     */
    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        adapter = new StockUnsupportedListAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
    }

    private void initView() {
        // Without a result bean, the title and list stay as they were inflated.
        if (resultBean == null) {
            return;
        }
        list.clear();
        // Rows from notUpLogisticList come first, then rows from notAfter72HourList, each in its
        // source order.
        for (String shipId : resultBean.notUpLogisticList) {
            list.add(new UnSupportedBean(UnsupportedType.type_notUpLogisticList,shipId));
        }
        for (String shipId : resultBean.notAfter72HourList) {
            list.add(new UnSupportedBean(UnsupportedType.type_notAfter72HourList, shipId));
        }
        tv_title.setText(StringUtils.getString(R.string.sign_unsupported_title,list.size()));
        adapter.notifyDataSetChanged();
    }

    public static StockUnsupportedListDialog newBuilder() {
        // Passing null gives the fragment an empty argument bundle.
        return newInstance(null);
    }

    public static StockUnsupportedListDialog newInstance(Bundle bundle) {
        StockUnsupportedListDialog fragment = new StockUnsupportedListDialog();
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener() {
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state.
        tv_ok.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public StockUnsupportedListDialog build() {
        // Before the dialog is resumed the views may not exist yet, so the refresh is left to
        // onViewCreated.
        if (isResumed()) {
            initView();
        }
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unsupported_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        initView();
    }

    public StockUnsupportedListDialog setSignResultBean(SignResultBean resultBean) {
        this.resultBean = resultBean;
        return this;
    }

    private class StockUnsupportedListAdapter extends BaseRecyclerViewAdapter<UnSupportedBean> {

        public StockUnsupportedListAdapter(List<UnSupportedBean> data) {
            super(R.layout.adapter_stock_unsupported_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnSupportedBean item) {
            helper.setText(R.id.tv_ship_id, item.desc);
            // Any type other than type_notAfter72HourList gets the second label resource.
            helper.setText(R.id.tv_type, item.type == UnsupportedType.type_notAfter72HourList ? R.string.stock_unsupported_type_72 : R.string.stock_unsupported_sign_type_uplog);
        }
    }

    static class UnSupportedBean {
        @UnsupportedType
        public int type;
        public String desc;

        public UnSupportedBean() {
        }

        public UnSupportedBean(@UnsupportedType int type, String desc) {
            this.type = type;
            this.desc = desc;

        }
    }

    /**
     * The IntDef lets lint check that only these two values are passed where UnsupportedType is
     * required.
     */
    @IntDef({UnsupportedType.type_notAfter72HourList,UnsupportedType.type_notUpLogisticList})
    @interface UnsupportedType {
        int type_notUpLogisticList = 0;
        int type_notAfter72HourList = 1;
    }
}
