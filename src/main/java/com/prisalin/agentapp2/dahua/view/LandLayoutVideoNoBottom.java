package com.prisalin.agentapp2.dahua.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.ScreenUtil;

/**
 * Variant using the no-bottom layouts and its own L0 handling. It declares SeekListener, which
 * LandLayoutVideo also uses.
 */
public class LandLayoutVideoNoBottom extends StandardGSYVideoPlayer {
    private boolean linkScroll = false;

    private SeekListener eventListener;

    public interface SeekListener {
        /**
         * seekTime is in the same units as the player's getDuration and position values.
         */
        void onSeekTo(long seekTime);
    }

    public LandLayoutVideoNoBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandLayoutVideoNoBottom(Context context) {
        super(context);
    }

    public void setLinkScroll(boolean linkScroll) {
        this.linkScroll = linkScroll;
    }

    @Override
    public int getLayoutId() {
        if (u) {
            return R.layout.sample_video_land_no_bottom;
        }
        return R.layout.sample_video_normal_no_bottom;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.custom_shrink;
    }

    public void setOnEventListener(SeekListener listener) {
        this.eventListener = listener;
    }

    @Override
    protected void a0() {
        super.a0();
        w0(0, true);
    }

    @Override
    protected void m1() {
        super.m1();
        w0(0, true);
    }

    @Override
    protected void u1() {
        if (u) {
            if (A0 instanceof ImageView) {
                ImageView imageView = (ImageView) A0;
                if (j == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (j == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.u1();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (linkScroll && !C())
            //联动滚动时禁止父布局拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void L0(float deltaX, float deltaY) {
        int currentVolume = 0;
        if (getActivityContext() != null) {
            // Requires the activity context to be an Activity. Without one, currentVolume stays 0.
            if (ScreenUtil.isScreenLand((Activity) getActivityContext())) {
                currentVolume = m;
            } else {
                currentVolume = l;
            }
        }
        int threshold = T;
        // Nothing changes until one of the deltas exceeds T.
        if (deltaX > threshold || deltaY > threshold) {
            Z();
            // True when d0 lies more than V away from the screen width.
            boolean mChangeBrightness = Math.abs(ScreenUtil.getScreenWidth(getContext()) - d0)
                    > V;
            // Decided only while m0 is set, and m0 is then cleared. For example, if currentVolume
            // is 1080, c0 must be under 540.
            if (m0) {
                l0 = c0 < currentVolume * 0.5f && mChangeBrightness;
                m0 = false;
            }
            if (!l0) {
                //声音调节标识
                i0 = mChangeBrightness;
                // Snapshot of the music stream volume, taken only when l0 is unset.
                S = E.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            //不要和隐藏虚拟按键后的滑动冲突
            k0 = !mChangeBrightness;
        }
    }

    @Override
    protected void h0() {
        if (TextUtils.isEmpty(I)) {
            N.F0(H, J, LandLayoutVideoNoBottom.this);
        }
        super.h0();
    }

    @Override
    protected void z(Context context) {
        super.z(context);
        post(new Runnable() {
            @Override
            public void run() {
                //替换手势识别，处理双击和单击
                R0 = new GestureDetector(LandLayoutVideoNoBottom.this.getContext().getApplicationContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                H0(e);
                                return super.onDoubleTap(e);
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                            }

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                if (!j0 && !i0 && !l0
                                        && j !=
                                        GSYVideoPlayer.CURRENT_STATE_ERROR) {
                                    r0(e);
                                }
                                return super.onSingleTapConfirmed(e);
                            }
                        });
            }
        });
    }

    @Override
    protected void i1(View surface, ViewGroup container, GSYVideoPlayer gsyVideoPlayer) {
        LandLayoutVideoNoBottom landLayoutVideo = (LandLayoutVideoNoBottom) gsyVideoPlayer;
        landLayoutVideo.j0();
        landLayoutVideo.k0();
        landLayoutVideo.i0();
        super.i1(surface, container, gsyVideoPlayer);
    }
}
