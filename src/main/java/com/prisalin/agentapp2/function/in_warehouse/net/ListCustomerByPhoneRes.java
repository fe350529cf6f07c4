/*
 * Carries the reply to a customer search by phone. It holds a result flag and a list of Data
 * entries, each with name, phone, ydUserId and a firstUser flag. There are only getters, so the
 * fields are filled from outside, and data stays null when nothing fills it.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * The store's customers whose phone matches the whole number or its last four digits
 * (appMarket.appMarket.upDoorUser.listCustomerByPhone270).
 */
public class ListCustomerByPhoneRes extends ResponseBean<ListCustomerByPhoneRes.Response> {

    public static class Response {
        private boolean result;
        /**
         * Readers have to handle both a null list and an empty one.
         */
        private List<Data> data;

        public boolean isResult() {
            return result;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private String name;
            private String phone;
            private String ydUserId;
            private boolean firstUser;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getYdUserId() {
                return ydUserId;
            }

            public boolean isFirstUser() {
                return firstUser;
            }
        }
    }
}
