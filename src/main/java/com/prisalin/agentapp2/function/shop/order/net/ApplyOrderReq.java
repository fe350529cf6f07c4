/*
 * Models the body of a submit-order call as a tree of plain holders. A Request carries the
 * receiver's name and phone, an address split into province, city, county and a street field, the
 * agent, an operator identity, and a list of supplier orders, each listing its goods. The outer
 * class only binds Request as the type argument of RequestBean. Nothing validates or links the
 * fields: setters store what they are given, unset references stay null, and because parents keep
 * references to children, a child changed after being attached is changed inside the tree too.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Description : 提交订单
 */
public class ApplyOrderReq extends RequestBean<ApplyOrderReq.Request> {

    /**
     * Top-level payload. An agent id appears both here and inside OperatorBean, and nothing in
     * this class keeps the two equal. One request can carry several supplier orders through the
     * orders list.
     */
    public static class Request {

        private String address;
        private String agentId;
        private String agentName;
        private String city;
        private String county;
        /**
         * Holds a reference to the nested OperatorBean. It stays null until setOperator is called.
         */
        private OperatorBean operator;
        /**
         * Holds one entry per OrdersBean. Null and an empty list are both accepted as they are.
         */
        private List<OrdersBean> orders;
        private String province;
        private String receiveName;
        private String receivePhone;

        public String getAddress() {
            return address;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getProvince() {
            return province;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        /**
         * Stores the caller's list itself, not a copy, so adding to that list after this call also
         * changes what the request carries.
         */
        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        /**
         * A separate type from the OperatorBean classes nested in the other requests of this
         * package, even though the fields match. An instance cannot be passed to their setters, so
         * copy the three strings instead.
         */
        public static class OperatorBean {

            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * One supplier's group within the order, identified by supplierIdx and supplierName, with
         * buySay, a freight amount and its goods list. goodsName is one string for the whole
         * group.
         */
        public static class OrdersBean {

            private String buySay;
            /**
             * A String here, but an int in GetShopOrderListRes.Response.ListBean, so moving a
             * value between the two needs explicit parsing, for example "8" to 8.
             */
            private String freight;
            /**
             * Kept by reference like orders above. Duplicate SKUs in the list are not merged here.
             */
            private List<GoodsBean> goods;
            private String goodsName;
            private String supplierIdx;
            private String supplierName;

            public String getBuySay() {
                return buySay;
            }

            public String getFreight() {
                return freight;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getSupplierIdx() {
                return supplierIdx;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public void setBuySay(String buySay) {
                this.buySay = buySay;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setSupplierIdx(String supplierIdx) {
                this.supplierIdx = supplierIdx;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            /**
             * One purchased SKU. Every field, including the count and both prices, is a String, so
             * a count of 3 is set as "3" and this class does no arithmetic or range check.
             */
            public static class GoodsBean {

                private String attribute;
                /**
                 * Same meaning as the int goodsCount in CheckSkuReq's SkuAmountBean. Building one
                 * from the other needs a conversion, for example "3" to 3.
                 */
                private String goodsCount;
                private String goodsId;
                private String goodsImage;
                /**
                 * goodsPrice and platformPrice are stored side by side and are never compared or
                 * derived from each other in this class.
                 */
                private String goodsPrice;
                private String goodsSkuIdx;
                private String intro;
                private String platformPrice;

                public String getAttribute() {
                    return attribute;
                }

                public String getGoodsCount() {
                    return goodsCount;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public String getGoodsPrice() {
                    return goodsPrice;
                }

                public String getGoodsSkuIdx() {
                    return goodsSkuIdx;
                }

                public String getIntro() { return intro; }

                public String getPlatformPrice() {
                    return platformPrice;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public void setGoodsCount(String goodsCount) {
                    this.goodsCount = goodsCount;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public void setGoodsImage(String goodsImage) {
                    this.goodsImage = goodsImage;
                }

                public void setGoodsPrice(String goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public void setGoodsSkuIdx(String goodsSkuIdx) {
                    this.goodsSkuIdx = goodsSkuIdx;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public void setPlatformPrice(String platformPrice) {
                    this.platformPrice = platformPrice;
                }
            }
        }
    }
}
