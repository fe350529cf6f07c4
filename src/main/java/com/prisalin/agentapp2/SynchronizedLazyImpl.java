/*
 * Lazy value computed once under a lock, with a double-checked read. getValue returns the volatile
 * _value directly once it is set; otherwise it takes the lock, checks again, runs the initializer
 * and stores the result. Sentinel.INSTANCE marks the value as not yet computed, and the
 * initializer is dropped after use. Serialization writes an InitializedLazyImpl holding the
 * computed value.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
   private Function0<? extends T> initializer;
   private volatile Object _value;
   private final Object lock;

   public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.initializer = initializer;
      this._value = Sentinel.INSTANCE;
      // A null lock means the instance synchronizes on itself.
      this.lock = lock == null ? this : lock;
   }

   // Default-argument constructor: bit 2 of the mask drops the lock.
   public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
      this(initializer, (mask & 2) != 0 ? null : lock);
   }

   @Override
   public T getValue() {
      Object _v1 = this._value;
      if(_v1 != Sentinel.INSTANCE) {
         return (T)_v1;
      } else {
         // The second read inside the lock stops two threads that both saw the sentinel from
         // running the initializer twice. If invoke throws, _value stays the sentinel and a later
         // call tries again.
         synchronized(this.lock) {
            Object _v2 = this._value;
            if(_v2 == Sentinel.INSTANCE) {
               Function0<? extends T> function = this.initializer;
               Intrinsics.checkNotNull(function);
               _v2 = function.invoke();
               this._value = _v2;
               // Clearing the initializer lets whatever it captured be collected; the sentinel
               // check above ensures it is never needed again.
               this.initializer = null;
            }

            return (T)_v2;
         }
      }
   }

   public boolean isInitialized() {
      return this._value != Sentinel.INSTANCE;
   }

   @Override
   public String toString() {
      String result;
      // Does not force computation; a value not yet computed prints a fixed message.
      if(this.isInitialized()) {
         result = String.valueOf(this.getValue());
      } else {
         result = "Lazy value not initialized yet.";
      }

      return result;
   }

   /**
    * Forces computation, so the serialized form carries only the computed value, never the
    * initializer or the lock.
    */
   private final Object writeReplace() {
      return new InitializedLazyImpl<>(this.getValue());
   }
}
