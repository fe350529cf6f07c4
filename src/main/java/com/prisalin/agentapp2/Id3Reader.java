/*
 * Collects ID3 tags carried in packets and writes each complete tag to a metadata track as one
 * sample. packetStarted starts a payload only when bit 4 of its flags is set. consume first
 * gathers the 10-byte header to learn the tag size, then forwards bytes up to that size.
 * packetFinished commits the sample once exactly tagSize bytes have been written and a timestamp
 * is known. createTracks must run before consume or packetFinished, because both check that output
 * is set.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * 解析id3封装单元
 */
public final class Id3Reader implements ElementaryStreamReader {

  private static final int ID3_HEADER_SIZE = 10;
  private static final long TIME_UNSET = -9223372036854775807L;

  /**
   * Holds the tag's first 10 bytes, which may be filled across several consume calls.
   */
  private final ParsableByteArray idHeader;
  private TrackOutput output;

  private boolean writingPayload;
  private int tagSize;
  private int bytesRead;
  private long sampleTimeUs;

  public Id3Reader() {
    idHeader = new ParsableByteArray(ID3_HEADER_SIZE);
    sampleTimeUs = TIME_UNSET;
  }

  @Override
  public void seek() {
    writingPayload = false;
    sampleTimeUs = TIME_UNSET;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TrackIdGenerator.TrackIdentity idGenerator) {
    idGenerator.generateNewId();
    output = extractorOutput.track(idGenerator.getTrackId(), /* metadata */ 5);
    output.format(new Format.Builder().S(idGenerator.getFormatId()).e0("application/id3").build());
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    // A packet without flag bit 4 leaves all state as it is, so a payload already in progress
    // carries on.
    if ((flags & 4) == 0) {
      return;
    }
    writingPayload = true;
    // An unset packet time keeps the sampleTimeUs that was already stored.
    if (pesTimeUs != TIME_UNSET) {
      sampleTimeUs = pesTimeUs;
    }
    bytesRead = 0;
    tagSize = 0;
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.checkStateNotNull(output);
    if (!writingPayload) {
      return;
    }
    int bytesAvailable = data.bytesLeft();
    // The header bytes are copied without advancing data, so the same bytes are also written to
    // output below as part of the tag.
    if (bytesRead < ID3_HEADER_SIZE) {
      int headerBytesAvailable = Math.min(bytesAvailable, ID3_HEADER_SIZE - bytesRead);
      System.arraycopy(data.getData(), data.getPosition(), idHeader.getData(), bytesRead, headerBytesAvailable);
      if (bytesRead + headerBytesAvailable == ID3_HEADER_SIZE) {
        idHeader.setPosition(0);
        // The header has to start with "ID3".
        if (73 != idHeader.readUnsignedByte()
            || 68 != idHeader.readUnsignedByte()
            || 51 != idHeader.readUnsignedByte()) {
          AppLogger.warn("Id3Reader", "Discarding invalid ID3 tag");
          writingPayload = false;
          return;
        }
        idHeader.skipBytes(3); // Skip version and flags.
        // The total size includes the 10-byte header: a synch-safe size of 100 gives a tagSize of
        // 110.
        tagSize = ID3_HEADER_SIZE + idHeader.readSynchSafeInt();
      }
    }
    // No more than the tag's remaining bytes are written, so data after the tag is not forwarded;
    // for example, tagSize 110, bytesRead 100 and 30 bytes available writes 10.
    int bytesToWrite = Math.min(bytesAvailable, tagSize - bytesRead);
    output.sampleData(data, bytesToWrite);
    bytesRead += bytesToWrite;
  }

  @Override
  public void packetFinished() {
    Assertions.checkStateNotNull(output);
    // A tag is committed only when exactly tagSize bytes were written. When no timestamp is known,
    // the sample is dropped, but the payload still ends.
    if (!writingPayload || tagSize == 0 || bytesRead != tagSize) {
      return;
    }
    if (sampleTimeUs != TIME_UNSET) {
      output.sampleMetadata(sampleTimeUs, 1, tagSize, 0, null);
    }
    writingPayload = false;
  }
}
