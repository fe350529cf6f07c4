/*
 * Request bean for the listByShelf310 action. CheckStockManager.queryYundanListByShelfNo fills it
 * with shelf number, paging values, agent id, queryScannedShip and type.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryYundanListByShelfNoReq extends RequestBean<QueryYundanListByShelfNoReq.Request>{

    /**
     * Plain int constants 0, 1 and 2. setQueryScannedShip accepts any int, so values outside them
     * are not rejected.
     */
    public static final int SEARCH_全部 = 0;
    public static final int SEARCH_未盘点 = 1;
    public static final int SEARCH_已盘点 = 2;

    public static class Request{
        /**
         * pageNum and pageSize default to 0 and are passed through from the caller without checks.
         */
        private int pageNum;  // 页数编号
        private int pageSize;  // 每页多少条数据
        private String agentId;
        private String shelfNumber;
        private int queryScannedShip;
        /**
         * type starts at 3, so a Request built without setType still holds 3.
         * queryYundanListByShelfNo also sets 3 explicitly.
         */
        private int type = 3;

        public String getAgentId() {
            return agentId;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getShelfNumber() {
            return shelfNumber;
        }

        public int getType() {
            return type;
        }

        public int isQueryScannedShip() {
            return this.queryScannedShip;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setQueryScannedShip(int queryScannedShip) {
            this.queryScannedShip = queryScannedShip;
        }

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}
