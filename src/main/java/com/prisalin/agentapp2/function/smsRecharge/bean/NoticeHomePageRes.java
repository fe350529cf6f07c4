/*
 * Carries the notice home-page figures broken down by channel. An outer Response holds a status
 * code, a message, a result flag and one Data object. For SMS, voice calls and WeChat, Data keeps
 * four figures each: a cumulative total, a success count, an in-progress count and a failure
 * count. It also holds the waiting and overall parcel counts, a label text, and the remaining SMS
 * and voice balances. Response is bound as the ResponseBean type argument. All figures are Strings
 * that are stored and returned unchanged, so any parsing, summing or comparing is left to the
 * caller.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Description:首页-通知
 */
public class NoticeHomePageRes extends ResponseBean<NoticeHomePageRes.Response>
{
    /**
     * The envelope fields default to 0, null, null and false, and only the setters change them.
     * Nothing in this class ties result to code.
     */
    public static class Response
    {
        private int code;
        /**
         * Stays null until setData runs, so every read of a channel counter must first check this
         * reference.
         */
        private Data data;
        private String message;
        private boolean result;

        public int getCode()
        {
            return code;
        }

        public Data getData()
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

        public void setData(Data data)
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
         * Within each channel the four figures are independent fields and none is computed from
         * another. For example, smsTotalNumber "10" with smsSuccessNumber "7", smsSendingNumber
         * "2" and smsFailCount "1" adds up only because whoever filled them set those values.
         */
        public static class Data
        {

            /**
             * 待通知件数
             */
            private String waitNoticeCount;
            /**
             * 总件数
             */
            private String totalNumber;

            /**
             * 短信累计通知
             */
            private String smsTotalNumber;
            /**
             * 短信成功(发送成功)
             */
            private String smsSuccessNumber;
            /**
             * 短信发送中
             */
            private String smsSendingNumber;

            /**
             * 短信通知失败
             */
            private String smsFailCount;

            /**
             * 语音累计通知
             */
            private String voiceTotalNumber;
            /**
             * 语音成功(拨打成功)
             */
            private String voiceSuccessNumber;
            /**
             * 语音拨打中
             */
            private String voiceSendingNumber;
            /**
             * 语音通知失败
             */
            private String voiceFailNumber;

            /**
             * 微信通知成功
             */
            private String wxSuccessNumber;
            /**
             * 微信发送中
             */
            private String wxSendingNumber;
            /**
             * 微信通知失败
             */
            private String wxFailNumber;
            /**
             * 微信累计通知
             */
            private String wxTotalNumber;

            /**
             * 通知标签
             */
            private String labelMessage;

            private String smsCountUsable;

            /**
             * 语音剩余通知条数
             */
            private String voiceCountUsable;


            public String getTotalNumber()
            {
                return totalNumber;
            }

            public void setTotalNumber(String totalNumber)
            {
                this.totalNumber = totalNumber;
            }

            public String getWaitNoticeCount()
            {
                return waitNoticeCount;
            }

            public void setWaitNoticeCount(String waitNoticeCount)
            {
                this.waitNoticeCount = waitNoticeCount;
            }

            public String getSmsTotalNumber()
            {
                return smsTotalNumber;
            }

            public void setSmsTotalNumber(String smsTotalNumber)
            {
                this.smsTotalNumber = smsTotalNumber;
            }

            public String getSmsSuccessNumber()
            {
                return smsSuccessNumber;
            }

            public void setSmsSuccessNumber(String smsSuccessNumber)
            {
                this.smsSuccessNumber = smsSuccessNumber;
            }

            public String getSmsSendingNumber()
            {
                return smsSendingNumber;
            }

            public void setSmsSendingNumber(String smsSendingNumber)
            {
                this.smsSendingNumber = smsSendingNumber;
            }

            /**
             * The SMS failure field ends in Count while its voice and WeChat siblings end in
             * Number. Accessor names follow each field exactly, so code that reads all three
             * channels cannot build the names from one pattern.
             */
            public String getSmsFailCount()
            {
                return smsFailCount;
            }

            public void setSmsFailCount(String smsFailCount)
            {
                this.smsFailCount = smsFailCount;
            }

            public String getVoiceTotalNumber()
            {
                return voiceTotalNumber;
            }

            public void setVoiceTotalNumber(String voiceTotalNumber)
            {
                this.voiceTotalNumber = voiceTotalNumber;
            }

            public String getVoiceSuccessNumber()
            {
                return voiceSuccessNumber;
            }

            public void setVoiceSuccessNumber(String voiceSuccessNumber)
            {
                this.voiceSuccessNumber = voiceSuccessNumber;
            }

            public String getVoiceSendingNumber()
            {
                return voiceSendingNumber;
            }

            public void setVoiceSendingNumber(String voiceSendingNumber)
            {
                this.voiceSendingNumber = voiceSendingNumber;
            }

            public String getVoiceFailNumber()
            {
                return voiceFailNumber;
            }

            public void setVoiceFailNumber(String voiceFailNumber)
            {
                this.voiceFailNumber = voiceFailNumber;
            }

            public String getWxSuccessNumber()
            {
                return wxSuccessNumber;
            }

            public void setWxSuccessNumber(String wxSuccessNumber)
            {
                this.wxSuccessNumber = wxSuccessNumber;
            }

            public String getWxSendingNumber()
            {
                return wxSendingNumber;
            }

            public void setWxSendingNumber(String wxSendingNumber)
            {
                this.wxSendingNumber = wxSendingNumber;
            }

            public String getWxFailNumber()
            {
                return wxFailNumber;
            }

            public void setWxFailNumber(String wxFailNumber)
            {
                this.wxFailNumber = wxFailNumber;
            }

            public String getWxTotalNumber()
            {
                return wxTotalNumber;
            }

            public void setWxTotalNumber(String wxTotalNumber)
            {
                this.wxTotalNumber = wxTotalNumber;
            }

            /**
             * labelMessage is free text, unlike the numeric-looking fields around it. It is
             * returned exactly as stored, including null.
             */
            public String getLabelMessage()
            {
                return labelMessage;
            }

            public void setLabelMessage(String labelMessage)
            {
                this.labelMessage = labelMessage;
            }

            /**
             * Has the same name and type as smsCountUsable in AppNoticeHomePageRes.Response.Data,
             * so code copying the SMS balance between the two beans can pass the String through
             * unchanged.
             */
            public String getSmsCountUsable()
            {
                return smsCountUsable;
            }

            public void setSmsCountUsable(String smsCountUsable)
            {
                this.smsCountUsable = smsCountUsable;
            }

            /**
             * The voice balance is held separately from smsCountUsable and neither is derived from
             * the other, so a screen showing both must call both getters.
             */
            public String getVoiceCountUsable()
            {
                return voiceCountUsable;
            }

            public void setVoiceCountUsable(String voiceCountUsable)
            {
                this.voiceCountUsable = voiceCountUsable;
            }
        }
    }
}
