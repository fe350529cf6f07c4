package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Answer of the staff actions: the store's staff accounts for the list, otherwise only the
 * outcome (the full phone number comes in message).
 */
public class StuffListRes extends ResponseBean<StuffListRes.Response> {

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
    }

    public static class Data {

        private List<Rows> rows;

        public List<Rows> getRows() {
            return rows;
        }
    }

    /** One staff account; phone is masked. */
    public static class Rows {

        private String idx;
        private String name;
        private String username;
        private String phone;

        public String getIdx() {
            return idx;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }
    }
}
