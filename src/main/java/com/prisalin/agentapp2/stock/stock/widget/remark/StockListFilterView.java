/*
 * Builds a one-column option list for a stock-list filter, with the option set chosen by the
 * view's filterType attribute from parallel title/value tables. Each option becomes a CompanyBean
 * that the StockFilterTypeAdapter shows. Selection lives in each bean's select flag:
 * setSelectPosition keeps exactly one flag set, and applySelectMode applies the initial mode. Item
 * clicks report the bean, its position and whether the selection moved. Clicks on the root layout
 * go to FilterEvent.onRootClick. Two helpers select a fixed option and can post it to a Handler.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.StockFilterTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 列表筛选view布局，选项由筛选类型决定
 */

public class StockListFilterView extends BaseFilterLayout {

    /**
     * Each title table goes with the value table of the same length; index i of both become bean
     * i.
     */
    private static final String[] deliveryTitles = new String[]{"全部", "客户自提", "送货上门"};
    private static final String[] deliveryValues = new String[]{"", "1", "2"};

    private static final String[] notifyTitles = new String[]{"全部", "待通知", "已发送", "发送成功", "发送失败"};
    private static final String[] notifyValues = new String[]{"", "0", "1", "2", "3"};

    private static final String[] sendResultTitles = new String[]{"全部", "已发送", "发送成功", "发送失败"};
    private static final String[] sendResultValues = new String[]{"", "1", "2", "3"};

    /**
     * Eight entries; "超时件" is only in this table, which is why setChaoshiBtnSelect only acts for
     * "待发送标识".
     */
    private static final String[] problemTitles = new String[]{"全部", "新客户", "特殊客户", "问题件", "特殊件", "超时件", "加密手机号","抖音件"};
    private static final String[] problemValues = new String[]{"", "首", "客", "1", "特", "超时", "加密", "抖音件"};


    private static final String[] problemTitlesNoTimeout = new String[]{"全部", "新客户", "特殊客户", "问题件", "特殊件",  "抖音件"};
    private static final String[] problemValuesNoTimeout = new String[]{"", "首", "客", "1", "特",  "抖音件"};

    private static final String[] inwareProblemTitles = new String[]{"全部", "新客户", "特殊客户", "问题件", "特殊件", "重新入库件", "抖音件"};
    private static final String[] inwareProblemValues = new String[]{"", "首", "客", "1", "特", "二次", "抖音件"};

    private static final String[] outTypeTitles = new String[]{"全部", "正常出库", "重新出库", "退件出库"};
    private static final String[] outTypeValues = new String[]{"", "shipment_signed", "shipment_resigned", "shipment_back"};

    private ConstraintLayout rootLayout;
    private RecyclerView recyclerView;
    private StockFilterTypeAdapter adapter;
    private final List<CompanyBean> beans = new ArrayList<>();

    /**
     * Falls back to "派件方式", which matches no case in initView's switch, so the delivery tables are
     * used.
     */
    private String filterType = "派件方式"; //筛选类型
    /**
     * One of "选中第一个", "全选" or "全不选"; any other value makes applySelectMode change nothing.
     */
    private String selectMode = "选中第一个"; //选项选中方式，默认选中第一个

    /**
     * Callbacks for an option click, with its bean, position and whether the selection moved, and
     * for a tap on the root layout.
     */
    public interface FilterEvent {
        void onItemSelected(CompanyBean bean, int position, boolean selectionChanged);

        void onRootClick();
    }

    private FilterEvent eventListener;

    public void setEvent(FilterEvent eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected void onExpand() {
    }

    @Override
    protected void onCollapse(boolean autoTriggered) {
    }

    public StockListFilterView(Context context) {
        this(context, null);
    }

    public StockListFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }


    /**
     * Attribute index 3 gives the filter type and index 0 the select mode; both get defaults when
     * empty. Both must be read before the beans are built, since they decide the table and the
     * first selection.
     */
    private void initView(AttributeSet attrs) {
        inflate(context, R.layout.stock_list_filter_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockFilterType);
        filterType = typedArray.getString(3);
        if (StringUtils.isEmpty(filterType)) {
            filterType = "派件方式";
        }
        selectMode = typedArray.getString(0);
        if (StringUtils.isEmpty(selectMode)) {
            selectMode = "选中第一个";
        }
        typedArray.recycle();
        String[] titleArray = deliveryTitles;
        String[] valueArray = deliveryValues;
        // Unmatched types, including the default "派件方式", keep the delivery tables.
        switch (filterType) {
            case "仅签收标识":
                titleArray = problemTitlesNoTimeout;
                valueArray = problemValuesNoTimeout;
                break;
            case "待发送标识":
                titleArray = problemTitles;
                valueArray = problemValues;
                break;
            case "出库类型":
                titleArray = outTypeTitles;
                valueArray = outTypeValues;
                break;
            case "通知状态_待出库列表":
                titleArray = notifyTitles;
                valueArray = notifyValues;
                break;
            case "通知状态_超时列表":
                titleArray = sendResultTitles;
                valueArray = sendResultValues;
                break;
            case "超时列表标识":
                titleArray = inwareProblemTitles;
                valueArray = inwareProblemValues;
                break;
        }

        beans.clear();
        for (int i = 0; i < titleArray.length; i++) {
            CompanyBean companyBean = new CompanyBean(i, valueArray[i], 0, titleArray[i]);
            // For the three marker types, the bean at index 1 gets nickName "问题件". In all three
            // tables that index is "新客户" with value "首".
            if (("待发送标识".equals(filterType) || "仅签收标识".equals(filterType) || "超时列表标识".equals(filterType)) && i == 1) {
                companyBean.nickName = "问题件";
            }
            beans.add(companyBean);
        }

        rootLayout = (ConstraintLayout) findViewById(R.id.slfv_root_cl);
        // Root taps are throttled to one per 500 ms before reaching the listener.
        ViewObservables.viewClicks(rootLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (eventListener != null) {
                            eventListener.onRootClick();
                        }
                    }
                });

        recyclerView = (RecyclerView) findViewById(R.id.slfv_rv);
        // The adapter shares the beans list, so changes to the select flags only need
        // notifyDataSetChanged.
        adapter = new StockFilterTypeAdapter(0, beans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Worked out before setSelectPosition changes the flags. Clicking the already
                // selected row reports false; under "全选" the reported position is 0.
                boolean isCheckChange = getSelectPosition() != position;
                setSelectPosition(position);
                if (eventListener != null) {
                    eventListener.onItemSelected(beans.get(position), position, isCheckChange);
                }
            }
        });

        applySelectMode();
    }

    // 待发送标识时选中超时件
    public void setChaoshiBtnSelect(Handler handler) {
        if ("待发送标识".equals(filterType) && beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                if ("超时件".equals(beans.get(i).desc)) {
                    setSelectPosition(i);
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = beans.get(i);
                        handler.sendMessage(message);
                    }
                    return;
                }
            }
        }
    }

    // 出库类型时选中退件出库
    public void setReturnOutBtnSelect(Handler handler) {
        // Same as above for "退件出库", which only exists in the "出库类型" table.
        if ("出库类型".equals(filterType) && beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                if ("退件出库".equals(beans.get(i).desc)) {
                    setSelectPosition(i);
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = beans.get(i);
                        handler.sendMessage(message);
                    }
                    return;
                }
            }
        }
    }

    // 获取当前选中的位置
    private int getSelectPosition() {
        // Returns the first flagged index, or -1 when nothing is selected, as after "全不选".
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).select) {
                return i;
            }
        }
        return -1;
    }

    private void setSelectPosition(int position) {
        if (beans == null) {
            return;
        }
        // Out-of-range positions, including -1, are ignored with no refresh; otherwise exactly one
        // bean stays selected.
        if (position >= 0 && position < beans.size()) {
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).select = false;
            }
            beans.get(position).select = true;
            adapter.notifyDataSetChanged();
        }
    }

    public void applySelectMode() {
        if (beans == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            // "选中第一个" flags only index 0, "全选" flags all, and "全不选" clears all. Its missing break
            // only falls into the empty default, so it acts the same.
            switch (selectMode) {
                case "选中第一个":
                    if (i == 0) {
                        beans.get(i).select = true;
                    } else {
                        beans.get(i).select = false;
                    }
                    break;
                case "全选":
                    beans.get(i).select = true;
                    break;
                case "全不选":
                    beans.get(i).select = false;
                default:
                    break;
            }
        }
        // The null check lets this be called before the adapter exists; in initView it runs after
        // the adapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



}
