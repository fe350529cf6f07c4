package com.prisalin.agentapp2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (String mainKey, List&lt;String&gt; multiLevelKey, String content) that
 * ConfigEventBus calls when the config module MainKey changes at or under the key path
 * MultiLevelKey (dot separated; empty for any change of the module).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigKeySubscribe {
    String MainKey();

    String MultiLevelKey() default "";
}
