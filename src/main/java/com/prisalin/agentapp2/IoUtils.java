/*
 * Stream helpers. closeQuietly discards any exception, including the NullPointerException from a
 * null argument. copy moves bytes from input to output in chunks of up to 1195 bytes until end of
 * stream, and closes neither stream.
 */
package com.prisalin.agentapp2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

  public static void closeQuietly(Closeable closeable) {
    try {
      closeable.close();
    } catch (Exception e) { /* Ignoring. */ }
  }

  public static void copy(InputStream inputStream, OutputStream outputStream)
      throws IOException {
    byte buff[] = new byte[1195];

    while (true) {
      int nRead = inputStream.read(buff, 0, buff.length);
      if (nRead == -1) {
        return;
      }
      outputStream.write(buff, 0, nRead);
    }
  }

}
