/*
 * Flat mutable holder for one goods SKU: its category and parent category, goods and spec ids,
 * several prices, stock and purchase limits, sales and sort keys, status, timestamps and weight.
 * Every getter returns its field through this, and every setter overwrites it without validation.
 * Fields that were never set read as zero for ints and doubles, and as null for Strings.
 */
package com.prisalin.agentapp2.function.shop.buy.bean;

public class ShopGoodsSkusBean {
    private String attribute;
    private int categoryIdx;
    private String categoryName;
    /**
     * Prices are split across types: costPrice and price are Strings, while marketPrice and
     * tradePrice are doubles, so comparing or summing them needs a conversion first.
     */
    private String costPrice;
    /**
     * Count is an int here, matching GoodsOrderBean.GoodsItem but not the String count in
     * ServiceItem.
     */
    private int count;
    /**
     * createTime and updateTime are kept as Strings, so this class does no date parsing or
     * ordering.
     */
    private String createTime;
    /**
     * del and status are plain ints; this class interprets no value of either, so any filtering on
     * them happens in the callers.
     */
    private int del;
    private String detail;
    /**
     * goodsIdx and idx are ints here but Strings in ServiceItem, so copying a SKU into a
     * ServiceItem means converting each one, for example the int 12 to "12".
     */
    private int goodsIdx;
    private String goodsImageUrl;
    private String goodsName;
    private int goodsSort;
    private int idx;
    private String imageUrl;
    private String intro;
    /**
     * A double holds this amount in binary floating point, so a value such as 0.1 is not stored
     * exactly, while the String price keeps its text as set.
     */
    private double marketPrice;
    /**
     * maxLimit, startLimit and stock are independent ints; nothing here checks that startLimit
     * stays at or below maxLimit, or that either fits within stock.
     */
    private int maxLimit;
    private int parentCategoryIdx;
    private String parentCategoryName;
    private String price;
    private String remark;
    /**
     * sales, sort and goodsSort are stored as given; the class itself neither ranks nor sorts
     * anything.
     */
    private int sales;
    private int sort;
    private int startLimit;
    private int status;
    private int stock;
    private double tradePrice;
    private String updateTime;
    /**
     * Weight is a double with no unit fixed in this class.
     */
    private double weight;

    public String getAttribute() {
        return this.attribute;
    }

    public int getCategoryIdx() {
        return this.categoryIdx;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getCostPrice() {
        return this.costPrice;
    }

    public int getCount() {
        return this.count;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDel() {
        return this.del;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getGoodsIdx() {
        return this.goodsIdx;
    }

    public String getGoodsImageUrl() {
        return this.goodsImageUrl;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public int getGoodsSort() {
        return this.goodsSort;
    }

    public int getIdx() {
        return this.idx;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getIntro() {
        return this.intro;
    }

    public double getMarketPrice() {
        return this.marketPrice;
    }

    public int getMaxLimit() {
        return this.maxLimit;
    }

    public int getParentCategoryIdx() {
        return this.parentCategoryIdx;
    }

    public String getParentCategoryName() {
        return this.parentCategoryName;
    }

    public String getPrice() {
        return this.price;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSales() {
        return this.sales;
    }

    public int getSort() {
        return this.sort;
    }

    public int getStartLimit() {
        return this.startLimit;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStock() {
        return this.stock;
    }

    public double getTradePrice() {
        return this.tradePrice;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public double getWeight() {
        return this.weight;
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

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
