/*
 * Lets the user change which branch (网点) and optional sub-branch (分部) the agent belongs to, mark
 * which of the two is chosen, and send that choice to the server. init reads the login data and a
 * type code from the launching Intent. initData finds the views, binds the handlers and prefills
 * both labels from the login data. Each label shows "name(id)" while its view tag holds the id,
 * and the handlers keep labels, tags and the two selection flags in step. submitBranch strips the
 * suffix from the label text, reads the ids from the tags and passes the flags' outcome as
 * editType. A successful save marks AgentInfoFragment for reload and closes the screen with
 * RESULT_OK.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

public class EditBranchActivity extends BaseActivity {

    private AppCompatTextView nameQuestionText;
    private AppCompatTextView branchQuestionText;
    private AppCompatTextView nameText;
    private AppCompatTextView branchText;
    private AppCompatTextView submitButton;
    private AppCompatImageView nameCheckbox;
    private AppCompatImageView branchCheckbox;
    private MidLineView nameLine;
    /**
     * After fillFromLoginInfo or any handler that changes them, exactly one of nameSelected and
     * branchSelected is true; refreshCheckboxes draws their state.
     */
    private boolean nameSelected = false;
    private boolean branchSelected = false;
    /**
     * Sent as editType on submit. The handlers set 1 for the name row and 2 for the branch row,
     * but the prefill copies getBadShipTag as is, so other values can reach the request.
     */
    private int editType = 1;
    private LoginRes.Response.DataBean loginInfo;
    /**
     * Stays -1 unless the launching Intent carries KEY_NORM_TYPE, and is passed unchanged to the
     * save request.
     */
    private int normType = -1;


    /**
     * Closes the loading dialog before any outcome. A null body shows a "no data" toast. A false
     * result shows the server message, or a generic error when that message is empty. Only a true
     * result sets the reload flag, returns RESULT_OK and finishes.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes> submitCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq request, StoreAgentApplyRes response) {
            EditBranchActivity.this.dismissLoadingDialog();
            StoreAgentApplyRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else if (body.isResult()) {
                AgentInfoFragment.needsReload = true;
                ToastUtils.show("提交成功");
                EditBranchActivity.this.setResult(RESULT_OK);
                EditBranchActivity.this.finish();
            } else {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改所属网点");
    }


    @Override
    protected void initData() {
        super.initData();
        nameText = findViewById(R.id.tv_dot_name);
        branchText = findViewById(R.id.tv_dot_branch);
        nameQuestionText = findViewById(R.id.tv_dot_name_set_question);
        branchQuestionText = findViewById(R.id.tv_dot_branch_set_question);

        nameCheckbox = findViewById(R.id.iv_dot_name_set_question);
        branchCheckbox = findViewById(R.id.iv_dot_branch_set_question);
        nameLine = (MidLineView) findViewById(R.id.line_dot_name);
        submitButton = (AppCompatTextView) findViewById(R.id.tv_bottom_btn);
        bindClickListeners();
        fillFromLoginInfo();
    }

    private void bindClickListeners() {
        nameText.setOnClickListener(this::onNameSearchClick);

        nameCheckbox.setOnClickListener(this::onNameCheckClick);
        nameQuestionText.setOnClickListener(this::onNameQuestionClick);

        branchCheckbox.setOnClickListener(this::onBranchCheckClick);
        branchQuestionText.setOnClickListener(this::onBranchQuestionClick);

        branchText.setOnClickListener(this::onBranchTextClick);
        // throttleFirst keeps the first tap and drops further taps for 2 seconds, so a quick
        // double tap sends one save request.
        ViewObservables.clicks(submitButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClick);
    }

    private void fillFromLoginInfo() {
        if (loginInfo != null) {
            // A tag of 1 preselects the name row, and any other value preselects the branch row.
            editType = loginInfo.getBadShipTag();
            if (1 == editType) {
                nameSelected = true;
                branchSelected = false;
            } else {
                nameSelected = false;
                branchSelected = true;
            }
            refreshCheckboxes();
            // The "(id)" suffix is required: submitBranch recovers the name by cutting at the
            // last "(". For example, "Name(123)" is sent as "Name".
            nameText.setText(StringUtils.nullToEmpty(loginInfo.getBranchName()) + "(" + loginInfo.getBranchId() + ")");
            // The raw id in the tag is what submitBranch sends as dCode and what the sub-branch
            // dialog receives.
            nameText.setTag(loginInfo.getBranchId());
            nameText.setTextColor(getResources().getColor(R.color.color_222222));
            // Without an assign name, the branch label gets the placeholder and a null tag.
            // onBranchCheckClick then refuses the branch row, and submitBranch sends null assign
            // fields.
            if (!StringUtils.isEmpty(loginInfo.getAssignName())) {
                branchText.setText(StringUtils.nullToEmpty(loginInfo.getAssignName()) + "(" + loginInfo.getAssignId() + ")");
                branchText.setTag(StringUtils.nullToEmpty(loginInfo.getAssignId()));
                branchText.setTextColor(getResources().getColor(R.color.text_black_2));
            } else {
                branchText.setText("请输入所属分部(选填)");
                branchText.setTag(null);
                branchText.setTextColor(getResources().getColor(R.color.text_gray_b));
            }
        }
    }

    @SensorsDataInstrumented
    private void onNameSearchClick(View view) {
        // A new branch can make the old sub-branch invalid, so the callback resets the sub-branch
        // label to its placeholder, clears its tag and moves the selection back to the name row.
        BranchChoiceDialog.showBranchDialog(activity, bean -> {
            nameText.setText(bean.getBranchName() + "(" + bean.getBranchId() + ")");
            nameText.setTag(bean.getBranchId());
            nameLine.clearError();
            nameText.setTextColor(getResources().getColor(R.color.text_black_2));
            branchText.setText("请输入所属分部(选填)");
            branchText.setTextColor(getResources().getColor(R.color.text_gray_b));
            branchText.setTag(null);
            editType = 1;
            nameSelected = true;
            branchSelected = false;
            refreshCheckboxes();
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNameCheckClick(View view) {
        // The name row can only be selected once a branch id is in the tag. Tapping it while it is
        // already selected changes nothing.
        if (nameText.getTag() == null || StringUtils.isEmpty(nameText.getTag().toString())) {
            ToastUtils.show("请选择网点");
        } else {
            if (nameSelected) {
                //点击的是同一个不操作
            } else {
                editType = 1;
                nameSelected = true;
                branchSelected = false;
                refreshCheckboxes();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNameQuestionClick(View view) {
        // Tapping the question text goes through the checkbox handler, so it gets the same checks.
        nameCheckbox.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onBranchCheckClick(View view) {
        // Both the null tag and the placeholder text count as "no sub-branch chosen".
        if (branchText.getTag() == null || "请输入所属分部(选填)".equals(branchText.getText().toString())) {
            ToastUtils.show("请选择分部");
        } else {
            if (branchSelected) {
                //点击的是同一个不操作
            } else {
                editType = 2;
                branchSelected = true;
                nameSelected = false;
                refreshCheckboxes();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBranchQuestionClick(View view) {
        branchCheckbox.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBranchTextClick(View view) {
        if (nameText.getTag() == null || StringUtils.isEmpty(nameText.getTag().toString())) {
            ToastUtils.show("请选择网点");
        } else {
            // The current branch id from the name tag goes to the dialog as its last argument,
            // which is why a branch must be picked first.
            DotChoiceDialog.showDotDialog(activity, bean -> {
                branchText.setText(bean.getAssignName() + "(" + bean.getAssignId() + ")");
                branchText.setTextColor(getResources().getColor(R.color.text_black_2));
                // Picking a sub-branch does not change the selection. The user must still tap the
                // branch checkbox to set editType to 2.
                branchText.setTag(bean.getAssignId());
            }, nameText.getTag().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSubmitClick(Object click) throws Throwable {
        if (validateName()) {
            submitBranch();
        }
    }

    private boolean validateName() {
        boolean result = true;
        // Only the literal placeholder counts as empty. Any "name(id)" text written by the prefill
        // or the dialog passes.
        if (nameText.getText() == null || nameText.getText().toString().equals("请选择所属网点")) {
            result = false;
            nameLine.setErrorMsg("不能为空");
            ToastUtils.show("所属网点不能为空");
        }
        return result;
    }


    private void submitBranch() {
        // The label text has to be in the "name(id)" form that the prefill and the dialogs write.
        // Cutting at the last "(" keeps names that contain brackets themselves.
        String dCode = nameText.getTag() == null ? null : nameText.getTag().toString();
        String name = nameText.getText().toString();
        name = name.substring(0, name.lastIndexOf("("));

        String assignId = null;
        String assignName = null;
        if (branchText.getTag() != null) {
            // The sub-branch is sent only when its tag is set. For example, a label "East(45)"
            // with tag "45" gives assignId "45" and assignName "East".
            assignId = (String) branchText.getTag();
            assignName = branchText.getText().toString();
            assignName = assignName.substring(0, assignName.lastIndexOf("("));
        }

        // Sends the type code, the chosen row, the branch id and name, and the optional sub-branch
        // id and name. The result arrives in submitCallback.
        AgentRequests.saveStoreBadShipTag(submitCallback, normType, editType, dCode, assignId, name, assignName);
    }

    /**
     * 跳入提交页面
     */
    public static void launch(Context context, LoginRes.Response.DataBean loginInfo, int normType) {
        // The login data and type code are read back in init under these same keys.
        Intent intent = new Intent(context, EditBranchActivity.class);
        intent.putExtra("KEY_LOGIN_INFO", loginInfo);
        intent.putExtra("KEY_NORM_TYPE", normType);
        context.startActivity(intent);
    }

    private void refreshCheckboxes() {
        // The selected state uses the _h drawable and the unselected state uses _n, each set on
        // its own row.
        if (nameSelected) {
            nameCheckbox.setImageResource(R.drawable.common_gouxuanbutton_h);
        } else {
            nameCheckbox.setImageResource(R.drawable.common_gouxuanbutton_n);
        }

        if (branchSelected) {
            branchCheckbox.setImageResource(R.drawable.common_gouxuanbutton_h);
        } else {
            branchCheckbox.setImageResource(R.drawable.common_gouxuanbutton_n);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_branch);
        // The layout is set before initData looks up views. Both extras are optional, so fields
        // keep their defaults when a key is missing.
        if (getIntent().hasExtra("KEY_LOGIN_INFO") && getIntent().getSerializableExtra("KEY_LOGIN_INFO") != null) {
            loginInfo = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        }
        if (getIntent().hasExtra("KEY_NORM_TYPE") && getIntent().getSerializableExtra("KEY_NORM_TYPE") != null) {
            // An int extra comes back from getSerializableExtra as a boxed Integer, so the null
            // check passes whenever the key was put.
            normType = getIntent().getIntExtra("KEY_NORM_TYPE", -1);
        }
    }
}
