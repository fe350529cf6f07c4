package com.prisalin.agentapp2;

/**
 * Answer of the splash picture request: the picture, where a tap leads, how many seconds it shows,
 * the forward type and the mini-program id; or a failure.
 */
public interface SplashInfoListener {
    void onFailed();

    void onSuccess(String imageUrl, String clickUrl, String showTime, int forwardType, String miniProgramId);
}
