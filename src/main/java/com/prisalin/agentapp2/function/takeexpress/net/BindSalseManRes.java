/*
 * Models the salesman-binding reply in three nested levels: Response with code, result and
 * message, its DataBean with the binding state, and MailAgentCourierBean with the courier's
 * branch, name and id. Every member is a getter over a private field, so nothing here checks or
 * derives a value.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the salesman-binding check: bindingState 1 when bound, with the bound salesman's
 * branch, name and id.
 */
public class BindSalseManRes extends ResponseBean<BindSalseManRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * An int, so a reply without this field reads as 0, which differs from the bound value
             * 1.
             */
            private int bindingState;
            /**
             * May stay null even when the reply has data, so guard it before reading the courier
             * getters.
             */
            private MailAgentCourierBean mailAgentCourier;

            public int getBindingState() {
                return bindingState;
            }

            public MailAgentCourierBean getMailAgentCourier() {
                return mailAgentCourier;
            }

            public static class MailAgentCourierBean {
                private String courierBranchName;
                private String courierName;
                private String courierId;

                public String getCourierBranchName() {
                    return courierBranchName;
                }

                public String getCourierName() {
                    return courierName;
                }

                public String getCourierId() {
                    return courierId;
                }
            }
        }
    }
}
