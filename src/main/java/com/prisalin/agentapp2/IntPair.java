/*
 * Immutable pair of ints compared by value, usable as a hash key.
 */
package com.prisalin.agentapp2;

public class IntPair {
  private final int first;
  private final int second;

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  public final int getSecond() {
    return this.second;
  }

  public final int getFirst() {
    return this.first;
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof IntPair)) {
      return false;
    } else {
      IntPair that = (IntPair)other;
      return this.first == that.first && this.second == that.second;
    }
  }

  @Override
  public final int hashCode() {
    // XOR of both parts: (3,7) and (7,3) hash alike, and any pair with equal parts hashes to 0.
    return this.first ^ this.second;
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(50);
    // Renders first(second), e.g. 3(7).
    result.append(this.first).append("(").append(this.second).append(")");
    return result.toString();
  }
}
