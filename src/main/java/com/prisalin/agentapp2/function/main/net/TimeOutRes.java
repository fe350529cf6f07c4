package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * A page of the store's timed-out parcels (in the store past the pick-up time).
 */
public class TimeOutRes extends ResponseBean<TimeOutRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        /** The same parcels as content (list screen) and rows (older list). */
        public static class DataBean {

            private List<OrderDetailInfos> content;
            private List<OrderDetailInfo> rows;

            public List<OrderDetailInfos> getContent() {
                return content;
            }

            public List<OrderDetailInfo> getRows() {
                return rows;
            }
        }
    }
}
