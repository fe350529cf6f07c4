package com.prisalin.agentapp2;

import static com.prisalin.agentapp2.Assertions.checkNotNull;
import static com.prisalin.agentapp2.Util.SDK_INT;
import static com.prisalin.agentapp2.Util.castNonNull;
import static com.prisalin.agentapp2.Util.getMediaDurationForPlayoutDuration;
import static com.prisalin.agentapp2.Util.getPlayoutDurationForMediaDuration;
import static com.prisalin.agentapp2.Util.isEncodingLinearPcm;
import static com.prisalin.agentapp2.Util.usToMs;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Tracks the progress of an {@link android.media.AudioTrack}.
 */
/* package */ final class AudioTrackPositionTracker {

  /**
   * Listener for position tracker events.
   */
  public interface Listener {

    /**
     * Called when the frame position is too far from the expected frame position.
     *
     * @param audioTimestampPosition The frame position of the last known audio track timestamp.
     * @param audioTimestampSystemTimeUs The system time associated with the last known audio track
     *     timestamp, in microseconds.
     * @param systemTimeUs The current time.
     * @param playbackPositionUs The current playback head position in microseconds.
     */
    void onPositionFramesMismatch(long audioTimestampPosition, long audioTimestampSystemTimeUs,
        long systemTimeUs, long playbackPositionUs);

    /**
     * Called when the system time associated with the last known audio track timestamp is
     * unexpectedly far from the current time.
     *
     * @param audioTimestampPosition The frame position of the last known audio track timestamp.
     * @param audioTimestampSystemTimeUs The system time associated with the last known audio track
     *     timestamp, in microseconds.
     * @param systemTimeUs The current time.
     * @param playbackPositionUs The current playback head position in microseconds.
     */
    void onSystemTimeUsMismatch(long audioTimestampPosition, long audioTimestampSystemTimeUs,
        long systemTimeUs, long playbackPositionUs);

    /**
     * Called when the audio track has provided an invalid latency.
     *
     * @param latencyUs The reported latency in microseconds.
     */
    void onInvalidLatency(long latencyUs);

    /**
     * Called when the audio track underruns.
     *
     * @param bufferSize The size of the sink's buffer, in bytes.
     * @param bufferSizeMs The size of the sink's buffer, in milliseconds.
     */
    void onUnderrun(int bufferSize, long bufferSizeMs);

    /**
     * Called once when the position first advances, with the estimated system time in
     * milliseconds at which playout started.
     */
    void onPositionOffset(long offsetMs);
  }

  /** Marks a time value that is not set. */
  private static final long TIME_UNSET = -9223372036854775807L;
  /**
   * Shared by framesToUs and the pause extrapolation: 1,000,000 microseconds per second.
   */
  private static final long MICROS_PER_SECOND = 1000000L;

  /**
   * Tolerance both for a timestamp's system time against now and for its position against the
   * playback head.
   */
  private static final long MAX_AUDIO_TIMESTAMP_OFFSET_US = 5 * MICROS_PER_SECOND;

  /**
   * How long a zero head reading while playing must last before hasStalled reports true.
   */
  private static final long FORCE_RESET_WORKAROUND_TIMEOUT_MS = 200;

  private static final int MAX_LATENCY_SAMPLE_COUNT = 10;
  private static final long MAX_LATENCY_US = 5 * MICROS_PER_SECOND;

  /**
   * Playhead offsets are sampled at most every 30 ms, latency at most every 500 ms.
   */
  private static final long MIN_PLAYHEAD_OFFSET_SAMPLE_INTERVAL_US = 30000;
  private static final long MIN_LATENCY_SAMPLE_INTERVAL_US = 500000;

  private final Listener listener;
  /**
   * Ring buffer of the last MAX_LATENCY_SAMPLE_COUNT playhead-minus-system-time offsets;
   * sampleIndex is the next slot to write.
   */
  private final long[] playheadOffsets;

  private AudioTrack audioTrack;
  private AudioTimestampPoller audioTimestampPoller;
  private int outputPcmFrameSize;
  private int bufferSize;
  private long bufferSizeUs;
  private boolean needsPassthroughWorkaround;
  private Method getLatencyMethod;
  private long latencyUs;
  private boolean hasStartedPositionTracking;
  private int sampleRate;
  private long lastLatencySampleTimeUs;
  private long lastPositionSampleTimeUs;
  private long pausePositionFrames;
  private long pauseRealtimeUs;

  private long pauseEndPositionUs;

  private boolean stalled;
  private long lastPlaybackHeadPosition;
  private long headPositionWrapCount;
  private long headPositionOffset;
  private long stallStartRealtimeMs;

  private int sampleIndex;
  private int sampleCount;
  private long averageOffsetUs;
  private long positionOffsetBaseUs;
  private long positionOffsetSystemTimeUs;
  private boolean isOutputPcm;

  // 记录 lastPositionUs 是否来自时间戳。
  private boolean lastHasTimestamp;
  private long lastSystemTimeUs;
  private long lastPositionUs;

  private float playbackSpeed;

  public AudioTrackPositionTracker(Listener listener) {
    this.listener = checkNotNull(listener);
    if (SDK_INT >= 18) {
      try {
        // Resolved by reflection. If absent, getLatencyMethod stays null, maybeSampleLatency
        // returns early and latencyUs stays 0.
        getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
      } catch (NoSuchMethodException e) {
        // There's no guarantee this method exists. Do nothing.
      }
    }
    playheadOffsets = new long[MAX_LATENCY_SAMPLE_COUNT];
  }

  /**
   * With the passthrough workaround, a paused track at frame 0 still counts as holding data, so
   * hasPendingData stays true.
   */
  private boolean isStalled() {
    return needsPassthroughWorkaround
        && checkNotNull(audioTrack).getPlayState() == AudioTrack.PLAYSTATE_PAUSED
        && getPlaybackPositionFrames() == 0;
  }

  /**
   * Multiplies before dividing to keep precision, e.g. 24,000 frames at 48,000 Hz gives 500,000
   * us. Needs the sampleRate set by configure, which must be nonzero.
   */
  private long framesToUs(long frameCount) {
    return frameCount * MICROS_PER_SECOND / sampleRate;
  }

  private long getPlaybackPositionFrames() {
    AudioTrack audioTrack = checkNotNull(this.audioTrack);

    // Once pause() has recorded a point, a stopped track is not read. Position is extrapolated at
    // sampleRate from that point and capped at the frame count passed to pause. Example: 10 ms at
    // 48,000 Hz adds 480 frames. A paused or playing track is read as usual.
    if (pauseRealtimeUs != TIME_UNSET && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
      long realtimeUs = SystemClock.elapsedRealtime() * 1000;
      long elapsedUs = realtimeUs - pauseRealtimeUs;
      long elapsedFrames = elapsedUs * sampleRate / MICROS_PER_SECOND;

      return Math.min(pauseEndPositionUs, pausePositionFrames + elapsedFrames);
    }

    int state = audioTrack.getPlayState();

    if (state == AudioTrack.PLAYSTATE_STOPPED) {
      return 0;
    }

    // The head position is an unsigned 32-bit counter in an int. Masking keeps readings above 2^31
    // positive.
    long rawPosition = audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;

    // When a paused passthrough track reads 0, the last position becomes an offset, so counting
    // continues from there instead of restarting.
    if (needsPassthroughWorkaround) {
      if (state == AudioTrack.PLAYSTATE_PAUSED && rawPosition == 0) {
        headPositionOffset = lastPlaybackHeadPosition;
      }
      rawPosition += headPositionOffset;
    }
    // On SDK 29 and below, a reading of 0 while playing after progress is treated as a stall. The
    // last good position is returned and the stall start is recorded once. Any other reading
    // clears the stall timer.
    if (SDK_INT <= 29) {
      if (rawPosition == 0
          && lastPlaybackHeadPosition > 0
          && state == AudioTrack.PLAYSTATE_PLAYING) {
        if (stallStartRealtimeMs == TIME_UNSET) {
          stallStartRealtimeMs = SystemClock.elapsedRealtime();
        }
        return lastPlaybackHeadPosition;
      } else {
        stallStartRealtimeMs = TIME_UNSET;
      }
    }

    // A reading lower than the previous one is taken as a 32-bit wrap. Example: last
    // 4,294,967,290, now 5, so the result is 5 + 2^32 = 4,294,967,301.
    if (lastPlaybackHeadPosition > rawPosition) {
      headPositionWrapCount++;
    }
    lastPlaybackHeadPosition = rawPosition;

    return rawPosition + (headPositionWrapCount << 32);
  }

  private long getPlaybackPositionUs() {
    return framesToUs(getPlaybackPositionFrames());
  }

  /**
   * Runs only when the poller has a fresh timestamp. The timestamp is rejected if its system time
   * or its position is more than 5 s from the current values; otherwise it is accepted.
   */
  private void maybeResyncTimestamp(long systemTimestampUs, long playbackPositionUs) {
    AudioTimestampPoller poller = checkNotNull(audioTimestampPoller);
    if (!poller.maybeUpdate(systemTimestampUs)) {
      return;
    }

    long audioTimestampSystemTimeUs = poller.getTimestampSystemTimeUs();
    long audioTimestampPositionFrames = poller.getTimestampPositionFrames();

    if (Math.abs(audioTimestampSystemTimeUs - systemTimestampUs)
        > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
      listener.onSystemTimeUsMismatch(
          audioTimestampPositionFrames,
          audioTimestampSystemTimeUs,
          systemTimestampUs,
          playbackPositionUs);
      poller.rejectTimestamp();

    } else if (Math.abs(framesToUs(audioTimestampPositionFrames) - playbackPositionUs)
        > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
      listener.onPositionFramesMismatch(
          audioTimestampPositionFrames,
          audioTimestampSystemTimeUs,
          systemTimestampUs,
          playbackPositionUs);
      poller.rejectTimestamp();

    } else {
      poller.acceptTimestamp();
    }
  }

  /**
   * A position of 0 means nothing has played yet, so no offset is recorded and no resync or
   * latency check runs.
   */
  private void updateSampleStats() {
    long playbackPositionUs = getPlaybackPositionUs();

    if (playbackPositionUs == 0L) {
      return;
    }

    long systemTimeUs = System.nanoTime() / 1000;

    if (systemTimeUs - lastPositionSampleTimeUs >= MIN_PLAYHEAD_OFFSET_SAMPLE_INTERVAL_US) {
      // Stores playhead minus system time, so later positions can be rebuilt as system time plus
      // the average offset.
      playheadOffsets[sampleIndex] = playbackPositionUs - systemTimeUs;
      sampleIndex = (sampleIndex + 1) % MAX_LATENCY_SAMPLE_COUNT;

      if (sampleCount < MAX_LATENCY_SAMPLE_COUNT) {
        sampleCount++;
      }

      lastPositionSampleTimeUs = systemTimeUs;
      averageOffsetUs = 0;

      // Until the ring is full only slots 0..sampleCount-1 are written, so this sums exactly the
      // filled entries. Each term is divided before adding, so truncation happens per sample.
      for (int i = 0; i < sampleCount; i++) {
        averageOffsetUs += playheadOffsets[i] / sampleCount;
      }
    }

    // The passthrough workaround skips both timestamp resync and latency sampling.
    if (needsPassthroughWorkaround) {
      return;
    }

    maybeResyncTimestamp(systemTimeUs, playbackPositionUs);
    maybeSampleLatency(systemTimeUs);
  }

  private void maybeSampleLatency(long systemTimeUs) {
    if (!isOutputPcm || getLatencyMethod == null) {
      return;
    }
    // Latency is the track latency in ms, converted to us, minus the buffer duration, clamped at
    // 0. Values above 5 s are reported and replaced by 0. Any failure of the reflective call
    // disables sampling for good.
    if (systemTimeUs - lastLatencySampleTimeUs >= MIN_LATENCY_SAMPLE_INTERVAL_US) {
      try {
        latencyUs =
            castNonNull((Integer) getLatencyMethod.invoke(checkNotNull(audioTrack)))
                * 1000L
                - bufferSizeUs;
        latencyUs = Math.max(latencyUs, 0);
        if (latencyUs > MAX_LATENCY_US) {
          listener.onInvalidLatency(latencyUs);
          latencyUs = 0;
        }
      } catch (Exception e) {
        getLatencyMethod = null;
      }
      lastLatencySampleTimeUs = systemTimeUs;
    }
  }

  /**
   * Only AC-3 and E-AC-3 output below API 23 gets the workaround.
   */
  private static boolean needsPassthroughWorkaround(int outputEncoding) {
    boolean isAc3 = outputEncoding == AudioFormat.ENCODING_AC3
        || outputEncoding == AudioFormat.ENCODING_E_AC3;
    return SDK_INT < 23 && isAc3;
  }

  /**
   * Clears the averaging and blend anchors but keeps lastPositionUs. Clearing
   * hasStartedPositionTracking lets onPositionOffset fire again on the next advance.
   */
  private void resetPositionState() {
    averageOffsetUs = 0;
    sampleCount = 0;
    sampleIndex = 0;
    lastPositionSampleTimeUs = 0;
    lastSystemTimeUs = 0;
    positionOffsetSystemTimeUs = 0;
    hasStartedPositionTracking = false;
  }

  public int getPendingBufferCount(long writtenFrames) {
    int ret  = (int) (writtenFrames - getPlaybackPositionFrames() * outputPcmFrameSize);
    return bufferSize - ret;
  }

  /**
   * Uses an advancing timestamp when there is one, extrapolated at playbackSpeed. Otherwise it
   * uses the head position until the first offset sample, then system time plus the average
   * offset, minus latency unless the source has ended, never below 0.
   */
  public long getCurrentPositionUs(boolean sourceEnded) {
    // Offsets are sampled only while the track is actually playing.
    if (checkNotNull(audioTrack).getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      updateSampleStats();
    }

    long elapsedRealtimeUs = System.nanoTime() / 1000L;
    AudioTimestampPoller poller = checkNotNull(audioTimestampPoller);
    boolean hasTimestamp = poller.hasAdvancingTimestamp();
    long positionUs;
    if (hasTimestamp) {
      positionUs = framesToUs(poller.getTimestampPositionFrames())
          + getMediaDurationForPlayoutDuration(
              elapsedRealtimeUs - poller.getTimestampSystemTimeUs(), playbackSpeed);
    } else {
      if (sampleCount == 0) {
        positionUs = getPlaybackPositionUs();
      } else {
        positionUs = elapsedRealtimeUs + averageOffsetUs;
      }

      if (!sourceEnded) {
        positionUs = Math.max(0L, positionUs - latencyUs);
      }
    }

    // When the source of the position switches between timestamp and fallback, the previous result
    // becomes the anchor for a one-second blend.
    if (lastHasTimestamp != hasTimestamp) {
      positionOffsetSystemTimeUs = lastSystemTimeUs;
      positionOffsetBaseUs = lastPositionUs;
    }

    long elapsedSinceSwitchUs  = elapsedRealtimeUs - positionOffsetSystemTimeUs;
    // Linear blend from the projection of the anchor toward the new estimate. Example: 250,000 us
    // after the switch gives weight 250, i.e. 25% new and 75% projected. While
    // positionOffsetSystemTimeUs is still 0 the elapsed time is huge, so no blend happens.
    if (elapsedSinceSwitchUs  < MICROS_PER_SECOND) {
      long projectedUs = positionOffsetBaseUs
          + getMediaDurationForPlayoutDuration(elapsedSinceSwitchUs, playbackSpeed);
      long weight = elapsedSinceSwitchUs * 1000 / MICROS_PER_SECOND; // 0.0 -> 1.0
      positionUs = (positionUs * weight + projectedUs * (1000 - weight)) / 1000;
    }

    // Fires once per reset, on the first call whose position exceeds the previous one.
    if (!hasStartedPositionTracking && positionUs > lastPositionUs) {
      hasStartedPositionTracking = true;
      // This is a good time to compute the position offset.
      long mediaTimeUs = getPlayoutDurationForMediaDuration(
          positionUs - lastPositionUs, playbackSpeed);
      long systemTimeMs = System.currentTimeMillis() - usToMs(mediaTimeUs);
      listener.onPositionOffset(systemTimeMs);
    }

    // Kept for the next call's switch detection, blend anchor and first-advance check.
    lastSystemTimeUs = elapsedRealtimeUs;
    lastPositionUs = positionUs;
    lastHasTimestamp = hasTimestamp;
    return positionUs;
  }

  /**
   * From here on, while the track is stopped, getPlaybackPositionFrames extrapolates from this
   * point instead of querying the track.
   */
  public void pause(long writtenFrames) {
    pausePositionFrames = getPlaybackPositionFrames();
    pauseRealtimeUs = SystemClock.elapsedRealtime() * 1000L;
    pauseEndPositionUs = writtenFrames;
  }

  public boolean hasPendingData(long writtenFrames) {
    return writtenFrames > getPlaybackPositionFrames() || isStalled();
  }

  public boolean isPlaying() {
    return checkNotNull(audioTrack).getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
  }

  /**
   * True only while a zero-position stall has lasted at least FORCE_RESET_WORKAROUND_TIMEOUT_MS
   * and there is buffered data.
   */
  public boolean hasStalled(long bufferedEndPlaybackPositionUs) {
    return stallStartRealtimeMs != TIME_UNSET
        && bufferedEndPlaybackPositionUs > 0 // 确保有缓冲数据
        && SystemClock.elapsedRealtime() - stallStartRealtimeMs
            >= FORCE_RESET_WORKAROUND_TIMEOUT_MS;
  }

  /**
   * Reports an underrun on the transition from pending data to none while not stopped. Returns
   * false only for a passthrough-workaround track that is paused, or stopped at frame 0.
   */
  public boolean maybeReportUnderrun(long writtenFrames) {
    int playState = checkNotNull(audioTrack).getPlayState();
    if (needsPassthroughWorkaround) {
      if (playState == AudioTrack.PLAYSTATE_PAUSED) {
        stalled = false;
        return false;
      } else if (playState == AudioTrack.PLAYSTATE_STOPPED && getPlaybackPositionFrames() == 0) {
        return false;
      }
    }

    boolean isStalled = stalled;
    boolean isWriteStalled = hasPendingData(writtenFrames);
    stalled = isWriteStalled;
    if (isStalled && !isWriteStalled && playState != AudioTrack.PLAYSTATE_STOPPED) {
      long bufferSizeMs = usToMs(bufferSizeUs);
      listener.onUnderrun(bufferSize, bufferSizeMs);
    }

    return true;
  }

  /**
   * While a pause point is set, the poller is left untouched and false is returned.
   */
  public boolean handleEnded() {
    resetPositionState();
    if (pauseRealtimeUs != TIME_UNSET) {
      return false;
    }

    checkNotNull(audioTimestampPoller).reset();
    return true;
  }

  public void reset() {
    resetPositionState();
    audioTrack = null;
    audioTimestampPoller = null;
  }

  /**
   * Must run before any other method, since they all require the track and poller set here. It
   * also clears wrap, stall, pause and latency state.
   */
  public void configure(AudioTrack audioTrack, boolean isPassthrough, int outputEncoding,
      int outputPcmFrameSize, int bufferSize) {
    this.audioTrack = audioTrack;
    this.outputPcmFrameSize = outputPcmFrameSize;
    this.bufferSize = bufferSize;
    audioTimestampPoller = new AudioTimestampPoller(audioTrack);
    sampleRate = audioTrack.getSampleRate();
    needsPassthroughWorkaround = isPassthrough && needsPassthroughWorkaround(outputEncoding);
    isOutputPcm = isEncodingLinearPcm(outputEncoding);
    // For PCM, bytes divided by frame size gives frames, then microseconds. Example: 19,200 bytes
    // at 4 bytes per frame and 48,000 Hz gives 4,800 frames, or 100,000 us. Non-PCM output gets
    // TIME_UNSET.
    bufferSizeUs = isOutputPcm ? framesToUs(bufferSize / outputPcmFrameSize) : TIME_UNSET;
    lastPlaybackHeadPosition = 0;
    headPositionWrapCount = 0;
    headPositionOffset = 0;
    stalled = false;
    // 初始时没有暂停点，设为 TIME_UNSET
    pauseRealtimeUs = TIME_UNSET;
    stallStartRealtimeMs = TIME_UNSET;
    lastLatencySampleTimeUs = 0;
    latencyUs = 0;
    playbackSpeed = 1.0f;
  }

  /**
   * The timestamp extrapolation uses playbackSpeed, so timestamps taken at the old speed are
   * dropped.
   */
  public void setSpeed(float speed) {
    playbackSpeed = speed;
    if (audioTimestampPoller != null) {
      audioTimestampPoller.reset();
    }
  }

  public void flush() {
    checkNotNull(audioTimestampPoller).reset();
  }
}
