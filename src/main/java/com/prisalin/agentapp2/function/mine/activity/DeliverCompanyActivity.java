/*
 * Runs the screen for the distribute-and-store feature: a top switch, a bottom unified switch, and
 * the binding of one scan person to a branch. Each time the screen resumes it fetches the current
 * settings, and getSettingCallback paints both switches and the binding block from them. Clicks on
 * a switch send a setting change, and modifySettingCallback uses the bottom image's tag to tell
 * which switch the reply belongs to. Binding goes through a dialog: text typed into it reaches
 * ActivityHandler after a 500 ms debounce, results appear in dropdown popups, a picked person
 * enables the SMS code button, and the bind request follows. Fields such as branchId, ywyCode,
 * unifySwitch and showRed carry state between these steps, and showRed is returned to the caller
 * on back.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BranchSearchAdapter;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.DataList;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PersonAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.user.bean.DistributeBindReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonRes;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Class desc:分发入库一体
 */
public class DeliverCompanyActivity extends BaseActivity implements View.OnClickListener {

    private TextView shutDown, bindRight, topTitle, bindText, bindStatus, content, bindTv, nameText;
    private LinearLayout deliverBottomLayout, bindLayout;
    private ImageView topSwitchImage, bottomSwitchImage, deliverAgainArrow;
    private ConstraintLayout topLayout;
    private View coverBack;

    private Handler handler;
    private BranchSearchAdapter branchAdapter;
    private PersonAdapter personAdapter;
    /**
     * Set only when a person is picked from the person popup, and cleared by every change to the
     * person text, so a non-empty ywyCode means the name in the field came from a search result.
     */
    private String ywyCode, ywyName;
    /**
     * Binding id from the server, filled by the bind and settings replies and sent by the unbind
     * request.
     */
    private String bindIdx;

    /**
     * Like ywyCode, branchName and branchId are filled only by a pick from the branch popup and
     * are wiped when the branch text is edited.
     */
    private String branchName;
    private String branchId;

    /**
     * Both drawables are loaded in initSettingCallbacks, so any callback that paints a switch
     * needs that method to have run first.
     */
    private Drawable onDrawable;
    private Drawable offDrawable;
    private EditText branchEdit, personEdit, phoneEdit, codeEdit;
    private PopupWindow branchPopup, personPopup;
    private VerifyCodeView verifyCodeView;
    private UserInfo userInfo;
    /**
     * True whenever the unified switch is known to be off; onBackPressed hands it back to the
     * caller.
     */
    private boolean showRed;

    /**
     * 统一开关
     */
    private String unifySwitch;

    {
        // Message codes for the debounced branch and person searches. The fields declared further
        // down have no initializers, so the values set here are the ones that stay.
        this.branchSearchWhat = 5;
        this.personSearchWhat = 6;
    }

    /**
     * Builds a fresh bind dialog every time it is called and rebinds the edit fields to the new
     * views, so the watchers, popups and callbacks always work on the dialog most recently opened.
     */
    private void showBindDialog() {
        // The dialog is kept in a field so that bindCallback can dismiss it once a bind succeeds.
        bindDialog = new AlertDialog.Builder(this.activity).create();
        Window window = bindDialog.getWindow();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout the first time it is shown and would overwrite anything set earlier.
        bindDialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_bind_deliver);
            // AlertDialog blocks the soft keyboard by default when it has no text editor of its
            // own; clearing these flags lets the EditTexts in the custom layout bring up the
            // keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            branchEdit = (EditText) window.findViewById(R.id.express);
            personEdit = (EditText) window.findViewById(R.id.window_deliver_real);
            verifyCodeView = (VerifyCodeView) window.findViewById(R.id.get_code);
            codeEdit = (EditText) window.findViewById(R.id.code_value);
            // setupVerifyCode starts the code button unclickable, and only picking a person from
            // the popup makes it usable.
            setupVerifyCode(verifyCodeView);

            phoneEdit = (EditText) window.findViewById(R.id.name_value);
            final Button confirm = window.findViewById(R.id.btn_yes);
            Button cancel = window.findViewById(R.id.btn_no);

            // Only the branch and person fields get watchers; the phone and code fields are plain
            // input read at confirm time.
            branchEdit.addTextChangedListener(this.branchWatcher);
            // The same listener goes on all four fields, so a hardware Enter key never runs the
            // default editor action in this dialog.
            branchEdit.setOnEditorActionListener(editorActionListener);
            personEdit.setOnEditorActionListener(editorActionListener);
            phoneEdit.setOnEditorActionListener(editorActionListener);
            codeEdit.setOnEditorActionListener(editorActionListener);

            personEdit.addTextChangedListener(this.personWatcher);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DeliverCompanyActivity.class);
                    // Resets the bottom-switch marker so that a later settings reply is not taken
                    // for a bottom-switch reply.
                    bottomSwitchImage.setTag("0");
                    if (StringUtils.isEmpty(branchEdit.getText().toString())) {
                        ToastUtils.show("扫描网点不能为空");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Text alone is not enough: a branch typed but never picked from the popup
                    // leaves branchId empty and is rejected here.
                    if (StringUtils.isEmpty(branchId)) {
                        ToastUtils.show("请选择扫描网点");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (StringUtils.isEmpty(personEdit.getText().toString())) {
                        ToastUtils.show("扫描人员不能为空");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // ywyCode is non-empty only after a pick from the person popup, so a
                    // hand-typed name fails this check.
                    if (StringUtils.isEmpty(ywyCode)) {
                        ToastUtils.show("请选择扫描人员");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                        ToastUtils.show("韵镖侠手机不能为空");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtils.show("短信验证码不能为空");
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // The dialog stays open at this point; bindCallback closes it only when the
                    // server reports code 0.
                    UserNetManager.distributeBindOrUpdate(bindCallback, branchId, branchName, ywyCode, ywyName, phoneEdit.getText().toString(), codeEdit.getText().toString());
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DeliverCompanyActivity.class);
                    bindDialog.dismiss();
                    bottomSwitchImage.setTag("0");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Drops any branch search still queued, so an earlier run of typing cannot fire a search
        // once the new dialog is up.
        this.handler.removeMessages(branchSearchWhat);
    }

    /**
     * Replaced each time showBindDialog runs, so it always refers to the dialog opened last.
     */
    private AlertDialog bindDialog;

    /**
     * Asks for confirmation before unbinding; only the positive button sends the request, which
     * uses the current bindIdx.
     */
    private void showUnbindDialog() {

        MaterialDialog dialog = new MaterialDialog(this.activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("解绑后，分发入库一体功能将自动关闭，如需开启，需重新绑定业务员");
        dialog.setMessageLeft();
        dialog.setPositiveButton("解绑", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliverCompanyActivity.class);
                // The request goes out before the dialog closes, and unbindCallback handles the
                // reply later; the dialog itself does not wait for it.
                UserNetManager.distributeUnbind(unbindCallback, bindIdx);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliverCompanyActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Either argument may be null to skip its check; with a null codeEdit, as from onStartSend,
     * only the phone is checked. The first failing field gets focus and the method returns false.
     */
    private boolean validateInput(EditText phoneEdit, EditText codeEdit) {
        if (phoneEdit != null) {
            String phone = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号");
                phoneEdit.requestFocus();
                return false;
            }
            // A phone that is present is still rejected when ClickUtil.isValidPhone returns false
            // for it.
            if (!ClickUtil.isValidPhone(phone, false)) {
                ToastUtils.show("无效电话号码");
                phoneEdit.requestFocus();
                return false;
            }
        }
        if (codeEdit != null) {
            String code = codeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.show("验证码不能为空");
                codeEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the unbind reply. A missing body or a false result ends in a toast only, so the
     * screen changes only when the result is true and code is 0.
     */
    private ResponseCallback2<DistributeBindReq, GetSettingRes> unbindCallback = new ResponseCallback2<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq req, GetSettingRes res) {
            GetSettingRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            int code = body.getCode();
            // Puts the screen back in the unbound state: the binding rows hidden, the button text
            // that makes onClick open the bind dialog again, and the unified switch shown off.
            if (code == 0) {
                bindLayout.setVisibility(View.GONE);
                bindStatus.setVisibility(View.GONE);
                ToastUtils.show("解绑成功");
                bindTv.setText("绑定补分发");
                bindTv.setTextColor(Color.parseColor("#05B20D"));
                bindText.setTextColor(Color.parseColor("#EDB512"));
                bindText.setText("未绑定");
                // The unified switch is off after unbinding, so the top switch is made usable
                // again.
                setSwitchState(true);
                bottomSwitchImage.setImageDrawable(offDrawable);
                unifySwitch = "0";
                showRed = true;
            }
        }
    };

    /**
     * Handles the bind reply. On success it shows the bound person at once and then refetches the
     * settings, so getSettingCallback redraws both switches from server data.
     */
    private ResponseCallback2<DistributeBindReq, GetSettingRes> bindCallback = new ResponseCallback2<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq req, GetSettingRes res) {
            GetSettingRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            int code = body.getCode();
            if (code == 0) {
                // If the body has no data bean the UI is not updated here, but the dialog is still
                // dismissed and the settings refresh still runs.
                GetSettingRes.DataBean dataBean = body.getDataBean();
                if (dataBean != null) {
                    bindStatus.setVisibility(View.GONE);
                    bindText.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                    bindText.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                    nameText.setText(dataBean.getScanPeopleName());

                    bindLayout.setVisibility(View.VISIBLE);

                    topSwitchImage.setImageDrawable(offDrawable);
                    bindTv.setText("解绑分发业务员");
                    bindTv.setTextColor(Color.parseColor("#EDB512"));
                    bindIdx = dataBean.getIdx();
                }
                // bindDialog is always set here, because this callback is only reached from the
                // confirm button inside the dialog.
                bindDialog.dismiss();
                // The refresh brings status, the switches and bindIdx into line with the server
                // after the local update above.
                MineNetManager.distributeInfo(DeliverCompanyActivity.this.getSettingCallback);
            }
        }
    };

    /**
     * Consumes only real Enter key events; IME action buttons, which arrive with a null event,
     * return false and fall through to the default handling.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    };

    /**
     * Starts the button countdown only when the send-code request succeeds, so a failed send
     * leaves the button ready to press again.
     */
    private ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes> verifyCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>() {
        @Override
        public void onTrueMsg(GetVerifyCodeReq req, GetVerifyCodeRes res) {
            GetVerifyCodeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // Uses the verifyCodeView field, which points at the button of the dialog opened last.
            verifyCodeView.startToCountDown();
            ToastUtils.show("发送短信成功");
        }
    };

    /**
     * Debounces branch searches: each keystroke drops the queued message and posts a new one 500
     * ms later. Typing "a" and then "ab" within 500 ms sends a single search, for "ab".
     */
    private TextWatcher branchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String keyWord = charSequence.toString();
            // Any edit, even one that only lengthens the text, drops the previous branch pick and
            // everything that depends on it.
            resetOnBranchChange();
            // Clearing the field closes the dropdown and posts nothing, because an empty keyword
            // has nothing to search for.
            if (keyWord.length() <= 0) {
                if (branchPopup != null) {
                    branchPopup.dismiss();
                }
                return;
            } else {
                Message msg = Message.obtain();
                msg.what = branchSearchWhat;
                msg.obj = keyWord;
                // removeMessages alone would do the same; the hasMessages check only skips the
                // call when nothing is queued.
                if (handler.hasMessages(branchSearchWhat)) {
                    handler.removeMessages(branchSearchWhat);
                }
                // The keyword travels in msg.obj, so ActivityHandler searches for the text as it
                // stood when this message was posted.
                handler.sendMessageDelayed(msg, 500);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Debounces person searches the same way as branchWatcher, but posts nothing while the branch
     * field is empty.
     */
    private TextWatcher personWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String keyword = charSequence.toString();
            // Clears the selected person on every edit, and clears the phone and locks the code
            // button when a phone had been filled from an earlier pick.
            resetOnPhoneChange();
            if (keyword.length() <= 0) {
                if (personPopup != null) {
                    personPopup.dismiss();
                }
                return;
            } else {
                // This checks only the branch text; ActivityHandler also requires a picked
                // branchId before it sends the search.
                if (StringUtils.isEmpty(branchEdit.getText().toString())) {
                    ToastUtils.show("请选择扫描网点");
                    return;
                }
                Message msg = Message.obtain();
                msg.what = personSearchWhat;
                msg.obj = keyword;
                if (handler.hasMessages(personSearchWhat)) {
                    handler.removeMessages(personSearchWhat);
                }
                handler.sendMessageDelayed(msg, 500);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Shows person search results under the person field. The popup and its adapter are created
     * lazily on the first non-empty result.
     */
    public ResponseCallback2<SearchPersonReq, SearchPersonRes> personSearchCallback = new ResponseCallback2<SearchPersonReq, SearchPersonRes>() {
        @Override
        public void onFalseMsg(SearchPersonReq req, SearchPersonRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(SearchPersonReq req, SearchPersonRes res) {
            // The reply is dropped when the user has cleared the field while the request was in
            // flight, so no dropdown opens under an empty field.
            String input = DeliverCompanyActivity.this.personEdit.getText().toString();
            if (input.length() == 0) {
                return;
            }
            SearchPersonRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchPersonRes.Response.DataBean> personList = body.getData();
            // A true result with a null list falls to the else branch and shows the server
            // message, or "接口异常" when there is none.
            if (body.isResult() && personList != null) {
                if (personList.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    if (DeliverCompanyActivity.this.personPopup != null) {
                        DeliverCompanyActivity.this.personPopup.dismiss();
                    }
                    return;
                }

                // initPersonPopup also creates personAdapter, so it must run before setPersons
                // below.
                if (DeliverCompanyActivity.this.personPopup == null) {
                    DeliverCompanyActivity.this.initPersonPopup();
                }

                // The popup is shown again for each result set; showAsDropDown anchors it under
                // the person field of the dialog opened last.
                DeliverCompanyActivity.this.personAdapter.setPersons(personList);
                DeliverCompanyActivity.this.personPopup.showAsDropDown(DeliverCompanyActivity.this.personEdit);
            } else {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    /**
     * Same flow as personSearchCallback, for branch results shown under the branch field.
     */
    public ResponseCallback2<SearchBranchReq, SearchBranchRes> branchSearchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>() {
        @Override
        public void onFalseMsg(SearchBranchReq req, SearchBranchRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(SearchBranchReq req, SearchBranchRes res) {
            // A request that was in flight when the user cleared the branch field is ignored here.
            String input = DeliverCompanyActivity.this.branchEdit.getText().toString();
            if (input.length() == 0) {
                return;
            }
            SearchBranchRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> branchList = body.getData();
            if (body.isResult() && branchList != null) {
                if (branchList.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    if (DeliverCompanyActivity.this.branchPopup != null) {
                        DeliverCompanyActivity.this.branchPopup.dismiss();
                    }
                    return;
                }

                // The branch popup and branchAdapter are built together and reused for later
                // searches.
                if (DeliverCompanyActivity.this.branchPopup == null) {
                    DeliverCompanyActivity.this.initBranchPopup();
                }

                DeliverCompanyActivity.this.branchAdapter.setBranches(branchList);
                DeliverCompanyActivity.this.branchPopup.showAsDropDown(branchEdit);

            } else {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    /**
     * Runs from onTextChanged, so the branch field already holds the new text. Clearing the person
     * field here fires personWatcher, which clears the person selection and closes the person
     * popup.
     */
    private void resetOnBranchChange() {
        // When the branch field has just become empty, nothing is reset, and the old person, phone
        // and branchId stay as they were.
        if (!StringUtils.isEmpty(branchEdit.getText().toString())) {
            phoneEdit.setText("");
            verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            verifyCodeView.setClickable(false);

            personEdit.setText("");
            ywyCode = "";
            ywyName = "";

            //重置网点ID
            branchId = "";
            branchName = "";
        }
    }

    /**
     * ywyCode and ywyName are cleared first and unconditionally, so a person is counted as
     * selected only while the name in the field is exactly the one picked.
     */
    private void resetOnPhoneChange() {
        // The phone is emptied only when it holds text, which avoids a redundant setText on every
        // keystroke.
        ywyCode = "";
        ywyName = "";
        if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
            phoneEdit.setText("");
            verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            verifyCodeView.setClickable(false);
        }
    }

    /**
     * Builds the person dropdown and its adapter once, on the first non-empty search result.
     */
    private void initPersonPopup() {
        View contentView;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_recycler_view, new LinearLayout(this.activity));
        // The popup takes the width of the branch field at creation time and keeps it for all
        // later uses.
        this.personPopup = new PopupWindow(contentView, this.branchEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView potList = (RecyclerView) contentView.findViewById(R.id.pot_recycler_view);
        this.personPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.personPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.personPopup.setOutsideTouchable(true);

        // The adapter starts with an empty list and is filled by setPersons from the search
        // callback.
        this.personAdapter = new PersonAdapter(new DataList<SearchPersonRes.Response.DataBean>());
        potList.setAdapter(this.personAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        potList.setLayoutManager(layoutManager);
        // Picking a person fills the name, the code, the phone and unlocks the code button, which
        // is the only way the SMS code can be requested.
        this.personAdapter.setOnPersonClickListener(new PersonAdapter.OnPersonClickListener() {
            @Override
            public void onPersonClick(SearchPersonRes.Response.DataBean person) {
                // The watcher is detached while the chosen name is written, because otherwise
                // resetOnPhoneChange would wipe the ywyCode just set and a new search would be
                // posted.
                DeliverCompanyActivity.this.personEdit.removeTextChangedListener(DeliverCompanyActivity.this.personWatcher);
                DeliverCompanyActivity.this.personEdit.setText(person.getYwyName());
                DeliverCompanyActivity.this.ywyCode = person.getYwyCode();
                DeliverCompanyActivity.this.ywyName = person.getYwyName();
                DeliverCompanyActivity.this.personEdit.setSelection(person.getYwyName().length());
                DeliverCompanyActivity.this.personPopup.dismiss();
                DeliverCompanyActivity.this.personEdit.addTextChangedListener(DeliverCompanyActivity.this.personWatcher);

                // The phone is written after the watcher is back, which is harmless because only
                // personEdit carries personWatcher.
                DeliverCompanyActivity.this.phoneEdit.setText(person.getYwyPhone());
                DeliverCompanyActivity.this.verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                DeliverCompanyActivity.this.verifyCodeView.setClickable(true);
            }
        });
    }

    /**
     * Builds the branch dropdown the same way as initPersonPopup, once, on the first non-empty
     * branch result.
     */
    private void initBranchPopup() {
        View contentView;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_recycler_view, new LinearLayout(this.activity));
        this.branchPopup = new PopupWindow(contentView, this.branchEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView potList = (RecyclerView) contentView.findViewById(R.id.pot_recycler_view);
        this.branchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.branchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.branchPopup.setOutsideTouchable(true);
        this.branchAdapter = new BranchSearchAdapter(new DataList<SearchBranchRes.Response.DataBean>());
        potList.setAdapter(this.branchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        potList.setLayoutManager(layoutManager);
        this.branchAdapter.setOnBranchClickListener(new BranchSearchAdapter.BranchClickListener() {
            @Override
            public void onBranchClick(SearchBranchRes.Response.DataBean branch) {
                // The watcher is detached so that writing the picked name does not reset the
                // selection or post a new search; it is re-attached below once the pick is stored.
                DeliverCompanyActivity.this.branchEdit.removeTextChangedListener(DeliverCompanyActivity.this.branchWatcher);
                DeliverCompanyActivity.this.branchEdit.setText(branch.getBranchName());
                DeliverCompanyActivity.this.branchId = branch.getBranchId();
                DeliverCompanyActivity.this.branchName = branch.getBranchName();
                DeliverCompanyActivity.this.branchEdit.setSelection(branch.getBranchName().length());
                DeliverCompanyActivity.this.branchPopup.dismiss();
                DeliverCompanyActivity.this.branchEdit.addTextChangedListener(DeliverCompanyActivity.this.branchWatcher);
            }
        });
    }

    /**
     * Prepares the send-code button: it starts locked and sends a code request to the phone in
     * phoneEdit when pressed.
     */
    private void setupVerifyCode(VerifyCodeView verifyCodeView) {
        verifyCodeView.setMaxTime(60);
        // Locked until a person is picked from the popup, which also fills the phone field.
        verifyCodeView.setClickable(false);
        verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                KeyboardUtils.hideKeyboard(phoneEdit);
                // Passing null for the code field limits the check to the phone, because no code
                // exists yet when one is being requested.
                if (!validateInput(phoneEdit, null)) {
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                // The countdown starts in verifyCodeCallback only when the server accepts the
                // request.
                UserNetManager.fetchVerifyCodeRequest2(verifyCodeCallback, "captcha_distribute", phone);
            }
        });
    }

    /**
     * true makes the top switch usable and hides the cover; false locks it, shows the cover and
     * draws it off. The Boolean tag is what onClick reads before it allows a top-switch change.
     */
    private void setSwitchState(boolean state) {
        if (state) {
            // The tag must stay a Boolean, because onClick casts it to Boolean.
            topSwitchImage.setTag(true);
            coverBack.setVisibility(View.INVISIBLE);
        } else {
            topSwitchImage.setTag(false);
            coverBack.setVisibility(View.VISIBLE);
            topSwitchImage.setImageDrawable(offDrawable);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("分发入库一体");
    }

    @Override
    protected void initData() {
        bindTv = (TextView) findViewById(R.id.bind_tv);
        nameText = (TextView) findViewById(R.id.name);
        topSwitchImage = (ImageView) findViewById(R.id.switch_open_top);
        // The top switch starts locked until the first settings reply decides its state.
        topSwitchImage.setTag(false);
        bottomSwitchImage = (ImageView) findViewById(R.id.switch_open_bottom);
        bindRight = (TextView) findViewById(R.id.bind_right);
        bindText = (TextView) findViewById(R.id.bind_text_view);
        bindStatus = (TextView) findViewById(R.id.bind_statue);

        topTitle = (TextView) findViewById(R.id.top_title);
        shutDown = (TextView) findViewById(R.id.shut_down);
        content = (TextView) findViewById(R.id.content);
        LinearLayout deliverAgainLayout = (LinearLayout) findViewById(R.id.deliver_again_layout);
        deliverBottomLayout = (LinearLayout) findViewById(R.id.deliver_bottom_layout);
        bindLayout = (LinearLayout) findViewById(R.id.bind_layout);
        topLayout = (ConstraintLayout) findViewById(R.id.top_layout);
        coverBack = findViewById(R.id.cover_back);

        deliverAgainArrow = (ImageView) findViewById(R.id.image_right2);

        bindTv.setOnClickListener(this);
        deliverAgainLayout.setOnClickListener(this);

        userInfo = UserManager.getUser();

        shutDown.setOnClickListener(this);

        topSwitchImage.setOnClickListener(this);


        bottomSwitchImage.setOnClickListener(this);

        // Marks in red the text from the start of "扫描上传失败列表" up to just before "中手动补推"; the
        // resource string must contain both phrases, with the first before the second, for the
        // span to have valid bounds.
        String text = this.activity.getResources().getString(R.string.prisalin_deliver_again);
        SpannableString builder = new SpannableString(text);
        int redColor = this.activity.getResources().getColor(R.color.red_01);
        ForegroundColorSpan scanSpan = new ForegroundColorSpan(redColor);
        builder.setSpan(scanSpan, text.indexOf("扫描上传失败列表"), text.indexOf("中手动补推"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bindRight.setText(builder);

        // "0" means no bottom-switch request is pending; onClick sets "5" just before sending a
        // unified-switch change.
        bottomSwitchImage.setTag("0");

    }

    /**
     * The layout is set before initSettingCallbacks, which creates the handler and callbacks that
     * onResume and the click handlers rely on.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.fragment_deliver_company_right);
        // The callbacks have to exist before onResume, because onResume passes getSettingCallback
        // to the settings request.
        initSettingCallbacks();
    }

    /**
     * Returns result code 35 with the showRed flag, so the caller learns whether the unified
     * switch ended up off.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("showRed", showRed);
        setResult(35, intent);
        finish();
    }

    /**
     * Handles the five clickable views of the page. Each branch either toggles a view, opens a
     * dialog, or sends a setting change whose reply modifySettingCallback handles.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.bind_tv) {
            // The button reads "绑定补分发" when unbound, which contains "绑定" and opens the bind
            // dialog; "解绑分发业务员" does not contain it and leads to the unbind dialog.
            if (bindTv.getText().toString().contains("绑定")) {
                showBindDialog();
            } else {
                showUnbindDialog();
            }
        } else if (id == R.id.deliver_again_layout) {
            if (deliverBottomLayout.getVisibility() == View.VISIBLE) {
                deliverBottomLayout.setVisibility(View.GONE);
            } else {
                deliverBottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.switch_open_top) {
            // The tag is false while the unified switch is on, as set by setSwitchState(false),
            // and the top switch then refuses changes.
            if (!(Boolean) topSwitchImage.getTag()) {
                ToastUtils.show("分发入库一体开启时不可操作");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Marks the coming reply as a top-switch reply.
            bottomSwitchImage.setTag("0");
            // Sends the opposite of the cached value: distributeSetting 0 sends "1" and any other
            // value sends "0".
            MineNetManager.setModifySetting(modifySettingCallback, "distributeSetting", userInfo.distributeSetting == 0 ? "1" : "0");

        } else if (id == R.id.switch_open_bottom) {
            // "5" tells modifySettingCallback that the next reply belongs to the unified switch.
            bottomSwitchImage.setTag("5");

            // unifySwitch "0" sends "1" to switch it on; "1", or null before any settings have
            // loaded, sends "0".
            MineNetManager.setModifySetting(modifySettingCallback, "distributeUnifySwitch", !StringUtils.equals(unifySwitch, "0") ? "0" : "1");

        } else if (id == R.id.shut_down) {
            showUnbindDialog();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    /**
     * Refetches the settings on every resume, so the switches and binding block repaint whenever
     * the user comes back to this screen.
     */
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // getSettingCallback was created in initSettingCallbacks during init, before this first
        // runs.
        MineNetManager.distributeInfo(getSettingCallback);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Runs the debounced searches posted by the two watchers. It holds the activity through a
     * WeakReference, so a delayed message still queued does not keep a finished activity reachable
     * and is dropped once the activity has been collected.
     */
    static class ActivityHandler extends Handler {
        /**
         * The reference is read again for every access below rather than held in a local variable.
         */
        private WeakReference<DeliverCompanyActivity> activityRef;

        ActivityHandler(DeliverCompanyActivity frag) {
            activityRef = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the activity has been collected.
            if (activityRef.get() == null) {
                return;
            }
            // Both kinds of search are skipped when the branch field is empty, including a person
            // search.
            if (StringUtils.isEmpty(activityRef.get().branchEdit.getText().toString())) {
                return;
            }
            if (msg.what == activityRef.get().branchSearchWhat) { //网点搜索
                String keyWord = (String) msg.obj;
                // Exactly six digits counts as a branch ID and goes in the first argument;
                // anything else is a name in the second. "123456" searches by ID, while "12345"
                // and "A12345" search by name.
                if (keyWord.length() == 6 && ClickUtil.isAllDigits(keyWord)) {
                    UserNetManager.searchDotByNameOrID(activityRef.get().branchSearchCallback, keyWord, "");
                } else {
                    UserNetManager.searchDotByNameOrID(activityRef.get().branchSearchCallback, "", keyWord);
                }
            } else if (msg.what == activityRef.get().personSearchWhat) {
                // A branch typed but not picked from the popup leaves branchId empty, so the
                // person search is refused with a toast.
                if (StringUtils.isEmpty(activityRef.get().branchId)) {
                    ToastUtils.show("必须点击选择网点");
                    return;
                }
                String keyWord = (String) msg.obj;
                // An all-digit keyword, such as "1024", goes in the third argument; any other
                // text, such as "Li", goes in the second, the name position.
                if (ClickUtil.isAllDigits(keyWord)) {
                    UserNetManager.searchPersonByBranchID(activityRef.get().personSearchCallback, activityRef.get().branchId, "", keyWord);
                } else {
                    UserNetManager.searchPersonByBranchID(activityRef.get().personSearchCallback, activityRef.get().branchId, keyWord, "");
                }
            }
        }
    }

    /**
     * Their values come from the instance initializer near the top of the class.
     */
    private int branchSearchWhat;
    private int personSearchWhat;
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> modifySettingCallback;
    private ResponseCallback2<GetSettingReq, GetSettingRes> getSettingCallback;

    /**
     * Loads the switch drawables, creates the search handler and builds the two settings
     * callbacks; init calls it, and the callbacks, onClick and onResume depend on what it sets up.
     */
    protected void initSettingCallbacks() {
        this.onDrawable = ContextCompat.getDrawable(activity, R.drawable.common_kaiguanbutton_h);
        this.offDrawable = ContextCompat.getDrawable(activity, R.drawable.common_kaiguanbutton_n);

        // The handler is created on the thread running init, so the watchers' delayed messages are
        // handled on that same thread.
        this.handler = new DeliverCompanyActivity.ActivityHandler(this);

        // Handles replies to both switch changes; the bottom image's tag, "5" or otherwise,
        // decides which switch the reply is for.
        modifySettingCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onFalseMsg(ModifySettingReq modifySettingReq, ModifySettingRes modifySettingRes) {
                super.onFalseMsg(modifySettingReq, modifySettingRes);
                ToastUtils.show(modifySettingRes.getMsg());
            }

            // A true result updates local state; a false one shows the bind dialog for a 403 on
            // the unified switch and a toast in every other case.
            @Override
            public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
                if (res.getBody().isResult()) {
                    ToastUtils.show("设置成功");

                    // The tag is read as soon as the reply arrives, so it reflects whichever
                    // switch was pressed last.
                    String tag = bottomSwitchImage.getTag().toString();

                    // Unified-switch reply: the tag goes back to "0" first, and the branch below
                    // flips unifySwitch and returns before the top-switch handling is reached.
                    if (StringUtils.equals(tag, "5")) {
                        bottomSwitchImage.setTag("0");
                        // Any value other than "0" was on, so this reply switched it off: showRed
                        // goes true and the top switch is unlocked.
                        if (!StringUtils.equals(unifySwitch, "0")) {
                            //关闭
                            bottomSwitchImage.setImageDrawable(offDrawable);
                            showRed = true;
                            unifySwitch = "0";

                            setSwitchState(true);
                        } else {
                            //打开
                            bottomSwitchImage.setImageDrawable(onDrawable);
                            showRed = false;
                            unifySwitch = "1";
                            bindLayout.setVisibility(View.VISIBLE);

                            setSwitchState(false);
                            // Switching unified on also sets distributeSetting to 1 in the cached
                            // user, without writing it to the prefs here.
                            userInfo.distributeSetting = 1;
                        }
                        return;
                    }
                    // Top-switch reply: flips the cached value, so 0 becomes 1 and any other value
                    // becomes 0, matching what onClick sent.
                    if (userInfo.distributeSetting == 0) {
                        userInfo.distributeSetting = 1;
                    } else {
                        userInfo.distributeSetting = 0;
                    }
                    if (userInfo.distributeSetting == 0) {
                        DeliverCompanyActivity.this.topSwitchImage.setImageDrawable(onDrawable);
                    } else {
                        DeliverCompanyActivity.this.topSwitchImage.setImageDrawable(offDrawable);
                    }
                    // The new value is written to the prefs under "distribute_setting".
                    UserManager.getPrefs().putInt("distribute_setting", userInfo.distributeSetting);
                } else {
                    String tag = bottomSwitchImage.getTag().toString();

                    // A 403 on a unified-switch change opens the bind dialog; the tag stays "5"
                    // until the dialog's confirm or cancel resets it.
                    if (StringUtils.equals(tag, "5") && res.getBody().getCode() == 403) {
                        showBindDialog();
                    } else {
                        ToastUtils.show(res.getBody().getMessage());
                    }
                }
            }
        };

        // Draws the screen from the server settings and brings the cached distributeSetting and
        // its pref into line with them.
        getSettingCallback = new ResponseCallback2<GetSettingReq, GetSettingRes>() {
            @Override
            public void onTrueMsg(GetSettingReq req, GetSettingRes res) {
                GetSettingRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                GetSettingRes.DataBean dataBean = body.getDataBean();
                // status chooses the binding block below: 0 hides it, 1 shows a live binding, 2
                // shows a binding marked "（已失效)".
                int status = dataBean.getStatus();

                // "1" draws the top switch with offDrawable and any other value with onDrawable;
                // the pref is written only when the cached value differs from the server value.
                if (StringUtils.equals(dataBean.getDistributeSetting(), "1")) {
                    DeliverCompanyActivity.this.topSwitchImage.setImageDrawable(offDrawable);
                    if (userInfo.distributeSetting != 1) {
                        UserManager.getPrefs().putInt("distribute_setting", 1);
                    }
                    userInfo.distributeSetting = 1;
                } else {
                    DeliverCompanyActivity.this.topSwitchImage.setImageDrawable(onDrawable);
                    if (userInfo.distributeSetting != 0) {
                        UserManager.getPrefs().putInt("distribute_setting", 0);
                    }
                    userInfo.distributeSetting = 0;
                }

                // Unified on locks the top switch through setSwitchState(false); any other value,
                // including a missing one, counts as off, sets showRed and unlocks it.
                if (StringUtils.equals(dataBean.getDistributeUnifySwitch(), "1")) {
                    unifySwitch = "1";

                    bottomSwitchImage.setImageDrawable(onDrawable);
                    showRed = false;

                    setSwitchState(false);
                } else {
                    unifySwitch = "0";
                    showRed = true;
                    bottomSwitchImage.setImageDrawable(offDrawable);

                    setSwitchState(true);
                }
                // A status other than 0, 1 or 2 shows the block but leaves its texts and bindIdx
                // as they were.
                if (status == 0) {
                    bindLayout.setVisibility(View.GONE);
                } else {
                    bindLayout.setVisibility(View.VISIBLE);

                    // An expired binding keeps its bindIdx, so it can still be unbound, and shows
                    // the bindStatus label.
                    if (status == 2) {
                        bindStatus.setVisibility(View.VISIBLE);

                        bindText.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                        bindText.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                        nameText.setText(dataBean.getScanPeopleName() + "   （已失效)");

                        bindTv.setText("解绑分发业务员");
                        bindTv.setTextColor(Color.parseColor("#EDB512"));
                        bindIdx = dataBean.getIdx();
                    } else if (status == 1) {
                        bindStatus.setVisibility(View.GONE);
                        bindText.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                        bindText.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                        nameText.setText(dataBean.getScanPeopleName());
                        bindTv.setText("解绑分发业务员");
                        bindTv.setTextColor(Color.parseColor("#EDB512"));
                        bindIdx = dataBean.getIdx();
                    }
                }
            }
        };
    }
}
