// Stand-in for GSYVideoPlayer's playback callback (GSYVideoPlayer is not served), under the member name the app's players call (F0: preparing starts).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void F0(String url, Object... objects);
}
