/*
 * Models a configuration reply as a response bean whose body carries a status code, a success
 * flag, a message and a data section. The data section holds the config as a raw JSON object, a
 * list of strings named deleteModules and a global version number. The getters for the message and
 * the delete list return an empty value in place of null, so callers need no null check for those
 * two; code, data, config and globalVersion can still come back as zero or null.
 */
package com.prisalin.configuration.bean;

import com.alibaba.fastjson.JSONObject;
import com.prisalin.ydsimplehttp.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigResponse extends ResponseBean<ConfigResponse.ConfigBodyBean> {

    public static class ConfigBodyBean implements Serializable {
        private int           code;
        private boolean       success;
        private String        msg;
        private DataResBean   data;

        public int getCode() {
            return code;
        }

        public DataResBean getData() {
            return data;
        }

        public String getMsg() {
            return msg == null ? "" : msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataResBean data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    public static class DataResBean implements Serializable {
        private JSONObject          config;
        private ArrayList<String>   deleteModules;
        /**
         * Boxed, so a version that was never set stays null rather than 0, and unboxing it without
         * a check throws.
         */
        private Integer             globalVersion;

        public JSONObject getConfig() {
            return config;
        }

        public ArrayList getDeleteModules() {
            // When no list was set, each call returns a new empty list that is not stored, so
            // adding to it leaves this bean unchanged.
            return deleteModules == null ? new ArrayList<>() : deleteModules;
        }

        public Integer getGlobalVersion() {
            return globalVersion;
        }

        public void setConfig(JSONObject config) {
            this.config = config;
        }

        public void setDeleteModules(ArrayList deleteModules) {
            this.deleteModules = deleteModules;
        }

        public void setGlobalVersion(Integer globalVersion) {
            this.globalVersion = globalVersion;
        }
    }
}
