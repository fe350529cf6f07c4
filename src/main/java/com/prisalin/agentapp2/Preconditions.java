package com.prisalin.agentapp2;

import android.text.TextUtils;

import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;

/**
 * 参数与状态校验工具
 */
public final class Preconditions {

    /**
     * 断言某个对象或值是否为<code>true</code>
     *
     * @param expression 申明
     * @throws IllegalArgumentException 断言失败后抛出此异常
     */
    @Pure
    public static void checkArgument(boolean expression) {
        // Fails with no message; checkArgumentMessage adds one.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    /**
     * Same check as checkArgument, but the message object is turned into text only when the check
     * fails.
     */
    @Pure
    public static void checkArgumentMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf makes a null message read "null", so the exception text is never
            // null.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * 断言对象的引用，如果它为{@code null}的则抛出{@link NullPointerException}
     *
     * @param reference 要检查的对象.
     * @return 如果不为{@code null}, 则原样返回
     * @throws NullPointerException 如果断言失败抛出此异常
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull(T reference) {
        // Throws NullPointerException on null; otherwise hands back the same reference so it can
        // be checked and assigned in one expression.
        return Objects.requireNonNull(reference);
    }

    /**
     * Ensures that an expression checking a state is true.
     *
     * @param expression an expression that must be true to indicate a valid state
     * @throws IllegalStateException if {@code expression} is false
     */
    @Pure
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }


    /**
     * Ensures that an expression checking a state is true.
     * 断言某个对象或值是否为<code>true</code>
     *
     * @param expression   an expression that must be true to indicate a valid state
     * @param errorMessage an expression used inside the error message
     * @throws IllegalStateException if {@code expression} is false
     */
    @Pure
    public static void checkStateMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * 断言某个对象是否为{@code null}
     *
     * @param reference 要检查的对象
     * @throws IllegalStateException if {@code reference} is {@code null}
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNull(T reference) {
        // Unlike checkNotNull, a null here counts as bad state, so it throws IllegalStateException
        // rather than NullPointerException.
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    /**
     * 断言某个对象是否为{@code null}
     *
     * @param reference    要检查的对象
     * @param errorMessage expression used inside the error message
     * @throws IllegalStateException if {@code reference} is {@code null}
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNullMessage(T reference, Object errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * 验证位置是否合法
     *
     * @param index 要检查的角标索引
     * @param start 允许的最小索引（包含）
     * @param limit 允许的上限（不包含）
     * @return 校验成功返回index
     * @throws IndexOutOfBoundsException 角标越界抛出异常
     */
    @Pure
    public static int checkElementIndex(int index, int start, int limit) {
        // Half-open range [start, limit): with start 0 and limit 10, indexes 0 to 9 pass and 10
        // fails. If start >= limit, every index fails.
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    //====================================工具类方法======================================================

    /**
     * Ensures that the specified string is non-null and non-empty.
     * <p>
     * 断言字符串不为{@code null}或者""
     *
     * @throws IllegalArgumentException if the string is null or empty
     * @see TextUtils#isEmpty(CharSequence)
     */
    @EnsuresNonNull("#1")
    @Pure
    public static String checkNotEmpty(String string) {
        // Rejects both null and ""; a string of only spaces still passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
        return string;
    }
}
