/*
 * Dialog showing a three-column grid of companies built from two resource arrays. The user toggles
 * any number of them, and confirming sends the selection to a listener. onCreate reads the
 * preselected beans and builds the data first; onViewCreated then creates the adapter over that
 * list and attaches the listeners. Each selection is held both as the bean's select flag and as an
 * entry in a TreeSet, and every toggle updates both.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class CompanyListDialog extends BaseDialogFragment {

    private RecyclerView recycler_view;
    private TextView tv_reset;
    private TextView tv_ok;

    /**
     * Argument key for a Serializable List of CompanyBean that starts out selected.
     */
    public static final String BUNDLE_KEY_CURRENT_LIST = "BUNDLE_KEY_CURRENT_LIST";

    /**
     * 所有的数据
     */
    private List<CompanyBean> list = new ArrayList<>();

    private CompanyListDialogAdapter adapter;
    private GridLayoutManager manager;
    private int spanCount = 3;

    /**
     * 选中的数据
     */
    private TreeSet<CompanyBean> selectList = new TreeSet<>();
    private List<CompanyBean> currentList = new ArrayList<>();

    /**
     * A null bundle becomes an empty one, so getArguments in getIntentData never returns null.
     */
    public static CompanyListDialog newInstance(Bundle data) {
        CompanyListDialog dialog = new CompanyListDialog();
        if (data == null) {
            data = new Bundle();
        }
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_company_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById();
        setListener();
    }

    /**
     * Resets each selected bean's flag before emptying the set, then redraws every row.
     */
    private void clearSelectList() {
        Iterator<CompanyBean> iterator = selectList.iterator();
        while (iterator.hasNext()) {
            iterator.next().select = false;
        }
        selectList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initData();
    }

    private void findViewById() {
        recycler_view = (RecyclerView) findViewById(R.id.recycle_view);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        // Arguments are context, span count, orientation 1 for vertical, and no reverse layout.
        manager = new GridLayoutManager(mContext, spanCount, 1, false);
        adapter = new CompanyListDialogAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);

        //设置间距
        int divider = UIUtils.dip2px(10);
        int halfDivider = divider / 2;
        // Same split as a grid without edge spacing: if 10dp is 30 px, columns 0..2 get left/right
        // 0/20, 10/10, 20/0, so inner gaps are 30; each row gets half above and half below.
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = recycler_view.getChildLayoutPosition(view);
                int column = position % spanCount;

                int left = column * divider / spanCount;
                int right = (spanCount - 1 - column) * divider / spanCount;
                outRect.set(left, halfDivider, right, halfDivider);
            }
        });
    }

    private void getIntentData() {
        Serializable serializableExtra = getArguments().getSerializable(BUNDLE_KEY_CURRENT_LIST);
        currentList.clear();
        if (serializableExtra != null)
            currentList.addAll((List<CompanyBean>) serializableExtra);
    }

    private void initData() {
        String[] array = getResources().getStringArray(R.array.company);
        int[] ints = getResources().getIntArray(R.array.company_icon);
        // Extra names or icons beyond the shorter array are ignored; each bean's id is its index.
        int count = Math.min(array.length, ints.length);
        list.clear();
        for (int i = 0; i < count; i++) {
            CompanyBean bean = new CompanyBean(i, array[i], ints[i]);
            list.add(bean);
        }
        for (CompanyBean bean : currentList) {
            // Relies on CompanyBean equality to match the passed-in copies to the beans built
            // here; a bean with no match gives index -1 and get throws.
            CompanyBean bean1 = list.get(list.indexOf(bean));
            bean1.select = true;
            selectList.add(bean1);  // 默认选中
        }
    }

    private void setListener() {
        //item点击选择
        adapter.setOnRecyclerViewItemClickListener((v, position) -> onItemSelected(v, position));
        tv_reset.setOnClickListener(v -> clearSelectList());
        tv_ok.setOnClickListener(v -> onOk());
    }

    /**
     * The set is copied into a new list in its order. The dialog closes whether or not a listener
     * is set.
     */
    private void onOk() {
        if (listener != null) {
            List<CompanyBean> result = new ArrayList<>();
            result.addAll(selectList);
            listener.onOk(result);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Toggles the flag, redraws the one row, then keeps the set in step with the new flag.
     */
    private void onItemSelected(View view, int position) {
        CompanyBean item = adapter.getItem(position);
        item.select = !item.select; //点亮
        adapter.notifyItemChanged(position);

        if (item.select) {  //选中
            selectList.add(item);
        } else { //取消选中
            selectList.remove(item);
        }
    }

    private OnEventListener listener;

    public CompanyListDialog setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnEventListener {
        void onOk(List<CompanyBean> list);
    }

    /**
     * Marks the row view selected so a selector background can show the state.
     */
    private static class CompanyListDialogAdapter extends BaseRecyclerViewAdapter<CompanyBean> {

        public CompanyListDialogAdapter(List<CompanyBean> list) {
            super(R.layout.smm_stock_adapter_company_list_dialog, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item) {
            holder.setText(R.id.tv, item.name);
            holder.itemView.setSelected(item.select);
        }
    }
}
