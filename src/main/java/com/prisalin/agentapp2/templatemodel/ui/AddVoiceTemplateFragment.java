/*
 * Lets the user create a new voice template or edit an existing one. initData picks the mode from
 * whether an entity argument was passed, fills the title and content fields, and wires the buttons
 * to one shared click listener. Placeholder buttons insert store-name or store-address spans into
 * the content, type buttons pick the template category in add mode, and the submit buttons check
 * both fields before a preview dialog opens. The preview swaps the stored user's store name and
 * address into the text, and its OK button calls submit, which sends either an add or an update
 * through the view model.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.databinding.FragmentAddVoiceTemplateBinding;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.viewmodel.AddVoiceTemplateViewModel;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.yy.mobile.emoji.a;

import java.util.List;

public class AddVoiceTemplateFragment extends BaseFragment<FragmentAddVoiceTemplateBinding, AddVoiceTemplateViewModel> {

    private int isVip;

    private static final String MODIFY_TEMPLATE = "modify_template"; //修改通知模版
    private static final String ADD_TEMPLATE = "add_template";       //添加通知模版
    /**
     * Set in initData to ADD_TEMPLATE when no entity was passed and to MODIFY_TEMPLATE otherwise;
     * the type buttons and submit branch on it.
     */
    private String type;

    //传入进来的实体
    private SmTmplateListRes.Response.DataBean.RowsBean entity;

    private List<Double> list =null;

    /**
     * Category sent when adding: 0 for pick-up, 1 for visit, 2 for urging. It starts at 0 to match
     * the pick-up button preselected in initData, and the update path does not send it.
     */
    private int mMsgTemplateType = 0;

    /**
     * Loaded from SPManager in initData; agentName, settleAddr and remarkAddr are read from it
     * when counting and when building the preview, so those steps run only after initData.
     */
    private UserInfo userInfo;


    /**
     * One listener serves every wired view; the trimmed content is read first because the
     * placeholder cases use it to refuse a second copy of a placeholder already in the text.
     */
    private View.OnClickListener mClickListener = view -> {

        String content = binding.etTemplateContent.getText().toString().trim();

        switch (view.getId()) {

            // Adds the address placeholder as a span at the edit field, after checking that the
            // content does not already contain it.
            case R.id.tv_template_address:
                if (content.contains("[门店地址]")) {
                    UIUtils.showToastSafe("该[门店地址]模板内容中已存在");
                    return;
                }else {
                    binding.etTemplateContent.addSpan("[门店地址]");
                }
                break;
            // This view inserts the store-name placeholder, with the same one-copy check as the
            // address case.
            case R.id.tv_template_pick_time:
                if (content.contains("[门店名称]")) {
                    UIUtils.showToastSafe("该[门店名称]模板内容中已存在");
                    return;
                }else {
                    binding.etTemplateContent.addSpan("[门店名称]");
                }
                break;
            case R.id.tv_msg_template_type_pick_up:
                // Type choice only changes in add mode; when editing, these buttons do nothing and
                // the highlight stays where initData put it.
                if (type == ADD_TEMPLATE) {
                    binding.tvMsgTemplateTypePickUp.setSelected(true);
                    binding.tvMsgTemplateTypeVisit.setSelected(false);
                    binding.tvMsgTemplateTypeUrging.setSelected(false);
                    mMsgTemplateType = 0;
                }
                break;
            case R.id.tv_msg_template_type_visit:
                if (type == ADD_TEMPLATE) {
                    binding.tvMsgTemplateTypePickUp.setSelected(false);
                    binding.tvMsgTemplateTypeVisit.setSelected(true);
                    binding.tvMsgTemplateTypeUrging.setSelected(false);
                    mMsgTemplateType = 1;
                }
                break;
            case R.id.tv_msg_template_type_urging:
                if (type == ADD_TEMPLATE) {
                    binding.tvMsgTemplateTypePickUp.setSelected(false);
                    binding.tvMsgTemplateTypeVisit.setSelected(false);
                    binding.tvMsgTemplateTypeUrging.setSelected(true);
                    mMsgTemplateType = 2;
                }
                break;
            // Both views run the same checks: a name or content that is empty after trimming shows
            // a toast and stops before the preview opens.
            case R.id.tv_notice:
            case R.id.tv_template_submit:
                String templateName = binding.etTemplateTitle.getText().toString().trim();
                String templateContent = binding.etTemplateContent.getText().toString().trim();
                if (StringUtils.isEmpty(templateName)) {
                    UIUtils.showToastSafe("模板名称不能为空");
                    return;
                }
                if (StringUtils.isEmpty(templateContent)) {
                    UIUtils.showToastSafe("模板内容不能为空");
                    return;
                }

                showSMSDialog();
                break;
            default:
        }
    };

    /**
     * Runs on every text change through the watcher, and once in initData when editing. Empty
     * content resets the count label to 0 and returns; content longer than 134 characters returns
     * at once. Otherwise it counts the store-name and store-address placeholders and reads the
     * lengths of the user's name and address fields.
     */
    private void setMsgCont(String content) {

        if (TextUtils.isEmpty(content)) {
            binding.tvContentCount.setText("0");
            return;
        }

        //超过134个字符不再统计
        if (content.length() > 134) {
            return;
        }

        int agentName = StringUtils.getSubCount(content, "[门店名称]");
        int agentNameLength = userInfo.agentName.length();
        int agentAddr = StringUtils.getSubCount(content, "[门店地址]");
        int settleAddrLength = userInfo.settleAddr.length();
        int remarkAddrLength = userInfo.remarkAddr.length();

    }

    /**
     * Builds and shows the preview, in which placeholders are replaced by the user's real store
     * data and the expanded text is counted; confirming dismisses the dialog and submits.
     */
    private void showSMSDialog() {

        String templateContent = binding.etTemplateContent.getText().toString().trim();

        // Content whose length differs from the value a.a_4.a returns for it gets a toast instead
        // of a preview.
        if (templateContent.length() != a.a_4.a(templateContent)) {
            UIUtils.showToastSafe("内容含有特殊字符，请重新编辑");
            return;
        }

        String content = templateContent;

        // The address placeholder becomes settleAddr followed directly by remarkAddr with no
        // separator, and replace swaps every occurrence, not just the first.
        if (content.contains("[门店地址]")) {
            content = content.replace("[门店地址]", userInfo.settleAddr + userInfo.remarkAddr);
        }
        if (content.contains("[门店名称]")) {
            content = content.replace("[门店名称]", userInfo.agentName);
        }

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_msg_template_preview, null);
        //初始化视图
        dialog.setContentView(inflate);
        // The inflated view has no parent, so it gets layout params only once setContentView adds
        // it to the dialog; reading them earlier would give none. The width becomes two thirds of
        // the screen: 1080 * 2 / 3 = 720 pixels on a 1080-pixel-wide display.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tvMsgTemplateTip = inflate.findViewById(R.id.tv_msg_template_tip);
        TextView tvMsgTemplateTitle = inflate.findViewById(R.id.tv_msg_template_title);
        tvMsgTemplateTitle.setText("语音预览");
        tvMsgTemplateTip.setText(content);

        // Counts the expanded, trimmed preview text rather than the raw template, so the number
        // shown includes the real name and address lengths.
        int size = tvMsgTemplateTip.getText().toString().trim().length();

        TextView tvMsgTemplateTextCount = inflate.findViewById(R.id.tv_msg_template_text_count);

        tvMsgTemplateTextCount.setText(getString(R.string.sms_current_char_size, size));

        TextView tvMsgTemplateOK = inflate.findViewById(R.id.tv_msg_template_ok);
        TextView tvMsgTemplateCancel = inflate.findViewById(R.id.tv_msg_template_cancel);

        tvMsgTemplateOK.setOnClickListener(view -> {

            if (dialog != null) {
                dialog.dismiss();
            }

            // The type passed is whatever the field holds when OK is tapped.
            submit(mMsgTemplateType);
        });

        tvMsgTemplateCancel.setOnClickListener(view -> {

            if (dialog != null) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Attached in initData after the edit-mode setText, so that initial fill does not fire it;
     * initData calls setMsgCont itself for that case.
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


    /**
     * Reads both fields again instead of using the preview text, so the template is sent with its
     * placeholders unexpanded. Adding sends name, content and type; editing sends the entity id,
     * name and content, and returns without sending anything if there is no entity.
     */
    private void submit(int mMsgTemplateType) {

        String templateName = binding.etTemplateTitle.getText().toString().trim();
        String templateContent = binding.etTemplateContent.getText().toString().trim();

        if (StringUtils.equals(type, ADD_TEMPLATE)) {//添加新的模版
            viewModel.addTemplate(templateName, templateContent, mMsgTemplateType);
        } else {//修改老的模版
            if (entity == null) return;
            viewModel.updateTemplate(entity.getId(), templateName, templateContent);
        }

    }


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_add_voice_template;
    }

    @Override
    public int initVariableId() {
        return 2;
    }

    /**
     * The optional "entity" parcelable set here is what initData later uses to choose edit mode
     * over add mode.
     */
    @Override
    public void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entity = arguments.getParcelable("entity");
        }
    }

    @Override
    public void initData() {

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        // setMsgCont, called below in edit mode, can read this user's fields.
        userInfo = SPManager.getUser();

        viewModel.mContext = getActivity();

        if(entity==null){
            type = ADD_TEMPLATE;
            //添加新的通知模版
            binding.tvTitles.setText(getResources().getString(R.string.title_sms_model_new));
            binding.etTemplateTitle.setText("");
            binding.etTemplateContent.setText("");
            binding.tvContentCount.setText("0");
        }else{//编辑已有的通知模版
            type = MODIFY_TEMPLATE;
            binding.tvTitles.setText(getResources().getString(R.string.title_sms_model_edit));
            binding.etTemplateTitle.setText(entity.getTemplateTitle());
            String templateContentContent = entity.getTemplateContent();
            // The field shows the stored content after SpanEditText.subSpanStringForVoice, while
            // setMsgCont is given the raw stored string.
            binding.etTemplateContent.setText(SpanEditText.subSpanStringForVoice(templateContentContent));
            setMsgCont(templateContentContent);
        }

        //绑定点击事件
        binding.tvTemplateNo.setOnClickListener(mClickListener);
        // Some of these views have no case in the shared listener, so their clicks reach the empty
        // default branch.
        binding.tvTemplateCode.setOnClickListener(mClickListener);
        binding.tvTemplateCompany.setOnClickListener(mClickListener);
        binding.tvTemplatePickTime.setOnClickListener(mClickListener);
        binding.tvTemplateAddress.setOnClickListener(mClickListener);
        binding.tvTemplatePhone.setOnClickListener(mClickListener);
        binding.tvTemplateSubmit.setOnClickListener(mClickListener);
        binding.tvCloseTime.setOnClickListener(mClickListener);
        binding.tvMsgTemplateTypePickUp.setOnClickListener(mClickListener);
        binding.tvMsgTemplateTypeVisit.setOnClickListener(mClickListener);
        binding.tvMsgTemplateTypeUrging.setOnClickListener(mClickListener);
        binding.tvNotice.setOnClickListener(mClickListener);

        //默认选中第一个类型
        binding.tvMsgTemplateTypePickUp.setSelected(true);
        binding.tvMsgTemplateTypeVisit.setSelected(false);
        binding.tvMsgTemplateTypeUrging.setSelected(false);


        binding.etTemplateContent.addTextChangedListener(textWatcher);
        //删除事件
        binding.etTemplateContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete key-down, SpanEditText.KeyDownHelper decides from the current text
                // whether to consume the event; true stops the field's normal delete. Key-up and
                // every other key return false, so normal handling goes on.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return SpanEditText.KeyDownHelper(binding.etTemplateContent.getText());
                    }
                    return false;
                }
                return false;
            }
        });
        //返回事件
        binding.ivLeftDraw.setOnClickListener(v -> {
            getActivity().finish();
        });


    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
