/*
 * Shows a bottom-anchored remark dialog that wraps an OutRemarkView and returns the chosen or
 * typed remark through RemarkCallback. Callers build it with newInstance, chain the setters for
 * the title, remark, company list and callback, and then call show. When the view is created, the
 * dialog finds its views, wires the two buttons and pushes the list and the preset remark into the
 * remark view. An observer on the host activity's lifecycle dismisses the dialog when the activity
 * is destroyed. Every dismissal path removes that observer.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OutRemarkDialog extends BaseDialogFragment {

    /**
     * The remark passed here comes from OutRemarkView.getRemark, so it is an empty string, not
     * null, when nothing was selected or typed.
     */
    public interface RemarkCallback {
        /**
         * 自定义备注回调
         *
         * @param remark 自定义备注
         */
        void onRemarkConfirmed(String remark);
    }

    /**
     * Applied in findViewById only when non-empty, so an unset title leaves whatever text the
     * layout already has.
     */
    private String title;
    /**
     * 备注内容
     */
    private String remark;
    private TextView cancelButton;
    private TextView okButton;
    private OutRemarkView remarkView;
    private RemarkCallback remarkCallback;
    private View rootView;
    /**
     * Seeded with three defaults by the instance initializer at the end of the class;
     * setCompanyList replaces them, and updateView hands them to the remark view.
     */
    private final List<CompanyBean> companyList = new ArrayList<>();
    private int selectedIndex = 0;
    private int columnCount = 3;
    private Lifecycle lifecycle;
    /**
     * Held so that each dismissal override can detach the observer; it is set to null after
     * removal so that later dismissal calls skip the removal.
     */
    private LifecycleEventObserver lifecycleObserver;

    /**
     * Looks into the inflated layout, so it only works once onCreateView has returned;
     * onViewCreated calls it first.
     */
    private void findViewById() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_ok);
        remarkView = (OutRemarkView) findViewById(R.id.remark_view);
        TextView titleView = (TextView) findViewById(R.id.title);
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * The list is applied before setRemark so that the preset remark is matched by name against
     * this dialog's entries rather than against older ones.
     */
    private void updateView() {
        remarkView.applyRemarks(companyList, columnCount, selectedIndex);
        remarkView.setRemark(remark);
    }

    /**
     * 取消
     */
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void setListener() {
        cancelButton.setOnClickListener(v -> {
            onCancelClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        okButton.setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    public static OutRemarkDialog newInstance() {
        return newInstance(null);
    }

    /**
     * The caller's entries are copied first and the width and gravity keys are written afterwards,
     * so a caller cannot override the full-width bottom placement.
     */
    public static OutRemarkDialog newInstance(Bundle bundle) {
        OutRemarkDialog outRemarkDialog = new OutRemarkDialog();
        Bundle args = new Bundle();
        if (null != bundle) {
            args.putAll(bundle);
        }
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        outRemarkDialog.setArguments(args);
        return outRemarkDialog;
    }

    /**
     * A duplicate keeps the dialog open, since hasDuplicateRemark already showed its own toast;
     * otherwise the dialog closes and the callback then reads the remark from the still-existing
     * view.
     */
    private void onConfirmClicked() {
        if (remarkView.hasDuplicateRemark()) {
            return;
        }
        dismissAllowingStateLoss();
        if (null != remarkCallback) {
            remarkCallback.onRemarkConfirmed(remarkView.getRemark());
        }
    }

    /**
     * 设置自定义备注监听
     *
     * @param remarkCallback RemarkCallback
     */
    public OutRemarkDialog setOnRemarkListener(RemarkCallback remarkCallback) {
        this.remarkCallback = remarkCallback;
        return this;
    }

    public OutRemarkDialog setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OutRemarkDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public OutRemarkDialog show(Context context) {
        // Returns the existing instance instead of adding the fragment a second time.
        if (isShowing()) {
            return this;
        }
        return (OutRemarkDialog) super.show(context);
    }

    /**
     * Views exist only after onViewCreated, so before resume the values are left for onViewCreated
     * to apply instead.
     */
    public OutRemarkDialog refreshIfResumed() {
        if (isResumed()) {
            updateView();
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != lifecycle && null != lifecycleObserver) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (null != lifecycle && null != lifecycleObserver) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observes the host activity, not this fragment, so the dialog closes with the screen that
        // opened it.
        lifecycle = getActivity().getLifecycle();
        lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before dismissing; dismissAllowingStateLoss then
                    // finds the field still set, removes it again, and clears the field.
                    lifecycle.removeObserver(this);
                    dismissAllowingStateLoss();
                }
            }
        };
        lifecycle.addObserver(lifecycleObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_out_remark, container, false);
        if (rootView != view) {
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the soft keyboard from the dialog window before the base class finishes the
        // dismissal.
        KeyboardUtils.hideSoftInput(getDialog().getWindow());
        super.onDismiss(dialog);
        if (null != lifecycle && null != lifecycleObserver) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        updateView();
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the dialog; if the
     * view already exists, refreshIfResumed is needed to show them.
     */
    public OutRemarkDialog setCompanyList(List<CompanyBean> companyList) {
        this.companyList.clear();
        this.companyList.addAll(companyList);
        return this;
    }

    @Override
    public int getThemeByGravity(int gravity) {
        // The gravity argument is ignored, and the bottom-up style is always returned.
        return R.style.fragment_dialog_bottom_up_style;
    }

    {
        // Instance initializers run after the field initializers above them, so the list is empty
        // here and always receives these three entries, with ids 0 to 2 and string resource ids.
        if (companyList.isEmpty()) {
            companyList.add(new CompanyBean(0, R.string.out_remark_me));
            companyList.add(new CompanyBean(1, R.string.out_family_me));
            companyList.add(new CompanyBean(2, R.string.out_colleague_me));
        }
    }

}
