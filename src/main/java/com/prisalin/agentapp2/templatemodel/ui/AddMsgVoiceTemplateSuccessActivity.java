/*
 * Confirmation screen shown after a template is saved; its only action is a button that closes it.
 * init sets the layout, then initData finds the button, binds its click and calls onSetupExtra,
 * which is empty here.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

public class AddMsgVoiceTemplateSuccessActivity extends BaseActivity {
    private TextView okButtonTextView;

    /**
     * The context must be an Activity, because it is cast for startActivityForResult with request
     * code 1.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddMsgVoiceTemplateSuccessActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("");
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindListeners();
        onSetupExtra();
    }

    private void initViews() {
        okButtonTextView = findViewById(R.id.aamvts_ok_btn_tv);
    }

    /**
     * Empty hook called at the end of initData; a subclass can override it.
     */
    public void onSetupExtra() {
    }

    private void bindListeners() {
        ViewObservables.viewClicks(okButtonTextView).throttleFirst(500,
                TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            // Clicks are throttled to the first in each 500 ms window. finish returns to the
            // screen that started this one.
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.activity_add_msg_voice_template_success);
    }

}
