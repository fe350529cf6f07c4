/*
 * Shows the logistics trace for one shipment: a header card with the carrier icon, the number and
 * a copy button, above a list of trace steps. init sets the layout and reads the shipment number
 * and carrier from the extras. initData wires the views and calls setupView, which starts the
 * refresh spinner and runs queryTrace. The callbacks in queryTrace fill items with rows typed 1000
 * for the first step, 1010 for middle steps and 1020 for the last. If no rows were added, a single
 * 1030 row sized to the list height is used instead. Pulling to refresh runs the query again.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.BaseItemAdapter;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.WuliuAdapter;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.WuliuguijiBean;
import com.prisalin.agentapp2.stock.bean.req.QueryWuliuGuijiReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WuliuGuijiActivity extends BaseActivity {
    private CardView cardView;
    private ImageView companyIcon; //物流公司图标
    private TextView shipNoTv; //快递单号
    private ImageView copyBtn; //复制单号按钮

    private YdSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private WuliuAdapter adapter;

    /**
     * The same list object is handed to WuliuAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private String shipNo;
    private String express;
    /**
     * Read only in onTrueMsg, so a late successful reply does not touch views after onDestroy.
     */
    private boolean destroyed = false;

    private void addEmptyItem() {
        // The placeholder row is added only when the list has no rows. Its data is the list height
        // minus 10, so a 1200 px list gives 1190.
        if (items.size() <= 0) {
            ListItem listItem = new ListItem();
            listItem.setItemType(1030);
            listItem.data = recyclerView.getHeight() - 10;
            items.add(listItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        shipNo = intent.getStringExtra("param_ship_no");
        express = intent.getStringExtra("param_express");
    }

    private void queryTrace() {
        // The query is keyed by shipNo, which readIntent must have set before this runs.
        StockRequests.queryLogisticsTrack(new ResponseCallback2<QueryWuliuGuijiReq, ResponseSimpleBean<ArrayList<WuliuguijiBean>>>() {

            @Override
            public void onErrorMsg(QueryWuliuGuijiReq queryWuliuConfirmReq) {
                super.onErrorMsg(queryWuliuConfirmReq);
                // On a request error the old rows stay in place; the placeholder appears only if
                // there were none.
                addEmptyItem();
                swipeRefresh.stopRefreshing();
            }

            @Override
            public void onFalseMsg(QueryWuliuGuijiReq queryWuliuConfirmReq, ResponseSimpleBean<ArrayList<WuliuguijiBean>> responseSimpleBean) {
                super.onFalseMsg(queryWuliuConfirmReq, responseSimpleBean);
                // On a false reply the server message is shown as a toast before the same fallback
                // as the error case.
                ToastUtils.show(responseSimpleBean.getMsg());
                addEmptyItem();
                swipeRefresh.stopRefreshing();
            }

            @Override
            public void onTrueMsg(QueryWuliuGuijiReq queryWuliuConfirmReq, ResponseSimpleBean<ArrayList<WuliuguijiBean>> responseSimpleBean) {
                if (destroyed) {
                    return;
                }
                // Clearing first stops a pull-to-refresh from appending duplicate rows.
                items.clear(); // 先清空
                ResponseSimpleBean.Response resp = responseSimpleBean.getBody();
                if (resp != null && resp.data != null && ((ArrayList) resp.data).size() > 0) {
                    ListItem listItem = null;
                    for (int i = 0; i < ((ArrayList) resp.data).size(); i++) {
                        WuliuguijiBean guijiBean = (WuliuguijiBean) ((ArrayList) resp.data).get(i);
                        if (guijiBean != null) {
                            guijiBean.initSpannableString();
                            listItem = new ListItem();
                            // The row type depends on position: three steps give 1000, 1010, 1020;
                            // two give 1000, 1020; one gives 1000 only, because i == 0 is tested
                            // first. Null entries are skipped but still use up a position.
                            if (i == 0) {
                                listItem.setItemType(1000);
                            } else if (i == ((ArrayList) resp.data).size() - 1) {
                                listItem.setItemType(1020);
                            } else {
                                listItem.setItemType(1010);
                            }
                            listItem.data = guijiBean;
                            items.add(listItem);
                        }
                    }
                    // Notified only when rows were built; when the reply is empty, addEmptyItem
                    // adds the placeholder and notifies instead.
                    adapter.notifyDataSetChanged();
                }
                addEmptyItem();
                swipeRefresh.stopRefreshing();
            }
        }, shipNo);

    }

    private void setupView() {
        // The spinner starts before the first query, and every callback path stops it, except a
        // success that arrives after destroy.
        swipeRefresh.startRefreshing();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryTrace();
            }
        });
        // The icon is looked up in the company_icon array by the carrier string from the intent.
        int iconRes = ResourceUtils.getCompanyIconIndex(express, R.array.company_icon);
        companyIcon.setImageResource(iconRes);

        shipNoTv.setText(shipNo);

        items.clear();
        queryTrace();
    }

    private void onItemClick(BaseItemAdapter adapter, View view, int index) {
        // Clicks are passed to the tapped item's own onClick.
        this.adapter.getItem(index).onClick();
    }

    public static void startActivity(Context context, String shipNo, String express) {
        Intent intent = new Intent();
        intent.setClass(context, WuliuGuijiActivity.class);
        intent.putExtra("param_ship_no", shipNo);
        intent.putExtra("param_express", express);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 重写BaseActivity
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftBack("物流轨迹");
    }

    @Override
    protected void initData() {
        super.initData();

        cardView = (CardView) findViewById(R.id.awlgj_cv);
        companyIcon = (ImageView) findViewById(R.id.awlgj_icon_iv);
        shipNoTv = (TextView) findViewById(R.id.awlgj_ship_no_tv);
        copyBtn = (ImageView) findViewById(R.id.awlgj_copy_iv);
        ViewObservables.viewClicks(copyBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Copies the number as displayed in the header.
                        ClipboardUtils.copyText(activity, shipNoTv.getText().toString());
                    }
                });

        swipeRefresh = (YdSwipeRefreshLayout) findViewById(R.id.awlgj_ysrl);
        recyclerView = (RecyclerView) findViewById(R.id.awlgj_list_rv);
        adapter = new WuliuAdapter(this, items);
        // The adapter's own empty view is turned off because the 1030 placeholder row fills that
        // role.
        adapter.setEmptyViewEnabled(false);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter.setOnItemClickListener((adapter, view, index) -> onItemClick(adapter, view, index));
        setupView();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_wuliu_guiji);
        // Reads shipNo and express, which setupView and queryTrace use later.
        readIntent();
    }

    @Override
    protected void onDestroy() {
        // Set before super so callbacks that arrive during teardown already see it.
        destroyed = true;
        super.onDestroy();
    }
}
