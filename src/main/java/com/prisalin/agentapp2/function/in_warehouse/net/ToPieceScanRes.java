/*
 * Carries the reply to a single arrival scan as code, message and result, each a plain
 * getter/setter pair with no checks. A repeat entry is reported through code 103, so code has to
 * be read, not just result.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * @des 入库（到件扫描）结果：code 103 为重复入库
 */
public class ToPieceScanRes extends ResponseBean<ToPieceScanRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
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

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
