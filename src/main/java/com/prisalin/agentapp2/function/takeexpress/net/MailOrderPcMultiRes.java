/*
 * Holds a batch result. MailOrderPcMultiRes binds ResponseBean to Response, whose data field is
 * the sibling nested Data class. Data carries entries typed as MailOrderPcRes.Response.Data plus
 * successCount, failCount and ms. Getters return fields as stored and setters overwrite them
 * without checks.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * PC下单响应
 */
public class MailOrderPcMultiRes extends ResponseBean<MailOrderPcMultiRes.Response> {

    /**
     * Its data field is typed as MailOrderPcMultiRes.Data, which is declared beside Response
     * rather than inside it.
     */
    public static class Response {
        private int code;
        private Data data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * successCount and failCount are stored as given and nothing checks them against datas.size().
     * For example, 3 and 1 may be set alongside a two-item list.
     */
    public static class Data {
        private List<MailOrderPcRes.Response.Data> datas;
        private int failCount;
        /**
         * An int, so it reads 0 when never set.
         */
        private int ms;
        private int successCount;

        /**
         * Returns the live list, which is null until setDatas runs.
         */
        public List<MailOrderPcRes.Response.Data> getDatas() {
            return datas;
        }

        public int getFailCount() {
            return failCount;
        }

        public int getMs() {
            return ms;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public void setDatas(List<MailOrderPcRes.Response.Data> datas) {
            this.datas = datas;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public void setMs(int ms) {
            this.ms = ms;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }
    }

}
