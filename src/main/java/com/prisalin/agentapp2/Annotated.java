package com.prisalin.agentapp2;

/**
 * 返回类型为 R 的函数类型的公共父接口
 */
public interface Annotated<R> {
}
