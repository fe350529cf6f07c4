/*
 * Runtime-retained annotation for fields and types carrying one double value, readable through
 * reflection.
 */
package com.prisalin.agentapp2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface RatioAnnotation {
    double value();
}
