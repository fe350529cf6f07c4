/*
 * Wraps two String parameters, agentId and osVersion, in the nested Request of a RequestBean. Both
 * start null and are stored as given.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetAgentOrYwyBanlanceReq extends RequestBean<GetAgentOrYwyBanlanceReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * osVersion is held as a String rather than a number, so whatever format the caller passes
         * is kept verbatim.
         */
        private String osVersion;

        public String getAgentId() {
            return agentId;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
    }
}
