/*
 * Serializable holder for one purchasable goods entry: display text and image, a spec id and a
 * goods id, purchase limits and stock, supplier data and two selection flags. Most identifiers,
 * the price and the count are Strings, while the shipping flag, stock and both limits are ints, so
 * callers convert between them. Every setter stores its argument as given, with no range or
 * consistency checks.
 */
package com.prisalin.agentapp2.function.shop.buy.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a String,
 * int or boolean, so the whole object serializes without extra handling.
 */
public class ServiceItem implements Serializable {
    private String goodsName;
    private String goodsImageUrl;
    private String intro;
    private String price;
    private String service_type_id;
    /**
     * Count is a String here, unlike the int count in GoodsOrderBean.GoodsItem, so moving a value
     * between the two needs parsing or formatting.
     */
    private String count;
    private String bill_id;
    private String remarks;
    /**
     * The two flags are independent; nothing here ties isAllChecked to isChecked, so the code that
     * sets them must keep them consistent.
     */
    private boolean isChecked;
    private boolean isAllChecked;
    private String idx;//商品规格id
    private String goodsIdx;//商品id
    private String delivery_time;//预计送达时间
    /**
     * Kept as an int rather than a boolean; no particular value is interpreted in this class.
     */
    private int freeShip; // 是否包邮
    private int stock; // 商品库存
    /**
     * startLimit, maxLimit and stock are stored as given, so nothing here stops startLimit from
     * exceeding maxLimit, or either limit from exceeding stock.
     */
    private int startLimit; // 最小起购量
    private int maxLimit; // 最多购买量
    private String supplierIdx; // 供应商ID
    private String supplierName; // 供应商名称
    private String attribute; // 商品属性

    public String getGoodsName () {
        return goodsName;
    }

    public String getGoodsImageUrl () {
        return goodsImageUrl;
    }

    public String getIntro () {
        return intro;
    }

    public String getPrice () {
        return price;
    }

    public String getCount () {
        return count;
    }

    public boolean isChecked () {
        return isChecked;
    }

    public boolean isAllChecked () {
        return isAllChecked;
    }

    public void setGoodsName (String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsImageUrl (String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setIntro (String intro) {
        this.intro = intro;
    }

    public void setPrice (String price) {
        this.price = price;
    }

    public void setCount (String count) {
        this.count = count;
    }

    /**
     * Writes the isChecked field; the accessor pair is isChecked and setChecked, following the
     * JavaBean naming for booleans.
     */
    public void setChecked (boolean checked) {
        isChecked = checked;
    }

    public void setAllChecked (boolean allChecked) {
        isAllChecked = allChecked;
    }


    public String getIdx () {
        return idx;
    }

    public void setIdx (String idx) {
        this.idx = idx;
    }


    public String getDelivery_time () {
        return delivery_time;
    }

    public void setDelivery_time (String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getService_type_id () {
        return service_type_id;
    }

    public void setService_type_id (String service_type_id) {
        this.service_type_id = service_type_id;
    }


    public String getBill_id () {
        return bill_id;
    }

    public void setBill_id (String bill_id) {
        this.bill_id = bill_id;
    }

    public String getRemarks () {
        return remarks;
    }

    public void setRemarks (String remarks) {
        this.remarks = remarks;
    }


    public String getGoodsIdx () {
        return goodsIdx;
    }

    public void setGoodsIdx (String goodsIdx) {
        this.goodsIdx = goodsIdx;
    }

    public int getFreeShip() {
        return freeShip;
    }

    public int getStock () {
        return stock;
    }

    public int getStartLimit () {
        return startLimit;
    }

    public int getMaxLimit () {
        return maxLimit;
    }

    public void setFreeShip(int freeShip) {
        this.freeShip = freeShip;
    }

    public void setStock (int stock) {
        this.stock = stock;
    }

    public void setStartLimit (int startLimit) {
        this.startLimit = startLimit;
    }

    public void setMaxLimit (int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getSupplierIdx () {
        return supplierIdx;
    }

    public String getSupplierName () {
        return supplierName;
    }

    public void setSupplierIdx (String supplierIdx) {
        this.supplierIdx = supplierIdx;
    }

    public void setSupplierName (String supplierName) {
        this.supplierName = supplierName;
    }

    public String getAttribute () {
        return attribute;
    }

    public void setAttribute (String attribute) {
        this.attribute = attribute;
    }
}
