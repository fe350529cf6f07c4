/*
 * Shows the problem shipments being delivered in a paged list with pull-to-refresh, load-more and
 * multi-select, and returns the chosen ones in one batch request. load() and onDeliverySearch
 * reset to page 1 and call initData, which requests status "shipment_bad" filtered by company and
 * date. mDeliveryTask either replaces or appends the rows, updates the adapter and the select-all
 * box, and posts the total count over EventBus. The selected orders in mOrderDetailInfoList are
 * changed by the row checkboxes and the select-all box, and read by the return button. A confirmed
 * return sends allBackTask, and its success reloads page 1.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.adapter.QuestionPieceAdapter;
import com.prisalin.agentapp2.function.delivery.listener.OnBackListener;
import com.prisalin.agentapp2.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp2.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 配送中问题件fragment
 */
@Instrumented
@SuppressWarnings("all")
public class QuestionPieceFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener, OnBackListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_no_send;
    private QuestionPieceAdapter adapter;
    /**
     * Rows currently shown: a page-1 response replaces this reference with the response's own
     * list, and later pages are appended to it.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    /**
     * Page index starting at 1. onLoadMore increments it before the request, and every failure
     * path decrements it when above 1, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes false once a page returns fewer rows than pageSize. After that onLoadMore only
     * resets the footer and sends no request.
     */
    private boolean hasMore = true;
    private CheckBox ck_all;
    private Activity activity;
    /**
     * Orders picked for a batch return. Page-1 loads and the select-all box clear it, and
     * unchecking a row removes entries by ship id.
     */
    private List<OrderDetailInfo> mOrderDetailInfoList = new ArrayList();//选中的arraylist
    /**
     * Filters passed on every list request. Only onDeliverySearch sets them, so they stay null
     * until it is called.
     */
    private String company;
    private String date;

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_question_piece);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void load() {
        // Resets paging so the response is treated as page 1, which replaces the appended rows
        // instead of adding to them.
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_send = (LoadMoreListView) view.findViewById(R.id.lv_no_send);
        Button btn_all = (Button) view.findViewById(R.id.btn_all);
        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        btn_all.setOnClickListener(this);
        // Checking copies every adapter row into the selection, and unchecking empties it. isAll
        // then syncs the box with the result.
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, QuestionPieceFragment.class);
                if (ck_all.isChecked()) {
                    mOrderDetailInfoList.clear();
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        mOrderDetailInfoList.add(adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    mOrderDetailInfoList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                isAll();
                MethodInfo.onClickEventEnd();
            }
        });
        // initData, both network callbacks and isAll all dereference adapter, so they need
        // initView to have run first.
        adapter = new QuestionPieceAdapter(activity);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        adapter.setOnBackListener(this);
        lv_no_send.setAdapter(adapter);
    }


    // 初始化网络请求数据
    private void initData(String company, String date) {
        // A first-page load drops the selection and the adapter's check map, so no selection
        // refers to rows that are about to be replaced.
        if (1 == pageNum) {
            mOrderDetailInfoList.clear();
            adapter.isSelected.clear();
        }
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_bad", String.valueOf(pageNum), String.valueOf(pageSize),company,date);
    }

    // 网络请求数据回调
    private HttpTask<DeliveryReq, DeliveryRes> mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onTrueMsg(DeliveryReq req, DeliveryRes res) {
            if (res.getBody().isResult() && res.getBody().getData() != null) {
                DeliveryRes.DeliveryResponse.DataBean dataBean = res.getBody().getData();
                // With pageSize 10, a full page of 10 rows keeps hasMore true, so the next page
                // may come back empty. A page of 7 rows sets it to false.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == pageNum) {
                    mList = dataBean.getRows();
                } else {
                    // Ends the load-more footer before the appended rows are shown.
                    lv_no_send.resetFooter();
                    mList.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                adapter.setData(mList);
                isAll();
                // Publishes the server-side total under the "QuestionPiece" tag so subscribers can
                // display the count.
                EventBus.getDefault().post(new MessageEvent<>("QuestionPiece", dataBean.getTotal()));
            } else if (pageNum > 1) {
                pageNum--;
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq req, DeliveryRes res) {
            super.onFalseMsg(req, res);
            if (pageNum > 1) {
                pageNum--;
            }
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onErrorMsg(DeliveryReq req) {
            super.onErrorMsg(req);
            if (pageNum > 1) {
                pageNum--;
            }
        }
    };

    // 选择框监听器
    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Only touch-driven changes count. Programmatic setChecked calls during binding or
            // select-all leave the selection untouched.
            if (buttonView.isPressed()) {
                // Stores the state by position in the adapter's map so the row redraws with it.
                adapter.isSelected.put(position, isChecked);
                OrderDetailInfo orderPackageInfo = adapter.getItem(position);
                if (orderPackageInfo == null) {
                    return;
                }
                if (isChecked) {
                    mOrderDetailInfoList.add(orderPackageInfo);
                    LogUtils.i("arraylistadd", "" + mOrderDetailInfoList.size());
                } else {
                    // Removes every entry with this ship id, so duplicates added earlier go too.
                    for (Iterator<OrderDetailInfo> iterator = mOrderDetailInfoList.iterator(); iterator.hasNext(); ) {
                        if (StringUtils.equals(iterator.next().getShipId(), orderPackageInfo.getShipId())) {
                            iterator.remove();
                        }
                    }
                    LogUtils.i("arraylistremove", "" + mOrderDetailInfoList.size());
                }
                isAll();
            }
        }
    };

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, QuestionPieceFragment.class);
        switch (v.getId()) {

            // Turns each selected order into a return item, copying ship id, company, problem code
            // and problem description.
            case R.id.btn_all://全部退回选中的运单
                LogUtils.i("arraylist", "" + mOrderDetailInfoList.size());
                // The click trace is ended here because the early return skips the end call after
                // the switch.
                if (mOrderDetailInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择退回的运单");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                List<BackProblemExpressReq.Request.DataBean> allBackList = new ArrayList<>();
                for (OrderDetailInfo item : mOrderDetailInfoList) {
                    BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
                    dataBean.setShipId(item.getShipId());
                    dataBean.setCompany(item.getCompany());
                    dataBean.setBadTypeCode(item.getBadCode());
                    dataBean.setBadShipDesc(item.getBadDesc());
                    allBackList.add(dataBean);
                }
                showBackDialog(allBackList);
                break;
            case R.id.btn_has_moved://刷新数据
                // Reloads the first page with the current filters. hasMore is left as it was.
                pageNum = 1;
                initData(company, date);
                break;

            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 刷新监听器
     */
    private void initRefreshLayout() {
        lv_no_send.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, shows the loading state and empties the list before the new
                // request. It also clears all checks so no row stays marked after the rows are
                // replaced.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Each load-more request asks for pageNum + 1. On failure the callbacks undo the step.
        if (hasMore) {
            pageNum++;
            initData(company, date);
        } else {
            lv_no_send.resetFooter();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as the activity, and setContentView and the refresh layout's colour
        // lookup use it, so they depend on onAttach having run.
        activity = (Activity) context;
    }

    /**
     * Compares sizes only. Ten rows with ten selected checks the box, and nine leaves it
     * unchecked. An empty list with an empty selection counts as 0 == 0, so the box is checked.
     */
    private void isAll() {
        if (mOrderDetailInfoList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    public void onBack(List<BackProblemExpressReq.Request.DataBean> dataBeanList) {
        showBackDialog(dataBeanList);
    }

    private void showBackDialog(final List<BackProblemExpressReq.Request.DataBean> dataBeanList) {
        // A null or empty list returns without a dialog.
        if (ListUtils.isEmpty(dataBeanList)) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        String sure_back_title = mContext.getResources().getString(R.string.sure_back_title);
        String sure_back_all_title = mContext.getResources().getString(R.string.sure_back_all_title);
        // One item gets the single-return message, and two or more get the batch message.
        tv_msg.setText(dataBeanList.size()==1?sure_back_title:sure_back_all_title);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QuestionPieceFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QuestionPieceFragment.class);
                dialog.dismiss();
                // The request is only sent on confirm. Cancel or a tap outside just dismisses the
                // dialog.
                ProblemExpressManager.allBackProblemExpress(allBackTask, dataBeanList);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    // 全部退回
    HttpTask allBackTask = new HttpTask<BackProblemExpressReq, BackProblemExpressRes>(activity) {
        @Override
        public void onTrueMsg(BackProblemExpressReq successReq, BackProblemExpressRes successRes) {
            BackProblemExpressRes.Response body = successRes.getBody();
            String msg = "接口异常";
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : msg);
                return;
            }
            // A successful return reloads page 1, which also clears the selection in initData.
            pageNum = 1;
            hasMore = true;
            initData(company, date);
            UIUtils.showToastSafe("退回成功");
        }
    };

    @Override
    public void onDestroy() {
        // Empties both lists before the base class tears the fragment down.
        if (null != mList) {
            mList.clear();
        }
        if (null != mOrderDetailInfoList) {
            mOrderDetailInfoList.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // Leaving the page unchecks the select-all box. The selection list itself is kept.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }

    @Override
    public void onDeliverySearch(String company, String date){
        // Stores the filters first so the load() that follows requests page 1 with them.
        this.company = company;
        this.date = date;
        load();
    }
}
