/*
 * Shows a full-width dialog at the bottom of the screen. Its rows are built from the "list" string
 * argument, and a fixed cancel view sits below them. A click on a row is sent to an
 * OnDismissListener by matching the row's visible text against the label constants. The modify and
 * delete labels call their own listener methods, while the three gender labels pass their text to
 * onDismiss. Each matched label, and the cancel view, closes the dialog.
 */
package com.prisalin.agentapp2.function.mine.activity.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;

/**
 * Description 类似于IOS底部的功能Dialog
 */
@Instrumented
public class IOSDialogFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * onClick matches on these label texts, so a label in the "list" argument only has an action
     * if it equals one of these strings exactly.
     */
    final String MODIFY = "修改";
    final String DELETE = "删除";
    final String CANCEL = "取消";
    final String MAN = "男";
    final String WOMAN = "女";
    final String SECRECY = "保密";
    /**
     * Set through setDismissListener; it must be set before a modify, delete or gender row is
     * clicked, because onClick calls it without a null check.
     */
    private OnDismissListener mListener;
    /**
     * Captured in onAttach and used as the context for the row and divider views built in
     * onViewCreated.
     */
    private Activity mContext;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast means the host context must be an Activity, otherwise attaching throws
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onClick(final View v)
    {
        // The handler body runs between MethodInfo.onClickEventEnter and onClickEventEnd, and both
        // calls are reached on every branch.
        MethodInfo.onClickEventEnter(v, IOSDialogFragment.class);
        // The fixed cancel view is checked by id first; every other clickable view is a generated
        // row TextView, so the cast below holds.
        if (v.getId() == R.id.tv_cancel)
        {
            dismiss();
        }
        else
        {
            String text = ((TextView) v).getText().toString();
            // A switch on a String compares with equals, so "男" runs the MAN case; a label that
            // matches no case does nothing and leaves the dialog open.
            switch (text)
            {
                case MODIFY:
                    mListener.modify();
                    dismiss();
                    break;
                case DELETE:
                    mListener.deleteInfo();
                    dismiss();
                    break;
                case CANCEL:
                    dismiss();
                    break;
                // The gender cases hand the same text to onDismiss, so the listener receives "男",
                // "女" or "保密".
                case MAN:
                    mListener.onDismiss("男");
                    dismiss();
                    break;
                case WOMAN:
                    mListener.onDismiss("女");
                    dismiss();
                    break;
                case SECRECY:
                    mListener.onDismiss("保密");
                    dismiss();
                    break;
                default:
                    break;
            }
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dialog_ios, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Window attributes are applied in onStart because the dialog window exists by then, after
        // onCreateView.
        Window window = getDialog().getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            attributes.windowAnimations = R.style.AnimBottom;
            window.setAttributes(attributes);
            // Colour 0 is fully transparent ARGB, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // With no arguments, or no "list" key, no rows are added and only the cancel view appears.
        Bundle arguments = getArguments();
        ArrayList<String> stringArrayList;
        if (arguments != null)
        {
            stringArrayList = arguments.getStringArrayList("list");
        }
        else
        {
            stringArrayList = null;
        }
        // Each row is 56dp high and each divider is 1dp, converted to pixels by UIUtils.dip2px.
        int height = UIUtils.dip2px(56);
        int lineHeight = UIUtils.dip2px(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ViewGroup.LayoutParams layoutParamsLine = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        if (stringArrayList != null)
        {
            LinearLayout llList = view.findViewById(R.id.ll_btn_list);
            // A divider goes between rows but not after the last one; for example, 3 labels give
            // row, line, row, line, row.
            for (int i = 0; i < stringArrayList.size(); i++)
            {
                TextView btn = new TextView(mContext);
                btn.setText(stringArrayList.get(i));
                btn.setTextColor(getResources().getColor(R.color.black));
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(16);
                btn.setLayoutParams(layoutParams);
                btn.setOnClickListener(this);
                llList.addView(btn);
                if (i != stringArrayList.size() - 1)
                {
                    View lineView = new View(mContext);
                    lineView.setBackgroundColor(getResources().getColor(R.color.gray_d));
                    lineView.setLayoutParams(layoutParamsLine);
                    llList.addView(lineView);
                }
            }

        }
        // The superclass call runs after the rows are built; the shown code does not depend on
        // this order.
        super.onViewCreated(view, savedInstanceState);
    }

    public static String path = null;

    /**
     * The three callbacks match the label groups in onClick: modify, delete, and the gender choice
     * passed as text.
     */
    public interface OnDismissListener
    {
        void modify();

        void deleteInfo();

        void onDismiss(String sex);
    }

    public void setDismissListener(OnDismissListener listener)
    {
        mListener = listener;
    }
}
