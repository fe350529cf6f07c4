/*
 * Submits a new or edited SMS template to the market backend and, on success, shows a confirmation
 * dialog whose button ends the screen. Both request methods read the stored user from SPManager,
 * fill a request object, pass it with a method string to encryDataForMarket, and run the call on
 * the IO scheduler with callbacks on the main thread. Each reply is turned into a string by
 * SmsTemplateViewModel.parseData, read by Gson, and checked for a null body and then for its
 * result flag before the dialog opens. Every subscription is collected in mDisposables and
 * cancelled in onDestroy. mContext has to be set by the owner before a success arrives, because
 * the dialog is built from it.
 */
package com.prisalin.agentapp2.templatemodel.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateRes;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.templatemodel.data.DemoRepository;
import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;
import com.prisalin.agentapp2.templatemodel.reposity.NetWorkUtilss;
import com.prisalin.agentapp2.templatemodel.reposity.RetrofitUtils;
import com.google.gson.Gson;
import com.prisalin.agentapp2.ResponseObserver;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class AddMsgTemplateViewModel extends BaseViewModel<DemoRepository> {

    /**
     * Public and never assigned in this class; showAddTemplateDialog builds the dialog and looks
     * up string resources through it.
     */
    public Context mContext;

    /**
     * Collects the subscription from each addTemplate and updateTemplate call so that onDestroy
     * can cancel all in-flight requests at once; clear() disposes them but leaves the container
     * usable.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public AddMsgTemplateViewModel(Application application) {
        super(application);
    }

    /**
     * templateType is passed through unchanged, and userId and agentId come from the stored user,
     * so a logged-in user is a precondition: userInfo is dereferenced without a check.
     */
    public void addTemplate(String templateTitle, String templateContent, int templateType) {
        UserInfo userInfo = SPManager.getUser();
        LoginRetrofitService service = RetrofitUtils.get().create(LoginRetrofitService.class);
        RequestBean<AddTemplateReq.Request> requestBean = new AddTemplateReq();
        AddTemplateReq.Request request = new AddTemplateReq.Request();
        request.setUserId(userInfo.userId);
        request.setAgentId(userInfo.agentId);
        request.setTemplateType(templateType);
        request.setTemplateTitle(templateTitle);
        request.setTemplateContent(templateContent);
        requestBean.setData(request);
        requestBean.setVersion("V1.0");
        // The second argument names the backend add operation for encryDataForMarket; subscribing
        // on Schedulers.io and observing on the main thread lets the callbacks below show toasts
        // and dialogs directly.
        service.addSmsTemplatePost(NetWorkUtilss.encryDataForMarket(request, "appMarket.appMarket.smsTemplate.addTemplate206"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "完成");
                    }

                    // Failures are logged and a generic message is shown to the user when the call
                    // itself fails.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("NotRecViewModel", e.toString());
                        UIUtils.showToastSafe("接口异常");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.e("已订阅");
                        // Registering the Disposable is what lets onDestroy cancel this request;
                        // otherwise a late reply could still try to open the dialog.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(YDPPubResponse data) {
                        if (data != null) {
                            // The parsed payload is read as DeleteTemplateRes.Response, of which
                            // only the result flag and message are used.
                            String temp = SmsTemplateViewModel.parseData(data);
                            Gson jsonParser = new Gson();
                            DeleteTemplateRes.Response response = jsonParser.fromJson(temp, DeleteTemplateRes.Response.class);
                            // Gson returns null for a null or empty JSON string, so a reply with
                            // no payload ends here.
                            if (null == response) {
                                UIUtils.showToastSafe("暂无数据");
                                return;
                            }
                            if (!response.isResult()) {
                                // A failed result shows the server message, or the generic error
                                // text when StringUtils.isEmpty reports the message empty; for
                                // example result false with message "" shows the fallback.
                                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                                return;
                            }
                            // Only a non-null response with result true reaches the dialog; a null
                            // data object is dropped without any message.
                            showAddTemplateDialog();
                        }
                    }
                });
    }


    /**
     * Same flow as addTemplate, but it targets an existing template by id, sends no template type,
     * and on success opens the same dialog.
     */
    public void updateTemplate(int id, String templateTitle, String templateContent) {
        UserInfo userInfo = SPManager.getUser();
        LoginRetrofitService service = RetrofitUtils.get().create(LoginRetrofitService.class);
        RequestBean<UpdateTemplateReq.Request> requestBean = new UpdateTemplateReq();
        UpdateTemplateReq.Request request = new UpdateTemplateReq.Request();
        request.setId(id);
        request.setAgentId(userInfo.agentId);
        request.setUserId(userInfo.userId);
        request.setTemplateTitle(templateTitle);
        request.setTemplateContent(templateContent);
        requestBean.setData(request);
        requestBean.setVersion("V1.0");
        // The method string here selects the update operation; everything after it matches the add
        // path.
        service.updateSmsTemplatePost(NetWorkUtilss.encryDataForMarket(request, "appMarket.appMarket.smsTemplate.updateTemplate206"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<YDPPubResponse>() {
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
                        LogUtils.e("已订阅");
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(YDPPubResponse data) {
                        if (data != null) {
                            String temp = SmsTemplateViewModel.parseData(data);
                            Gson jsonParser = new Gson();
                            DeleteTemplateRes.Response response = jsonParser.fromJson(temp, DeleteTemplateRes.Response.class);
                            if (null == response) {
                                UIUtils.showToastSafe("暂无数据");
                                return;
                            }
                            if (!response.isResult()) {
                                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                                return;
                            }
                            showAddTemplateDialog();
                        }
                    }
                });
    }

    /**
     * HttpTask handler for an already decoded AddTemplateRes: it reads the body with getBody
     * instead of Gson, then applies the same null check, result-flag check and dialog as the Rx
     * path.
     */
    private HttpTask addTemplateTask = new HttpTask<AddTemplateReq, AddTemplateRes>(mContext) {
        @Override
        public void onTrueMsg(AddTemplateReq request, AddTemplateRes s) {
            AddTemplateRes.Response response = s.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            showAddTemplateDialog();
        }
    };


    /**
     * Update counterpart of addTemplateTask, with the same checks on the UpdateTemplateRes body.
     */
    private HttpTask updateTemplateTask = new HttpTask<UpdateTemplateReq, UpdateTemplateRes>(mContext) {
        @Override
        public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes s) {
            UpdateTemplateRes.Response response = s.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }

            showAddTemplateDialog();
        }
    };


    @Override
    public void onDestroy() {
        // Cancelling pending requests before the base teardown keeps callbacks from running
        // against a destroyed view model.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Tells the user the template was received and is waiting for review.
     */
    private void showAddTemplateDialog() {
        MaterialDialog mMaterialDialog = new MaterialDialog(mContext);

        mMaterialDialog.setTitle(mContext.getString(R.string.tip));
        // Blocks outside-touch cancel, so the positive button is the only way out.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setMessage("您提交的短信模版我们已经收到，请耐心等待审核！");
        mMaterialDialog.setPositiveButton(mContext.getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first removes the dialog window before finish from BaseViewModel
                // runs, so confirming a success always both closes the dialog and calls finish.
                mMaterialDialog.dismiss();
                finish();
            }
        });
        mMaterialDialog.show();
    }

}
