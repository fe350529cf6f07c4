/*
 * Wraps the body of a notice-content or notice-deletion reply: Response is passed to ResponseBean
 * as the body type, and it has getters and setters for every field, so it can be read after
 * parsing or built in code.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to a notice content query (data: the text sent) or a notice deletion.
 */
public class InformationDelRes extends ResponseBean<InformationDelRes.Response> {
    /**
     * data is a plain String rather than a nested object, so the text of a content query is read
     * straight from getData(); a deletion reply is judged by result, code and message.
     */
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private String data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
