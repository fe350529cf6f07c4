/*
 * Screen fragment that shows and changes a distribution setting and a binding to a scanning
 * person, kept in step with the server through response callbacks. On each resume it requests the
 * current info, and getSettingCallback paints the top switch, the bottom unify switch and the
 * binding row from the reply. Switch taps send setting changes whose replies land in
 * modifySettingCallback, with the bottom switch's tag ("5" or "0") telling it which switch started
 * the request. Binding runs through a dialog whose branch and person fields feed a debounced
 * SearchHandler and drop-down popups before the confirm button sends the bind request; unbinding
 * goes through a confirmation dialog and unbindCallback.
 */
package com.prisalin.agentapp2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.bonree.agent.android.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.List;

@Instrumented
public class DeliverBindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Id and name of the branch picked from the branch popup; both are cleared whenever the branch
     * text is edited, so the confirm button can only pass after a fresh pick from the list.
     */
    private String branchId;
    private String branchName;
    /**
     * Code and name of the person picked from the person popup; cleared on edits to the branch
     * field, or to the person field while a phone number is filled in.
     */
    private String personCode;
    private String personName;
    /**
     * Both popups are created lazily by the search callbacks on the first non-empty result and
     * then reused for later results.
     */
    private PopupWindow branchPopup;
    private PopupWindow personPopup;
    /**
     * The four dialog fields and the code button are looked up again each time showBindDialog
     * runs, so they always point at the newest dialog and are null until it first opens.
     */
    private EditText phoneInput;
    private EditText codeInput;
    private VerifyCodeView verifyCodeView;
    private EditText branchInput;
    private EditText personInput;

    /**
     * SearchHandler instance created in initData; the text watchers post delayed messages to it to
     * debounce server searches.
     */
    private Handler handler;

    /**
     * Message codes that tell the handler whether a branch search or a person search is due; they
     * also let each watcher cancel only its own pending search.
     */
    private int branchSearchWhat = 5;
    private int personSearchWhat = 6;

    private BranchSearchAdapter branchAdapter;
    private PersonAdapter personAdapter;

    /**
     * Dialog from the latest showBindDialog call; bindCallback dismisses it after a successful
     * bind.
     */
    private AlertDialog bindDialog;

    /**
     * Server id of the current binding, taken from the bind or info reply and sent with the unbind
     * request.
     */
    private String bindIdx;

    /**
     * Cached user object whose distributeSetting (0 or 1) mirrors the top switch and is also
     * written to prefs under "distribute_setting".
     */
    private UserInfo settings;
    /**
     * Unify switch state as the string "1" (on) or "0" (off); the bottom switch tap sends the
     * opposite value to the server.
     */
    private String unifySwitch;

    private ResponseCallback2 modifySettingCallback;
    private ResponseCallback2 getSettingCallback;

    private TextView bindButton;
    private TextView personNameView;
    private ImageView topSwitch;
    private ImageView bottomSwitch;
    private TextView bindRight;
    private TextView bindTextView;
    private TextView topTitle;
    private TextView shutDownView;
    private TextView contentView;
    private TextView bindStatus;
    private LinearLayout bindLayout;
    private LinearLayout deliverBottomLayout;
    private ConstraintLayout topLayout;
    private ImageView rightImage;
    private View coverView;
    /**
     * The top switch shows switchOnDrawable when distributeSetting is 0 and switchOffDrawable when
     * it is 1, while the bottom switch shows switchOnDrawable when unifySwitch is "1".
     */
    private Drawable switchOnDrawable;
    private Drawable switchOffDrawable;


    /**
     * Handles the unbind reply: an empty body or a false result shows a toast, and only code 0
     * returns the screen to the unbound look. On success it hides the binding row, sets the button
     * back to "绑定补分发" so onClick opens the bind dialog next time, unlocks the top switch and turns
     * the unify switch off locally.
     */
    private ResponseCallback2 unbindCallback = new ResponseCallback2<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq bonreeUploadReq, GetSettingRes distributeBindRes) {
            GetSettingRes.Response body = distributeBindRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (body.getCode() == 0) {
                bindLayout.setVisibility(View.GONE);
                bindStatus.setVisibility(View.GONE);
                ToastUtils.showToast("解绑成功");
                bindButton.setText("绑定补分发");
                bindButton.setTextColor(Color.parseColor("#05B20D"));
                bindTextView.setTextColor(Color.parseColor("#EDB512"));
                bindTextView.setText("未绑定");
                setSwitchState(true);
                bottomSwitch.setImageDrawable(switchOffDrawable);
                unifySwitch = "0";
            }
        }
    };

    /**
     * Handles the bind reply from the dialog's confirm button. On code 0 it fills the binding row
     * from the returned data, switches the button to the unbind label and stores the new binding
     * id; it then dismisses the dialog even when data is null and re-requests distributeInfo so
     * getSettingCallback repaints both switches from the server state.
     */
    private ResponseCallback2 bindCallback = new ResponseCallback2<DistributeBindReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(DistributeBindReq bonreeUploadReq, GetSettingRes distributeBindRes) {
            GetSettingRes.Response body = distributeBindRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (body.getCode() == 0) {
                GetSettingRes.DataBean data = body.getDataBean();
                if (data != null) {
                    bindStatus.setVisibility(View.GONE);
                    bindTextView.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                    bindTextView.setText(String.format("%s(%s)",data.getScanPeopleName(),data.getScanPeopleCode()));
                    personNameView.setText(data.getScanPeopleName());
                    bindLayout.setVisibility(View.VISIBLE);
                    topSwitch.setImageDrawable(switchOffDrawable);
                    bindButton.setText("解绑分发业务员");
                    bindButton.setTextColor(Color.parseColor("#EDB512"));
                    bindIdx = data.getIdx();

                }
                bindDialog.dismiss();
                MineNetManager.distributeInfo(getSettingCallback);
            }
        }
    };


    /**
     * Returns true only for an Enter key event, so the fields consume a hardware Enter; IME
     * actions that arrive with a null event return false and keep their default handling.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    /**
     * Checks the phone field and then the code field, skipping any argument passed as null; the
     * first failure shows a toast, moves focus to that field and returns false. The send-code
     * listener passes null for the code so only the phone number is checked before an SMS is
     * requested.
     */
    private boolean validateInputs(EditText phoneInput, EditText codeInput) {

        if (phoneInput != null) {
            String phone = phoneInput.getText().toString().trim();
            // 校验手机号
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                phoneInput.requestFocus();
                return false;
            }
            // A non-empty value still fails if ClickUtil.isMobile rejects it, giving a separate
            // toast from the empty case.
            if (!ClickUtil.isMobile(phone, false)) {
                ToastUtils.showToast("无效电话号码");
                phoneInput.requestFocus();
                return false;
            }
        }



        if (codeInput != null) {
            String code = codeInput.getText().toString().trim();
            // 校验验证码
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast("验证码不能为空");
                codeInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the 60-second countdown on the code button only after the server confirms the SMS was
     * sent; empty or failed replies show a toast and leave the button ready to press again.
     */
    private ResponseCallback2 verifyCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>() {
        @Override
        public void onTrueMsg(GetVerifyCodeReq getVerifyCodeReq, GetVerifyCodeRes getVerifyCodeRes) {
            GetVerifyCodeRes.Response body = getVerifyCodeRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }

            verifyCodeView.startToCountDown();
            ToastUtils.showToast("发送短信成功");
        }

    };

    /**
     * Debounces branch searches: each change clears the selection, and non-empty text replaces any
     * pending branch message with one delayed 500 ms. Typing "abc" quickly therefore produces a
     * single search for "abc"; clearing the field closes the popup and posts nothing.
     */
    private TextWatcher branchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            // Runs before the length check, so any edit that leaves text behind also invalidates
            // the chosen person and phone.
            resetOnBranchChange();
            if (content.length() <= 0) {
                if (branchPopup != null) {
                    branchPopup.dismiss();
                }
                return;
            }
            Message msg = Message.obtain();
            msg.what = branchSearchWhat;
            msg.obj = content;
            if (handler.hasMessages(branchSearchWhat)) {
                handler.removeMessages(branchSearchWhat);
            }
            handler.sendMessageDelayed(msg, 500);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * When the branch field still has text, clears the phone, the person field, the picked person
     * and the picked branch, and greys out and disables the code button. Clearing the person field
     * here also triggers personWatcher, whose own reset and empty-text branch close the person
     * popup.
     */
    private void resetOnBranchChange() {
        if (!StringUtils.isEmpty(branchInput.getText().toString())) {
            phoneInput.setText("");
            verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            verifyCodeView.setClickable(false);
            personInput.setText("");
            personCode = "";
            personName = "";
            branchId = "";
            branchName = "";
        }
    }

    /**
     * Invalidates only the person choice: runs only while the phone field has text, clearing it
     * and disabling the code button so an SMS can't go to the previous person's number.
     */
    private void resetOnPersonChange() {
        if (!StringUtils.isEmpty(phoneInput.getText().toString())) {
            phoneInput.setText("");
            verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
            verifyCodeView.setClickable(false);
            personCode = "";
            personName = "";
        }
    }

    /**
     * Same 500 ms debounce as the branch watcher, but a person search is only posted while the
     * branch field has text; with no branch it only shows a toast.
     */
    private TextWatcher personWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            resetOnPersonChange();
            if (content.length() <= 0) {
                if (personPopup != null) {
                    personPopup.dismiss();
                }
                return;
            }
            if (StringUtils.isEmpty(branchInput.getText().toString())) {
                ToastUtils.showToast("请选择扫描网点");
                return;
            }
            Message msg = Message.obtain();
            msg.what = personSearchWhat;
            msg.obj = content;
            if (handler.hasMessages(personSearchWhat)) {
                handler.removeMessages(personSearchWhat);
            }
            handler.sendMessageDelayed(msg, 500);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Shows person search results in the drop-down. A reply arriving after the person field was
     * cleared is ignored, a null body, false result or null list shows a toast, and an empty list
     * closes any open popup.
     */
    public ResponseCallback2 personSearchCallback = new ResponseCallback2<SearchPersonReq, SearchPersonRes>() {

        @Override
        public void onFalseMsg(SearchPersonReq searchPersonReq, SearchPersonRes searchPersonResp) {
            super.onFalseMsg(searchPersonReq, searchPersonResp);
        }

        @Override
        public void onTrueMsg(SearchPersonReq persistBranchCallReq, SearchPersonRes persistBranchCallResp) {
            if (personInput.getText().toString().length() == 0) {
                return;
            }
            SearchPersonRes.Response body = persistBranchCallResp.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            List<SearchPersonRes.Response.DataBean> data = body.getData();
            if (!body.isResult() || data == null) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (data.size() <= 0) {
                ToastUtils.showToast("暂无数据");
                if (personPopup != null) {
                    personPopup.dismiss();
                }
                return;
            }
            // The popup and its adapter are built together, so personAdapter is non-null from here
            // on.
            if (personPopup == null) {
                initPersonPopup();
            }
            personAdapter.setPersons(data);
            personPopup.showAsDropDown(personInput);
        }
    };
    /**
     * Mirror of personSearchCallback for branches: late replies after the branch field was emptied
     * are dropped, empty lists close the popup, and other results refill the branch adapter and
     * show it under the branch field.
     */
    public ResponseCallback2 branchSearchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>() {

        @Override
        public void onFalseMsg(SearchBranchReq searchPersonReq, SearchBranchRes searchPersonResp) {
            super.onFalseMsg(searchPersonReq, searchPersonResp);
        }

        @Override
        public void onTrueMsg(SearchBranchReq persistBranchCallReq, SearchBranchRes persistBranchCallResp) {
            if (branchInput.getText().toString().length() == 0) {
                return;
            }
            SearchBranchRes.Response body = persistBranchCallResp.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = body.getData();
            if (!body.isResult() || data == null) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (data.size() <= 0) {
                ToastUtils.showToast("暂无数据");
                if (branchPopup != null) {
                    branchPopup.dismiss();
                }
                return;
            }
            if (branchPopup == null) {
                initBranchPopup();
            }
            branchAdapter.setBranches(data);
            branchPopup.showAsDropDown(branchInput);
        }
    };

    /**
     * Builds the person drop-down as a RecyclerView inside a PopupWindow as wide as the branch
     * field, tapped outside to close and with input mode set so the keyboard stays usable while it
     * shows.
     */
    private void initPersonPopup() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_recycler_view, new LinearLayout(mActivity));
        personPopup = new PopupWindow(view, branchInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = view.findViewById(R.id.pot_recycler_view);
        personPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        personPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        personPopup.setOutsideTouchable(true);

        personAdapter = new PersonAdapter(new DataList<>());
        recyclerView.setAdapter(personAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Picking a person fills the field, stores code and name and fills the phone field from
        // the person's record, then turns the code button yellow and clickable. The watcher is
        // removed around setText so this programmatic change doesn't reset the choice or post
        // another search.
        personAdapter.setOnPersonClickListener(new PersonAdapter.PersonClickListener() {
            @Override
            public void onPersonClick(SearchPersonRes.Response.DataBean dataBean) {
                personInput.removeTextChangedListener(personWatcher);
                personInput.setText(dataBean.getYwyName());
                personCode = dataBean.getYwyCode();
                personName = dataBean.getYwyName();
                personInput.setSelection(dataBean.getYwyName().length());
                personPopup.dismiss();
                personInput.addTextChangedListener(personWatcher);
                phoneInput.setText(dataBean.getYwyPhone());
                verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                verifyCodeView.setClickable(true);
            }
        });
    }

    /**
     * Builds the branch drop-down the same way as the person popup; its width also comes from the
     * branch field.
     */
    private void initBranchPopup() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_recycler_view, new LinearLayout(mActivity));
        branchPopup = new PopupWindow(view, branchInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = view.findViewById(R.id.pot_recycler_view);
        branchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        branchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        branchPopup.setOutsideTouchable(true);

        branchAdapter = new BranchSearchAdapter(new DataList<>());
        recyclerView.setAdapter(branchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Picking a branch stores its id and name with the watcher detached, so the setText
        // neither clears the new choice nor starts another branch search.
        branchAdapter.setOnBranchClickListener(new BranchSearchAdapter.BranchClickListener() {
            @Override
            public void onBranchClick(SearchBranchRes.Response.DataBean dataBean) {
                branchInput.removeTextChangedListener(branchWatcher);
                branchInput.setText(dataBean.getBranchName());
                branchId = dataBean.getBranchId();
                branchName = dataBean.getBranchName();
                branchInput.setSelection(dataBean.getBranchName().length());
                branchPopup.dismiss();
                branchInput.addTextChangedListener(branchWatcher);
            }
        });
    }

    /**
     * Sets a 60-second countdown and keeps the button unclickable until a person is picked.
     * Pressing it hides the keyboard, checks only the phone number and requests an SMS code of
     * type "captcha_distribute"; verifyCodeCallback starts the countdown on success.
     */
    private void setupVerifyCode(VerifyCodeView verifyCodeView) {
        verifyCodeView.setMaxTime(60);
        verifyCodeView.setClickable(false);
        verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                // 隐藏弹出键盘
                KeyboardUtils.hideKeyboard(phoneInput);
                if (!validateInputs(phoneInput, null)) {
                    return;
                }
                String phone = phoneInput.getText().toString().trim();
                UserNetManager.fetchVerifyCodeRequest2(verifyCodeCallback, "captcha_distribute", phone);
            }
        });
    }

    /**
     * The tag on the top switch records whether it may be tapped, and onClick reads it back as a
     * boolean. Passing false shows the cover view over the top area and forces the top switch
     * image to switchOffDrawable; passing true hides the cover and leaves the image as it is.
     */
    private void setSwitchState(boolean write) {
        if (write) {
            topSwitch.setTag(true);
            coverView.setVisibility(View.INVISIBLE);
        } else {
            topSwitch.setTag(false);
            coverView.setVisibility(View.VISIBLE);
            topSwitch.setImageDrawable(switchOffDrawable);
        }
    }


    /**
     * Creates and shows a new bind dialog on each call, then sets its layout on the window and
     * wires the fields. Clearing the two focus flags lets the EditTexts in the AlertDialog take
     * focus and raise the soft keyboard, which the soft input mode then asks to show.
     */
    private void showBindDialog() {
        bindDialog = new AlertDialog.Builder(mActivity).create();
        Window window = bindDialog.getWindow();
        bindDialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_bind_deliver);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // These lookups replace the fields used by the watchers, popups and SearchHandler, so
            // everything works on the dialog just shown.
            branchInput = window.findViewById(R.id.express);
            personInput = window.findViewById(R.id.window_deliver_real);
            verifyCodeView = window.findViewById(R.id.get_code);
            codeInput = window.findViewById(R.id.code_value);
            setupVerifyCode(verifyCodeView);
            phoneInput = window.findViewById(R.id.name_value);

            Button btnOk = window.findViewById(R.id.btn_yes);
            Button btnNo = window.findViewById(R.id.btn_no);


            branchInput.addTextChangedListener(branchWatcher);
            branchInput.setOnEditorActionListener(editorActionListener);
            personInput.setOnEditorActionListener(editorActionListener);
            phoneInput.setOnEditorActionListener(editorActionListener);
            codeInput.setOnEditorActionListener(editorActionListener);
            personInput.addTextChangedListener(personWatcher);

            // Confirm checks fields in a fixed order and stops at the first problem. For example,
            // branch text typed but not picked from the list passes the first check and fails on
            // the empty branchId with "请选择扫描网点". Only when all six checks pass is the bind request
            // sent.
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets the bottom switch tag so later setting replies aren't treated as
                    // coming from the unify switch.
                    bottomSwitch.setTag("0");
                    if (StringUtils.isEmpty(branchInput.getText().toString())) {
                        ToastUtils.showToast("扫描网点不能为空");
                        return;
                    }

                    if (StringUtils.isEmpty(branchId)) {
                        ToastUtils.showToast("请选择扫描网点");
                        return;
                    }
                    if (StringUtils.isEmpty(personInput.getText().toString())) {
                        ToastUtils.showToast("扫描人员不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(personCode)) {
                        ToastUtils.showToast("请选择扫描人员");
                        return;
                    }
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        ToastUtils.showToast("韵镖侠手机不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtils.showToast("短信验证码不能为空");
                        return;
                    }
                    UserNetManager.distributeBindOrUpdate(bindCallback, branchId, branchName, personCode, personName, phoneInput.getText().toString(), codeInput.getText().toString());
                }
            });
            // Cancel closes the dialog and resets the bottom switch tag the same way.
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindDialog.dismiss();
                    bottomSwitch.setTag("0");
                }
            });
        }
        // Drops any branch search still pending in the handler when the dialog opens.
        handler.removeMessages(branchSearchWhat);
    }

    /**
     * Asks for confirmation; only the positive button sends the unbind request with the stored
     * binding id, and unbindCallback updates the screen from the reply.
     */
    private void showUnbindDialog() {
        MaterialDialog dialog = new MaterialDialog(mActivity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("解绑后，分发入库一体功能将自动关闭，如需开启，需重新绑定业务员");
        dialog.setMessageLeft();
        dialog.setPositiveButton("解绑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNetManager.distributeUnbind(unbindCallback, bindIdx);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the two switch images and creates the handler and the two setting callbacks used by
     * onClick, onResume and bindCallback.
     */
    @Override
    protected void initData() {
        switchOnDrawable = ContextCompat.getDrawable(mActivity, R.drawable.common_bluetoothturnon);
        switchOffDrawable = ContextCompat.getDrawable(mActivity, R.drawable.common_bluetoothturnoff);
        handler = new SearchHandler(this);
        // Handles replies to either switch change; the bottom switch tag decides the branch. With
        // tag "5" the unify switch is flipped from its old local value, and the top switch
        // follows: unify on locks the top switch with distributeSetting 1, unify off unlocks it
        // with distributeSetting 0. Otherwise distributeSetting is taken from the value the
        // request sent.
        modifySettingCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onTrueMsg(ModifySettingReq modifySettingReq, ModifySettingRes modifySettingRes) {
                if (modifySettingRes.getBody().isResult()) {
                    ToastUtils.showToast("设置成功");
                    // 同步设置
                    if (StringUtils.isEqual(bottomSwitch.getTag().toString(), "5")) {
                        bottomSwitch.setTag("0");
                        // Example: unifySwitch "1" before the tap, so the request sent "0"; on
                        // success the bottom image goes off, the top switch unlocks showing
                        // switchOnDrawable and 0 is saved.
                        if (StringUtils.isEqual(unifySwitch, "1")) {
                            bottomSwitch.setImageDrawable(switchOffDrawable);
                            unifySwitch = "0";
                            setSwitchState(true);
                            settings.distributeSetting = 0;
                            topSwitch.setImageDrawable(switchOnDrawable);
                            UserManager.getPrefs().putInt("distribute_setting", 0);
                        } else {
                            bottomSwitch.setImageDrawable(switchOnDrawable);
                            unifySwitch = "1";
                            bindLayout.setVisibility(View.VISIBLE);
                            setSwitchState(false);
                            settings.distributeSetting = 1;
                        }
                        return;
                    }
                    // 保存设置：取请求发出的值
                    settings.distributeSetting = StringUtils.isEqual(modifySettingReq.getData().getModelValue(), "1") ? 1 : 0;

                    if (settings.distributeSetting == 0) {
                        topSwitch.setImageDrawable(switchOnDrawable);
                    } else {
                        topSwitch.setImageDrawable(switchOffDrawable);
                    }
                    UserManager.getPrefs().putInt("distribute_setting", settings.distributeSetting);
                } else {
                    // A failed unify request with code 403 opens the bind dialog instead of a
                    // toast; any other failure shows the server message.
                    if (StringUtils.isEqual(bottomSwitch.getTag().toString(), "5") && modifySettingRes.getBody().getCode() == 403) {
                        showBindDialog();
                    } else {
                        ToastUtils.showToast(modifySettingRes.getBody().getMessage());
                    }
                }

            }

            // Transport-level failure: after the base handling the reply's message is shown as a
            // toast.
            @Override
            public void onFalseMsg(ModifySettingReq modifySettingReq, ModifySettingRes modifySettingRes) {
                super.onFalseMsg(modifySettingReq, modifySettingRes);
                ToastUtils.showToast(modifySettingRes.getMsg());
            }
        };
        // Paints the screen from the server info reply. The distribute setting decides the top
        // switch image and is written to prefs only when it differs from the cached value, and the
        // unify switch decides the bottom image and whether the top switch is locked. Status 0
        // hides the binding row, 1 shows the bound person, and 2 shows the person marked "（已失效)"
        // with the status label visible; both 1 and 2 set the button to the unbind label and store
        // the binding id.
        getSettingCallback = new ResponseCallback2<GetSettingReq, GetSettingRes>() {
            @Override
            public void onTrueMsg(GetSettingReq modifySettingReq, GetSettingRes getSettingRes) {
                GetSettingRes.Response body = getSettingRes.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                GetSettingRes.DataBean data = body.getDataBean();
                int status = data.getStatus();

                if (StringUtils.isEqual(data.getDistributeSetting(), "1")) {
                    topSwitch.setImageDrawable(switchOffDrawable);
                    if (settings.distributeSetting != 1) {
                        UserManager.getPrefs().putInt("distribute_setting", 1);
                    }
                    settings.distributeSetting = 1;
                } else {
                    topSwitch.setImageDrawable(switchOnDrawable);
                    if (settings.distributeSetting != 0) {
                        UserManager.getPrefs().putInt("distribute_setting", 0);
                    }
                    settings.distributeSetting = 0;
                }
                if (StringUtils.isEqual(data.getDistributeUnifySwitch(), "1")) {
                    unifySwitch = "1";
                    bottomSwitch.setImageDrawable(switchOnDrawable);
                    setSwitchState(false);
                } else {
                    unifySwitch = "0";
                    bottomSwitch.setImageDrawable(switchOffDrawable);
                    setSwitchState(true);
                }
                // 未绑定
                if (status == 0) {
                    bindLayout.setVisibility(View.GONE);
                    return;
                }
                // 已绑定
                bindLayout.setVisibility(View.VISIBLE);
                // 已失效
                if (status == 2) {
                    bindStatus.setVisibility(View.VISIBLE);
                    bindTextView.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                    bindTextView.setText(String.format("%s(%s)",data.getScanPeopleName(),data.getScanPeopleCode()));
                    personNameView.setText(data.getScanPeopleName() + "   （已失效)");
                    bindButton.setText("解绑分发业务员");
                    bindButton.setTextColor(Color.parseColor("#EDB512"));// 黄
                    bindIdx = data.getIdx();
                } else if (status == 1) {
                    bindStatus.setVisibility(View.GONE);
                    bindTextView.setTextColor(getResources().getColor(R.color.prisalin_text_black));
                    bindTextView.setText(String.format("%s(%s)",data.getScanPeopleName(),data.getScanPeopleCode()));
                    personNameView.setText(data.getScanPeopleName());
                    bindButton.setText("解绑分发业务员");
                    bindButton.setTextColor(Color.parseColor("#EDB512"));
                    bindIdx = data.getIdx();
                }
            }
        };
    }

    /**
     * Looks up the fragment's views, wires the click targets to onClick and starts the top switch
     * tag as false (locked) and the bottom switch tag as "0".
     */
    @Override
    protected void initView(View view) {
        bindButton = view.findViewById(R.id.bind_tv);
        personNameView = view.findViewById(R.id.name);
        topSwitch = view.findViewById(R.id.switch_open_top);
        topSwitch.setTag(false);
        bottomSwitch = view.findViewById(R.id.switch_open_bottom);
        bindRight = view.findViewById(R.id.bind_right);
        bindTextView = view.findViewById(R.id.bind_text_view);
        bindStatus = view.findViewById(R.id.bind_statue);
        topTitle = view.findViewById(R.id.top_title);
        shutDownView = view.findViewById(R.id.shut_down);
        contentView = view.findViewById(R.id.content);
        LinearLayout linearLayout2 = view.findViewById(R.id.deliver_again_layout);
        deliverBottomLayout = view.findViewById(R.id.deliver_bottom_layout);
        bindLayout = view.findViewById(R.id.bind_layout);
        topLayout = view.findViewById(R.id.top_layout);
        coverView = view.findViewById(R.id.cover_back);
        rightImage = view.findViewById(R.id.image_right2);
        bindButton.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);

        // 获取用户信息
        settings = UserManager.getUser();

        shutDownView.setOnClickListener(this);
        topSwitch.setOnClickListener(this);
        bottomSwitch.setOnClickListener(this);
        String content = mActivity.getResources().getString(R.string.prisalin_deliver_again);

        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red_01));

        // Colours the help text red from the first character of "扫描上传失败列表" up to but not including
        // "中手动补推".
        spannableString.setSpan(foregroundColorSpan, content.indexOf("扫描上传失败列表"), content.indexOf("中手动补推"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        bindRight.setText(spannableString);
        bottomSwitch.setTag("0");

    }

    /**
     * Routes taps by view id. The bind button opens the bind dialog when its label contains "绑定"
     * ("绑定补分发") and the unbind dialog otherwise ("解绑分发业务员" doesn't contain it). The help row
     * toggles its detail panel. The top switch sends the opposite of distributeSetting only while
     * its tag is true, and the bottom switch marks its tag "5" before sending the opposite of
     * unifySwitch.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bind_tv) {
            // 绑定补分发
            if (bindButton.getText().toString().contains("绑定")) {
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
            if ((boolean) topSwitch.getTag()) {
                bottomSwitch.setTag("0");
                // 保存设置
                MineNetManager.setModifySetting(modifySettingCallback, "distributeSetting", settings.distributeSetting == 0 ? "1" : "0");
            } else {
                ToastUtils.showToast("分发入库一体开启时不可操作");
            }
        } else if (id == R.id.switch_open_bottom) {
            bottomSwitch.setTag("5");
            MineNetManager.setModifySetting(modifySettingCallback, "distributeUnifySwitch", StringUtils.isEqual(unifySwitch, "0") ? "1" : "0");
        } else if (id == R.id.shut_down) {
            showUnbindDialog();
        }
    }

    /**
     * Runs the debounced searches on the main thread; the fragment is held weakly so queued
     * messages don't keep it alive, and nothing runs once it's collected or while the branch field
     * is empty.
     */
    static class SearchHandler extends Handler {

        private WeakReference<DeliverBindFragment> viewRef;

        SearchHandler(DeliverBindFragment view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() == null) {
                return;
            }
            if (StringUtils.isEmpty(viewRef.get().branchInput.getText().toString())) {
                return;
            }
            if (msg.what == viewRef.get().branchSearchWhat) {
                String mName = (String) msg.obj;
                // Exactly six digits are sent as a branch id, anything else as a name: "123456"
                // searches by id, while "12345" or "abc" searches by name.
                if (mName.length() == 6 && ClickUtil.isNumeric(mName)) {
                    UserNetManager.searchDotByNameOrID(viewRef.get().branchSearchCallback, mName, "");
                } else {
                    UserNetManager.searchDotByNameOrID(viewRef.get().branchSearchCallback, "", mName);
                }
            } else if (msg.what == viewRef.get().personSearchWhat) {
                if (StringUtils.isEmpty(viewRef.get().branchId)) {
                    ToastUtils.showToast("必须点击选择网点");
                    return;
                }
                String mName = (String) msg.obj;
                if (ClickUtil.isNumeric(mName)) {
                    UserNetManager.searchPersonByBranchID(viewRef.get().personSearchCallback, viewRef.get().branchId, "", mName);
                } else {
                    UserNetManager.searchPersonByBranchID(viewRef.get().personSearchCallback, viewRef.get().branchId, mName, "");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-requests the distribution info on every resume so the switches and the binding row match
     * the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        MineNetManager.distributeInfo(getSettingCallback);
    }

    /**
     * Inflates the fragment's layout through ToastUtils.inflateView.
     */
    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(mActivity, R.layout.fragment_deliver_company_right);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

}
