/*
 * Fetches one page of message records through MainNetManager and turns the reply into view states
 * and data callbacks on MessageRecordsModelInterface. Page number and size are sent as strings and
 * type as an int. Failures report state 4, while an empty body, a false result or an empty first
 * page report state 3. A non-empty page reports state 2 and then delivers data: page 1 replaces
 * the shown list and later pages are appended.
 */
package com.prisalin.agentapp2.function.main.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.main.net.MessageRecordsReq;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 描述: 消息记录接口
 */
public class MessageRecordsModel implements MessageRecordsModelImpl {
    /**
     * Passed to each HttpTask this model creates.
     */
    private Context mContext;

    public MessageRecordsModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void QueryMessageRecordsData(int pageNum, int pageSize, int type, MessageRecordsModelInterface callback) {

        MainNetManager.getMessageRecords(new HttpTask<MessageRecordsReq, MessageRecordsRes>(mContext) {
            @Override
            public boolean isShowLoading() {
                // Keeps the base class default for the loading indicator.
                return super.isShowLoading();
            }

            @Override
            public void onErrorMsg(MessageRecordsReq mainReq) {
                super.onErrorMsg(mainReq);
                // A request error and an unsuccessful reply both end in state 4.
                callback.showState(4);

            }

            @Override
            public void onFalseMsg(MessageRecordsReq req, MessageRecordsRes response) {
                super.onFalseMsg(req, response);
                callback.showState(4);
            }

            @Override
            public void onTrueMsg(MessageRecordsReq req, MessageRecordsRes response) {
                MessageRecordsRes.Response body = response.getBody();
                // A missing body counts as no data (state 3) rather than as an error.
                if (body == null) {
                    callback.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                } else {
                    boolean result = body.isResult();
                    if (!result) {
                        String message = body.getMessage();
                        callback.showState(3);

                        // Shows the server message when present, otherwise a fixed fallback text.
                        UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    } else {
                        MessageRecordsRes.Response.Data mData = body.getData();
                        // A null Data and an empty list are handled the same way.
                        if (mData == null || ListUtils.isEmpty(mData.getList())) {
                            if (pageNum == 1) {
                                callback.showState(3);
                            } else {
                                UIUtils.showToastSafe("无更多数据");
                            }
                        } else {
                            // The state is sent before the data, so the view switches to its
                            // content layout first.
                            callback.showState(2);
                            if (pageNum == 1) {
                                callback.showMessageRecords(mData);
                            } else {
                                callback.showMoreMessageRecords(mData);
                            }
                        }
                    }
                }
            }

        }, String.valueOf(pageNum), String.valueOf(pageSize), type);
    }

    /**
     * Callback the presenter implements to receive the model's results.
     */
    public interface MessageRecordsModelInterface {

        /**
         * 展示消息记录
         */
        void showMessageRecords(MessageRecordsRes.Response.Data data);

        /**
         * 展示消息记录更多
         */
        void showMoreMessageRecords(MessageRecordsRes.Response.Data data);

        /**
         * 展示状态
         */
        void showState(int state);

    }
}
