/*
 * Models the reply to an address-book query: ResponseBean's body type is Response, which pairs a
 * code, a message and a result flag with a DataBean that holds a total and a list of RowsBean
 * contacts. Each RowsBean is one entry with an id, name and phone, a province, city and county
 * split, a street address and a type string. Every member is a plain get/set pair with no checks,
 * so a field that is never set keeps its Java default of 0, false or null.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to the address-book query of the send-orders screens.
 */
public class AddressBookQueryRes extends ResponseBean<AddressBookQueryRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Null until set, so a failed reply that carries only a code and a message gives getData()
         * null, and callers check it before reading rows.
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
             * A number of its own that nothing here ties to rows.size(); for example, total 30
             * with 10 rows is a valid state.
             */
            private int total;
            /**
             * Null when unset, which is different from an empty list.
             */
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean {
                /**
                 * An int here, while AddressDeleteReq and AddressUpdateReq carry entry ids as
                 * strings, so a caller turns 42 into "42" when passing it on.
                 */
                private int id;
                private String name;
                private String phone;
                private String province;
                private String city;
                private String county;
                private String address;
                /**
                 * Kept as a free string; this class defines no values for it.
                 */
                private String type;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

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

                public String getProvince() {
                    return province;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getCounty() {
                    return county;
                }

                public void setCounty(String county) {
                    this.county = county;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
