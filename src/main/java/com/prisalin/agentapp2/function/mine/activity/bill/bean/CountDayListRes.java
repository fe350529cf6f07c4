/*
 * Models the reply to a day-range totals query as three nested levels: Response with status
 * fields, its DataBean with totals for the whole range, and one DayTimeCountsBean per day in
 * dayTimeCounts. Every level has getters only, so a field never assigned reads as null, 0 or
 * false.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * The totals of a range of days, and of each day.
 */
public class CountDayListRes extends ResponseBean<CountDayListRes.Response> {

    public static class Response {
        /**
         * code, message and result are separate status fields. Nothing here links result to any
         * code value, so callers check whichever they rely on.
         */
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
            private int arriveCount;
            private int signCount;
            /**
             * money is a string, unlike the int counts, so it must be parsed before arithmetic.
             * received and unReceived are separate ints, and nothing here makes them add up to
             * signCount or arriveCount.
             */
            private String money;
            private int received;
            private int unReceived;
            /**
             * Reads null when never assigned. Each entry repeats the range-level counts and money
             * for one accountDate.
             */
            private List<DayTimeCountsBean> dayTimeCounts;

            public int getArriveCount() {
                return arriveCount;
            }

            public int getSignCount() {
                return signCount;
            }

            public String getMoney() {
                return money;
            }

            public int getReceived() {
                return received;
            }

            public int getUnReceived() {
                return unReceived;
            }

            public List<DayTimeCountsBean> getDayTimeCounts() {
                return dayTimeCounts;
            }

            public static class DayTimeCountsBean {
                private String accountDate;
                private int arriveCount;
                private int signCount;
                private String money;
                private int received;
                private int unReceived;

                public String getAccountDate() {
                    return accountDate;
                }

                public int getArriveCount() {
                    return arriveCount;
                }

                public int getSignCount() {
                    return signCount;
                }

                public String getMoney() {
                    return money;
                }

                public int getReceived() {
                    return received;
                }

                public int getUnReceived() {
                    return unReceived;
                }
            }
        }
    }
}
