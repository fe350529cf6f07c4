/*
 * Body for placing orders: ShopManager.sureOrder fills the nested Request with the agent's id and
 * name, an operator built from the current user, the delivery address split into province, city,
 * county and a remaining line, the receiver's name and phone, and the caller's list of OrdersBean.
 * Each OrdersBean has one supplier id and name, a freight value, a note and a list of GoodsBean.
 * Each GoodsBean describes one goods line with its count and price. Only OrdersBean and GoodsBean
 * implement Serializable, so those two can go through Java serialization while Request and
 * OperatorBean cannot.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;
import java.util.List;

public class SureOrderReq extends RequestBean<SureOrderReq.Request> {

    /**
     * sureOrder sets every field here before sending. agentId appears both here and inside
     * operator, and both copies come from the same user record.
     */
    public static class Request {

        /**
         * Holds only the remaining address line, because the region parts travel in province, city
         * and county.
         */
        private String address;
        private String agentId;
        private String agentName;
        private String city;
        private String county;
        private OperatorBean operator;
        /**
         * Each entry carries its own supplier fields, freight and goods list, so one request can
         * hold orders from several suppliers.
         */
        private List<OrdersBean> orders;
        private String province;
        private String receiveName;
        private String receivePhone;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * Stores the reference, not a copy, so edits to the caller's list after this call and
         * before serialization are included in what is sent.
         */
        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        /**
         * Has the same three identity fields as the operator in SureCollectReq. sureOrder fills
         * them from UserManager.getUser().
         */
        public static class OperatorBean {

            private String accountPhone;
            private String agentId;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * It is Serializable but declares no serialVersionUID, so the JVM derives one from the
         * class shape, and adding or removing a field makes older serialized forms unreadable.
         * Serializing an instance also needs the runtime class of the goods list to be
         * serializable, as ArrayList is.
         */
        public static class OrdersBean implements Serializable {

            private String buySay;
            private int freeShip;
            /**
             * Freight is stored per entry, apart from the goods prices in GoodsBean, and nothing
             * in this class sums them.
             */
            private double freight;
            private List<GoodsBean> goods;
            /**
             * This group-level name is separate from goodsName in each GoodsBean, and this class
             * does not keep the two in sync.
             */
            private String goodsName;
            /**
             * This is an int here, while SureOrderRes.OrdersInfoBean carries supplierIdx as a
             * String, so matching a reply to an entry needs a conversion, for example 12 against
             * "12".
             */
            private int supplierIdx;
            private String supplierName;

            public String getBuySay() {
                return buySay;
            }

            public void setBuySay(String buySay) {
                this.buySay = buySay;
            }

            public int getFreeShip() {
                return freeShip;
            }

            public void setFreeShip(int freeShip) {
                this.freeShip = freeShip;
            }

            public double getFreight() {
                return freight;
            }

            public void setFreight(double freight) {
                this.freight = freight;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getSupplierIdx() {
                return supplierIdx;
            }

            public void setSupplierIdx(int supplierIdx) {
                this.supplierIdx = supplierIdx;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            /**
             * One goods line inside an OrdersBean, identified by both goodsId and goodsSkuIdx.
             * Like its parent it is Serializable, which the parent's serialization depends on.
             */
            public static class GoodsBean implements Serializable {

                private String attribute;
                private int goodsCount;
                private int goodsId;
                private String goodsImage;
                private String goodsName;
                /**
                 * Price and count are separate fields, and this class computes no product of them,
                 * so any total is left to the caller or the server.
                 */
                private double goodsPrice;
                private int goodsSkuIdx;
                private String intro;

                public String getAttribute() {
                    return attribute;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public int getGoodsCount() {
                    return goodsCount;
                }

                public void setGoodsCount(int goodsCount) {
                    this.goodsCount = goodsCount;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public void setGoodsImage(String goodsImage) {
                    this.goodsImage = goodsImage;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public double getGoodsPrice() {
                    return goodsPrice;
                }

                public void setGoodsPrice(double goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public int getGoodsSkuIdx() {
                    return goodsSkuIdx;
                }

                public void setGoodsSkuIdx(int goodsSkuIdx) {
                    this.goodsSkuIdx = goodsSkuIdx;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }
            }
        }
    }

}
