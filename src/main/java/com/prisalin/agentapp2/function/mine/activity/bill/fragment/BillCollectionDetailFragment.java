/*
 * Shows a filterable, paged table of collected-shipment bills, with a locked header row and a
 * locked first column. The filter form has three spinner popups, two date fields and a bill-number
 * box. queryBill turns the form into request strings and passes them to the host activity through
 * getBillCollectionDetailCallBack. The public update methods then render the result pages and the
 * courier list. The load-more listener and updateCollectionDetailData share mPageNum, mHasMore,
 * mCurrentTableDatas and mTableXRecyclerView to append later pages to earlier ones. The company
 * and courier text views keep the value to send in their tags, separate from the text they
 * display.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.rmondjone.locktableview.LockTableView;
import com.rmondjone.xrecyclerview.XRecyclerView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.SelectDateActivity;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 账单-统计-揽件单号详情
 */
public class BillCollectionDetailFragment extends BaseFragment {

    /**
     * Table widget built once in initView; updateCollectionDetailData replaces its rows on every
     * page.
     */
    private LockTableView mLockTableView;
    /**
     * Load-more list captured from the first onLoadMore call, so the update method can stop its
     * footer later; it stays null until the user has scrolled to load more.
     */
    private XRecyclerView mTableXRecyclerView;
    private SpinnerPopupWindow<String> mSpinnerPopWindowExpress;   //揽件公司
    private SpinnerPopupWindow<String> mSpinnerPopWindowPayState;  //支付状态
    private SpinnerPopupWindow<String> mSpinnerPopWindowExpressPeopleName; // 快递员
    private TextView mTvExpressContent;
    private TextView mTvPayStateContent;
    private TextView mTvExpressPeopleName;
    private TextView mTvInHouseStartTime;
    private TextView mTvInHouseEndTime;
    private EditText mEdtBillNumber;
    /**
     * 快递员集合
     */
    private SparseArray<SelectKdyByAgentNewRes.Response.DataBean> expresssPeopleArray = new SparseArray<>();

    /**
     * Page number starts at 1, is reset to 1 by the query button and by refresh, and goes up by
     * one on each load-more; the page size stays at 10.
     */
    private int mPageNum = 1, mPageSize = 10;
    /**
     * Set from the server's currentPage against pageCount; while false, load-more only marks the
     * list as finished and sends no request.
     */
    private boolean mHasMore = true;
    /**
     * Row list the table hands to onLoadMore; rows from later pages are appended to it, so it
     * holds the header plus every loaded row.
     */
    private ArrayList<ArrayList<String>> mCurrentTableDatas = new ArrayList<>();

    /**
     * Implemented by the host activity; every call site checks instanceof first, so with any other
     * host the requests are skipped without error.
     */
    public interface getBillCollectionDetailCallBack {
        /**
         * 在Fragment中处理点击数据的回调。
         */
        void getBillCollectionDetailFromFragment(String express, String status, String startTime, String endTime,
                                                 String kdySn, String shipId, int pageNum, int pageSize);

        /**
         * 获取所在揽件代理点的快递员列表
         */
        void getKdyByAgentFromFragment();

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_bill_collection_detail);
    }

    @Override
    protected void init() {

    }

    @Override
    protected View createLoadedView() {
        // Inflates a new view on each call rather than returning one already built.
        return setContentView();
    }


    @Override
    protected void initView(View rootView) {
        // 这个布局不需要load，这里置SUCCEED即可。
        show(LoadingLayout.LoadingState.SUCCEED);
        mTvExpressContent = rootView.findViewById(R.id.tv_bill_collection_detail_express_content);
        // The tag "All" stands for no company filter; queryBill sends it as an empty string.
        mTvExpressContent.setTag("All");
        mTvPayStateContent = rootView.findViewById(R.id.tv_bill_collection_detail_pay_state_content);
        mTvExpressPeopleName = rootView.findViewById(R.id.tv_bill_collection_detail_express_people_name_content);
        // The tag "0" stands for all couriers and is also sent as an empty string.
        mTvExpressPeopleName.setTag("0");
        // Must run after the three text views are found, because initSpinnerPop sets their arrow
        // drawables and its listeners write to them.
        initSpinnerPop();
        mTvExpressContent.setOnClickListener(v -> {
            // The popup is sized to the anchor's width at click time; the arrow flips up here and
            // the dismiss listener flips it back down.
            mSpinnerPopWindowExpress.setWidth(mTvExpressContent.getWidth());
            mSpinnerPopWindowExpress.showAsDropDown(mTvExpressContent);
            TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_up_gray);
        });
        mTvPayStateContent.setOnClickListener(v -> {
            mSpinnerPopWindowPayState.setWidth(mTvPayStateContent.getWidth());
            mSpinnerPopWindowPayState.showAsDropDown(mTvPayStateContent);
            TextViewUtils.setTextDrawable(getActivity(), mTvPayStateContent, R.drawable.arrow_up_gray);
        });
        mTvExpressPeopleName.setOnClickListener(v -> {
            mSpinnerPopWindowExpressPeopleName.setWidth(mTvExpressPeopleName.getWidth());
            mSpinnerPopWindowExpressPeopleName.showAsDropDown(mTvExpressPeopleName);
            TextViewUtils.setTextDrawable(getActivity(), mTvExpressPeopleName, R.drawable.arrow_up_gray);
        });

        mTvInHouseStartTime = rootView.findViewById(R.id.tv_bill_collection_detail_inwarehouse_time_content_start);
        mTvInHouseEndTime = rootView.findViewById(R.id.tv_bill_collection_detail_inwarehouse_time_content_end);
        // Both ends default to today, so a query on an untouched form covers a single day.
        String dateToday = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMD);
        mTvInHouseStartTime.setText(dateToday);
        mTvInHouseEndTime.setText(dateToday);
        // Both fields open the same picker, and its result sets start and end together.
        mTvInHouseStartTime.setOnClickListener(v -> selectDate());
        mTvInHouseEndTime.setOnClickListener(v -> selectDate());
        mEdtBillNumber = rootView.findViewById(R.id.edt_bill_collection_detail_bill_number_content);

        rootView.findViewById(R.id.btn_bill_collection_query).setOnClickListener(v -> {
            // Going back to page 1 makes updateCollectionDetailData replace the table instead of
            // appending to it.
            mPageNum = 1;
            queryBill(mPageNum, mPageSize);
        });

        LinearLayout root = rootView.findViewById(R.id.ll_bill_collection_detail_content);

        ArrayList<ArrayList<String>> tableDatas = new ArrayList<>();
        // The table starts with only the header row, so the column titles show before any query
        // has run.
        tableDatas.add(0, getHeaderData());
        mLockTableView = new LockTableView(getActivity(), root, tableDatas);
        mLockTableView.setLockFristColumn(true);
        mLockTableView.setLockFristRow(true);
        mLockTableView.setMaxColumnWidth(140);//设置第一列宽度
        mLockTableView.setMinRowHeight(30); //设置行高
        // Eight columns, in the order set by getHeaderData and by the rows built in
        // updateCollectionDetailData.
        mLockTableView.setColumnWidth(0, 120);
        mLockTableView.setColumnWidth(1, 70);
        mLockTableView.setColumnWidth(2, 70);
        mLockTableView.setColumnWidth(3, 70);
        mLockTableView.setColumnWidth(4, 70);
        mLockTableView.setColumnWidth(5, 70);
        mLockTableView.setColumnWidth(6, 70);
        mLockTableView.setColumnWidth(7, 70);
        mLockTableView.setMinColumnWidth(30);//设置第一列文字大小
        mLockTableView.setMaxRowHeight(30);//设置表头高度
        mLockTableView.setTextViewSize(14);//设置文字大小
        mLockTableView.setCellPadding(1);//数据列表水平间距（数据列表内间距）
        mLockTableView.setFristRowBackGroudColor(R.color.bg_blue_49B6FE);//设置表头背景颜色
        mLockTableView.setTableHeadTextColor(R.color.white);//设置表头文字颜色
        mLockTableView.setTableContentTextColor(R.color.text_black_2);//设置文字颜色
        mLockTableView.setNullableString("--");//设置空数据处显示的文字
        mLockTableView.setTableViewListener(new LockTableView.OnTableViewListener() {
            @Override
            public void onTableViewScrollChange(int x, int y) {
                Log.e("滚动值", "[" + x + "]" + "[" + y + "]");
            }
        });//设置滚动监听
        mLockTableView.setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
            @Override
            public void onLeft(HorizontalScrollView view) {
                Log.e("滚动边界", "滚动到最左边");
            }

            @Override
            public void onRight(HorizontalScrollView view) {
                Log.e("滚动边界", "滚动到最右边");
            }
        });//设置达到左右边界的监听
        mLockTableView.setOnLoadingListener(new LockTableView.OnLoadingListener() {
            @Override
            public void onLoadMore(XRecyclerView view, ArrayList<ArrayList<String>> mTableDatas) {
                mTableXRecyclerView = view;//刷新组件赋值，方便停止刷新
                // For example, after page 2 of 3 mHasMore is true and page 3 is requested; after
                // page 3 of 3 it is false and the footer switches to no-more.
                if (mHasMore) {
                    // Keep the current rows so the next page can be appended to them rather than
                    // replacing them.
                    mCurrentTableDatas = mTableDatas;
                    mPageNum = mPageNum + 1;
                    queryBill(mPageNum, mPageSize);//加载更多数据
                } else {
                    view.loadMoreComplete();
                    view.setNoMore(true);
                }
            }

            @Override
            public void onRefresh(XRecyclerView view, ArrayList<ArrayList<String>> mTableDatas) {
                // Refresh resets paging and puts back the rows the table already holds, without
                // sending a request.
                mPageNum = 1;
                mHasMore = true;
                mLockTableView.setTableDatas(mTableDatas);
                view.refreshComplete();
            }
        });//设置刷新加载监听
        mLockTableView.setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("点击事件", position + "");
            }
        });
        //设置点击事件监听
        mLockTableView.setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {
            @Override
            public void onItemLongClick(View view, int position) {
                Log.e("长按事件", position + "");
            }
        });//设置长按事件监听
        mLockTableView.setOnItemSeletor(R.color.dashline_color);//设置虚线颜色
        mLockTableView.show();//确认以上条件后显示表格
        // With pull-refresh off and load-more on, new pages arrive only by scrolling to the bottom
        // or by pressing query.
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(true);
        mLockTableView.getTableScrollView().setRefreshProgressStyle(4);

        // Asks the host for this agent's couriers once the table is set up; the list comes back
        // through updateKdyListData.
        if (getActivity() instanceof getBillCollectionDetailCallBack) {
            ((getBillCollectionDetailCallBack) getActivity()).getKdyByAgentFromFragment();//获取快递员列表
        }
    }

    @Override
    protected void load() {
        show(LoadingLayout.LoadingState.SUCCEED);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    /**
     * 查询账单
     */
    private void queryBill(int pageNum, int pageSize) {
        // The tag holds the real company name chosen in the spinner, or "All".
        String express = mTvExpressContent.getTag().toString();
        if (express.equals("All")) {
            express = "";
        }
        String payState = mTvPayStateContent.getText().toString();
        // The payment state is sent as its position in pay_state_list; position 0 means all and is
        // sent as an empty string, so the second entry is sent as "1".
        int flag = Arrays.asList(getResources().getStringArray(R.array.pay_state_list)).indexOf(payState);
        payState = String.valueOf(flag);
        if (flag == 0) {
            payState = "";
        }
        // The tag holds the selected courier's id as text, or "0" for all couriers.
        String courierId = mTvExpressPeopleName.getTag().toString();
        if (courierId.equals("0")) {
            courierId = "";
        }
        // The bill number is sent as typed, and is empty when the box is blank.
        String shipId = mEdtBillNumber.getText().toString();
        if (getActivity() instanceof getBillCollectionDetailCallBack) {
            ((getBillCollectionDetailCallBack) getActivity()).getBillCollectionDetailFromFragment(express, payState,
                    mTvInHouseStartTime.getText().toString(),
                    mTvInHouseEndTime.getText().toString(), courierId, shipId, pageNum, pageSize);
        }
    }

    private void initSpinnerPop() {
        // express holds the real company names and company holds the display names at the same
        // positions; prepending "All" and "全部" keeps them aligned, so spinner position k sets the
        // tag to express[k-1] and position 0 sets it to "All".
        final List<String> express = Arrays.asList(getResources().getStringArray(R.array.express));
        List<String> expressFilter = new ArrayList<String>(express);// Arrays.asList返回的列表不能添加元素,这地方要重新new一个对象
        expressFilter.add(0, "All");
        List<String> itemsAll = Arrays.asList(getResources().getStringArray(R.array.company));
        List<String> itemsAllFilter = new ArrayList<String>(itemsAll);
        itemsAllFilter.add(0, "全部");
        mSpinnerPopWindowExpress = new SpinnerPopupWindow<>(getActivity(), itemsAllFilter);
        TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_down_gray);
        mSpinnerPopWindowExpress.setOnItemSelectListener((text, position) -> {
            mTvExpressContent.setText(TextUtils.isEmpty(text) ? "" : text);
            mTvExpressContent.setTag(expressFilter.get(position));
        });
        mSpinnerPopWindowExpress.setOnDismissListener(() ->
                TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_down_gray));


        // The list is used as is, so a spinner position equals the code that queryBill sends and
        // that getPayStateStr decodes.
        String[] paystateStrings = getResources().getStringArray(R.array.pay_state_list);
        List<String> payStateList = new ArrayList<>();
        if (paystateStrings.length > 0) {
            payStateList = Arrays.asList(paystateStrings);
        }
        mSpinnerPopWindowPayState = new SpinnerPopupWindow<>(getActivity(), payStateList);
        TextViewUtils.setTextDrawable(getActivity(), mTvPayStateContent, R.drawable.arrow_down_gray);
        mSpinnerPopWindowPayState.setOnItemSelectListener((text, position) -> {
            mTvPayStateContent.setText(TextUtils.isEmpty(text) ? "" : text);
        });
        mSpinnerPopWindowPayState.setOnDismissListener(() ->
                TextViewUtils.setTextDrawable(getActivity(), mTvPayStateContent, R.drawable.arrow_down_gray));

        // Resource names fill the spinner until updateKdyListData swaps in the real courier list.
        String[] expressPeoplenameStrings = getResources().getStringArray(R.array.bill_express_people_name);
        List<String> expressPeopleNameList = new ArrayList<>();
        if (expressPeoplenameStrings.length > 0) {
            expressPeopleNameList = Arrays.asList(expressPeoplenameStrings);
        }
        mSpinnerPopWindowExpressPeopleName = new SpinnerPopupWindow<>(getActivity(), expressPeopleNameList);
        TextViewUtils.setTextDrawable(getActivity(), mTvExpressPeopleName, R.drawable.arrow_down_gray);
        mSpinnerPopWindowExpressPeopleName.setOnItemSelectListener((text, position) -> {
            mTvExpressPeopleName.setText(TextUtils.isEmpty(text) ? "" : text);
            // The position is looked up in expresssPeopleArray; position 0 is the all entry with
            // id 0, and before the list has loaded the lookup gives null and the tag falls back to
            // "0".
            SelectKdyByAgentNewRes.Response.DataBean kdy = expresssPeopleArray.get(position);
            mTvExpressPeopleName.setTag(kdy == null ? "0" : String.valueOf(kdy.getCourierId()));
        });
        mSpinnerPopWindowExpressPeopleName.setOnDismissListener(() ->
                TextViewUtils.setTextDrawable(getActivity(), mTvExpressPeopleName, R.drawable.arrow_down_gray));

    }

    private void selectDate() {
        Intent intent = new Intent(getActivity(), SelectDateActivity.class);
        intent.putExtra("selectSingleMode", true);
        intent.putExtra("showMonthMode", false);
        // The picker is started from the activity, so its result reaches the activity first. The
        // case below only runs if the activity passes the result on with the same request code.
        getActivity().startActivityForResult(intent, SelectDateActivity.SELECT_DATE_REQ);
    }


    /**
     * Pads month and day to two digits: month "3" becomes "03", while day "15" is kept as it is.
     * Input needs at least three dash-separated parts, or the index lookups throw.
     */
    private String formatTime(String str) {
        String year = str.split("-")[0];
        String month = str.split("-")[1];
        String day = str.split("-")[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both dates as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SelectDateActivity.SELECT_DATE_REQ:
                // The date extra carries start and end joined by a comma.
                String multiTime = data.getStringExtra("date");
                updateTime(multiTime);
                break;
            default:
                break;
        }
    }


    /**
     * Needs both parts; a string without a comma makes result[1] throw. Each part is padded by
     * formatTime before it is shown.
     */
    private void updateTime(String multiTime) {
        String[] result = multiTime.split(",");
        String startStr = result[0];
        String endStr = result[1];
        String start = formatTime(startStr);
        String end = formatTime(endStr);
        mTvInHouseStartTime.setText(start);
        mTvInHouseEndTime.setText(end);
    }

    /**
     * 关闭仍在显示的下拉弹窗
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a resume before initSpinnerPop has created the popups.
        if (mSpinnerPopWindowExpress != null) {
            mSpinnerPopWindowExpress.dismiss();
        }
        if (mSpinnerPopWindowPayState != null) {
            mSpinnerPopWindowPayState.dismiss();
        }
        if (mSpinnerPopWindowExpressPeopleName != null) {
            mSpinnerPopWindowExpressPeopleName.dismiss();
        }
    }

    /**
     * Column titles; the order must match the row cells and the column widths set in initView.
     */
    private ArrayList<String> getHeaderData() {
        ArrayList<String> rowData = new ArrayList<>();
        rowData.add(0, getResources().getString(R.string.shipID));
        rowData.add(1, getResources().getString(R.string.bill_of_month_detail_express));
        rowData.add(2, getResources().getString(R.string.to_time));
        rowData.add(3, getResources().getString(R.string.sign_time));
        rowData.add(4, getResources().getString(R.string.bill_summary_info_income));
        rowData.add(5, getResources().getString(R.string.bill_of_month_detail_pay_state));
        rowData.add(6, getResources().getString(R.string.bill_of_month_detail_pay_time));
        rowData.add(7, getResources().getString(R.string.bill_of_month_detail_express_people));
        return rowData;
    }

    /**
     * 账单-统计-揽件单详情
     * 更新数据
     */
    public void updateCollectionDetailData(int pageNum, ListShipByTimeRes.Response.DataBean data) {
        // Each call builds a new row list for the page it receives.
        ArrayList<ArrayList<String>> mTableDatas = new ArrayList<>();//表格数据
        // Only page 1 gets a header, since later pages are appended to rows that already contain
        // it.
        if (pageNum == 1) {
            mTableDatas.add(0, getHeaderData());
        }
        List<ListShipByTimeRes.Response.DataBean.ContentBean> content = data.getContent();
        // The toast does not stop the method; on page 1 an empty page leaves the table with only
        // its header.
        if (content == null || content.isEmpty()) {
            UIUtils.showToastSafe("暂无数据");
        }
        for (int i = 0; content != null && i < content.size(); i++) {
            ListShipByTimeRes.Response.DataBean.ContentBean contentBean = content.get(i);
            ArrayList<String> rowData = new ArrayList<>();
            rowData.add(0, contentBean.getShipId());
            rowData.add(1, getCompanyName(contentBean.getCompany()));
            rowData.add(2, contentBean.getArriveTime());
            rowData.add(3, contentBean.getSignTime());
            rowData.add(4, String.valueOf(contentBean.getSettlementAmount()));
            // The settlement state is used as a position in pay_state_list, the same list the
            // filter spinner shows.
            rowData.add(5, getPayStateStr(contentBean.getSettlementState()));
            rowData.add(6, contentBean.getSettlementTime());
            rowData.add(7, contentBean.getKdyName());
            mTableDatas.add(rowData);
        }
        // Page 1 replaces the table; later pages are appended to the rows captured in onLoadMore
        // and then set again as a whole.
        if (pageNum == 1) {
            mLockTableView.setTableDatas(mTableDatas);//设置分页数据
        } else {
            mCurrentTableDatas.addAll(mTableDatas);
            mLockTableView.setTableDatas(mCurrentTableDatas);//设置分页数据
            if (mTableXRecyclerView != null) {
                mTableXRecyclerView.loadMoreComplete();
            }
        }
        // For example, currentPage 2 of pageCount 3 keeps load-more open, while 3 of 3 closes it
        // on the next scroll.
        if (data.getCurrentPage() < data.getPageCount()) {
            mHasMore = true;
            if (mTableXRecyclerView != null) {
                // Clears a no-more state left from an earlier query that reached its last page.
                mTableXRecyclerView.setNoMore(false);
            }
        } else {
            mHasMore = false;
        }
    }

    /**
     * The state must be a valid position in pay_state_list, or the array access throws.
     */
    private String getPayStateStr(int index) {
        return getResources().getStringArray(R.array.pay_state_list)[index];
    }

    /**
     * 将真实的物流公司名称转换为前端显示的公司名
     */
    private String getCompanyName(String company) {
        // Maps a real company name to the display name at the same position; a name missing from
        // express gives an empty string.
        String displayName = "";
        String[] showCompany = getResources().getStringArray(R.array.company);//前端显示的物流公司名称
        String[] realCompany = getResources().getStringArray(R.array.express);//真实的物流公司名称
        List<String> realList = Arrays.asList(realCompany);
        int index = realList.indexOf(company);
        if (index >= 0) {
            displayName = showCompany[index];
        }
        return displayName;
    }

    /**
     * 更新快递员列表
     */
    public void updateKdyListData(List<SelectKdyByAgentNewRes.Response.DataBean> dataList) {
        // The first resource entry becomes the all option at position 0 with courier id 0, and
        // couriers fill positions 1 to n, matching the spinner list built alongside.
        String[] items = getResources().getStringArray(R.array.bill_express_people_name);
        List<String> expressPeopleNameList = new ArrayList<>();
        expressPeopleNameList.add(items[0]);
        SelectKdyByAgentNewRes.Response.DataBean allKdy = new SelectKdyByAgentNewRes.Response.DataBean();
        allKdy.setCourierId(0L);
        allKdy.setCourierName(items[0]);
        expresssPeopleArray.put(0, allKdy);
        for (int i = 0; i < dataList.size(); i++) {
            expressPeopleNameList.add(dataList.get(i).getCourierName());
            expresssPeopleArray.put(i + 1, dataList.get(i));
        }
        // Replaces the placeholder names, so spinner positions now line up with the keys of
        // expresssPeopleArray.
        mSpinnerPopWindowExpressPeopleName.setItems(expressPeopleNameList);
    }
}
