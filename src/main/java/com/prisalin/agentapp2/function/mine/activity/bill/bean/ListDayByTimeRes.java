/*
 * Models the reply to a day bill query. Response carries status fields and a list, data, of
 * DataBean rows. Each row gives one accountDate's counts and amounts for a company and kdyName.
 * Every level has getters only, so unassigned fields read as null, 0 or false.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * The bills of one day, one row a company and courier.
 */
public class ListDayByTimeRes extends ResponseBean<ListDayByTimeRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * data is a list directly, not a wrapper with range totals as in CountDayListRes. It may
         * be null if never assigned, so check it before iterating.
         */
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

        public static class DataBean {
            private String accountDate;
            private String company;
            private String kdyName;
            private int arriveCount;
            private int signCount;
            /**
             * money and unpaidMoney are strings, not numbers, so they must be parsed before being
             * compared or added.
             */
            private String money;
            private String unpaidMoney;

            public String getAccountDate() {
                return accountDate;
            }

            public String getCompany() {
                return company;
            }

            public String getKdyName() {
                return kdyName;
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

            public String getUnpaidMoney() {
                return unpaidMoney;
            }
        }
    }
}
