package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the SaveRealNameByPhone call: the nested Request is the body that RequestBean carries.
 */
public class SaveRealNameByPhoneReq extends RequestBean<SaveRealNameByPhoneReq.Request> {
    public static class Request {
        private String phone;

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
