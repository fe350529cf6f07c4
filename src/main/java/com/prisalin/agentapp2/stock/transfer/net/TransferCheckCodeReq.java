/*
 * Request envelope for checking a captcha entered for a phone number; the chained setters fill
 * phone and captcha, while type is fixed by its initializer.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferCheckCodeReq extends RequestBean<TransferCheckCodeReq.Request> {
    public static class Request {

        public String phone;
        /**
         * Has no setter, so it keeps this initial value unless assigned directly.
         */
        public String type = "captcha_distribute";
        public String captcha;

        public Request setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public Request setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
