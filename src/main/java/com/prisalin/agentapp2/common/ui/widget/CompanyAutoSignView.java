/*
 * Provides a settings row that turns automatic signing on or off for one corporate and, when on,
 * shows and edits a number of days. Tapping the switch checks that the user is a parent account,
 * sends the requested new state with corporateId, and on success flips the switch and passes this
 * view's id to the listener. Tapping the days row opens AutoSignDaysDialog, which reports back
 * through onDaysSelected; that method sends the days with companyId and updates the text only on
 * success. Callers supply companyId, the listener and the initial state through the public
 * setters.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AutoSignDaysDialog;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.activity.SignCompanyActivity;
import com.prisalin.agentapp2.function.mine.net.SignCorTimeReq;
import com.prisalin.agentapp2.function.mine.net.SignSetCorporateReq;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

@Instrumented
public class CompanyAutoSignView extends ConstraintLayout implements View.OnClickListener, AutoSignDaysDialog.DaysSelectListener {
    private AppCompatImageView switchImage; //右边开关
    private Drawable onDrawable, offDrawable, arrowDownDrawable, arrowUpDrawable;
    private OnSwitchChangedListener signListener;
    private AppCompatTextView titleText;
    private AppCompatTextView autoDateText;
    private LinearLayoutCompat autoDateLayout;
    private boolean switchOn;
    /**
     * Days shown while the switch is on; 5 is the value at start and again after the switch turns
     * off.
     */
    private int autoDays = 5;
    /**
     * Stays -1 until setCompanyId is called, and is sent as it is with a change of days.
     */
    private int companyId = -1;
    /**
     * Read once from XML and sent with the switch request; no setter changes it.
     */
    private String corporateId;

    public CompanyAutoSignView(Context context) {
        this(context, null);
    }

    public CompanyAutoSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyAutoSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_switch_signin_setting, this, true);

        ImageView iconImage = rootView.findViewById(R.id.iv_icon);
        titleText = rootView.findViewById(R.id.tv_name);
        switchImage = rootView.findViewById(R.id.switch_open);
        autoDateLayout = rootView.findViewById(R.id.ll_auto_date);
        autoDateText = rootView.findViewById(R.id.tv_auto_date);

        onDrawable = ContextCompat.getDrawable(context, R.drawable.common_kaiguanbutton_h);
        offDrawable = ContextCompat.getDrawable(context, R.drawable.common_kaiguanbutton_n);
        arrowDownDrawable = ContextCompat.getDrawable(context, R.drawable.arrow_down_gray);
        arrowUpDrawable = ContextCompat.getDrawable(context, R.drawable.ic_black_arrow_up);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompanyAutoSignView);
        // A missing icon hides the icon view.
        int iconId = typedArray.getResourceId(R.styleable.CompanyAutoSignView_autoSignIcon, 0);
        String title = typedArray.getString(R.styleable.CompanyAutoSignView_autoSignTitle);
        corporateId = typedArray.getString(R.styleable.CompanyAutoSignView_autoSignCorporateId);
        typedArray.recycle();

        if (iconId != 0) {
            iconImage.setImageResource(iconId);
        } else {
            iconImage.setVisibility(GONE);
        }
        titleText.setText(title);
        rootView.setOnClickListener(this);
        autoDateLayout.setOnClickListener(this);
    }

    private void refreshAutoDaysText() {
        autoDateText.setText(autoDays + "天");
    }

    /**
     * 当前手动选择的天数
     *
     * @param autoDays 天数
     */
    @Override
    public void onDaysSelected(int autoDays) {
        // The server is updated first, and the field and text change only in the success branch,
        // so a failed request keeps the old count on screen.
        MineNetManager.setCorporateSignTime(new ResponseCallback2<SignCorTimeReq, CommonCheckRes>() {
            @Override
            public void onTrueMsg(SignCorTimeReq req, CommonCheckRes res) {
                CommonCheckRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("接口异常");
                    return;
                }
                if (!body.isResult()) {
                    String tips = !StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常";
                    ToastUtils.show(tips);
                    return;
                }
                ToastUtils.show("设置成功");
                // autoDays here is this method's parameter, captured by the callback, so the value
                // the user picked is the one stored.
                setAutoDays(autoDays);
            }
        }, companyId, autoDays);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every exit path below pairs this enter call with onClickEventEnd and the analytics click
        // record, including the early returns.
        MethodInfo.onClickEventEnter(view, CompanyAutoSignView.class);
        // Clicks on the row itself arrive with this view's id, which matches neither branch, so
        // they only finish the tracking calls.
        int id = view.getId();
        if (id == R.id.switch_open) {
            // Only parent accounts may change the setting; other accounts get a toast and no
            // request is sent.
            if (!"acctype_parent".equals(UserManager.getUser().accountType)) {
                ToastUtils.show("子账号无此权限");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            MineNetManager.setCorporate(new ResponseCallback2<SignSetCorporateReq, CommonCheckRes>() {
                @Override
                public void onTrueMsg(SignSetCorporateReq req, CommonCheckRes res) {
                    CommonCheckRes.Response body = res.getBody();
                    if (body == null) {
                        ToastUtils.show("接口异常");
                        return;
                    }
                    // Code -28 is checked before the result flag and opens a dialog that offers to
                    // go to the sign-company screen instead of showing a message.
                    if (body.getCode() == -28) {
                        AdaptiveMessageDialog.create()
                                .setTitle("签收快递设置未开启")
                                .setMessage("当前快递公司签收快递设置未开启，不支持签收不出库！")
                                .setPositiveButton("去开启", (dialogView, dialog) -> goToSignCompany(dialogView, dialog))
                                .setNegativeButton(R.string.smm_stock_cancel, ((dialogView, dialog) -> dialog.dismissAllowingStateLoss()))
                                .setCancelableOption(false)
                                .show(getContext());
                        return;
                    }
                    if (!body.isResult()) {
                        String tips = !StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常";
                        ToastUtils.show(tips);
                        return;
                    }
                    ToastUtils.show("设置成功");
                    // The switch is flipped locally only after the server confirms, and then the
                    // listener receives this view's id.
                    setSwitchImageStatue(!switchOn);
                    signListener.onSwitchChanged(getId());
                }

                /**
                 * 网络请求的时候 是否可以展示loading 对话框
                 *
                 * @return 是否显示
                 */
                @Override
                public boolean isShowLoading() {
                    // Returning true asks the callback to show a loading dialog while the request
                    // runs.
                    return true;
                }

                private void goToSignCompany(View dialogView, BaseDialogFragment dialogFragment) {
                   // The screen is started with request code 1011 only when the context is an
                   // Activity; the dialog is dismissed in either case.
                   if(getContext() instanceof Activity)
                       ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SignCompanyActivity.class), 1011);
                    dialogFragment.dismissAllowingStateLoss();
                }
            }, corporateId, !switchOn ? 1 : 0);
        } else if (id == R.id.ll_auto_date) {
            if (!"acctype_parent".equals(UserManager.getUser().accountType)) {
                ToastUtils.show("子账号无此权限");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The dialog receives this view as its DaysSelectListener, along with the current days
            // and corporateId.
            AutoSignDaysDialog.showAutoDaysDialog(getContext(), this, autoDays, corporateId);
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置自动签收天数
     *
     * @param autoDays 天数
     */
    public void setAutoDays(int autoDays) {
        this.autoDays = autoDays;
        refreshAutoDaysText();
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setListener(OnSwitchChangedListener openListener) {
        this.signListener = openListener;
        // The switch gets its click listener only here, so switch taps do nothing until
        // setListener is called.
        switchImage.setOnClickListener(this);
    }

    public void setSwitchImageStatue(boolean isOn) {
        switchOn = isOn;
        if (isOn) {
            switchImage.setImageDrawable(onDrawable);
            autoDateLayout.setVisibility(View.VISIBLE);
            refreshAutoDaysText();
        } else {
            switchImage.setImageDrawable(offDrawable);
            autoDateLayout.setVisibility(View.GONE);
            // Turning off resets the count to 5 without refreshing the text, which is refreshed
            // when the switch turns on again: 10 days, then off, then on shows 5天.
            autoDays = 5;
        }
    }

    /**
     * Receives the view id of the row whose switch changed.
     */
    public interface OnSwitchChangedListener {
        void onSwitchChanged(int position);
    }
}
