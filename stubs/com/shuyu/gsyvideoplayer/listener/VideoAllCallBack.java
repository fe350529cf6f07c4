// Stand-in for GSYVideoPlayer's playback callback (GSYVideoPlayer is not served), under the member name the app's players call (onStartPrepared: preparing starts).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);
}
