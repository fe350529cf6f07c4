package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.agentapp2.stock.bean.NoticeFailedListBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of a notice send (sms, urge, resend): result, code, message and the parcels that failed.
 */
public class SendMsgRes extends ResponseBean<SendMsgRes.SendMsgResponse> {

    public static class SendMsgResponse {

        private int code;
        private NoticeFailedListBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public NoticeFailedListBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
