/*
 * Fragment that fulfils the filter-view contract while doing no work of its own: its lifecycle
 * hooks and onFilterChanged are empty, and setContentView and getStockFilterBean both return null.
 * Only newInstance has behaviour.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.stock.stock.IFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.base.BaseFragment;

/**
 * 运营 - 催收件
 */
public class StockNeedUrgeFragment extends BaseFragment implements IFilterView<StockFilterBean> {
    public StockFilterBean stockFilterBean = new StockFilterBean();

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Replaces a null bundle with an empty one, so the fragment always has arguments set.
     */
    public static StockNeedUrgeFragment newInstance(Bundle bundle) {
        StockNeedUrgeFragment fragment = new StockNeedUrgeFragment();
        Bundle args = bundle;
        if (bundle == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setContentView() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    public StockFilterBean getStockFilterBean() {
        return null;
    }

    @Override
    public void onFilterChanged(StockFilterBean data) {

    }
}
