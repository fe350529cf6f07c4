package com.prisalin.agentapp2.function.address.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks for the area tree (province, city, county) below one parent area code.
 */
public class GetAreaInfoReq extends RequestBean<GetAreaInfoReq.Request> {

    public static class Request {

        private String parentCode;

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }
    }
}
