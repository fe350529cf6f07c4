/*
 * Defines the request payload for a receiving-address area query. Request is the type argument of
 * RequestBean, so a caller fills it and places it in the envelope with setData.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @Class: 收货地址请求实体类
 */

public class AreaNewReq extends RequestBean<AreaNewReq.Request> {
    /**
     * Every field is a String, including level, so numbers travel as text and are null when unset.
     */
    public static class Request {

        private String pid;
        private String cid;
        private String level;

        public String getCid() {
            return cid;
        }

        public String getLevel() {
            return level;
        }

        public String getPid() {
            return pid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
