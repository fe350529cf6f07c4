/*
 * Static forwarders: createCoroutineUnintercepted delegates to CoroutineIntrinsicsKt2, and
 * coroutineSuspended returns whatever CoroutineIntrinsics.coroutineSuspended returns.
 */
package com.prisalin.agentapp2;

import kotlin.Unit;

public final class CoroutineIntrinsicsKt extends CoroutineIntrinsics {
   public static <R, T> Continuation<Unit> createCoroutineUnintercepted(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
      return CoroutineIntrinsicsKt2.createCoroutineUnintercepted(block, receiver, completion);
   }

   public static Object coroutineSuspended() {
      return CoroutineIntrinsics.coroutineSuspended();
   }
}
