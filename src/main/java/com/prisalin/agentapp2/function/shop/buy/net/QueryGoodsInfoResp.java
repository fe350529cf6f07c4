/*
 * Holds the reply to a goods-detail query as a tree of plain mutable beans. QueryGoodsInfoResp
 * adds no members of its own and only fixes the type argument of ResponseBean to the nested
 * Response. Response carries a status code, a message, a result flag and one DataBean, and
 * DataBean carries one goods record plus a list of ShopGoodsSkusBean entries. Values go in through
 * the setters and come out unchanged through the getters, and no method here computes, converts or
 * checks anything. DataBean and ShopGoodsSkusBean implement Serializable, so a DataBean and its
 * sku list can be written with Java serialization without the enclosing Response.
 */
package com.prisalin.agentapp2.function.shop.buy.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * -------------------------------------------------
 * 功能描述: 商品详情resp
 */
public class QueryGoodsInfoResp extends ResponseBean<QueryGoodsInfoResp.Response> {


    /**
     * Response is a static nested class, so it can be created without an outer QueryGoodsInfoResp
     * instance. It does not implement Serializable, so writing a whole Response with
     * ObjectOutputStream throws NotSerializableException, while writing only the DataBean from
     * getData() does not.
     */
    public static class Response {

        /**
         * A primitive int defaults to 0 and the boolean result defaults to false when nothing sets
         * them. A reply that leaves out code therefore reads the same as one that sends 0, and the
         * two cases cannot be told apart here.
         */
        private int code;
        /**
         * This field is null until setData stores a DataBean, so callers must check getData() for
         * null before reading any goods field from it.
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

        /**
         * The boolean getter uses the JavaBeans "is" prefix, so bean-based tools treat this
         * property as result and not as isResult. Renaming it to getResult would change how such
         * tools see the property.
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

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * DataBean declares no serialVersionUID, so the JVM derives one from the class's shape.
         * Adding, removing or retyping any field changes that value, and bytes written before the
         * change then fail to load with InvalidClassException. Serialization also requires the
         * runtime List stored in shopGoodsSkus to be serializable, which is true for ArrayList but
         * not for every List.
         */
        public static class DataBean implements Serializable {

            /**
             * Every int field in this class reads 0 until it is set, so 0 is both the missing
             * value and a real value. For example, getSupplierIdx() returns 0 both for an absent
             * supplier and for one whose idx really is 0.
             */
            private int categoryIdx;
            private String categoryName;
            /**
             * createTime and updateTime are kept as raw Strings. Nothing here parses them, so any
             * date handling, and any error on a badly formed value, happens in the code that reads
             * them.
             */
            private String createTime;
            private int del;
            private String detail;
            private int freeShip;
            private int idx;
            private String imageUrl;
            /**
             * The six image fields are separate Strings and not a list, so code that shows them in
             * turn must read img1 through img6 one by one and skip the ones that are null. A
             * seventh image would need a new field together with its getter and setter.
             */
            private String img1;
            private String img2;
            private String img3;
            private String img4;
            private String img5;
            private String img6;
            private String intro;
            private String label;
            private String name;
            private int parentCategoryIdx;
            private String parentCategoryName;
            private String remark;
            private int selectedGood;
            private int sort;
            private int status;
            private int supplierIdx;
            private String supplierName;
            private String updateTime;
            /**
             * This holds the sku entries that belong to this one goods record. It is null unless a
             * list was stored, and a stored list may be empty, so callers should check for both
             * cases before reading the first element.
             */
            private List<ShopGoodsSkusBean> shopGoodsSkus;

            public int getCategoryIdx() {
                return categoryIdx;
            }

            public String getCategoryName() {
                return categoryName;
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

            public int getIdx() {
                return idx;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getImg1() {
                return img1;
            }

            public String getImg2() {
                return img2;
            }

            public String getImg3() {
                return img3;
            }

            public String getImg4() {
                return img4;
            }

            public String getImg5() {
                return img5;
            }

            public String getImg6() {
                return img6;
            }

            public String getIntro() {
                return intro;
            }

            public String getLabel() {
                return label;
            }

            public String getName() {
                return name;
            }

            public int getParentCategoryIdx() {
                return parentCategoryIdx;
            }

            public String getParentCategoryName() {
                return parentCategoryName;
            }

            public String getRemark() {
                return remark;
            }

            public int getSelectedGood() {
                return selectedGood;
            }

            public int getSort() {
                return sort;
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

            public String getUpdateTime() {
                return updateTime;
            }

            /**
             * Returns the stored list itself and not a copy. A caller that sorts or removes
             * entries changes what every later call to this getter sees, and also what Java
             * serialization would write.
             */
            public List<ShopGoodsSkusBean> getShopGoodsSkus() {
                return shopGoodsSkus;
            }

            public void setCategoryIdx(int categoryIdx) {
                this.categoryIdx = categoryIdx;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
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

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }

            public void setImg3(String img3) {
                this.img3 = img3;
            }

            public void setImg4(String img4) {
                this.img4 = img4;
            }

            public void setImg5(String img5) {
                this.img5 = img5;
            }

            public void setImg6(String img6) {
                this.img6 = img6;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentCategoryIdx(int parentCategoryIdx) {
                this.parentCategoryIdx = parentCategoryIdx;
            }

            public void setParentCategoryName(String parentCategoryName) {
                this.parentCategoryName = parentCategoryName;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSelectedGood(int selectedGood) {
                this.selectedGood = selectedGood;
            }

            public void setSort(int sort) {
                this.sort = sort;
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

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Stores the given reference as it is. Later changes the caller makes to that list
             * show through getShopGoodsSkus, and passing null clears the field.
             */
            public void setShopGoodsSkus(List<ShopGoodsSkusBean> shopGoodsSkus) {
                this.shopGoodsSkus = shopGoodsSkus;
            }

            /**
             * This sku bean sits under DataBean and shares its simple name with the cart-listing
             * sku bean in ShopCarListResp, but the two are separate types with different field
             * types. An import must name the right enclosing path, because one type cannot be
             * assigned to the other.
             */
            public static class ShopGoodsSkusBean implements Serializable {

                private String attribute;
                private int categoryIdx;
                private String categoryName;
                /**
                 * costPrice and price are Strings here, while marketPrice and tradePrice are
                 * doubles. Arithmetic over these values must first parse the two Strings, for
                 * example with new BigDecimal(price), and that parse throws NumberFormatException
                 * on null-free text that is not a number.
                 */
                private String costPrice;
                private int count;
                private String createTime;
                private int del;
                private String detail;
                private int goodsIdx;
                private String goodsImageUrl;
                private String goodsName;
                private int goodsSort;
                private int idx;
                private String imageUrl;
                private String intro;
                /**
                 * The double fields use binary floating point, so they cannot hold most decimal
                 * prices exactly. For example, three prices of 0.1 added as doubles give
                 * 0.30000000000000004, so totals that must match to the cent are better done in
                 * BigDecimal.
                 */
                private double marketPrice;
                /**
                 * startLimit and maxLimit are plain ints with no relation enforced between them,
                 * so any check that a chosen count lies between the two has to be done by the
                 * caller.
                 */
                private int maxLimit;
                private int parentCategoryIdx;
                private String parentCategoryName;
                private String price;
                private String remark;
                private int sales;
                private int sort;
                private int startLimit;
                private int status;
                private int stock;
                private double tradePrice;
                private String updateTime;
                /**
                 * weight is a double in this bean but an int in the cart-listing sku bean, so
                 * copying a value from here to there needs an explicit cast that drops the
                 * fraction. For example, 1.75 becomes 1.
                 */
                private double weight;

                public String getAttribute() {
                    return attribute;
                }

                public int getCategoryIdx() {
                    return categoryIdx;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public String getCostPrice() {
                    return costPrice;
                }

                public int getCount() {
                    return count;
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

                public String getPrice() {
                    return price;
                }

                public String getRemark() {
                    return remark;
                }

                public int getSales() {
                    return sales;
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

                public double getWeight() {
                    return weight;
                }

                public void setAttribute(String attribute) {
                    this.attribute = attribute;
                }

                public void setCategoryIdx(int categoryIdx) {
                    this.categoryIdx = categoryIdx;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }

                public void setCount(int count) {
                    this.count = count;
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

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSales(int sales) {
                    this.sales = sales;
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
                 * Like every setter in these beans, this one only assigns the value. Negative,
                 * zero or out-of-range numbers are stored without any check.
                 */
                public void setWeight(double weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
