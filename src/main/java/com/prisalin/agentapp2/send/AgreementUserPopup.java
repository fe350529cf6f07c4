/*
 * Shows a popup with a wheel picker that lists agreement customers as "name-phone" and passes the
 * chosen customer to an AgreementSelectListener. createContentView inflates popupView. setData
 * must come after that, because initViews returns early while popupView is null, and setupWheel
 * reads the customers list that setData stores. On confirm, the wheel's current position indexes
 * straight back into customers, so the adapter's array and the list must keep the same order.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.BasePopupWindow;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

@Instrumented
public class AgreementUserPopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private TextView btnSure;
    private TextView btnCancel;
    private WheelView wheelView;
    /**
     * This one list backs both the wheel's array and getItemText, and onClick looks entries up by
     * wheel position. It is only assigned in setData.
     */
    private List<AgreementCustomerListBean> customers;
    private ArrayWheelAdapter<AgreementCustomerListBean> wheelAdapter;
    private AgreementSelectListener selectListener;
    /**
     * The initial wheel position, applied in setupWheel. No range check is done here.
     */
    private int selectedIndex;
    private Context context;

    public AgreementUserPopup(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        if (popupView == null) {
            return;
        }

        btnCancel = popupView.findViewById(R.id.btn_cancel);
        btnSure = popupView.findViewById(R.id.btn_sure);
        wheelView = popupView.findViewById(R.id.recycleView);
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // setupWheel needs wheelView found just above and customers already set by setData.
        setupWheel();

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void setupWheel() {
        // Copies the list into an array because ArrayWheelAdapter takes an array. The order stays
        // the same, so position i is customers.get(i).
        AgreementCustomerListBean[] agreementCustomerArr = new AgreementCustomerListBean[customers.size()];
        for (int i = 0; i < agreementCustomerArr.length; i++) {
            agreementCustomerArr[i] = customers.get(i);
        }

        wheelAdapter = new ArrayWheelAdapter<AgreementCustomerListBean>(context, agreementCustomerArr) {
            @Override
            public CharSequence getItemText(int index) {
                // The label is read from the list by index, so name "A" and phone "1" show as
                // "A-1".
                return customers.get(index).name + "-" + customers.get(index).phone;
            }
        };

        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(selectedIndex);
    }

    /**
     * Stores the data and then rebuilds the wheel. Each call creates a fresh adapter, so calling
     * it again with a new list refreshes the picker.
     */
    public void setData(List<AgreementCustomerListBean> customers, int selected) {
        this.customers = customers;
        this.selectedIndex = selected;
        initViews();
    }

    public void setSelectListener(AgreementSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View getAnimationView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View createContentView() {
        popupView = ToastUtils.inflate(R.layout.pop_agreement_user);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Wraps the click in monitoring enter and end calls. The end call and the click tracking
        // after the switch run for both buttons.
        MethodInfo.onClickEventEnter(v, AgreementUserPopup.class);
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismissPopup();
                break;
            case R.id.btn_sure:
                if (selectListener != null && !customers.isEmpty()) {
                    // The wheel position indexes straight into customers; an empty list is skipped.
                    selectListener.onSelected(customers.get(wheelView.getCurrentItem()));
                }
                // Dismisses even when nothing was reported, for example when the list is empty or
                // no listener is set.
                dismissPopup();
                break;
            default:
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected Animation createAnimation() {
        return buildAnimation(500,
                0, 300);
    }

    /**
     * Callback for the confirm button. It receives the list element at the wheel's current
     * position.
     */
    public interface AgreementSelectListener {
        void onSelected(AgreementCustomerListBean customer);
    }
}
