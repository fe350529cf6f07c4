// Stand-in for GSYVideoPlayer's player view (GSYVideoPlayer is not served; no decoder or stream on this host): the player's state, its control views and touch state under the member names the app's players use; it inflates the player's layout, shows and hides the controls, and keeps position and seeks in its bridge.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /** State, full screen, last known position and whether it has played. */
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected long mCurrentPosition;
    protected boolean mHadPlay;
    /** Touch: seeking, volume, a swipe by the hidden keys, brightness, first move, and the seek target. */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mShowVKey;
    protected boolean mBrightness;
    protected boolean mFirstTouch = true;
    protected long mSeekTimePosition;
    protected float mDownX;
    protected float mDownY;
    protected int mThreshold = 80;
    protected int mSeekEndOffset = 80;
    protected int mGestureDownVolume;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;
    /** The url, the title and the original url. */
    protected String mUrl;
    protected String mTitle;
    protected String mOriginUrl;
    protected VideoAllCallBack mVideoAllCallBack = (url, objects) -> { };
    protected GestureDetector gestureDetector;
    /** Top bar, bottom bar, start button, loading view, thumb, bottom progress and lock. */
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mThumbImageViewLayout;
    protected View mBottomProgressBar;
    protected View mLockScreen;

    private final GSYVideoViewBridge bridge = new GSYVideoViewBridge();

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Inflates the player's layout and reads the screen size and the audio service. */
    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return bridge;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Whether this player is the full-screen one. */
    protected boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public long getCurrentPositionWhenPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE ? bridge.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return bridge.getDuration();
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        setProgressAndTime(duration == 0 ? 0 : position * 100 / duration, secProgress, position, duration, forceChange);
    }

    /** Shows the progress on the bottom progress bar. */
    protected void setProgressAndTime(long progress, int secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mBottomProgressBar instanceof ProgressBar && (forceChange || progress != 0)) {
            ((ProgressBar) mBottomProgressBar).setProgress((int) progress);
            ((ProgressBar) mBottomProgressBar).setSecondaryProgress(secProgress);
        }
    }

    /** Starts preparing the url. */
    protected void startPrepare() {
        mCurrentState = CURRENT_STATE_PREPAREING;
    }

    /** Hands the state to the full-screen player. */
    protected void resolveNormalVideoShow(View surface, ViewGroup container, GSYVideoPlayer gsyVideoPlayer) {
        gsyVideoPlayer.mCurrentState = mCurrentState;
        gsyVideoPlayer.mIfCurrentIsFullscreen = true;
    }

    protected void dismissProgressDialog() {
        mChangePosition = false;
    }

    // Each dismiss method keeps the body it had before it was named: the volume dialog's clears
    // mShowVKey, the brightness dialog's mChangeVolume.
    protected void dismissVolumeDialog() {
        mShowVKey = false;
    }

    protected void dismissBrightnessDialog() {
        mChangeVolume = false;
    }

    /** A double tap pauses a playing video and resumes a paused one. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /** A single tap shows or hides the bottom bar. */
    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null) {
            setViewShowState(mBottomContainer, mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    /** A swipe hides the bars. */
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /** A swipe past the threshold seeks when it runs sideways. */
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        if (deltaX > mThreshold || deltaY > mThreshold) {
            hideAllWidget();
            mChangePosition = deltaX >= deltaY;
        }
    }

    /** Lifting the finger after a seeking swipe seeks. */
    protected void touchSurfaceUp() {
        if (mChangePosition) {
            bridge.seekTo(mSeekTimePosition);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        bridge.seekTo(seekBar.getProgress() * getDuration() / 100);
    }
}
