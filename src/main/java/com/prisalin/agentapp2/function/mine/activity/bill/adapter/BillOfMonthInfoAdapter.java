/*
 * Turns monthly bill data into a two-level expandable list: each group row holds one express
 * company's totals for one account date, and each child row holds one day's figures for that
 * group. setBillOfMonthInfoData flattens the month items into the group list. Expanding a group
 * makes GroupVH read the date from its title view and the company code from the icon tag, then
 * hand both to the registered GetCountDayListCallBack. The returned day data comes back through
 * setBillOfMonthInfoForDayByTimeData, which attaches a label row plus one row per day to every
 * matching group. Neither setter notifies the adapter, so the caller refreshes the list itself.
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
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Expandable adapter typed by its group bean, child bean, group holder and child holder; the group
 * list, the lookup arrays and the callback are shared by the binding code and both holder classes.
 */
public class BillOfMonthInfoAdapter extends BaseExpandableRecyclerViewAdapter<BillOfMonthInfoAdapter.BillOfMonthGroupData,
        BillOfMonthInfoAdapter.BillOfMonthChildBean, BillOfMonthInfoAdapter.GroupVH, BillOfMonthInfoAdapter.ChildVH> {
    /** 每月账单条目基础类型 */
    private static final int GROUP_NORMAL_ITEM = 0x00;
    /** 每月账单条目标题类型 */
    private static final int GROUP_TITLE_ITEM = 0x01;
    /** 关联的context */
    private Context mContext;
    /** 每月账单数据 */
    private List<BillOfMonthGroupData> mBillOfMonthGroupData = new ArrayList<>();

    /** 快递公司缩写数组 */
    private String[] mExpressList;
    /** 快递图片数组 */
    private int[] mExpressDrawable;
    /** 快递公司中文名称 */
    private String[] mCompanyNameArray;

    /** 展开状态变化监听回调 */
    private GetCountDayListCallBack mGetCountDayListCallBack;

    /**
     * Loads the three lookup arrays once and reads them as parallel arrays: the index where a code
     * sits in the express array also picks its icon and its company name.
     */
    public BillOfMonthInfoAdapter(Context context) {
        this.mContext = context;

        mExpressList = mContext.getResources().getStringArray(R.array.express);
        mExpressDrawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        mCompanyNameArray = mContext.getResources().getStringArray(R.array.company);
    }

    /***
     * 匹配对应快递公司的中文名称
     * @param companyName 快递公司名称（缩写）
     * @return 快递公司中文名称，未匹配时返回默认文字
     */
    private String getCompanyName(String companyName) {

        // Default label, returned when no code matches; it is the same string used in the child
        // label row, so an unmatched code is later drawn gray like a label.
        String expressName = mContext.getString(R.string.bill_of_month_detail_express);

        // indexOf compares with equals. For example, a code found at position 2 returns the
        // company name at position 2, and a code not found returns -1, which keeps the default.
        int index = Arrays.asList(mExpressList).indexOf(companyName);
        if (index >= 0) {
            expressName = mCompanyNameArray[index];
        }

        return expressName;
    }

    @Override
    public int getGroupCount() {
        // Guards against a null list so the base adapter sees zero groups.
        return (mBillOfMonthGroupData != null ? mBillOfMonthGroupData.size() : 0);
    }

    /***
     * 设置每月账单界面的基础信息（快递公司、出库单数、月收入、未收款、已收款）
     *
     * @param billOfMonthInfoData 每月账单数据
     */
    public void setBillOfMonthInfoData(List<ListMonthDailyRes.Response.DataBean.MonthItemsBean> billOfMonthInfoData) {

        // Null or empty input clears the current list in place, leaving no groups.
        if (billOfMonthInfoData == null || billOfMonthInfoData.isEmpty()) {
            mBillOfMonthGroupData.clear();
        } else {
            // Builds a new list and swaps the reference at the end, so child data attached earlier
            // is dropped on every reload.
            List<BillOfMonthGroupData> list = new ArrayList<>();

            int size = billOfMonthInfoData.size();
            for (int i = 0; i < size; i++) {
                // Each month item expands into one group per company item, in the order given.
                List<ListMonthDailyRes.Response.DataBean.MonthItemsBean.CompanyItemsBean> monthItems = billOfMonthInfoData.get(i).getCompanyItems();
                for (int j = 0; j < monthItems.size(); j++) {
                    ListMonthDailyRes.Response.DataBean.MonthItemsBean.CompanyItemsBean companyItemsBean = monthItems.get(j);
                    // Only the first company of each month is a title group, which shows the date
                    // header. A month with three companies gives ids 0, 1, 2 and types title,
                    // normal, normal. The counts become sign count, money, unreceived and received
                    // as strings, and children start as null, so the group has no children until
                    // day data arrives.
                    BillOfMonthGroupData billOfMonthGroupData = new BillOfMonthGroupData(j,
                            (j == 0 ? GROUP_TITLE_ITEM : GROUP_NORMAL_ITEM),
                            companyItemsBean.getAccountDate(),
                            companyItemsBean.getCompany(),
                            String.valueOf(companyItemsBean.getSignCount()),
                            String.valueOf(companyItemsBean.getMoney()),
                            String.valueOf(companyItemsBean.getUnReceived()),
                            String.valueOf(companyItemsBean.getReceived()),
                            null);
                    list.add(billOfMonthGroupData);
                }
            }
            mBillOfMonthGroupData = list;
        }
    }

    /**
     * 为匹配日期和快递公司的条目组设置按日统计的子数据
     *
     * @param countDayListData 按日统计数据
     */
    public void setBillOfMonthInfoForDayByTimeData(String companyName, String groupData, List<ListDayByTimeRes.Response.DataBean> countDayListData) {

        // A group matches only when both its account date and its company code equal the
        // arguments; every match gets its own newly built child list.
        for (int i = 0; i < mBillOfMonthGroupData.size(); i++) {
            BillOfMonthGroupData billOfMonthGroupData = mBillOfMonthGroupData.get(i);
            String accountDate = billOfMonthGroupData.getGroupDate();
            String company = billOfMonthGroupData.getExpressName();

            if (accountDate.equals(groupData)
                    && company.equals(companyName)) {
                List<BillOfMonthChildBean> billOfMonthChildBeanList = new ArrayList<>();

                // The first child is a label row built from string resources.
                // onBindChildViewHolder recognises it by comparing the shown text with these same
                // strings and draws it gray.
                billOfMonthChildBeanList.add(new BillOfMonthChildBean(
                        mContext.getString(R.string.bill_summary_info_date),
                        mContext.getString(R.string.bill_of_month_detail_express),
                        mContext.getString(R.string.bill_of_month_detail_express_people),
                        mContext.getString(R.string.bill_of_month_detail_exwarehouse_number),
                        mContext.getString(R.string.bill_summary_info_have_pay),
                        mContext.getString(R.string.bill_summary_info_not_pay)));
                for (int j = 0; j < countDayListData.size(); j++) {
                    // One row per day entry. The group's company code is stored as the express
                    // name and is mapped to a display name only when bound; money fills the paid
                    // field and unpaid money fills the unpaid field.
                    billOfMonthChildBeanList.add(new BillOfMonthChildBean(
                            countDayListData.get(j).getAccountDate(),
                            companyName,
                            countDayListData.get(j).getKdyName(),
                            String.valueOf(countDayListData.get(j).getSignCount()),
                            String.valueOf(countDayListData.get(j).getMoney()),
                            String.valueOf(countDayListData.get(j).getUnpaidMoney())
                    ));
                }
                billOfMonthGroupData.setBillOfMonthChildData(billOfMonthChildBeanList);
            }
        }
    }

    /**
     * The callback is invoked from GroupVH each time a group expands; while it is null, expanding
     * does nothing beyond switching the arrow.
     */
    public void setGetCountDayListCallBack(GetCountDayListCallBack getCountDayListCallBack) {
        this.mGetCountDayListCallBack = getCountDayListCallBack;
    }

    @Override
    protected int getChildType(BillOfMonthGroupData groupData, BillOfMonthChildBean childData) {
        // Delegates to the base adapter, and onCreateChildViewHolder ignores the type, so every
        // child row uses one layout.
        return super.getChildType(groupData, childData);
    }

    @Override
    public BillOfMonthGroupData getGroupItem(int position) {
        return mBillOfMonthGroupData.get(position);
    }

    /**
     * Any stored type other than the title type is treated as normal, so only two group view types
     * reach onCreateGroupViewHolder.
     */
    @Override
    protected int getGroupType(BillOfMonthGroupData item) {
        // 当条目为标题条目时，从静态常量中返回类型
        return (item.getGroupTitleType() == GROUP_TITLE_ITEM ? GROUP_TITLE_ITEM : GROUP_NORMAL_ITEM);
    }

    @Override
    public void onBindChildViewHolder(ChildVH childViewHolder, BillOfMonthGroupData groupData, BillOfMonthChildBean childData) {

        // The full date goes into the view tag before the text is shortened.
        String cutDate = childData.getDate();
        childViewHolder.tvChildDate.setTag(cutDate);

        // Values longer than five characters lose their first five; a value shaped like yyyy-MM-dd
        // is shown as MM-dd in dark text. Shorter values, such as a short label, stay whole and
        // gray.
        if (cutDate.length() > 5) {
            cutDate = cutDate.substring(5);
            childViewHolder.tvChildDate.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        } else {
            childViewHolder.tvChildDate.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        childViewHolder.tvChildDate.setText(cutDate);

        // Unknown codes come back as the default label, which matches the label text, so they take
        // the gray color below.
        childViewHolder.tvChildExpressName.setText(getCompanyName(childData.getExpressName()));
        if(childViewHolder.tvChildExpressName.getText().toString().equals(mContext.getString(R.string.bill_of_month_detail_express))){
            childViewHolder.tvChildExpressName.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            childViewHolder.tvChildExpressName.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }

        // The courier name is shown as is; it is gray only when it equals the label string.
        childViewHolder.tvChildExpressPeopleName.setText(childData.getExpressPeopleName());
        if(childViewHolder.tvChildExpressPeopleName.getText().toString().equals(mContext.getString(R.string.bill_of_month_detail_express_people))){
            childViewHolder.tvChildExpressPeopleName.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            childViewHolder.tvChildExpressPeopleName.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }

        // The count shows gray only when it equals the label text, which marks the label row.
        childViewHolder.tvChildExwareHouseNum.setText(childData.getExwareHouseNum());
        if(childViewHolder.tvChildExwareHouseNum.getText().toString().equals(mContext.getString(R.string.bill_of_month_detail_exwarehouse_number))){
            childViewHolder.tvChildExwareHouseNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            childViewHolder.tvChildExwareHouseNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }
        // A value ending in ".0" is cut at its last dot, so "12.0" shows as "12" while "12.5"
        // stays unchanged.
        if(childData.getHavePayNum().endsWith(".0")){
            String havePayAuto = childData.getHavePayNum().substring(0, childData.getHavePayNum().lastIndexOf("."));
            childViewHolder.tvChildNotPay.setText(havePayAuto);
        }else{
            childViewHolder.tvChildNotPay.setText(childData.getHavePayNum());
        }
        // Compared after the ".0" trimming, so a label row stays gray because its label text does
        // not end in ".0".
        if(childViewHolder.tvChildNotPay.getText().toString().equals(mContext.getString(R.string.bill_summary_info_have_pay))){
            childViewHolder.tvChildNotPay.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            childViewHolder.tvChildNotPay.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }
        // Same ".0" trimming as above, applied to the unpaid amount.
        if(childData.getNotPayNum().endsWith(".0")){
            String notPayAuo = childData.getNotPayNum().substring(0,childData.getNotPayNum().lastIndexOf("."));
            childViewHolder.tvChildHavePay.setText(notPayAuo);
        }else{
            childViewHolder.tvChildHavePay.setText(childData.getNotPayNum());
        }
        if(childViewHolder.tvChildHavePay.getText().toString().equals(mContext.getString(R.string.bill_summary_info_not_pay))){
            childViewHolder.tvChildHavePay.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }else{
            childViewHolder.tvChildHavePay.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupVH groupViewHolder, BillOfMonthGroupData groupData, boolean expand) {

        // The date is set on every group, even when the view is hidden, because the expand handler
        // reads it back from this view.
        groupViewHolder.tvGroupDate.setText(groupData.getGroupDate());

        // A code missing from the express array falls back to the first icon rather than failing.
        int index = Arrays.asList(mExpressList).indexOf(groupData.getExpressName());
        int resId = (index < 0 ? mExpressDrawable[0] : mExpressDrawable[index]);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        groupViewHolder.ivExpressIcon.setImageDrawable(drawable);
        // The raw company code is kept as the tag; GroupVH sends it to the callback, and
        // setBillOfMonthInfoForDayByTimeData matches against it.
        groupViewHolder.ivExpressIcon.setTag(groupData.getExpressName());
        groupViewHolder.tvExWarehouseNum.setText(groupData.getExwareHouseNum());
        // Amounts are stored as strings; a value such as "35.0" shows as "35", and any other value
        // is shown unchanged.
        if(groupData.getIncome().endsWith(".0")){
            String income = groupData.getIncome().substring(0, groupData.getIncome().lastIndexOf("."));
            groupViewHolder.tvIncome.setText(income);
        }else{
            groupViewHolder.tvIncome.setText(groupData.getIncome());
        }
        if(groupData.getNotPayNum().endsWith(".0")){
            String notPay = groupData.getNotPayNum().substring(0, groupData.getNotPayNum().lastIndexOf("."));
            groupViewHolder.tvNotPay.setText(notPay);
        }else{
            groupViewHolder.tvNotPay.setText(groupData.getNotPayNum());
        }
        if(groupData.getHavePayNum().endsWith(".0")){
            String havePay = groupData.getHavePayNum().substring(0,groupData.getHavePayNum().lastIndexOf("."));
            groupViewHolder.tvHavePay.setText(havePay);
        }else{
            groupViewHolder.tvHavePay.setText(groupData.getHavePayNum());
        }
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int childType) {
        // Inflated with attachToRoot false so that RecyclerView itself adds the row to the parent.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_of_month_child, parent, false);
        return new ChildVH(root);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int groupType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_of_month_group, parent, false);
        // The header's visibility is fixed when the holder is created; RecyclerView reuses holders
        // only within the same view type, so a title holder is never rebound as a normal row.
        TextView tvGroupDate = (TextView) root.findViewById(R.id.tv_bill_of_month_group_title);

        // 当条目的类型为标题类型，需要可见，反之，不可见
        if (groupType == GROUP_TITLE_ITEM) {
            tvGroupDate.setVisibility(View.VISIBLE);
        } else {
            tvGroupDate.setVisibility(View.GONE);
        }

        return new GroupVH(root);
    }

    /**账单条目组类型*/
    class BillOfMonthGroupData implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<BillOfMonthChildBean> {

        /**条目组ID*/
        private int id;
        /**条目组类型（普通条目、标题条目）*/
        private int groupTitleType;
        /**条目组日期*/
        private String groupDate;
        /**条目组快递公司*/
        private String expressName;
        /**条目组出库单数*/
        private String exwareHouseNum;
        /**条目组收入*/
        private String income;
        /**条目组未收款*/
        private String notPayNum;
        /**条目组已收款*/
        private String havePayNum;
        /**条目子数据列表*/
        private List<BillOfMonthChildBean> subData;

        /**
         * The child list may be null; getChildCount then reports zero.
         */
        public BillOfMonthGroupData(int id, int groupTitleType, String groupDate, String expressName, String exwareHouseNum, String income, String notPayNum, String havePayNum, List<BillOfMonthChildBean> billOfMonthChildData) {
            this.id = id;
            this.groupTitleType = groupTitleType;
            this.groupDate = groupDate;
            this.expressName = expressName;
            this.exwareHouseNum = exwareHouseNum;
            this.income = income;
            this.notPayNum = notPayNum;
            this.havePayNum = havePayNum;
            this.subData = billOfMonthChildData;
        }

        @Override
        public BillOfMonthChildBean getChildAt(int childIndex) {
            return subData.get(childIndex);
        }

        @Override
        public int getChildCount() {
            // Zero children when the list is null, so a group can be expanded before its day data
            // is loaded.
            return (subData != null ? subData.size() : 0);
        }

        @Override
        public boolean isExpandable() {
            // Every group reports itself as expandable, even with no children yet, since expanding
            // is what starts loading its day rows.
            return true;
        }

        public int getGroupTitleType() {
            return groupTitleType;
        }

        public int getId() {
            return id;
        }

        public String getGroupDate() {
            return groupDate;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getExwareHouseNum() {
            return exwareHouseNum;
        }

        public String getIncome() {
            return income;
        }

        public String getNotPayNum() {
            return notPayNum;
        }

        public String getHavePayNum() {
            return havePayNum;
        }

        /**
         * Replaces the whole child list; the adapter calls this once for each group that matches
         * the date and code.
         */
        public void setBillOfMonthChildData(List<BillOfMonthChildBean> billOfMonthChildData) {
            this.subData = billOfMonthChildData;
        }
    }

    /**账单条目子项类型*/
    class BillOfMonthChildBean {
        /**日期*/
        private String date;
        /**快递公司名字*/
        private String expressName;
        /**快递员名字*/
        private String expressPeopleName;
        /**出库单数*/
        private String exwareHouseNum;
        /**已收款*/
        private String havePayNum;
        /**未收款*/
        private String notPayNum;

        /**
         * The parameter order puts the paid amount before the unpaid amount; the label row and the
         * day rows both follow this order.
         */
        BillOfMonthChildBean(String date, String expressName, String expressPeopleName, String exwareHouseNum, String havePayNum, String notPayNum) {
            this.date = date;
            this.expressName = expressName;
            this.expressPeopleName = expressPeopleName;
            this.exwareHouseNum = exwareHouseNum;
            this.havePayNum = havePayNum;
            this.notPayNum = notPayNum;
        }

        public String getDate() {
            return date;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getExpressPeopleName() {
            return expressPeopleName;
        }

        public String getExwareHouseNum() {
            return exwareHouseNum;
        }

        public String getHavePayNum() {
            return havePayNum;
        }

        public String getNotPayNum() {
            return notPayNum;
        }
    }

    /**
     * Group holder; it owns the arrow state and turns an expansion into a callback request for
     * that group's day data.
     */
    class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        private ImageView ivArrowState;
        private ImageView ivExpressIcon;
        private TextView tvGroupDate;
        private TextView tvExWarehouseNum;
        private TextView tvIncome;
        private TextView tvNotPay;
        private TextView tvHavePay;

        GroupVH(View root) {
            super(root);

            tvGroupDate = (TextView) root.findViewById(R.id.tv_bill_of_month_group_title);
            ivExpressIcon = (ImageView) root.findViewById(R.id.iv_bill_of_month_group_express_icon);
            tvExWarehouseNum = (TextView) root.findViewById(R.id.tv_bill_of_month_group_summary_ex_warehouse_content);
            tvIncome = (TextView) root.findViewById(R.id.tv_bill_of_month_group_summary_income_content);
            tvNotPay = (TextView) root.findViewById(R.id.tv_bill_of_month_group_summary_not_pay_content);
            tvHavePay = (TextView) root.findViewById(R.id.tv_bill_of_month_group_summary_have_pay_content);
            ivArrowState = (ImageView) root.findViewById(R.id.iv_bill_of_month_group_arrow);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relativeAdapter, boolean isExpanding) {
            // The arrow switches in both directions, but only expanding asks for data, and
            // collapsing leaves the loaded children in place.
            if (isExpanding) {
                this.ivArrowState.setImageResource(R.drawable.bill_up_arrow_icon);

                // Reads the date text even for normal groups, whose date view is hidden but still
                // has its text set.
                String date = tvGroupDate.getText().toString();
                String expressName = ivExpressIcon.getTag().toString();

                // Passes the date and the raw company code, the same pair that
                // setBillOfMonthInfoForDayByTimeData later matches.
                if (mGetCountDayListCallBack != null) mGetCountDayListCallBack.getCountDayList(date, expressName);
            } else {
                this.ivArrowState.setImageResource(R.drawable.bill_down_arrow_icon);
            }
        }
    }

    /**
     * Child holder caching the six text views; all colors and texts are set in
     * onBindChildViewHolder.
     */
    class ChildVH extends RecyclerView.ViewHolder {
        private TextView tvChildDate;
        private TextView tvChildExpressName;
        private TextView tvChildExpressPeopleName;
        private TextView tvChildExwareHouseNum;
        private TextView tvChildHavePay;
        private TextView tvChildNotPay;

        ChildVH(View root) {
            super(root);

            tvChildDate = (TextView) root.findViewById(R.id.tv_bill_of_month_child_date);
            tvChildExpressName = (TextView) root.findViewById(R.id.tv_bill_of_month_child_express);
            tvChildExpressPeopleName = (TextView) root.findViewById(R.id.tv_bill_of_month_child_express_people);
            tvChildExwareHouseNum = (TextView) root.findViewById(R.id.tv_bill_of_month_child_exwarehouse_number);
            tvChildHavePay = (TextView) root.findViewById(R.id.tv_bill_of_month_child_have_pay);
            tvChildNotPay = (TextView) root.findViewById(R.id.tv_bill_of_month_child_not_pay);
        }
    }

    /**
     * Receives the date and company code of the group being expanded; children appear only once
     * setBillOfMonthInfoForDayByTimeData is called with that same date and code.
     */
    public interface GetCountDayListCallBack {
        void getCountDayList(String date, String company);
    }
}
