/*
 * Models the response of the query for an agent's SMS counts over recent months. Response holds
 * code, message, a result flag and a list of DataBean. Each DataBean keeps a raw date string and
 * five int counters: getDate2 turns that string into a year-month label, and toClone copies the
 * bean through Gson. QueryMsgCountByMonthRes reuses this DataBean for its detail rows.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.google.gson.Gson;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @des 根据代理点id查询最近半年的短信条数统计
 */
public class QueryMsgCountInHalfYearRes extends ResponseBean<QueryMsgCountInHalfYearRes.Response> implements
        Serializable {

    public static class Response implements Serializable {

        private int code;
        /**
         * No default list is created here, so this stays null until setData or parsing fills it.
         */
        private ArrayList<DataBean> data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public ArrayList<DataBean> getData() {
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

        public void setData(ArrayList<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean implements Serializable {

            private String agentId;
            private String date;
            private int failCount;
            private int returnCount;
            private int successCount;
            private int totalCount;
            /**
             * All five counters are primitive ints, so an unset counter reads as 0, never null.
             */
            private int waitCount;

            public String getAgentId() {
                return agentId;
            }

            public String getDate() {
                return date;
            }

            // formats "yyyyMM" as "yyyy年MM月"
            public String getDate2() {
                // Starts as "" so the method never returns null.
                String data = "";
                // When StringUtils.isEmpty reports the date as empty, the result is the empty
                // string.
                if (!StringUtils.isEmpty(date)) {
                    // Takes the first four characters as the year and the remainder as the month:
                    // "202403" gives "2024年03月", and "20243" gives "2024年3月". The date must hold
                    // at least four characters, because a shorter non-empty value makes substring
                    // throw StringIndexOutOfBoundsException.
                    data = date.substring(0, 4) + "年" + date.substring(4, date.length()) + "月";
                }
                return data;
            }

            public int getFailCount() {
                return failCount;
            }

            public int getReturnCount() {
                return returnCount;
            }

            public int getSuccessCount() {
                return successCount;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getWaitCount() {
                return waitCount;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setFailCount(int failCount) {
                this.failCount = failCount;
            }

            public void setReturnCount(int returnCount) {
                this.returnCount = returnCount;
            }

            public void setSuccessCount(int successCount) {
                this.successCount = successCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setWaitCount(int waitCount) {
                this.waitCount = waitCount;
            }

            // deep copy via JSON round trip
            public DataBean toClone() {
                // Only fields are copied, and a new Gson is made per call. The result is a
                // separate object, so later changes to it do not affect this one.
                Gson jsonParser = new Gson();
                return jsonParser.fromJson(jsonParser.toJson(this), DataBean.class);
            }
        }
    }
}
