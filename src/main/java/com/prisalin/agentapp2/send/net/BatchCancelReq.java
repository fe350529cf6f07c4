package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.agentapp2.send.bean.DataBeans;

import java.util.List;

/**
 * Request of the BatchCancel call: the nested Request is the body that RequestBean carries.
 */
public class BatchCancelReq extends RequestBean<BatchCancelReq.Request> {
    public static class Request {
        private List<DataBeans> datas;

        public void setDatas(List<DataBeans> datas) {
            this.datas = datas;
        }
    }
}
