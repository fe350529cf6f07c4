/*
 * Lets a user preview and print a run of consecutive pick codes on one of four label templates
 * through a connected printer. initView inflates all four template views once and wires up the
 * inputs. The chosen template type is kept as a string tag on the template label ("-1" for none),
 * and every update method parses that tag to decide which template view to write into. Text
 * watchers push the shelf number, pick code and tip into the preview as the user types. The
 * template choice, its name and the tips for types 1 and 3 are kept in the public shared
 * preferences. Printing validates the inputs, then sends one code every three seconds to the
 * printer manager, which also holds the running batch's disposable.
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

import com.bumptech.glide.Glide;
import com.example.modulemarketcommon.ui.h;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.pickcode.activity.PrintEarlyTemplateActivity;
import com.prisalin.agentapp2.function.pickcode.utils.PickCodeUtils;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PickCodePrintEarlyFragment extends h {

    /**
     * Request code used when opening the template picker; onActivityResult only reacts to results
     * that carry this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_PRINT_EARLY = 1;

    private EditText mEdtInputShelfNumber;
    private EditText mEdtInputCode;
    private EditText mEdtTipInput;
    private EditText mEdtPrintNum;

    private TextView mTvPrintEarlySelectTemplate;

    private FrameLayout mFlPickCodeContainer;

    private TextView mTvTipInputNum;

    private RelativeLayout mRlTipInput;

    /**
     * One inflated view per template type, indexed 0 to 3 by the type stored in the template
     * label's tag. They are built once in initView and swapped into the preview container, so text
     * written to them persists across template switches.
     */
    private View[] mViewTemplates = new View[4];

    /**
     * Assigned in onAttach; initView and the watchers read strings through it, so they must run
     * after attach.
     */
    private Context mContext;

    /**
     * Codes still waiting to print in the current batch. printMultiplePickCode fills it and the
     * stream drains one entry per emission; when it becomes empty, the batch is finished.
     */
    private List<String> mListPickCode = new ArrayList<>();//要打印的取件码

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected View createLoadedView() {
        // Delegates to setContentView, which inflates fragment_print_early.
        return setContentView();
    }

    @Override
    protected void load() {
        // Nothing is fetched, so load reports the SUCCEED state at once.
        show(LoadingLayout.d.SUCCEED);
    }

    @Override
    protected void initView(View rootView) {
        mTvPrintEarlySelectTemplate = (TextView) rootView.findViewById(R.id.tv_print_early_select_template);
        // The tag carries the selected template type as a string; "-1" means none is chosen yet,
        // which printPickCode rejects and which matches no branch in the update methods.
        mTvPrintEarlySelectTemplate.setTag("-1");
        rootView.findViewById(R.id.ll_pickcode_print_early_template).setOnClickListener(v -> {
            // Saves the current tip under the current template before leaving, so
            // updateSelectTemplate can restore it from preferences when the picker returns; with
            // the tag still at -1, nothing is saved.
            saveTipByTemplateType(Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString()), StringUtils.isEmpty(mEdtTipInput.getText().toString()) ? "" : mEdtTipInput.getText().toString());
            Intent intent = new Intent(getActivity(), PrintEarlyTemplateActivity.class);
            // The picker receives the current type, or -1 when none is selected.
            intent.putExtra("templateType", Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString()));
            getActivity().startActivityForResult(intent, REQUEST_CODE_PRINT_EARLY);
        });

        mFlPickCodeContainer = (FrameLayout) rootView.findViewById(R.id.fl_print_early_template);

        // Until a template is chosen, the container shows a default placeholder. Inflating with
        // attachToRoot false leaves every view detached so it can be added later.
        View defaultTemplateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_template_default, mFlPickCodeContainer, false);
        mFlPickCodeContainer.removeAllViews();
        mFlPickCodeContainer.addView(defaultTemplateView);

        mViewTemplates[0] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_1, mFlPickCodeContainer, false);
        mViewTemplates[1] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_2, mFlPickCodeContainer, false);
        mViewTemplates[2] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_3, mFlPickCodeContainer, false);
        mViewTemplates[3] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_4, mFlPickCodeContainer, false);

        mRlTipInput = (RelativeLayout) rootView.findViewById(R.id.rl_print_early_tip_input);
        mEdtTipInput = (EditText) rootView.findViewById(R.id.edt_print_early_tip_input);
        mTvTipInputNum = (TextView) rootView.findViewById(R.id.tv_print_early_tip_input_num);
        // The counter shows the current length against the 25-character cap set by the
        // LengthFilter below.
        mTvTipInputNum.setText(mContext.getString(R.string.print_template_tip_input_num, mEdtTipInput.getText().length(), 25));

        rootView.findViewById(R.id.btn_print_early_print).setOnClickListener(v -> printPickCode());

        mEdtTipInput.addTextChangedListener(tipInputTextWatcher);
        mEdtTipInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        mEdtInputShelfNumber = (EditText) rootView.findViewById(R.id.edt_print_early_input_shelfnumber);
        mEdtInputShelfNumber.addTextChangedListener(shelfNumberInputTextWatcher);
        mEdtInputCode = (EditText) rootView.findViewById(R.id.edt_print_early_input_code);
        mEdtInputCode.addTextChangedListener(codeInputTextWatcher);
        // Restores the last chosen template so the preview reopens as it was; a missing key or -1
        // leaves the placeholder. This runs after all the inputs are found, because
        // updateSelectTemplate reads them.
        int selectTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_TYPE, -1);
        if (selectTemplateType > -1) {
            updateSelectTemplate(selectTemplateType, SPManager.getPublicSP().getString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_NAME, mContext.getString(R.string.please_select_template)));
        }

        mEdtPrintNum = (EditText) rootView.findViewById(R.id.edt_print_num);
    }

    //更新二维码图片
    public void updateQR(String warehouseCode) {
        // Types 0 to 3 each map to that template's QR image; any other value leaves ivQr null, so
        // nothing loads.
        int selectTemplateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());

        ImageView ivQr = null;
        if (selectTemplateType == 0) {
            ivQr = mViewTemplates[0].findViewById(R.id.iv_print_early_template_1_tip_qr);
        } else if (selectTemplateType == 1) {
            ivQr = mViewTemplates[1].findViewById(R.id.iv_print_early_template_2_tip_qr);
        } else if (selectTemplateType == 2) {
            ivQr = mViewTemplates[2].findViewById(R.id.iv_print_early_template_3_tip_qr);
        } else if (selectTemplateType == 3) {
            ivQr = mViewTemplates[3].findViewById(R.id.iv_print_early_template_4_tip_qr);
        }

        if (ivQr != null) {
            // Glide shows the bundled QR drawable while the URL loads and if the load fails.
            Glide.with(getActivity()).load(warehouseCode).error(R.drawable.pick_code_qr_prisalin).placeholder(R.drawable.pick_code_qr_prisalin).into(ivQr);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRINT_EARLY && resultCode == Activity.RESULT_OK) {
            // -1 is the default when the extra is absent, and such results are ignored.
            int selectTempateType = data.getIntExtra("printEarlyTemplateType", -1);
            String templateTypeName = data.getStringExtra("printEarlyTemplateTypeName");
            if (selectTempateType > -1) {
                updateSelectTemplate(selectTempateType, templateTypeName);
            }
        }
    }

    /**
     * 设置选择的模板样式
     *
     * @param templateType
     */
    private void updateSelectTemplate(int templateType, String templateName) {
        mTvPrintEarlySelectTemplate.setText(templateName);
        mTvPrintEarlySelectTemplate.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_2));
        // The tag must be set before the update calls below, since each of them parses it to
        // choose which template view to write.
        mTvPrintEarlySelectTemplate.setTag(String.valueOf(templateType));

        // Clearing first detaches the placeholder or the previous template, because adding a view
        // that already has a parent throws.
        mFlPickCodeContainer.removeAllViews();
        mViewTemplates[templateType].setBackgroundResource(templateType == 1 ? R.drawable.print_template_big_white_bg : R.drawable.print_template_white_bg);

        if (templateType == 0) {
            // Heights per type: 0 gets 150dp, 1 gets 250dp, and 2 and 3 get 200dp; type 1 also
            // gets the larger white background set just above.
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(150);
        } else if (templateType == 1) {
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(250);
        } else {
            mFlPickCodeContainer.getLayoutParams().height = UIUtils.dip2px(200);
        }

        mFlPickCodeContainer.addView(mViewTemplates[templateType]);

        // Only types 1 and 3 carry a tip text, so the tip input is hidden for 0 and 2.
        if (templateType == 0 || templateType == 2) {
            mRlTipInput.setVisibility(View.GONE);
        } else {
            mRlTipInput.setVisibility(View.VISIBLE);
        }

        // Refills the newly shown template from the current inputs; empty fields are skipped, so
        // that template view keeps whatever it last held.
        updateTimeContent(WarehouseUtils.getCurrentMonthAndDay("/"));
        if (!StringUtils.isEmpty(mEdtInputShelfNumber.getText().toString())) {
            updateShelfNumberContent(mEdtInputShelfNumber.getText().toString());
        }
        if (!StringUtils.isEmpty(mEdtInputCode.getText().toString())) {
            updateCodeContent(mEdtInputCode.getText().toString());
        }
        // Persisting the type and name lets initView restore this choice on the next visit.
        SPManager.getPublicSP().putInt(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_TYPE, templateType);
        SPManager.getPublicSP().putString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_NAME, templateName);

        //模板2、4的提示文案由editText显示缓存值
        if (templateType == 1) {
            // setText fires tipInputTextWatcher, which refreshes the counter and the template's
            // tip text; the saved tip falls back to the default ad string when none was stored.
            mEdtTipInput.setText(SPManager.getPublicSP().getString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_2_TIP, mContext.getString(R.string.print_pick_code_content_ad)));
        } else if (templateType == 3) {
            mEdtTipInput.setText(SPManager.getPublicSP().getString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_4_TIP, mContext.getString(R.string.print_pick_code_content_ad)));
        }

        // Places the cursor after the restored text.
        if (!StringUtils.isEmpty(mEdtTipInput.getText().toString())) {
            mEdtTipInput.setSelection(mEdtTipInput.getText().length());
        }
        // Writes the tip into the template view once more; for types 0 and 2, no branch in
        // updateInputTipContent matches, so this does nothing there.
        updateInputTipContent(StringUtils.isEmpty(mEdtTipInput.getText().toString()) ? "" : mEdtTipInput.getText().toString());

        // Only outside the isUat configuration is the QR image URL looked up, keyed by the user's
        // agentId, in the map that PickCodeUtils.getMap returns.
        if (!Config.isUat) {
            String codeUrl = (String) PickCodeUtils.getMap("qrcodeUrlMap").get(SPManager.getUser().agentId);
            updateQR(codeUrl);
        }

    }

    /**
     * 更新提示文案内容
     *
     * @param tipContent
     */
    private void updateInputTipContent(String tipContent) {
        // Only templates 1 and 3 have a tip text view; for other types the text is dropped.
        int selectTemplateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());
        TextView textView = null;
        if (selectTemplateType == 1) {
            textView = mViewTemplates[1].findViewById(R.id.tv_print_early_template_2_ad);
        } else if (selectTemplateType == 3) {
            textView = mViewTemplates[3].findViewById(R.id.tv_print_early_template_4_ad);
        }

        if (textView != null) {
            textView.setText(tipContent);
        }
    }

    /**
     * 更新取件码内容
     *
     * @param pickCode
     */
    private void updateCodeContent(String pickCode) {
        // Shows the input exactly as typed, without padding; zero padding is applied only when
        // printing.
        int selectTemplateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());
        TextView textView = null;
        if (selectTemplateType == 0) {
            textView = mViewTemplates[0].findViewById(R.id.tv_print_early_template_1_code);
        } else if (selectTemplateType == 1) {
            textView = mViewTemplates[1].findViewById(R.id.tv_print_early_template_2_code);
        } else if (selectTemplateType == 2) {
            textView = mViewTemplates[2].findViewById(R.id.tv_print_early_template_3_code);
        } else if (selectTemplateType == 3) {
            textView = mViewTemplates[3].findViewById(R.id.tv_print_early_template_4_code);
        }

        if (textView != null) {
            textView.setText(pickCode);
        }
    }

    /**
     * 更新时间内容
     *
     * @param currentDate
     */
    private void updateTimeContent(String currentDate) {
        // Called only from updateSelectTemplate, so the preview date is the date at the moment a
        // template was selected.
        int selectTemplateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());
        TextView textView = null;
        if (selectTemplateType == 0) {
            textView = mViewTemplates[0].findViewById(R.id.iv_print_early_template_1_date);
        } else if (selectTemplateType == 1) {
            textView = mViewTemplates[1].findViewById(R.id.iv_print_early_template_2_date);
        } else if (selectTemplateType == 2) {
            textView = mViewTemplates[2].findViewById(R.id.iv_print_early_template_3_date);
        } else if (selectTemplateType == 3) {
            textView = mViewTemplates[3].findViewById(R.id.iv_print_early_template_4_date);
        }

        if (textView != null) {
            textView.setText(currentDate);
        }

    }

    /**
     * 更新货架号内容
     *
     * @param shelfNumber
     */
    private void updateShelfNumberContent(String shelfNumber) {
        // Receives either the already filtered shelf number from the shelf watcher or the current
        // field text from updateSelectTemplate.
        int selectTemplateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());
        TextView textView = null;
        if (selectTemplateType == 0) {
            textView = mViewTemplates[0].findViewById(R.id.tv_print_early_template_1_shelfnumber);
        } else if (selectTemplateType == 1) {
            textView = mViewTemplates[1].findViewById(R.id.tv_print_early_template_2_shelfnumber);
        } else if (selectTemplateType == 2) {
            textView = mViewTemplates[2].findViewById(R.id.tv_print_early_template_3_shelfnumber);
        } else if (selectTemplateType == 3) {
            textView = mViewTemplates[3].findViewById(R.id.tv_print_early_template_4_shelfnumber);
        }

        if (textView != null) {
            textView.setText(shelfNumber);
        }

    }

    private void printPickCode() {
        //判断蓝牙是否开启，没有开启则关闭打印相关
        if (!WarehouseUtils.checkBlueToothOpenState()) {
            // Runs before isPrintConnect, so the connection check sees the printer state after any
            // close.
            PrinterManagerInstance.getInstance().closePrint();
        }

        if (PrinterManagerInstance.getInstance().isPrintConnect()) {
            // Checks run in order: template chosen, pick code present, print count present, count
            // at least 1. The first failure shows a toast and stops.
            int templateType = Integer.parseInt(mTvPrintEarlySelectTemplate.getTag().toString());
            if (templateType < 0) {
                UIUtils.showToastSafe(R.string.please_select_template_type);
                return;
            }

            String shelfNumber = mEdtInputShelfNumber.getText().toString();
            //取件码
            String pickCodeStr = mEdtInputCode.getText().toString();
            if (StringUtils.isEmpty(pickCodeStr)) {
                UIUtils.showToastSafe(mContext.getString(R.string.select_num_template_init_value_tip));
                return;
            }

            if (StringUtils.isEmpty(mEdtPrintNum.getText().toString())) {
                UIUtils.showToastSafe(R.string.input_print_num_tip);
                return;
            }

            // Saved before printing because getTipByTemplateType reads the tip back from
            // preferences for each label.
            saveTipByTemplateType(templateType, mEdtTipInput.getText().toString());

            int pickCode = Integer.parseInt(pickCodeStr);

            int pickCodeCount = Integer.parseInt(mEdtPrintNum.getText().toString());

            if (pickCodeCount < 1) {
                UIUtils.showToastSafe(R.string.input_print_num_error_tip);
                return;
            }

            // The typed code's length is passed as the zero-pad width, so an input of 007 with
            // count 3 prints 007, 008 and 009 rather than 7, 8 and 9.
            printMultiplePickCode(templateType, shelfNumber, pickCode, pickCodeCount, pickCodeStr.length());
        } else {
            // Not connected: offer to open the printer settings instead.
            showSelectPrintSetting();
        }

    }

    /**
     * 保存样式类型
     *
     * @param templateType 样式类型
     * @param tipInput     提示文案
     */
    private void saveTipByTemplateType(int templateType, String tipInput) {
        // Only types 1 and 3 have tips; other types save nothing.
        if (templateType == 1) {
            SPManager.getPublicSP().putString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_2_TIP, tipInput);
        } else if (templateType == 3) {
            SPManager.getPublicSP().putString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_4_TIP, tipInput);
        }
    }

    private void showSelectPrintSetting() {
        MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setTitle("提示");
        // The message depends on Bluetooth state: one text when Bluetooth is on but the printer is
        // not connected, another when Bluetooth is off.
        materialDialog.setMessage(WarehouseUtils.checkBlueToothOpenState() ? mContext.getResources().getString(R.string.print_connect_tip) : mContext.getResources().getString(R.string.bluetooth_disconnect_tip));
        materialDialog.setPositiveButton(mContext.getResources().getString(R.string.print_connect_tip_ok),
                v -> {
                    materialDialog.dismiss();
                    Intent intent = new Intent(getActivity(), PrinterSettingActivity.class);
                    intent.putExtra("printTag", 3);
                    getActivity().startActivity(intent);
                });
        materialDialog.setNegativeButton(mContext.getResources().getString(R.string.print_connect_tip_cancel),
                v -> {
                    materialDialog.dismiss();
                });
        // Only the two buttons close the dialog.
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.show();
    }

    /**
     * 打印多份取件码
     *
     * @param templateType     打印的模板类型
     * @param shelfNumber      打印的货架号
     * @param startPickCode    起始取件码
     * @param pickCodeCount    需要打印的数量
     * @param formatDataLength 补0到的长度
     */
    private void printMultiplePickCode(int templateType, String shelfNumber, int startPickCode, int pickCodeCount, int formatDataLength) {
        // A non-empty disposable set in the printer manager means an earlier batch is still
        // emitting, so a new batch is refused until that one is cleared.
        if (PrinterManagerInstance.getInstance().getCompositeDisposableSize() > 0) {
            UIUtils.showToastSafe(R.string.print_text);
            return;
        }

        mListPickCode.clear();
        // Codes are consecutive from the start value: a start of 98 with a count of 3 gives 98, 99
        // and 100.
        for (int i = 0; i < pickCodeCount; i++) {
            mListPickCode.add(String.valueOf(startPickCode + i));
        }

        UIUtils.showToastLong(mContext.getString(R.string.print_text));
        // zip pairs each code with a tick of a three-second interval and keeps only the code, so
        // one code is emitted every three seconds, the first after three seconds; a count of 3
        // prints at about 3, 6 and 9 seconds. interval ticks on RxJava's computation scheduler by
        // default, so doOnNext runs off the main thread.
        Disposable disposable = Observable.zip(Observable.fromIterable(mListPickCode), Observable.interval(3L, TimeUnit.SECONDS), (o, aLong) -> o)
                .doOnNext(numberCode -> {
                    // Removing by value is unambiguous because the codes are distinct consecutive
                    // numbers.
                    mListPickCode.remove(numberCode);
                    int pickCodeNum = Integer.parseInt(numberCode);
                    // Each code is parsed back and padded to the input width: 5 with width 3
                    // becomes 005, and 100 with width 3 stays 100.
                    String pickCode = getPickCodeNumberByFormat(pickCodeNum, formatDataLength);
                    // The QR content comes from preferences, or an empty string if unset.
                    String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                    PrinterManagerInstance.getInstance().printPickCode(false, templateType, shelfNumber, pickCode, getCurrentMonthAndDay("/"), qrContent, "", getTipByTemplateType(templateType));
                    // Clearing after the last code empties the printer manager's disposables,
                    // which lets the guard at the top accept a new batch.
                    if (mListPickCode.size() == 0) {
                        PrinterManagerInstance.getInstance().clearDisposable();
                    }
                }).subscribe();
        // Registering the subscription with the printer manager is what the size check at the top
        // of this method sees while the batch runs.
        PrinterManagerInstance.getInstance().addDisposable(disposable);
    }

    /**
     * 获取提示文案
     *
     * @param templateType
     * @return
     */
    private String getTipByTemplateType(int templateType) {
        // Types other than 1 and 3 print with an empty tip.
        String tip = "";
        if (templateType == 1) {
            tip = SPManager.getPublicSP().getString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_2_TIP, mContext.getString(R.string.print_pick_code_content_ad));
        } else if (templateType == 3) {
            tip = SPManager.getPublicSP().getString(SpConstant.PRINT_EARLY_SELECT_TEMPLATE_4_TIP, mContext.getString(R.string.print_pick_code_content_ad));
        }

        return tip;
    }

    /**
     * 根据输入的取件码位数截取取件码并补全格式
     *
     * @param pickCodeNum
     * @param formatDataLength 补0到的长度
     * @return
     */
    private String getPickCodeNumberByFormat(int pickCodeNum, int formatDataLength) {
        // Codes above 99999 are reduced once by 100000: 100003 becomes 3, and with width 4 it
        // prints as 0003.
        if (pickCodeNum > 99999) {
            pickCodeNum = pickCodeNum - 100000;
        }

        // The width comes from the typed code's length; %0Nd pads with leading zeros but never
        // truncates, so a longer number prints in full.
        return String.format("%0" + formatDataLength + "d", pickCodeNum);
    }

    /**
     * 获取当前月份和日期
     *
     * @param separator 日期分隔符
     * @return
     */
    private String getCurrentMonthAndDay(String separator) {
        // A single-digit month or day gets a leading zero: month 3 and day 7 with separator / give
        // 03/07.
        String currentMonth = DateFormatUtils.getCurrentMonth() < 10 ? "0" + DateFormatUtils.getCurrentMonth() : String.valueOf(DateFormatUtils.getCurrentMonth());
        String currentDay = DateFormatUtils.getCurrentDate() < 10 ? "0" + DateFormatUtils.getCurrentDate() : String.valueOf(DateFormatUtils.getCurrentDate());
        return currentMonth + separator + currentDay;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the getString and resource lookups in the rest of the fragment.
        mContext = context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_print_early);
    }

    //提示信息输入
    final TextWatcher tipInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter and preview update on every change, including the trimmed text that
            // afterTextChanged writes back.
            mTvTipInputNum.setText(mContext.getString(R.string.print_template_tip_input_num, mEdtTipInput.getText().length(), 25));
            updateInputTipContent(mEdtTipInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            //超过2行时删除一个字符
            if (mEdtTipInput.getLineCount() > 2) {
                // setText below fires this watcher again, so one character is removed per pass
                // until the tip fits in two lines. Example: abcd with the cursor at index 2
                // becomes acd.
                String str = s.toString();
                String newStr = "";
                int selectionStart = mEdtTipInput.getSelectionStart();
                int selectEnd = mEdtTipInput.getSelectionEnd();
                //没有选中字符，光标为闪烁条时
                if (selectionStart == selectEnd) {
                    if (selectionStart < str.length() && selectionStart >= 1) {
                        //光标在字符串中间，删除光标前的字符
                        newStr = str.substring(0, selectionStart - 1) + str.substring(selectionStart);
                    } else {
                        //光标在最后，或者刚换行,去除结尾字符
                        newStr = str.substring(0, s.length() - 1);
                    }
                } else {
                    //选中字符时，去除结尾字符
                    newStr = str.substring(0, str.length() - 1);
                }
                mEdtTipInput.setText(newStr);
                // The cursor moves to the end after each trim, so any further pass drops the last
                // character.
                mEdtTipInput.setSelection(mEdtTipInput.getText().length());
            }
        }
    };

    //取件码输入
    final TextWatcher codeInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors the raw code into the preview; the code is validated only when printing.
            updateCodeContent(mEdtInputCode.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //货架号输入
    final TextWatcher shelfNumberInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = mEdtInputShelfNumber.getText().toString();
            // Keeps only uppercase A to Z, digits and the hyphen, then trims; a1-B becomes 1-B.
            Pattern p = Pattern.compile("[^A-Z0-9-]");
            Matcher m = p.matcher(str);
            String newStr = m.replaceAll("").trim();
            // The text is rewritten only when something was stripped. setText re-enters this
            // watcher, but the second pass finds nothing to remove, so the loop stops.
            if (!str.equals(newStr)) {
                mEdtInputShelfNumber.setText(newStr);
                mEdtInputShelfNumber.setSelection(newStr.length());
            }
            updateShelfNumberContent(newStr);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
