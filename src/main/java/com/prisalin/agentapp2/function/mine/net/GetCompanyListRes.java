/*
 * Models a company-list reply handed to ResponseBean. Response wraps a status code, a message and
 * a result flag around one DataBean. DataBean holds corporate account fields, a registration flag
 * with a reason message, and a list of RowsBean entries that each carry their own corporate name,
 * numeric id and registration flag. The classes only store and return values, and nothing here
 * links a row's registerFlag to the outer one.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class GetCompanyListRes extends ResponseBean<GetCompanyListRes.Response> {
    public static class Response {

        /**
         * code and result are primitives and read 0 and false before their setters run.
         */
        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * DataBean is an inner class, not a static one, so Java code that creates one needs an
     * enclosing GetCompanyListRes instance, as in res.new DataBean(); Response is static and does
     * not.
     */
    public class DataBean {

        private String corporateId;
        private String corporateName;
        private String corporatePassword;
        private String corporateWorkCode;
        private String reasonMsg;
        /**
         * registerFlag is an int, so it reads 0 until set, and reasonMsg sits beside it as a
         * string.
         */
        private int registerFlag;
        private String storeCode;
        /**
         * rows is null until setRows runs, and getRows returns the stored list itself rather than
         * a copy.
         */
        private List<RowsBean> rows;

        public String getCorporateId() {
            return corporateId;
        }

        public String getCorporateName() {
            return corporateName;
        }

        public String getCorporatePassword() {
            return corporatePassword;
        }

        public String getCorporateWorkCode() {
            return corporateWorkCode;
        }

        public String getReasonMsg() {
            return reasonMsg;
        }

        public int getRegisterFlag() {
            return registerFlag;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setCorporateId(String corporateId) {
            this.corporateId = corporateId;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public void setCorporatePassword(String corporatePassword) {
            this.corporatePassword = corporatePassword;
        }

        public void setCorporateWorkCode(String corporateWorkCode) {
            this.corporateWorkCode = corporateWorkCode;
        }

        public void setReasonMsg(String reasonMsg) {
            this.reasonMsg = reasonMsg;
        }

        public void setRegisterFlag(int registerFlag) {
            this.registerFlag = registerFlag;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }
    }

    /**
     * RowsBean is also an inner class, so creating one from Java code needs an enclosing
     * GetCompanyListRes instance.
     */
    public class RowsBean {

        private String corporate;
        private String corporateName;
        /**
         * id is a primitive int, so an entry never given an id reads 0.
         */
        private int id;
        private int registerFlag;
        private String reasonMsg;

        public String getCorporate() {
            return corporate;
        }

        public String getCorporateName() {
            return corporateName;
        }

        public int getId() {
            return id;
        }

        public int getRegisterFlag() {
            return registerFlag;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRegisterFlag(int registerFlag) {
            this.registerFlag = registerFlag;
        }
    }
}
