/*
 * Holds the area-tree reply: result and remark as sent, and data as a raw map from area code to an
 * untyped value, which callers must cast before use.
 */
package com.prisalin.agentapp2.function.address.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.HashMap;

/**
 * The area tree, keyed by area code.
 */
public class GetAreaInfoRes extends ResponseBean<GetAreaInfoRes.Response> {

    public static class Response {

        private boolean result;
        private String remark;
        private HashMap<String, Object> data;

        public boolean isResult() {
            return result;
        }

        public String getRemark() {
            return remark;
        }

        public HashMap<String, Object> getData() {
            return data;
        }
    }
}
