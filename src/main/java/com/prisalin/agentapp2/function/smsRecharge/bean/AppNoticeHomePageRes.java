/*
 * Carries the home-page notice summary in one response. An outer Response holds a status code, a
 * message, a result flag and one Data object. Data holds fourteen counters covering parcels,
 * notices, complaints, the SMS balance and various failures. The class binds the nested Response
 * as the type argument of ResponseBean, so code that reads that base type gets exactly this shape.
 * Every counter is a String rather than a number, so a caller must parse each one before doing
 * arithmetic and must expect null for any counter that was never set. No method here checks or
 * converts a value: each setter stores its argument and each getter returns it.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Description:首页-通知
 */
public class AppNoticeHomePageRes extends ResponseBean<AppNoticeHomePageRes.Response>
{
    /**
     * The envelope around the counters. An instance whose setters were never called reports code
     * 0, result false, and null for both data and message, because those are the Java defaults for
     * these field types.
     */
    public static class Response
    {
        private int code;
        /**
         * Stays null until setData is called, so callers must null-check it before reading any
         * counter.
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

        /**
         * The boolean getter uses the is prefix, so the bean property is named result, which
         * matches the field.
         */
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
         * The counters sit side by side with no derived values. totalNumber is stored as given and
         * is not computed from the other counters, so nothing here keeps it equal to their sum.
         */
        public static class Data
        {

            /**
             * 总件数
             */
            private String totalNumber;
            /**
             * 待通知
             */
            private String waitNoticeCount;

            /**
             * 物流到件
             */
            private String arriveCount;

            /**
             * 物流待签收
             */
            private String waitSignCount;

            /**
             * 物流已签收
             */
            private String signCount;

            /**
             * 扫码
             */
            private String scanCodeListCount;

            /**
             * 投诉待处理
             */
            private String complaintPendNewCount;

            /**
             * 短信剩余数量
             */
            private String smsCountUsable;

            /**
             * 通知失败
             */
            private String smsFailCount;

            /**
             * 微信通知失败
             */
            private String scanFailCount;

            /**
             * 上传失败
             */
            private String uploadFailCount;

            /**
             * 邮件通知
             */
            private String mailCount;

            /**
             * 通知超时
             */
            private String timeOutCount;

            /**
             * 支付失败
             */
            private String payFeeFailNum;

            /**
             * Each getter returns the raw String, so the caller must tell an empty value apart
             * from a missing (null) one. For example, Integer.parseInt throws
             * NumberFormatException for both null and "".
             */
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

            public String getArriveCount()
            {
                return arriveCount;
            }

            public void setArriveCount(String arriveCount)
            {
                this.arriveCount = arriveCount;
            }

            public String getWaitSignCount()
            {
                return waitSignCount;
            }

            public void setWaitSignCount(String waitSignCount)
            {
                this.waitSignCount = waitSignCount;
            }

            public String getSignCount()
            {
                return signCount;
            }

            public void setSignCount(String signCount)
            {
                this.signCount = signCount;
            }

            public String getScanCodeListCount()
            {
                return scanCodeListCount;
            }

            public void setScanCodeListCount(String scanCodeListCount)
            {
                this.scanCodeListCount = scanCodeListCount;
            }

            /**
             * The accessor pair is named complaintPendCount while the backing field is
             * complaintPendNewCount. Code that binds by field name and code that binds by
             * getter/setter name therefore see two different keys, and renaming either side
             * changes which one matches.
             */
            public String getComplaintPendCount()
            {
                return complaintPendNewCount;
            }

            public void setComplaintPendCount(String complaintPendNewCount)
            {
                this.complaintPendNewCount = complaintPendNewCount;
            }

            /**
             * The remaining SMS balance is text like the other counters, so convert it before
             * comparing it with a required amount. For example, "5" is below "10" as a number but
             * sorts above it as a string.
             */
            public String getSmsCountUsable()
            {
                return smsCountUsable;
            }

            public void setSmsCountUsable(String smsCountUsable)
            {
                this.smsCountUsable = smsCountUsable;
            }

            public String getSmsFailCount()
            {
                return smsFailCount;
            }

            public void setSmsFailCount(String smsFailCount)
            {
                this.smsFailCount = smsFailCount;
            }

            public String getScanFailCount()
            {
                return scanFailCount;
            }

            public void setScanFailCount(String scanFailCount)
            {
                this.scanFailCount = scanFailCount;
            }

            public String getUploadFailCount()
            {
                return uploadFailCount;
            }

            public void setUploadFailCount(String uploadFailCount)
            {
                this.uploadFailCount = uploadFailCount;
            }

            public String getMailCount()
            {
                return mailCount;
            }

            public void setMailCount(String mailCount)
            {
                this.mailCount = mailCount;
            }

            public String getTimeOutCount()
            {
                return timeOutCount;
            }

            public void setTimeOutCount(String timeOutCount)
            {
                this.timeOutCount = timeOutCount;
            }

            /**
             * Unlike the other counters, this name ends in Num rather than Count. The getter and
             * setter keep that exact spelling to match the field.
             */
            public String getPayFeeFailNum()
            {
                return payFeeFailNum;
            }

            public void setPayFeeFailNum(String payFeeFailNum)
            {
                this.payFeeFailNum = payFeeFailNum;
            }
        }
    }
}
