package com.prisalin.agentapp2;

import java.io.Serializable;

/**
 * A serializable mutable box for one value; toString prints the value or "null".
 */
public final class SerializableHolder<T> implements Serializable {

  public T element;

  @Override
  public String toString() {
    return String.valueOf(element);
  }
}
