/*
 * Shows the user's QR codes behind tabs and lets the user save the one on screen as a picture.
 * onCreate starts one fetch through TakeExpressManager.getQR270, and qrCallback stores the
 * returned links in gzhQrUrl, aggregationQrUrl and alipayQrUrl, then redraws only the view that
 * matches currentType. A tab switch changes currentType and which view is visible, then draws a
 * stored link or starts a new fetch when none is stored. The download action passes the visible
 * code to SharePicActivity, or, for the web view, writes a PNG straight to external storage.
 * onCreate reads the views right after super.onCreate, so they must be bound by then.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.payment.QrCodeGenerator;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRResNew;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Worked out once, when the class loads: if the storage state is mounted, the real external
     * directory is used, otherwise the fixed fallback path.
     */
    private static final String storageRoot = Environment.getExternalStorageState() //获取外部存储状态
            .equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard"; //获得外部储存路径,默认路径为 /mnt/sdcard
    private static final String savePicDir = storageRoot + "/good/savePic";
    /**
     * Static, so every instance shares it and it holds the value from the last ShareActivity
     * created. initData sets it from the "from" extra, which can be null, and SharePicActivity
     * reads it for its download event.
     */
    public static String from = "";
    private TabLayout tabLayout;
    private ImageView xcxImage, gzhImage;
    private TextView versionText;
    private WebView webView;
    private StateFrameLayout stateFrameLayout;
    private TextView wechatText, wechatMomentText, printText,
            downloadText, nameText;
    private String gzhQrUrl;
    private String aggregationQrUrl;
    private String alipayQrUrl;
    private UserInfo userInfo;
    private String version = "1.1.0";
    private String extraText = "";
    /**
     * Marks which code is on screen: "2" for the send code in xcxImage, "1" for the pickup code in
     * gzhImage, "3" for the web view. It starts at "2" to match the first tab, which is added
     * already selected.
     */
    private String currentType = "2";
    private boolean initialized = false;
    /**
     * Every getQR270 call in this class uses this one callback. It draws the code for whatever
     * currentType holds when the response arrives, so a reply that comes after a tab switch still
     * lands in the view now shown.
     */
    private ResponseCallback2<GetQRReq, GetQRResNew> qrCallback = new ResponseCallback2<GetQRReq, GetQRResNew>(this) {
        @Override
        public void onErrorMsg(GetQRReq msg) {
            super.onErrorMsg(msg);
        }

        @Override
        public void onFalseMsg(GetQRReq msg, GetQRResNew msg2) {
            super.onFalseMsg(msg, msg2);
        }

        @Override
        public void onTrueMsg(GetQRReq gqr, GetQRResNew responseBody) {
            GetQRResNew.Response body = responseBody.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // A reply counts as success only when isResult() is true and the code is 0. Any other
            // reply shows the server message, or the fallback text when the message is empty.
            if (body.isResult() && body.getCode() == 0) {
                if (body.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                GetQRResNew.DataBean data = body.getData();
                // The link is the server base plus "/" plus the user's qrPathId. For example, base
                // "B" and id "7" give "B/7". The id is read again from UserManager, not from the
                // userInfo field.
                gzhQrUrl = data.getGzhQrCode() + "/" + UserManager.getUser().qrPathId;
                aggregationQrUrl = data.getAggregationQrCodeUrl();
                alipayQrUrl = data.getAlipayMailQrCodeUrl();
                // 刷新当前选中的二维码
                if ("1".equals(currentType)) {
                    loadQrImage(gzhQrUrl, gzhImage);
                }
                if ("2".equals(currentType)) {
                    loadQrImage(aggregationQrUrl, xcxImage);
                }
                if ("3".equals(currentType)) {
                    webView.loadUrl(alipayQrUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, alipayQrUrl);
                }
            } else {
                // Falls back to a generic text when the server message is empty (StringUtils.isEmpty holds).
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab()
                .setText("寄件码"), true);
        tabLayout.addTab(tabLayout.newTab()
                .setText("扫码取件"));
        // The listener is set after both tabs are added, so the first tab's preselection does not
        // call onTabSelected. onCreate sets up the first tab's state itself.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                nameText.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        {
                            currentType = "2";
                            xcxImage.setVisibility(View.VISIBLE);
                            gzhImage.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                            if (aggregationQrUrl != null && !"".equals(aggregationQrUrl)) {
                                loadQrImage(aggregationQrUrl, xcxImage);
                            } else {
                                // When no link is stored yet, this call leaves the image unchanged
                                // because StringUtils.isEmpty holds for it. The fetch that follows
                                // draws the image later, because currentType is already set to
                                // "2".
                                loadQrImage(aggregationQrUrl, xcxImage);
                                TakeExpressManager.getQR270(qrCallback);
                            }
                            nameText.setText("寄件码");
                            // The label joins the user's prefix and suffix with a dash, so "A" and
                            // "12" give "A-12". Every branch sets the same label again.
                            versionText.setText(userInfo.labelPrefix + "-" + userInfo.labelSuffix);
                            break;
                        }
                    case 1:
                        {
                            currentType = "1";
                            gzhImage.setVisibility(View.VISIBLE);
                            xcxImage.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                            if (gzhQrUrl != null && !"".equals(gzhQrUrl)) {
                                loadQrImage(gzhQrUrl, gzhImage);
                            } else {
                                // As in the first tab: the image is left as it is until the fetch
                                // below comes back and the callback draws it for type "1".
                                loadQrImage(gzhQrUrl, gzhImage);
                                TakeExpressManager.getQR270(qrCallback);
                            }
                            nameText.setText("扫码取件");
                            versionText.setText(userInfo.labelPrefix + "-" + userInfo.labelSuffix);
                            break;
                        }
                    case 2:
                        // Type "3" shows the web page at the Alipay link instead of a locally
                        // drawn bitmap, and fetches the links when none is stored.
                        currentType = "3";
                        xcxImage.setVisibility(View.GONE);
                        gzhImage.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        if (alipayQrUrl != null && !"".equals(alipayQrUrl)) {
                            webView.loadUrl(alipayQrUrl);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, alipayQrUrl);
                        } else {
                            TakeExpressManager.getQR270(qrCallback);
                        }

                        nameText.setText("支付宝寄件码");
                        versionText.setText(userInfo.labelPrefix + "-" + userInfo.labelSuffix);

                        break;

                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Draws the code locally as a 200 x 200 bitmap; the view is left untouched when
     * StringUtils.isEmpty(url) holds.
     */
    private void loadQrImage(String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The bitmap is always 200 by 200 pixels, whatever the size of the target view.
        imageView.setImageBitmap(QrCodeGenerator.createQrCodeBitmap(url, 200, 200));
    }


    /**
     * The type argument travels as the "from" extra, and initData copies it into the static from
     * field.
     */
    public static void launch(Activity activity, String type) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("from", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("我的二维码");
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = (TabLayout) findViewById(R.id.tab_complaints);
        xcxImage = (ImageView) findViewById(R.id.iv_xcx);
        gzhImage = (ImageView) findViewById(R.id.iv_gzh);
        versionText = (TextView) findViewById(R.id.tv_version);
        webView = (WebView) findViewById(R.id.wv_web);
        stateFrameLayout = (StateFrameLayout) findViewById(R.id.sf_complaints);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        wechatMomentText = (TextView) findViewById(R.id.tv_wechat_moment);
        printText = (TextView) findViewById(R.id.tv_print);
        downloadText = (TextView) findViewById(R.id.tv_download);
        nameText = findViewById(R.id.tv_name);
        wechatText.setOnClickListener(this);
        wechatMomentText.setOnClickListener(this);
        printText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        // Overwritten on every creation, so an earlier value does not carry over to this instance.
        from = getIntent().getStringExtra("from");

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_qr_share);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // MethodInfo enter and end calls wrap the whole switch, so any branch that returns early
        // would leave the pair unclosed.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_wechat:
                ToastUtils.showToast("开发中，敬请期待");
                break;
            case R.id.tv_wechat_moment:
                ToastUtils.showToast("开发中，敬请期待");
                break;
            case R.id.tv_print:
                ToastUtils.showToast("开发中，敬请期待");
                break;
            case R.id.tv_download:
                // The visible view decides what is saved, checked in the order pickup, send, web.
                // The two bitmap cases pass the stored link, not the bitmap, so SharePicActivity
                // draws the code again itself. "receive" and "send" become the type tag in its
                // event report.
                if (gzhImage.getVisibility() == View.VISIBLE) {
                    SharePicActivity.launch(activity, gzhQrUrl, "扫码取件", userInfo.labelPrefix + "-" + userInfo.labelSuffix, "receive");
                } else if (xcxImage.getVisibility() == View.VISIBLE) {
                    SharePicActivity.launch(activity, aggregationQrUrl, "寄件码", userInfo.labelPrefix + "-" + userInfo.labelSuffix, "send");
                } else if (webView.getVisibility() == View.VISIBLE) {
                    saveFile(webView);
                }
                break;
            default:

                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // 初始化分享SDK
        com.mob.MobSDK.init(getApplicationContext());
        ShareSDK.initSDK(ShareActivity.this);
        initTabs();
        // userInfo is set after initTabs, which is fine because the tab listener, the only reader
        // there, runs only on later tab changes.
        userInfo = UserManager.getUser();
        nameText.setText("寄件码");
        versionText.setText(userInfo.labelPrefix + "-" + userInfo.labelSuffix);
        // This first fetch fills all three links. The visibility lines below match the default
        // currentType "2".
        TakeExpressManager.getQR270(qrCallback);
        xcxImage.setVisibility(View.VISIBLE);
        gzhImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Captures the view's drawing cache, encodes it as a PNG, and writes it to the picture folder
     * under external storage.
     */
    public void saveFile(View view) {
        //获取可视区域的bitmap
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        // 转换为字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        //声明文件
        File pictureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        //在sd卡创建picture目录
        if (!pictureFile.isFile()) {
            pictureFile.mkdir();
        }
        // The file name depends only on currentType, so a second save of the same type overwrites
        // the first.
        String fileName = "prisalinGZH";
        if ("1".equals(currentType)) {
            fileName = "prisalinGZH";
        } else if ("2".equals(currentType)) {
            fileName = "prisalinXCX";
        } else if ("3".equals(currentType)) {
            fileName = "prisalinAliPay";
        }

        File file = new File(pictureFile, fileName + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(byteArray, 0, byteArray.length);
            //刷新流
            fos.flush();
            ToastUtils.showToast("保存成功");
            //发个广播，通知图库刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
