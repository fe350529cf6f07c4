// Stand-in for GSYVideoPlayer's player-manager bridge (GSYVideoPlayer is not served): no decoder or stream exists on this host, so it only keeps the position that a seek sets.
package com.shuyu.gsyvideoplayer.video.base;

public class GSYVideoViewBridge {
    private long position;

    public long getCurrentPosition() {
        return position;
    }

    /** No media is loaded here, so its length is unknown (0). */
    public long getDuration() {
        return 0;
    }

    public void seekTo(long time) {
        position = Math.max(0, time);
    }
}
