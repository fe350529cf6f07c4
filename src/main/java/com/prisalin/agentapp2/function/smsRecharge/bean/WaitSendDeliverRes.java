/*
 * Wraps the reply listing parcels waiting to go into stock. Response carries a code, a message, a
 * result flag and a list of SignScanResponseBean.ShipsBean items from the stock package, and
 * Response is bound as the ResponseBean type argument. Nested beans describe a payment reply.
 * DataBean holds a record id, a sign and pay info. A chain runs from ChargeBean through
 * CredentialBean to PayBean and ends in an order-info string. All of these are plain holders with
 * getters and setters only.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Description:待入库
 */
public class WaitSendDeliverRes extends ResponseBean<WaitSendDeliverRes.Response>
{
    public static class Response
    {
        private int code;
        /**
         * Items reuse the stock package's ShipsBean type, so any change to that class changes what
         * this reply can hold. Stays null until setData runs.
         */
        private List<SignScanResponseBean.ShipsBean> data;
        private String message;
        private boolean result;

        public int getCode()
        {
            return code;
        }

        public List<SignScanResponseBean.ShipsBean> getData()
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

        public void setData(List<SignScanResponseBean.ShipsBean> data)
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


        public static class DataBean
        {
            /**
             * The field and its accessors keep the underscore in charge_essentials, so the
             * property name is charge_essentials rather than a camel-case form.
             */
            private ChargeBean charge_essentials;
            private String payInfo;
            private String recordId;
            private String sign;

            public ChargeBean getCharge_essentials()
            {
                return charge_essentials;
            }

            public void setCharge_essentials(ChargeBean charge_essentials)
            {
                this.charge_essentials = charge_essentials;
            }

            public String getPayInfo()
            {
                return payInfo;
            }

            public void setPayInfo(String payInfo)
            {
                this.payInfo = payInfo;
            }

            public String getRecordId()
            {
                return recordId;
            }

            public void setRecordId(String recordId)
            {
                this.recordId = recordId;
            }

            public String getSign()
            {
                return sign;
            }

            public void setSign(String sign)
            {
                this.sign = sign;
            }
        }
    }

    public static class ChargeBean
    {
        /**
         * Reaching the order string from a DataBean takes
         * getCharge_essentials().getCredential().getAlipay().getOrderInfo(). Each step returns
         * null when its setter was never called, so every level needs a null check.
         */
        private CredentialBean credential;

        public CredentialBean getCredential()
        {
            return credential;
        }

        public void setCredential(CredentialBean credential)
        {
            this.credential = credential;
        }
    }

    public static class CredentialBean
    {
        private PayBean alipay;

        public PayBean getAlipay()
        {
            return alipay;
        }

        public void setAlipay(PayBean alipay)
        {
            this.alipay = alipay;
        }
    }

    /**
     * orderInfo is stored and returned as given; nothing here builds, parses or signs it.
     */
    public static class PayBean
    {
        private String orderInfo;

        public String getOrderInfo()
        {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo)
        {
            this.orderInfo = orderInfo;
        }
    }
}
