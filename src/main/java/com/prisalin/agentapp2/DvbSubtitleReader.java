/*
 * Feeds packetized DVB subtitle data to one text track per configured subtitle entry. createTracks
 * must run first to fill the outputs. Then, for each sample, startSample arms the reader,
 * consumeData checks two leading header bytes and copies the rest to every track, and outputSample
 * writes one key-frame sample of the accumulated size to each track. reset clears the armed state
 * and the timestamp.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;
import java.util.List;

/**
 * Reads DVB subtitles.
 */
public final class DvbSubtitleReader implements ElementaryStreamReader {
  private final List<PayloadReader.SubtitleInfo> subtitleInfos;
  /**
   * Parallel to subtitleInfos: entry i is the track built from subtitleInfos.get(i), and it stays
   * null until createTracks runs.
   */
  private final TrackOutput[] outputs;

  private boolean started;
  private long firstSampleTimeUs;
  private int sampleSize;
  /**
   * Header bytes still to check at the start of the current sample, counting down from 2 to 0.
   */
  private int remainingSkip;

  /** Creates a new instance. */
  public DvbSubtitleReader(List<PayloadReader.SubtitleInfo> subtitleInfos) {
    this.subtitleInfos = subtitleInfos;
    outputs = new TrackOutput[subtitleInfos.size()];
    firstSampleTimeUs = C.TIME_UNSET;
  }

  // ElementaryStreamReader implementation.

  @Override
  public void reset() {
    started = false;
    firstSampleTimeUs = C.TIME_UNSET;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, PayloadReader.TrackIdentity idGenerator) {
    for (int i = 0; i < outputs.length; i++) {
      PayloadReader.SubtitleInfo subtitleInfo = subtitleInfos.get(i);
      // A fresh id is generated before it is read, so each entry gets its own track id and format
      // id.
      idGenerator.generateNewId();
      TrackOutput output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_TEXT);
      output.format(
          new Format.Builder()
              .S(idGenerator.getFormatId())
              .e0(MimeTypes.APPLICATION_DVBSUBS)
              .setInitializationData(Collections.singletonList(subtitleInfo.initializationData))
              .V(subtitleInfo.language)
              .build());
      outputs[i] = output;
    }
  }

  @Override
  public void startSample(long pesTimeUs, int flags) {
    // Only starts whose flags include bit value 4 arm the reader; other calls leave any sample
    // already underway untouched.
    if ((flags & 4) == 0) {
      return;
    }
    started = true;
    // An unset timestamp keeps the previous one, so a sample without its own time reuses the last
    // known time.
    if (pesTimeUs != C.TIME_UNSET) {
      firstSampleTimeUs = pesTimeUs;
    }
    sampleSize = 0;
    remainingSkip = 2;
  }

  @Override
  public void consumeData(ParsableByteArray data) {
    if (!started) {
      return;
    }
    // The first byte must be 0x20 and the next 0x00. With enough data both checks run in one call,
    // and once remainingSkip reaches 0 later calls copy straight through.
    if (remainingSkip == 2 && !checkSampleHeader(data, 0x20)) {
      return;
    }
    if (remainingSkip == 1 && !checkSampleHeader(data, 0x00)) {
      return;
    }
    // Position is rewound before each output so every track receives the same bytes; with 10 bytes
    // left, each track gets those 10 and sampleSize grows by 10.
    int position = data.getPosition();
    int limit = data.bytesLeft();
    for (TrackOutput output : outputs) {
      data.setPosition(position);
      output.sampleData(data, limit);
    }
    sampleSize += limit;
  }

  @Override
  public void outputSample() {
    if (!started) {
      return;
    }
    // Without any timestamp, the data already written is never committed as a sample.
    if (firstSampleTimeUs != C.TIME_UNSET) {
      for (TrackOutput output : outputs) {
        output.sampleMetadata(firstSampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
      }
    }
    started = false;
  }

  private boolean checkSampleHeader(ParsableByteArray data, int expectedStartCode) {
    // With no bytes left the counter is not decremented, so the same byte is checked on the next
    // consumeData call. A mismatch clears started, which drops the rest of the sample.
    if (data.bytesLeft() == 0) {
      return false;
    }
    if (data.readUnsignedByte() != expectedStartCode) {
      started = false;
    }
    remainingSkip--;
    return started;
  }
}
