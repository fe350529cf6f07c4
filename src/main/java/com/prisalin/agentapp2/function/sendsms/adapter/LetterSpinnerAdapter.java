/*
 * setLayoutRes gives item_spinner_letter as the row layout for the base adapter, and getView
 * writes the string at each position of the inherited mList into that row's tv_letter.
 */
package com.prisalin.agentapp2.function.sendsms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

public class LetterSpinnerAdapter extends MyBaseAdapter<String> {

    public LetterSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_spinner_letter;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
        tv_letter.setText(mList.get(position));
        return convertView;
    }
}
