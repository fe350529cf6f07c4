package com.prisalin.agentapp2.function.main.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

/**
 * 消息记录接口
 */
public interface MessageRecordsModelImpl extends IModel {


    /**
     * 消息记录接口
     */
    void QueryMessageRecordsData(int pageNum, int pageSize, int type, MessageRecordsModel.MessageRecordsModelInterface callback);

}
