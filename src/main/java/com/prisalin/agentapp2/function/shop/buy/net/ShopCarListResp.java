/*
 * Holds the reply to a cart-listing query as nested mutable beans. ShopCarListResp only fixes the
 * type argument of ResponseBean to Response. Response has a DataBean with a count and a list of
 * GoodsDataBean groups, and each group holds supplier and contact strings plus its own list of
 * ShopGoodsSkusBean lines. A reader calls getData(), then getGoodData(), then each group's
 * getShopGoodsSkus(), and any of these may return null if nothing was stored, so each level needs
 * a check before the next call. None of these classes implement Serializable, and none computes or
 * validates anything.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * -------------------------------------------------
 * 功能描述: 购物车查询response
 */
public class ShopCarListResp extends ResponseBean<ShopCarListResp.Response>{

    /**
     * Besides the usual code, message and result fields, Response carries its own idx as a String
     * along with two phone strings. It is static nested, so instances need no enclosing object.
     */
    public static class Response {

        private int code;
        private DataBean data;
        /**
         * This idx is a String, while the sku beans below use int idx and the group bean uses a
         * String idx. Comparing values across these levels means converting the int values to text
         * first.
         */
        private String idx;
        private String message;
        private boolean result;
        /**
         * supplierPhone4 and ydcsPhone also exist inside each GoodsDataBean. The copies here are
         * separate fields, so setting one level leaves the other unchanged, and code must choose
         * which level it reads.
         */
        private String supplierPhone4;
        private String ydcsPhone;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getIdx() {
            return idx;
        }

        public String getMessage() {
            return message;
        }

        public String getSupplierPhone4() {
            return supplierPhone4;
        }

        public String getYdcsPhone() {
            return ydcsPhone;
        }

        /**
         * As with the other reply, this follows the JavaBeans "is" prefix for booleans and reads
         * false when result was never set.
         */
        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setSupplierPhone4(String supplierPhone4) {
            this.supplierPhone4 = supplierPhone4;
        }

        public void setYdcsPhone(String ydcsPhone) {
            this.ydcsPhone = ydcsPhone;
        }

        /**
         * goodCounts and goodData are stored independently, and nothing ties goodCounts to
         * goodData.size(). A list of 3 entries with goodCounts 0 can be held, so code that needs
         * the number of groups should decide which of the two it trusts.
         */
        public static class DataBean {

            private int goodCounts;
            private List<GoodsDataBean> goodData;

            public int getGoodCounts() {
                return goodCounts;
            }

            /**
             * Returns the stored list reference, or null when no list was set. Changes a caller
             * makes to the returned list are visible to later readers.
             */
            public List<GoodsDataBean> getGoodData() {
                return goodData;
            }

            public void setGoodCounts(int goodCounts) {
                this.goodCounts = goodCounts;
            }

            public void setGoodData(List<GoodsDataBean> goodData) {
                this.goodData = goodData;
            }
        }

        /**
         * GoodsDataBean is nested directly under Response, beside DataBean and not inside it. Its
         * full name is therefore ShopCarListResp.Response.GoodsDataBean, even though instances are
         * only reached through DataBean's list.
         */
        public static class GoodsDataBean {

            private String createTime;
            private int del;
            private String idx;
            private String remark;
            private String supplierAddress;
            private String supplierName;
            private String supplierPhone;
            private String supplierPhone4;
            private String supplierUser;
            private String updateTime;
            private String ydcsOtherContact;
            private String ydcsPhone;
            private String ydcsPhone4;
            private String ydcsUser;
            /**
             * Each group holds its own sku list. An empty or null list is possible here, so code
             * that renders a group header should handle a group with no lines.
             */
            private List<ShopGoodsSkusBean> shopGoodsSkus;

            public String getCreateTime() {
                return createTime;
            }

            public int getDel() {
                return del;
            }

            public String getIdx() {
                return idx;
            }

            public String getRemark() {
                return remark;
            }

            public String getSupplierAddress() {
                return supplierAddress;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getSupplierPhone() {
                return supplierPhone;
            }

            public String getSupplierPhone4() {
                return supplierPhone4;
            }

            public String getSupplierUser() {
                return supplierUser;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getYdcsOtherContact() {
                return ydcsOtherContact;
            }

            public String getYdcsPhone() {
                return ydcsPhone;
            }

            public String getYdcsPhone4() {
                return ydcsPhone4;
            }

            public String getYdcsUser() {
                return ydcsUser;
            }

            public List<ShopGoodsSkusBean> getShopGoodsSkus() {
                return shopGoodsSkus;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDel(int del) {
                this.del = del;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSupplierAddress(String supplierAddress) {
                this.supplierAddress = supplierAddress;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            public void setSupplierPhone(String supplierPhone) {
                this.supplierPhone = supplierPhone;
            }

            public void setSupplierPhone4(String supplierPhone4) {
                this.supplierPhone4 = supplierPhone4;
            }

            public void setSupplierUser(String supplierUser) {
                this.supplierUser = supplierUser;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setYdcsOtherContact(String ydcsOtherContact) {
                this.ydcsOtherContact = ydcsOtherContact;
            }

            public void setYdcsPhone(String ydcsPhone) {
                this.ydcsPhone = ydcsPhone;
            }

            public void setYdcsPhone4(String ydcsPhone4) {
                this.ydcsPhone4 = ydcsPhone4;
            }

            public void setYdcsUser(String ydcsUser) {
                this.ydcsUser = ydcsUser;
            }

            public void setShopGoodsSkus(List<ShopGoodsSkusBean> shopGoodsSkus) {
                this.shopGoodsSkus = shopGoodsSkus;
            }

            /**
             * This sku bean shares its simple name with the goods-detail sku bean but is a
             * separate type. Unlike that bean, it adds buyCounts, skuCounts, freeShip and the Str
             * price fields, and it stores price and costPrice as doubles. Code that converts
             * between the two types has to map each field by hand.
             */
            public static class ShopGoodsSkusBean {

                private String attribute;
                /**
                 * buyCounts and skuCounts are two separate ints that both default to 0. No code
                 * here links either of them to stock, startLimit or maxLimit.
                 */
                private int buyCounts;
                private int categoryIdx;
                private String categoryName;
                /**
                 * costPrice is held twice, as a double and as costPriceStr. The two are set
                 * independently and never derived from each other, so they can disagree.
                 */
                private double costPrice;
                private String costPriceStr;
                private String createTime;
                private int del;
                private String detail;
                private int freeShip;
                private int goodsIdx;
                private String goodsImageUrl;
                private String goodsName;
                private int goodsSort;
                private int idx;
                private String imageUrl;
                private String intro;
                private double marketPrice;
                private int maxLimit;
                private int parentCategoryIdx;
                private String parentCategoryName;
                /**
                 * price is a double and priceStr a String, and neither is updated from the other.
                 * For example, after setPrice(12.5) the value of getPriceStr() stays whatever it
                 * was before, possibly null. Callers must pick one as the source for both display
                 * and arithmetic.
                 */
                private double price;
                private String priceStr;
                private String remark;
                private int sales;
                private int skuCounts;
                private int sort;
                private int startLimit;
                private int status;
                private int stock;
                private double tradePrice;
                private String updateTime;
                /**
                 * weight is an int in this bean and a double in the goods-detail sku bean, so
                 * values copied from there lose any fraction.
                 */
                private int weight;

                public String getAttribute() {
                    return attribute;
                }

                public int getBuyCounts() {
                    return buyCounts;
                }

                public int getCategoryIdx() {
                    return categoryIdx;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public double getCostPrice() {
                    return costPrice;
                }

                public String getCostPriceStr() {
                    return costPriceStr;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getDel() {
                    return del;
                }

                public String getDetail() {
                    return detail;
                }

                public int getFreeShip() {
                    return freeShip;
                }

                public int getGoodsIdx() {
                    return goodsIdx;
                }

                public String getGoodsImageUrl() {
                    return goodsImageUrl;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public int getGoodsSort() {
                    return goodsSort;
                }

                public int getIdx() {
                    return idx;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getIntro() {
                    return intro;
                }

                public double getMarketPrice() {
                    return marketPrice;
                }

                public int getMaxLimit() {
                    return maxLimit;
                }

                public int getParentCategoryIdx() {
                    return parentCategoryIdx;
                }

                public String getParentCategoryName() {
                    return parentCategoryName;
                }

                public double getPrice() {
                    return price;
                }

                public String getPriceStr() {
                    return priceStr;
                }

                public String getRemark() {
                    return remark;
                }

                public int getSales() {
                    return sales;
                }

                public int getSkuCounts() {
                    return skuCounts;
                }

                public int getSort() {
                    return sort;
                }

                public int getStartLimit() {
                    return startLimit;
                }

                public int getStatus() {
                    return status;
                }

                public int getStock() {
                    return stock;
                }

                public double getTradePrice() {
                    return tradePrice;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public int getWeight() {
                    return weight;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public void setBuyCounts(int buyCounts) {
                    this.buyCounts = buyCounts;
                }

                public void setCategoryIdx(int categoryIdx) {
                    this.categoryIdx = categoryIdx;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setCostPrice(double costPrice) {
                    this.costPrice = costPrice;
                }

                public void setCostPriceStr(String costPriceStr) {
                    this.costPriceStr = costPriceStr;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDel(int del) {
                    this.del = del;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setFreeShip(int freeShip) {
                    this.freeShip = freeShip;
                }

                public void setGoodsIdx(int goodsIdx) {
                    this.goodsIdx = goodsIdx;
                }

                public void setGoodsImageUrl(String goodsImageUrl) {
                    this.goodsImageUrl = goodsImageUrl;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setGoodsSort(int goodsSort) {
                    this.goodsSort = goodsSort;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public void setMarketPrice(double marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public void setMaxLimit(int maxLimit) {
                    this.maxLimit = maxLimit;
                }

                public void setParentCategoryIdx(int parentCategoryIdx) {
                    this.parentCategoryIdx = parentCategoryIdx;
                }

                public void setParentCategoryName(String parentCategoryName) {
                    this.parentCategoryName = parentCategoryName;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public void setPriceStr(String priceStr) {
                    this.priceStr = priceStr;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSales(int sales) {
                    this.sales = sales;
                }

                public void setSkuCounts(int skuCounts) {
                    this.skuCounts = skuCounts;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setStartLimit(int startLimit) {
                    this.startLimit = startLimit;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public void setTradePrice(double tradePrice) {
                    this.tradePrice = tradePrice;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                /**
                 * Only assigns the value, as every setter in this class does. Any range or
                 * consistency check belongs to the caller.
                 */
                public void setWeight(int weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
