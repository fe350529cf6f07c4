/*
 * Builds a custom title bar that web pages can drive, and can stand in for the activity's action
 * bar. Inflating a layout yields a back area with an icon and text, a centred title, and a right
 * button. After setH5SdkInstance, the bar is registered with the JS bridge under the activity's
 * hash code. From then on, TitleBarHandler calls arrive with a JSON string that is parsed into
 * title, icon, fontSize and colour values. Each view change is posted through runOnUiThread. The
 * shared h5Instance gates several paths: back navigation, finishing the activity, the right-click
 * callback, colour changes and the right bar.
 */
package com.prisalin.hybrid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.prisalin.agentapp2.JsCallback2;
import com.prisalin.agentapp2.TitleBarHandler;
import com.prisalin.hybrid.R;
import com.prisalin.ydx5webview.jsbridge.H5Sdk;
import com.prisalin.ydx5webview.jsbridge.JsBridgeManager;

import org.json.JSONObject;

public class H5TitleBar extends LinearLayout implements TitleBarHandler {
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Name of the JS handler that a right-button click invokes. It is static and public, so
     * changing it affects every bar instance.
     */
    public static String rightTag="TopBarRight";
    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private FrameLayout titleLayout;//标题布局
    private TextView titleText;
    /**
     * Both constructors cast the context, so building this view from a non-Activity context throws
     * ClassCastException.
     */
    Activity activity;
    /**
     * Stays null until setH5SdkInstance runs, and null disables navigation, the right-click
     * callback, colour changes and the right bar.
     */
    H5Sdk h5Instance;

    /**
     * Only this constructor also grafts the bar onto the action bar container; the XML constructor
     * does not.
     */
    public H5TitleBar(Context context) {
        super(context);
        this.activity = (Activity) context;
        initView(context);
        attachToActionBar();
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own XML layout attributes are dropped and
        // addView gives it this LinearLayout's default params.
        rootView = inflater.inflate(R.layout.h5_titlebar_layout, null);

        this.addView(rootView);
        // Must run after inflation, because every lookup below searches rootView.
        bindViews();
    }

    /**
     * 监听右边据点击
     */
    private void bindViews() {
        titleLayout=rootView.findViewById(R.id.yd_h5_fl_title); //标题布局
        //设置宽度与高度
        final LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Deferred to the view queue so the action bar has been measured before its height is
        // read. The height is written into the same params object that is installed just below.
        titleLayout.getRootView().post(new Runnable() {
            @Override
            public void run() {
                if(activity instanceof AppCompatActivity){
                    AppCompatActivity appCompatActivity=(AppCompatActivity)activity;
                    ActionBar actionBar= (appCompatActivity).getSupportActionBar();
                    if(actionBar!=null){
                        layoutParams.height=actionBar.getHeight();
                    }
                }
            }
        });
        titleLayout.setLayoutParams(layoutParams);


        backLayout=rootView.findViewById(R.id.yd_h5_fl_back); //返回布局
        leftIcon=rootView.findViewById(R.id.yd_h5_iv_left);
        leftText=rootView.findViewById(R.id.yd_h5_tv_left);
        titleText=rootView.findViewById(R.id.yd_h5_tv_title);//标题
        rightLayout=rootView.findViewById(R.id.yd_h5_fl_right);//右侧按钮布局
        rightIcon=rootView.findViewById(R.id.yd_h5_iv_right);
        rightText=rootView.findViewById(R.id.yd_h5_tv_right);

        //加载图片
        Glide.with(activity).load(R.mipmap.back_new).into(leftIcon);


        if(leftIcon!=null){ //监听back按钮
            // The back icon walks back through web history first and finishes only when there is
            // none.
            leftIcon.setOnClickListener(new OnClickListener() {//优雅地兼容H5 页面goBack
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The enter and end calls bracket the real action; the analytics click is
                    // recorded afterwards.
                    MethodInfo.onClickEventEnter(v, H5TitleBar.class);
                    goBackOrFinish();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if(leftText!=null){ //监听back按钮
            // Unlike the icon, the left text finishes the activity at once, skipping web history.
            leftText.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, H5TitleBar.class);
                    finishActivity();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if(rightLayout!=null){
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, H5TitleBar.class);
                    notifyRightClick(rightTag);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 通知点击事件
     */
    private void notifyRightClick(String eventDataAction){
        // Clicks do nothing before an H5Sdk is attached. The handler is called with no data, and
        // its reply is ignored.
        if(h5Instance!=null){
            h5Instance.getWebView().callHandler(eventDataAction, null, new JsCallback2<Object>() {
                @Override
                public void onCallback(Object data) { }
            });
        }
    }

    @Override
    public boolean showTitleBar(int hashCode, String args) { //show
        try {
            JSONObject jsonObject=new JSONObject(args);
            String title=null,icon=null;
            int fontSize=-1;
            if(jsonObject.has("title")){
                title=jsonObject.optString("title");
            }
            if(jsonObject.has("icon")){
                icon=jsonObject.optString("icon");
            }
            if(jsonObject.has("fontSize")){
                fontSize=jsonObject.optInt("fontSize");
            }
            if(jsonObject.has("titleColor")){
                try{
                    // Caught locally so an unparseable colour string still lets the title and icon
                    // be applied.
                    setLeftTitleColor(Color.parseColor(jsonObject.optString("titleColor")));
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
            setLeftBar(true,title,icon,fontSize);
            return true;
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean hideTitleBar(int hashCode, String args) { //hide
       // Still resets the children before hiding backLayout, and reports false even though it
       // acted.
       setLeftBar(false,null,null,-1);
        return false;
    }
    @Override
    public boolean hideRightBar(int hashCode, String args) { //hide
        setRightBar(false,null,null,-1);
        return false;
    }

    @Override
    public boolean applyBarColor(int hashCode, String args) {
        // Acts only when an H5Sdk is attached and the caller's hash code equals this bar's
        // activity hash, the same key used at registration. Passing {"color":"#FF0000"} posts a
        // red background and returns true before the post has run. A missing or empty colour
        // returns false.
        int curHashCode=activity.hashCode();
        if(h5Instance!=null&&!TextUtils.isEmpty(args)&&curHashCode==hashCode){
            if(!TextUtils.isEmpty(args)){
                try {
                    JSONObject jsonObject=new JSONObject(args);
                    if(jsonObject.has("color")){
                        final String color=jsonObject.optString("color");
                        if(!TextUtils.isEmpty(color)){
                            final int parsedColor=Color.parseColor(color);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() { //因为底色需要在主线程里操作才生效
                                    if(titleLayout!=null){
                                        ColorDrawable colorDrawable=new ColorDrawable(parsedColor);
                                        titleLayout.setBackground(colorDrawable);
                                    }
                                }
                            });
                            return true;
                        }
                    }
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean showRightBar(int hashCode, String args) {
        int curHashCode=activity.hashCode();
        // Same gate as applyBarColor, so right-bar requests for another activity's hash are
        // rejected with false.
        if(h5Instance!=null&&!TextUtils.isEmpty(args)&&curHashCode==hashCode){
            if(!TextUtils.isEmpty(args)){
                try {
                    JSONObject jsonObject=new JSONObject(args);
                    String title=null,icon=null;
                    int fontSize=-1;
                    if(jsonObject.has("title")){
                        title=jsonObject.optString("title");
                    }
                    if(jsonObject.has("icon")){
                        icon=jsonObject.optString("icon");
                    }
                    if(jsonObject.has("fontSize")){
                        fontSize=jsonObject.optInt("fontSize");
                    }
                    // A bad colour only skips the text colour; text and icon are still applied.
                    if(jsonObject.has("titleColor")){
                        try{
                            setRightTitleColor(Color.parseColor(jsonObject.optString("titleColor")));
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                    setRightBar(true,title,icon,fontSize);
                    return true;

                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(int hashCode, String args) {
        // The setNavBar and clearNavBar methods are aliases that pass arguments and results
        // straight through to the older handler methods.
        return showTitleBar(hashCode, args);
    }

    @Override
    public boolean clearNavBarLeftItem(int hashCode, String args) {
        return hideTitleBar(hashCode, args);
    }

    @Override
    public boolean setNavBarRightItem(int hashCode, String args) {
        return showRightBar(hashCode, args);
    }

    @Override
    public boolean clearNavBarRightItem(int hashCode, String args) {
        // Like hideTitleBar, it always returns false, whatever it did.
        return hideRightBar(hashCode, args);
    }

    @Override
    public boolean setNavBarBackgroundColor(int hashCode, String args) {
        return applyBarColor(hashCode, args);
    }

    @Override
    public boolean setNavBarTitle(int hashCode, String args) {
        return setTitleStyle(hashCode, args);
    }

    @Override
    public boolean setTitleStyle(int hashCode, String args) {
        try{
            // There is no hash or SDK check here. A missing title leaves the title view hidden by
            // setTitleText, so {"fontSize":18} alone hides the title.
            JSONObject jsonObject=new JSONObject(args);
            String title=null;
            int fontSize=-1;
            if(jsonObject.has("title")){
                title=jsonObject.optString("title");
            }
            if(jsonObject.has("fontSize")){
                fontSize=jsonObject.optInt("fontSize");
            }
            if(jsonObject.has("titleColor")){
                try{
                    setTitleColor(Color.parseColor(jsonObject.optString("titleColor")));
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }

            setTitleText(title,fontSize);
            return true;
        }catch (Exception exception){
            exception.printStackTrace();
        }

        return false;
    }

    public void attachToActionBar() {
        // Proceeds only if the activity has this container with at least one child. The first
        // child is made INVISIBLE rather than GONE, so the container keeps its height, and this
        // bar is stacked over it in the FrameLayout.
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.action_bar_container);
        if(container!=null&&container.getChildCount()>0){
            View view=container.getChildAt(0);
            view.setVisibility(INVISIBLE);//不显示系统的
            container.addView(this);
        }
    }
    public void goBackOrFinish(){
        // Without an attached H5Sdk, neither going back nor finishing happens.
        if(h5Instance!=null){
            WebView webView=h5Instance.getWebView();
            if(webView!=null&&webView.canGoBack()){
                webView.goBack();
            }else{
                if(activity!=null){
                    activity.finish();
                }
            }
        }
    }
    /**
     * Also requires an attached H5Sdk before finishing.
     */
    public void finishActivity(){
        if(h5Instance!=null){
         if(activity!=null){
             activity.finish();
         }
        }

    }

    public void setH5SdkInstance(H5Sdk h5Sdk) {
        // Registers this bar under the activity hash so bridge calls carrying that hash reach it.
        // The registration happens before h5Instance is set, so a call arriving in between sees no
        // SDK.
        JsBridgeManager.getInstance().putHandler(activity.hashCode(), this);
        this.h5Instance=h5Sdk;
    }
    /**
     * Posts to the UI thread so bridge threads may call it; it is skipped when there is no left
     * text view.
     */
    public void setLeftTitleColor(final int color){
        if(leftText!=null&&activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leftText.setTextColor(color);
                }
            });
        }
    }
    public void setRightTitleColor(final int color){
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rightText!=null){
                        rightText.setTextColor(color);
                    }
                }
            });
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(final int color){
        if(activity!=null&&titleText!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(titleText!=null){
                        titleText.setTextColor(color);

                    }
                }
            });
        }
    }

    /**
     * Every call starts from a reset: backLayout visible and both children gone. It then shows
     * whichever of icon and title is non-empty, so both can appear together. With show false, the
     * same reset runs and backLayout ends GONE. fontSize applies only when positive, so -1 keeps
     * the current size. setTextSize(int) is in sp, so 16 means 16sp.
     */
    public void setLeftBar(final boolean show,final  String title,final String icon,final int fontSize){
      if(backLayout!=null&&leftText!=null&&leftIcon!=null){
          if(activity!=null){
              activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              backLayout.setVisibility(VISIBLE);
              leftText.setVisibility(GONE);
              leftIcon.setVisibility(GONE);
              if(!TextUtils.isEmpty(icon)){ //图片呈现
                  leftIcon.setVisibility(VISIBLE);
                  //加载图片
                  Glide.with(activity).load(icon).into(leftIcon);
              }
              if(!TextUtils.isEmpty(title)){  // 说明是文字
                 leftText.setVisibility(VISIBLE);
                 leftText.setText(title);
                 if(fontSize>0){
                     leftText.setTextSize(fontSize);
                 }
              }
              if(!show){
                  backLayout.setVisibility(GONE);//隐藏
              }
          }
        });
          }
      }
    }

    /**
     * Same reset-then-show pattern as setLeftBar, with text handled before the icon; hiding still
     * applies text and icon to the now-gone layout.
     */
    public void setRightBar(final boolean show,final  String text,final String icon,final int fontSize){
        if(rightLayout!=null&&rightText!=null&&rightIcon!=null){
            if(activity!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightLayout.setVisibility(VISIBLE);
                        rightText.setVisibility(GONE);
                        rightIcon.setVisibility(GONE);

                        if(!TextUtils.isEmpty(text)){ // 文字
                            rightText.setVisibility(VISIBLE);
                            rightText.setText(text);
                            if(fontSize>0){
                                rightText.setTextSize(fontSize);
                            }
                        }
                        if(!TextUtils.isEmpty(icon)){ //图片呈现
                            rightIcon.setVisibility(VISIBLE);
                            //加载图片
                            Glide.with(activity).load(icon).into(rightIcon);
                        }

                        if(!show){
                            rightLayout.setVisibility(GONE);//隐藏
                        }
                    }
                });
            }
        }
    }

    public void setTitleText(final String title,final int fontSize){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(titleText==null){
                        return;
                    }
                    // The title is hidden whenever no non-empty title is given.
                    titleText.setVisibility(GONE);//隐藏
                    if(!TextUtils.isEmpty(title)){ //标题
                        titleText.setVisibility(VISIBLE);
                        titleText.setText(title);
                        if(fontSize>0){
                            titleText.setTextSize(fontSize);
                        }
                    }
                    // The positive size is applied even when the title stays hidden, so it takes
                    // effect on the next title shown.
                    if(fontSize>0){
                        titleText.setTextSize(fontSize);
                    }
                }
            });
        }
    }

    /**
     * The XML inflation path does no action-bar grafting, so the bar appears wherever the layout
     * places it.
     */
    public H5TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView(context);
    }
}
