/*
 * Sends the three template requests (paged search, delete and set-current) through
 * SendSmsNewNetManager and turns each reply into calls on a NoticeTemplateModelInterface. Each
 * request is an anonymous HttpTask whose onTrueMsg first checks for a missing body, then
 * body.isResult(), and shows a toast with the server message or a fallback text before any
 * callback runs. Search reports a state code on every outcome, while delete and set-current call
 * back only on success. The context must be a SettingTemplateActivity because every isShowLoading
 * casts it to one.
 */
package com.prisalin.agentapp2.function.sendsms.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesReq;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.ui.SettingTemplateActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class NoticeTemplateModel implements NoticeTemplateImpl {
    /**
     * Handed to every HttpTask and cast to SettingTemplateActivity in each isShowLoading.
     */
    private Context context;

    public NoticeTemplateModel(Context context) {
        this.context = context;
    }

    /**
     * Reply sink; the presenter supplies a separate implementation per request and leaves the
     * methods that request never triggers empty.
     */
    public interface NoticeTemplateModelInterface {
        void showNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean);

        void onSuccessDeleteNoticeTemplate();

        void onSuccessSetCurrentNoticeTemplate();

        void showMoreNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean);

        void showState(int state);
    }

    @Override
    public void getNoticeTemplateData(int pageNum, int pageSize, int type, String name, final NoticeTemplateModelInterface modelInterface) {
        SendSmsNewNetManager.searchTemplates(new HttpTask<SearchTemplatesReq, SearchTemplatesRes>(context) {

            @Override
            public boolean isShowLoading() {
                // The loading indicator is shown only while the activity is not finishing.
                return !((SettingTemplateActivity) NoticeTemplateModel.this.context).isFinishing();

            }

            @Override
            public void onErrorMsg(SearchTemplatesReq request) {
                super.onErrorMsg(request);
                // A transport error and a false reply both report state 4 after the base handling.
                modelInterface.showState(4);
            }

            @Override
            public void onFalseMsg(SearchTemplatesReq request, SearchTemplatesRes response) {
                super.onFalseMsg(request, response);
                modelInterface.showState(4);
            }

            @Override
            public void onTrueMsg(SearchTemplatesReq request, SearchTemplatesRes response) {
                SearchTemplatesRes.Response body = response.getBody();
                // A missing body and a body whose result is false both report state 3 and show a
                // toast. The server message is preferred, and a fallback text is used when it is
                // empty.
                if (body == null) {
                    modelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String message = body.getMessage();
                    modelInterface.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                SearchTemplatesRes.Response.DataBean data = body.getData();
                // Empty rows on page 1 report state 3; on later pages only a toast is shown and no
                // rows are delivered, so the existing list stays.
                if (ListUtils.isEmpty(data.getRows())) {
                    if (pageNum == 1) {
                        modelInterface.showState(3);
                    } else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                    return;
                }
                // State 2 is reported before the rows are passed on.
                modelInterface.showState(2);
                if (pageNum == 1) {
                    modelInterface.showNoticeTemplateData(type, data);
                } else {
                    modelInterface.showMoreNoticeTemplateData(type, data);
                }
            }
        }, String.valueOf(pageNum), String.valueOf(pageSize), type, name);
    }

    @Override
    public void deleteNoticeTemplate(int id, final NoticeTemplateModelInterface modelInterface) {
        SendSmsNewNetManager.deleteTemplate(new HttpTask<DeleteTemplateReq, DeleteTemplateRes>(context) {
            @Override
            public boolean isShowLoading() {
                return !((SettingTemplateActivity) NoticeTemplateModel.this.context).isFinishing();
            }

            @Override
            public void onErrorMsg(DeleteTemplateReq request) {
                // Delete failures get only the base HttpTask handling; modelInterface is never
                // called.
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
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }

                // Reached only with a non-null body whose result is true; the toast comes before
                // the success callback.
                UIUtils.showToastSafe("删除成功");
                modelInterface.onSuccessDeleteNoticeTemplate();
            }
        }, id);
    }

    @Override
    public void setCurrentNoticeTemplate(int type, int id, final NoticeTemplateModelInterface modelInterface) {
        SendSmsNewNetManager.setCurrentTemplate(new HttpTask<SetCurrentTemplateReq, SetCurrentTemplateRes>(context) {
            @Override
            public boolean isShowLoading() {
                return !((SettingTemplateActivity) NoticeTemplateModel.this.context).isFinishing();
            }

            @Override
            public void onErrorMsg(SetCurrentTemplateReq request) {
                // As with delete, failures never reach modelInterface.
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(SetCurrentTemplateReq request, SetCurrentTemplateRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(SetCurrentTemplateReq request, SetCurrentTemplateRes response) {
                SetCurrentTemplateRes.Response body = response.getBody();
                if (body == null) {
                    // Unlike search and delete, a missing body here shows the generic "interface
                    // error" text.
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                if (!body.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }
                UIUtils.showToastSafe("设置成功");
                modelInterface.onSuccessSetCurrentNoticeTemplate();
            }
        }, type, id);
    }
}
