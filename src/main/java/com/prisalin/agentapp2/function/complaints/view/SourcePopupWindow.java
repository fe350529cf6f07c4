/*
 * Popup with a wheel for choosing one complaint source. The owner calls setData with the list,
 * which binds the inflated views and fills the wheel, then setSelectedIndex to position it and
 * setOnSourceSelectListener to receive the pick. Confirm reads the wheel's current row from the
 * same list, reports that bean to the listener and dismisses; cancel only dismisses. bindViews
 * needs the view made by createView, so setData builds nothing until that view exists.
 */
package com.prisalin.agentapp2.function.complaints.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BasePopupWindow;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.complaints.bean.ComplainSourceBean;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

@Instrumented
public class SourcePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private ArrayWheelAdapter<ComplainSourceBean> adapter;
    private WheelView wheelView;
    private TextView cancelView;
    private TextView sureView;
    /**
     * Only the latest value is kept; it reaches the wheel through setSelectedIndex and is not read
     * on confirm.
     */
    private int selectedIndex;
    private Context context;
    private View popupView;
    /**
     * 数据
     */
    private List<ComplainSourceBean> sources;
    private OnSourceSelectListener listener;

    public SourcePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    private void bindViews() {
        // Before createView has run this does nothing, leaving any earlier wheel and handlers as
        // they were.
        if (popupView != null) {
            cancelView = popupView.findViewById(R.id.btn_cancel);
            sureView = popupView.findViewById(R.id.btn_sure);
            wheelView = popupView.findViewById(R.id.recycleView);
            popupView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            setupWheel();
            cancelView.setOnClickListener(this);
            sureView.setOnClickListener(this);
        }
    }

    private void setupWheel() {
        // The adapter takes an array, so the list is copied in order; wheel row i is
        // sources.get(i).
        ComplainSourceBean[] temp = new ComplainSourceBean[sources.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = sources.get(i);
        }
        adapter = new ArrayWheelAdapter<ComplainSourceBean>(context, temp) {
            @Override
            public CharSequence getItemText(int index) {
                // Labels are read from the list at display time rather than from the array copy,
                // so both must keep the same order.
                return sources.get(index).name;
            }
        };
        wheelView.setDefShadowCount(2);
        wheelView.setViewAdapter(adapter);
    }

    public void setData(List<ComplainSourceBean> list, int selected) {
        this.sources = list;
        // The index is stored but the wheel is not moved here; callers follow with
        // setSelectedIndex.
        selectedIndex = selected;
        bindViews();
    }

    public void setOnSourceSelectListener(OnSourceSelectListener onSourceSelectListener) {
        listener = onSourceSelectListener;
    }


    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Before the wheel exists the index is only stored.
        if (wheelView != null) {
            wheelView.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View createView() {
        popupView = ToastUtils.inflateView(R.layout.pop_complain_source);
        return popupView;
    }

    @Override
    public View getDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SourcePopupWindow.class);
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_sure) {
            if (listener != null) {
                // The wheel row maps straight into sources, so this relies on the list still
                // holding the rows it had when the wheel was built.
                ComplainSourceBean bean = sources.get(wheelView.getCurrentItem());
                listener.onSourceSelected(bean);
            }
            // Confirm dismisses even when no listener is set, and the choice is then not reported.
            dismiss();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnSourceSelectListener {

        void onSourceSelected(ComplainSourceBean sourceName);
    }

}
