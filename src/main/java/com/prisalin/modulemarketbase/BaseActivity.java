/*
 * Base screen that wraps each subclass layout in a shared template with an action-bar slot and a
 * content slot, sets up the status bar for the platform level, and offers helpers for title, bar
 * buttons, keyboard, loading dialog and sound cues. onCreate runs init, initActionBar, initView
 * and initData in that order, then registers the activity with ActivityStack. initActionBar reads
 * contentRoot and contentLayout, which setContentView assigns from the template. setActionBar or
 * setActionBarLayout inflate a bar into the slot, and the title and button helpers find their
 * views by id in contentRoot; sounds go through BaseApplication.
 */
package com.prisalin.modulemarketbase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.dianping.logan.Logan;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActivityStack;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StatusBarUtil;
import com.prisalin.agentapp2.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.SpinView;

/**
 * The public view fields stay null until the helper that looks them up has run.
 */
public class BaseActivity extends AppCompatActivity {


    /**
     * Static, so it is shared by every subclass: whichever BaseActivity resumed last, or null.
     */
    public static BaseActivity getForegroundActivity() {
        return foregroundInstance;
    }

    private static BaseActivity foregroundInstance;

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String logTag = getClass().getSimpleName();
    public Activity activity;
    public ViewGroup contentRoot;
    private int layoutResId;
    public LinearLayout actionBarLayout;
    protected LinearLayout actionBarContent;
    public LinearLayout contentLayout;
    public InputMethodManager inputMethodManager;
    public MaterialDialog loadingDialog;
    public View titleView;
    public TextView titleText;
    public ImageView titleImage;
    public ImageView leftImage;
    public TextView rightText;
    public TextView rightText2;
    public ImageView rightImage;
    public ImageView rightImage2;
    public View leftView;
    public View rightView;
    protected View statusBarView;
    private SoundPool soundPool;
    /**
     * Pixel height of the status bar, read again from StatusBarUtil each time a placeholder is
     * built.
     */
    private int statusBarHeight;
    public Context mContext;
    public Activity mActivity;
    public MaterialDialog mDialog;
    /** Views of the bar that setActionBar(layout) puts in place; null when the layout lacks them. */
    public View topBarView;
    public View mTopLeft;
    public View mTopRight;
    public ImageView mTopLeftImage;
    public ImageView mTopRightImage;
    public TextView mTopRightText;
    public TextView mTopRightText2;
    public EditText mTopEdit;

    /**
     * alpha is the window opacity from 0 to 1, e.g. 0.5f shows the whole window at half opacity
     * and 1f restores it; the change applies once the attributes are written back.
     */
    public void setWindowAlpha(float alpha) {
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    public void dismissLoadingDialog() {
        // Does nothing when showLoadingDialog has never run.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void hideSoftInput() {
        // Hides only when a view holds focus and is attached to a window; HIDE_IMPLICIT_ONLY
        // leaves a keyboard the user opened explicitly in place.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    /**
     * 设置actionbar
     */
    protected void initActionBar() {
        LogUtils.print(logTag, "init action bar");
        Window window = getWindow();
        // On API 19 and 20 the content is pulled up under a translucent status bar; clearing first
        // resets both translucent flags, so only the status one ends up set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            adjustWindowInsets(contentLayout, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 通知栏所需颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the decor view lays out under the status and navigation bars, and the
            // window paints the status bar itself in StatusBarUtil.statusBarColor.
            adjustWindowInsets(contentLayout, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 改变背景不透明时候的状态栏颜色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 同时处理透明和非透明时候的状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(StatusBarUtil.statusBarColor);
        } else {
            // Below API 19 neither branch applies, so fitsSystemWindows is off and the top margin
            // is reset to 0.
            adjustWindowInsets(contentLayout, false);
        }
        // Searched in the template; without ll_action_bar, actionBarLayout stays null and
        // setActionBarLayout later does nothing.
        actionBarLayout = (LinearLayout) contentRoot.findViewById(R.id.ll_action_bar);
        if (actionBarLayout != null) {
            actionBarLayout.setVisibility(View.VISIBLE);
            // Vertical, so the status bar placeholder sits above the inflated bar rather than
            // beside it.
            actionBarLayout.setOrientation(LinearLayout.VERTICAL);
        }


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initStatusBar(LinearLayout statusBarfram, int color) {
        LogUtils.print(logTag, "init status bar");
        statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        if (statusBarfram == null) {
            statusBarView = new LinearLayout(activity);
        } else {
            statusBarView = statusBarfram;
        }
        // -1 selects the default drawable bg_main_shape; any other value goes to
        // setStatusBarBackground as a drawable resource id, not a colour int.
        if (color == -1) {
            statusBarView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_main_shape));
        } else {
            setStatusBarBackground(color);
        }
        // Width -1 is MATCH_PARENT; the height is the measured status bar height, so the
        // placeholder covers exactly the area behind the status bar.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));
    }


    public void playSound(String key) {
        playSoundOrVibrate(key, true, true, 0);
    }

    /**
     * delay counts seconds, as BaseApplication schedules it on a seconds timer: 3 plays the cue
     * three seconds later, while the vibration still happens at once.
     */
    public void playSoundDelayed(String key, int delay) {
        playSoundOrVibrate(key, true, true, delay);
    }

    /**
     * 系统声音
     *
     * @param key     语音key
     * @param isSound 是否播放声音
     */

    public void playSoundOrVibrate(String key, boolean isSound, boolean isVibrator, int delay) {
        // Forwards to the application instance, whose SoundPool and vibrator every screen shares.
        BaseApplication.getApplication().playSoundOrVibrate(key, isSound, isVibrator, delay);
    }

    /**
     * 沉浸式状态栏字体
     *
     * @param id
     */
    public void setImmersiveActionBar(int id) {
        // Bar with default colours (-1, -1), then ImmersionBar switches the status bar icons and
        // text to dark.
        setActionBarLayout(id, -1, -1);
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();

    }

    /**
     * Finishes directly, without going through onBackPressed; its View parameter lets it serve as
     * an XML onClick handler.
     */
    public void doBack(View v) {
        finish();
    }

    public void setActionBarLayout(int layout, int color, int statusBarColor) {
        if (actionBarLayout != null) {
            // statusBarColor, not color, styles the placeholder; -1 keeps bg_main_shape.
            initStatusBar(null, statusBarColor);
            // Each call appends another placeholder and bar; views added by earlier calls stay in
            // the slot.
            actionBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            /**
             * 根据版本设置状态栏的显示
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 生成一个状态栏大小的矩形

                actionBarLayout.addView(statusBarView);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 生成一个状态栏大小的矩形

                actionBarLayout.addView(statusBarView);
            }
            // The layout's root must be a LinearLayout, or this cast throws. Inflated against the
            // slot, the bar keeps its own height (48dp): as wrap_content, its match_parent children
            // stretched it over the whole screen and left the content none.
            actionBarContent = (LinearLayout) LayoutInflater.from(this).inflate(layout, actionBarLayout, false);
            // color is a drawable resource id; -1 keeps whatever background the bar layout
            // declares.
            if (color != -1)
                setActionBarBackground(color);
            // Added after the placeholder, so on API 19 and above the bar sits directly below the
            // status bar area.
            actionBarLayout.addView(actionBarContent);

        }

    }

    public void setActionBarBackground(int id) {
        // Needs actionBarContent, so it works only after setActionBarLayout has inflated a bar.
        actionBarContent.setBackground((ContextCompat.getDrawable(activity, id)));

    }

    /**
     * 是否设置状态栏图片黑色字体
     *
     * @param blackFont
     */
    public void setImmersive(boolean blackFont) {
        ImmersionBar.with(this)
                .statusBarDarkFont(blackFont).init();
    }

    /**
     * 设置status提示占位
     */
    public void addStatusBarView() {
        // Builds a fresh white placeholder and appends it; unlike setActionBarLayout it does not
        // check actionBarLayout, which must be non-null here.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        statusBarView = new LinearLayout(activity);
        statusBarView.setBackground(ContextCompat.getDrawable(activity, R.drawable.selbg_white));
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));
        actionBarLayout.addView(statusBarView);
    }


    public void setStatusBarBackground(int color) {
        // Applies to whichever placeholder initStatusBar or addStatusBarView built last.
        statusBarView.setBackground((ContextCompat.getDrawable(activity, color)));
    }

    /**
     * 初始化对象
     */
    protected void init() {
        // activity, mActivity and mContext all refer to this instance; they are set before
        // initActionBar, which needs activity for the status bar height.
        activity = this;
        mActivity = this;
        mContext = this;
        layoutResId = R.layout.theme_acitity_normal;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void setLeftIcon(int id) {

        // Looked up anew on every call across the whole template; without iv_left the call does
        // nothing.
        leftImage = (ImageView) contentRoot.findViewById(R.id.iv_left);
        if (leftImage != null) {
            leftImage.setImageResource(id);
            leftImage.setVisibility(View.VISIBLE);
        }
    }

    public void setRightIcon(int id) {
        rightImage = (ImageView) contentRoot.findViewById(R.id.iv_right);
        if (rightImage != null) {
            rightImage.setImageResource(id);
            rightImage.setVisibility(View.VISIBLE);
            // the icon shows only with its container (the bar's right, invisible until used)
            ((View) rightImage.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void setRightIcon2(int id) {
        // Unlike setRightIcon, this leaves the parent container's visibility as it is.
        rightImage2 = (ImageView) contentRoot.findViewById(R.id.iv_right2);
        if (rightImage2 != null) {
            rightImage2.setImageResource(id);
            rightImage2.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        // These lookups need contentRoot, which stays null when setContentView fell back to the
        // plain layout.
        rightText = (TextView) contentRoot.findViewById(R.id.tv_right);
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText2(String text) {
        rightText2 = (TextView) contentRoot.findViewById(R.id.tv_right2);
        if (rightText2 != null) {
            rightText2.setText(text);
            rightText2.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        // Two lookups, the title container and then tv_title inside it; if either is missing, the
        // title stays unchanged.
        titleView = contentRoot.findViewById(R.id.title);
        if (titleView != null) {
            titleText = ((TextView) titleView.findViewById(R.id.tv_title));
            if (titleText != null) {
                titleText.setText(title);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come first: it sets activity and the input manager that the later steps use,
        // and initView and initData then run with the bar already in place.
        super.onCreate(savedInstanceState);
        init();
        initActionBar();
        initView();
        initData();
        // Removed again in onDestroy, so ActivityStack holds each activity from creation until
        // destruction.
        ActivityStack.getInstance().addActivity(this);
        shouldSwipeBack();

        if (EnvironmentConfig.isDebugEnabled()) {
            UIUtils.showToast(getClass()
                    .getSimpleName());
        }

        // Every opened screen is also written to the Logan log under its class name.
        Logan.w("打开页面 " + this.getClass()
                .getSimpleName(), 3);
    }

    protected boolean shouldSwipeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    protected void onPause() {
        // Between this pause and the next BaseActivity's onResume, getForegroundActivity returns
        // null.
        foregroundInstance = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        foregroundInstance = this;
        super.onResume();
    }


    /**
     * Reached only for touches no view consumed. A press hides the keyboard; then, whenever a view
     * has focus, the result of a second hide call is returned and super.onTouchEvent is skipped,
     * so the default handling runs only without focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //这个方法是activity的方法
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘
            if (getCurrentFocus() != null && getCurrentFocus()
                    .getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
        //获取当前获得焦点的view
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

        }
        return super.onTouchEvent(event);
    }

    public void setLeftBack(String title) {
        setTitleText(title);
        leftView = contentRoot.findViewById(R.id.left);
        if (leftView != null) {
            leftView.setVisibility(View.VISIBLE);
            // Tapping the left button runs onBackPressed, bracketed by the enter/end and
            // click-tracking calls that report the tap to the monitoring and analytics libraries.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, BaseActivity.class);
                    onBackPressed();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setLeftAndRightTitle(String title) {
        setLeftBack(title);
        // Only reveals the right container; its icon or text come from setRightIcon or
        // setRightText.
        rightView = contentRoot.findViewById(R.id.right);
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleIcon(int id) {
        titleImage = (ImageView) contentRoot.findViewById(R.id.iv_title);
        if (titleImage != null) {
            titleImage.setImageResource(id);
            titleImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 调整窗口的insets
     */
    public void adjustWindowInsets(ViewGroup layout, boolean updateMargin) {

        // 调整根布局的占位
        layout.setFitsSystemWindows(updateMargin);
        layout.setClipToPadding(updateMargin);

        // With layout params that are not MarginLayoutParams, the margin is left as it is and only
        // the two flags change.
        if (layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // With updateMargin the top margin is minus the status bar height, e.g. -72 for a 72
            // px bar, so the layout starts behind the status bar while fitsSystemWindows lets the
            // system pad it by the insets; false resets the margin to 0.
            int margin = updateMargin ? -StatusBarUtil.getStatusBarHeight(activity) : 0;
            marginLayoutParams.setMargins(0, margin, 0, 0);
            layout.requestLayout();
        }
    }

    @Override
    public void setContentView(int layoutId) {

        LogUtils.print(logTag, "set content view");


        // 加载模板
        contentRoot = (ViewGroup) UIUtils.inflate(this, layoutResId);
        if (contentRoot == null) {
            // 如果加载模板失败，自动采用系统的方式加载布局。
            super.setContentView(layoutId);

        } else {
            // If the template lacks ll_content, the subclass layout is never inflated and only the
            // template is shown.
            contentLayout = (LinearLayout) contentRoot.findViewById(R.id.ll_content);

            if (contentLayout != null) {
                //渲染获取背景色
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The MATCH_PARENT params given to addView make the body fill the content slot in
                // both directions.
                View bodyLayout = UIUtils.inflate(this, layoutId);

                contentLayout.addView(bodyLayout, layoutParams);
                contentLayout.setVisibility(View.VISIBLE);
            }
            // Set as the window content after the body was added, so every subclass view can be
            // reached through contentRoot.
            super.setContentView(contentRoot);
        }


    }

    protected void initData() {
    }

    /**
     * Runs after initActionBar and before initData, for finding the views of the content.
     */
    protected void initView() {
    }

    /**
     * Puts the bar layout in the action bar slot (as setActionBarLayout with the default colours)
     * and keeps its views in the mTop* fields.
     */
    public void setActionBar(int layout) {
        // Default colours: the bg_main_shape placeholder and the bar layout's own background.
        setActionBarLayout(layout, -1, -1);
        // Null when the template had no action bar slot; the mTop* fields then stay as they were.
        topBarView = actionBarContent;
        if (topBarView == null) {
            return;
        }
        // Searched inside the bar only; an id missing from it leaves that field null.
        mTopLeft = topBarView.findViewById(R.id.left);
        mTopRight = topBarView.findViewById(R.id.right);
        mTopLeftImage = (ImageView) topBarView.findViewById(R.id.iv_left);
        mTopRightImage = (ImageView) topBarView.findViewById(R.id.iv_right);
        mTopRightText = (TextView) topBarView.findViewById(R.id.tv_right);
        mTopRightText2 = (TextView) topBarView.findViewById(R.id.tv_right2);
        mTopEdit = (EditText) topBarView.findViewById(R.id.et_top_search);
    }

    public void setTopTitleAndLeft(String title) {
        setLeftBack(title);
    }

    /**
     * setLeftIcon searches the whole template for iv_left, while the container shown here is the
     * one setActionBar found in the bar.
     */
    public void setTopLeftImage(int id) {
        setLeftIcon(id);
        if (mTopLeft != null) {
            mTopLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setTopRightImage(int id) {
        setRightIcon(id);
        showTopRight();
    }

    public void setTopRightText2(String text) {
        setRightText2(text);
        showTopRight();
    }

    /**
     * No-op before setActionBar, as mTopRight is still null.
     */
    private void showTopRight() {
        if (mTopRight != null) {
            mTopRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the search bar: back icon on the left, the hint of the search field, the word on the
     * right button.
     */
    public void setmTopEdit(int leftIcon, String hint, String right) {
        setTopLeftImage(leftIcon);
        if (mTopLeft != null) {
            // Replaces any earlier click listener on the left container with one that goes back.
            mTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        if (mTopEdit != null) {
            mTopEdit.setHint(hint);
        }
        // setRightText looks up tv_right in the whole template, not only in the bar.
        setRightText(right);
        showTopRight();
    }

    public void hideKeyBoard() {
        hideSoftInput();
    }

    public void showKeyBoard(EditText editText) {
        showSoftInput(editText);
    }

    /**
     * Plays what the application registered under key, e.g. the voice-notice demo.
     */
    public void openPageByKey(String key) {
        // Sound only and at once: vibration off, delay 0.
        playSoundOrVibrate(key, true, false, 0);
    }

    public void playSoundOrVibrate(String key) {
        playSound(key);
    }

    public void playSoundOrVibrate(String key, int delay) {
        playSoundDelayed(key, delay);
    }

    /**
     * 显示加载框
     *
     * @param hint
     */
    public void showLoadingDialog(String hint) {


        // Created once and then reused; each call sets the new title and replaces the content with
        // a fresh SpinView.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog(this);
        }
        loadingDialog.setTitle(hint);
        SpinView spinView = new SpinView(this);
        loadingDialog.setContentView(spinView);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

    }

    public void showSoftInput(EditText editText) {
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so a later
        // HIDE_IMPLICIT_ONLY hide, as in hideSoftInput, can close it.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

    }
}
