/*
 * Connects MessageRecordsModel to MessageRecordsView. QueryMessageRecords starts a request only
 * while both the model and the view exist. Each callback re-checks getView() because the reply
 * arrives later and the view may be gone by then. showMoreMessageRecords is mapped to the view's
 * addMessageRecords.
 */
package com.prisalin.agentapp2.function.main.mvp;

import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * 名称: MessageRecordsPresenter
 * 描述: 消息记录mvp-p层
 */
public class MessageRecordsPresenter extends BasePresenter<MessageRecordsModel, MessageRecordsView> {

    /**
     * 消息记录
     */
    public void QueryMessageRecords(int pageNum, int pageSize, int type) {

        // When either is missing, the query is dropped without any state sent to the view.
        if (model != null && getView() != null) {

            model.QueryMessageRecordsData(pageNum, pageSize, type, new MessageRecordsModel.MessageRecordsModelInterface() {

                @Override
                public void showMessageRecords(MessageRecordsRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showMessageRecords(data);
                    }
                }

                @Override
                public void showMoreMessageRecords(MessageRecordsRes.Response.Data data) {
                    if (getView() != null) {
                        getView().addMessageRecords(data);
                    }
                }

                @Override
                public void showState(int state) {
                    if (getView() != null) {
                        getView().showState(state);
                    }
                }
            });
        }
    }

    @Override
    protected void onViewDestroy() {

    }
}
