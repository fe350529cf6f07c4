/*
 * Mutable data holder that pairs one supplier, given by index and name, with a list of goods
 * items, each item carrying its own count, image URL, name, index and price. Every accessor reads
 * or writes its field directly, with no checks and no defaults beyond Java's zero and null.
 */
package com.prisalin.agentapp2.function.shop.buy.bean;

import java.util.List;

public class GoodsOrderBean {

    /**
     * Stays null until setGoodsItem is called; the getter returns the same list reference it was
     * given, so changes made through that list show up here.
     */
    private List<GoodsItem> goodsItem;         //商品信息
    private int supplierIdx;
    private String supplierName;

    public List<GoodsItem> getGoodsItem () {
        return goodsItem;
    }

    public int getSupplierIdx () {
        return supplierIdx;
    }

    public String getSupplierName () {
        return supplierName;
    }

    public void setGoodsItem (List<GoodsItem> goodsItem) {
        this.goodsItem = goodsItem;
    }

    public void setSupplierIdx (int supplierIdx) {
        this.supplierIdx = supplierIdx;
    }

    public void setSupplierName (String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Static nested, so instances need no enclosing GoodsOrderBean; count and idx are ints while
     * price stays a String, so any arithmetic on price needs parsing by the caller.
     */
    public static class GoodsItem {
        private int count;                //数量
        private String goodsImageUrl;       //商品图片
        private String goodsName;          //商品名称
        private int idx;
        private String price;                 //商品价格

        public int getCount () {
            return count;
        }

        public String getGoodsImageUrl () {
            return goodsImageUrl;
        }

        public String getGoodsName () {
            return goodsName;
        }

        public int getIdx () {
            return idx;
        }

        public String getPrice () {
            return price;
        }

        public void setCount (int count) {
            this.count = count;
        }

        public void setGoodsImageUrl (String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public void setGoodsName (String goodsName) {
            this.goodsName = goodsName;
        }

        public void setIdx (int idx) {
            this.idx = idx;
        }

        public void setPrice (String price) {
            this.price = price;
        }
    }
}
