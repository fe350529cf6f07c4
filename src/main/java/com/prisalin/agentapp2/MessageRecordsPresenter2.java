/*
 * Fetches one page of message records through MainNetManager and reports the outcome to the given
 * MessageRecordsView. It reports state 3 for a null body, a body whose result flag is false, or an
 * empty first page. A non-empty page gives state 2, then showNewRecords for page 1 or
 * showMoreRecords for later pages. onFalseMsg and onErrorMsg run their base handling first and
 * then report state 4.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.main.net.MessageRecordsReq;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.modulemarketbase.mvp.MvpModel;

public class MessageRecordsPresenter2 implements MvpModel {

    private Context context;

    public MessageRecordsPresenter2(Context context) {
        this.context = context;
    }

    public interface MessageRecordsView {
        void showState(int state);

        void showNewRecords(MessageRecordsRes.Response.Data data);

        void showMoreRecords(MessageRecordsRes.Response.Data data);
    }

    /**
     * Loads one page of message records; page 1 replaces the list, later pages append to it.
     *
     * @param page   页码
     * @param status 状态
     * @param source 消息类型
     * @param view   结果回调
     */
    public void loadMessageRecords(int page, int status, int source, MessageRecordsView view) {
        // Page and status are sent as strings while source stays an int, in this argument order
        // after the callback.
        MainNetManager.getMessageRecords(new ResponseCallback2<MessageRecordsReq, MessageRecordsRes>(context) {
            @Override
            public void onTrueMsg(MessageRecordsReq request, MessageRecordsRes response) {
                MessageRecordsRes.Response body = response.getBody();
                if (body == null) {
                    view.showState(3);
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // A rejected body shows the server's message, or a fixed fallback text when that
                // message is empty.
                if (!body.isResult()) {
                    String errorMessage = body.getMessage();
                    view.showState(3);
                    ToastUtils.showToast(StringUtils.isEmpty(errorMessage) ? "接口异常" : errorMessage);
                    return;
                }
                MessageRecordsRes.Response.Data data = body.getData();
                //没有数据
                if (CollectionUtils.isEmpty(data.getList())) {
                    // An empty page 1 means there are no records at all, so the empty state is
                    // shown. An empty later page keeps the current list and only shows a toast.
                    if (page == 1) {
                        view.showState(3);
                    } else {
                        ToastUtils.showToast("无更多数据");
                    }
                    return;
                }
                //有数据
                view.showState(2);
                if (page == 1) {
                    view.showNewRecords(data);
                } else {
                    view.showMoreRecords(data);
                }
            }

            @Override
            public void onFalseMsg(MessageRecordsReq request, MessageRecordsRes response) {
                super.onFalseMsg(request, response);
                view.showState(4);
            }

            @Override
            public void onErrorMsg(MessageRecordsReq request) {
                super.onErrorMsg(request);
                view.showState(4);
            }

            @Override
            public boolean isShowLoading() {
                return super.isShowLoading();
            }
        }, String.valueOf(page), String.valueOf(status), source);
    }
}
