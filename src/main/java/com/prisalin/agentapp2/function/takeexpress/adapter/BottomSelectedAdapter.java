/*
 * List adapter for a selection sheet that shows one text per row and highlights at most one row,
 * the one at selectedIndex. A row may hold a problem-type SetBean or ListBean, whose desc is
 * shown, or a plain string.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

public class BottomSelectedAdapter<T> extends MyBaseAdapter<T> {
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selectedIndex = -1;


    public BottomSelectedAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Redraws the whole list so the previously highlighted row loses its selected state and the
     * new row gains it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.layout_item_problem_type;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        T bean = this.mList.get(position);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        tv_type.setSelected(position == this.selectedIndex);
        if (bean instanceof GetProblemTypeRes.Response.DataBean.SetBean) {
            tv_type.setText(((GetProblemTypeRes.Response.DataBean.SetBean) bean).getDesc());
        } else if (bean instanceof GetProblemTypeRes.Response.DataBean.ListBean) {
            tv_type.setText(((GetProblemTypeRes.Response.DataBean.ListBean) bean).getDesc());
        } else if (bean instanceof String) {
            // Surrounding whitespace is trimmed before display.
            tv_type.setText(bean.toString().trim());
        }
        return convertView;
    }
}
