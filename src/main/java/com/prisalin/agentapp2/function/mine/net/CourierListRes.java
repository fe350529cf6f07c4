/*
 * Models the courier list reply: Response status fields wrap a Data that holds one page of
 * MerchList rows, together with total and the counts total0 to total3. Unlike every other level
 * here, Data has setters as well as getters, so its list and counts can be replaced after the
 * object is built. Rows have getters only.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * The agent's couriers of one agreement state, one page, with the count of each state.
 */
public class CourierListRes extends ResponseBean<CourierListRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private Data data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            /**
             * merchList holds one page, so its size can be below total; it reads null when never
             * assigned.
             */
            private List<MerchList> merchList;
            private int total;
            /**
             * The four numbered totals are independent ints. Nothing here makes total equal their
             * sum, and a count never assigned reads 0.
             */
            private int total0;
            private int total1;
            private int total2;
            private int total3;

            public List<MerchList> getMerchList() {
                return merchList;
            }

            /**
             * The setters store the given list reference and counts with no copy or check, so a
             * caller that merges pages must keep total and the counts consistent itself.
             */
            public void setMerchList(List<MerchList> merchList) {
                this.merchList = merchList;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getTotal0() {
                return total0;
            }

            public void setTotal0(int total0) {
                this.total0 = total0;
            }

            public int getTotal1() {
                return total1;
            }

            public void setTotal1(int total1) {
                this.total1 = total1;
            }

            public int getTotal2() {
                return total2;
            }

            public void setTotal2(int total2) {
                this.total2 = total2;
            }

            public int getTotal3() {
                return total3;
            }

            public void setTotal3(int total3) {
                this.total3 = total3;
            }

            public static class MerchList {
                private String courierId;
                private String courierName;
                private String courierPhone;
                /**
                 * A row keeps courierPhone and courierEncryptPhone, and company and companyName,
                 * as separate strings, so either of a pair may be null on its own.
                 */
                private String courierEncryptPhone;
                private String company;
                private String companyName;
                /**
                 * debitPrice is a string that must be parsed before arithmetic. agreeStatus is a
                 * string while debitAlipayStatus is an int, so the two are compared in different
                 * ways.
                 */
                private String debitPrice;
                private String agreeStatus;
                private int debitAlipayStatus;

                public String getCourierId() {
                    return courierId;
                }

                public String getCourierName() {
                    return courierName;
                }

                public String getCourierPhone() {
                    return courierPhone;
                }

                public String getCourierEncryptPhone() {
                    return courierEncryptPhone;
                }

                public String getCompany() {
                    return company;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public String getDebitPrice() {
                    return debitPrice;
                }

                public String getAgreeStatus() {
                    return agreeStatus;
                }

                public int getDebitAlipayStatus() {
                    return debitAlipayStatus;
                }
            }
        }
    }
}
