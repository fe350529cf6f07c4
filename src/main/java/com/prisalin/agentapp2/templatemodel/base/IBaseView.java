/*
 * Setup steps a screen implements: reading passed parameters, registering observers, loading data.
 */
package com.prisalin.agentapp2.templatemodel.base;

public interface IBaseView {

    /** 初始化界面传递参数 */
    void initParam();

    /** 注册观察者 */
    void initViewObservable();

    /** 加载数据 */
    void initData();

}
