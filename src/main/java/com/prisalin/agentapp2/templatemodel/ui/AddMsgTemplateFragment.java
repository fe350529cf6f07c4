/*
 * Lets the user create a new SMS template or edit an existing one, built from free text plus
 * bracketed placeholder tags inserted as spans. initParam reads an optional parceled template row,
 * and initData then chooses add or modify mode from whether one is present, fills the fields,
 * loads the user profile and wires one shared click listener, a text watcher and a delete-key
 * handler. The placeholder buttons insert each tag at most once, and the type buttons change
 * mMsgTemplateType only in add mode. Submitting first checks the fields, then shows a preview with
 * the tags filled in from the profile. Only the preview's OK button passes the raw, unfilled text
 * to the view model.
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
import android.view.Window;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.function.delivery.utils.TemplateUtil;
import com.prisalin.agentapp2.databinding.FragmentAddMsgTemplateBinding;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.utils.CaculateMsgCountKt;
import com.prisalin.agentapp2.templatemodel.viewmodel.AddMsgTemplateViewModel;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.yy.mobile.emoji.a;

import java.util.List;

public class AddMsgTemplateFragment extends BaseFragment<FragmentAddMsgTemplateBinding, AddMsgTemplateViewModel> {
    private static final String ADD_TEMPLATE = "add_template";
    private static final String MODIFY_TEMPLATE = "modify_template";
    private List<Double> list = null;
    /**
     * Holds ADD_TEMPLATE or MODIFY_TEMPLATE, set in initData from whether entity is null; it
     * decides both the type-button behaviour and which view-model call submit makes.
     */
    private String type;
    /**
     * The template row being edited; it stays null when no "entity" argument was passed, which
     * puts the screen in add mode.
     */
    private SmTmplateListRes.Response.DataBean.RowsBean entity;
    private UserInfo userInfo;
    private int isVip;
    /**
     * Sent to addTemplate only; the update path ignores it, and in modify mode the type buttons
     * never change it from 0.
     */
    private int mMsgTemplateType = 0;//0取件 1探访 2催取

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return R.layout.fragment_add_msg_template;
    }

    @Override
    public int initVariableId() {
        return 2;
    }

    /**
     * Reads only the parceled "entity" argument; with no arguments or no such key, entity stays
     * null.
     */
    @Override
    public void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entity = arguments.getParcelable("entity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * One listener serves every button. Each path that leaves early calls
     * MethodInfo.onClickEventEnd before returning, so every onClickEventEnter is matched by
     * exactly one end call.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, AddMsgTemplateFragment.class);
            Integer count = binding.tvContentCount.getText() != null ? Integer.parseInt(binding.tvContentCount.getText().toString()) : 0;
            String str = binding.etTemplateContent.getText().toString().trim();
            switch (v.getId()) {
                case R.id.tv_template_no://运单号
                    // A tag is refused if the trimmed text already contains it, so each
                    // placeholder appears at most once when inserted through these buttons.
                    if (str.contains("[运单号]")) {
                        UIUtils.showToastSafe("该[运单号]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[运单号]");
                    break;
                case R.id.tv_template_pick_time://取件时间
                    if (str.contains("[取件时间]")) {
                        UIUtils.showToastSafe("该[取件时间]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[取件时间]");
                    break;
                case R.id.tv_template_company://快递公司
                    if (str.contains("[快递公司]")) {
                        UIUtils.showToastSafe("该[快递公司]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[快递公司]");
                    break;
                case R.id.tv_template_address://自提地址
                    if (str.contains("[自提地址]")) {
                        UIUtils.showToastSafe("该[自提地址]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[自提地址]");
                    break;
                case R.id.tv_template_phone://联系方式
                    if (str.contains("[联系方式]")) {
                        UIUtils.showToastSafe("该[联系方式]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[联系方式]");
                    break;
                case R.id.tv_close_time:
                    if (str.contains("[打烊时间]")) {
                        UIUtils.showToastSafe("该[打烊时间]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[打烊时间]");
                    break;
                case R.id.tv_template_code://取件码
                    if (str.contains("[取件码]")) {
                        UIUtils.showToastSafe("该[取件码]模板内容中已存在");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    binding.etTemplateContent.addSpan("[取件码]");
                    break;
                case R.id.tv_msg_template_type_pick_up://取件提醒
                    // type is always one of the two constants assigned in initData, so in modify
                    // mode this and the other two type buttons leave the selection and
                    // mMsgTemplateType unchanged.
                    if (type == ADD_TEMPLATE) {
                        binding.tvMsgTemplateTypePickUp.setSelected(true);
                        binding.tvMsgTemplateTypeVisit.setSelected(false);
                        binding.tvMsgTemplateTypeUrging.setSelected(false);
                        mMsgTemplateType = 0;
                    }
                    break;
                case R.id.tv_msg_template_type_visit://探访维护
                    if (type == ADD_TEMPLATE) {
                        binding.tvMsgTemplateTypePickUp.setSelected(false);
                        binding.tvMsgTemplateTypeVisit.setSelected(true);
                        binding.tvMsgTemplateTypeUrging.setSelected(false);
                        mMsgTemplateType = 1;
                    }
                    break;
                case R.id.tv_msg_template_type_urging://客户催取//0取件提醒 2客户催取
                    if (type == ADD_TEMPLATE) {
                        binding.tvMsgTemplateTypePickUp.setSelected(false);
                        binding.tvMsgTemplateTypeVisit.setSelected(false);
                        binding.tvMsgTemplateTypeUrging.setSelected(true);
                        mMsgTemplateType = 2;
                    }
                    break;
                // The notice and submit buttons share one path: name and content must both be
                // non-empty after trimming before the preview opens.
                case R.id.tv_notice:
                case R.id.tv_template_submit:
                    String tName = binding.etTemplateTitle.getText().toString().trim();
                    String cName = binding.etTemplateContent.getText().toString().trim();
                    if (StringUtils.isEmpty(tName)) {
                        UIUtils.showToastSafe("模板名称不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtils.isEmpty(cName)) {
                        UIUtils.showToastSafe("模板内容不能为空");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Nothing is saved here; saving happens only if the user confirms in the
                    // preview dialog.
                    showSMSDialog();
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };
    /**
     * Recomputes the count fields on every edit through setMsgCont; afterTextChanged only prints
     * the text to standard output.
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
            System.out.println(s);
        }
    };

    /**
     * An empty string sets both counters to "0". Otherwise it counts each placeholder tag and
     * converts some counts into character amounts. It reads userInfo, so it must not run before
     * initData has loaded the profile.
     */
    private void setMsgCont(String str) {
        if (TextUtils.isEmpty(str)) {
            binding.tvContentCount.setText("0");
            binding.tvMsgCount.setText("0");
            return;
        }

        // Occurrences of the waybill tag are multiplied by 11, so two tags give 22.
        int trackingNumberSpaceCount = (StringUtils.getSubCount(str, "[运单号]")) * 11; //获取运单号当前在短信文本内的数量
        int pickCodeTime = StringUtils.getSubCount(str, "[取件时间]");
        int contactPhone = StringUtils.getSubCount(str, "[联系方式]");//获取联系方式在短信文本内的数量
        // Scales the previous value by the profile phone length; with 22 and an 11-character phone
        // this is 242.
        int single = trackingNumberSpaceCount * userInfo.phone.length();
        //获取[取件码]在短信文本内的数量
        int takeCode = StringUtils.getSubCount(str, "[取件码]");
        //获取[快递公司]在短信文本内的数量
        int companyName = StringUtils.getSubCount(str, "[快递公司]");
        //获取[自提地址]在短信文本内的数量
        int selfAddr = StringUtils.getSubCount(str, "[自提地址]");
        // Each address tag counts as the settle address plus the remark address; one tag with 10
        // and 5 characters gives 15.
        int selfAddrCount = (selfAddr) * (userInfo.settleAddr.length() + userInfo.remarkAddr.length());
        //获取[打烊时间]在短信文本内的数量
        int closeTime = StringUtils.getSubCount(str, "[打烊时间]");


    }

    /**
     * Builds a preview of the message as it would be sent, shows it in a centred dialog with its
     * character and message counts, and calls submit only from the OK button.
     */
    private void showSMSDialog() {
        // The fixed bracketed prefix is counted in the preview length, but it is not part of the
        // content that is submitted.
        String sms_templete = "【韵达超市】" + binding.etTemplateContent.getText().toString().trim();
        // If the prefixed text's length differs from the value a.a_4.a returns for it, a toast is
        // shown and no dialog opens.
        if (sms_templete.length() != a.a_4.a(sms_templete)) {
            UIUtils.showToastSafe("内容含有特殊字符，请重新编辑");
            return;
        }
        // String.replace swaps every occurrence of a tag; tags that are absent leave the text
        // unchanged.
        if (sms_templete.contains("[运单号]")) {
            sms_templete = sms_templete.replace("[运单号]", "123456789012345");
        }
        if (sms_templete.contains("[取件时间]")) {
            // Uses the profile's pick-up start and end, each passed through
            // StringUtils.subString(0, 5, ...), only when both are non-null; otherwise it uses the
            // fixed range.
            sms_templete = sms_templete.replace("[取件时间]", StringUtils.notNull(userInfo.pickTimeStart) && StringUtils.notNull(userInfo.pickTimeEnd) ?
                    StringUtils.subString(0, 5, userInfo.pickTimeStart) + "-" + StringUtils.subString(0, 5, userInfo.pickTimeEnd)
                    : "09:30-17:30");
        }
        if (sms_templete.contains("[自提地址]")) {
            sms_templete = sms_templete.replace("[自提地址]", userInfo.settleAddr + userInfo.remarkAddr);
        }
        if (sms_templete.contains("[联系方式]")) {
            sms_templete = sms_templete.replace("[联系方式]", userInfo.contactPhone);
        }
        if (sms_templete.contains("[取件码]")) {
            sms_templete = sms_templete.replace("[取件码]", "10-1-12340");
        }
        if (sms_templete.contains("[快递公司]")) {
            sms_templete = sms_templete.replace("[快递公司]", "韵达快递");
        }
        if (sms_templete.contains("[打烊时间]")) {
            sms_templete = sms_templete.replace("[打烊时间]", TemplateUtil.closingTime(userInfo.businessTime));
        }
        // The dialog uses the BottomDialog style but is placed centred, at two thirds of the
        // screen width; on a 1080-pixel-wide screen that is 720 pixels.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_msg_template_preview, null);
        dialog.setContentView(dialogView);
        // The parameters are read after setContentView because the view was inflated with a null
        // parent and gets layout parameters only once it is attached.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        dialogView.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        final TextView tvTip = ((TextView) dialogView.findViewById(R.id.tv_msg_template_tip));
        tvTip.setText(sms_templete);
        // The count is the trimmed length of the filled-in preview, prefix included, and
        // caculateCount turns it into a number of messages for the count label.
        int count = tvTip.getText().toString().trim().length();
        int msgCount = CaculateMsgCountKt.caculateCount(count);
        final TextView tvCount = ((TextView) dialogView.findViewById(R.id.tv_msg_template_text_count));
        tvCount.setText(getString(R.string.sms_text_count, count, msgCount));
        TextView tvOk = ((TextView) dialogView.findViewById(R.id.tv_msg_template_ok));
        TextView tvCancel = ((TextView) dialogView.findViewById(R.id.tv_msg_template_cancel));
        // Dismisses first and then submits the type selected at the moment of confirmation.
        tvOk.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            submit(mMsgTemplateType);
        });
        tvCancel.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the edit box text with its placeholder tags intact, not the filled-in preview text.
     */
    private void submit(int templateType) {
        String title = binding.etTemplateTitle.getText().toString().trim();
        String content = binding.etTemplateContent.getText().toString().trim();
        if (StringUtils.equals(type, ADD_TEMPLATE)) {
            viewModel.addTemplate(title, content, templateType);
        } else {
            // In modify mode a missing entity makes the submit do nothing, since there is no id to
            // update.
            if (entity == null) {
                return;
            }
            viewModel.updateTemplate(entity.getId(), title, content);
        }


    }


    @Override
    public void initData() {
        ImmersionBar barConfig = ImmersionBar.with(getActivity());
        barConfig.statusBarDarkFont(true);
        barConfig.init();
        // The profile is loaded before setMsgCont runs for an existing template, because that
        // method reads userInfo fields.
        userInfo = SPManager.getUser();
        viewModel.mContext = getActivity();
        // A null entity means add mode: the fields are cleared and both counters start at "0".
        if (entity == null) {//新增
            type = ADD_TEMPLATE;
            binding.tvTitles.setText(getResources().getString(R.string.title_sms_model_new));
            binding.etTemplateTitle.setText("");
            binding.etTemplateContent.setText("");
            binding.tvContentCount.setText("0");
            binding.tvMsgCount.setText("0");
        } else {//修改
            type = MODIFY_TEMPLATE;
            binding.tvTitles.setText(getResources().getString(R.string.title_sms_model_edit));
            binding.etTemplateTitle.setText(entity.getTemplateTitle());
            String content = entity.getTemplateContent();
            // The edit box shows the content after SpanEditText.subSpanString, while setMsgCont
            // below counts on the stored string.
            binding.etTemplateContent.setText(SpanEditText.subSpanString(content));
            // The text watcher is attached only further down, so setting the text above does not
            // trigger it and the counters are filled by this explicit call.
            setMsgCont(content);
        }
        binding.tvTemplateNo.setOnClickListener(mClickListener);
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

        // Pick-up is preselected in both modes, which matches the starting value 0 of
        // mMsgTemplateType.
        binding.tvMsgTemplateTypePickUp.setSelected(true);
        binding.tvMsgTemplateTypeVisit.setSelected(false);
        binding.tvMsgTemplateTypeUrging.setSelected(false);
        binding.etTemplateContent.addTextChangedListener(textWatcher);
        binding.etTemplateContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On a delete key press, SpanEditText.KeyDownHelper decides whether the event is
                // consumed. All other keys return false and keep their default handling.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    return SpanEditText.KeyDownHelper(binding.etTemplateContent.getText());
                }
                return false;
            }
        });


        // The back icon finishes the hosting activity, not just this fragment.
        binding.ivLeftDraw.setOnClickListener(v -> getActivity().finish());
    }


}
