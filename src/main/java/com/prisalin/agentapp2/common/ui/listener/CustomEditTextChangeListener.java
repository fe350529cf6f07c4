/*
 * Text watcher that, on each change, marks a bound view selected when the text is non-empty. For
 * the money or weight types, it also rewrites the watched EditText so the number keeps at most
 * mPointSize decimals, has no redundant leading zero and stays within mMin to mMax. Both types run
 * the same steps: checkPointLimit first, and only when that left the text alone, checkRange.
 * Corrections go through setText, which fires the watcher again when it is attached to that
 * EditText, so the rewritten text is checked anew.
 */
package com.prisalin.agentapp2.common.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * 通用的Edittext的监听,主要处理以下几种功能:
 * 1.金额的限制;
 * 2.重量的限制;（目前限制可自由设置,使用的是默认的）
 *
 */
public class CustomEditTextChangeListener implements TextWatcher {
    private static final String TAG = CustomEditTextChangeListener.class.getSimpleName();

    /**
     * 正常
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 金额
     */
    public static final int TYPE_MONEY = 1;
    /**
     * 重量
     */
    public static final int TYPE_WEIGHT = 2;

    /**
     * 默认小数点位数
     */
    public static final int DEFAULT_POINT_SIZE = 2;

    /**
     * 默认最大值
     */
    public static final int DEFAULT_MAX = 60;

    /**
     * 默认最小值
     */
    public static final int DEFAULT_MIN = 0;

    /**
     * 当前要进行处理的Edittext监听的view
     */
    private EditText mEditText;

    /**
     * 绑定依赖的view
     */
    private View mBindView;

    /**
     * 类型,默认是正常无限制的
     */
    private int mCheckType;

    /**
     * 小数点位数,默认2位
     */
    private int mPointSize = DEFAULT_POINT_SIZE;

    /**
     * 最大值（供需要的时候使用）
     */
    private double mMax = DEFAULT_MAX;
    /**
     * 最小值（供需要的时候使用）
     */
    private double mMin = DEFAULT_MIN;

    /**
     * The no-arg constructor leaves the check type at TYPE_NORMAL (0), so only the bind view's
     * selected state is updated until setCheckType is called.
     */
    public CustomEditTextChangeListener() {
    }

    public CustomEditTextChangeListener(EditText editText, View bindView, int checkType) {
        this.mEditText = editText;
        this.mBindView = bindView;
        this.mCheckType = checkType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String priceStr = s.toString();
        // The bind view tracks whether the field has any text, whatever the check type, and is
        // skipped when null.
        if(StringUtils.isEmpty(priceStr)) {
            if(mBindView != null) {
                mBindView.setSelected(false);
            }
        }else {
            if(mBindView != null) {
                mBindView.setSelected(true);
            }
        }

        switch (mCheckType) {
            case TYPE_NORMAL:
                break;
            case TYPE_MONEY://金额
                checkMoney(priceStr);
                break;
            case TYPE_WEIGHT://重量
                checkWeight(priceStr);
                break;
            default:
        }
    }

    /**
     * 金额检查处理
     */
    private boolean checkMoney(String priceStr) {
        if (StringUtils.isEmpty(priceStr)) {
            return false;
        }
        // The range is checked only when no decimal or zero fix was made, so one change applies at
        // most one correction.
        if (!checkPointLimit(priceStr, mPointSize)) {
            checkRange(priceStr, mMin, mMax);
        }
        return true;
    }

    /**
     * 重量检查处理
     */
    private boolean checkWeight(String priceStr) {
        if (StringUtils.isEmpty(priceStr)) {
            return false;
        }
        if (!checkPointLimit(priceStr, mPointSize)) {
            checkRange(priceStr, mMin, mMax);
        }
        return true;
    }

    /**
     * 对小数点的位数进行处理
     */
    private boolean checkPointLimit(String priceStr, int limitSize) {
        if (StringUtils.isEmpty(priceStr)) {
            return false;
        }
        if (mEditText == null) {
            return false;
        }
        String newStr;
        // Example with limit 2: "1.234" has 3 digits after the point at index 1, so it is cut to
        // substring(0, 4), "1.23", and the cursor moves to the end.
        if (priceStr.contains(".") && (priceStr.length() - 1 - priceStr.indexOf(".") > limitSize)) {//小数点之后
            newStr = priceStr.substring(0, priceStr.indexOf(".") + 1 + limitSize);
            mEditText.setText(newStr);
            mEditText.setSelection(mEditText.getText().length());
            return true;
        }
        // substring(0) is the whole trimmed text, so this matches only a lone point, which becomes
        // "0.".
        if (".".equals(priceStr.trim().substring(0))) {
            newStr = "0" + priceStr;
            mEditText.setText(newStr);
            mEditText.setSelection(newStr.length());
            return true;
        }
        // A leading zero followed by anything but a point is collapsed to just "0": "05" becomes
        // "0", while "0.5" is kept.
        if (priceStr.startsWith("0")
                && priceStr.trim().length() > 1) {
            if (!priceStr.substring(1, 2).equals(".")) {
                mEditText.setText(priceStr.substring(0, 1));
                mEditText.setSelection(1);
                return true;
            }
        }
        return false;
    }

    /**
     * 范围处理
     */
    private boolean checkRange(String priceStr, double min, double max) {
        if (StringUtils.isEmpty(priceStr)) {
            return false;
        }
        double showValue = 0;
        // Unparsable text leaves showValue at 0, which passes when min is at most 0.
        try {
            showValue = Double.valueOf(priceStr);
        } catch (Exception e) {
            LogUtils.e(TAG, "double parse error", e);
        }
        if(min <= showValue && max >= showValue) {
            return true;
        }else {
            // Out-of-range text drops only its last character: with the default range 0 to 60,
            // "61" becomes "6".
            mEditText.setText(priceStr.substring(0, priceStr.length() - 1));
            mEditText.setSelection(mEditText.getText().length());
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }

    public View getBindView() {
        return mBindView;
    }

    public void setBindView(View bindView) {
        this.mBindView = bindView;
    }

    public int getCheckType() {
        return mCheckType;
    }

    public void setCheckType(int checkType) {
        this.mCheckType = checkType;
    }

    public int getPointSize() {
        return mPointSize;
    }

    public void setPointSize(int pointSize) {
        this.mPointSize = pointSize;
    }

    public double getMax() {
        return mMax;
    }

    public void setMax(double max) {
        this.mMax = max;
    }

    public double getMin() {
        return mMin;
    }

    public void setMin(double min) {
        this.mMin = min;
    }
}
