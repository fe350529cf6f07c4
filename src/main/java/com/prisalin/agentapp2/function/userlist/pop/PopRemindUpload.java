/*
 * Shows a bottom popup where the user picks how one reminder type uploads, sends that choice to
 * the server, and on success saves it to the stored user. setData must be called after
 * construction. It records the type, finds and wires the option views in the inflated layout, and
 * preselects the option that matches the stored mode. The two upload options only change the
 * pending value, the confirm button sends that value, and the remind option sends "2" at once.
 * Every server outcome dismisses the popup, and only an accepted result updates firstReminderMode
 * or doorReminderMode through SPManager.
 */
package com.prisalin.agentapp2.function.userlist.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.popwindow.BasePopupWindow;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 首触发和到站触发上传
 */
@Instrumented
public class PopRemindUpload extends BasePopupWindow implements View.OnClickListener {

    private Activity mActivity;

    public PopRemindUpload(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Runs after mActivity is assigned because the task is built with it; the one task is
        // reused for every request this popup sends.
        mModifySettingTask = createModifySettingTask();
    }

    private View popupView;
    private TextView tv_auto_upload;
    private TextView tv_auto_unupload;
    private TextView tv_open_remind;
    private TextView tv_sure;

    /**
     * "firstReminderMode" selects the first-trigger mode; any other non-empty value selects the
     * door mode, both when reading the stored mode and when saving the response.
     */
    private String mType;
    /**
     * Pending choice sent by the confirm button. It starts from the stored mode when the options
     * are bound, and the two upload options change it.
     */
    private String modelValue = "0";

    private void bindEvent() {
        // popupView is only set by onCreatePopupView; while it is null nothing is bound and no
        // click reaches onClick.
        if (null != popupView) {
            tv_auto_upload = popupView.findViewById(R.id.tv_auto_upload);
            tv_auto_unupload = popupView.findViewById(R.id.tv_auto_unupload);
            tv_open_remind = popupView.findViewById(R.id.tv_open_remind);
            tv_sure = popupView.findViewById(R.id.tv_sure);

            tv_sure.setOnClickListener(this);
            tv_auto_upload.setOnClickListener(this);
            tv_auto_unupload.setOnClickListener(this);
            tv_open_remind.setOnClickListener(this);
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            // Runs last because selectMode needs the three option views found above.
            showSelectedTag();
        }
    }

    private void showSelectedTag() {
        UserInfo userInfo = SPManager.getUser();
        String firstReminderMode = userInfo.firstReminderMode;
        String doorReminderMode = userInfo.doorReminderMode;
        // For example, "firstReminderMode" reads userInfo.firstReminderMode, and anything else
        // reads doorReminderMode.
        String tempMode = StringUtils.equals("firstReminderMode", mType) ? firstReminderMode : doorReminderMode;

        // A value outside "0" to "2" leaves every option unselected and modelValue at its previous
        // value, which is "0" on the first bind.
        switch (tempMode) {
            case "0":
            case "1":
            case "2":
                selectMode(tempMode);
                break;
        }
    }

    /**
     * Selects only the option for mode ("0", "1" or "2") and makes it the pending choice.
     */
    private void selectMode(String mode) {
        tv_auto_upload.setSelected("0".equals(mode));
        tv_auto_unupload.setSelected("1".equals(mode));
        tv_open_remind.setSelected("2".equals(mode));
        modelValue = mode;
    }

    @Override
    public View onCreatePopupView() {
        popupView = UIUtils.inflate(R.layout.pop_remind_upload);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    public void setData(String type) {
        mType = type;
        bindEvent();
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, PopRemindUpload.class);
        // With no type there is nothing to save, so any click only closes the popup; the end hook
        // runs before the early return to keep the click tracking paired.
        if (StringUtils.isEmpty(mType)) {
            dismiss();
            MethodInfo.onClickEventEnd();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_auto_upload:
                selectMode("0");
                break;
            case R.id.tv_auto_unupload:
                selectMode("1");
                break;
            case R.id.tv_sure:  // 确定
                // Sends the pending value: the stored mode, or the last upload option tapped.
                MineNetManager.setModifySetting(mModifySettingTask, mType, modelValue);
                break;
            case R.id.tv_open_remind:
                // Sends "2" directly without touching modelValue or the selection.
                MineNetManager.setModifySetting(mModifySettingTask, mType, "2");
                break;
            case R.id.tv_cancel:  // 取消
                dismiss();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 修改设置
     */
    private HttpTask<ModifySettingReq, ModifySettingRes> mModifySettingTask;

    private HttpTask<ModifySettingReq, ModifySettingRes> createModifySettingTask() {
        // The callbacks handle the response to setModifySetting, and each one closes the popup.
        return new HttpTask<ModifySettingReq, ModifySettingRes>(mActivity) {
        @Override
        public void onErrorMsg(ModifySettingReq request) {
            super.onErrorMsg(request);
            PopRemindUpload.this.dismiss();
        }

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            PopRemindUpload.this.dismiss();
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // Dismisses before the body checks, so the popup also closes on both failure toasts
            // below.
            PopRemindUpload.this.dismiss();
            if (response == null || response.getBody() == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.getBody().isResult()) {
                UIUtils.showToastSafe("更新失败");
                return;
            }

            // Reads type and value back from the request rather than from the popup fields, so the
            // saved value is exactly what was sent; for example, a tap on the remind option saves
            // "2".
            String modelType = request.getData().getModelType();
            String modelValue = request.getData().getModelValue();

            UserInfo userInfo = SPManager.getUser();
            if (StringUtils.equals("firstReminderMode", modelType)) {
                userInfo.firstReminderMode = modelValue;
            } else {
                userInfo.doorReminderMode = modelValue;
            }
            // Saving the whole user means the next showSelectedTag preselects the new mode.
            SPManager.getInstance().saveUser(userInfo);
            UIUtils.showToastSafe("更新成功");
        }
        };
    }
}
