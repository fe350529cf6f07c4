/*
 * Describes the body sent to create a voice-call order; the nested Request is the RequestBean type
 * argument. It carries the same ordering, paying and validity fields as the SMS order request. It
 * swaps the SMS rate and count for voiceRate and voiceCount and has no id, packageType or
 * packageNum. Every field is a String that defaults to null and is stored and returned unchanged.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description:创建语音订单
 */
public class RechargeVoiceOrderReq extends RequestBean<RechargeVoiceOrderReq.Request>
{

    /**
     * Because every field is a String, skipping a setter leaves null rather than 0. For example, a
     * request built without setFreeCount sends freeCount as null, whereas an int field would
     * default to 0.
     */
    public static class Request
    {

        /**
         * 总金额
         */
        private String payMoney;
        /**
         * 总快件数
         */
        private String sumNum;
        /**
         * 赠送数量
         */
        private String freeCount;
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
         * 收款账号
         */
        private String phone;

        /**
         * 付款方式
         */
        private String payMode;

        /**
         * 语音套餐通知条数
         */
        private String voiceCount;

        /**
         * 语音套餐费率
         */
        private String voiceRate;


        public String getPayMoney()
        {
            return payMoney;
        }

        /**
         * payMoney is not computed from voiceCount and voiceRate here. For example, voiceCount
         * "100" at voiceRate "0.1" only produces payMoney "10" if the caller sets that value
         * itself.
         */
        public void setPayMoney(String payMoney)
        {
            this.payMoney = payMoney;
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


        public String getUserIp()
        {
            return userIp;
        }

        public void setUserIp(String userIp)
        {
            this.userIp = userIp;
        }

        /**
         * phone and payMode are declared near the end but play the same roles as in the SMS order
         * request, where they hold the receiving phone number and the payment mode.
         */
        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getPayMode()
        {
            return payMode;
        }

        public void setPayMode(String payMode)
        {
            this.payMode = payMode;
        }

        public String getVoiceCount()
        {
            return voiceCount;
        }

        public void setVoiceCount(String voiceCount)
        {
            this.voiceCount = voiceCount;
        }

        public String getVoiceRate()
        {
            return voiceRate;
        }

        public void setVoiceRate(String voiceRate)
        {
            this.voiceRate = voiceRate;
        }
    }
}
