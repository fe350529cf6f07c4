/*
 * Holds applyDefaults, which takes a WaitForView and does nothing with it.
 */
package com.prisalin.agentapp2;

public final class DefaultsKt {
  public static void applyDefaults(WaitForView $this$applyDefaults) {
  }
}
