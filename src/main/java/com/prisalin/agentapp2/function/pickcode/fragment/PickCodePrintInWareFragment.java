/*
 * Lets the user pick one of seven in-warehouse print templates, preview it, edit a short tip for
 * two of them and toggle automatic pick-code printing, keeping every choice in the public shared
 * preferences. initView inflates all template previews up front and restores the saved selection.
 * Tapping the template row saves the current tip and opens PrintInwareTemplateActivity, whose
 * accepted result goes through onActivityResult into updateSelectTemplate. The selected type is
 * kept as a string in the select-template TextView's tag, which the click handler, the text
 * watcher and updateInputTipContent all parse.
 */
package com.prisalin.agentapp2.function.pickcode.fragment;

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

import com.example.modulemarketcommon.ui.h;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.function.pickcode.activity.PrintInwareTemplateActivity;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class PickCodePrintInWareFragment extends h {
    /**
     * Request code 2 sent with the template picker Intent; onActivityResult only acts on results
     * that carry this code together with RESULT_OK.
     */
    public static int REQUEST_CODE_PRINT_INWARE = 0b10;
    private TextView mTvInWarehouseSelectTemplate;
    private FrameLayout mFlPickCodeContainer;
    private RelativeLayout mRlTipInput;
    private EditText mEdtTipInput;
    private TextView mTvTipInputNum;
    private ImageView mIvInwarePrintPickCodeSwitch;
    private Context mContext;

    /**
     * Preview views for template types 0 to 6, where index n is inflated from layout
     * template_(n+1); the stored type and the tag index straight into this array.
     */
    private View[] mViewTemplates = new View[7];

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_print_inware);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected View createLoadedView() {
        // The loaded view is a fresh inflation of the same layout on each call.
        return setContentView();
    }

    @Override
    protected void initView(View view) {
        mTvInWarehouseSelectTemplate = (TextView) view.findViewById(R.id.tv_inwarehouse_select_template);
        // Tag "-1" marks no selection yet; saveTipByTemplateType and updateInputTipContent do
        // nothing with it because they only act on types 2 and 4.
        mTvInWarehouseSelectTemplate.setTag("-1");
        view.findViewById(R.id.ll_pickcode_print_inwarehouse_template).setOnClickListener((v) -> {
            // Saves the tip being edited under the current template's key before leaving, so it
            // comes back if the user returns to that type.
            saveTipByTemplateType(Integer.parseInt(mTvInWarehouseSelectTemplate.getTag().toString()), StringUtils.isEmpty(mEdtTipInput.getText().toString()) ? "" : mEdtTipInput.getText().toString());
            Intent intent = new Intent(getActivity(), PrintInwareTemplateActivity.class);
            intent.putExtra("templateType", Integer.parseInt(mTvInWarehouseSelectTemplate.getTag().toString()));
            getActivity().startActivityForResult(intent, REQUEST_CODE_PRINT_INWARE);
        });


        mFlPickCodeContainer = (FrameLayout) view.findViewById(R.id.fl_print_inware_template);
        // A default placeholder fills the container until a template is chosen; inflating with
        // attachToRoot false lets the container add it explicitly.
        View defaultView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_template_default, mFlPickCodeContainer, false);
        mFlPickCodeContainer.removeAllViews();
        mFlPickCodeContainer.addView(defaultView);

        // All seven previews are built once here and reused; updateSelectTemplate swaps one into
        // the container and may change its background.
        mViewTemplates[0] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_1, mFlPickCodeContainer, false);
        mViewTemplates[1] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_2, mFlPickCodeContainer, false);
        mViewTemplates[2] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_3, mFlPickCodeContainer, false);
        mViewTemplates[3] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_4, mFlPickCodeContainer, false);
        mViewTemplates[4] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_5, mFlPickCodeContainer, false);
        mViewTemplates[5] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_6, mFlPickCodeContainer, false);
        mViewTemplates[6] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_inware_template_7, mFlPickCodeContainer, false);

        mRlTipInput = (RelativeLayout) view.findViewById(R.id.rl_inwarehouse_tip_input);
        mEdtTipInput = (EditText) view.findViewById(R.id.edt_inwarehouse_tip_input);
        mTvTipInputNum = (TextView) view.findViewById(R.id.tv_inwarehouse_tip_input_num);
        // The counter shows the current length against the 25-character cap that the LengthFilter
        // below also enforces.
        mTvTipInputNum.setText(mContext.getString(R.string.print_template_tip_input_num, mEdtTipInput.getText().length(), 25));
        mEdtTipInput.addTextChangedListener(tipInputTextWatcher);
        mEdtTipInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        // Restores the last saved selection; -1 means nothing was ever picked, so the placeholder
        // stays.
        int templateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
        if (templateType > -1) {
            String templateName = SPManager.getPublicSP().getString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_NAME, mContext.getString(R.string.please_select_template));
            updateSelectTemplate(templateType, templateName);
        }

        mIvInwarePrintPickCodeSwitch = (ImageView) view.findViewById(R.id.iv_inwarehouse_and_print_pick_code);
        mIvInwarePrintPickCodeSwitch.setOnClickListener((v) -> {
            printPickCodeSwitch();
        });
        // 根据自动打印取件码开关的状态设置图标
        mIvInwarePrintPickCodeSwitch.setImageResource(
                SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false) ?
                        R.drawable.common_bluetoothturnon : R.drawable.common_bluetoothturnoff);
    }

    @Override
    protected void load() {
        // Shows the success state at once, since this screen fetches nothing.
        show(LoadingLayout.d.SUCCEED);
    }

    /**
     * Precondition: templateType is 0 to 6, because it indexes mViewTemplates. Container heights
     * by type: 0 and 6 get 150dp, 1 to 3 get 200dp, 4 and 5 get 250dp. Types 2 and 4 also get a
     * white background and show the tip input.
     */
    private void updateSelectTemplate(int templateType, String templateName) {
        mTvInWarehouseSelectTemplate.setText(templateName);
        mTvInWarehouseSelectTemplate.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_2));
        // The tag is updated before the tip text is set below, so the text watcher saves the
        // restored tip under the new type, not the old one.
        mTvInWarehouseSelectTemplate.setTag(String.valueOf(templateType));

        mFlPickCodeContainer.removeAllViews();
        if (templateType == 0 || templateType == 6) {
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(150);
        } else if (templateType == 4) {
            mViewTemplates[templateType].setBackgroundResource(R.drawable.print_template_big_white_bg);
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(250);
        } else if (templateType == 2) {
            mViewTemplates[templateType].setBackgroundResource(R.drawable.print_template_white_bg);
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(200);
        } else if (templateType == 1 || templateType == 3) {
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(200);
        } else if (templateType == 5) {
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(250);
        }
        mFlPickCodeContainer.addView(mViewTemplates[templateType]);

        if (templateType == 2 || templateType == 4) {
            mRlTipInput.setVisibility(View.VISIBLE);
        } else {
            mRlTipInput.setVisibility(View.GONE);
        }
        SPManager.getPublicSP().putInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, templateType);
        SPManager.getPublicSP().putString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_NAME, templateName);
        // Type 2 reads the _3_TIP key and type 4 reads the _5_TIP key, matching the template_3 and
        // template_5 layouts at those indexes. An unsaved tip falls back to the ad string. For any
        // other type the edit box keeps whatever text it had.
        if (templateType == 2) {
            mEdtTipInput.setText(SPManager.getPublicSP().getString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_3_TIP, mContext.getString(R.string.print_pick_code_content_ad)));
        } else if (templateType == 4) {
            mEdtTipInput.setText(SPManager.getPublicSP().getString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_5_TIP, mContext.getString(R.string.print_pick_code_content_ad)));
        }
        if (!StringUtils.isEmpty(mEdtTipInput.getText().toString())) {
            // Moves the caret to the end of the restored text.
            mEdtTipInput.setSelection(mEdtTipInput.getText().length());
        }
        // Pushes the current tip into the preview; this has no effect for types that have no tip
        // view.
        updateInputTipContent(StringUtils.isEmpty(mEdtTipInput.getText().toString()) ? "" : mEdtTipInput.getText().toString());
    }

    /**
     * 切换入库时自动打印取件码的开关
     */
    private void printPickCodeSwitch() {
        // Refuses to toggle until a template type has been stored, and tells the user with a
        // toast.
        if (SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1) < 0) {
            UIUtils.showToastSafe(R.string.please_select_template_type);
            return;
        }
        boolean isAutoPrintPickCode = SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
        // The icon is set to the opposite of the stored flag, then the negated flag is written, so
        // the icon and the preference stay in step.
        mIvInwarePrintPickCodeSwitch.setImageResource(isAutoPrintPickCode ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon);
        SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, !isAutoPrintPickCode);
    }

    final TextWatcher tipInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change refreshes the counter, mirrors the text into the preview and persists it
            // for the selected type.
            mTvTipInputNum.setText(mContext.getString(R.string.print_template_tip_input_num,
                    mEdtTipInput.getText().length(), 25));
            updateInputTipContent(mEdtTipInput.getText().toString());
            saveTipByTemplateType(Integer.parseInt(mTvInWarehouseSelectTemplate.getTag().toString()), mEdtTipInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caps the tip at two lines by deleting one character and setting the text again.
            // Because setText fires this watcher again, this repeats until the text fits. With a
            // plain caret inside the text, the character before the caret is removed, so "abc"
            // with the caret at 2 becomes "ac"; otherwise the last character is dropped.
            if (mEdtTipInput.getLineCount() > 2) {
                String temp = s.toString();
                int index = mEdtTipInput.getSelectionStart();
                int selEnd = mEdtTipInput.getSelectionEnd();
                String result;
                if (index == selEnd && index < temp.length() && index >= 1) {
                    result = (temp.substring(0, index - 1) + temp.substring(index));
                } else {
                    result = temp.substring(0, s.length() - 1);
                }
                mEdtTipInput.setText(result);
                // The caret is moved to the end after each trim.
                mEdtTipInput.setSelection(mEdtTipInput.getText().length());
            }
        }
    };

    /**
     * Only types 2 and 4 keep a tip; any other type, including -1, writes nothing.
     */
    private void saveTipByTemplateType(int templateType, String content) {
        if (templateType == 2) {
            SPManager.getPublicSP().putString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_3_TIP, content);
        } else if (templateType == 4) {
            SPManager.getPublicSP().putString(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_5_TIP, content);
        }
    }

    private void updateInputTipContent(String content) {
        // Reads the selected type from the tag rather than from preferences, so the preview
        // follows the on-screen selection.
        int templateType = Integer.parseInt(mTvInWarehouseSelectTemplate.getTag().toString());
        TextView tvTipContent = null;
        if (templateType == 2) {
            tvTipContent = (TextView) mViewTemplates[2].findViewById(R.id.tv_print_inware_template_3_tip);
        } else if (templateType == 4) {
            tvTipContent = (TextView) mViewTemplates[4].findViewById(R.id.tv_print_inware_template_5_tip);
        }
        if (tvTipContent != null) {
            tvTipContent.setText(content);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRINT_INWARE && resultCode == Activity.RESULT_OK) {
            // A missing type extra gives -1, which leaves the current selection untouched.
            int templateType = data.getIntExtra("printInwareTemplateType", -1);
            String templateName = data.getStringExtra("printInwareTemplateTypeName");
            if (templateType > -1) {
                updateSelectTemplate(templateType, templateName);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the view is built, since initView and the tip watcher look up strings
        // through mContext.
        this.mContext = context;
    }
}
