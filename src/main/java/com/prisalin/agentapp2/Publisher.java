package com.prisalin.agentapp2;

/**
 * 发布订阅的抽象接口
 *
 * @param <T> 订阅主题的类型
 */
@FunctionalInterface
public interface Publisher<T> {

    /**
     * 由观察者订阅发布者。
     *
     * @param subscriber 观察者是任何{@link ResultObserver}接口的实现类
     */
    void subscribe(ResultObserver<? super T> subscriber);
}
