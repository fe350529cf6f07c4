/*
 * View model for a single voice-template row. The constructor stores the row and picks a status
 * drawable from its waitAudit value. The row exposes three commands: enable, delete and edit.
 * Delete and edit first check that the stored user id matches the row's userId; delete then asks
 * for confirmation in a dialog, and edit opens AddVoiceTemplateFragment with the row in a Bundle.
 * Enable and delete each post a request through the shared Retrofit service and
 * NetWorkUtilss.encryDataForMarket, unwrap the reply with SmsTemplateViewModel.parseData and show
 * a toast. On success they reload page 1 through the parent VoiceTemplateViewModel, after setting
 * its isRefresh to true.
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
import com.prisalin.agentapp2.templatemodel.ui.AddVoiceTemplateFragment;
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

public class VoiceTemplateItemViewModel extends ItemViewModel<VoiceTemplateViewModel> {

    //绑定可观察的实体类
    public ObservableField<SmTmplateListRes.Response.DataBean.RowsBean> entity = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>();
    private Context mContext;
    private UserInfo mUserInfo;

    /**
     * @功能:构造函数
     * @param: viewModel   VM
     * @param: entity      消息模板entity
     * @param: mContext    上下文
     */
    public VoiceTemplateItemViewModel(VoiceTemplateViewModel viewModel, SmTmplateListRes.Response.DataBean.RowsBean entity, Context mContext) {
        super(viewModel);
        // The commands below read the row through entity.get(), so replacing this value changes
        // which template they act on.
        this.entity.set(entity);
        this.mContext = mContext;
        // Only waitAudit values 0–3 have dedicated drawables. Any other value, such as -1, falls
        // to the default, which loads R.color.white through getDrawable.
        switch (entity.getWaitAudit()) {
            case 0://待审核
                drawableImg = ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_unaudited);
                break;
            case 1://审核中
                drawableImg = ContextCompat.getDrawable(mContext, R.drawable.mnuban_shenhezhongicon);
                break;
            case 2://审核通过
                drawableImg = ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_audit_pass);
                break;
            case 3://审核不通过
                drawableImg = ContextCompat.getDrawable(mContext, R.drawable.bg_msg_template_audit_failure);
                break;
            default:
                drawableImg = ContextCompat.getDrawable(mContext, R.color.white);
                break;

        }
    }

    /**
     * Assigned in the constructor body, which runs after field initialisers, so the value set
     * there is the one kept.
     */
    public Drawable drawableImg;
    public Drawable waitAuditImg;
    public Drawable auditPassImg;
    public Drawable auditFailImg;


    /**
     * 点击"启用"，将此模板设为当前使用的模板
     */
    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Marks the parent as refreshing before the request, so the page-1 reload after a
            // successful enable is handled as a refresh.
            viewModel.isRefresh = true;
            setCurrentTemplate(entity.get().getId(), entity.get().getTemplateType());
        }
    });

    /**
     * 点击删除
     */
    public BindingCommand deleteClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Parses the stored userId as an int, so a non-numeric id throws
            // NumberFormatException. Example: stored "42" and row userId 42 pass; row userId -1
            // shows the toast.
            if (Integer.parseInt(SPManager.getUser().userId) != entity.get().getUserId()) {
                UIUtils.showToastSafe("\u4e0d\u53ef\u5220\u9664\u975e\u6211\u521b\u5efa\u7684\u6a21\u677f");
            } else {
                // isRefresh is set before the dialog opens, so it stays true even if the user
                // cancels.
                viewModel.isRefresh = true;
                confirmDeleteNoticeDialog(entity.get().getId());
            }

        }
    });

    /**
     * 点击编辑跳转到编辑界面
     */
    public BindingCommand editClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Same ownership check and same toast as delete; only matching rows open the editor.
            if (Integer.parseInt(SPManager.getUser().userId) != entity.get().getUserId()) {
                UIUtils.showToastSafe("\u4e0d\u53ef\u5220\u9664\u975e\u6211\u521b\u5efa\u7684\u6a21\u677f");
            } else {
                Bundle bundle = new Bundle();
                // The row travels as a Parcelable under the key "entity" to the fragment started
                // in the container activity.
                bundle.putParcelable("entity", entity.get());
                viewModel.startContainerActivity(AddVoiceTemplateFragment.class.getCanonicalName(), bundle);
            }
        }
    });

    private void confirmDeleteNoticeDialog(int id) {

        // The dialog is built on the context passed to the constructor. Confirm dismisses first
        // and then starts the delete; cancel only dismisses.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage("\u662f\u5426\u786e\u8ba4\u5220\u9664\u6b64\u6a21\u677f");
        dialog.setPositiveButton("\u786e\u8ba4\u5220\u9664", v -> {
            dialog.dismiss();
            deleteTemplate(id);
        });
        dialog.setNegativeButton("\u53d6\u6d88", v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 删除模板
     *
     * @param id 模板id
     */
    public void deleteTemplate(int id) {
        SPManager.getInstance();
        mUserInfo = SPManager.getUser();
        LoginRetrofitService loginApi = RetrofitUtils.get().create(LoginRetrofitService.class);// 创建服务接口
        RequestBean<DeleteTemplateReq.Request> deleteReq = new DeleteTemplateReq();
        DeleteTemplateReq.Request request = new DeleteTemplateReq.Request();
        request.setAgentId(mUserInfo.agentId);
        request.setUserId(mUserInfo.userId);
        // The template id is sent as a string, while setCurrentTemplate sends it as an int.
        request.setId(String.valueOf(id));
        deleteReq.setData(request);
        deleteReq.setVersion("V1.0");
        LogUtils.i("SmsTmplateViewMode===request", new Gson().toJson(request));
        loginApi.deleteVoiceTemplatePost(NetWorkUtilss.encryDataForMarket(request, "appMarket.appMarket.voice.template.delete"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "\u5b8c\u6210");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and a generic error toast is shown.
                        LogUtils.i("NotRecViewModel", e.toString());
                        UIUtils.showToastSafe("\u63a5\u53e3\u5f02\u5e38");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.e("\u5df2\u8ba2\u9605");
                    }

                    @Override
                    public void onNext(YDPPubResponse responseData) {
                        // A null response produces no toast and no reload.
                        if (responseData != null) {
                            String data = SmsTemplateViewModel.parseData(responseData);
                            DeleteTemplateRes.Response temp = new Gson().fromJson(data, DeleteTemplateRes.Response.class);
                            // A null parse result covers both an empty body and a parseData
                            // failure.
                            if (temp == null) {
                                UIUtils.showToastSafe("\u6682\u65e0\u6570\u636e");
                            } else {
                                if (temp.isResult()) {
                                    UIUtils.showToastSafe("\u5220\u9664\u6210\u529f");
                                    // Reloads page 1 of the parent list so the deleted row
                                    // disappears.
                                    viewModel.requestNetData(1);
                                } else {
                                    // Shows the server's message, or the generic error toast when
                                    // the message is empty.
                                    UIUtils.showToastSafe(StringUtils.isEmpty(temp.getMessage()) ? "\u63a5\u53e3\u5f02\u5e38" : temp.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    public int getPosition() {
        // Delegates to the parent list; gives -1 once this row is no longer in it.
        return viewModel.getItemPosition(this);
    }

    /**
     * 使用模板
     */
    public void setCurrentTemplate(int id, int templateType) {
        SPManager.getInstance();
        mUserInfo = SPManager.getUser();
        LoginRetrofitService loginApi = RetrofitUtils.get().create(LoginRetrofitService.class);// 创建服务接口
        RequestBean<SetCurrentTemplateReq.Request> setReq = new SetCurrentTemplateReq();
        SetCurrentTemplateReq.Request request = new SetCurrentTemplateReq.Request();
        request.setId(id);
        request.setAgentId(mUserInfo.agentId);
        request.setUserId(mUserInfo.userId);
        // The template type is sent as a string while the id stays an int.
        request.setTemplateType(String.valueOf(templateType));
        setReq.setData(request);
        setReq.setVersion("V1.0");
        LogUtils.i("SmsTmplateItemViewMode===request", new Gson().toJson(request));
        loginApi.setCurrentVoiceTemplatePost(NetWorkUtilss.encryDataForMarket(request, "appMarket.appMarket.voice.template.enable"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YDPPubResponse>() {
                    @Override
                    public void onComplete() {
                        LogUtils.i("NotRecViewModel", "\u5b8c\u6210");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("NotRecViewModel", e.toString());
                        UIUtils.showToastSafe("\u63a5\u53e3\u5f02\u5e38");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.e("\u5df2\u8ba2\u9605");
                    }

                    @Override
                    public void onNext(YDPPubResponse responseData) {
                        if (responseData != null) {
                            String data = SmsTemplateViewModel.parseData(responseData);
                            SetCurrentTemplateRes.Response temp = new Gson().fromJson(data, SetCurrentTemplateRes.Response.class);
                            // A null parse result here shows the generic error toast, not the
                            // no-data toast used by delete.
                            if (temp == null) {
                                UIUtils.showToastSafe("\u63a5\u53e3\u5f02\u5e38");
                            } else {
                                if (temp.isResult()) {
                                    UIUtils.showToastSafe("\u8bbe\u7f6e\u6210\u529f");
                                    // Reloads page 1 so the newly enabled template shows with its
                                    // updated flags.
                                    viewModel.requestNetData(1);
                                } else {
                                    UIUtils.showToastSafe(StringUtils.isEmpty(temp.getMessage()) ? "\u63a5\u53e3\u5f02\u5e38" : temp.getMessage());
                                }
                            }
                        }
                    }
                });
    }

}
