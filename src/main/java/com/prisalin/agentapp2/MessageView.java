package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/** The message list screen as MessageRecordsPresenter drives it. */
public interface MessageView extends MvpView {
    void showState(int state);

    void showNewRecords(MessageRecordsRes.Response.Data data);

    void showMoreRecords(MessageRecordsRes.Response.Data data);
}
