package com.prisalin.modulemarketbase.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.StringUtils2;
import com.prisalin.agentapp2.ToastUtils3;
import com.prisalin.modulemarketbase.R;

/**
 * Settings are only read when the first show() builds the dialog, so setter calls after that first
 * show() do not change what is displayed.
 */
public class CustomDialog
{

    private Builder mBuilder;

    private String mMessage;

    private boolean mOutCancel = true;

    private boolean mCancel = true;

    private View mMessageView;

    private String mNegativeButtonStr;

    private View.OnClickListener mNegativeButtonListener;

    private DialogInterface.OnDismissListener mDismissListener;

    private String mPositiveButtonStr;

    private View.OnClickListener mPositiveButtonListener;

    private String mTitle;

    private View mView;

    private Context mContext;

    private AlertDialog mAlertDialog;

    public CustomDialog(Context context)
    {
        mContext = context;
    }

    /**
     * 关闭对话框
     */
    public void dismiss()
    {
        // Before the first show() no dialog exists, so this does nothing.
        if (mBuilder != null)
        {
            mAlertDialog.dismiss();
        }
    }

    /***
     * 设置点击返回键是否可以隐藏
     */
    public void setCancelable(boolean cancel)
    {
        mCancel = cancel;
    }

    /**
     * 设置点击外部是否隐藏
     */
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        mOutCancel = cancel;
    }

    /***
     * 1.设置内容
     */
    public CustomDialog setMessage(String message)
    {
        mMessage = message;
        return this;
    }

    /**
     * 2.2 设置内容视图
     */
    public CustomDialog setMessageView(View view)
    {
        mMessageView = view;
        return this;
    }

    /***
     * 1.设置取消按钮
     */
    public CustomDialog setNegativeButton(String str, View.OnClickListener listener)
    {
        mNegativeButtonStr = str;
        mNegativeButtonListener = listener;
        return this;
    }

    /***
     * 消失
     */
    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        this.mDismissListener = listener;
        return this;
    }

    /***
     * 1.设置确定按钮
     */
    public CustomDialog setPositiveButton(String str, View.OnClickListener listener)
    {
        mPositiveButtonStr = str;
        mPositiveButtonListener = listener;
        return this;
    }

    /***
     * 3.设置标题
     */
    public CustomDialog setTitle(String title)
    {
        mTitle = title;
        return this;
    }

    /***
     * 1.设置内容
     */
    public CustomDialog setView(View view)
    {
        mView = view;
        return this;
    }

    /**
     * 显示
     */
    public void show()
    {
        // The first call builds and shows the dialog; later calls re-show that same instance.
        if (null == mBuilder)
        {
            mBuilder = new Builder();
        } else
        {
            if (mAlertDialog != null)
            {
                mAlertDialog.show();
            }
        }
    }

    private class Builder
    {

        private TextView tv_positive;

        private TextView tv_negative;

        private Window mAlertDialogWindow;

        private TextView tv_title;

        private ViewGroup ll_message;

        private TextView tv_message;

        private LinearLayout ll_button;

        private Builder()
        {
            // 创建对话框
            mAlertDialog = new android.app.AlertDialog.Builder(mContext).create();
            // The dialog is shown before its window content is replaced, so the custom layout
            // installed below is what stays on screen.
            mAlertDialog.show();
            mAlertDialogWindow = mAlertDialog.getWindow();
            View wmView = ToastUtils3.inflate(R.layout.layout_customer_dialog);
            wmView.setFocusable(true);
            wmView.setFocusableInTouchMode(true);
            /** 设置背景为透明，不然显示不好看 */
            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.shape_transparent);
            mAlertDialogWindow.setContentView(wmView);
            // 标题 内容 确定 取消
            tv_title = (TextView) mAlertDialogWindow.findViewById(R.id.tv_title);
            tv_message = (TextView) mAlertDialogWindow.findViewById(R.id.tv_message);
            ll_button = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_button);
            tv_positive = (TextView) ll_button.findViewById(R.id.tv_positive);
            tv_negative = (TextView) ll_button.findViewById(R.id.tv_negative);
            ll_message = (ViewGroup) mAlertDialogWindow.findViewById(R.id.ll_message_view);
            // Order matters: the custom view goes in first, then the message view, title, message
            // text and buttons are filled in.
            if (mView != null)
            {
                setView(mView);
            }
            // 如果有内容视图，替换 消息视图
            if (mMessageView != null)
            {
                setMessageView(mMessageView);
            }
            // 设置标题
            if (mTitle != null)
            {
                setTitle(mTitle);
            }
            // Only a null title hides the title view; an empty string keeps it visible.
            if (mTitle == null)
            {
                tv_title.setVisibility(View.GONE);
            }
            if (mMessage != null)
            {
                setMessage(mMessage);
            }
            // 设置确定按钮
            if (!StringUtils2.isEmpty(mPositiveButtonStr))
            {
                setPositiveButton(mPositiveButtonStr, mPositiveButtonListener);
            }
            // 设置取消按钮
            if (!StringUtils2.isEmpty(mNegativeButtonStr))
            {
                setNegativeButton(mNegativeButtonStr, mNegativeButtonListener);
            }
            // 设置消失的监听
            if (mDismissListener != null)
            {
                mAlertDialog.setOnDismissListener(mDismissListener);
            }
            // The cancel flags are applied once, here, so setCancelable or
            // setCanceledOnTouchOutside after the first show() have no effect.
            mAlertDialog.setCanceledOnTouchOutside(mOutCancel);
            mAlertDialog.setCancelable(mCancel);
        }

        public void setMessage(String desc)
        {
            if (tv_message != null)
            {
                tv_message.setText(desc);
            }
        }

        /**
         * Replaces everything in the message container. The view is given match-parent width and
         * wrap-content height, and must not already have a parent or addView throws.
         */
        public void setMessageView(View messageView)
        {
            LinearLayout messageLayout = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_message_view);
            messageLayout.removeAllViews();
            messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            messageLayout.addView(messageView);
        }

        /**
         * @param text     内容
         * @param listener 取消按钮点击事件
         */
        public void setNegativeButton(String text, View.OnClickListener listener)
        {
            if (tv_negative != null)
            {
                tv_negative.setVisibility(View.VISIBLE);
                tv_negative.setText(text);
                tv_negative.setOnClickListener(listener);
            }
        }

        /**
         * @param text     内容
         * @param listener 确定按钮点击事件
         */
        public void setPositiveButton(String text, View.OnClickListener listener)
        {
            if (tv_positive != null)
            {
                tv_positive.setVisibility(View.VISIBLE);
                tv_positive.setText(text);
                tv_positive.setOnClickListener(listener);
            }
        }

        /**
         * 设置标题
         */
        public void setTitle(String title)
        {
            if (tv_title != null)
            {
                tv_title.setText(title);
            }
        }

        /**
         * 自定义布局
         */
        public void setView(View view)
        {
            // Clears the whole content container, which may remove the default title, message and
            // button views.
            LinearLayout contentLayout = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_content);
            contentLayout.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(view);
        }

    }

}
