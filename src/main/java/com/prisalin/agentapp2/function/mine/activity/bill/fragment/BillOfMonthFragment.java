/*
 * Shows a bill query over a range of months. The user picks a provider from a dropdown and picks a
 * start and an end year-month. The query button, or pull-to-refresh, checks the range and passes
 * it to the host activity through getBillOfMonthDailyCallBack; the fragment makes no network
 * request itself. Results come in through updateListMonthDailyData and
 * updateListMonthDailyForDayByTimeData, which fill the summary TextViews and the list adapter.
 * Both time fields launch the same SelectDateActivity request, and mFlagStartTime, set just before
 * the launch, decides which field onActivityResult writes. Row taps come back from the adapter
 * through getCountDayList and go to the host the same way.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.SelectDateActivity;
import com.prisalin.agentapp2.function.mine.activity.bill.adapter.BillOfMonthInfoAdapter;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillOfMonthFragment extends BaseFragment implements BillOfMonthInfoAdapter.GetCountDayListCallBack{
    /**
     * Dropdown built by initSpinnerPop. It shows company names, while the express entry at the
     * same position is stored in the tag of mTvExpressContent.
     */
    private SpinnerPopupWindow<String> mSpinnerPopWindowExpress;
    /**
     * A query sends the tag of mTvExpressContent, not its text. The tag starts as "All" and is
     * replaced by an express entry when the user selects an item. The two time fields hold
     * year-month text, which queryBillOfMonth splits on the hyphen.
     */
    private TextView mTvExpressContent /*公司*/, mTvInHouseStartTime /*入库时间起始时间*/, mTvInHouseEndTime /*入库时间结束时间*/,
            mTvInWareHouseContent /*入库*/, mTvExWareHouseContent /*出库*/, mTvNotPayContent /*未付账*/, mTvHavePayContent /*已付帐*/, mTvIncomeContent /*收入*/;
    private StateFrameLayout mStateFrameLayout;
    private RecyclerView mRvBillOfMonthInfo;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * True while the start field is being picked and false for the end field. The click listeners
     * set it right before selectDate, and updateTime reads it when the result returns.
     */
    private boolean mFlagStartTime = true;
    private BillOfMonthInfoAdapter mBillOfMonthInfoAdapter;

    /**
     * 格式化时间，防止月份是个位数
     *
     */
    private String formatTime(String time) {
        // The text must contain a hyphen followed by a month, or indexing [1] throws. Only the
        // first two parts are kept, so any day part after a second hyphen is dropped.
        String[] time_split = time.split("-");
        String year = time_split[0];
        String month = time_split[1];
        // A month part of "5" becomes "05", and "12" is left as is, so both fields keep a fixed
        // year-month width.
        if (month.length() == 1) month = "0" + month;
        return year + "-" + month;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_bill_of_month);
    }

    /**
     * 初始化公司Spinner
     *
     */
    private void initSpinnerPop() {
        // Builds two parallel lists: express entries become tag values, and company names are
        // shown. Each list gets an extra first item, so position 0 means all providers. The
        // listener indexes list with the popup's position, so the two arrays must match in length
        // and order.
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.express));
        List<String> list = new ArrayList<>(strings);
        list.add(0, "All");

        Resources resources = getResources();
        List<String> strings_company = Arrays.asList(resources.getStringArray(R.array.company));
        List<String> list_company = new ArrayList<>(strings_company);
        list_company.add(0, "全部");

        mSpinnerPopWindowExpress = new SpinnerPopupWindow<>(getActivity(), list_company);
        TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_down_gray);
        mSpinnerPopWindowExpress.setOnItemSelectListener((data, position) -> {
            mTvExpressContent.setText(TextUtils.isEmpty(data) ? "" : data);
            // Stores the express value at the same position. For position 0 this is "All", which
            // queryBillOfMonth later turns into an empty string.
            mTvExpressContent.setTag(list.get(position));
        });
        // Puts the down arrow back when the popup closes, replacing the up arrow set when initView
        // opened it.
        mSpinnerPopWindowExpress.setOnDismissListener(() -> TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_down_gray));
    }

    /**
     * 通过年月查询月账单明细
     *
     */
    private void queryBillOfMonth() {
        // Both fields must hold year-month text, either the current date written in initView or
        // output of formatTime. Integer.parseInt throws on anything else.
        String startTime = mTvInHouseStartTime.getText().toString();
        String endTime = mTvInHouseEndTime.getText().toString();
        String[] startTimeSplit = startTime.split("-");
        String[] endTimeSplit = endTime.split("-");

        int startYear = Integer.parseInt(startTimeSplit[0]);
        int startMonth = Integer.parseInt(startTimeSplit[1]);
        int endYear = Integer.parseInt(endTimeSplit[0]);
        int endMonth = Integer.parseInt(endTimeSplit[1]);

        // Rejects a start that falls after the end. A later year fails at once; in the same year,
        // a later month fails; an equal month passes.
        if (startYear > endYear) {
            UIUtils.showToastSafe(R.string.bill_of_month_time_is_not_right);
            return;
        } else {
            if (startYear == endYear) {
                if (startMonth > endMonth) {
                    UIUtils.showToastSafe(R.string.bill_of_month_time_is_not_right);
                    return;
                }
            }
        }

        // DateFormatUtils computes the offset. Any value above 6 stops the query with a toast, so
        // exactly 6 is still accepted.
        long beforeOffset = DateFormatUtils.getOffsetMonth(startYear, startMonth, endYear, endMonth);
        if (beforeOffset > 6) {
            UIUtils.showToastSafe(R.string.bill_of_month_time_is_not_more_than_six_months);
            return;
        }

        // Reads the tag set in initView or by the spinner. "All" is sent as an empty provider
        // string.
        String express = mTvExpressContent.getTag().toString();
        if (express.equals("All")) {
            express = "";
        }
        // If the host activity does not implement the callback, the query is dropped with no
        // message. The raw field texts are passed on, not the parsed numbers.
        if (getActivity() instanceof getBillOfMonthDailyCallBack) {
            ((getBillOfMonthDailyCallBack) getActivity()).getBillOfMonthDailyFromFragment(startTime, endTime, express);
        }
    }

    /**
     * 选择要查询的时间
     *
     */
    private void selectDate() {
        Intent intent = new Intent(getActivity(), SelectDateActivity.class);
        intent.putExtra("selectSingleMode", true); // 选择单个时间
        intent.putExtra("showMonthMode", true); // 查询年月
        // Started from the activity, so the result reaches this fragment's onActivityResult only
        // if the host forwards it. The request code must match the check there.
        getActivity().startActivityForResult(intent, SelectDateActivity.SELECT_DATE_REQ);
    }

    /**
     * 更新查询的时间
     *
     */
    private void updateTime(String time) {
        // The flag was set by whichever time field was tapped before selectDate ran.
        if (mFlagStartTime) {
            mTvInHouseStartTime.setText(formatTime(time));
        } else {
            mTvInHouseEndTime.setText(formatTime(time));
        }
    }

    /**
     * 更新所有的查询数据
     *
     */
    public void updateListMonthDailyData(ListMonthDailyRes.Response.DataBean dataBean/*查询时间之间的全部数据*/) {
        // Only a null month list triggers the reset: the counters show zero and the adapter gets
        // null. dataBean itself must not be null, since it is dereferenced here.
        if (dataBean.getMonthItems() == null) {
            UIUtils.showToastSafe("暂无数据");
            mTvInWareHouseContent.setText("0");
            mTvExWareHouseContent.setText("0");
            mTvNotPayContent.setText("0");
            mTvHavePayContent.setText("0");
            mTvIncomeContent.setText("0元");
            mBillOfMonthInfoAdapter.setBillOfMonthInfoData(null);
            mBillOfMonthInfoAdapter.notifyDataSetChanged();
            return;
        }
        mTvInWareHouseContent.setText(String.valueOf(dataBean.getArriveCount()));
        mTvExWareHouseContent.setText(String.valueOf(dataBean.getSignCount()));
        mTvNotPayContent.setText(String.valueOf(dataBean.getUnReceived()));
        mTvHavePayContent.setText(String.valueOf(dataBean.getReceived()));
        // The money value is shown as it comes, with the yuan suffix appended and no number
        // formatting.
        mTvIncomeContent.setText(dataBean.getMoney() + "元");
        mBillOfMonthInfoAdapter.setBillOfMonthInfoData(dataBean.getMonthItems());
        mBillOfMonthInfoAdapter.notifyDataSetChanged();
    }

    public void updateListMonthDailyForDayByTimeData(String startTime, String endTime, List<ListDayByTimeRes.Response.DataBean> listDayByTime){
        // Hands the adapter the per-day rows together with the range they belong to, then redraws
        // the whole list.
        mBillOfMonthInfoAdapter.setBillOfMonthInfoForDayByTimeData(startTime, endTime, listDayByTime);
        mBillOfMonthInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        mTvExpressContent = view.findViewById(R.id.tv_bill_of_month_express_content);
        // The tag must be set before any query, because queryBillOfMonth calls toString on it.
        // initSpinnerPop also needs this field assigned first, because it sets the field's
        // drawable.
        mTvExpressContent.setTag("All"); // 初始化服务商选项
        initSpinnerPop();
        mTvExpressContent.setOnClickListener(v -> {
            mSpinnerPopWindowExpress.setWidth(mTvExpressContent.getWidth());
            mSpinnerPopWindowExpress.showAsDropDown(mTvExpressContent);
            TextViewUtils.setTextDrawable(getActivity(), mTvExpressContent, R.drawable.arrow_up_gray);
        });

        // 初始化入库时间事件
        mTvInHouseStartTime = view.findViewById(R.id.tv_bill_of_month_inwarehouse_time_content_start);
        mTvInHouseEndTime = view.findViewById(R.id.tv_bill_of_month_inwarehouse_time_content_end);
        // Both fields start at the current year-month, so an immediate query covers only this
        // month and passes both range checks.
        String currentDate = DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYM); // 获取当前年月
        mTvInHouseStartTime.setText(currentDate);
        mTvInHouseEndTime.setText(currentDate);
        mTvInHouseStartTime.setOnClickListener(v -> {
            mFlagStartTime = true;
            selectDate();
        });
        mTvInHouseEndTime.setOnClickListener(v -> {
            mFlagStartTime = false;
            selectDate();
        });

        // 查询按钮
        view.findViewById(R.id.btn_bill_of_month_query).setOnClickListener(v -> queryBillOfMonth());

        // 数据初始化
        mTvInWareHouseContent = view.findViewById(R.id.tv_bill_summary_in_warehouse_content);
        mTvExWareHouseContent = view.findViewById(R.id.tv_bill_summary_exwarehouse_content);
        mTvNotPayContent = view.findViewById(R.id.tv_bill_summary_not_pay_content);
        mTvHavePayContent = view.findViewById(R.id.tv_bill_summary_have_pay_content);
        mTvIncomeContent = view.findViewById(R.id.tv_bill_summary_income_content);

        // 状态布局
        mStateFrameLayout = view.findViewById(R.id.sl_bill_of_month_state);
        mStateFrameLayout.setState(2);
        // 刷新布局
        mSmartRefreshLayout = view.findViewById(R.id.sl_bill_of_month_info);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 月账单明细列表
        mRvBillOfMonthInfo = view.findViewById(R.id.rv_bill_of_month_info);
        mRvBillOfMonthInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 刷新加载
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            queryBillOfMonth();
            mSmartRefreshLayout.finishRefresh();
        });

        mBillOfMonthInfoAdapter = new BillOfMonthInfoAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBillOfMonthInfo.setLayoutManager(linearLayoutManager);
        // The value 1 equals DividerItemDecoration.VERTICAL, which draws a divider between the
        // rows of this vertical list.
        mRvBillOfMonthInfo.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), 1));
        mRvBillOfMonthInfo.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        mRvBillOfMonthInfo.setAdapter(mBillOfMonthInfoAdapter);

        // Lets the adapter call getCountDayList on this fragment, which forwards the call to the
        // host activity.
        mBillOfMonthInfoAdapter.setGetCountDayListCallBack(this);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void load() {
        // There is no loading phase: the layout is marked as loaded at once, and data only arrives
        // after a query.
        show(LoadingLayout.LoadingState.SUCCEED);
    }

    /**
     * 选择时间之后回调
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before data is read, so a cancelled picker leaves both fields unchanged. On
        // success, data must carry a "date" extra, or formatTime fails on null.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == SelectDateActivity.SELECT_DATE_REQ) {
            String date = data.getStringExtra("date");
            updateTime(date);
        }
    }

    @Override
    public void getCountDayList(String month, String company_name) {
        // The adapter calls this. Like queryBillOfMonth, it does nothing when the host does not
        // implement the callback.
        if (getActivity() instanceof getBillOfMonthDailyCallBack) {
            ((getBillOfMonthDailyCallBack) getActivity()).getListDayByTimeFromMonthFragment(month, company_name);
        }
    }

    /**
     * Contract for the host activity. The first method receives a checked range and a provider
     * (empty for all); the second receives a month and company name from the list.
     */
    public interface getBillOfMonthDailyCallBack {
        void getBillOfMonthDailyFromFragment(String mStartTime, String mEndTime, String exName /*服务商名称*/);
        void getListDayByTimeFromMonthFragment(String month, String company_name);
    }
}
