package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to the waybill-source query: the source in use (1 an e-waybill account, 2 a salesman),
 * the bound account and the salesman binding with its quota.
 */
public class OrderSourceRes extends ResponseBean<OrderSourceRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int shipSource;
            private VipDataBean vipData;
            private MailAgentYwy mailAgentYwy;

            public int getShipSource() {
                return shipSource;
            }

            public VipDataBean getVipData() {
                return vipData;
            }

            public MailAgentYwy getMailAgentYwy() {
                return mailAgentYwy;
            }

            public static class VipDataBean {
                private String account;
                private String password;

                public String getAccount() {
                    return account;
                }

                public String getPassword() {
                    return password;
                }
            }

            /** The salesman binding: status 0 waiting, 1 authorised, 2 refused, 3 ended. */
            public static class MailAgentYwy {
                private int status;
                private int banlance;
                private int realRemain;
                private String authRemain;
                private String authRemianUsed;
                private String branchId;
                private String branchName;
                private String ywyId;
                private String ywyName;

                public int getStatus() {
                    return status;
                }

                public int getBanlance() {
                    return banlance;
                }

                public int getRealRemain() {
                    return realRemain;
                }

                public String getAuthRemain() {
                    return authRemain;
                }

                public String getAuthRemianUsed() {
                    return authRemianUsed;
                }

                public String getBranchId() {
                    return branchId;
                }

                public String getBranchName() {
                    return branchName;
                }

                public String getYwyId() {
                    return ywyId;
                }

                public String getYwyName() {
                    return ywyName;
                }
            }
        }
    }
}
