package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Response to the sheet print-content query: the three flags of what a printed sheet carries
 * (shop info, delivery fee, remark), 1 meaning on.
 */
public class PrintSheetRes extends ResponseBean<PrintSheetRes.Response> {

    public static class Response {
        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public static class DataBean {
            private int isItemRemark;
            private int isPayfee;
            private int isRemark;

            public int getIsItemRemark() {
                return isItemRemark;
            }

            public int getIsPayfee() {
                return isPayfee;
            }

            public int getIsRemark() {
                return isRemark;
            }
        }
    }
}
