/*
 * Request payload holding one agentId, wrapped by RequestBean through the nested Req type; the
 * caller sets the id, and an id that is never set stays null.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 查询代理点合作的快递员
 */
public class SelectKdyByAgentReq extends RequestBean<SelectKdyByAgentReq.Req> {

    public static class Req {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
