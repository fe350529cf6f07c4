/*
 * Shows a paged list of send orders fetched through DeliveryNetManager, narrowed by a date range
 * and a company, with pull-to-refresh and load-more. Every fetch goes through requestOrderList,
 * which sends the current cursor, pageNum, pageSize, dates and company name; the one
 * orderListCallback then fills or clears orderAdapter and updates pageNum, cursor and noMoreData.
 * A refresh, a filter change, or onResume with the static needRefresh flag set first resets
 * pageNum to 1 and cursor to "" and then requests again. The date dialog reports back through
 * onDateChanged, and the company filter view through onCompanySelected.
 */
package com.prisalin.agentapp2.send.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActivityOrderListBinding;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewUtils;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterCustomDateView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 寄件账单列表页面
 */
public class SendOrderListActivity extends BaseActivitys<ActivityOrderListBinding, BaseViewModel> implements StockFilterCustomDateView.CustomDateListener {

    //是否需要刷新账单列表
    public static boolean needRefresh = false;
    /**
     * Page number sent with the next request, starting at 1. onLoadMore raises it before fetching,
     * and a failed or empty load-more page lowers it again, so it names the last page actually
     * shown.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * True means the server total is larger than the item count in the adapter, and onLoadMore
     * fetches only while it is true. It starts true, so the first request counts as having more to
     * load.
     */
    private boolean noMoreData = true;
    /**
     * Set from the server's cursor on each successful page and reset to "" whenever paging
     * restarts at page 1.
     */
    private String cursor = "";

    /**
     * yyyyMMdd strings, or "" for an open bound, written by onDateRangeChanged; both stay null
     * until a date range is applied and are passed on as they are.
     */
    private String startDate, endDate;
    private String companyName;
    /**
     * Shared with the date dialog, which edits it in place; onDateChanged reads it back once the
     * dialog reports a change.
     */
    private StockFilter2 dateRange;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_send_order_list;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        super.initView();
        dateRange = new StockFilter2();
        initViews();
        // 统一处理筛选、列表操作事件
        bindListeners();
        // A flag left set by earlier use is cleared here, because this method requests the first
        // page itself on the next line.
        needRefresh = false;

        requestOrderList();
    }


    @Override
    protected void onResume() {
        // The ActivityInfo calls here and at the end bracket the whole resume body for tracing.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // needRefresh is static, so it is shared by every instance and can be set without a
        // reference to this one. When set, paging restarts from page 1 with an empty cursor.
        if (needRefresh) {
            needRefresh = false;
            noMoreData = false;
            pageNum = 1;
            cursor = "";
            requestOrderList();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    @Override
    public void onCleared() {
        // Puts the date filter label and arrow back into their inactive look, but skips this once
        // the activity is destroyed.
        if (isDestroyed()) return;
        updateFilterStyle(false, binding.tvDateFilter, binding.ivDateArrow);
    }

    @Override
    public void onDateChanged(boolean boo) {
        onDateRangeChanged(dateRange, boo);
    }

    /**
     * Single handler for every list request. Network errors and false responses both go to
     * finishFailedRequest, which stops the refresh indicators and rolls back a load-more page.
     */
    ResponseCallback2<QuerySendListNewsReq, SendListNewRes> orderListCallback = new ResponseCallback2<QuerySendListNewsReq, SendListNewRes>() {
        @Override
        public boolean isShowLoading() {
            return true;
        }

        @Override
        public void onErrorMsg(QuerySendListNewsReq querySendListReq) {
            super.onErrorMsg(querySendListReq);
            finishFailedRequest();
        }

        @Override
        public void onFalseMsg(QuerySendListNewsReq querySendListReq, SendListNewRes res) {
            super.onFalseMsg(querySendListReq, res);
            finishFailedRequest();
        }

        @Override
        public void onTrueMsg(QuerySendListNewsReq querySendListReq, SendListNewRes bean) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            SendListNewRes.Response body = bean.getBody();
            // The server reported failure: its message, or a fixed fallback text, is shown, and
            // the list is swapped for the empty view while the paging fields stay as they are.
            if (body != null && !body.isResult()) {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                binding.rvOrderList.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // A null anywhere along the nested body, data, data, data chain is treated as an empty
            // page.
            if (body == null || body.getData() == null || body.getData().getData() == null || body.getData().getData().getData() == null) {
                // A load-more page with no data keeps the loaded items and stops further pages.
                if (pageNum > 1) {
                    pageNum--;
                    noMoreData = false;
                    return;
                }
                // noMoreData is still true on the very first request, so an empty first page shows
                // the empty view. A refresh or onResume reload has set it false, so the list stays
                // visible but is emptied.
                if (noMoreData) {
                    binding.rvOrderList.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    ToastUtils.show("未查到相关信息");
                } else {
                    ToastUtils.show("未查到相关信息");
                    pageNum = 1;
                    binding.rvOrderList.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    orderAdapter.clear();
                }
                return;
            }

            binding.rvOrderList.setVisibility(View.VISIBLE);
            SendListNewRes.Response.DataBean.InnelData data = body.getData().getData();

            // Kept for the next request, which sends it back along with the page number.
            cursor = data.getCursor();
            int totalData = data.getTotal();
            if (pageNum == 1) {
                //如果是第一页的数据，清理一下adapter
                orderAdapter.clear();
            }
            // Each group in the response carries its own orders, and they are flattened into one
            // row list; groups of 3 and 2 orders add 5 rows.
            List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> newdatas = new ArrayList<>();
            for (SendListNewRes.Response.DataBean.InnelData.DataBeanObject object : data.getData()) {
                newdatas.addAll(object.getOrders());
            }
            orderAdapter.addAll(newdatas);
            // Measured after this response is added, so it is true only while the server total
            // exceeds the items shown. A true value is what lets onLoadMore fetch the next page.
            noMoreData = totalData > orderAdapter.getItemCount();

            // The server total is published on the EventBus under "event_send_count_unprinted". A
            // total of 0 shows the empty view even though the response chain was present.
            unprintedCount = data.getTotal();
            EventBus.getDefault().post(new MessageEvent<>("event_send_count_unprinted", unprintedCount));
            binding.rvOrderList.setVisibility(unprintedCount == 0 ? View.GONE : View.VISIBLE);
            binding.emptyView.setVisibility(unprintedCount == 0 ? View.VISIBLE : View.GONE);
        }
    };

    private int unprintedCount;

    BaseRecyclerAdapter<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders> orderAdapter;

    private void initViews() {
        orderAdapter = new BaseRecyclerAdapter<SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders>(this, R.layout.item_send_order_list) {
            @Override
            public void convert(RecyclerViewHolder holder, SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders item) {
                // Price text is the fullwidth yen sign, a space, then the real cost as returned.
                String prise = "\uffe5" + " " + item.getRealCost();
                SpannableString ss2 = new SpannableString(prise);
                // Enlarges the part from just after the yen sign up to the first dot to 19dp. For
                // "￥ 12.50" the span covers indexes 1 to 4, that is " 12". Without a dot it runs
                // to the end.
                if (prise.contains(".")) {
                    ss2.setSpan(new AbsoluteSizeSpan(ToastUtils.dp2px(SendOrderListActivity.this, 19)), prise.indexOf("\uffe5") + 1, prise.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    ss2.setSpan(new AbsoluteSizeSpan(ToastUtils.dp2px(SendOrderListActivity.this, 19)), prise.indexOf("\uffe5") + 1, prise.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                holder.setText(R.id.tv_sender_name, item.getSenderName())
                        .setText(R.id.tv_sender_address, item.getSenderProvinceName())
                        .setText(R.id.tv_receiver_address, item.getReceiverProvinceName())
                        .setText(R.id.tv_order_date, getOrderTime(item))
                        .setSpannableText(R.id.tv_order_price, ss2)
                        .setText(R.id.tv_weight, item.getRealWeight() + "KG")
                        .setText(R.id.tv_order_status, OrderDisplayUtils.getPayStatusText(item.getPayStatus()))
                        .setTextColorRes(R.id.tv_order_status, "0".equals(item.getPayStatus()) ?
                                R.color.stock_item_bt_orange :
                                R.color.color_gray_95)
                        .setOnClickListener(R.id.cl_root, v -> {
                            openDetail(item, v);
                        });
            }

            @SensorsDataInstrumented
            private void openDetail(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders item, View v) {
                // Opens the detail screen for this order id with the argument 1, and then records
                // the click.
                SendOrderDetailActivity.launch(SendOrderListActivity.this, item.getOrderId(), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        };
        binding.rvOrderList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvOrderList.setAdapter(orderAdapter);
        // Rows get 15dp on both sides and 10dp of vertical spacing, converted to pixels once here.
        binding.rvOrderList.addItemDecoration(new SpacingDecoration(ScreenSize.dp2px(this, 15.0F), ScreenSize.dp2px(this, 10.0F)));
        binding.layoutTitle.tvTitle.setText("寄件账单");
    }

    //按支付状态取对应的时间
    private String getOrderTime(SendListNewRes.Response.DataBean.InnelData.DataBeanObject.Orders item) {
        // Picks which timestamp to show from the pay status: 1 to 3 use the pay time, 0 the check
        // time, 4 the commit-back time, and 5 or 6 the back-result time. A null item, a null
        // status or any other status returns "".
        String orderTime = "";
        if (item == null || item.getPayStatus() == null) {
            return orderTime;
        }
        String payStatus = item.getPayStatus();
        switch (payStatus) {
            case "2":
            case "3":
            case "1":
                orderTime = item.getPayTime();
                break;
            case "0":
                orderTime = item.getCheckTime();
                break;
            case "4":

                orderTime = item.getCommitBackTime();
                break;
            case "5":
            case "6":
                orderTime = item.getBackResultTime();
                break;

            default:
                break;
        }
        return orderTime;
    }

    private void bindListeners() {
        binding.companyFilterButton.setOnClickListener(this::onFilterToggleClick);
        binding.companyFilterView.setOnFilterChangeListener(this::onCompanySelected);
        binding.dateFilterButton.setOnClickListener(this::onDateFilterClick);

        binding.layoutTitle.ivBack.setOnClickListener(this::onBackClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);

    }

    @SensorsDataInstrumented
    private void onFilterToggleClick(View view) {
        // The panel opens when it is currently closed and closes when it is open.
        boolean shown = binding.companyFilterView.isOpen();
        toggleFilterPanel(!shown);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCompanySelected(StockFilterable data, boolean isRefresh) {
        // The filter view's items are cast to CompanyBean, so it must only deliver that type.
        onCompanyChanged((CompanyBean) data, isRefresh);
    }

    @SensorsDataInstrumented
    private void onDateFilterClick(View view) {
        // The dialog edits dateRange and calls back into this activity. The label is highlighted
        // here until onCleared sets it back.
        OrderDisplayUtils.showDateRangeDialog(this, dateRange, this);
        updateFilterStyle(true, binding.tvDateFilter, binding.ivDateArrow);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pull-to-refresh restarts paging from page 1 with an empty cursor and clears noMoreData until
     * the response sets it again.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        noMoreData = false;
        pageNum = 1;
        cursor = "";
        requestOrderList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // When the adapter already holds the server total, this only stops the load-more indicator
        // and makes no request.
        if (!noMoreData) {
            binding.refreshLayout.finishLoadMore();
        } else {
            noMoreData = true;
            // The page is advanced before the request; finishFailedRequest or an empty response
            // steps it back.
            pageNum++;
            requestOrderList();
        }
    }

    /**
     * 查询账单列表
     */
    private void requestOrderList() {
        // Requests are dropped once the activity is destroyed, because the callback writes to the
        // bound views.
        if (isDestroyed()) return;
        DeliveryNetManager.getListTicktInfoNew(orderListCallback, cursor, String.valueOf(pageNum), String.valueOf(pageSize), startDate, endDate, companyName);

    }

    private void finishFailedRequest() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Rolling back only load-more pages keeps a retry on the same page and never drops pageNum
        // below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    private void onDateRangeChanged(StockFilter2 date, boolean isRefresh) {
        // Changes that are not marked as a refresh leave the stored dates and the list untouched.
        // A null range clears both bounds to "".
        if (isRefresh) {
            pageNum = 1;
            cursor = "";
            startDate = date == null ? "" : formatDate(date.fromDateBean);
            endDate = date == null ? "" : formatDate(date.toDateBean);
            requestOrderList();
        }
    }

    private String formatDate(StockFilter2.DateValue value) {
        // A null or cleared value becomes "", meaning no bound; otherwise its calendar time is
        // written as yyyyMMdd.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return value == null || value.isClear()
                ? ""
                : format.format(value.asCalendar().getTimeInMillis());
    }

    /**
     * The company label always returns to its inactive look. A new request with the company's name
     * is made only when boo is true.
     */
    private void onCompanyChanged(CompanyBean bean, boolean boo) {
        updateFilterStyle(false, binding.tvCompanyFilter, binding.ivCompanyArrow);
        if (boo) {
            pageNum = 1;
            cursor = "";
            companyName = bean.name;
            requestOrderList();
        }
        // The label shows the bean's desc when it has a non-empty name, and otherwise the
        // send_order_list_whole string. This runs even when no request is made.
        String displayValue = bean != null && !StringUtils.isEmpty(bean.name) ? bean.desc : StringUtils.getString(R.string.send_order_list_whole);
        binding.tvCompanyFilter.setText(displayValue);
    }


    /**
     * Active means orange text and an up arrow, inactive means black text and a down arrow; a null
     * view is skipped.
     */
    private void updateFilterStyle(boolean active, TextView textView, ImageView arrow) {
        if (textView != null) {
            textView.setTextColor(ColorUtils.getColor(active ? R.color.stock_item_orange : R.color.color_smm_common_black));
        }
        if (arrow != null) {
            arrow.setImageResource(active ? R.drawable.stock_arrow_up : R.drawable.stock_arrow_down);
        }
    }

    private void toggleFilterPanel(boolean show) {
        // Alpha is set before show or hide, so the panel is fully visible while open and fully
        // transparent when closed.
        ViewUtils.setViewAlpha(binding.companyFilterView, show ? 1.0F : 0.0F);
        if (show) {
            binding.companyFilterView.show();
        } else {
            binding.companyFilterView.hide();
        }
        updateFilterStyle(show, binding.tvCompanyFilter, binding.ivCompanyArrow);
    }

    /**
     * 自定义item 间距
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        public SpacingDecoration(int mHorizontalSpacing, int mVerticalSpacing) {
            horizontalSpacing = mHorizontalSpacing;
            verticalSpacing = mVerticalSpacing;
        }

        /**
         * Each item gets horizontal spacing on both sides and vertical spacing below, and only the
         * first item also gets it above. Gaps between rows are therefore one vertical spacing
         * rather than two.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 每个item 都设左右和底部的间距
            outRect.right = outRect.left = horizontalSpacing;
            outRect.bottom = verticalSpacing;
            //第一个item 顶部需要添加间距
            if (parent.getChildPosition(view) == 0) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
