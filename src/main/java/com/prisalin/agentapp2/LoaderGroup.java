/*
 * Combines several BufferedLoader instances into one loader, where Long.MIN_VALUE means a loader
 * has no position to report. The position queries return the lowest position among the loaders
 * that do report one. isLoading is true if any loader is loading. continueLoading keeps advancing
 * the loaders that are furthest behind until a pass makes no progress.
 */
package com.prisalin.agentapp2;

/**
 * A {@link BufferedLoader} composed of multiple sub-loaders.
 * <p>
 * The LoaderGroup methods delegate to its sub-loaders.
 */
public class LoaderGroup implements BufferedLoader {

  /** The group of sub-loaders. */
  protected final BufferedLoader[] loaders;

  /**
   * @param loaders The sub-loaders that make up the {@link BufferedLoader}.
   */
  public LoaderGroup(BufferedLoader[] loaders) {
    this.loaders = loaders;
  }

  @Override
  public final long getBufferedPositionUs() {
    long bufferedPositionUs = Long.MAX_VALUE;
    for (BufferedLoader loader : loaders) {
      long rendererBufferedPositionUs = loader.getBufferedPositionUs();
      if (rendererBufferedPositionUs != Long.MIN_VALUE) {
        bufferedPositionUs = Math.min(bufferedPositionUs, rendererBufferedPositionUs);
      }
    }
    // Long.MAX_VALUE stays only if no loader reported a position, and it is then mapped back to
    // Long.MIN_VALUE. For example, loaders at 5000 and MIN_VALUE give 5000, and all MIN_VALUE (or
    // an empty array) give MIN_VALUE.
    return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
  }

  @Override
  public boolean isLoading() {
    for (BufferedLoader loader : loaders) {
      if (loader.isLoading()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean continueLoading(long positionUs) {
    boolean madeProgress = false;
    // Repeats because advancing one loader can lower or raise the group's minimum and so let other
    // loaders continue. It stops once every loader reports MIN_VALUE or a full pass makes no
    // progress.
    while (true) {
      long bufferedPositionUs = getNextLoadPositionUs();
      if (bufferedPositionUs == Long.MIN_VALUE) {
        break;
      }

      boolean madeProgressDuringIteration = false;
      for (BufferedLoader loader : loaders) {
        long loaderBufferedPositionUs = loader.getNextLoadPositionUs();
        boolean isBehind = loaderBufferedPositionUs != Long.MIN_VALUE
            && loaderBufferedPositionUs <= positionUs;
        // Continue a loader if it is at the group's lowest next load position or behind positionUs.
        if ((loaderBufferedPositionUs == bufferedPositionUs || isBehind) &&
            loader.continueLoading(positionUs)) {
          madeProgressDuringIteration = true;
        }
      }

      madeProgress |= madeProgressDuringIteration;
      if (!madeProgressDuringIteration) {
        break;
      }
    }
    return madeProgress;
  }

  @Override
  public final long getNextLoadPositionUs() {
    // Applies the same lowest-reporting-loader rule as getBufferedPositionUs, but to next load
    // positions.
    long bufferedPositionUs = Long.MAX_VALUE;
    for (BufferedLoader loader : loaders) {
      long rendererNextLoadPositionUs = loader.getNextLoadPositionUs();
      if (rendererNextLoadPositionUs != Long.MIN_VALUE) {
        bufferedPositionUs = Math.min(bufferedPositionUs, rendererNextLoadPositionUs);
      }
    }
    return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE :  bufferedPositionUs;
  }

  @Override
  public final void reevaluateBuffer(long positionUs) {
    for (BufferedLoader loader : loaders) {
      loader.reevaluateBuffer(positionUs);
    }
  }

}
