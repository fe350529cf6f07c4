/*
 * Provides a remark picker made of a FilterListView of preset remarks above a free-text field with
 * an underline. Picking a list item clears and unfocuses the field. Touching the field clears the
 * list selection and marks the remark as custom. A text watcher empties input that fails the
 * character checks and colours the underline orange for text or gray for none. getRemark returns
 * the selected item's name first, then the trimmed custom text, and otherwise null.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CharacterCheckUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class OutRemarkPhotoOutView extends LinearLayout {
    private FilterListView filterListView;
    /**
     * 备注
     */
    private android.widget.EditText EditText;
    /**
     * 备注输入框底部的下划线
     */
    private View bottomLine;
    private final Context context;

    /**
     * A copy of the entries last given to applyRemarks, used only for lookups by name in
     * indexOfCompany.
     */
    private final List<CompanyBean> companyList = new ArrayList<>();

    public OutRemarkPhotoOutView(Context context) {
        this(context, null);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.out_remark_photo_out_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        EditText = findViewById(R.id.et_auto);
        bottomLine = findViewById(R.id.bottom_line);

        EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so the single-line remark gets no line break; a null
                // event, as from an IME action button, falls through to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    //拦截键盘Enter键事件
                    return true;
                }
                return false;
            }
        });

        //输入框内容改变监听
        EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // 输入框内容发生改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String charContent = s.toString();
                if (charContent != null) {
                    // 字符数与长度不一致时视为含有特殊字符
                    if (charContent.length() != CharacterCheckUtils.CharCounter.count(charContent)) {
                        ToastUtils.show("自定义备注内容含有特殊字符，请重新编辑");
                        // Clearing the text here runs this watcher again with the emptied content.
                        EditText.setText("");
                        bottomLine.setBackgroundResource(R.color.divide_main_gray);
                    } else {
                        if (!StringUtils.isValidText(charContent)) {
                            // 特殊字符内容
                            ToastUtils.show("自定义备注内容含有特殊字符，请重新编辑");
                            EditText.setText("");
                            // 设置编辑文本底部下划线颜色默认
                            bottomLine.setBackgroundResource(R.color.divide_main_gray);
                            return;
                        }
                        // The underline turns orange while the field holds text and goes back to
                        // gray once it is empty.
                        if (charContent.length() > 0) {
                            // 设置编辑文本底部下划线颜色橙色
                            bottomLine.setBackgroundResource(R.color.stock_item_bt_orange);
                        } else {
                            // 设置编辑文本底部下划线颜色默认
                            bottomLine.setBackgroundResource(R.color.divide_main_gray);
                        }
                    }

                } else {
                    // 设置编辑文本底部下划线颜色默认
                    bottomLine.setBackgroundResource(R.color.divide_main_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @SensorsDataInstrumented
    private void onClearClick(View view) {
        // Tapping the field drops any list selection, so the typed text becomes the remark.
        filterListView.clearSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemsSelected(List companyBeans) {
        resetInput(companyBeans);
    }

    private boolean onFieldTouch(View v, MotionEvent event) {
        return handleTouchDown(v, event);
    }

    /**
     * Set by a touch on the field or by setRemark with text not in the list, and cleared by a list
     * selection; getRemark reads the field only while this is true.
     */
    private boolean hasCustomRemark = false;

    private void setHasCustomRemark(boolean hasCustomRemark) {
        this.hasCustomRemark = hasCustomRemark;
    }

    /**
     * Acts only on ACTION_DOWN and returns false, so the EditText still receives the touch for
     * focus and cursor placement.
     */
    private boolean handleTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            filterListView.clearSelection();
            setHasCustomRemark(true);
        }
        return false;
    }

    /**
     * The selected items are not used; picking any item empties the field, resets the underline,
     * drops focus and ends custom mode.
     */
    private void resetInput(List<CompanyBean> companyBeans) {
        EditText.setText("");
        bottomLine.setBackgroundResource(R.color.divide_main_gray);
        StockUtils.clearFocus(EditText);
        setHasCustomRemark(false);
    }

    private void bindListeners() {
        // The constructor calls this after initViews, because it needs the views found there.
        EditText.setOnClickListener(OutRemarkPhotoOutView.this::onClearClick);
        filterListView.setOnSelectionChangeListener(OutRemarkPhotoOutView.this::onItemsSelected);
        EditText.setOnTouchListener(OutRemarkPhotoOutView.this::onFieldTouch);
    }

    /**
     * Scans linearly and returns the first index whose name equals the argument, or -1; the
     * argument must not be null, and setRemark only calls this after StringUtils.isEmpty has
     * rejected the value.
     */
    public int indexOfCompany(String companyName) {
        int companyCount = companyList.size();
        CompanyBean companyBean;
        for (int companyIndex = 0; companyIndex < companyCount; companyIndex++) {
            companyBean = companyList.get(companyIndex);
            if (companyName.equals(companyBean.name)) {
                return companyIndex;
            }
        }
        return -1;
    }

    /**
     * Each default entry uses the same label as both its name and its description, with ids 0, 1
     * and 2; for example, showDefaultRemarks(1) passes those three entries and index 1 to
     * setRemarks.
     */
    public OutRemarkPhotoOutView showDefaultRemarks(int selectedIndex) {
        List<CompanyBean> remarkList = new ArrayList<>();
        remarkList.add(new CompanyBean(0, StringUtils.getString(R.string.out_remark_me), 0, StringUtils.getString(R.string.out_remark_me)));
        remarkList.add(new CompanyBean(1, StringUtils.getString(R.string.out_family_me), 0, StringUtils.getString(R.string.out_family_me)));
        remarkList.add(new CompanyBean(2, StringUtils.getString(R.string.out_colleague_me), 0, StringUtils.getString(R.string.out_colleague_me)));
        return setRemarks(remarkList, selectedIndex);
    }

    public OutRemarkPhotoOutView setRemarks(List<CompanyBean> remarkList, int selectedIndex) {
        return applyRemarks(remarkList, 3, selectedIndex);
    }

    /**
     * The select flag is cleared on the caller's beans, which are the same objects now in
     * companyList, before FilterListView receives them along with the column count and
     * selectedIndex.
     */
    public OutRemarkPhotoOutView applyRemarks(List<CompanyBean> remarkList, int columnCount, int selectedIndex) {
        companyList.clear();
        companyList.addAll(remarkList);
        for (CompanyBean companyBean : remarkList) {
            companyBean.select = false;
        }
        filterListView.setItems(remarkList, false, columnCount, selectedIndex);
        return this;
    }

    public EditText getEt_auto() {
        return EditText;
    }

    /**
     * Priority order is list selection, then custom text, then null. For example, after a touch on
     * the field and typing " abc ", with no item selected, the result is "abc".
     */
    public String getRemark() {
        if (!filterListView.getSelectList().isEmpty()) {
            return filterListView.getSelectList().get(0).name;
        }
        if (hasCustomRemark) {
            return EditText.getText().toString().trim();
        }
        return null;
    }

    /**
     * Empty input changes nothing. A value matching an entry's name selects that item; any other
     * value is put in the field as custom text with the list selection cleared.
     */
    public OutRemarkPhotoOutView setRemark(String value) {
        if (StringUtils.isEmpty(value)) {
            return this;
        }
        int companyIndex = indexOfCompany(value);
        if (companyIndex >= 0) {
            filterListView.selectItem(companyIndex);
            setHasCustomRemark(false);
        } else {
            EditText.setText(value);
            filterListView.clearSelection();
            setHasCustomRemark(true);
        }
        return this;
    }

    public OutRemarkPhotoOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are inflated before listeners are bound, because bindListeners dereferences the fields
     * set in initViews.
     */
    public OutRemarkPhotoOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }
}
