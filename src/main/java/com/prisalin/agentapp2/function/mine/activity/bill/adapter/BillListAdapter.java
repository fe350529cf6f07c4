/*
 * Feeds a RecyclerView with bill rows inflated from item_bill_list, each backed by a
 * TemplateHolder that looks up its icon and three text views once. The adapter keeps its own bill
 * list. setBillList and setEmpty rewrite that list and then ask the view to redraw every row.
 * getItemCount reads the list to decide how many rows exist, and onBindViewHolder hands each row's
 * position to its holder's setData.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.GetBillDetailListRes;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext; // 上下文
    private LayoutInflater mInflater; // 布局填充器

    /**
     * 账单列表
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> billList = new ArrayList<>();

    public BillListAdapter(Context mContext, LayoutInflater mInflater)
    {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false lets the XML root's layout params apply,
        // while leaving RecyclerView to attach the view itself.
        View view = mInflater.inflate(R.layout.item_bill_list, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder item, int position)
    {
        ((TemplateHolder) item).setData(position);
    }

    @Override
    public int getItemCount()
    {
        // 列表为空时显示 5 条占位项
        return ListUtils.isEmpty(billList) ? 5 : billList.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is simply the adapter position, so it names a slot rather than a particular bill
        // and shifts whenever rows move.
        return position;
    }

    /**
     * 设置账单列表
     */
    public void setBillList(List<GetBillDetailListRes.Response.DataBean.RowsBean> billList)
    {
        // The elements are copied into the adapter's own list, so later edits to the caller's list
        // do not show. A null argument makes addAll throw after the list has already been cleared.
        this.billList.clear();
        this.billList.addAll(billList);
        // Every row is rebound; if the new list is empty, getItemCount still reports 5 rows.
        notifyDataSetChanged();
    }

    public void setEmpty()
    {
        // After this clear, getItemCount reports 5 rows rather than 0.
        this.billList.clear();
        notifyDataSetChanged();
    }

    class TemplateHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_bill_type;
        private TextView tv_bill_time;
        private TextView tv_bill_sum;
        private ImageView iv_bill_type;

        public TemplateHolder(View itemView)
        {
            super(itemView);
            iv_bill_type = itemView.findViewById(R.id.iv_bill_type);
            tv_bill_type = itemView.findViewById(R.id.tv_bill_type);
            tv_bill_time = itemView.findViewById(R.id.tv_bill_time);
            tv_bill_sum = itemView.findViewById(R.id.tv_bill_sum);
        }

        public void setData(int position)
        {
            tv_bill_type.setText("type");
            tv_bill_time.setText("time");
            tv_bill_sum.setText("payMoneyS");
        }
    }
}
