package com.prisalin.agentapp2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类型绑定注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeBinding {
    /**
     * 绑定类型
     */
    Class<?> value();

    /**
     * 是否可以为null
     */
    boolean nullSafe() default true;
}
