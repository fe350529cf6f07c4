/*
 * Shows a daily bill summary, with five totals in text views and a per-day list in a RecyclerView.
 * Data is requested from the host activity through getCountDayListCallBack, once when the view is
 * built and again on each pull-to-refresh, and updateCountDayListData fills the totals and the
 * list. When the adapter asks for one day's details through getListDayByTime, the request is
 * forwarded to the activity, and updateListDayByTimeData hands that day's rows back to the
 * adapter.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.adapter.BillOfDayInfoAdapter;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

/**
 * 账单-统计-日统计
 */
public class BillOfDayFragment extends BaseFragment implements
        BillOfDayInfoAdapter.GetListDayByTimeCallBack {

    private TextView mTvInWareHouseContent;
    private TextView mTvExWareHouseContent;
    private TextView mTvNotPayContent;
    private TextView mTvHavePayContent;
    private TextView mTvIncomeContent;
    private StateFrameLayout mStateFrameLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BillOfDayInfoAdapter mBillOfDayInfoAdapter;
    private RecyclerView mRvBillInfo;

    public interface getCountDayListCallBack {
        /**
         * 在Fragment中处理点击数据的回调。
         */
        void getCountDayListFromFragment();

        /**
         * 按条件获取日统计详情的数据
         */
        void getListDayByTimeFromFragment(String dayTime);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_bill_of_day);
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
        // 这个布局不需要load，这里置SUCCEED即可。
        show(LoadingLayout.LoadingState.SUCCEED);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        mTvInWareHouseContent = rootView.findViewById(R.id.tv_bill_summary_in_warehouse_content);
        mTvExWareHouseContent = rootView.findViewById(R.id.tv_bill_summary_exwarehouse_content);
        mTvNotPayContent = rootView.findViewById(R.id.tv_bill_summary_not_pay_content);
        mTvHavePayContent = rootView.findViewById(R.id.tv_bill_summary_have_pay_content);
        mTvIncomeContent = rootView.findViewById(R.id.tv_bill_summary_income_content);
        mStateFrameLayout = rootView.findViewById(R.id.sl_bill_of_day_state);
        mStateFrameLayout.setState(2);
        mSmartRefreshLayout = rootView.findViewById(R.id.sl_bill_of_day_info);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            if (getActivity() instanceof getCountDayListCallBack) {
                ((getCountDayListCallBack) getActivity()).getCountDayListFromFragment();
            }
            // The refresh header is closed right after the request is sent, without waiting for
            // the data to arrive.
            mSmartRefreshLayout.finishRefresh();
        });
        mRvBillInfo = rootView.findViewById(R.id.rv_bill_info);
        mRvBillInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBillOfDayInfoAdapter = new BillOfDayInfoAdapter(getActivity());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBillInfo.setLayoutManager(linearLayoutManager2);
        //添加分割线
        mRvBillInfo.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), 1));
        mRvBillInfo.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        mRvBillInfo.setAdapter(mBillOfDayInfoAdapter);
        // The fragment is registered as the adapter's callback, so requests for a single day's
        // details come back through getListDayByTime.
        mBillOfDayInfoAdapter.setGetListDayByTimeCallBack(this);
        // The first summary load is started here rather than in load.
        if (getActivity() instanceof getCountDayListCallBack) {
            ((getCountDayListCallBack) getActivity()).getCountDayListFromFragment();
        }
    }

    /**
     * 更新日统计记录数
     */
    public void updateCountDayListData(CountDayListRes.Response.DataBean dataBean) {
        // The counts come from one response, so all five totals always describe the same data set.
        mTvInWareHouseContent.setText(String.valueOf(dataBean.getArriveCount()));
        mTvExWareHouseContent.setText(String.valueOf(dataBean.getSignCount()));
        mTvNotPayContent.setText(String.valueOf(dataBean.getUnReceived()));
        mTvHavePayContent.setText(String.valueOf(dataBean.getReceived()));
        // The amount is shown with the currency unit 元 appended.
        mTvIncomeContent.setText(dataBean.getMoney() + "元");
        // Replaces the adapter's day list; notifyDataSetChanged then redraws every row.
        mBillOfDayInfoAdapter.setBillOfDayInfoData(dataBean.getDayTimeCounts());
        mBillOfDayInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 更新指定日期的账单数据
     */
    public void updateListDayByTimeData(String day, List<ListDayByTimeRes.Response.DataBean> dataBean) {
        // Passes the day with its rows so the adapter can attach them to that day's entry.
        mBillOfDayInfoAdapter.setBillOfDayInfoByTimeData(day, dataBean);
        mBillOfDayInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void getListDayByTime(String time) {
        if (getActivity() instanceof getCountDayListCallBack) {
            ((getCountDayListCallBack) getActivity()).getListDayByTimeFromFragment(time);
        }
    }


}
