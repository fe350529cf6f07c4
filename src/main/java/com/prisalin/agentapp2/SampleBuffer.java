/*
 * Adds a public timeUs field to its base class and passes 1 to the base constructor.
 */
package com.prisalin.agentapp2;

public class SampleBuffer extends com.google.android.exoplayer2.decoder.g {

    public long timeUs;

    public SampleBuffer() {
        super(1);
    }
}
