/*
 * Carries an agent id, a hot-topic string and a numeric pid as the body of a RequestBean for the
 * category-list call; the fields are only stored and read back.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @Description: 获取分类列表
 */
public class ListCategoryByPidReq extends RequestBean<ListCategoryByPidReq.Request> {

    public static class Request {

        private String agentId;
        private String hotTopic;
        /**
         * pid is an int, so an unset pid stays 0 rather than null and cannot be told apart from a
         * pid of 0.
         */
        private int pid;

        public String getAgentId() {
            return agentId;
        }

        public String getHotTopic() {
            return hotTopic;
        }

        public int getPid() {
            return pid;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setHotTopic(String hotTopic) {
            this.hotTopic = hotTopic;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
