/*
 * Shows a bottom-anchored dialog with a wheel of device channels and reports the chosen channel's
 * code to a listener when the dialog closes. show() puts the channel list and a type into the
 * arguments bundle. onViewCreated then runs initViews, populateWheel and bindListeners in that
 * order. populateWheel preselects the first channel flagged as default for input (type 1) or
 * output (any other type). Every dismissal, including the close button, maps the wheel's current
 * index back through the adapter's array to a channel code. The only exception is after
 * onSaveInstanceState has cleared the listener.
 */
package com.prisalin.agentapp2.dahua;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.io.Serializable;
import java.util.List;

public class SelectMonitorDialog extends BaseDialogFragment {
    private AppCompatImageView closeButton;
    private WheelView wheelView;
    private View rootView;
    /**
     * Starts with no items; populateWheel later fills it with the same array whose indexes
     * onDismiss uses to look up the chosen channel.
     */
    private ArrayWheelAdapter<DeviceInfoRes.Data> adapter;
    /**
     * Kept only as a field and never stored in the bundle, so a recreated fragment has no
     * listener.
     */
    private OnChannelSelectedListener listener;

    /**
     * 1 means the input default is preselected, any other value the output default; the value is
     * passed back unchanged to the listener.
     */
    private int type;

    public void setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The list is cast to Serializable for the bundle, so a list class that is not Serializable
     * fails here with ClassCastException; DeviceInfoRes.Data itself is Serializable.
     */
    public static void show(Context context, OnChannelSelectedListener listener,List<DeviceInfoRes.Data> list,int type) {
        SelectMonitorDialog dialog = new SelectMonitorDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        bundle.putInt("type", type);
        bundle.putSerializable("datalist", (Serializable) list);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(context);
    }

    private void initViews() {
        closeButton = rootView.findViewById(R.id.iv_close);
        wheelView = (WheelView) findViewById(R.id.wheel_view);
        // Relies on the arguments bundle that show() sets; a dialog created without it has no
        // arguments to read.
        type = getArguments().getInt("type");
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void populateWheel() {
        List<DeviceInfoRes.Data> list = (List<DeviceInfoRes.Data>) getArguments().getSerializable("datalist");
        // The null item array is replaced by setItems below, before the adapter is attached to the
        // wheel.
        adapter = new ArrayWheelAdapter<DeviceInfoRes.Data>(getContext(), R.layout.item_select_monitor, R.id.tv_name, null) {

            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                return super.getItem(index, cachedView, parent);
            }

            @Override
            public CharSequence getItemText(int index) {
                // The label comes from ChannelNameUtil, given the channel alias and its position
                // in the wheel.
                return ChannelNameUtil.getDisplayName(getDatas()[index].getAlisName(),index);
            }
        };

        // type 1 selects the default input channel, any other type the default output channel
        int def = 0;
        // Only the first flagged entry counts. With type 1 and inPutDefault values 0, 1, 1, def
        // becomes 1; with no flagged entry def stays 0. indexOf finds the entry itself because
        // Data does not override equals.
        for (DeviceInfoRes.Data data : list) {
            if(type == 1){
                if (data.getInPutDefault() == 1) {
                    def = list.indexOf(data);
                    break;
                }
            }else{
                if (data.getOutPutDefault() == 1) {
                    def = list.indexOf(data);
                    break;
                }
            }
        }
        adapter.setItems(list.toArray(new DeviceInfoRes.Data[list.size()]));
        wheelView.setDefShadowCount(2);
        wheelView.setViewAdapter(adapter);
        // Set after the adapter is attached, so index def refers to the items just loaded.
        wheelView.setCurrentItem(def);
        adapter.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Dismissing first means onDismiss still reports the wheel's current channel, so closing also
     * delivers a selection.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_monitor, container, false);
        if (rootView != view) {
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null && wheelView.getCurrentItem()>=0 ){
            DeviceInfoRes.Data data = adapter.getDatas()[wheelView.getCurrentItem()];
            listener.onChannelSelected(type,data.getChannelCode(), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listener = null;
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        populateWheel();
        bindListeners();
    }

    /**
     * type echoes the value given to show(); this dialog always passes null as name.
     */
    public interface OnChannelSelectedListener {
        /**
         * 回调选中的通道
         */
        void onChannelSelected(int type,String channelCode,String name);
    }

    @Override
    protected int getThemeByGravity(int position) {
        return R.style.fragment_dialog_bottom_up_style;
    }
}
