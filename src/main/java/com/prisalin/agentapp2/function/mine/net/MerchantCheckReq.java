/*
 * Body for a merchant check built from agentAccountId, financeUserId and an int merchantType. Its
 * fields are public and its setters return this for chaining.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class MerchantCheckReq extends RequestBean<MerchantCheckReq.MerchantCheckRequest> {

    public static class MerchantCheckRequest{

        public String agentAccountId;
        public String financeUserId;
        /**
         * merchantType reads 0 when setMerchantType is not called.
         */
        public int merchantType;

        public MerchantCheckRequest setAgentAccountId(String agentAccountId) {
            this.agentAccountId = agentAccountId;
            return this;
        }

        public MerchantCheckRequest setFinanceUserId(String financeUserId) {
            this.financeUserId = financeUserId;
            return this;
        }

        public MerchantCheckRequest setMerchantType(int merchantType) {
            this.merchantType = merchantType;
            return this;
        }
    }

}
