/*
 * Shows a bottom dialog for adding (mode 1) or editing (mode 2) a customer's name, phone, address,
 * remark and type tag, then submits it through UserListManager. Callers chain newInstance, setMode
 * and setUserInfo before the dialog is shown. onViewCreated then looks up the views, wires
 * throttled click streams, and either binds the supplied info or fetches the details from the
 * server, which in turn starts a phone lookup that refills the name and phone. On save the form is
 * validated, the dialog is dismissed and an add or edit request is sent. A successful reply is
 * turned into EventBus messages. The mode, the userInfo object and the tag index selectedTag are
 * shared across all these steps.
 */
package com.prisalin.agentapp2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.EditUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import retrofit2.Call;

/**
 * 用户信息编辑弹框
 */
public class EditUserDialogFragment extends BaseDialogFragment {

    // 标题
    private TextView titleView;
    // 关闭按钮
    private ImageView closeIcon;
    // 温馨提示
    private LinearLayout tipRootLayout;
    // 用户名
    private EditText nameEdit;
    private ImageView nameClearIcon;
    // 手机号
    private EditText phoneEdit;
    private ImageView phoneClearIcon;
    private ImageView scanIcon;
    // 地址
    private EditText addressEdit;
    private ImageView addressClearIcon;
    // 备注
    private EditText remarkEdit;
    private ImageView remarkClearIcon;
    // 标签
    private GridView tagGrid;
    private SingleChoiceAdapter<String> tagAdapter;
    // 其他
    private RelativeLayout otherTagRoot;
    private EditText otherTagEdit;
    private TextView otherTagCountText;
    // 保存按钮
    private Button saveButton;

    // 界面模式, 1-新增, 2-编辑 默认值1-新增
    private int mode = 1;
    // 标签列表
    private final String[] tagLabels = new String[]{"普通客户", "需派送", "出差", "有投诉", "禁止入库", "其他"};

    /**
     * Index into tagLabels and into the grid adapter. Position 5 is the free-text "其他" entry,
     * which shows the other-tag input.
     */
    private int selectedTag = 0;

    // 是否显示温馨提示, default false
    private boolean showTip = false;
    // 用户信息
    private UserInfoBean userInfo;
    // 用于提交修改的选择标签
    private String selectedLabel = "";

    /**
     * Installs the name input filters only when the delayed message fires, 300 ms after
     * bindUserInfo. setText runs through a view's input filters, so binding first keeps a stored
     * name with other characters, or one longer than 10, from being cut or emptied.
     */
    private PrintTaskHandler delayedHandler = new PrintTaskHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The first filter rejects a whole inserted chunk if any character in it is not a
            // letter, digit or CJK ideograph. For example, pasting "ab!" inserts nothing, while
            // "ab1" passes through. The length filter then caps the total at 10.
            nameEdit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // 匹配规则：这里包含大小写字母和数字以及汉字长度10
                    Pattern pattern = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$");
                    Matcher matcher = pattern.matcher(source.toString());
                    if (!matcher.matches()) {
                        // Returning "" drops the inserted text, and returning null keeps it. An
                        // empty source, as on deletion, fails the "+" match and returns "", which
                        // still deletes.
                        return "";
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(10)});
            return false;
        }
    });
    /**
     * Answers the phone check started after the details load. The name is replaced only when the
     * server sends a non-empty one, but the phone field is always overwritten with the returned
     * phone.
     */
    ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes> queryCallback = new ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes>(getContext()) {
        @Override
        public void onTrueMsg(UpdateVisitUserStateReq req, CheckPhoneRes response) {
            CheckPhoneRes.Response.DataBean dataBean = response.getBody().getData();
            if (dataBean != null) {
                if (!StringUtils.isNullOrEmpty(dataBean.getName())) {
                    nameEdit.setText(dataBean.getName());
                }

                phoneEdit.setText(dataBean.getPhone());
            }
        }
    };
    /**
     * Result of adding a visit user in mode 1. Both transport errors and unsuccessful replies show
     * the same network toast after the base handling; a good reply goes to handleEditResult.
     */
    ResponseCallback2<AddVisitUserReq, EditUserRes> addCallback = new ResponseCallback2<AddVisitUserReq, EditUserRes>(getContext()) {
        @Override
        public void onErrorMsg(AddVisitUserReq req) {
            super.onErrorMsg(req);
            ToastUtils.showToast("网络异常");
        }

        @Override
        public void onFalseMsg(AddVisitUserReq req, EditUserRes response) {
            super.onFalseMsg(req, response);
            ToastUtils.showToast("网络异常");
        }

        @Override
        public void onTrueMsg(AddVisitUserReq req, EditUserRes response) {
            handleEditResult(response);
        }
    };
    /**
     * Result of editing in mode 2. It works like addCallback but turns off the loading indicator
     * through isShowLoading.
     */
    ResponseCallback2<EditUserReq, EditUserRes> editCallback = new ResponseCallback2<EditUserReq, EditUserRes>(getContext()) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(EditUserReq req) {
            super.onErrorMsg(req);
            ToastUtils.showToast("网络异常");
        }

        @Override
        public void onFalseMsg(EditUserReq req, EditUserRes response) {
            super.onFalseMsg(req, response);
            ToastUtils.showToast("网络异常");
        }

        @Override
        public void onTrueMsg(EditUserReq req, EditUserRes response) {
            handleEditResult(response);
        }
    };

    /**
     * 加载用户详情
     */
    private void loadUserDetail() {
        // Precondition: userInfo already holds the id and agent id, because both are read when the
        // request is built. On success the server bean replaces userInfo, the form is rebound, and
        // then the phone check runs with the user's ydUserId.
        UserListManager.getUserDetail(
                new ResponseCallback2<UserDetailReq, UserDetailRes>(getContext()) {
                    @Override
                    public boolean isShowLoading() {
                        return false;
                    }

                    @Override
                    public void onTrueMsg(UserDetailReq req, UserDetailRes response) {
                        UserDetailRes.Response body = response.getBody();
                        // Three failure cases each end with a toast: no body, a body whose result
                        // flag is false (the server message is used, or "接口异常" if it is empty), or
                        // a successful body without data.
                        if (body == null) {
                            ToastUtils.showToast("暂无数据");
                        } else if (!body.isResult()) {
                            ToastUtils.showToast(StringUtils.isNullOrEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                        } else {
                            UserInfoBean infoBean = body.getData();
                            if (infoBean == null) {
                                ToastUtils.showToast("暂无数据");
                            } else {
                                userInfo = infoBean;
                                bindUserInfo();
                                UserListManager.checkPhone(queryCallback, userInfo.getYdUserId());
                            }
                        }
                    }
                }, userInfo.getId() + "", userInfo.getAgentId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must be found before listeners are attached and before
        // applyInitialState binds data into them.
        findViewById();
        setListener();
        applyInitialState();
    }

    private void findViewById() {
        titleView = (TextView) findViewById(R.id.deu_title_tv);
        closeIcon = (ImageView) findViewById(R.id.deu_close_btn_iv);
        tipRootLayout = (LinearLayout) findViewById(R.id.deu_tip_root_ll);
        nameEdit = (EditText) findViewById(R.id.deu_name_et);
        // The watcher uses nameClearIcon, which is assigned a few lines below. It only runs on
        // later text changes, so the field is set by then.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        nameClearIcon = (ImageView) findViewById(R.id.deu_name_delete_icon_iv);
        phoneEdit = (EditText) findViewById(R.id.deu_phone_et);
        // Any inserted chunk that contains spaces is replaced by the same text with all spaces
        // removed. For example, pasting "138 0000 1111" becomes "13800001111" before the
        // 11-character length filter runs.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {
                    return source.toString().trim().replace(" ", "");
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
                phoneClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneClearIcon = (ImageView) findViewById(R.id.deu_phone_delete_icon_iv);
        scanIcon = (ImageView) findViewById(R.id.deu_phone_scan_iv);
        addressEdit = (EditText) findViewById(R.id.deu_address_et);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addressClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressClearIcon = (ImageView) findViewById(R.id.deu_address_delete_icon_iv);
        remarkEdit = (EditText) findViewById(R.id.deu_remark_et);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        remarkClearIcon = (ImageView) findViewById(R.id.deu_remark_delete_icon_iv);

        tagGrid = (GridView) findViewById(R.id.deu_tag_gv);
        // The grid shows the same six labels as tagLabels, so a grid position and an index into
        // tagLabels mean the same tag.
        List<String> labels = Arrays.asList(tagLabels);
        tagAdapter = new SingleChoiceAdapter<>(getContext());
        tagAdapter.setData(labels);
        tagAdapter.setSelectedPosition(selectedTag);
        tagGrid.setAdapter(tagAdapter);
        // The enter/end calls and trackListView are analytics instrumentation around the real
        // work, which is recording the tag, updating the highlight and showing the other-tag input
        // only for position 5.
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, EditUserDialogFragment.class);
                selectedTag = position;
                tagAdapter.setSelectedPosition(position);
                otherTagRoot.setVisibility(position == 5 ? View.VISIBLE : View.GONE);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        otherTagRoot = (RelativeLayout) findViewById(R.id.deu_other_tag_content_root_rl);
        otherTagEdit = (EditText) findViewById(R.id.deu_other_tag_content_et);
        // The other-tag input strips spaces and is limited to 6 characters. PatternFilterWatcher
        // then removes every character that is not a letter, digit or CJK ideograph and keeps the
        // counter up to date.
        otherTagEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {
                    return source.toString().trim().replace(" ", "");
                }
                return null;
            }
        }, new InputFilter.LengthFilter(6)});
        otherTagEdit.addTextChangedListener(new PatternFilterWatcher(otherTagEdit, PatternFilterWatcher.CHINESE_PATTERN_ALL));

        otherTagCountText = (TextView) findViewById(R.id.deu_other_tag_content_num_tv);
        // Starts the counter text at 0 of a 6-character maximum, the same limit as the length
        // filter above.
        otherTagCountText.setText(getString(R.string.take_express_input_other_num_value, 0, 6));
        saveButton = (Button) findViewById(R.id.deu_save_btn);
    }


    private void setListener() {
        // throttleFirst lets the first click through and ignores further clicks for the window,
        // 500 ms for close, scan and save and 100 ms for the clear icons. This keeps double taps
        // from submitting or opening a screen twice.
        ViewObservables.viewClicks(closeIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissAllowingStateLoss();
                    }
                });
        ViewObservables.viewClicks(nameClearIcon)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        nameEdit.setText("");
                    }
                });
        ViewObservables.viewClicks(phoneClearIcon)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        phoneEdit.setText("");
                    }
                });
        ViewObservables.viewClicks(scanIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(getContext(), RecognizePhoneNewActivity2.class);
                        // Request code 1 is the one onActivityResult checks to read back the
                        // recognized phone.
                        startActivityForResult(intent, 1);
                    }
                });
        ViewObservables.viewClicks(addressClearIcon)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        addressEdit.setText("");
                    }
                });
        ViewObservables.viewClicks(remarkClearIcon)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        remarkEdit.setText("");
                    }
                });
        ViewObservables.viewClicks(saveButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submitForm();
                    }
                });
    }

    /**
     * 设置模式
     */
    public EditUserDialogFragment setMode(int mode) {
        // Returns this so that calls can be chained after newInstance. It has to be set before the
        // view is created, since applyInitialState reads it once.
        this.mode = mode;
        return this;
    }

    /**
     * 设置用户信息
     */
    public EditUserDialogFragment setUserInfo(UserInfoBean userInfo) {
        // A null argument becomes an empty bean, so later calls to userInfo.getId() and similar
        // find an object. Otherwise the result of toClone is stored rather than the passed object.
        if (userInfo == null) {
            this.userInfo = new UserInfoBean();
        } else {
            this.userInfo = userInfo.toClone();
        }
        return this;
    }

    // 应用初始的状态
    private void applyInitialState() {
        if (showTip) {
            tipRootLayout.setVisibility(View.VISIBLE);
        } else {
            tipRootLayout.setVisibility(View.GONE);
        }
        // Mode 1 binds whatever info was passed in, and mode 2 loads fresh details from the
        // server. Any other value leaves the fields empty.
        if (mode == 1) {
            bindUserInfo();
        } else if (mode == 2) {
            loadUserDetail();
        }
    }

    public static EditUserDialogFragment newInstance() {
        return createWithArguments(null);
    }

    /**
     * Caller arguments are copied first, so the width-match and bottom-gravity entries written
     * afterwards override any keys with the same names.
     */
    private static EditUserDialogFragment createWithArguments(Bundle args) {
        EditUserDialogFragment fragment = new EditUserDialogFragment();
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putAll(args);
        }
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        fragment.setArguments(bundle);
        // setCancelable(true) means a back press or a tap outside can close the dialog, in
        // addition to the close icon.
        fragment.setCancelable(true);
        return fragment;
    }

    private void bindUserInfo() {
        if (userInfo == null) {
            return;
        }
        nameEdit.setText(userInfo.getName());
        phoneEdit.setText(userInfo.getPhone());
        addressEdit.setText(userInfo.getAddress());
        remarkEdit.setText(userInfo.getRemark());
        String userLabel = userInfo.getLabel();
        // indexOf returns -1 when the label is not one of the six presets, including when it is
        // null.
        int indexLabel = Arrays.asList(tagLabels).indexOf(userLabel);
        // Examples: "出差" gives index 2, so that tag is selected and the other input is hidden.
        // "其他" gives 5 with an empty other input. A custom label such as "VIP" gives -1 and is
        // non-empty, so position 5 is selected with "VIP" in the other input. A null or empty
        // label falls back to position 0.
        if (indexLabel == 0 || indexLabel == 1 ||
                indexLabel == 2 || indexLabel == 3 ||
                indexLabel == 4) {
            selectedTag = indexLabel;
            otherTagRoot.setVisibility(View.GONE);
        } else if (indexLabel == 5) {
            selectedTag = indexLabel;
            otherTagEdit.setText("");
            otherTagRoot.setVisibility(View.VISIBLE);
        } else {
            if (StringUtils.isNullOrEmpty(userLabel)) {
                selectedTag = 0;
                otherTagRoot.setVisibility(View.GONE);
            } else {
                selectedTag = 5;
                otherTagEdit.setText(userLabel);
                otherTagRoot.setVisibility(View.VISIBLE);
            }
        }
        tagAdapter.setSelectedPosition(selectedTag);
        // Clearing first leaves only one pending filter install when bindUserInfo runs twice, once
        // on creation and again after the details load.
        delayedHandler.clearMessages();
        delayedHandler.sendEmptyMessageDelayed(0, 300);
    }

    // 提交
    private void submitForm() {
        // The phone is checked before anything else: an empty phone and an invalid phone each show
        // a toast and stop the submit.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!ClickUtil.isValidPhone(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // The item at the selected grid position is the label text. The variable name
        // notwithstanding, it holds a label, not a size.
        String labelSize = tagAdapter.getItem(selectedTag);
        if (TextUtils.isEmpty(labelSize)) {
            ToastUtils.showToast("请选择客户类型");
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String label;
        // For "其他", non-empty text in the other input becomes the label; otherwise the label stays
        // "其他". For example, typing "自提" submits "自提".
        if ("其他".equals(labelSize)) {
            String otherName = otherTagEdit.getText().toString().trim();
            if (!StringUtils.isNullOrEmpty(otherName)) {
                label = otherName;
            } else {
                label = labelSize;
            }
        } else {
            label = labelSize;
        }
        if (TextUtils.isEmpty(label)) {
            ToastUtils.showToast("请选择客户类型");
            return;
        }
        // Kept in a field because handleEditResult adds it to the mode-2 update event after the
        // reply arrives.
        selectedLabel = label;
        String remark = remarkEdit.getText().toString().trim();
        // The dialog is dismissed before the request is sent, so the result callbacks report only
        // through toasts and events.
        dismissAllowingStateLoss();
        switch (mode) {
            case 1:
                UserListManager.addVisitUser(addCallback, "shangmen", phone, name, address, userInfo.getId() + "", userInfo.getState() + "", label, remark);
                break;
            case 2:
                UserListManager.editUserInfo(editCallback, userInfo.getId() + "", userInfo.getType(), userInfo.getState() + "", phone, name, address, label, remark);
                break;
            default:
                break;
        }
    }

    //处理修改之后的结果
    private void handleEditResult(EditUserRes editUserRes) {
        EditUserRes.Response body = editUserRes.getBody();
        if (body == null) {
            ToastUtils.showToast("接口异常");
        } else if (!body.isResult()) {
            ToastUtils.showToast(StringUtils.isNullOrEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        } else {
            //发送修改成功的消息
            MessageEvent messageEvent;
            // The type "first" selects the "user_update_first" event, and any other type, null
            // included, selects "user_update_visit".
            if (StringUtils.isEqual("first", userInfo.getType())) {
                messageEvent = new MessageEvent<>("user_update_first", true);
            } else {
                messageEvent = new MessageEvent<>("user_update_visit", true);
            }
            EventBus.getDefault().post(messageEvent);
            if (mode == 1) {
                MessageEvent<Boolean> eventAddUser = new MessageEvent<>("user_event_add_user", true);
                EventBus.getDefault().post(eventAddUser);
            } else if (mode == 2) {
                // The id and the submitted label are joined by a fixed separator into one string
                // payload. For example, id 42 with the label "出差" gives "42", then the separator,
                // then "出差".
                MessageEvent<String> eventUpdateInfo = new MessageEvent<>("user_event_update_user_info", userInfo.getId() + "fengexianfengexianfengexian01" + selectedLabel);
                EventBus.getDefault().post(eventUpdateInfo);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent is ignored, and so is an empty "phone" extra, which leaves the
        // current phone unchanged.
        if (data == null) return;
        switch (requestCode) {
            case 1:
                String result = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(result)) {
                    phoneEdit.setText(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        // The same bottom slide-up style is returned whatever gravity is passed in.
        return R.style.fragment_dialog_bottom_up_style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_user, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes the pending delayed message, so the filter install does not run on a destroyed
        // fragment's views.
        delayedHandler.clearMessages();
        super.onDestroy();
    }

    private class PatternFilterWatcher implements TextWatcher {
        private EditText editText = null;
        private String pattern;
        /**
         * A negated character class: it matches any character that is not a letter, digit or CJK
         * ideograph, and those matches are what removeMatches deletes.
         */
        public final static String CHINESE_PATTERN_ALL = "[^a-zA-Z0-9\u4e00-\u9fa5]";
        private String CHINESE_PATTERN = "[^\u4e00-\u9fa5]";

        public PatternFilterWatcher(EditText editText, String pattern) {
            this.editText = editText;
            this.pattern = pattern;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Updates the counter on every change, for example "ab1" shows 3 of 6. The text shown
            // after cleanup is set again in afterTextChanged.
            String temp = s.toString();
            if (StringUtils.isNullOrEmpty(temp)) {
                otherTagCountText.setText(getString(R.string.take_express_input_other_num_value, 0, 6));
            } else {
                otherTagCountText.setText(getString(R.string.take_express_input_other_num_value, temp.length(), 6));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            // For example, "a-b1" becomes "ab1" once the '-' matches the negated class and is
            // removed.
            String result = removeMatches(this.pattern, temp); //get characters only

            // The watcher is detached while the Editable is replaced, because replace fires the
            // text callbacks again and would otherwise call this method recursively.
            this.editText.removeTextChangedListener(this);
            s.replace(0, s.length(), result.trim());
            this.editText.addTextChangedListener(this);
            // The counter is set from s.length() after the replacement, so it shows the cleaned
            // length rather than the raw input length.
            otherTagCountText.setText(getString(R.string.take_express_input_other_num_value, s.length(), 6));

        }

        private String removeMatches(String pattern, String from) {
            return from.replaceAll(pattern, "");
        }
    }
}
