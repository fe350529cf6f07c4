package com.prisalin.agentapp2;

/**
 * 带 11 个参数的函数类型
 */
public interface Function11<P1,P2,P3,P4,P5,P6,P7,P8,P9,P10,P11,R> extends Function<R> {
}
