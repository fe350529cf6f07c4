/*
 * Generic response envelope carrying a success flag, a numeric code, a message and a typed
 * payload; toString prints all four.
 */
package com.prisalin.agentapp2.dahua.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class DHBaseResponse<T> extends ResponseBean<T> {
    public boolean result;
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "Response{" +
                "result=" + result +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
