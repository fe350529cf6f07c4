/*
 * Searches pickup orders by a query typed in the top bar, lists them page by page, and offers
 * actions on each row. search() classifies the query: a mobile number or four digits goes as the
 * phone filter, 13 or 18 characters go into one of two separate order-number fields, and anything
 * else sends nothing. Results land in mGetListTask, which replaces mList on page 1 and appends to
 * it on later pages, while hasMore decides whether onLoadMore requests another page. The query
 * button, the selection toggle and pull-to-refresh each reset pageNum to 1 before searching. Row
 * buttons open the detail or reprint screens, call the sender, or accept or refuse the order.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.adapter.SearchAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectSearchActivity extends BaseActivity implements LoadMoreListView.OnRefreshListener {

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 列表
     */
    private LoadMoreListView lv_search_collect;

    /**
     * 无搜索结果时的图片
     */
    private ImageView iv_wusousuo;

    /**
     * 适配器
     */
    private SearchAdapter adapter;

    /**
     * 要搜索的内容
     */
    private String content;

    /**
     * 页数
     */
    private int pageNum = 1;

    /**
     * 每页请求多少条数据
     */
    private int pageSize = 10;

    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    /**
     * 列表数据
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();

    /**
     * 选择
     */
    private boolean selectData;

    /**
     * 切换选择的按钮
     */
    private TextView tv_select_data;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_collect_search);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.search_top_bar);
        setmTopEdit(R.drawable.common_leftarrowbutton_black,getResources().getString(R.string.collect_search_hint),getResources().getString(R.string.query));
        // Hides the keyboard and removes focus from the edit box, which the edit box's own click
        // handler restores, then takes the trimmed text as the new query from page 1.
        mTopRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                mTopEdit.setFocusable(false);//输入框失去焦点
                mTopEdit.setFocusableInTouchMode(false);
                mTopEdit.clearFocus();
                content = mTopEdit.getText().toString().trim();
                pageNum = 1;
                search();
            }
        });

        // Gives focusability back to the edit box after the query button removed it, so the user
        // can type again.
        mTopEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopEdit.setFocusable(true);
                mTopEdit.setFocusableInTouchMode(true);
                mTopEdit.requestFocus();
                mTopEdit.findFocus();
                showKeyBoard(mTopEdit);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        lv_search_collect = findViewById(R.id.lv_search_collect);
        iv_wusousuo = findViewById(R.id.iv_wusousuo);
        adapter = new SearchAdapter(this);
        tv_select_data = findViewById(R.id.tv_select_data);
        // The starting icon matches selectData being false; setCompoundDrawables only draws
        // drawables whose bounds are already set, hence setBounds here and in the toggle.
        Drawable nav_up = getResources().getDrawable(R.drawable.common_choosedata_n);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_select_data.setCompoundDrawables(nav_up, null, null, null);
        tv_select_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the filter, swaps the icon to match and reruns the current query
                // from page 1.
                selectData = !selectData;
                Drawable nav_up = getResources().
                        getDrawable(selectData ? R.drawable.common_choosedata_h : R.drawable.common_choosedata_n);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_select_data.setCompoundDrawables(nav_up, null, null, null);
                pageNum = 1;
                search();
            }
        });
        lv_search_collect.setAdapter(adapter);
        lv_search_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectSearchActivity.this, OrderDetailActivity.class);
                // The click position is used directly as an index into mList, which relies on
                // mList being the list the adapter is showing.
                intent.putExtra("data", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnViewCallBack(new SearchAdapter.OnViewCallBack() {
            @Override
            public void click(View v, final int position) {
                switch (v.getId()) {
                    case R.id.iv_buda://补打
                        Intent reprintIntent = new Intent(CollectSearchActivity.this, PrinterSettingActivity.class);
                        reprintIntent.putExtra("data", (Serializable) mList.get(position));
                        startActivity(reprintIntent);
                        break;
                    case R.id.iv_shoujian://收件
                        Intent intent = new Intent(CollectSearchActivity.this, OrderDetailActivity.class);
                        intent.putExtra("data", (Serializable) mList.get(position));
                        startActivity(intent);
                        break;
                    case R.id.iv_phonebutton://电话
                        Intent callIntent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // Android requires the CALL_PHONE permission for it.
                        callIntent.setAction("android.intent.action.CALL");
                        callIntent.setData(Uri.parse("tel:" + mList.get(position).getSenderPhone()));
                        startActivity(callIntent);
                        break;
                    case R.id.iv_ensure://接单
                        // Accepting or refusing only produces a toast when the result arrives; the
                        // list is not reloaded afterwards.
                        TakeExpressManager.acceptOrder(mAcceptTask,mList.get(position).getOrderId());
                        break;
                    case R.id.iv_refuse://拒单
                        TakeExpressManager.resuseOrder(mRefuseTask,"",mList.get(position).getOrderId());
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRefreshLayout uses the list and refresh views assigned in initView, so it runs after
        // super.onCreate.
        initRefreshLayout();
    }

    /**
     * If hasMore is set, the next page is requested; otherwise the footer is reset to end the
     * loading state. Example: page 1 returns 10 rows, so page 2 is requested; page 2 returns 7, so
     * the next scroll only resets the footer.
     */
    @Override
    public void onLoadMore() {
        if(this.hasMore){
            pageNum = pageNum + 1;
            search();
        }else {
            lv_search_collect.resetFooter();
        }
    }

    /**
     * 初始化各种监听器
     */
    private void initRefreshLayout(){
        lv_search_collect.setOnRefreshListener(this);
        // 这里的颜色是会不断轮换的
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // The pull distance, in pixels, that triggers a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        // 设置一个背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(androidx.core.content.ContextCompat.getColor(this, R.color.bg_white));
        // 下拉刷新时从第一页重新加载
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 and assumes more pages; it also shows the no-result
                // image and redraws the current list before the request. The image is hidden again
                // only when a non-empty result arrives.
                pageNum = 1;
                hasMore = true;
                iv_wusousuo.setVisibility(View.VISIBLE);
                adapter.setData(mList);
                search();
            }
        });
    }

    /**
     * 获取数据
     */
    private void search() {
        // A blank query sends no request: it shows a toast and stops a pull's spinner.
        if(StringUtils.isEmpty(content)){
            UIUtils.showToastSafe("请输入正确的查询码进行查询!");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The mobile check runs first, and a four-digit numeric code then goes into the same phone
        // field. Only after that are lengths 13 and 18 tested, for any characters, filling the
        // sixth and seventh arguments respectively.
        if (CheckUtils.checkMobile(content, false)) {
            //手机号
            TakeExpressManager.getListByPhone(mGetListTask, content, String.valueOf(pageNum), String.valueOf(pageSize), !selectData ? 1 : 0, "", "");
        }else if (content.length() == 4 && TextUtils.isDigitsOnly(content)) {
            //四位数字
            TakeExpressManager.getListByPhone(mGetListTask, content, String.valueOf(pageNum), String.valueOf(pageSize), !selectData ? 1 : 0, "", "");
        }else if (content.length() == 13) {
            //13位单号
            TakeExpressManager.getListByPhone(mGetListTask, "", String.valueOf(pageNum), String.valueOf(pageSize), !selectData ? 1 : 0, content, "");
        }else if (content.length() == 18) {
            //18位单号
            TakeExpressManager.getListByPhone(mGetListTask, "", String.valueOf(pageNum), String.valueOf(pageSize), !selectData ? 1 : 0, "", content);
        }else {
            // Any other query shape just stops the spinner: no request is sent and no toast is
            // shown.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private HttpTask mGetListTask = new HttpTask<GetTakeExpressListReq, GetTakeExpressListRes>(mContext) {

        @Override
        public void onErrorMsg(GetTakeExpressListReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(GetTakeExpressListReq request, GetTakeExpressListRes getTakeExpressListRes) {
            super.onFalseMsg(request, getTakeExpressListRes);
        }

        @Override
        public void onTrueMsg(GetTakeExpressListReq request, GetTakeExpressListRes getTakeExpressListRes) {
            GetTakeExpressListRes.Response body = getTakeExpressListRes.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if(body.isResult() && body.getCode() == 0){
                // A full page means another may exist. With 10 per page, 10 rows keep hasMore true
                // and 9 clear it; if there are exactly 20 results in total, page 3 is requested,
                // returns 0 rows, and that clears it.
                hasMore = body.getData().getList().size() >= pageSize;
                if (1 == pageNum) {
                    // Page 1 replaces the list outright, while later pages first end the footer's
                    // loading state and then append to the existing list.
                    mList = body.getData().getList();
                } else {
                    lv_search_collect.resetFooter();
                    mList.addAll(body.getData().getList());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The no-result image is only hidden here, never shown, so after an empty result
                // it stays as it was and a toast reports that there are no orders.
                if(mList.size() != 0){
                    iv_wusousuo.setVisibility(View.GONE);
                }
                if (mList.size() == 0) {
                    UIUtils.showToastSafe(getString(R.string.no_order));
                }
                adapter.setData(mList);
            }else{
                // A failed result shows the server's message, or a generic text when that message
                // is empty.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    private HttpTask mAcceptTask = new HttpTask<AcceptOrderReq, AcceptOrderRes>(mContext) {

        @Override
        public void onErrorMsg(AcceptOrderReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(AcceptOrderReq request, AcceptOrderRes acceptOrderRes) {
            super.onFalseMsg(request, acceptOrderRes);
            // Besides the base handling, a false result for accepting also toasts the response's
            // getMsg.
            UIUtils.showToastSafe(acceptOrderRes.getMsg());
        }

        @Override
        public void onTrueMsg(AcceptOrderReq request, AcceptOrderRes acceptOrderRes) {
            AcceptOrderRes.Response body = acceptOrderRes.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if(body.isResult() && body.getCode() == 0){
                UIUtils.showToastSafe("接单成功");
            }else{
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    private HttpTask mRefuseTask = new HttpTask<RefuseOrderReq, RefuseOrderRes>(mContext) {

        @Override
        public void onErrorMsg(RefuseOrderReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(RefuseOrderReq request, RefuseOrderRes refuseOrderRes) {
            super.onFalseMsg(request, refuseOrderRes);
        }

        @Override
        public void onTrueMsg(RefuseOrderReq request, RefuseOrderRes refuseOrderRes) {
            RefuseOrderRes.Response body = refuseOrderRes.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Refusal success also needs both result true and code 0; otherwise the server message
            // or the generic text is shown.
            if(body.isResult() && body.getCode() == 0){
                UIUtils.showToastSafe("拒单成功");
            }else{
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
}
