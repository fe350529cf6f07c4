package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.OrderDetailActivity;
import com.prisalin.agentapp2.function.takeexpress.adapter.WaitTakeAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述:
 * 等待揽件
 */
public class WaitTakeFragment extends BaseFragment implements LoadMoreListView.OnRefreshListener {
    // 1.Views
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_wait_take;
    // 2.Adapters
    private WaitTakeAdapter adapter;
    // 3.Variables
    private Activity activity;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();
    private GetTakeExpressListRes.Response.ListBean acceptItem;
    private GetTakeExpressListRes.Response.ListBean refuseItem;

    @Override
    protected void init() {
    }


    private void initData() {
        TakeExpressManager.getListByState(mGetListTask, String.valueOf(0),
                String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void onListFailed() {
        if (pageNum > 1) {
            pageNum--;
            lv_wait_take.resetFooter();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        show(check(mList));
    }

    private void initRefreshLayout() {
        lv_wait_take.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                //刷新以后清空列表
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv_wait_take = view.findViewById(R.id.lv_wait_take);
        adapter = new WaitTakeAdapter(activity);
        lv_wait_take.setAdapter(adapter);
        adapter.setOnViewCallBack(new WaitTakeAdapter.OnViewCallBack() {
            @Override
            public void click(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_phonebutton:
                        //拨打电话
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" +
                                mList.get(position).getSenderPhone()));
                        startActivity(intent);
                        break;
                    case R.id.iv_ensure:
                        //接单
                        if (position < mList.size()) {
                            acceptItem = mList.get(position);
                            TakeExpressManager.acceptOrder(mAcceptTask, mList.get(position).getOrderId());
                        }
                        break;
                    case R.id.iv_refuse:
                        //拒绝
                        if (position < mList.size()) {
                            refuseItem = mList.get(position);
                            TakeExpressManager.resuseOrder(mRefuseTask, "", mList.get(position).getOrderId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        lv_wait_take.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("data", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv_wait_take.resetFooter();
        }
    }


    @Override
    protected void load() {
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_wait_take);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.notNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "collect_new":
                case "collect_wait":
                case "collect_cancel":
                    LogUtils.e("推送消息刷新new");
                    load();
                    break;
            }
        }
    }

    //接单
    private HttpTask mAcceptTask = new HttpTask<AcceptOrderReq, AcceptOrderRes>(mContext) {
        @Override
        public void onErrorMsg(AcceptOrderReq send) {
            super.onErrorMsg(send);
        }

        @Override
        public void onFalseMsg(AcceptOrderReq send, AcceptOrderRes result) {
            super.onFalseMsg(send, result);
            UIUtils.showToastSafe(result.getMsg());
        }

        @Override
        public void onTrueMsg(AcceptOrderReq send, AcceptOrderRes result) {
            AcceptOrderRes.Response body = result.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                UIUtils.showToastSafe("接单成功");
                //接单以后，移除当前项
                mList.remove(acceptItem);
                adapter.notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
    //拒绝
    private HttpTask mRefuseTask = new HttpTask<RefuseOrderReq, RefuseOrderRes>(mContext) {
        @Override
        public void onErrorMsg(RefuseOrderReq send) {
            super.onErrorMsg(send);
        }

        @Override
        public void onFalseMsg(RefuseOrderReq send, RefuseOrderRes result) {
            super.onFalseMsg(send, result);
        }

        @Override
        public void onTrueMsg(RefuseOrderReq send, RefuseOrderRes result) {
            RefuseOrderRes.Response body = result.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                UIUtils.showToastSafe("拒单成功");
                //拒绝以后，移除当前项
                mList.remove(refuseItem);
                adapter.notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
    //待揽件列表
    private HttpTask mGetListTask = new HttpTask<GetTakeExpressListReq, GetTakeExpressListRes>(mContext) {
        @Override
        public void onErrorMsg(GetTakeExpressListReq send) {
            super.onErrorMsg(send);
            onListFailed();
        }

        @Override
        public void onFalseMsg(GetTakeExpressListReq send, GetTakeExpressListRes result) {
            super.onFalseMsg(send, result);
            onListFailed();
        }

        @Override
        public void onTrueMsg(GetTakeExpressListReq send, GetTakeExpressListRes result) {
            GetTakeExpressListRes.Response body = result.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                hasMore = (body.getData().getList().size() >= pageSize);
                if (1 == pageNum) {
                    mList = body.getData().getList();
                } else {
                    lv_wait_take.resetFooter();
                    mList.addAll(body.getData().getList());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                show(check(mList));
                adapter.setData(mList);
                //通知外层待揽件总数

                MessageEvent event = new MessageEvent("WaitTake", body.getData().getTotal());
                EventBus.getDefault().post(event);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onListFailed();
            }
        }
    };
}
