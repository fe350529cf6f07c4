/*
 * Builds a message dialog with an optional title, message, cancel button, ok button and close icon
 * through chained setters that only store values. When the view is created, onViewCreated binds
 * the layout views, applies the stored values once in updateViews and then attaches click
 * handlers. Setters called after the view exists therefore change nothing on screen. Cancel and
 * close both dismiss the dialog; ok only calls its listener, which receives the dialog so it can
 * dismiss it. Every click is reported to the analytics helper after the dialog's own handling.
 */
package com.prisalin.loginmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.modulemarketcommon.widget.GradientTextView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.loginmodule.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 这是一个基于BaseDialogFragment的自定义对话框
 * <br> 功能1：带取消按钮的自定义消息型对话框
 * <br> 功能2：带确定按钮的自定义消息型对话框
 * <br> 功能3：带取消和确定按钮的自定义消息型对话框
 * <br> 用法：推荐使用链式调用，eg:
 * <br> ConfirmDialog.create().cancelable(false).title("知道了吗").cancelButton("取消", listener).okButton("确定", listener)
 * <br> create为创建一个默认的Dialog，其他的是支持链式调用，最后显示dialog即可
 */
public class ConfirmDialog extends BaseDialogFragment {
    private LinearLayout buttonLayout;
    private GradientTextView2 cancelView;
    private TextView titleView, messageView;
    private GradientTextView2 okView;
    private AppCompatImageView closeView;
    /**当前组件对话框的内容和按钮布局以及标题，全部使用默认无意义值*/
    private CharSequence titleText = "", cancelText = "", okText = "", messageText = "";
    /**
     * Either listener may be null; the click handlers check before calling.
     */
    private CommonDialogListener cancelListener, okListener;
    /**操作按钮一个也没定义，所以默认都不显示*/
    private boolean showOk = false, showCancel = false,showClose;
    /**
     * Corner radius for both buttons, passed through DisplayUtil.dipToPx with the current context
     * before use; default 5. showClose above defaults to false, so the close icon stays hidden
     * unless showClose(true) is called.
     */
    private int cornerRadius = 5;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_common_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        updateViews();
        setListener();
    }

    /**
     * 显示内容更新
     */
    private void updateViews(){
        titleView.setText(titleText);
        // Concatenating with an empty string hands the buttons a plain String, so any styling
        // spans in the label are dropped.
        cancelView.setText(cancelText+"");
        okView.setText(okText+"");
        messageView.setText(messageText);
        okView.setCornerRadius(DisplayUtil.dipToPx(getContext(),cornerRadius));
        cancelView.setCornerRadius(DisplayUtil.dipToPx(getContext(),cornerRadius));
        titleView.setVisibility(TextUtils.isEmpty(titleText)?View.GONE:View.VISIBLE);
        // The close icon's handler is attached here rather than in setListener, before that method
        // runs.
        closeView.setOnClickListener(this::onCloseClicked);
        messageView.setVisibility(TextUtils.isEmpty(messageText)?View.GONE:View.VISIBLE);
        closeView.setVisibility(showClose?View.VISIBLE:View.GONE);
        // Example: okButton only shows the row, hides cancel and clears ok's left margin; neither
        // button hides the whole row. Ok's visibility is set after the block below, so it follows
        // showOk in every case.
        buttonLayout.setVisibility((showCancel||showOk)?View.VISIBLE:View.GONE);
        if(!showCancel) {//如果没有取消按钮，则去掉取消和确定按钮的间隔
            cancelView.setVisibility(View.GONE);
            // The cast requires okView's parent to be a LinearLayout; otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okView.getLayoutParams();
            params.leftMargin = 0;
            okView.setLayoutParams(params);
        }
        //动态的控制ok view的显示
        okView.setVisibility(showOk?View.VISIBLE:View.GONE);
    }

    private void findViewById(){
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (GradientTextView2) findViewById(R.id.tv_cancel);
        okView = (GradientTextView2) findViewById(R.id.tv_ok);
        messageView = (TextView) findViewById(R.id.tv_message);
        buttonLayout = (LinearLayout) findViewById(R.id.lin_button);
        closeView= (AppCompatImageView) findViewById(R.id.iv_close);
    }
    
    public static ConfirmDialog create(){
        return newInstance(null);
    }
    
    public static ConfirmDialog newInstance(Bundle bundle){
        ConfirmDialog umCommonDialog = new ConfirmDialog();
        // Starts cancelable; cancelable(false) can override it before the dialog is shown.
        umCommonDialog.setCancelable(true);
        // A null bundle is replaced by an empty one, so getArguments() is never null for dialogs
        // made here.
        umCommonDialog.setArguments(bundle==null?new Bundle():bundle);
        return umCommonDialog;
    }

    /**
     * 设置当前Dialog是否可取消
     * @param cancelable true-可触摸外部和返回键取消对话框，false-相反
     * @return ConfirmDialog实例，可链式调用操作
     */
    public ConfirmDialog cancelable(boolean cancelable){
        setCancelable(cancelable);
        return this;
    }
    
    /**
     * 设置当前Dialog的消息，默认属于正文部分
     * @param message 消息
     * @return ConfirmDialog实例，可链式调用操作
     */
    public ConfirmDialog message(CharSequence message){
        messageText = message;
        return this;
    }
    
    /**
     * 设置当前Dialog的取消按钮及其点击监听器，点击后对话框关闭
     * @param cancel 取消按钮的显示内容
     * @param listener 取消按钮的回调监听器
     * @return ConfirmDialog实例，可链式调用操作
     */
    public ConfirmDialog cancelButton(CharSequence cancel,CommonDialogListener listener){
        showCancel = true;
        cancelText = cancel;
        cancelListener = listener;
        return this;
    }
    
    /**
     * 设置当前Dialog的确定按钮及其点击监听器
     * @param ok 确定按钮的显示内容
     * @param listener 确定按钮的回调监听器
     * @return ConfirmDialog实例，可链式调用操作
     */
    public ConfirmDialog okButton(CharSequence ok,CommonDialogListener listener){
        showOk = true;
        okText = ok;
        okListener = listener;
        return this;
    }
    
    /**
     * 设置当前Dialog的标题，为空时不显示标题区域
     * @param title 对话框的标题
     * @return ConfirmDialog实例，可链式调用操作
     */
    public ConfirmDialog title(CharSequence title){
        titleText = title;
        return this;
    }


    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        // The listener runs before dismissal; the dialog closes whether or not a listener was set,
        // and tracking comes last.
        if(cancelListener!=null) {
            cancelListener.onClick(v,this);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClicked);

        okView.setOnClickListener(this::onOkClicked);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        // No dismiss here: the dialog stays open unless the listener dismisses the dialog it is
        // given.
        if(okListener!=null) {
            okListener.onClick(v, this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 通用dialog base，触发点击事件
     */
    public interface CommonDialogListener {
        /**
         * v 点击的View
         * dialog 触发ok、cancel的dialog
         */
        void onClick(View v, BaseDialogFragment dialog);
    }

    public ConfirmDialog radius(int radius){
        // Read only once, in updateViews, so it takes effect only if set before the view is
        // created.
        this.cornerRadius=radius;
        return this;
    }

    public ConfirmDialog showClose(boolean showClose){
        // Like every other setter, read only once, in updateViews.
        this.showClose=showClose;
        return this;
    }
}
