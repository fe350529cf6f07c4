/*
 * Shows a bottom sheet of couriers (SelectKdyByAgentNewRes.Response.DataBean) for the user to pick
 * one. The caller supplies the entries with setCurrentDeliverList and a SetSelectListener;
 * onViewCreated builds a SelectDeliverAdapter over that same list object. Tapping a courier passes
 * its bean to setSelectPosition and then calls the listener's dismiss, leaving any closing of the
 * sheet to the listener. Cancel closes the sheet itself and then calls the listener's dismiss.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.adapter.SelectDeliverAdapter;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;

import java.util.ArrayList;
import java.util.List;

public class DeliverSelectDialogFragment extends DialogFragment {

    private Activity mContext;
    private SetSelectListener setSelectListener;
    private SelectDeliverAdapter selectDeliverAdapter;
    /**
     * The list object the adapter is built over. setCurrentDeliverList refills it in place instead
     * of replacing it.
     */
    private List<SelectKdyByAgentNewRes.Response.DataBean> currentDeliverList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context is an Activity.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_select_deliver, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width, content height, anchored to the bottom and sliding with AnimBottom. The
            // transparent background replaces the default dialog frame.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;// 设置展示位置
            lp.softInputMode = SOFT_INPUT_ADJUST_PAN;
            lp.windowAnimations = R.style.AnimBottom;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        TextView tvCancel = view.findViewById(R.id.cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, DeliverSelectDialogFragment.class);
                // Closes the sheet before telling the listener, so the listener's dismiss runs
                // with the dialog already closing.
                dismiss();
                if (setSelectListener != null){
                    setSelectListener.dismiss();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Lets the sheet open with an empty list when setCurrentDeliverList was never called.
        if (currentDeliverList == null) {
            currentDeliverList = new ArrayList<>();
        }
        selectDeliverAdapter = new SelectDeliverAdapter(currentDeliverList);
        selectDeliverAdapter.setClickListener(new SelectDeliverAdapter.ClickListener() {
            @Override
            public void click( SelectKdyByAgentNewRes.Response.DataBean dataBean) {
                // A row tap without a listener does nothing, and the sheet stays open.
                if (setSelectListener != null){
                    setSelectListener.setSelectPosition(dataBean);
                    setSelectListener.dismiss();
                }
            }
        });
        recyclerView.setAdapter(selectDeliverAdapter);
    }

    /**
     * Clears and then copies, so the list holds exactly the given entries and duplicates are kept.
     * A null argument throws NullPointerException from addAll.
     */
    public void setCurrentDeliverList( List<SelectKdyByAgentNewRes.Response.DataBean> dataBeanList) {
        if (currentDeliverList == null) {
            currentDeliverList = new ArrayList<>();
        }
        currentDeliverList.clear();
        currentDeliverList.addAll(dataBeanList);
    }

    public void setSetSelectListener(SetSelectListener setSelectListener) {
        this.setSelectListener = setSelectListener;
    }

    /**
     * Receives the chosen courier bean, and a dismiss call after a pick or a cancel.
     */
    public interface SetSelectListener {
        void setSelectPosition( SelectKdyByAgentNewRes.Response.DataBean dataBean);

        void dismiss();
    }
}
