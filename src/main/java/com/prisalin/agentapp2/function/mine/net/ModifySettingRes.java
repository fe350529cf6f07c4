package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a settings change: callers read only whether it took effect.
 */
public class ModifySettingRes extends ResponseBean<ModifySettingRes.Response> {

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
    }
}
