/*
 * Builds bottom-sheet dialogs for picking a shelf number or a shelf-numbering template, served
 * from one lazily created shared instance. In every dialog the working state lives in view tags
 * rather than fields: the title view's tag carries the current mode code and, in the first two
 * dialogs, the confirm view's tag carries the value that confirm will use. The offline dialog
 * writes its result back into the caller's TextViews and preferences, and its callback receives
 * only empty strings. The template dialog passes confirm through an EnsureClickListener into
 * ensureClick and onEnsureClick, which may run a pick-code repeat check before it saves the
 * sequence config. The two list dialogs show a caller-supplied list and replace it with the rows
 * returned by a PickCodeNetManager query when the user searches or clears the search box.
 */
package com.prisalin.agentapp2;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetReq;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 货架号对话框助手类 提供基于单例模式的货架号选择对话框功能
 */
public class ShelfNumberDialogHelper implements Serializable {

    /**
     * 私有化默认构造方法
     */
    private ShelfNumberDialogHelper() {
    }

    /**
     * 单例实例
     */
    private static volatile ShelfNumberDialogHelper instance;

    /**
     * 获取ShelfNumberDialogHelper实例 使用双重检查锁实现的单例模式，确保线程安全。
     *
     * @return ShelfNumberDialogHelper实例
     */
    public static ShelfNumberDialogHelper getInstance() {
        // Double-checked locking: the first test skips the lock once the instance exists, and the
        // field is volatile, so a thread reading it outside the lock never sees a partly
        // constructed object.
        if (instance == null) {
            synchronized (ShelfNumberDialogHelper.class) {
                // Tested again inside the lock because another thread may have created the
                // instance while this one waited; without this check two instances could be made.
                if (instance == null) {
                    instance = new ShelfNumberDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示离线货架号选择对话框，不调用接口，以传入的文本确定选项 提供多种选择方式：过载货架、无货架、近期使用、手动输入 支持货架序号的生成和缓存管理
     *
     * @param context        上下文
     * @param shelfType      货架号TextView控件
     * @param shelfNumber    货架序号TextView控件
     * @param needShelfCache 是否同步更新货架序号并缓存
     * @param callback       回调接口
     */
    public void showOfflineSelectShelfNumberDialog(Context context, TextView shelfType, TextView shelfNumber, boolean needShelfCache, TemplateSelectListener callback) {
        // 初始化
        final String shelfTypeStr = shelfType.getTag().toString();// 当前货架号模式
        // The current shelf number is read from shelfType's text, not from the shelfNumber view;
        // it is used only to preselect a recent item when the mode is "2". shelfType must already
        // carry a tag, because toString is called on it one line above.
        final String shelfNumberStr = shelfType.getText().toString();// 当前选择的货架号
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_shelf_number_select, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 设置为屏幕宽度的全屏
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // 货架号模式标题
        final TextView titleTv = contentView.findViewById(R.id.tv_select_shelf_number_title);
        // The title tag is the working mode code for this dialog: overflow sets "0", no shelf "1",
        // a recent pick "2", typing "3". Confirm copies the tag back onto shelfType, so the next
        // opening starts from the mode chosen here.
        titleTv.setTag(shelfTypeStr);
        // 货架号输入框
        final ClearEditText etShelfNumber = contentView.findViewById(R.id.edt_shelf_number);
        // 取消点击事件
        TextView cancel = contentView.findViewById(R.id.tv_select_shelf_number_cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 确定点击事件
        final TextView ensureTv = contentView.findViewById(R.id.tv_select_shelf_number_ensure);
        // The confirm tag holds the pending shelf value. It starts as the current text, so
        // confirming without touching anything writes the same text back.
        ensureTv.setTag(shelfNumberStr);
        // This listener runs on every dismissal, including cancel, confirm and back/outside. The
        // arrow on shelfType is therefore reset however the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            ArrowAnimator.animate(context, shelfType, R.drawable.arrow_down_gray);
        });
        // 近期使用列表
        final OfflineShelfAdapter offlineShelfAdapter = new OfflineShelfAdapter(context);
        // 近期使用货架
        RecyclerView rvUsed = contentView.findViewById(R.id.rv_edit_shelf_number); // RecyclerView列表
        // Recent shelf numbers are shown in a four-column grid. Selection state is kept inside
        // OfflineShelfAdapter and changed by the handlers below through setSelectedPosition.
        rvUsed.setLayoutManager(new GridLayoutManager(context, 4)); // 4列网格布局
        rvUsed.setItemAnimator(new DefaultItemAnimator());
        rvUsed.setAdapter(offlineShelfAdapter);
        // 获取保存的近期货架号
        final String shelfNumbers = ShelfNumberHelper.loadShelfNumberHistory(context);
        // History is stored as one comma-separated string. String.split drops trailing empty
        // entries, so "A1,B2," gives ["A1","B2"] with no blank item. Empty history leaves both the
        // list and the adapter untouched. Copying into an ArrayList keeps the list used for
        // preselection independent of the fixed-size Arrays.asList view.
        final List<String> shelfNumberList = new ArrayList<>();
        if (!StringUtils.isEmpty(shelfNumbers)) {
            shelfNumberList.addAll(Arrays.asList(shelfNumbers.split(",")));
            offlineShelfAdapter.setShelfNumbers(shelfNumberList);
            offlineShelfAdapter.notifyDataSetChanged();
        }
        // 过载货架
        final TextView overflowShelfTv = contentView.findViewById(R.id.tv_overuse_shelf_number_1);
        // The overflow view and the no-shelf view act as mutually exclusive buttons. Each click
        // clears the other button, clears any recent-list selection and empties the input.
        // Emptying the input does not switch the mode to "3", because the text watcher reacts only
        // to non-empty text.
        final TextView noShelfTv = contentView.findViewById(R.id.tv_overuse_shelf_number_2);
        overflowShelfTv.setOnClickListener(view -> {
            overflowShelfTv.setSelected(true);
            noShelfTv.setSelected(false);
            offlineShelfAdapter.setSelectedPosition(-1);
            // The overflow value is a code built by ShelfNumberHelper.buildDateCode. The list
            // dialogs below build their date-shelf row the same way, so this choice and that row
            // produce the same code.
            ensureTv.setTag(ShelfNumberHelper.buildDateCode(""));
            titleTv.setTag("0");
            etShelfNumber.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 无货架
        noShelfTv.setOnClickListener(view -> {
            // Choosing no shelf stores the literal "无货架" as the pending value. The confirm handler
            // maps that literal to the key "no" before it looks up sequence numbers.
            overflowShelfTv.setSelected(false);
            noShelfTv.setSelected(true);
            offlineShelfAdapter.setSelectedPosition(-1);
            ensureTv.setTag("无货架");
            titleTv.setTag("1");
            etShelfNumber.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 近期使用货架
        offlineShelfAdapter.setOnItemSelectedListener(new OfflineShelfAdapter.OnShelfSelectedListener() {
            // Picking a recent item stores that number as pending, sets mode "2", clears both
            // buttons and empties the input, so the typed-text branch of confirm does not override
            // the pick.
            @Override
            public void onSelected(String shelfNumber) {
                overflowShelfTv.setSelected(false);
                noShelfTv.setSelected(false);
                ensureTv.setTag(shelfNumber);
                titleTv.setTag("2");
                etShelfNumber.setText("");
            }

            @Override
            public void onPositionSelected(int position) {
                // When the adapter reports position -1, the pending value and mode fall back to no
                // shelf ("无货架", "1"). Any other position only sets mode "2" and leaves the pending
                // value to onSelected.
                if (position == -1) {
                    ensureTv.setTag("无货架");
                    titleTv.setTag("1");
                } else {
                    titleTv.setTag("2");
                }
            }
        });
        // On confirm the adapter's current list is saved as history first. The result is then
        // resolved from the typed text or the pending tag, the mode is copied onto shelfType, the
        // sequence number and preferences are updated when needShelfCache is set, and finally the
        // callback runs and the dialog closes.
        ensureTv.setOnClickListener(view -> {
            // 保存最新缓存
            final String allShelfNumbers = ShelfNumberHelper.joinWithTrailingSeparator(offlineShelfAdapter.getShelfNumbers(), ",");
            ShelfNumberHelper.saveShelfNumberHistory(allShelfNumbers);
            // 编辑框有输入时以输入的货架号为准
            String inputNumber = etShelfNumber.getText().toString();
            // Non-empty input wins over any button or list pick. It is upper-cased, added to
            // history and recorded as mode "2", replacing the "3" the text watcher set while the
            // user typed. Example: typing "a12" puts "A12" in shelfType with tag "2".
            if (!StringUtils.isEmpty(inputNumber)) {
                titleTv.setTag("2");
                shelfType.setText(inputNumber.toUpperCase());
                ShelfNumberHelper.addToShelfHistory(context, inputNumber.toUpperCase());
            } else {
                // With no input, the pending tag is used; a null tag becomes an empty string
                // instead of throwing.
                shelfType.setText(ensureTv.getTag() == null ? "" : ensureTv.getTag().toString());
            }
            shelfType.setTag(titleTv.getTag());
            // The shelfNumber view's own tag picks the sequence kind: "2" or "3" recomputes its
            // text, and any other tag leaves the text as it is. The two preference keys are
            // written in every case. Example: choosing no shelf with tag "3" calls
            // getStartSequenceNumber(context, "no", "3").
            if (needShelfCache) {
                String tag = shelfNumber.getTag().toString();
                String sn = shelfType.getText().toString();
                if (sn.equals("无货架")) {
                    sn = "no";
                }
                if (tag.equals("2")) {
                    shelfNumber.setText(ShelfNumberHelper.getStartSequenceNumber(context, sn, "2"));
                } else if (tag.equals("3")) {
                    shelfNumber.setText(ShelfNumberHelper.getStartSequenceNumber(context, sn, "3"));
                }
                UserManager.getPrefs().putString(PrefKeys.SHELF_TYPE, titleTv.getTag().toString());
                UserManager.getPrefs().putString(PrefKeys.SHELF_NUMBER, shelfType.getText().toString());
            }
            if (callback != null) {
                // The callback always receives two empty strings, so the caller has to read the
                // chosen values from shelfType, shelfNumber or the preferences.
                callback.onTemplateSelected("", "");
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 初始化选中状态
        if (shelfTypeStr.equals("0")) {
            // The initial highlight follows the caller's mode. "0" highlights overflow and "1"
            // highlights no shelf. "2" searches history for the current text by exact match; with
            // no match the position stays -1 and nothing is highlighted. Mode "3" or any other
            // code leaves everything unselected.
            overflowShelfTv.setSelected(true);
            noShelfTv.setSelected(false);
            offlineShelfAdapter.setSelectedPosition(-1);
        } else if (shelfTypeStr.equals("1")) {
            overflowShelfTv.setSelected(false);
            noShelfTv.setSelected(true);
            offlineShelfAdapter.setSelectedPosition(-1);
        } else if (shelfTypeStr.equals("2")) {
            overflowShelfTv.setSelected(false);
            noShelfTv.setSelected(false);
            // 遍历文本内容
            int position = -1;
            // This is a linear search for the first equal entry. With duplicate history entries,
            // the earliest position is the one highlighted.
            for (int i = 0; i < shelfNumberList.size(); i++) {
                if (shelfNumberStr.equals(shelfNumberList.get(i))) {
                    position = i;
                    break;
                }
            }
            offlineShelfAdapter.setSelectedPosition(position);
        }
        // 监听编辑框输入
        etShelfNumber.addTextChangedListener(new TextWatcher() {
            // The watcher is registered last, so none of the setup above passes through it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text clears both buttons and the list selection and sets mode "3".
                // Deleting the text back to empty restores nothing. Confirm then uses the last
                // pending tag while the mode stays "3".
                if (s.length() > 0) {
                    overflowShelfTv.setSelected(false);
                    noShelfTv.setSelected(false);
                    offlineShelfAdapter.setSelectedPosition(-1);
                    titleTv.setTag("3");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 确定点击事件
     *
     * @param titleTv        模式标题
     * @param callback       回调接口
     * @param dialog         对话框
     * @param edtNumTemplate 编辑框
     * @param context        上下文
     */
    @SensorsDataInstrumented
    private void onEnsureClick(TextView titleTv, TemplateSelectListener callback, Dialog dialog, ClearEditText edtNumTemplate, Context context, String selectName, String selectCode, View view) {
        // When ClickUtils.isFastClick(2000) reports a repeated tap, the tap is only tracked and
        // the saves, callback and dismissal below do not run for it.
        if (ClickUtils.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String tag = titleTv.getTag().toString();
        // Modes "0" and "1" are the tail-number templates, which need no sequence. Only the entry
        // type is stored, and the callback receives an empty number.
        if (tag.equals("0") || tag.equals("1")) {
            UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
            if (callback != null) {
                callback.onTemplateSelected(tag, "");
            }
            dialog.dismiss();
        } else {
            String shelfNumberText = edtNumTemplate.getText().toString();
            // The "0001" default is used only as the argument to the repeat checker. Each branch
            // below reads the edit text again, so with empty input mode "3" saves an empty string
            // and mode "2" saves just the day-of-week prefix.
            shelfNumberText = StringUtils.isEmpty(shelfNumberText) ? "0001" : shelfNumberText;
            // The repeat check runs only for users with userType "0" or when CHECK_PICK_CODE_REPEAT
            // is on. In every other case the number is saved directly in the else branch.
            if (UserManager.getUser().userType.equals("0") || UserManager.getPrefs().getBoolean(PrefKeys.CHECK_PICK_CODE_REPEAT, false)) {
                // "无货架" is mapped to the key "no" here and in every save below, so the checker and
                // saveSequenceConfig use the same key for the no-shelf case.
                PickCodeRepeatChecker.getInstance().checkPickCodeRepeat(context, "", selectName.equals("无货架") ? "no" : selectName, selectCode, shelfNumberText, tag, true, new StatusListener() {
                    @Override
                    public void onOpen() {
                        // Mode "2" prefixes the typed digits with DateUtils.getDayOfWeek(), mode
                        // "4" with getDayOfMonthString(), and mode "3" stores them unchanged. This
                        // puts back the leading characters the template dialog removes from the
                        // generated number before it shows it for editing. onClose, onPause and
                        // onResume repeat the same steps.
                        String shelfNumberText1 = edtNumTemplate.getText().toString();
                        if (tag.equals("2")) {
                            shelfNumberText1 = DateUtils.getDayOfWeek() + edtNumTemplate.getText().toString();
                        } else if (tag.equals("4")) {
                            shelfNumberText1 = DateUtils.getDayOfMonthString() + edtNumTemplate.getText().toString();
                        }
                        ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, shelfNumberText1);
                        UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                        if (callback != null) {
                            callback.onTemplateSelected(tag, shelfNumberText1);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose() {
                        // Same computation as onOpen. Whichever of these status callbacks the
                        // checker fires, the number is saved, the entry type stored, the caller
                        // notified and the dialog dismissed.
                        String shelfNumberText1 = edtNumTemplate.getText().toString();
                        if (tag.equals("2")) {
                            shelfNumberText1 = DateUtils.getDayOfWeek() + edtNumTemplate.getText().toString();
                        } else if (tag.equals("4")) {
                            shelfNumberText1 = DateUtils.getDayOfMonthString() + edtNumTemplate.getText().toString();
                        }
                        ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, shelfNumberText1);
                        UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                        if (callback != null) {
                            callback.onTemplateSelected(tag, shelfNumberText1);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onMessage(String type, String message) {
                        // Unlike the other four callbacks, onMessage saves the checker's message
                        // as the sequence number in place of the typed text, and passes that
                        // message on to the caller.
                        ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, message);
                        UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                        if (callback != null) {
                            callback.onTemplateSelected(tag, message);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onPause() {
                        String shelfNumberText1 = edtNumTemplate.getText().toString();
                        if (tag.equals("2")) {
                            shelfNumberText1 = DateUtils.getDayOfWeek() + edtNumTemplate.getText().toString();
                        } else if (tag.equals("4")) {
                            shelfNumberText1 = DateUtils.getDayOfMonthString() + edtNumTemplate.getText().toString();
                        }
                        ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, shelfNumberText1);
                        UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                        if (callback != null) {
                            callback.onTemplateSelected(tag, shelfNumberText1);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onResume() {
                        String shelfNumberText1 = edtNumTemplate.getText().toString();
                        if (tag.equals("2")) {
                            shelfNumberText1 = DateUtils.getDayOfWeek() + edtNumTemplate.getText().toString();
                        } else if (tag.equals("4")) {
                            shelfNumberText1 = DateUtils.getDayOfMonthString() + edtNumTemplate.getText().toString();
                        }
                        ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, shelfNumberText1);
                        UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                        if (callback != null) {
                            callback.onTemplateSelected(tag, shelfNumberText1);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // Without the repeat check the number is built and saved at once. The steps match
                // the checker callbacks, so the stored result does not depend on which path ran.
                String shelfNumberText1 = edtNumTemplate.getText().toString();
                if (tag.equals("2")) {
                    shelfNumberText1 = DateUtils.getDayOfWeek() + edtNumTemplate.getText().toString();
                } else if (tag.equals("4")) {
                    shelfNumberText1 = DateUtils.getDayOfMonthString() + edtNumTemplate.getText().toString();
                }
                ShelfNumberHelper.saveSequenceConfig(context, selectName.equals("无货架") ? "no" : selectName, selectCode, tag, shelfNumberText1);
                UserManager.getPrefs().putString(PrefKeys.ENTRY_TYPE, tag);
                if (callback != null) {
                    callback.onTemplateSelected(tag, shelfNumberText1);
                }
                dialog.dismiss();
            }
        }
        // Tracking runs once per accepted tap, after either branch. When the checker is used, this
        // can happen before its callbacks run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 确定按钮点击入口，供点击监听器调用
     */
    public void ensureClick(TextView titleTv, TemplateSelectListener callback, Dialog dialog, ClearEditText edtNumTemplate, Context context, String selectName, String selectCode, View view) {
        // onEnsureClick is private; this public method is the route into it. The
        // EnsureClickListener is given this helper together with the dialog views it needs.
        onEnsureClick(titleTv, callback, dialog, edtNumTemplate, context, selectName, selectCode, view);
    }

    /**
     * 显示货架号模式选择对话框
     *
     * @param context         上下文
     * @param selectName      所选货架名称
     * @param selectCode      所选编码
     * @param number_template 货架号模板
     * @param bSubway         是否显示运单尾号、手机尾号模板
     * @param callback        回调接口
     */
    public void showSelectNumberTemplateDialog(Context context, String selectName, String selectCode, String number_template, boolean bSubway, TemplateSelectListener callback) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        // Integer.parseInt throws NumberFormatException on a non-numeric template. A padded value
        // such as "02" becomes 2, so the title tag and the initial radio check both see "2".
        int mode = Integer.parseInt(number_template);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_num_template_select, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 设置为屏幕宽度的全屏
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // 货架号模式标题
        final TextView titleTv = contentView.findViewById(R.id.tv_select_num_template_title);
        // The title tag carries the template code read by onEnsureClick: "0" waybill tail, "1"
        // phone tail, "2" week, "3" self-growth, "4" date. The radio listener overwrites it on
        // every check.
        titleTv.setTag(String.valueOf(mode));
        // 取消点击事件
        TextView cancel = contentView.findViewById(R.id.tv_select_num_template_cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 运单尾号四
        final RadioButton rbNumShip = contentView.findViewById(R.id.rb_num_template_ship_four);
        // 手机尾号四
        final RadioButton rbNumPhone = contentView.findViewById(R.id.rb_num_template_phone_four);
        // 是否显示尾号模板
        if (bSubway) {
            // The two tail-number options are shown only when bSubway is true. The other templates
            // are not affected by this flag.
            rbNumShip.setVisibility(View.VISIBLE);
            rbNumPhone.setVisibility(View.VISIBLE);
        } else {
            rbNumShip.setVisibility(View.GONE);
            rbNumPhone.setVisibility(View.GONE);
        }
        final ClearEditText edtNumTemplate = contentView.findViewById(R.id.edt_number_template);
        // 确定点击事件
        final TextView ensureTv = contentView.findViewById(R.id.tv_select_num_template_ensure);
        // The confirm tag starts as the raw template string, and each radio choice below replaces
        // it with a label or a default number.
        ensureTv.setTag(number_template);
        // 确定点击事件
        ensureTv.setOnClickListener(new EnsureClickListener(this, titleTv, callback, dialog, edtNumTemplate, context, selectName, selectCode));
        dialog.setOnDismissListener(dialogInterface -> {
        });
        // 分割线1
        View viewDivideTop = contentView.findViewById(R.id.view_divide_top);
        // 单选框组
        final MultiLineRadioGroup rgNumTemplate = contentView.findViewById(R.id.rg_number_template_select);
        // Each radio choice sets the mode code and the confirm tag. The three numbered templates
        // also set a length filter, a hint and an initial value taken from
        // ShelfNumberHelper.generateSequenceNumber for that mode.
        rgNumTemplate.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // The tail-number templates have no sequence to edit, so the input field and the
                // top divider are hidden.
                if (checkedId == R.id.rb_num_template_ship_four) {
                    ensureTv.setTag(context.getString(R.string.select_num_template_ship_four));
                    edtNumTemplate.setVisibility(View.GONE);
                    viewDivideTop.setVisibility(View.GONE);
                    titleTv.setTag("0");
                } else if (checkedId == R.id.rb_num_template_phone_four) {
                    ensureTv.setTag(context.getString(R.string.select_num_template_phone_four));
                    edtNumTemplate.setVisibility(View.GONE);
                    viewDivideTop.setVisibility(View.GONE);
                    titleTv.setTag("1");
                } else if (checkedId == R.id.rb_num_template_week_four) {
                    // The filter is installed before setText because TextView applies its input
                    // filters to programmatic text as well. A generated value longer than four
                    // characters is cut to four, which keeps the later setSelection within the
                    // text.
                    edtNumTemplate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    ensureTv.setTag("0001");
                    viewDivideTop.setVisibility(View.VISIBLE);
                    edtNumTemplate.setHint(context.getString(R.string.select_num_template_week_four_hint_text));
                    titleTv.setTag("2");
                    String shelf = ShelfNumberHelper.generateSequenceNumber(context, selectName, selectCode, "2");
                    // The generated week number is shown without its first character unless that
                    // character is "0". Example: "30012" shows "0012", while "0012" stays as it
                    // is. An empty result would throw on substring(0, 1).
                    shelf = shelf.substring(0, 1).equals("0") ? shelf : shelf.substring(1);
                    edtNumTemplate.setText(shelf);
                    // The cursor is moved to the end of the prefilled number so that typing
                    // continues from it.
                    edtNumTemplate.setSelection(StringUtils.isEmpty(edtNumTemplate.getText().toString()) ? 0 : edtNumTemplate.getText().toString().length());
                } else if (checkedId == R.id.rb_num_template_date_four) {
                    // The date template allows three characters and uses "001" as its default. Its
                    // generated number is shown from the third character on.
                    edtNumTemplate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    ensureTv.setTag("001");
                    viewDivideTop.setVisibility(View.VISIBLE);
                    edtNumTemplate.setHint(context.getString(R.string.select_num_template_week_four_hint_text));
                    titleTv.setTag("4");
                    String shelf = ShelfNumberHelper.generateSequenceNumber(context, selectName, selectCode, "4");
                    // substring(2) drops the first two characters, for example "15003" shows
                    // "003". A generated value shorter than two characters would throw here.
                    edtNumTemplate.setText(shelf.substring(2));
                    edtNumTemplate.setSelection(StringUtils.isEmpty(edtNumTemplate.getText().toString()) ? 0 : edtNumTemplate.getText().toString().length());
                } else if (checkedId == R.id.rb_num_template_number_self_growth) {
                    // Self-growth allows five characters and shows the generated number unchanged,
                    // since onEnsureClick adds no prefix for mode "3".
                    edtNumTemplate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    ensureTv.setTag("0001");
                    viewDivideTop.setVisibility(View.VISIBLE);
                    edtNumTemplate.setHint(context.getString(R.string.select_num_template_number_self_growth_hint_text));
                    titleTv.setTag("3");
                    String shelf = ShelfNumberHelper.generateSequenceNumber(context, selectName, selectCode, "3");
                    edtNumTemplate.setText(shelf);
                    edtNumTemplate.setSelection(StringUtils.isEmpty(edtNumTemplate.getText().toString()) ? 0 : edtNumTemplate.getText().toString().length());
                }
            }
        });
        // 初始化选中状态
        if (String.valueOf(mode).equals("0")) {
            // The initial radio check follows the parsed mode. A mode outside 0 to 4 checks
            // nothing, so the title keeps the parsed code and confirm keeps the raw template.
            rgNumTemplate.check(R.id.rb_num_template_ship_four);
        } else if (String.valueOf(mode).equals("1")) {
            rgNumTemplate.check(R.id.rb_num_template_phone_four);
        } else if (String.valueOf(mode).equals("2")) {
            rgNumTemplate.check(R.id.rb_num_template_week_four);
        } else if (String.valueOf(mode).equals("3")) {
            rgNumTemplate.check(R.id.rb_num_template_number_self_growth);
        } else if (String.valueOf(mode).equals("4")) {
            rgNumTemplate.check(R.id.rb_num_template_date_four);
        }
    }

    /**
     * 显示选择货架号对话框 提供货架号选择、查询和扫描功能 支持动态搜索和不同的选择模式
     *
     * @param context           上下文
     * @param shelfNumber       当前货架号
     * @param selfSettingStatus 自设状态
     * @param shelfNumberList   货架号列表
     * @param listener          货架选择监听器
     */
    public void showSelectShelfNumberDialog(Context context, String shelfNumber, String selfSettingStatus, List<String> shelfNumberList, ShelfSelectListener listener) {
        // This dialog is the full selector: scan, edit, cancel, a list led by the fixed no-shelf
        // and date-shelf rows, and a server search.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pickcode_setting_shelf_number_select, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 设置为屏幕宽度的全屏
        // The content view is sized to the full screen width and half the screen height before it
        // is attached to the window below.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2; // 高度为屏幕高度的一半
        // 查询
        final EditText etShelfNumber = contentView.findViewById(R.id.et_edit); // 货架编辑框
        final AppCompatTextView btnEdit = contentView.findViewById(R.id.tv_search); // 搜索
        // The keyboard's search action is routed through the search button's click, so the
        // keyboard and the button run the same search.
        etShelfNumber.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                btnEdit.performClick();
                return true;
            }
            return false;
        });
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Every dismissal, including those done by scan, edit and row selection, also reports
        // onDismiss. The listener therefore hears onDismiss in addition to the specific callback.
        dialog.setOnDismissListener(dialogInterface -> {
            if (null != listener)
                listener.onDismiss();
        });
        TextView titleTv = contentView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_title);
        TextView scan = contentView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_scan); // 扫描按钮
        TextView edit = contentView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_edit); // 编辑按钮
        TextView cancel = contentView.findViewById(R.id.cancel); // 取消按钮
        // 点击扫描
        scan.setOnClickListener(view -> {
            // Scan and edit close the dialog and hand control back to the listener. No value is
            // chosen here.
            dialog.dismiss();
            if (null != listener)
                listener.onScan();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 点击编辑
        edit.setOnClickListener(view -> {
            dialog.dismiss();
            if (null != listener)
                listener.onEdit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 点击取消
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 货架号列表
        final ShelfNumberAdapter adapter = new ShelfNumberAdapter(context);
        RecyclerView rvUsed = contentView.findViewById(R.id.rv_pickcode_setting_edit_shelf_number); // RecyclerView列表
        rvUsed.setLayoutManager(new LinearLayoutManager(context)); // 线性布局
        rvUsed.setItemAnimator(new DefaultItemAnimator());
        rvUsed.setAdapter(adapter);
        // 设置选中监听器
        adapter.setOnNumberSelectedListener((position, number) -> {
            // A row tap closes the dialog and reports the row's index in the adapter's current
            // list. Because two fixed rows come first, the caller's first item arrives as position
            // 2.
            dialog.dismiss();
            if (null != listener)
                listener.onSelect(position, number);
        });
        final List<String> shelfNumbers = new ArrayList<>();
        // 添加无货架、日期货架
        shelfNumbers.add(0, context.getString(R.string.pickcode_select_no_shelf));
        // The no-shelf row is at index 0 and the date-shelf row at index 1. The status lookup
        // below depends on these two positions.
        shelfNumbers.add(1, String.format(context.getString(R.string.pickcode_select_date_shelf), ShelfNumberHelper.buildDateCode("")));
        // shelfNumberList must be non-null, because isEmpty is called on it. Its items are copied
        // after the two fixed rows.
        if (!shelfNumberList.isEmpty())
            shelfNumbers.addAll(shelfNumberList);
        adapter.setShelfNumbers(shelfNumbers);
        adapter.notifyDataSetChanged();
        // A status of "1" selects the no-shelf row and "0" the date-shelf row, matching the "1"
        // and "0" codes of the offline dialog. Any other non-empty status selects the row equal to
        // shelfNumber, or "" when none matches. An empty status selects nothing.
        if (!StringUtils.isEmpty(selfSettingStatus)) {
            if (selfSettingStatus.equals("1")) {
                adapter.setSelectedNumber(shelfNumbers.get(0));
            } else if (selfSettingStatus.equals("0")) {
                adapter.setSelectedNumber(shelfNumbers.get(1));
            } else {
                String selectedNumber = "";
                // An exact, case-sensitive match is needed. shelfNumber must be non-null because
                // equals is called on it.
                for (int i = 0; i < shelfNumbers.size(); i++) {
                    if (shelfNumber.equals(shelfNumbers.get(i))) {
                        selectedNumber = shelfNumbers.get(i);
                        break;
                    }
                }
                adapter.setSelectedNumber(selectedNumber);
            }
        }
        // 监听输入框文本改变
        etShelfNumber.addTextChangedListener(new TextWatcher() {
            // Clearing the box reloads the unfiltered list from the server. Any other edit only
            // forces the text to upper case.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query text passed below is the current, now empty, input, so the server
                // returns the unfiltered list.
                if (s.length() == 0)
                    PickCodeNetManager.QueryShelfNumberListReq(new ApiCallback<QueryAgentSelfSetReq, QueryAgentSelfSetRes>() {
                        @Override
                        public void onErrorMsg(QueryAgentSelfSetReq request) {
                            super.onErrorMsg(request);
                        }

                        @Override
                        public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                            super.onFalseMsg(request, response);
                        }

                        @Override
                        public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                            // A missing body or a false result shows a toast and keeps the current
                            // rows. A false result with an empty message shows "接口异常".
                            QueryAgentSelfSetRes.Response body = response.getBody();
                            if (null == body) {
                                ToastUtils.show("暂无数据");
                                return;
                            }
                            if (!body.isResult()) {
                                // 显示失败消息
                                String message = body.getMessage();
                                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                            } else {
                                // 成功解析数据
                                List<String> data = response.getBody().getData();
                                // The fixed rows are added back only when the request carried an
                                // empty self number, that is, for an unfiltered query. They are
                                // inserted at the front of the returned list itself.
                                if (StringUtils.isEmpty(request.getData().getSelfNum())) {
                                    data.add(0, context.getString(R.string.pickcode_select_no_shelf));
                                    data.add(1, String.format(context.getString(R.string.pickcode_select_date_shelf), ShelfNumberHelper.buildDateCode("")));
                                }
                                adapter.setShelfNumbers(data);
                                adapter.notifyDataSetChanged(); // 通知适配器更新数据
                            }
                        }
                    }, etShelfNumber.getText().toString());
                else {
                    // The watcher is removed around setText because setText would call
                    // onTextChanged again and recurse without end. Example: typing "a1" leaves
                    // "A1" with the cursor after the "1".
                    etShelfNumber.removeTextChangedListener(this);
                    etShelfNumber.setText(s.toString().toUpperCase()); // 转换为大写
                    etShelfNumber.setSelection(s.toString().length()); // 设置光标到末尾
                    etShelfNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The search button and the keyboard search action both lead to searchShelfNumberWithDate
        // with the current text.
        btnEdit.setOnClickListener((view) -> {
            searchShelfNumberWithDate(dialog, context, adapter, etShelfNumber, view); // 动态请求接口
        });
    }

    /**
     * 动态请求接口，用于搜索货架号 根据输入内容动态更新货架号列表
     *
     * @param dialog          对话框
     * @param context         上下文
     * @param adapter         适配器
     * @param etShelfNumber   货架号输入框
     * @param view            当前视图
     */
    @SensorsDataInstrumented
    private void searchShelfNumberWithDate(Dialog dialog,Context context,ShelfNumberAdapter adapter,EditText etShelfNumber,View view) {
        // 动态请求接口
        // 如果当前输入法打开，则关闭输入法，并显示数据
        if (dialog.getCurrentFocus() != null && dialog.getCurrentFocus().getWindowToken() != null) {
            // The keyboard is hidden only when the dialog has a focused view with a window token.
            // HIDE_IMPLICIT_ONLY leaves a keyboard the user opened explicitly on screen, whereas
            // searchShelfNumber passes 0 instead.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // The query text is read when the request is sent. Responses update this dialog's adapter
        // whenever they arrive.
        PickCodeNetManager.QueryShelfNumberListReq(new ApiCallback<QueryAgentSelfSetReq, QueryAgentSelfSetRes>() {
            @Override
            public void onErrorMsg(QueryAgentSelfSetReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                super.onFalseMsg(request, response);
            }

            // A missing body or a false result only shows a toast, and the list keeps its previous
            // rows.
            @Override
            public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                QueryAgentSelfSetRes.Response body = response.getBody();
                if (null == body) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    // 显示失败消息
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                } else {
                    // 成功解析数据
                    List<String> data = response.getBody().getData();
                    // For an empty query both fixed rows are put back at the front, so the list
                    // looks as it did when the dialog opened.
                    if (StringUtils.isEmpty(request.getData().getSelfNum())) {
                        data.add(0, context.getString(R.string.pickcode_select_no_shelf));
                        data.add(1, String.format(context.getString(R.string.pickcode_select_date_shelf), ShelfNumberHelper.buildDateCode("")));
                    }
                    adapter.setShelfNumbers(data);
                    adapter.notifyDataSetChanged(); // 通知适配器更新数据
                }
            }
        }, etShelfNumber.getText().toString());
        // Tracking happens right after the request is sent, without waiting for the response.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 仅显示货架号选择对话框的布局
     *
     * @param context          上下文
     */
    public void showSelectShelfNumberDialogLayout(Context context) {
        // Only the dialog shell is shown, at full width and half the screen height. No listeners
        // or data are attached here.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pickcode_setting_shelf_number_select, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 设置为屏幕宽度的全屏
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2; // 高度为屏幕高度的一半
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * 显示选择货架号对话框 提供货架号选择和查询功能 支持动态搜索
     *
     * @param context         上下文
     * @param shelfNumber     当前货架号
     * @param shelfNumberList 货架号列表
     * @param listener        货架选择监听器
     */
    public void showSelectShelfNumberDialog(Context context, String shelfNumber, List<String> shelfNumberList, ShelfSelectListener listener) {
        // This variant uses the move-shelf layout. It has no fixed rows and no scan or edit
        // buttons, so row positions match the caller's list directly.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pickcode_move_shelf, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels; // 设置为屏幕宽度的全屏
        // The content view is sized to the full screen width and half the screen height, as in the
        // other list dialog.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2; // 高度为屏幕高度的一半
        // 查询
        final EditText etShelfNumber = contentView.findViewById(R.id.et_edit); // 货架编辑框
        final AppCompatTextView btnEdit = contentView.findViewById(R.id.tv_search); // 搜索
        etShelfNumber.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                btnEdit.performClick();
                return true;
            }
            return false;
        });
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Cancel and row selection both dismiss the dialog, so the listener gets onDismiss in both
        // cases.
        dialog.setOnDismissListener(dialogInterface -> {
            if (null != listener)
                listener.onDismiss();
        });
        TextView titleTv = contentView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_title);
        // 取消点击事件
        TextView cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 货架号列表
        final ShelfNumberAdapter adapter = new ShelfNumberAdapter(context);
        RecyclerView rvUsed = contentView.findViewById(R.id.rv_pickcode_setting_edit_shelf_number); // RecyclerView列表
        rvUsed.setLayoutManager(new LinearLayoutManager(context)); // 线性布局
        rvUsed.setItemAnimator(new DefaultItemAnimator());
        rvUsed.setAdapter(adapter);
        // 设置选中监听器
        adapter.setOnNumberSelectedListener((position, number) -> {
            // The position reported here is the index in the adapter's current list: the caller's
            // list at first, or the last search result after a search.
            dialog.dismiss();
            if (null != listener)
                listener.onSelect(position, number);
        });
        // shelfNumberList must be non-null. Its items are copied into a new list before they reach
        // the adapter.
        final List<String> shelfNumbers = new ArrayList<>();
        if (!shelfNumberList.isEmpty())
            shelfNumbers.addAll(shelfNumberList);
        adapter.setShelfNumbers(shelfNumbers);
        adapter.notifyDataSetChanged();
        // The current shelf number is preselected by exact match. With no match an empty string is
        // selected, so no row is highlighted.
        String selectedNumber = "";
        for (int i = 0; i < shelfNumbers.size(); i++) {
            if (shelfNumber.equals(shelfNumbers.get(i))) {
                selectedNumber = shelfNumbers.get(i);
                break;
            }
        }
        adapter.setSelectedNumber(selectedNumber);
        // 监听输入框文本改变
        etShelfNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As in the other list dialog, clearing the box reloads the unfiltered list and
                // any other edit is upper-cased.
                if (s.length() == 0)
                    PickCodeNetManager.QueryShelfNumberListReq(new ApiCallback<QueryAgentSelfSetReq, QueryAgentSelfSetRes>() {
                        @Override
                        public void onErrorMsg(QueryAgentSelfSetReq request) {
                            super.onErrorMsg(request);
                        }

                        @Override
                        public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                            super.onFalseMsg(request, response);
                        }

                        @Override
                        public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                            QueryAgentSelfSetRes.Response body = response.getBody();
                            if (null == body) {
                                ToastUtils.show("暂无数据");
                                return;
                            }
                            if (!body.isResult()) {
                                // 显示失败消息
                                String message = body.getMessage();
                                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                            } else {
                                // 成功解析数据
                                List<String> data = response.getBody().getData();
                                // For an empty query only the no-shelf row is put back, since this
                                // dialog never shows a date-shelf row.
                                if (StringUtils.isEmpty(request.getData().getSelfNum())) {
                                    data.add(0, context.getString(R.string.pickcode_select_no_shelf));
                                }
                                adapter.setShelfNumbers(data);
                                adapter.notifyDataSetChanged(); // 通知适配器更新数据
                            }
                        }
                    }, etShelfNumber.getText().toString());
                else {
                    // Removing the watcher before setText stops the upper-casing from triggering
                    // itself again.
                    etShelfNumber.removeTextChangedListener(this);
                    etShelfNumber.setText(s.toString().toUpperCase()); // 转换为大写
                    etShelfNumber.setSelection(s.toString().length()); // 设置光标到末尾
                    etShelfNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The search button, and through performClick the keyboard search action, call
        // searchShelfNumber.
        btnEdit.setOnClickListener((view) -> {
            searchShelfNumber(dialog, context, adapter, etShelfNumber, view); // 动态请求接口
        });

    }

    /**
     * 动态请求接口，用于搜索货架号 根据输入内容动态更新货架号列表
     *
     * @param dialog          对话框
     * @param context         上下文
     * @param adapter         适配器
     * @param etShelfNumber   货架号输入框
     * @param view            当前视图
     */
    @SensorsDataInstrumented
    private void searchShelfNumber(Dialog dialog,Context context,ShelfNumberAdapter adapter,EditText etShelfNumber,View view) {
        // 动态请求接口
        // 如果当前输入法打开，则关闭输入法，并显示数据
        if (dialog.getCurrentFocus() != null && dialog.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard even if the user opened it explicitly, unlike the
            // HIDE_IMPLICIT_ONLY used by searchShelfNumberWithDate.
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
        }
        PickCodeNetManager.QueryShelfNumberListReq(new ApiCallback<QueryAgentSelfSetReq, QueryAgentSelfSetRes>() {
            @Override
            public void onErrorMsg(QueryAgentSelfSetReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
                // A missing body or a false result shows a toast and keeps the current rows.
                QueryAgentSelfSetRes.Response body = response.getBody();
                if (null == body) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    // 显示失败消息
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                } else {
                    // 成功解析数据
                    List<String> data = response.getBody().getData();
                    // 空集合也要提示：没有此货架
                    if (data == null || data.isEmpty())
                        ToastUtils.show("无此货架");
                    // A null result is replaced with an empty list so the no-shelf insert and the
                    // adapter update still work. An empty or null result first shows "无此货架".
                    if (data == null)
                        data = new ArrayList<>();
                    // For an empty query the no-shelf row is added at the front, so an empty
                    // server result still leaves that one row.
                    if (StringUtils.isEmpty(request.getData().getSelfNum())) {
                        data.add(0, context.getString(R.string.pickcode_select_no_shelf));
                    }
                    adapter.setShelfNumbers(data);
                    adapter.notifyDataSetChanged(); // 通知适配器更新数据
                }
            }
        }, etShelfNumber.getText().toString());
        // Tracking runs as soon as the request has been sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 防止序列化在反序列化时 创建新的对象，保证单例模式的正确性
     *
     * @return 单例实例
     */
    private Object readResolve() {
        // Deserialization returns the shared instance instead of the newly read object, so only
        // one helper stays in use.
        return instance;
    }
}
