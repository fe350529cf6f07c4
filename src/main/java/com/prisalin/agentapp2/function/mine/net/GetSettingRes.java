/*
 * Holds a settings reply for ResponseBean: Response carries a status code, a message, a result
 * flag and one DataBean of distribution, reminder, scan-person and status settings. The data field
 * is read and written through getDataBean and setDataBean, so under the JavaBeans naming rules its
 * property name is dataBean, not data.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetSettingRes extends ResponseBean<GetSettingRes.Response> {
    public static class Response {
        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getDataBean() {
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

        public void setDataBean(DataBean data) {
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
     * DataBean is an inner class, not a static one, so creating it from Java code needs an
     * enclosing GetSettingRes instance, as in res.new DataBean().
     */
    public class DataBean {

        private String distributeSetting;
        /**
         * distributeUnifySwitch is a string, not a boolean, so whoever fills it decides its
         * accepted values; this class does not.
         */
        private String distributeUnifySwitch;
        /**
         * The two reminder settings and status are ints that read 0 until set, while the
         * distribution values, idx and scan-person fields are strings that start null.
         */
        private int doorReminderSetting;
        private int firstReminderSetting;
        private String idx;
        private String scanPeopleCode;
        private String scanPeopleName;
        private int status;

        public String getDistributeSetting() {
            return distributeSetting;
        }

        public String getDistributeUnifySwitch() {
            return distributeUnifySwitch;
        }

        public int getDoorReminderSetting() {
            return doorReminderSetting;
        }

        public int getFirstReminderSetting() {
            return firstReminderSetting;
        }

        public String getIdx() {
            return idx;
        }

        public String getScanPeopleCode() {
            return scanPeopleCode;
        }

        public String getScanPeopleName() {
            return scanPeopleName;
        }

        public int getStatus() {
            return status;
        }

        public void setDistributeSetting(String distributeSetting) {
            this.distributeSetting = distributeSetting;
        }

        public void setDistributeUnifySwitch(String distributeUnifySwitch) {
            this.distributeUnifySwitch = distributeUnifySwitch;
        }

        public void setDoorReminderSetting(int doorReminderSetting) {
            this.doorReminderSetting = doorReminderSetting;
        }

        public void setFirstReminderSetting(int firstReminderSetting) {
            this.firstReminderSetting = firstReminderSetting;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setScanPeopleCode(String scanPeopleCode) {
            this.scanPeopleCode = scanPeopleCode;
        }

        public void setScanPeopleName(String scanPeopleName) {
            this.scanPeopleName = scanPeopleName;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
