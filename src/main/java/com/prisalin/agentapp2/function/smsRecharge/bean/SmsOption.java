/*
 * Holds one purchasable package option, with its prices, counts, a gift count and a selection
 * flag. SmsOptionRes and VoiceOptionRes both return lists of this type, so any field added here
 * appears in both replies.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

public class SmsOption
{

    /**
     * 下单标识
     */
    private int id;
    /**
     * 金额
     */
    private String singleMoney;
    /**
     * 原价
     */
    private String originalPrice;
    /**
     * 底价
     */
    private String costPrice;
    /**
     * 快件总数
     */
    private String optionSum;
    /**
     * 价格
     */
    private String totalPrice;

    /**
     * The selection flag defaults to false. Its accessors are isChecked and setChecked, so the
     * bean property is named checked, not isChecked.
     */
    private boolean isChecked;

    /**
     * price has no description of its own and is kept separate from totalPrice, singleMoney,
     * originalPrice and costPrice. Each is stored on its own and none is derived from another.
     */
    private String price;
    /**
     * 赠
     */
    private String giveCount;
    /**
     * 个
     */
    private String quantity;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public boolean isChecked()
    {
        return isChecked;
    }


    public String getPrice()
    {
        return price;
    }

    public String getOriginalPrice()
    {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public String getCostPrice()
    {
        return costPrice;
    }

    public void setCostPrice(String costPrice)
    {
        this.costPrice = costPrice;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getGiveCount()
    {
        return giveCount;
    }
    public String getOptionSum()
    {
        return optionSum;
    }

    public void setOptionSum(String optionSum)
    {
        this.optionSum = optionSum;
    }

    public void setGiveCount(String giveCount)
    {
        this.giveCount = giveCount;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public String getSingleMoney()
    {
        return singleMoney;
    }

    public void setSingleMoney(String singleMoney)
    {
        this.singleMoney = singleMoney;
    }

    /**
     * 选择条数，与金额共用同一字段
     */
    public String getOptionDetail()
    {
        return singleMoney;
    }

    /**
     * Writes the same field as setSingleMoney, so the last call wins. For example,
     * setSingleMoney("10") followed by setOptionDetail("500") leaves both getSingleMoney and
     * getOptionDetail returning "500".
     */
    public void setOptionDetail(String singleMoney)
    {
        this.singleMoney = singleMoney;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }
}
