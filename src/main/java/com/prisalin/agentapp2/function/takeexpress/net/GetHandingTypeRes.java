package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Answer of the ways a parcel is handed over (at the door, at the store).
 */
public class GetHandingTypeRes extends ResponseBean<GetHandingTypeRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** One choice: its code and the text shown for it. */
        public static class DataBean {
            private int code;
            private String remark;

            public int getCode() {
                return code;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
