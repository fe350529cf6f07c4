package com.prisalin.agentapp2;

/** A speech result listener that also hears when the speaker stops talking. */
public abstract class VoiceCallback extends RecognizeCallback {

    public abstract void onVoiceEnd();
}
