/*
 * Shows shelf numbers as a multi-select list whose first entry acts as a select-all switch.
 * Tapping that entry sets every entry, itself included, to the opposite of its current state.
 * Tapping any other entry toggles it and then recomputes the first entry as checked only when all
 * others are. getSelectedShelfNumberRecords collects the checked entries, and the first entry is
 * included when it is checked.
 */
package com.prisalin.agentapp2.function.checkstock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.bean.CheckStockShelfNumberRecordBean;

import java.util.ArrayList;
import java.util.List;

public class CheckStockSelectShelfNumberAdapter extends RecyclerView.Adapter<CheckStockSelectShelfNumberAdapter.ViewHolder> {

    private List<CheckStockShelfNumberRecordBean> mList = new ArrayList<>();

    private Context mContext;

    public CheckStockSelectShelfNumberAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_stock_select_shelf_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click handler uses the bound position to decide whether this is the select-all
        // entry.
        final CheckStockShelfNumberRecordBean checkStockShelfNumberBean = mList.get(position);

        holder.ivChecked.setSelected(checkStockShelfNumberBean.isChecked());

        holder.tvCheckedContent.setText(checkStockShelfNumberBean.getShelfNumberContent());

        holder.itemView.setOnClickListener(v -> {

            //第一个item是全选按钮
            if (position == 0) {
                // Example: select-all is unchecked, so every entry, select-all included, becomes
                // checked; tapping again unchecks them all.
                boolean isSelectAll = checkStockShelfNumberBean.isChecked();
                setSelectAllOrNo(!isSelectAll);
            } else {
                checkStockShelfNumberBean.setChecked(!checkStockShelfNumberBean.isChecked());

                //每个选项有一个没选的话就要，将全选状态置成不选
                updateSelectAllState();
            }
        });
    }


    /**
     *  全选或者全部不选
     */
    private void setSelectAllOrNo(boolean isSelectAll) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新全选按钮状态
     */
    private void updateSelectAllState() {
        // Scans from index 1 so select-all's own flag is ignored. With three shelves and two
        // checked it ends false. With only the select-all entry the loop never runs and it ends
        // true, and an empty list is not handled.
        boolean isChecked = true;
        List<CheckStockShelfNumberRecordBean> list = mList;

        for (int i = 1; i < list.size(); i++) {
             if (!list.get(i).isChecked()){
                 isChecked = false;
                 break;
             }
        }
        list.get(0).setChecked(isChecked);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Keeps the caller's list by reference and does not refresh; entry 0 must be the select-all
     * entry.
     */
    public void setShelfNumberListData(List<CheckStockShelfNumberRecordBean> list) {

        this.mList = list;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivChecked;

        TextView tvCheckedContent;


        public ViewHolder(View itemView) {
            super(itemView);

            ivChecked = (ImageView) itemView.findViewById(R.id.iv_check_stock_select_shelf_number_item_checked);

            tvCheckedContent = (TextView) itemView.findViewById(R.id.tv_check_stock_select_shelf_number_item_content);
        }
    }


    /**
     * 获取选中的货架号
     */
    public List<CheckStockShelfNumberRecordBean> getSelectedShelfNumberRecords() {

        // The scan starts at 0, so a checked select-all entry is returned along with the shelves.
        List<CheckStockShelfNumberRecordBean> selectShelfNumbers = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {

            CheckStockShelfNumberRecordBean shelfNumberBean = mList.get(i);
            if (shelfNumberBean.isChecked()) {
                selectShelfNumbers.add(shelfNumberBean);
            }
        }

        return selectShelfNumbers;

    }
}
