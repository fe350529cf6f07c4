/*
 * Decodes little-endian unsigned shorts, ints and longs, either from byte arrays or by first
 * reading the exact number of bytes from an InputStream or RandomAccessFile into one of three
 * per-instance scratch buffers. Every read method fills its buffer and then hands it to the
 * matching decoder, so the byte order is worked out only in getIntAt, getLongAt and getShortAt.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class LittleEndianReader {
    private final byte[] shortBuf = new byte[2];
    private final byte[] intBuf = new byte[4];
    private final byte[] longBuf = new byte[8];

    /**
     * Throws ZipException whenever the helper reports a count other than len, so a stream that
     * ends early never yields a partly filled value.
     */
    private void readFully(InputStream src, byte[] dest, int len) throws IOException {
        int count = CharArrayBytes.read(src, dest, 0, len);
        if (count != len) {
            throw new ZipException("Could not fill buffer");
        }
    }

    private void clearBuffer(byte[] buffer) {
        Arrays.fill(buffer,(byte) 0);
    }

    public int readIntFromStream(InputStream src) throws IOException {
        readFully(src, intBuf, intBuf.length);
        return getIntFromBuffer(intBuf);
    }
    public int readIntFromFile(RandomAccessFile src) throws IOException {
        src.readFully(intBuf);
        return getIntFromBuffer(intBuf);
    }

    public int getIntFromBuffer(byte[] buffer) {
        return getIntAt(buffer, 0);
    }
    public int getIntAt(byte[] buffer, int pos) {
        // Lowest byte first, and masking each byte with 0xff stops sign extension: bytes 01 02 00
        // 00 give 513, while a top byte of 0x80 or more makes the int negative.
        return (buffer[pos] & 0xff) | (buffer[pos+1] & 0xff) << 8 |
                (buffer[pos+2] & 0xff) << 16 | (buffer[pos+3] & 0xff) << 24;
    }

    public long readLongFromStream(InputStream src) throws IOException {
        readFully(src, longBuf, longBuf.length);
        return getLongAt(longBuf, 0);
    }
    public long readLongFromStreamN(InputStream src, int n) throws IOException {
        // Zeroing first leaves the bytes above n at zero, so n = 4 with bytes 10 00 00 00 decodes
        // to 16.
        clearBuffer(longBuf);
        readFully(src, longBuf, n);
        return getLongAt(longBuf, 0);
    }
    public long readLongFromFile(RandomAccessFile src) throws IOException {
        src.readFully(longBuf);
        return getLongAt(longBuf, 0);
    }
    public long readLongFromFileN(RandomAccessFile src, int n) throws IOException {
        clearBuffer(longBuf);
        src.readFully(longBuf, 0, n);
        return getLongAt(longBuf, 0);
    }

    public long getLongAt(byte[] buffer, int pos) {
        // When fewer than eight bytes remain from pos, only buffer.length - pos bytes are copied and
        // the rest of longBuf stays zero.
        if (buffer.length - pos < longBuf.length) {
            clearBuffer(longBuf);
        }
        System.arraycopy(buffer, pos, longBuf, 0,
                buffer.length - pos < longBuf.length ? buffer.length - pos : longBuf.length);
        long i64 = 0;
        // Built from the highest byte down with an eight-bit shift between bytes, so longBuf[0]
        // ends up as the lowest byte of the result.
        i64 |= (long) (longBuf[7] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[6] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[5] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[4] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[3] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[2] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[1] & 0xff);
        i64 <<= 8;
        i64 |= (long) (longBuf[0] & 0xff);
        return i64;
    }

    public int readShortFromStream(InputStream src) throws IOException {
        readFully(src, shortBuf, shortBuf.length);
        return getShortAt(shortBuf, 0);
    }
    public int readShortFromFile(RandomAccessFile ds) throws IOException {
        ds.readFully(shortBuf);
        return getShortAt(shortBuf, 0);
    }

    public int getShortAt(byte[] buffer, int pos) {
        int i16 = 0;
        // Returned as an int rather than a short so the value stays unsigned: bytes FF FF give
        // 65535, not -1.
        i16 |= buffer[pos] & 0xff;
        i16 |= (buffer[pos+1] & 0xff) << 8;
        return i16;
    }
}
