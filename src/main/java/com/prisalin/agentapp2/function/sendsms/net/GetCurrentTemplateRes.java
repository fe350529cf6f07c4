/*
 * Read-only reply with a result flag, a message and a DataBean that holds only the title of the
 * template in use; there are no setters.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * The notice template the store has in use.
 */
public class GetCurrentTemplateRes extends ResponseBean<GetCurrentTemplateRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        /**
         * Null until filled, so check it before calling getTemplateTitle().
         */
        private DataBean data;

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
            private String templateTitle;

            public String getTemplateTitle() {
                return templateTitle;
            }
        }
    }
}
