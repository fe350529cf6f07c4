/*
 * Models the reply to a recipient name and phone change as two classes with getters only: the body
 * with code, message and result, and a DataBean that holds ydUserId and encryPhone.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of a recipient name and phone change: the recipient's new user id and encrypted phone.
 */
public class ModifyShipNamePhoneRes extends ResponseBean<ModifyShipNamePhoneRes.ModifyShipNamePhoneResponse> {

    /**
     * data holds a DataBean; the field has no initial value, so it is null whenever nothing sets
     * it.
     */
    public static class ModifyShipNamePhoneResponse {

        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }
    }

    /**
     * DataBean sits beside the body class rather than inside it, so callers name it
     * ModifyShipNamePhoneRes.DataBean.
     */
    public static class DataBean {

        private String ydUserId;
        private String encryPhone;

        public String getYdUserId() {
            return ydUserId;
        }

        public String getEncryPhone() {
            return encryPhone;
        }
    }
}
