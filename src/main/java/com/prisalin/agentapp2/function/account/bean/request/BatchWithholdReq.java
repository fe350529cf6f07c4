/*
 * Request payload for a batch withholding call: an agent id plus a list of items, each built from
 * an AccountWithholdBean by copying the fields the call sends. Request.set replaces the list from
 * beans, setList replaces it from ready items, and add and addList append to it.
 */
package com.prisalin.agentapp2.function.account.bean.request;

import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class BatchWithholdReq extends RequestBean<BatchWithholdReq.Request> {
    public static class Request {
        public String agentId;
        /**
         * Starts empty and non-null, so add and addList work on a fresh Request.
         */
        public List<RequestItem> list = new ArrayList<>();

        public Request add(RequestItem item){
            list.add(item);
            return this;
        }

        public Request addList(List<RequestItem> items){
            list.addAll(items);
            return this;
        }

        /**
         * Clears first, so repeated calls replace rather than accumulate; beans must be non-null
         * because the loop iterates it directly.
         */
        public Request set(List<AccountWithholdBean> beans){
            list.clear();
            add(beans);
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        /**
         * Clears, then copies the given items in; the argument must be non-null for addAll.
         */
        public Request setList(List<RequestItem> list) {
            this.list.clear();
            addList(list);
            return this;
        }

        /**
         * Builds one new RequestItem per bean in list order; duplicate beans yield duplicate
         * items.
         */
        private void add(List<AccountWithholdBean> beans){
            for(AccountWithholdBean item : beans){
                RequestItem requestItem = new RequestItem().set(item);
                list.add(requestItem);
            }
        }
    }

    public static class RequestItem{
        /**
         * Loopback default that each item carries unless setClientIp overrides it.
         */
        public String clientIp = "127.0.0.1";
        public String company;
        public String courierUserId;
        public String idx;
        public String merchUserId;
        public String payMoney;
        public String shipId;
        public int status;
        public String ydcsTradeNo;//交易单号

        /**
         * Copies eight fields from the bean; courier name, phones, times and the select flag are
         * not carried over.
         */
        public RequestItem set(AccountWithholdBean bean){
            setCompany(bean.company).setCourierUserId(bean.courierUserId).setIdx(bean.idx)
                    .setMerchUserId(bean.merchUserId).setPayMoney(bean.payMoney)
                    .setShipId(bean.shipId).setStatus(bean.status).setYdcsTradeNo(bean.ydcsTradeNo);
            return this;
        }

        public RequestItem setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        public RequestItem setCompany(String company) {
            this.company = company;
            return this;
        }

        public RequestItem setCourierUserId(String courierUserId) {
            this.courierUserId = courierUserId;
            return this;
        }

        public RequestItem setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public RequestItem setMerchUserId(String merchUserId) {
            this.merchUserId = merchUserId;
            return this;
        }

        public RequestItem setPayMoney(String payMoney) {
            this.payMoney = payMoney;
            return this;
        }

        public RequestItem setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public RequestItem setStatus(int status) {
            this.status = status;
            return this;
        }

        public RequestItem setYdcsTradeNo(String ydcsTradeNo) {
            this.ydcsTradeNo = ydcsTradeNo;
            return this;
        }
    }
}
