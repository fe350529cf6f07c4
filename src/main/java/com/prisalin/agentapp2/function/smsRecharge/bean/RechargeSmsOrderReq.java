/*
 * Describes the body sent to create an SMS order; the nested Request is the RequestBean type
 * argument. Request records who orders (user, agent, source, IP) and how they pay (mode, amount,
 * phone). It also records what they buy: rate, message count, parcel sum, free count, package type
 * and number, and a validity time. The class only stores values. Every rule in the field notes,
 * such as which fields an order type leaves at 0 or must not leave null, is up to the caller that
 * fills it. The numeric choices id, packageType and packageNum are ints that default to 0; the
 * rest are Strings that default to null.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description:创建短信订单
 */
public class RechargeSmsOrderReq extends RequestBean<RechargeSmsOrderReq.Request>
{

    /**
     * The setters do no checking. A request built without calling setFreeCount carries null in
     * freeCount, and one built without setId carries id 0 rather than the value named in the field
     * note.
     */
    public static class Request
    {
        /**
         * 功能id  ,代理通知 创建短信记录单时传 2
         */
        private int id;
        /**
         * 付订金 收手机号方式 0 在线支付 ,线下支付 ,银行转账 ,支付宝转账 ,微信转账  5
         */
        private String payMode;
        /**
         * 付款金额-(估算金额)
         */
        private String payMoney;
        /**
         * 收款手机号
         */
        private String phone;
        /**
         * 购买套餐的价格:0-面单单号通知下单不需要用到
         */
        private String smsRate;
        /**
         * 通知条数(短信数量):收取运单调拨单短信通知的批量下单里面采用输入赠送运单数量, 其它采用短信条数--剩余通知次数
         */
        private String smsCount;

        /**
         * 统计快件数量:0-短信下单、短信云呼、云呼都不需要用到
         */
        private String sumNum;
        /**
         * 赠送运单数量,目前只在收取运单调拨单短信通知的套餐业务用到，其它是1（不能为null）
         */
        private String freeCount;
        /**
         * 套餐编号,面单单号通知下单、短信通知设置下单要传1~3 没用的,短信公共推广、固话短信下单  传 1
         */
        private int packageType;
        /**
         * 套餐数量：0-面单单号通知下单不需要用到
         */
        private int packageNum;
        /**
         * 操作人员ID
         */
        private String userId;
        /**
         * 代理编号
         */
        private String agentId;
        /**
         * 订单来源
         */
        private String source;


        /**
         * 开始有效期
         */
        private String endTime;
        /**
         * ip
         */
        private String userIp;

        /**
         * Because id is an int, an unset id reads 0 and cannot be told apart from an explicit 0.
         */
        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getPayMode()
        {
            return payMode;
        }

        public void setPayMode(String payMode)
        {
            this.payMode = payMode;
        }

        public String getPayMoney()
        {
            return payMoney;
        }

        public void setPayMoney(String payMoney)
        {
            this.payMoney = payMoney;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getSmsRate()
        {
            return smsRate;
        }

        /**
         * Amounts and rates are plain Strings, so formatting such as decimal places is whatever
         * the caller passes. Nothing here rounds or validates them.
         */
        public void setSmsRate(String smsRate)
        {
            this.smsRate = smsRate;
        }

        public String getSmsCount()
        {
            return smsCount;
        }

        public void setSmsCount(String smsCount)
        {
            this.smsCount = smsCount;
        }

        public String getSumNum()
        {
            return sumNum;
        }

        public void setSumNum(String sumNum)
        {
            this.sumNum = sumNum;
        }

        public String getFreeCount()
        {
            return freeCount;
        }

        public void setFreeCount(String freeCount)
        {
            this.freeCount = freeCount;
        }

        public int getPackageType()
        {
            return packageType;
        }

        /**
         * packageType and packageNum are ints, while the neighbouring counts are Strings. These
         * two are set from numbers directly, whereas smsCount and freeCount need text.
         */
        public void setPackageType(int packageType)
        {
            this.packageType = packageType;
        }

        public int getPackageNum()
        {
            return packageNum;
        }

        public void setPackageNum(int packageNum)
        {
            this.packageNum = packageNum;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public String getAgentId()
        {
            return agentId;
        }

        public void setAgentId(String agentId)
        {
            this.agentId = agentId;
        }

        public String getSource()
        {
            return source;
        }

        public void setSource(String source)
        {
            this.source = source;
        }

        public String getEndTime()
        {
            return endTime;
        }

        public void setEndTime(String endTime)
        {
            this.endTime = endTime;
        }

        /**
         * userIp is stored as given; this class neither fills it in nor checks its format.
         */
        public String getUserIp()
        {
            return userIp;
        }

        public void setUserIp(String userIp)
        {
            this.userIp = userIp;
        }
    }
}
