package com.prisalin.agentapp2.function.main.mvp;

import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.modulemarketbase.mvp.IView;

/**
 * 消息记录页面交互
 */
public interface MessageRecordsView extends IView {

    /**
     * 展示消息记录
     */
    void showMessageRecords(MessageRecordsRes.Response.Data data);

    /**
     * 展示消息记录更多
     */
    void addMessageRecords(MessageRecordsRes.Response.Data data);

    /**
     * 展示状态
     */
    void showState(int state);

}
