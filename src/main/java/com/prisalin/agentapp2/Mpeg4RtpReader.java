/*
 * Rebuilds MPEG-4 video frames from RTP packets and hands them to an ExoPlayer track output.
 * onFormat must run first, since it creates the track output that onSampleData checks for. Each
 * packet's payload is written as it arrives, and its size is added to a running frame size. The
 * first packet of a frame decides the key-frame flag. A packet with the marker bit closes the
 * frame: its RTP timestamp becomes a sample time and the counters reset.
 */
package com.prisalin.agentapp2;

final class Mpeg4RtpReader implements com.prisalin.agentapp2.TrackSampleSink {
    /**
     * Bytes written so far for the current frame. Zero means the next packet starts a new frame.
     */
    private int fragmentSize;
    private int keyFrameFlag;
    private int lastSequenceNumber;
    private com.google.android.exoplayer2.extractor.TrackOutput trackOutput;
    private long firstTimestamp;
    /**
     * The timestamp that sample times are measured from. It starts unset, is filled by the first
     * marked packet, and can be replaced by onSeek.
     */
    private long rtpTimestampBase;
    private final com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat payloadFormat;

    public Mpeg4RtpReader(com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat rtpPayloadFormat) {
        this.payloadFormat = rtpPayloadFormat;
        this.rtpTimestampBase = -9223372036854775807L;
        this.lastSequenceNumber = -1;
        this.fragmentSize = 0;
    }

    /**
     * Looks for the VOP start code (00 00 01 B6) and returns 1 when the following
     * coding type bits mark an intra-coded frame, otherwise 0.
     */
    private static int findKeyFrameFlag(ParsableByteArray data) {
        int startCodeOffset = ByteArrayUtil.indexOf(data.getData(), new byte[]{0, 0, 1, -74});
        if (startCodeOffset == -1) {
            return 0;
        }
        // The search covers the whole backing array, not just the unread bytes, so the packet
        // position is moved explicitly past the four-byte start code.
        data.setPosition(startCodeOffset + 4);
        // Keeps the top two bits of the byte after the start code. For example, 0x20 >> 6 is 0,
        // giving flag 1; 0x40 >> 6 is 1, giving flag 0.
        return data.readUnsignedByte() >> 6 == 0 ? 1 : 0;
    }

    private static long calculateTimestamp(long timeUs, long timestamp, long rtpTimestampBase2) {
        // The tick distance from the base is scaled with 1000000 and 90000, then added to timeUs.
        return timeUs + BinarySearchUtil.scaleLargeTimestamp(timestamp - rtpTimestampBase2, 1000000L, 90000L);
    }

@Override
public void onSeek(
        long timeUs, long seekTimeUs) {
    rtpTimestampBase = timeUs;
    firstTimestamp = seekTimeUs;
    this.fragmentSize = 0;
}

    @Override
    public void onSampleData(
        ParsableByteArray packet,
        long timestamp,
        int sequenceNumber,
        boolean marker) {
    Preconditions.checkStateNotNull(trackOutput);

    if (lastSequenceNumber != -1
        && sequenceNumber != com.google.android.exoplayer2.source.rtsp.n.b(lastSequenceNumber)) {
      AppLogger.warn(
          "RtpMpeg4Reader",
          BinarySearchUtil.formatMessage(
              "Received RTP packet with unexpected sequence number. Expected: %d;"
                  + " received: %d. Dropping packet.",
              com.google.android.exoplayer2.source.rtsp.n.b(lastSequenceNumber),
              sequenceNumber));
    }

    int rtpPacketSize = packet.bytesLeft();
    trackOutput.sampleData(packet, rtpPacketSize);

    // Only a frame's first packet carries the start code, so the flag is read once per frame.
    if (fragmentSize == 0) {
      keyFrameFlag = findKeyFrameFlag(packet);
    }

    fragmentSize += rtpPacketSize;

    if (marker) {
      // The first completed frame fixes the base, so its own offset is zero.
      if (rtpTimestampBase == com.google.android.exoplayer2.C.TIME_UNSET) {
        rtpTimestampBase = timestamp;
      }

      long timeUs =
          calculateTimestamp(firstTimestamp, timestamp, rtpTimestampBase);
      trackOutput.sampleMetadata(
          timeUs, keyFrameFlag, fragmentSize, 0, null);
      // Resetting here makes the next packet start a new frame and re-read the key-frame flag.
      fragmentSize = 0;
    }

    lastSequenceNumber = sequenceNumber;
}

    @Override
    public void onFormat(
            com.google.android.exoplayer2.extractor.ExtractorOutput extractorOutput,
            int trackId) {
        this.trackOutput = extractorOutput.track(trackId, 2);
        ((com.google.android.exoplayer2.extractor.TrackOutput) BinarySearchUtil.checkNotNull(this.trackOutput)).format(this.payloadFormat.c);
    }

    @Override
    public void onSampleEnd(long discardedPadding, int numSamples) {

    }
}
