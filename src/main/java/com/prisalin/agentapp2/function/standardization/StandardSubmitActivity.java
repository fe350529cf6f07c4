/*
 * Shows the "submitted successfully" screen after a standardization or cooperation application or
 * acceptance. initView reads the flow kind and store kind from Intent extras and builds the bar
 * title, heading and body from one chosen title plus shared success and description strings. The
 * back key and the back button both lead through ActivityManager.goToStandardization rather than
 * just closing the screen.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class StandardSubmitActivity extends BaseActivity implements View.OnClickListener {


    private TextView standardTitle;
    private TextView standardText;
    private Button backBtn;
    private String applyAuditFailDesc;
    private String standardizationType; //用来区分是申请标准化流程还是验收标准化流程
    private String checkAuditFailDesc;
    private String title;
    private String auditStatus;    //当前流程的状态
    /**
     * Read with a default of 0, so a missing extra is treated as a standard store.
     */
    private int applyType;  //  用来区分合作的门店和标准化门店


    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_standard_submit);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.store_standardization));
    }

    @Override
    protected void initView() {
        super.initView();
        standardTitle = findViewById(R.id.tv_standard_title);
        standardText = findViewById(R.id.tv_standard_text);
        backBtn = findViewById(R.id.btn_back);

        // Title and text also get this listener, but onClick acts only on btn_back, so taps on
        // them do nothing.
        standardTitle.setOnClickListener(this);
        standardText.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        Intent intent = getIntent();
        // With no Intent, the screen keeps the layout's text and the store standardization title
        // set in initActionBar.
        if (intent != null) {
            standardizationType = intent.getStringExtra("standardizationType");
            applyType = intent.getIntExtra("applyType", 0);
            auditStatus = intent.getStringExtra("auditStatus");
            applyAuditFailDesc = intent.getStringExtra("applyAuditFailDesc");
            checkAuditFailDesc = intent.getStringExtra("checkAuditFailDesc");
            // Only "standard_apply" counts as the application flow; any other value, null
            // included, takes the acceptance branch.
            if (StringUtils.equals(standardizationType, "standard_apply")) {
                if (applyType == 0) {
                    title = getString(R.string.standard_apply);
                    setLeftAndRightTitle(title);//标准化申请
                    standardTitle.setText(title + getString(R.string.standard_submit_success));
                    standardText.setText(title + getString(R.string.standard_submit_text));
                } else {
                    title = getString(R.string.cooperation_apply);
                    setLeftAndRightTitle(title);//合作门店申请
                    standardTitle.setText(title + getString(R.string.standard_submit_success));
                    standardText.setText(title + getString(R.string.standard_submit_text));
                }
            } else {
                // In acceptance, 0 is standard, 2 is basic store acceptance, and every other value
                // is cooperation acceptance. For example, applyType 2 gives "基础门店验收" followed by
                // the success string.
                if (applyType == 0) {
                    title = getString(R.string.standard_accept);
                    setLeftAndRightTitle(title);
                    standardTitle.setText(title + getString(R.string.standard_submit_success));
                    standardText.setText(title + getString(R.string.standard_submit_text));
                } else if (applyType == 2) {
                    title = "基础门店验收";
                    setLeftAndRightTitle(title);
                    standardTitle.setText(title + getString(R.string.standard_submit_success));
                    standardText.setText(title + getString(R.string.standard_submit_text));

                } else {
                    title = getString(R.string.cooperation_accept);
                    setLeftAndRightTitle(title);
                    standardTitle.setText(title + getString(R.string.standard_submit_success));
                    standardText.setText(title + getString(R.string.standard_submit_text));
                }

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so back never simply pops this screen; it always goes to the
        // standardization entry, the same as the back button.
        ActivityManager.goToStandardization(StandardSubmitActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            ActivityManager.goToStandardization(StandardSubmitActivity.this);
        }
    }
}
