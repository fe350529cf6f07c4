/*
 * Builds the query for one level of the area tree. The level and the parent id select which
 * children are returned, and isSubsidize passes an int flag alongside them. Calls are chained
 * level by level, each using an id taken from the previous answer as pid.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks for the areas of one level (province, city, county, town, village) under a parent id.
 */
public class QueryAreasReq extends RequestBean<QueryAreasReq.Request> {

    public static class Request {
        private String level;
        /**
         * Id of the parent area; its children at the given level are returned.
         */
        private String pid;
        /**
         * Int flag sent with the query, unlike the string isSubsidize on each returned area.
         */
        private int isSubsidize;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getIsSubsidize() {
            return isSubsidize;
        }

        public void setIsSubsidize(int isSubsidize) {
            this.isSubsidize = isSubsidize;
        }
    }
}
