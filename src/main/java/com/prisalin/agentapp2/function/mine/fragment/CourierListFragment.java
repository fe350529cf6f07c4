/*
 * Shows one paged list of couriers in a pull-to-refresh RecyclerView and leaves every fetch to the
 * host activity through getCourierListCallBack. Pull-down and refresh() reset to page 1 and ask
 * the host for it, while pull-up asks for the next page only while mHasMore is true. The host
 * answers by calling updateCourierListInfo for a first page or updateMoreCourierListInfo for later
 * pages, and each recomputes mHasMore by comparing the adapter's row count with the server total.
 * Tapping a row opens CourierDetailActivity with that row's fields as extras.
 */
package com.prisalin.agentapp2.function.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.agentapp2.function.mine.payment.CourierDetailActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierListInfoAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class CourierListFragment extends BaseFragment implements CourierListInfoAdapter.OnItemClickListener{

    /**
     * Value read from the "tag" argument and passed unchanged to the host with every page request.
     */
    private int mTag = 0;
    private StateFrameLayout mStateFrameLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCourierListInfo;
    private CourierListInfoAdapter mCourierListInfoAdapter;
    /**
     * Starts false, so a pull-up before any refresh only shows the no-more toast. A refresh makes
     * it true, and an update clears it once the adapter holds the server total.
     */
    private boolean mHasMore = false;
    /**
     * Page numbers start at 1. A refresh sets this back to 1, and each allowed pull-up raises it
     * by one before asking the host.
     */
    private int mPageNum = 1;
    /**
     * Passed to the host with each request. Replies are never checked against it, because mHasMore
     * comes from the total instead.
     */
    private int mPageSize = 10;

    /**
     * Stores tag in the arguments bundle, which Android keeps when it recreates the fragment, and
     * initView reads it back from there.
     */
    public static CourierListFragment newInstance(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        CourierListFragment fragment = new CourierListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initCreated(Bundle bundle) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected View createLoadedView() {
        // The loaded view is a fresh inflation of the same layout that setContentView returns.
        return setContentView();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_courier_list);
    }


    @Override
    protected void load() {

    }

    @Override
    protected void initView(View view) {
        // Arguments are absent when the fragment is built without newInstance, and mTag then keeps
        // 0.
        if(getArguments() != null) {
            mTag = getArguments().getInt("tag");
        }

        mStateFrameLayout = (StateFrameLayout) view.findViewById(R.id.sf_courier_list_state);
        mStateFrameLayout.setState(3);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sl_courier_list_info);    //初始化下拉刷新控件信息
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        // The header is closed as soon as the host call returns. The list itself changes only when
        // the host later calls updateCourierListInfo.
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> { //设置下拉刷新监听事件
            mPageNum = 1;
            mHasMore = true;
            if (getActivity() instanceof getCourierListCallBack) {
                ((getCourierListCallBack)getActivity()).getCourierListFromFragment(mPageNum,mPageSize,mTag);
            }
            //结束刷新
            mSmartRefreshLayout.finishRefresh();
        });

        mSmartRefreshLayout.setEnableLoadMore(true); //是否支持上拉加载

        // Example: with mHasMore true after page 1, a pull-up sets mPageNum to 2 and requests (2,
        // 10, tag). With mHasMore false nothing is requested and a toast shows. Either way the
        // footer is closed at once.
        mSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {  // 设置上拉加载监听事件
            if (mHasMore) {
                mPageNum = ++mPageNum;
                if (getActivity() instanceof getCourierListCallBack) {
                    ((getCourierListCallBack)getActivity()).getCourierListFromFragment(mPageNum,mPageSize,mTag);
                }
            } else {
                UIUtils.showToastSafe("无更多记录");
            }
            //结束加载
            mSmartRefreshLayout.finishLoadMore();
        });


        mRvCourierListInfo = (RecyclerView) view.findViewById(R.id.rv_courier_list_info);

        mRvCourierListInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourierListInfoAdapter = new CourierListInfoAdapter(getActivity());

        // This vertical manager replaces the one set just above, so it is the one the list uses.
        LinearLayoutManager waybillLayoutManager = new LinearLayoutManager(getActivity());
        waybillLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourierListInfo.setLayoutManager(waybillLayoutManager);
        mRvCourierListInfo.setAdapter(mCourierListInfoAdapter);
        // Row taps come back to onItemClick below.
        mCourierListInfoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(String courierId,String courierName,String courierIphone,String courierPrice,
                            String company,String courierCompany,String agreeState, int debitAlipayStatus, String courierEncryptPhone) {
        // When CheckUtils.isFastDoubleClick(2000) returns true, the tap starts no detail screen.
        if (CheckUtils.isFastDoubleClick(2000)) {
            return;
        }

        Intent intent = new Intent(getActivity(), CourierDetailActivity.class);
        intent.putExtra("courierId", courierId);
        intent.putExtra("courierName", courierName);
        intent.putExtra("courierIphone", courierIphone);
        intent.putExtra("courierPrice", courierPrice);
        intent.putExtra("company", company);
        intent.putExtra("courierCompany", courierCompany);
        intent.putExtra("agreeState", agreeState);
        intent.putExtra("debitAlipayStatus",debitAlipayStatus);
        intent.putExtra("courierEncryptPhone", courierEncryptPhone);
        // The screen is started from the activity rather than the fragment, so the result with
        // request code 101 goes to the host activity's onActivityResult.
        getActivity().startActivityForResult(intent,101);
    }

    /**
     * Reloads the first page through the host, as a pull to refresh does.
     */
    public void refresh() {
        // mHasMore stays true from here until an update says otherwise, so pull-up is allowed even
        // before the first reply is shown.
        mPageNum = 1;
        mHasMore = true;
        if (getActivity() instanceof getCourierListCallBack) {
            ((getCourierListCallBack) getActivity()).getCourierListFromFragment(mPageNum, mPageSize, mTag);
        }
    }

    /**
     * Switches to the base fragment's EMPTY state and leaves the adapter's rows untouched.
     */
    public void showEmptyView() {
        mStateFrameLayout.setState(3);
        show(LoadingLayout.LoadingState.EMPTY);
    }

    /**
     * Replaces the adapter's rows with a first page. The state calls run before the null check, so
     * they run for a null reply too. A null or empty list then keeps the old rows and the mHasMore
     * value that refresh set.
     */
    public void updateCourierListInfo(CourierListRes.Response.Data data) {
        mStateFrameLayout.setState(2);
        show(check(data));
        if (data == null) {
            return;
        }

        if (ListUtils.isEmpty(data.getMerchList())) {
            return;
        }

        mCourierListInfoAdapter.setCourierListInfoData(data.getMerchList());
        mCourierListInfoAdapter.notifyDataSetChanged();
        // Example: with 10 rows and a total of 25, mHasMore is true. With a total of 10 it becomes
        // false, and the next pull-up only shows the toast.
        mHasMore = mCourierListInfoAdapter.getItemCount() < data.getTotal();
    }


    /**
     * Adds a later page. This path changes no state view, and a null or empty reply leaves
     * mHasMore unchanged, so the next pull-up asks for the page after the already raised mPageNum.
     */
    public void updateMoreCourierListInfo(CourierListRes.Response.Data data) {
        if (data == null) {
            return;
        }

        if (ListUtils.isEmpty(data.getMerchList())) {
            return;
        }

        mCourierListInfoAdapter.addCourierListInfoData(data.getMerchList());
        mCourierListInfoAdapter.notifyDataSetChanged();
        // Example: 20 rows after adding with a total of 25 keeps paging, while 25 of 25 stops it.
        mHasMore = mCourierListInfoAdapter.getItemCount() < data.getTotal();
    }



    /**
     * The host activity implements this contract. When getActivity() is not an instance of it,
     * refresh and paging request nothing.
     */
    public interface getCourierListCallBack{
        void getCourierListFromFragment(int pageNum,int pageSize,int tag);
    }
}
