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
    protected int j = CURRENT_STATE_NORMAL;
    protected boolean u;
    protected long q;
    protected boolean w;
    /** Touch: seeking, brightness, volume, first move, and the seek target. */
    protected boolean j0;
    protected boolean i0;
    protected boolean k0;
    protected boolean l0;
    protected boolean m0 = true;
    protected long U;
    protected float c0;
    protected float d0;
    protected int T = 80;
    protected int V = 80;
    protected int S;
    protected int l;
    protected int m;
    protected AudioManager E;
    /** The url, the title and the original url. */
    protected String H;
    protected String J;
    protected String I;
    protected VideoAllCallBack N = (url, objects) -> { };
    protected GestureDetector R0;
    /** Top bar, bottom bar, start button, loading view, thumb, bottom progress and lock. */
    protected View K0;
    protected View L0;
    protected View A0;
    protected View C0;
    protected View M0;
    protected View N0;
    protected View G0;

    private final GSYVideoViewBridge bridge = new GSYVideoViewBridge();

    public GSYVideoPlayer(Context context) {
        super(context);
        z(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        z(context);
    }

    public abstract int getLayoutId();

    /** Inflates the player's layout and reads the screen size and the audio service. */
    protected void z(Context context) {
        View.inflate(context, getLayoutId(), this);
        l = context.getResources().getDisplayMetrics().widthPixels;
        m = context.getResources().getDisplayMetrics().heightPixels;
        E = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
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

    protected void z0(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Whether this player is the full-screen one. */
    protected boolean C() {
        return u;
    }

    public long getCurrentPositionWhenPlaying() {
        return j == CURRENT_STATE_PLAYING || j == CURRENT_STATE_PAUSE ? bridge.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return bridge.getDuration();
    }

    protected void w0(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        v0(duration == 0 ? 0 : position * 100 / duration, secProgress, position, duration, forceChange);
    }

    /** Shows the progress on the bottom progress bar. */
    protected void v0(long progress, int secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (N0 instanceof ProgressBar && (forceChange || progress != 0)) {
            ((ProgressBar) N0).setProgress((int) progress);
            ((ProgressBar) N0).setSecondaryProgress(secProgress);
        }
    }

    /** Starts preparing the url. */
    protected void h0() {
        j = CURRENT_STATE_PREPAREING;
    }

    /** Hands the state to the full-screen player. */
    protected void i1(View surface, ViewGroup container, GSYVideoPlayer gsyVideoPlayer) {
        gsyVideoPlayer.j = j;
        gsyVideoPlayer.u = true;
    }

    protected void j0() {
        j0 = false;
    }

    protected void k0() {
        k0 = false;
    }

    protected void i0() {
        i0 = false;
    }

    /** A double tap pauses a playing video and resumes a paused one. */
    protected void H0(MotionEvent e) {
        if (j == CURRENT_STATE_PLAYING) {
            j = CURRENT_STATE_PAUSE;
        } else if (j == CURRENT_STATE_PAUSE) {
            j = CURRENT_STATE_PLAYING;
        }
    }

    /** A single tap shows or hides the bottom bar. */
    protected void r0(MotionEvent e) {
        if (L0 != null) {
            z0(L0, L0.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    /** A swipe hides the bars. */
    protected void Z() {
        z0(K0, INVISIBLE);
        z0(L0, INVISIBLE);
    }

    /** A swipe past the threshold seeks when it runs sideways. */
    protected void L0(float deltaX, float deltaY) {
        if (deltaX > T || deltaY > T) {
            Z();
            j0 = deltaX >= deltaY;
        }
    }

    /** Lifting the finger after a seeking swipe seeks. */
    protected void M0() {
        if (j0) {
            bridge.seekTo(U);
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
