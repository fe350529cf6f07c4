/*
 * Backs the screen that adds or edits a voice template. addTemplate and updateTemplate each read
 * the stored user and build a request from the user and agent ids plus the template fields. They
 * encrypt it with NetWorkUtilss under a method name that picks the operation and post it through
 * Retrofit on the io scheduler. Responses come back on the main thread and are unwrapped with
 * SmsTemplateViewModel.parseData, then read with Gson. A true result opens a confirmation dialog
 * whose button finishes the screen, and every other outcome ends in a toast; subscriptions are
 * kept in mDisposables so onDestroy can cancel calls still running.
 */
package com.prisalin.agentapp2.templatemodel.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateRes;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.templatemodel.data.DemoRepository;
import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPExceptionReasonRes;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotArriveOrderListRes;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;
import com.prisalin.agentapp2.templatemodel.reposity.NetWorkUtilss;
import com.prisalin.agentapp2.templatemodel.reposity.RetrofitUtils;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddVoiceTemplateViewModel extends BaseViewModel<DemoRepository> {
    /**
     * Public so the hosting screen can set it. Both the success dialog and the HttpTask fields
     * read it, so it has to hold a usable context before a successful response arrives.
     */
    public Context mContext;
    private int mPrePosition;
    private String discount;
    private String name;
    private String couponUserId;
    private List<YDPExceptionReasonRes.Response.DataBean> mReasonList;
    private YDPExceptionReasonRes.Response.DataBean mReasonItem;
    private YDPNotArriveOrderListRes.Response.DataBean dataBean;
    public double directCount;
    private int setTurnTimes=15;
    private int isSingle;
    private boolean isUsedCoupon=false;
    private UserInfo mUserInfo;
    /**
     * Collects the subscriptions of both requests. CompositeDisposable.clear disposes each of them
     * and leaves the container usable for later calls.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Reads the logged-in user once at construction. The request methods fetch the user again from
     * SPManager, so they use whatever user is stored at the moment they are called.
     */
    public AddVoiceTemplateViewModel(Application application) {
        super(application);
        SPManager.getInstance();
        mUserInfo = SPManager.getUser();

    }
    /**
     * Only reached after the server reports a true result for an add or an update. Tapping outside
     * does not close it, so the user has to press confirm, which closes the dialog and then calls
     * finish() from the base view model to leave the screen.
     */
    private void showAddTemplateDialog(){
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.tip));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您提交的短信模版我们已经收到，请耐心等待审核！");
        dialog.setPositiveButton(mContext.getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AddVoiceTemplateViewModel.class);
                dialog.dismiss();
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }
    /**
     * 新增语音模板
     */
    public void addTemplate(String templateTitle, String templateContent, int templateType){
        // The user comes straight from SPManager instead of mUserInfo. Its userId and agentId
        // identify the owner of the new template.
        UserInfo user = SPManager.getUser();

        LoginRetrofitService apiService = RetrofitUtils.get().create(LoginRetrofitService.class);

        RequestBean<AddTemplateReq.Request> requestRequestBean=new AddTemplateReq();
        AddTemplateReq.Request data=new AddTemplateReq.Request();
        data.setUserId(user.userId);
        data.setAgentId(user.agentId);
        // templateType is passed through as given. The update request has no such field, so the
        // type is fixed when the template is created.
        data.setTemplateType(templateType);
        data.setTemplateTitle(templateTitle);
        data.setTemplateContent(templateContent);
        requestRequestBean.setData(data);
        requestRequestBean.setVersion("V1.0");

        // encryDataForMarket wraps data together with the method name that selects the add
        // operation. The call runs on the io scheduler, and callbacks are delivered on the main
        // thread so toasts and the dialog are created on the UI thread.
        apiService.addVoiceTemplatePost(NetWorkUtilss.encryDataForMarket(data,"appMarket.appMarket.voice.template.add"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "完成");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures are logged, and the user sees a generic
                        // message.
                        LogUtils.i("NotRecViewModel", e.toString());
                        // Every network or parse failure shows the same generic 接口异常 toast. The
                        // exception text only goes to the log.
                        UIUtils.showToastSafe("接口异常");
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable is what lets onDestroy cancel this request
                        // while it is still in flight.
                        mDisposables.add(d);
                        LogUtils.e("已订阅");
                    }
                    @Override
                    public void onNext(YDPPubResponse response) {
                        // A null response is dropped without any feedback. Otherwise parseData
                        // extracts the payload string and Gson reads it into a type that carries a
                        // result flag and a message.
                        if (response != null){
                            String result = SmsTemplateViewModel.parseData(response);
                            DeleteTemplateRes.Response res = new Gson().fromJson(result, DeleteTemplateRes.Response.class);
                            // Outcomes: a null parse shows 暂无数据, and a true result opens the
                            // confirmation dialog. A false result shows the server message, or
                            // 接口异常 when that message is empty; for example, a message of "" gives
                            // 接口异常.
                            if (null == res) {
                                UIUtils.showToastSafe("暂无数据");
                                return;
                            }
                            if (res.isResult()) {

                                showAddTemplateDialog( );
                            } else {
                                UIUtils.showToastSafe( StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * Callback handler for an add response that ends the same ways as the Rx path: a null body
     * shows a toast, a true result opens the dialog, and otherwise the server message or 接口异常 is
     * shown.
     */
    private HttpTask addTemplateTask = new HttpTask<AddTemplateReq, AddTemplateRes>(mContext) {
        @Override
        public void onTrueMsg(AddTemplateReq request, AddTemplateRes response) {
            AddTemplateRes.Response res = response.getBody();
            if (null == res) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (res.isResult()){
                showAddTemplateDialog();
            }else {
                UIUtils.showToastSafe(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };
    /**
     * Counterpart of addTemplateTask for update responses, with the same three outcomes and the
     * same dialog on success.
     */
    private HttpTask updateTemplateTask = new HttpTask<UpdateTemplateReq, UpdateTemplateRes>(mContext) {
        @Override
        public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes response) {
            UpdateTemplateRes.Response res = response.getBody();
            if (null == res) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (res.isResult()){
                showAddTemplateDialog();
            }else {
                UIUtils.showToastSafe(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };

    @Override
    public void onDestroy() {
        // Disposing before the base teardown stops pending add or update responses from showing
        // toasts or the dialog afterward.
        mDisposables.clear();
        super.onDestroy();
    }


    /**
     * 修改语音模板
     */
    public void updateTemplate(int id, String templateTitle, String templateContent){
        // Unlike add, the request carries the id of the template to change and no template type.
        // The method name passed to encryDataForMarket selects the update operation.
        UserInfo user = SPManager.getUser();
        LoginRetrofitService apiService = RetrofitUtils.get().create(LoginRetrofitService.class);
        RequestBean<UpdateTemplateReq.Request> requestRequestBean=new UpdateTemplateReq();
        UpdateTemplateReq.Request data=new UpdateTemplateReq.Request();
        data.setId(id);
        data.setAgentId(user.agentId);
        data.setUserId(user.userId);
        data.setTemplateTitle(templateTitle);
        data.setTemplateContent(templateContent);
        requestRequestBean.setData(data);
        requestRequestBean.setVersion("V1.0");

        // The response path matches addTemplate step for step. A successful update therefore shows
        // the same dialog and finishes the screen.
        apiService.updateVoiceTemplatePost(NetWorkUtilss.encryDataForMarket(data,"appMarket.appMarket.voice.template.update"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "完成");
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("NotRecViewModel", e.toString());
                        UIUtils.showToastSafe("接口异常");
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        LogUtils.e("已订阅");
                    }
                    @Override
                    public void onNext(YDPPubResponse response) {
                        // A null response is dropped. A null parse, a true result and a false
                        // result are handled exactly as in addTemplate.
                        if (response != null){
                            String result = SmsTemplateViewModel.parseData(response);
                            DeleteTemplateRes.Response res = new Gson().fromJson(result, DeleteTemplateRes.Response.class);
                            if (null == res) {
                                UIUtils.showToastSafe("暂无数据");
                                return;
                            }
                            if (res.isResult()) {
                                showAddTemplateDialog( );
                            } else {
                                UIUtils.showToastSafe( StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                            }
                        }
                    }
                });
    }


}
