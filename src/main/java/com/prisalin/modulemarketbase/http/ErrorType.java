/*
 * Maps server error codes to user-facing messages: each constant pairs a code string with its
 * text, and getErrorMsg looks one up by code.
 */
package com.prisalin.modulemarketbase.http;

import com.prisalin.modulemarketbase.utils.StringUtils;

public enum ErrorType {
    API_LIMIT("API_LIMIT", "ip访问超过分钟限制"),
    NO_DATA("NO_DATA", "业务数据data不能为空"),
    SIGN_ERROR("SIGN_ERROR", "签名错误"),
    INVALID_ACTION_NAME("INVALID_ACTION_NAME", "action未提供或暂未开放"),
    NO_3DEX_4_TOKEN("NO_3DEX_4_TOKEN", "该token找不到对称秘钥"),
    GET_ORIGIN_WORDS_FAIL("GET_ORIGIN_WORDS_FAIL", "解密数据格式异常，获取原文失败"),
    API_NOT_ONLINE("API_NOT_ONLINE", "您访问的api暂未开放"),
    API_WAIT_TIMEOUT("API_WAIT_TIMEOUT", "服务超时了"),
    API_NOT_FOUND("API_NOT_FOUND", "服务无法连接"),
    API_SERVER_ERROR("API_SERVER_ERROR", "服务器异常");

    ErrorType(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    private String code;
    private String msg;

    /**
     * Linear scan over values(); any code with no matching constant falls back to the same text as
     * API_SERVER_ERROR.
     */
    public static String getErrorMsg(String errorCode) {
        for (ErrorType errorType : ErrorType.values()) {
            if (StringUtils.equals(errorCode, errorType.getCode()))
                return errorType.getMsg();
        }
        return "服务器异常";
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Setters change the single shared constant, so a new code or message is seen by every later
     * lookup, getErrorMsg included.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
