package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * One page of the store's customers.
 */
public class UserListRes extends ResponseBean<UserListRes.Response> {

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
            private int total;
            private List<com.prisalin.agentapp2.function.userlist.bean.UserInfoBean> rows;

            public int getTotal() {
                return total;
            }

            public List<com.prisalin.agentapp2.function.userlist.bean.UserInfoBean> getRows() {
                return rows;
            }
        }
    }
}
