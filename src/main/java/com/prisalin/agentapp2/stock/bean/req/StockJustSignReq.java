/*
 * Request body for signing a batch of orders at once. Request holds the list of RequestItem
 * entries, a countyName and the agent info. addOrder and setOrderList turn OrderDetailInfoExp
 * orders into items, while buildAgent fills the agent info from the user returned by
 * UserManager.getUser(). All three nested types are Serializable, and their setters return the
 * same object for chaining.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockJustSignReq extends RequestBean<StockJustSignReq.Request> {


    public static class Request implements Serializable {
        /**
         * Starts empty, so addOrder works without any setup; setItems can replace it with the
         * caller's list.
         */
        public List<RequestItem> items = new ArrayList<>();
        public String countyName;

        public RequestAgentInfo myAgentInfo;

        /**
         * Copies company, pickCode, recePhone, shipId, ydUserId, getSerialNum() and
         * getEncryPhone() from the order into a new item and appends it. Calling it twice with the
         * same order adds two items.
         */
        public Request addOrder(OrderDetailInfoExp item) {
            RequestItem requestItem = new RequestItem().setCompany(item.company).setPickCode(item.pickCode)
                    .setRecePhone(item.recePhone).setShipId(item.shipId)
                    .setYdUserId(item.ydUserId).setSerialNum(item.getSerialNum()).setEncryPhone(item.getEncryPhone());
            items.add(requestItem);
            return this;
        }

        /**
         * Reads the current user at call time, and a null user throws NullPointerException. Source
         * is always set to "1", and each call replaces any earlier myAgentInfo.
         */
        public Request buildAgent() {
            UserInfo user = UserManager.getUser();
            myAgentInfo = new RequestAgentInfo().setAccountPhone(user.accountPhone).setAgentId(user.agentId)
                    .setSource("1").setUserId(user.userId);
            return this;
        }

        //        countyName	是	String	区县
        public Request setCountyName(String countyName) {
            this.countyName = countyName;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so later addOrder and setOrderList calls
         * change that list; a null list makes both of them throw NullPointerException.
         */
        public Request setItems(List<RequestItem> items) {
            this.items = items;
            return this;
        }

        public Request setMyAgentInfo(RequestAgentInfo myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
            return this;
        }

        /**
         * Clears the current items, then adds one item per order in list order, so two orders give
         * exactly two items whatever was there before. A null orderList throws after the clear has
         * already emptied items.
         */
        public Request setOrderList(List<OrderDetailInfoExp> orderList) {
            items.clear();
            for (OrderDetailInfoExp bean : orderList) {
                addOrder(bean);
            }
            return this;
        }
    }

    /**
     * One signed order, carrying the fields that addOrder copies from OrderDetailInfoExp.
     */
    public static class RequestItem implements Serializable {

        //        company	是	String	类别
        public String company;
        //        encryPhone	是	String	收件人号码
        public String encryPhone;
        //        pickCode	是	String	取件码
        public String pickCode;

        //        recePhone	是	String	收件人尾号
        public String recePhone;
        //        serialNum	是	String	单号后缀
        public String serialNum;
        //        shipId	是	String	运单号
        public String shipId;

        //        ydUserId	是	String	加密userId
        public String ydUserId;

        public RequestItem setCompany(String company) {
            this.company = company;
            return this;
        }

        public RequestItem setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
            return this;
        }

        public RequestItem setPickCode(String pickCode) {
            this.pickCode = pickCode;
            return this;
        }

        public RequestItem setRecePhone(String recePhone) {
            this.recePhone = recePhone;
            return this;
        }

        public RequestItem setSerialNum(String serialNum) {
            this.serialNum = serialNum;
            return this;
        }

        public RequestItem setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public RequestItem setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }


    }

    /**
     * Identity of the signing agent, filled by buildAgent or supplied whole through
     * setMyAgentInfo.
     */
    public static class RequestAgentInfo implements Serializable {

        //  手机号
        public String accountPhone;

        public String agentId;
        public String source; // source网点只写1
        public String userId;

        public RequestAgentInfo setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
            return this;
        }

        public RequestAgentInfo setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public RequestAgentInfo setSource(String source) {
            this.source = source;
            return this;
        }

        public RequestAgentInfo setUserId(String userId) {
            this.userId = userId;
            return this;
        }

    }
}
