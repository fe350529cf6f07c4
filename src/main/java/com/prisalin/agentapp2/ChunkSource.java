/*
 * Declares a chunked transfer source: readiness, total size, chunk writes, offset reads, close and
 * complete, throwing TransferException.
 */
package com.prisalin.agentapp2;

public interface ChunkSource {

  boolean isReady();

  long getSize() throws TransferException;

  void writeChunk(byte[] data, int size) throws TransferException;

  int readAt(byte[] buffer, long offset, int maxLength) throws TransferException;

  void close() throws TransferException;

  void complete() throws TransferException;
}
