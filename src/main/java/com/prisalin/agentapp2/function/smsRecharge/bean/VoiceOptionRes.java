/*
 * Wraps the reply that lists voice-call recharge packages, using the same envelope shape as
 * SmsOptionRes: code, message, result flag and a list typed List<SmsOption>. The class binds
 * Response as the ResponseBean type argument, so voice packages reuse the SMS option item type and
 * its fields. The nested DataBean mirrors the SMS one, with voiceCountCost1 to voiceCountCost4 in
 * place of the SMS cost slots and no restriction flag.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Description:充值套餐列表
 */
public class VoiceOptionRes extends ResponseBean<VoiceOptionRes.Response>
{

    public static class Response
    {
        private int code;
        /**
         * Typed as SmsOption like the SMS list, so a voice package is read through the same
         * getters. Stays null until set and may be empty.
         */
        private List<SmsOption> data;
        private String message;
        /**
         * Defaults to false, so an envelope that setResult never touched reads result false.
         */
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
         * Holds timing fields as Strings alongside rate fields, with no derived values or checks.
         * Every getter returns exactly what its setter stored.
         */
        public static class DataBean
        {

            private String createTime;
            private String freeEndTime;
            private String agentId;
            /**
             * isZsMeal and rateType are ints that default to 0. The getter for isZsMeal is
             * getIsZsMeal because the field is not a boolean.
             */
            private int isZsMeal;
            private int rateType;

            private String validEndTime;
            /**
             * The four cost slots are separate Strings with no indexed access, so selecting slot n
             * means choosing among getVoiceCountCost1 to getVoiceCountCost4 by hand. For example,
             * n = 3 maps to getVoiceCountCost3.
             */
            private String voiceCountCost1;
            private String voiceCountCost2;
            private String voiceCountCost3;
            private String voiceCountCost4;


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

            public String getVoiceCountCost1()
            {
                return voiceCountCost1;
            }

            public void setVoiceCountCost1(String voiceCountCost1)
            {
                this.voiceCountCost1 = voiceCountCost1;
            }

            public String getVoiceCountCost2()
            {
                return voiceCountCost2;
            }

            public void setVoiceCountCost2(String voiceCountCost2)
            {
                this.voiceCountCost2 = voiceCountCost2;
            }

            public String getVoiceCountCost3()
            {
                return voiceCountCost3;
            }

            public void setVoiceCountCost3(String voiceCountCost3)
            {
                this.voiceCountCost3 = voiceCountCost3;
            }

            public String getVoiceCountCost4()
            {
                return voiceCountCost4;
            }

            public void setVoiceCountCost4(String voiceCountCost4)
            {
                this.voiceCountCost4 = voiceCountCost4;
            }
        }
    }
}
