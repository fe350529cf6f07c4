package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A thread-safe multiset. Every change replaces the backing collections with new copies, so
 * callers can iterate over a snapshot without holding any lock.
 * */
public final class CopyOnWriteMultiset<E> implements Iterable<E> {

  private final Object lock = new Object();
  private final Map<E, Integer> elementCounts = new HashMap<>();
  private Set<E> uniqueElements = Collections.emptySet();
  private List<E> elements = Collections.emptyList();

  /** Adds the value to the multiset. */
  public void add(E value) {
    synchronized (lock) {
      // The list is copied and swapped rather than changed, so iterators already handed out keep
      // the old contents.
      List<E> elements = new ArrayList<>(this.elements);
      elements.add(value);
      this.elements = Collections.unmodifiableList(elements);

      // elementCounts is changed in place. It is read only under the lock and never handed out.
      Integer childCount = elementCounts.get(value);
      if (childCount == null) {

        Set<E> uniqueElements = new HashSet<>(this.uniqueElements);
        uniqueElements.add(value);
        this.uniqueElements = Collections.unmodifiableSet(uniqueElements);
      }

      elementCounts.put(value, childCount == null ? 1 : childCount + 1);
    }
  }

  /**
   * Removes the value from the multiset.
   *
   * <p>If that is value's last occurrence, then it is no longer returned by {@code elementSet} or
   * {@code iterator}.
   */
  public void remove(E value) {
    synchronized (lock) {
      Integer childCount = elementCounts.get(value);
      if (childCount == null) {
        // The value is not in the multiset.
        return;
      }

      List<E> elements = new ArrayList<>(this.elements);
      // List.remove(Object) drops only the first equal occurrence.
      elements.remove(value);
      this.elements = Collections.unmodifiableList(elements);

      if (childCount == 1) {
        elementCounts.remove(value);
        Set<E> uniqueElements = new HashSet<>(this.uniqueElements);
        uniqueElements.remove(value);
        this.uniqueElements = Collections.unmodifiableSet(uniqueElements);
      } else {
        elementCounts.put(value, childCount - 1);
      }
    }
  }

  /**
   * Returns the number of occurrences of value in the multiset, which may be zero or more.
   */
  public int count(E value) {
    synchronized (lock) {
      return elementCounts.containsKey(value) ? elementCounts.get(value) : 0;
    }
  }

  /**
   * Returns a snapshot of the unique elements in this multiset.
   */
  public Set<E> elementSet() {
    synchronized (lock) {
      // The set is never mutated after publication, so the returned reference stays a snapshot.
      return uniqueElements;
    }
  }

  /**
   * Returns an iterator over a snapshot of the elements in this multiset.
   *
   * <p>Changes to the multiset do not affect later iteration over previously obtained iterators.
   */
  @Override
  public Iterator<E> iterator() {
    synchronized (lock) {
      // The list is unmodifiable, so remove() on this iterator throws
      // UnsupportedOperationException.
      return elements.iterator();
    }
  }
}
