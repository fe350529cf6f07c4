/*
 * Lets the user choose one of seven print templates, previews it, and edits a short tip text that
 * only two templates show. The chosen type and name are stored in preferences by applyTemplate and
 * restored from them in initView; templateNameView's tag holds the current type as a string, "-1"
 * meaning none. A tap on the template row starts PrintInwareTemplateActivity with
 * templateRequestCode, and onActivityResult applies the type and name sent back. The tip watcher
 * keeps the counter, the preview and the stored tip in step as the user types, and the print
 * switch flips a stored boolean only once a template is saved. onAttach must run before initView,
 * because initView reads strings through the stored context.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.pickcode.activity.PrintInwareTemplateActivity;

/**
 * 模板打印PrintInwarehouse
 */

public class TemplatePrintFragment extends BaseLoadingFragment {


    private EditText tipInput;
    private TextView tipCountView, templateNameView;
    private ImageView bluetoothSwitchView;
    private FrameLayout templateContainer;
    private RelativeLayout tipInputLayout;
    /**
     * Indexed by template type 0 to 6; applyTemplate reads it directly, so a type outside that
     * range throws.
     */
    private View[] templateViews = new View[7];
    private Context context;
    /**
     * Sent with the picker request and matched in onActivityResult.
     */
    public static int templateRequestCode = 2;

    /**
     * Fires also when applyTemplate calls setText, so loading a tip writes it back under the
     * current template's key.
     */
    final TextWatcher tipWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against 25, the same limit the LengthFilter enforces.
            tipCountView.setText(context.getString(R.string.print_template_tip_input_num, tipInput.getText().length(), 25));

            updateTipPreview(tipInput.getText().toString());
            // While the tag is "-1" the parsed type matches neither tip template, so nothing is
            // saved.
            saveTemplateTip(Integer.parseInt(templateNameView.getTag().toString()), tipInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 最多两行，超出时删掉刚输入的字符
            if(tipInput.getLineCount() > 2) {
                String newStr;
                String content = s.toString();
                int selectionStart = tipInput.getSelectionStart();
                int selectionEnd = tipInput.getSelectionEnd();
                // A caret with no selection, strictly inside the text, removes the character just
                // before it: "abc|d" with the caret at 3 becomes "abd". The >= 1 check keeps
                // substring from getting -1.
                if(selectionStart == selectionEnd && selectionStart < content.length() && selectionStart >= 1) {
                	newStr = content.substring(0, selectionStart - 1)+content.substring(selectionStart);
                }
                else {
                	// A caret at the end or a selected range instead drops the last character.
                	newStr = content.substring(0, s.length() - 1);
                }
                tipInput.setText(newStr);
                // setText puts the caret at the start, so it is moved back to the end.
                tipInput.setSelection(tipInput.getText().length());
            }
        }
    };

    @Override
    protected void loadData() {
        // There is nothing to fetch, so the success view is shown at once.
        setLoadingState(LoadingLayout.LoadingState.SUCCEED);
    }
    @Override
    protected View createContentView() {
        return ToastUtils.inflate(getActivity(), R.layout.fragment_print_inware);
    }
    @Override
    protected View createSuccessView() {
        // Both views come from the same fragment_print_inware layout.
        return createContentView();
    }
    @Override
    protected void initView(View root) {
        templateNameView = (TextView) root.findViewById(R.id.tv_inwarehouse_select_template);
        // "-1" stands for no template until applyTemplate or a restored preference replaces it.
        templateNameView.setTag("-1");

        root.findViewById(R.id.ll_pickcode_print_inwarehouse_template).setOnClickListener(this::onSelectTemplateClick);
        templateContainer = (FrameLayout) root.findViewById(R.id.fl_print_inware_template);

        // 默认模版
        View defaultTemplateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_template_default, templateContainer, false);
        templateContainer.removeAllViews();
        templateContainer.addView(defaultTemplateView);

        // 模版初始化
        templateViews[0] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_1, templateContainer, false);
        templateViews[1] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_2, templateContainer, false);
        templateViews[2] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_3, templateContainer, false);
        templateViews[3] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_4, templateContainer, false);
        templateViews[4] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_5, templateContainer, false);
        templateViews[5] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_6, templateContainer, false);
        templateViews[6] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_7, templateContainer, false);

        // 补充提示输入框
        tipInputLayout = (RelativeLayout) root.findViewById(R.id.rl_inwarehouse_tip_input);
        tipInput   = (EditText) root.findViewById(R.id.edt_inwarehouse_tip_input);
        tipCountView = (TextView) root.findViewById(R.id.tv_inwarehouse_tip_input_num);
        // Needs the context stored by onAttach; the counter starts at the input's current length.
        tipCountView.setText(context.getString(R.string.print_template_tip_input_num, tipInput.getText().length(), 25));

        tipInput.addTextChangedListener(tipWatcher);
        tipInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25)});

        // 初始化状态
        int templateType = UserManager.getPrefs().getInt(PrefKeys.INWARE_TEMPLATE_TYPE, -1);
        if(templateType > -1) {
            applyTemplate(templateType,
                    UserManager.getPrefs().getString(PrefKeys.INWARE_TEMPLATE_NAME, context.getString(R.string.please_select_template)));

        }

        // 打印开关
        bluetoothSwitchView = (ImageView) root.findViewById(R.id.iv_inwarehouse_and_print_pick_code);
        bluetoothSwitchView.setOnClickListener(this::onPrintSwitchClick);
        boolean isOn = UserManager.getPrefs().getBoolean(UserPrefs.BluetoothKeys.PRINT_PICK_CODE_ON_INWARE, false);
        // The icon starts from the stored switch state, off when none is stored.
        bluetoothSwitchView.setImageResource(isOn ? R.drawable.common_bluetoothturnon
                : R.drawable.common_bluetoothturnoff);

    }

    /**
     * 选择模板
     */
    @SensorsDataInstrumented
    private void onSelectTemplateClick(View view) {
        // Stores the current tip before leaving, so edits survive while the picker is open.
        saveTemplateTip(Integer.parseInt(templateNameView.getTag().toString()),
        		StringUtils.isEmpty(tipInput.getText().toString()) ? "" : tipInput.getText().toString());

        Intent intent = new Intent(getActivity(), PrintInwareTemplateActivity.class);
        // The current type, -1 if none, goes to the picker under the key "templateType".
        intent.putExtra("templateType", Integer.parseInt(templateNameView.getTag().toString()));
        getActivity().startActivityForResult(intent, templateRequestCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /* 打印开关操作 */
    @SensorsDataInstrumented
    private void onPrintSwitchClick(View view) {
        toggleBluetooth() ;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toggleBluetooth() {
        int templateType = UserManager.getPrefs().getInt(PrefKeys.INWARE_TEMPLATE_TYPE, -1);
        // The switch cannot change until a template type has been stored.
        if(templateType < 0) {
            ToastUtils.showToast(R.string.please_select_template_type);
            return;

        }

        boolean flag = UserManager.getPrefs().getBoolean(UserPrefs.BluetoothKeys.PRINT_PICK_CODE_ON_INWARE, false);
        // The icon and the stored flag are both set from the value read before the toggle, so they
        // stay in step.
        bluetoothSwitchView.setImageResource(flag ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon);
        UserManager.getPrefs().putBoolean(UserPrefs.BluetoothKeys.PRINT_PICK_CODE_ON_INWARE, !flag );
    }

    // 只有模板3(类型2)和模板5(类型4)带提示文字
    private void saveTemplateTip(int templateType, String content) {
        if(templateType == 2) {
            UserManager.getPrefs().putString(PrefKeys.INWARE_TEMPLATE_3_TIP,content);
        }
        else if(templateType == 4) {
            UserManager.getPrefs().putString(PrefKeys.INWARE_TEMPLATE_5_TIP,content);
        }
    }

    /**
     * 更新模版提示
     */
    private void updateTipPreview(String text) {

        // The type comes from the tag, not a parameter, so the tag must already name the template
        // being shown.
        int templateType = Integer.parseInt(templateNameView.getTag().toString());
        TextView tipView = null;
        if(templateType == 2) {
            tipView = templateViews[2].findViewById(R.id.tv_print_inware_template_3_tip);
        }
        else if(templateType == 4) {
            tipView = templateViews[4].findViewById(R.id.tv_print_inware_template_5_tip);
        }

        if(tipView != null) {
            tipView.setText(text);
        }
    }

    private void applyTemplate(int templateType, String templateName) {

        // The tag is set here, before tipInput.setText below, because the watcher reads it to
        // choose the storage key and preview view.
        templateNameView.setText(templateName);
        templateNameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_2));
        templateNameView.setTag(String.valueOf(templateType));

        // Removes the placeholder or the previous template, since a view can have only one parent.
        templateContainer.removeAllViews();

        // Container heights by type: 0 and 6 get 150dp, 1, 2 and 3 get 200dp, 4 and 5 get 250dp;
        // only 2 and 4 also get a white background.
        if(templateType == 0 || templateType == 6) {
            templateContainer.getLayoutParams().height = ToastUtils.dp2px(150);

        }
        else if(templateType == 4) {

            templateViews[templateType].setBackgroundResource(R.drawable.print_template_big_white_bg);
            templateContainer.getLayoutParams().height = ToastUtils.dp2px(250);
        }
        else if(templateType == 2) {

            templateViews[templateType].setBackgroundResource(R.drawable.print_template_white_bg);
            templateContainer.getLayoutParams().height = ToastUtils.dp2px(200);
        }
        else if(templateType == 1 || templateType == 3) {

            templateContainer.getLayoutParams().height = ToastUtils.dp2px(200);
        }
        else if(templateType == 5) {

            templateContainer.getLayoutParams().height = ToastUtils.dp2px(250);
        }

        templateContainer.addView(templateViews[templateType]);

        // The tip input appears only for the two templates that print a tip.
        if(templateType == 2 || templateType == 4) {
            tipInputLayout.setVisibility(View.VISIBLE);
        }
        else {
            tipInputLayout.setVisibility(View.GONE);
        }

        // Stored so initView can restore this template next time.
        UserManager.getPrefs().putInt(PrefKeys.INWARE_TEMPLATE_TYPE, templateType);
        UserManager.getPrefs().putString(PrefKeys.INWARE_TEMPLATE_NAME, templateName);

        if(templateType == 2) {
            // Loads the stored tip, falling back to a default string; for other types the input
            // keeps its earlier text, hidden.
            tipInput.setText(UserManager.getPrefs().getString(PrefKeys.INWARE_TEMPLATE_3_TIP, context.getString(R.string.print_pick_code_content_ad)));
        }
        else if(templateType == 4) {
            tipInput.setText(UserManager.getPrefs().getString(PrefKeys.INWARE_TEMPLATE_5_TIP, context.getString(R.string.print_pick_code_content_ad)));
        }

        if(!StringUtils.isEmpty(tipInput.getText().toString())) {
            tipInput.setSelection(tipInput.getText().length());
        }

        // Refreshes the preview from whatever text the input now holds.
        updateTipPreview(StringUtils.isEmpty(tipInput.getText().toString()) ?
        		"" : tipInput.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == templateRequestCode && resultCode == Activity.RESULT_OK) {
            // A missing type extra gives -1, which the check below skips.
            int templateType = data.getIntExtra("printInwareTemplateType", -1);
            String templateName = data.getStringExtra("printInwareTemplateTypeName");
            if(templateType > -1) {
                applyTemplate(templateType, templateName);
            }


        }
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the getString calls in initView and the tip watcher.
        this.context = context;

    }
}
