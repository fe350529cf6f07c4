/*
 * Builds a multi-select filter panel from five fixed labels with codes "1" to "5". The rows are
 * shown in a vertical RecyclerView through StockFilterTypeAdapter2. Tapping a row toggles the
 * select flag on the shared companyList, but the last selected row cannot be cleared. The OK
 * button snapshots every row's flag into savedSelection and hands the selected beans to the
 * FilterActionListener. restoreSelection later puts that snapshot back, or falls back to
 * resetSelection, whose starting state comes from a layout attribute. Root, cancel and OK clicks
 * all go to the same listener, each throttled.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.StockFilterTypeAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockListFilterViewMany extends BaseFilterLayout {
    /**
     * Parallel to typeCodes: label i pairs with code i, and both arrays must keep the same length
     * because init walks them in one loop.
     */
    private static final String[] typeLabels = new String[]{"需派送", "有投诉", "出差", "禁止入库", "其他"};
    private static final String[] typeCodes = new String[]{"1", "2", "3", "4", "5"};
    /**
     * One flag per companyList row, written only on OK click. It stays empty until the first OK,
     * which makes restoreSelection fall back to resetSelection.
     */
    private final List<Boolean> savedSelection = new ArrayList<>();
    private ConstraintLayout rootLayout;
    private RecyclerView recyclerView;
    private StockFilterTypeAdapter2 listAdapter;
    private LinearLayout bottomButtonRoot;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Receiver for root, cancel and OK clicks; while it is null, those clicks do nothing.
     */
    private FilterActionListener listener5;
    private String defaultTitle = "客户管理列表_特殊客户筛选";
    private String defaultSelection = "选中第一个";
    /**
     * Rows backing the adapter, indexed by position; the click handler and savedSelection both
     * rely on this order.
     */
    public final List<CompanyBean> companyList = new ArrayList<>();

    /**
     * Inflates the layout, reads the title and default-selection attributes, builds companyList,
     * wires the list and the three buttons, then applies the default selection. Runs from the
     * three-argument constructor, which the other two chain to.
     */
    private void init(AttributeSet attrs) {
        inflate(context, R.layout.stock_list_filter_view_many, this);

        // read attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockFilterType);
        // Index 3 of the StockFilterType styleable; a missing or empty value falls back to the
        // built-in title, as index 0 does for the selection mode below.
        defaultTitle = typedArray.getString(3);
        if (StringUtils.isEmpty(defaultTitle)) {
            defaultTitle = "客户管理列表_特殊客户筛选";
        }
        defaultSelection = typedArray.getString(0);
        if (StringUtils.isEmpty(defaultSelection)) {
            defaultSelection = "选中第一个";
        }
        typedArray.recycle();

        String[] labels = typeLabels;
        String[] labelCodes = typeCodes;
        switch (defaultTitle) {
            case "客户管理列表_特殊客户筛选":
                break;

        }


        // prepare data
        companyList.clear();
        for (int i = 0; i < labels.length; i++) {
            // For i = 2 this creates a bean with id 2, code "3" and the third label.
            CompanyBean companyBean = new CompanyBean(i, labelCodes[i], 0, labels[i]);
            companyList.add(companyBean);
        }

        rootLayout = findViewById(R.id.slfvm_root_cl);
        // throttleFirst lets only the first click in each 500 ms window through, so a quick double
        // tap fires onRootClick once.
        ViewObservables.viewClicks(rootLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener5 != null) {
                    listener5.onRootClick();
                }
            }
        });
        recyclerView = findViewById(R.id.slfvm_rv);
        listAdapter = new StockFilterTypeAdapter2(0, companyList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnRecyclerViewItemClickListener(new BaseLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with rows 0 and 3 selected, tapping row 3 clears it; tapping row 0
                // afterwards finds no other selected row, shows the toast and leaves row 0
                // selected.
                if (companyList.get(position).select) {
                    // 点击的已经被选中，则直接取反，若只剩一个已选项则不允许取消
                    boolean hasAnotherSelect = false;
                    for (int i = 0; i < companyList.size(); i++) {
                        if (i != position) {
                            if (companyList.get(i).select) {
                                hasAnotherSelect = true;
                                break;
                            }
                        }
                    }
                    if (hasAnotherSelect) {
                        companyList.get(position).select = !companyList.get(position).select;
                    } else {
                        ToastUtils.showToast("至少选一项");
                    }
                } else {
                    // 点击的未被选中，直接选中
                    companyList.get(position).select = !companyList.get(position).select;
                }
                // Redraws the list after every tap, including a rejected one, since the adapter
                // reads select straight from the shared beans.
                listAdapter.notifyDataSetChanged();
            }
        });
        bottomButtonRoot = findViewById(R.id.slfvm_bottom_btn_root_ll);
        cancelButton = findViewById(R.id.slfvm_cancel_btn_tv);
        ViewObservables.viewClicks(cancelButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener5 != null) {
                    listener5.onCancelClick();
                }
            }
        });
        okButton = findViewById(R.id.slfvm_ok_btn_tv);
        ViewObservables.viewClicks(okButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The snapshot is rebuilt from scratch, so its size matches companyList at the
                // moment OK is pressed.
                savedSelection.clear();
                List<CompanyBean> values = new ArrayList<>();
                for (int i = 0; i < companyList.size(); i++) {
                    savedSelection.add(companyList.get(i).select);
                    if (companyList.get(i).select) {
                        // Only selected rows are passed on, as their toClone() results rather than
                        // the list's own beans.
                        values.add(companyList.get(i).toClone());
                    }
                }
                if (listener5 != null) {
                    listener5.onOkClick(values);
                }
            }
        });

        // 重置勾选
        resetSelection();
    }

    /**
     *
     *
     * @param listener5 FilterActionListener
     */
    public void setEvent(FilterActionListener listener5) {
        this.listener5 = listener5;
    }

    /**
     * Applies defaultSelection to every row: all on, all off, or only row 0 on. Any other mode
     * string matches no case and leaves the flags unchanged. The notify is skipped if the adapter
     * does not exist yet.
     */
    public void resetSelection() {
        if (companyList == null) {
            return;
        }
        for (int i = 0; i < companyList.size(); i++) {
            switch (defaultSelection) {
                case "全选":
                    companyList.get(i).select = true;
                    break;
                case "全不选":
                    companyList.get(i).select = false;
                    break;
                case "选中第一个":
                    if (i == 0) {
                        companyList.get(i).select = true;
                    } else {
                        companyList.get(i).select = false;
                    }
                    break;
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the flags saved by the last OK back onto the rows; companyList must have at least as
     * many rows as the snapshot. Example: [false, true, false, false, false] restores row 1 and
     * notifies. A snapshot that is all false is treated like an empty one and goes through
     * resetSelection instead.
     */
    public void restoreSelection() {
        if (savedSelection.size() == 0) {
            resetSelection();
            return;
        }
        boolean needNotify = false;
        for (int i = 0; i < savedSelection.size(); i++) {
            companyList.get(i).select = savedSelection.get(i);
            if (savedSelection.get(i)) {
                needNotify = true;
            }
        }
        if (needNotify) {
            listAdapter.notifyDataSetChanged();
        } else {
            resetSelection();
        }
    }

    /**
     *
     *
     * @param context Context
     */
    public StockListFilterViewMany(Context context) {
        this(context, null);
    }

    /**
     *
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public StockListFilterViewMany(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public StockListFilterViewMany(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onExpand() {
    }

    @Override
    protected void onCollapse(boolean fromUser) {
    }

    public interface FilterActionListener {
        void onRootClick();
        void onOkClick(List<CompanyBean> values);
        void onCancelClick();
    }
}
