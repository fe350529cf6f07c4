/*
 * Lets the user write a new SMS template, or edit one passed in the "template_content" extra, and
 * submit it for review. Placeholder buttons insert bracketed tags into the span-aware content
 * field. A text watcher recomputes the estimated character and message counts on every change.
 * Submitting checks that the title and content are not empty, then opens a preview that replaces
 * each tag with a sample or a value from the stored user info. Confirming the preview sends an add
 * or update request, and on success a notice returns RESULT_OK and closes the screen.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.function.delivery.utils.TemplateUtil;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 发送短信模板添加和编辑
 */

public class AddMsgTemplateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for type: initData assigns one of them, and both the message-type buttons and submit
     * branch on it.
     */
    private static final String MODIFY_TEMPLATE = "modify_template";
    private static final String ADD_TEMPLATE = "add_template";

    private GradientTextView tv_template_no;//运单号
    private GradientTextView tv_template_code;//取件码
    private GradientTextView tv_template_company;//快递公司
    private GradientTextView tv_template_pick_time;//取件时间
    private GradientTextView tv_template_address;//自提地址
    private GradientTextView tv_template_phone;//联系方式

    private TextView tv_content_count;//已输入字数
    private TextView tv_msg_count;//短信条数

    private EditText et_template_title;//模板标题
    private SpanEditText et_template_content;//模板内容
    private TextView tv_template_submit;//提交

    private TextView mTvPickUp; // 取件短信类型
    private TextView mTvVisit;  // 上门寄件类型
    private TextView mTvUrging; // 催件类型

    /**
     * Holds 0, 1 or 2 for the pick-up, visit and urging buttons; it is sent only when adding a
     * template.
     */
    private int mMsgTemplateType = 0; // 短信类型

    private String type;
    private SearchTemplatesRes.Response.DataBean.RowsBean dataBean;
    /**
     * Read once in init; the preview takes pickup times, address, phone and business hours from
     * it.
     */
    private UserInfo userInfo;

    private com.prisalin.modulemarketbase.widget.MaterialDialog mDialog;
    private GradientTextView tv_close_time;


    @Override
    protected void init() {
        super.init();
        // The layout is set here so the findViewById calls in initView can find their views.
        setContentView(R.layout.activity_msg_template_add);
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initView() {
        super.initView();
        et_template_title = (EditText) findViewById(R.id.et_template_title);
        et_template_content = (SpanEditText) findViewById(R.id.et_template_content);
        tv_template_no = (GradientTextView) findViewById(R.id.tv_template_no);
        tv_template_code = (GradientTextView) findViewById(R.id.tv_template_code);
        tv_template_company = (GradientTextView) findViewById(R.id.tv_template_company);
        tv_template_pick_time = (GradientTextView) findViewById(R.id.tv_template_pick_time);
        tv_template_address = (GradientTextView) findViewById(R.id.tv_template_address);
        tv_template_phone = (GradientTextView) findViewById(R.id.tv_template_phone);
        tv_template_submit = (TextView) findViewById(R.id.tv_template_submit);

        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        tv_close_time = (GradientTextView) findViewById(R.id.tv_close_time);

        tv_template_no.setOnClickListener(this);
        tv_template_code.setOnClickListener(this);
        tv_template_company.setOnClickListener(this);
        tv_template_pick_time.setOnClickListener(this);
        tv_template_address.setOnClickListener(this);
        tv_template_phone.setOnClickListener(this);
        tv_template_submit.setOnClickListener(this);
        tv_close_time.setOnClickListener(this);

        // Keeps the two count labels in step with the content as the user types or a tag is
        // inserted.
        et_template_content.addTextChangedListener(textWatcher);
        et_template_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete key presses are handed to SpanEditText.KeyDownHelper, whose result
                // decides whether the key is consumed; other keys and key-up events fall through
                // to default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return SpanEditText.KeyDownHelper(et_template_content.getText());
                }

                return false;
            }
        });

        mTvPickUp = findViewById(R.id.tv_msg_template_type_pick_up);
        mTvVisit = findViewById(R.id.tv_msg_template_type_visit);
        mTvUrging = findViewById(R.id.tv_msg_template_type_urging);
        mTvPickUp.setOnClickListener(this);
        mTvVisit.setOnClickListener(this);
        mTvUrging.setOnClickListener(this);
        // Pick-up starts selected, matching the initial mMsgTemplateType of 0.
        mTvPickUp.setSelected(true);
        mTvVisit.setSelected(false);
        mTvUrging.setSelected(false);

        // initData fills the fields and the title bar, so it runs only after every view above has
        // been looked up.
        initData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);

        // Dark status-bar icons keep them readable over the white top bar.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * txt变化
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setMsgCont(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initData() {
        // A null extra means add mode; any row passed in switches the screen to edit mode for that
        // template.
        dataBean = (SearchTemplatesRes.Response.DataBean.RowsBean) getIntent().getSerializableExtra("template_content");

        if (dataBean == null) {
            type = ADD_TEMPLATE;
            setLeftAndRightTitle(getResources().getString(R.string.title_sms_model_new));

            // These setText calls already fire the watcher; the explicit zeros set both labels
            // directly.
            et_template_title.setText("");
            et_template_content.setText("");

            tv_content_count.setText("0");
            tv_msg_count.setText("0");
        } else {
            type = MODIFY_TEMPLATE;
            setLeftAndRightTitle(getResources().getString(R.string.title_sms_model_edit));

            et_template_title.setText(dataBean.getTemplateTitle());
            String templateContent = dataBean.getTemplateContent();
            // setText fires the watcher with the converted text, and the following setMsgCont call
            // then recounts from the raw stored content, whose numbers stay on the labels.
            et_template_content.setText(SpanEditText.subSpanString(templateContent));

            setMsgCont(templateContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_template_no:
                // Each tag button inserts its bracketed placeholder through addSpan; setMsgCont
                // and showSMSDialog search for these same literal strings.
                et_template_content.addSpan("[运单号]");
                break;
            case R.id.tv_template_code:
                et_template_content.addSpan("[取件码]");
                break;
            case R.id.tv_template_company:
                et_template_content.addSpan("[快递公司]");
                break;
            case R.id.tv_template_pick_time:
                et_template_content.addSpan("[取件时间]");
                break;
            case R.id.tv_close_time:
                et_template_content.addSpan("[打烊时间]");
                break;
            case R.id.tv_template_address:
                et_template_content.addSpan("[自提地址]");
                break;
            case R.id.tv_template_phone:
                et_template_content.addSpan("[联系方式]");
                break;
            case R.id.tv_template_submit:
                // Title and content are trimmed, so input made only of spaces counts as empty.
                String name = et_template_title.getText().toString().trim();
                String content = et_template_content.getText().toString().trim();

                if (StringUtils.isEmpty(name)) {
                    UIUtils.showToastSafe("模板名称不能为空");
                    return;
                }

                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe("模板内容不能为空");
                    return;
                }
                showSMSDialog();
                break;

            case R.id.tv_msg_template_type_pick_up:
                // The message type can only change while adding; in edit mode these taps leave
                // both the selection and mMsgTemplateType untouched.
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(true);
                    mTvVisit.setSelected(false);
                    mTvUrging.setSelected(false);
                    this.mMsgTemplateType = 0;
                }

                break;
            case R.id.tv_msg_template_type_visit:
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(false);
                    mTvVisit.setSelected(true);
                    mTvUrging.setSelected(false);
                    this.mMsgTemplateType = 1;

                }
                break;
            case R.id.tv_msg_template_type_urging:
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(false);
                    mTvVisit.setSelected(false);
                    mTvUrging.setSelected(true);
                    this.mMsgTemplateType = 2;

                }
                break;
            default:
                break;
        }
    }

    private boolean checkTemplate(String name, String content) {
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToastSafe("请输入模版标题");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            UIUtils.showToastSafe("请输入模版内容");
            return false;
        }

        if (content.contains("高校") || content.contains("校园") || content.contains("学校") || content.contains("学院")) {
            UIUtils.showToastSafe("模版内容包含高校、校园、学校、学院敏感词！");
            return false;
        }
        return true;
    }

    /**
     * 输入文字长度
     */
    private void setMsgCont(String s) {
        if (TextUtils.isEmpty(s)) {
            tv_content_count.setText("0");
            tv_msg_count.setText("0");
        } else {
            // Estimates the sent length: s.length() counts each tag's literal text, and a fixed
            // amount per tag adjusts that toward the length of the substituted value.
            int contCount = 0;
            int billCount = StringUtils.getSubCount(s, "[运单号]");
            int pickCodeCount = StringUtils.getSubCount(s, "[取件码]");
            int pickTimeCount = StringUtils.getSubCount(s, "[取件时间]");
            int contactCount = StringUtils.getSubCount(s, "[联系方式]");
            int compCount = StringUtils.getSubCount(s, "[快递公司]");
            int addressCount = StringUtils.getSubCount(s, "[自提地址]");
            int closeTimeCount = StringUtils.getSubCount(s, "[打烊时间]");

            //要过滤 这些字符
            contCount += (billCount * 15);
            contCount += (pickTimeCount * 5);
            contCount += (contactCount * 5);
            contCount += (pickCodeCount * 5);
            contCount += (addressCount * 14);
            contCount -= (compCount * 2);//要减去 每个标签 字符长度
            contCount -= (closeTimeCount * 1);//要减去 每个标签 字符长度

            contCount += s.length();
            tv_content_count.setText(String.valueOf(contCount));
            //都循环小于 64字 单位 长度 就 加一条短息
            int smsCount = contCount + 6;
            tv_msg_count.setText(String.valueOf(smsCount / 64 + 1));
        }
    }

    /**
     * 提交审核弹窗
     */
    private void showAddTemplateDialog() {
        com.prisalin.modulemarketbase.widget.MaterialDialog dialog = new com.prisalin.modulemarketbase.widget.MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        // Outside taps cannot close the notice, so the user has to confirm it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您提交的短信模版我们已经收到，请耐心等待审核！");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the calling screen the template was submitted; the activity
                // finishes before the dialog is dismissed.
                setResult(Activity.RESULT_OK);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 短信预览弹窗
     */
    private void showSMSDialog() {
        // The preview puts this signature in front of the content before the checks and
        // substitutions below.
        String nameTitle = "【韵达超市】";
        String msgCont = et_template_content.getText().toString().trim();
        String mMsgCont = nameTitle + msgCont;

        // 校验表情
        if (mMsgCont.length() != com.yy.mobile.emoji.a.a_4.a(mMsgCont)) {
            UIUtils.showToastSafe("内容含有特殊字符，请重新编辑");
            return;
        }

        // Each tag present is replaced with sample data or the user's own values so the preview
        // reads like a real message; the text in the edit field is not changed.
        if (mMsgCont.contains("[运单号]")) {
            mMsgCont = mMsgCont.replace("[运单号]", "123456789012345");
        }
        if (mMsgCont.contains("[取件时间]")) {
            // Uses the first five characters of each stored time, e.g. "09:00:00" and "18:00:00"
            // give "09:00-18:00"; if either time is missing, the fixed range is shown instead.
            mMsgCont = mMsgCont.replace("[取件时间]", StringUtils.notNull(userInfo.pickTimeStart) && StringUtils.notNull(userInfo.pickTimeEnd) ?
                    StringUtils.subString(0, 5, userInfo.pickTimeStart) + "-" + StringUtils.subString(0, 5, userInfo.pickTimeEnd) : "09:30-17:30");
        }
        if (mMsgCont.contains("[自提地址]")) {
            mMsgCont = mMsgCont.replace("[自提地址]", userInfo.settleAddr + userInfo.remarkAddr);
        }
        if (mMsgCont.contains("[联系方式]")) {
            mMsgCont = mMsgCont.replace("[联系方式]", userInfo.contactPhone);
        }
        if (mMsgCont.contains("[取件码]")) {
            mMsgCont = mMsgCont.replace("[取件码]", "1-1-1234");
        }
        if (mMsgCont.contains("[快递公司]")) {
            mMsgCont = mMsgCont.replace("[快递公司]", "韵达快递");
        }
        if (mMsgCont.contains("[打烊时间]")) {
            // TemplateUtil.closingTime builds the replacement text from userInfo.businessTime.
            mMsgCont = mMsgCont.replace("[打烊时间]", TemplateUtil.closingTime(userInfo.businessTime));
        }


        final Dialog mDialog = new Dialog(this, R.style.BottomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View mView = layoutInflater.inflate(R.layout.dialog_msg_template_preview, null);
        mDialog.setContentView(mView);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        // The preview is two thirds of the screen width, e.g. 720 pixels on a screen 1080 pixels
        // wide.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        mView.setLayoutParams(layoutParams);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        mDialog.show();

        TextView tv_template_msg = (TextView) mView.findViewById(R.id.tv_msg_template_tip);
        tv_template_msg.setText(mMsgCont);
        // This count is the length of the substituted preview and, unlike setMsgCont, adds no 6:
        // for example 130 characters give 130 / 64 + 1 = 3 messages.
        int tipCount = tv_template_msg.getText().toString().trim().length();
        int msgCount = tipCount / 64 + 1;
        ((TextView) mView.findViewById(R.id.tv_msg_template_text_count)).setText(getString(R.string.sms_text_count, tipCount, msgCount));

        TextView tvSure = (TextView) mView.findViewById(R.id.tv_msg_template_ok);
        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_msg_template_cancel);

        // Confirming closes the preview and submits with the currently selected type; cancel only
        // closes it.
        tvSure.setOnClickListener((v) -> {if (mDialog != null) {mDialog.dismiss();}submit(mMsgTemplateType);});
        tvCancel.setOnClickListener((v) -> {if (mDialog != null) {mDialog.dismiss();}});
    }

    /**
     * 提交审核
     */
    private void submit(int msgType) {
        // Title and content are read again from the fields, so the tagged text is sent, not the
        // substituted preview.
        String name = et_template_title.getText().toString().trim();
        String content = et_template_content.getText().toString().trim();
        if (StringUtils.equals(type, ADD_TEMPLATE)) {
            SendSmsNewNetManager.addTemplate(addTemplateTask, name, content, msgType);
        } else {
            // Edit mode needs the template's id; without dataBean nothing is sent.
            if (dataBean == null) {
                return;
            }
            // Updates send only the id, title and content; the message type is not part of this
            // request.
            SendSmsNewNetManager.updateTemplate(updateTemplateTask, dataBean.getId(), name, content);
        }
    }

    //添加短信模版
    private com.prisalin.modulemarketbase.http.HttpTask addTemplateTask = new com.prisalin.modulemarketbase.http.HttpTask<AddTemplateReq, AddTemplateRes>(this) {
        @Override
        public void onTrueMsg(AddTemplateReq request, AddTemplateRes response) {
            AddTemplateRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (responseBody.isResult()) {
                showAddTemplateDialog();
            } else {
                String message = responseBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    //修改短信模版
    private com.prisalin.modulemarketbase.http.HttpTask updateTemplateTask = new com.prisalin.modulemarketbase.http.HttpTask<UpdateTemplateReq, UpdateTemplateRes>(this) {
        @Override
        public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes response) {
            UpdateTemplateRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (responseBody.isResult()) {
                showAddTemplateDialog();
            } else {
                String message = responseBody.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };


}
