/*
 * Shows two on/off switches for photo upload settings. Each switch is an ImageView whose tag holds
 * its current boolean and whose image is one of two shared drawables. refreshSwitchStates loads
 * the drawables and reads both preferences, with on as the default, and it has to run before any
 * click because onClick unboxes the tag. Each click flips the tag, writes the new value under its
 * preference key and swaps the image.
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
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class PhoneExWarehouseSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView upload4gImageView;
    private ImageView remindImageView;
    /**
     * Loaded once in refreshSwitchStates and reused by both switches for the on and off looks.
     */
    private Drawable onDrawable;
    private Drawable offDrawable;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("出入库底单上传设置");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_exwarehouse_setting);
    }

    @Override
    protected void initData() {
        super.initData();
        upload4gImageView = findViewById(R.id.iv_upload_in_4g);
        remindImageView = findViewById(R.id.iv_upload_open_remind);
        upload4gImageView.setOnClickListener(this);
        remindImageView.setOnClickListener(this);
        refreshSwitchStates();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch(v.getId()){
            case R.id.iv_upload_in_4g:
                // The tag is the switch's current state; an unset tag would fail when unboxed,
                // which is why initData sets it first.
                boolean isSelect = !((boolean)upload4gImageView.getTag());
                // The preference is written before the image and tag change, so the stored value
                // and the view agree after each tap.
                UserManager.getPrefs().putBoolean("photo_4g_upload",isSelect);
                upload4gImageView.setImageDrawable(isSelect ? onDrawable : offDrawable);
                upload4gImageView.setTag(isSelect);
                break;
            case R.id.iv_upload_open_remind:
                isSelect = !((boolean)remindImageView.getTag());
                UserManager.getPrefs().putBoolean("upload_fail_remind",isSelect);
                remindImageView.setImageDrawable(isSelect ? onDrawable : offDrawable);
                remindImageView.setTag(isSelect);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshSwitchStates() {
        onDrawable = ContextCompat.getDrawable(PhoneExWarehouseSettingActivity.this,R.drawable.common_kaiguanbutton_h);
        offDrawable = ContextCompat.getDrawable(PhoneExWarehouseSettingActivity.this,R.drawable.common_kaiguanbutton_n);
        // A missing preference counts as on, so with nothing stored both switches start enabled.
        boolean isSelect = UserManager.getPrefs().getBoolean("photo_4g_upload", true);
        upload4gImageView.setImageDrawable(isSelect ? onDrawable : offDrawable);
        upload4gImageView.setTag(isSelect);

        isSelect = UserManager.getPrefs().getBoolean("upload_fail_remind", true);
        remindImageView.setImageDrawable(isSelect ? onDrawable : offDrawable);
        remindImageView.setTag(isSelect);
    }
}
