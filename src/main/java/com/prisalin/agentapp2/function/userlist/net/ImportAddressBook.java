package com.prisalin.agentapp2.function.userlist.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

public class ImportAddressBook extends RequestBean<ImportAddressBook.Request> {

    public static class Request {
        private List<Details> details;

        public void setDetails(List<Details> details) {
            this.details = details;
        }

        public static class Details {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
