/*
 * Edits the store name and submits it for review. It receives the login data bean and a norm type
 * through the intent, pre-fills the name with the fixed suffix stripped, and appends the suffix
 * again on submit. Input filters block characters as they are typed. Losing focus runs local
 * checks plus an asynchronous server sensitive-word check, which can flag `lineView`. Submit
 * forces that blur validation, validates at once, and re-validates 500 ms later so a
 * sensitive-word error that has arrived by then stops the call to `saveStoreBranch`. On success it
 * sets `AgentInfoFragment.needsReload`, opens the detail page with `firstEdit` true, and closes
 * itself.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.loginmodule.bean.UpdateTemplateReq;
import com.prisalin.loginmodule.bean.UpdateTemplateRes;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class EditAgentNameActivity extends BaseActivity {
    private AppCompatEditText nameEdit;
    /**
     * Inside the brackets `|`, `.` and the space are literals, so they are accepted along with
     * letters, digits, CJK ideographs and the listed punctuation; `matches` requires the whole
     * name to fit, e.g. "万科店" passes and "店!" fails.
     */
    String namePattern="[a-zA-Z|\\u4e00-\\u9fa5|0-9|\\-|\"|(|)|《|》|（|）|. |#|,|，|。|”|“]+";

    private LoginRes.Response.DataBean loginInfo;
    private AppCompatImageView clearIcon;
    private MidLineView lineView;
    private AppCompatTextView submitButton;
    /**
     * Stays -1 when the intent carries no norm type.
     */
    private int normType=-1;
    /**
     * Handles the submit result. Codes -30, -28 or -33 on a false result open a dialog with the
     * server message, and other failures show a toast. A true result with code 0 means nothing
     * changed. Any other true result counts as success.
     */
    ApiCallback<StoreAgentAddressReq, StoreAgentApplyRes> applyCallback = new ApiCallback<StoreAgentAddressReq, StoreAgentApplyRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq bean, StoreAgentApplyRes applyRes) {
            EditAgentNameActivity.this.dismissLoadingDialog();
            StoreAgentApplyRes.Response response = applyRes.getBody();
            if(response==null){
                ToastUtils.showToast("暂无数据");
                return;
            }
            if(!response.isResult()){

                if(response.getCode()==-30||response.getCode()==-28||response.getCode()==-33){
                    LocationFarDialog
                            .create()
                            .title("提示")
                            .message(response.getMessage())
                            .okButton("我知道了",(v,d)->{
                                d.dismissAllowingStateLoss();
                            })
                            .show(activity);
                }else{
                    String message=response.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message)?"接口异常":message);
                }
                return;
            }
            //未修改信息提交
            if(response.getCode()==0){
                ToastUtils.showToast("未修改任何信息，请您修改后再提交");
                return;
            }
            ToastUtils.showToast("提交成功");
            // Set before leaving so the fragment that reads this static flag knows to refresh.
            AgentInfoFragment.needsReload=true;
            AccountNameDetailActivity.launch(activity,true);
            finish();
        }
    };


    /**
     * `init` reads the bean back with `getSerializableExtra` and casts it, so `DataBean` must
     * travel as `Serializable`.
     */
    public static void launch(Context context, LoginRes.Response.DataBean loginInfo,int normType) {
        Intent intent = new Intent(context, EditAgentNameActivity.class);
        intent.putExtra("KEY_LOGIN_INFO", loginInfo);
        intent.putExtra("KEY_NORM_TYPE", normType);

        context.startActivity(intent);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改门店名称");
    }

    @Override
    protected void initData() {
        super.initData();

        nameEdit = findViewById(R.id.et_mail_name);
        clearIcon = findViewById(R.id.iv_clear_mail_name);
        lineView = findViewById(R.id.line_mail_name);
        submitButton = findViewById(R.id.tv_bottom_btn);
        // Pre-filling before the filters are installed means the initial text is not passed
        // through them.
        fillName();
        // Typing stops at 24 characters, while `validateName` rejects anything over 11, so
        // overlong names are reported rather than silently cut.
        nameEdit.setFilters(new InputFilter[]{nameFilter,new InputFilter.LengthFilter(24)});

        bindClearButton(nameEdit, clearIcon);
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v, hasFocus));
        // Only the first click in any 2-second window reaches `onSubmitClicked`.
        ViewObservables.viewClicks(submitButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onSubmitClicked(o);
                });
    }

    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            lineView.refreshView();
            if (nameEdit.getText() != null && nameEdit.getText().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
            lineView.refreshView();
            // A character error takes precedence over the length error; e.g. 12 valid characters
            // give the 11-character message.
            if (hasInvalidChars(nameEdit)) {
                lineView.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,#");
                ToastUtils.showToast("门店名称支持中文、大小写英文、数字、-（）. “”《》,#");
            } else if (nameEdit.getText().length() > 11) {
                lineView.setErrorMsg("最大支持输入11个字符");
                ToastUtils.showToast("门店名称最大支持输入11个字符");
            }if(nameEdit.getText()!=null&&nameEdit.getText().length()>0){
                AgentRequests.checkSensitiveWord(new ApiCallback<UpdateTemplateReq, UpdateTemplateRes>() {
                    @Override
                    public void onTrueMsg(UpdateTemplateReq bean, UpdateTemplateRes updateTemplateRes) {
                        // Only a false result with code -1 is treated as a sensitive-word hit.
                        if(!updateTemplateRes.getBody().isResult()&&updateTemplateRes.getBody().getCode()==-1) {
                            lineView.setErrorMsg(updateTemplateRes.getBody().getMessage());
                            ToastUtils.showToast(updateTemplateRes.getBody().getMessage());
                        }
                    }
                },nameEdit.getText().toString());
            }
        }

    }

    /**
     * Initialised at construction, so it exists before `initData` installs it.
     */
    InputFilter nameFilter = InputUtils.createNoSpaceNewlineFilter();

    /**
     * If the field is not focused, `clearFocus` fires no focus change, so the blur listener is
     * called directly to run the same checks and the sensitive-word request. Then the name is
     * validated at once, and again after a delay.
     */
    private void onSubmitClicked(Object click) throws Throwable {
        if(!nameEdit.isFocused()){
            if(nameEdit.getOnFocusChangeListener()!=null) {
                nameEdit.getOnFocusChangeListener().onFocusChange(nameEdit, false);
            }
        }
        nameEdit.clearFocus();
        if (!validateName()) {
            return;
        }
        // The 500 ms delay gives the asynchronous sensitive-word response time to mark `lineView`
        // before the final validation.
        new Handler().postDelayed(() -> submitIfValid(),500);
    }



    private void submitIfValid() {
        // The activity may have been closed during the delay; nothing is submitted then.
        if (isFinishing()) {
            return;
        }
        if (!validateName()) {
            return;
        }
        submitName();
    }

    /**
     * Empty or null text counts as valid here, because `validateName` reports emptiness
     * separately; the pattern is compiled on each call.
     */
    private boolean hasInvalidChars(AppCompatEditText nameEdit) {
        if (nameEdit == null || nameEdit.getText() == null || nameEdit.getText().length() == 0) {
            return false;
        }
        String name = nameEdit.getText().toString();
        return !Pattern.compile(namePattern).matcher(name).matches();
    }

    private void bindClearButton(AppCompatEditText nameEdit, AppCompatImageView clearIcon) {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only for non-empty text in a focused field, matching the
                // focus listener.
                if (s.length() > 0 && nameEdit.isFocused()) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearIcon.setOnClickListener(v -> {
            nameEdit.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Checks run in a fixed order: characters, length over 11, emptiness, then any error already
     * on `lineView`, which includes a sensitive-word error from the server.
     */
    private boolean validateName() {
        if (hasInvalidChars(nameEdit)) {

            lineView.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,#");
            ToastUtils.showToast("门店名称支持中文、大小写英文、数字、-（）. “”《》,#");
            return false;
        } else if (nameEdit.getText().length() > 11) {
            lineView.setErrorMsg("最大支持输入11个字符");
            ToastUtils.showToast("门店名称最大支持输入11个字符");
            return false;
        }
        if (nameEdit.getText() == null || nameEdit.getText().length() == 0) {
            lineView.setErrorMsg("格式：小区/标志性位置+店， 例：万科5号楼店");
            ToastUtils.showToast("门店名称格式：小区/标志性位置+店， 例：万科5号楼店");
            return false;
        }
        return !lineView.isError();
    }

    private void submitName() {
        // Appends the fixed suffix, e.g. "万科" is sent as "万科示例便利店"; `fillName` reverses this.
        AgentRequests.saveStoreBranch(applyCallback,normType, nameEdit.getText().toString() + "示例便利店");
    }

    private void fillName() {
        if (loginInfo != null) {
            // `replace` removes every occurrence of the suffix, so "万科示例便利店" pre-fills as "万科".
            nameEdit.setText(loginInfo.getAgentName().replace("示例便利店", ""));
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_agent_name);
        // The serialized bean is cast back to `DataBean`; it stays null when the extra is missing,
        // and `fillName` then leaves the field empty.
        if (getIntent().hasExtra("KEY_LOGIN_INFO") && getIntent().getSerializableExtra("KEY_LOGIN_INFO") != null) {
            loginInfo = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        }
        if (getIntent().hasExtra("KEY_NORM_TYPE") && getIntent().getSerializableExtra("KEY_NORM_TYPE") != null) {
            // The int extra is boxed as a `Serializable` `Integer`, so the null check passes
            // whenever it was put; -1 is the fallback.
            normType = getIntent().getIntExtra("KEY_NORM_TYPE",-1);
        }
    }

}
