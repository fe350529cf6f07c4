package com.prisalin.agentapp2.stock.common.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The thread an EventBuz subscriber runs on: 0 posts it to the main thread, any other value runs
 * it on the posting thread.
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface EventThreadMode {
}
