/*
 * Backs a paged list of voice templates. The pull-to-refresh and load-more commands set the mode
 * and page number, then requestNetData builds a request from the stored user, posts it encrypted,
 * and turns each returned row into a VoiceTemplateItemViewModel in observableList. Refresh mode
 * clears the list before a page is added, while load-more appends to it. After each response or
 * error, one of the two SingleLiveEvents in uc is fired so the view can stop its indicator.
 * isRefresh and mCurrentPage are shared by the commands and the response callbacks, so they
 * describe the latest request started, and subscriptions are collected so onDestroy can clear
 * them.
 */
package com.prisalin.agentapp2.templatemodel.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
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
import com.google.gson.Gson;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 语音模板列表ViewModel
 */

public class VoiceTemplateViewModel extends BaseViewModel<DemoRepository> {
    public VoiceTemplateViewModel(Application application, DemoRepository model) {
        super(application, model);
    }
    public SingleLiveEvent<VoiceTemplateItemViewModel> deleteItemLiveData = new SingleLiveEvent<>();
    private YDPNotArriveOrderListRes.Response.DataBean dataBean;
    /**
     * Public so the owner can set it before data is requested; each item view model is constructed
     * with it, and it stays null if never assigned.
     */
    public Context mContext;

    private UserInfo mUserInfo;

    /**
     * Holds the two one-shot events the view observes to end pull-to-refresh or load-more;
     * reFreshOrLoad picks between them by isRefresh.
     */
    public UIChangeObservable uc = new UIChangeObservable();
    /**
     * True while the latest request is a refresh (page 1, list cleared on response); false for
     * load-more, where results are appended and a failure can roll the page counter back.
     */
    public boolean isRefresh = true;
    /**
     * Sent unchanged as the request scope; it starts as "all" and is public so the view can change
     * it before the next request.
     */
    public String  isSelectAll = "all";

    public class UIChangeObservable {
        //下拉刷新
        public SingleLiveEvent finishRefreshing = new SingleLiveEvent<>();
        //上拉加载
        public SingleLiveEvent finishLoadmore = new SingleLiveEvent<>();

    }

    //条目集合
    public ObservableList<VoiceTemplateItemViewModel> observableList = new ObservableArrayList<>();
    //条目布局绑定
    public me.tatarka.bindingcollectionadapter2.ItemBinding<VoiceTemplateItemViewModel> itemBinding = me.tatarka.bindingcollectionadapter2.ItemBinding.of(2, R.layout.list_voice_item);
    //下拉刷新
    public BindingCommand onRefreshCommands = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Refresh restarts from page 1, and onNext clears observableList before adding, so old
            // rows are replaced rather than duplicated.
            isRefresh = true;
            mCurrentPage = 1;
            requestNetData(mCurrentPage);
        }
    });
    //上拉加载
    public BindingCommand onLoadMoreCommands = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Advances the page before requesting; if this request fails while it is still the
            // latest load-more, onError moves the counter back, e.g. 2 becomes 3 and returns to 2.
            isRefresh = false;
            mCurrentPage++;
            requestNetData(mCurrentPage);
        }
    });
    /**
     * 1-based page number of the latest request; refresh resets it to 1 and load-more increments
     * it.
     */
    private int mCurrentPage = 1;
    /**
     * Gets each request's subscription in onSubscribe so onDestroy can dispose requests still
     * pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private List<String> orderTypeList = new ArrayList<>();

    /**
     * Removes the given object from observableList by equals; an object not in the list leaves the
     * list unchanged.
     */
    public void deleteItem(SmsTemplateItemViewModel smsTmplateItemViewModel) {
        observableList.remove(smsTmplateItemViewModel);
    }

    /**
     * Returns the item's index in observableList, or -1 when it is absent.
     */
    public int getItemPosition(VoiceTemplateItemViewModel smsTmplateItemViewModel) {
       return observableList.indexOf(smsTmplateItemViewModel);
    }

    public void  getItemOnClick(){

    }
    @Override
    public void onDestroy() {
        // Pending subscriptions are disposed before the base teardown, so no callback updates the
        // list or fires UI events after the screen is gone.
        mDisposables.clear();
        super.onDestroy();
    }


    /**
     * Fetches page pageNum for the current user and agent with scope isSelectAll; the call runs on
     * the io scheduler and results arrive on the main thread, so observableList and uc are only
     * touched from the main thread.
     */
    public void requestNetData(int pageNum){
        SPManager.getInstance();
        // A stored user is required here, because its userId and agentId are read directly.
        mUserInfo = SPManager.getUser();
        LoginRetrofitService loginRetrofitService = RetrofitUtils.get().a(LoginRetrofitService.class);
        YDPNotReceiverOrderListReq ydpNotReceiverOrderListReq=new YDPNotReceiverOrderListReq();

        YDPNotReceiverOrderListReq.Request  request=new YDPNotReceiverOrderListReq.Request();
        request.setUserId(mUserInfo.userId);
        request.setAgentId(mUserInfo.agentId);
        request.setScope(isSelectAll);
        // Page number and page size are sent as strings, with the size fixed at 10.
        request.setPageNum(String.valueOf(pageNum));
        request.setPageSize("10");
        LogUtils.i("SmsTmplateViewMode===request",new Gson().toJson(request));
        // The request is encrypted together with its method name before posting; onNext gets the
        // reply back through parseData.
        loginRetrofitService.getVoiceTemplatePost(NetWorkUtilss.encryDataForMarket(request,"appMarket.appMarket.voice.template.queryNew"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroy can cancel this request.
                        mDisposables.add(d);
                        LogUtils.e("已订阅");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("NotRecViewModel",e.toString());
                        // Ends the refresh or load-more indicator, whichever started the request.
                        if(!isRefresh && mCurrentPage == pageNum){
                            // The counter is rolled back only when this failed request is the
                            // latest load-more, so the next load-more asks for the same page
                            // again; e.g. page 3 fails, mCurrentPage returns to 2, and the next
                            // load-more requests 3.
                            mCurrentPage--;
                        }
                        reFreshOrLoad();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel","完成");
                        uc.finishRefreshing.call();
                    }

                    @Override
                    public void onNext(YDPPubResponse entity) {
                        // Clearing comes before the null checks, so a refresh that returns nothing
                        // leaves the list empty.
                        if(isRefresh){
                            observableList.clear();
                        }
                        if(entity!=null){
                            // parseData yields "" on failure, and Gson returns null for empty
                            // input, so that case lands in the response == null branch below.
                            String body = parseData(entity);
                            SmTmplateListRes.Response response =new Gson().fromJson(body, SmTmplateListRes.Response.class);
                        if(response==null){
                            reFreshOrLoad();
                                return;
                        }
                            SmTmplateListRes.Response.DataBean bean = response.getData();
                            if(bean!=null){
                                // An empty row list ends the indicator without adding any items.
                                if(bean.getRows().size()<=0){
                                    reFreshOrLoad();
                                     return;
                                }
                            }else {//返回数据为空
                                reFreshOrLoad();
                                return;
                            }
                            for(SmTmplateListRes.Response.DataBean.RowsBean bean1:bean.getRows()){
                                // Stores the display name of the template type; see
                                // getTemplateTypeName.
                                bean1.setTemplateTypeForContent(getTemplateTypeName(bean1.getTemplateType()));
                                //获取模板的隶属代理商
                                int belongAgent = bean1.getUserId();
                                // An enabled template (enable == 1) is shown as in use, with
                                // delete, edit and start hidden, whatever its status or owner.
                                if(1==bean1.getEnable()){//使用中
                                    bean1.setIsUseVisable(1);//使用中
                                    bean1.setIsDeleteVisable(0);
                                    bean1.setEnableIsUse("使用中");
                                    bean1.setIsEditVisable(0);
                                    bean1.setWaitAudit(-1);
                                    bean1.setStartUsing(0);
                                    bean1.setIsDivideVisable(0);
                                }else { //未使用
                                    // For a template not in use, the flags set here are refined by
                                    // status 0 to 3 below; other statuses keep only these flags
                                    // plus the userId -1 override.
                                    bean1.setIsUseVisable(0);//{"非使用中"}
                                    bean1.setEnableIsUse("");
                                    bean1.setIsDivideVisable(1);
                                    //按模板状态设置启用、删除、编辑的显示
                                    switch (bean1.getStatus()){
                                        case 0:
                                            if(belongAgent!=-1){
                                                bean1.setStartUsing(0);//模板不可启用
                                                bean1.setIsUseVisable(0);//文字
                                                bean1.setIsDeleteVisable(1);
                                                bean1.setWaitAudit(0);
                                                bean1.setIsEditVisable(1);//是否设置编辑
                                            }else {

                                                bean1.setIsEditVisable(0);//不是自己的模板不可编辑
                                            }
                                            break;
                                        case 1:
                                            if(belongAgent!=-1){
                                                bean1.setStartUsing(0);//模板不可启用
                                                bean1.setIsUseVisable(0);//文字
                                                bean1.setIsDeleteVisable(1);
                                                bean1.setWaitAudit(1);
                                                bean1.setIsEditVisable(0);//不可编辑
                                            }else {
                                                bean1.setIsEditVisable(0);
                                            }
                                            break;
                                        case 2:
                                            if(belongAgent!=-1) {
                                                bean1.setIsUseVisable(1);//可启用/停用
                                                bean1.setIsDeleteVisable(1);
                                                bean1.setStartUsing(1);//是否可以启动
                                                bean1.setWaitAudit(2);
                                            }
                                            bean1.setIsEditVisable(0);//不可编辑

                                            break;
                                        case 3:
                                            if(belongAgent!=-1){
                                                bean1.setStartUsing(0);//模板不可启用
                                                bean1.setIsUseVisable(0);//文字
                                                bean1.setIsDeleteVisable(1);
                                                bean1.setWaitAudit(3);
                                                bean1.setIsEditVisable(1);//可编辑
                                            }else {
                                                bean1.setIsEditVisable(0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    // userId -1 overrides the status result: such a template can
                                    // be started, cannot be deleted, and gets waitAudit -1; e.g.
                                    // status 1 with userId -1 ends with startUsing 1 and delete
                                    // hidden.
                                    if(belongAgent==-1){//不能编辑、删除 可以启用
                                        bean1.setStartUsing(1);
                                        bean1.setIsDeleteVisable(0);
                                        bean1.setWaitAudit(-1);
                                    }

                                }

                                // Each row becomes its own item view model holding this ViewModel
                                // and mContext, appended after any rows from earlier pages.
                                VoiceTemplateItemViewModel smsTmplateItemViewModel1 = new VoiceTemplateItemViewModel(
                                        VoiceTemplateViewModel.this,bean1,mContext);
                                observableList.add(smsTmplateItemViewModel1);
                            }
                        }


                        // Also reached for a null entity, so every path through onNext ends the
                        // active indicator.
                        reFreshOrLoad();
                    }
                });
    }



    /**
     * @param ydpResponse 加密对象
     * @return 解析之后的数据
     * @discription 解析返回数据
     */
    public static String parseData(YDPPubResponse ydpResponse) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonUtils.objectToJson(ydpResponse));
            return jsonObject.optString("body");
        } catch (Exception e) {
            //数据解密、解析异常
            ToastUtils.showEncryptError(UIUtils.getContext());
            LogUtils.e("decrypt data failed" + e.getMessage());
        }
        return "";
    }

    /**
     * Fires the event that matches the current mode, so the view stops only the indicator that was
     * started.
     */
    private void reFreshOrLoad(){
        if(isRefresh){
            uc.finishRefreshing.call();
        }else {
            uc.finishLoadmore.call();
        }
    }

    /***
     * 模板类型名称
     * @param type 模板类型
     * @return 类型对应的名称，未知类型按取件模板处理
     */
    private String getTemplateTypeName(int type){
        String templateTypeName;
        Context context = getApplication().getBaseContext();

        // Preset so that any type other than 1 or 2 keeps this string; e.g. type 7 passes every
        // branch and returns the pick-up name.
        templateTypeName=context.getString(R.string.template_type_pick_up);

        if(type==0){
            templateTypeName=context.getString(R.string.template_type_pick_up);
        }else if(type==1){
            templateTypeName=context.getString(R.string.template_type_visit);
        }else if(type==2){
            templateTypeName=context.getString(R.string.template_type_urging);
        }

        return templateTypeName;
    }
}
