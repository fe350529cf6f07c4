/*
 * Orders values by the integer rank each has in rankMap, and bases equality, hash code and string
 * form on that map alone.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;
import java.util.List;

import javax.annotation.CheckForNull;

/** An ordering that compares values by their rank in a fixed map. */
final class ExplicitOrdering<T> extends Ordering<T> implements Serializable {
  final ImmutableMaps<T, Integer> rankMap;

  ExplicitOrdering(List<T> valuesInOrder) {
    // The list is turned into a rank map by MapUtils.indexMap before use.
    this(MapUtils.indexMap(valuesInOrder));
  }

  ExplicitOrdering(ImmutableMaps<T, Integer> rankMap) {
    this.rankMap = rankMap;
  }

  /**
   * With ranks 0 and 2, compare returns -2, so the left value sorts first.
   */
  @Override
  public int compare(T left, T right) {
    return rank(left) - rank(right); // safe because both are nonnegative
  }

  private int rank(T value) {
    Integer rank = rankMap.get(value);
    // A value absent from rankMap cannot be ordered and raises UnorderableException rather than
    // getting a default rank.
    if (rank == null) {
      throw new Ordering.UnorderableException(value);
    }
    return rank;
  }

  @Override
  public boolean equals(@CheckForNull Object object) {
    if (object instanceof ExplicitOrdering) {
      ExplicitOrdering<?> that = (ExplicitOrdering<?>) object;
      return this.rankMap.equals(that.rankMap);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return rankMap.hashCode();
  }

  @Override
  public String toString() {
    return "Ordering.explicit(" + rankMap.keySet() + ")";
  }

  private static final long serialVersionUID = 0;
}
