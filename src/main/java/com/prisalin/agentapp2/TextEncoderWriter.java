/*
 * Passes its stream, interceptor, buffer and length to AbstractEncoderWriter unchanged, and
 * supplies a sink that discards its output.
 */
package com.prisalin.agentapp2;

import java.io.IOException;

class TextEncoderWriter extends AbstractEncoderWriter {

    public TextEncoderWriter(
            LimitedInputStream tobeDecoded, Interceptor2 decoderEncoder, char[] buf, int len)
            throws IOException {
        super(tobeDecoded, decoderEncoder, buf, len);
    }

    @Override
    protected Sink createDecoder(Interceptor2 decoder, char[] buf) {
        return new DiscardingSink();
    }

    static class DiscardingSink implements Sink {

        /**
         * Reports every byte as written without reading any.
         */
        @Override
        public int write(byte[] cbuf, int off, int len) {
            return len;
        }
    }
}
