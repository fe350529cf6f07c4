/*
 * Lets the user pick a shelf mode and a pickup-code template, shows a live preview of the combined
 * code, and saves both. The current shelf mode lives in the tag of currentShelfEdit ("0" date
 * label, "1" no shelf, "2" free text), and the current template lives in the tags of
 * pickCodeTemplateText and initValueEdit. Intent extras read in init seed these views in initData.
 * Two text watchers then rebuild the preview through formatShelfNumber and buildPreviewText on
 * each edit. A new shelf arrives from the selection dialog (onShelfNumberChosen) or from the
 * scanner (onActivityResult). saveSetting validates the input and persists it through
 * ShelfNumberHelper, going through PickCodeRepeatChecker first when the user type or a preference
 * asks for it.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberDialogHelper;
import com.prisalin.agentapp2.ShelfNumberEditPresenter;
import com.prisalin.agentapp2.ShelfNumberEditView;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.ShelfSelectListener;
import com.prisalin.agentapp2.CompanyPresenter;
import com.prisalin.agentapp2.PickCodeRepeatChecker;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.StatusListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.InitValueKeyListener;
import com.prisalin.agentapp2.TemplateSelectListener;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 取件码设置页
 */
public class PickCodeSettingActivity extends BaseMvpActivity<ShelfNumberEditPresenter, ShelfNumberEditView, CompanyPresenter> implements ShelfNumberEditView {

    private ImageView scanShelfButton;
    private EditText currentShelfEdit;
    private TextView pickCodeTemplateText;
    private ImageView currentShelfArrow;
    private RelativeLayout initValueLayout;
    private EditText initValueEdit;
    private RelativeLayout shelfNumberSelectLayout;
    private ImageView shelfNumberSelectIcon;
    private TextView previewText;
    /**
     * Result code 11 that onActivityResult requires, together with request code 1, before it reads
     * a scanned shelf; any other result code is ignored.
     */
    public final int scanResultCode = 0xB;

    /**
     * Filled from intent extras in init. initData calls equals on both tags, and for shelf tag "0"
     * calls replace on shelfNumber, so the launching screen must supply these extras.
     */
    private String pickCodeNumberTag = "";
    private String pickCodeNumber = "";
    private String shelfNumberTag = "";
    private String shelfNumber = "";
    /**
     * 货架号选择弹窗是否开启
     */
    private boolean shelfDialogOpen = false;

    @Override
    public ShelfNumberEditPresenter getModel() {
        return new ShelfNumberEditPresenter(this);
    }

    @Override
    public CompanyPresenter createPresenter() {
        return new CompanyPresenter();
    }

    @Override
    public ShelfNumberEditView getView() {
        return this;
    }

    /**
     * The left view closes with RESULT_OK through finishWithResult, and the right text opens the
     * print screen without expecting a result.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.pickcode_setting_title));
        leftView.setOnClickListener(v -> onBackClick(v));
        setRightText("前往打印");
        rightText.setTextColor(ContextCompat.getColor(activity, R.color.bg_blue_49B6FE));
        rightText.setOnClickListener(v -> onPrintClick(v));
    }

    /**
     * Sets RESULT_OK before going back, so the caller receives OK whether the user leaves by the
     * top-bar button or by the hardware back key (onKeyDown).
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    /**
     * Copies the four extras into fields. The keys must match the sender's spelling exactly,
     * including the lowercase "pickcode" in the last two.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_pickcode_setting);
        Intent intent = getIntent();
        shelfNumber = intent.getStringExtra("shelfNumber");
        shelfNumberTag = intent.getStringExtra("shelfNumberTag");
        pickCodeNumber = intent.getStringExtra("pickcodeNumber");
        pickCodeNumberTag = intent.getStringExtra("pickcodeNumberTag");
    }

    /**
     * Binds the views and fills them from the fields set in init. It then registers the watchers
     * and click handlers and draws the first preview.
     */
    @Override
    protected void initData() {
        super.initData();
        this.scanShelfButton = findViewById(R.id.iv_pickcode_setting_scan_shelf);
        scanShelfButton.setOnClickListener(v -> onScanShelfClick(v));
        currentShelfEdit = findViewById(R.id.edt_pickcode_setting_current_shelf_content);
        currentShelfArrow = findViewById(R.id.iv_pickcode_setting_current_shelf_arrow);
        pickCodeTemplateText = findViewById(R.id.tv_pickcode_setting_pickcode_number_content);
        currentShelfArrow.setOnClickListener(v -> onCurrentShelfArrowClick(v));
        // Input rules follow the tag passed in the extras, before the empty-shelf check below can
        // switch the tag to "1".
        configureShelfInput(currentShelfEdit, shelfNumberTag);

        currentShelfEdit.setTag(shelfNumberTag);
        // Date mode shows the stored value without hyphens inside a label. For example,
        // shelfNumber "0512-" is shown as "日期(0512)", and formatShelfNumber later turns that back
        // into "0512-".
        if (this.shelfNumberTag.equals("0")) {
            currentShelfEdit.setText("日期(" + shelfNumber.replace("-", "") + ")");
        } else {
            // Any non-date mode with an empty shelf is shown as the no-shelf text and forced to
            // tag "1", so formatShelfNumber yields "" for it later.
            if (StringUtils.isEmpty(shelfNumber)) {
                currentShelfEdit.setText("无货架");
                currentShelfEdit.setTag("1");
            } else {
                currentShelfEdit.setText(shelfNumber);
            }
        }
        // Puts the cursor at the end of the text; an empty field gets position 0.
        currentShelfEdit.setSelection(StringUtils.isEmpty(currentShelfEdit.getText().toString()) ? 0 : currentShelfEdit.getText().toString().length());
        // The watcher is added after the initial setText, so filling the field from the extras
        // does not run the filter or the preview update.
        currentShelfEdit.addTextChangedListener(shelfTextWatcher);

        // 初始化取件码容器
        initValueLayout = findViewById(R.id.ll_pickcode_setting_pickcode_number_init_value);
        initValueEdit = findViewById(R.id.edt_pickcode_setting_pickcode_number_init_value_content);
        // Templates "2", "3" and "4" show the initial-value row filled with the passed value,
        // while "0" and "1" hide it. Any other tag leaves the label and the row as the layout
        // defines them.
        if (this.pickCodeNumberTag.equals("2")) {
            pickCodeTemplateText.setText(getString(R.string.select_num_template_week_four));
            initValueLayout.setVisibility(View.VISIBLE);
            initValueEdit.setText(this.pickCodeNumber);
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        } else if (this.pickCodeNumberTag.equals("3")) {
            pickCodeTemplateText.setText(getString(R.string.select_num_template_number_self_growth));
            initValueLayout.setVisibility(View.VISIBLE);
            initValueEdit.setText(this.pickCodeNumber);
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        } else if (this.pickCodeNumberTag.equals("4")) {
            pickCodeTemplateText.setText("日期+编号累加");
            initValueLayout.setVisibility(View.VISIBLE);
            initValueEdit.setText(this.pickCodeNumber);
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        } else if (this.pickCodeNumberTag.equals("0")) {
            pickCodeTemplateText.setText(getString(R.string.select_num_template_ship_four));
            initValueLayout.setVisibility(View.GONE);
        } else if (this.pickCodeNumberTag.equals("1")) {
            pickCodeTemplateText.setText(getString(R.string.select_num_template_phone_four));
            initValueLayout.setVisibility(View.GONE);
        }
        // Both tags hold the template for later reads by the watchers, the save path and the
        // template dialog.
        pickCodeTemplateText.setTag(this.pickCodeNumberTag);
        initValueEdit.setTag(this.pickCodeNumberTag);
        // Registered after setText for the same reason as the shelf watcher, so the initial value
        // does not trigger a preview rebuild.
        initValueEdit.addTextChangedListener(initValueWatcher);
        initValueEdit.setOnKeyListener(new InitValueKeyListener(this, initValueEdit));
        // The scanned-item count is read once here and captured by value in the click lambda.
        // onTemplateClick therefore checks the count as it was when the screen was built.
        DuplicateChecker checker = new DuplicateChecker();
        long listCount = checker.getScannedCount();
        pickCodeTemplateText.setOnClickListener(v -> onTemplateClick(listCount, v));

        // 货架自动填入日期+
        shelfNumberSelectLayout = findViewById(R.id.ll_pickcode_setting_shelf_number_select);
        shelfNumberSelectIcon = findViewById(R.id.iv_pickcode_setting_shelf_number_select);
        shelfNumberSelectLayout.setOnClickListener(v -> onShelfNumberSelectClick(v));
        // Restores the toggle state stored by toggleShelfNumberSelect.
        shelfNumberSelectIcon.setSelected(UserManager.getPrefs().getBoolean(PrefKeys.SHELF_NUMBER_SELECT, false));
        if (!StringUtils.isEmpty(this.shelfNumberTag) && this.shelfNumberTag.equals("0")) {
            shelfNumberSelectLayout.setVisibility(View.GONE);
        } else {
            shelfNumberSelectLayout.setVisibility(View.GONE);
        }
        previewText = findViewById(R.id.tv_pickcode_preview_content);
        // Initial preview built from the raw extras, before any user edit.
        previewText.setText(buildPreviewText(shelfNumber, shelfNumberTag, pickCodeNumberTag, pickCodeNumber));
        findViewById(R.id.btn_pickcode_setting_set_ok).setOnClickListener(v -> onSaveClick(v));
    }

    // 监听货架号输入 增强货架号编辑体验
    TextWatcher shelfTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Acts only in free-text mode "2". It removes every character other than A–Z, 0–9 and "-",
        // so "a1-B?" becomes "1-B". Writing the cleaned text back fires this method again; the
        // second pass finds the text unchanged and skips setText, which ends the recursion.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String currentType = currentShelfEdit.getTag().toString();
            // 2自定义模式
            if (currentType.equals("2")) {
                String content = currentShelfEdit.getText().toString();
                Matcher m = Pattern.compile("[^A-Z0-9-]").matcher(content);
                content = m.replaceAll("").trim();

                // 已经转换过，不再递归
                if (!currentShelfEdit.getText().toString().equals(content)) {
                    currentShelfEdit.setText(content);
                    currentShelfEdit.setSelection(content.length());
                }

                // formatShelfNumber returns free-text input unchanged, so the preview shows the
                // cleaned text followed by the template part.
                previewText.setText(buildPreviewText(formatShelfNumber(content), currentType, pickCodeTemplateText.getTag().toString(), initValueEdit.getText().toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Logs the scan event, then opens the scanner with request code 1, which onActivityResult
     * matches. Every click handler here calls trackViewOnClick on each return path.
     */
    @SensorsDataInstrumented
    private void onScanShelfClick(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "text");
        MobclickAgent.onEventObject(activity, "click_shelf_scan", map);
        Intent intent = new Intent(PickCodeSettingActivity.this, ScanShelfActivity.class);
        startActivityForResult(intent, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The shelf dialog is opened from showShelves, which sets shelfDialogOpen. The dialog's
     * onDismiss clears it, and while it is set a click only records the tracking call.
     */
    @SensorsDataInstrumented
    private void onCurrentShelfArrowClick(View v) {
        // 正在显示货架号选择弹窗，不允许重复点击
        if (shelfDialogOpen) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        MobclickAgent.onEvent(activity, "click_current_shelf_number");
        // Asks the presenter for the shelf list; the dialog appears when showShelves or showState
        // is called back.
        presenter.loadList(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the template dialog only when the shelf text is non-empty and the captured scanned
     * count is zero. The no-shelf text counts as non-empty, so mode "1" passes the first check.
     */
    @SensorsDataInstrumented
    private void onTemplateClick(long listCount, View v) {
        if (StringUtils.isEmpty(currentShelfEdit.getText().toString())) {
            ToastUtils.show(getString(R.string.input_shelf_number_tip_2));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (listCount != 0) {
            ToastUtils.show("已扫描列表仍有数据，请先入库或清空数据后再操作");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showTemplateDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShelfNumberSelectClick(View v) {
        toggleShelfNumberSelect();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        saveSetting();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Validates, then saves. Input is checked first, then shelf settings are stored, then sequence
     * settings are stored either directly or after the repeat checker's callback.
     */
    private void saveSetting() {
        // Converts the displayed text to the stored form: date mode "日期(0512)" becomes "0512-",
        // no-shelf mode becomes "", and free text is unchanged.
        String currentShelf = formatShelfNumber(currentShelfEdit.getText().toString());
        String shelfNumberTag = currentShelfEdit.getTag().toString();
        // Only free-text mode requires a non-empty shelf; the other modes derive their value.
        if (shelfNumberTag.equals("2") && StringUtils.isEmpty(currentShelf)) {
            ToastUtils.show(getString(R.string.input_shelf_number_tip_2));
            return;
        }

        // An empty template tag is treated as template "3".
        String templateTag;
        if (StringUtils.isEmpty(pickCodeTemplateText.getTag().toString())) {
            templateTag = "3";
        } else {
            templateTag = pickCodeTemplateText.getTag().toString();
        }
        // 需要验证取件码
        String initValue = initValueEdit.getText().toString();
        // Template "3" needs a non-empty initial value, and template "2" needs at least two
        // characters. Templates "4", "0" and "1" are saved without checking the value.
        if (templateTag.equals("3")) {
            if (StringUtils.isEmpty(initValue)) {
                ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
                return;
            }
        } else if (templateTag.equals("2")) {
            if (StringUtils.isEmpty(initValue)) {
                ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
                return;
            }

            if (initValue.length() <= 1) {
                ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
                return;
            }
        }

        // Shelf settings are stored before the repeat check, so they persist whatever the
        // checker's callbacks do afterwards.
        ShelfNumberHelper.saveShelfSettings(currentShelf, shelfNumberTag);

        // The repeat check runs when the user type is "0" or the CHECK_PICK_CODE_REPEAT preference
        // is true; otherwise the else branch saves and closes at once.
        boolean isShipSite = UserManager.getUser().userType.equals("0");
        boolean hasChoosenGan = UserManager.getPrefs().getBoolean(PrefKeys.CHECK_PICK_CODE_REPEAT, false);
        if (isShipSite || hasChoosenGan) {
            PickCodeRepeatChecker.getInstance().checkPickCodeRepeat(this, "", currentShelf, shelfNumberTag, initValueEdit.getText().toString(), templateTag, true, new StatusListener() {
                // onConfirm and onSkip save and close the screen, while onContinue saves and keeps
                // it open.
                @Override
                public void onConfirm() {
                    onSave();
                    finish();
                }

                @Override
                public void onSave() {
                    // Stores the sequence settings and refreshes the preview. saveCompany is
                    // called only for a non-empty shelf, so no-shelf mode never reaches it.
                    ShelfNumberHelper.saveSequenceConfig(activity, currentShelf, shelfNumberTag, templateTag, initValueEdit.getText().toString());
                    previewText.setText(buildPreviewText(currentShelf, shelfNumberTag, templateTag, initValueEdit.getText().toString()));
                    ToastUtils.show("保存成功");
                    if (!StringUtils.isEmpty(currentShelf) && presenter != null) {
                        presenter.saveCompany(currentShelf, null, false);
                    }
                }

                @Override
                public void onPickCodeChanged(String duplicatePickCode, String modifiedPickCode) {
                    initValueEdit.setText(modifiedPickCode);
                    initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
                    ShelfNumberHelper.saveSequenceConfig(activity, duplicatePickCode, shelfNumberTag, templateTag, initValueEdit.getText().toString());
                    previewText.setText(buildPreviewText(duplicatePickCode, shelfNumberTag, templateTag, initValueEdit.getText().toString()));
                    ToastUtils.show("保存成功");
                    if (!StringUtils.isEmpty(duplicatePickCode) && presenter != null) {
                        presenter.saveCompany(duplicatePickCode, null, false);
                    }
                    finish();
                }

                @Override
                public void onContinue() {
                    onSave();
                }

                @Override
                public void onSkip() {
                    onSave();
                    finish();
                }
            });
        } else {
            // Same steps as the onSave callback, followed by closing the screen.
            ShelfNumberHelper.saveSequenceConfig(activity, currentShelf, shelfNumberTag, templateTag, initValueEdit.getText().toString());
            previewText.setText(buildPreviewText(currentShelf, shelfNumberTag, templateTag, initValueEdit.getText().toString()));
            ToastUtils.show("保存成功");
            if (!StringUtils.isEmpty(currentShelf) && presenter != null) {
                presenter.saveCompany(currentShelf, null, false);
            }
            finish();
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the print screen with no request code; nothing here reads its result.
     */
    @SensorsDataInstrumented
    private void onPrintClick(View v) {
        Intent intent = new Intent(this, PrintPickCodeActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The preference is written before resetToDateShelf because that method reads it to decide
     * whether to append "-".
     */
    private void toggleShelfNumberSelect() {
        shelfNumberSelectIcon.setSelected(!shelfNumberSelectIcon.isSelected());
        UserManager.getPrefs().putBoolean(PrefKeys.SHELF_NUMBER_SELECT, shelfNumberSelectIcon.isSelected());
        resetToDateShelf();
    }

    /**
     * Passes the dialog the stored form of the shelf, the shelf mode tag and the current template
     * tag. The listener applies the chosen template to the views.
     */
    private void showTemplateDialog() {
        ShelfNumberDialogHelper.getInstance().showSelectNumberTemplateDialog(this, formatShelfNumber(currentShelfEdit.getText().toString()), currentShelfEdit.getTag().toString(), pickCodeTemplateText.getTag().toString(), true, new TemplateSelectListener() {
            @Override
            public void onTemplateSelected(String tag, String templateValue) {
                Map<String, Object> map = new HashMap<>();
                // Templates "2", "3" and "4" show the initial-value row with the dialog's value.
                // Templates "1" and "0" hide the row but leave its old text in place. An unknown
                // tag changes no view and logs the event with an empty map.
                if (tag.equals("2")) {
                    pickCodeTemplateText.setText(getString(R.string.select_num_template_week_four));
                    initValueLayout.setVisibility(View.VISIBLE);
                    initValueEdit.setTag(tag);
                    initValueEdit.setText(templateValue);
                    initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
                    map.put("type", "choose_date_code4");
                } else if (tag.equals("3")) {
                    pickCodeTemplateText.setText(getString(R.string.select_num_template_number_self_growth));
                    initValueLayout.setVisibility(View.VISIBLE);
                    initValueEdit.setTag(tag);
                    initValueEdit.setText(templateValue);
                    initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
                    map.put("type", "choose_number");
                } else if (tag.equals("4")) {
                    pickCodeTemplateText.setText("日期+编号累加");
                    initValueLayout.setVisibility(View.VISIBLE);
                    initValueEdit.setTag(tag);
                    initValueEdit.setText(templateValue);
                    initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
                    map.put("type", "choose_number");
                } else if (tag.equals("1")) {
                    initValueEdit.setTag(tag);
                    pickCodeTemplateText.setText(getString(R.string.select_num_template_phone_four));
                    initValueLayout.setVisibility(View.GONE);
                    map.put("type", "choose_phone_number4");
                } else if (tag.equals("0")) {
                    initValueEdit.setTag(tag);
                    pickCodeTemplateText.setText(getString(R.string.select_num_template_ship_four));
                    initValueLayout.setVisibility(View.GONE);
                    map.put("type", "choose_ship4");
                }
                MobclickAgent.onEventObject(activity, "input_new_pakage_code", map);
                // The template tag is set only after the branches. setText above fires
                // initValueWatcher while this tag still holds the previous template, so the
                // preview is rebuilt again here with the new tag and the dialog's value.
                pickCodeTemplateText.setTag(tag);
                previewText.setText(buildPreviewText(formatShelfNumber(currentShelfEdit.getText().toString()), currentShelfEdit.getTag().toString(), tag, templateValue));
            }
        });
    }

    /**
     * Classifies the chosen string by comparing it with the no-shelf label and with the formatted
     * date label for today's code; anything else is free text. content is the stored form: "no",
     * the date code plus "-", or the chosen text. type is the mode passed on to fillInitValue and
     * the preview.
     */
    private void onShelfNumberChosen(int position, String shelfNumber) {
        String content = "";
        String type = "0";
        if (getString(R.string.pickcode_select_no_shelf).equals(shelfNumber)) {
            // Each branch sets the tag before setText, because setText fires shelfTextWatcher,
            // which reads the tag. In the free-text branch this means the chosen value goes
            // through the character filter.
            configureShelfInput(currentShelfEdit, "1");
            currentShelfEdit.setTag("1");
            content = "no";
            currentShelfEdit.setText(getString(R.string.pickcode_select_no_shelf));
            ShelfNumberHelper.saveShelfSettings(content, (String) currentShelfEdit.getTag());
            shelfNumberSelectLayout.setVisibility(View.GONE);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "choose_no_shelf");
            MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
            type = "1";
        } else if (String.format(getString(R.string.pickcode_select_date_shelf), ShelfNumberHelper.buildDateCode("")).equals(shelfNumber)) {
            configureShelfInput(currentShelfEdit, "0");
            UserManager.getPrefs().getBoolean(PrefKeys.SHELF_NUMBER_SELECT, false);
            String dateCode = ShelfNumberHelper.buildDateCode("");
            currentShelfEdit.setTag("0");
            currentShelfEdit.setText(shelfNumber);
            content = dateCode + "-";
            ShelfNumberHelper.saveShelfSettings(content, (String) currentShelfEdit.getTag());
            shelfNumberSelectLayout.setVisibility(View.GONE);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "choose_date_shelf");
            MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
        } else {
            // configureShelfInput applies its length filter before setText, and TextView applies
            // input filters to programmatic text too. A chosen free-text shelf is therefore cut to
            // 5 characters in the field, while content keeps the full string.
            configureShelfInput(currentShelfEdit, "2");
            content = shelfNumber;
            currentShelfEdit.setTag("2");
            currentShelfEdit.setText(content);
            ShelfNumberHelper.saveShelfSettings(content, (String) currentShelfEdit.getTag());
            shelfNumberSelectLayout.setVisibility(View.GONE);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "choose_others");
            MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
            type = "2";
        }
        currentShelfEdit.setSelection(StringUtils.isEmpty(currentShelfEdit.getText().toString()) ? 0 : currentShelfEdit.getText().toString().length());
        // Falls back to template "3" when no template tag is set, matching saveSetting.
        String templateTag = StringUtils.isEmpty(pickCodeTemplateText.getTag().toString()) ? "3" : pickCodeTemplateText.getTag().toString();
        fillInitValue(content, type, templateTag);
        // For no shelf, content is "no", but type "1" makes buildPreviewText drop the shelf part.
        previewText.setText(buildPreviewText(content, type, templateTag, initValueEdit.getText().toString()));
    }


    // 填充初始值
    private void fillInitValue(String content, String shelfNumberTag, String templateTag) {
        String shelf;
        if (content.equals("无货架")) {
            shelf = "no";
        } else {
            shelf = content;
        }

        if (templateTag.equals("2"))
        {
            initValueEdit.setText(ShelfNumberHelper.generateSequenceNumber(activity, shelf, shelfNumberTag, "2"));
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        } else if (templateTag.equals("4")) // 日期+编号累加
        {
            initValueEdit.setText(ShelfNumberHelper.generateSequenceNumber(activity, shelf, shelfNumberTag, "4"));
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        } else if (templateTag.equals("3"))
        {
            initValueEdit.setText(ShelfNumberHelper.generateSequenceNumber(activity, shelf, shelfNumberTag, "3"));
            initValueEdit.setSelection(StringUtils.isEmpty(initValueEdit.getText().toString()) ? 0 : initValueEdit.getText().toString().length());
        }
    }

    /**
     * Turns displayed shelf text into the stored form according to the field's current tag. In
     * date mode it takes the text between the parentheses and appends "-", so "日期(0512)" gives
     * "0512-". The text must contain both "(" and ")", because a missing one makes substring throw
     * StringIndexOutOfBoundsException. No-shelf mode returns "", and other modes return the input
     * unchanged.
     */
    private String formatShelfNumber(String shelf) {
        if (currentShelfEdit.getTag().toString().equals("0")) {
            if (!StringUtils.isEmpty(shelf)) {
                shelf = shelf.substring(shelf.indexOf("(") + 1, shelf.indexOf(")")) + "-";
            }
        } else if (currentShelfEdit.getTag().toString().equals("1")) {
            shelf = "";
        }
        return shelf;
    }

    /**
     * Joins the shelf part and the template part. Date mode removes every hyphen and appends one,
     * so "0512-" stays "0512-". No-shelf mode drops the shelf. Templates "0" and "1" replace the
     * value with their label text. For example, shelf "A1-" in mode "2" with template "3" and
     * value "001" gives "A1-001".
     */
    private String buildPreviewText(String currentShelf, String shelfNumberTag, String templateTag, String templateValue) {
        if (shelfNumberTag.equals("0")) {
            currentShelf = currentShelf.replace("-", "") + "-";
        } else if (shelfNumberTag.equals("1")) {
            currentShelf = "";
        }

        if (templateTag.equals("0"))
        {
            templateValue = activity.getString(R.string.select_num_template_ship_four);
        } else if (templateTag.equals("1"))//手机号后四位
        {
            templateValue = activity.getString(R.string.select_num_template_phone_four);
        }
        return currentShelf + templateValue;
    }

    TextWatcher initValueWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Rebuilds the preview from the current view state on every change to the initial value,
        // including changes made by setText in code.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            previewText.setText(buildPreviewText(formatShelfNumber(currentShelfEdit.getText().toString()), currentShelfEdit.getTag().toString(), pickCodeTemplateText.getTag().toString(), initValueEdit.getText().toString()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Puts the shelf into date mode. The text is today's code from buildDateCode(""), plus "-"
     * when the toggle preference is true, and it is saved with tag "0".
     */
    private void resetToDateShelf() {
        String hyphen = UserManager.getPrefs().getBoolean(PrefKeys.SHELF_NUMBER_SELECT, false) ? "-" : "";
        currentShelfEdit.setText(ShelfNumberHelper.buildDateCode("") + hyphen);
        currentShelfEdit.setTag("0");
        ShelfNumberHelper.saveShelfSettings(currentShelfEdit.getText().toString(), "0");
    }

    /**
     * Any mode other than "0" and "1" makes the field editable with a 5-character limit and shows
     * the scan button. Modes "0" and "1" lock the field, allow 10 characters so the date label
     * fits, and hide the scan button.
     */
    private void configureShelfInput(EditText editText, String type) {
        if (!type.equals("1") && !type.equals("0")) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            scanShelfButton.setVisibility(View.VISIBLE);
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            scanShelfButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteSuccess(List<String> shelves) {
    }

    /**
     * Every phase opens the shelf dialog with an empty list.
     */
    @Override
    public void showState(int phase) {
        showShelves(new ArrayList<>());
    }

    @Override
    public void onPrintFinished() {
    }

    @Override
    public void onPrintError() {
    }

    /**
     * Marks the dialog open, then shows it with the current text and tag; a null tag is passed as
     * "". The listener routes a selection to onShelfNumberChosen, and onDismiss clears the open
     * flag.
     */
    @Override
    public void showShelves(List<String> shelves) {
        shelfDialogOpen = true;
        ShelfNumberDialogHelper.getInstance().showSelectShelfNumberDialog(this, currentShelfEdit.getText().toString(), currentShelfEdit.getTag() != null ? currentShelfEdit.getTag().toString() : "", shelves, new ShelfSelectListener() {
            @Override
            public void onShelfSelected(int position, String shelfNumber) {
                onShelfNumberChosen(position, shelfNumber);
            }

            @Override
            public void onEditShelves() {
                MobclickAgent.onEvent(activity, "click_edit_shelf_number");
                startActivity(new Intent(PickCodeSettingActivity.this, ShelfNumberManageActivity.class));
            }

            @Override
            public void onDismiss() {
                shelfDialogOpen = false;
            }

            // Same request as onScanShelfClick, but with no view to pass to the click tracker.
            @Override
            public void onScanShelf() {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "text");
                MobclickAgent.onEventObject(activity, "click_shelf_scan", map);
                Intent intent = new Intent(PickCodeSettingActivity.this, ScanShelfActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Handles only request 1 returning scanResultCode. It reads "scan_result" from data, so the
     * scanner must return an Intent carrying that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == scanResultCode) {
            configureShelfInput(currentShelfEdit, "2");
            playSound("entry_success");
            String scanShelf = data.getStringExtra("scan_result");
            // The tag is set before setText so shelfTextWatcher filters the scanned text as free
            // input.
            currentShelfEdit.setTag("2");
            currentShelfEdit.setText(scanShelf);

            // Falls back to template "3" as in saveSetting. fillInitValue then regenerates the
            // initial value before the shelf is stored.
            String templateTag = StringUtils.isEmpty(pickCodeTemplateText.getTag().toString()) ? "3" : pickCodeTemplateText.getTag().toString();
            fillInitValue(scanShelf, "2", templateTag);
            ShelfNumberHelper.saveShelfSettings(scanShelf, "2");

            boolean isShipSite = UserManager.getUser().userType.equals("0");
            boolean hasChoosenGan = UserManager.getPrefs().getBoolean(PrefKeys.CHECK_PICK_CODE_REPEAT, false);
            if (isShipSite || hasChoosenGan) {
                // The checker receives "" for the no-shelf text, while the callbacks below store
                // scanShelf as it came from the scanner.
                String currentShelf = scanShelf.equals("无货架") ? "" : scanShelf;
                // Unlike saveSetting, none of these callbacks closes the screen, and none shows
                // the success toast.
                PickCodeRepeatChecker.getInstance().checkPickCodeRepeat(this, "", currentShelf, "2", initValueEdit.getText().toString(), templateTag, true, new StatusListener() {
                    @Override
                    public void onConfirm() {
                        onSave();
                    }

                    @Override
                    public void onSave() {
                        ShelfNumberHelper.saveSequenceConfig(activity, scanShelf, "2", templateTag, initValueEdit.getText().toString());
                        previewText.setText(buildPreviewText(scanShelf, "2", templateTag, initValueEdit.getText().toString()));
                        if (!StringUtils.isEmpty(scanShelf) && presenter != null) {
                            presenter.saveCompany(scanShelf, null, false);
                        }
                    }

                    @Override
                    public void onPickCodeChanged(String duplicatePickCode, String modifiedPickCode) {
                        // Only the field text changes here; the cursor position is not moved.
                        initValueEdit.setText(modifiedPickCode);
                        ShelfNumberHelper.saveSequenceConfig(activity, scanShelf, "2", templateTag, initValueEdit.getText().toString());
                        previewText.setText(buildPreviewText(scanShelf, "2", templateTag, initValueEdit.getText().toString()));
                        if (!StringUtils.isEmpty(scanShelf) && presenter != null) {
                            presenter.saveCompany(scanShelf, null, false);
                        }
                    }

                    @Override
                    public void onContinue() {
                        onSave();
                    }

                    @Override
                    public void onSkip() {
                        onSave();
                    }
                });
            } else {
                ShelfNumberHelper.saveSequenceConfig(activity, scanShelf, "2", templateTag, initValueEdit.getText().toString());
                previewText.setText(buildPreviewText(scanShelf, "2", templateTag, initValueEdit.getText().toString()));
                if (!StringUtils.isEmpty(scanShelf) && presenter != null) {
                    presenter.saveCompany(scanShelf, null, false);
                }
                // Returns early, so the choose_new_shelf_number event below is sent only when the
                // repeat check ran.
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("type", "choose_others");
            MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
        }
    }

    /**
     * A back press going down finishes with RESULT_OK. The method returns false for every key and
     * never calls the superclass, so no key gets the Activity's default handling from it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }
        return false;
    }
}
