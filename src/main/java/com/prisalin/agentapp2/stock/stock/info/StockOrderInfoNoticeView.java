/*
 * Shows a shipment's notification records in a RecyclerView, with tap-through to a detail screen.
 * The view owns the notices list and hands that same instance to its adapter, so the adapter
 * always renders whatever the list currently holds. Tapping a row builds an Intent for
 * InformationDetailActivity, carrying the record's content bean and a tag mapped from its
 * noticeType. The adapter binds the status icon, time, type and message text. A partial refresh
 * with payload 1 updates only the message visibility. Detaching the view marks the adapter
 * detached.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp2.stock.bean.StockNoticeBean;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StockOrderInfoNoticeView extends LinearLayout {
    private final Context context;
    private View moreLayout;
    private TextView moreView;
    private ImageView moreIcon;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * This same instance backs the adapter. It must be changed in place, and final prevents it
     * from being replaced.
     */
    private final List<StockNoticeBean> notices = new ArrayList<>();

    private NoticeAdapter adapter;

    private boolean pendingRefresh = false;


    public StockOrderInfoNoticeView(Context context) {
        this(context, null);
    }

    public StockOrderInfoNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockOrderInfoNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.smm_stock_view_order_info_notice_view, this);

        moreLayout = findViewById(R.id.lin_more);
        moreView = findViewById(R.id.tv_more);
        moreIcon = findViewById(R.id.iv_notice_more);

        recyclerView = findViewById(R.id.recycler_view);

        // The custom no-bug manager is set on the RecyclerView before the adapter.
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        adapter = new NoticeAdapter(notices);
        adapter.setOnRecyclerViewItemClickListener(new BaseLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click position indexes notices directly. The null check skips null entries,
                // but an out-of-range position would throw.
                StockNoticeBean bean = notices.get(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, InformationDetailActivity.class);
                    intent.putExtra("contentBean", bean.toContentBean());
                    // noticeType maps to tag as follows: 1 gives 0, 2 gives 3, 3 gives 1, and
                    // anything else falls back to 0. For example, a type-2 notice opens the detail
                    // screen with tag 3.
                    int tag = 0;
                    if (bean.noticeType == 1) {
                        tag = 0;
                    } else if (bean.noticeType == 2) {
                        tag = 3;
                    } else if (bean.noticeType == 3) {
                        tag = 1;
                    } else {
                        tag = 0;
                    }
                    intent.putExtra("tag", tag);
                    context.startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the adapter on each detach. Nothing here clears the flag on reattach.
        adapter.markDetached();
    }

    private static class NoticeAdapter extends BaseLoadMoreAdapter<StockNoticeBean> {
        /**
         * Set by markDetached once the host view leaves the window, and never reset.
         */
        private boolean detached;

        public NoticeAdapter(List<StockNoticeBean> data) {
            super(R.layout.adapter_stock_order_info_notice, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final StockNoticeBean bean) {
            int sendStatus = bean.sendStatus;
            // Icon by sendStatus: 200 shows success, 1 shows sending, and every other value (such
            // as 0 or 500) shows failure.
            holder.setImageRes(R.id.tv_notice_status, 200 == sendStatus
                    ? R.drawable.ic_notice_record_send_success : 1 == sendStatus
                    ? R.drawable.ic_notice_record_sending
                    : R.drawable.ic_notice_record_send_fail);
            holder.setText2(R.id.tv_time, bean.createTime);
            holder.setText2(R.id.tv_notice_type, bean.getTypeStr());
            // The message row's visibility follows the bean's showDetail flag. The same check is
            // reapplied by the payload overload below.
            holder.setVisibleOrGone(R.id.tv_message, bean.showDetail);
            holder.setText2(R.id.tv_message, bean.content);
            holder.setText2(R.id.tv_type, bean.getSmsTypeStr());
            // The SMS-type label is visible only for noticeType 1.
            holder.setVisibleOrGone(R.id.tv_type, bean.noticeType == 1);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockNoticeBean bean, List<Object> payloads) {
            // The payload form first delegates to the base class. If the first payload is 1, it
            // then refreshes only the message visibility. The (int) cast unboxes, so a non-Integer
            // first payload would throw ClassCastException.
            super.convert(helper, bean, payloads);
            // payload 1: only the detail visibility changed
            if (payloads != null && payloads.size() > 0 && (int) payloads.get(0) == 1) {
                helper.setVisibleOrGone(R.id.tv_message, bean.showDetail);
            }
        }

        public void markDetached() {
            detached = true;
        }
    }

}
