/*
 * Provides a remark picker made of a FilterListView of preset remarks plus a free-text field; it
 * is the view the remark dialog hosts. A list selection drops the field's focus and custom mode
 * but keeps its text. A touch on the field clears the list selection and switches to custom mode.
 * A text watcher empties input that fails the character checks. getRemark prefers the selected
 * item's name, then the trimmed custom text, and otherwise returns an empty string.
 * hasDuplicateRemark blocks a custom text that equals an entry's description.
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

public class OutRemarkView extends LinearLayout {
    private FilterListView filterListView;
    /**
     * Named after its own type, so the type is written fully qualified.
     */
    private android.widget.EditText EditText;
    private final Context context;

    /**
     * A copy of the entries last applied; indexOfCompany matches against their names and
     * hasDuplicateRemark against their descriptions.
     */
    private final List<CompanyBean> companyList = new ArrayList<>();

    public OutRemarkView(Context context) {
        this(context, null);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.out_remark_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        EditText = findViewById(R.id.et_auto);

        EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallows Enter key events so no line break or editor action happens; other
                // actions keep the default handling.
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
                        EditText.setText("");
                    } else {
                        if (!StringUtils.isValidText(charContent)) {
                            // 特殊字符内容
                            ToastUtils.show("自定义备注内容含有特殊字符，请重新编辑");
                            EditText.setText("");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @SensorsDataInstrumented
    private void onClearClick(View view) {
        filterListView.clearSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemsSelected(List companyBeans) {
        resetInput(companyBeans);
    }

    private boolean onFieldTouch(View v, MotionEvent event) {
        return handleTouchDown(v, event);
    }

    private boolean hasCustomRemark = false;

    private void setHasCustomRemark(boolean hasCustomRemark) {
        this.hasCustomRemark = hasCustomRemark;
    }

    private boolean handleTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN switches to custom mode; returning false lets the EditText still
            // take focus and place the cursor.
            filterListView.clearSelection();
            setHasCustomRemark(true);
        }
        return false;
    }

    /**
     * Unlike a full reset, the typed text stays in the field; clearing custom mode is enough to
     * make getRemark ignore it.
     */
    private void resetInput(List<CompanyBean> companyBeans) {
        StockUtils.clearFocus(EditText);
        setHasCustomRemark(false);
    }

    private void bindListeners() {
        EditText.setOnClickListener(OutRemarkView.this::onClearClick);
        filterListView.setOnSelectionChangeListener(OutRemarkView.this::onItemsSelected);
        EditText.setOnTouchListener(OutRemarkView.this::onFieldTouch);
    }

    // 检查是否与备注重复
    public boolean hasDuplicateRemark() {
        // Trimmed so that surrounding spaces cannot get around the comparison; an empty field is
        // never a duplicate.
        String customRemark = EditText.getText().toString().trim();
        if (StringUtils.isEmpty(customRemark)) {
            return false;
        }
        for (CompanyBean item : companyList) {
            String desc = item.getDesc();
            // Stops at the first entry whose description matches. With the default entries, where
            // each description equals its label, typing the label of one of them as custom text
            // returns true and shows the toast.
            if (StringUtils.isSameText(desc, customRemark)) {
                ToastUtils.show("自定义备注内容和备注不能相同");
                return true;
            }
        }

        return false;
    }

    public int indexOfCompany(String companyName) {
        int companyCount = companyList.size();
        CompanyBean companyBean;
        for (int companyIndex = 0; companyIndex < companyCount; companyIndex++) {
            companyBean = companyList.get(companyIndex);
            // A null argument would fail here; setRemark only calls this after StringUtils.isEmpty
            // has rejected the value.
            if (companyName.equals(companyBean.name)) {
                return companyIndex;
            }
        }
        return -1;
    }

    public OutRemarkView showDefaultRemarks() {
        // Index 0 is passed as the selectedIndex for FilterListView.
        return showDefaultRemarks(0);
    }

    public OutRemarkView showDefaultRemarks(int selectedIndex) {
        List<CompanyBean> remarkList = new ArrayList<>();
        // The name and the description are the same label, so hasDuplicateRemark compares typed
        // text against these labels.
        remarkList.add(new CompanyBean(0, StringUtils.getString(R.string.out_remark_me), 0, StringUtils.getString(R.string.out_remark_me)));
        remarkList.add(new CompanyBean(1, StringUtils.getString(R.string.out_family_me), 0, StringUtils.getString(R.string.out_family_me)));
        remarkList.add(new CompanyBean(2, StringUtils.getString(R.string.out_colleague_me), 0, StringUtils.getString(R.string.out_colleague_me)));
        return setRemarks(remarkList, selectedIndex);
    }

    public OutRemarkView setRemarks(List<CompanyBean> remarkList, int selectedIndex) {
        // Fixes the grid at three columns for the list of preset remarks.
        return applyRemarks(remarkList, 3, selectedIndex);
    }

    public EditText getEt_auto() {
        return EditText;
    }

    public String getRemark() {
        // A list selection wins even if text is still in the field; with no selection and no
        // custom mode, the empty string returned here is what the dialog's callback receives.
        if (!filterListView.getSelectList().isEmpty()) {
            return filterListView.getSelectList().get(0).name;
        }
        if (hasCustomRemark) {
            return EditText.getText().toString().trim();
        }
        return "";
    }

    public OutRemarkView applyRemarks(List<CompanyBean> remarkList, int columnCount, int selectedIndex) {
        companyList.clear();
        companyList.addAll(remarkList);
        // Resets the select flag on the caller's beans, which are the same objects stored in
        // companyList, before FilterListView receives them.
        for (CompanyBean companyBean : remarkList) {
            companyBean.select = false;
        }
        filterListView.setItems(remarkList, false, columnCount, selectedIndex);
        return this;
    }

    public OutRemarkView setRemark(String value) {
        if (StringUtils.isEmpty(value)) {
            return this;
        }
        // A match by name selects that list item and leaves custom mode; any other value goes into
        // the field with the list selection cleared.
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

    public OutRemarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // Listeners are bound after initViews, because they need the views found there.
        bindListeners();
    }
}
