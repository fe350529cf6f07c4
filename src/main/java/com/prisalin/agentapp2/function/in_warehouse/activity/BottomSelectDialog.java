/*
 * Presents a bottom-anchored choice sheet with a title, two or three options and optional
 * explanatory lines. It is configured through the fragment arguments strings, index and title.
 * onViewCreated binds the views and marks the option at index as selected. It shows a third option
 * only when exactly three strings are given, and fills description lines only for two known
 * titles. Any handled tap dismisses the sheet and reports 1, 2 or 3 for an option and 4 for cancel
 * to the listener.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.R;

import java.util.ArrayList;

@Instrumented
public class BottomSelectDialog extends DialogFragment implements View.OnClickListener {

    private Activity activity;

    /**
     * Option labels, title, four description lines and the cancel button, all bound in
     * onViewCreated.
     */
    private TextView select1Text,select2Text,select3Text,titleText,des1Text,des2Text,des3Text,des4Text,cancelText;
    private OnSelectListener listener;

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, BottomSelectDialog.class);
        // Dismissed first, so every tap closes the sheet. The listener is called without a null
        // check, so it must be set before the sheet is shown.
        this.dismiss();
        // Options 1 and 2 are matched by their enclosing layouts and option 3 and cancel by their
        // text views, the same ids registered in onViewCreated.
        if (v.getId() == R.id.select1_layout) {
            listener.onSelect(1);
        }else if (v.getId() == R.id.select2_layout) {
            listener.onSelect(2);
        }else if (v.getId() == R.id.select3) {
            listener.onSelect(3);
        }else if (v.getId() == R.id.cancel) {
            listener.onSelect(4);
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bottom_select, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            // Together these make a full-width sheet pinned to the bottom.
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.BOTTOM;
            // Pan mode moves the window content when a soft keyboard opens, instead of resizing
            // the window.
            p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            p.windowAnimations = R.style.anim_bottom_up_style;
            window.setAttributes(p);
            // Transparent color 0 removes the default dialog frame so the layout background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        select1Text = (TextView)view.findViewById(R.id.select1);
        select2Text = (TextView)view.findViewById(R.id.select2);
        select3Text = (TextView)view.findViewById(R.id.select3);
        titleText = (TextView)view.findViewById(R.id.title);
        des2Text = (TextView)view.findViewById(R.id.des_2);
        des1Text = (TextView)view.findViewById(R.id.des_1);
        des3Text = (TextView)view.findViewById(R.id.des_3);
        des4Text = (TextView)view.findViewById(R.id.des_4);
        cancelText = (TextView)view.findViewById(R.id.cancel);
        view.findViewById(R.id.select1_layout).setOnClickListener(this);
        view.findViewById(R.id.select2_layout).setOnClickListener(this);
        select3Text.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Without arguments only the layout defaults show and no option is marked as selected.
        if (getArguments() != null) {
            // strings needs at least two entries. title must be non-null because equals is called
            // on it.
            ArrayList<String> lenghts = getArguments().getStringArrayList("strings");
            int index = getArguments().getInt("index");
            String title = getArguments().getString("title");
            titleText.setText(title);
            // The first known title shows des1 and des2, the second shows all four lines, and any
            // other title leaves every description at its layout visibility.
            if (title.equals("入库模式")){
                des1Text.setVisibility(View.VISIBLE);
                des2Text.setVisibility(View.VISIBLE);
                des1Text.setText("运单扫描后不立即入库，先进入已扫描列表，待全部运单扫描完成后，统一提交入库。");
                des2Text.setText("扫描一单，入库一单");
            }else if (title.equals("获取手机号设置")){
                des1Text.setVisibility(View.VISIBLE);
                des2Text.setVisibility(View.VISIBLE);
                des3Text.setVisibility(View.VISIBLE);
                des4Text.setVisibility(View.VISIBLE);
                // Each text begins with its own item number, so des1 and des3 form one numbered
                // pair and des2 and des4 form another, even though they are set out of order.
                des1Text.setText("1、优先从系统带出手机号，以前7位均为*号（如********8888）或中间4位为*号（如188****8888）的加密手机号为主，带不出来时，自动识别面单上11位完整手机号。");
                des3Text.setText("2、以加密手机号入库的运单不支持一人多包裹、扫码取件、自助取件。");
                des2Text.setText("1、优先识别面单上11位完整手机号，识别不到时，自动从系统带出手机号。");
                des4Text.setText("2、以11位完整手机号入库的运单支持一人多包裹、扫码取件、自助取件。");
            }
            // index is 0-based while listener values are 1-based; for example index 1 marks
            // select2, which reports 2 when tapped. A missing index reads as 0 and marks the first
            // option.
            if (index==0){
                select1Text.setSelected(true);
            }else if (index==1){
                select2Text.setSelected(true);
            }else if (index==2){
                select3Text.setSelected(true);
            }
            select1Text.setText(lenghts.get(0));
            select2Text.setText(lenghts.get(1));
            // Only a list of exactly three strings shows and fills the third option.
            if (lenghts.size()==3){
                select3Text.setVisibility(View.VISIBLE);
                select3Text.setText(lenghts.get(2));
            }

        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }



    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the three after it only pass lifecycle changes to the analytics
        // fragment tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnSelectListener {
        /**
         * Receives 1, 2 or 3 for the options and 4 for cancel.
         */
        void onSelect(int select);
    }
}
