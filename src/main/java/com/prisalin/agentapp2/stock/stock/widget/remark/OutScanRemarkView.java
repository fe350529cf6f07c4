/*
 * Provides a remark picker for the scan flow, made of a FilterListView and a free-text field. It
 * loads the three default remarks while inflating. Selecting an item drops the field's focus and
 * custom mode, while touching the field clears the selection and switches to custom mode. A text
 * watcher discards input that fails the character checks. getRemark prefers the selected item's
 * name, then the trimmed custom text, and otherwise returns null.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class OutScanRemarkView extends LinearLayout {
    private FilterListView filterListView;
    /**
     * 备注
     */
    private android.widget.EditText EditText;
    private final Context context;

    /**
     * Holds the entries last passed to applyRemarks.
     */
    private final List<CompanyBean> companyList = new ArrayList<>();

    public OutScanRemarkView(Context context) {
        this(context, null);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.out_scan_remark_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        EditText = findViewById(R.id.et_auto);
        // The defaults are applied before bindListeners attaches the selection listener, so this
        // initial call triggers no resetInput.
        showDefaultRemarks(R.layout.adapter_scan_out_remark);

        EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so the single-line remark gets no line break; a null
                // event falls through to the default handling.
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
        // A tap on the field drops the list selection, so typed text takes over.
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
     * True after a touch on the field and false after a list selection; getRemark reads the field
     * only while it is set.
     */
    private boolean hasCustomRemark = false;

    private void setHasCustomRemark(boolean hasCustomRemark) {
        this.hasCustomRemark = hasCustomRemark;
    }

    private boolean handleTouchDown(View v, MotionEvent event) {
        // Only ACTION_DOWN counts; returning false leaves focus and cursor handling to the
        // EditText.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            filterListView.clearSelection();
            setHasCustomRemark(true);
        }
        return false;
    }

    /**
     * The selected items are ignored; the typed text is kept, but with custom mode off getRemark
     * returns the selection instead.
     */
    private void resetInput(List<CompanyBean> companyBeans) {
        StockUtils.clearFocus(EditText);
        setHasCustomRemark(false);
    }

    private void bindListeners() {
        EditText.setOnClickListener(OutScanRemarkView.this::onClearClick);
        filterListView.setOnSelectionChangeListener(OutScanRemarkView.this::onItemsSelected);
        EditText.setOnTouchListener(OutScanRemarkView.this::onFieldTouch);
    }

    public OutScanRemarkView showDefaultRemarks(int selectedIndex) {
        List<CompanyBean> remarkList = new ArrayList<>();
        // Each entry uses its label as both name and description, with ids 0 to 2.
        remarkList.add(new CompanyBean(0, StringUtils.getString(R.string.out_remark_me), 0, StringUtils.getString(R.string.out_remark_me)));
        remarkList.add(new CompanyBean(1, StringUtils.getString(R.string.out_family_me), 0, StringUtils.getString(R.string.out_family_me)));
        remarkList.add(new CompanyBean(2, StringUtils.getString(R.string.out_colleague_me), 0, StringUtils.getString(R.string.out_colleague_me)));
        return setRemarks(remarkList, selectedIndex);
    }

    public OutScanRemarkView setRemarks(List<CompanyBean> remarkList, int selectedIndex) {
        return applyRemarks(remarkList, 3, selectedIndex);
    }

    /**
     * Clears the select flag on the caller's beans, which are the same objects kept in
     * companyList, before handing them, the column count and selectedIndex to FilterListView.
     */
    public OutScanRemarkView applyRemarks(List<CompanyBean> remarkList, int columnCount, int selectedIndex) {
        companyList.clear();
        companyList.addAll(remarkList);
        for (CompanyBean companyBean : remarkList) {
            companyBean.select = false;
        }
        filterListView.setItems(remarkList, false, columnCount, selectedIndex);
        return this;
    }

    public String getRemark() {
        // The selected item's name wins; custom text is used only in custom mode, and null means
        // neither applies.
        if (!filterListView.getSelectList().isEmpty()) {
            return filterListView.getSelectList().get(0).name;
        }
        if (hasCustomRemark) {
            return EditText.getText().toString().trim();
        }
        return null;
    }

    public OutScanRemarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutScanRemarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because bindListeners uses the views it finds.
        this.context = context;
        initViews();
        bindListeners();
    }
}
