/*
 * Shows withholding records in a vertical list inside a swipe-refresh layout. setContentView
 * inflates the shared withholding layout. initView then looks up the views and attaches an adapter
 * bound to this fragment's own list, so rows change by changing that list and notifying the
 * adapter.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WithholdSuccessFragment extends BaseFragment {

    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;

    private LinearLayoutManager manager;
    private AccountWithholdAllAdapter adapter;
    /**
     * Final and handed to the adapter once, so it has to be changed in place rather than replaced.
     */
    private final List<AccountWithholdBean> list = new ArrayList<>();

    public static WithholdSuccessFragment newInstance(Bundle args) {
        WithholdSuccessFragment fragment = new WithholdSuccessFragment();
        // A null argument becomes an empty Bundle, so the fragment always has a non-null arguments
        // Bundle.
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }


    @Override
    protected void init() {

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_account_withhold_all);
    }

    private void setListener() {

    }

    private void findViewById() {

        // This runs from initView after the layout is inflated, so these lookups find the views in
        // fragment_account_withhold_all.
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        manager = new LinearLayoutManager(mContext);
        adapter = new AccountWithholdAllAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);

        // getDimensionPixelSize rounds the resource to whole pixels, and a non-zero size never
        // rounds to 0, so the divider stays visible.
        int px = getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
        recycler_view.addItemDecoration(new SimpleItemDecoration(1, 0, px));

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }
}
