/*
 * Holds agentId, company and an int badType for the problem-type lookup, passed to RequestBean as
 * its Request type argument.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 问件类型获取
 */
public class GetProblemTypeReq extends RequestBean<GetProblemTypeReq.Request> {
    /**
     *   "request": {
     *       "agentId":"",
     *       "company":""
     *       ,"badType":1
     *         }
     */
    public static class Request {
        private String agentId;
        private String company;
        /**
         * badType is a primitive int, so if setBadType is never called the request carries 0, not
         * the 1 shown in the sample above.
         */
        private int badType;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public int getBadType() {
            return badType;
        }

        public void setBadType(int badType) {
            this.badType = badType;
        }
    }
}
