package com.prisalin.agentapp2.stock.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解可以注册多参数  和多参数发送
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscribe {
    /**
     * 此参数用于 标记注册的消息的类型
     */
    int type();

    /**
     * 此参数用于标记当前消息处于哪个线程
     */
    @EventThreadMode
    int thread() default 0;

}
