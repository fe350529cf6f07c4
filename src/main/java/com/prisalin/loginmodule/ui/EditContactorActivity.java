/*
 * Lets the user edit one contact name and send it to the server. launch passes a login data bean
 * and a type value as extras, and init reads them back. initData then prefills the name from the
 * bean, installs the input filters and the focus and clear-icon handling, and throttles the bottom
 * button. A tap runs submitContactor, which validates the name before doSubmit sends it. The reply
 * arrives in submitCallback, which on success sets AgentInfoFragment's reload flag and closes the
 * screen.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.InputUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditContactorActivity extends BaseActivity {

    private AppCompatEditText etBossName;
    private AppCompatImageView ivClearBossName;
    private MidLineView lineBossName;
    private AppCompatTextView tvBottomButton;

    /**
     * Stays -1 when the extra is absent, and is passed unchanged to saveStoreAssign.
     */
    private int normType = -1;
    /**
     * Source of the prefilled name; when the extra is missing it stays null and the field starts
     * empty.
     */
    private LoginRes.Response.DataBean branchBean;

    /**
     * The extra keys here must match the ones read in init; the bean is read back there with
     * getSerializableExtra.
     */
    public static void launch(Context context, LoginRes.Response.DataBean branchBean, int normType) {
        Intent intent = new Intent(context, EditContactorActivity.class);
        intent.putExtra("KEY_LOGIN_INFO", branchBean);
        intent.putExtra("KEY_NORM_TYPE", normType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_contactor);
        if (getIntent().hasExtra("KEY_LOGIN_INFO") && getIntent().getSerializableExtra("KEY_LOGIN_INFO") != null) {
            branchBean = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        }
        // An int extra is stored boxed as an Integer, so getSerializableExtra is non-null whenever
        // it was put; getIntExtra then reads the int, falling back to -1 only if it is absent.
        if (getIntent().hasExtra("KEY_NORM_TYPE") && getIntent().getSerializableExtra("KEY_NORM_TYPE") != null) {
            normType = getIntent().getIntExtra("KEY_NORM_TYPE", -1);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改联系人");
    }


    @Override
    protected void initData() {
        super.initData();
        etBossName = (AppCompatEditText) findViewById(R.id.et_boss_name);
        ivClearBossName = (AppCompatImageView) findViewById(R.id.iv_clear_boss_name);
        lineBossName = (MidLineView) findViewById(R.id.line_boss_name);
        tvBottomButton = (AppCompatTextView) findViewById(R.id.tv_bottom_btn);

        // Runs before setFilters, so the prefilled name is not stripped of spaces or cut to 10
        // characters; only later edits pass through the filters.
        fillBranchPerson();

        // Filters run in array order on every later edit: spaces and newlines are removed first,
        // then the length is capped, e.g. pasting "ab cd" yields "abcd" and a longer name keeps
        // only its first 10 characters.
        etBossName.setFilters(new InputFilter[]{nameInputFilter, new InputFilter.LengthFilter(10)});

        bindClearButton(etBossName, ivClearBossName);

        etBossName.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v, hasFocus));

        // throttleFirst keeps the first tap and drops any further taps for 2 seconds, so a double
        // tap sends a single request.
        ViewObservables.viewClicks(tvBottomButton).throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
                .subscribe(o -> submitContactor(o));
    }

    /**
     * Returns false for a null or empty field, so emptiness is reported by submitContactor's own
     * check and not here; otherwise returns true when the whole text fails
     * LoginRegex.CONTACT_NAME, because matches needs a full match.
     */
    private boolean isInvalidName(AppCompatEditText etInput) {
        if (etInput == null || etInput.getText() == null || etInput.getText().length() == 0) {
            return false;
        }
        String text = etInput.getText().toString();
        Matcher matcher = Pattern.compile(LoginRegex.CONTACT_NAME).matcher(text);
        return !matcher.matches();
    }

    /**
     * On gaining focus the clear icon shows only if there is text. On losing focus the name is
     * validated and the icon hidden, which keeps bindClearButton's rule that the icon shows only
     * while the field is focused.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        lineBossName.refreshView();
        if (hasFocus) {
            if (etBossName.getText() != null && etBossName.getText().length() > 0) {
                ivClearBossName.setVisibility(View.VISIBLE);
            } else {
                ivClearBossName.setVisibility(View.GONE);
            }
        } else {
            if (isInvalidName(etBossName)) {
                lineBossName.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,#");
                ToastUtils.showToast("负责人支持中文、大小写英文、数字、-（）. “”《》,#");
            }
            ivClearBossName.setVisibility(View.GONE);
        }
    }

    private void fillBranchPerson() {
        if (branchBean != null) {
            etBossName.setText(branchBean.getBranchPerson());
        }
    }

    // Strips line breaks and spaces from typed or pasted text
    InputFilter nameInputFilter = InputUtils.createNoSpaceNewlineFilter();

    /**
     * Shows the clear icon only while the field is focused and non-empty. Tapping the icon empties
     * the field, which fires onTextChanged with length 0 and hides the icon again.
     */
    private void bindClearButton(AppCompatEditText etInput, AppCompatImageView ivClear) {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && etInput.isFocused()) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClear.setOnClickListener(v -> {
            etInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The format check runs first. Because isInvalidName treats empty text as valid, an empty
     * field falls to the second branch and gets its own message, so only a non-empty, matching
     * name reaches doSubmit.
     */
    private void submitContactor(Object o) throws Throwable {
        if (isInvalidName(etBossName)) {
            lineBossName.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,#");
            ToastUtils.showToast("负责人支持中文、大小写英文、数字、-（）. “”《》,#");
        } else if (etBossName.getText() == null || etBossName.getText().length() == 0) {
            lineBossName.setErrorMsg("不能为空");
            ToastUtils.showToast("负责人不能为空");
        } else {
            doSubmit();
        }
    }

    private void doSubmit() {
        // normType is sent as received from launch, or as -1 if none was given.
        AgentRequests.saveStoreAssign(submitCallback, normType, etBossName.getText().toString());
    }

    /**
     * Created when the activity is constructed. It handles a delivered response in three ways: no
     * body, a success result, or a failure with the server's message.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes> submitCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq reqInfo, StoreAgentApplyRes responseInfo) {
            dismissLoadingDialog();
            StoreAgentApplyRes.Response response = responseInfo.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (response.isResult()) {
                    ToastUtils.showToast("提交成功");
                    // Set before finish(); the flag is a static field on AgentInfoFragment, shared
                    // across all its instances.
                    AgentInfoFragment.needsReload = true;
                    finish();
                } else {
                    String msg = response.getMessage();
                    // Uses a generic error text when StringUtils.isEmpty reports the server
                    // message empty.
                    msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                    ToastUtils.showToast(msg);
                }
            }
        }

    };
}
