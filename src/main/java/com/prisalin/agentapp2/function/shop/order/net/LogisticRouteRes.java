/*
 * Models the reply to a logistics query. The nested Response holds a code, a message, a result
 * flag and a DataBean made of the waybill number, a status string and a list of route entries.
 * Each LogisticBean pairs a time string with a description. A screen showing the newest event
 * first must walk the list from its end.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Reply to queryLogistics: the waybill, its state and its route, oldest first.
 */
public class LogisticRouteRes extends ResponseBean<LogisticRouteRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Holds the waybill and route; it may be absent when the query fails, so check result
         * first.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Waybill number of the shipment.
             */
            private String mailno;
            /**
             * Delivery state as the service gives it, kept as a raw string.
             */
            private String status;
            /**
             * Route entries in the order the service sends them; the list may be null or empty
             * before any scan exists.
             */
            private List<LogisticBean> list;

            public String getMailno() {
                return mailno;
            }

            public void setMailno(String mailno) {
                this.mailno = mailno;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<LogisticBean> getList() {
                return list;
            }

            public void setList(List<LogisticBean> list) {
                this.list = list;
            }

            public static class LogisticBean {
                /**
                 * Time of the event as a preformatted string, not parsed into a date here.
                 */
                private String time;
                private String description;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }
            }
        }
    }
}
