/*
 * Defines a pluggable extractor contract: a nested Factory builds an instance from
 * ExtractorOptions, init hands it a data source, URI, request headers, a start position, a length
 * and an output, and read, seek, reset, release and getDurationUs then act on that instance, with
 * init and read allowed to throw IOException.
 */
package com.prisalin.agentapp2;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.b0;
import com.google.android.exoplayer2.extractor.o;
import com.google.android.exoplayer2.upstream.p;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface StreamExtractor {

    interface Factory {
        public StreamExtractor createExtractor(ExtractorOptions entity);
    }

    void    init(p dataSource, Uri uri, Map<String, List<String>> requestHeaders, long position, long length, o output) throws IOException;

    int read(b0 input) throws IOException;

    void seek(long position, long timeUs);

    void    release();

    void    reset();

    long getDurationUs();
}
