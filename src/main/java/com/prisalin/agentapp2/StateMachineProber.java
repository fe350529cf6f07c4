/*
 * Walks bytes through a StateTable: each feedByte looks up the byte's class, starts a new
 * character when the state is 0 by taking its length from the table, and returns the next state.
 */
package com.prisalin.agentapp2;

public class StateMachineProber {
    protected StateTable codingSM;
    protected int state;
    protected int charLen;
    protected int charPos;

    public StateMachineProber(StateTable stateSet) {
        codingSM = stateSet;
        state = 0;
    }

    public String getCharsetName() {
        return codingSM.getCharsetName();
    }

    public int getCharLen() {
        return charLen;
    }

    public int feedByte(byte b) {
        int charClass = codingSM.getCharClass(b);
        if (0 == state) {
            charPos = 0;
            charLen = codingSM.getCharLen(charClass);
        }
        state = codingSM.getNextState(charClass, state);
        charPos++;
        return state;
    }

    public void reset() {
        state = 0;
    }
}
