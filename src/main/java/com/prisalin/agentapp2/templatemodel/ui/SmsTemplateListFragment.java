/*
 * Shows a pageable list of SMS or voice templates that the user can refresh, page through,
 * preview, delete and set as the current one. initView builds the views and registers the refresh
 * callbacks, and onResume loads page 1. Every load, delete and enable handler edits the shared
 * items list in place and then notifies the adapter, which displays that same list. When a result
 * is empty or shorter than a page and both type arguments are 0, a trailing entry of type 1410 is
 * added. Clicking that entry asks the server whether a custom template may be created before the
 * add screen opens.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.TemplateButtonAdapter;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.delivery.utils.TemplateUtil;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.IsCanCreateSelfTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.IsCanCreateSelfTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotReceiverOrderListReq;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * All of the screen's state lives in items, pageNo and the two type values read from the
 * arguments; items is the very list passed to the adapter, so each change is followed by
 * notifyDataSetChanged.
 */
public class SmsTemplateListFragment extends BaseFragment{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TemplateButtonAdapter adapter;

    /**
     * Holds template rows of type 1400, an optional leading spacer of type 100, and at most one
     * trailing create entry of type 1410, because addCreateItem always removes any existing one
     * before adding.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * One-based page index sent with each query. A refresh resets it to 1, and load-more
     * increments it before the request. A failed load-more decrements it again, so the next pull
     * retries the same page.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size and also used as the last-page test: fewer than 10 rows in a response
     * means there are no more pages.
     */
    private final int pageSize = 10;
    private TextView topTipTextView;

    /**
     * paramType is sent with every search, delete and enable request, and it also decides the tip
     * visibility and whether the leading spacer is added.
     */
    private int paramType;
    /**
     * subType is sent as a filter with searches and passed on to the add screen; together with
     * paramType it must be 0 for the create entry to appear.
     */
    private int subType;

    public SmsTemplateListFragment() {
    }

    /**
     * Does nothing unless both types are 0. Any existing create entry is stripped first, so
     * repeated pages never stack duplicates and the entry always ends up last. Pass false when the
     * caller notifies the adapter itself.
     */
    private void addCreateItem(boolean toRefreshView){
        if(paramType != 0 || subType != 0){
            return;
        }
        removeCreateItem(false);
        ListItem listItem = new ListItem();
        listItem.setItemType(1410);
        items.add(listItem);
        if(toRefreshView && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A network error or a false response shows a toast, and so does a missing body. A body with
     * result false opens showTipDialog with the server message, or a fallback text when that
     * message is empty. Only a true result opens showSystemTemplateDialog, which is the one path
     * to the add screen.
     */
    private void checkCanCreateSelfTemplate(){
        SendSmsNewNetManager.isCanCreateSelfTemplate(new ResponseCallback2<IsCanCreateSelfTemplateReq, IsCanCreateSelfTemplateRes>(getContext()) {
            @Override
            public void onErrorMsg(IsCanCreateSelfTemplateReq request) {
                super.onErrorMsg(request);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(IsCanCreateSelfTemplateReq request, IsCanCreateSelfTemplateRes response) {
                super.onFalseMsg(request, response);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(IsCanCreateSelfTemplateReq request, IsCanCreateSelfTemplateRes response) {
                IsCanCreateSelfTemplateRes.Response body = response.getBody();

                if (body == null) {
                    ToastUtils.showToast("接口异常");
                    return;
                }

                if (!body.isResult()) {
                    showTipDialog(getContext(),StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }

                showSystemTemplateDialog(getContext());
            }
        });
    }

    /**
     * Opens a centered dialog recommending system templates. The OK button only dismisses it,
     * while the other button dismisses it and starts AddMsgVoiceTemplateActivity with the current
     * paramType and subType. Clicks pass throttleFirst with a 500 ms window, so a quick double tap
     * is handled once.
     */
    public void showSystemTemplateDialog(Context context) {
        Dialog mCameraDialog = new Dialog(context, R.style.BottomDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_tip_message_btn_btn_v, null);
        //初始化视图
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // root has layout params only after setContentView has attached it, so this lookup must
        // come after that call.
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // Integer math, so the result is truncated: on a 1080 px wide screen, 1080 * 2 / 3 = 720
        // px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        root.setLayoutParams(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        mCameraDialog.show();
        // With both flags false, neither the back key nor a touch outside closes the dialog,
        // leaving only its buttons.
        mCameraDialog.setCancelable(false);
        mCameraDialog.setCanceledOnTouchOutside(false);

        TextView contentTv = root.findViewById(R.id.dtmbbv_content_tv);
        contentTv.setText("自定义短信易被运营商拦截，为提高短信成功率，建议使用系统短信模板！");
        TextView okBtn = root.findViewById(R.id.dtmbbv_ok_btn_tv);
        okBtn.setText("选择系统短信模板");
        ViewObservables.viewClicks(okBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>(){
                    @Override
                    public void accept(Object o) throws Exception {
                        mCameraDialog.dismiss();
                    }
                });
        TextView cancelBtn = root.findViewById(R.id.dtmbbv_cancel_btn_tv);
        cancelBtn.setText("继续申请新增模板");
        ViewObservables.viewClicks(cancelBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>(){
                    @Override
                    public void accept(Object o) throws Exception {
                        mCameraDialog.dismiss();
                        //校验成功，跳转到自定义页面 使用自定义模板
                        AddMsgVoiceTemplateActivity.startActivity(getContext(),paramType,subType,null);
                    }
                });
    }

    /**
     * 显示提示信息弹窗
     */
    public void showTipDialog(Context context, String content) {
        // Uses the same sizing and non-cancelable setup as showSystemTemplateDialog, but with a
        // single button that only dismisses. The given content is placed in the title view.
        Dialog mCameraDialog = new Dialog(context, R.style.BottomDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_tip_message_btn, null);
        //初始化视图
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        root.setLayoutParams(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        mCameraDialog.show();
        mCameraDialog.setCancelable(false);
        mCameraDialog.setCanceledOnTouchOutside(false);

        TextView titleTv = root.findViewById(R.id.dtmb_title_tv);
        titleTv.setText(content);
        TextView okBtn = root.findViewById(R.id.dtmb_ok_btn_tv);
        okBtn.setText("选择系统短信模板");
        ViewObservables.viewClicks(okBtn)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>(){
                    @Override
                    public void accept(Object o) throws Exception {
                        mCameraDialog.dismiss();
                    }
                });
    }



    /**
     * Ends both the refresh and the load-more indicators, so every loadTemplates outcome can use
     * the same call whichever gesture started it.
     */
    private void finishRefreshing(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Arguments are stored under "param_type" and "param_type_2", which initData reads back
     * with a default of 0.
     */
    public static SmsTemplateListFragment newInstance(int paramType,int paramType2){
        SmsTemplateListFragment fragment = new SmsTemplateListFragment();
        Bundle args = new Bundle();
        args.putInt("param_type",paramType);
        args.putInt("param_type_2",paramType2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Walks backwards so that removing index i does not shift the entries still to be checked, and
     * it removes every item of type 1410, not only the first.
     */
    private void removeCreateItem(boolean toRefreshView){
        if(items != null){
            for(int i=items.size() - 1;i >= 0;i--){
                ListItem listItem = items.get(i);
                if(listItem.getItemType() == 1410){
                    items.remove(i);
                }
            }
        }
        if(toRefreshView && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Takes no arguments; the id lookups inside resolve to a separate findViewById(int) overload.
     * The tip is shown for paramType 0 and hidden for 1, and any other value leaves the layout's
     * own visibility.
     */
    private void findViewById(){
        topTipTextView = (TextView) findViewById(R.id.fsavt_top_tip_tv);
        switch (paramType) {
            case 0:
                topTipTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                topTipTextView.setVisibility(View.GONE);
                break;
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fsavt_srl);
        recyclerView = (RecyclerView) findViewById(R.id.fsavt_rv);
        // The adapter is given items itself, so the screen changes only when items is edited and
        // the adapter is notified.
        adapter = new TemplateButtonAdapter(getContext(),items, new TemplateButtonAdapter.TemplateItemListener() {
            @Override
            public void onDeleteClick(ListItem item) {
                final MaterialDialog dialog = new MaterialDialog(mActivity);
                dialog.setMessage("是否确认删除此模板");
                dialog.setPositiveButton("确认删除", v -> {
                    dialog.dismiss();
                    // The cast expects the clicked item's data to be a RowsBean. The delete
                    // request starts only after the user confirms.
                    SmTmplateListRes.Response.DataBean.RowsBean rowsBean = (SmTmplateListRes.Response.DataBean.RowsBean) item.data;
                    deleteTemplate(rowsBean.getId());
                });

                dialog.setNegativeButton("取消", v -> dialog.dismiss());
                dialog.show();
            }

            @Override
            public void onPreviewClick(ListItem item) {
                SmTmplateListRes.Response.DataBean.RowsBean rowsBean = (SmTmplateListRes.Response.DataBean.RowsBean) item.data;
                TemplateUtil.showPreViewDialog(getContext(), rowsBean.getTemplateContent(),0,null);
            }
        });
        // Paging is driven by the refresh layout's load-more callback, so the adapter's own
        // load-more stays off.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ListItem item = adapter.getItem(position);
                // A template row tries to become the current template, and the create entry starts
                // the permission check. Any other type, such as the type 100 spacer, is ignored.
                switch (item.getItemType()){
                    case 1400://模板
                        enableTemplate(item);
                        break;
                    case 1410://新增模板
                        checkCanCreateSelfTemplate();
                        break;
                }
            }
        });
    }

    /**
     * Pull-down reloads page 1 and replaces items, while pull-up requests the next page and
     * appends to them.
     */
    private void setListener(){
        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                loadTemplates(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                loadTemplates(false);
            }
        });
    }

    /**
     * The server deletes first, and the local list changes only on a true response whose body has
     * result true; error and false callbacks run only the base handling. The first item whose
     * RowsBean id matches is then removed. The loop breaks right after the removal, so the cached
     * size is never used against the shortened list.
     */
    public void deleteTemplate(int templateId){
        SendSmsNewNetManager.deleteMsgOrVoiceTemplate(new ResponseCallback2<DeleteTemplateReq, DeleteTemplateRes>(mActivity) {
            @Override
            public void onErrorMsg(DeleteTemplateReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(DeleteTemplateReq request, DeleteTemplateRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(DeleteTemplateReq request, DeleteTemplateRes response) {
                DeleteTemplateRes.Response body = response.getBody();

                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }

                //删除成功
                ToastUtils.showToast("删除成功");
                int size = items.size();
                for(int i=0;i < size;i++){
                    ListItem listItem = items.get(i);
                    SmTmplateListRes.Response.DataBean.RowsBean rowsBean = listItem.data instanceof SmTmplateListRes.Response.DataBean.RowsBean ? (SmTmplateListRes.Response.DataBean.RowsBean) listItem.data : null;
                    if(rowsBean != null){
                        if(rowsBean.getId() == templateId){
                            items.remove(i);
                            break;
                        }
                    }
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        },templateId,paramType);
    }


    /**
     * The page arithmetic runs before the request. For example, a load-more from page 2 asks for
     * page 3, and if it fails pageNo returns to 2, so the next pull asks for 3 again. On success a
     * refresh clears items before adding rows, while load-more appends to them.
     */
    public void loadTemplates(boolean isRefresh){
        if(isRefresh){
            pageNo = 1;
        }else{
            pageNo++;
        }
        SendSmsNewNetManager.searchMsgOrVoiceTemplates(new ResponseCallback2<YDPNotReceiverOrderListReq, SmTmplateListRes>() {
            @Override
            public void onErrorMsg(YDPNotReceiverOrderListReq request) {
                super.onErrorMsg(request);
                if (!isRefresh) pageNo--;
                finishRefreshing();
            }

            @Override
            public void onFalseMsg(YDPNotReceiverOrderListReq request, SmTmplateListRes response) {
                super.onFalseMsg(request, response);
                if (!isRefresh) pageNo--;
                finishRefreshing();
            }

            @Override
            public void onTrueMsg(YDPNotReceiverOrderListReq request, SmTmplateListRes response) {
                if(isRefresh){
                    items.clear();
                    // In paramType 1 the list starts with a type-100 item holding
                    // ToastUtils.dpToPx(10), ahead of the template rows.
                    if(paramType == 1){
                        ListItem firstItem = new ListItem();
                        firstItem.setItemType(100);
                        firstItem.data = ToastUtils.dpToPx(10);
                        items.add(firstItem);
                    }

                }
                // A null at any level, or zero rows, counts as an empty page: only the create
                // entry is added, and only if both types are 0.
                if(response == null || response.getBody() == null || response.getBody().getData() == null || response.getBody().getData().getRows() == null || response.getBody().getData().getRows().size() <= 0){
                    addCreateItem(true);
                    finishRefreshing();
                }else{
                    int size = response.getBody().getData().getRows().size();
                    for(int i=0;i < size;i++){
                        SmTmplateListRes.Response.DataBean.RowsBean rowsBeanBean = response.getBody().getData().getRows().get(i);
                        ListItem listItem = new ListItem();
                        listItem.setItemType(1400);
                        listItem.data = rowsBeanBean.toClone();
                        items.add(listItem);
                    }

                    // Example: with pageSize 10, a response of 7 rows is the last page, so the
                    // create entry goes after them. Exactly 10 rows leave it off until a later
                    // page returns fewer or none.
                    if(size < pageSize){
                        addCreateItem(false);
                    }

                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    finishRefreshing();
                }
            }
        }, pageNo,pageSize,subType,"all",paramType);
    }

    /**
     * Returns early for a null item, for null data, or for a row that is already enabled (enable
     * 1). Only system templates or rows with status 2 go on; any other row gets a toast and no
     * request. The request sends the id, the template type and paramType.
     */
    public void enableTemplate(ListItem item){
        if(item == null){
            return;
        }
        SmTmplateListRes.Response.DataBean.RowsBean rowsBean = (SmTmplateListRes.Response.DataBean.RowsBean) item.data;
        if(rowsBean == null){
            return;
        }

        if( rowsBean.getEnable() == 1){
            return;
        }

        if(rowsBean.isSystemMoban() || rowsBean.getStatus() == 2){

        }else{
            ToastUtils.showToast("模板未通过，请使用系统模板");
            return;
        }

        SendSmsNewNetManager.setCurrentVoiceTemplate(new ResponseCallback2<SetCurrentTemplateReq, SetCurrentTemplateRes>(mActivity) {
            @Override
            public void onErrorMsg(SetCurrentTemplateReq request) {
                super.onErrorMsg(request);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(SetCurrentTemplateReq request, SetCurrentTemplateRes response) {
                super.onFalseMsg(request, response);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(SetCurrentTemplateReq request, SetCurrentTemplateRes response) {
                SetCurrentTemplateRes.Response body = response.getBody();

                if (body == null) {
                    ToastUtils.showToast("接口异常");
                    return;
                }

                if (!body.isResult()) {
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }

                ToastUtils.showToast("模板已启用");

                // On success, rows with the enabled id get enable 1 and every other template row
                // gets 0, so the list shows a single current template.
                int size = items.size();
                for(int i=0;i < size;i++) {
                    ListItem listItem = items.get(i);
                    if(listItem.data instanceof SmTmplateListRes.Response.DataBean.RowsBean){
                        SmTmplateListRes.Response.DataBean.RowsBean rowsBean1 = (SmTmplateListRes.Response.DataBean.RowsBean) listItem.data;
                        if(rowsBean1.getId() == rowsBean.getId()){
                            rowsBean1.setEnable(1);
                        }else{
                            rowsBean1.setEnable(0);
                        }
                    }
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // Sets RESULT_OK on the host activity, which it reports to its caller once it
                // finishes.
                getActivity().setResult(Activity.RESULT_OK);

            }
        },rowsBean.getId(),rowsBean.getTemplateType(),paramType);

    }


    @Override
    protected void initData() {
        // Lets the host activity follow any screen orientation while this list is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Bundle bundle = getArguments();
        // Both values default to 0 when the arguments lack them, which is also the only case where
        // the create entry can appear.
        paramType = bundle.getInt("param_type",0);
        subType = bundle.getInt("param_type_2",0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_sms_and_voice_template);
    }

    @Override
    protected void initView(View viewRoot) {
        findViewById();
        setListener();
        loadData();
    }

    public void loadData(){
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add screen or anywhere else scrolls to the
        // top and reloads page 1. The null checks skip this until the views exist.
        if(refreshLayout != null && recyclerView != null){
            recyclerView.scrollToPosition(0);
            loadTemplates(true);
        }
    }
}
