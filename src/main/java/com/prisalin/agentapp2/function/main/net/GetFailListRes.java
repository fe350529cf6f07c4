/*
 * Holds the parsed answer with the failed scans: a status envelope of code, message and result,
 * and a data object with the rows.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Scans whose upload failed: arrivals ("arrive") and sign-offs (any other type).
 */
public class GetFailListRes extends ResponseBean<GetFailListRes.Response> {

    /**
     * Unset fields keep Java defaults, so result is false and data is null when the body lacks
     * them.
     */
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

        public static class DataBean {

            /**
             * Null when the answer has no rows, so check it before iterating.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {

                /**
                 * Numeric id of the failed scan record. It defaults to 0 when absent.
                 */
                private int sid;
                /**
                 * The text is compared with "arrive" to tell an arrival from a sign-off. Any other
                 * value, including null, counts as a sign-off.
                 */
                private String type;
                private String shipmentId;
                private String company;
                /**
                 * Time text as received, not parsed here.
                 */
                private String arriveTime;

                public int getSid() {
                    return sid;
                }

                public String getType() {
                    return type;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public String getCompany() {
                    return company;
                }

                public String getArriveTime() {
                    return arriveTime;
                }
            }
        }
    }
}
