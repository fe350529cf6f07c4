/*
 * Models the month reply in four nested levels: Response with status fields, DataBean with month
 * totals, a monthItems list, and inside each MonthItemsBean a companyItems list of per-company
 * rows. Reaching one company row takes getData, then getMonthItems, then getCompanyItems, and any
 * of these may return null when never assigned. Every level has getters only.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * The totals of a month, and of each company by day.
 */
public class ListMonthDailyRes extends ResponseBean<ListMonthDailyRes.Response> {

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
             * The month totals match the shape of CountDayListRes.DataBean: int counts and a
             * string money. Nothing here checks that they equal the sums over monthItems.
             */
            private int arriveCount;
            private int signCount;
            private String money;
            private int received;
            private int unReceived;
            private List<MonthItemsBean> monthItems;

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

            public List<MonthItemsBean> getMonthItems() {
                return monthItems;
            }

            /**
             * A MonthItemsBean holds only companyItems and no date of its own. The date sits on
             * each CompanyItemsBean as accountDate, so a group's date must be read from its rows.
             */
            public static class MonthItemsBean {
                private List<CompanyItemsBean> companyItems;

                public List<CompanyItemsBean> getCompanyItems() {
                    return companyItems;
                }

                public static class CompanyItemsBean {
                    private String accountDate;
                    private String company;
                    /**
                     * A company row has signCount but no arriveCount, unlike the month totals
                     * above. money stays a string and must be parsed before arithmetic.
                     */
                    private int signCount;
                    private String money;
                    private int received;
                    private int unReceived;

                    public String getAccountDate() {
                        return accountDate;
                    }

                    public String getCompany() {
                        return company;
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
}
