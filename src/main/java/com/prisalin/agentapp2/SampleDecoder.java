/*
 * Decodes one subtitle sample at a time into cues that all start at a single time. One input
 * buffer cycles through states 0 (free), 1 (handed out by dequeueInputBuffer) and 2 (queued by
 * queueInputBuffer). dequeueOutputBuffer then turns the sample into one of two pooled output
 * buffers and resets the state to 0. Calling release on an output buffer clears it and puts it
 * back in the pool.
 */
package com.prisalin.agentapp2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public final class SampleDecoder implements Decoder {
    private final CueDecoder cueDecoder = new CueDecoder();
    private final SampleBuffer inputBuffer = new SampleBuffer();
    private final Deque<OutputBuffer> availableOutputBuffers;
    private boolean released;
    private int state;

    public SampleDecoder() {
        availableOutputBuffers = new ArrayDeque<>();
        // The pool holds exactly two output buffers.
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.addFirst(new OutputBuffer() {
                @Override
                public void release() {
                    recycleOutputBuffer(this);
                }
            });
        }
        state = 0;
    }

    private void recycleOutputBuffer(OutputBuffer outputBuffer) {
        // The two checks reject releasing a buffer twice or adding a third one to the pool.
        Preconditions.checkState(availableOutputBuffers.size() < 2);
        Preconditions.checkArgument(!availableOutputBuffers.contains(outputBuffer));
        outputBuffer.clear();
        availableOutputBuffers.addFirst(outputBuffer);
    }

    @Override
    public SampleBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        Preconditions.checkState(!released);
        // Returns null while the input buffer is handed out or queued.
        if (state != 0) {
            return null;
        }
        state = 1;
        return inputBuffer;
    }

    @Override
    public void flush() {
        Preconditions.checkState(!released);
        inputBuffer.clear();
        state = 0;
    }

    @Override
    public OutputBuffer dequeueOutputBuffer()
            throws SubtitleDecoderException {
        Preconditions.checkState(!released);
        // Returns null until a sample is queued and a pooled buffer is free, so a caller holding
        // both outputs stalls decoding.
        if (state != 2 || availableOutputBuffers.isEmpty()) {
            return null;
        }
        OutputBuffer outputBuffer = availableOutputBuffers.removeFirst();
        if (inputBuffer.isEndOfStream()) {
            // pass the end-of-stream flag on to the output
            outputBuffer.addFlag(4);
        } else {
            // checkNotNull throws when the queued sample carries no data.
            SubtitleCues subtitle =
                    new SingleCueSubtitle(
                            inputBuffer.e, cueDecoder.decode(Preconditions.checkNotNull(inputBuffer.c).array()));
            outputBuffer.setContent(
                    inputBuffer.e, subtitle, 0L);
        }
        // Cleared and set back to 0 on both paths, including end of stream.
        inputBuffer.clear();
        state = 0;
        return outputBuffer;
    }

    @Override
    public void setPositionUs(long positionUs) {

    }

    @Override
    public void queueInputBuffer(SampleBuffer sampleBuffer) throws SubtitleDecoderException {
        Preconditions.checkState(!released);
        Preconditions.checkState(state == 1);
        // Only the very instance handed out by dequeueInputBuffer is accepted.
        Preconditions.checkArgument(inputBuffer == sampleBuffer);
        state = 2;
    }

    @Override
    public void release() {
        // Only sets the flag; every later call to the checked methods then fails checkState.
        released = true;
    }


    /** Subtitle whose cues all start at one time. */
    private static final class SingleCueSubtitle implements SubtitleCues {

        private final ImmutableList<SubtitleCue> cues;
        private final long timeUs;

        public SingleCueSubtitle(long timeUs, ImmutableList<SubtitleCue> cues) {
            this.timeUs = timeUs;
            this.cues = cues;
        }

        @Override
        public int getNextEventTimeIndex(long timeUs) {
            // Returns 0 only while the query time is before the cue time. For example, with a cue
            // at 5,000 µs, a query at 4,000 gives 0 and a query at 5,000 gives -1.
            return this.timeUs > timeUs ? 0 : -1;
        }

        @Override
        public List<SubtitleCue> getCues(long timeUs) {
            // Returns the cues from their start time onward, and an empty list before it.
            return timeUs >= this.timeUs ? cues : ImmutableList.of();
        }

        @Override
        public long getEventTime(int index) {
            Preconditions.checkArgument(index == 0);
            return timeUs;
        }

        @Override
        public int getEventTimeCount() {
            return 1;
        }
    }
}
