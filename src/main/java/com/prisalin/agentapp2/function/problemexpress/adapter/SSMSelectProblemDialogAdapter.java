/*
 * Supplies problem-type SetBean items from the caller's list to an auto list view group. Each item
 * uses the same dialog item layout. The full bind sets the description and the selected state from
 * the bean's isSelect flag, and the payload bind refreshes only the selected state. The list is
 * kept by reference, so the count and the items always reflect the caller's current list.
 */
package com.prisalin.agentapp2.function.problemexpress.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.kotlin.widget.auto.IAutoListViewGroupAdapter;

import java.util.List;

public class SSMSelectProblemDialogAdapter extends IAutoListViewGroupAdapter<GetProblemTypeRes.Response.DataBean.SetBean>
{

    private final List<GetProblemTypeRes.Response.DataBean.SetBean> list;

    public SSMSelectProblemDialogAdapter(List<GetProblemTypeRes.Response.DataBean.SetBean> list)
    {
        this.list = list;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the root's layout params in the XML are not applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smm_stock_adapter_register_problem_dialog, null);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public GetProblemTypeRes.Response.DataBean.SetBean getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public void onBindView(ViewHolder holder, GetProblemTypeRes.Response.DataBean.SetBean item)
    {
        TextView tv = holder.getView().findViewById(R.id.tv);
        tv.setText(item.getDesc());
        tv.setSelected(item.isSelect());
    }

    @Override
    public void onBindView(ViewHolder holder, GetProblemTypeRes.Response.DataBean.SetBean item, int[] payloads)
    {
        View tv = holder.getView(R.id.tv);
        tv.setSelected(item.isSelect());
    }
}
