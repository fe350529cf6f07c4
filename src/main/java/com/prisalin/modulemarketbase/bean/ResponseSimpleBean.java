/*
 * Defines a response whose body is the nested Response type, which holds a result flag, a numeric
 * code, a message and a data field whose type the caller picks; both toString methods print these
 * values.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * 功能描述：简单的响应结构，data的类型由泛型决定
 *
 */
public class ResponseSimpleBean<T> extends ResponseBean<ResponseSimpleBean.Response<T>>
{

    @Override
    public String toString()
    {
        return "ResponseSimpleBean{} " + super.toString();
    }

    public static class Response<T>
    {
        public boolean result;
        public int code;
        public String message;
        public T data;

        @Override
        public String toString()
        {
            return "Response{" +
                    "result=" + result +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    ", data=" + data +
                    '}';
        }
    }


}
