/*
 * Subtitle decoder that builds one DvbParser from two page ids in the first initialization entry.
 * For each buffer it can reset the parser first, then wraps the parsed output in a
 * FixedSegmentIndex.
 */
package com.prisalin.agentapp2;

import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoder {

  private final DvbParser parser;

  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    ParsableByteArray data = new ParsableByteArray(initializationData.get(0));
    int firstCompositionPageId = data.readUnsignedShort();
    int secondaryAncillaryPageId = data.readUnsignedShort();
    parser = new DvbParser(firstCompositionPageId, secondaryAncillaryPageId);
  }

  @Override
  protected SubtitleCues decode(
      byte[] data, int size, boolean reset) {
    // A reset clears the parser state left by earlier buffers before this one is parsed.
    if (reset) {
      parser.reset();
    }
    return new FixedSegmentIndex(parser.parse(data, size));
  }
}
