/*
 * Runs the screen for adding a visit customer or editing one: phone, name, address and a customer
 * type picked from a five-item grid, with free text for the last, "other" choice. The UserInfoBean
 * arrives in the "info" extra. If it has no name, real name or phone, the form is filled at once;
 * otherwise the detail is fetched by id and fillForm runs on the reply. The phone can be typed,
 * read from the camera screen (request code 1) or taken from voice recognition. Saving validates
 * the input and sends one of three requests chosen by the bean's type. Each successful reply posts
 * EventBus events and closes the screen.
 */
package com.prisalin.agentapp2.function.userlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.EditUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp2.function.userlist.net.FirstToVisitRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.agentapp2.SingleChoiceAdapter;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回访客户/编辑客户信息
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText addressEdit;
    private ImageView nameDeleteButton, phoneDeleteButton, addressDeleteButton, cameraButton, voiceButton;
    private Button saveButton;
    private LinearLayout voiceCameraLayout;
    private UserInfoBean userInfo;
    private UserInfo agentProfile;
    private GridView typeGrid;          // 网格
    private ConstraintLayout otherTypeLayout;
    private EditText otherTypeEdit;
    private TextView otherTypeCountText;
    private SingleChoiceAdapter<String> typeAdapter;    // 备注
    private PhoneRecognizer voiceHelper; // 语音识别帮助类
    /**
     * Created lazily by showLoading, only before the edit request; the edit callback's failure
     * paths and onSaveSucceeded dismiss it.
     */
    private MaterialDialog loadingDialog5;
    /**
     * Label of the chosen customer type, shared by fillForm, the grid listener and the save
     * handler; on save it may be replaced by the "other" free text.
     */
    private String customerType;
    /**
     * Order matters: the last entry is the "other" choice, reached as index 4 in fillForm and as
     * length - 1 in the grid listener.
     */
    private String[] customerTypes = {"普通客户", "需派送", "出差", "有投诉", "其他"};
    /**
     * Index into customerTypes; it starts at 0, so a fresh form preselects the first type.
     */
    private int selectedTypeIndex = 0;

    /**
     * The reply to checkPhone overwrites the name and phone fields whenever data is present, so it
     * replaces whatever fillForm put there.
     */
    ResponseCallback2 checkPhoneCallback = new ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes>(this) {
        @Override
        public void onTrueMsg(UpdateVisitUserStateReq req, CheckPhoneRes res) {
            CheckPhoneRes.Response.DataBean data = res.getBody().getData();
            if (data != null) {
                nameEdit.setText(data.getName());
                phoneEdit.setText(data.getPhone());
            }
        }
    };

    /**
     * The add-visit reply goes through the same result check as the edit reply.
     */
    ResponseCallback2 addVisitCallback = new ResponseCallback2<AddVisitUserReq, EditUserRes>(this) {
        @Override
        public void onTrueMsg(AddVisitUserReq req, EditUserRes res) {
            handleEditResult(res);
        }
    };

    /**
     * showLoading runs only before this request, and the dialog cannot be cancelled by the user,
     * so both failure paths must dismiss it or it stays on screen.
     */
    ResponseCallback2 editUserCallback = new ResponseCallback2<EditUserReq, EditUserRes>(this) {
        @Override
        public void onErrorMsg(EditUserReq req) {
            super.onErrorMsg(req);
            if (loadingDialog5 != null) {
                loadingDialog5.dismiss();
            }
        }

        @Override
        public void onFalseMsg(EditUserReq req, EditUserRes res) {
            super.onFalseMsg(req, res);
            if (loadingDialog5 != null) {
                loadingDialog5.dismiss();
            }
        }

        @Override
        public void onTrueMsg(EditUserReq req, EditUserRes res) {
            handleEditResult(res);
        }

        @Override
        public boolean isShowLoading() {
            // Reports false; this path shows loadingDialog5 itself before the request is sent.
            return false;
        }
    };

    /**
     * Checks the body itself rather than through handleEditResult, and always posts
     * "user_update_first" on success.
     */
    ResponseCallback2 firstVisitCallback = new ResponseCallback2<FirstToVisitReq, FirstToVisitRes>(this) {
        @Override
        public void onTrueMsg(FirstToVisitReq req, FirstToVisitRes res) {
            FirstToVisitRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
                return;
            }
            onSaveSucceeded(new MessageEvent<>("user_update_first", Boolean.TRUE));
        }
    };

    // 语音识别结果回调
    private RecognizeCallback voiceResultCallback = new RecognizeCallback() {
        @Override
        public void onSuccess(String result) {
            // The recognised text is reduced to a phone number. An invalid result only toasts when
            // ClickUtil.isIntervalPassed(3000) allows it, which throttles repeated prompts; a
            // valid one replaces the field and moves the cursor to the end.
            String phone = StringUtils.extractPhone(result);
            if (!ClickUtil.isPhoneNumber(phone, false)) {
                if (ClickUtil.isIntervalPassed(3000)) {
                    ToastUtils.showToast("请说出正确的手机号码！");
                }
            } else {
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phoneEdit.length());
            }
        }
    };

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The bean
     * travels as a Serializable under "info".
     */
    public static void startActivity(Context context, UserInfoBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, EditUserActivity.class);
        intent.putExtra("info", bean);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        agentProfile = UserManager.getUser();
        Intent intent = getIntent();
        // A missing extra leaves userInfo null, which isNewUser treats as a new customer.
        userInfo = (UserInfoBean) intent.getSerializableExtra("info");
        setContentView(R.layout.activity_edit_user);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        // isNewUser picks the title, so this needs userInfo to be set already.
        if (isNewUser()) setLeftBack(getResources().getString(R.string.add_visit_user)); // 新增回访
        else setLeftBack(getResources().getString(R.string.visit_user)); // 回访客户
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released and cleared before the base teardown.
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only the returned Intent is checked.
        handleActivityResult(requestCode, data);
    }

    // 拍照识别返回的手机号（requestCode 1）
    public void handleActivityResult(int requestCode, Intent data) {
        // The request code must match the 1 used for the camera in onClick. A null Intent or an
        // empty phone leaves the field unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            String phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        phoneEdit = findViewById(R.id.et_phone);
        nameEdit = findViewById(R.id.et_name);
        addressEdit = findViewById(R.id.et_address);
        nameDeleteButton = findViewById(R.id.iv_name_delete);
        phoneDeleteButton = findViewById(R.id.iv_phone_delete);
        addressDeleteButton = findViewById(R.id.iv_address_delete);
        cameraButton = findViewById(R.id.iv_camera);
        voiceButton = findViewById(R.id.iv_voice);
        saveButton = findViewById(R.id.btn_save);
        voiceCameraLayout = findViewById(R.id.voice_camera_layout);
        typeGrid = findViewById(R.id.gv_type);
        otherTypeLayout = findViewById(R.id.cl_people_type_other);
        otherTypeEdit = findViewById(R.id.edt_people_type_other);
        otherTypeCountText = findViewById(R.id.tv_people_type_other_num);
        // The counter starts at "0 of 6"; the 6 must match the LengthFilter on otherTypeEdit and
        // maxNum in RegexFilterWatcher.
        otherTypeCountText.setText(getString(R.string.take_express_input_other_num_value, 0, 6));
        cameraButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        voiceHelper = new PhoneRecognizer(this, true);
        // 禁止输入空格
        phoneEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Inserted text has its spaces removed, so pasting "12 34" inserts "1234".
                // Returning null accepts the text unchanged. The LengthFilter after it caps the
                // field at 11 characters.
                if (source.toString().contains(" ")) {
                    String filteredText = source.toString().trim().replace(" ", "");
                    return filteredText;
                }
                return null;
            }
        }, new InputFilter.LengthFilter(11)});
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field holds text; the name and address
                // watchers do the same for their icons.
                if (s.length() > 0) phoneDeleteButton.setVisibility(View.VISIBLE);
                else phoneDeleteButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 输入名称
        nameEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only ASCII letters, digits and the basic CJK range are allowed, and the pattern
                // is compiled again on every keystroke.
                String regex="^[a-zA-Z0-9\u4E00-\u9FA5]+$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher=pattern .matcher(source.toString());
                // A chunk with any other character is dropped whole: pasting "ab!" inserts
                // nothing. A deletion's source is empty, which also fails "+", but returning ""
                // for it still lets the deletion happen.
                if(!matcher.matches()){
                    return "";
                }
                return null;
            }
        }});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) nameDeleteButton.setVisibility(View.VISIBLE);
                else nameDeleteButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 禁止输入空格
        addressEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Same space stripping as the phone field, but with no length cap.
                if (source.toString().contains(" ")) {

                    String filteredText = source.toString().trim().replace(" ", "");
                    return filteredText;
                }
                return null;
            }
        }});
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) addressDeleteButton.setVisibility(View.VISIBLE);
                else addressDeleteButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneDeleteButton.setOnClickListener(this);
        nameDeleteButton.setOnClickListener(this);
        addressDeleteButton.setOnClickListener(this);
        // Spaces are stripped and the "other" text is capped at 6 characters, matching the counter
        // shown beside it.
        otherTypeEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {

                    String filteredText = source.toString().trim().replace(" ", "");
                    return filteredText;
                }
                return null;
            }
        }, new InputFilter.LengthFilter(6)});
        // The pattern is negated, so the watcher deletes every character that is not a letter,
        // digit or CJK character.
        otherTypeEdit.addTextChangedListener(new RegexFilterWatcher(otherTypeEdit, "[^a-zA-Z0-9\u4E00-\u9FA5]"));
        // loadUserDetail is called only on this else branch, where isNewUser has already shown
        // userInfo is non-null.
        if (isNewUser()) {  // 新增回访客户
            fillForm();
        } else {
            loadUserDetail(userInfo.getId());
        }
    }

    // <editor-fold desc="事件处理">
    // 1. 相机拍照获取
    // 2. 语音识别获取
    // 3. 保存用户信息

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter hook must be paired with the end and tracking calls at the bottom of this
        // method.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_address_delete:
                addressEdit.setText("");
                break;
            case R.id.iv_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.iv_name_delete:
                nameEdit.setText("");
                break;
            case R.id.iv_camera:
                Intent intent = new Intent(EditUserActivity.this, RecognizePhoneNewActivity2.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_voice:
                // A Boolean true tag on the phone field blocks voice input. This early return
                // makes the closing hook calls itself, so the pair stays balanced.
                if (phoneEdit.getTag() != null && (Boolean) phoneEdit.getTag()) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                voiceHelper.start(voiceResultCallback);
                break;
            case R.id.btn_save: // 保存
                String phoneNum = phoneEdit.getText().toString().trim(); // 手机号
                // A value containing "*" is taken to be the masked phone from fillForm left
                // unedited, so the stored real number is sent. A newly typed number has no "*" and
                // is sent as typed.
                if (phoneNum.contains("*")) {
                    phoneNum = userInfo.getPhone();
                }
                String name = nameEdit.getText().toString().trim(); // 姓名
                String address = addressEdit.getText().toString().trim(); // 地址
                if (!validateInput(phoneNum, name, customerType)) { // 必填项校验
                    break;
                }
                // With "other" selected, non-empty free text replaces the label; empty text sends
                // "其他" itself.
                if (customerType.equals("其他")) {
                    String custType = otherTypeEdit.getText().toString();
                    if (!StringUtils.isEmpty(custType)) {
                        customerType = custType;
                    }
                }
                // The bean's type chooses the request: "add_visit" adds with type "shangmen",
                // "first" converts via firstToVisit, and anything else edits the record.
                if (StringUtils.isEqual("add_visit", userInfo.getType())){
                    UserListManager.addVisitUser(addVisitCallback, "shangmen", phoneNum, name, address,
                                    String.valueOf(userInfo.getId()), String.valueOf(userInfo.getState()), customerType, "");
                } else if (StringUtils.isEqual("first", userInfo.getType())){
                    // firstToVisit takes a list of ids; here it holds the single current id.
                    List<Long> ids = new ArrayList<>();
                    ids.add(userInfo.getId());
                    UserListManager.firstToVisit(firstVisitCallback, name, address, ids, String.valueOf(userInfo.getState()), customerType);
                } else {
                    // Only this branch shows the dialog, since editUserCallback suppresses the
                    // callback's own loading.
                    showLoading();
                    UserListManager.editUserInfo(editUserCallback, String.valueOf(userInfo.getId()), userInfo.getType(),
                            String.valueOf(userInfo.getState()), phoneNum, name, address, customerType, "");
                }
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @Description 必填项校验
     * @Param [phoneNum, name, type]
     * @Return boolean
     */
    private boolean validateInput(String phoneNum, String name, String type) {
        // 手机号
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        // The format check is done by ClickUtil.isPhoneNumber with its second argument false.
        if (!ClickUtil.isPhoneNumber(phoneNum, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        // 类型
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast("请选择客户类型");
            return false;
        }
        // Name and address are never checked, so either may be sent empty.
        return true;
    }

    // </editor-fold>

    private void loadUserDetail(long id) {
        // On success userInfo is replaced by the fetched bean before fillForm runs. On an empty
        // body, false result or null data, only a toast is shown and the form is never filled, so
        // the type grid gets no adapter.
        UserListManager.getUserDetail(new ResponseCallback2<UserDetailReq, UserDetailRes>(this) {
            @Override
            public void onTrueMsg(UserDetailReq req, UserDetailRes res) {
                UserDetailRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }
                UserInfoBean data = body.getData();
                if (data == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // Later calls, including the save request and onSaveSucceeded, use this fetched
                // bean, not the one from the Intent.
                userInfo = data;
                fillForm();
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        }, "" + id, userInfo.getAgentId());
    }

    /**
     * A null body or a false result only toasts, using the server message or a fallback text, and
     * the screen stays open.
     */
    private void handleEditResult(EditUserRes res) {
        EditUserRes.Response body = res.getBody();
        if (body == null) {
            ToastUtils.showToast("接口异常");
            return;
        }
        if (!body.isResult()) {
            ToastUtils.showToast(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
            return;
        }
        // The event name depends on the bean's type: "first" gives "user_update_first"; every
        // other type gives "user_update_visit".
        MessageEvent event = StringUtils.isEqual("first", userInfo.getType()) ? new MessageEvent<>("user_update_first", Boolean.TRUE)
                : new MessageEvent<>("user_update_visit", Boolean.TRUE);
        onSaveSucceeded(event);
    }

    /**
     * Posts the list event, then an add event or an update event carrying the user id, and closes
     * the screen.
     */
    private void onSaveSucceeded(MessageEvent event) {
        EventBus.getDefault().post(event);
        // isNewUser is checked again on the current userInfo, which loadUserDetail may have
        // replaced.
        if (isNewUser()) {
            EventBus.getDefault().post(new MessageEvent<>("user_event_add_user", Boolean.TRUE));
        } else {
            EventBus.getDefault().post(new MessageEvent<>("user_event_update_user_info", userInfo.getId()));
        }
        if (loadingDialog5 != null) {
            loadingDialog5.dismiss();
        }
        finish();
    }

    // 没有姓名、真实姓名和手机号时视为新增
    private boolean isNewUser() {
        // The && chain binds tighter than ||: the user is new if the bean is null, or if name,
        // real name and phone are all empty.
        return userInfo == null || StringUtils.isEmpty(userInfo.getName()) && StringUtils.isEmpty(userInfo.getRealName())
                && StringUtils.isEmpty(userInfo.getPhone());
    }

    private void showLoading() {
        // The dialog is built once and reused on later saves. If mContext is null on the first
        // call, nothing is built before show() is called.
        if (mContext != null && loadingDialog5 == null) {
            loadingDialog5 = new MaterialDialog(this);
            View view = ToastUtils.inflate(R.layout.layout_loading_dialog);
            loadingDialog5.setMessageView(view);
            loadingDialog5.setTitle(mContext.getResources().getString(R.string.loading));
            loadingDialog5.setCancelable(false);
            loadingDialog5.setCanceledOnTouchOutside(false);
        }
        loadingDialog5.show();
    }

    /**
     * @Description 数据回显
     */
    private void fillForm() {
        // 客户类型
        List<String> tempList = Arrays.asList(customerTypes);
        // A fresh adapter holding the five types is attached on each call.
        typeAdapter = new SingleChoiceAdapter<>(this);
        typeGrid.setAdapter(typeAdapter);
        typeAdapter.setData(tempList);
        typeAdapter.setSelectedPosition(selectedTypeIndex);
        // The default selection comes from selectedTypeIndex, so the first type unless it was
        // changed earlier.
        customerType = typeAdapter.getItem(selectedTypeIndex);
        // 更新  回显数据
        if (userInfo != null && StringUtils.isEqual("shangmen", userInfo.getType())) {
            phoneEdit.setText(StringUtils.maskPhone(userInfo.getPhone()));
            // Each field's cursor moves to the end of its text, or to 0 when the text is empty.
            phoneEdit.setSelection(StringUtils.isEmpty(phoneEdit.getText().toString()) ? 0 : phoneEdit.getText().toString().length());
            nameEdit.setText(userInfo.getName()); // 姓名
            nameEdit.setSelection(StringUtils.isEmpty(nameEdit.getText().toString()) ? 0 : nameEdit.getText().toString().length());                 // 光标重置定义
            addressEdit.setText(userInfo.getAddress());   // 地址
            addressEdit.setSelection(StringUtils.isEmpty(addressEdit.getText().toString()) ? 0 : addressEdit.getText().toString().length());
            String labelType = userInfo.getLabel(); // 类型
            // A label that is not in the list, including null, gives -1, so it is treated as
            // "other" and shown as free text. A stored "出差" gives index 2, and that cell is
            // selected.
            int index = Arrays.asList(customerTypes).indexOf(labelType); // 返回-1则为其他备注
            if (index < 0) {
                selectedTypeIndex = 4;
                typeAdapter.setSelectedPosition(selectedTypeIndex);
                customerType = "其他";
                otherTypeEdit.setText(labelType);
                otherTypeLayout.setVisibility(View.VISIBLE);
            } else {
                selectedTypeIndex = index;
                typeAdapter.setSelectedPosition(selectedTypeIndex);
                customerType = labelType;
                otherTypeLayout.setVisibility(View.GONE);
            }
        }
        // 备注类型点击事件
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, EditUserActivity.class);
                typeAdapter.setSelectedPosition(position);
                customerType = typeAdapter.getItem(position);
                // Only the last cell opens the "other" input; choosing another cell hides it but
                // keeps its text.
                if (position == customerTypes.length - 1) {
                    otherTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    otherTypeLayout.setVisibility(View.GONE);
                }
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        if (userInfo != null) {
            // Runs for any non-null bean, not only "shangmen" ones, so a reply with data can
            // overwrite the name and phone fields.
            UserListManager.checkPhone(checkPhoneCallback, userInfo.getYdUserId());
        }
    }

    // 按正则去除输入中的字符，并更新“其他”类型的字数提示
    private class RegexFilterWatcher implements TextWatcher {
        /**
         * editText is the field to rewrite and regex lists the characters to delete; stripMatches
         * removes every match.
         */
        private EditText editText = null;
        private String chineseRegex = "[^\u4e00-\u9fa5]";
        private String regex;

        public RegexFilterWatcher(EditText editText, String regex) {
            this.editText = editText;
            this.regex = regex;
        }

        private String stripMatches(String regex, String text) {
            return text.replaceAll(regex, "");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            String filtered = stripMatches(regex, text);
            // The listener is detached while the text is replaced, because replace would otherwise
            // call afterTextChanged again and loop.
            editText.removeTextChangedListener(this);
            // The stripped text is also trimmed before it replaces the whole content.
            editable.replace(0, editable.length(), filtered.trim());
            editText.addTextChangedListener(this);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            boolean empty = StringUtils.isEmpty(text);
            // The counter shows the current length against a fixed 6: for "abc" it shows 3 and 6.
            Integer maxNum = 6;
            if (empty) {
                otherTypeCountText.setText(getString(R.string.take_express_input_other_num_value, 0, maxNum));
            } else {
                otherTypeCountText.setText(getString(R.string.take_express_input_other_num_value, text.length(), maxNum));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

}
