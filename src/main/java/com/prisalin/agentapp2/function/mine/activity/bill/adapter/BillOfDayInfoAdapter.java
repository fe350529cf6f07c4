/*
 * Drives an expandable list of daily bill summaries, with one group per day and one child per
 * courier company or courier. setBillOfDayInfoData builds the groups from day counts with no
 * children. Binding a group stores its full date in the date view's tag. Expanding the group
 * passes that date to GetListDayByTimeCallBack, and the caller is expected to fetch that day's
 * details and hand them back through setBillOfDayInfoByTimeData, which attaches the children.
 * Neither setter notifies the adapter, so the caller must refresh the view after each one.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillOfDayInfoAdapter extends BaseExpandableRecyclerViewAdapter<BillOfDayInfoAdapter.BillOfDayGroupData,
        BillOfDayInfoAdapter.BillOfDayChildBean,
        BillOfDayInfoAdapter.GroupVH,
        BillOfDayInfoAdapter.ChildVH>
{
    private Context mContext;
    /**
     * Held groups in display order; the list is swapped for a new one on each successful
     * setBillOfDayInfoData call.
     */
    private List<BillOfDayGroupData> mBillOfDayGroupData = new ArrayList<>();
    /**
     * Company names, matched by index against mExpressDrawable, so both resource arrays must list
     * companies in the same order.
     */
    private String[] mExpressList;
    private int[] mExpressDrawable;
    /**
     * Stays null until setGetListDayByTimeCallBack is called, and expanding a group then requests
     * nothing.
     */
    private GetListDayByTimeCallBack mGetListDayByTimeCallBack;


    public BillOfDayInfoAdapter(Context context)
    {
        mContext = context;
        mExpressList = mContext.getResources().getStringArray(R.array.express);
        mExpressDrawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    public int getGroupCount()
    {
        // Guards against a null list, although the shown setters always leave a non-null list in
        // place.
        return mBillOfDayGroupData != null ? mBillOfDayGroupData.size() : 0;
    }

    @Override
    public BillOfDayGroupData getGroupItem(int groupIndex)
    {
        // No bounds check, so an index outside the group list throws IndexOutOfBoundsException.
        return mBillOfDayGroupData.get(groupIndex);
    }


    public void setBillOfDayInfoData(List<CountDayListRes.Response.DataBean.DayTimeCountsBean> dayTimeCounts)
    {
        // Null or empty input clears the current groups in place and shows a "no data" toast. No
        // new list is built in this case.
        if (dayTimeCounts == null || dayTimeCounts.isEmpty())
        {
            mBillOfDayGroupData.clear();
            UIUtils.showToastSafe("暂无数据");
            return;
        }

        // The groups are built in a separate list and swapped in at the end, so the previous list
        // is never partly rewritten.
        List<BillOfDayGroupData> data = new ArrayList<>();
        CountDayListRes.Response.DataBean.DayTimeCountsBean dayTimeCountsBean;
        int billCountSize = dayTimeCounts.size();
        for (int i = 0; i < billCountSize; i++)
        {
            dayTimeCountsBean = dayTimeCounts.get(i);
            // Arrive and sign counts become the in- and out-of-warehouse numbers, unreceived and
            // received become not-paid and paid, and money becomes income. All are stored as
            // strings, and children start as null.
            data.add(new BillOfDayGroupData(dayTimeCountsBean.getAccountDate(), String.valueOf(dayTimeCountsBean.getArriveCount()), String.valueOf(dayTimeCountsBean.getSignCount()), String.valueOf(dayTimeCountsBean.getUnReceived()), String.valueOf(dayTimeCountsBean.getReceived()), String.valueOf(dayTimeCountsBean.getMoney()), null));
        }
        // No notify call here, so the caller must refresh the view for the new groups to appear.
        mBillOfDayGroupData = data;
    }

    /**
     * 给单日账单设置详细数据
     *
     * @param date           日期
     * @param billOfDayInfos 该日期的账单详细
     */
    public void setBillOfDayInfoByTimeData(String date, List<ListDayByTimeRes.Response.DataBean> billOfDayInfos)
    {
        for (int i = 0; i < mBillOfDayGroupData.size(); i++)
        {
            BillOfDayGroupData data = mBillOfDayGroupData.get(i);
            // Dates are matched with equals against the full date string, and every group with
            // that date gets its own new child list. A null group date would throw here.
            if (data.getDate().equals(date))
            {
                List<BillOfDayChildBean> childBeans = new ArrayList<>();
                // A null detail list throws here; an empty one gives the group zero children.
                for (int j = 0; j < billOfDayInfos.size(); j++)
                {
                    // Company and courier name come straight through. Arrive and sign counts
                    // become the warehouse numbers, money becomes paid and unpaid money becomes
                    // unpaid.
                    childBeans.add(new BillOfDayChildBean(
                            billOfDayInfos.get(j).getCompany(),
                            billOfDayInfos.get(j).getKdyName(),
                            String.valueOf(billOfDayInfos.get(j).getArriveCount()),
                            String.valueOf(billOfDayInfos.get(j).getSignCount()),
                            String.valueOf(billOfDayInfos.get(j).getMoney()),
                            String.valueOf(billOfDayInfos.get(j).getUnpaidMoney())
                    ));
                }
                // This replaces any earlier children for the day without notifying the adapter, so
                // the caller must refresh.
                data.setBillOfDayChildData(childBeans);
            }
        }
    }

    public void setGetListDayByTimeCallBack(GetListDayByTimeCallBack getListDayByTimeCallBack)
    {
        mGetListDayByTimeCallBack = getListDayByTimeCallBack;
    }

    @Override
    public void onBindChildViewHolder(ChildVH childViewHolder, BillOfDayGroupData parentListItem, BillOfDayChildBean childListItem)
    {
        // The company name's position in the name array picks the icon at the same index. For
        // example, a name not found gives -1, which falls back to the first icon, so
        // mExpressDrawable must not be empty.
        int index = Arrays.asList(mExpressList).indexOf(childListItem.getExpressName());
        Drawable drawable = mContext.getResources().getDrawable(index < 0 ? mExpressDrawable[0] : mExpressDrawable[index]);
        childViewHolder.ivExpressIcon.setImageDrawable(drawable);
        childViewHolder.tvExpressPeopleName.setText(childListItem.getExpressPeopleName());
        childViewHolder.tvInWareHouseNum.setText(childListItem.getInwareHouseNum());
        childViewHolder.tvExwareHouseNum.setText(childListItem.getExwareHouseNum());
        // Strips a trailing ".0" left by number-to-string conversion, so "12.0" shows as "12"
        // while "12.5" stays as it is.
        if (childListItem.getIncomeHavePay().endsWith(".0"))
        {
            String incomeIsPaySubData = childListItem.getIncomeHavePay().substring(0, childListItem.getIncomeHavePay().lastIndexOf("."));
            childViewHolder.tvIncomeHavePay.setText(incomeIsPaySubData);
        } else
        {
            childViewHolder.tvIncomeHavePay.setText(childListItem.getIncomeHavePay());
        }

        if (childListItem.getIncomeNotPay().endsWith(".0"))
        {
            String incomeNotPaySubData = childListItem.getIncomeNotPay().substring(0, childListItem.getIncomeNotPay().lastIndexOf("."));
            childViewHolder.tvIncomeNotPay.setText(incomeNotPaySubData);
        } else
        {
            childViewHolder.tvIncomeNotPay.setText(childListItem.getIncomeNotPay());
        }

        // The total is paid plus unpaid, parsed as floats. For example, "3.5" and "2.0" give
        // "5.5", while "3.0" and "2.0" give "5.0", which the next step shows as "5". A value that
        // is not numeric makes parseFloat throw NumberFormatException.
        String incomeNum = String.valueOf(Float.parseFloat(childListItem.getIncomeHavePay()) + Float.parseFloat(childListItem.getIncomeNotPay()));
        if (incomeNum.endsWith(".0"))
        {
            String incomeNumSubData = incomeNum.substring(0, incomeNum.lastIndexOf("."));
            childViewHolder.tvIncomeNum.setText(incomeNumSubData);
        } else
        {
            childViewHolder.tvIncomeNum.setText(incomeNum);
        }

        //收入是否有未支付部分
        if (Float.parseFloat(childListItem.getIncomeNotPay()) > 0)
        {
            childViewHolder.tvPayState.setText(mContext.getString(R.string.bill_summary_info_not_pay_tip));
            childViewHolder.tvPayState.setEnabled(true);
        } else if (Float.parseFloat(childListItem.getIncomeHavePay()) == 0)
        {
            childViewHolder.tvPayState.setText(mContext.getString(R.string.bill_summary_info_not_pay_tip));
            childViewHolder.tvPayState.setEnabled(true);
        } else
        {
            childViewHolder.tvPayState.setText(mContext.getString(R.string.bill_summary_info_have_pay_tip));
            childViewHolder.tvPayState.setEnabled(false);
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupVH groupViewHolder, BillOfDayGroupData parentListItem, boolean expanded)
    {
        String date = parentListItem.getDate();
        // The untrimmed date goes into the tag so that onExpandStatusChanged can pass the full
        // value to the callback.
        groupViewHolder.tvGroupDate.setTag(date);
        // Drops the first five characters from dates longer than five characters, so a
        // "yyyy-MM-dd" value shows as "MM-dd".
        if (date.length() > 5)
        {
            date = date.substring(5);
        }

        groupViewHolder.tvGroupDate.setText(date);

        groupViewHolder.tvInwareHouseNum.setText(parentListItem.getInwareHouseNum());
        groupViewHolder.tvExwareHouseNum.setText(parentListItem.getExwareHouseNum());

        // The same ".0" trimming as for the child amounts, applied to the group's not-paid, paid
        // and income strings.
        if (parentListItem.getNotPayNum().endsWith(".0"))
        {
            String incomeIsPaySubData = parentListItem.getNotPayNum().substring(0, parentListItem.getNotPayNum().lastIndexOf("."));
            groupViewHolder.tvNotPayNum.setText(incomeIsPaySubData);
        } else
        {
            groupViewHolder.tvNotPayNum.setText(parentListItem.getNotPayNum());
        }

        if (parentListItem.getHavePayNum().endsWith(".0"))
        {
            String incomeNotPaySubData = parentListItem.getHavePayNum().substring(0, parentListItem.getHavePayNum().lastIndexOf("."));
            groupViewHolder.tvHavePayNum.setText(incomeNotPaySubData);
        } else
        {
            groupViewHolder.tvHavePayNum.setText(parentListItem.getHavePayNum());
        }

        if (parentListItem.getIncomeNum().endsWith(".0"))
        {
            String incomeNumSubData = parentListItem.getIncomeNum().substring(0, parentListItem.getIncomeNum().lastIndexOf("."));
            groupViewHolder.tvIncomeNum.setText(incomeNumSubData);
        } else
        {
            groupViewHolder.tvIncomeNum.setText(parentListItem.getIncomeNum());
        }
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType)
    {
        // Inflating with the parent but without attaching lets the XML layout params apply, while
        // the list adds the view itself.
        return new ChildVH(LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.layout_bill_of_day_child, childViewGroup, false));
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parentViewGroup, int viewType)
    {
        return new GroupVH(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.layout_bill_of_day_group, parentViewGroup, false));
    }

    /**
     * Caches the group row's views and also reacts to expand and collapse.
     */
    class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder
    {
        public TextView tvGroupDate;
        public TextView tvInwareHouseNum;
        public TextView tvExwareHouseNum;
        public TextView tvNotPayNum;
        public TextView tvHavePayNum;
        public TextView tvIncomeNum;
        public ImageView ivArrowState;

        GroupVH(View itemView)
        {
            super(itemView);
            tvGroupDate = itemView.findViewById(R.id.tv_bill_of_day_group_date);
            tvInwareHouseNum = itemView.findViewById(R.id.tv_bill_of_day_group_inwarehouse);
            tvExwareHouseNum = itemView.findViewById(R.id.tv_bill_of_day_group_exwarehouse);
            tvNotPayNum = itemView.findViewById(R.id.tv_bill_of_day_group_not_pay);
            tvHavePayNum = itemView.findViewById(R.id.tv_bill_of_day_group_have_pay);
            tvIncomeNum = itemView.findViewById(R.id.tv_bill_of_day_group_income);
            ivArrowState = itemView.findViewById(R.id.iv_bill_of_day_group_arrow);
        }


        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanded)
        {
            // Each expand, including a repeat one, requests that day's details again through the
            // callback.
            if (expanded)
            {
                ivArrowState.setImageResource(R.drawable.bill_up_arrow_icon);
                // Relies on onBindGroupViewHolder having already set the tag; an unbound holder
                // would throw NullPointerException here.
                String date = tvGroupDate.getTag().toString();
                if (mGetListDayByTimeCallBack != null)
                {
                    mGetListDayByTimeCallBack.getListDayByTime(date);
                }
            } else
            {
                // Collapsing only flips the arrow and keeps any loaded children.
                ivArrowState.setImageResource(R.drawable.bill_down_arrow_icon);
            }
        }
    }

    class ChildVH extends RecyclerView.ViewHolder
    {
        public ImageView ivExpressIcon;
        public TextView tvExpressPeopleName;
        public TextView tvInWareHouseNum;
        public TextView tvExwareHouseNum;
        public TextView tvIncomeNum;
        public TextView tvIncomeHavePay;
        public TextView tvIncomeNotPay;
        public TextView tvPayState;

        ChildVH(View itemView)
        {
            super(itemView);
            ivExpressIcon = itemView.findViewById(R.id.iv_bill_of_day_child_express_icon);
            tvExpressPeopleName = itemView.findViewById(R.id.tv_bill_of_day_child_expressman);
            tvInWareHouseNum = itemView.findViewById(R.id.tv_bill_summary_in_warehouse_content);
            tvExwareHouseNum = itemView.findViewById(R.id.tv_bill_summary_ex_warehouse_content);
            tvIncomeNum = itemView.findViewById(R.id.tv_bill_summary_income_num_content);
            tvIncomeHavePay = itemView.findViewById(R.id.tv_bill_summary_income_have_pay_content);
            tvIncomeNotPay = itemView.findViewById(R.id.tv_bill_summary_income_not_pay_content);
            tvPayState = itemView.findViewById(R.id.tv_bill_of_day_child_pay_state);
        }
    }

    public interface GetListDayByTimeCallBack
    {
        /**
         * Receives the full, untrimmed group date taken from the tag.
         */
        void getListDayByTime(String pickupTime);
    }

    /**
     * One courier row for a day. Every field is a display string, and the binding code parses the
     * two money fields as floats.
     */
    class BillOfDayChildBean
    {
        private String expressName;
        private String expressPeopleName;
        private String inwareHouseNum;
        private String exwareHouseNum;
        private String incomeHavePay;
        private String incomeNotPay;

        BillOfDayChildBean(String expressName,
                           String expressPeopleName, String inwareHouseNum, String exwareHouseNum, String incomeHavePay, String incomeNotPay)
        {
            this.expressName = expressName;
            this.expressPeopleName = expressPeopleName;
            this.inwareHouseNum = inwareHouseNum;
            this.exwareHouseNum = exwareHouseNum;
            this.incomeHavePay = incomeHavePay;
            this.incomeNotPay = incomeNotPay;
        }

        public String getExpressName()
        {
            return expressName;
        }

        public String getExpressPeopleName()
        {
            return expressPeopleName;
        }

        public String getExwareHouseNum()
        {
            return exwareHouseNum;
        }

        public String getIncomeHavePay()
        {
            return incomeHavePay;
        }

        public String getIncomeNotPay()
        {
            return incomeNotPay;
        }

        public String getInwareHouseNum()
        {
            return inwareHouseNum;
        }
    }

    /**
     * One day's totals, plus the optional courier rows shown when the day is expanded.
     */
    class BillOfDayGroupData implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<BillOfDayChildBean>
    {
        private String date;
        private String inwareHouseNum;
        private String exwareHouseNum;
        private String notPayNum;
        private String havePayNum;
        private String incomeNum;
        /**
         * Null until setBillOfDayInfoByTimeData attaches details for this date.
         */
        private List<BillOfDayChildBean> subData;

        public BillOfDayGroupData(String date, String inwareHouseNum, String exwareHouseNum, String notPayNum, String havePayNum, String incomeNum, List<BillOfDayChildBean> subData)
        {
            this.date = date;
            this.inwareHouseNum = inwareHouseNum;
            this.exwareHouseNum = exwareHouseNum;
            this.notPayNum = notPayNum;
            this.havePayNum = havePayNum;
            this.incomeNum = incomeNum;
            this.subData = subData;
        }

        @Override
        public int getChildCount()
        {
            // Having no children yet counts as zero rows rather than an error.
            return subData != null ? subData.size() : 0;
        }

        @Override
        public BillOfDayChildBean getChildAt(int index)
        {
            // Callers must stay below getChildCount, because a null subData or an index out of
            // range throws here.
            return subData.get(index);
        }

        @Override
        public boolean isExpandable()
        {
            // Always expandable, even with no children loaded, so that the first expand can
            // trigger the detail request.
            return true;
        }

        public String getDate()
        {
            return date;
        }

        public String getExwareHouseNum()
        {
            return exwareHouseNum;
        }

        public String getHavePayNum()
        {
            return havePayNum;
        }

        public String getIncomeNum()
        {
            return incomeNum;
        }

        public String getInwareHouseNum()
        {
            return inwareHouseNum;
        }

        public String getNotPayNum()
        {
            return notPayNum;
        }

        public void setBillOfDayChildData(List<BillOfDayChildBean> subData)
        {
            this.subData = subData;
        }
    }
}
