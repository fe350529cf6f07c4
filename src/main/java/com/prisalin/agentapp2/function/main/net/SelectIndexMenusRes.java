/*
 * Reply to the home-screen menu query. It has the usual code, message and result wrapper, and its
 * data is a list of integers.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * 查询首页 icon 文本
 */
public class SelectIndexMenusRes extends ResponseBean<SelectIndexMenusRes.Response> {

    public static class Response {

        private int code;
        /**
         * The elements are boxed Integers, so any of them may be null, and unboxing a null element
         * throws.
         */
        private List<Integer> data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        /**
         * This returns the stored list itself, not a copy. Check it for null before iterating.
         */
        public List<Integer> getData() {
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

        public void setData(List<Integer> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
