/*
 * Lets the user create or edit a voice message template. initData picks add or edit mode from an
 * intent extra, the placeholder buttons insert bracketed tokens into a SpanEditText, and a text
 * watcher keeps the weighted character count and message count current. Submitting checks the
 * trimmed title and content, then showSMSDialog shows a preview with each token swapped for sample
 * or user data. Confirming the preview calls submit, which sends the raw token text through the
 * add or update network call. On success either HttpTask shows a dialog that returns RESULT_OK and
 * finishes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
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
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * 语音短信模板编辑页面
 */

public class AddVoiceTemplateActivity extends com.prisalin.modulemarketbase.BaseActivity implements View.OnClickListener {
    private GradientTextView tv_template_no; //运单号
    private GradientTextView tv_template_code; //取件码
    private GradientTextView tv_template_company; //快递公司
    private GradientTextView tv_template_pick_time; //取件时间
    private GradientTextView tv_template_address; //自提地址
    private GradientTextView tv_template_phone; //联系方式
    private TextView tv_template_submit; //提交
    private EditText et_template_title;
    private SpanEditText et_template_content;
    /**
     * Null in add mode; in edit mode it holds the template passed under the "template_content"
     * extra and supplies the id for the update call.
     */
    private SearchTemplatesRes.Response.DataBean.RowsBean dataBean; //编辑模板数据
    /**
     * Set only in initData, to one of the two constants below; it chooses the network call in
     * submit and whether the template-kind buttons react.
     */
    private String type; //add_template 新建，modify_template编辑
    private TextView tv_content_count;
    private TextView tv_msg_count;
    private GradientTextView tv_close_time;
    private ImageView iv_model;
    /**
     * Loaded once in init and read by the preview to fill the pick-up time, address, phone and
     * closing-time tokens.
     */
    private UserInfo userInfo;

    private static final String ADD_TEMPLATE = "add_template";
    private static final String MODIFY_TEMPLATE = "modify_template";
    private TextView mTvPickUp;     //模版类型 取件
    private TextView mTvVisit;      //模版类型 回访
    private TextView mTvUrging;     //模版类型 催单
    /**
     * Sent only on the add path; edits never change or send it.
     */
    private int mMsgTemplateType = 0;   //0:取件，1:回访，2:催单


    @Override
    protected void init() {
        super.init();
        // initView looks up every widget in this layout, so it must be set first.
        setContentView(R.layout.activity_voice_template_add);
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);//默认状态栏字体颜色为黑色
        immersionBar.init();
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
        tv_template_submit = (TextView) findViewById(R.id.tv_template_submit); //提交
        tv_content_count = (TextView) findViewById(R.id.tv_content_count); //字数
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count); //短信条数
        tv_close_time = (GradientTextView) findViewById(R.id.tv_close_time); //打烊时间
        iv_model = (ImageView) findViewById(R.id.iv_model); //查看示例


        tv_template_no.setOnClickListener(this);
        tv_template_code.setOnClickListener(this);
        tv_template_company.setOnClickListener(this);
        tv_template_pick_time.setOnClickListener(this);
        tv_template_address.setOnClickListener(this);
        tv_template_phone.setOnClickListener(this);
        tv_template_submit.setOnClickListener(this);
        tv_close_time.setOnClickListener(this);
        et_template_content.addTextChangedListener(textWatcher);
        // On a delete key press, the result of KeyDownHelper for the current text is returned;
        // true consumes the event, so the default deletion is skipped.
        et_template_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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

        // The initial selection matches the default mMsgTemplateType of 0.
        mTvPickUp.setSelected(true);
        mTvVisit.setSelected(false);
        mTvUrging.setSelected(false);

        iv_model.setSelected(false);

        //数据初始化
        initData();
    }

    private void initData() {
        // A missing extra yields null, which selects add mode.
        dataBean = (SearchTemplatesRes.Response.DataBean.RowsBean) getIntent().getSerializableExtra("template_content");
        if (dataBean == null) {
            type = ADD_TEMPLATE;
            setLeftAndRightTitle(getResources().getString(R.string.title_sms_model_new));
            et_template_title.setText("");
            et_template_content.setText("");
            tv_content_count.setText("0");
            tv_msg_count.setText("0");
        } else {
            type = MODIFY_TEMPLATE;
            setLeftAndRightTitle(getResources().getString(R.string.title_sms_model_edit));
            et_template_title.setText(dataBean.getTemplateTitle()); //名称
            String content = dataBean.getTemplateContent();
            et_template_content.setText(SpanEditText.subSpanString(content)); //内容
            // Recomputes the counters from the raw stored content rather than from the span form
            // the watcher saw.
            setMsgCont(content);

        }
    }

    /**
     * Derives the spoken length: each token count from getSubCount is multiplied by its weight and
     * added to the plain character length, then converted to a message count. Empty or null
     * content shows 0 and 0.
     */
    private void setMsgCont(String content){
        if (TextUtils.isEmpty(content)) {
            tv_content_count.setText("0");
            tv_msg_count.setText("0");
            return;
        }
        //计算语音字数算法是：字符数 + 【运单号 * 15字 ，取件时间 * 5字，联系方式 * 5字, 取件码 * 5字，快递公司 * -2字，自提地址 * 14字，打烊时间 * -1字】
        int contentCount = StringUtils.getSubCount(content, "[运单号]") * 15 + StringUtils.getSubCount(content, "[取件时间]") * 5
                + StringUtils.getSubCount(content, "[联系方式]") * 5 + StringUtils.getSubCount(content, "[取件码]") * 5
                + StringUtils.getSubCount(content, "[快递公司]") * -2 + StringUtils.getSubCount(content, "[自提地址]") * 14
                + StringUtils.getSubCount(content, "[打烊时间]") * -1;
        // Example: "取件码[取件码]" is 8 characters; with one [取件码] reported, the weight adds 5, giving
        // 13.
        int a = contentCount + content.length();
        tv_content_count.setText(String.valueOf(a));
        //每64字，短信条数+1
        int b = (a + 6) / 64 + 1;
        // The offset of 6 moves the break point: a = 57 gives 63/64+1 = 1 message, while a = 58
        // gives 64/64+1 = 2.
        tv_msg_count.setText(String.valueOf(b));
    }

    /**
     * onTextChanged receives the whole new text, so both counters follow every edit, including
     * programmatic setText.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //模板内容
            String content = s.toString();
            setMsgCont(content);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        // Each case ends with break, so the matching end call below always runs after the enter
        // call.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_template_no:
                //运单号
                et_template_content.addSpan("[运单号]");
                break;
            case R.id.tv_template_code:
                //取件码
                et_template_content.addSpan("[取件码]");
                break;
            case R.id.tv_template_company:
                //快递公司
                et_template_content.addSpan("[快递公司]");
                break;
            case R.id.tv_template_pick_time:
                //取件时间
                et_template_content.addSpan("[取件时间]");
                break;
            case R.id.tv_template_address:
                //自提点地址
                et_template_content.addSpan("[自提地址]");
                break;
            case R.id.tv_template_phone:
                //联系方式
                et_template_content.addSpan("[联系方式]");
                break;
            case R.id.tv_close_time:
                //打烊时间
                et_template_content.addSpan("[打烊时间]");
                break;
            case R.id.tv_msg_template_type_pick_up:
                // Only add mode responds; in edit mode the selection stays on pick-up and the tap
                // does nothing.
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(true);
                    mTvVisit.setSelected(false);
                    mTvUrging.setSelected(false);
                    mMsgTemplateType = 0;
                }

                break;
            case R.id.tv_msg_template_type_visit:
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(false);
                    mTvVisit.setSelected(true);
                    mTvUrging.setSelected(false);
                    mMsgTemplateType = 1;
                }

                break;
            case R.id.tv_msg_template_type_urging:
                if (type == ADD_TEMPLATE) {
                    mTvPickUp.setSelected(false);
                    mTvVisit.setSelected(false);
                    mTvUrging.setSelected(true);
                    mMsgTemplateType = 2;
                }
                break;
            case R.id.tv_template_submit:
                //提交
                String titleSub = et_template_title.getText().toString().trim();
                String contentSub = et_template_content.getText().toString().trim();
                if (StringUtils.isEmpty(titleSub)) {
                    UIUtils.showToastSafe("模板名称不能为空");
                } else if (StringUtils.isEmpty(contentSub)) {
                    UIUtils.showToastSafe("模板内容不能为空");
                } else {
                    showSMSDialog();
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns false and shows a toast for an empty title, for empty content, or for content
     * holding any of the four listed words. The first failing check decides the message.
     */
    private boolean checkTemplate(String title, String content) {
        boolean flag = true;
        if (TextUtils.isEmpty(title)) {
            UIUtils.showToastSafe("请输入模版标题");
            flag = false;
        } else if (TextUtils.isEmpty(content)) {
            UIUtils.showToastSafe("请输入模版内容");
            flag = false;
        } else if (content.contains("高校") || content.contains("校园") || content.contains("学校") || content.contains("学院")) {
            UIUtils.showToastSafe("模版内容包含高校、校园、学校、学院敏感词！");
            flag = false;
        }
        return flag;
    }

    private MaterialDialog mDialog;

    /**
     * Shown after either request succeeds. It cannot be dismissed by an outside touch, so the user
     * has to confirm, which sets RESULT_OK and closes the page.
     */
    private void showAddTemplateDialog() {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle(getString(R.string.tip));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("您提交的短信模版我们已经收到，请耐心等待审核！");
        mDialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, AddVoiceTemplateActivity.class);
                setResult(Activity.RESULT_OK);
                finish();
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.show();
    }


    /**
     * 短信内容预览
     */
    private void showSMSDialog() {
        // The preview adds a fixed bracketed prefix. submit sends the editor text without this
        // prefix or any of the substitutions below.
        String content = "【韵达超市】" + et_template_content.getText().toString().trim(); //模板内容
        // The preview stops with a toast when the value returned by this call differs from the
        // prefixed content's length.
        if (content.length() != com.yy.mobile.emoji.a.a_4.a(content)) {
            UIUtils.showToastSafe("内容含有特殊字符，请重新编辑");
            return;
        }
        // Each token is swapped for sample or user data only in the preview text; replace changes
        // every occurrence.
        if (content.contains("[运单号]")) {
            content = content.replace("[运单号]", "123456789012345");
        }
        if (content.contains("[取件时间]")) {
            // When both stored times are present, the first five characters of each, taken through
            // subString, are joined with a dash. If either is missing, a fixed default range is
            // used.
            content = content.replace("[取件时间]", StringUtils.notNull(userInfo.pickTimeStart) && StringUtils.notNull(userInfo.pickTimeEnd) ? StringUtils.subString(0, 5, userInfo.pickTimeStart) + "-" + StringUtils.subString(0, 5, userInfo.pickTimeEnd) : "09:30-17:30");
        }
        if (content.contains("[自提地址]")) {
            // The settled address and the remark address are joined with no separator.
            content = content.replace("[自提地址]", userInfo.settleAddr + userInfo.remarkAddr);
        }
        if (content.contains("[联系方式]")) {
            content = content.replace("[联系方式]", userInfo.contactPhone);
        }
        if (content.contains("[取件码]")) {
            content = content.replace("[取件码]", "1-1-1234");
        }
        if (content.contains("[快递公司]")) {
            content = content.replace("[快递公司]", "韵达快递");
        }
        if (content.contains("[打烊时间]")) {
            content = content.replace("[打烊时间]", TemplateUtil.closingTime(userInfo.businessTime));
        }

        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_msg_template_preview, null);
        dialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The dialog is two thirds of the screen width; on a 1080 px screen that is 720 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tipTv = (TextView) contentView.findViewById(R.id.tv_msg_template_tip);
        tipTv.setText(content);
        TextView countTv = (TextView) contentView.findViewById(R.id.tv_msg_template_text_count);
        int textLength = tipTv.getText().toString().trim().length();
        // Counts the substituted preview text without the +6 offset used in setMsgCont. Example:
        // 63 characters give 1 message, 64 give 2.
        int count = textLength / 64 + 1; //每64个字就增加一个接受数量
        countTv.setText(getString(R.string.sms_text_count, textLength, count));
        TextView ok = (TextView) contentView.findViewById(R.id.tv_msg_template_ok);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_msg_template_cancel);
        // The dialog is closed before submit, so the request runs with the preview gone, and the
        // type chosen at confirm time is sent.
        ok.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            submit(mMsgTemplateType);
        });
        cancel.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 创建模板
     */
    private HttpTask addTemplateTask = new HttpTask<AddTemplateReq, AddTemplateRes>(this) {

        @Override
        public void onTrueMsg(AddTemplateReq req, AddTemplateRes res) {
            // An empty body shows a toast; a false result shows the server message, or a fallback
            // toast when that message is empty.
            AddTemplateRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult()) {
                showAddTemplateDialog();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * 修改模板
     */
    private HttpTask updateTemplateTask = new HttpTask<UpdateTemplateReq, UpdateTemplateRes>(this) {

        @Override
        public void onTrueMsg(UpdateTemplateReq req, UpdateTemplateRes res) {
            // Handled in the same way as the add response, and success shows the same confirmation
            // dialog.
            UpdateTemplateRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult()) {
                showAddTemplateDialog();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * 提交数据
     */
    private void submit(int msgType) {
        // Both values are re-read and trimmed from the editors at submit time, so the stored
        // content keeps the bracketed tokens unexpanded.
        String strName = et_template_title.getText().toString().trim(); //模板标题
        String strContent = et_template_content.getText().toString().trim(); //模板内容
        // Here the mode is compared by value, unlike the button handlers in onClick.
        if (StringUtils.equals(type, ADD_TEMPLATE)) {
            //新建提交
            SendSmsNewNetManager.addVoiceTemplate(addTemplateTask, strName, strContent, msgType);
        } else {
            //编辑提交
            if (dataBean == null) {
                // Edit mode with no template data returns without sending a request.
                return;
            }
            // The update carries the template id, title and content but no template kind.
            SendSmsNewNetManager.updateVoiceTemplate(updateTemplateTask, dataBean.getId(), strName, strContent);
        }
    }

}
