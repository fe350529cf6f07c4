/*
 * Shows a two-option setting screen whose choice, the qujiancode change flag, arrives as an intent
 * extra and is reported through an EventBus MessageEvent tagged "change_qujian_code".
 * startActivity opens it for a result, init sets the layout, and initData finds the two
 * radio-style TextViews, draws the starting selection and wires throttled click streams. Every
 * selection change, including the starting draw, goes through refreshRadioState, which swaps the
 * left check icons and posts the event.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;

public class ChangeLocationSettingActivity extends BaseActivity {

    private TextView changeTitleView;
    private TextView changeRadioView;
    private TextView noChangeRadioView;

    /**
     * The context is cast to Activity, so callers must pass an Activity; the choice travels in the
     * "param_is_change_qujiancode" extra and request code 100 is used.
     */
    public static void startActivity(Context context, boolean isChange) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeLocationSettingActivity.class);
        intent.putExtra("param_is_change_qujiancode", isChange);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Selected and unselected oval icons are set as left compound drawables so exactly one of the
     * two views looks checked; for example true checks changeRadioView and unchecks
     * noChangeRadioView.
     */
    private void refreshRadioState(boolean isChange) {
        Drawable drawableSelect = getResources().getDrawable(R.drawable.smm_stock_check_oval_s);
        Drawable drawableUnSelect = getResources().getDrawable(R.drawable.smm_stock_check_oval_n);

        if (isChange) {
            changeRadioView.setCompoundDrawablesWithIntrinsicBounds(drawableSelect, null, null, null);
            noChangeRadioView.setCompoundDrawablesWithIntrinsicBounds(drawableUnSelect, null, null, null);
        } else {
            changeRadioView.setCompoundDrawablesWithIntrinsicBounds(drawableUnSelect, null, null, null);
            noChangeRadioView.setCompoundDrawablesWithIntrinsicBounds(drawableSelect, null, null, null);
        }

        // Because the event is posted on every call, subscribers also receive the starting value
        // when the screen opens, not only user changes.
        MessageEvent messageEvent = new MessageEvent("change_qujian_code", isChange);
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("移库设置");
    }

    @Override
    protected void initData() {
        super.initData();
        // These lookups rely on the layout set in init already being in place, otherwise the views
        // would be null.
        changeTitleView = findViewById(R.id.acls_change_title_tv);
        changeRadioView = findViewById(R.id.acls_change_radio_tv);
        noChangeRadioView = findViewById(R.id.acls_nochange_radio_tv);

        // A missing extra defaults to false, so the "no change" option starts selected.
        boolean isChange = getIntent().getBooleanExtra("param_is_change_qujiancode", false);
        refreshRadioState(isChange);

        // throttleFirst passes the first click and drops further clicks for 200 ms, so fast
        // tapping yields one event and one toast.
        ViewObservables.viewClicks(changeRadioView)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshRadioState(true);
                        ToastUtils.show("设置成功");
                    }
                });
        ViewObservables.viewClicks(noChangeRadioView)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshRadioState(false);
                        ToastUtils.show("设置成功");
                    }
                });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_change_location_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
