/*
 * Single-phone counterpart of the batch request. Request names one encrypted phone value and an
 * order id, and adds int phoneType and tag values alongside them.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @Class:单个手机号解密实例类
 */

public class PhoneDecodeReq extends RequestBean<PhoneDecodeReq.Request> {
    public static class Request {

        private String encryptionPhone;
        /**
         * phoneType and tag are ints that default to 0, so an unset value cannot be told apart
         * from an explicit 0.
         */
        private int phoneType;
        private String orderId;
        private int tag;

        public String getEncryptionPhone() {
            return encryptionPhone;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPhoneType() {
            return phoneType;
        }

        public int getTag() {
            return tag;
        }

        public void setEncryptionPhone(String encryptionPhone) {
            this.encryptionPhone = encryptionPhone;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPhoneType(int phoneType) {
            this.phoneType = phoneType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
