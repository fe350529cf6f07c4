/*
 * Predicate pair: one tests a MemberInfo, the other can exclude a class.
 */
package com.prisalin.agentapp2;

public interface MatchFilter {
    boolean matches(MemberInfo memberInfo);

    boolean shouldSkipClass(Class<?> cls);
}
