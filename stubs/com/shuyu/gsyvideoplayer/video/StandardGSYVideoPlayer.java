// Stand-in for GSYVideoPlayer's standard player (GSYVideoPlayer is not served): the controls' UI states, the start button's image and the seek dialog's views under the member names the app's players use.
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {
    /** The seek dialog: its window, progress, current and total time, direction image. */
    protected Dialog p1;
    protected ProgressBar q1;
    protected TextView t1;
    protected TextView u1;
    protected ImageView v1;
    protected Drawable A1;
    /** Text colours of the current and total time; -11 keeps the default. */
    protected int B1 = -11;
    protected int C1 = -11;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getEnlargeImageRes();

    public abstract int getShrinkImageRes();

    protected int getProgressDialogLayoutId() {
        return 0;
    }

    protected int getProgressDialogProgressId() {
        return 0;
    }

    protected int getProgressDialogCurrentDurationTextId() {
        return 0;
    }

    protected int getProgressDialogAllDurationTextId() {
        return 0;
    }

    protected int getProgressDialogImageId() {
        return 0;
    }

    /** Shows the seek dialog; the app's players draw their own. */
    protected void C0(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    /** Preparing: loading shown, start button hidden. */
    protected void g0() {
        z0(C0, VISIBLE);
        z0(A0, INVISIBLE);
    }

    /** Normal: start button shown, loading hidden. */
    protected void a0() {
        z0(A0, VISIBLE);
        z0(C0, INVISIBLE);
        u1();
    }

    /** Playing: controls shown, loading hidden. */
    protected void m1() {
        z0(K0, VISIBLE);
        z0(L0, VISIBLE);
        z0(A0, VISIBLE);
        z0(C0, INVISIBLE);
        u1();
    }

    /** The start button shows pause while playing, play otherwise. */
    protected void u1() {
        if (A0 instanceof ImageView) {
            ((ImageView) A0).setImageLevel(j == CURRENT_STATE_PLAYING ? 1 : 0);
        }
    }
}
