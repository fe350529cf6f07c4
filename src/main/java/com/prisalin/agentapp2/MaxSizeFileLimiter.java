/*
 * Caps a file cache by total size: isWithinLimit ignores file and count, passing while totalSize
 * is at most maxSize, which must be positive.
 */
package com.prisalin.agentapp2;

import java.io.File;

public class MaxSizeFileLimiter extends FileCacheLimiter {

  private final long maxSize;

  public MaxSizeFileLimiter(long maxSize) {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }

  @Override
  protected boolean isWithinLimit(File file, long totalSize, int fileCount) {
    return totalSize <= maxSize;
  }
}
