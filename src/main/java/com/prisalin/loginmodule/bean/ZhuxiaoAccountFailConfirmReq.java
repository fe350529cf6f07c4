package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Confirms that the agent has read a refused account-closing application.
 */
public class ZhuxiaoAccountFailConfirmReq extends RequestBean<ZhuxiaoAccountFailConfirmReq.Request> {

    public static class Request {
        private String idx;

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }
    }
}
