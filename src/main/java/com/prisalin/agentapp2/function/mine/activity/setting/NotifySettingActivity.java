/*
 * Lets the user turn WeChat message reminders on or off, and opens a separate send-mode screen.
 * The switch state lives in the image view's tag, seeded from the locally saved user's wxSwitch. A
 * tap sends the opposite value to the server through mWechatSendSettingTask. Only a successful
 * reply passes that value to showWechatSendState, which updates the tag, the icon and the saved
 * user together.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 发送通知设置
 */
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each switch keeps its on/off state as a Boolean tag. initData sets both tags before any tap,
     * because onClick and showWechatSendState cast the tag directly and a missing tag would fail
     * the cast.
     */
    private ImageView iv_voice_phone_switch, iv_wechat_send;
    private TextView tv_send_mode;
    // 接口请求参数
    private String wechat_send;
    private Drawable drawableOff, drawableOn;
    private UserInfo userInfo;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_notify_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft(getResources().getString(R.string.send_notify_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        iv_voice_phone_switch = findViewById(R.id.iv_voice_phone_switch);
        iv_wechat_send = findViewById(R.id.iv_wechat_send);
        tv_send_mode = findViewById(R.id.tv_send_mode);
        iv_voice_phone_switch.setOnClickListener(this);
        iv_wechat_send.setOnClickListener(this);
        tv_send_mode.setOnClickListener(this);
        // The user is loaded here because initData reads userInfo.wxSwitch to draw the initial
        // switch state.
        userInfo = SPManager.getUser();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // 蓝牙打开
        drawableOn = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        // 蓝牙关闭
        drawableOff = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        iv_voice_phone_switch.setTag(false);
        iv_wechat_send.setTag(false);
        // wxSwitch 0 is shown as on. For example, 0 becomes "0", the tag becomes true and the on
        // icon is drawn; any other value is shown as off.
        showWechatSendState(String.valueOf(userInfo.wxSwitch));
    }

    /**
     * 获置微信消息提醒状态
     */
    private void showWechatSendState(String state) {
        // Only the exact string "0" counts as on. Anything else turns the switch off and rewrites
        // wxSwitch to 1, so the stored value is normalised to 0 or 1 here.
        if (StringUtils.equals("0", state)) {
            iv_wechat_send.setTag(true);
            userInfo.wxSwitch = 0;
        } else {
            iv_wechat_send.setTag(false);
            userInfo.wxSwitch = 1;
        }
        // Saving here keeps the stored user in step with the displayed switch, so the next visit's
        // initData shows the same state.
        SPManager.getInstance().saveUser(userInfo);
        iv_wechat_send.setImageDrawable((Boolean) iv_wechat_send.getTag() ? drawableOn : drawableOff);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice_phone_switch:
                break;
            case R.id.iv_wechat_send:
                // The value sent is the opposite of what is shown: on (tag true) sends "1", off
                // sends "0". It is kept in the field so onTrueMsg can apply the same value once
                // the server accepts; the screen does not change before the reply.
                wechat_send = (boolean) iv_wechat_send.getTag() ? "1" : "0";
                MineNetManager.setModifySetting(mWechatSendSettingTask, "wxSwitch", String.valueOf(wechat_send));
                break;
            case R.id.tv_send_mode:
                startActivity(new Intent(NotifySettingActivity.this, MsgSendSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 查询消息设置
     */
    private HttpTask getModifySettingTask = new HttpTask<GetSettingReq, GetSettingRes>(this) {

        @Override
        public void onTrueMsg(GetSettingReq req, GetSettingRes result) {
            // Only empty or failed replies are reported. A successful reply changes nothing on
            // screen.
            GetSettingRes.Response response = result.getBody();
            if (null == response) {
                UIUtils.showToastSafe("暂无数据");
            } else if (!response.isResult()) {
                String resMsg = response.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(resMsg) ? "接口异常" : resMsg);
            }
        }
    };

    /**
     * 微信消息
     */
    private HttpTask mWechatSendSettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq req, ModifySettingRes result) {
            super.onFalseMsg(req, result);
            // Shows the reply's message on a failed call; the tag, icon and saved user stay as
            // they were.
            UIUtils.showToastSafe(result.getMsg());

        }

        @Override
        public void onTrueMsg(ModifySettingReq req, ModifySettingRes result) {
            // Only a true result applies wechat_send. For example, with the switch on, a tap sends
            // "1"; on success showWechatSendState("1") shows the off icon and saves wxSwitch 1. A
            // false result leaves everything unchanged.
            boolean resResult = result.getBody().isResult();
            if (resResult) {
                UIUtils.showToastSafe("设置成功");
                showWechatSendState(wechat_send);
            } else {
                UIUtils.showToastSafe("更新失败");
            }
        }
    };
}
