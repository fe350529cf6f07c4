/*
 * Tests whether a byte stream is UTF-8 by passing each byte through a StateMachineProber built on
 * a shared state table. It counts completed multi-byte characters as it goes. feed stops at the
 * first state that maps to NOT_ME or FOUND_IT. Otherwise, once the buffer ends, it promotes
 * DETECTING to FOUND_IT when confidence passes 0.95. The constructor calls reset, and reset must
 * be called again before reading a new stream.
 */
package com.prisalin.agentapp2;

public class UTF8Recognizer extends CharsetProbe {
    private static final StateTable stateTable;
    private ProbeState result;
    private StateMachineProber stateMachine;
    private int numValidChars;

    public UTF8Recognizer() {
        this.numValidChars = 0;
        this.stateMachine = new StateMachineProber(UTF8Recognizer.stateTable);
        this.reset();
    }

    public String getName() {
        return CharsetNames.UTF_8;
    }

    /**
     * With n multi-byte characters and n below 6, confidence is 1 − 0.99·0.5^n. So n = 0 gives
     * 0.01, n = 4 gives about 0.938 and n = 5 gives about 0.969, which means the 0.95 threshold is
     * first passed at five. Six or more give 0.99.
     */
    public float getConfidence() {
        float confidence = 0.99f;
        if (this.numValidChars < 6) {
            for (int i = 0; i < this.numValidChars; ++i) {
                confidence *= 0.5f;
            }
            confidence = 1.0f - confidence;
        } else {
            confidence = 0.99f;
        }
        return confidence;
    }

    public ProbeState feed(final byte[] buf, final int offset, final int length) {
        final int end = offset + length;
        for (int i = offset; i < end; ++i) {
            final int codingState = this.stateMachine.feedByte(buf[i]);
            if (codingState == 1) {
                this.result = ProbeState.NOT_ME;
                return this.result;
            }
            if (codingState == 2) {
                return this.result = ProbeState.FOUND_IT;
            }
            // Only characters of two or more bytes are counted when state 0 is reached, so plain
            // ASCII never raises confidence.
            if (codingState == 0 && this.stateMachine.getCharLen() >= 2) {
                ++this.numValidChars;
            }
        }
        // Promotion happens only from DETECTING, so a NOT_ME or FOUND_IT result stays until reset.
        if (this.result == ProbeState.DETECTING && this.getConfidence() > 0.95f) {
            this.result = ProbeState.FOUND_IT;
        }
        return this.result;
    }

    public void reset() {
        this.stateMachine.reset();
        this.numValidChars = 0;
        this.result = ProbeState.DETECTING;
    }

    static {
        // Built once and shared by every instance's state machine.
        stateTable = new ViterbiDecoder();
    }
}
