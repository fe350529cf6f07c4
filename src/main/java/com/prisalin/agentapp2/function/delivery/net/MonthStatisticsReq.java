/*
 * Holds the agent id, month and year of a monthly statistics query; all three are Strings here,
 * while MonthStatisticsRes returns month and year as int, so a caller turns numbers into text
 * before setting them.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class MonthStatisticsReq extends RequestBean<MonthStatisticsReq.Request> {

    public static class Request {

        private String agentId; // 代理点id
        private String month; // 月份
        private String year; // 年份

        public String getAgentId() {
            return agentId;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
