/*
 * Bottom-sheet dialog that shows two message templates and lets the user close it or open the
 * template editor. The caller passes the template texts as arguments, the dialog fills its text
 * views from them in onViewCreated, and onStart sizes and places the window. Each of the three
 * buttons dismisses the dialog and, if a DismissListener was set, reports which path was taken, so
 * callers should set the listener before showing.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.mob.tools.utils.ResHelper;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;

public class MsgTemplateDialogFragment extends DialogFragment {
    /**
     * The host Activity, stored in onAttach and used in onStart to read the screen height.
     */
    private Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_msg_template_dialog, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // With no window the method returns early, and the dialog keeps its default size, position
        // and background.
        Window dialogWindow = getDialog().getWindow();
        if (null == dialogWindow) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division, so a 1920 px screen gives a 640 px tall sheet.
        lp.height = ResHelper.getScreenHeight(mContext) / 3; //屏幕高度的三分之一
        lp.gravity = Gravity.BOTTOM;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        lp.windowAnimations = R.style.AnimBottom;
        dialogWindow.setAttributes(lp);
        // The transparent window background lets the shape drawn by the layout show without the
        // default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvChangeButton = (TextView) view.findViewById(R.id.change_button);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvEnsure = view.findViewById(R.id.ensure);
        TextView tvName = view.findViewById(R.id.name);
        TextView tvContent = view.findViewById(R.id.content);
        TextView tvHomeName = view.findViewById(R.id.home_name);
        TextView tvHomeContent = view.findViewById(R.id.home_content);
        // Without arguments the four text views keep whatever text the layout gives them; a
        // missing key yields null and clears that view.
        if (getArguments() != null) {
            String title = getArguments().getString("templateTitle");
            String content = getArguments().getString("templateContent");
            tvName.setText(title);
            tvContent.setText(SpanEditText.subSpanString(content));
            String homeTitle = getArguments().getString("templateHomeTitle");
            String homeContent = getArguments().getString("templateHomeContent");
            tvHomeName.setText(homeTitle);
            tvHomeContent.setText(SpanEditText.subSpanString(homeContent));
        }
        // Opening the editor reports false to the listener, whereas cancel and ensure both report
        // true.
        tvChangeButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "click_message_modle_butoon");
            Intent intent = new Intent(getActivity(), NoticeTemplateKotlinActivity.class);
            startActivity(intent);
            // The editor activity is started before dismiss so the host context is still attached
            // when startActivity runs.
            dismiss();
            if (dismissListener != null){
                dismissListener.dismiss(false);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the handler body, so the listener runs between
                // them.
                MethodInfo.onClickEventEnter(v, MsgTemplateDialogFragment.class);
                dismiss();
                if (dismissListener != null){
                    dismissListener.dismiss(true);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MsgTemplateDialogFragment.class);
                dismiss();
                if (dismissListener != null){
                    dismissListener.dismiss(true);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }


    /**
     * Optional; every button checks it for null before calling it.
     */
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * isEnsure is false only when the user chose to change the template.
     */
    public interface DismissListener {
        void dismiss(boolean isEnsure);
    }
}
