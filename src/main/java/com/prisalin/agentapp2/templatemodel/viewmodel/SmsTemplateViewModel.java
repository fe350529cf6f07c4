/*
 * Fetches one page of SMS templates from a remote service and turns each row into an item view
 * model in a bindable list, with pull-to-refresh and load-more. The refresh and load-more commands
 * set isRefresh and mCurrentPage, then call requestNetData. requestNetData builds a request from
 * the stored user and the current scope, passes it through NetWorkUtilss.encryDataForMarket, and
 * subscribes on the IO scheduler. On the main thread, onNext clears the list when refreshing,
 * unwraps the body with parseData and derives per-row display flags from enable, status and
 * userId. It then appends the items and signals through uc that loading is done. Failed or empty
 * pages roll the page counter back.
 */
package com.prisalin.agentapp2.templatemodel.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.google.gson.Gson;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingAction;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand;
import com.prisalin.agentapp2.templatemodel.bus.SingleLiveEvent;
import com.prisalin.agentapp2.templatemodel.data.DemoRepository;
import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotArriveOrderListRes;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotReceiverOrderListReq;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;
import com.prisalin.agentapp2.templatemodel.reposity.NetWorkUtilss;
import com.prisalin.agentapp2.templatemodel.reposity.RetrofitUtils;
import com.prisalin.agentapp2.templatemodel.utils.ToastUtils;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmsTemplateViewModel
        extends BaseViewModel<DemoRepository> {
    public SingleLiveEvent<SmsTemplateItemViewModel> deleteItemLiveData = new SingleLiveEvent<>();
    public Context mContext;
    /**
     * Holds the two single-shot events the view observes to stop its refresh and load-more
     * indicators. reFreshOrLoad and onComplete fire them.
     */
    public UIChangeObservable uc = new UIChangeObservable();
    private YDPNotArriveOrderListRes.Response.DataBean dataBean;
    /**
     * The 1-based page of the most recent request. Refresh resets it to 1, load-more increments it
     * before requesting, and rollBackPage decrements it when a load-more fails or comes back
     * empty.
     */
    private int mCurrentPage = 1;
    private List<String> orderTypeList = new ArrayList<>();
    public boolean isRefresh = true;//控制刷新或者加载更多
    /**
     * Sent unchanged as the request's scope field, so changing it only takes effect on the next
     * request.
     */
    public String isSelectAll = "all";//控制全部、我的模板
    private UserInfo mUserInfo;
    public  SmsTemplateViewModel(@NonNull Application application, DemoRepository repository) {
        super(application, repository);
    }

    /**
     * Serialises the whole response back to JSON and reads the top-level "body" string with
     * optString, which yields an empty string when the key is absent. On any exception it shows a
     * toast, logs the error and returns the empty string. Callers hand that to Gson, which
     * produces null for empty input, so they land in their null-result branch. Static so the item
     * view models can reuse it.
     */
    public static String parseData(YDPPubResponse response) {
        String jsonBody = "";
        try {
            String result = JsonUtils.objectToJson(response);
            JSONObject jsonObject = new JSONObject(result);
            jsonBody = jsonObject.optString("body"); // body中的json数据串

        } catch (Exception e) {
            ToastUtils.showEncryptError(UIUtils.getContext());
            LogUtils.e("decrypt data failed" + e.getMessage());
        }
        return jsonBody;
    }

    //删除Item
    public void deleteItem(SmsTemplateItemViewModel viewModel) {
        // Removes by equality; if the item is not in the list, nothing changes.
        observableList.remove(viewModel);
    }

    //根据下拉刷新/上拉加载 结束对应的加载效果
    private void reFreshOrLoad() {
        // Reads the isRefresh field at call time rather than the per-request snapshot, so it ends
        // whichever indicator matches the most recent command.
        if (isRefresh) {
            uc.finishRefreshing.call();
        } else {
            uc.finishLoadmore.call();
        }
    }

    //加载更多失败或无数据时回退页码
    private void rollBackPage(boolean refresh, int page) {
        // Rolls back only for load-more, and only if the counter still equals this request's page,
        // so a newer request is not undone. Example: a load-more for page 3 returns no rows, so
        // the counter goes 3→2 and the next load-more asks for 3 again. If a refresh has meanwhile
        // reset the counter to 1, then 1≠3 and the counter is left alone.
        if (!refresh && mCurrentPage == page) {
            mCurrentPage = page - 1;
        }
    }

    private String getTemplateTypeName(int templateType) {
        Context cus = this.getApplication().getBaseContext();
        // The pick-up label is the default, so any templateType other than 1 or 2 (for example 5)
        // gets it as well as 0.
        String typeForTemplate = cus.getString(R.string.template_type_pick_up);
        if (templateType == 0) {
            typeForTemplate = cus.getString(R.string.template_type_pick_up);
        } else if (templateType == 1) {
            typeForTemplate = cus.getString(R.string.template_type_visit);
        } else if (templateType == 2) {
            typeForTemplate = cus.getString(R.string.template_type_urging);
        }
        return typeForTemplate;
    }

    public int getItemPosition(SmsTemplateItemViewModel item) {
        // Returns -1 once the item has been removed from the list, for example after a refresh
        // cleared it.
        return observableList.indexOf(item);
    }


    /**
     * 消息模板列表的数据
     */
    public ObservableList<SmsTemplateItemViewModel> observableList = new ObservableArrayList<>();
    /**
     * Every row uses the list_rece_item layout, with the item view model set on the binding
     * variable whose numeric id is given here.
     */
    public ItemBinding<SmsTemplateItemViewModel> itemBinding = ItemBinding.of(2, R.layout.list_rece_item);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * item 点击监听事件
     **/
    public void getItemOnClick() {

    }

    //下拉刷新
    public BindingCommand onRefreshCommands = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            isRefresh = true;
            // A refresh always restarts from the first page, whatever was loaded before.
            mCurrentPage = 1;
            requestNetData(mCurrentPage);

        }
    });
    //加载更多
    public BindingCommand onLoadMoreCommands = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            isRefresh = false;
            // Incremented before the request goes out; rollBackPage undoes this if the page fails
            // or is empty.
            mCurrentPage = mCurrentPage + 1;
            requestNetData(mCurrentPage);
        }
    });

    /**
     * 获取短信模板列表数据
     **/
    public void requestNetData(int currentPage) {
        SPManager.getInstance();
        // User data is reread on every request. A null user would throw a NullPointerException on
        // the next lines, before any network call.
        mUserInfo = SPManager.getUser();
        LoginRetrofitService loginApi = RetrofitUtils.get().create(LoginRetrofitService.class);// 创建服务接口
        YDPNotReceiverOrderListReq orderListReq = new YDPNotReceiverOrderListReq();
        YDPNotReceiverOrderListReq.Request request = new YDPNotReceiverOrderListReq.Request();
        request.setUserId(mUserInfo.userId);
        request.setAgentId(mUserInfo.agentId);
        request.setScope(isSelectAll);
        request.setPageNum(String.valueOf(currentPage));
        // Page size is fixed at 10 and sent as a string.
        request.setPageSize("10");
        LogUtils.i("SmsTmplateViewMode===request", new Gson().toJson(request));
        // Snapshots the mode so the response is handled as refresh or load-more according to how
        // it was requested, even if another command changes isRefresh meanwhile.
        final boolean refresh = isRefresh;
        // subscribeOn IO and observeOn main mean the callbacks below, and so every change to
        // observableList, run on the main thread.
        loginApi.getSmsTemplateListPost(NetWorkUtilss.encryDataForMarket(request, "appMarket.appMarket.smsTemplate.searchTemplates206"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "\u5b8c\u6210");
                        // Fires finishRefreshing at the end of every successful stream, in
                        // addition to the event reFreshOrLoad already sent from onNext.
                        SmsTemplateViewModel.this.uc.finishRefreshing.call();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("NotRecViewModel", e.toString());
                        // On failure the list is left as it was; only the page counter and the
                        // indicator are reset.
                        rollBackPage(refresh, currentPage);
                        reFreshOrLoad();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.e("\u5df2\u8ba2\u9605");
                    }

                    @Override
                    public void onNext(YDPPubResponse responseData) {
                        // Clearing happens before parsing, so a refresh that returns no rows
                        // leaves the list empty.
                        if (refresh) {
                            observableList.clear();
                        }
                        if (responseData != null) {
                            String data = parseData(responseData);
                            SmTmplateListRes.Response temp = new Gson().fromJson(data, SmTmplateListRes.Response.class);
                            // An empty page is handled like a failure: roll back the page, stop
                            // the indicator and add nothing.
                            if (temp == null || temp.getData() == null || temp.getData().getRows().size() <= 0) {
                                rollBackPage(refresh, currentPage);
                                reFreshOrLoad();
                                return;
                            }
                            SmTmplateListRes.Response.DataBean dataBean = temp.getData();
                            for (SmTmplateListRes.Response.DataBean.RowsBean entity : dataBean.getRows()) {
                                entity.setTemplateTypeForContent(getTemplateTypeName(entity.getTemplateType()));
                                int userId = entity.getUserId();
                                // The enabled template gets a fixed set of flags: in-use badge
                                // shown, no delete, no edit, waitAudit 2, startUsing 0 and no
                                // divider.
                                if (1 == entity.getEnable()) {
                                    entity.setIsUseVisable(1);//勾选的模板等级最高，不能被删除
                                    entity.setIsDeleteVisable(0);
                                    entity.setEnableIsUse("\u4f7f\u7528\u4e2d");
                                    entity.setIsEditVisable(0);
                                    entity.setWaitAudit(2);

                                    entity.setStartUsing(0);
                                    entity.setIsDivideVisable(0);
                                } else {
                                    entity.setIsUseVisable(0);
                                    entity.setEnableIsUse("");
                                    entity.setIsDivideVisable(1);
                                    //未勾选的模板的审核、删除、编辑
                                    switch (entity.getStatus()) {
                                        case 0:
                                        case 3:
                                            if (userId == -1) {
                                                entity.setIsEditVisable(0);
                                            } else {
                                                entity.setStartUsing(0);
                                                entity.setIsUseVisable(0);
                                                //创建人的模板删除
                                                entity.setIsDeleteVisable(1);
                                                //待审核
                                                entity.setWaitAudit(0);
                                                entity.setIsEditVisable(1);
                                            }
                                            break;
                                        case 2:
                                            //创建人的模板删除
                                            if (userId != -1) {
                                                entity.setIsUseVisable(1);
                                                entity.setIsDeleteVisable(1);
                                                entity.setStartUsing(1);
                                                entity.setWaitAudit(1);
                                            }
                                            entity.setIsEditVisable(0);
                                            break;
                                        case 1:
                                            if (userId != -1) {
                                                entity.setStartUsing(0);
                                                entity.setIsUseVisable(0);
                                                //创建人的模板删除
                                                entity.setIsDeleteVisable(1);
                                                entity.setWaitAudit(-1);
                                                entity.setIsEditVisable(1);
                                            } else {
                                                entity.setIsEditVisable(0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    // Applied after the switch, so for userId -1 these values
                                    // override it. Example: status 1 with userId -1 ends with edit
                                    // 0, startUsing 1, delete 0 and waitAudit 2.
                                    if (userId == -1) {//userId 为 -1 的默认模板
                                        entity.setStartUsing(1);
                                        entity.setIsDeleteVisable(0);
                                        entity.setWaitAudit(2);
                                    }
                                }
                                // Each item gets this view model as its parent, which is how
                                // deleteItem and getItemPosition are reached, plus the mContext
                                // field as it stands now.
                                SmsTemplateItemViewModel itemViewModel = new SmsTemplateItemViewModel(SmsTemplateViewModel.this, entity, mContext);
                                observableList.add(itemViewModel);
                            }


                        }


                        // Ends the matching indicator after rows were added. A null response also
                        // reaches here and only stops the indicator.
                        reFreshOrLoad();


                    }
                });
    }

    /*Sms界面的刷新布局*/
    public class UIChangeObservable {
        //下拉刷新完成
        public SingleLiveEvent finishRefreshing = new SingleLiveEvent();
        //上拉加载完成
        public SingleLiveEvent finishLoadmore = new SingleLiveEvent();

    }

}
