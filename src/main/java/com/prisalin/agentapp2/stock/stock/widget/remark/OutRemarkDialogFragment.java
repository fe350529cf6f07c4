/*
 * Builds a dialog for entering an outbound remark that can also list orders. Chained setters store
 * the title, message, buttons, a prefilled remark and a copy of the orders list. When the view is
 * created, the views are looked up, the remark view shows its default remarks, and updateViews
 * copies the stored values once and binds the orders to a RecyclerView. OK passes the remark
 * view's current text to its listener without dismissing. Cancel calls its listener, dismisses,
 * and then reports the click to Sensors analytics. Setters must be called before the dialog's view
 * is created.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OutRemarkDialogFragment extends BaseDialogFragment {

    private TextView titleView, cancelView, okView, messageView;
    private LinearLayout buttonLayout,ysLayout;
    private RecyclerView listView;
    private OutRemarkShipAdapter adapter;

    /**
     * Empty defaults hide the title and message unless a setter supplies text.
     */
    private CharSequence titleText = "", cancelText = "", okText = "";
    /**
     * These flags are set true only by the setOkButton/setCancelButton overloads; when both are
     * false the button row is hidden.
     */
    private boolean showOk = false, showCancel = false;

    private CharSequence messageText = "";

    private OnCancelClickListener cancelListener;
    private OnOkClickListener okListener;

    private OutRemarkView remarkView;
    private String remark;

    public static OutRemarkDialogFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Null extras are replaced with an empty Bundle, so the arguments are never null; the dialog
     * starts out cancelable.
     */
    public static OutRemarkDialogFragment newInstance(Bundle extras) {
        OutRemarkDialogFragment outRemarkDialogFragment = new OutRemarkDialogFragment();
        outRemarkDialogFragment.setCancelable(true);
        outRemarkDialogFragment.setArguments(null == extras ? new Bundle() : extras);
        return outRemarkDialogFragment;
    }

    /**
     * TextUtils.isEmpty hides the title or message when its text is null or "".
     */
    private void updateViews() {
        titleView.setText(titleText);
        cancelView.setText(cancelText + "");
        okView.setText(okText + "");
        messageView.setText(messageText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        buttonLayout.setVisibility(showCancel || showOk ? View.VISIBLE : View.GONE);

        // Without a cancel button, OK loses its left margin so it is not offset by the missing
        // cancel button; this assumes OK sits in a LinearLayout.
        if (!showCancel) {
            cancelView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okView.getLayoutParams();
            params.leftMargin = 0;
            okView.setLayoutParams(params);
        }
        okView.setVisibility(showOk ? View.VISIBLE : View.GONE);

        // Puts the value from setRemark/setContent into the editor after findViewById has already
        // called showDefaultRemarks.
        remarkView.setRemark(remark);

        // The order-list views are looked up here rather than in findViewById, so the list is
        // bound on each view creation.
        ysLayout = findViewById(R.id.lin_ys);
        listView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The adapter receives this fragment's own orders list, which setOrders fills.
        adapter = new OutRemarkShipAdapter(orders);

        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);

        // An empty orders list (including one set from null) hides the whole order section; for
        // example, setOrders of two orders shows it with two rows.
        ysLayout.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_common_out_remark, container, false);
    }

    /**
     * findViewById must come first, because updateViews and setListener both use the view fields
     * it fills.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        updateViews();
        setListener();
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClick);
        // Passes the remark view's current text, which may differ from the prefilled remark; a
        // null listener makes the click a no-op.
        okView.setOnClickListener(v -> {
            if (null != okListener) okListener.onClick(v, this, remarkView.getRemark());
        });
    }

    /**
     * Calls showDefaultRemarks on the remark view as soon as it is found, before updateViews
     * applies the stored remark.
     */
    private void findViewById() {
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
        messageView = findViewById(R.id.tv_message);
        buttonLayout = findViewById(R.id.lin_button);
        remarkView = findViewById(R.id.remark_view);
        remarkView.showDefaultRemarks();
    }

    public OutRemarkDialogFragment setMessage(@StringRes int resId) {
        return setMessage(StringUtils.getString(resId));
    }

    public OutRemarkDialogFragment setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public OutRemarkDialogFragment setCancelButton(@StringRes int resId, OnCancelClickListener cancelListener) {
        return setCancelButton(StringUtils.getString(resId), cancelListener);
    }

    /**
     * Uses the smm_stock_cancel string as the default label.
     */
    public OutRemarkDialogFragment setCancelButton(OnCancelClickListener cancelListener) {
        return setCancelButton(R.string.smm_stock_cancel, cancelListener);
    }

    /**
     * Turning on showCancel here is what makes the cancel button appear; a null listener still
     * lets the click dismiss.
     */
    public OutRemarkDialogFragment setCancelButton(CharSequence cancelText, OnCancelClickListener cancelListener) {
        this.showCancel = true;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    public OutRemarkDialogFragment setOkButton(@StringRes int resId, OnOkClickListener okListener) {
        return setOkButton(StringUtils.getString(resId), okListener);
    }

    /**
     * Uses the smm_stock_ok string as the default label.
     */
    public OutRemarkDialogFragment setOkButton(OnOkClickListener okListener) {
        return setOkButton(R.string.smm_stock_ok, okListener);
    }

    public OutRemarkDialogFragment setOkButton(CharSequence okText, OnOkClickListener okListener) {
        this.showOk = true;
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    /**
     * The listener sees the dialog before dismissal. dismissAllowingStateLoss closes it even after
     * state is saved, and tracking runs last.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (null != this.cancelListener) this.cancelListener.onClick(v, this);
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnCancelClickListener {
        void onClick(View v, BaseDialogFragment dialog);
    }

    public interface OnOkClickListener {
        /**
         * content carries the remark view's text at click time.
         */
        void onClick(View v, BaseDialogFragment dialog, String content);
    }

    /**
     * setNegativeButton and setPositiveButton are aliases for the resource-id cancel and OK
     * setters.
     */
    public OutRemarkDialogFragment setNegativeButton(@StringRes int resId, OnCancelClickListener cancelListener) {
        return setCancelButton(resId, cancelListener);
    }

    public OutRemarkDialogFragment setPositiveButton(@StringRes int resId, OnOkClickListener okListener) {
        return setOkButton(resId, okListener);
    }

    /**
     * Despite its name, this sets the prefilled remark, not a separate text view.
     */
    public OutRemarkDialogFragment setContent(String remark) {
        return setRemark(remark);
    }

    public OutRemarkDialogFragment setRemark(String remark) {
        this.remark = remark;
        return this;
    }


    /**
     * Final and owned by the fragment; callers' lists are copied in, so later changes to a
     * caller's list do not reach the adapter.
     */
    private final List<ScanCodeUserOrderBean> orders = new ArrayList<>();
    /**
     * Clears before copying, so each call replaces the previous orders, and null leaves the list
     * empty.
     */
    public OutRemarkDialogFragment setOrders(List<ScanCodeUserOrderBean> orders) {
        this.orders.clear();
        if (null != orders) this.orders.addAll(orders);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 弹出框对象
     */
    public OutRemarkDialogFragment setTitle(@StringRes int title) {
        return setTitle(StringUtils.getString(title));
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 弹出框对象
     */
    public OutRemarkDialogFragment setTitle(CharSequence title) {
        this.titleText = title;
        return this;
    }
}
