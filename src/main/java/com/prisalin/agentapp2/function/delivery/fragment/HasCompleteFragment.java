/*
 * Lists completed (signed) shipments from the server, one page at a time, inside a pull-to-refresh
 * list. load, pull-down refresh and onDeliverySearch all reset to page 1, and onLoadMore advances
 * one page; each path sends a request through mDeliveryTask. That task's callbacks either replace
 * or extend mList, update hasMore, stop the refresh spinner and push the list to the adapter. On
 * failure, onDeliveryFailed rolls the page counter back. Tapping a row converts it with
 * DeliveryListService and opens NotInformDetailActivity.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.adapter.HasCompleteAdapter;
import com.prisalin.agentapp2.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp2.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own LoadMoreListView refresh listener, so list scrolling drives onLoadMore.
 */
public class HasCompleteFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener{

    private Activity activity;
    private LoadMoreListView lv_has_complete;
    /** 已完成运单列表 */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    private HasCompleteAdapter adapter;
    /** 第几页数据  */
    private int pageNum = 1 ;
    /** 每页显示条目数量  */
    private int pageSize = 10;
    /** 是否有更多数据  */
    private boolean hasMore = true;
    /** 当前用户信息  */
    private UserInfo userInfo;
    /** 运单接口请求吧任务  */
    HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {

        // Shows the server's message, then rolls back paging through onDeliveryFailed.
        @Override
        public void onFalseMsg(DeliveryReq mData, DeliveryRes response) {
            super.onFalseMsg(mData, response);
            UIUtils.showToastSafe(response.getMsg());
            onDeliveryFailed();
        }

        @Override
        public void onTrueMsg(DeliveryReq mData, DeliveryRes response) {
            // Success needs both the result flag and a non-null data block; anything else goes
            // down the failure path.
            if (response.getBody().isResult() && null != response.getBody().getData()) {
                DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();
                //如果本次请求数据小于每页显示条目，说明列表无更多数据，加载更多为空
                hasMore = data.getRows().size() >= pageSize ;
                // Page 1 adopts the response's row list as mList, and later pages append to it.
                // For example, 10 rows on page 1 followed by 4 on page 2 gives 14 rows, and
                // hasMore turns false.
                if (1 == pageNum) {
                    //第一页直接赋值
                    mList = data.getRows() ;
                } else {
                    //第二页及以后添加
                    lv_has_complete.resetFooter();
                    mList.addAll(data.getRows()) ;
                }
                // Stops the swipe spinner only if a pull-down started this request.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Updates the base class's page state from the merged list before handing that
                // list to the adapter.
                show(check(mList));

                adapter.setData(mList);
                // Publishes the server's total count on the default EventBus under the title
                // "HasComplete".
                MessageEvent event = new MessageEvent<>("HasComplete",data.getTotal());
                EventBus.getDefault().post(event);
            } else {
                onDeliveryFailed();
            }

        }


    };
    private SwipeRefreshLayout swipeRefreshLayout;
    private String company;
    private String date;


    @Override
    protected boolean isNeedLoadEveryTime() {
        return true ;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void init() {
        // deliveryService must exist before any row click, because the click handler converts rows
        // through it.
        deliveryService = new DeliveryListService();
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
        initItemOnclick();
    }

    /**
     * Undoes the page advance made by onLoadMore, so the next load more requests the same page
     * again. Page 1 is never decremented.
     */
    private void onDeliveryFailed() {
        if (pageNum > 1) {
            pageNum-- ;
            lv_has_complete.resetFooter();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        show(check(mList));
    }

    @Override
    protected void initView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        lv_has_complete = rootView.findViewById(R.id.lv_has_complete);
        adapter = new HasCompleteAdapter(activity);
        lv_has_complete.setAdapter(adapter);

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_complete);
    }

    @Override
    protected void load() {
        // Resets paging so the next response replaces the list instead of appending to it.
        pageNum = 1 ;
        hasMore = true ;
        initData(company,date);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity. The cast value is used for the adapter, view inflation
        // and the detail intent.
        activity = (Activity) context;
    }


    /**
     * 初始化运单请求数据
     */
    private void initData( String company ,String date ) {
        // The request values come from the host's getCompany and getDate, not from this method's
        // parameters. The host must be a DeliveryListActivity, or this cast throws.
        String mobilePhone = ((DeliveryListActivity)getActivity()).getCompany();
        String orderNo = ((DeliveryListActivity)getActivity()).getDate();

        // Page number and size go out as strings, together with the fixed status
        // "shipment_signed".
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_signed", String.valueOf(pageNum), String.valueOf(pageSize),
                mobilePhone, orderNo);
    }



    /** 加载更多 */
    @Override
    public void onLoadMore() {
        // With hasMore false, only the footer is reset and no request is sent.
        if (hasMore) {
            pageNum++ ;
            initData(company,date);
        } else {
            lv_has_complete.resetFooter();
        }
    }




    /**运单页面逆运单接口类**/
    private DeliveryListService deliveryService;


    /**
     * item潜逃listview的item的点击事件设置
     */
    private void initItemOnclick() {
        lv_has_complete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, HasCompleteFragment.class);
                // A row whose conversion returns null opens nothing.
                DeliveryInfo deliveryInfo = deliveryService.convertNetDataToInfo(
                        (OrderDetailInfo) adapter.getItem(position));
                if (null != deliveryInfo) {
                    // 跳转页
                    Intent it = new Intent(activity, NotInformDetailActivity.class);
                    it.putExtra("DeliveryInfo", deliveryInfo);
                    startActivity(it);
                }
                MethodInfo.onItemClickEnd();
            }
        });
    }

    private void initRefreshLayout() {
        lv_has_complete.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        // The pull distance needed to start a refresh is set to 100.
        swipeRefreshLayout.setDistanceToTriggerSync(100);

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity,R.color.bg_white));

        // Clears the list and the adapter immediately and shows the loading state before
        // requesting page 1, so stale rows are not shown during the reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1 ;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);

                mList.clear();
                adapter.setData(mList);
                initData(company,date);
            }
        });

    }



    /**
     * Stores the new filter values, then reloads from page 1.
     */
    @Override
    public void onDeliverySearch(String company, String date) {
        this.company = company ;
        this.date = date ;
        load();
    }




}
