/*
 * Shows and changes the user's binding to a distribution staff member, and flips a server-side
 * distribute switch. Every resume queries the current binding, and the reply rewrites the bind
 * button text. A click on that button opens the bind dialog or the unbind confirmation, depending
 * on whether the text contains "绑定". In the bind dialog, typing is debounced through MyHandler,
 * then branch and person searches run and fill popup lists. Picking an entry stores its code and
 * name in fields that the confirm button checks before sending the bind request. The idx returned
 * by the info and bind replies is later sent by the unbind request.
 */
package com.prisalin.agentapp2.function.mine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.SearchDotAdapter;
import com.prisalin.agentapp2.function.mine.SearchPersonAdapter;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.user.bean.DistributeBindReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonReq;
import com.prisalin.agentapp2.function.user.bean.SearchPersonRes;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.DataList;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述：代替派补分发
 */
@Instrumented
public class DeliverCompanyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded from SPManager in initView. mSettingTask changes distributeSetting on success and
     * saves it back.
     */
    private UserInfo userInfo;
    /**
     * The bind dialog. Each showBindDialog builds a new one, and bindTask dismisses it after a
     * successful bind. It must not be null when a bind reply arrives.
     */
    private AlertDialog dialog;
    /**
     * Message "what" codes for the two debounced searches. They differ so the handler can tell
     * branch and person queries apart and remove either kind alone.
     */
    private int SEND_TEXT_EXPRESS = 5;
    private int SEND_TEXT_PERSON = 6;
    /**
     * Built on the first non-empty branch search result and reused after that. Emptying the branch
     * field dismisses it.
     */
    private PopupWindow mPwMore;// 搜索
    private PopupWindow personPopupWindow;// 搜索
    /**
     * A MyHandler holding only a weak reference to this fragment. It delays search messages so
     * only the last keystroke within 500 ms triggers a request.
     */
    private Handler handler;
    private SearchDotAdapter searchDotAdapter;
    private SearchPersonAdapter searchPersonAdapter;

    /**
     * These view fields point into the most recent bind dialog. They are null until showBindDialog
     * has run once, and the watchers, handler and search callbacks read them only after that.
     */
    private EditText potEditText;//网点编码／网点名称
    private EditText personEditText;// 派件员
    private VerifyCodeView get_code;//绑定验证码
    private EditText code_value;//验证码
    private EditText phoneEditText;//手机号
    private TextView bind_tv;
    private CompanySwitchLayout prisalin_check;
    private TextView bind_text_view;
    private TextView bind_statue;

    private HttpTask mSettingTask;
    private HttpTask distributeInfoTask;
    /**
     * The value sent by the latest switch click. It is copied into userInfo only when the server
     * confirms.
     */
    private int pendingDistributeSetting;

    @Override
    protected void init() {
        // Created here before any request task, because the text watchers post to it as soon as
        // the bind dialog is typed in.
        handler = new MyHandler(this);
        // Handles the distribute switch change. A failure shows the server message, and success
        // handling runs only when the body's result flag is true.
        mSettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onFalseMsg(ModifySettingReq mReq, ModifySettingRes mRes) {
                super.onFalseMsg(mReq, mRes);
                UIUtils.showToastSafe(mRes.getMsg());
            }

            @Override
            public void onTrueMsg(ModifySettingReq mReq, ModifySettingRes mRes) {
                // On success the local flag is set to the value last sent by switchOpen rather
                // than read back from the server, then the user is saved. It assumes the server
                // applied exactly that value.
                if (mRes.getBody().isResult()) {
                    UIUtils.showToastSafe("设置成功");
                    userInfo.distributeSetting = pendingDistributeSetting;
                    // Same mapping as initView: the switch image gets true exactly when
                    // distributeSetting is 0.
                    prisalin_check.setSwitchImageStatue(userInfo.distributeSetting != 0 ? false : true);
                    SPManager.getInstance().saveUser(userInfo);
                } else {
                    UIUtils.showToastSafe("更新失败");
                }
            }
        };
        //查询
        distributeInfoTask = new HttpTask<GetSettingReq, GetSettingRes>() {
            @Override
            public void onTrueMsg(GetSettingReq mReq, GetSettingRes mRes) {
                GetSettingRes.Response mResBody = mRes.getBody();
                if (mResBody == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                int code = mResBody.getCode();
                if (code == 403) {
                    return;
                }
                if (code == 402) {
                    GetSettingRes.DataBean dataBean = mResBody.getDataBean();
                    if (dataBean != null) {
                        bind_statue.setVisibility(View.VISIBLE);
                        bind_text_view.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                        // Shows the person as "name(code)", for example a name "A" with code "9"
                        // displays "A(9)".
                        bind_text_view.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                        // This text lacks "绑定", so the next click on bind_tv opens the unbind
                        // confirmation instead of the bind dialog.
                        bind_tv.setText("解绑分发业务员");
                        bind_tv.setTextColor(Color.parseColor("#EDB512"));
                        // Saved so showUnbindDialog can send it. It stays null if no binding was
                        // ever reported.
                        idx = dataBean.getIdx();
                    }
                    return;
                }
                if (!mResBody.isResult()) {
                    String message = mResBody.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                if (code == 0) {
                    GetSettingRes.DataBean dataBean = mResBody.getDataBean();
                    if (dataBean != null) {
                        bind_statue.setVisibility(View.GONE);
                        bind_text_view.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                        bind_text_view.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                        bind_tv.setText("解绑分发业务员");
                        bind_tv.setTextColor(Color.parseColor("#EDB512"));
                        idx = dataBean.getIdx();
                    }
                }
            }
        };

    }

    /**
     * Unbind reply. Only a true result with code 0 resets the UI. The button text becomes "绑定补分发",
     * which contains "绑定", so the next click opens the bind dialog again.
     */
    private HttpTask unbindTask = new HttpTask<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq mReq, GetSettingRes mRes) {
            GetSettingRes.Response mResBody = mRes.getBody();
            if (mResBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!mResBody.isResult()) {
                String message = mResBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            if (mResBody.getCode() == 0) {
                bind_statue.setVisibility(View.GONE);
                UIUtils.showToastSafe("解绑成功");
                bind_tv.setText("绑定补分发");
                bind_tv.setTextColor(Color.parseColor("#05B20D"));
                bind_text_view.setTextColor(Color.parseColor("#EDB512"));
                bind_text_view.setText("未绑定");
            }
        }
    };
    /**
     * Bind reply. On code 0 with data it shows the newly bound person, keeps its idx for a later
     * unbind and closes the bind dialog. Without data the dialog stays open.
     */
    private HttpTask bindTask = new HttpTask<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq mReq, GetSettingRes mRes) {
            GetSettingRes.Response mResBody = mRes.getBody();
            if (mResBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!mResBody.isResult()) {
                String message = mResBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            if (mResBody.getCode() == 0) {
                GetSettingRes.DataBean dataBean = mResBody.getDataBean();
                if (dataBean != null) {
                    bind_statue.setVisibility(View.GONE);
                    bind_text_view.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                    bind_text_view.setText(String.format("%s(%s)", dataBean.getScanPeopleName(), dataBean.getScanPeopleCode()));
                    bind_tv.setText("解绑分发业务员");
                    bind_tv.setTextColor(Color.parseColor("#EDB512"));
                    idx = dataBean.getIdx();
                    // Uses the field set by showBindDialog, so this assumes the bind request came
                    // from that dialog.
                    dialog.dismiss();
                }
            }
        }
    };
    /**
     * Server id of the current binding, set by the info and bind replies and passed to
     * distributeUnbind.
     */
    private String idx;

    @Override
    protected void initView(View view) {
        // Looks up views, then reads the stored user to set the switch's initial image before
        // wiring its listener.
        bind_tv = view.findViewById(R.id.bind_tv);
        prisalin_check = view.findViewById(R.id.prisalin_check);
        bind_right = view.findViewById(R.id.bind_right);
        bind_text_view = view.findViewById(R.id.bind_text_view);
        bind_statue = view.findViewById(R.id.bind_statue);
        // Only a click listener is needed for this row, so no field keeps it.
        LinearLayout deliver_again_layout = view.findViewById(R.id.deliver_again_layout);
        deliver_bottom_layout = view.findViewById(R.id.deliver_bottom_layout);
        image_right = view.findViewById(R.id.image_right2);
        bind_tv.setOnClickListener(this);
        deliver_again_layout.setOnClickListener(this);

        userInfo = SPManager.getUser();
        prisalin_check.setSwitchImageStatue(userInfo.distributeSetting == 0 ? true : false);
        prisalin_check.setSwitchOpenClickListener(new CompanySwitchLayout.SwitchOpenClickListener() {
            @Override
            public void switchOpen(int type) {
                // Sends the opposite of the current setting. The local value is set only in
                // mSettingTask.onTrueMsg, after the server confirms, so a failed request leaves
                // userInfo untouched.
                pendingDistributeSetting = userInfo.distributeSetting == 0 ? 1 : 0;
                MineNetManager.setModifySetting(mSettingTask, "distributeSetting", String.valueOf(pendingDistributeSetting));
            }
        });

        // The instruction text has part of it colored red.
        String delive_info = mContext.getResources().getString(R.string.prisalin_deliver_again);
        SpannableString spannable = new SpannableString(delive_info);
        // The red span runs from the start of "扫描上传失败列表" up to, but not including, "中手动补推". Both
        // phrases must appear in prisalin_deliver_again, in that order. If either is missing, indexOf
        // gives -1 and setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_01)), delive_info.indexOf("扫描上传失败列表"), delive_info.indexOf("中手动补推"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bind_right.setText(spannable);

    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, DeliverCompanyFragment.class);//声明方法进入
        // Each instrumentation enter call is paired with the end call after the switch, so every
        // branch falls through to it.
        switch (v.getId()) {
            case R.id.bind_tv:
                // Chooses by the current label: "绑定补分发" contains "绑定" and opens the bind dialog,
                // while "解绑分发业务员" does not and opens the unbind confirmation.
                if (bind_tv.getText().toString().contains("绑定"))
                    showBindDialog();
                else
                    showUnbindDialog();
                break;
            case R.id.deliver_again_layout:
                // Expands or collapses the bottom section. The arrow uses the same true/false
                // drawable that the switch widget provides.
                if (deliver_bottom_layout.getVisibility() == View.VISIBLE) {
                    deliver_bottom_layout.setVisibility(View.GONE);
                    image_right.setImageDrawable(prisalin_check.getDrawable(false));
                } else {
                    deliver_bottom_layout.setVisibility(View.VISIBLE);
                    image_right.setImageDrawable(prisalin_check.getDrawable(true));
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 弹出解绑对话框
     */
    private void showUnbindDialog() {
        // A local dialog, separate from the bind dialog field. Confirming sends the unbind request
        // with the saved idx and closes at once, without waiting for the reply.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("您正在操作解绑补分发业务员");
        dialog.setPositiveButton("解绑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, DeliverCompanyFragment.class);//声明方法进入
                UserNetManager.distributeUnbind(unbindTask, idx);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, DeliverCompanyFragment.class);//声明方法进入
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 弹出绑定对话框
     */
    private void showBindDialog() {

        // Every call builds a new dialog and rebinds the input fields to its views. Earlier
        // dialogs no longer receive the watchers' updates.
        dialog = new AlertDialog.Builder(mContext).create();
        final Window window = dialog.getWindow();
        dialog.setCancelable(true); // 设置是否可按back取消
        // The dialog is shown before its window content is replaced, so the layout's views exist
        // when findViewById runs below.
        dialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window); //对话框背景
            window.setContentView(R.layout.layout_bind_deliver);
            // AlertDialog windows can block the soft keyboard for EditTexts. Clearing these flags
            // lets the inputs take focus and input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹出软键盘
            potEditText = (EditText) window.findViewById(R.id.express);
            personEditText = (EditText) window.findViewById(R.id.window_deliver_real);
            get_code = (VerifyCodeView) window.findViewById(R.id.get_code);
            code_value = (EditText) window.findViewById(R.id.code_value);
            // Must run after get_code is found and before phoneEditText is assigned. The send
            // listener reads phoneEditText only when tapped, by which point it is set.
            initVerifyCodeView(get_code);
            phoneEditText = (EditText) window.findViewById(R.id.name_value);
            Button btn_yes = (Button) window.findViewById(R.id.btn_yes);
            Button btn_no = (Button) window.findViewById(R.id.btn_no);
            // The branch field gets both a watcher for the debounced search and the shared Enter
            // handler. The person field gets the same pair below.
            potEditText.addTextChangedListener(dotTextWatcher);
            potEditText.setOnEditorActionListener(editorActionListener);
            personEditText.setOnEditorActionListener(editorActionListener);
            phoneEditText.setOnEditorActionListener(editorActionListener);
            code_value.setOnEditorActionListener(editorActionListener);
            personEditText.addTextChangedListener(personTextWatcher);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DeliverCompanyFragment.class);//声明方法进入
                    // Checks run in field order. The typed text and the selected code are both
                    // required, because typing after a pick clears the code, so only a popup pick
                    // satisfies the second check. Each early return closes the instrumentation
                    // call first.
                    if (StringUtils.isEmpty(potEditText.getText().toString())) {
                        UIUtils.showToastSafe("扫描网点不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(scanBranchCode)) {
                        UIUtils.showToastSafe("请选择扫描网点");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(personEditText.getText().toString())) {
                        UIUtils.showToastSafe("扫描人员不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(scanPeopleCode)) {
                        UIUtils.showToastSafe("请选择扫描人员");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(phoneEditText.getText().toString())) {
                        UIUtils.showToastSafe("韵镖侠手机不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(code_value.getText().toString())) {
                        UIUtils.showToastSafe("短信验证码不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The branch and person code and name come from the popup picks, while the
                    // phone and SMS code are read straight from the fields.
                    UserNetManager.distributeBindOrUpdate(bindTask, scanBranchCode, scanBranchName, scanPeopleCode, scanPeopleName, phoneEditText.getText().toString(), code_value.getText().toString());
                    MethodInfo.onClickEventEnd();
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DeliverCompanyFragment.class);//声明方法进入
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });

        }
        // Drops any branch search still queued from an earlier dialog, so it cannot fire against
        // the new fields.
        handler.removeMessages(SEND_TEXT_EXPRESS);

    }

    private TextView bind_right;
    /**
     * Selection state filled by the popup picks and cleared by clearPersonData and clearPhoneData.
     * The confirm button needs both codes.
     */
    private String scanBranchCode;
    private String scanPeopleCode;
    private String scanBranchName;
    private String scanPeopleName;
    private LinearLayout deliver_bottom_layout;
    private ImageView image_right;
    private String ybxPhone;

    /**
     * Refreshes the binding from the server each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MineNetManager.distributeInfo(distributeInfoTask);
    }

    /**
     * Consumes hardware Enter key events so they do nothing in the dialog fields. Editor actions
     * with no key event return false and keep their default handling.
     */
    EditText.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    };

    /**
     * 功能描述：验证数据输入是否合法
     */
    private boolean checkInputDataValid(EditText et_phone, EditText et_code) {
        if (et_phone != null) {
            String phone = et_phone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIUtils.showToastSafe("请输入手机号");
                et_phone.requestFocus();
                return false;
            }
            // The phone is trimmed before the mobile-format check, so surrounding spaces do not
            // cause a rejection.
            if (!CheckUtils.checkMobile(phone, false)) {
                UIUtils.showToastSafe("无效电话号码");
                et_phone.requestFocus();
                return false;
            }
        }
        if (et_code != null) {
            // 验证码输入是否合法
            String validCode = et_code.getText().toString().trim();
            if (StringUtils.isEmpty(validCode)) {
                UIUtils.showToastSafe("验证码不能为空");
                et_code.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 功能描述：验证码的网络请求
     */
    private HttpTask mGetVerifyCodeTask = new HttpTask<GetVerifyCodeReq, GetVerifyCodeRes>() {
        @Override
        public void onTrueMsg(GetVerifyCodeReq mReq, GetVerifyCodeRes mRes) {
            GetVerifyCodeRes.Response mResBody = mRes.getBody();
            if (mResBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!mResBody.isResult()) {
                String message = mResBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            get_code.startToCountDown();
            UIUtils.showToastSafe("发送短信成功");

        }

    };

    /**
     * 功能描述：初始化获取验证码按钮控件
     */
    private void initVerifyCodeView(final VerifyCodeView mStartCountTime) {
        // The button starts unclickable. It is enabled only when a person is picked from the
        // person popup, and clearPersonData or clearPhoneData disable it again.
        mStartCountTime.setMaxTime(60);
        mStartCountTime.setClickable(false);
        mStartCountTime.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                // Hides the keyboard, checks only the phone (the code argument is null), then asks
                // for a code of type "captcha_distribute" for the trimmed number.
                KeyBoardUtils.hideKeyboard(phoneEditText);
                if (!checkInputDataValid(phoneEditText, null)) {
                    return;
                }
                final String phone = phoneEditText.getText().toString().trim();
                UserNetManager.fetchVerifyCodeRequest(mGetVerifyCodeTask, "captcha_distribute", phone);
            }
        });
    }

    /**
     * 功能描述：网点输入监听
     */
    private TextWatcher dotTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String stringAll = s.toString();
            // Runs before the length test, but clearPersonData itself does nothing once the field
            // is empty.
            clearPersonData();
            if (stringAll.length() <= 0) {
                if (mPwMore != null)
                    mPwMore.dismiss();
                return;
            }
            Message message = Message.obtain();
            message.what = SEND_TEXT_EXPRESS;
            message.obj = stringAll;
            // Replacing the pending message debounces the search: typing "12" then "123" within
            // 500 ms sends only "123".
            if (handler.hasMessages(SEND_TEXT_EXPRESS))
                handler.removeMessages(SEND_TEXT_EXPRESS);
            handler.sendMessageDelayed(message, 500);//延迟500毫秒，只执行最后一次

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 功能描述：清空选中网点，并清除人员信息
     */
    private void clearPersonData() {
        if (!StringUtils.isEmpty(potEditText.getText().toString())) {
            phoneEditText.setText("");
            get_code.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            get_code.setClickable(false);
            personEditText.setText("");
            scanPeopleCode = "";
            scanPeopleName = "";
            scanBranchCode = "";
            scanBranchName = "";
        }
    }

    /**
     * 功能描述：人员输入监听
     */
    private TextWatcher personTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String stringAll = s.toString();
            clearPhoneData();
            if (stringAll.length() <= 0) {
                if (personPopupWindow != null)
                    personPopupWindow.dismiss();
                return;
            }

            if (StringUtils.isEmpty(potEditText.getText().toString())) {//扫描网点
                UIUtils.showToastSafe("请选择扫描网点");
                return;
            }

            Message message = Message.obtain();
            message.what = SEND_TEXT_PERSON;
            message.obj = stringAll;
            if (handler.hasMessages(SEND_TEXT_PERSON))
                handler.removeMessages(SEND_TEXT_PERSON);
            handler.sendMessageDelayed(message, 500);//延迟500毫秒，只执行最后一次

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 功能描述：清空对应该区域的数据
     */
    private void clearPhoneData() {
        if (!StringUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneEditText.setText("");
            get_code.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            get_code.setClickable(false);
            scanPeopleCode = "";
            scanPeopleName = "";
        }
    }

    /**
     * 功能描述：人员搜索弹窗
     */
    private void initPersonPopupWindow() {
        // The popup takes the branch field's width when it is first built and keeps that width
        // when reused.
        View view = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.layout_recycler_view, new LinearLayout(mContext));
        personPopupWindow = new PopupWindow(view, potEditText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView pot_recycler_view = (RecyclerView) view.findViewById(R.id.pot_recycler_view);
        personPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        personPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        personPopupWindow.setOutsideTouchable(true);
        searchPersonAdapter = new SearchPersonAdapter(new DataList<>());
        pot_recycler_view.setAdapter(searchPersonAdapter);
        pot_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        searchPersonAdapter.setClickListener(new SearchPersonAdapter.ClickListener() {
            @Override
            public void click(SearchPersonRes.Response.DataBean dataBean) {
                // The watcher is detached while the picked name is written, so the programmatic
                // setText does not clear the pick or start another search. It is attached again
                // afterward.
                personEditText.removeTextChangedListener(personTextWatcher);
                personEditText.setText(dataBean.getYwyName());
                scanPeopleCode = dataBean.getYwyCode();
                scanPeopleName = dataBean.getYwyName();
                personEditText.setSelection(dataBean.getYwyName().length());
                personPopupWindow.dismiss();
                personEditText.addTextChangedListener(personTextWatcher);
                // Fills the phone from the picked person and enables the SMS button, so a code can
                // be requested for that number.
                phoneEditText.setText(dataBean.getYwyPhone());
                get_code.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                get_code.setClickable(true);
            }
        });
    }

    /**
     * 功能描述：网点搜索弹窗
     */
    private void initPopupWindow() {
        View view = ((LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.layout_recycler_view, new LinearLayout(mContext));
        mPwMore = new PopupWindow(view, potEditText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView pot_recycler_view = (RecyclerView) view.findViewById(R.id.pot_recycler_view);
        //获取焦点
        mPwMore.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPwMore.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPwMore.setOutsideTouchable(true);
        searchDotAdapter = new SearchDotAdapter(new DataList<>());

        pot_recycler_view.setAdapter(searchDotAdapter);
        pot_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        searchDotAdapter.setClickListener(new SearchDotAdapter.ClickListener() {
            @Override
            public void click(SearchBranchRes.Response.DataBean dataBean) {
                // Same detach-and-reattach around setText as the person pick, so writing the
                // branch name does not clear scanBranchCode or search again.
                potEditText.removeTextChangedListener(dotTextWatcher);
                potEditText.setText(dataBean.getBranchName());
                scanBranchCode = dataBean.getBranchId();
                scanBranchName = dataBean.getBranchName();
                potEditText.setSelection(dataBean.getBranchName().length());
                mPwMore.dismiss();
                potEditText.addTextChangedListener(dotTextWatcher);
            }
        });
    }

    /**
     * 功能描述：查询派件员
     */
    public HttpTask mSearchPersonTask = new HttpTask<SearchPersonReq, SearchPersonRes>() {
        @Override
        public void onFalseMsg(SearchPersonReq mReq, SearchPersonRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public void onTrueMsg(SearchPersonReq mReq, SearchPersonRes mRes) {
            // A reply that arrives after the person field was emptied is dropped, so no list pops
            // up for empty input.
            if (personEditText.getText().toString().length() == 0)
                return;
            SearchPersonRes.Response mResBody = mRes.getBody();
            if (mResBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            List<SearchPersonRes.Response.DataBean> data = mResBody.getData();
            if (!mResBody.isResult() || data == null) {
                String message = mResBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // An empty list shows "暂无数据" and closes any open popup. Otherwise the popup is built
            // on first use, filled and anchored below the person field.
            if (data.size() <= 0) {
                UIUtils.showToastSafe("暂无数据");
                if (personPopupWindow != null)
                    personPopupWindow.dismiss();
                return;
            }
            if (personPopupWindow == null)
                initPersonPopupWindow();//初始化
            searchPersonAdapter.setData(data);
            personPopupWindow.showAsDropDown(personEditText);
        }

    };

    /**
     * 功能描述：搜索网点
     */
    public HttpTask mSearchDotTask = new HttpTask<SearchBranchReq, SearchBranchRes>() {
        @Override
        public void onFalseMsg(SearchBranchReq mReq, SearchBranchRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public void onTrueMsg(SearchBranchReq mReq, SearchBranchRes mRes) {
            // A reply that arrives after the branch field was emptied is dropped. The later steps
            // mirror the person search, using the branch popup and adapter.
            if (potEditText.getText().toString().length() == 0)
                return;
            SearchBranchRes.Response mResBody = mRes.getBody();
            if (mResBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = mResBody.getData();
            if (!mResBody.isResult() || data == null) {
                String message = mResBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            if (data.size() <= 0) {
                UIUtils.showToastSafe("暂无数据");
                if (mPwMore != null)
                    mPwMore.dismiss();
                return;
            }
            if (mPwMore == null)
                initPopupWindow();//初始化
            searchDotAdapter.setData(data);
            mPwMore.showAsDropDown(potEditText);
        }

    };

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_deliver_company_right);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 功能描述：描述:传递this对象,解决handler内存泄漏问题
     */
    static class MyHandler extends Handler {

        private WeakReference<DeliverCompanyFragment> fragment;

        MyHandler(DeliverCompanyFragment fragment) {
            this.fragment = new WeakReference<DeliverCompanyFragment>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment.get() == null)
                return;

            if (StringUtils.isEmpty(fragment.get().potEditText.getText().toString()))
                return;


            if (msg.what == fragment.get().SEND_TEXT_EXPRESS) {

                String str = (String) msg.obj;//查询条件
                // A six-character all-numeric query is sent as a branch code, and anything else as
                // a name. For example, "123456" fills the first argument, while "12345" or "abc"
                // fills the second.
                if (str.length() == 6 && CheckUtils.checkNumber(str))
                    UserNetManager.searchDotByNameOrID(fragment.get().mSearchDotTask, str, "");
                else
                    UserNetManager.searchDotByNameOrID(fragment.get().mSearchDotTask, "", str);

            } else if (msg.what == fragment.get().SEND_TEXT_PERSON) {//按网点查询人员
                // A person search needs a branch picked from the popup, not just typed text.
                if (StringUtils.isEmpty(fragment.get().scanBranchCode)) {
                    UIUtils.showToastSafe("必须点击选择网点");
                    return;
                }
                String searchContext = (String) msg.obj;
                // A numeric query goes into the third argument and any other text into the second.
                // Both are scoped to the picked branch code.
                if (CheckUtils.checkNumber(searchContext))
                    UserNetManager.searchPersonByBranchID(fragment.get().mSearchPersonTask, fragment.get().scanBranchCode, "", searchContext);
                else
                    UserNetManager.searchPersonByBranchID(fragment.get().mSearchPersonTask, fragment.get().scanBranchCode, searchContext, "");

            }
        }
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }
}
