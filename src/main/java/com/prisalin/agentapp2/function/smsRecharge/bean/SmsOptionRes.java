/*
 * Wraps the reply that lists SMS recharge packages. Response carries a status code, a message, a
 * result flag and a list of entries, and the class binds Response as the ResponseBean type
 * argument. Response's data is typed List<SmsOption>, so each package reaches callers as an
 * SmsOption. A nested DataBean holds per-agent timing and rate fields, including four numbered
 * cost slots, a restriction flag and two int settings.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Description:充值套餐列表
 */
public class SmsOptionRes extends ResponseBean<SmsOptionRes.Response>
{

    /**
     * The status fields default to 0, null and false until set.
     */
    public static class Response
    {
        private int code;
        /**
         * Stays null until setData runs and may also be empty. Callers must handle both cases
         * before indexing, since get(0) on an empty list throws IndexOutOfBoundsException.
         */
        private List<SmsOption> data;
        private String message;
        private boolean result;

        public int getCode()
        {
            return code;
        }

        public List<SmsOption> getData()
        {
            return data;
        }

        public String getMessage()
        {
            return message;
        }

        public boolean isResult()
        {
            return result;
        }

        public void setCode(int code)
        {
            this.code = code;
        }

        public void setData(List<SmsOption> data)
        {
            this.data = data;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public void setResult(boolean result)
        {
            this.result = result;
        }


        /**
         * Times are kept as Strings, so any date parsing, or comparison between createTime,
         * freeEndTime and validEndTime, is left to the caller.
         */
        public static class DataBean
        {

            private String createTime;
            private String freeEndTime;
            private String agentId;
            /**
             * Because the accessors are isRestricted and setRestricted, the bean property for this
             * field is named restricted, not isRestricted.
             */
            private boolean isRestricted;
            /**
             * Despite the is prefix, isZsMeal is an int rather than a boolean. Its getter is
             * therefore getIsZsMeal, and an unset value reads 0.
             */
            private int isZsMeal;
            private int rateType;

            private String validEndTime;
            /**
             * The four cost slots are independent Strings addressed only by their numeric suffix,
             * with no array or index accessor. Code that picks a slot by number must switch over
             * getSmsCountCost1 to getSmsCountCost4.
             */
            private String smsCountCost1;
            private String smsCountCost2;
            private String smsCountCost3;
            private String smsCountCost4;


            public String getCreateTime()
            {
                return createTime;
            }

            public void setCreateTime(String createTime)
            {
                this.createTime = createTime;
            }

            public String getFreeEndTime()
            {
                return freeEndTime;
            }

            public void setFreeEndTime(String freeEndTime)
            {
                this.freeEndTime = freeEndTime;
            }

            public String getAgentId()
            {
                return agentId;
            }

            public void setAgentId(String agentId)
            {
                this.agentId = agentId;
            }

            public boolean isRestricted()
            {
                return isRestricted;
            }

            public void setRestricted(boolean restricted)
            {
                isRestricted = restricted;
            }

            public String getSmsCountCost1()
            {
                return smsCountCost1;
            }

            public void setSmsCountCost1(String smsCountCost1)
            {
                this.smsCountCost1 = smsCountCost1;
            }

            public String getSmsCountCost2()
            {
                return smsCountCost2;
            }

            public void setSmsCountCost2(String smsCountCost2)
            {
                this.smsCountCost2 = smsCountCost2;
            }

            public int getIsZsMeal()
            {
                return isZsMeal;
            }

            public void setIsZsMeal(int isZsMeal)
            {
                this.isZsMeal = isZsMeal;
            }

            public String getValidEndTime()
            {
                return validEndTime;
            }

            public void setValidEndTime(String validEndTime)
            {
                this.validEndTime = validEndTime;
            }

            public int getRateType()
            {
                return rateType;
            }

            public void setRateType(int rateType)
            {
                this.rateType = rateType;
            }

            public String getSmsCountCost3()
            {
                return smsCountCost3;
            }

            public void setSmsCountCost3(String smsCountCost3)
            {
                this.smsCountCost3 = smsCountCost3;
            }

            public String getSmsCountCost4()
            {
                return smsCountCost4;
            }

            public void setSmsCountCost4(String smsCountCost4)
            {
                this.smsCountCost4 = smsCountCost4;
            }
        }
    }
}
