/*
 * Fills each row of a Bluetooth device list with the device's name and address, using the
 * item_bluetooth layout supplied through the MyBaseAdapter base.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.bean.BluetoothBean;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

public class BlueToothListAdapter extends MyBaseAdapter<BluetoothBean> {

    public BlueToothListAdapter(Context context) {
        super(context);
    }

    public BlueToothListAdapter(Context context, View view) {
        super(context, view);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_bluetooth;
    }

    /**
     * Looks up both text views on every call and reads the bean at position from the inherited
     * mList, so a recycled row always shows the current item.
     */
    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        TextView namTv = (TextView) convertView.findViewById(R.id.tv_name);
        TextView addressTv = (TextView) convertView.findViewById(R.id.tv_address);
        namTv.setText(mList.get(position).mBluetoothName);
        addressTv.setText(mList.get(position).mBluetoothAddress);

        return convertView;
    }
}
