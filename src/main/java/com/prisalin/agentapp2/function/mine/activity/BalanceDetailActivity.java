/*
 * Lists the user's balance entries page by page in a LoadMoreListView. onCreate attaches the
 * adapter and requests the first page; later pages are requested through onLoadMore while hasMore
 * is true. The callback appends rows, advances pageNo and clears hasMore when a page comes back
 * short. The adapter shows each row's type, time and signed amount: green for "收入" and red
 * otherwise.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp2.function.mine.net.BalanceDetailRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.List;

/**
 * 余额明细
 */
public class BalanceDetailActivity extends BaseActivity implements LoadMoreListView.OnRefreshListener {

    private LoadMoreListView listView;

    /**
     * Created in onCreate, after listView has been found in initData.
     */
    private BalanceDetailActivity.BalanceDetailAdapter adapter;

    /**
     * Pages start at 1 with 10 rows each. pageNo always points at the next page to request.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Starts true so the first onLoadMore can request a page.
     */
    private boolean hasMore = true;

    private void loadPage() {
        // Sends the current pageNo. pageNo only advances in the callback, so after a failed reply
        // the next request asks for the same page again.
        MineNetManager.fetchBalanceDetailRequest(listCallback, pageNo, pageSize);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("余额明细");
    }

    @Override
    protected void initData() {
        super.initData();
        listView = findViewById(R.id.lv_balance_detail);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadPage();
        } else {
            // With nothing left to fetch, only the footer is reset and no request is sent.
            listView.resetFooter();
        }
    }

    ResponseCallback2 listCallback = new ResponseCallback2<BalanceDetailReq, BalanceDetailRes>(this) {
        @Override
        public void onTrueMsg(BalanceDetailReq bean, BalanceDetailRes res) {
            // Empty rows mark the end of the list: hasMore is cleared and the footer is reset.
            if (res.getBody().isResult() && StringUtils.isNotEmpty(res.getBody().getData())) {
                //成功
                List<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> rowsBeanList = res.getBody().getData().getRows();
                // With pageSize 10, a page of 10 rows keeps hasMore true. A page of 7 rows, or no
                // rows at all, sets it to false.
                hasMore = StringUtils.isNotEmpty(rowsBeanList) && rowsBeanList.size() == pageSize;
                if (StringUtils.isNotEmpty(rowsBeanList)) {
                    adapter.addData(rowsBeanList);
                    // Advances only when rows arrived, so an empty page leaves pageNo unchanged.
                    pageNo++;
                }
                listView.resetFooter();
            } else {
                // On failure, pageNo and hasMore keep their values and only the message is shown.
                ToastUtils.show(StringUtils.isEmpty(res.getBody().getMessage()) ? "请求失败!" : res.getBody().getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // listView is only assigned in initData, which must have run during super.onCreate before
        // it is used here.
        adapter = new BalanceDetailActivity.BalanceDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        loadPage();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Binds each balance row to item_balance_detail, reading the title, time and amount views from
     * the row view.
     */
    public class BalanceDetailAdapter extends BaseListAdapter<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> {


        public BalanceDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_balance_detail;
        }

        @Override
        protected View getView(int postion, View view, ViewGroup parent, ViewHolder holder) {
            BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean rowsBean = getItem(postion);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvMoney = view.findViewById(R.id.tv_money);
            // Missing fields show as empty text instead of null.
            tvTitle.setText(StringUtils.isNotEmpty(rowsBean.getIncomeType()) ? rowsBean.getIncomeType() : "");
            tvTime.setText(StringUtils.isNotEmpty(rowsBean.getPaymentTime()) ? rowsBean.getPaymentTime() : "");
            // Only the exact type "收入" counts as income. For example, amount "12.50" shows
            // "+12.50" in green for income and "-12.50" in red for any other type. An empty amount
            // shows blank text but still sets the colour.
            if (StringUtils.isNotEmpty(rowsBean.getIncomeType()) && "收入".equals(rowsBean.getIncomeType())) {
                tvMoney.setText(StringUtils.isNotEmpty(rowsBean.getTotalAmount()) ? "+" + rowsBean.getTotalAmount() : "");
                tvMoney.setTextColor(ContextCompat.getColor(BalanceDetailActivity.this, R.color.text_green_status));
            } else {
                tvMoney.setText(StringUtils.isNotEmpty(rowsBean.getTotalAmount()) ? "-" + rowsBean.getTotalAmount() : "");
                tvMoney.setTextColor(ContextCompat.getColor(BalanceDetailActivity.this, R.color.red));
            }
            return view;
        }
    }

}
