/*
 * A dialog wrapper with two phases. Before the first show(), each setter only stores its value in
 * an outer field. show() then creates the inner Builder, which creates and shows an AlertDialog,
 * swaps its window content for a custom layout and replays every stored field through its own
 * view-setting methods. Once mBuilder is non-null, each setter also forwards straight to the
 * matching Builder method. Later show() calls re-show the same AlertDialog with its current
 * content.
 */
package com.prisalin.modulemarketbase.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.modulemarketbase.R;

/**
 * The first show() builds the dialog from the settings made so far; setter calls after that apply
 * to the shown dialog at once.
 */
public class MaterialDialog
{

    /**
     * Stays null until the first show(). Every setter tests it to decide between only storing a
     * value and also pushing it to the views.
     */
    private Builder mBuilder;

    private CharSequence mMessage;

    /**
     * 0 means no image, and the Builder then skips it.
     */
    private int mTitleImageRes;

    /**
     * Only values above 0 are applied, so the default 0 keeps the layout's text size.
     */
    private float mMessageSize;

    /**
     * An Integer so that null can mean "keep the layout's color".
     */
    private Integer mMessageColor;

    private boolean mMessageBold;

    /**
     * One-way: no setter clears it, and the style code only changes gravity while it is true.
     */
    private boolean mMessageLeft;

    private boolean mMessageHtml;

    private boolean mOutCancel = true;

    private boolean mCancel = true;

    /**
     * Replaces the children of ll_message_view. mView instead replaces the children of ll_content.
     */
    private View mMessageView;

    private CharSequence mNegativeButtonStr;

    private View.OnClickListener mNegativeButtonListener;

    private DialogInterface.OnDismissListener mDismissListener;

    private CharSequence mPositiveButtonStr;

    private View.OnClickListener mPositiveButtonListener;

    private CharSequence mTitle;

    private View mView;

    private Context mContext;

    /**
     * Assigned inside the Builder constructor, so it is null until the first show().
     */
    private AlertDialog mAlertDialog;

    public MaterialDialog(Context context)
    {
        mContext = context;
    }

    /**
     * 关闭对话框
     */
    public void dismiss()
    {
        // Before the first show() this does nothing. After it, mAlertDialog has already been set
        // by the Builder constructor.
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
        // Before show() the value is only stored; the Builder applies it as its last step.
        if (mAlertDialog != null)
        {
            mAlertDialog.setCancelable(cancel);
        }
    }

    /**
     * 设置点击外部是否隐藏
     */
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        mOutCancel = cancel;
        if (mAlertDialog != null)
        {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /***
     * 1.设置内容
     */
    public MaterialDialog setMessage(CharSequence message)
    {
        mMessage = message;
        if (mBuilder != null)
        {
            mBuilder.setMessage(message);
        }
        return this;
    }

    public MaterialDialog setMessage(int resId)
    {
        return setMessage(mContext.getString(resId));
    }

    /**
     * 2.2 设置内容视图
     */
    public MaterialDialog setMessageView(View view)
    {
        mMessageView = view;
        if (mBuilder != null)
        {
            mBuilder.setMessageView(view);
        }
        return this;
    }

    /**
     * 内容视图，替换消息区域
     */
    public MaterialDialog setContentView(View view)
    {
        return setMessageView(view);
    }

    public MaterialDialog setContentView(int layoutResId)
    {
        // Inflating with a null root drops the layout root's own params. Builder.setMessageView
        // then gives it MATCH_PARENT width and WRAP_CONTENT height.
        return setMessageView(LayoutInflater.from(mContext).inflate(layoutResId, null));
    }

    /***
     * 1.设置取消按钮
     */
    public MaterialDialog setNegativeButton(CharSequence str, View.OnClickListener listener)
    {
        mNegativeButtonStr = str;
        mNegativeButtonListener = listener;
        if (mBuilder != null)
        {
            // The listener is only set on a TextView, so a click does not close the dialog unless
            // the listener calls dismiss().
            mBuilder.setNegativeButton(str, listener);
        }
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener)
    {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    /***
     * 消失
     */
    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        this.mDismissListener = listener;
        if (mAlertDialog != null)
        {
            mAlertDialog.setOnDismissListener(listener);
        }
        return this;
    }

    /***
     * 1.设置确定按钮
     */
    public MaterialDialog setPositiveButton(CharSequence str, View.OnClickListener listener)
    {
        mPositiveButtonStr = str;
        mPositiveButtonListener = listener;
        if (mBuilder != null)
        {
            mBuilder.setPositiveButton(str, listener);
        }
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener)
    {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    /**
     * 确定按钮，对话框第一次 show() 之前为 null
     */
    public TextView getPositiveButton()
    {
        // Hands out the live TextView so callers can change it directly.
        return mBuilder == null ? null : mBuilder.tv_positive;
    }

    /***
     * 3.设置标题
     */
    public MaterialDialog setTitle(CharSequence title)
    {
        mTitle = title;
        if (mBuilder != null)
        {
            mBuilder.setTitle(title);
        }
        return this;
    }

    public MaterialDialog setTitle(int resId)
    {
        return setTitle(mContext.getString(resId));
    }

    /***
     * 标题上方的图片
     */
    public MaterialDialog setTitleImage(int drawableResId)
    {
        mTitleImageRes = drawableResId;
        if (mBuilder != null)
        {
            mBuilder.setTitleImage(drawableResId);
        }
        return this;
    }

    /***
     * 内容文字样式：字号(sp)、颜色、粗体、左对齐、按 HTML 显示
     */
    public MaterialDialog setMessageSize(float size)
    {
        mMessageSize = size;
        // Each style setter stores its value, then reapplies all message styles together once the
        // dialog exists.
        return applyMessageStyle();
    }

    public MaterialDialog setMessageColor(int color)
    {
        mMessageColor = color;
        return applyMessageStyle();
    }

    public MaterialDialog setMessageBold(boolean bold)
    {
        mMessageBold = bold;
        return applyMessageStyle();
    }

    public MaterialDialog setMessageLeft()
    {
        mMessageLeft = true;
        return applyMessageStyle();
    }

    public MaterialDialog setMessageHtml(boolean html)
    {
        mMessageHtml = html;
        // Re-setting the stored text makes the new HTML flag take effect; for example, "<b>Hi</b>"
        // set earlier becomes bold "Hi" after setMessageHtml(true).
        if (mBuilder != null && mMessage != null)
        {
            mBuilder.setMessage(mMessage);
        }
        return this;
    }

    private MaterialDialog applyMessageStyle()
    {
        if (mBuilder != null)
        {
            mBuilder.applyMessageStyle();
        }
        return this;
    }

    /***
     * 1.设置内容
     */
    public MaterialDialog setView(View view)
    {
        mView = view;
        if (mBuilder != null)
        {
            mBuilder.setView(view);
        }
        return this;
    }

    public AlertDialog getmAlertDialog()
    {
        return mAlertDialog;
    }

    /**
     * 显示
     */
    public void show()
    {
        // On the first call the Builder constructor shows the dialog itself, so no extra show() is
        // needed here.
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

    /**
     * 显示，并让自定义视图中的输入框可以弹出软键盘
     */
    public void showWithInput()
    {
        show();
        // mAlertDialog is non-null here because show() has just built or re-shown it.
        Window window = mAlertDialog.getWindow();
        // Clearing these flags lets the window take focus and lets an input method attach to an
        // EditText in a custom view. The soft-input mode then asks for the keyboard when the
        // window gains focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Non-static, so it reads the outer settings and assigns the outer mAlertDialog.
     */
    private class Builder
    {

        /**
         * Read by getPositiveButton().
         */
        private TextView tv_positive;

        private TextView tv_negative;

        private Window mAlertDialogWindow;

        private TextView tv_title;

        private ImageView iv_title;

        private ViewGroup ll_message;

        private TextView tv_message;

        private LinearLayout ll_button;

        private Builder()
        {
            // 创建对话框
            mAlertDialog = new android.app.AlertDialog.Builder(mContext).create();
            // Showing first lets AlertDialog install its own layout during creation; the
            // setContentView below then replaces it. In the other order, that first show would
            // overwrite the custom layout.
            mAlertDialog.show();
            mAlertDialogWindow = mAlertDialog.getWindow();
            View wmView = LayoutInflater.from(mContext).inflate(R.layout.layout_customer_dialog, null);
            wmView.setFocusable(true);
            wmView.setFocusableInTouchMode(true);
            /** 设置背景为透明，不然显示不好看 */
            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.shape_transparent);
            mAlertDialogWindow.setContentView(wmView);
            // 标题 内容 确定 取消
            tv_title = (TextView) mAlertDialogWindow.findViewById(R.id.tv_title);
            iv_title = (ImageView) mAlertDialogWindow.findViewById(R.id.iv_title);
            tv_message = (TextView) mAlertDialogWindow.findViewById(R.id.tv_message);
            ll_button = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_button);
            tv_positive = (TextView) ll_button.findViewById(R.id.tv_positive);
            tv_negative = (TextView) ll_button.findViewById(R.id.tv_negative);
            ll_message = (ViewGroup) mAlertDialogWindow.findViewById(R.id.ll_message_view);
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
            // With no stored title the title row is hidden; a later setTitle makes it visible
            // again.
            if (mTitle == null)
            {
                tv_title.setVisibility(View.GONE);
            }
            if (mTitleImageRes != 0)
            {
                setTitleImage(mTitleImageRes);
            }
            if (mMessage != null)
            {
                setMessage(mMessage);
            }
            // Called even with nothing set, so the typeface becomes NORMAL unless bold was
            // requested.
            applyMessageStyle();
            // 设置确定按钮
            if (!TextUtils.isEmpty(mPositiveButtonStr))
            {
                // TextUtils.isEmpty skips both null and "", so a listener set with empty text is
                // dropped and the button keeps its layout visibility.
                setPositiveButton(mPositiveButtonStr, mPositiveButtonListener);
            }
            // 设置取消按钮
            if (!TextUtils.isEmpty(mNegativeButtonStr))
            {
                setNegativeButton(mNegativeButtonStr, mNegativeButtonListener);
            }
            // 设置消失的监听
            if (mDismissListener != null)
            {
                mAlertDialog.setOnDismissListener(mDismissListener);
            }
            // Applied last, with defaults of true for both, so the stored flags win over the
            // dialog's own settings.
            mAlertDialog.setCanceledOnTouchOutside(mOutCancel);
            mAlertDialog.setCancelable(mCancel);
        }

        public void setMessage(CharSequence desc)
        {
            if (tv_message != null)
            {
                // The HTML flag is read at call time, which is why setMessageHtml re-sets the
                // message.
                tv_message.setText(mMessageHtml ? Html.fromHtml(desc.toString()) : desc);
            }
        }

        void applyMessageStyle()
        {
            if (mMessageSize > 0)
            {
                // TextView.setTextSize(float) takes sp, so 16f gives 16sp text.
                tv_message.setTextSize(mMessageSize);
            }
            if (mMessageColor != null)
            {
                tv_message.setTextColor(mMessageColor);
            }
            // A null typeface with a style uses the default font in that style.
            tv_message.setTypeface(null, mMessageBold ? Typeface.BOLD : Typeface.NORMAL);
            if (mMessageLeft)
            {
                // Gravity is never set back, so left alignment stays for the dialog's lifetime.
                tv_message.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }

        void setTitleImage(int drawableResId)
        {
            iv_title.setImageResource(drawableResId);
            iv_title.setVisibility(View.VISIBLE);
        }

        public void setMessageView(View messageView)
        {
            LinearLayout messageLayout = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_message_view);
            // Clearing first means repeated calls replace the view rather than stack views.
            messageLayout.removeAllViews();
            // Any layout params the caller set are overwritten with full width and wrapped height.
            messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            messageLayout.addView(messageView);
        }

        /**
         * @param text     内容
         * @param listener 取消按钮点击事件
         */
        public void setNegativeButton(CharSequence text, View.OnClickListener listener)
        {
            if (tv_negative != null)
            {
                tv_negative.setVisibility(View.VISIBLE);
                // Showing either button also shows the whole row. No method here hides a button
                // again.
                ll_button.setVisibility(View.VISIBLE);
                tv_negative.setText(text);
                tv_negative.setOnClickListener(listener);
            }
        }

        /**
         * @param text     内容
         * @param listener 确定按钮点击事件
         */
        public void setPositiveButton(CharSequence text, View.OnClickListener listener)
        {
            if (tv_positive != null)
            {
                tv_positive.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.VISIBLE);
                tv_positive.setText(text);
                tv_positive.setOnClickListener(listener);
            }
        }

        /**
         * 设置标题
         */
        public void setTitle(CharSequence title)
        {
            if (tv_title != null)
            {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 自定义布局
         */
        public void setView(View view)
        {
            LinearLayout contentLayout = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_content);
            // Everything inside ll_content is removed, so the passed view becomes its only child.
            contentLayout.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(view);
        }

    }

}
