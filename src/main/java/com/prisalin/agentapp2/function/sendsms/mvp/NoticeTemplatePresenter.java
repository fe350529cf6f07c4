/*
 * Connects NoticeTemplateView and NoticeTemplateModel. Each public method passes a request to the
 * model with an anonymous NoticeTemplateModelInterface that relays to the view only the callbacks
 * that request can produce. A request is dropped when the model or the view is absent. Every relay
 * checks getView() again, because replies arrive later through the model's callbacks.
 */
package com.prisalin.agentapp2.function.sendsms.mvp;

import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class NoticeTemplatePresenter extends BasePresenter<NoticeTemplateModel, NoticeTemplateView> {

    @Override
    protected void onViewDestroy() {

    }

    /**
     * 请求获取到设置模板列表数据
     *
     * @param pageNum  分页页码
     * @param pageSize 分页数量
     * @param type     模板类型
     */
    public void getNoticeTemplateData(int pageNum, int pageSize, int type, String name) {
        // When either side is missing, no request is sent and the caller gets no reply at all.
        if (model == null || getView() == null) return;
        model.getNoticeTemplateData(pageNum, pageSize, type, name, new NoticeTemplateModel.NoticeTemplateModelInterface() {
            @Override
            public void showNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showNoticeTemplateData(tag, dataBean);
                }
            }

            @Override
            public void onSuccessDeleteNoticeTemplate() {

            }

            @Override
            public void onSuccessSetCurrentNoticeTemplate() {

            }

            @Override
            public void showMoreNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showMoreNoticeTemplateData(tag, dataBean);
                }
            }

            @Override
            public void showState(int state) {
                if (getView() != null) {
                    // The model reports only the state code; the requested type is added here from
                    // the enclosing call so the view knows which list it concerns.
                    getView().showState(type, state);
                }
            }
        });
    }

    /**
     * 删除模板
     */
    public void deleteNoticeTemplate(int id) {
        // Only the delete-success callback is relayed, since the model's delete reply triggers
        // nothing else.
        if (model == null || getView() == null) return;

        model.deleteNoticeTemplate(id, new NoticeTemplateModel.NoticeTemplateModelInterface() {
            @Override
            public void showNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {

            }

            @Override
            public void onSuccessDeleteNoticeTemplate() {
                if (getView() != null) {
                    getView().onSuccessDeleteNoticeTemplate();
                }
            }

            @Override
            public void onSuccessSetCurrentNoticeTemplate() {

            }

            @Override
            public void showMoreNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {

            }

            @Override
            public void showState(int state) {

            }
        });

    }

    /**
     * 设置当前使用模板
     */
    public void setCurrentNoticeTemplate(int type, int id) {
        // Only the set-current success callback is relayed; failures produce no view call.
        if (model == null || getView() == null) return;
        model.setCurrentNoticeTemplate(type, id, new NoticeTemplateModel.NoticeTemplateModelInterface() {
            @Override
            public void showNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {

            }

            @Override
            public void onSuccessDeleteNoticeTemplate() {

            }

            @Override
            public void onSuccessSetCurrentNoticeTemplate() {
                if (getView() != null) {
                    getView().onSuccessSetCurrentNoticeTemplate();
                }
            }

            @Override
            public void showMoreNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean) {

            }

            @Override
            public void showState(int state) {

            }
        });
    }

}
