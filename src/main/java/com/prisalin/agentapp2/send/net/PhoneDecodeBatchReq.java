/*
 * Describes a batch request payload in which Request holds an int tag and a list of Data entries.
 * Each entry pairs an id with an encrypted receiver phone and an encrypted sender phone.
 * setAesPhones stores the caller's list itself, so later changes to that list show up in the
 * request.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * @Class: 批量手机号解密实体类
 */

public class PhoneDecodeBatchReq extends RequestBean<PhoneDecodeBatchReq.Request> {
    public static class Request {

        /**
         * This field is an int, so it is 0 when it is never set.
         */
        private int tag;
        private List<Data> aesPhones;

        public List<Data> getAesPhones() {
            return aesPhones;
        }

        public int getTag() {
            return tag;
        }

        public void setAesPhones(List<Data> aesPhones) {
            this.aesPhones = aesPhones;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }

    public static class Data {

        /**
         * Each entry carries its own id, which keeps its two phone values together within the
         * batch.
         */
        private String id;
        private String receiverEncryptionPhone;
        private String senderEncryptionPhone;

        public String getId() {
            return id;
        }

        public String getReceiverEncryptionPhone() {
            return receiverEncryptionPhone;
        }

        public String getSenderEncryptionPhone() {
            return senderEncryptionPhone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReceiverEncryptionPhone(String receiverEncryptionPhone) {
            this.receiverEncryptionPhone = receiverEncryptionPhone;
        }

        public void setSenderEncryptionPhone(String senderEncryptionPhone) {
            this.senderEncryptionPhone = senderEncryptionPhone;
        }
    }
}
