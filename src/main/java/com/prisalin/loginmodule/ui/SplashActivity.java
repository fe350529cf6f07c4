/*
 * Runs the launch screen: it checks four runtime permissions, fetches one splash picture, shows it
 * with a countdown, and finally routes to the welcome guide, the login screen or home. Missing
 * permissions are requested, and the result either starts the flow directly or shows a dialog
 * whose dismissal starts it, so every path reaches startSplashFlow. That flow arms a six-second
 * watchdog and posts the picture request. A failure moves on at once, while a success loads the
 * image and counts down to jumpNext. Tapping the picture opens a web page or a WeChat mini program
 * and sets returnedFromJump, which onResume uses to restart the countdown.
 */
package com.prisalin.loginmodule.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.SplashInfoListener;
import com.prisalin.agentapp2.Observer;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.loginmodule.bean.SplashInfoReq;
import com.prisalin.loginmodule.bean.SplashInfoRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.Call;
import okhttp3.Response;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

public class SplashActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult; a result with any other code skips the denial check
     * and starts the flow.
     */
    private static int REQUEST_CODE_PERMISSIONS = 1;
    final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Refilled on each checkPermissions call; only its size decides whether a request is made.
     */
    List<String> deniedPermissions = new ArrayList<>();
    private ImageView splashImage;
    private TextView countdownText;
    private String targetUrl;
    private CountDownTimer jumpTimer = null;
    private CountDownTimer countTimer = null;
    /**
     * -1 means no picture is on screen. onResume restarts the countdown only for a positive value,
     * so after onFailed, coming back starts nothing.
     */
    private int countdownSeconds = -1;
    /**
     * Set just before leaving for a link or mini program. It is cleared in onResume once the
     * countdown restarts, or in the ActivityNotFoundException branch.
     */
    private boolean returnedFromJump = false;
    /**
     * 0 opens targetUrl as a web link, and 1 launches a mini program with targetUrl as its page
     * path. Any other value makes a tap do nothing beyond tracking.
     */
    private int forwardType = 0;
    private String miniProgramUserName = "";
    /**
     * Set as soon as any HTTP success callback arrives. The watchdog in startSplashFlow calls
     * cancelAll only while this is still false.
     */
    private boolean splashInfoReceived = false;
    AlertDialog permissionDialog;
    /**
     * OpenCV 加载回调
     */
    private BaseLoaderCallback openCvLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // SUCCESS is swallowed, and any other status goes to BaseLoaderCallback's default
            // handling. onResume passes SUCCESS, so that call takes the empty branch.
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };
    private File imageFile;
    private Observer<Boolean> ocrInitObserver = new Observer<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Boolean aBoolean) {

            // A true value initializes the ID card OCR from imageFile's path, so imageFile has to
            // be set before true arrives. False logs and shows an error toast, and errors and
            // completion are ignored.
            if (aBoolean) {
                /**
                 * 初始化身份证识别字库
                 */
                IdcardOCR.init(imageFile.getPath(), "idcard_id");
            } else {
                Log.e(logTag, "身份证号识别字库配置失败");
                ToastUtils.showErrorToast("身份证号识别字库配置失败");
            }

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    protected boolean shouldSwipeBack() {
        return false;
    }

    private void dismissPermissionDialog() {
        // Cancelling dismisses the dialog, which fires the dismiss listener set in
        // showPermissionDialog and so starts the splash flow. Both dialog buttons go through here.
        permissionDialog.cancel();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void init() {
        super.init();
        // The status bar is hidden before the layout is set, and the countdown label stays hidden
        // until a picture arrives.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        setContentView(R.layout.login_activity_splash);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        countdownText = (TextView) findViewById(R.id.tv_time_count);
        countdownText.setVisibility(View.GONE);
        splashImage.setOnClickListener(this::onSplashImageClick);
        countdownText.setOnClickListener(this::onCountdownClick);
    }

    private void checkLoginState() {
        String appFlavor = UserManager.getPrefs().getString("public_flavor", "");
        // Only a flavor equal to the fixed value may auto-login. Any other flavor also clears the
        // stored auto-login flag before going to login.
        boolean isYdPro = StringUtils.isEqual(appFlavor, "Acme");
        if (!isYdPro) {
            UserManager.getPrefs().putBoolean("public_auto_login", false);
            goLogin();
            return;
        }


        // Auto-login then needs the stored flag, a saved user and a non-empty mobile on that user.
        // Failing any one sends the user to login; passing all goes home.
        boolean autoLogin = UserManager.getPrefs().getBoolean("public_auto_login", false);
        if (!autoLogin) {
            goLogin();
            return;
        }

        UserInfo userInfo = UserManager.getUser();
        if (userInfo == null) {
            goLogin();
            return;
        }

        String loginMobile = userInfo.mobile;
        if (StringUtils.isEmpty(loginMobile)) {
            goLogin();
            return;
        }

        goHome();
    }

    //初始化开屏广告
    private void requestSplashInfo(SplashInfoListener listener) {
        // Asks for page 1 with a page size of 1, and only the first returned row is ever read.
        SplashInfoReq.Request request = new SplashInfoReq.Request();
        request.setPageNum("1");
        request.setPageSize("1");
        request.setPicType("2");
        String requestJson = JsonUtils2.toJson(request);

        String url = "";
        // EnvironmentConfig.isTestMode picks which of the two endpoints is called.
        if (EnvironmentConfig.isTestMode) {
            url = "http://203.0.113.10:8087/pictureMarket/shuffling/queryFirstPic";
        } else {
            url = "http://splash-pictures.example:11114/pictureMarket/shuffling/queryFirstPic";
        }

        try {
            HttpClient.getInstance().postJson(url, requestJson, new HttpClient.HttpCallback2() {
                @Override
                public void failed(Call call, IOException e) {
                    // Each outcome reaches the listener through runOnUiThread, so the listener
                    // runs on the main thread whatever thread the HTTP callback uses. That matters
                    // because the listener touches views and starts activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });

                }

                @Override
                public void success(Call call, Response response) throws IOException {

                    // Set before the body is examined, so even an empty or unparsable reply keeps
                    // the watchdog from calling cancelAll.
                    splashInfoReceived = true;
                    if (response.body() == null) {
                        // 请求成功，但返回空数据
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed();
                            }
                        });

                        return;
                    }

                    // ResponseBody.string() consumes the body, so it is read once here and only
                    // this string is used afterwards.
                    String body = response.body().string();
                    LogUtils.debug("url:"+"http://203.0.113.10:8087/pictureMarket/shuffling/queryFirstPic");
                    LogUtils.debug("okHttp body:" + body);
                    SplashInfoRes.Response baseResponse = null;
                    try {
                        baseResponse = JsonUtils2.fromJson(body, SplashInfoRes.Response.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed();
                            }
                        });

                        return;
                    }

                    // A false result, null data or an empty rows list each end in onFailed.
                    // Otherwise the image, click URL, show time, forward type and mini program id
                    // of the first row go to onSuccess.
                    if(baseResponse.isResult()){
                        SplashInfoRes.Response.DataBean data = baseResponse.getData();
                        SplashInfoRes.Response.DataBean finalData = data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalData == null || CollectionUtils.isEmpty(finalData.getRows())) {
                                    // 请求结果为空，跳过此步骤
                                    listener.onFailed();
                                } else {

                                    SplashInfoRes.Response.DataBean.RowsBean rowsBean = finalData.getRows().get(0);
                                    listener.onSuccess(rowsBean.getImage(),rowsBean.getSourceUrl(),rowsBean.getShowTime(),rowsBean.getForwardType(),rowsBean.getWxAppId());
                                }
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed();
                            }
                        });
                    }

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });

        }

    }

    private void goHome() {
        // Navigates by router path, then finishes so Back cannot return to the splash screen;
        // goLogin and goWelcomeGuide finish the same way.
        RouterHelper.getInstance().build("/test/home_activity").navigation();
        finish();
    }

    private void goLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
        finish();
    }

    private void goWelcomeGuide() {
        startActivity(new Intent(this, WelcomeGuideActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are checked on every creation, and the splash flow starts only from their
        // outcome.
        initFlags();
        checkPermissions();
    }

    private void initFlags() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops their ticks from calling jumpNext or cancelAll after the
        // activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }

        if (jumpTimer != null) {
            jumpTimer.cancel();
            jumpTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean needDialog = false;
        if (REQUEST_CODE_PERMISSIONS == requestCode) {
            // A single denial is enough to show the dialog. An empty grantResults, which the
            // platform can deliver when the request is interrupted, finds no denial and starts the
            // flow.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    needDialog = true;
                    break;
                }
            }
        }

        if (needDialog) {
            showPermissionDialog();
        } else {
            startSplashFlow();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passes SUCCESS, which the callback ignores, so nothing is loaded here.
        openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

        // After a link or mini program, the countdown restarts from the full countdownSeconds, not
        // from the time that was left. With a show time of 5 and a tap at 3, the user comes back
        // to 5.
        if (returnedFromJump && countdownSeconds > 0) {
            countdownText.setVisibility(View.VISIBLE);
            startCountdown(countdownSeconds);
            returnedFromJump = false;
        }
    }

    private void startCountdown(int seconds) {
        // 多计1s，倒数到1时跳转
        countTimer = new CountDownTimer((seconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 1500 ms gives 1 and 999 ms gives
                // 0.
                int count = (int) (millisUntilFinished / 1000);

                countdownText.setText(String.format(getString(R.string.login_splash_time_count), count));

                // Every exit in jumpNext finishes the activity, so after this jump the isFinishing
                // check in onFinish skips a second one. With seconds = 3 the timer runs 4000 ms.
                if (count == 1) {
                    jumpNext();
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    jumpNext();
                }
            }
        };
        countTimer.start();
    }

    private void jumpNext() {
        // 第一次安装需要跳转引导页
        if (UserManager.getPrefs().getBoolean("public_first_install", true)) {
            // The flag defaults to true and is cleared before the guide opens, so only the first
            // launch shows it.
            UserManager.getPrefs().putBoolean("public_first_install", false);
            goWelcomeGuide();
            return;
        }

        // 非第一次安装，检查登录状态
        checkLoginState();
    }

    private void checkPermissions() {
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            // Collects the permissions not yet granted. One missing permission is enough to
            // request all four again, since the request passes the whole array.
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_CODE_PERMISSIONS);
        } else {
            // 有所有需要的权限，开始进行其他操作
            startSplashFlow();
        }
    }

    @SensorsDataInstrumented
    private void onSplashImageClick(View view) {
        // An empty URL stops here for both forward types, including mini program links, where
        // targetUrl is the page path.
        if (StringUtils.isEmpty(targetUrl)) {
            ToastUtils.showToast("请求网址不合法");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (forwardType==0) {
            // Patterns.WEB_URL must match. A non-matching link only shows a toast and leaves the
            // countdown running.
            if (Patterns.WEB_URL.matcher(targetUrl).matches()) {
                try {
                    // The countdown is stopped before leaving so it cannot navigate away in the
                    // background; onResume starts it again.
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = null;
                    }

                    returnedFromJump = true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(targetUrl);
                    intent.setData(contentUrl);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app able to open the link, the flag is cleared and the countdown
                    // started again from countdownSeconds.
                    e.printStackTrace();
                    returnedFromJump = false;
                    startCountdown(countdownSeconds);
                }
            } else {
                ToastUtils.showToast("请求网址不合法");
            }
        } else if(forwardType==1){
            // Needs the mini program id from the response; an empty id makes the tap do nothing
            // but tracking.
            if (!StringUtils.isEmpty(miniProgramUserName)) {

                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer = null;
                }

                returnedFromJump = true;

                // 拉起微信小程序
                IWXAPI api = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniProgramUserName; // 填小程序原始id
                req.path = targetUrl;  // 拉起小程序页面的可带参路径
                // Launches the release build of the mini program through the WeChat SDK, opening
                // the page given by targetUrl.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCountdownClick(View view) {
        // Tapping the countdown label skips the rest of the countdown and navigates at once.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }

        jumpNext();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startSplashFlow() {
        // A six-second watchdog. onFinish does nothing; only the tick handler acts.
        jumpTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) (millisUntilFinished / 1000);
                // 超时中断
                if (count == 1 && !splashInfoReceived) {
                    // Runs on the tick whose floored count is 1, between one and two seconds
                    // before the end, and only while no response has arrived.
                    HttpClient.getInstance().cancelAll();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        jumpTimer.start();

        requestSplashInfo(new SplashInfoListener() {

            @Override
            public void onFailed() {
                // Failure resets the picture state so onResume will not restart a countdown, then
                // navigates at once.
                countdownSeconds = -1;
                forwardType=0;
                miniProgramUserName="";
                jumpNext();
            }

            @Override
            public void onSuccess(String url, String clickUrl,String time,int ft,String un) {
                targetUrl = clickUrl;
                // Integer.parseInt throws NumberFormatException for a show time that is not a
                // plain integer, such as "3s".
                countdownSeconds = Integer.parseInt(time);
                forwardType=ft;
                miniProgramUserName=un;
                // Glide is not started once the activity is finishing. The bundled splash drawable
                // shows while loading and after a failed load, and the countdown starts either
                // way.
                if (!isFinishing()) {
                    Glide.with(activity)
                            .load(url)
                            .placeholder(R.drawable.bg_splash)
                            .error(R.drawable.bg_splash)
                            .into(splashImage);
                }

                countdownText.setVisibility(View.VISIBLE);
                startCountdown(countdownSeconds);
            }
        });
    }

    /**
     * 显示授权弹出框
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused. Its dismiss listener starts a new splash flow on
        // each dismissal, so either button continues the launch.
        if (permissionDialog == null) {

            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("有权限未通过，部分功能可能不能正常使用，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // On API 9 and above this opens the app's details page in system
                            // settings. The other branch targets the older settings screen by
                            // component name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setOnDismissListener(dialog -> startSplashFlow())
                    .create();

        }

        permissionDialog.show();
    }

}
