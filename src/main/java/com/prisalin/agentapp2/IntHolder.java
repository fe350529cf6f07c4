/*
 * Mutable, serializable box for one int; toString prints the bare number.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;

public final class IntHolder implements Serializable {
  public int element;

  public String toString() { return String.valueOf(element); }
}
