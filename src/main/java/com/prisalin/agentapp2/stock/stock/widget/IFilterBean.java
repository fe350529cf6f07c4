package com.prisalin.agentapp2.stock.stock.widget;

/**
 * 过滤条件bean的基类接口
 *
 */
public interface IFilterBean{
}
