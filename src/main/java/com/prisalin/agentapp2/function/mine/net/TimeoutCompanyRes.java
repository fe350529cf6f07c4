/*
 * Models the response to a query for express companies with timeouts: the ResponseBean base wraps
 * a body holding a status code, a message, a result flag and a list of per-company entries. Each
 * entry pairs an agent id with a company and an overtime value, all as strings.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class TimeoutCompanyRes extends ResponseBean<TimeoutCompanyRes.Response> {

    /**
     * Body type bound to the ResponseBean base; the fields are filled only through setters, so any
     * field the server omits keeps its Java default (0, false or null).
     */
    public static class Response {
        private int code;
        /**
         * Stays null if never set, so readers must check it before iterating.
         */
        private List<TimeoutCompanyBean> data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public List<TimeoutCompanyBean> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(List<TimeoutCompanyBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * One list element; overtime is kept as a string, so any time format comes from the server
     * unchanged.
     */
    public static class TimeoutCompanyBean {
        private String agentId;
        private String corporate;
        private String overtime;

        public String getAgentId() {
            return agentId;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }
    }

}
