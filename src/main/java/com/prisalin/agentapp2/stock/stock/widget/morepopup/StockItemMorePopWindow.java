/*
 * A popup menu anchored to a list item's view that shows a vertical list of StockItemMorePopupBean
 * titles. The static setTarget inflates the layout and builds the list. setData, setGravity,
 * setPopWidth and setOnPopItemClickListener then configure it, and show places it below the anchor
 * or, with Gravity.TOP, above it. A tap on an entry is passed to the listener along with its bean
 * and closes the popup.
 */
package com.prisalin.agentapp2.stock.stock.widget.morepopup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表点击更多，展示的PopupWindow
 */
public class StockItemMorePopWindow extends PopupWindow {
    private Context mContext;

    private final List<StockItemMorePopupBean> list = new ArrayList<>();

    /**
     * BOTTOM by default; only TOP changes how show positions the popup.
     */
    private int gravity = Gravity.BOTTOM;
    private View target;
    private View tr_bottom;
    private View tr_top;

    private LinearLayout lin_parent;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;

    private StockItemMorePopAdapter adapter;
    private OnPopItemClickListener listener;

    /**
     * Only size and touch behaviour are set here, while the views and adapter come from init, so
     * configure instances obtained from setTarget.
     */
    public StockItemMorePopWindow() {
        initData();
    }

    private void init(View v) {
        //获得弹出框依赖的控件
        this.target = v;
        //获得上下文
        mContext = target.getContext();
        //获得popupwindow自定义视图
        View customView = LayoutInflater.from(mContext).inflate(R.layout.smm_stock_popup_item_more_layout, null);
        // mContext must already be set here, because initView builds the layout manager with it.
        initView(customView);
        //设置PopupWindow的视图
        setContentView(customView);
    }

    private void initData() {
        list.clear();
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touch together with focus lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void initView(View customeView) {
        tr_top = customeView.findViewById(R.id.tr_top);
        tr_bottom = customeView.findViewById(R.id.tr_bottom);
        lin_parent = (LinearLayout) customeView.findViewById(R.id.lin_parent);
        recyclerView = (RecyclerView) customeView.findViewById(R.id.recycle_view);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new StockItemMorePopAdapter(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            onItemClick(view, position);
        });
    }

    private void onItemClick(View view, int position) {
        StockItemMorePopupBean bean = list.get(position);
        // Without a listener the tap is ignored and the popup stays open.
        if (listener != null) {
            listener.onItemClick(view, bean);
            dismiss();
        }
    }

    /**
     * 设置弹出框依赖的View
     */
    public static StockItemMorePopWindow setTarget(View v) {
        StockItemMorePopWindow popWindow = new StockItemMorePopWindow();
        popWindow.init(v);
        return popWindow;
    }

    public StockItemMorePopWindow setData(List<StockItemMorePopupBean> strings) {
        list.clear();
        list.addAll(strings);
        adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 设置弹出的位置
     */
    public StockItemMorePopWindow setGravity(int gravity) {
        this.gravity = gravity;

        // Shows only one of the two indicator views: tr_bottom when the popup sits above the
        // anchor, tr_top when it sits below.
        tr_top.setVisibility(gravity == Gravity.TOP ? View.GONE : View.VISIBLE);
        tr_bottom.setVisibility(gravity == Gravity.TOP ? View.VISIBLE : View.GONE);
        return this;
    }

    public StockItemMorePopWindow setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public StockItemMorePopWindow setPopWidth(int width) {
        // Requires lin_parent to sit inside a LinearLayout, because its params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_parent.getLayoutParams();
        params.width = width;
        lin_parent.requestLayout();
        return this;
    }

    public StockItemMorePopWindow show() {
        //判断弹出的位置
        if (target != null && mContext != null) {
            if (gravity == Gravity.TOP) {
                // Before the first show the content has not been measured, so it is measured
                // without constraints to get its height.
                int contentHeight = getContentView().getMeasuredHeight();
                if (contentHeight == 0) {
                    getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    contentHeight = getContentView().getMeasuredHeight();
                }
                // The negative y offset moves the popup from below the anchor to above it. With a
                // 200px popup over a 48px anchor the offset is -248, which puts the popup's bottom
                // at the anchor's top.
                showAsDropDown(this.target, 0, -(contentHeight + this.target.getMeasuredHeight()));
            } else {
                // The default drop-down places the popup under the anchor's bottom-left corner.
                showAsDropDown(this.target);
            }
        }
        return this;
    }

    public interface OnPopItemClickListener {
        void onItemClick(View view, StockItemMorePopupBean bean);
    }

    private static class StockItemMorePopAdapter extends BaseRecyclerViewAdapter<StockItemMorePopupBean> {

        public StockItemMorePopAdapter(List<StockItemMorePopupBean> data) {
            super(R.layout.smm_stock_adadpter_item_more_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockItemMorePopupBean item) {
            helper.setText(R.id.tv, item.title);
        }
    }
}
