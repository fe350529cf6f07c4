/*
 * Data classes for a response whose outer type binds ResponseBean's type parameter to the nested
 * Response. Response carries a code, a result flag, a remark and a list of DataBean entries, and
 * each entry has a content string and an integer isRefund.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * 异常原因列表响应
 */
public class YDPExceptionReasonRes extends ResponseBean<YDPExceptionReasonRes.Response> {

    public static class Response{

        private int code;
        private boolean result;
        private String remark;
        /**
         * A list rather than a single object; like every field here it stays at the Java default,
         * null, until set.
         */
        private List<YDPExceptionReasonRes.Response.DataBean> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String content;
            private int isRefund;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIsRefund() {
                return isRefund;
            }

            public void setIsRefund(int isRefund) {
                this.isRefund = isRefund;
            }
        }
    }


}
