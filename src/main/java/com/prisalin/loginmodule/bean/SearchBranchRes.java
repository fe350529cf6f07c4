/*
 * Holds the answer to a branch search as the Response payload of the generic ResponseBean: a
 * result flag, a numeric code, a message and a list of matches. Each match is a DataBean whose
 * fields are all strings, covering the branch, its assigned unit, the agent name, the ywy trio,
 * the scan people pair and two distribute values. A screen reads the list and can label each match
 * through getBranchView.
 */
package com.prisalin.loginmodule.bean;

import java.util.List;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Branches (or their assigned units, or couriers) found by id or name.
 */
public class SearchBranchRes extends ResponseBean<SearchBranchRes.Response> {

    public static class Response {
        /**
         * Primitive fields, so an answer that leaves out result or code reads false and 0 rather
         * than null.
         */
        private boolean result;
        private int code;
        private String message;
        /**
         * Stored as set, and getData returns that same list, so it is null when the answer carries
         * no data and callers must check it before iterating.
         */
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One match; every field is a string, so codes and switches are read and compared as text
         * by whatever uses them.
         */
        public static class DataBean {
            private String branchId;
            private String branchName;
            private String assignId;
            private String assignName;
            private String agentName;
            private String ywyCode;
            private String ywyName;
            private String ywyPhone;
            /**
             * The scan people pair, like the ywy trio above, is kept as raw strings, and nothing
             * checks that a code and its name belong together.
             */
            private String scanPeopleCode;
            private String scanPeopleName;
            /**
             * Both distribute values are stored as given; nothing here parses them into a number
             * or a boolean.
             */
            private String distributeSetting;
            private String distributeUnifySwitch;

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            /** How a found branch shows in a list: its name, then its id in brackets. */
            public String getBranchView() {
                // Joins name and id by Java string concatenation: branchName East and branchId
                // 1002 give East(1002), and a null name or id shows as the text null, as in
                // null(1002).
                return branchName + "(" + branchId + ")";
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public void setAssignId(String assignId) {
                this.assignId = assignId;
            }

            public String getAssignName() {
                return assignName;
            }

            public void setAssignName(String assignName) {
                this.assignName = assignName;
            }

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public String getYwyCode() {
                return ywyCode;
            }

            public void setYwyCode(String ywyCode) {
                this.ywyCode = ywyCode;
            }

            public String getYwyName() {
                return ywyName;
            }

            public void setYwyName(String ywyName) {
                this.ywyName = ywyName;
            }

            public String getYwyPhone() {
                return ywyPhone;
            }

            public void setYwyPhone(String ywyPhone) {
                this.ywyPhone = ywyPhone;
            }

            public String getScanPeopleCode() {
                return scanPeopleCode;
            }

            public void setScanPeopleCode(String scanPeopleCode) {
                this.scanPeopleCode = scanPeopleCode;
            }

            public String getScanPeopleName() {
                return scanPeopleName;
            }

            public void setScanPeopleName(String scanPeopleName) {
                this.scanPeopleName = scanPeopleName;
            }

            public String getDistributeSetting() {
                return distributeSetting;
            }

            public void setDistributeSetting(String distributeSetting) {
                this.distributeSetting = distributeSetting;
            }

            public String getDistributeUnifySwitch() {
                return distributeUnifySwitch;
            }

            public void setDistributeUnifySwitch(String distributeUnifySwitch) {
                this.distributeUnifySwitch = distributeUnifySwitch;
            }
        }
    }
}
