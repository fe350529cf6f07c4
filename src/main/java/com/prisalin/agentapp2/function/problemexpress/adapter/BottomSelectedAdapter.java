/*
 * A list adapter that marks at most one row as chosen. Each row shows the description of a
 * problem-type SetBean or ListBean, or a trimmed String. A row's text view is selected when its
 * position equals the stored index, and setting the index redraws the list.
 */
package com.prisalin.agentapp2.function.problemexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

/**
 * 点击选中效果的Adapter
 */
public class BottomSelectedAdapter<T> extends MyBaseAdapter<T>
{
    /**
     * -1 matches no position, since positions start at 0, so nothing is selected until
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public BottomSelectedAdapter(Context cxt)
    {
        super(cxt);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        // Redraws every row, so the previously selected row is cleared and the new one is marked.
        notifyDataSetChanged();
    }


    @Override
    protected int setLayoutRes()
    {
        return R.layout.layout_item_problem_type;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder)
    {
        T item = mList.get(position);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        // This is set on every bind. Example: with selectedIndex 2, only row 2 gets true and all
        // others get false, so a reused view never keeps an old selection.
        tv_type.setSelected(position == selectedIndex);

        // Items of any other type leave the text view with whatever it already showed.
        if (item instanceof GetProblemTypeRes.Response.DataBean.SetBean)
        {
            tv_type.setText(((GetProblemTypeRes.Response.DataBean.SetBean) item).getDesc());
        }
        else if (item instanceof GetProblemTypeRes.Response.DataBean.ListBean)
        {
            tv_type.setText(((GetProblemTypeRes.Response.DataBean.ListBean) item).getDesc());
        }
        else if (item instanceof String)
        {
            tv_type.setText(item.toString().trim());
        }

        return convertView;
    }
}
