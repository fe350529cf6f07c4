/*
 * Shows one on/off switch for the first-reminder voice call setting and saves changes to the
 * server. The current value comes from the cached user info. A tap sends the opposite value
 * through MineNetManager.setModifySetting and remembers it in reminderValue. Only when the server
 * reports success does applySwitchValue move the icon and write the value back to the user cache.
 * The icon's tag holds the on state as a Boolean, with "0" meaning on.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 语音电话设置
 */
public class VoicePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cached user info, edited in place and saved back to the user cache each time a value is
     * applied.
     */
    private UserInfo settingBean;

    private ImageView firstUserPhoneIcon;

    private Drawable onDrawable;
    private Drawable offDrawable;

    /**
     * The value sent by the latest tap, read by the success callback; a later tap overwrites it.
     */
    private String reminderValue;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.voice_phone_setting));
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on the layout set in init already being in place.
        firstUserPhoneIcon = findViewById(R.id.iv_first_user_phone);

        firstUserPhoneIcon.setOnClickListener(this);

        settingBean = UserManager.getUserInfo();
        initSwitchState();
    }

    private void initSwitchState() {
        // The drawables are loaded before applySwitchValue, which picks between them.
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        firstUserPhoneIcon.setTag(false);

        // Example: a cached "0" shows the on icon; null or any other value shows off and is
        // rewritten as "1" in the cache.
        applySwitchValue(settingBean.firstReminderSetting);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_voice_phone);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_first_user_phone) {
            // Sends the opposite of the shown state: on (tag true) sends "1" and off sends "0".
            String value = (boolean) firstUserPhoneIcon.getTag() ? "1" : "0";
            reminderValue = value;

            MineNetManager.setModifySetting(modifySettingCallback, "firstReminderSetting", String.valueOf(value));
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private ResponseCallback2 modifySettingCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);
            ToastUtils.showToast(responseBean.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq requestBean, ModifySettingRes responseBean) {
            // On success the remembered value is applied; on a false result the icon stays
            // unchanged.
            if (responseBean.getBody().isResult()) {
                ToastUtils.showToast("设置成功");
                applySwitchValue(reminderValue);
            } else {
                ToastUtils.showToast("更新失败");
            }
        }
    };

    // "0" 表示开启
    private void applySwitchValue(String value) {
        // Only a value equal to "0" means on; everything else counts as off.
        if (StringUtils.isEqual("0", value)) {
            firstUserPhoneIcon.setTag(true);
            settingBean.firstReminderSetting = "0";
        } else {
            firstUserPhoneIcon.setTag(false);
            settingBean.firstReminderSetting = "1";
        }
        // Saved on every call, including the initial one, so afterwards the cached value is "0" or
        // "1".
        UserManager.getUserCache().save(settingBean);

        firstUserPhoneIcon.setImageDrawable((boolean) firstUserPhoneIcon.getTag() ? onDrawable : offDrawable);
    }

    private ResponseCallback2 getSettingCallback = new ResponseCallback2<GetSettingReq, GetSettingRes>(this) {
        @Override
        public void onTrueMsg(GetSettingReq requestBean, GetSettingRes responseBean) {
            // A null body or a false result only shows a toast, and a true result changes nothing
            // here.
            GetSettingRes.Response response = responseBean.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String msg = response.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                ToastUtils.showToast(msg);
            }
        }
    };

}
