/*
 * Shows five ImageView switches whose Boolean tag holds the on state and picks the on or off
 * drawable to match. Three of them (distributeSetting, specialSetting, ztSpecialSwitch) are backed
 * by UserInfo fields where "0" means on; a tap sends the opposite value and records it as pending.
 * Each of the three has its own callback, selected by a type number, and that callback applies the
 * pending value on success. The other two switches toggle local booleans in PreferenceHelper
 * immediately, without a request. initData must load settings before applyInitialState, which
 * reads and writes it.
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
import com.prisalin.agentapp2.PreferenceHelper;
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

public class SpecialShipActivity extends BaseActivity implements View.OnClickListener
{
    //--------> 开关
    private ImageView noScanView;
    private ImageView specialShipView;
    private ImageView ztSpecialView;
    /**
     * Local-only switch. Its state lives in PreferenceHelper, not in UserInfo or on the server.
     */
    private ImageView dbCheckView;
    private ImageView stCheckView;

    //--------> 开\关 切换
    private Drawable onDrawable;
    private Drawable offDrawable;
    private UserInfo settings;

    // 待提交的值（"0"=开启, "1"=关闭）
    private String distributeValue;  // distributeSetting
    private String specialValue;     // specialSetting
    private String ztValue;          // ztSpecialSwitch

    //--------> 查询响应
    private ResponseCallback2<GetSettingReq, GetSettingRes> queryCallback = new ResponseCallback2<GetSettingReq, GetSettingRes>(this)
    {
        @Override
        public void onTrueMsg(GetSettingReq request, GetSettingRes response)
        {
            GetSettingRes.Response body = response.getBody();
            if (body == null)
            {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult())
            {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    //--------> 修改响应
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> modifyCallback = newModifyCallback(0);
    /**
     * Each server-backed switch has its own callback, so a reply updates only the switch that sent
     * it. Type 0 is distributeSetting, 1 is specialSetting and 2 is ztSpecialSwitch.
     */
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> specialModifyCallback = newModifyCallback(1);
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> ztModifyCallback = newModifyCallback(2);

    /**
     * Builds a callback bound to one type. On success it passes that type's pending value to the
     * matching update method, and the method then sets the tag, the UserInfo field, the saved user
     * and the image together.
     */
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> newModifyCallback(final int type)
    {
        return new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this)
        {
            @Override
            public void onFalseMsg(ModifySettingReq request, ModifySettingRes response)
            {
                super.onFalseMsg(request, response);
                ToastUtils.showToast(response.getMsg());
            }

            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes response)
            {
                // On success the value that was sent is applied, chosen by the switch this callback
                // belongs to. The other two pending values are ignored.
                if (response.getBody().isResult())
                {
                    ToastUtils.showToast("设置成功");
                    // 根据操作类型更新UI
                    if (type == 0)
                    {
                        updateDistributeState(distributeValue);
                    }
                    else if (type == 1)
                    {
                        updateSpecialState(specialValue);
                    }
                    else if (type == 2)
                    {
                        updateZtState(ztValue);
                    }
                }
                else
                {
                    ToastUtils.showToast("更新失败");
                }
            }
        };
    }


    private void applyInitialState()
    {
        // The drawables are loaded first because the update methods called at the end of this
        // method paint with them.
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // 默认关闭状态
        noScanView.setTag(false);
        specialShipView.setTag(false);
        ztSpecialView.setTag(false);

        // The preference defaults to true, so this switch shows as on until it is toggled.
        boolean dbCheck = PreferenceHelper.getInstance().getBoolean("is_db_check", true);
        dbCheckView.setImageDrawable(dbCheck ? onDrawable : offDrawable);
        dbCheckView.setTag(dbCheck);

        boolean stCheck = PreferenceHelper.getInstance().getBoolean("is_db_check", true);
        stCheckView.setImageDrawable(stCheck ? onDrawable : offDrawable);
        stCheckView.setTag(stCheck);

        // 根据 UserInfo 缓存中的值初始化显示（"0"=开启, "1"=关闭）
        updateDistributeState(String.valueOf(settings.distributeSetting));
        updateSpecialState(String.valueOf(settings.specialSetting));
        updateZtState(String.valueOf(settings.ztSpecialSwitch));
    }

    /**
     * 更新 distributeSetting 状态显示
     *
     * @param value 0-开启, 1-关闭
     */
    private void updateDistributeState(String value)
    {
        // Only "0" counts as on; every other string is off and is stored as 1. For example, "0"
        // sets the tag to true, the field to 0 and the on drawable, while "2" sets the tag to
        // false and the field to 1.
        if (StringUtils.isEqual("0", value))
        {
            noScanView.setTag(true);
            settings.distributeSetting = 0;
        }
        else
        {
            noScanView.setTag(false);
            settings.distributeSetting = 1;
        }
        // The user is saved even during initial display, which writes the normalized 0 or 1 back.
        UserManager.getInstance().saveUser(settings);
        // The image is taken from the tag just set, so the tag and the picture cannot disagree.
        noScanView.setImageDrawable(((Boolean) noScanView.getTag()) ? onDrawable : offDrawable);
    }

    /**
     * 更新 specialSetting 状态显示
     *
     * @param value 0-开启, 1-关闭
     */
    private void updateSpecialState(String value)
    {
        if (StringUtils.isEqual("0", value))
        {
            specialShipView.setTag(true);
            settings.specialSetting = 0;
        }
        else
        {
            specialShipView.setTag(false);
            settings.specialSetting = 1;
        }
        UserManager.getInstance().saveUser(settings);
        specialShipView.setImageDrawable(((Boolean) specialShipView.getTag()) ? onDrawable : offDrawable);
    }

    /**
     * 更新 ztSpecialSwitch 状态显示
     *
     * @param value 0-开启, 1-关闭
     */
    private void updateZtState(String value)
    {
        if (StringUtils.isEqual("0", value))
        {
            ztSpecialView.setTag(true);
            settings.ztSpecialSwitch = 0;
        }
        else
        {
            ztSpecialView.setTag(false);
            settings.ztSpecialSwitch = 1;
        }
        UserManager.getInstance().saveUser(settings);
        ztSpecialView.setImageDrawable(((Boolean) ztSpecialView.getTag()) ? onDrawable : offDrawable);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.special_ship_setting));
    }

    @Override
    protected void initData()
    {
        super.initData();

        noScanView = (ImageView) findViewById(R.id.iv_no_scan);
        specialShipView = (ImageView) findViewById(R.id.iv_special_ship);
        ztSpecialView = (ImageView) findViewById(R.id.iv_special_ship_zt);
        dbCheckView = (ImageView) findViewById(R.id.iv_special_ship_db);
        stCheckView = (ImageView) findViewById(R.id.iv_special_ship_st);

        noScanView.setOnClickListener(this);
        specialShipView.setOnClickListener(this);
        ztSpecialView.setOnClickListener(this);
        dbCheckView.setOnClickListener(this);
        stCheckView.setOnClickListener(this);

        // settings has to be assigned before applyInitialState, because the update methods write
        // its fields and save it.
        settings = UserManager.getUser();
        applyInitialState();
    }

    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_special_ship);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // MethodInfo.onClickEventEnter and onClickEventEnd bracket the whole switch, so every
        // branch, including default, reaches the end call.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.iv_no_scan:
                // distributeSetting
                boolean noScanOpen = (boolean) noScanView.getTag();
                // The tag holds the current on state, so this sends its opposite: on (true) sends
                // "1" (off), and off sends "0". The tag stays unchanged until the reply succeeds.
                // The unchecked cast requires applyInitialState to have set every tag already.
                String distributeVal = noScanOpen ? "1" : "0";
                distributeValue = distributeVal;
                MineNetManager.setModifySetting(modifyCallback, "distributeSetting", String.valueOf(distributeVal));
                break;
            case R.id.iv_special_ship:
                // specialSetting
                boolean specialOpen = (boolean) specialShipView.getTag();
                String specialVal = specialOpen ? "1" : "0";
                specialValue = specialVal;
                MineNetManager.setModifySetting(specialModifyCallback, "specialSetting", String.valueOf(specialVal));
                break;
            case R.id.iv_special_ship_db:
                boolean dbCheck = (boolean) dbCheckView.getTag();
                // The new value is written to preferences, then the image and tag flip at once,
                // because no server reply is involved. For example, a true tag stores false and
                // shows the off drawable.
                PreferenceHelper.getInstance().putBoolean("is_db_check", !dbCheck);
                dbCheckView.setImageDrawable(dbCheck ? offDrawable : onDrawable);
                dbCheckView.setTag(!dbCheck);
                break;
            case R.id.iv_special_ship_st:
                boolean stCheck = (boolean) stCheckView.getTag();
                PreferenceHelper.getInstance().putBoolean("is_db_check", !stCheck);
                stCheckView.setImageDrawable(stCheck ? offDrawable : onDrawable);
                stCheckView.setTag(!stCheck);
                break;
            case R.id.iv_special_ship_zt:
                // ztSpecialSwitch
                boolean ztSpecialOpen = (boolean) ztSpecialView.getTag();
                String ztVal = ztSpecialOpen ? "1" : "0";
                ztValue = ztVal;
                MineNetManager.setModifySetting(ztModifyCallback, "ztSpecialSwitch", String.valueOf(ztVal));
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
