package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

/**
 * Request of the SendMultiReg call: the nested Request is the body that RequestBean carries.
 */
public class SendMultiRegReq extends RequestBean<SendMultiRegReq.Request> {
    public static class Request {
        private List<String> addressList;

        public void setAddressList(List<String> addressList) {
            this.addressList = addressList;
        }
    }
}
