/*
 * Response shape for the groupUserList call. It is a ResponseBean whose Response holds code,
 * message, a result flag and a list of DataBean entries. Each entry holds an exactlySize int, name
 * and phone strings, a display flag and a ydUserId. DataBean is declared beside Response rather
 * than inside it, and toClone makes an independent copy by running the bean through Gson to JSON
 * and back.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.google.gson.Gson;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class QueryManyPackagesUserListRes extends ResponseBean<QueryManyPackagesUserListRes.Response> {
    public static class Response{

        private int code;
        private String message;
        private boolean result;
        /**
         * data is a list, unlike the single DataBean in the other response classes here.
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

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    }

    public static class DataBean{

        private int exactlySize;
        private String realName;
        private String realPhone;
        private String receName;
        private String recePhone;
        /**
         * Its accessors follow the JavaBeans boolean pattern, so accessor-based tools see a
         * property named showRealPhone, while Gson in toClone works on the field name
         * isShowRealPhone itself.
         */
        private boolean isShowRealPhone;
        private String ydUserId;

        public int getExactlySize() {
            return exactlySize;
        }

        public String getRealName() {
            return realName;
        }

        public String getRealPhone() {
            return realPhone;
        }

        public String getReceName() {
            return receName;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public boolean isShowRealPhone() {
            return isShowRealPhone;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setExactlySize(int exactlySize) {
            this.exactlySize = exactlySize;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRealPhone(String realPhone) {
            this.realPhone = realPhone;
        }

        public void setReceName(String receName) {
            this.receName = receName;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShowRealPhone(boolean showRealPhone) {
            this.isShowRealPhone = showRealPhone;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        // 通过 JSON 序列化再反序列化得到副本
        public DataBean toClone() {
            // A new Gson is created per call. It copies fields by reflection, so a field added
            // later is cloned automatically unless marked transient.
            Gson jsonConverter = new Gson();
            // The JSON string is only an intermediate. Gson omits null fields by default and they
            // come back as null, so the clone matches the source field by field.
            return jsonConverter.fromJson(jsonConverter.toJson(this), DataBean.class);
        }
    }


}
