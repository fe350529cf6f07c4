/*
 * Body for a credit-amount check that carries agentId and kdyId, an int enableOwe and a string
 * maxOweMoney. The fields are public and each setter returns this, so a body can be built in one
 * chain, e.g. new CheckCreditAmountRequest().setAgentId(a).setEnableOwe(1).
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CheckCreditAmountReq extends RequestBean<CheckCreditAmountReq.CheckCreditAmountRequest> {
    public static class CheckCreditAmountRequest{
        public String agentId;
        /**
         * enableOwe is an int, so it reads 0 if setEnableOwe is never called.
         */
        public int enableOwe;
        public String kdyId;
        public String maxOweMoney;

        public CheckCreditAmountRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public CheckCreditAmountRequest setEnableOwe(int enableOwe) {
            this.enableOwe = enableOwe;
            return this;
        }

        public CheckCreditAmountRequest setKdyId(String kdyId) {
            this.kdyId = kdyId;
            return this;
        }

        public CheckCreditAmountRequest setMaxOweMoney(String maxOweMoney) {
            this.maxOweMoney = maxOweMoney;
            return this;
        }
    }
}
