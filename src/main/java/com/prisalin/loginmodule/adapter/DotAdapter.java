/*
 * Shows a list of SearchBranchRes data items, one login_item_dot_list row per item, each labelled
 * with its branch name followed by its branch id in parentheses. Items come from the base
 * adapter's getItem. Tapping a row's text passes that item to the listener set through
 * setClickListener.
 */
package com.prisalin.loginmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.loginmodule.ui.R;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

public class DotAdapter extends MyBaseAdapter<SearchBranchRes.Response.DataBean> {
public DotAdapter(Context context) {
        super(context);

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.login_item_dot_list;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final SearchBranchRes.Response.DataBean dataBean = getItem(position);
        TextView tvDot = convertView.findViewById(R.id.tv_dot);
        // For example, branch North with id 7 shows as North(7); a null name or id prints as the
        // word null.
        tvDot.setText(dataBean.getBranchName() + "(" + dataBean.getBranchId() + ")");
        tvDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DotAdapter.class);
                // listener is used without a null check, so setClickListener has to run before any
                // row is tapped.
                listener.addClick(dataBean);
                MethodInfo.onClickEventEnd();
            }
        });

        return convertView;
    }

    private AddClickListerner listener;

    public void setClickListener(AddClickListerner listener) {
        this.listener = listener;
    }


    public interface AddClickListerner {
        void addClick(SearchBranchRes.Response.DataBean dataBean);
    }

}
