/*
 * Builds three bottom-sheet dialogs for pick-code settings: an offline shelf-number picker, a
 * pick-code number-template picker, and a shelf list picker. Each dialog is as wide as the screen
 * and anchored at the bottom. While open, it keeps the choice in progress in view tags: the
 * title's tag holds a type code and the confirm view's tag holds the chosen content. The caller's
 * TextViews carry the previous state the same way, with the tag as the type and the text as the
 * content. That state is read when a dialog opens and written back on confirm, which can also
 * store values through WarehouseUtils and the public SPManager store and then notify a listener.
 */
package com.prisalin.agentapp2.function.pickcode.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.in_warehouse.adapter.EditShelfNumberAdapter;
import com.prisalin.agentapp2.function.in_warehouse.callback.UpdatePickCodeListener;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.pickcode.adapter.SelectShelfNumberAdapter;
import com.prisalin.agentapp2.function.pickcode.callback.UpdateShelfNumberListener;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 取件码设置
 */
public class PickCodeSettingDialogUtils {
    /**
     * Lazily created single instance returned by getInstance; the class declares no instance
     * fields, so the shared object carries no state between dialogs.
     */
    private static PickCodeSettingDialogUtils mPickCodeSettingDialogUtils;

    public static PickCodeSettingDialogUtils getInstance() {
        if (mPickCodeSettingDialogUtils == null) {
            mPickCodeSettingDialogUtils = new PickCodeSettingDialogUtils();
        }
        return mPickCodeSettingDialogUtils;
    }

    /**
     * 离线选择货架号弹窗
     *
     * @param context
     * @param mShelfNumberTv
     * @param mPickNumberTv
     * @param isSaveInLocal
     * @param listener
     */
    public void showOfflineSelectShelfNumberDialog(final Context context, final TextView mShelfNumberTv, final TextView mPickNumberTv, final boolean isSaveInLocal, final UpdatePickCodeListener listener) {
        // The caller's shelf view must already have a non-null tag, or toString throws. The type
        // codes handled below are "0" date, "1" no shelf, "2" history item, and "3" typed text,
        // which the text watcher sets.
        String oldSelectType = mShelfNumberTv.getTag().toString();
        String oldSelectContent = mShelfNumberTv.getText().toString();
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shelf_number_select, null);
        dialog.setContentView(mDialogView);
        // Read after setContentView has attached the view, so layout params exist; setting the
        // width to widthPixels stretches the sheet to the full screen width.
        ViewGroup.LayoutParams mParams = mDialogView.getLayoutParams();
        mParams.width = context.getResources().getDisplayMetrics().widthPixels;
        mDialogView.setLayoutParams(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        final TextView mTitle = mDialogView.findViewById(R.id.tv_select_shelf_number_title);
        mTitle.setTag(oldSelectType);//之前选择的类型
        final ClearEditText mShelfNumberEdt = mDialogView.findViewById(R.id.edt_shelf_number);
        TextView mCancelTv = mDialogView.findViewById(R.id.tv_select_shelf_number_cancel);
        mCancelTv.setOnClickListener(v -> dialog.dismiss());

        final TextView mEnsureTv = mDialogView.findViewById(R.id.tv_select_shelf_number_ensure);
        mEnsureTv.setTag(oldSelectContent);//之前选择的内容
        // Runs on every way of closing, including cancel and confirm, and resets the caller's
        // shelf view arrow to the down icon.
        dialog.setOnDismissListener(dialog1 -> {
            TextViewUtils.setTextDrawable(context, mShelfNumberTv, R.drawable.arrow_down_gray);
        });
        final TextView tv_overuse_shelf_number_1 = mDialogView.findViewById(R.id.tv_overuse_shelf_number_1);//日期
        final TextView tv_overuse_shelf_number_2 = mDialogView.findViewById(R.id.tv_overuse_shelf_number_2);//无货架

        final EditShelfNumberAdapter mEditShelfNumberAdapter = new EditShelfNumberAdapter(context);
        RecyclerView mSelectShelfRv = mDialogView.findViewById(R.id.rv_edit_shelf_number);
        mSelectShelfRv.setLayoutManager(new GridLayoutManager(context, 4));
        mSelectShelfRv.setItemAnimator(new DefaultItemAnimator());
        mSelectShelfRv.setAdapter(mEditShelfNumberAdapter);
        // History is stored as one comma-joined string and split back into a list, e.g. "A1,B2"
        // becomes ["A1","B2"]. If the string is empty, data stays empty and the adapter gets no
        // list, which the type-"2" restore below relies on.
        String shelfNumberContent = WarehouseUtils.getShelfNumberHistoryInLocal(context);
        final List<String> data = new ArrayList<>();
        if (!StringUtils.isEmpty(shelfNumberContent)) {
            data.addAll(Arrays.asList(shelfNumberContent.split(",")));
            mEditShelfNumberAdapter.setShelfNumberData(data);
            mEditShelfNumberAdapter.notifyDataSetChanged();
        }

        // The date option clears the grid highlight with -1, stores today's month-day as content
        // with type "0", and empties the input. The empty text reaches the watcher, but the
        // watcher ignores empty text, so the type stays "0".
        tv_overuse_shelf_number_1.setOnClickListener(view -> {
            tv_overuse_shelf_number_1.setSelected(true);
            tv_overuse_shelf_number_2.setSelected(false);
            mEditShelfNumberAdapter.setSelectIndex(-1);
            mEnsureTv.setTag(WarehouseUtils.getCurrentMonthAndDay(""));//当前选择内容
            mTitle.setTag("0");//当前选择类型
            mShelfNumberEdt.setText("");
        });
        // The no-shelf option mirrors the date option, but its content is the fixed no-shelf label
        // and its type is "1".
        tv_overuse_shelf_number_2.setOnClickListener(view -> {
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(true);
            mEditShelfNumberAdapter.setSelectIndex(-1);
            mEnsureTv.setTag("无货架");//当前选择内容
            mTitle.setTag("1");//当前选择类型
            mShelfNumberEdt.setText("");
        });
        mEditShelfNumberAdapter.setClickItemListener(new EditShelfNumberAdapter.ClickItemListener() {
            @Override
            public void clickItem(String item) {
                tv_overuse_shelf_number_1.setSelected(false);
                tv_overuse_shelf_number_2.setSelected(false);
                mEnsureTv.setTag(item);//当前选择内容
                mTitle.setTag("2");//当前选择类型
                mShelfNumberEdt.setText("");
            }

            @Override
            public void deleteItem(int position) {
                if (position == -1) {
                    mEnsureTv.setTag("无货架");//当前选择内容
                    mTitle.setTag("1");//当前选择类型
                } else {
                    mTitle.setTag("2");//当前选择类型
                }
            }
        });
        // Writes the adapter's current list, including any deletions, back to history before
        // reading the input.
        mEnsureTv.setOnClickListener(v -> {
            //保存货架号历史记录
            WarehouseUtils.saveAllShelfNumberHistoryInLocal(WarehouseUtils.listToString(mEditShelfNumberAdapter.getShelfNumberData(), ","));
            // Typed text wins over any tapped option. For example, input "a3" sets the shelf view
            // to "A3", forces type "2" over the watcher's "3", and adds "A3" to history. With no
            // input, the content tag is shown.
            String mTempShelfNumberContent = mShelfNumberEdt.getText().toString();
            if (!StringUtils.isEmpty(mTempShelfNumberContent)) {
                mTitle.setTag("2");//当前选择类型
                mShelfNumberTv.setText(mTempShelfNumberContent.toUpperCase());//输入框有内容时使用输入框内容
                WarehouseUtils.saveShelfNumberHistoryInLocal(context, mTempShelfNumberContent.toUpperCase());//保存货架号历史记录到本地
            } else {
                mShelfNumberTv.setText(mEnsureTv.getTag() == null ? "" : mEnsureTv.getTag().toString());//选择的内容
            }
            // Copies the type to the caller's view so the next opening can restore the highlight.
            mShelfNumberTv.setTag(mTitle.getTag());//设置类型
            if (isSaveInLocal) {
                // When saving locally, the pick-number view must also carry a non-null tag.
                String pickNumberType = mPickNumberTv.getTag().toString();
                String shelfNumber = mShelfNumberTv.getText().toString();
                // The no-shelf label is swapped for "no" only as the lookup key. The text stored
                // further down still holds the label.
                if (shelfNumber.equals("无货架")) {
                    shelfNumber = "no";
                }
                // A new pick number is fetched only for types "2" and "3". Any other type leaves
                // the pick-number text unchanged.
                if (pickNumberType.equals("2")) { // 星期+编号
                    mPickNumberTv.setText(WarehouseUtils.getPickCodeNumberOfflineInLocal(context, shelfNumber, "2"));
                } else if (pickNumberType.equals("3")) { // 编号自增
                    mPickNumberTv.setText(WarehouseUtils.getPickCodeNumberOfflineInLocal(context, shelfNumber, "3"));
                }
                // Stores the shelf type and the displayed shelf text so later screens can restore
                // them.
                SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, mTitle.getTag().toString());
                String shelf = mShelfNumberTv.getText().toString();
                SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, shelf);
            }
            if (listener != null) {
                // Passes empty strings, so the call acts only as a change signal; the values are
                // already on the caller's views.
                listener.onUpdatePickCode("", "");
            }
            dialog.dismiss();
        });
        // Restores the highlight from the type the dialog opened with. For type "2", the old
        // content is searched in history, and a miss leaves the index at -1 with no cell
        // highlighted. Other types restore nothing.
        if (oldSelectType.equals("0")) { // 日期
            tv_overuse_shelf_number_1.setSelected(true);
            tv_overuse_shelf_number_2.setSelected(false);
            mEditShelfNumberAdapter.setSelectIndex(-1);
        } else if (oldSelectType.equals("1")) { // 无货架
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(true);
            mEditShelfNumberAdapter.setSelectIndex(-1);
        } else if (oldSelectType.equals("2")) {
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(false);
            int index = -1;
            for (int i = 0; i < data.size(); i++) {
                if (oldSelectContent.equals(data.get(i))) {
                    index = i;
                    break;
                }
            }
            mEditShelfNumberAdapter.setSelectIndex(index);
        }
        // Any non-empty input deselects every option and marks the type "3". Clearing the input
        // does not restore the earlier selection.
        mShelfNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    tv_overuse_shelf_number_1.setSelected(false);
                    tv_overuse_shelf_number_2.setSelected(false);
                    mEditShelfNumberAdapter.setSelectIndex(-1);
                    mTitle.setTag("3");//当前选择类型
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 取件码格式选择弹窗
     *
     * @param context
     * @param shelfNumber
     * @param shelfNumberType
     * @param templateView
     * @param isSaveInLocal 是否保存在本地
     * @param isManualDefault 是否显示发货后四位、电话后四位
     * @param listener
     */
    public void showSelectNumberTemplateDialog(Context context, String shelfNumber, String shelfNumberType, TextView templateView, boolean isSaveInLocal, boolean isManualDefault, UpdatePickCodeListener listener) {
        // The template view's tag must be a numeric string, or parseInt throws
        // NumberFormatException. Re-stringifying it further down turns, e.g., "02" into "2".
        int oldType = Integer.parseInt(templateView.getTag().toString());
        String oldContent = templateView.getText().toString();
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_num_template_select, null);
        dialog.setContentView(mDialogView);
        ViewGroup.LayoutParams mParams = mDialogView.getLayoutParams();
        mParams.width = context.getResources().getDisplayMetrics().widthPixels;
        mDialogView.setLayoutParams(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        final TextView mTitle = mDialogView.findViewById(R.id.tv_select_num_template_title);
        mTitle.setTag(String.valueOf(oldType));
        TextView mCancelTv = mDialogView.findViewById(R.id.tv_select_num_template_cancel);
        mCancelTv.setOnClickListener(view -> dialog.dismiss());

        final RadioButton rb_num_template_ship_four = mDialogView.findViewById(R.id.rb_num_template_ship_four);
        final RadioButton rb_num_template_phone_four = mDialogView.findViewById(R.id.rb_num_template_phone_four);
        // Shows or hides the two "last four digits" options; hidden options cannot be checked by
        // the user.
        if (isManualDefault) {
            rb_num_template_ship_four.setVisibility(View.VISIBLE);
            rb_num_template_phone_four.setVisibility(View.VISIBLE);
        } else {
            rb_num_template_ship_four.setVisibility(View.GONE);
            rb_num_template_phone_four.setVisibility(View.GONE);
        }
        final ClearEditText mShelfNumberEdt = mDialogView.findViewById(R.id.edt_number_template);
        final TextView mEnsureTv = mDialogView.findViewById(R.id.tv_select_num_template_ensure);
        mEnsureTv.setTag(oldContent);

        // Types other than "0" and "1" need a starting number. With empty input, a toast appears
        // and the dialog stays open. Type "2" prefixes the current day of week from
        // DateFormatUtils to the input, type "3" uses the input as is, and types "0"/"1" show the
        // option label held in the content tag.
        mEnsureTv.setOnClickListener(v -> {
            String templateType = mTitle.getTag().toString();
            if (!templateType.equals("0") && !templateType.equals("1")) {
                if (StringUtils.isEmpty(mShelfNumberEdt.getText().toString())) {
                    UIUtils.showToastSafe(context.getString(R.string.select_num_template_init_value_tip));
                    return;
                }
                if (templateType.equals("2")) {
                    templateView.setText(DateFormatUtils.getDayOfWeek() + mShelfNumberEdt.getText().toString());
                } else {
                    templateView.setText(mShelfNumberEdt.getText().toString());
                }
            } else {
                templateView.setText(mEnsureTv.getTag() == null ? "" : mEnsureTv.getTag().toString());
            }
            // The tag is set and then read back, so pickCodeType always equals templateType.
            templateView.setTag(templateType);
            String pickCodeType = templateView.getTag().toString();
            String pickCodeContent = templateView.getText().toString();
            if (isSaveInLocal) {
                // Saves the template per shelf number and shelf type, and separately remembers the
                // template type as the default.
                WarehouseUtils.savePickCodeInLocal(context, shelfNumber, shelfNumberType, pickCodeType, pickCodeContent);
                SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, pickCodeType);
            }
            if (listener != null) {
                listener.onUpdatePickCode(pickCodeType, pickCodeContent);
            }
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialog1 -> {
        });

        final View viewDivideTop = mDialogView.findViewById(R.id.view_divide_top);

        MultiLineRadioGroup rg_number_template_select = (MultiLineRadioGroup) mDialogView.findViewById(R.id.rg_number_template_select);
        // Each option sets the content tag, the type tag, and the input's visibility. The week
        // option limits input to 4 characters and the self-growth option to 5. Checking from code
        // further down also runs this handler.
        rg_number_template_select.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_num_template_ship_four) { // 发货后四位
                    mEnsureTv.setTag(context.getString(R.string.select_num_template_ship_four));
                    mShelfNumberEdt.setVisibility(View.GONE);
                    viewDivideTop.setVisibility(View.GONE);
                    mTitle.setTag("0");//当前模板类型

                } else if (checkedId == R.id.rb_num_template_phone_four) {//电话后四位
                    mEnsureTv.setTag(context.getString(R.string.select_num_template_phone_four));
                    mShelfNumberEdt.setVisibility(View.GONE);
                    viewDivideTop.setVisibility(View.GONE);
                    mTitle.setTag("1");//当前模板类型
                } else if (checkedId == R.id.rb_num_template_week_four) {//星期+四位编号
                    mShelfNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    mEnsureTv.setTag("0001");
                    mShelfNumberEdt.setVisibility(View.VISIBLE);
                    viewDivideTop.setVisibility(View.VISIBLE);
                    mShelfNumberEdt.setHint(context.getString(R.string.select_num_template_week_four_hint_text));
                    mTitle.setTag("2");//当前模板类型

                    // When saving locally, the input is filled from the stored number for this
                    // shelf and type. Otherwise it defaults to "0001".
                    if (isSaveInLocal) {//保存在本地
                        String cNumber = WarehouseUtils.getPickCodeNumberInLocal(context, shelfNumber, shelfNumberType, "2");
                        // The stored number must be non-empty. If it starts with '0' it is kept
                        // whole; otherwise its first character is dropped, e.g. "X0012" becomes
                        // "0012", which then fits the 4-character limit.
                        String compatNumber = cNumber.substring(0, 1).equals("0") ? cNumber : cNumber.substring(1);
                        mShelfNumberEdt.setText(compatNumber);
                    } else {
                        mShelfNumberEdt.setText("0001");
                    }
                    // Moves the cursor to the end of the prefilled number so typing appends to it.
                    mShelfNumberEdt.setSelection(StringUtils.isEmpty(mShelfNumberEdt.getText().toString()) ? 0 : mShelfNumberEdt.getText().toString().length());
                } else if (checkedId == R.id.rb_num_template_number_self_growth) {//编号自增
                    mShelfNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    mEnsureTv.setTag("0001");
                    mShelfNumberEdt.setVisibility(View.VISIBLE);
                    viewDivideTop.setVisibility(View.VISIBLE);
                    mShelfNumberEdt.setHint(context.getString(R.string.select_num_template_number_self_growth_hint_text));
                    mTitle.setTag("3");//当前模板类型

                    if (isSaveInLocal) {//保存在本地
                        // Unlike the week option, the stored self-growth number goes into the
                        // input unchanged.
                        mShelfNumberEdt.setText(WarehouseUtils.getPickCodeNumberInLocal(context, shelfNumber, shelfNumberType, "3"));
                    } else {
                        mShelfNumberEdt.setText("0001");
                    }
                    mShelfNumberEdt.setSelection(StringUtils.isEmpty(mShelfNumberEdt.getText().toString()) ? 0 : mShelfNumberEdt.getText().toString().length());
                }
            }
        });

        // Checking the radio runs the handler above first, which sets the tags and input. The type
        // "2" branch then overrides the content using the old text.
        String oldTypeStr = String.valueOf(oldType);
        if (oldTypeStr.equals("0")) {//发货后四位
            rg_number_template_select.check(R.id.rb_num_template_ship_four);
        } else if (oldTypeStr.equals("1")) {//电话后四位
            rg_number_template_select.check(R.id.rb_num_template_phone_four);
        } else if (oldTypeStr.equals("2")) {//星期+四位编号
            rg_number_template_select.check(R.id.rb_num_template_week_four);
            // Old week content carries the one-character day prefix added on confirm, so it is cut
            // off: "W0005" becomes "0005". With local saving, the input keeps the stored number
            // the handler loaded.
            if (oldContent.length() > 1) {
                mEnsureTv.setTag(oldContent.substring(1));
                if (!isSaveInLocal) {
                    mShelfNumberEdt.setText(oldContent.substring(1));
                    mShelfNumberEdt.setSelection(mShelfNumberEdt.getText().toString().length());
                }
            }
        } else if (oldTypeStr.equals("3")) {//编号自增
            rg_number_template_select.check(R.id.rb_num_template_number_self_growth);
        }
    }


    /**
     * 货架号选择弹窗
     *
     * @param context
     * @param selectShelfNumber
     * @param selectShelfNumberType
     * @param mMeShelfNumberList
     * @param listener
     */
    public void showSelectShelfNumberDialog(final Context context, final String selectShelfNumber, final String selectShelfNumberType
            , final List<String> mMeShelfNumberList, final UpdateShelfNumberListener listener) {

        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pickcode_setting_shelf_number_select, null);
        dialog.setContentView(mDialogView);
        ViewGroup.LayoutParams mParams = mDialogView.getLayoutParams();
        mParams.width = context.getResources().getDisplayMetrics().widthPixels;
        //高度为屏幕一半
        mParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
        mDialogView.setLayoutParams(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Every dismissal also reports closeShelfSelectDialog, including dismissals caused by
        // scan, manage, or item taps, which then make their own callback too.
        dialog.setOnDismissListener(dialog1 -> {
            if (listener != null) {
                listener.closeShelfSelectDialog();
            }
        });
        final TextView mTitle = mDialogView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_title);
        TextView mScanTv = mDialogView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_scan);
        mScanTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.GoToScanShelfActivity();
            }
        });
        TextView mEditTv = mDialogView.findViewById(R.id.tv_pickcode_setting_select_shelf_number_edit);
        mEditTv.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.GoToShelfManageActivity();
            }

        });
        final Button btn_pickcode_setting_shelf_number_cancel = mDialogView.findViewById(R.id.btn_pickcode_setting_shelf_number_cancel);
        btn_pickcode_setting_shelf_number_cancel.setOnClickListener(v -> dialog.dismiss());

        final SelectShelfNumberAdapter mSelectShelfNumberAdapter = new SelectShelfNumberAdapter(context);
        RecyclerView mSelectShelfRv = mDialogView.findViewById(R.id.rv_pickcode_setting_edit_shelf_number);
        mSelectShelfRv.setLayoutManager(new LinearLayoutManager(context));
        mSelectShelfRv.setItemAnimator(new DefaultItemAnimator());
        mSelectShelfRv.setAdapter(mSelectShelfNumberAdapter);
        // Positions 0 and 1 are the fixed no-shelf and date rows, so a shelf from the caller's
        // list arrives at its own index plus 2.
        mSelectShelfNumberAdapter.setClickItemListener(new SelectShelfNumberAdapter.ClickItemListener() {
            @Override
            public void clickItem(int position, String item) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onUpdateShelfNumber(position, item);
                }
            }
        });
        // The two fixed rows are always first, and the caller's list, which must be non-null,
        // follows. The date row shows today's month-day inside a formatted string resource.
        final List<String> data = new ArrayList<>();
        data.add(0, context.getString(R.string.pickcode_select_no_shelf));
        data.add(1, String.format(context.getString(R.string.pickcode_select_date_shelf), WarehouseUtils.getCurrentMonthAndDay("")));
        if (!mMeShelfNumberList.isEmpty()) {
            data.addAll(mMeShelfNumberList);
        }
        mSelectShelfNumberAdapter.setShelfNumberData(data);
        mSelectShelfNumberAdapter.notifyDataSetChanged();
        // An empty type leaves nothing highlighted. "1" and "0" map straight to the fixed rows,
        // because the date row's formatted text would not equal a stored value. Any other type
        // searches for selectShelfNumber, which must then be non-null; a miss gives -1.
        if (!StringUtils.isEmpty(selectShelfNumberType)) {
            if (selectShelfNumberType.equals("1")) { // 无货架
                mSelectShelfNumberAdapter.setSelectIndex(0);
            } else if (selectShelfNumberType.equals("0")) { // 日期
                mSelectShelfNumberAdapter.setSelectIndex(1);
            } else { // 其他类型
                int index = -1;
                for (int i = 0; i < data.size(); i++) {
                    if (selectShelfNumber.equals(data.get(i))) {
                        index = i;
                        break;
                    }
                }
                mSelectShelfNumberAdapter.setSelectIndex(index);
            }
        }
    }

}
