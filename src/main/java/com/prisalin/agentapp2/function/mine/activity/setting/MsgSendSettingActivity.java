/*
 * Lets the user switch SMS sending between immediate mode ("1") and unified mode ("0").
 * userInfo.smsMode is both the button state and the value saved through SPManager. A tap on the
 * other mode sends a modifySetting request, and switching to immediate while messages are waiting
 * to be sent first asks for confirmation. Only the reply handler changes the mode: on success it
 * deletes the waiting messages when immediate mode was chosen, then restyles the buttons and saves
 * the user through setSmsMode, while a failed request changes nothing locally.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class MsgSendSettingActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_meanwhile_send_msg; // 立即发送
    private Button btn_unified_send_msg; // 统一发送
    /**
     * Read once in initView; the click checks compare against its smsMode, so it must match the
     * last accepted setting.
     */
    private UserInfo userInfo; // 用户数据
    /**
     * Created in initView and used both for the waiting-message count and for deleting those
     * messages after a switch to immediate.
     */
    private WaitForSendService waitForSendService;//等待发送表操作类

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_msg_send_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft("消息发送设置");
    }

    @Override
    protected void initView() {
        super.initView();

        btn_meanwhile_send_msg = (Button) findViewById(R.id.btn_meanwhile_send_msg);
        btn_unified_send_msg = (Button) findViewById(R.id.btn_unified_send_msg);

        btn_meanwhile_send_msg.setOnClickListener(this);
        btn_unified_send_msg.setOnClickListener(this);

        userInfo = SPManager.getUser();

        // 发送表服务
        waitForSendService = new WaitForSendService();

        // Anything not equal to "0" is shown as immediate mode, and since the setters also save
        // the user, opening the page writes "1" back in that case.
        if (!StringUtils.equals("0", userInfo.smsMode)) {
            setSendMeanWhile();
        } else {
            setSendUnified();
        }
    }


    /**
     * View 点击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, MsgSendSettingActivity.this);
        int id = v.getId();
        if (id == R.id.btn_meanwhile_send_msg) { // 立即发送

            // 判断是否已经是立即发送
            if (StringUtils.equals("1", userInfo.smsMode)) {
                // Every return path calls onClickEventEnd, pairing the onClickEventEnter at the
                // top of the method.
                MethodInfo.onClickEventEnd();
                return;
            }

            // With no waiting messages there is nothing to lose, so the request goes out without a
            // prompt; either way the buttons stay as they are until the server replies.
            if (waitForSendService.getWaitForCount() > 0) {
                // 提供立即发送设置前的提醒
                showMsgDialog();
            } else {
                // 请求线上设置立即发送
                MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
            }
        } else if (id == R.id.btn_unified_send_msg) { // 统一发送
            // 判断是否已经是统一发送
            if (StringUtils.equals("0", userInfo.smsMode)) {
                MethodInfo.onClickEventEnd();
                return;
            }

            // 请求线上设置统一发送
            MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "0");
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 切换为立即发送前的提醒弹窗：
     * 用户选择取消：关闭弹窗，不修改设置；
     * 用户选择确定：删除未发送消息表所有数据并修改设置信息；
     */
    private void showMsgDialog() {
        // Cancel only closes the dialog, leaving the mode and the waiting messages untouched.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage(getResources().getString(R.string.change_msgsend));
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MsgSendSettingActivity.class);
                // The waiting rows are deleted once the server accepts the change.
                MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MsgSendSettingActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 设置立即发送
     *
     */
    private void setSendMeanWhile() {

        // Marks the immediate button selected and the unified one unselected, then saves "1" so
        // later visits and the click checks see the new mode.
        btn_meanwhile_send_msg.setBackgroundResource(R.drawable.common_button);
        btn_meanwhile_send_msg.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.white));
        btn_unified_send_msg.setBackgroundResource(R.drawable.btn_unselected);
        btn_unified_send_msg.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.text_gray_6));

        // 更新本地用户数据
        userInfo.smsMode = "1";
        SPManager.getInstance().saveUser(userInfo);
    }

    /**
     * 设置统一发送
     *
     */
    private void setSendUnified() {

        // Mirror of setSendMeanWhile for unified mode, saving "0".
        btn_meanwhile_send_msg.setBackgroundResource(R.drawable.btn_unselected);
        btn_meanwhile_send_msg.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.text_gray_6));
        btn_unified_send_msg.setBackgroundResource(R.drawable.common_button);
        btn_unified_send_msg.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.white));

        // 更新本地用户数据
        userInfo.smsMode = "0";
        SPManager.getInstance().saveUser(userInfo);
    }

    /**
     * 根据“短信发送方式”开关状态，修改UI
     *
     * @param smsMode "0":统一发送，"1":立即发送
     */
    private void setSmsMode(String smsMode) {
        // This activity only sends "0" and "1"; any other value matches no case and leaves the
        // buttons and saved user unchanged.
        switch (smsMode) {
            case "0": // 统一发送
                setSendUnified();
                break;
            case "1": // 立即发送
                setSendMeanWhile();
                break;
        }
    }

    /******************************START 修改设置************************************/

    /**
     * 消息设置状态修改
     */
    private HttpTask mModifySettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(MsgSendSettingActivity.this) {
        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("设置成功");
                // Waiting messages are cleared only on a switch to immediate, which is what the
                // confirmation dialog warns about, and this happens before the new mode is saved.
                if (StringUtils.equals("1", request.getData().getModelValue())) {
                    waitForSendService.deleteAllByPhone();
                }
                // 更新消息发送方式
                setSmsMode(request.getData().getModelValue());
            } else {
                // The server refused the change, so the buttons and the saved mode keep the old
                // setting.
                UIUtils.showToastSafe("更新失败");
            }
        }

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            // After the base handling, the server's message is shown; local state is left as it
            // was.
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    /******************************END 修改设置************************************/
}
