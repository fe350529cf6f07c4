/*
 * Lists branch search results, showing each branch name in the row's TextView, or empty text for a
 * null name. Tapping the name hands that branch to the single stored listener. Both setters write
 * the same field, so the later call wins, and OnBranchClickListener adds nothing to
 * BranchSelectListener. updateData replaces the rows through the base adapter's setData.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

import java.util.List;

/**
 * The branches found by a name search, in a drop-down list; picking one hands it to the listener.
 */
public class BranchAdapter extends MyBaseAdapter<SearchBranchRes.Response.DataBean> {

    private BranchSelectListener listener;

    public BranchAdapter(Context context) {
        super(context);
    }

    public void setSelectListener(BranchSelectListener listener) {
        this.listener = listener;
    }

    public void setOnBranchClickListener(OnBranchClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<SearchBranchRes.Response.DataBean> data) {
        setData(data);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.login_item_dot_list;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // The click lambda captures this item, so a tap reports the branch the row was bound with.
        SearchBranchRes.Response.DataBean branch = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_dot);
        name.setText(StringUtils.nullToEmpty(branch.getBranchName()));
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBranchSelected(branch);
            }
        });
        return convertView;
    }

    public interface BranchSelectListener {
        void onBranchSelected(SearchBranchRes.Response.DataBean branch);
    }

    public interface OnBranchClickListener extends BranchSelectListener {
    }
}
