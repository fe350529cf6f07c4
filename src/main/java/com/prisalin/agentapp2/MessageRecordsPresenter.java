/*
 * Asks the model for one page of message records and relays the model's state, first-page and
 * further-page results to the view.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class MessageRecordsPresenter extends BasePresenter<MessageRecordsPresenter2, MessageView> {
    /**
     * The presenter holds nothing of its own, so release has nothing to free.
     */
    @Override
    protected void releaseResources() {

    }

    public void loadMessageRecords(int page, int pageSize, int type) {
        // Nothing is requested unless there is both a model and an attached view.
        if (model == null || getView() == null) {
            return;
        }
        model.loadMessageRecords(page, pageSize, type, new MessageRecordsPresenter2.MessageRecordsView() {
            @Override
            public void showState(int state) {
                // Each callback checks getView() again because the view can detach while the
                // request is still running.
                if (getView() != null) {
                    getView().showState(state);
                }
            }

            @Override
            public void showNewRecords(MessageRecordsRes.Response.Data data) {
                if (getView() != null) {
                    getView().showNewRecords(data);
                }
            }

            @Override
            public void showMoreRecords(MessageRecordsRes.Response.Data data) {
                if (getView() != null) {
                    getView().showMoreRecords(data);
                }
            }
        });
    }
}
