/*
 * Reads the whole of one data spec from a data source into a byte array that grows in 16384-byte
 * steps, then hands the filled prefix to the subclass through consumeData. a() does the loading on
 * the calling thread. c() sets a volatile flag that a() checks between reads, so a cancel from
 * another thread stops the loop once the current read returns and skips consumeData.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.util.Arrays;

public abstract class ByteArrayLoadable extends MediaChunk {

    private byte[] data;
    private volatile boolean loadCanceled;

    public ByteArrayLoadable(
            com.google.android.exoplayer2.upstream.u dataSource,
            com.google.android.exoplayer2.upstream.y dataSpec,
            int type,
            com.google.android.exoplayer2.m2 trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            byte[] initialData) {
        // Long.MIN_VALUE + 1 is passed for both time arguments.
        super(dataSource, dataSpec, type, trackFormat, trackSelectionReason, trackSelectionData, -9223372036854775807L, -9223372036854775807L);
        this.data = initialData != null ? initialData : BinarySearchUtil.EMPTY_BYTE_ARRAY;
    }

    private void ensureCapacity(int minimumFreeLength) {
        byte[] currentData = this.data;
        // Keeps at least 16384 free bytes after offset before each read, which is the most one
        // read asks for. Example: length 16384 and offset 10000 give 16384 < 26384, so the array
        // grows to 32768.
        if (currentData.length < minimumFreeLength + 16384) {
            int newLength = currentData.length + 16384;
            this.data = Arrays.copyOf(currentData, newLength);
        }
    }

    @Override
    public final void a() throws IOException {
        try {
            this.dataSource.a(this.dataSpec);
            int bytesRead = 0;
            int offset = 0;
            while (bytesRead != -1 && !this.loadCanceled) {
                ensureCapacity(offset);
                bytesRead = this.dataSource.read(this.data, offset, 16384);
                if (bytesRead != -1) {
                    offset += bytesRead;
                }
            }
            if (!this.loadCanceled) {
                consumeData(this.data, offset);
            }
        } finally {
            // This sits in finally, so it runs after every load, including canceled and failed
            // ones.
            com.google.android.exoplayer2.upstream.x.a(this.dataSource);
        }
    }

    @Override
    public final void c() {
        this.loadCanceled = true;
    }

    public byte[] getData() {
        // The array can be longer than the bytes actually read; only the length passed to
        // consumeData is valid.
        return this.data;
    }

    protected abstract void consumeData(byte[] data, int length) throws IOException;
}
