/*
 * Builds two bottom-sheet dialogs: one picks how pick-up codes are numbered, the other picks the
 * shelf number they are filed under. State passes through view tags. The caller's TextViews hold a
 * mode code in their tag and the value in their text. Inside each dialog, the title view's tag
 * holds the chosen mode and the confirm button's tag holds the value to apply. Confirming writes
 * text and tag back to the caller's views, optionally persists them through WarehouseUtils and
 * SPManager, notifies the listener and dismisses. Confirming a shelf reloads the locally stored
 * pick-code number for the current template under that shelf's key.
 */
package com.prisalin.agentapp2.function.in_warehouse.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.in_warehouse.adapter.EditShelfNumberAdapter;
import com.prisalin.agentapp2.function.in_warehouse.callback.UpdatePickCodeListener;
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
 * Keeps no per-dialog state; each show method builds a new Dialog and captures its views in local
 * listeners.
 */
public class PickCodeDialogUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PickCodeDialogUtils mPickCodeDialogUtils;

    public static PickCodeDialogUtils getInstance(){
        if (mPickCodeDialogUtils == null){
            mPickCodeDialogUtils = new PickCodeDialogUtils();
        }
        return mPickCodeDialogUtils;
    }


    /**
     * 选择取件码编号模板
     * @param tv_shelf_number 货架号
     * @param tv_pick_code_number 取件码编号
     * @param isSaveInLocal 是否保存到本地
     * @param isInMarketIn  true 显示发件公司代码和手机号后4位选项
     */
    public void showSelectNumberTemplateDialog(Context context, TextView tv_shelf_number,
                                               TextView tv_pick_code_number, boolean isSaveInLocal,
                                               boolean isInMarketIn, UpdatePickCodeListener listener){
        Dialog dialog;

        // The pick-code TextView's tag must hold a template code 0–3 as text; a null tag or a
        // non-numeric tag throws here, before any dialog is built.
        int numberTemplateNumber = Integer.parseInt(tv_pick_code_number.getTag().toString());
        // Kept so week mode can strip the leading character of the current code when the dialog
        // reopens.
        String pickCodeNumber = tv_pick_code_number.getText().toString();

        //0 : 后4位为发件公司代码 1 : 手机号后4位 2 : 星期+4位号 3 : 4位号自增(存本地)
        dialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_num_template_select, null);
        dialog.setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Stretches the content to the full screen width so the bottom-anchored dialog spans the
        // display.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        RadioButton rb_num_template_ship_four = (RadioButton) view.findViewById(R.id.rb_num_template_ship_four);
        RadioButton rb_num_template_phone_four = (RadioButton) view.findViewById(R.id.rb_num_template_phone_four);

        TextView tv_select_num_template_title = (TextView) view.findViewById(R.id.tv_select_num_template_title);
        // The title's tag tracks the currently selected template code, and the confirm handler
        // reads it to decide how to build the result.
        tv_select_num_template_title.setTag(String.valueOf(numberTemplateNumber));
        TextView tv_select_num_template_ensure = (TextView) view.findViewById(R.id.tv_select_num_template_ensure);
        // The confirm tag holds the value applied for modes 0 and 1; it starts as the current
        // code, so confirming without a change keeps it.
        tv_select_num_template_ensure.setTag(pickCodeNumber);

        //取消
        TextView tv_select_num_template_cancel = (TextView) view.findViewById(R.id.tv_select_num_template_cancel);
        tv_select_num_template_cancel.setOnClickListener(view1 -> dialog.dismiss());

        // Modes 0 and 1 are only shown when isInMarketIn is true, but the initial check below
        // still selects their button if the caller's code is 0 or 1.
        if (isInMarketIn){
            rb_num_template_ship_four.setVisibility(View.VISIBLE);
            rb_num_template_phone_four.setVisibility(View.VISIBLE);
        }else {
            rb_num_template_ship_four.setVisibility(View.GONE);
            rb_num_template_phone_four.setVisibility(View.GONE);
        }

        dialog.setOnDismissListener(dialog1 -> {});


        ClearEditText edt_number_template = (ClearEditText) view.findViewById(R.id.edt_number_template);
        //顶部灰色分割条
        View view_divide_top = view.findViewById(R.id.view_divide_top);

        MultiLineRadioGroup rg_number_template_select = (MultiLineRadioGroup) view.findViewById(R.id.rg_number_template_select);
        // Each branch sets the title tag to the mode code and the confirm tag to a default value,
        // and shows or hides the input field and its divider.
        rg_number_template_select.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Modes 0 and 1 take a fixed label from string resources as their value and need
                // no typed input.
                if (checkedId == R.id.rb_num_template_ship_four) {//后4位发件公司代码
                    tv_select_num_template_ensure.setTag(context.getString(R.string.select_num_template_ship_four));
                    edt_number_template.setVisibility(View.GONE);
                    view_divide_top.setVisibility(View.GONE);
                    tv_select_num_template_title.setTag("0");

                } else if (checkedId == R.id.rb_num_template_phone_four) {// 手机号后四位
                    tv_select_num_template_ensure.setTag(context.getString(R.string.select_num_template_phone_four));
                    edt_number_template.setVisibility(View.GONE);
                    view_divide_top.setVisibility(View.GONE);
                    tv_select_num_template_title.setTag("1");
                } else if (checkedId == R.id.rb_num_template_week_four) {//星期四位代码
                    // Week mode caps input at 4 characters because the weekday prefix is added
                    // only when the user confirms.
                    edt_number_template.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    tv_select_num_template_ensure.setTag("0001");
                    edt_number_template.setVisibility(View.VISIBLE);
                    view_divide_top.setVisibility(View.VISIBLE);
                    edt_number_template.setHint(context.getString(R.string.select_num_template_week_four_hint_text));
                    tv_select_num_template_title.setTag("2");
                    if (isSaveInLocal){
                        // Loads the number stored for this shelf's text under template "2".
                        String numberInLocal = WarehouseUtils.getPickCodeNumberInLocal(context, tv_shelf_number.getText().toString(),"2");
                        String templateString = "";
                        // A stored value whose first character is not '0' is treated as carrying a
                        // prefix, which is removed: "30012" becomes "0012", while "0012" stays
                        // unchanged.
                        if (!numberInLocal.substring(0, 1).equals("0")) {
                            templateString = numberInLocal.substring(1);
                        }else {
                            templateString = numberInLocal;
                        }
                        edt_number_template.setText(templateString);
                    }else {
                        edt_number_template.setText("0001");
                    }
                    // Moves the cursor to the end of the text, or to position 0 when the text is
                    // empty.
                    edt_number_template.setSelection(StringUtils.isEmpty(edt_number_template.getText().toString())?0:edt_number_template.getText().toString().length());
                } else if (checkedId == R.id.rb_num_template_number_self_growth) {//4位号自增
                    // Self-growth mode allows 5 characters, and its stored value is shown as is,
                    // with no prefix removed.
                    edt_number_template.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    tv_select_num_template_ensure.setTag("0001");
                    edt_number_template.setVisibility(View.VISIBLE);
                    view_divide_top.setVisibility(View.VISIBLE);
                    edt_number_template.setHint(context.getString(R.string.select_num_template_number_self_growth_hint_text));
                    tv_select_num_template_title.setTag("3");
                    if (isSaveInLocal){
                        edt_number_template.setText(WarehouseUtils.getPickCodeNumberInLocal(context, tv_shelf_number.getText().toString(), "3"));
                    }else {
                        edt_number_template.setText("0001");
                    }
                    edt_number_template.setSelection(StringUtils.isEmpty(edt_number_template.getText().toString())?0:edt_number_template.getText().toString().length());

                }
            }
        });

        // Selects the radio button that matches the caller's current template code.
        String templateNumber = String.valueOf(numberTemplateNumber);
        if (templateNumber.equals("0")) {
            rg_number_template_select.check(R.id.rb_num_template_ship_four);
        } else if (templateNumber.equals("1")) {
            rg_number_template_select.check(R.id.rb_num_template_phone_four);
        } else if (templateNumber.equals("2")) {
            rg_number_template_select.check(R.id.rb_num_template_week_four);
            // For week mode, the current code minus its first character becomes the confirm tag:
            // "20015" gives "0015". The length check keeps a one-character code from producing an
            // empty value.
            if (pickCodeNumber.length() > 1){
                tv_select_num_template_ensure.setTag(pickCodeNumber.substring(1));
                // When the number is saved locally, the input is filled from storage instead.
                if (!isSaveInLocal) {
                    edt_number_template.setText(pickCodeNumber.substring(1));
                    edt_number_template.setSelection(edt_number_template.getText().toString().length());
                }
            }
        } else if (templateNumber.equals("3")) {
            rg_number_template_select.check(R.id.rb_num_template_number_self_growth);
        }

        //确定
        tv_select_num_template_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titleTag = tv_select_num_template_title.getTag().toString();//用来判断编号生成方式的标志
                // Modes 2 and 3 require typed input; empty input shows a toast and returns without
                // dismissing.
                if (!titleTag.equals("0") && !titleTag.equals("1")) {
                    if (StringUtils.isEmpty(edt_number_template.getText().toString())) {
                        UIUtils.showToastSafe(context.getString(R.string.select_num_template_init_value_tip));
                        return;
                    }
                    if (titleTag.equals("2")) {//星期+4位号
                        // The weekday prefix is computed at confirm time, so it reflects the day
                        // the user presses confirm, not the day the dialog opened.
                        tv_pick_code_number.setText(DateFormatUtils.getDayOfWeek() + edt_number_template.getText().toString());
                    } else {
                        tv_pick_code_number.setText(edt_number_template.getText().toString());
                    }
                } else {
                    // Modes 0 and 1 copy the confirm tag, which holds the resource label set by
                    // the radio listener.
                    tv_pick_code_number.setText(tv_select_num_template_ensure.getTag() == null ? "" : tv_select_num_template_ensure.getTag().toString());
                }
                // Writing the mode back lets the next opening preselect it, and lets the shelf
                // dialog know which local counter to reload.
                tv_pick_code_number.setTag(titleTag);
                if (isSaveInLocal) {
                    String templateType = tv_pick_code_number.getTag().toString();
                    String pickCodeContent = tv_pick_code_number.getText().toString();
                    // The code is stored under the current shelf text and template type, and the
                    // template type is also remembered globally as the last one used.
                    WarehouseUtils.savePickCodeInLocal(context, tv_shelf_number.getText().toString(), templateType, pickCodeContent);
                    SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, templateType);
                }
                if (listener != null) {
                    listener.onUpdatePickCode();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     *
     * @param tv_shelf_number 货架号
     * @param tv_pick_code_number 取件码编号
     * @param isSaveInLocal true 本地取号  false 自输号
     * @param drawableRight 弹窗关闭时货架号右侧的图标
     */
    public void showSelectShelfNumberDialog(Context context, TextView tv_shelf_number,
                                             TextView tv_pick_code_number, boolean isSaveInLocal,
                                             UpdatePickCodeListener listener,
                                            int drawableRight){
        Dialog dialog;

        // The shelf TextView's tag must hold a mode code: 0 has a shelf, 1 has no shelf, 2 is a
        // history item, 3 is typed input. A null tag throws here.
        String numberWarehouseShelf = tv_shelf_number.getTag().toString();
        String shelfNumber = tv_shelf_number.getText().toString();


        dialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_shelf_number_select, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        TextView tv_select_shelf_number_title = (TextView) view.findViewById(R.id.tv_select_shelf_number_title);
        // As in the template dialog, the title tag tracks the mode and the confirm tag holds the
        // value used when the input is empty.
        tv_select_shelf_number_title.setTag(numberWarehouseShelf);
        ClearEditText edt_shelf_number = (ClearEditText) view.findViewById(R.id.edt_shelf_number);

        //取消
        TextView tv_select_shelf_number_cancel = (TextView) view.findViewById(R.id.tv_select_shelf_number_cancel);
        tv_select_shelf_number_cancel.setOnClickListener(view1 -> dialog.dismiss());

        TextView tv_select_shelf_number_ensure = (TextView) view.findViewById(R.id.tv_select_shelf_number_ensure);
        tv_select_shelf_number_ensure.setTag(shelfNumber);


        // Runs on every dismiss, whether from cancel, confirm or outside touch, and restores the
        // given right-hand icon on the shelf view.
        dialog.setOnDismissListener(dialog1 -> TextViewUtils.setTextDrawable(context, tv_shelf_number,drawableRight));

        List<String> shelfNumberData;
        EditShelfNumberAdapter editShelfNumberAdapter = new EditShelfNumberAdapter(context);
        RecyclerView rv_edit_shelf_number = (RecyclerView) view.findViewById(R.id.rv_edit_shelf_number);
        // Shows the shelf history as a four-column grid.
        rv_edit_shelf_number.setLayoutManager(new GridLayoutManager(context, 4));
        rv_edit_shelf_number.setItemAnimator(new DefaultItemAnimator());
        rv_edit_shelf_number.setAdapter(editShelfNumberAdapter);


        String shelfNumberHistoryInLocal = WarehouseUtils.getShelfNumberHistoryInLocal(context);

        shelfNumberData = new ArrayList<>();
        if (!StringUtils.isEmpty(shelfNumberHistoryInLocal)) {
            // History is stored as one comma-joined string; "A1,B2" yields two grid items.
            String[] shelfNumberArray = shelfNumberHistoryInLocal.split(",");
            shelfNumberData.addAll(Arrays.asList(shelfNumberArray));

            editShelfNumberAdapter.setShelfNumberData(shelfNumberData);
            editShelfNumberAdapter.notifyDataSetChanged();
        }
/*
*有货架号
* 无货架号
* 货架号来自于货架历史记录
* 主动输入的货架号
* */
        //有货架号
        TextView tv_overuse_shelf_number_1 = (TextView) view.findViewById(R.id.tv_overuse_shelf_number_1);
        //无货架号
        TextView tv_overuse_shelf_number_2 = (TextView) view.findViewById(R.id.tv_overuse_shelf_number_2);
        // Each selector deselects the other, clears the grid selection with -1 and empties the
        // input. The input must be emptied because confirm prefers non-empty input over the tag.
        tv_overuse_shelf_number_1.setOnClickListener(view1 -> {
            tv_overuse_shelf_number_1.setSelected(true);
            tv_overuse_shelf_number_2.setSelected(false);
            editShelfNumberAdapter.setSelectIndex(-1);
            // The "has shelf" value comes from WarehouseUtils.getCurrentMonthAndDay.
            tv_select_shelf_number_ensure.setTag(WarehouseUtils.getCurrentMonthAndDay(""));
            tv_select_shelf_number_title.setTag("0");
            edt_shelf_number.setText("");
        });
        tv_overuse_shelf_number_2.setOnClickListener(view1 -> {
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(true);
            editShelfNumberAdapter.setSelectIndex(-1);
            // "无" is the value for the no-shelf mode; the confirm handler maps it to the storage
            // key "no".
            tv_select_shelf_number_ensure.setTag("无");
            tv_select_shelf_number_title.setTag("1");
            edt_shelf_number.setText("");
        });



        editShelfNumberAdapter.setClickItemListener(new EditShelfNumberAdapter.ClickItemListener() {
            @Override
            public void clickItem(String shelfNumber) {
                tv_overuse_shelf_number_1.setSelected(false);
                tv_overuse_shelf_number_2.setSelected(false);
                tv_select_shelf_number_ensure.setTag(shelfNumber);
                tv_select_shelf_number_title.setTag("2");
                edt_shelf_number.setText("");
            }

            @Override
            public void deleteItem(int oldPosition) {
                if (oldPosition == -1){
                    tv_select_shelf_number_ensure.setTag("无");
                    tv_select_shelf_number_title.setTag("1");
                }else {
                    tv_select_shelf_number_title.setTag("2");
                }

            }
        });

        //确定
        tv_select_shelf_number_ensure.setOnClickListener(view1 -> {
            // Saves the adapter's current list as a comma-joined string, so changes made in the
            // grid are persisted whenever confirm is pressed; cancel skips this.
            WarehouseUtils.saveAllShelfNumberHistoryInLocal(context,
                    WarehouseUtils.listToString(editShelfNumberAdapter.getShelfNumberData(), ","));
            String inputShelfNumber = edt_shelf_number.getText().toString();
            // Typed input overrides any selection; it is upper-cased and added to history, so
            // "a12" becomes shelf "A12" in mode 3.
            if (!StringUtils.isEmpty(inputShelfNumber)) {
                tv_select_shelf_number_title.setTag("3");
                tv_shelf_number.setText(inputShelfNumber.toUpperCase());
                WarehouseUtils.saveShelfNumberHistoryInLocal(context, inputShelfNumber.toUpperCase());
            } else {
                tv_shelf_number.setText(tv_select_shelf_number_ensure.getTag() == null ? "" : tv_select_shelf_number_ensure.getTag().toString());
            }
            // Copying the mode to the caller's tag makes the next opening preselect the same
            // option.
            tv_shelf_number.setTag(tv_select_shelf_number_title.getTag());
            if (isSaveInLocal) {
                // The pick-code view's tag must be non-null. Only templates 2 and 3 reload a
                // stored counter for the new shelf; for 0 and 1 the pick-code text stays as it
                // was.
                String templateType = tv_pick_code_number.getTag().toString();
                String shelfNumberKey = tv_shelf_number.getText().toString();
                // 无货架号时按 no 读取本地编号
                if (shelfNumberKey.equals("无")) {
                    // Keeps the lookup key consistent with the one used when no shelf is selected.
                    shelfNumberKey = "no";
                }
                if (templateType.equals("2")) {
                    tv_pick_code_number.setText(WarehouseUtils.getPickCodeNumberInLocal(context, shelfNumberKey, "2"));
                } else if (templateType.equals("3")) {
                    tv_pick_code_number.setText(WarehouseUtils.getPickCodeNumberInLocal(context, shelfNumberKey, "3"));
                }
                // Remembers the shelf mode and shelf text as the last selection in public
                // preferences.
                SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, tv_select_shelf_number_title.getTag().toString());
                SPManager.getPublicSP().putString(SpUtils.id.PICK_CODE_SHELF_NUMBER_CONTENT, tv_shelf_number.getText().toString());
            }
            if (listener != null) {
                listener.onUpdatePickCode();
            }
            dialog.dismiss();
        });

        //设置是有货架号还是无货架号和具体的那个货架号被选中状态
        String shelfNumberFile = numberWarehouseShelf;
        // Restores the visual selection that matches the caller's shelf mode.
        if (shelfNumberFile.equals("0")) {
            tv_overuse_shelf_number_1.setSelected(true);
            tv_overuse_shelf_number_2.setSelected(false);
            editShelfNumberAdapter.setSelectIndex(-1);
        } else if (shelfNumberFile.equals("1")) {
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(true);
            editShelfNumberAdapter.setSelectIndex(-1);
        } else if (shelfNumberFile.equals("2") || shelfNumberFile.equals("3")) {
            tv_overuse_shelf_number_1.setSelected(false);
            tv_overuse_shelf_number_2.setSelected(false);
            int index = -1;
            // Highlights the first history entry equal to the current shelf text; if none matches,
            // the index stays -1 and no item is highlighted.
            for (int i = 0; i < shelfNumberData.size(); i++) {
                if (shelfNumber.equals(shelfNumberData.get(i))) {
                    index = i;
                    break;
                }
            }
            editShelfNumberAdapter.setSelectIndex(index);
        }

        // Added after the initial setup, so typing switches to mode 3 and clears other selections.
        // The length check keeps the selectors' own setText("") calls from overriding their mode.
        // Clearing the text does not restore the earlier mode.
        edt_shelf_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    tv_overuse_shelf_number_1.setSelected(false);
                    tv_overuse_shelf_number_2.setSelected(false);
                    editShelfNumberAdapter.setSelectIndex(-1);
                    tv_select_shelf_number_title.setTag("3");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });


    }


}
