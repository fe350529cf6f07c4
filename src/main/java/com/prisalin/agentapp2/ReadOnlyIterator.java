/*
 * Base for iterators that forbid removal: remove is final and always throws
 * UnsupportedOperationException, so subclasses supply only hasNext and next.
 */
package com.prisalin.agentapp2;

import com.google.errorprone.annotations.DoNotCall;

import java.util.Iterator;

public abstract class ReadOnlyIterator<E> implements Iterator<E> {
  protected ReadOnlyIterator() {}

  @Override
  @Deprecated
  @DoNotCall("Always throws UnsupportedOperationException")
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
