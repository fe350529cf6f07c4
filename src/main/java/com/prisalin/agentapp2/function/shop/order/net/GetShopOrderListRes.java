/*
 * Holds the order-list reply in three nested levels. A Response carries a status code, a message
 * and a result flag; a DataBean carries the paging counters and the page's rows; and each ListBean
 * row is an order with receiver, logistics, timing and price fields plus its ShopOrderItemsBean
 * line items. GetShopOrderDetailRes reuses ListBean for a single order, so the same row type
 * serves both list and detail. Every class is a passive holder: getters return stored values and
 * setters overwrite them, with no derived values or checks.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 订单列表
 */
public class GetShopOrderListRes extends ResponseBean<GetShopOrderListRes.Response> {

    /**
     * Top of the reply. code and result are independent fields, so a caller must decide which one
     * to test.
     */
    public static class Response {

        private int code;
        /**
         * Stays null when nothing was set, so check getData() for null before reading the page.
         */
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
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

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Paging state for one page. Every counter and flag is stored exactly as received:
         * nextPage is not computed from currentPage, and hasNext is not derived from currentPage
         * and pageCount, so for currentPage 3 of pageCount 3 the flags say only what was set. When
         * absent, booleans default to false and ints to 0.
         */
        public static class DataBean {

            private int currentPage;
            private boolean first;
            private boolean hasNext;
            private boolean hasPrev;
            private boolean last;
            private int nextPage;
            private int pageCount;
            private int pageSize;
            private int prevPage;
            /**
             * Shares its name with ListBean.totalCount, which belongs to a single order. The two
             * are separate fields on different classes.
             */
            private int totalCount;
            /**
             * Rows of this page. The list is stored by reference and may be null or empty, and no
             * code here ties its size to pageSize.
             */
            private List<ListBean> content;

            public List<ListBean> getContent() {
                return content;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getNextPage() {
                return nextPage;
            }

            public int getPageCount() {
                return pageCount;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getPrevPage() {
                return prevPage;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public boolean isFirst() {
                return first;
            }

            public boolean isHasNext() {
                return hasNext;
            }

            public boolean isHasPrev() {
                return hasPrev;
            }

            public boolean isLast() {
                return last;
            }

            public void setContent(List<ListBean> content) {
                this.content = content;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public void setHasPrev(boolean hasPrev) {
                this.hasPrev = hasPrev;
            }

            public void setLast(boolean last) {
                this.last = last;
            }

            public void setNextPage(int nextPage) {
                this.nextPage = nextPage;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPrevPage(int prevPage) {
                this.prevPage = prevPage;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }
        }

        /**
         * One order. It implements Serializable so a row can go through Java serialization as a
         * whole. That works only while every non-transient field is serializable. The Strings and
         * primitives here are, and shopOrderItems is too as long as the list object itself is
         * serializable, since ShopOrderItemsBean also implements Serializable. Adding a field of a
         * non-serializable type would make writing a ListBean throw NotSerializableException.
         */
        public static class ListBean implements Serializable {
            /**
             * An int on the reply, while the request classes carry agent ids as Strings, so
             * comparing them needs a conversion, for example "12" parsed to 12.
             */
            private int agentId;
            /**
             * Every time field here (auditTime, createTime, cancelTime, fhTime, jyTime, shTime,
             * updateTime) is a raw String. Nothing parses them, so sorting by time means parsing
             * them first, and an absent one is null.
             */
            private String auditTime;
            private String buySay;   //买家留言
            private String cancelReason; //撤销原因
            private String cancelTime; //撤销时间
            private String company;        //物流公司
            private String createTime;
            /**
             * discounts and freight are ints, while realPrice and totalPrice are doubles. This
             * class derives none of the four from the others.
             */
            private int discounts; //折扣金额
            private String fhTime; //发货时间
            private int freight;   //运费
            private String goodsName;  //订单主要商品名字
            /**
             * A String, whereas ShopOrderItemsBean.orderIdx and idx are ints, so any comparison
             * between them needs parsing, for example "105" to 105. GetShopOrderDetailReq and
             * ApplyRefundReq take idx as a String, so it can be passed to them unchanged.
             */
            private String idx;
            private String jyTime; //完成交易时间
            private String logisticsNew; //物流最新一条信息
            private String orderNum;
            /**
             * A bare int with no constants defined here; the value is passed through as received.
             */
            private  int payType; //支付方式
            /**
             * Held as a double, so sums can pick up binary rounding; for example, 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double realPrice; //实际支付的总价
            private String receiveAddress;
            private String receiveCity;
            private String receiveCounty;
            private String receiveName;
            private String receivePhone;
            private String receiveProvince;
            private String remark;
            private String shTime; //收货时间
            /**
             * Line items of this order, stored by reference and possibly null. No code here sums
             * their counts or prices into totalCount or totalPrice.
             */
            private List<ShopOrderItemsBean> shopOrderItems; //订单详情
            /**
             * An int, while GetShopOrderListReq sends status as a String; this file defines no
             * mapping between the two.
             */
            private int status; //订单状态
            private int supplierIdx; //供应商主键
            private String supplierName; //供应商名字
            private int totalCount; //商品总数
            private double totalPrice; //原始总价
            private String trackNum; //物流单号
            private String updateTime;

            public int getAgentId() {
                return agentId;
            }

            public String getAuditTime() {
                return auditTime;
            }

            public String getBuySay() {
                return buySay;
            }

            public String getCancelReason() {
                return cancelReason;
            }

            public String getCancelTime() {
                return cancelTime;
            }

            public String getCompany() {
                return company;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getDiscounts() {
                return discounts;
            }

            public String getFhTime() {
                return fhTime;
            }

            public int getFreight() {
                return freight;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getIdx() {
                return idx;
            }

            public String getJyTime() {
                return jyTime;
            }

            public String getLogisticsNew() {
                return logisticsNew;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public int getPayType() {
                return payType;
            }

            public double getRealPrice() {
                return realPrice;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public String getReceiveCity() {
                return receiveCity;
            }

            public String getReceiveCounty() {
                return receiveCounty;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public String getReceiveProvince() {
                return receiveProvince;
            }

            public String getRemark() {
                return remark;
            }

            public String getShTime() {
                return shTime;
            }

            public List<ShopOrderItemsBean> getShopOrderItems() {
                return shopOrderItems;
            }

            public int getStatus() {
                return status;
            }

            public int getSupplierIdx() {
                return supplierIdx;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public String getTrackNum() {
                return trackNum;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setAgentId(int agentId) {
                this.agentId = agentId;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public void setBuySay(String buySay) {
                this.buySay = buySay;
            }

            public void setCancelReason(String cancelReason) {
                this.cancelReason = cancelReason;
            }

            public void setCancelTime(String cancelTime) {
                this.cancelTime = cancelTime;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDiscounts(int discounts) {
                this.discounts = discounts;
            }

            public void setFhTime(String fhTime) {
                this.fhTime = fhTime;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setJyTime(String jyTime) {
                this.jyTime = jyTime;
            }

            public void setLogisticsNew(String logisticsNew) {
                this.logisticsNew = logisticsNew;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public void setRealPrice(double realPrice) {
                this.realPrice = realPrice;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }

            public void setReceiveCity(String receiveCity) {
                this.receiveCity = receiveCity;
            }

            public void setReceiveCounty(String receiveCounty) {
                this.receiveCounty = receiveCounty;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public void setReceivePhone(String receivePhone) {
                this.receivePhone = receivePhone;
            }

            public void setReceiveProvince(String receiveProvince) {
                this.receiveProvince = receiveProvince;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShTime(String shTime) {
                this.shTime = shTime;
            }

            /**
             * Keeps the caller's list itself, so later changes to that list show through this row.
             */
            public void setShopOrderItems(List<ShopOrderItemsBean> shopOrderItems) {
                this.shopOrderItems = shopOrderItems;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSupplierIdx(int supplierIdx) {
                this.supplierIdx = supplierIdx;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public void setTrackNum(String trackNum) {
                this.trackNum = trackNum;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * One line of an order. It implements Serializable so it can travel inside a
             * serialized ListBean, and its fields are all Strings and primitives. goodsCount and
             * goodsPrice are separate: a line total such as 2 × 9.5 = 19.0 is never stored here,
             * so the reader must compute it.
             */
            public static class ShopOrderItemsBean implements Serializable {

                private String attribute;
                private String createTime;
                private int goodsCount;
                private String goodsImage;
                private String goodsName;
                /**
                 * A double, unlike the String goodsPrice in ApplyOrderReq's GoodsBean, so
                 * converting between request and reply needs parsing, for example "9.50" to 9.5.
                 */
                private double goodsPrice;
                private int goodsSkuIdx;
                private int idx;
                private String intro;
                /**
                 * orderIdx is an int, and idx is this line's own int key. Neither is checked
                 * against the owning ListBean's String idx.
                 */
                private int orderIdx;
                private String updateTime;

                public String getAttribute() {
                    return attribute;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getGoodsCount() {
                    return goodsCount;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public double getGoodsPrice() {
                    return goodsPrice;
                }

                public int getGoodsSkuIdx() {
                    return goodsSkuIdx;
                }

                public int getIdx() {
                    return idx;
                }

                public String getIntro() { return intro; }

                public int getOrderIdx() {
                    return orderIdx;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setGoodsCount(int goodsCount) {
                    this.goodsCount = goodsCount;
                }

                public void setGoodsImage(String goodsImage) {
                    this.goodsImage = goodsImage;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setGoodsPrice(double goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public void setGoodsSkuIdx(int goodsSkuIdx) {
                    this.goodsSkuIdx = goodsSkuIdx;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setIntro(String intro) { this.intro = intro; }
                public void setOrderIdx(int orderIdx) {
                    this.orderIdx = orderIdx;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
