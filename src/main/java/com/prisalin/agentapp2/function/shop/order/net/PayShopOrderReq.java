/*
 * Carries the body of the payment call: ShopManager.payShopOrder fills every field of the nested
 * Request, wraps it in this RequestBean subclass, sets the action name and version "V1.0" on the
 * wrapper, and hands it to the callback to post. The outer class adds nothing of its own. It only
 * fixes the generic type so that the wrapper and its payload match.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class PayShopOrderReq extends RequestBean<PayShopOrderReq.Request> {

    public static class Request {

        private String agentId;
        private int goodsCount;
        /**
         * The caller's list reference is kept rather than a copy, so changes to that list made
         * before sending still reach the request.
         */
        private List<String> orderIds;
        /**
         * Not checked here. ShopManager declares PAYTYPE_ALI and PAYTYPE_WEIXIN as string values,
         * but payShopOrder copies whatever mode its caller passes.
         */
        private String payMode;
        private double payMoney;
        /**
         * payShopOrder fills this from the current user's accountPhone rather than from an
         * argument.
         */
        private String phone;
        private String remark;
        /**
         * payShopOrder always sets this to the literal "1", so no caller chooses it.
         */
        private String source;
        private String userId;
        private String userIp;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public List<String> getOrderIds() {
            return orderIds;
        }

        public void setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserIp() {
            return userIp;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }
    }

}
