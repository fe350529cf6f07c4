/*
 * Lets the user pick one of two package-transfer modes, stored as movePackMode "0" or "1" on the
 * saved user. initData loads the user and highlights the button that matches its mode. onClick
 * sends a change request through MineNetManager only when the tapped mode differs from the stored
 * one. The buttons and the stored user change only when modifyCallback reports success, through
 * applyModelValue and the two select methods, which restyle both buttons and save the user each
 * time.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 功能：包裹移库设置
 *
 */
public class PackageTransferActivity extends BaseActivity implements View.OnClickListener {

    private Button unchangeButton;
    private Button changeButton;
    /**
     * Set in initData and shared by onClick, which compares against movePackMode, and by the
     * select methods, which overwrite that mode and save the user.
     */
    private UserInfo userInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("包裹移库设置");
    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_package_transfer);
    }

    @Override
    protected void initData() {
        super.initData();
        unchangeButton = findViewById(R.id.btn_transfer_unchange_code);
        changeButton = findViewById(R.id.btn_transfer_change_code);

        unchangeButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);

        userInfo = UserManager.getUser();
        // Any value other than "0" picks the change mode, and because the select methods also
        // save, a stored value such as "2" is rewritten to "1" just by opening the screen.
        if(StringUtils.isEqual("0",userInfo.movePackMode)) {
            selectUnchangeCodeMode();//不修改单号
        }else{
            selectChangeCodeMode();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_transfer_unchange_code:
                // Tapping the mode that is already stored does nothing except close the click
                // tracking, which each return path does itself before leaving.
                if(StringUtils.isEqual("0",userInfo.movePackMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The buttons are not restyled here; that waits for the server's reply in
                // modifyCallback.
                MineNetManager.setModifySetting(modifyCallback, "movePackMode", "0");
                break;
            case R.id.btn_transfer_change_code:
                if(StringUtils.isEqual("1",userInfo.movePackMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "movePackMode", "1");
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void applyModelValue(String s){
        // Values other than "0" and "1" leave the screen untouched, and a null value throws, as
        // any switch on a String does.
        switch (s){
            case "0":
                selectUnchangeCodeMode();
                break;
            case "1":
                selectChangeCodeMode();
                break;
        }
    }

    private void selectUnchangeCodeMode() {
        changeButton.setBackgroundResource(R.drawable.btn_unselected);
        changeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.text_gray_6));
        unchangeButton.setBackgroundResource(R.drawable.common_button);
        unchangeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.white));
        // Writing the mode and saving keeps the stored user in step with the highlighted button.
        userInfo.movePackMode = "0";
        UserManager.getInstance().saveUser(userInfo);
    }

    private void selectChangeCodeMode() {
        unchangeButton.setBackgroundResource(R.drawable.btn_unselected);
        unchangeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.text_gray_6));
        changeButton.setBackgroundResource(R.drawable.common_button);
        changeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.white));
        userInfo.movePackMode = "1";
        UserManager.getInstance().saveUser(userInfo);
    }

    /**
     * Kept as a field so one callback serves both buttons; it tells them apart by the value
     * carried in the request.
     */
    private ResponseCallback2 modifyCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // A missing response or body ends quietly, with no message and no change.
            if(response == null || response.getBody() == null) return;
            if (response.getBody().isResult()) {
                ToastUtils.show("设置成功");
                // The value applied is the one sent in the request, not one read from the
                // response, so a success for "1" selects the change mode.
                applyModelValue(request.getData().getModelValue());
            }else{
                ToastUtils.show("更新失败");
            }
        }
    };
}
