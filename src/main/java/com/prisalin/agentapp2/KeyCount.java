/*
 * Immutable pair of a string key and an int count, usable as a KeyedItem.
 */
package com.prisalin.agentapp2;

public final class KeyCount implements KeyedItem {
  public final String key;
  public final int count;

  public KeyCount(String key, int count) {
    this.key = key;
    this.count = count;
  }
}
