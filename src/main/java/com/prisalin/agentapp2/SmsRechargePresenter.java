/*
 * Fetches SMS and voice package lists, the current SMS and voice balances, and the home notice
 * through RechargeManager, handing each result to a caller-supplied callback. Each load method
 * wraps its response handling in an anonymous ResponseCallback2 built from the caller's context.
 * Its onTrueMsg unwraps the body, shows a toast and stops when the body is missing or reports
 * failure, and otherwise forwards the data. A caller's callback is not invoked on any path in
 * onTrueMsg that returns early. adjustCount is a separate stepper for a quantity value and sends
 * no request.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.smsRecharge.bean.NoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOptionRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceBalanceRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceOptionReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceOptionRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.modulemarketbase.mvp.MvpModel;

import java.util.List;

/**
 * @description : 短信充值-请求
 */
public class SmsRechargePresenter implements MvpModel {

    /**
     * 获取短信套餐配置列表
     */
    public void loadSmsOptions(Context context, SmsOptionsCallback callback) {
        RechargeManager.getSmsOptions(new ResponseCallback2<SmsOptionReq, SmsOptionRes>(context) {

            @Override
            public void onTrueMsg(SmsOptionReq request, SmsOptionRes response) {
                SmsOptionRes.Response rsp = response.getBody();
                // A missing body shows the no-data toast; checks run in the order body, result
                // flag, then data.
                if (rsp == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!rsp.isResult()) {
                    String msg = rsp.getMessage();
                    // Falls back to a generic interface-error toast when the server message is
                    // blank.
                    ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                    return;
                }
                if (rsp.getData() == null) {
                    // Missing data ends silently here, with neither a toast nor a callback.
                    return;
                }
                List<SmsOption> data = rsp.getData();
                // Resource ids are zero, hints are empty and isVoice is false, so the receiver
                // gets only the list from this call.
                callback.onSmsOptions(data, 0, 0,"","",false);
            }
        });
    }

    /**
     * 获取语音套餐配置列表
     */
    public void loadVoiceOptions(Context context, VoiceOptionsCallback callback) {
        RechargeManager.getVoiceOptions(new ResponseCallback2<VoiceOptionReq, VoiceOptionRes>(context) {

            @Override
            public void onTrueMsg(VoiceOptionReq request, VoiceOptionRes response) {
                VoiceOptionRes.Response rsp = response.getBody();
                if (rsp == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!rsp.isResult()) {
                    String msg = rsp.getMessage();
                    ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                    return;
                }
                List<SmsOption> data = rsp.getData();
                // Unlike loadSmsOptions, data is not null-checked, so the callback may receive a
                // null list.
                callback.onVoiceOptions(data, 0, 0,"","");
            }
        });
    }

    /**
     * 获取公告信息
     */
    public void loadNoticeHomePage(Context context, NoticeCallback callback) {
        RechargeManager.noticeHomePage(new ResponseCallback2<SmsBalanceReq, NoticeHomePageRes>(context) {

            @Override
            public void onTrueMsg(SmsBalanceReq request, NoticeHomePageRes response) {
                NoticeHomePageRes.Response rsp = response.getBody();
                // Data is checked together with the body before the result flag, so a failed
                // response carrying no data shows the no-data toast instead of the server message.
                if (rsp == null || rsp.getData() == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!rsp.isResult()) {
                    String message = rsp.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                    return;
                }
                callback.onNotice(rsp.getData());
            }

            @Override
            public void onFalseMsg(SmsBalanceReq request, NoticeHomePageRes response) {
                // Keeps the base handling, then also shows the response msg through LogUtils.
                super.onFalseMsg(request, response);
                // The notice text comes from the outer response's msg, not from its body.
                LogUtils.showNotice(response.getMsg());
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }

    /**
     * 调整数量，返回调整后的数量（最小为1）
     */
    public int adjustCount(int currentNum, String type) {
        // Example: "option_add" with 3 returns 4; any other type, null included, turns 3 into 2
        // and keeps 1 at 1.
        if (StringUtils.equals(type, "option_add")) {
            return currentNum + 1;
        }
        return currentNum == 1 ? 1 : currentNum - 1;
    }

    public interface SmsOptionsCallback {
        void onSmsOptions(List<SmsOption> options, int leftRes, int rightRes, String leftHint, String rightHint,boolean isVoice);
    }

    public interface VoiceOptionsCallback {
        void onVoiceOptions(List<SmsOption> options, int leftRes, int rightRes, String leftHint, String rightHint);
    }

    public interface NoticeCallback {
        void onNotice(NoticeHomePageRes.Response.Data data);
    }

    /**
     * 获取可用短信数
     */
    public void loadSmsBalance(Context context, SmsBalanceCallback callback) {
        RechargeManager.getSmsBalance(new ResponseCallback2<SmsBalanceReq, SmsBalanceRes>(context) {
            @Override
            public void onTrueMsg(SmsBalanceReq request, SmsBalanceRes response) {
                SmsBalanceRes.Response rsp = response.getBody();
                if (rsp == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!rsp.isResult()) {
                    String msg = rsp.getMessage();
                    ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                    return;
                }
                // Here data is checked after the result flag, so a failed response still shows its
                // own message.
                if (rsp.getData() == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // The usable SMS count is passed on as a String without parsing.
                String count = rsp.getData().getSmsCountUsable();
                callback.onSmsBalance(count);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }

    /**
     * 获取可用语音数
     */
    public void loadVoiceBalance(Context context, VoiceBalanceCallback callback) {
        RechargeManager.getVoiceBalance(new ResponseCallback2<VoiceBalanceReq, VoiceBalanceRes>(context) {
            @Override
            public void onTrueMsg(VoiceBalanceReq request, VoiceBalanceRes response) {
                VoiceBalanceRes.Response rsp = response.getBody();
                // Same combined body-and-data check before the result flag as in
                // loadNoticeHomePage.
                if (rsp == null || rsp.getData() == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!rsp.isResult()) {
                    String msg = rsp.getMessage();
                    ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                    return;
                }
                // The voice balance, unlike the SMS balance, is delivered as an int.
                int count = rsp.getData().getVoiceCountUsable();
                callback.onVoiceBalance(count);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }

    public interface SmsBalanceCallback {
        void onSmsBalance(String count);
    }

    public interface VoiceBalanceCallback {
        void onVoiceBalance(int count);
    }
}
