package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to saving a problem parcel or sending it back to the company.
 */
public class SaveOrBackProblemExpressRes extends ResponseBean<SaveOrBackProblemExpressRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
