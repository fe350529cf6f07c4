/*
 * Previews and batch-prints pickup labels using one of four templates. The chosen template index
 * is kept as a string tag on selectTemplateView, -1 until one is chosen, and each preview setter
 * parses that tag to pick which inflated template view to update. The choice is saved in prefs and
 * restored in initView. Text watchers mirror the shelf number, code and tip inputs into the
 * preview. Printing checks the printer, template, code and count, then sends one serial number
 * every two seconds to the printer manager and finishes the batch when the list empties.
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

import com.bumptech.glide.Glide;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.pickcode.activity.PrintEarlyTemplateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public class PrintEarlyTemplateFragment extends BaseLoadingFragment {
    private TextView selectTemplateView;
    private Context context;
    /**
     * Four template previews inflated once in initView, indexed by template type 0 to 3; only the
     * selected one is attached to templateContainer.
     */
    private View[] templateViews = new View[4];
    private FrameLayout templateContainer;
    private RelativeLayout tipInputLayout;
    private EditText tipInput;
    private TextView tipNumView;
    private EditText printNumInput;
    private EditText shelfNumberInput;
    private EditText codeInput;
    private List<String> pendingPrints = new ArrayList<>();

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(getActivity(), R.layout.fragment_print_early);
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // No data is fetched here, so the success view shows right away.
        setLoadingState(LoadingLayout.LoadingState.SUCCEED);
    }

    public void showQrCode(String url) {
        // The tag holds the template type; any other value, including -1 before a choice, leaves
        // qrCodeImage null and loads nothing.
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        ImageView qrCodeImage = null;
        if (templateType == 0) {
            qrCodeImage = templateViews[0].findViewById(R.id.iv_print_early_template_1_tip_qr);
        } else if (templateType == 1) {
            qrCodeImage = templateViews[1].findViewById(R.id.iv_print_early_template_2_tip_qr);
        } else if (templateType == 2) {
            qrCodeImage = templateViews[2].findViewById(R.id.iv_print_early_template_3_tip_qr);
        } else if (templateType == 3) {
            qrCodeImage = templateViews[3].findViewById(R.id.iv_print_early_template_4_tip_qr);
        }
        if(qrCodeImage != null) {
            // The same drawable serves as placeholder and as error image, so a missing or failed
            // url still shows a QR picture.
            Glide.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.pick_code_qr_prisalin)
                    .error(R.drawable.pick_code_qr_prisalin)
                    .into(qrCodeImage);
        }
    }

    @Override
    protected void initView(View rootView) {
        selectTemplateView = rootView.findViewById(R.id.tv_print_early_select_template);
        // "-1" means no template chosen: every setter then does nothing, and doPrint rejects it.
        selectTemplateView.setTag("-1");
        View selectTemplateButton = rootView.findViewById(R.id.ll_pickcode_print_early_template);
        selectTemplateButton.setOnClickListener(v -> {
            onSelectTemplateClick(v);
        });
        templateContainer = rootView.findViewById(R.id.fl_print_early_template);
        //LayoutInflater是专门用来加载Layout中的布局
        View defultView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_template_default, templateContainer, false);
        // The container shows the default layout until a template is selected.
        templateContainer.removeAllViews();
        templateContainer.addView(defultView);
        // Inflated with attachToRoot false so that selectTemplate can swap them into the container
        // later.
        templateViews[0] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_1, templateContainer, false);
        templateViews[1] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_2, templateContainer, false);
        templateViews[2] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_3, templateContainer, false);
        templateViews[3] = LayoutInflater.from(getActivity()).inflate(R.layout.layout_print_early_template_4, templateContainer, false);

        tipInputLayout = rootView.findViewById(R.id.rl_print_early_tip_input);
        tipInput = rootView.findViewById(R.id.edt_print_early_tip_input);
        tipNumView = rootView.findViewById(R.id.tv_print_early_tip_input_num);
        // The counter shows the current length against the 25-character cap set by the
        // LengthFilter below.
        tipNumView.setText(context.getString(R.string.print_template_tip_input_num, tipInput.getText().length(), 25));
        View printEarlyButton = rootView.findViewById(R.id.btn_print_early_print);
        printEarlyButton.setOnClickListener(v -> {
            onPrintButtonClick(v);
        });

        tipInput.addTextChangedListener(tipWatcher);
        tipInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        shelfNumberInput = rootView.findViewById(R.id.edt_print_early_input_shelfnumber);
        shelfNumberInput.addTextChangedListener(shelfNumberWatcher);

        codeInput = rootView.findViewById(R.id.edt_print_early_input_code);
        codeInput.addTextChangedListener(codeWatcher);

        // Restores the last saved template; the default of -1 means none was saved, so the default
        // layout stays.
        int selectTemplateType = UserManager.getPrefs().getInt(PrefKeys.SELECTED_TEMPLATE_TYPE, -1);
        if(selectTemplateType > -1){
            String selectTemplateTypeName = UserManager.getPrefs().getString(PrefKeys.SELECTED_TEMPLATE_NAME, context.getString(R.string.please_select_template));
            selectTemplate(selectTemplateType, selectTemplateTypeName);
        }

        printNumInput = rootView.findViewById(R.id.edt_print_num);
    }

    /**
     * templateType indexes templateViews directly, so it must be 0 to 3.
     */
    private void selectTemplate(int templateType, String templateName) {
        selectTemplateView.setText(templateName);
        selectTemplateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_2));
        // The tag must be set before the set*Text calls below, because each one reads it to find
        // the target view.
        selectTemplateView.setTag(String.valueOf(templateType));
        templateContainer.removeAllViews();
        if (templateType == 0) {
            // Container heights: type 0 uses 150dp, type 1 uses 250dp, types 2 and 3 use 200dp.
            templateContainer.getLayoutParams().height = ToastUtils.dp(150);
        } else if (templateType == 1) {
            templateContainer.getLayoutParams().height = ToastUtils.dp(250);
        } else{
            templateContainer.getLayoutParams().height = ToastUtils.dp(200);
        }
        // Only type 1 gets the big background.
        templateViews[templateType].setBackgroundResource(templateType == 1 ? R.drawable.print_template_big_white_bg : R.drawable.print_template_white_bg);
        templateContainer.addView(templateViews[templateType]);

        // The tip input shows only for types 1 and 3, the only templates with an ad text view.
        if(templateType == 0 || templateType == 2) {
            tipInputLayout.setVisibility(View.GONE);
        } else {
            tipInputLayout.setVisibility(View.VISIBLE);
        }

        // The watchers update only the selected template, so the current shelf number and code are
        // copied into the newly shown one.
        setDateText(ShelfNumberHelper.buildDateCode("/"));
        if (!StringUtils.isEmpty(shelfNumberInput.getText().toString())) {
            setShelfNumberText(shelfNumberInput.getText().toString());
        }
        if (!StringUtils.isEmpty(codeInput.getText().toString())) {
            setCodeText(codeInput.getText().toString());
        }
        UserManager.getPrefs().putInt(PrefKeys.SELECTED_TEMPLATE_TYPE, templateType);
        UserManager.getPrefs().putString(PrefKeys.SELECTED_TEMPLATE_NAME, templateName);


        if(templateType == 1) {
            // Each of types 1 and 3 has its own saved tip, falling back to the default ad string.
            // setText also fires tipWatcher, which refreshes the counter and the preview.
            tipInput.setText(UserManager.getPrefs().getString(PrefKeys.TEMPLATE_2_TIP, context.getString(R.string.print_pick_code_content_ad)));
        } else if(templateType == 3) {
            tipInput.setText(UserManager.getPrefs().getString(PrefKeys.TEMPLATE_4_TIP, context.getString(R.string.print_pick_code_content_ad)));
        }
        if (!StringUtils.isEmpty(tipInput.getText().toString())) {
            // Moves the cursor to the end of the restored tip.
            tipInput.setSelection(tipInput.getText().length());
        }
        setAdText(StringUtils.isEmpty(tipInput.getText().toString()) ? "" : tipInput.getText().toString());
        //获取二维码图片地址
        if (!EnvironmentConfig.isTestMode) {
            //获取二维码
            showQrCode(ConfigMaps.getMap("qrcodeUrlMap").get(UserManager.getUser().userId));
        }
    }

    private void setShelfNumberText(String shelfNumber) {
        // Uses the same tag dispatch as showQrCode; with no template chosen, nothing is written.
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        TextView shelfNumberText = null;
        if (templateType == 0) {
            shelfNumberText = templateViews[0].findViewById(R.id.tv_print_early_template_1_shelfnumber);
        } else if (templateType == 1) {
            shelfNumberText = templateViews[1].findViewById(R.id.tv_print_early_template_2_shelfnumber);
        } else if (templateType == 2) {
            shelfNumberText = templateViews[2].findViewById(R.id.tv_print_early_template_3_shelfnumber);
        } else if (templateType == 3) {
            shelfNumberText = templateViews[3].findViewById(R.id.tv_print_early_template_4_shelfnumber);
        }

        if (shelfNumberText != null) {
            shelfNumberText.setText(shelfNumber);
        }
    }

    private void setCodeText(String code) {
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        TextView codeText = null;
        if (templateType == 0) {
            codeText = templateViews[0].findViewById(R.id.tv_print_early_template_1_code);
        } else if (templateType == 1) {
            codeText = templateViews[1].findViewById(R.id.tv_print_early_template_2_code);
        } else if (templateType == 2) {
            codeText = templateViews[2].findViewById(R.id.tv_print_early_template_3_code);
        } else if (templateType == 3) {
            codeText = templateViews[3].findViewById(R.id.tv_print_early_template_4_code);
        }

        if (codeText != null) {
            codeText.setText(code);
        }
    }

    /**
     * Writes into the date view of the selected template, using the same dispatch.
     */
    private void setDateText(String dataText) {
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        TextView dateText = null;
        if (templateType == 0) {
            dateText = templateViews[0].findViewById(R.id.iv_print_early_template_1_date);
        } else if (templateType == 1) {
            dateText = templateViews[1].findViewById(R.id.iv_print_early_template_2_date);
        } else if (templateType == 2) {
            dateText = templateViews[2].findViewById(R.id.iv_print_early_template_3_date);
        } else if (templateType == 3) {
            dateText = templateViews[3].findViewById(R.id.iv_print_early_template_4_date);
        }
        if (dateText != null) {
            dateText.setText(dataText);
        }
    }

    /**
     * Only types 1 and 3 have an ad view; for every other type this does nothing.
     */
    private void setAdText(String adText) {
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        TextView adTextView = null;
        if (templateType == 1) {
            adTextView = templateViews[1].findViewById(R.id.tv_print_early_template_2_ad);
        } else if (templateType == 3) {
            adTextView = templateViews[3].findViewById(R.id.tv_print_early_template_4_ad);
        }
        if (adTextView != null) {
            adTextView.setText(adText);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the string lookups in initView, the watchers and doPrint.
        this.context = context;
    }

    final TextWatcher tipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // On each change, the counter and the ad preview are updated.
            tipNumView.setText(context.getString(R.string.print_template_tip_input_num, tipInput.getText().length(), 25));
            setAdText(tipInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the tip within two lines. If the cursor is a plain caret inside the text, the
            // character before it is removed, e.g. "abc" with the cursor at 2 becomes "ac";
            // otherwise the last character is dropped. setText runs the watcher again, so this
            // repeats until two lines or fewer remain.
            if (tipInput.getLineCount() > 2) {
                String content = s.toString();
                int cursorPos = tipInput.getSelectionStart();
                String replaceText;
                if (cursorPos == tipInput.getSelectionEnd()
                        && cursorPos < content.length() && cursorPos >= 1) {
                    replaceText = content.substring(0, cursorPos - 1)
                            + content.substring(cursorPos);
                } else {
                    replaceText = content.substring(0, s.length() - 1);
                }
                tipInput.setText(replaceText);
                tipInput.setSelection(tipInput.getText().length());
            }
        }
    };

    final TextWatcher shelfNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String shelfNumber = shelfNumberInput.getText().toString();
            // Keeps only uppercase A to Z, digits and hyphens; e.g. "a1-B?" becomes "1-B".
            String regEx = "[^A-Z0-9-]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(shelfNumber);
            String result = m.replaceAll("").trim();

            // Rewrites only when something was stripped, because setText re-enters this watcher;
            // on that second pass nothing changes, so it stops.
            if (!shelfNumber.equals(result)) {
                shelfNumberInput.setText(result);
                shelfNumberInput.setSelection(result.length());
            }
            setShelfNumberText(result);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code is mirrored into the preview without any filtering.
            setCodeText(codeInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used in onSelectTemplateClick; a missing type extra gives
        // -1 and is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int selectTemplateType = data.getIntExtra("printEarlyTemplateType", -1);
            String selectTemplateTypeName = data.getStringExtra("printEarlyTemplateTypeName");
            if(selectTemplateType > -1){
                selectTemplate(selectTemplateType, selectTemplateTypeName);
            }
        }
    }

    @SensorsDataInstrumented
    private void onSelectTemplateClick(View view) {
        // Saves the tip under the current template before leaving, so it can be restored when that
        // template is chosen again.
        saveTipText(Integer.parseInt(selectTemplateView.getTag().toString()), StringUtils.isEmpty(tipInput.getText().toString()) ? "" : tipInput.getText().toString());
        Intent intent = new Intent(getActivity(), PrintEarlyTemplateActivity.class);
        intent.putExtra("templateType", Integer.parseInt(selectTemplateView.getTag().toString()));
        getActivity().startActivityForResult(intent, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrintButtonClick(View view) {
        doPrint();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void doPrint() {
        // When Bluetooth is off, a connect is attempted first; if the printer is still not
        // connected, the print settings are shown and printing stops.
        if(!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().connect();
        }
        if (!PrinterManager2.getInstance().isConnected()) {
            PrintSettingHelper.getInstance().showSelectPrintSetting(context, "3");
            return;
        }

        // Checks run in order: template chosen, code present, print count present.
        int templateType = Integer.parseInt(selectTemplateView.getTag().toString());
        if (templateType < 0) {
            ToastUtils.showToast(R.string.please_select_template_type);
            return;
        }
        String shelfNumber = shelfNumberInput.getText().toString();
        String code = codeInput.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showLongToast(context.getString(R.string.select_num_template_init_value_tip));
            return;
        }

        if (StringUtils.isEmpty(printNumInput.getText().toString())) {
            ToastUtils.showToast(R.string.input_print_num_tip);
            return;
        }

        // Saved first because getTipText reads the tip back from prefs for each label.
        saveTipText(templateType, tipInput.getText().toString());
        // The code's length sets the zero-padding width; e.g. code "007" gives startNum 7 and len
        // 3, so labels read "007", "008" and so on.
        int len = code.length();
        int startNum = Integer.parseInt(code);
        int printNum = Integer.parseInt(printNumInput.getText().toString());
        if (printNum < 1) {
            ToastUtils.showToast(R.string.input_print_num_error_tip);
        } else {
            printBatch(templateType, shelfNumber, startNum, printNum, len);
        }
    }

    private void saveTipText(int templateType, String tipText) {
        //自定义保存提示信息
        if (templateType == 1) {
            UserManager.getPrefs().putString(PrefKeys.TEMPLATE_2_TIP, tipText);
        } else if (templateType == 3) {
            UserManager.getPrefs().putString(PrefKeys.TEMPLATE_4_TIP, tipText);
        }
    }

    private void printBatch(int templateType, String shelfNumber, int startNum, int printNum, int len) {
        // Refuses to start a batch while the printer manager still has queued jobs.
        if (PrinterManager2.getInstance().getQueueSize() > 0) {//检查等待打印的任务数
            //检测到打印未完成，会提示正在打印
            ToastUtils.showToast(R.string.print_text);
            return;
        }
        final List<String> batch = new ArrayList<>();
        // Consecutive serial numbers from startNum; e.g. a start of 7 and a count of 3 give 7, 8
        // and 9.
        for (int i = 0; i < printNum; i++) {
            batch.add(String.valueOf(startNum + i));
        }
        pendingPrints = batch;
        ToastUtils.showToast(context.getString(R.string.print_text));
        // zip pairs each serial with an interval tick, so one label goes out every 2000 ms, the
        // first after two seconds. It iterates over a copy, so removing from batch below doesn't
        // disturb the source. The disposable is handed to the printer manager.
        Disposable disposable = Observable
                .zip(
                        Observable.fromIterable(new ArrayList<>(batch)),
                        Observable.interval(2000, TimeUnit.MILLISECONDS),
                        PrintPairing.PAIRER)
                .doOnNext(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        // When the last serial is removed, the list is empty and the batch is
                        // finished after that label is printed.
                        batch.remove(value);
                        int shelfSerialNumber = Integer.parseInt(value);
                        String serialNumber = formatSerial(shelfSerialNumber, len);
                        // The operator code comes from prefs and defaults to an empty string.
                        String optrCode = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.OPERATOR_CODE, "");
                        PrinterManager2.getInstance().printLabel(false, templateType, shelfNumber, serialNumber, buildDateCode("/"), optrCode, "", getTipText(templateType));
                        if (batch.size() == 0) {
                            PrinterManager2.getInstance().finishBatch();
                        }
                    }
                })
                .subscribe();
        PrinterManager2.getInstance().addDisposable(disposable);
    }

    /**
     * Pads month and day to two digits and joins them with divide; e.g. month 3, day 5 and "/"
     * give "03/05".
     */
    private String buildDateCode(String divide) {
        String orderMonth = DateUtils.getMonth() < 10 ? "0" + DateUtils.getMonth() : DateUtils.getMonth() + "";
        String orderDay = DateUtils.getDayOfMonth() < 10 ? "0" + DateUtils.getDayOfMonth() : DateUtils.getDayOfMonth() + "";
        return orderMonth + divide + orderDay;
    }

    /**
     * Values above 99999 wrap by subtracting 100000 before padding to len digits; e.g. 100003 with
     * len 5 gives "00003", and 42 with len 3 gives "042".
     */
    private String formatSerial(int shelfSerialNumber, int len) {
        if (shelfSerialNumber > 99999) {
            //超过五位数格式化（第2个五位数从0开始）
            return String.format("%0" + len + "d", shelfSerialNumber - 100000);
        }
        return String.format("%0" + len + "d", shelfSerialNumber);
    }

    /**
     * Only types 1 and 3 have a saved tip; every other type gets an empty string.
     */
    private String getTipText(int templateType) {
        String tipText = "";
        if (templateType == 1) {
            tipText = UserManager.getPrefs().getString(PrefKeys.TEMPLATE_2_TIP, context.getString(R.string.print_pick_code_content_ad));
        } else if (templateType == 3) {
            tipText = UserManager.getPrefs().getString(PrefKeys.TEMPLATE_4_TIP, context.getString(R.string.print_pick_code_content_ad));
        }
        return tipText;
    }
}
