/*
 * Request body for submitting a pickup order, sent inside a RequestBean with every value held as a
 * string. sendOrderRequest fills it: the agent id from the logged-in user, the order time from the
 * current date, insurance as "1" or "0", and the rest from its parameters.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SendOrdersReq extends RequestBean<SendOrdersReq.Request> {
    public static class Request {
        /**
         * idcard: 身份证号码
         * express_company: 快递公司
         * price: 资费
         * senderId: 取件地址
         * receiverId: 收件地址
         * insurance: 是否保价（是：1，否：0）
         * goods: 快递物品描述
         * weight: 物品重量
         * orderTime: 下单时间
         */
        private String agentId;
        /**
         * agentId, name, says and utype are not described above; agentId comes from the logged-in
         * user, while name and says are copied unchanged from the caller.
         */
        private String name;
        private String idcard;
        private String express_company;
        private String price;
        /**
         * Set unchanged from sendOrderRequest's senderId and receiverId strings; no conversion or
         * check is done on them.
         */
        private String senderId;
        private String receiverId;
        /**
         * Holds SEND_ORDER_INSURANCE_TRUE or SEND_ORDER_INSURANCE_FALSE when filled by
         * sendOrderRequest, so a true flag becomes "1".
         */
        private String insurance;
        private String goods;
        private String weight;
        private String says;
        /**
         * Set only when the user's userType is non-empty; otherwise it stays null.
         */
        private String utype;
        /**
         * Formatted with DateUtils.DATE_TIME_PATTERN from the current date at the moment
         * sendOrderRequest runs.
         */
        private String orderTime;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getInsurance() {
            return insurance;
        }

        public void setInsurance(String insurance) {
            this.insurance = insurance;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getSays() {
            return says;
        }

        public void setSays(String says) {
            this.says = says;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }
    }
}
