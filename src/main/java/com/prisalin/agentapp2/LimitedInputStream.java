package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and reports end of stream once limit bytes have been read. A limit of -1 means no
 * cap.
 */
class LimitedInputStream extends InputStream {
    private InputStream in;
    private long limit;
    private long bytesRead = 0;

    private byte[] oneByteBuffer = new byte[1]; // avoid creating a new byte[] each time

    public LimitedInputStream(InputStream in, long limit) {
        this.in = in;
        this.limit = limit;
    }

    /**
     * Keeps reading into the rest of the buffer from offset, for up to 15 attempts or until end of
     * stream, and returns the filled length.
     */
    private int fillBuffer(byte[] buffer, int offset) throws IOException {
        int requestedLength = buffer.length - offset;
        int n = 0;
        int count = 0;
        while (offset<buffer.length && n != -1 && count < 15) {
            n = in.read(buffer, offset, requestedLength);
            if(n>0) {
                offset += n;
                requestedLength -= n;
            }
            count++;
        }
        return offset;
    }

    /**
     * Attempts to read the next <code>buffer.length</code> bytes from stream and store them in the
     * buffer.
     *
     * @param buffer the buffer into which the data is read
     * @return the number of bytes actually read into the buffer, if this match the buffer length,
     *         else an exception is thrown.
     * @throws IOException if an I/O error occurs.
     */
    public int readFully(byte[] buffer) throws IOException {
        // These reads go straight to the wrapped stream, so neither the limit nor the byte count
        // applies.
        int bytesRead = in.read(buffer);
        if (bytesRead == buffer.length) {
            return bytesRead;
        }

        bytesRead = fillBuffer(buffer, Math.max(bytesRead, 0));
        if (bytesRead != buffer.length) {
            throw new IOException("Cannot read fully into byte buffer");
        }
        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    @Override
    public int read() throws IOException {
        int result = read(oneByteBuffer);
        if (result == -1) {
            return -1;
        } else {
            // Masks the signed byte to 0..255 so a data byte is never confused with -1.
            return oneByteBuffer[0] & 0xFF;
        }

    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (limit != -1) {
            if (this.bytesRead >= limit){
                return -1;
            }
            // Caps the request at what remains. For example, with limit 100, 90 bytes already read
            // and len 32, at most 10 bytes are read.
            if (len > (limit -  this.bytesRead)) {
                len = (int) (limit -  this.bytesRead);
            }
        }

        int result = in.read(b, off, len);

        if (result > 0) {
            this.bytesRead += result;
        }

        return result;
    }
}
