/*
 * Wraps an InputStream and keeps a running total of the bytes read through it. After every read
 * that returns data, the new total is passed to an optional listener. mark saves the total and
 * reset restores it, so bytes read again after a reset are not counted twice. Bytes passed over
 * with skip are not added.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    private long count;
    /**
     * For example: read 100 bytes, mark, read 50 more, then reset, and the count goes back to 100.
     */
    private long markCount;
    private InputStream source;
    private InputStreamReadListener readListener;

    public CountingInputStream(InputStream source) {
        this.source = source;
    }

    @Override
    public int available() throws IOException {
        return this.source.available();
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public void mark(int readlimit) {
        this.source.mark(readlimit);
        markCount = count;
    }

    @Override
    public boolean markSupported() {
        return this.source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int i = this.source.read();
        // End of stream (-1) leaves the count and the listener untouched.
        if (i >= 0) {
            count += 1;
            if (this.readListener != null) {
                // The listener gets the total so far, not the size of this read.
                this.readListener.onRead(count);
            }
        }
        return i;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.source.reset();
        count = markCount;
    }

    public void setOnInputStreamReadListener(InputStreamReadListener relaRadErrorListener) {
        this.readListener = relaRadErrorListener;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes do not change count, so the total covers only bytes actually read.
        return this.source.skip(n);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int c = this.source.read(buffer, offset, length);
        // Zero or -1 results are not counted and do not notify the listener.
        if (c > 0) {
            count += c;
            if (this.readListener != null) {
                this.readListener.onRead(count);
            }
        }
        return c;
    }
}
