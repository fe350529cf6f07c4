/*
 * Backs one row in the SMS template list. The constructor stores the row's record in entity and
 * picks a background drawable from its audit state. Three binding commands handle tapping,
 * deleting and editing the row, and all three work through the parent SmsTemplateViewModel that
 * every row shares. Tapping makes the template current, and deleting asks for confirmation first;
 * both post an encrypted request through Retrofit and, on a true result, toast and have the parent
 * reload page 1. Delete and edit compare the logged-in user id with the row's owner id and stop
 * with a toast when they differ.
 */
package com.prisalin.agentapp2.templatemodel.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import com.google.gson.Gson;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp2.templatemodel.base.ItemViewModel;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingAction;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand;
import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;
import com.prisalin.agentapp2.templatemodel.reposity.NetWorkUtilss;
import com.prisalin.agentapp2.templatemodel.reposity.RetrofitUtils;
import com.prisalin.agentapp2.templatemodel.ui.AddMsgTemplateFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SmsTemplateItemViewModel extends ItemViewModel<SmsTemplateViewModel> {
    private Context mContext;
    /**
     * Set in the constructor from waitAudit. It stays null for any value other than 0, 1, 2 and
     * -1, because the switch has no default branch.
     */
    public Drawable drawableImg;
    public Drawable waitAuditImg;
    public Drawable auditPassImg;
    public Drawable auditFailImg  ;

      /**
       * Refilled from SPManager at the start of each request method. It is not read anywhere else.
       */
      private UserInfo mUserInfo;
    /**
     * The row's template record. The commands read its id, templateType and userId at click time,
     * not at construction.
     */
    public ObservableField<SmTmplateListRes.Response.DataBean.RowsBean> entity = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>();
    public SmsTemplateItemViewModel(SmsTemplateViewModel viewModel, SmTmplateListRes.Response.DataBean.RowsBean dataBean,Context context) {
        super(viewModel);
        entity.set(dataBean);
        mContext=context;
        // Example: waitAudit 0 gives the unaudited background, 1 the audit-pass background, -1 the
        // failure background, and 2 a plain white resource.
        switch (dataBean.getWaitAudit()){
            case 0://待审核
                drawableImg=  ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_unaudited);

                break;
            case 1://审核通过
                drawableImg=  ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_audit_pass);
                break;
            case 2:
                drawableImg=  ContextCompat.getDrawable(mContext, R.color.white);
                break;
            case -1:
                drawableImg=  ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_audit_failure);
                break;
        }

    }

    /**
     * Marks the shared parent for refresh, then asks the server to make this row's template the
     * current one for its type.
     */
    public BindingCommand itemClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            viewModel.isRefresh=true;
            setCurrentTemplate(entity.get().getId(),entity.get().getTemplateType());
        }
    });

    public BindingCommand deleteClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // isRefresh is set before the owner check and the confirmation dialog. It therefore
            // stays true even when nothing is deleted.
            viewModel.isRefresh=true;
            // The stored userId is a string and is parsed here, so a non-numeric value throws
            // NumberFormatException. Example: a stored "42" passes for a row whose owner is 42,
            // and any other owner stops with a toast.
            if(Integer.parseInt(SPManager.getUser().userId)!=entity.get().getUserId()){
                UIUtils.showToastSafe("不可删除非我创建的模板");
                return;
            }
            confirmDeleteNoticeDialog(entity.get().getId());
        }
    });
    /**
     * Deletion starts only from the confirm button, and cancel just closes the dialog. The id is
     * captured when the dialog is built.
     */
    private void  confirmDeleteNoticeDialog(int id){
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage("是否确认删除此模板");
        dialog.setPositiveButton("确认删除", v -> {
            dialog.dismiss();
            deleteTemplate(id);
        });
        dialog.setNegativeButton("取消", v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    public BindingCommand editClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Same owner check as deleteClick, so only the creator can open the edit screen.
            if(Integer.parseInt(SPManager.getUser().userId)!=entity.get().getUserId()){
                UIUtils.showToastSafe("不可删除非我创建的模板");
                return;
            }
            // The whole record is passed as a Parcelable under the key entity. The parent then
            // opens AddMsgTemplateFragment inside a container activity.
            Bundle bundle= new Bundle();
            bundle.putParcelable("entity",entity.get());
            viewModel.startContainerActivity(AddMsgTemplateFragment.class.getCanonicalName(),bundle);
        }
    });
    /**
     * Sends the user id, the agent id and the template id, which is converted to a string here.
     * The request is logged as JSON before the encrypted post.
     */
    public void deleteTemplate(int id){
        SPManager.getInstance();
        mUserInfo = SPManager.getUser();

        LoginRetrofitService apiService = RetrofitUtils.get().create(LoginRetrofitService.class);

        RequestBean<DeleteTemplateReq.Request> requestRequestBean=new DeleteTemplateReq();
        DeleteTemplateReq.Request data=new DeleteTemplateReq.Request();
        data.setAgentId(mUserInfo.agentId);
        data.setUserId(mUserInfo.userId);
        data.setId(String.valueOf(id));


        requestRequestBean.setData(data);
        requestRequestBean.setVersion("V1.0");

        LogUtils.i("SmsTmplateViewMode===request", new Gson().toJson(data));
        // The method name selects the delete operation. Work runs on the io scheduler and results
        // are handled on the main thread.
        apiService.deleteSmsTemplatePost(NetWorkUtilss.encryDataForMarket(data,"appMarket.appMarket.smsTemplate.deleteTemplate206")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<YDPPubResponse>() {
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
                        // This subscription is not stored, so nothing in this class can cancel it.
                        LogUtils.e("已订阅");
                    }
                    @Override
                    public void onNext(YDPPubResponse response) {
                        // A null response is dropped. A true result toasts 删除成功 and asks the
                        // parent for page 1 again, while a false result shows the server message
                        // or 接口异常 when it is empty.
                        if (response != null){
                            String result = SmsTemplateViewModel.parseData(response);
                             DeleteTemplateRes.Response res = new Gson().fromJson(result, DeleteTemplateRes.Response.class);
                            if (null == res) {
                                UIUtils.showToastSafe("暂无数据");
                                return;
                            }
                            if (res.isResult()) {
                                UIUtils.showToastSafe("删除成功");
                                viewModel.requestNetData(1);
                            } else {
                                UIUtils.showToastSafe( StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                            }
                        }
                    }
                });
    }
    /**
     * The position comes from the parent, which looks this instance up in its item list.
     */
    public int getPosition() {
        return viewModel.getItemPosition(this);
    }
    /**
     * Reloads the user, then sends the template id together with its templateType, which is
     * converted to a string. The response drives the same toast-and-reload path as delete.
     */
    public void setCurrentTemplate(int id,int templateType) {
        SPManager.getInstance();
        mUserInfo = SPManager.getUser();
        LoginRetrofitService apiService = RetrofitUtils.get().create(LoginRetrofitService.class);

        RequestBean<SetCurrentTemplateReq.Request> requestRequestBean=new SetCurrentTemplateReq();
        SetCurrentTemplateReq.Request data=new SetCurrentTemplateReq.Request();
        data.setId(id);
        data.setAgentId(mUserInfo.agentId);
        data.setUserId(mUserInfo.userId);
        data.setTemplateType(String.valueOf(templateType));
        requestRequestBean.setData(data);
        requestRequestBean.setVersion("V1.0");

        LogUtils.i("SmsTmplateItemViewMode===request", new Gson().toJson(data));
        // The method name selects the set-current operation. The request runs on the io scheduler
        // and is handled on the main thread.
        apiService.setCurrentSmsTemplatePost(NetWorkUtilss.encryDataForMarket(data,"appMarket.appMarket.smsTemplate.setCurrentTemplate206")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<YDPPubResponse>() {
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
                    }
                    @Override
                    public void onNext(YDPPubResponse response) {
                        if (response != null){
                            String result = SmsTemplateViewModel.parseData(response);
                            SetCurrentTemplateRes.Response res = new Gson().fromJson(result, SetCurrentTemplateRes.Response.class);
                            // Here a null parse shows 接口异常, whereas deleteTemplate shows 暂无数据 in
                            // the same case.
                            if (null == res) {
                                UIUtils.showToastSafe("接口异常");
                                return;
                            }
                            // On success the parent reloads page 1 of the list. A false result
                            // shows the server message, falling back to 接口异常.
                            if (res.isResult()) {
                                UIUtils.showToastSafe( "设置成功");
                                viewModel.requestNetData(1);
                            } else {
                                UIUtils.showToastSafe( StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                            }

                        }
                    }
                });

    }
}
