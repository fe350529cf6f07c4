/*
 * Shows a certification screen with two rows, one for real-name verification and one for store
 * certification, and sets each row's text, colours and tap action from the status the server
 * returns. Setup first checks camera and fine-location permission. The status query runs only when
 * both permissions are already held, or when the user grants them in the result. A denial brings
 * up a dialog that either opens the system app settings or closes the screen. Separately, the
 * basic shop info is fetched and copied into UserManager preferences, while each resume queries
 * the status again and a return from settings repeats the permission check.
 */
package com.prisalin.agentapp2.function.standardization;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the row views found in initData; each successful status response rewrites their texts,
 * colours, visibility and click handlers.
 */
public class RenzhengListActivity extends BaseActivity {

    private TextView realNameTitleText;

    private TextView realNameContentText;

    private ImageView realNameArrowImage;

    private ImageView redPointImage;

    private TextView storeTitleText;

    private TextView storeContentText;

    private ImageView storeArrowImage;

    /**
     * True when the last status response had addrEditStatus "0"; the store row's handler in
     * real-name case 1 reads it at tap time, so a tap uses the most recent response.
     */
    private boolean addrEditPending;

    private LinearLayout realNameLayout;

    private LinearLayout storeLayout;

    /**
     * The same value is passed to requestPermissions and compared in onRequestPermissionsResult,
     * and denials are only collected when the two match.
     */
    private static int permissionRequestCode = 1;

    /**
     * Both permissions are always requested together, even when only one is missing; the dialog
     * picks its text by permission name, not by position in this array.
     */
    final String[] requiredPermissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Opens this screen for a result with request code 100; the context must be an Activity,
     * because it is cast to one before starting.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, RenzhengListActivity.class);

        ((Activity)context).startActivityForResult(intent, 100);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // White bar with a dark status-bar font, so the status icons stay readable on the white
        // background.
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        setLeftBack("门店认证");
    }

    @Override
    protected void initData() {
        super.initData();

        realNameLayout = (LinearLayout) findViewById(R.id.arl_smrz_root_ll);
        realNameTitleText = (TextView) findViewById(R.id.arl_smrz_title_tv);
        redPointImage = (ImageView) findViewById(R.id.arl_red_point01_iv);
        realNameContentText = (TextView) findViewById(R.id.arl_smrz_content_tv);
        realNameArrowImage = (ImageView) findViewById(R.id.arl_smrz_right_arrow_iv);

        storeLayout = (LinearLayout) findViewById(R.id.arl_bzh_root_ll);
        storeTitleText = (TextView) findViewById(R.id.arl_bzh_title_tv);
        storeContentText = (TextView) findViewById(R.id.arl_bzh_content_tv);
        storeArrowImage = (ImageView) findViewById(R.id.arl_bzh_right_arrow_iv);

        // Views are bound before this call because, with both permissions already held, it goes
        // straight to queryAuthStatus, whose callback writes into those fields.
        checkPermissions();

        // Started whatever the permission outcome; its callback only stores shop fields and never
        // touches the views.
        AgentRequests.getShopInfo(userInfoCallback, "basic");
    }

    /**
     * Copies the basic shop fields into UserManager preferences under fixed keys; a null body or a
     * false result returns early and leaves the stored values unchanged.
     */
    private ApiCallback<GetSettingReq, LoginRes> userInfoCallback = new ApiCallback<GetSettingReq, LoginRes>() {
        @Override
        public void onTrueMsg(GetSettingReq req, LoginRes res) {
            LoginRes.Response body = res.getBody();
            if (body == null) {
                return;
            }
            if (!body.isResult()) {
                return;
            }

            LoginRes.Response.DataBean data = body.getData();

            UserManager.getPrefs().put("user_agent_name", data.getAgentName());
            UserManager.getPrefs().put("user_address", data.getAddress());
            UserManager.getPrefs().put("user_business_time", data.getBusinessTime());
            UserManager.getPrefs().put("public_provincename", data.getProvinceName());
            UserManager.getPrefs().put("public_countyname", data.getCountyName());
            UserManager.getPrefs().put("public_cityname", data.getCityName());
            UserManager.getPrefs().put("public_provinceid", data.getProvinceId());
            UserManager.getPrefs().put("public_cityid", data.getCityId());
            UserManager.getPrefs().put("public_countyid", data.getCountyId());
            UserManager.getPrefs().put("public_town", data.getTown());
            UserManager.getPrefs().put("public_settle_addr", data.getSettledAddr());
            UserManager.getPrefs().put("public_latitude", data.getLatitude());
            UserManager.getPrefs().put("public_longitude", data.getLongitude());
            UserManager.getPrefs().put("shop_contact_phone", data.getContactPhone());

            // Reached only after every field above has been written, so nothing is cleared when
            // the response is skipped.
            UserManager.clearCachedUser();
        }
    };

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_renzheng_list);
        readIntent();

    }

    private void readIntent() {
        getIntent();
    }

    /**
     * Entry point to the status query for both permission paths: all granted at the first check,
     * or no denials in the request result.
     */
    private void loadAuthStatus(){
        queryAuthStatus();
    }

    /**
     * Collects the missing permissions only to decide whether to ask; the request itself sends the
     * full requiredPermissions array. Example: camera granted and location missing gives a list of
     * one entry, and both permissions are still requested.
     */
    private void checkPermissions() {
        int i;
        // Cleared first because the same list is reused when the check repeats after a return from
        // settings.
        permissionList.clear();
        for (i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this,
                requiredPermissions[i])
                != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(requiredPermissions[i]);
            }
        }
        if (permissionList.size() > 0) {
            ActivityCompat
                .requestPermissions(this, requiredPermissions, permissionRequestCode);
        }else{
            loadAuthStatus();
        }
    }

    /**
     * Filled by checkPermissions; only its size is read afterwards.
     */
    List<String> permissionList = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Keeps only denied entries, matching permissions[i] to grantResults[i]. If location alone
        // is denied, the list is [ACCESS_FINE_LOCATION], which later selects the location-only
        // dialog title.
        List<String> uAuthorizedPermissionList = new ArrayList<>();

        if (RenzhengListActivity.permissionRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // An empty grantResults, or a different request code, leaves the list empty and
                // goes straight to loading the status.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    uAuthorizedPermissionList.add(permissions[i]);
                }
            }
        }

        // Any denial shows the dialog; this path loads the status only when nothing was denied.
        if(uAuthorizedPermissionList.size() > 0){
            showPermissionDialog(uAuthorizedPermissionList);
        }else{
            loadAuthStatus();
        }
    }

    /**
     * Picks the title from the denied list: a single camera entry or a single location entry gets
     * its own text. Every other case asks for both permissions: two entries, more than two, an
     * unknown single name, or null.
     */
    private void showPermissionDialog(List<String> uAuthorizedPermissionList) {
        String positiveText = "去开启";
        String negativeText = "取消";

        String titleText;
        if(uAuthorizedPermissionList != null){
            if(uAuthorizedPermissionList.size() == 1){
                if(Manifest.permission.CAMERA.equals(uAuthorizedPermissionList.get(0))){
                    titleText = "当前功能需要开启\"相机权限\"进行操作";
                }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(uAuthorizedPermissionList.get(0))){
                    titleText = "当前功能需要开启\"定位权限\"进行操作";
                }else{
                    titleText = "当前功能需要开启\"定位权限\"及“相机权限”进行操作";
                }
            }else if(uAuthorizedPermissionList.size() == 2){
                titleText = "当前功能需要开启\"定位权限\"及\"相机权限\"进行操作";
            }else{
                titleText = "当前功能需要开启\"定位权限\"及“相机权限”进行操作";
            }
        }else{
            titleText = "当前功能需要开启\"定位权限\"及“相机权限”进行操作";
        }

        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_tip_message_btn_btn_h, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Width is two thirds of the screen, multiplied before the integer divide: a 1080 px
        // screen gives 2160 / 3 = 720 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ((TextView) contentView.findViewById(R.id.dtmbbh_title_tv)).setText(titleText);
        TextView positiveButton = (TextView) contentView.findViewById(R.id.dtmbbh_ok_btn_tv);
        positiveButton.setText(positiveText);
        TextView negativeButton = (TextView) contentView.findViewById(R.id.dtmbbh_cancel_btn_tv);
        negativeButton.setText(negativeText);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // cannot start settings twice.
        ViewObservables.viewClicks(positiveButton)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new ThrowingConsumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and above open the app's details page through a package URI, while the
                    // older branch names the settings component directly and passes the package
                    // name as an extra. Between them, the two conditions cover every SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName",
                            getPackageName());
                    }
                    startActivity(intent);
                    // Set after launching settings so the next onResume reruns checkPermissions
                    // and picks up whatever the user changed there.
                    returnedFromSettings = true;
                }
            });

        ViewObservables.viewClicks(negativeButton)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new ThrowingConsumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    dialog.dismiss();
                    // Cancelling closes this screen instead of continuing without the permissions.
                    finish();
                }
            });
    }

    /**
     * Set in onDestroy; the status callback checks it before touching any view, because a response
     * can arrive after the activity is gone.
     */
    private boolean destroyed = false;

    /**
     * Queries both certification statuses and rebuilds the two rows from the response. It is
     * reached from the permission flow and from every onResume, so the rows and their click
     * handlers can be rebuilt several times.
     */
    private void queryAuthStatus() {
        AgentRequests.queryStatusTypes(new ApiCallback<QueryTypeReq, QueryTypeRes>(RenzhengListActivity.this) {
            @Override
            public void onErrorMsg(QueryTypeReq req) {
                super.onErrorMsg(req);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(QueryTypeReq req, QueryTypeRes res) {
                super.onFalseMsg(req, res);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(QueryTypeReq req, QueryTypeRes res) {
                if (destroyed){
                    return;
                }

                QueryTypeRes.Response body = res.getBody();
                if (body != null && body.getData() != null) {
                    QueryTypeRes.Response.DataBean data = body.getData();

                    // Only the exact string "0" sets the flag; "1", null or any other value clears
                    // it.
                    if("0".equals(data.getAddrEditStatus())){
                        addrEditPending = true;
                    }else{
                        addrEditPending = false;
                    }

                    // Sets the store text without regard to real-name status. Any currentNormType
                    // other than -1 counts as certified; otherwise the latest record's status 0, 1
                    // or -1 picks one of three texts, and any other status leaves the old text.
                    // For realNameStatus 0 or 1 the switch below sets the text again, so this one
                    // mainly lasts for other realNameStatus values.
                    if (data.getCurrentNormType() != -1) {
                        storeContentText.setText("已认证");
                    } else {
                        if(data.getLatest() == null){
                            storeContentText.setText("未认证");
                        }else{
                            int status = data.getLatest().getStatus();
                            switch (status){
                                case 0:
                                    storeContentText.setText("认证中");
                                    break;
                                case 1:
                                    storeContentText.setText("认证未通过");
                                    break;
                                case -1:
                                    storeContentText.setText("未认证");
                                    break;
                            }
                        }
                    }

                    // Only 0 and 1 are handled; any other value leaves the real-name row and both
                    // click handlers as an earlier response set them, with the store text from
                    // above.
                    int realNameStatus = data.getRealNameStatus();
                    switch (realNameStatus) {
                        // Not yet verified: the red point shows and tapping the row opens
                        // AuthenticationActivity.
                        case 0:
                            realNameTitleText.setTextColor(0xFF222222);
                            redPointImage.setVisibility(View.VISIBLE);
                            realNameContentText.setTextColor(0xFF222222);
                            realNameArrowImage.setVisibility(View.VISIBLE);
                            realNameContentText.setText("未实名");

                            ViewObservables.viewClicks(realNameLayout)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new ThrowingConsumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // Passes 2 and whether currentNormType is not -1, both
                                        // taken from this response's data.
                                        AuthenticationActivity.startActivity(RenzhengListActivity.this,
                                            2, data.getCurrentNormType() != -1);
                                    }
                                });

                            // Same text rules as the block above, with colours per state; the
                            // lines after this block set the colours again, so in this case only
                            // the text chosen here remains.
                            if (data.getCurrentNormType() != -1) {
                                storeContentText.setText("已认证");
                                storeTitleText.setTextColor(0xFF222222);
                                storeContentText.setTextColor(0xFF0091FF);
                            } else {
                                if(data.getLatest() == null){
                                    storeContentText.setText("未认证");
                                    storeTitleText.setTextColor(0xFF666666);
                                    storeContentText.setTextColor(0xFF666666);
                                }else{
                                    int status = data.getLatest().getStatus();
                                    switch (status){
                                        case 0:
                                            storeContentText.setText("认证中");
                                            storeTitleText.setTextColor(0xFF222222);
                                            storeContentText.setTextColor(0xFF0091FF);
                                            break;
                                        case 1:
                                            storeContentText.setText("认证失败");
                                            storeTitleText.setTextColor(0xFF222222);
                                            storeContentText.setTextColor(0xFFE63323);
                                            break;
                                        case -1:
                                            storeContentText.setText("未认证");
                                            storeTitleText.setTextColor(0xFF666666);
                                            storeContentText.setTextColor(0xFF666666);
                                            break;
                                    }
                                }


                            }
                            storeArrowImage.setVisibility(View.VISIBLE);
                            // Store certification stays greyed out until real-name verification is done
                            storeTitleText.setTextColor(0xFF666666);
                            storeContentText.setTextColor(0xFF666666);

                            // Here, tapping the store row only shows a toast asking the user to
                            // finish real-name verification first; no screen is opened.
                            ViewObservables.viewClicks(storeLayout)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new ThrowingConsumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        ToastUtils.showToast("请先完成第一步实名认证后再进行门店身份认证");
                                    }
                                });

                            break;
                        // Verified: the red point hides, and tapping the row only shows the
                        // already-verified toast.
                        case 1:
                            realNameTitleText.setTextColor(0xFF222222);
                            redPointImage.setVisibility(View.INVISIBLE);
                            realNameContentText.setTextColor(0xFF0091FF);
                            realNameArrowImage.setVisibility(View.VISIBLE);
                            realNameContentText.setText("已实名");

                            ViewObservables.viewClicks(realNameLayout)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new ThrowingConsumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        ToastUtils.showToast("已实名");
                                    }
                                });

                            // Same mapping as in case 0, except that the uncertified states set
                            // both store texts to 0xFF222222 instead of 0xFF666666, and nothing
                            // below replaces these colours.
                            if (data.getCurrentNormType() != -1) {
                                storeContentText.setText("已认证");
                                storeTitleText.setTextColor(0xFF222222);
                                storeContentText.setTextColor(0xFF0091FF);
                            } else {
                                if(data.getLatest() == null){
                                    storeContentText.setText("未认证");
                                    storeTitleText.setTextColor(0xFF222222);
                                    storeContentText.setTextColor(0xFF222222);
                                }else{
                                    int status = data.getLatest().getStatus();
                                    switch (status){
                                        case 0:
                                            storeContentText.setText("认证中");
                                            storeTitleText.setTextColor(0xFF222222);
                                            storeContentText.setTextColor(0xFF0091FF);
                                            break;
                                        case 1:
                                            storeContentText.setText("认证失败");
                                            storeTitleText.setTextColor(0xFF222222);
                                            storeContentText.setTextColor(0xFFE63323);
                                            break;
                                        case -1:
                                            storeContentText.setText("未认证");
                                            storeTitleText.setTextColor(0xFF222222);
                                            storeContentText.setTextColor(0xFF222222);
                                            break;
                                    }
                                }

                            }
                            storeArrowImage.setVisibility(View.VISIBLE);
                            // Opens StoreStandardizationActivity unless addrEditPending is true;
                            // the flag is read at tap time, so a later response can block or
                            // unblock this same handler.
                            ViewObservables.viewClicks(storeLayout)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new ThrowingConsumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        if(addrEditPending){
                                            ToastUtils.showToast("当前门店有正在审核中的门店名称/地址修改，不能进行身份认证");
                                        }else{
                                            StoreStandardizationActivity.startActivity(RenzhengListActivity.this);
                                        }
                                    }
                                });

                            break;
                    }
                } else {
                    // Missing body or data only shows a toast; the rows, the handlers and
                    // addrEditPending keep the values from any earlier response.
                    ToastUtils.showToast("暂无数据");
                }

            }
        }, false);
    }

    /**
     * Raised when the dialog launches the settings page; the next onResume consumes it.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onResume() {
        // The two ActivityInfo calls bracket the whole resume, including the status query and any
        // permission recheck.
        ActivityInfo.resumeActivity(this.getClass().getName());

        super.onResume();

        // Runs on every resume, so changes made in the certification screens started from here
        // show on return; it can repeat a query the permission check has already started.
        queryAuthStatus();

        // Reset before checkPermissions so that later resumes without a settings visit do not
        // recheck; the recheck may show the dialog again or query the status a second time.
        if(returnedFromSettings){
            returnedFromSettings = false;
            checkPermissions();
        }

        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any status response arriving afterwards returns without
        // touching views.
        destroyed = true;
        super.onDestroy();
    }
}
