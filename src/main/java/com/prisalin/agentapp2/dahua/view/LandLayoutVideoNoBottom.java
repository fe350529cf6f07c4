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
 * Variant using the no-bottom layouts and its own touchSurfaceMoveFullLogic handling. It declares SeekListener, which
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
        if (mIfCurrentIsFullscreen) {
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
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setTextAndProgress(0, true);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setTextAndProgress(0, true);
    }

    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.updateStartImage();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (linkScroll && !isIfCurrentIsFullscreen())
            //联动滚动时禁止父布局拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        int currentVolume = 0;
        if (getActivityContext() != null) {
            // Requires the activity context to be an Activity. Without one, currentVolume stays 0.
            if (ScreenUtil.isScreenLand((Activity) getActivityContext())) {
                currentVolume = mScreenHeight;
            } else {
                currentVolume = mScreenWidth;
            }
        }
        int threshold = mThreshold;
        // Nothing changes until one of the deltas exceeds mThreshold.
        if (deltaX > threshold || deltaY > threshold) {
            hideAllWidget();
            // True when mDownY lies more than mSeekEndOffset away from the screen width.
            boolean mChangeBrightness = Math.abs(ScreenUtil.getScreenWidth(getContext()) - mDownY)
                    > mSeekEndOffset;
            // Decided only while mFirstTouch is set, and mFirstTouch is then cleared. For example, if currentVolume
            // is 1080, mDownX must be under 540.
            if (mFirstTouch) {
                mBrightness = mDownX < currentVolume * 0.5f && mChangeBrightness;
                mFirstTouch = false;
            }
            if (!mBrightness) {
                //声音调节标识
                mChangeVolume = mChangeBrightness;
                // Snapshot of the music stream volume, taken only when mBrightness is unset.
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            //不要和隐藏虚拟按键后的滑动冲突
            mShowVKey = !mChangeBrightness;
        }
    }

    @Override
    protected void startPrepare() {
        if (TextUtils.isEmpty(mOriginUrl)) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, LandLayoutVideoNoBottom.this);
        }
        super.startPrepare();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        post(new Runnable() {
            @Override
            public void run() {
                //替换手势识别，处理双击和单击
                gestureDetector = new GestureDetector(LandLayoutVideoNoBottom.this.getContext().getApplicationContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                touchDoubleUp(e);
                                return super.onDoubleTap(e);
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                            }

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                if (!mChangePosition && !mChangeVolume && !mBrightness
                                        && mCurrentState !=
                                        GSYVideoPlayer.CURRENT_STATE_ERROR) {
                                    onClickUiToggle(e);
                                }
                                return super.onSingleTapConfirmed(e);
                            }
                        });
            }
        });
    }

    @Override
    protected void resolveNormalVideoShow(View surface, ViewGroup container, GSYVideoPlayer gsyVideoPlayer) {
        LandLayoutVideoNoBottom landLayoutVideo = (LandLayoutVideoNoBottom) gsyVideoPlayer;
        landLayoutVideo.dismissProgressDialog();
        landLayoutVideo.dismissVolumeDialog();
        landLayoutVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(surface, container, gsyVideoPlayer);
    }
}
